/*
 * Shows a user's stamps as a list whose rows each hold up to three stamp images. onCreateView
 * either reuses rows already built or calls getStamData, which fetches the stamps on a worker
 * thread for startCustkey (or the logged-in user's key when that is null). It then groups them
 * into rows of three and posts setListAdapter and the loading-indicator dismissal back through
 * mHandler. AdapterT scales each row against a 640-pixel-wide design, loads every stamp image with
 * StampLoadingListener, and sends taps to the activity's stamp detail screen. setSideStart and
 * setUserStartCustKey only take effect when called before onCreateView runs.
 */
package kr.co.belrolor.bookple.fragment.User;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;

import java.util.ArrayList;

import kr.co.belrolor.bookple.BPAccount.AccountBP;
import kr.co.belrolor.bookple.BPDataType.BPUser.BPStampData;
import kr.co.belrolor.bookple.BPMessageManager.BPUserManager;
import kr.co.belrolor.bookple.ImageLoaderInterface;
import kr.co.belrolor.bookple.R;
import kr.co.belrolor.bookple.activity.MainActivity;
import kr.co.belrolor.bookple.model.AladinURLInfo;
import kr.co.belrolor.bookple.util.NetworkUtil;
import kr.co.belrolor.util.Log;

public class StampFragment extends Fragment implements ImageLoaderInterface{
    public static String TAG = "mystamps";
    ArrayList<Integer> imgUrl;
    /**
     * Created with the fragment, so runnables posted from the fetch thread run on the thread whose
     * looper it was bound to; the adapter and loading indicator are touched only from there.
     */
    private Handler mHandler = new Handler();

    private MainActivity mMainActivity;
    ListView mListView;

    /**
     * Kept across view recreation: onCreateView skips the network fetch whenever this list is
     * non-empty. It is reassigned from the worker thread.
     */
    public ArrayList<StampData5> mArrayListStamp5List;
    /**
     * Holds the last non-null, ungrouped list returned by the server.
     */
    private ArrayList<BPStampData> mBPStampDataList;

    /**
     * Picks which header style setMenuHeaderUI applies: menu title when true, back title
     * otherwise.
     */
    boolean mIsSideStart = false;
    /**
     * Null means the logged-in user. getStamData fills it in on first fetch, and the later fetches
     * and stamp taps reuse that same key.
     */
    String startCustkey = null;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    public void setSideStart() {
        mIsSideStart = true;
    }

    /**
     * Needs mMainActivity already set, which is why onCreateView assigns it before calling this.
     */
    public void setMenuHeaderUI() {
        String st = getResources().getString(R.string.sidemenu_Action_stamp);
        if ( mIsSideStart) {
            mMainActivity.set_L_menu_Title( st );
        } else {
            mMainActivity.set_L_back_Title( st );
        }
    }

    public void setUserStartCustKey(String Custkey) {
        startCustkey = Custkey;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mMainActivity = (MainActivity) getActivity();
        setMenuHeaderUI();
        View view = inflater.inflate(R.layout.fragment_action_stamp_main, null);
        mListView = (ListView) view.findViewById(R.id.fragmentBadge_listview);
        // Row clicks are disabled because taps are handled on each stamp image instead.
        mListView.setOnItemClickListener(null);
        // Reuses cached rows, for example when the view is recreated on returning to this
        // fragment, instead of fetching again.
        if (mArrayListStamp5List != null && mArrayListStamp5List.size() > 0) {
            setListAdapter();
        } else {
            getStamData(false);
        }

        return view;

    }

    public void setListAdapter(){
        Log.eMethod(this, "");
        // mMainActivity stays null until onCreateView runs, so an early call does nothing.
        if (mMainActivity != null) {
            mListView.setAdapter(new AdapterT(getActivity(), mArrayListStamp5List));
        }

    }

    /**
     * When isTopRefresh is true, the center loading indicator is neither shown nor hidden, on
     * every path below.
     */
    private void getStamData(final boolean isTopRefresh){
        if (!isTopRefresh) {
            mMainActivity.setCenterBPLoading(true);
        }
        if (NetworkUtil.IsNetworkAvailableDefaultToast(mMainActivity)) {
            new Thread() {
                public void run() {
                    // Reset first so that a null server result leaves an empty row list rather
                    // than stale rows.
                    mArrayListStamp5List = new ArrayList<StampData5>();

                    BPUserManager userManager = new BPUserManager(mMainActivity);

                    if (startCustkey == null) {
                        startCustkey = AccountBP.getLoginUserKey(mMainActivity);
                    }
                    ArrayList<BPStampData> lst = userManager.getStampList(startCustkey);
                    // On a null result no adapter is set, but the indicator is still hidden by the
                    // second post below.
                    if (lst != null) {
                        mBPStampDataList = lst;
                        int stampSize = lst.size();
                        Log.eMethod(this, " 가져온 스탬프 사이즈: " + stampSize);
                        mArrayListStamp5List = new ArrayList<StampData5>();
                        StampData5 temp = new StampData5();
                        temp.arrayStamp5 = new ArrayList<BPStampData>();
                        // Stamps are flushed into a new row when three have collected or at the
                        // last index. For 7 stamps that is at i=2, i=5 and i=6, giving rows of 3,
                        // 3 and 1; an empty list gives no rows.
                        for (int i = 0; i < stampSize; i++) {
                            temp.arrayStamp5.add(lst.get(i));
                            if (temp.arrayStamp5.size() == 3 || i == stampSize - 1) { // 3팩을 만들자
                                Log.eMethod(this, "bp add");
                                StampData5 tempBp5 = new StampData5();
                                // The copy is required because temp is cleared and refilled.
                                // Without it every row would share one list, left holding only the
                                // final partial group.
                                tempBp5.arrayStamp5 = (ArrayList<BPStampData>) temp.arrayStamp5.clone();
                                mArrayListStamp5List.add(tempBp5);
                                temp.arrayStamp5.clear();
                            }
                        }

                        // Posted because the ListView may only be changed from the thread that
                        // owns it.
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                setListAdapter();
                            }
                        });
                    }

                    // Posted whether or not the fetch succeeded, so the indicator never stays on
                    // after a null result.
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (!isTopRefresh) {
                                mMainActivity.setCenterBPLoading(false);
                            }
                        }
                    });
                }
            }.start();
        } else if (!isTopRefresh) {
            // Without network no thread starts, so the indicator shown above is hidden right away.
            mMainActivity.setCenterBPLoading(false);
        }
    }

    /**
     * One list row; arrayStamp5 holds one to three stamps, never more.
     */
    public class StampData5 {
        public ArrayList<BPStampData> arrayStamp5= null;
    }

    /**
     * Stored as the row view's tag so recycled rows skip the findViewById lookups.
     */
    public static class ViewHolder {
        FrameLayout allLayout;
        View topMargin;
    }

    public class AdapterT extends BaseAdapter implements ImageLoaderInterface {
        private Context mContext;
        private View.OnClickListener mOnClickListener_forItem = null;
        public String StampUrl = "http://image.bookstore.example/img/blog2/stamp/m/";

        public ArrayList<StampData5> arrayListStamp5List;

        /**
         * A single listener instance serves every image this adapter loads.
         */
        StampLoadingListener stampLoadingListener = null;

        public AdapterT(Context context, ArrayList<StampData5> StampDataList) {
            mContext = context;
            this.arrayListStamp5List = StampDataList;
            stampLoadingListener = new StampLoadingListener();
        }

        @Override
        public int getCount() {
            return arrayListStamp5List == null ? 0 : arrayListStamp5List.size(); // size
        }

        @Override
        public Object getItem(int position) {
            return arrayListStamp5List == null ? null : arrayListStamp5List.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = convertView;
            ViewHolder holder = null;
            if (view == null) {
                view = LayoutInflater.from(mContext).inflate(R.layout.fragment_action_stamp_item, parent, false);
                // init
                holder = new ViewHolder();
                holder.allLayout = (FrameLayout) view.findViewById(R.id.stampItem_View_alllayout);
                holder.topMargin = (View) view.findViewById(R.id.stampItem_View_Topmargin);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }
            // Both branches are needed: a recycled view may come from row 0 and still show its
            // margin.
            if (position == 0) {
                holder.topMargin.setVisibility(View.VISIBLE);
            } else {
                holder.topMargin.setVisibility(View.GONE);
            }

            if (arrayListStamp5List == null || arrayListStamp5List.size() <= position)
                return view;

            StampData5 stampData5 = arrayListStamp5List.get(position);

            // sizes are laid out against a 640px-wide design
            float ratio = mMainActivity.getFragmentWidth() / 640.0f;
            final int allHeight = (int) (416 * ratio);
            int stampWidth = (int) (200 * ratio);
            int stampHeight = (int) (204 * ratio);
            Log.eMethod(this, "ratio: " + ratio);
            ViewGroup.LayoutParams allParam = holder.allLayout.getLayoutParams();
            allParam.height = allHeight;
            // The item layout's first three children are taken to be the three stamp ImageViews,
            // in slot order.
            ImageView stamps[] = new ImageView[3];
            stamps[0] = (ImageView) holder.allLayout.getChildAt(0);
            stamps[1] = (ImageView) holder.allLayout.getChildAt(1);
            stamps[2] = (ImageView) holder.allLayout.getChildAt(2);
            for (int i = 0; i < 3; i++) {
                FrameLayout.LayoutParams param = (FrameLayout.LayoutParams) stamps[i].getLayoutParams();
                param.width = stampWidth;
                param.height = stampHeight;
                // Only the first two slots get explicit margins; the third keeps whatever margins
                // its layout gives it.
                if (i == 0) {
                    param.setMargins((int)(32.0f * ratio), (int)(6.0f * ratio), 0, 0);
                } else if (i == 1) {
                    param.setMargins(0, 0, (int)(38.0f * ratio), 0);
                }

                Log.eMethod(this, "stamp 사이즈: " + stampData5.arrayStamp5.size());
                // Slots past the row's stamp count are set GONE, which also clears stamps left
                // over in a recycled view.
                if (stampData5.arrayStamp5.size() > i) {
                    // show stamp
                    BPStampData stamp = stampData5.arrayStamp5.get(i);
                    stamps[i].setVisibility(View.VISIBLE);

                    Log.eMethod(this, "stamp.StampImage: " + stamp.StampImage);
                    String URI = AladinURLInfo.STAMP_IMG_URL + stamp.StampImage;
                    // Uses the loader and display options supplied through ImageLoaderInterface;
                    // the listener swaps placeholder and scaling as loading progresses.
                    imageLoader.displayImage(URI, stamps[i], imageLoaderOption, stampLoadingListener);

                    // A fresh listener is bound each time so a recycled view opens the stamp type
                    // it now shows.
                    stamps[i].setOnClickListener(new ItemTouchClick(stamp.StampType));

                } else {
                    stamps[i].setVisibility(View.GONE);
                }
            }

            return view;
        }

        class ItemTouchClick implements View.OnClickListener {
            int _tagInt;

            public ItemTouchClick(int tagInt) {
                _tagInt = tagInt;
            }

            @Override
            public void onClick(View v) {
                // Passes the fragment's startCustkey so the detail screen shows the same user's
                // stamp.
                mMainActivity.showStampDetailFragmentType(startCustkey, _tagInt);
            }
        }
    }

    class StampLoadingListener extends SimpleImageLoadingListener {
        @Override
        public void onLoadingStarted(String imageUri, View view) {
            // Puts the placeholder badge in, stretched with FIT_XY, while the real image
            // downloads.
            Log.e("", "onLoadingStarted: ");
            ImageView iv = (ImageView) view;

            if (iv != null) {
                iv.setImageResource(R.drawable.badge_0);
                iv.setScaleType(ImageView.ScaleType.FIT_XY);
            }
        }

        @Override
        public void onLoadingCancelled(String imageUri, View view) {
            super.onLoadingCancelled(imageUri, view);
        }

        @Override
        public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
            // On failure nothing is changed, so the placeholder badge set at start stays visible.
            Log.e("", "onLoadingFailed: failReason: " + failReason.toString());
            ImageView iv = (ImageView) view;
        }

        @Override
        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
            Log.e("", "onLoadingComplete: imageUri: " + imageUri);
            // Switches to FIT_CENTER once a bitmap arrives, so the stamp keeps its aspect ratio
            // instead of the placeholder's stretch.
            if (loadedImage != null) {
                ImageView iv = (ImageView) view;
                if (iv != null) {
                    iv.setScaleType(ImageView.ScaleType.FIT_CENTER);
                }
            }
        }
    }
}
