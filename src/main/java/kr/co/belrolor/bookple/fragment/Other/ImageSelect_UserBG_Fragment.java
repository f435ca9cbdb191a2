/*
 * Shows the background images the server offers in a two-column grid and passes the tapped image's
 * URL to a registered listener. onCreateView sets up the grid and starts getFaceImage.
 * getFaceImage fetches the list on a worker thread and posts the result back through mHandler,
 * where setViewData binds AdapterT to the list's arrayImage. A tap only does something once
 * setImageSelectListener has supplied a listener: the URL is delivered and the activity's back
 * action closes the picker.
 */
package kr.co.belrolor.bookple.fragment.Other;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.LinearLayout;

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
import kr.co.belrolor.bookple.widget.TopAlignedImageView;
import kr.co.belrolor.util.Log;

/**
 * 설명 : 서버에서 받은 유저 배경(헤더) 기본 이미지 중 하나를 선택하는 Fragment이다.
 */

public class ImageSelect_UserBG_Fragment extends Fragment implements ImageLoaderInterface{

    public static String TAG = ImageSelect_UserBG_Fragment.class.getSimpleName();

    /**
     * The no-argument Handler binds to the Looper of the thread that creates the fragment, so the
     * posts from the worker thread in getFaceImage run there and can touch views.
     */
    private Handler mHandler = new Handler() {
    };	
    
    /**
     * Stays null until the worker thread's fetch returns. It is written on that thread and then
     * read on the Handler thread by setViewData and the click handler.
     */
    private BPUserImageList mBPBpUserHeaderImageList;
    
    private MainActivity mMainActivity;
    private AdapterT mAdapterT;
    
    GridView 		mGridView;
    private BPUserManager mBpUserManager;
    
    /**
     * listener 선언
     */
    OnSelectedDefaultImageListener imgSelectlistener;
    
    @Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}
    
    /**
     * Casts the host to MainActivity, so the fragment can only live in that activity.
     */
    public void setMenuHeaderUI(){
    	MainActivity BPMainActivity = (MainActivity)getActivity();
    	BPMainActivity.set_L_back_Title(getResources().getString(R.string.header_defaultImage));

    }
    
    public void setImageSelectListener(OnSelectedDefaultImageListener listener){
    	 imgSelectlistener = listener;
    }
    
    @Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    	mMainActivity = (MainActivity)getActivity();
    	mBpUserManager = new BPUserManager(mMainActivity);
    	
    	setMenuHeaderUI();
    
        View view = inflater.inflate(R.layout.fragment_setting_faceimg, null);
        mGridView = (GridView)view.findViewById(R.id.fragmentFaceImage_gridview);
       
        // With two columns and STRETCH_COLUMN_WIDTH, this width is a starting size that the
        // columns widen from to fill the grid.
        mGridView.setColumnWidth(mMainActivity.getResources().getDimensionPixelSize(R.dimen.userBackgroundImagePicker_w));
        mGridView.setNumColumns(2);
        
        mGridView.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);   
        
        // One spacing value serves as padding and as both gaps. Turning off clipToPadding lets
        // rows scroll through the padded edge instead of being cut at it.
        int nPlus = mMainActivity.getResources().getDimensionPixelSize(R.dimen.userBackgroundImagePicker_space);
        
        mGridView.setPadding(nPlus, nPlus, nPlus, nPlus);
        mGridView.setHorizontalSpacing(nPlus);
        mGridView.setVerticalSpacing(nPlus);        
        mGridView.setClipToPadding(false);
        getFaceImage();
        
        return view;
    }
    
    /**
     * The center loading display is shown before the thread starts. The thread queues up to two
     * posts that run in order: setViewData on success or a debug toast on failure, then one that
     * hides the loading display. That order means the loading display ends after the grid is
     * bound.
     */
    private void getFaceImage(){
    	 // 네트워크에서 설정 데이타를 가져온다
        mMainActivity.setCenterBPLoading(true);
        new Thread(new Runnable() {
            public void run() {
            	 // 설정값을 가져온다
            	mBPBpUserHeaderImageList = mBpUserManager.getUserHeaderImageList();
            	// Counts as success only when a list came back and nErrorResult equals
            	// SERVER_RESULT_SUCCESS. Otherwise no adapter is ever set and the grid stays
            	// empty.
            	if(mBPBpUserHeaderImageList != null && BPResultType.SERVER_RESULT_SUCCESS == mBPBpUserHeaderImageList.nErrorResult){
                    // 결과 화면을 갱신한다
            		mHandler.post(new Runnable() {
                        public void run() {
                        	setViewData();
                        }
                    });                	
                }else{
                    // 결과 화면을 갱신한다
                	mHandler.post(new Runnable() {
                        public void run() {
                            // The failure toast appears only in debug builds. In other builds the
                            // only visible result is that loading ends.
                            if (Log.DEBUG) {                            	
                                ToastBookple.showToastMessage(mMainActivity,"설정값을 가져오지 못 했습니다.");
                            }
                        }
                    });
                }
            	// 처리가 종료됨을 화면에 표시한다
            	mHandler.post(new Runnable() {
                    public void run() {
                    	mMainActivity.setCenterBPLoading(false);
                    }
                });
            }
        }).start();
    }
    
    /**
     * Runs only after a successful fetch, so mBPBpUserHeaderImageList is non-null here. A null
     * arrayImage still works because AdapterT then reports a count of 0.
     */
    public void setViewData(){
    	 mGridView.setAdapter(mAdapterT = new AdapterT(getActivity(), mBPBpUserHeaderImageList.arrayImage));
        
         mGridView.setOnItemClickListener(new  AdapterView.OnItemClickListener() {
     		@Override
     		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    			if(mBPBpUserHeaderImageList != null && mBPBpUserHeaderImageList.arrayImage != null && mBPBpUserHeaderImageList.arrayImage.size() > position ){
    				String imgUrl = mBPBpUserHeaderImageList.arrayImage.get(position);
    				if(imgSelectlistener != null){
    					imgSelectlistener.onSelected(imgUrl);
    					Log.e(TAG, "setOnItemClickListener imgUrl: " + imgUrl + "," + imgSelectlistener);
    					// Delivers the URL first and then closes the picker through the activity's
    					// back handling.
    					mMainActivity.onBackPressed();
    				}
    			}            		
     		}
         }); 
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
    	super.onConfigurationChanged(newConfig);
    	
    	
    	 // Neither orientation case does anything. The notifyDataSetChanged below is what redraws
    	 // the cells, so getView reapplies the fixed item height.
    	 switch (newConfig.orientation) 
         {
         case Configuration.ORIENTATION_PORTRAIT :
              break;
         case Configuration.ORIENTATION_LANDSCAPE:
              break;
         default: break;
         }
    	
    	if(mAdapterT != null)
    	{
    		mAdapterT.notifyDataSetChanged();
    	}
    }

	/**
	 * Adapts a list of image URLs to grid cells. Each cell gets a fixed height and the image at
	 * that index.
	 */
	public class AdapterT extends BaseAdapter {
	    private Context mContext;
	    public BPImageLoader mBPImageLoader;
	    
	    private ArrayList<String> mImgArray;
	    
	    public AdapterT(Context con, ArrayList<String> aaImageList) {
	    	mContext = con;
	    	mBPImageLoader = new BPImageLoader(con);
	    	mImgArray = aaImageList;
		}

		/**
		 * Recycled cells reuse the ViewHolder stored in the view's tag, so the lookup by id
		 * happens only once per inflated cell.
		 */
		public View getView(int position, View convertView, ViewGroup parent) {
	        View view = convertView;
	        final ViewHolder viewHolder;
	        if (view == null) {	            
	            LayoutInflater vi = LayoutInflater.from(mContext);
	            view = vi.inflate(R.layout.fragment_setting_userbg_item, parent, false);
	            viewHolder = new ViewHolder();                        
                viewHolder.imageView = (TopAlignedImageView)view.findViewById(R.id.fragmentSettingUserBG_ImageView);
                
	            view.setTag(viewHolder);
	        } else {
	        	viewHolder = (ViewHolder)view.getTag();
	        }
	        
	        // Width fills the stretched column and height comes from a fixed dimension. It is set
	        // on every call, so recycled cells get it as well.
	        LinearLayout.LayoutParams lp = new  LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT , mMainActivity.getResources().getDimensionPixelSize(R.dimen.userBackgroundImagePicker_h));
	        viewHolder.imageView.setLayoutParams(lp);
	        
	        // Guards against a null list or a position past its end. In that case the cell is
	        // returned without loading any image.
	        if(mImgArray != null && mImgArray.size() > position){	        	
	        	imageLoader.displayImage(mImgArray.get(position), viewHolder.imageView, imageLoaderOption, animationListener);
	        }
	        
	        return view;
	    }
	    
		@Override
		public int getCount() {
			// A null list gives 0 cells instead of failing.
			return mImgArray != null? mImgArray.size():0;
		}
		@Override
		public Object getItem(int position) {
			return mImgArray != null && mImgArray.size() > position ? mImgArray.get(position):null;
		}
		@Override
		public long getItemId(int position) {	
			// The id is simply the position. No stable ids come from the data.
			return position;
		}
	}
 
    /**
     * Holds the cell's image view in the row's tag so that getView can reuse it.
     */
    public static class ViewHolder {
    	TopAlignedImageView imageView;
    }
	
}
