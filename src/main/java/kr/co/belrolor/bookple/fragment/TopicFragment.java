/*
 * Shows a list of eighteen fixed cover image URLs. Each row loads its image through MainActivity's
 * shared image loader and is labelled with the file name part of the URL. onCreateView sets the
 * menu title, fills imgUrl, then inflates the layout and attaches an AdapterT. As an inner class,
 * the adapter reads imgUrl and mMainActivity directly, so both must be set before the list asks
 * for rows.
 */
package kr.co.belrolor.bookple.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

import kr.co.belrolor.bookple.R;
import kr.co.belrolor.bookple.activity.MainActivity;
import kr.co.belrolor.bookple.util.view.BPImageLoader;

public class TopicFragment extends Fragment{

	public static String TAG = "TopicFragment";
	/**
	 * Read directly by AdapterT, whose row count is this list's size; the order added below is the
	 * display order.
	 */
	ArrayList<String> imgUrl;
	
	private MainActivity mMainActivity;
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		// Assigned in onCreateView, before the title call uses it; the cast assumes the host is a
		// MainActivity.
		mMainActivity = (MainActivity) getActivity();
	    
		mMainActivity.set_L_menu_Title(getResources().getString(R.string.header_activity));
		
		imgUrl = new ArrayList<String>();

		// Six base names, each added with three suffix variants, give eighteen rows.
		imgUrl.add("http://img.cover-host.example/cover/1_30.jpg");
		imgUrl.add("http://img.cover-host.example/cover/1_60.jpg");
		imgUrl.add("http://img.cover-host.example/cover/1_100.jpg");
		
		imgUrl.add("http://img.cover-host.example/cover/2_30.jpg");
		imgUrl.add("http://img.cover-host.example/cover/2_60.jpg");
		imgUrl.add("http://img.cover-host.example/cover/2_100.jpg");
		
		imgUrl.add("http://img.cover-host.example/cover/3_30.jpg");
		imgUrl.add("http://img.cover-host.example/cover/3_60.jpg");
		imgUrl.add("http://img.cover-host.example/cover/3_100.jpg");
		
		imgUrl.add("http://img.cover-host.example/cover/f_1_30.jpg");
		imgUrl.add("http://img.cover-host.example/cover/f_1_60.jpg");
		imgUrl.add("http://img.cover-host.example/cover/f_1_100.jpg");
		
		imgUrl.add("http://img.cover-host.example/cover/f_2_30.jpg");
		imgUrl.add("http://img.cover-host.example/cover/f_2_60.jpg");
		imgUrl.add("http://img.cover-host.example/cover/f_2_100.jpg");
		
		imgUrl.add("http://img.cover-host.example/cover/f_3_30.jpg");
		imgUrl.add("http://img.cover-host.example/cover/f_3_60.jpg");
		imgUrl.add("http://img.cover-host.example/cover/f_3_100.jpg");

		View view = inflater.inflate(R.layout.topic_main, null);
		
		mListView = (ListView) view.findViewById(R.id.listview);
		
		AdapterT Adapter = new AdapterT(getActivity());
		
		mListView.setAdapter(Adapter);
		
		return view;
	}
	
	
	ListView mListView;
	
	public class AdapterT extends BaseAdapter {
		
		private Context mContext;
		
		public AdapterT(Context context) {
			mContext = context;
			final int mem = (int) (Runtime.getRuntime().maxMemory()/1024);
			imageLoader = new BPImageLoader(context);
		}
		
			
		public BPImageLoader imageLoader;

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// View-holder reuse: a new row is inflated only when convertView is null, and its
			// holder is stored in the view's tag so recycled rows skip findViewById.
			ViewHolder holder;
			View v = convertView;
			
			if (v == null) {
				v = LayoutInflater.from(mContext).inflate(R.layout.topic_item_test, parent, false);
                holder = new ViewHolder();

                holder.imageViewCover = (ImageView) v.findViewById(R.id.ImageView);
                holder.textView = (TextView) v.findViewById(R.id.TextView);
                v.setTag(holder);
            } else {
                holder = (ViewHolder) v.getTag();
            }
			
			String url = imgUrl.get(position);
			holder.imageViewCover.getLayoutParams();
			
			
			mMainActivity.getBPImageLoader().DisplayImageRemote(url, holder.imageViewCover);
			
			// Show the file name part of the URL
			int last = url.lastIndexOf("/");
			// The label is everything after the last slash; for ".../cover/f_1_30.jpg" it is
			// "f_1_30.jpg". A URL with no slash gives -1, and substring(0) keeps the whole string.
			holder.textView.setText(url.substring(last+1));
			
			return v;
		}
		
		public int getCount() {
			return imgUrl.size();
		}

		public Object getItem(int position) {
			return imgUrl.get(position);
		}

		public long getItemId(int position) {
			// The position serves as the id, since rows have no other key.
			return position;
		}
		
		
		private View.OnClickListener mOnClickListener_forItem = null;
	}
	
	/**
	 * Static, so a holder keeps no reference to the fragment; it only caches the two child views
	 * of one row.
	 */
	public static class ViewHolder{
		ImageView imageViewCover;
		TextView textView;
	}
	
}
