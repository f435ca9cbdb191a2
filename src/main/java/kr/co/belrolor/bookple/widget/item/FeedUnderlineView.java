/*
 * Shows one underlined passage with an optional page label and a close button, all built from an
 * inflated layout in the constructor. setTextAndPage writes the text and, for a positive page, a
 * formatted label; getPage later reads the number back by parsing that label, so the formatter
 * resource and the separators the parser looks for must stay in step. The underOcr value is only
 * held for callers, and the close button's action comes from setOnCloseListener.
 */
package kr.co.belrolor.bookple.widget.item;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.logging.Logger;
import kr.co.belrolor.bookple.R;

public class FeedUnderlineView extends LinearLayout {

    private TextView underlineText;
    private TextView pageText;
    private RelativeLayout closeButton;
    /**
     * Kept from the constructor so setTextAndPage can load the page format string.
     */
    private Context context;

    /**
     * Read once, in initViews during construction, to pick between the reward layout and the
     * default padded layout; changing it later does not restyle the view.
     */
    private boolean rewardStyle;
    /**
     * Held only for callers through getUnderOcr and setUnderOcr; nothing in this view reads it.
     */
    private int underOcr;

    public FeedUnderlineView(Context context) {
        super(context);

        initViews(context);
    }


    /**
     * Inflates without attaching, adds the root by hand, then caches the text, page label and
     * close button that the other methods use.
     */
    private void initViews(Context context) {
        this.context = context;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.fragment_feed_detail_2_underline, this, false);
        addView(view);

        LinearLayout underlineBox = (LinearLayout)view.findViewById(R.id.ll_feed_detail_underline_box);
        underlineText = (TextView)view.findViewById(R.id.feedDetailItemUnderline_Textview_post);
        pageText = (TextView)view.findViewById(R.id.tv_underline_page);
        ImageView bottomImage = (ImageView)view.findViewById(R.id.feedDetailItemUnderline_ImageView_post);
        closeButton = (RelativeLayout)view.findViewById(R.id.feedDetailItemUnderline_RelativeLayout_close);

        underlineText.setVisibility(View.VISIBLE);

        // Reward style hides the close button, removes the container padding and gives the text
        // the same top and bottom padding; otherwise the close button shows and the container gets
        // side padding plus bottom padding.
        if (rewardStyle) {
            closeButton.setVisibility(View.GONE);
            view.findViewById(R.id.feedDetailItemUnderline_Container).setPadding(0, 0, 0, 0);
            underlineText.setPadding(0, getResources().getDimensionPixelOffset(R.dimen.reward_underline_margin_top), 0, getResources().getDimensionPixelOffset(R.dimen.reward_underline_margin_top));
            underlineText.setTextColor(context.getResources().getColor(R.color.font_color_2));

        } else {
            closeButton.setVisibility(View.VISIBLE);

            view.findViewById(R.id.feedDetailItemUnderline_Container).setPadding(getResources().getDimensionPixelOffset(R.dimen.default_margin_LeftRight_1), 0
                    , getResources().getDimensionPixelOffset(R.dimen.default_margin_LeftRight_1), getResources().getDimensionPixelOffset(R.dimen.default_margin_TopBottom_2));
        }
        Logger.traceWith(this, "underline padding = " + view.findViewById(R.id.feedDetailItemUnderline_Container).getPaddingLeft());
    }


    public void setTextAndPage(String underlineText, int page) {
        this.underlineText.setText(underlineText);

        // Zero or a negative page hides the label instead of showing a number.
        if (page > 0) {
            String pageNum = String.format(context.getString(R.string.formatter_underline_page), String.valueOf(page));
            this.pageText.setText(pageNum);
            this.pageText.setVisibility(View.VISIBLE);
        } else {
            this.pageText.setVisibility(View.GONE);
        }
    }

    /**
     * 페이지 표시 텍스트에서 " - " 와 " page" 사이의 페이지 번호를 꺼낸다.
     * 없거나 숫자가 아니면 -1
     */
    public int getPage() {
        // The text is read only while the label is visible. Hiding it in setTextAndPage or
        // setUnderLineText does not clear it, so a hidden label counts as no page.
        String pageNumberText = pageText.getText().toString();
        if (pageText.getVisibility() == View.VISIBLE && !TextUtils.isEmpty(pageNumberText)) {
            final String dash = " - ";
            final String page = " page";

            // Example: for a label ending in " - 12 page", beginIndex lands just past the last " -
            // ", lastIndex at " page", and the substring "12" parses to 12.
            int beginIndex = pageNumberText.lastIndexOf(dash) + dash.length();
            int lastIndex = pageNumberText.lastIndexOf(page);

            try {
                return Integer.parseInt(pageNumberText.substring(beginIndex, lastIndex));
            } catch (NumberFormatException e) {}
        }
        return -1;
    }


    public String getUnderLineText() {
        return underlineText.getText().toString();
    }

    public int getUnderOcr() {return this.underOcr;}

    public void setFont(Typeface font) {
        underlineText.setTypeface(font);
        // Drops the extra font ascent and descent padding so the new typeface gets no added space
        // above and below.
        underlineText.setIncludeFontPadding(false);
    }

    public void setOnCloseListener(OnClickListener listener)         {
        closeButton.setOnClickListener(listener);
    }


    /**
     * For text with no page: the label is hidden, so getPage returns -1 afterwards.
     */
    public void setUnderLineText(String text) {
        underlineText.setText(text);
        pageText.setVisibility(View.GONE);
    }

    public void setUnderOcr(int underOcr) {
        this.underOcr = underOcr;
    }
}
