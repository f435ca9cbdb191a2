/*
 * Shows the detail of one stamp. setStampArguments must supply the user, book and stamp number
 * before the view is created, because onCreateView starts the request with them. BPUserManager
 * delivers a StampDetailResponse to a Handler, which keeps it and fills the image, description,
 * mission status and date views. The activity's center loading indicator is shown for the duration
 * of the request.
 */
package kr.co.belrolor.bookple.stamp;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.logging.Logger;

import kr.co.belrolor.bookple.BPDataType.BPUser.response.StampDetailResponse;
import kr.co.belrolor.bookple.BPMessageManager.BPUserManager;
import kr.co.belrolor.bookple.R;
import kr.co.belrolor.bookple.activity.MainActivity;
import kr.co.belrolor.bookple.config.SessionManager;
import kr.co.belrolor.bookple.network.ServiceUrls;
import kr.co.belrolor.bookple.util.view.ActivityCallback;
import kr.co.belrolor.bookple.util.view.GlideUtil;

public class StampDetailFragment extends Fragment implements ActivityCallback {
    public static String TAG = "StampDetailFragment";
    /**
     * Compared with the session's customer key to decide whether mission status is shown.
     */
    String userId;
    /**
     * Stays -1 until setStampArguments is called.
     */
    int bookId = -1;
    int stampNumber = -1;
    private MainActivity activity;
    private StampDetailResponse stampDetail;
    ImageView stampImage;
    TextView descriptionText;
    View missionContainer;
    TextView missionStatusText;
    TextView dateText;
    ImageView missionIcon;

    public StampDetailFragment() {
        new Handler();
    }

    /**
     * The loading indicator is cleared on every reply. Only msg.what == 1 with a non-null body
     * updates the views, so a failure leaves them as inflated.
     */
    private void loadStampDetail() {
        activity.setCenterBPLoading(true);
        BPUserManager userMgrV3 = new BPUserManager(activity);
        userMgrV3.getStampDetail(userId, bookId, stampNumber, new Handler() {
            public void handleMessage(Message msg) {
                if (msg.what == 1) {    // success
                    stampDetail = (StampDetailResponse) msg.obj;

                    if (stampDetail != null) {
                        showStampDetail();
                    }
                }

                activity.setCenterBPLoading(false);
            }
        });
    }

    public void setStampArguments(String userId, int bookId, int stampNumber) {
        this.userId = userId;
        this.bookId = bookId;
        this.stampNumber = stampNumber;
    }

    /**
     * Returns early if called before onCreateView set activity or before data arrived. The image
     * URL is ServiceUrls.stampImageBase with the stamp's image name appended.
     */
    public void showStampDetail() {
        if (activity == null || stampDetail == null)
            return;

        GlideUtil.with(activity)
            .load(ServiceUrls.stampImageBase + stampDetail.getStampImage()).into(stampImage);

        String desc = stampDetail.getMissionDesc();
        Logger.traceWith(this, "mBpStampDetail.strMissionStatusDesc: " + stampDetail.getMissionStatusDesc());
        // Mission status applies only to the signed-in user's own stamp. With a positive stampId
        // the status is appended to the description on a new line and the separate box is hidden;
        // otherwise the box shows the status with its icon.
        if (stampDetail.getMissionStatusDesc() != null && stampDetail.getMissionStatusDesc().length() > 0) {
            if (userId != null && userId.equals(SessionManager.getCustKey(activity))) {
                if (stampDetail.getStampId() > 0) {
                    missionContainer.setVisibility(View.GONE);
                    desc += "\n" + stampDetail.getMissionStatusDesc();
                } else {
                    missionContainer.setVisibility(View.VISIBLE);
                    missionStatusText.setText(stampDetail.getMissionStatusDesc());
                    missionIcon.setVisibility(View.VISIBLE);
                }
            } else {
                missionContainer.setVisibility(View.GONE);
            }
        } else {
            missionContainer.setVisibility(View.GONE);
        }

        descriptionText.setText(desc);

        // The date row is hidden when the date is null or empty.
        if (stampDetail.getStampDate() != null && stampDetail.getStampDate().length() > 0) {
            dateText.setText(stampDetail.getStampDate());
            dateText.setVisibility(View.VISIBLE);
        } else {
            dateText.setVisibility(View.GONE);
        }
    }

    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // activity is assigned first because setMenuHeaderUI and loadStampDetail both use it.
        activity = (MainActivity)getActivity();
        setMenuHeaderUI();

        // Inflated without a parent, so layout parameters on the XML root are not applied.
        View v = inflater.inflate(R.layout.fragment_action_stampdetail, null);

        stampImage = v.findViewById(R.id.fragmentStamp_ImageView);
        descriptionText = v.findViewById(R.id.fragmentStamp_Textview_desc);
        missionContainer = v.findViewById(R.id.fragmentStamp_view_desc2);
        missionStatusText = v.findViewById(R.id.fragmentStamp_Textview_desc2);
        dateText = v.findViewById(R.id.fragmentStamp_Textview_date);
        missionIcon = v.findViewById(R.id.fragmentStamp_ImageView_icon);

        loadStampDetail();
        return v;
    }

    public void setMenuHeaderUI() {
        activity.showTitleOnly(getResources().getString(R.string.sidemenu_Action_stamp));
    }
}
