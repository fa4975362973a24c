/*
 * Dagger module that supplies FFmpeg, obtained through FFmpeg.getInstance with the application
 * context, as a singleton within each object graph; NotificationService is its declared injection
 * target.
 */
package com.pribenia.cast.utils;

import android.content.Context;

import com.github.hiteshsondhi88.libffmpeg.FFmpeg;

import dagger.Module;
import dagger.Provides;

import javax.inject.Singleton;

@Module
        (
                injects = {NotificationService.class}
        )
public class DaggerDependencyModule {
    private final Context context;

    public DaggerDependencyModule(Context context) {
        this.context = context;
    }

    @Provides
    @Singleton
    FFmpeg provideFfmpeg() {
        return FFmpeg.getInstance(context.getApplicationContext());
    }


}
