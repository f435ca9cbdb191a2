/*
 * Sends a message as a plain-text share intent through the system app chooser.
 */
package kr.co.belrolor.bookple.share;

import android.content.Context;
import android.content.Intent;

import java.util.Arrays;

import app.logging.Logger;

import kr.co.belrolor.bookple.R;

public class ShareHelper {

    static {
        Arrays.asList(new String[]{"publish_actions", "publish_stream"});
    }

    /** 텍스트 공유 */
    public static void shareText(Context context, String strMessage) {
        Logger.debug("", "createOtherSendView strMessage : " + strMessage);
        StringBuffer mesBuf = new StringBuffer();
        mesBuf.append(strMessage);

        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain"); //image 공유를 위해 이미지는 image/*

        intent.putExtra(Intent.EXTRA_TEXT, mesBuf.toString());
        // The chooser makes the user pick a target each time and is titled with the default_select
        // string; the context must be able to start activities.
        context.startActivity(Intent.createChooser(intent, context.getResources().getString(R.string.default_select)));
    }
}
