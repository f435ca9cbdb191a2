/*
 * Lets the user pick a profile face image from a server-supplied list and passes the chosen URL to
 * a listener before going back. onCreateView sets the header, sizes the grid spacing and calls
 * getFaceImage, which turns on a loading indicator and fetches the list on a background thread.
 * Results return to the main thread through mHandler: on success setViewData installs AdapterT and
 * a click listener, on failure a toast appears only in debug builds, and in both cases the
 * indicator is turned off last. AdapterT draws each URL as a circular masked image mCircleSize
 * pixels square.
 */
package kr.co.belrolor.bookple.fragment.Other;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;

import java.util.ArrayList;

import kr.co.belrolor.bookple.BPDataType.BPUser.BPUserImageList;
import kr.co.belrolor.bookple.BPDataType.Common.BPResultType;
import kr.co.belrolor.bookple.BPMessageManager.BPUserManager;
import kr.co.belrolor.bookple.R;
import kr.co.belrolor.bookple.activity.MainActivity;
import kr.co.belrolor.bookple.listener.OnSelectedDefaultImageListener;
import kr.co.belrolor.bookple.util.view.BPImageLoader;
import kr.co.belrolor.bookple.widget.ToastBookple;
import kr.co.belrolor.bookple.widget.maskButton.CircleImageView2;
import kr.co.belrolor.util.Log;

public class ImageSelect_Face_Fragment extends Fragment {

	public static String TAG = "ImageSelect_Face_Fragment";
	private BPUserManager mBpUserManager;
	private BPUserImageList mBPBpUserFaceImageList;
	GridView mGridView;
	/**
	 * Created on the thread that constructs the fragment, normally the main thread, so runnables
	 * posted to it from the worker touch views on that thread.
	 */
	private Handler mHandler = new Handler() {

	};

	private MainActivity mMainActivity;

	/**
	 * Pixel size from a dimension resource, used as both width and height of each masked face
	 * image.
	 */
	int mCircleSize;
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}
	
	public void setMenuHeaderUI() {
		MainActivity activity = (MainActivity) getActivity();
		activity.set_L_back_Title(this.getResources().getString(R.string.header_ImageSelect));
	}
	
	OnSelectedDefaultImageListener imgSelectlistener;
	/**
	 * Must be set before an item is tapped; with no listener a tap neither reports a URL nor goes
	 * back.
	 */
	public void setImageSelectListener(OnSelectedDefaultImageListener listener)
	{
		imgSelectlistener = listener;			
	}
	

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mMainActivity = (MainActivity) getActivity();
		mBpUserManager = new BPUserManager(mMainActivity);

		this.setMenuHeaderUI();

		// Read before the grid is built because AdapterT reads it in every getView.
		mCircleSize = mMainActivity.getResources().getDimensionPixelSize(R.dimen.list_item_user_image2);
		
		View view = inflater.inflate(R.layout.fragment_setting_faceimg, null);
		
		mGridView = (GridView) view.findViewById(R.id.fragmentFaceImage_gridview);
		int mySpace = mMainActivity.getResources().getDimensionPixelSize(R.dimen.FaceImagePicker_space);
		// The same space pads the grid and separates cells; setClipToPadding(false) lets content
		// scroll into the padding instead of being cut off at its edge.
		mGridView.setPadding(mySpace, mySpace, mySpace, mySpace);
		mGridView.setHorizontalSpacing(mySpace);
		mGridView.setVerticalSpacing(mySpace);
		mGridView.setClipToPadding(false);
		
		getFaceImage();
		return view;
	}

	private void getFaceImage() {
		// Turned on here and turned off by the last posted runnable, which the handler runs after
		// whichever result runnable was posted before it.
		mMainActivity.setCenterBPLoading(true);

		Thread thread = new Thread(new Runnable() {
			@Override
			public void run() {
				// Blocking server call made off the main thread; the result is stored in the field
				// that setViewData and the click listener read later.
				mBPBpUserFaceImageList = mBpUserManager.getUserFaceImageList();
				// A null result or any code other than SERVER_RESULT_SUCCESS counts as failure,
				// and the grid is then left without an adapter.
				if (mBPBpUserFaceImageList == null || (BPResultType.SERVER_RESULT_SUCCESS != mBPBpUserFaceImageList.nErrorResult)) {
					mHandler.post(new Runnable() {
						@Override
						public void run() {

							if (Log.DEBUG)
								ToastBookple.showToastMessage(mMainActivity, "설정값을 가져오지 못했습니다.");

						}
					});
				}else
				{
					mHandler.post(new Runnable() {
						@Override
						public void run() {
							setViewData();

						}
					});					
				}
					
				mHandler.post(new Runnable() {
					@Override
					public void run() {
						mMainActivity.setCenterBPLoading(false);

					}
				});
			}

		});
		thread.start();
	}
	
	
	public void setViewData()
	{
		// The adapter receives the same arrayImage list that the click listener reads, so rows and
		// taps refer to the same entries.
		mGridView.setAdapter(new AdapterT(this.getActivity(), mBPBpUserFaceImageList.arrayImage));
		mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// These checks ignore taps beyond the list; with 5 images at indexes 0 to 4, a tap
				// at position 5 does nothing.
				if(mBPBpUserFaceImageList!= null)
					if(mBPBpUserFaceImageList.arrayImage != null)
						if(mBPBpUserFaceImageList.arrayImage.size()>position )
						{
							String imgUrl = mBPBpUserFaceImageList.arrayImage.get(position);

							
							if(imgSelectlistener != null)
							{
								imgSelectlistener.onSelected(imgUrl);

								Log.e(TAG, "setOnItemClickListener imgUrl: " + imgUrl+","+ imgSelectlistener);

								// Leaves the picker only after the listener has received the URL.
								mMainActivity.onBackPressed();
								
							}
						}
				
			}
		});

	}
	
	public class AdapterT extends BaseAdapter {

		public BPImageLoader imageLoader;
		private Context mContext;
		private ArrayList<String> mImgArray;

		public AdapterT(Context c, ArrayList<String> array) {
			mContext = c;
			imageLoader = new BPImageLoader(c);
			mImgArray = array; 
			
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder viewHolder;
			if (convertView == null) {
				convertView = LayoutInflater.from(mContext).inflate(R.layout.fragment_setting_faceimg_item, parent, false);

				viewHolder = new ViewHolder();
				viewHolder.imageView = (CircleImageView2) convertView.findViewById(R.id.FaceImage_CircleImageView2);

				convertView.setTag(viewHolder);
			} else
				viewHolder = (ViewHolder) convertView.getTag();

			// A null list or an out-of-range position starts no image load for this cell.
			if(mImgArray!=null)
				if(mImgArray.size()>position )
					mMainActivity.getBPImageLoader().DisplayImageWithMask(mImgArray.get(position), viewHolder.imageView.mImageViewFace, mCircleSize, mCircleSize, R.drawable.photo_bg_friend, 0);

			return convertView;
		}

		@Override
		public int getCount() {
			// A null list gives an empty grid.
			if(mImgArray!=null)
				return mImgArray.size();
			else
				return 0; 
		}


		@Override
		public Object getItem(int position) {
			if(mImgArray!=null)
				if(mImgArray.size()>position )
					return mImgArray.get(position);
				else 
					return null;
			else
				return null; 
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

	}

	public static class ViewHolder {
		CircleImageView2 imageView;
	}

	
}
