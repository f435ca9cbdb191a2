// Stand-in for TedImagePicker, which no registry serves: only the members this app calls.
package gun0912.tedimagepicker.builder.listener;

import android.net.Uri;

/** Gets the one image picked. */
public interface OnSelectedListener {
    void onSelected(Uri uri);
}
