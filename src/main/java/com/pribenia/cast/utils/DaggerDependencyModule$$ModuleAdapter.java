package com.pribenia.cast.utils;

import dagger.a.y;

/**
 * A manifest of {@code @Provides} methods for {@link DaggerDependencyModule}.
 */
public final class DaggerDependencyModule$$ModuleAdapter extends y<DaggerDependencyModule> {
  /**
   * This key must equal the members key used by NotificationService$$InjectAdapter.
   */
  private static final String[] INJECTS = {
      "members/com.pribenia.cast.utils.NotificationService",
  };

  private static final Class<?>[] STATIC_INJECTIONS = {
  };

  private static final Class<?>[] INCLUDES = {
  };

  public DaggerDependencyModule$$ModuleAdapter() {
    super(DaggerDependencyModule.class, INJECTS, STATIC_INJECTIONS, false, INCLUDES, true, false);
  }

  @Override
  public void a(dagger.a.g plusBindings,
      DaggerDependencyModule module) {
    // The binding key is the fully qualified FFmpeg class name, the same string the inject adapter
    // looks up.
    plusBindings.a("com.github.hiteshsondhi88.libffmpeg.FFmpeg", new FFmpegProvideAdapter(module));
  }
}
