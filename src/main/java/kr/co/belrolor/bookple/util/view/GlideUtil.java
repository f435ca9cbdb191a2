/*
 * Returns Glide's request manager for an Activity, Context, Fragment or FragmentActivity, cast to
 * the generated GlideRequests type.
 */
package kr.co.belrolor.bookple.util.view;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.bumptech.glide.Glide;

public final class GlideUtil {
    @NonNull
    public static GlideRequests with(@NonNull Activity activity) {
        // The cast depends on Glide's generated API, which the @GlideModule class enables so that
        // with() returns GlideRequests.
        return (GlideRequests) Glide.with(activity);
    }
    @NonNull
    public static GlideRequests with(@NonNull Context context) {
        return (GlideRequests) Glide.with(context);
    }
    @NonNull
    public static GlideRequests with(@NonNull Fragment fragment) {
        return (GlideRequests) Glide.with(fragment);
    }
    @NonNull
    public static GlideRequests with(@NonNull FragmentActivity activity) {
        return (GlideRequests) Glide.with(activity);
    }
}
