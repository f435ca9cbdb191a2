/*
 * Renders each selected comment in the token field as a small inflated view showing the commenting
 * user's nickname. The base class calls getViewForObject for each token object and defaultObject
 * for text completed without a chosen item.
 */
package kr.co.belrolor.bookple.widget.TokenEdit;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import kr.co.belrolor.bookple.BPDataType.BPComment.BPCommentData;
import kr.co.belrolor.bookple.R;
import kr.co.belrolor.util.Log;

/**
 * Implementation of {@link TokenCompleteTextView} that shows comment users as tokens
 */
public class BPUserCompletionView extends TokenCompleteTextView {
    public BPUserCompletionView(Context context) {
        super(context);

    }

    public BPUserCompletionView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BPUserCompletionView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected View getViewForObject(Object object) {
        Log.eMethod(this, "");

        LayoutInflater l = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Passing the parent gives the token view layout params without attaching it; attachment
        // is left to the caller.
        LinearLayout view = (LinearLayout) l.inflate(R.layout.custom_token_edit, (ViewGroup) getParent(), false);
        if (null == object) {
            // no object, no token view
            view = null;
        } else {
            // Any non-null object must be a BPCommentData, otherwise this cast throws
            // ClassCastException.
            BPCommentData bpCommentData = (BPCommentData) object;
            ((TextView) view.findViewById(R.id.name)).setText(bpCommentData.CommnetUser.szNickName);
        }
        return view;
    }

    @Override
    protected Object defaultObject(String completionText) {
        // Always null, so no token object is ever built from typed text alone.
        return null;
    }

}
