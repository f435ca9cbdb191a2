/*
 * Header bar for write screens: a title with one left button and one right button, chosen by
 * styled integer attributes. The constructor stores leftButtonType and rightButtonType and shows
 * the matching buttons. The listener setters later check the same fields to decide which button
 * receives a listener. setSelectButtonToggle swaps the select pair and rewrites rightButtonType,
 * while titleChanged records whether the title was set through setTitleTextChange.
 */
package kr.co.belrolor.bookple.widget.layout;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.logging.Logger;

import kr.co.belrolor.bookple.R;

public class WriteHeaderButtonGroup extends LinearLayout {

    /**
     * Becomes true only through setTitleTextChange; the XML title and setTitleTextResource leave
     * it false.
     */
    boolean titleChanged;
    private TextView titleText;
    public ImageButton backButton;
    public Button cancelButton;
    public Button registerButton, doneButton;
    public Button selectButton, selectCancelButton;
    /**
     * Left types: 1 is back, 2 is cancel. Right types: 1 is register, 2 is done, 3 is select, 4 is
     * select-cancel. A missing attribute gives -1, so the constructor changes no left button and
     * leaves every right button hidden.
     */
    private int leftButtonType, rightButtonType;

    public WriteHeaderButtonGroup(Context context, AttributeSet attrs) {
        super(context, attrs);

        titleChanged = false;
        // Views must exist before the attribute-driven visibility changes below.
        initView(context);
        TypedArray arr = context.obtainStyledAttributes(attrs,
                R.styleable.WriteButtonGroup);


        leftButtonType = arr.getInteger(1, -1);
        rightButtonType = arr.getInteger(2, -1);

        if (leftButtonType == 1) {
            backButton.setVisibility(VISIBLE);
        } else if (leftButtonType == 2) {
            cancelButton.setVisibility(VISIBLE);
        }

        // All four right-side buttons are hidden first, so only the one matching rightButtonType
        // is visible afterwards.
        hideSelectButtons();

        if (rightButtonType == 1) {
            registerButton.setVisibility(VISIBLE);
        } else if (rightButtonType == 2) {
            doneButton.setVisibility(VISIBLE);
        } else if (rightButtonType == 3) {
            selectButton.setVisibility(VISIBLE);
        } else if (rightButtonType == 4) {
            selectCancelButton.setVisibility(VISIBLE);
        }

        String title = arr.getString(0);
        if (title != null) {
            titleText.setText(title.toString());
        }
        arr.recycle();
    }

    private void hideSelectButtons() {
        registerButton.setVisibility(GONE);
        doneButton.setVisibility(GONE);
        selectButton.setVisibility(GONE);
        selectCancelButton.setVisibility(GONE);
    }

    public void initView(Context context) {
        String infService = Context.LAYOUT_INFLATER_SERVICE;
        LayoutInflater li = (LayoutInflater) context.getSystemService(infService);
        View v = li.inflate(R.layout.templete_write_header_buttons, this, false);
        addView(v);

        backButton = (ImageButton) v.findViewById(R.id.templeteWriteHeaderButtons_ImageButton_back);
        cancelButton = (Button) v.findViewById(R.id.templeteWriteHeaderButtons_Button_cancel);
        titleText = (TextView) v.findViewById(R.id.templeteWriteHeaderButtons_TextView_title);
        registerButton = (Button) v.findViewById(R.id.templeteWriteHeaderButtons_Button_register);
        doneButton = (Button) v.findViewById(R.id.templeteWriteHeaderButtons_Button_done);
        selectButton = (Button) v.findViewById(R.id.templeteWriteHeaderButtons_Button_select);
        selectCancelButton = (Button) v.findViewById(R.id.templeteWriteHeaderButtons_Button_selectCancel);
    }

    public boolean getIsTitleChange() {
        return titleChanged;
    }

    /**
     * Falls back to an empty string if the title view was not found in the template.
     */
    public String getTitleText() {
        return titleText != null ? titleText.getText().toString() : "";
    }

    public void setLeftButtonOnClickListener(OnClickListener listener) {
        if (leftButtonType == 1) {
            backButton.setOnClickListener(listener);
        } else if (leftButtonType == 2) {
            cancelButton.setOnClickListener(listener);
        }
    }

    /**
     * Serves only types 1 and 2. Select buttons get their listener from
     * setSelectButtonClickListener, so this call does nothing in select mode.
     */
    public void setRightButtonOnClickListener(OnClickListener listener) {
        if (rightButtonType == 1) {
            registerButton.setOnClickListener(listener);
        } else if (rightButtonType == 2) {
            doneButton.setOnClickListener(listener);
        }
    }

    /**
     * Both buttons of the select pair share the same listener.
     */
    public void setSelectButtonClickListener(OnClickListener listener) {
        selectButton.setOnClickListener(listener);
        selectCancelButton.setOnClickListener(listener);
    }

    /**
     * true shows select-cancel and sets rightButtonType to 4; false shows select and sets it to 3.
     * Either way, setRightButtonOnClickListener afterwards assigns nothing.
     */
    public void setSelectButtonToggle(boolean isClicked) {
        Logger.traceWith(this, "isClicked = " + isClicked);

        if (isClicked) {
            selectButton.setVisibility(GONE);
            selectCancelButton.setVisibility(VISIBLE);
            rightButtonType = 4;
        } else {
            selectCancelButton.setVisibility(GONE);
            selectButton.setVisibility(VISIBLE);
            rightButtonType = 3;
        }
    }

    public void setTitleTextChange(String text) {
        if (titleText != null) {
            titleChanged = true;
            titleText.setText(text);
        }
    }

    /**
     * Unlike setTitleTextChange, this leaves titleChanged untouched.
     */
    public void setTitleTextResource(int resid) {
        if (titleText != null) {
            titleText.setText(resid);
        }
    }
}
