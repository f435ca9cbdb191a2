/*
 * Shows a side-menu screen that sets the menu title to the FAQ guide string and returns a fixed
 * inflated layout with nothing bound to it. The inner AdapterT maps each URL in imgUrl to a row
 * showing the image loaded through the activity's shared loader, with the URL's last path segment
 * as its caption.
 */
package kr.co.belrolor.bookple.fragment.Other;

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

public class FAQFragment extends Fragment {
	public static String TAG = "faq";
	ListView mListView;

	private MainActivity mMainActivity;

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

	}

	// 사이드 메뉴 UI paint
	public void setMenuHeaderUI() {
		// The cast requires the host to be MainActivity; any other host throws ClassCastException
		// here.
		MainActivity activity = (MainActivity) getActivity();
		activity.set_L_menu_Title(this.getResources().getString(R.string.sidemenu_Guide_FAQ));
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Kept in a field because AdapterT.getView loads images through this activity's loader.
		mMainActivity = (MainActivity) getActivity();
		this.setMenuHeaderUI();

		// Inflated with a null parent, so the container's layout params are not applied and the
		// view is not attached here; the fragment manager attaches the returned view.
		View view = inflater.inflate(R.layout.fragment_other_faq_main, null);

		return view;
	}

	/**
	 * Row source for AdapterT; getCount, getItem and getView all read it directly, so it must be
	 * non-null before the adapter is queried.
	 */
	ArrayList<String> imgUrl;

	public class AdapterT extends BaseAdapter {

		private View.OnClickListener mOnClickListener_forItem = null;

		public BPImageLoader imageLoader;

		private Context mContext;

		public AdapterT(Context c) {
			mContext = c;
			imageLoader = new BPImageLoader(c);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder viewHolder;

			// A row is inflated and its child lookups cached in a ViewHolder tag only when there
			// is no recycled view; otherwise the cached holder is reused.
			if (convertView == null) {
				convertView = LayoutInflater.from(mContext).inflate(R.layout.topic_item_test, parent, false);

				viewHolder = new ViewHolder();

				viewHolder.imageViewCover = (ImageView) convertView.findViewById(R.id.ImageView);
				viewHolder.textView = (TextView) convertView.findViewById(R.id.TextView);

				convertView.setTag(viewHolder);
			} else
				viewHolder = (ViewHolder) convertView.getTag();

			String url = imgUrl.get(position);

			viewHolder.imageViewCover.getLayoutParams();
			mMainActivity.getBPImageLoader().DisplayImageRemote(url, viewHolder.imageViewCover);

			// show the file name part of the url
			int offset = url.lastIndexOf("/");
			// For a URL ending in /covers/a.jpg, offset points at the last slash and substring
			// returns a.jpg; with no slash, offset is -1 and the whole URL is shown.
			viewHolder.textView.setText(url.substring(offset + 1));

			return convertView;
		}

		@Override
		public int getCount() {
			return imgUrl.size();
		}

		@Override
		public Object getItem(int position) {
			return imgUrl.get(position);

		}

		@Override
		public long getItemId(int position) {
			// Ids are the row positions, so they are not stable if the list changes.
			return position;
		}

	}

	/**
	 * Static, so a holder keeps no reference to the fragment; it caches the two child views of one
	 * row.
	 */
	public static class ViewHolder {
		ImageView imageViewCover;
		TextView textView;
	}

}
