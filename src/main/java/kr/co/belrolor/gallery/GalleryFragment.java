/*
 * Shows the photos of one media bucket as a square grid and returns the chosen image uris to the
 * hosting GalleryActivity. onCreateView wires the header OK button and, when mBucketName is set,
 * getPhotoList queries MediaStore on a worker thread, then posts back to the main thread where
 * setListing installs a GalleryPhotoAdapter. In multi-pick mode taps toggle each item's isCheck
 * and track the position in mHashCheck, allowing at most ten and showing OK only while something
 * is checked. In single-pick mode one tap returns that uri at once.
 */
package kr.co.belrolor.gallery;

import android.app.Activity;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.provider.MediaStore.Images.Media;
import android.util.DisplayMetrics;
import android.util.Size;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;

import app.logging.Logger;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

import kr.co.belrolor.bookple.R;
import kr.co.belrolor.bookple.network.AppUtils;
import kr.co.belrolor.bookple.util.view.ActivityCallback;
import kr.co.belrolor.bookple.util.view.GlideUtil;
import kr.co.belrolor.bookple.widget.ToastHelper;

/**
 * 갤러리 프래그먼트
 * 
 */
public class GalleryFragment extends Fragment {

	public static String TAG = "GalleryFragment";
	/**
	 * Set by GalleryActivity.setGallery before the fragment is added; when null no query runs and
	 * the grid stays empty.
	 */
	public String mBucketName;
	ArrayList<GalleryPhotos> mArrayGalleryPhotos;

	GridView mGridView;
	View mEmptyView;

	boolean mLockListView = false;
	Handler mHandler = new Handler();

	private GalleryActivity mGalleryActivity;
	/**
	 * Keys are grid positions of checked photos; its size drives the ten-photo cap and the OK
	 * button's visibility.
	 */
	HashMap<Integer, Boolean> mHashCheck = new HashMap<Integer, Boolean>();

	private void getPhotoList() {
		// Turned off again in the posted runnable once the query finishes, whether it succeeded or
		// not.
		mGalleryActivity.setCenterBPLoading(true);
		new Thread(new Runnable() {
			public void run() {
				Cursor imageCursor = null;
				try {
					String selection = Media.BUCKET_DISPLAY_NAME + " = ?";
					String[] selectionArgs = { mBucketName };
					Uri baseUri = Media.EXTERNAL_CONTENT_URI;
					// Selects only images whose bucket display name equals mBucketName, newest
					// first by date taken.
					imageCursor = mGalleryActivity.getContentResolver().query(baseUri, null, selection, selectionArgs, Media.DATE_TAKEN + " DESC");
					// With no rows the list keeps the empty one created in onCreateView.
					if (imageCursor.getCount() > 0) {
						mArrayGalleryPhotos = new ArrayList<GalleryPhotos>();
						if (imageCursor != null && imageCursor.moveToFirst()) {
							int count = 0;
							do {
								GalleryPhotos item = new GalleryPhotos();
								item.id = imageCursor.getLong(imageCursor.getColumnIndexOrThrow(MediaStore.Images.Media._ID));
								// The content uri is the base uri with the row id appended, so id
								// 42 yields a uri ending in /42.
								item.imageUri = ContentUris.withAppendedId(baseUri, item.id);

								// 앞쪽 15장은 썸네일 비트맵을 미리 로드
								if (count<15 && AppUtils.isAtLeastApi29()) {
									DisplayMetrics dm = new DisplayMetrics();
									mGalleryActivity.getWindowManager().getDefaultDisplay().getMetrics(dm);
									int itemGridW = (int) getResources().getDimension(R.dimen.gallery_item_w);
									// Cell size is the screen width split evenly over whole
									// columns: a 1080 px screen with a 300 px item dimension gives
									// 3 columns of 360 px.
									int itemColumn = dm.widthPixels/itemGridW;
									int photoWH = dm.widthPixels/itemColumn;
									Size s = new Size(photoWH, photoWH);
									try {
										item.bitmap = mGalleryActivity.getContentResolver().loadThumbnail(item.imageUri, s, null);
									} catch (IOException e) {
										// Listed without a thumbnail; the grid loads it from its uri.
										e.printStackTrace();
									}
								}
								// Counts rows so only the first 15 get a preloaded thumbnail.
								count++;

								mArrayGalleryPhotos.add(item);
							} while (imageCursor.moveToNext());
							imageCursor.close();
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					// Closes the cursor when an exception skipped the close inside the loop;
					// isClosed avoids closing it twice.
					if (imageCursor != null && !imageCursor.isClosed()) {
						imageCursor.close();
					}
				}
				// The view work runs on the main thread through mHandler, because views cannot be
				// touched from this worker thread.
				mHandler.post(new Runnable() {
					public void run() {
						Logger.errorFor(this, "뷰잉");
						mGalleryActivity.setCenterBPLoading(false);
						setListing();
					}
				});
			}
		}).start();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mGalleryActivity = (GalleryActivity) getActivity();
		// OK collects the uri of every checked photo into EXTRA_STREAM and finishes with
		// RESULT_OK.
		mGalleryActivity.setHeaderTitleAndNextListen(mBucketName, R.string.default_ok, new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Bundle b = new Bundle();
				ArrayList<Uri> uriList = new ArrayList<>();
				for (GalleryPhotos item : mArrayGalleryPhotos) {
					if (item.isCheck) {
						uriList.add(item.imageUri);
					}
				}
				b.putParcelableArrayList(Intent.EXTRA_STREAM, uriList);
				Intent returnIntent = new Intent();
				returnIntent.putExtras(b);

				mGalleryActivity.setResult(Activity.RESULT_OK, returnIntent);
				mGalleryActivity.finish();
			}
		});
		// OK stays hidden until the first photo is checked.
		mGalleryActivity.nextButtonVisibile(false);

		View v = inflater.inflate(R.layout.fragment_gallery_grid_gallery, null);
		mGridView = (GridView) v.findViewById(R.id.fragmentGallery_gridviewGallery);
		// Taps are handled by each cell's own click listener set in getView.
		mGridView.setOnItemClickListener(null);
		// Starts non-null so the OK handler and adapter work before the background load fills it.
		mArrayGalleryPhotos = new ArrayList<GalleryPhotos>();

		// 갤러리 아이템을 선택했을때는 목록 요청
		if (mBucketName != null) {
			getPhotoList();
		}

		return v;
	}

	public void onDestroyView() {
		Logger.error(TAG, "onDestroyView()");
		super.onDestroyView();
		// Clears the spinner in case the view is torn down while the query is still running.
		mGalleryActivity.setCenterBPLoading(false);
	}

	public void setListing() {
		// Called on the main thread after loading; it binds the grid to the loaded list.
		GalleryPhotoAdapter adapter = new GalleryPhotoAdapter(mGalleryActivity, mArrayGalleryPhotos);
		mGridView.setAdapter(adapter);
	}
	/**
	 * 사진 갤러리 adapter
	 * 
	 */
	class GalleryPhotoAdapter extends BaseAdapter implements ActivityCallback {
		ArrayList<GalleryPhotos> arrayGalleryPhotoAlbums;
		private Context mContext;
		/**
		 * Raw item width from resources; mItemGridChangeW is the width actually applied to each
		 * cell.
		 */
		float mItemGridW;
		int mItemGridChangeW;

		public GalleryPhotoAdapter(Context pContext, ArrayList<GalleryPhotos> pGalleryPhotoAlbums) {
			mContext = pContext;
			arrayGalleryPhotoAlbums = pGalleryPhotoAlbums;
			mItemGridW = mContext.getResources().getDimension(R.dimen.gallery_item_w);
		}

		@Override
		public int getCount() {
			// 갤러리 이미지의 그리드 WH 설정
			if (arrayGalleryPhotoAlbums == null) return 0;

			/** 갤러리 아이템의 기본 w사이즈와 매칭 */
			DisplayMetrics dm = new DisplayMetrics();
			// getView sizes new cells with the value computed here, so the grid needs getCount
			// called before it builds cells.
			mGalleryActivity.getWindowManager().getDefaultDisplay().getMetrics(dm);
			// Whole columns that fit: 1080 / 300 gives 3, so each cell becomes 1080 / 3 = 360 px.
			int itemColumn = dm.widthPixels/ (int) mItemGridW;
			mItemGridChangeW = dm.widthPixels/itemColumn;
			Logger.errorFor(this, "mItemGridChangeW: "+mItemGridChangeW);

			return arrayGalleryPhotoAlbums.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			View v = convertView;
			ViewHolder holder;
			if (v == null) {
				LayoutInflater li = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				v = li.inflate(R.layout.fragment_gallery_grid_gallery_item, null);
				holder = new ViewHolder();
				holder.layout = v.findViewById(R.id.fragmentGridGalleryItem_frame);
				// Forces each new cell to a square of the computed width; recycled cells keep the
				// size they already have.
				RelativeLayout.LayoutParams lp = ((RelativeLayout.LayoutParams) holder.layout.getLayoutParams());
				lp.width = mItemGridChangeW;
				lp.height = mItemGridChangeW;
				holder.layout.setLayoutParams(lp);

				holder.imgThumb = (ImageView) v.findViewById(R.id.fragmentGridGalleryItem_img_thumb);
				holder.check = v.findViewById(R.id.fragmentGridGalleryItem_frame_check);
			} else {
				holder = (ViewHolder) v.getTag();
			}

			if (arrayGalleryPhotoAlbums != null && arrayGalleryPhotoAlbums.size() > position) {
				final GalleryPhotos item = arrayGalleryPhotoAlbums.get(position);
				if (item.bitmap != null) {
					Logger.traceWith(this, "bitmap thumbnail 사용");
					GlideUtil.with(mContext).asBitmap().load(item.bitmap).into(holder.imgThumb);
				} else {
					GlideUtil.with(mContext).load(item.imageUri).override(mItemGridChangeW).thumbnail(0.3f).into(holder.imgThumb);
				}
				final View view = holder.check;
				// Recycled cells must reset the check overlay to match this item.
				view.setVisibility(item.isCheck ? View.VISIBLE : View.GONE);
				holder.layout.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						if (mGalleryActivity.getIsMultiple()) {
							// 요청 받은것이 복수 선택인 경우에
							if (!item.isCheck && mHashCheck.size() > 9) {
								ToastHelper.showShortToast(mGalleryActivity, R.string.gallery_addMax);
							} else {
								// 10개 이상은 선택을 막음
								item.isCheck = !item.isCheck;
								view.setVisibility(item.isCheck ? View.VISIBLE : View.GONE);
								if (item.isCheck) {
									mHashCheck.put(position, true);
								} else {
									mHashCheck.remove(position); // 인덱스가 아닌 키로 제거
								}
								// OK is shown only while at least one photo is checked.
								if (mHashCheck.size() == 0) {
									mGalleryActivity.nextButtonVisibile(false);
								} else {
									mGalleryActivity.nextButtonVisibile(true);
								}

							}
						} else {
							//uri를 가지고 종료
							mGalleryActivity.setCenterBPLoading(true);
							// Single pick returns a one-element list under the same EXTRA_STREAM
							// key as multiple pick.
							Bundle b = new Bundle();
							ArrayList<Uri> uriList = new ArrayList<Uri>();
							uriList.add(item.imageUri);
							b.putParcelableArrayList(Intent.EXTRA_STREAM, uriList);
							Intent returnIntent = new Intent();
							returnIntent.putExtras(b);

							mGalleryActivity.setResult(Activity.RESULT_OK, returnIntent);
							mGalleryActivity.finish();
						}
					}
				});
				// Kept in the tag so a recycled cell finds its holder.
				v.setTag(holder);
			}
			return v;
		}

		private class ViewHolder {
			ImageView imgThumb;
			View check;
			FrameLayout layout;
		}
	}

	/**
	 * One photo row: its MediaStore id and content uri, an optional preloaded thumbnail, and
	 * whether it is checked.
	 */
	class GalleryPhotos {
		public long id;
		public Uri imageUri;
		public Bitmap bitmap;
		public boolean isCheck = false;
	}
}
