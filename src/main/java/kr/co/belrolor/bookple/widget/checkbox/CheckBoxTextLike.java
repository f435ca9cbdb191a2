/*
 * Checkbox that swaps between a checked and an unchecked text view. An internal listener in the
 * base class does the swap and then forwards the state to the caller's listener, which this class
 * keeps separately.
 */
package kr.co.belrolor.bookple.widget.checkbox;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import kr.co.belrolor.bookple.R;

public class CheckBoxTextLike extends CheckBoxBase {
    private CheckedChangeListener checkListener4;
    public TextView checkedText2;
    private View contentView;
    public TextView uncheckedText2;

    public CheckBoxTextLike(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        contentView = inflater.inflate(R.layout.button_like_text, this, false);
        addView(contentView);

        // Registering a click listener makes the view clickable, so it keeps receiving the gesture
        // after ACTION_DOWN and the base touch handler sees ACTION_UP.
        contentView.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
            }
        });

        RelativeLayout layout = (RelativeLayout) this.contentView.findViewById(R.id.buttonTextLike_RelativeLayout_root);
        checkedText2 = (TextView) contentView.findViewById(R.id.buttonLikeText_TextView_checked);
        uncheckedText2 = (TextView) contentView.findViewById(R.id.buttonLikeText_TextView_unchecked);

        super.setCheckBoxListener(new CheckedChangeListener() {
            public void onCheckedChanged(boolean isCheck) {
                if (isCheck) {
                    checkedText2.setVisibility(View.VISIBLE);
                    uncheckedText2.setVisibility(View.GONE);
                } else {
                    checkedText2.setVisibility(View.GONE);
                    uncheckedText2.setVisibility(View.VISIBLE);
                }

                // The caller's listener is optional; the swap happens with or without it.
                if (checkListener4 != null) {
                    checkListener4.onCheckedChanged(isCheck);
                }
            }
        });

        // Runs after the internal listener is installed, so the unchecked text is shown from the
        // start.
        setChecked(false);
        super.setCheckBoxUI(contentView);
    }

    public void setOnClickListener(OnClickListener listener) {
        contentView.setOnClickListener(listener);
    }

    /**
     * Keeps the caller's listener apart, so the internal swap listener in the base class is never
     * replaced.
     */
    @Override
    public void setCheckBoxListener(CheckedChangeListener listener) {
        checkListener4 = listener;
    }
}
