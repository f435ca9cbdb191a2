/*
 * Base for touch-driven check box and radio-style tab views. Subclasses inflate a layout, assign
 * the image, text and line fields, call setUI with icon and color resources, then pass their root
 * view to setCheckBoxUI to install touch handling. On release, toggle flips mChecked and
 * setButtonUI redraws icons, text color, optional on/off text and the bottom line before notifying
 * the listeners. Press-down can preview the opposite look through over without changing state, and
 * the radio mode decides whether a checked item can be unchecked by touch.
 */
package kr.co.belrolor.bookple.widget.checkbox;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class BPCheckBox extends RelativeLayout {
    protected Context mContext;

    public RelativeLayout mRoot;
    protected ImageView imageView, imageViewSrc;
    protected TextView textView2;
    public TextView textView1;
    public View viewCenterLine;
    protected View viewBottomLine;

    /**
     * A color of 0 means the text color is left alone; icon resources are applied as given.
     */
    private int clickedTextColor, normalTextColor, clickedIconResource, normalIconResource;
    private boolean mChecked;

    private RadioButtonListener mRadioButtonListener;
    private CheckBoxListener mCheckBoxListener;

    private final int RADIO_MODE_X = 0;
    private final int RADIO_MODE_ORIGINAL = 1;
    private final int RADIO_MODE_CANCELLABLE = 2;
    /**
     * X acts as a plain check box. ORIGINAL ignores touches once checked, so only code can uncheck
     * it. CANCELLABLE lets a checked item be toggled off and always shows the press preview.
     */
    private int radioMode = RADIO_MODE_X;

    /**
     * Index reported to the RadioButtonListener when this item becomes checked; it stays -1 unless
     * a radio mode setter is called.
     */
    private int mIndex = -1;

    private String normalText = null;
    private String clickedText = null;

    boolean mOverEffect = false;
    private boolean mButtonMode = false;

    public BPCheckBox(Context context) {
        super(context);
        mContext = context;
        mChecked = false;
    }

    public BPCheckBox(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        mChecked = false;
    }

    public void setRadioButtonListener(RadioButtonListener radioButtonListener) {
        mRadioButtonListener = radioButtonListener;
    }

    public void setCheckBoxListener(CheckBoxListener checkBoxListener) {
        mCheckBoxListener = checkBoxListener;
    }

    public void setOverEffect(boolean val) {
        mOverEffect = val;
    }

    public void setRadioMode(int index) {
        radioMode = RADIO_MODE_ORIGINAL;
        mIndex = index;
    }

    public void setRadioMode_cancellable(int index) {
        radioMode = RADIO_MODE_CANCELLABLE;
        mIndex = index;
    }

    public void setCenterLine(boolean visible) {
        if (viewCenterLine != null) {
            viewCenterLine.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    public void setButtonMode(boolean buttonMode) {
        mButtonMode = buttonMode;
    }

    public void setUI(int normalIconResource, int clickedIconResource, int normalTextColor, int clickedTextColor) {
        this.normalIconResource = normalIconResource;
        this.clickedIconResource = clickedIconResource;
        this.normalTextColor = normalTextColor;
        this.clickedTextColor = clickedTextColor;
    }

    protected void setOnOffText(String offText, String onText) {
        normalText = offText;
        clickedText = onText;
    }

    protected void setCheckBoxUI(View view) {
        view.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning true consumes the event, so a checked ORIGINAL item neither toggles
                // nor reaches a click listener on the view; returning false elsewhere lets normal
                // click handling run.
                if (radioMode == RADIO_MODE_ORIGINAL && mChecked) {
                    return true;
                } else {
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        if (!mButtonMode) {
                            toggle();
                        } else {
                            // Button mode never changes mChecked; release only redraws the current
                            // state, undoing any press preview.
                            setButtonUI();
                        }
                    } else if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        if (radioMode == RADIO_MODE_CANCELLABLE || mOverEffect) {
                            over();
                        }
                    } else if (event.getAction() == MotionEvent.ACTION_CANCEL) {
                        // A cancelled gesture redraws the current state to undo the preview; since
                        // isListener is true here, a checked item reports its index to the radio
                        // listener again.
                        setButtonUI();
                    }
                    return false;
                }
            }
        });
    }

    public boolean isChecked() {
        return mChecked;
    }

    public void setChecked(boolean check) {
        // Inverting first and letting toggle flip it back forces a full redraw and listener calls
        // even when the state is unchanged. For example, setChecked(true) stores false, toggle
        // makes it true, and checkedId(mIndex) fires.
        mChecked = !check;
        toggle();
    }

    public void setCheckedNoListen(boolean check) {
        mChecked = !check;
        // With isListener false the radio callback is skipped and an unchecked bottom line keeps
        // its visibility, but the check box listener still receives the state.
        toggle(false);
    }

    public void toggle() {
        toggle(true);
    }

    public void toggle(boolean isListener) {
        if (mChecked) {
            mChecked = false;
            setButtonUI(isListener);
        } else {
            mChecked = true;
            setButtonUI(isListener);
        }
    }

    private void setButtonUI() {
        setButtonUI(true);
    }

    /**
     * Icons go to whichever of the two image views exist. The text swap needs both on/off strings
     * and also a nonzero color for that state.
     */
    private void setButtonUI(boolean isListener) {
        if (mChecked) {
            if (imageView != null) {
                imageView.setBackgroundResource(clickedIconResource);
            }

            if (imageViewSrc != null) {
                imageViewSrc.setImageResource(clickedIconResource);
            }

            if (textView1 != null) {
                if (clickedTextColor != 0) {
                    textView1.setTextColor(mContext.getResources().getColor(clickedTextColor));
                    if (normalText != null && clickedText != null) {
                        textView1.setText(clickedText);
                    }
                }
            }

            if (viewBottomLine != null) {
                viewBottomLine.setVisibility(View.VISIBLE);
            }

            if (mRadioButtonListener != null && isListener) {
                mRadioButtonListener.checkedId(mIndex);
            }
        } else {
            if (imageView != null) {
                imageView.setBackgroundResource(normalIconResource);
            }
            if (imageViewSrc != null) {
                imageViewSrc.setImageResource(normalIconResource);
            }
            if (textView1 != null) {
                if (normalTextColor != 0) {
                    textView1.setTextColor(mContext.getResources().getColor(normalTextColor));
                    if (normalText != null && clickedText != null) {
                        textView1.setText(normalText);
                    }
                }
            }
            if (viewBottomLine != null && isListener) {
                viewBottomLine.setVisibility(View.GONE);
            }
        }
        // Runs on every redraw, checked or not, whatever isListener is.
        if (mCheckBoxListener != null) {
            mCheckBoxListener.checked(mChecked);
        }
    }

    /**
     * Shows the opposite state's icons and color while the finger is down; mChecked, the text, the
     * bottom line and the listeners are left untouched.
     */
    private void over() {
        if (!mChecked) {
            if (imageView != null) {
                imageView.setBackgroundResource(clickedIconResource);
            }
            if (imageViewSrc != null) {
                imageViewSrc.setImageResource(clickedIconResource);
            }
            if (textView1 != null) {
                if (clickedTextColor != 0) {
                    textView1.setTextColor(mContext.getResources().getColor(clickedTextColor));
                }
            }
        } else {
            if (imageView != null) {
                imageView.setBackgroundResource(normalIconResource);
            }
            if (imageViewSrc != null) {
                imageViewSrc.setImageResource(normalIconResource);
            }
            if (textView1 != null) {
                if (normalTextColor != 0) {
                    textView1.setTextColor(mContext.getResources().getColor(normalTextColor));
                }
            }
        }
    }

    public String getCheckText() {
        // Null when the subclass assigned no text view.
        return (textView1 != null) ? textView1.getText().toString() : null;
    }
}
