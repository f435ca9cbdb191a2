/*
 * Vertical compound view that shows three title and count rows for one item, each row opening a
 * reader list when tapped. The constructor inflates the layout and looks up every row view, so
 * setData can be called right after construction. setData formats the three counts with one shared
 * string resource and, for a branch type of zero or more, relabels the titles from
 * ReadingResources. It also attaches a click handler to each row that passes the item id and
 * branch type to MainActivity. The handlers check the stored activity when tapped and do nothing
 * unless it is a MainActivity.
 */
package kr.co.belrolor.bookple.widget.cover;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import kr.co.belrolor.bookple.R;
import kr.co.belrolor.bookple.activity.MainActivity;
import kr.co.belrolor.bookple.network.ReadingResources;

public class BPCountVertical extends LinearLayout{

    private Context context;
    View firstTitleView;
    TextView titleText1;
    TextView countText1;
    View secondTitleView;
    TextView titleText2;
    TextView countText2;
    View thirdTitleView;
    TextView titleText3;
    TextView countText3;

    Activity activity;

    /**
     * The only constructor is the two-argument form, and it runs initView so that all view fields
     * are set before any setter is used.
     */
    public BPCountVertical(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context){
        this.context = context;

        LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // With attachToRoot true, the inflated rows become children of this layout and the
        // returned view is this layout itself.
        View v = inflater.inflate(R.layout.bpwidget_count_vertical, this,true);


        firstTitleView = v.findViewById(R.id.templeteTitleCountVetical_view_1);
        secondTitleView = v.findViewById(R.id.templeteTitleCountVetical_view_2);
        thirdTitleView = v.findViewById(R.id.templeteTitleCountVetical_view_3);
        titleText1 = (TextView) v.findViewById(R.id.templeteTitleCountVetical_Textview_title1);
        countText1 = (TextView) v.findViewById(R.id.templeteTitleCountVetical_Textview_titleCount1);
        titleText2 = (TextView) v.findViewById(R.id.templeteTitleCountVetical_Textview_title2);
        countText2 = (TextView) v.findViewById(R.id.templeteTitleCountVetical_Textview_titleCount2);
        titleText3 = (TextView) v.findViewById(R.id.templeteTitleCountVetical_Textview_title3);
        countText3 = (TextView) v.findViewById(R.id.templeteTitleCountVetical_Textview_titleCount3);

    }

    /**
     * Relabels all three rows from the branch type; setData calls this only for a branch type of 0
     * or more.
     */
    private void setItemBranchType(int branchType){
        titleText1.setText(ReadingResources.getReadWantId(branchType));
        titleText2.setText(ReadingResources.getReadingIdBrief(branchType));
        titleText3.setText(ReadingResources.getReadLabelId(branchType));
    }

    public void setData(final Activity act, final int itemId, final int branchType, int count1, int count2, int count3){

        // A negative branch type, such as -1, leaves the titles that are already shown, whether
        // from the layout or from an earlier call.
        if(branchType>-1){
            setItemBranchType(branchType);
        }

        // Each count goes through the same count_string format, so the three rows read the same
        // way and differ only in their numbers.
        countText1.setText(String.format(context.getString(R.string.count_string),count1));
        countText2.setText(String.format(context.getString(R.string.count_string),count2));
        countText3.setText(String.format(context.getString(R.string.count_string),count3));

        // The listeners read this field when a row is tapped, not the act parameter, so a later
        // setData call redirects taps for every row; itemId and branchType are captured per call.
        this.activity = act;

        firstTitleView.setOnClickListener(
            new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A null activity or one that is not a MainActivity makes the tap do nothing.
                    Activity act = activity;
                    if (act instanceof MainActivity) {
                        MainActivity activity = (MainActivity) act;
                        activity.showWishReaders(itemId, branchType);
                    }
                }
            }
        );

        // The second row opens the reading-in-progress list for the same item and branch.
        secondTitleView.setOnClickListener(
            new OnClickListener() {
                @Override
                public void onClick(View v) {
                    Activity act = activity;
                    if (act instanceof MainActivity) {
                        MainActivity activity = (MainActivity) act;
                        activity.showIngReaders(itemId, branchType);
                    }
                }
            }
        );

        // The third row opens the general reader list.
        thirdTitleView.setOnClickListener(
            new OnClickListener() {
                @Override
                public void onClick(View v) {
                    Activity act = activity;
                    if (act instanceof MainActivity) {
                        MainActivity activity = (MainActivity) act;
                        activity.showReaderList(itemId, branchType);
                    }
                }
            }
        );
    }

}
