/*
 * Registers the app's Glide module and turns off scanning the manifest for modules.
 */
package kr.co.belrolor.bookple.util.view;

@com.bumptech.glide.annotation.GlideModule
public class MyGlideApp extends com.bumptech.glide.module.AppGlideModule {
    @Override
    public boolean isManifestParsingEnabled() {
        return false;
    }
}
