/*
 * Standalone two-state switch that shows one of two labels, on or off, inside an inflated layout.
 * Touch releases flip the checked flag through toggle, which repaints the labels and then calls
 * the listener. setCheckNoListen sets the flag directly and repaints without calling it. The
 * constructor renders the off state without notifying, so no listener is needed during
 * construction.
 */
package kr.co.belrolor.bookple.widget.checkbox;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import kr.co.belrolor.bookple.R;

public class CheckBoxOnOff extends RelativeLayout {
    /**
     * Called without a null check whenever a render notifies, so it must be set before the first
     * touch or toggle.
     */
    private CheckedChangeListener listener;
    private boolean checked;
    private TextView offText;
    private TextView onText;
    private View rootView;

    public CheckBoxOnOff(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        initView(context);
    }

    private void initView(Context context) {
        rootView = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.widget_checkbox_onoff, this, false);
        addView(rootView);
        offText = (TextView) rootView.findViewById(R.id.widgetCheckboxOnoff_TextView_off);
        onText = (TextView) rootView.findViewById(R.id.widgetCheckboxOnoff_TextView_on);
        setCheckBoxUI(rootView);
        checked = false;
        setButtonUI(false);
    }

    /**
     * Exactly one of the two labels is visible at a time.
     */
    private void setButtonUI(boolean listen) {
        if (checked) {
            onText.setVisibility(View.VISIBLE);
            offText.setVisibility(View.GONE);
        } else {
            onText.setVisibility(View.GONE);
            offText.setVisibility(View.VISIBLE);
        }
        if (listen) {
            listener.onCheckedChanged(this.checked);
        }
    }

    public void toggle() {
        this.toggleAndNotify(true);
    }

    public void toggleAndNotify(boolean listen) {
        if (checked) {
            checked = false;
            setButtonUI(listen);
        } else {
            checked = true;
            setButtonUI(listen);
        }
    }

    public boolean getCheck() {
        return this.checked;
    }

    public void setCheckBoxListener(CheckedChangeListener listener) {
        this.listener = listener;
    }

    protected void setCheckBoxUI(View viewContent) {
        viewContent.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                // Only a release changes state; returning false leaves further touch handling to
                // the view.
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    toggle();
                }else if( event.getAction() == MotionEvent.ACTION_DOWN){
                }else if( event.getAction() == MotionEvent.ACTION_CANCEL){
                }
                return false;
            }
        });
    }

    /**
     * Unlike the base class setter, this assigns the value directly and never notifies.
     */
    public void setCheckNoListen(boolean isCheck) {
        checked = isCheck;
        setButtonUI(false);
    }
}
