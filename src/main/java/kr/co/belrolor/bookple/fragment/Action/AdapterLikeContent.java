/*
 * A list adapter for a user's likes, of one of two kinds: liked papers (BPUserPapaerLike) or liked
 * comments (BPUserCommentLike). Both lists go into the constructor. Whenever the paper list is
 * non-null it takes precedence in getCount, getItem and getView, and the comment list is used only
 * when the paper list is null. Each row shows the author's face, nickname, date, HTML-rendered
 * text and a like checkbox. Tapping the checkbox sends the toggled state through SendingHendler
 * and stores it in the item only when that call reports success. Tapping the face or name opens
 * the user, and tapping the text opens the feed detail.
 */
package kr.co.belrolor.bookple.fragment.Action;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

import kr.co.belrolor.bookple.BPDataType.BPUser.BPUserCommentLike;
import kr.co.belrolor.bookple.BPDataType.BPUser.BPUserPapaerLike;
import kr.co.belrolor.bookple.R;
import kr.co.belrolor.bookple.activity.MainActivity;
import kr.co.belrolor.bookple.io.SendingHendler;
import kr.co.belrolor.bookple.model.AladinURLInfo;
import kr.co.belrolor.bookple.widget.checkbox.CheckBoxImageLike;
import kr.co.belrolor.bookple.widget.maskButton.CircleImageView2;
import kr.co.belrolor.util.Log;

public class AdapterLikeContent extends BaseAdapter {
	/**
	 * Boolean names for the two kinds of content the adapter can show.
	 */
	public static final boolean CONTENT = true;
	public static final boolean REPLY = false;

	/**
	 * True when a paper list was supplied; it stays false when both lists are null.
	 */
	private boolean mIsContent = false;

	private MainActivity mMainActivity;

	private int mImageSize;

	/**
	 * Normally only one of the two lists is set; if both are, the paper list wins everywhere.
	 */
	ArrayList<BPUserPapaerLike> arrPaper;
	ArrayList<BPUserCommentLike> arrComment;

	public AdapterLikeContent(Context context, ArrayList<BPUserPapaerLike> arrUserPaperLike,
			ArrayList<BPUserCommentLike> arrUserCommentLike) {
		mMainActivity = (MainActivity) context;

		this.arrPaper = arrUserPaperLike;
		this.arrComment = arrUserCommentLike;

		mImageSize = mMainActivity.getResources().getDimensionPixelSize(R.dimen.list_item_user_image2);

		// With both lists null, getCount returns 0 and no row is ever built.
		if (arrUserPaperLike != null) {
			mIsContent = true;
		} else if (arrUserCommentLike != null) {
			mIsContent = false;
		}
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		ViewHolder holder = null;

		if (convertView == null) {

			convertView = LayoutInflater.from(mMainActivity).inflate(R.layout.fragment_action_like_item_usertext,
					parent, false);

			holder = new ViewHolder();

			holder.divider = (View) convertView.findViewById(R.id.likeContentListItem_View_dividerTop);

			holder.viewCircleImage2 = (CircleImageView2) convertView
					.findViewById(R.id.likeContentListItem_CircleImageView2);
			holder.textViewNickName = (TextView) convertView.findViewById(R.id.likeContentListItem_TextView_nickName);
			holder.textViewDate = (TextView) convertView.findViewById(R.id.likeContentListItem_TextView_date);
			holder.textViewContent = (TextView) convertView.findViewById(R.id.likeContentListItem_TextView_content);
			holder.checkBoxImageLike = (CheckBoxImageLike) convertView.findViewById(R.id.likeContentListItem_CheckBoxImageLike);
			// Only a default at inflation time; every bind below sets the checked state from the
			// item's nLikeType.
			holder.checkBoxImageLike.setChecked(true);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Draws a divider above every row except the first.
		if (position == 0) {
			holder.divider.setVisibility(View.GONE);
		} else {
			holder.divider.setVisibility(View.VISIBLE);
		}

		// The size check keeps get() in range; since getCount uses the same list, the check
		// normally holds for every visible position.
		if ((arrPaper != null) && (arrPaper.size() > position)) {
			final BPUserPapaerLike data = arrPaper.get(position);

			// load image
			mMainActivity.getBPImageLoader().DisplayImageWithMask(
					AladinURLInfo.getFaceDefaultUrl(data.paperUser.szFaceImage), holder.viewCircleImage2.mImageViewFace,
					(int) mImageSize, (int) mImageSize, R.drawable.photo_bg_friend, 0);

			holder.textViewNickName.setText(data.paperUser.szNickName);
			holder.textViewDate.setText(data.szPaperInDate);
			// Html.fromHtml turns the stored markup into styled text rather than showing the raw
			// tags.
			holder.textViewContent.setText(Html.fromHtml(data.szPaperText));
			// Only nLikeType 1 counts as liked; every other value shows unchecked.
			holder.checkBoxImageLike.setChecked((data.nLikeType==1)?true:false);
			
			// The listener is set again on each bind because holders are reused, so it always
			// refers to the item now shown in the row.
			holder.checkBoxImageLike.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Toggles the state: 1 becomes 0 and any other value becomes 1, so an item
					// with nLikeType 0 sends 1.
					int change = (data.nLikeType==1)?0:1;
					if(SendingHendler.setToPaperLikeStatus(mMainActivity, data.nPaperId, change)){
						// Stores the new state in the list item, so the next bind of this row
						// draws the same state; when the send fails the item keeps its old value.
						arrPaper.get(position).nLikeType = change;
					}
				}
			});

			// One listener, shared by the face image and the nickname, opens the paper author's
			// profile.
			View.OnClickListener onClickListener_user = new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					mMainActivity.showUserFragment(data.paperUser);
				}
			};

			holder.viewCircleImage2.setOnClickListener(onClickListener_user);
			holder.textViewNickName.setOnClickListener(onClickListener_user);
			holder.textViewContent.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					mMainActivity.showFeedDetailFragment(data.szFeedId);
				}
			});

		} else if ((arrComment != null) && (arrComment.size() > position)) {
			final BPUserCommentLike data = arrComment.get(position);

			// A comment counts as from a member only when it has a user with a non-empty
			// szCustKey; otherwise the row shows the guest name with no face address.
			if (data.CommnetUser != null && data.CommnetUser.szCustKey != null && data.CommnetUser.szCustKey.length() > 0) {
				mMainActivity.getBPImageLoader().DisplayImageWithMask(
						AladinURLInfo.getFaceDefaultUrl(data.CommnetUser.szFaceImage),
						holder.viewCircleImage2.mImageViewFace, (int) mImageSize, (int) mImageSize,
						R.drawable.photo_bg_friend, 0);
				holder.textViewNickName.setText(data.CommnetUser.szNickName);
			}
			// 비회원아 경우
			else {

				// Passes a null address with the same placeholder resource, so guest rows still
				// get a face slot.
				mMainActivity.getBPImageLoader().DisplayImageWithMask(null,
						holder.viewCircleImage2.mImageViewFace, (int) mImageSize, (int) mImageSize,
						R.drawable.photo_bg_friend, 0);
				holder.textViewNickName.setText(data.szGuestName);
			}

			holder.textViewDate.setText(data.szCommentInDate);
			holder.textViewContent.setText(Html.fromHtml(data.szCommentShort));
			// Uses the same like convention as papers: nLikeType 1 shows checked.
			holder.checkBoxImageLike.setChecked((data.nLikeType==1)?true:false);
			
			holder.checkBoxImageLike.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					int change = (data.nLikeType==1)?0:1;
					Log.e("","getView item isChecked: "+data.nLikeType +", "+position+","+change);
					// Same toggle rule as for papers, sent through the comment-like call with
					// nCommentId.
					if(SendingHendler.setToCommentLikeStatus(mMainActivity, data.nCommentId, change)){
						arrComment.get(position).nLikeType = change;
					}
				}
			});

			View.OnClickListener onClickListener_user = new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Opens the profile of the comment's author.
					mMainActivity.showUserFragment(data.CommnetUser);
				}
			};

			holder.viewCircleImage2.setOnClickListener(onClickListener_user);
			holder.textViewNickName.setOnClickListener(onClickListener_user);
			holder.textViewContent.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Comment rows open the reply variant of the feed detail for the comment's
					// feed.
					mMainActivity.showFeedDetailFragmentReply(data.szFeedId);
				}
			});
		}

		return convertView;
	}

	private static class ViewHolder {
		View divider;
		CircleImageView2 viewCircleImage2;
		TextView textViewNickName;
		TextView textViewDate;
		TextView textViewContent;
		CheckBoxImageLike checkBoxImageLike;
	}

	@Override
	public int getCount() {

		// Paper likes are counted first, matching the branch order in getView and getItem.
		if (arrPaper != null) {
			return arrPaper.size();
		} else if (arrComment != null) {
			return arrComment.size();
		}

		return 0;
	}

	@Override
	public Object getItem(int position) {
		if ((arrPaper != null) && (arrPaper.size() > position)) {
			return arrPaper.get(position);
		} else if ((arrComment != null) && (arrComment.size() > position)) {
			return arrComment.get(position);
		}

		// Returned when the position is beyond the list in use or when both lists are null.
		return null;
	}

	@Override
	public long getItemId(int position) {
		// Ids are positions, so they are not stable when items change.
		return position;
	}

}
