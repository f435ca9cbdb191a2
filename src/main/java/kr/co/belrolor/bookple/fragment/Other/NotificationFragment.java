/*
 * Lists the user's notifications in a RecyclerView with pull-to-refresh. onCreateView creates the
 * notification manager and adapter and calls loadNotiList(false). The manager answers through a
 * Handler: on what == 1 the response is stored in bpNotiDataList, the shared new-post count is
 * reset, and setListing appends its items to the adapter, after which the loading indicator for
 * that mode is hidden. Tapping a row passes the notification's type, id and link to MainActivity
 * and, when the network is up, sends a mark-read request. The host activity must be a
 * MainActivity.
 */
package kr.co.belrolor.bookple.fragment.Other;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.logging.Logger;

import java.util.ArrayList;

import kr.co.belrolor.bookple.BPDataType.BPComment.BPCommentType;
import kr.co.belrolor.bookple.BPDataType.BPNoti.model.NotiData;
import kr.co.belrolor.bookple.BPDataType.BPNoti.response.MyNotiListResponse;
import kr.co.belrolor.bookple.BPMessageManager.BPNotiManager;
import kr.co.belrolor.bookple.R;
import kr.co.belrolor.bookple.activity.MainActivity;
import kr.co.belrolor.bookple.model.data.CommonData;
import kr.co.belrolor.bookple.network.NetworkUtil;
import kr.co.belrolor.bookple.util.view.GlideUtil;
import kr.co.belrolor.bookple.widget.maskButton.CircleImageView2;
import kr.co.belrolor.bookple.widget.maskButton.RoundedImageViewSSmall;

public class NotificationFragment extends Fragment{
	public static String TAG = "Notification";
	private MainActivity activity;
	RecyclerView recyclerView;
	TextView emptyView;
	NotiAdapter adapter;
	BPNotiManager notiListManager;
	SwipeRefreshLayout swipeRefresh;
	/**
	 * Holds the most recent successful response, which setListing reads; each successful load
	 * replaces it.
	 */
	MyNotiListResponse bpNotiDataList;

	/**
	 * Built when the fragment is constructed and bound to that thread's Looper; it is used to post
	 * the indicator shutdown.
	 */
	Handler handler = new Handler();
	/**
	 * Picks the header variant in updateHeader, so enableSideStart has to be called before
	 * onCreateView to take effect.
	 */
	boolean mIsSideStart = false;

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		
		activity = (MainActivity) getActivity();
		notiListManager = new BPNotiManager(activity);

		updateHeader();

		View view = inflater.inflate(R.layout.fragment_noti, null);

		swipeRefresh = (SwipeRefreshLayout) view.findViewById(R.id.fragmentNoti_swipe);

		swipeRefresh.setColorSchemeResources(R.color.default_color_blue);
		recyclerView = view.findViewById(R.id.fragmentNoti_listView_notilist);
		emptyView = view.findViewById(android.R.id.empty);

		// The adapter casts the context to MainActivity to use its image loader and notification
		// handling.
		adapter = new NotiAdapter(getActivity());
		recyclerView.setAdapter(adapter);

		// A pull passes true, so the list is cleared before fetching instead of the centre loading
		// indicator being shown.
		swipeRefresh.setOnRefreshListener(() -> {
			Logger.error(TAG, "mListViewMainfeed onRefresh");
			loadNotiList(true);
		});

		loadNotiList(false);
		return view;
	}

	public void loadNotiList(boolean refresh) {

		// The two modes use different indicators, and the callback turns off the same one chosen
		// here. For example, refresh=true clears the rows, and the swipe spinner is stopped when
		// the reply arrives.
		if (!refresh) {
			activity.setCenterBPLoading(true);
		} else {
			adapter.clear();
		}

		notiListManager.getMyNotiList(new Handler() {
			@Override
			public void handleMessage(@NonNull Message msg) {
				// Only what == 1 changes the list. Any other reply leaves it as it is, which after
				// a refresh means the list stays empty, but the indicator is still stopped below.
				if (msg.what == 1) {
					bpNotiDataList = (MyNotiListResponse) msg.obj;
					Logger.error("", "bpNotiDataList.size() " + (bpNotiDataList.getNotiList() == null ? 0 : bpNotiDataList.getNotiList().size()));
					// Opening the list resets the shared new-post count to zero and pushes that
					// value to the activity's badge.
					CommonData.NEW_POST_COUNT = 0;
					activity.updateNotiCount(CommonData.NEW_POST_COUNT);
					setListing();
				}
				// This runs after both outcomes, so the loading indicator never stays on after a
				// reply.
				handler.post(() -> {
						if (refresh) {
							swipeRefresh.setRefreshing(false);
						} else {
							activity.setCenterBPLoading(false);
						}
				});
			}
		});
	}

	class NotiAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
		private MainActivity activity;
		private int avatarSize;
		private int bookImageWidth;
		private int bookImageHeight;

		/**
		 * Backs the rows. It grows only through addNotiList and is emptied only by clear.
		 */
		private ArrayList<NotiData> notiList;

		public NotiAdapter(Context ctx) {
			activity = (MainActivity) ctx;
			// Pixel sizes are read once and then reused for every image load in bind.
			avatarSize = getResources().getDimensionPixelSize(R.dimen.list_item_user_image2);
			bookImageWidth = getResources().getDimensionPixelSize(R.dimen.s_small_book_image_w);
			bookImageHeight = getResources().getDimensionPixelSize(R.dimen.s_small_book_image_h);
			notiList = new ArrayList<>();
		}

		/**
		 * A notify is sent only when something was actually removed.
		 */
		public void clear() {
			if (!notiList.isEmpty()) {
				notiList.clear();
				notifyDataSetChanged();
			}
		}

		/**
		 * Appends without notifying, so callers must call notifyDataSetChanged afterwards, as
		 * setListing does. A null list is ignored.
		 */
		public void addNotiList(ArrayList<NotiData> readList) {
			if (readList != null) {
				notiList.addAll(readList);
			}
		}

		@Override
		public int getItemCount() {
			return notiList.size();
		}

		@Override
		public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
			((NotiViewHolder) holder).bind(position);
		}

		@NonNull
		@Override
		public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
			View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.fragment_noti_item, parent, false);
			return new NotiViewHolder(v);
		}

		class NotiViewHolder extends RecyclerView.ViewHolder {
			View itemLayout;
			ImageView imageView;
			CircleImageView2 circleImage;
			RoundedImageViewSSmall roundImage;
			TextView messageView;
			TextView dateView;

			public NotiViewHolder(@NonNull View view) {
				super(view);

				itemLayout = view.findViewById(R.id.fragmentNotiItem_view);
				imageView = view.findViewById(R.id.fragmentNotiItem_ImageView);
				circleImage = view.findViewById(R.id.fragmentNotiItem_CircleImageView2);
				roundImage = view.findViewById(R.id.fragmentNotiItem_RoundedImageViewSSmall);
				messageView = view.findViewById(R.id.fragmentNotiItem_TextView_msg);
				dateView = view.findViewById(R.id.fragmentNotiItem_TextView_date);

				view.setOnClickListener(clicked -> {
					// The position can be NO_POSITION during a pending layout. The size check
					// covers a list cleared by a refresh after this row was bound.
					int position = getAdapterPosition();
					if (position != RecyclerView.NO_POSITION) {
						if (notiList.size() > position) {
							NotiData notiData = notiList.get(position);
							Logger.traceWith(this, " bpNotiData.mnType: " + notiData.getNotiType() + " / 앱링크 " + notiData.getNotiLink());
							// Navigation happens first and does not depend on whether the read
							// request is sent.
							activity.handleNotification(notiData.getNotiType(), notiData.getNotiFkId(), notiData.getNotiLink());

							if (NetworkUtil.isNetworkConnectedWithRefresh(activity)) {

								//일단 응답 필요 없음
								notiListManager.setNotiRead(notiData.getBlogNotiId(), new NotiReadHandler(this));
							}
						}
					}
				});
			}

			/**
			 * Holders are recycled, so all three image views are hidden first and then only the
			 * one that fits the type is shown again.
			 */
			void bind(int position) {
				NotiData notiData = notiList.get(position);
				Logger.traceWith(this, "알림 이미지 : " + notiData.getNotiImg() + "," + notiData.getNotiType() + "," + notiData.getNotiCommentType());
				circleImage.setVisibility(View.GONE);
				imageView.setVisibility(View.GONE);
				roundImage.setVisibility(View.GONE);
					Logger.traceWith(this, "notiType = " + notiData.getNotiType() + ", notiCommentType = " + notiData.getNotiCommentType());
					Logger.traceWith(this, "notiImage = " + notiData.getNotiImg());
					// 타입 4 알림은 책 표지 이미지를 보여준다
					if (notiData.getNotiType() == 4) {
						roundImage.setVisibility(View.VISIBLE);
						activity.getImageLoader().loadRoundedImage(notiData.getNotiImg(), roundImage.coverBook, bookImageWidth, bookImageHeight);
					} else if (notiData.getNotiType() < 10) {
						circleImage.setVisibility(View.VISIBLE);
						if (notiData.getNotiType() == 1 && notiData.getNotiCommentType() == BPCommentType.RECOMMEND) {
							circleImage.faceIcon.setVisibility(View.GONE);
							activity.getImageLoader().loadResourceImage(R.drawable.icon_b, circleImage.background);
						} else {
							// a recycled holder may still hold the fixed icon behind the avatar
							GlideUtil.with(activity).clear(circleImage.background);
							circleImage.faceIcon.setVisibility(View.VISIBLE);
							// The friend photo drawable serves as the placeholder until the avatar
							// loads.
							activity.getImageLoader().loadImageWithOptions(notiData.getNotiImg(), circleImage.faceIcon, avatarSize, avatarSize, R.drawable.photo_bg_friend, 0);
						}
					} else if (!TextUtils.isEmpty(notiData.getNotiImg()) && (TextUtils.isEmpty(notiData.getNotiImg()) || !notiData.getNotiImg().contains("icon_bookple_c"))) {
						imageView.setVisibility(View.VISIBLE);
						activity.getImageLoader().loadImageWithOptions(notiData.getNotiImg(), imageView, avatarSize, avatarSize, 0, 0);
					} else {
						circleImage.setVisibility(View.VISIBLE);
						circleImage.faceIcon.setVisibility(View.GONE);
						activity.getImageLoader().loadResourceImage(R.drawable.icon_b, circleImage.background);
					}
				messageView.setText(notiData.getNotiMsg());


				// 읽음 여부에 따른 배경색과 글자색 변경
				if (!notiData.isRead()) {
					itemLayout.setBackgroundColor(getResources().getColor(R.color.bp_color_4));
					messageView.setTextColor(getResources().getColor(R.color.font_color_2));
				} else {
					itemLayout.setBackgroundColor(getResources().getColor(R.color.bp_color_3));
					messageView.setTextColor(getResources().getColor(R.color.font_color_6));
				}

				// The date string is shown exactly as received.
				dateView.setText(notiData.getInDate());
			}
		}
	}

	/**
	 * Uses the menu-style header when enableSideStart was called, and the title-only header
	 * otherwise.
	 */
	public void updateHeader() {
		MainActivity activity = (MainActivity) getActivity();
		if( mIsSideStart ) {
			activity.showTitleOnlyMenu(getString(R.string.header_Noti));
		}else{
			activity.showTitleOnly(getString(R.string.header_Noti));
		}
	}

	public void setListing() {
		// The reply can arrive after the fragment has left its activity, and the code below
		// touches views and the adapter.
		if (getActivity() == null)
			return;

		// With no response, the empty view is shown and the adapter is left untouched.
		if (bpNotiDataList == null) {
			emptyView.setVisibility(View.VISIBLE);
		}else {
			if(bpNotiDataList.getNotiList() == null || bpNotiDataList.getNotiList().size() == 0) {
				emptyView.setVisibility(View.VISIBLE);
			} else {
				emptyView.setVisibility(View.GONE);
			}
			// Rows are appended. loadNotiList(false) only runs with the fresh adapter built in
			// onCreateView, and a refresh clears it first, so rows are not duplicated.
			adapter.addNotiList(bpNotiDataList.getNotiList());
			adapter.notifyDataSetChanged();
		}
	}

	/**
	 * Only affects the header when called before the view is created.
	 */
	public void enableSideStart() {
		mIsSideStart = true;
	}
}
