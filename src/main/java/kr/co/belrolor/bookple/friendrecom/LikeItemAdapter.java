/*
 * Binds a list of liked papers or liked comments to rows of one shared layout, choosing papers
 * when both lists are given. Each row shows the author's face image, nickname, date and a short
 * HTML excerpt with a like checkbox. Tapping the checkbox sends the opposite like state through
 * ReadingActions and updates the item's likeType only when that call reports success. Tapping the
 * face or nickname opens the author's blog profile; tapping the text opens the feed detail for a
 * paper or the feed's comments for a comment.
 */
package kr.co.belrolor.bookple.friendrecom;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import app.logging.Logger;
import kr.co.belrolor.bookple.BPDataType.BPUser.model.CommentLike;
import kr.co.belrolor.bookple.BPDataType.BPUser.model.PaperLike;
import kr.co.belrolor.bookple.R;
import kr.co.belrolor.bookple.activity.MainActivity;
import kr.co.belrolor.bookple.network.ServiceUrls;
import kr.co.belrolor.bookple.share.ReadingActions;
import kr.co.belrolor.bookple.widget.checkbox.CheckBoxImageLike;
import kr.co.belrolor.bookple.widget.maskButton.CircleImageView2;

/**
 * 좋아요한 글 또는 댓글 목록을 보여주는 어댑터.
 */
public class LikeItemAdapter extends BaseAdapter {
    /**
     * Pixel size from a dimension resource, passed as both width and height for each face image.
     */
    private int thumbSize;
    private MainActivity activity;
    /**
     * Both lists are kept by reference, so rows the caller appends show up after
     * notifyDataSetChanged.
     */
    List<PaperLike> paperItems;
    List<CommentLike> commentItems;

    public LikeItemAdapter(Context context, List<PaperLike> paperItems, List<CommentLike> commentItems) {
        // The context must be a MainActivity; any other context fails this cast.
        activity = (MainActivity) context;
        this.paperItems = paperItems;
        this.commentItems = commentItems;

        thumbSize = activity.getResources().getDimensionPixelSize(R.dimen.list_item_user_image2);
    }

    @Override
    public int getCount() {
        // The paper list takes precedence: if both lists are non-null, only paper rows are
        // counted.
        if (paperItems != null) {
            return paperItems.size();
        } else if (commentItems != null) {
            return commentItems.size();
        } else {
            return 0;
        }
    }

    @Override
    public Object getItem(int position) {
        // Out-of-range positions yield null instead of throwing, in the same paper-first order.
        if (paperItems != null && paperItems.size() > position) {
            return paperItems.get(position);
        } else if (commentItems != null && commentItems.size() > position) {
            return commentItems.get(position);
        } else {
            return null;
        }
    }

    @Override
    public long getItemId(int arg0) {
        // The position doubles as the id, so ids aren't stable across changes to the list.
        return arg0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        // Inflates and caches the child views only for a new row; recycled rows reuse the holder
        // stored in the tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(
                    R.layout.fragment_action_like_item_usertext, parent, false);

            holder = new ViewHolder();
            holder.dividerTop = convertView.findViewById(R.id.likeContentListItem_View_dividerTop);
            holder.thumbnail = (CircleImageView2) convertView
                    .findViewById(R.id.likeContentListItem_CircleImageView2);
            holder.nickName = (TextView) convertView.findViewById(R.id.likeContentListItem_TextView_nickName);
            holder.date = (TextView) convertView.findViewById(R.id.likeContentListItem_TextView_date);
            holder.content = (TextView) convertView.findViewById(R.id.likeContentListItem_TextView_content);
            holder.likeCheckBox = (CheckBoxImageLike) convertView
                    .findViewById(R.id.likeContentListItem_CheckBoxImageLike);
            holder.likeCheckBox.setChecked(true);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Hides the top divider on the first row only, so no line sits above the list.
        if (position == 0) {
            holder.dividerTop.setVisibility(View.GONE);
        } else {
            holder.dividerTop.setVisibility(View.VISIBLE);
        }

        if (paperItems != null && paperItems.size() > position) {
            final PaperLike paperLike = paperItems.get(position);

            activity.getImageLoader().loadImageWithOptions(ServiceUrls.getMyFaceUrl(paperLike.getPaper().getBlog().getFaceImage()),
                    holder.thumbnail.faceIcon, thumbSize, thumbSize, R.drawable.photo_bg_friend, 0);
            holder.nickName.setText(paperLike.getPaper().getBlog().getNickName());
            holder.date.setText(paperLike.getPaper().getPaperInDate());
            holder.content.setText(Html.fromHtml(paperLike.getPaper().getPaperShort()));
            // A likeType of 1 means liked and checks the box; any other value clears it.
            holder.likeCheckBox.setChecked((paperLike.getLikeType() == 1));

            // The listener is reset on every bind because rows are recycled, and it captures this
            // row's item and position.
            holder.likeCheckBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Toggles the state: 1 becomes 0, and any other value becomes 1.
                    int likeType = 1;
                    if (paperLike.getLikeType() == 1) {
                        likeType = 0;
                    }
                    if (ReadingActions.likePaper(activity, paperLike.getPaper().getPaperId(), likeType)) {
                        paperItems.get(position).setLikeType(likeType);
                    }
                }
            });

            View.OnClickListener listener = v -> activity.showBlogProfile(paperLike.getPaper().getBlog());
            holder.thumbnail.setOnClickListener(listener);
            holder.nickName.setOnClickListener(listener);
            holder.content.setOnClickListener(v -> activity.showFeedDetailById(paperLike.getFeedId()));
        } else if (commentItems != null && commentItems.size() > position) {
            CommentLike commentLike = commentItems.get(position);

            // If reading the comment's blog throws, the default face image and the guest name are
            // shown instead.
            try {
                activity.getImageLoader().loadImageWithOptions(ServiceUrls.getMyFaceUrl(commentLike.getComment().getBlog().getFaceImage()),
                        holder.thumbnail.faceIcon, thumbSize, thumbSize, R.drawable.photo_bg_friend, 0);
                holder.nickName.setText(commentLike.getComment().getBlog().getNickName());
            } catch (Exception e) {
                activity.getImageLoader().loadImageWithOptions(null, holder.thumbnail.faceIcon, thumbSize, thumbSize, R.drawable.photo_bg_friend,
                        0);
                holder.nickName.setText(commentLike.getComment().getGuestName());
            }
            holder.date.setText(commentLike.getComment().getCommentInDate());
            holder.content.setText(Html.fromHtml(commentLike.getComment().getCommentShort()));
            // Same like mapping as for papers: 1 checks the box.
            holder.likeCheckBox.setChecked((commentLike.getLikeType() == 1));

            holder.likeCheckBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int likeTypeN = 1;
                    if (commentLike.getLikeType() == 1) {
                        likeTypeN = 0;
                    }

                    Logger.error("",
                            "getView item isChecked: " + commentLike.getLikeType() + ", " + position + "," + likeTypeN);
                    // Only a successful likeComment2 call changes the stored likeType, so the next
                    // tap flips from the server-accepted state.
                    if (ReadingActions.likeComment2(activity, commentLike.getComment().getCommentId(), likeTypeN)) {
                        commentItems.get(position).setLikeType(likeTypeN);
                    }
                }
            });

            View.OnClickListener listener = v -> activity
                    .showBlogProfile(commentLike.getComment().getBlog());
            holder.thumbnail.setOnClickListener(listener);
            holder.nickName.setOnClickListener(listener);
            // A comment's text opens the feed's comment view rather than the feed detail.
            holder.content.setOnClickListener(v -> activity.showFeedComments(commentLike.getFeedId()));
        }

        return convertView;
    }

    /**
     * 목록 항목의 뷰를 담는 ViewHolder
     */
    private static class ViewHolder {
        /**
         * 위에 line
         */
        View dividerTop;

        /**
         * 썸네일
         */
        CircleImageView2 thumbnail;

        /**
         * 닉네임
         */
        TextView nickName;

        /**
         * 날짜
         */
        TextView date;

        /**
         * 내용
         */
        TextView content;

        /**
         * 좋아요
         */
        CheckBoxImageLike likeCheckBox;
    }
}
