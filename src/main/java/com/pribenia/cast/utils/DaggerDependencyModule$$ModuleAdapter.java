/*
 * Dagger adapter for DaggerDependencyModule: it declares NotificationService as the only
 * members-injection target, lists no static injections and no included modules, and contributes
 * the module's FFmpeg provider under the FFmpeg type key through FFmpegProvideAdapter.
 */
package com.pribenia.cast.utils;

import dagger.internal.BindingsGroup;
import dagger.internal.ModuleAdapter;

/**
 * A manifest of {@code @Provides} methods for {@link DaggerDependencyModule}.
 */
public final class DaggerDependencyModule$$ModuleAdapter extends ModuleAdapter<DaggerDependencyModule> {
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
  public void getBindings(BindingsGroup plusBindings,
      DaggerDependencyModule module) {
    // The key string must equal the one NotificationService's inject adapter requests, or the
    // FFmpeg binding is not found.
    plusBindings.contributeProvidesBinding("com.github.hiteshsondhi88.libffmpeg.FFmpeg", new FFmpegProvideAdapter(module));
  }
}
