// Stand-in for TedImagePicker, which no registry serves: only the members this app calls.
package gun0912.tedimagepicker.builder.listener;

import android.net.Uri;

import java.util.List;

/** Gets the images picked. */
public interface OnMultiSelectedListener {
    void onSelected(List<? extends Uri> uriList);
}
