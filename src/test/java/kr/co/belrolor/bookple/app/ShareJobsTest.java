/*
 * Posts feeds through driver.call and launches MainActivity to tap the share buttons in the news
 * feed list. Sharing a public post must start a chooser that wraps a text/plain send whose text
 * ends with the feed's URL, and that URL, relaunched as a VIEW intent, must open
 * FeedDetailFragment. Sharing a private post must start nothing and show a toast instead. post
 * returns the FeedId as a string for ServiceUrls, and shareButtonOf polls the list's laid-out rows
 * for the post's text.
 */
package kr.co.belrolor.bookple.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ListView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import kr.co.belrolor.bookple.AppDriver;
import kr.co.belrolor.bookple.BPDataType.BPAuth.BPLogin;
import kr.co.belrolor.bookple.R;
import kr.co.belrolor.bookple.activity.MainActivity;
import kr.co.belrolor.bookple.feed.FeedDetailFragment;
import kr.co.belrolor.bookple.network.ServiceUrls;

/** Sharing a feed: a news feed row's share button hands the system a text carrying the feed's link (the link opens the post). */
@RunWith(RobolectricTestRunner.class)
public class ShareJobsTest {
    /**
     * A new driver for each test, stopped in stop().
     */
    private final AppDriver driver = new AppDriver();

    public ShareJobsTest() throws Exception {
    }

    @After
    public void stop() {
        driver.stop();
    }

    @Test
    public void sharedFeedCarriesItsLink() throws Exception {
        BPLogin me = driver.storedUser();
        // Secret level 1 is the level expected to be shareable; level 0 is used for the private
        // case below.
        String feed = post(me, "함께 읽고 싶은 책", 1);
        MainActivity main = (MainActivity) driver.launch(null);

        AppDriver.tap(shareButtonOf(main, "함께 읽고 싶은 책"));
        // Takes the intent the share started and removes it from the queue; the chooser carries
        // the actual send intent in EXTRA_INTENT.
        Intent chooser = shadowOf(driver.app).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("text/plain", send.getType());
        String text = send.getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(text, text.contains("함께 읽고 싶은 책") && text.endsWith(ServiceUrls.getFeedUrl(feed)));

        // the link, opened from the text it was shared in, brings the post up in the app
        Activity opened = driver.launch(new Intent(Intent.ACTION_VIEW, Uri.parse(text.substring(text.lastIndexOf("http")))));
        assertTrue(opened instanceof MainActivity);
        assertTrue(AppDriver.waitFor(() -> ((MainActivity) opened).getSupportFragmentManager()
                .findFragmentById(R.id.main_body_frag_contentframe) instanceof FeedDetailFragment, 8000));
    }

    @Test
    public void privateFeedIsNotShared() throws Exception {
        BPLogin me = driver.storedUser();
        post(me, "나만 보는 메모", 0);
        MainActivity main = (MainActivity) driver.launch(null);

        AppDriver.tap(shareButtonOf(main, "나만 보는 메모"));
        // Null means the tap started no activity.
        assertNull(shadowOf(driver.app).getNextStartedActivity());
        assertTrue(AppDriver.shows(ShadowToast.getLatestToast().getView(), main.getString(R.string.feed_notShare)));
    }

    private String post(BPLogin me, String text, int secretLevel) throws Exception {
        // Returns the FeedId as a string, the form getFeedUrl takes.
        return driver.call("method=SavePaper&token=" + me.mToken + "&SecretLevel=" + secretLevel + "&PaperContent=" + text)
                .getAsJsonObject("Feed").get("FeedId").getAsString();
    }

    /** The share button of the news feed row that shows the text. */
    private View shareButtonOf(MainActivity main, String text) {
        ListView list = main.findViewById(R.id.newsFeed_listview_newsFeed);
        // A one-element array, so the lambda can set the row it finds.
        View[] row = {null};
        assertTrue(AppDriver.waitFor(() -> {
            // Looks only at children that are currently laid out; if several rows show the text,
            // the last one wins.
            for (int i = 0; i < list.getChildCount(); i++) {
                if (AppDriver.shows(list.getChildAt(i), text)) {
                    row[0] = list.getChildAt(i);
                }
            }
            return row[0] != null;
        }, 8000));
        // Called only after the wait asserted that a row was found, so row[0] is set here.
        return row[0].findViewById(R.id.templeteFeedButtons_Text_share);
    }
}
