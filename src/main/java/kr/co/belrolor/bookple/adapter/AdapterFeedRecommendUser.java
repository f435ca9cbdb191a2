/*
 * Lists recommended users as rows that show a masked face image, a nickname and an add-friend
 * button. setArray wraps each BPUser in a BPUserDetail with friend status -1, and getView shows
 * the add button for that status. Both touch handlers forward every event to the listener given at
 * construction. A touch then counts as a tap only when the horizontal distance between its down
 * and up points is small. The shared startx/endx fields carry that distance from one event to the
 * next. A tap on the face opens that user's screen, and a tap on the button sends a friend request
 * whose callback marks the user and refreshes the list.
 */
package kr.co.belrolor.bookple.adapter;

import android.os.Handler;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import kr.co.belrolor.bookple.BPDataType.BPUser.BPUserDetail;
import kr.co.belrolor.bookple.BPDataType.Common.BPUser;
import kr.co.belrolor.bookple.R;
import kr.co.belrolor.bookple.activity.MainActivity;
import kr.co.belrolor.bookple.io.SendingHendler;
import kr.co.belrolor.bookple.model.AladinURLInfo;
import kr.co.belrolor.bookple.util.view.BPImageLoader;
import kr.co.belrolor.util.Log;

public class AdapterFeedRecommendUser extends BaseAdapter {


    private MainActivity mMainActivity;
    private final String TAG = "AdapterAutoComplete";

    private BPImageLoader mBPImageLoader = null;
    private int mThumbSize =0;

    private ArrayList<BPUserDetail> mArrBPBpUserDeatail = null;
    Handler mHandler = new Handler();
    private View.OnTouchListener mOnTouchListener ;
    /**
     * Touch x positions shared by every row and both handlers. A down event sets startx, and the
     * up event's x is compared with it.
     */
    float startx = -1;
    float endx = -1;
    float starty = -1;


    public AdapterFeedRecommendUser(MainActivity context, ArrayList<BPUser> arrBPBpUsers , View.OnTouchListener onTouchListener) {
        mMainActivity = context;
        // A null list leaves the detail list null, which getCount reports as zero rows.
        setArray(arrBPBpUsers);
        mBPImageLoader = new BPImageLoader(mMainActivity);
        mThumbSize = mMainActivity.getResources().getDimensionPixelSize(R.dimen.user_image_xl);	// 이미지 크기, 픽셀
        mOnTouchListener = onTouchListener;
    }


    private static class CircleImageViewViewHolder {
        ImageView circleUser;
        ImageButton addUser;
        TextView username;
    }


    public void setArray(ArrayList<BPUser> arrBPBpUsers)
    {
        if(arrBPBpUsers!=null)
        {
            // Each call builds a fresh list, so a status set by an earlier friend request returns
            // to -1.
            mArrBPBpUserDeatail = new ArrayList<>();

            for(int i =0; i<arrBPBpUsers.size() ; i++)
            {
                BPUserDetail bpUserDetail = new BPUserDetail();
                bpUserDetail.bpUser =  arrBPBpUsers.get(i);
                bpUserDetail.nFriendStatus =-1;
                mArrBPBpUserDeatail.add(bpUserDetail);
            }
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {


        if(Log.DEBUG) Log.eMethod(this," @@@@@@@@@@@@@@@@@@@@@@ "+position);

        CircleImageViewViewHolder viewHolder;
        // A new row inflates its views once and keeps them in a holder tag, and a recycled row
        // reads them back from that tag.
        if(convertView==null){
            convertView = LayoutInflater.from(mMainActivity).inflate(R.layout.adapter_userlist , parent, false);
            viewHolder = new CircleImageViewViewHolder();
            viewHolder.circleUser = (ImageView) convertView.findViewById(R.id.adapterUsrlist_Image_user);
            viewHolder.addUser = (ImageButton) convertView.findViewById(R.id.adapterUsrlist_ImageButton_add);
            viewHolder.username = (TextView) convertView.findViewById(R.id.adapterUsrlist_Text_user);
            convertView.setTag(viewHolder);
        }
        else
        {
            viewHolder = (CircleImageViewViewHolder)convertView.getTag();
        }

        // For a position past the list, the recycled row is returned unchanged, still showing what
        // it last held.
        if(mArrBPBpUserDeatail!=null && mArrBPBpUserDeatail.size() >position)
        {

         final  BPUserDetail bpUserDetail = mArrBPBpUserDeatail.get(position);
            final BPUser bpUser = bpUserDetail.bpUser;

            if(Log.DEBUG) Log.eMethod(this," @@@@@@@@@@@@@@@@@@@@@@ "+bpUser.szNickName);
            viewHolder.username.setText(bpUser.szNickName);

            mBPImageLoader.DisplayImageWithMask(AladinURLInfo.getFaceDefaultUrl(bpUser.szFaceImage), viewHolder.circleUser, mThumbSize, mThumbSize, R.drawable.photo_bg_l2,5);

            // A new listener is set on each bind, so a recycled row always acts on the user it now
            // shows.
            viewHolder.circleUser.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    mOnTouchListener.onTouch(v,event);
                    boolean val=true;

                    // endx is updated on every event, moves included, so at ACTION_UP it holds the
                    // point where the finger lifted.
                    endx=event.getX();

                    if(event.getAction()==MotionEvent.ACTION_DOWN)
                    {
                        startx=event.getX();
                    }
                    else if(event.getAction()==MotionEvent.ACTION_UP)
                    {
                        Log.d("layout", "slide: " + (Math.abs(startx-endx)));
                        // a short horizontal move counts as a tap rather than a slide
                        if(Math.abs(startx-endx)<2)
                        {
                            Log.d("layout", "slide no");
                            mMainActivity.showUserFragment(bpUser);
                            // A tap returns false and leaves the event unconsumed, while every
                            // other action returns true.
                            val=false;
                        }
                        else
                        {
                            Log.d("layout", "slide yes");
                        }
                    }

                    return val;
                }
            });

            // Status -1 or 0 shows the button, and the status 2 set after a request hides it on
            // the next refresh.
            if(bpUserDetail.nFriendStatus<=0)
            {
                viewHolder.addUser.setVisibility(View.VISIBLE);
                viewHolder.addUser.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        mOnTouchListener.onTouch(v,event);
                        boolean val=true;
                        Log.d("layout","event.getX(): "+event.getX());

                        if(event.getAction()==MotionEvent.ACTION_DOWN)
                        {
                            startx=event.getX();
                        }
                        else if(event.getAction()==MotionEvent.ACTION_UP)
                        {
                            endx=event.getX();
                            Log.d("layout","slide: "+(Math.abs(startx-endx)));
                            // The button takes a slightly larger tolerance than the face image,
                            // e.g. down at 100 and up at 102.5 gives 2.5 and still sends the
                            // request.
                            if(Math.abs(startx-endx)<3)
                            {
                                Log.d("layout","slide no");
                                SendingHendler.setFriendRequest(mMainActivity, bpUser.szCustKey, mHandler, new Runnable() {
                                    @Override
                                    public void run() {
                                        // Runs through mHandler once the request finishes, and the
                                        // refresh then hides this user's button.
                                        bpUserDetail.nFriendStatus = 2;
                                        notifyDataSetChanged();
                                    }
                                });
                                val=false;
                            }
                            else
                            {
                                Log.d("layout","slide yes");
                            }
                        }
                        return val;
                    }
                });
            }
            else
            {
                viewHolder.addUser.setVisibility(View.GONE);
            }

        }

        return convertView;
    }

    public void setDataSetChange(View addview)
    {
        Log.eMethod(this," @@@@@@@@@@@@@@@@@@@@@@ ");
        CircleImageViewViewHolder viewHolder = (CircleImageViewViewHolder)addview.getTag();

    }


    @Override
    public int getCount() {
        return mArrBPBpUserDeatail!=null?mArrBPBpUserDeatail.size():0;
    }

    @Override
    public Object getItem(int position) {
        // Returns null for positions past the list instead of throwing.
        return (mArrBPBpUserDeatail==null || mArrBPBpUserDeatail.size()<=position)?null:mArrBPBpUserDeatail.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position doubles as its id, so ids are not stable when the list is replaced.
        return position;
    }


}
