/*
 * Adapter for the album list: each row shows one GalleryPhotoAlbum's cover image, bucket name and
 * photo count. The cover comes from a preloaded bitmap when one exists, otherwise Glide loads it
 * from the album's image uri at the album item width. Rows are recycled through a ViewHolder kept
 * in the view's tag.
 */
package kr.co.belrolor.gallery;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

import kr.co.belrolor.bookple.R;
import kr.co.belrolor.bookple.util.view.ActivityCallback;
import kr.co.belrolor.bookple.util.view.GlideUtil;

class GalleryAlbumAdapter extends BaseAdapter implements ActivityCallback {
	ArrayList<GalleryPhotoAlbum> arrayGalleryPhotoAlbums;
	private Context mContext;

	public GalleryAlbumAdapter(	Context pContext, ArrayList<GalleryPhotoAlbum> pGalleryPhotoAlbums) {
		mContext = pContext;
		arrayGalleryPhotoAlbums = pGalleryPhotoAlbums;
	}

	@Override
	public int getCount() {
		// A null list is treated as empty, so the list shows no rows instead of failing.
		return (arrayGalleryPhotoAlbums == null) ? 0 : arrayGalleryPhotoAlbums.size();
	}

	@Override
	public Object getItem(int position) {
		// Items are not exposed through the adapter; callers read the album list directly.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View v = convertView;
		ViewHolder holder;
		// Only a newly inflated row looks up its child views; recycled rows reuse the holder
		// stored in the tag.
		if (v == null) {
			LayoutInflater li = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			v = li.inflate(R.layout.fragment_gallery_album_item, null);

			holder = new ViewHolder();
			holder.imgThumb = (ImageView) v.findViewById(R.id.gallery_album_img_thumb);
			holder.albumName = (TextView) v.findViewById(R.id.gallery_album_tv_albumname);
			holder.albumCount = (TextView) v.findViewById(R.id.gallery_album_tv_count);
		} else {
			holder = (ViewHolder) v.getTag();
		}

		// Guards against a position past the end of the list.
		if (arrayGalleryPhotoAlbums != null && arrayGalleryPhotoAlbums.size() > position) {
			GalleryPhotoAlbum item = arrayGalleryPhotoAlbums.get(position);
			// A preloaded bitmap is used as is; without one the image is decoded from its uri.
			if (item.bitmap != null) {
				GlideUtil.with(mContext).load(item.bitmap).into(holder.imgThumb);
			} else {
				// The item width in pixels caps the decode size, and thumbnail(0.3f) shows a
				// 30%-size version while the full request loads.
				int dpW = mContext.getResources().getDimensionPixelSize(R.dimen.album_item_w);
				Glide.with(mContext).load(item.imageUri).override(dpW).thumbnail(0.3f).into(holder.imgThumb);
			}
			holder.albumName.setText(item.bucketName);
			holder.albumCount.setText(String.valueOf(item.totalCount));
			// Stored so the recycled row can find its holder again.
			v.setTag(holder);
		}
		return v;
	}

	/**
	 * Caches the three child views of a row so findViewById runs once per inflated row.
	 */
	private class ViewHolder {
		ImageView imgThumb;
		TextView albumName;
		TextView albumCount;
	}
}
