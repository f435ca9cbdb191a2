/*
 * Binds ListView rows from one of two sources: the reader list inside an ItemReaderListResponse,
 * or a list of TitleAndLeaderUserList entries. Whenever the reader list is non-null it takes
 * priority. getCount, getItem and getView check the sources in that same order, so every row of
 * one adapter uses the same layout, inflated once and cached in a ViewHolder on the row's tag.
 * Reader rows show a face, a nickname and, for listType 2, the reading's rating. Leader rows add
 * an optional clickable title header, rank text and a rating when the leader has an item. Tapping
 * a row opens that user's blog profile through MainActivity.
 */
package kr.co.belrolor.bookple.bookdetail;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RatingBar;
import android.widget.TextView;

import java.util.List;

import kr.co.belrolor.bookple.BPDataType.BPProduct.model.ItemLeader;
import kr.co.belrolor.bookple.BPDataType.BPProduct.response.ItemReaderListResponse;
import kr.co.belrolor.bookple.BPDataType.Common.model.Reading;
import kr.co.belrolor.bookple.R;
import kr.co.belrolor.bookple.activity.MainActivity;
import kr.co.belrolor.bookple.model.data.TitleAndLeaderUserList;
import kr.co.belrolor.bookple.network.ServiceUrls;
import kr.co.belrolor.bookple.widget.maskButton.CircleImageView2;

public class ReaderListAdapter extends BaseAdapter {

    private ItemReaderListResponse readerListResponse;
    private List<TitleAndLeaderUserList> titleLeaderUsers = null;
    private Context context;
    /**
     * Pixel size from a dimension resource, passed as both the width and height of each face image
     * request.
     */
    private int imageSize;
    /**
     * 2 shows the rating bar in reader rows; any other value hides it.
     */
    int listType;
    private MainActivity activity;

    public ReaderListAdapter(Context context, ItemReaderListResponse BPReaderList,
            List<TitleAndLeaderUserList> titleAndLeaderUserLists, int listType) {
        this.context = context;
        // The context must be a MainActivity, or this cast throws ClassCastException while the
        // adapter is built.
        activity = (MainActivity)context;
        this.readerListResponse = BPReaderList;

        this.titleLeaderUsers = titleAndLeaderUserLists;
        imageSize = context.getResources().getDimensionPixelSize(R.dimen.list_item_user_image2);
        this.listType = listType;
    }

    @Override
    public int getCount() {
        // A non-null but empty reader list gives a count of 0 even when titleLeaderUsers has
        // entries, because the reader source wins whenever its list exists.
        if(readerListResponse != null && readerListResponse.getItemReaderList() != null)
            return readerListResponse.getItemReaderList().size();
        else if(titleLeaderUsers != null)
            return titleLeaderUsers.size();
        else
            return 0;
    }

    @Override
    public Object getItem(int position) {
        // Each source is bounds-checked, so a position past the end yields null rather than an
        // exception.
        if((readerListResponse != null && readerListResponse.getItemReaderList() != null) && readerListResponse.getItemReaderList().size() > position)
            return readerListResponse.getItemReaderList().get(position);
        else if(titleLeaderUsers != null && titleLeaderUsers.size() > position)
            return titleLeaderUsers.get(position);
        else
            return null;
    }

    @Override
    public long getItemId(int position) {
        // Rows have no stable ids, so the position serves as the id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Any exception while binding is printed, and the row's user parts are cleared. The row is
        // returned partly bound, or null if inflation itself failed.
        try
        {
            if (convertView == null)
            {
                holder = new ViewHolder();
                // The layout choice uses the same source priority as getCount. The title
                // views are looked up only in the title layout, so they stay null in reader rows.
                if(readerListResponse != null && readerListResponse.getItemReaderList() != null)
                    convertView = LayoutInflater.from(context).inflate(R.layout.fragment_item_reader_item, parent, false);
                else {
                    convertView = LayoutInflater.from(context).inflate(R.layout.fragment_item_reader_title_item, parent, false);
                    holder.titleDivider = convertView.findViewById(R.id.itemReaderTitle_View_divider);
                    holder.titleText = (TextView)convertView.findViewById(R.id.itemReaderTitle_textView_title);
                    holder.titleView = convertView.findViewById(R.id.itemReaderTitle_view_title);
                }
                holder.parentLayout = convertView.findViewById(R.id.bookReaderItem_RelativeLayout_parent);
                holder.divider = convertView.findViewById(R.id.bookReaderItem_View_divider);
                holder.avatar = (CircleImageView2) convertView.findViewById(R.id.bookReaderItem_CircleImageView2);
                holder.nickName = (TextView)convertView.findViewById(R.id.BookReaderItem_TextView_NickName);
                holder.comment = (TextView)convertView.findViewById(R.id.BookReaderItem_TextView_Comment);
                holder.ratingBar = (RatingBar) convertView.findViewById(R.id.BookReaderItem_RatingBar);
                // Both are made non-focusable so these child widgets do not take focus from the
                // row.
                holder.ratingBar.setFocusable(false);
                holder.avatar.faceIcon.setFocusable(false);
                convertView.setTag(holder);
            }
            else
            {
                holder = (ViewHolder) convertView.getTag();
            }

            // Reset on every bind because the catch block may have hidden the avatar on this
            // recycled row.
            holder.avatar.setVisibility(View.VISIBLE);
            if(readerListResponse != null && readerListResponse.getItemReaderList() != null
                    && readerListResponse.getItemReaderList().size() > position) {
                // The first row shows no divider; every later row shows one.
                if (position == 0) {
                    holder.divider.setVisibility(View.GONE);
                } else {
                    holder.divider.setVisibility(View.VISIBLE);
                }

                final Reading reading = readerListResponse.getItemReaderList().get(position);

                activity.getBPImageLoader().display(ServiceUrls.getMyFaceUrl(reading.getBlog().getFaceImage()),
                        holder.avatar.faceIcon, imageSize, imageSize, R.drawable.photo_bg_friend, 0);
                holder.nickName.setText(reading.getBlog().getNickName());
                // The listener is replaced on each bind and captures this position's reading, so a
                // recycled row opens the right profile.
                holder.parentLayout.setOnClickListener(v -> {
                    activity.showBlogProfile(reading.getBlog());
                });
                holder.avatar.icon.setVisibility(View.GONE);
                holder.comment.setVisibility(View.GONE);

                if(listType == 2) {
                    holder.ratingBar.setVisibility(View.VISIBLE);
                    holder.ratingBar.setRating(reading.getItemRank());
                } else {
                    holder.ratingBar.setVisibility(View.GONE);
                }
            } else if(titleLeaderUsers != null && titleLeaderUsers.size() > position) {
                final TitleAndLeaderUserList titleUser = titleLeaderUsers.get(position);
                // An empty or null LeaderTitle hides the header. A non-empty one shows it, and a
                // tap opens the readers for that leader type and value.
                if(!TextUtils.isEmpty(titleUser.LeaderTitle)) {
                    holder.titleDivider.setVisibility(View.VISIBLE);
                    holder.titleView.setVisibility(View.VISIBLE);
                    holder.titleText.setText(titleUser.LeaderTitle);
                    holder.titleView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            activity.showLeaderReaders(titleUser.nLeaderType, titleUser.nLeaderValue);
                        }
                    });
                } else {
                    holder.titleDivider.setVisibility(View.GONE);
                    holder.titleView.setVisibility(View.GONE);
                }

                final ItemLeader itemLeader = titleUser.itemLeader;
                activity.getBPImageLoader().display(ServiceUrls.getMyFaceUrl(itemLeader.getBlog().getFaceImage()),
                        holder.avatar.faceIcon, imageSize, imageSize, R.drawable.photo_bg_friend, 0);
                holder.nickName.setText(itemLeader.getBlog().getNickName());

                // The rank is turned into a string and placed into the item_leader_value pattern;
                // rank 3 is passed as "3".
                String leaderValue = String.format(context.getString(R.string.item_leader_value), String.valueOf(itemLeader.getLeaderRank()));
                holder.comment.setText(leaderValue);

                // An item id of 0 or below hides the rating bar, so only leaders with an item show
                // a rating.
                if(itemLeader.getItemId() > 0) {
                    holder.ratingBar.setVisibility(View.VISIBLE);
                    holder.ratingBar.setRating(itemLeader.getItemRank());
                } else
                    holder.ratingBar.setVisibility(View.GONE);

                // This captures the row's own leader, so a recycled row opens the profile for its
                // current position.
                holder.parentLayout.setOnClickListener(v -> {
                    activity.showBlogProfile(itemLeader.getBlog());
                });
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
            // Clear what a recycled row may still show from an earlier position.
            if (convertView != null && convertView.getTag() instanceof ViewHolder) {
                ViewHolder staleHolder = (ViewHolder) convertView.getTag();
                staleHolder.avatar.setVisibility(View.INVISIBLE);
                staleHolder.nickName.setText("");
                staleHolder.comment.setText("");
                staleHolder.ratingBar.setVisibility(View.GONE);
                staleHolder.parentLayout.setOnClickListener(null);
            }
        }
        return convertView;
    }

    /**
     * Holds the views found once per inflated row. The title fields stay null in reader-layout
     * rows, since only the title layout looks them up.
     */
    private static class ViewHolder {
        View parentLayout;
        CircleImageView2 avatar;
        TextView nickName;
        TextView comment;
        RatingBar ratingBar;
        View divider;

        View titleDivider;
        View titleView;
        TextView titleText;
    }
}
