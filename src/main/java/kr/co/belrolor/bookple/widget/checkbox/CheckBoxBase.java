/*
 * Shared base for the checkable widgets. A subclass inflates its layout and assigns whichever of
 * icon, backgroundImage, text, bottomLine and centerLine it has. It then stores its drawables and
 * colors with setStyleResources, renders a start state and attaches setCheckBoxUI to its content
 * view. The checked flag is the only state; setButtonUI paints it onto the non-null views and then
 * calls the listeners. Touch events flip the flag on release, can preview the opposite look on
 * press, and act differently in radio and button modes. Style resources must be stored before the
 * first render, because rendering reads them.
 */
package kr.co.belrolor.bookple.widget.checkbox;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class CheckBoxBase extends RelativeLayout {
    /**
     * Drawable used for both backgroundImage and icon when checked; uncheckedImageRes plays the
     * same role for the unchecked look.
     */
    private int checkedImageRes;
    public View centerLine;
    private CheckedChangeListener checkListener;
    protected View bottomLine;
    protected Context context;
    // 0: plain checkbox, 1: radio button, 2: cancellable radio button
    private int radioMode = 0;
    private boolean checked;
    protected ImageView icon;
    public RelativeLayout root;
    private CheckedChangeListener2 radioListener;
    /**
     * Value handed to the radio listener when this widget becomes checked; it stays -1 until a
     * radio mode is set.
     */
    private int radioValue = -1;
    public TextView text;
    protected TextView subText;
    private int uncheckedImageRes;
    protected ImageView backgroundImage;
    /**
     * A color of 0 means the text color is left alone in that state.
     */
    private int uncheckedTextColor;
    /**
     * The checked and unchecked labels replace the text only when both are non-null and the
     * matching color is non-zero.
     */
    private String checkedText = null;
    private int checkedTextColor;
    boolean overEffect = false;
    private String uncheckedText = null;
    /**
     * In button mode a release re-renders the current state instead of toggling, so touch never
     * changes the flag.
     */
    private boolean buttonMode = false;

    public CheckBoxBase(Context context) {
        super(context);
        this.context = context;
        this.checked = false;
    }

    public CheckBoxBase(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        this.context = context;
        this.checked = false;
    }

    /**
     * Press feedback that paints the look of the opposite state without changing checked, so
     * resetState or toggle must follow to restore or commit it.
     */
    private void showOverState() {
        if (!this.checked) {
            if (backgroundImage != null) {
                this.backgroundImage.setBackgroundResource(checkedImageRes);
            }
            if (icon != null) {
                this.icon.setImageResource(checkedImageRes);
            }
            if (text != null && checkedTextColor != 0) {
                this.text.setTextColor(context.getResources().getColor(checkedTextColor));
            }
        } else {
            if (backgroundImage != null) {
                this.backgroundImage.setBackgroundResource(uncheckedImageRes);
            }
            if (icon != null) {
                this.icon.setImageResource(uncheckedImageRes);
            }
            if (text != null && uncheckedTextColor != 0) {
                this.text.setTextColor(context.getResources().getColor(uncheckedTextColor));
            }
        }
    }

    /**
     * Repaints the real state after a press preview; it passes true, so listeners fire even though
     * nothing changed.
     */
    private void resetState() {
        setButtonUI(true);
    }

    /**
     * do_listen gates only the radio callback and the hiding of bottomLine; checkListener is
     * called on every render, so setCheckedNoListen still reaches it.
     */
    private void setButtonUI(boolean do_listen) {
        if (checked) {
            if (backgroundImage != null) {
                this.backgroundImage.setBackgroundResource(this.checkedImageRes);
            }
            if (icon != null) {
                this.icon.setImageResource(this.checkedImageRes);
            }
            if (text != null && checkedTextColor != 0) {
                this.text.setTextColor(context.getResources().getColor(checkedTextColor));
                if (uncheckedText != null && checkedText != null) {
                    text.setText(checkedText);
                }
            }
            if (bottomLine != null) {
                bottomLine.setVisibility(View.VISIBLE);
            }
            if (radioListener != null && do_listen) {
                radioListener.onChecked(radioValue);
            }
        } else {
            if (backgroundImage != null) {
                this.backgroundImage.setBackgroundResource(uncheckedImageRes);
            }
            if (icon != null) {
                this.icon.setImageResource(this.uncheckedImageRes);
            }
            if (text != null && uncheckedTextColor != 0) {
                this.text.setTextColor(context.getResources().getColor(uncheckedTextColor));
                if (uncheckedText != null && checkedText != null) {
                    text.setText(uncheckedText);
                }
            }
            if (bottomLine != null && do_listen) {
                bottomLine.setVisibility(View.GONE);
            }
        }

        if (checkListener != null) {
            checkListener.onCheckedChanged(checked);
        }
    }

    public boolean isChecked() {
        return this.checked;
    }

    public String getCheckText() {
        return text == null ? null : text.getText().toString();
    }

    protected void setCheckTexts(String uncheckText, String checkedText) {
        this.uncheckedText = uncheckText;
        this.checkedText = checkedText;
    }

    public void setStyleResources(int uncheckedImageRes, int checkedImageRes, int uncheckedTextColor, int checkedTextColor) {
        this.uncheckedImageRes = uncheckedImageRes;
        this.checkedImageRes = checkedImageRes;
        this.uncheckedTextColor = uncheckedTextColor;
        this.checkedTextColor = checkedTextColor;
    }

    public void toggle() {
        this.toggleChecked(true);
    }

    /**
     * Both branches flip the flag and re-render, so two calls return to the starting state after
     * two renders.
     */
    public void toggleChecked(boolean doListen) {
        if (this.checked) {
            this.checked = false;
            this.setButtonUI(doListen);
        } else {
            this.checked = true;
            this.setButtonUI(doListen);
        }
    }

    public void setButtonMode(boolean btnMode) {
        this.buttonMode = btnMode;
    }

    public void setCenterLine(boolean do_view) {
        if (centerLine != null) {
            centerLine.setVisibility(do_view ? VISIBLE : GONE);
        }
    }

    public void setCheckBoxListener(CheckedChangeListener checkBoxListener) {
        this.checkListener = checkBoxListener;
    }

    protected void setCheckBoxUI(View viewContent) {
        viewContent.setOnTouchListener(new OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                // a checked radio button can't be unchecked by touch
                if (radioMode == 1 && checked) {
                    return true;
                }
                // A release toggles, or in button mode just repaints the current state to undo the
                // press preview.
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (!buttonMode) {
                        toggle();
                    } else {
                        resetState();
                    }
                } else if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    // Plain radio mode gets a press preview only when overEffect is set.
                    if (radioMode == 2 || overEffect) {
                        showOverState();
                    }
                } else if (event.getAction() == MotionEvent.ACTION_CANCEL) {
                    // A cancelled gesture repaints the real state, undoing any press preview.
                    resetState();
                }
                // Returning false lets the view's own handling, such as a click listener, still
                // run after this touch logic.
                return false;
            }
        });
    }

    /**
     * Stores the opposite value and toggles back, so the requested state is rendered and listeners
     * are notified even when it is unchanged; e.g. setChecked(true) stores false, toggle makes it
     * true, then setButtonUI(true) runs.
     */
    public void setChecked(boolean isCheck) {
        this.checked = !isCheck;
        this.toggle();
    }

    /**
     * Same inversion as setChecked, but renders with do_listen false.
     */
    public void setCheckedNoListen(boolean isCheck) {
        this.checked = !isCheck;
        this.toggleChecked(false);
    }

    public void setOverEffect(boolean overEffect) {
        this.overEffect = overEffect;
    }

    public void setRadioButtonListener(CheckedChangeListener2 radioButtonListener) {
        this.radioListener = radioButtonListener;
    }

    /**
     * In mode 1 touches are consumed once checked, so only code can uncheck it.
     */
    public void setRadioMode(int radioValue) {
        this.radioMode = 1;
        this.radioValue = radioValue;
    }

    /**
     * In mode 2 touch can uncheck it, and a press previews the opposite look.
     */
    public void setRadioMode_cancellable(int radioValue) {
        this.radioMode = 2;
        this.radioValue = radioValue;
    }
}
