package com.pribenia.cast.utils;

import com.github.hiteshsondhi88.libffmpeg.FFmpeg;

/**
 * A binding representing injection of fields for {@link NotificationService}.
 */
@SuppressWarnings("unchecked")
public final class NotificationService$$InjectAdapter extends dagger.a.d<NotificationService>
    implements dagger.b_2<NotificationService>, javax.inject.a_2<NotificationService> {
  private dagger.a.d<FFmpeg> ffmpegBinding;

  public NotificationService$$InjectAdapter() {
    super("com.pribenia.cast.utils.NotificationService", "members/com.pribenia.cast.utils.NotificationService", false, NotificationService.class);
  }

  @Override
  public void a(dagger.a.o injectMembersBindings) {
    // Looks up FFmpeg under the key the module adapter registered. The cast assumes that binding
    // has this type.
    ffmpegBinding = (dagger.a.d<FFmpeg>) injectMembersBindings.a("com.github.hiteshsondhi88.libffmpeg.FFmpeg", NotificationService.class, getClass().getClassLoader());
  }

  @Override
  public NotificationService b() {
    return a();
  }

  /**
   * Builds a new NotificationService by direct construction and injects it. No service lifecycle
   * callbacks run on this instance.
   */
  public NotificationService a() {
    NotificationService result = new NotificationService();
    a(result);
    return result;
  }

  @Override
  public void a(NotificationService object) {
    // ffmpeg is assigned directly, so the field in NotificationService must stay non-private.
    object.ffmpeg = ffmpegBinding.b();
  }
}
