/*
 * A Dagger binding that supplies FFmpeg as a singleton by delegating get() to
 * module.provideFfmpeg(). The super call records the binding key, the module class and the
 * provider method name.
 */
package com.pribenia.cast.utils;

import com.github.hiteshsondhi88.libffmpeg.FFmpeg;

import dagger.internal.ProvidesBinding;
import javax.inject.Provider;

/**
 * Provides a factory for {@link FFmpeg} objects.
 */
public final class FFmpegProvideAdapter extends ProvidesBinding<FFmpeg> implements Provider<FFmpeg> {
  private final DaggerDependencyModule module;

  public FFmpegProvideAdapter(DaggerDependencyModule module) {
    super("com.github.hiteshsondhi88.libffmpeg.FFmpeg", /* isSingleton= */true,
        "com.pribenia.cast.utils.DaggerDependencyModule", "provideFfmpeg");
    this.module = module;
    setLibrary(false);
  }

  @Override
  public FFmpeg get() {
    return module.provideFfmpeg();
  }
}
