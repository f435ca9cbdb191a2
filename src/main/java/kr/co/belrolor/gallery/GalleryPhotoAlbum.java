/*
 * One album row: bucket, cover image as uri or bitmap, and photo count.
 */
package kr.co.belrolor.gallery;

import android.graphics.Bitmap;
import android.net.Uri;

class GalleryPhotoAlbum {
	public long bucketId;
	public String bucketName;
	public Uri imageUri;
	public Bitmap bitmap;
	public String dateTaken;
	public int totalCount;
}
