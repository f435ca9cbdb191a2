/*
 * Checks the side menu's settings screen under Robolectric with native graphics. Each result is
 * compared with what the server returns through driver.call and with the app's stored session. The
 * tests cover a photo set through the album choice and the editor's result, a privacy switch that
 * survives a photo change, nickname edits with an empty and a taken name, cache clearing, the
 * terms and open-source pages, the Twitter link and the notification switches. The helpers
 * settings, blog, noti and toasted are shared by the tests, and the AppDriver field is their only
 * shared state. stop runs after every test; it clears the Twitter account property and stops the
 * driver.
 */
package kr.co.belrolor.bookple.setting;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.kyleduo.switchbutton.SwitchButton;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.awt.image.BufferedImage;
import javax.imageio.ImageIO;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import kr.co.belrolor.bookple.AppDriver;
import kr.co.belrolor.bookple.BPDataType.BPAuth.BPLogin;
import kr.co.belrolor.bookple.BPMessageManager.BPUserManager;
import kr.co.belrolor.bookple.R;
import kr.co.belrolor.bookple.WebPage;
import kr.co.belrolor.bookple.activity.MainActivity;
import kr.co.belrolor.bookple.config.SessionManager;
import kr.co.belrolor.bookple.widget.checkbox.CheckBoxOnListView;
import kr.co.belrolor.bookple.widget.maskButton.CircleImageView3;

import app.login.TwitterLoginManager;

/** The settings screen from the side menu: photo, nickname, cache, terms and notice pages, Twitter link, notification switches. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ProfileSettingJobsTest {
    /**
     * JUnit makes a new instance for each test method, so each test gets its own driver.
     */
    private final AppDriver driver = new AppDriver();

    public ProfileSettingJobsTest() throws Exception {
    }

    @After
    public void stop() {
        // Only the Twitter test sets this property; clearing it here keeps it from reaching the
        // tests that run after it.
        System.clearProperty("bookple.twitter.account");
        driver.stop();
    }

    /** Opens the settings from the side menu and waits for the server's settings. */
    private MainActivity settings() {
        // Callers look up views only after this returns, and the change label showing is the sign
        // that loading has finished.
        MainActivity main = driver.fromSideMenu(R.id.sidemenu_ImageButton_setting);
        assertTrue(AppDriver.waitFor(() -> main.findViewById(R.id.setting_TextView_change) != null
                && main.findViewById(R.id.setting_TextView_change).getVisibility() == View.VISIBLE, 8000));
        return main;
    }

    /**
     * Both FaceImage and NickName are read from this "Blog" object of the GetBlog reply.
     */
    private JsonObject blog(BPLogin me) throws Exception {
        return driver.call("method=GetBlog&token=" + me.mToken).getAsJsonObject("Blog");
    }

    /**
     * Only the latest toast is looked at, so an earlier toast with the same text does not count.
     * With no toast shown at all, the result is false.
     */
    private static boolean toasted(String text) {
        return ShadowToast.getLatestToast() != null && AppDriver.shows(ShadowToast.getLatestToast().getView(), text);
    }

    @Test
    public void photoFromTheEditorIsUploadedStoredAndShown() throws Exception {
        BPLogin me = driver.storedUser();
        MainActivity main = settings();
        // A 40 by 40 PNG filled with 0x2E8B57 goes into the cache directory; the same colour is
        // looked for later in the shown photo.
        File picked = new File(driver.app.getCacheDir(), "face.png");
        BufferedImage image = new BufferedImage(40, 40, BufferedImage.TYPE_INT_RGB);
        java.awt.Graphics g = image.getGraphics();
        g.setColor(new java.awt.Color(0x2E8B57));
        g.fillRect(0, 0, 40, 40);
        ImageIO.write(image, "png", picked);

        shadowOf(driver.app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        AppDriver.tap(main.findViewById(R.id.setting_CircleImageView3));
        AppDriver.tapRow(ShadowAlertDialog.getLatestAlertDialog().getListView(), 0); // from the album
        // Picking from the album starts the edit activity for a result. The test checks its class
        // and then answers for it with RESULT_OK and IMAGE_PATH pointing at the PNG.
        Intent edit = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals("kr.co.belrolor.bookple.activity.EditPhotoActivity", edit.getComponent().getClassName());
        shadowOf(main).receiveResult(edit, Activity.RESULT_OK, new Intent().putExtra("IMAGE_PATH", picked.getPath()));

        // The upload is done once the server's FaceImage differs from the name stored with the
        // user. The checked exception from blog is rethrown as AssertionError because the lambda
        // cannot throw it.
        assertTrue(AppDriver.waitFor(() -> {
            try {
                return !blog(me).get("FaceImage").getAsString().equals(me.user.szFaceImage);
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        }, 8000));
        String face = blog(me).get("FaceImage").getAsString();
        // The stored face is fetched from Community/myface/ under the server's base URL, and its
        // bytes must equal the picked file's bytes exactly.
        try (InputStream in = new URL(driver.server.baseUrl() + "Community/myface/" + face).openStream()) {
            assertArrayEquals(Files.readAllBytes(picked.toPath()), in.readAllBytes());
        }
        assertTrue(AppDriver.waitFor(() -> face.equals(SessionManager.getTokenUser(main).szFaceImage), 3000));
        CircleImageView3 shown = main.findViewById(R.id.setting_CircleImageView3);
        // The wait passes once the drawable is a bitmap whose centre pixel, with the alpha byte
        // masked off, is the fill colour. For example, 0xFF2E8B57 & 0xFFFFFF gives 0x2E8B57. The
        // centre comes from the bitmap's own size, so scaling does not move it.
        assertTrue(AppDriver.waitFor(() -> {
            Drawable d = shown.imageView.getDrawable();
            if (!(d instanceof BitmapDrawable)) {
                return false;
            }
            Bitmap b = ((BitmapDrawable) d).getBitmap();
            return (b.getPixel(b.getWidth() / 2, b.getHeight() / 2) & 0xFFFFFF) == 0x2E8B57;
        }, 8000));
    }

    @Test
    public void privacySwitchFlippedBeforeAPhotoChangeStaysFlipped() throws Exception {
        BPLogin me = driver.storedUser();
        MainActivity main = settings();
        BPUserManager users = new BPUserManager(driver.app);
        SwitchButton stats = main.findViewById(R.id.switch_secretLevel_readStats);
        // The wanted state is the opposite of the current one, so the test works from either
        // starting position. The saved setting must then read level 1 exactly when the wanted
        // state is on.
        boolean wanted = !stats.isChecked();
        AppDriver.tap(stats);
        assertTrue(AppDriver.waitFor(() -> (users.getUserSettings().getStatSecretLevel() == 1) == wanted, 5000));

        File picked = new File(driver.app.getCacheDir(), "face.png");
        // The image content does not matter here; only the photo change and the reload it causes
        // are needed.
        ImageIO.write(new BufferedImage(40, 40, BufferedImage.TYPE_INT_RGB), "png", picked);
        shadowOf(driver.app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        AppDriver.tap(main.findViewById(R.id.setting_CircleImageView3));
        AppDriver.tapRow(ShadowAlertDialog.getLatestAlertDialog().getListView(), 0); // from the album
        Intent edit = shadowOf(main).getNextStartedActivityForResult().intent;
        shadowOf(main).receiveResult(edit, Activity.RESULT_OK, new Intent().putExtra("IMAGE_PATH", picked.getPath()));
        assertTrue(AppDriver.waitFor(() -> !users.getUserSettings().getBlog().getFaceImage().equals(me.user.szFaceImage), 8000));
        AppDriver.settle(1000); // the screen is shown again with the new photo
        // After the reload, both the stored setting and the switch on screen must still hold the
        // wanted state.
        assertEquals(wanted, users.getUserSettings().getStatSecretLevel() == 1);
        assertEquals(wanted, stats.isChecked());
    }

    @Test
    public void nicknameChangeReachesTheServerAndAnEmptyOrTakenOneIsRefused() throws Exception {
        // The screen shows me's nickname, so the user stored last is the one signed in; other's
        // nickname serves as the taken name.
        BPLogin other = driver.storedUser(), me = driver.storedUser();
        MainActivity main = settings();
        TextView name = main.findViewById(R.id.setting_TextView_id);
        TextView edit = main.findViewById(R.id.setting_EditText_id);
        assertEquals(me.user.szNickName, name.getText().toString());
        // The first tap on change switches to editing, with the current nickname already in the
        // field.
        AppDriver.tap(main.findViewById(R.id.setting_TextView_change));
        assertEquals(View.VISIBLE, edit.getVisibility());
        assertEquals(me.user.szNickName, edit.getText().toString());

        // An empty name is refused before anything changes: the retry toast shows, the field stays
        // open and the server keeps the old name.
        edit.setText("");
        AppDriver.tap(main.findViewById(R.id.setting_TextView_change));
        assertTrue(AppDriver.waitFor(() -> toasted(main.getString(R.string.setting_set_nickname_retry)), 3000));
        assertEquals(View.VISIBLE, edit.getVisibility());
        assertEquals(me.user.szNickName, blog(me).get("NickName").getAsString());

        edit.setText(other.user.szNickName); // another member's: the server's reason shows
        AppDriver.tap(main.findViewById(R.id.setting_TextView_change));
        assertTrue(AppDriver.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && "이미 쓰이는 닉네임입니다.".equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString()), 5000));
        assertEquals(me.user.szNickName, blog(me).get("NickName").getAsString());
        // The refusal dialog is closed before the next attempt.
        ShadowAlertDialog.getLatestAlertDialog().dismiss();

        edit.setText("밤의독서가");
        AppDriver.tap(main.findViewById(R.id.setting_TextView_change));
        // A valid name closes the field and shows the new name in the label; the server and the
        // session user must hold it too.
        assertTrue(AppDriver.waitFor(() -> name.getVisibility() == View.VISIBLE && edit.getVisibility() == View.GONE
                && "밤의독서가".equals(name.getText().toString()), 5000));
        assertEquals("밤의독서가", blog(me).get("NickName").getAsString());
        assertEquals("밤의독서가", SessionManager.getTokenUser(main).szNickName);
    }

    @Test
    public void cacheClearAndTheTermsAndOpenSourcePages() throws Exception {
        driver.storedUser();
        MainActivity main = settings();
        // A small file placed in the cache shows whether confirming the clear really deletes
        // files.
        File cached = new File(driver.app.getCacheDir(), "old-page.tmp");
        Files.write(cached.toPath(), new byte[]{1, 2, 3});

        AppDriver.tap(main.findViewById(R.id.setting_cacheDelete));
        // Confirming with the positive button is followed by a second dialog, whose message must
        // be the result text.
        AppDriver.tap(ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE));
        assertTrue(AppDriver.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing()
                && main.getString(R.string.setting_item_text_viewSetting_cacheDelete_dlgResult)
                .equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString()), 5000));
        assertFalse(cached.exists());

        AppDriver.tap(main.findViewById(R.id.setting_terms));
        AppDriver.settle(300);
        WebView terms = main.findViewById(R.id.fragmentWebView_web);
        // The terms page is loaded from the local server with pType=1. WebPage.load fetches that
        // same address to check the page's title text.
        assertTrue(shadowOf(terms).getLastLoadedUrl().matches("http://127\\.0\\.0\\.1:\\d+/.*pType=1&.*"));
        assertTrue(WebPage.load(shadowOf(terms).getLastLoadedUrl(), null).contains("서비스 이용약관"));

        // Going back returns to the settings screen so the open-source row can be tapped.
        main.onBackPressed();
        AppDriver.settle(300);
        AppDriver.tap(main.findViewById(R.id.setting_ossNotice));
        AppDriver.settle(300);
        WebView notice = main.findViewById(R.id.fragmentWebView_web);
        // The licence notice comes from a bundled asset, and the asset must not be empty.
        assertEquals("file:///android_asset/open_source_licenses.html", shadowOf(notice).getLastLoadedUrl());
        try (InputStream page = driver.app.getAssets().open("open_source_licenses.html")) {
            assertTrue(page.readAllBytes().length > 0);
        }
    }

    @Test
    public void twitterLinkConnectsTheAccountAndUnlinks() {
        driver.storedUser();
        // The property is set before the settings screen opens.
        System.setProperty("bookple.twitter.account", "tw_reader");
        MainActivity main = settings();
        SwitchButton link = main.findViewById(R.id.switch_connect_twitter);
        TextView account = main.findViewById(R.id.setting_TextView_twitterAccount);
        assertFalse(link.isChecked());

        AppDriver.tap(link);
        assertTrue(AppDriver.waitFor(() -> link.isChecked() && account.getVisibility() == View.VISIBLE, 5000));
        // After a further pause the switch is checked again, so the test fails if it turns itself
        // back off.
        AppDriver.settle(500);
        assertTrue(link.isChecked());
        // The label reads the account name followed by the connectedTo string, and
        // TwitterLoginManager keeps the same screen name.
        assertEquals("tw_reader" + main.getString(R.string.connectedTo), account.getText().toString());
        assertEquals("tw_reader", TwitterLoginManager.getScreenName(main));

        // A second tap unlinks: the label is hidden and the kept screen name becomes empty.
        AppDriver.tap(link);
        AppDriver.settle(300);
        assertEquals(View.GONE, account.getVisibility());
        assertEquals("", TwitterLoginManager.getScreenName(main));
    }

    @Test
    public void eachNotificationSwitchReachesTheServer() throws Exception {
        BPLogin me = driver.storedUser();
        MainActivity main = settings();
        AppDriver.tap(main.findViewById(R.id.setting_notification));
        // boxes and keys are parallel arrays of eight, so box i controls server key keys[i];
        // onItemLike has no box here.
        int[] boxes = {R.id.settingNotification_1_PostReply, R.id.settingNotification_2_LikeReply, R.id.settingNotification_3_PostLike,
                R.id.settingNotification_5_Friend, R.id.settingNotification_6_BookshelfReview, R.id.settingNotification_7_Badge,
                R.id.settingNotification_8_Bookleader, R.id.settingNotification_9_onThisDay};
        String[] keys = {"onComment", "onRecom", "onRecomComment", "onFriend", "onReview", "onStamp", "onLeader", "onThisDay"};
        // The first box showing as checked marks the loaded settings before any tap.
        assertTrue(AppDriver.waitFor(() -> main.findViewById(boxes[0]) != null
                && ((CheckBoxOnListView) main.findViewById(boxes[0])).isChecked(), 8000));
        for (int i = 0; i < boxes.length; i++) {
            AppDriver.tap(main.findViewById(boxes[i]));
            String key = keys[i];
            int off = i + 1;
            // After tap i, keys[i] must be false and exactly i + 1 of the eight keys false. For
            // example, at i = 2 onComment, onRecom and onRecomComment are off, so n = 3. A tap
            // that changed any other key would break the count.
            assertTrue(key, AppDriver.waitFor(() -> {
                JsonObject set = noti(me);
                int n = 0;
                for (String k : keys) {
                    n += set.get(k).getAsBoolean() ? 0 : 1;
                }
                return !set.get(key).getAsBoolean() && n == off;
            }, 5000));
        }
        // onItemLike, which none of the taps touch, stays true on the server.
        assertTrue(noti(me).get("onItemLike").getAsBoolean());
        for (int id : boxes) {
            assertFalse(((CheckBoxOnListView) main.findViewById(id)).isChecked());
        }
    }

    /**
     * This wraps the checked exception as AssertionError so the call can run inside the wait
     * lambda.
     */
    private JsonObject noti(BPLogin me) {
        try {
            return driver.call("method=NotiSetting&token=" + me.mToken);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }
}
