/*
 * Shows a dialog with three tappable rows, for review, note and line, and hands the choice to a
 * WriteDialogListener. The caller sets a paper id and an item id through the setters before the
 * user taps a row. Each tap closes the dialog first and then calls the matching listener method
 * with both stored ids.
 */
package kr.co.belrolor.bookple.dialog;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.widget.ListView;

import kr.co.belrolor.bookple.R;
import kr.co.belrolor.bookple.widget.CommonDialog;

public class WriteDialog extends CommonDialog implements View.OnClickListener{

    public static String TAG = "WriteDialog";

    String[] arrayString;
    ListView mListViewlist;
    Handler mHandler = new Handler();
    Context mContext;
    WriteDialogListener writeDialogListener;
    /**
     * Both ids stay 0 unless their setter is called before a click.
     */
    private int mPaperId = 0;
    private  int mItemId = 0;

    public WriteDialog(Context context, View btnView, WriteDialogListener listener) {
        super(context, btnView);
        mContext = context;
        setContentView(R.layout.dialog_write_select);

        findViewById(R.id.dialogWrite_RelativeLayout_review).setOnClickListener(this);
        findViewById(R.id.dialogWrite_RelativeLayout_note).setOnClickListener(this);
        findViewById(R.id.dialogWrite_RelativeLayout_line).setOnClickListener(this);


        writeDialogListener = listener;
    }

    public void setPaperId(int paperId){
        this.mPaperId = paperId;
    }

    public void setItemId(int itemId){
        this.mItemId = itemId;
    }

    @Override
    public void onClick(View v) {
        // A view id other than the three registered rows matches no case and does nothing.
        switch (v.getId()) {
            case R.id.dialogWrite_RelativeLayout_review:
                // The dialog is dismissed before the callback, so the listener runs with the
                // dialog already closed.
                dismiss();
                writeDialogListener.writeReview(mPaperId,mItemId);
                break;
            case R.id.dialogWrite_RelativeLayout_note:
                dismiss();
                writeDialogListener.writeNote(mPaperId,mItemId);
                break;
            case R.id.dialogWrite_RelativeLayout_line:
                dismiss();
                writeDialogListener.writeLine(mPaperId,mItemId );
                break;

        }
    }
}
