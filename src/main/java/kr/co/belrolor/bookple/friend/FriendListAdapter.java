/*
 * Binds Friend rows to a list: avatar, nickname, a tap that opens the blog profile, and one or two
 * action buttons chosen by the friend status. Each button sends a friend request or cancel through
 * ReadingActions. On success the row is usually removed from the shared list and
 * FriendListFragment's instance reloads its counts; one case updates the status in place instead.
 * The adapter keeps the caller's list and changes it directly.
 */
package kr.co.belrolor.bookple.friend;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import app.logging.Logger;
import kr.co.belrolor.bookple.BPDataType.BPFriend.model.Friend;
import kr.co.belrolor.bookple.R;
import kr.co.belrolor.bookple.activity.MainActivity;
import kr.co.belrolor.bookple.network.ServiceUrls;
import kr.co.belrolor.bookple.share.ReadingActions;
import kr.co.belrolor.bookple.widget.button.ButtonStroke;
import kr.co.belrolor.bookple.widget.maskButton.CircleImageView2;

/**
 * 친구 리스트뷰 용 어댑터
 */
public class FriendListAdapter extends BaseAdapter {

    /**
     * Stored by reference, so removals here also change the caller's list.
     */
    private List<Friend> friends;

    /**
     * Pixel size from a dimension resource, used as both width and height of the avatar request.
     */
    private int imageSize;
    private MainActivity activity;
    /**
     * Taken from FriendListFragment.getInstance() once at construction; each use checks it for
     * null.
     */
    private FriendListFragment presenter;

    /**
     * Passed to every ReadingActions call along with the success runnable.
     */
    private Handler handler = new Handler();

    public FriendListAdapter(Context context, List<Friend> friends) {
        super();
        this.activity = (MainActivity) context;
        this.friends = friends;

        imageSize = activity.getResources().getDimensionPixelSize(R.dimen.list_item_user_image2);
        presenter = FriendListFragment.getInstance();
    }

    @Override
    public int getCount() {
        return friends.size();
    }

    @Override
    public Object getItem(int position) {
        return friends.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids are just positions, so they shift when a row is removed.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;

        // New rows look their views up once and keep them in a ViewHolder on the tag; recycled
        // rows reuse that holder.
        if(convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.friend_listview_row_section, parent, false);
            viewHolder = new ViewHolder();

            viewHolder.dividerTop = convertView.findViewById(R.id.friendListviewRowSection_View_dividerTop);
            viewHolder.avatarView = (CircleImageView2) convertView.findViewById(R.id.friendListviewRowSection_CircleImageView2);
            viewHolder.nickNameView = (TextView) convertView.findViewById(R.id.friendListviewRowSection_TextView_nickName);
            viewHolder.primaryButton = (ButtonStroke) convertView.findViewById(R.id.friendListviewRowSection_ButtonStroke1);
            viewHolder.secondaryButton = (ButtonStroke) convertView.findViewById(R.id.friendListviewRowSection_ButtonStroke2);
            viewHolder.lockIcon = (ImageView) convertView.findViewById(R.id.friendListviewRowSection_ImageView_lockIcon);

            // This label and visibility are set only on inflate; the status branches below
            // override both.
            viewHolder.primaryButton.text.setText(activity.getResources().getString(R.string.addFreind));
            viewHolder.primaryButton.setVisibility(View.VISIBLE);

            convertView.setTag(viewHolder);

        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        if(friends != null && (friends.size() > position)){
            Friend bpFriend = friends.get(position);

            viewHolder.nickNameView.setText(bpFriend.getBlog().getNickName());
            activity.getBPImageLoader().display(
                    ServiceUrls.getMyFaceUrl(bpFriend.getBlog().getFaceImage()),
                    viewHolder.avatarView.faceIcon,
                    imageSize,
                    imageSize,
                    R.drawable.photo_bg_friend, 0);

            // The listener is set again on every bind, so a recycled row opens the profile of the
            // friend now at its position.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    activity.showBlogProfile(bpFriend.getBlog());
                }
            });

            // Every optional control is hidden first so a recycled row keeps no button from its
            // previous status. A status other than 0, 2, 3 or 4 ends with no buttons shown.
            viewHolder.lockIcon.setVisibility(View.GONE);
            viewHolder.primaryButton.setVisibility(View.GONE);
            viewHolder.secondaryButton.setVisibility(View.GONE);

            Logger.traceWith(this, "bpFriendUser.nFriendStatus: " + bpFriend.getFriendStatus());

            // Status 0 shows one button that sends a request; on success the row is removed and
            // the counts reloaded.
            if(bpFriend.getFriendStatus() == 0) {
                viewHolder.primaryButton.setVisibility(View.VISIBLE);
                viewHolder.primaryButton.text.setText(activity.getResources().getString(R.string.requestFreind));
                viewHolder.primaryButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The friend is looked up by position when the click happens, and that
                        // same object is the one removed on success.
                        Friend friend = friends.get(position);
                        String custKey = friend.getBlog().getCustKey();
                        ReadingActions.sendFriendRequest(activity, custKey, handler, new Runnable() {
                            @Override public void run() {
                                friends.remove(friend);
                                notifyDataSetChanged();
                                if(presenter != null){
                                    presenter.loadFriendCounts(true);
                                }
                            }
                        });
                    }
                });

            }else if(bpFriend.getFriendStatus() == 4) {

                // Status 4 shows two buttons: the secondary one cancels and removes the row, and
                // the primary one sends a request.
                viewHolder.primaryButton.setVisibility(View.VISIBLE);
                viewHolder.secondaryButton.setVisibility(View.VISIBLE);

                viewHolder.primaryButton.text.setText(activity.getResources().getString(R.string.button_applyFriendship));
                viewHolder.secondaryButton.text.setText(activity.getResources().getString(R.string.button_friendCancel_favorite));

                viewHolder.secondaryButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Friend friend = friends.get(position);
                        String custKey = friend.getBlog().getCustKey();
                        ReadingActions.sendFriendCancel(activity, custKey, handler, new Runnable() {
                            @Override public void run() {
                                friends.remove(friend);
                                notifyDataSetChanged();
                                if(presenter != null){
                                    presenter.loadFriendCounts(true);
                                }
                            }
                        });
                    }
                });

                viewHolder.primaryButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Friend friend = friends.get(position);
                        String custKey = friend.getBlog().getCustKey();
                        ReadingActions.sendFriendRequest(activity, custKey, handler, new Runnable() {
                            @Override public void run() {
                                Friend user = friend;
                                // Here the row is kept and its status set to 2, so the refresh
                                // rebinds it through the status-2 branch with a single cancel
                                // button.
                                user.setFriendStatus(2);
                                notifyDataSetChanged();
                            }
                        });
                    }
                });

            }else if(bpFriend.getFriendStatus() ==2) {

                // Status 2 shows one button that cancels; on success the row is removed and the
                // counts reloaded.
                viewHolder.primaryButton.setVisibility(View.VISIBLE);
                viewHolder.primaryButton.text.setText(activity.getResources().getString(R.string.default_cancel));
                viewHolder.primaryButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Friend friend = friends.get(position);
                        String custKey = friend.getBlog().getCustKey();
                        ReadingActions.sendFriendCancel(activity, custKey, handler, new Runnable() {
                            @Override public void run() {
                                friends.remove(friend);
                                notifyDataSetChanged();
                                if(presenter != null){
                                    presenter.loadFriendCounts(true);
                                }
                            }
                        });
                    }
                });
            }else if(bpFriend.getFriendStatus() == 3) {
                // Status 3 shows one button that sends a request; on success the row is removed
                // and the counts reloaded, as for status 0.
                viewHolder.primaryButton.setVisibility(View.VISIBLE);
                viewHolder.primaryButton.text.setText(activity.getResources().getString(R.string.addFreind));

                viewHolder.primaryButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Friend friend = friends.get(position);
                        String custKey = friend.getBlog().getCustKey();
                        ReadingActions.sendFriendRequest(activity, custKey, handler, new Runnable() {
                            @Override public void run() {
                                friends.remove(friend);
                                notifyDataSetChanged();
                                if(presenter != null){
                                    presenter.loadFriendCounts(true);
                                }
                            }
                        });
                    }
                });

            }
        }

        // Only the first row hides its top divider; every other row shows it.
        if (position==0) {
            viewHolder.dividerTop.setVisibility(View.GONE);
        } else {
            viewHolder.dividerTop.setVisibility(View.VISIBLE);
        }
        return convertView;
    }

    /**
     * Holds the row views found at inflate time so later binds avoid findViewById.
     */
    private static class ViewHolder {

        View dividerTop;
        CircleImageView2 avatarView;
        TextView nickNameView;
        ButtonStroke primaryButton;
        ButtonStroke secondaryButton;
        ImageView lockIcon;

    }
}
