/*
 * Hands row building to a list of ViewItem objects: each item inflates or reuses its own view and
 * reports its view type, which lets one ListView mix several row layouts. The number of view types
 * comes from the FeedDetailFragment.DetailViewType constants, so every type an item reports must
 * lie between zero and that count minus one.
 */
package kr.co.belrolor.bookple.fragment.Feed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

import kr.co.belrolor.bookple.activity.MainActivity;
import kr.co.belrolor.bookple.adapter.ViewItem;

public class AdapterFeedDetail extends BaseAdapter {
	@SuppressWarnings("unused")
	private static final String TAG = AdapterFeedDetail.class.getSimpleName();
	private MainActivity mMainActivity;
	public ImageLoader imageLoader;
	private Context mContext;
	List<ViewItem> viewItems;
	LayoutInflater layoutInflater;
	int mItemWidth;

	public AdapterFeedDetail(Context context, LayoutInflater layoutInflater,
			List<ViewItem> viewItems) {
		super();
		// The context must be a MainActivity, or this cast throws ClassCastException.
		mMainActivity = (MainActivity) context;
		mContext = context;
		this.viewItems = viewItems;
		this.layoutInflater = layoutInflater;
	}

	@Override
	public int getCount() {
		return viewItems == null ? 0 : viewItems.size();
	}

	@Override
	public Object getItem(int position) {
		// Null when the list is null or the position is past its end.
		return viewItems == null || viewItems.size() <= position ? null
				: viewItems.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = null;
		if (viewItems != null && viewItems.size() > position) {
			// convertView is passed through; the ListView only offers a view of the same item view
			// type, so the item may reuse it.
			view = viewItems.get(position).getView(position, layoutInflater,
					convertView, parent);
		}
		return view;
	}

	@Override
	public int getViewTypeCount() {
		// Fixed for the adapter's life; for example, four enum constants allow types 0 to 3.
		return FeedDetailFragment.DetailViewType.values().length;
	}

	@Override
	public int getItemViewType(int position) {
		return viewItems.get(position).getViewType();
	}
}
