/*
 * Callback that ImagePreviewClose invokes when its close control is clicked, passing the tile's
 * tag.
 */
package kr.co.belrolor.bookple.widget.button;

import android.view.View;

public interface OnPreviewClickListener {

	public void onPreviewClick(View view, String imagesPath);
}
