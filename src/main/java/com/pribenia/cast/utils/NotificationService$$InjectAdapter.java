/*
 * Dagger binding that builds NotificationService objects and injects their ffmpeg field. attach
 * must run before get or injectMembers, because ffmpegBinding stays null until the linker resolves
 * it. get builds a new service object each call and then fills its ffmpeg field from that binding.
 */
package com.pribenia.cast.utils;

import com.github.hiteshsondhi88.libffmpeg.FFmpeg;

/**
 * A binding representing injection of fields for {@link NotificationService}.
 */
@SuppressWarnings("unchecked")
public final class NotificationService$$InjectAdapter extends dagger.internal.Binding<NotificationService>
    implements dagger.MembersInjector<NotificationService>, javax.inject.Provider<NotificationService> {
  private dagger.internal.Binding<FFmpeg> ffmpegBinding;

  public NotificationService$$InjectAdapter() {
    // Passes the provide key, the members key, false for not a singleton, and the class that
    // requires the binding.
    super("com.pribenia.cast.utils.NotificationService", "members/com.pribenia.cast.utils.NotificationService", false, NotificationService.class);
  }

  @Override
  public void attach(dagger.internal.Linker linker) {
    // Requests the binding by the same FFmpeg key the module adapter contributes.
    ffmpegBinding = (dagger.internal.Binding<FFmpeg>) linker.requestBinding("com.github.hiteshsondhi88.libffmpeg.FFmpeg", NotificationService.class, getClass().getClassLoader());
  }

  @Override
  public NotificationService get() {
    return newInjectedInstance();
  }

  public NotificationService newInjectedInstance() {
    NotificationService result = new NotificationService();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(NotificationService object) {
    // Sets the package-private field directly, so the field must stay visible to this adapter.
    object.ffmpeg = ffmpegBinding.get();
  }
}
