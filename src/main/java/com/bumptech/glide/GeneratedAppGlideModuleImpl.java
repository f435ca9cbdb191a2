package com.bumptech.glide;

import android.content.Context;

import androidx.annotation.NonNull;

import java.util.Collections;
import java.util.Set;

import kr.co.belrolor.bookple.util.view.GlideRequests;
import kr.co.belrolor.bookple.util.view.MyGlideApp;

/**
 * The registration of the app's AppGlideModule (MyGlideApp), as Glide's annotation processor
 * writes it for an app: Glide loads it by this name, applies MyGlideApp and builds GlideRequests
 * as the app's request managers.
 */
@SuppressWarnings("unused")
final class GeneratedAppGlideModuleImpl extends GeneratedAppGlideModule {
    private final MyGlideApp appGlideModule;

    public GeneratedAppGlideModuleImpl(Context context) {
        appGlideModule = new MyGlideApp();
    }

    @Override
    public void applyOptions(@NonNull Context context, @NonNull GlideBuilder builder) {
        appGlideModule.applyOptions(context, builder);
    }

    @Override
    public void registerComponents(@NonNull Context context, @NonNull Glide glide,
            @NonNull Registry registry) {
        appGlideModule.registerComponents(context, glide, registry);
    }

    @Override
    public boolean isManifestParsingEnabled() {
        return appGlideModule.isManifestParsingEnabled();
    }

    @NonNull
    @Override
    public Set<Class<?>> getExcludedModuleClasses() {
        return Collections.emptySet();
    }

    @NonNull
    @Override
    com.bumptech.glide.manager.RequestManagerRetriever.RequestManagerFactory getRequestManagerFactory() {
        return GlideRequests::new;
    }
}
