package kr.co.belrolor.bookple.activity.note;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.EditText;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import kr.co.belrolor.bookple.AppDriver;
import kr.co.belrolor.bookple.BPDataType.BPFeed.model.Feed;
import kr.co.belrolor.bookple.BPMessageManager.BPFeedManager;
import kr.co.belrolor.bookple.R;
import kr.co.belrolor.bookple.BPDataType.BPProduct.response.ItemFeedListResponse;

/** Job 37: the note form, opened by the app link bookple://note, saves a note the news feed then lists. */
@RunWith(RobolectricTestRunner.class)
public class NoteFormJobTest {
    private final AppDriver driver = new AppDriver();

    public NoteFormJobTest() throws Exception {
    }

    @After
    public void stop() {
        driver.stop();
    }

    @Test
    public void writtenNoteShowsInTheNewsFeed() {
        driver.storedUser();
        Activity form = driver.launch(new Intent(Intent.ACTION_VIEW, Uri.parse("bookple://note")));
        assertTrue(form instanceof NoteFormActivity);

        ((EditText) form.findViewById(R.id.activityNoteForm_EditText_content)).setText("한 줄씩 천천히 읽은 책");
        form.findViewById(R.id.activityNoteForm_Button_done).performClick();
        assertTrue(AppDriver.waitFor(form::isFinishing, 8000));

        Message[] got = {null};
        new BPFeedManager(driver.app).getNewsFeedList(true, new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                got[0] = Message.obtain(msg);
            }
        });
        assertTrue(AppDriver.waitFor(() -> got[0] != null, 5000));
        Feed feed = ((ItemFeedListResponse) got[0].obj).getFeedList().get(0);
        assertEquals("한 줄씩 천천히 읽은 책", feed.getMainMsg());
    }
}
