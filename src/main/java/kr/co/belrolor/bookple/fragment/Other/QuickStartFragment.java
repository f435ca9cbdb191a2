/*
 * Shows a fixed list of three cover images in a ListView, each row loading its image from a URL
 * and showing that URL's file name as its title. onCreateView gets the hosting MainActivity, sets
 * the title-only header, and builds the covers list from the app domain. It then attaches
 * CoverAdapter, which reads that same list through the outer instance for its count, its items and
 * its rows.
 */
package kr.co.belrolor.bookple.fragment.Other;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;

import kr.co.belrolor.bookple.R;
import kr.co.belrolor.bookple.activity.MainActivity;
import kr.co.belrolor.bookple.config.BPUrlUtil;
import kr.co.belrolor.bookple.util.view.BitmapLoader;

public class QuickStartFragment extends Fragment {

	ListView       listView;
	/**
	 * Cover image URLs built in onCreateView. The adapter reads this list directly, so it must be
	 * filled before the adapter is attached.
	 */
	ArrayList<String> covers;
	/**
	 * Cast from getActivity() in onCreateView, which throws ClassCastException if the host is not
	 * a MainActivity. The adapter uses it to reach the image loader.
	 */
	private MainActivity mainActivity;

	/**
	 * Holds a row's child views in the row's tag so that recycled rows skip the findViewById
	 * lookups.
	 */
	public static class ViewHolder {
		ImageView coverView;
		TextView  titleView;
	}
	
	public QuickStartFragment() {
		super();
	}

    @Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mainActivity = (MainActivity) getActivity();
		setMenuHeaderUI();
		
		covers = new ArrayList<String>();
		// Each URL is the domain from BPUrlUtil.getDomain plus a fixed cover path. The three URLs
		// differ only in their file names.
		covers.add(BPUrlUtil.getDomain(mainActivity) + "ucl_editor/mHtml/bookple/cover/1_30.jpg");
		covers.add(BPUrlUtil.getDomain(mainActivity) + "ucl_editor/mHtml/bookple/cover/1_60.jpg");
		covers.add(BPUrlUtil.getDomain(mainActivity) + "ucl_editor/mHtml/bookple/cover/1_100.jpg");
		
		// Inflated with a null root, so any layout_* attributes on the layout's root view are not
		// applied.
		View thisView = inflater.inflate(R.layout.fragment_other_quickstart_main, null);

		listView = (ListView)thisView.findViewById(R.id.listview);
		listView.setAdapter(new CoverAdapter(getActivity()));
		
		return thisView;
	}
	
	public void setMenuHeaderUI() {
		((MainActivity)getActivity()).showTitleOnlyMenu(getResources().getString(R.string.sidemenu_Guide_Quick));
	}
	
	
    /**
     * Declared as a non-static inner class so it can read covers and mainActivity of the enclosing
     * fragment. Item ids are simply the row positions.
     */
    public class CoverAdapter extends BaseAdapter {

        private Context context;

        public CoverAdapter(Context c) {
            context = c;
            new BitmapLoader(c);
        }

        public int getCount() {
            return covers.size();
        }

        public Object getItem(int position) {
            return covers.get(position);
        }

        public long getItemId(int position) {
            return position;
        }

        /**
         * Reuses convertView and its cached ViewHolder when the list offers one. Otherwise it
         * inflates topic_item_test against parent without attaching it and stores a new holder in
         * the tag.
         */
        public View getView(int position, View convertView, ViewGroup parent) {
        	ViewHolder holder;
            if (convertView == null) {
                LayoutInflater vi = LayoutInflater.from(context);
                convertView = vi.inflate(R.layout.topic_item_test, parent, false);
                holder = new ViewHolder();
                holder.coverView = (ImageView) convertView.findViewById(R.id.ImageView);
                holder.titleView = (TextView) convertView.findViewById(R.id.TextView);
                convertView.setTag(holder);
            }else{
            	holder = (ViewHolder)convertView.getTag();
            }

            String imgUrl = covers.get(position);
           
            holder.coverView.getLayoutParams();
            
            // Every bind passes the row's ImageView to the activity's loader, including reused
            // rows, so a recycled row gets its new position's image.
            mainActivity.getBPImageLoader().displayPlain(imgUrl, holder.coverView);
            
            // Example: for a URL ending in cover/1_60.jpg, index is the position of the last slash
            // and the title becomes 1_60.jpg. A URL with no slash gives -1, and the whole string
            // is shown.
            int index = imgUrl.lastIndexOf("/");
            
            // the file name of the cover URL is shown as the title
            holder.titleView.setText(imgUrl.substring(index+1));
            
            return convertView;
        }

    }

}
