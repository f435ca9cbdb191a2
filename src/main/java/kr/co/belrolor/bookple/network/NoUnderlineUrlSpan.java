/*
 * A URLSpan that keeps the default link drawing, color included, but turns the underline off after
 * the superclass sets it.
 */
package kr.co.belrolor.bookple.network;

import android.text.TextPaint;
import android.text.style.URLSpan;

public class NoUnderlineUrlSpan extends URLSpan {

    public NoUnderlineUrlSpan(String url) {
        super(url);
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        super.updateDrawState(ds);
        ds.setUnderlineText(false);
    }
}
