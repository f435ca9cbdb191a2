/*
 * Lets the user pick a book cover from a grid and passes the chosen URL to a listener before going
 * back. getFaceImage turns on a loading indicator and, on a background thread, fills tempBG with
 * six fixed cover addresses repeated 30 times, then fetches the user image list from the server.
 * Only a successful fetch leads to setViewData, which installs AdapterT and a click listener; both
 * take their rows and the chosen URL from tempBG. Results reach the main thread through mHandler,
 * and the indicator is turned off after the result step.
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
import kr.co.belrolor.bookple.ImageLoaderInterface;
import kr.co.belrolor.bookple.R;
import kr.co.belrolor.bookple.activity.MainActivity;
import kr.co.belrolor.bookple.listener.OnSelectedDefaultImageListener;
import kr.co.belrolor.bookple.util.view.BPImageLoader;
import kr.co.belrolor.bookple.widget.ToastBookple;
import kr.co.belrolor.bookple.widget.maskButton.RoundedImageViewSSmall;
import kr.co.belrolor.util.Log;

public class ImageSelect_ItemCover_Fragment extends Fragment implements ImageLoaderInterface {

	public static String TAG = "ImageSelect_ItemCover_Fragment";
	private BPUserManager mBpUserManager;
	private BPUserImageList mBPBpUserFaceImageList;
	GridView mGridView;
	/**
	 * Bound to the thread that creates the fragment, normally the main thread, so posted runnables
	 * update views there.
	 */
	private Handler mHandler = new Handler() {

	};

	private MainActivity mMainActivity;

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}
	
	public void setMenuHeaderUI() {
		MainActivity activity = (MainActivity) getActivity();
		activity.set_L_back_Title(this.getResources().getString(R.string.header_doneReadingBookCover));
	}
	
	OnSelectedDefaultImageListener imgSelectlistener;
	public void setImageSelectListener(OnSelectedDefaultImageListener listener)
	{
		imgSelectlistener = listener;			
	}
	

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mMainActivity = (MainActivity) getActivity();
		mBpUserManager = new BPUserManager(mMainActivity);

		this.setMenuHeaderUI();

		View view = inflater.inflate(R.layout.fragment_setting_faceimg, null);
		
		mGridView = (GridView) view.findViewById(R.id.fragmentFaceImage_gridview);
		
		// Columns start at the 6x cover width, and STRETCH_COLUMN_WIDTH widens them to fill
		// leftover row space; AdapterT sizes each image to this same width.
		mGridView.setColumnWidth(mMainActivity.getResources().getDimensionPixelSize(R.dimen.book_cover_w_6x));
		mGridView.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
		// One space value pads the grid and separates cells; without clipping to padding, content
		// scrolls into the padded edge.
		int mySpace = mMainActivity.getResources().getDimensionPixelSize(R.dimen.userBackgroundImagePicker_space);
		mGridView.setPadding(mySpace, mySpace, mySpace, mySpace);
		mGridView.setHorizontalSpacing(mySpace);
		mGridView.setVerticalSpacing(mySpace);
		mGridView.setClipToPadding(false);
		
		getFaceImage();
		return view;
	}

	private void getFaceImage() {
		mMainActivity.setCenterBPLoading(true);

		Thread thread = new Thread(new Runnable() {
			@Override
			public void run() {

				// fixed list of sample covers shown in the grid
				tempBG = new ArrayList<String>();
				// 30 passes of 6 adds give 180 entries, where entry i equals entry i mod 6; the
				// list is complete before any result runnable is posted.
				for(int i = 0; i < 30; i++)
				{
					tempBG.add("https://images.example/covers/x_book1.jpg");
					tempBG.add("https://images.example/covers/x_book2.jpg");
					tempBG.add("https://images.example/covers/x_book3.jpg");
					tempBG.add("https://images.example/covers/x_book4.jpg");
					tempBG.add("https://images.example/covers/x_book5.jpg");
					tempBG.add("https://images.example/covers/x_book6.jpg");
				}
				
				
				mBPBpUserFaceImageList = mBpUserManager.getUserFaceImageList();
				// The grid is installed only when this fetch succeeds; a null result or any
				// non-success code leads to the debug-only toast instead.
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
					
				// Posted last, so it runs after the success or failure runnable and the indicator
				// stays on until the grid is set.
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
	
	private AdapterT mAdapterT;
	public void setViewData()
	{
		// The posted runnable may run after the fragment is detached; the adapter needs the
		// activity as its Context, so setup stops here.
		if (this.getActivity() == null)
			return;
		mAdapterT = new AdapterT(this.getActivity(), mBPBpUserFaceImageList.arrayImage);
		mGridView.setAdapter(mAdapterT);

		mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if(tempBG != null )
				{
					// Position indexes tempBG directly; for example position 7 gives entry 7,
					// which is the second address because 7 mod 6 is 1.
					String imgUrl = tempBG.get(position);

					
					if(imgSelectlistener != null)
					{
						imgSelectlistener.onSelected(imgUrl);

						Log.e(TAG, "setOnItemClickListener imgUrl: " + imgUrl+","+ imgSelectlistener);

						// Goes back only after the listener has received the URL; with no listener
						// set, taps do nothing.
						mMainActivity.onBackPressed();
						
					}
				}
				
			}
		});

	}
	
	/**
	 * Filled on the worker thread and read on the main thread by AdapterT and the click listener
	 * once setViewData has run.
	 */
	ArrayList<String> tempBG;
	
	public class AdapterT extends BaseAdapter {

		public BPImageLoader mBPImageLoader;
		private Context mContext;
		private ArrayList<String> mImgArray;
		private int w;
		private int h;
		

		public AdapterT(Context c, ArrayList<String> array) {
			mContext = c;
			mBPImageLoader = new BPImageLoader(c);
			mImgArray = array; 
			// Cover size in pixels, read once per adapter and applied both to each row's image
			// view and to the mask call.
			w =mContext.getResources().getDimensionPixelSize(R.dimen.book_cover_w_6x);
			h =mContext.getResources().getDimensionPixelSize(R.dimen.book_cover_h_6x);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder viewHolder;
			if (convertView == null) {
				convertView = LayoutInflater.from(mContext).inflate(R.layout.fragment_setting_itemcover_item, parent, false);

				viewHolder = new ViewHolder();
				viewHolder.roundedImageViewSSmall = (RoundedImageViewSSmall) convertView.findViewById(R.id.fragmentSettingItemCover_RoundedImageViewSSmall);
				convertView.setTag(viewHolder);
			} else
				viewHolder = (ViewHolder) convertView.getTag();

			// Set on every bind, new or recycled, so each cell's image view has the cover size
			// before its image loads.
			viewHolder.roundedImageViewSSmall.mImageView.getLayoutParams().width = w;
			viewHolder.roundedImageViewSSmall.mImageView.getLayoutParams().height = h;

			// A null entry hides the cell and clears its drawable so a recycled view shows no
			// stale cover; a non-null entry makes it visible again, which matters when a hidden
			// view is reused.
			if(tempBG.get(position) == null)
			{
				viewHolder.roundedImageViewSSmall.setVisibility(View.GONE);
				viewHolder.roundedImageViewSSmall.mImageView.setImageResource(R.drawable.transparent);
			}
				
			else
			{
				viewHolder.roundedImageViewSSmall.setVisibility(View.VISIBLE);
				mBPImageLoader.DisplayBookcoverMask(tempBG.get(position), viewHolder.roundedImageViewSSmall.mImageView, w, h);
			}

			return convertView;
		}

		@Override
		public int getCount() {
			// Row count follows tempBG, giving 180 cells once getFaceImage has filled it and 0
			// before that.
			if(tempBG!=null)
				return tempBG.size();
			else
				return 0; 
		}


		@Override
		public Object getItem(int position) {
			if(tempBG!=null)
				if(tempBG.size()>position )
					return tempBG.get(position);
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

	/**
	 * Caches the rounded cover view of one row so recycled rows skip findViewById.
	 */
	public static class ViewHolder {
		RoundedImageViewSSmall roundedImageViewSSmall;
	}
	
	
}
