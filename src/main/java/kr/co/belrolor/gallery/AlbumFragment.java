/*
 * Builds a list of the device's image albums from MediaStore. It groups the images by bucket, and
 * each album takes its newest photo as the cover and counts the bucket's images. mArrayAlbums is
 * shared by the loader, the adapter and the click listener, so a row position maps straight to its
 * album. Tapping a row passes that album's bucket name to GalleryActivity.setGallery.
 */
package kr.co.belrolor.gallery;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore.Images.Media;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 앨범 목록 프래그먼트: one row per image bucket on the device, its newest photo as the cover.
 * Picking a row opens that album's photos through GalleryActivity.setGallery.
 */
public class AlbumFragment extends Fragment {

	public static String TAG = "AlbumFragment";
	ArrayList<GalleryPhotoAlbum> mArrayAlbums = new ArrayList<GalleryPhotoAlbum>();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		final GalleryActivity galleryActivity = (GalleryActivity) getActivity();
		ListView listView = new ListView(galleryActivity);
		// The view can be built more than once, and without this clear each rebuild would append
		// every album again.
		mArrayAlbums.clear();
		loadAlbums(galleryActivity);
		listView.setAdapter(new GalleryAlbumAdapter(galleryActivity, mArrayAlbums));
		// Position indexes mArrayAlbums, which is the list the adapter shows.
		listView.setOnItemClickListener((parent, view, position, id) -> galleryActivity.setGallery(mArrayAlbums.get(position).bucketName));
		return listView;
	}

	/**
	 * Newest DATE_TAKEN first, so the first photo met in each bucket is its cover.
	 */
	private void loadAlbums(Context context) {
		Uri baseUri = Media.EXTERNAL_CONTENT_URI;
		String[] projection = { Media._ID, Media.BUCKET_ID, Media.BUCKET_DISPLAY_NAME, Media.DATE_TAKEN };
		Cursor cursor = context.getContentResolver().query(baseUri, projection, null, null, Media.DATE_TAKEN + " DESC");
		// When the query returns no cursor, the list stays empty.
		if (cursor == null) return;
		HashMap<Long, GalleryPhotoAlbum> albums = new HashMap<Long, GalleryPhotoAlbum>();
		while (cursor.moveToNext()) {
			// Cursor columns follow the projection: 0 is _ID, 1 is BUCKET_ID, 2 is the bucket name
			// and 3 is DATE_TAKEN.
			long bucketId = cursor.getLong(1);
			GalleryPhotoAlbum album = albums.get(bucketId);
			// Take rows A(t=30), B(t=20) and A(t=10). A is created from its t=30 row and ends with
			// a count of 2, B has a count of 1, and the list order is A, B.
			if (album == null) {
				album = new GalleryPhotoAlbum();
				album.bucketId = bucketId;
				album.bucketName = cursor.getString(2);
				album.imageUri = ContentUris.withAppendedId(baseUri, cursor.getLong(0));
				album.dateTaken = cursor.getString(3);
				albums.put(bucketId, album);
				// The map is only for lookup. The list keeps first-seen order, so albums are
				// sorted by their newest photo.
				mArrayAlbums.add(album);
			}
			album.totalCount++;
		}
		cursor.close();
	}
}
