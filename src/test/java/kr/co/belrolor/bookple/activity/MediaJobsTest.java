/*
 * Checks the app's media flows end to end under Robolectric with native graphics: scanning a quote
 * from a photo (pick, crop, text recognition, edit), editing a camera photo (turn, pen strokes,
 * undo, page number), a book's underlines and their changes, importing viewer highlights into a
 * reward note, a book's shop page in the in-app browser, and the gallery picker. Activities that a
 * screen starts for a result are built by hand with Robolectric from the intent queued on their
 * host. Their result is then answered back through receiveResult, and the host's request is kept
 * in editRequest so returnTo can answer it. MediaStoreOfTheDevice stands in for the device's
 * MediaStore in the gallery test. Server state is set up and checked through driver.call, and the
 * driver is stopped after each test.
 */
package kr.co.belrolor.bookple.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.GridView;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.net.URLEncoder;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import kr.co.belrolor.bookple.AppDriver;
import kr.co.belrolor.bookple.BPDataType.BPAuth.BPLogin;
import kr.co.belrolor.bookple.BPMessageManager.BPItemManager;
import kr.co.belrolor.bookple.R;
import kr.co.belrolor.bookple.WebPage;
import kr.co.belrolor.bookple.dialog.ShareDialog;
import kr.co.belrolor.bookple.network.PhotoUtil;
import kr.co.belrolor.bookple.network.PrefUtil;
import kr.co.belrolor.bookple.activity.books.ImageSelectViewActivity;
import kr.co.belrolor.bookple.activity.books.ItemUnderlineActivity;
import kr.co.belrolor.bookple.activity.reward.ViewerHighlightActivity;
import kr.co.belrolor.bookple.activity.note.NoteFormActivity;
import kr.co.belrolor.bookple.activity.note.WriteContentActivity;
import kr.co.belrolor.bookple.widget.button.ButtonTextIcon;
import kr.co.belrolor.bookple.widget.cover.BPItemCover;
import kr.co.belrolor.bookple.widget.layout.WriteHeaderButtonGroup;
import kr.co.belrolor.gallery.GalleryActivity;
import kr.co.belrolor.gallery.crop.CropImageActivity;

/** Photos, underlines, the in-app browser and the gallery picker, against the API stand-in server. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MediaJobsTest {
    /**
     * JUnit makes a new instance for every test, so each test has its own driver.
     */
    private final AppDriver driver = new AppDriver();
    /**
     * The last intent a host screen started for a result. Helpers set it when they build the
     * started activity, and returnTo or receiveResult answers it, so each flow must set it before
     * it answers.
     */
    private Intent editRequest;

    /**
     * The field initializer for the driver runs inside this constructor, so its checked exception
     * has to be declared here.
     */
    public MediaJobsTest() throws Exception {
    }

    /**
     * Runs after every test, even a failed one, so the driver is always stopped.
     */
    @After
    public void stop() {
        driver.stop();
    }

    /** A quote scanned from a photo (picked, cropped, read by OCR, edited) is saved with the note. */
    @Test
    public void photoOfAPageBecomesAQuoteOfTheNote() throws Exception {
        BPLogin me = driver.storedUser();
        NoteFormActivity form = openNoteForm();
        // The page photo carries the word "BOOKS", which text recognition is expected to find.
        EditPhotoActivity editor = scanQuote(form, photo("BOOKS"));

        crop(editor, com.soundcloud.android.crop.R.id.btn_cancel); // a crop cancelled keeps the picture
        assertFalse(editor.isFinishing());
        // The second crop is accepted, and the cropped picture goes on to text recognition.
        crop(editor, com.soundcloud.android.crop.R.id.btn_done);
        AppDriver.tap(done(editor, R.id.activityEditPhoto_WriteHeaderButtonGroup)); // convert
        // Text recognition runs asynchronously, so the wait of up to 20 seconds ends when the
        // editor starts the text editor.
        assertTrue(AppDriver.waitFor(() -> shadowOf(editor).peekNextStartedActivityForResult() != null, 20000));
        ShadowActivity.IntentForResult textRequest = shadowOf(editor).getNextStartedActivityForResult();
        // The text editor is built from the editor's request, with the recognised text filled in.
        WriteContentActivity text = Robolectric.buildActivity(WriteContentActivity.class, textRequest.intent).setup().get();
        EditText content = text.findViewById(R.id.activityWriteContent_EditText_content);
        // The failure message shows the recognised text, and the check only needs "BOOKS"
        // somewhere in it.
        assertTrue(content.getText().toString(), content.getText().toString().contains("BOOKS"));
        content.setText("BOOKS open doors");
        AppDriver.tap(done(text, R.id.activityWriteContent_WriteHeaderButtonGroup));
        // The text editor's result is handed back to the photo editor, which finishes with the
        // quote.
        shadowOf(editor).receiveResult(textRequest.intent, shadowOf(text).getResultCode(), shadowOf(text).getResultIntent());
        assertTrue(editor.isFinishing());
        // The editor's result answers the form's own request, kept in editRequest by scanQuote.
        returnTo(form, editor);
        assertTrue(AppDriver.waitFor(() -> AppDriver.shows(form.getWindow().getDecorView(), "BOOKS open doors"), 3000));

        AppDriver.tap(form.findViewById(R.id.activityNoteForm_Button_done));
        assertTrue(AppDriver.waitFor(form::isFinishing, 8000));
        // The first feed item is the note just saved, and its UnderlineMsg is the edited quote.
        JsonObject feed = driver.call("method=NewsFeedList&token=" + me.mToken).getAsJsonArray("FeedList").get(0).getAsJsonObject();
        assertEquals("BOOKS open doors", feed.get("UnderlineMsg").getAsString());
    }

    /** A photo taken with the camera, turned, drawn on and given a page number, goes into the note and reaches the server. */
    @Test
    public void editedPhotoGoesIntoTheNote() throws Exception {
        BPLogin me = driver.storedUser();
        File left = new File(PhotoUtil.makeNewImagePath(driver.app)); // a photo edited for an earlier note
        // createNewFile succeeds only if no such file existed, so the file checked below is known
        // to have been made by this test.
        assertTrue(left.createNewFile());
        NoteFormActivity form = openNoteForm();
        assertFalse(left.exists()); // the form clears them away
        AppDriver.tap(form.findViewById(R.id.activityNoteForm_ImageButton_camera)); // Photo, then Camera (the editor offers Page for a photo taken, not for the album's picks)
        AppDriver.settle(1000);
        AppDriver.tap(form.findViewById(R.id.activityNoteForm_LinearLayout_buttonCamera));
        // The form's request is kept, so returnTo can answer it with the editor's result.
        editRequest = shadowOf(form).getNextStartedActivityForResult().intent;
        EditPhotoActivity editor = Robolectric.buildActivity(EditPhotoActivity.class, editRequest).setup().get();
        Intent pick = shadowOf(editor).getNextStartedActivityForResult().intent;
        // For a camera pick the editor starts the system capture action.
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, pick.getAction());
        Bitmap tall = Bitmap.createBitmap(100, 800, Bitmap.Config.ARGB_8888); // turned, as wide as the screen and low: the strokes keep their width
        tall.eraseColor(Color.WHITE);
        try (OutputStream out = driver.app.getContentResolver().openOutputStream(pick.getParcelableExtra(MediaStore.EXTRA_OUTPUT))) { // the camera app writes the photo
            tall.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // A capture answers with no data, since the photo was written to the EXTRA_OUTPUT URI
        // above.
        shadowOf(editor).receiveResult(pick, Activity.RESULT_OK, null);
        AppDriver.settle(300);

        ButtonTextIcon rotate = editor.findViewById(R.id.activityEditPhoto_ButtonTextIcon_rotation);
        assertTrue(rotate.root.isShown() && rotate.root.getHeight() > 0); // the tappable part holds its icon and word
        AppDriver.tap(rotate.root);
        ButtonTextIcon pen = editor.findViewById(R.id.activityEditPhoto_ButtonTextIcon_pen);
        AppDriver.tap(pen.root);
        AppDriver.settle(300);
        // The drawing view is the first child of the editor's draw layout.
        View canvas = ((ViewGroup) editor.findViewById(R.id.activityEditPhoto_RelativeLayout_draw)).getChildAt(0);
        float w = canvas.getWidth(), h = canvas.getHeight();
        int[] at = new int[2];
        canvas.getLocationInWindow(at); // the stroke drawn through the window
        View root = canvas.getRootView();
        // One vertical stroke down the canvas's middle, from 10% to 90% of its height, sent
        // through the root view so it takes the normal touch path.
        root.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, at[0] + w / 2, at[1] + h * 0.1f, 0));
        root.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, at[0] + w / 2, at[1] + h / 2, 0));
        root.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_MOVE, at[0] + w / 2, at[1] + h * 0.9f, 0));
        root.dispatchTouchEvent(MotionEvent.obtain(0, 30, MotionEvent.ACTION_UP, at[0] + w / 2, at[1] + h * 0.9f, 0));
        AppDriver.tap(pen.root); // the strokes go into the picture
        ButtonTextIcon page = editor.findViewById(R.id.activityEditPhoto_ButtonTextIcon_page);
        // The page button opens the page field, and a second tap closes it with the number typed
        // in between.
        AppDriver.tap(page.root);
        ((EditText) editor.findViewById(R.id.activityEditPhoto_EditText_page)).setText("42");
        AppDriver.tap(page.root);
        AppDriver.tap(done(editor, R.id.activityEditPhoto_WriteHeaderButtonGroup));
        assertTrue(AppDriver.waitFor(editor::isFinishing, 8000));

        Intent result = shadowOf(editor).getResultIntent();
        // The page number comes back as an int extra, where -1 would mean none was set.
        assertEquals(42, result.getIntExtra("INTENT_PAGE", -1));
        Bitmap saved = BitmapFactory.decodeFile(result.getStringExtra("IMAGE_PATH"));
        assertEquals(800, saved.getWidth()); // turned a quarter
        assertEquals(100, saved.getHeight());
        // The pixel at (400, 50) is the middle of the 800 x 100 turned picture, where the stroke
        // runs.
        assertTrue(Color.green(saved.getPixel(400, 50)) < 250); // the highlighter's stroke down the middle
        // OR-ing with 0x030303 sets each channel's two lowest bits, so any channel from 252 to 255
        // becomes 255. A pixel of 0xFFFCFDFE therefore still equals Color.WHITE, which allows for
        // small colour rounding in the saved file.
        assertEquals(Color.WHITE, saved.getPixel(5, 5) | 0x030303); // and white beside it
        returnTo(form, editor);
        ViewGroup photos = form.findViewById(R.id.activityNoteForm_LinearLayout_imageViewContainer);
        // The form shows one photo, the edited one.
        assertEquals(1, photos.getChildCount());

        ((EditText) form.findViewById(R.id.activityNoteForm_EditText_content)).setText("The page I keep");
        AppDriver.tap(form.findViewById(R.id.activityNoteForm_Button_done));
        assertTrue(AppDriver.waitFor(form::isFinishing, 8000));
        JsonObject feed = driver.call("method=NewsFeedList&token=" + me.mToken).getAsJsonArray("FeedList").get(0).getAsJsonObject();
        // The saved note's Images field names the uploaded file under images/upload/paper-.
        assertTrue(feed.get("Images").getAsString(), feed.get("Images").getAsString().contains("images/upload/paper-"));
    }

    /** A stroke drawn after an undo is kept; the undone one is gone. */
    @Test
    public void strokeDrawnAfterAnUndoGoesIntoThePicture() throws Exception {
        EditPhotoActivity editor = editorOnAWhitePhoto();
        ButtonTextIcon pen = editor.findViewById(R.id.activityEditPhoto_ButtonTextIcon_pen);
        AppDriver.tap(pen.root);
        AppDriver.settle(300);
        View canvas = ((ViewGroup) editor.findViewById(R.id.activityEditPhoto_RelativeLayout_draw)).getChildAt(0);
        // Three strokes at a fifth, a half and four fifths of the canvas's width. The undo below
        // takes out the second.
        stroke(canvas, 0.2f);
        stroke(canvas, 0.5f);
        AppDriver.tap(((ButtonTextIcon) editor.findViewById(R.id.activityEditPhoto_ButtonTextIcon_undo)).root); // the middle one undone
        stroke(canvas, 0.8f);
        AppDriver.tap(pen.root);
        Bitmap saved = savedPicture(editor);
        // The checks sample the same shares of the saved width at half height. For 800 x 100 they
        // read x 160, 400 and 640 at y 50.
        int w = saved.getWidth(), y = saved.getHeight() / 2;
        assertTrue(Color.green(saved.getPixel(w / 5, y)) < 250); // the first stroke
        assertEquals(Color.WHITE, saved.getPixel(w / 2, y) | 0x030303); // not the undone one
        assertTrue(Color.green(saved.getPixel(w * 4 / 5, y)) < 250); // the one drawn after the undo
    }

    /** Undo after the pen is put away takes the strokes out, and the picture keeps its turn. */
    @Test
    public void undoAfterThePenIsPutAwayTakesOutTheStrokes() throws Exception {
        EditPhotoActivity editor = editorOnAWhitePhoto();
        ButtonTextIcon pen = editor.findViewById(R.id.activityEditPhoto_ButtonTextIcon_pen);
        AppDriver.tap(pen.root);
        AppDriver.settle(300);
        stroke(((ViewGroup) editor.findViewById(R.id.activityEditPhoto_RelativeLayout_draw)).getChildAt(0), 0.5f);
        // Putting the pen away commits the stroke into the picture before the undo.
        AppDriver.tap(pen.root);
        AppDriver.tap(((ButtonTextIcon) editor.findViewById(R.id.activityEditPhoto_ButtonTextIcon_undo)).root);
        Bitmap saved = savedPicture(editor);
        assertTrue(saved.getWidth() > saved.getHeight()); // not turned
        // The picture's middle, where the stroke ran, is white again.
        assertEquals(Color.WHITE, saved.getPixel(saved.getWidth() / 2, saved.getHeight() / 2) | 0x030303); // no stroke
    }

    /** Done on the photo editor, and the picture it saved. */
    private static Bitmap savedPicture(EditPhotoActivity editor) {
        // The header's done button saves the picture and finishes the editor, whose result names
        // the file's path.
        AppDriver.tap(done(editor, R.id.activityEditPhoto_WriteHeaderButtonGroup));
        assertTrue(AppDriver.waitFor(editor::isFinishing, 8000));
        return BitmapFactory.decodeFile(shadowOf(editor).getResultIntent().getStringExtra("IMAGE_PATH"));
    }

    /** The note form's camera, opening the photo editor on an 800 x 100 white photo. */
    private EditPhotoActivity editorOnAWhitePhoto() throws Exception {
        // The stored user lets the note form open through its link.
        driver.storedUser();
        NoteFormActivity form = openNoteForm();
        AppDriver.tap(form.findViewById(R.id.activityNoteForm_ImageButton_camera));
        AppDriver.settle(1000);
        AppDriver.tap(form.findViewById(R.id.activityNoteForm_LinearLayout_buttonCamera));
        editRequest = shadowOf(form).getNextStartedActivityForResult().intent;
        EditPhotoActivity editor = Robolectric.buildActivity(EditPhotoActivity.class, editRequest).setup().get();
        Intent pick = shadowOf(editor).getNextStartedActivityForResult().intent;
        // An 800 x 100 white photo, written where the capture request asks, so strokes show up
        // against white and the picture is wider than tall.
        Bitmap wide = Bitmap.createBitmap(800, 100, Bitmap.Config.ARGB_8888);
        wide.eraseColor(Color.WHITE);
        try (OutputStream out = driver.app.getContentResolver().openOutputStream(pick.getParcelableExtra(MediaStore.EXTRA_OUTPUT))) {
            wide.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The capture answers with no data, as a camera app writing to EXTRA_OUTPUT does.
        shadowOf(editor).receiveResult(pick, Activity.RESULT_OK, null);
        AppDriver.settle(300);
        return editor;
    }

    /** A stroke top to bottom at the given share of the canvas's width, through the window. */
    private static void stroke(View canvas, float x) {
        // The stroke runs from 10% to 90% of the canvas's height at the given share of its width.
        // With x 0.2 on a canvas 500 px wide it runs 100 px right of the canvas's left edge.
        float w = canvas.getWidth(), h = canvas.getHeight();
        int[] at = new int[2];
        // Window coordinates are used because the events go to the root view, which routes them
        // down to the canvas.
        canvas.getLocationInWindow(at);
        View root = canvas.getRootView();
        root.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, at[0] + w * x, at[1] + h * 0.1f, 0));
        root.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, at[0] + w * x, at[1] + h / 2, 0));
        root.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_MOVE, at[0] + w * x, at[1] + h * 0.9f, 0));
        root.dispatchTouchEvent(MotionEvent.obtain(0, 30, MotionEvent.ACTION_UP, at[0] + w * x, at[1] + h * 0.9f, 0));
    }

    /** A photo with no text in it ends in the app's own conversion error. */
    @Test
    public void photoWithoutTextEndsInTheConversionError() throws Exception {
        driver.storedUser();
        NoteFormActivity form = openNoteForm();
        // The page carries no word, so text recognition has nothing to read.
        EditPhotoActivity editor = scanQuote(form, photo(""));
        crop(editor, com.soundcloud.android.crop.R.id.btn_done);
        AppDriver.tap(done(editor, R.id.activityEditPhoto_WriteHeaderButtonGroup));
        // With no text found, the editor finishes by itself instead of starting the text editor.
        assertTrue(AppDriver.waitFor(editor::isFinishing, 20000));
        returnTo(form, editor);
        AlertDialog error = (AlertDialog) ShadowDialog.getLatestDialog();
        // Back on the form, the latest dialog shows the app's fail_convert_text message.
        assertTrue(AppDriver.shows(error.getWindow().getDecorView(), form.getString(R.string.fail_convert_text)));
    }

    /** A book's underlines, from the underline shelf; one modified in the text editor reaches the server. */
    @Test
    public void underlineModifiedFromTheBooksUnderlinesReachesTheServer() throws Exception {
        BPLogin me = driver.storedUser();
        // The underline's text is URL-encoded, since it travels as a form field of the SavePaper
        // query.
        ItemUnderlineActivity underlines = openUnderlines(me, "&under_comment=" + URLEncoder.encode("The lanterns were lit one by one", "UTF-8"));
        RecyclerView list = underlines.findViewById(R.id.rv_books_underline);
        // Child 0 is the book's header, so more than one child means at least one underline row is
        // shown.
        assertTrue(AppDriver.waitFor(() -> list.getChildCount() > 1 && AppDriver.shows(list, "The lanterns were lit one by one"), 8000));
        View page = list.getChildAt(1).findViewById(R.id.item_tv_pageno);
        assertTrue(page.isShown() && page.getTop() > list.getChildAt(1).findViewById(R.id.item_tv_underline).getBottom()); // " - 12 page" under its text
        View cover = list.getChildAt(0).findViewById(R.id.BpItemCover_ImageView_bookCover); // the header: the book's cover and its labels
        assertTrue(cover.isShown() && cover.getWidth() == list.getWidth() && cover.getHeight() > 0);
        // The read label in the header fits on one line.
        assertEquals(1, AppDriver.text(list.getChildAt(0), underlines.getString(R.string.item_read)::equals).getLineCount());

        WriteContentActivity text = modify(underlines, list);
        ((EditText) text.findViewById(R.id.activityWriteContent_EditText_content)).setText("The lanterns were lit two by two");
        ((EditText) text.findViewById(R.id.activityWriteContent_EditText_page)).setText("13");
        AppDriver.tap(done(text, R.id.activityWriteContent_WriteHeaderButtonGroup));
        assertTrue(AppDriver.waitFor(text::isFinishing, 8000));
        // The editor's result answers the underline screen's request, kept in editRequest by
        // modify.
        shadowOf(underlines).receiveResult(editRequest, shadowOf(text).getResultCode(), shadowOf(text).getResultIntent());
        assertTrue(AppDriver.waitFor(() -> AppDriver.shows(list, "The lanterns were lit two by two"), 3000));

        // The server's first underline for item 1002 now holds the modified text.
        JsonObject line = driver.call("method=ItemUnderlineList&token=" + me.mToken + "&ItemId=1002").getAsJsonArray("UnderlineList").get(0).getAsJsonObject();
        assertEquals("The lanterns were lit two by two", line.get("PartMsg").getAsString());
    }

    /** A photo underline among a book's underlines opens full screen. */
    @Test
    public void photoUnderlineOpensFullScreen() throws Exception {
        BPLogin me = driver.storedUser();
        // A picture served by the test's own server, used as the underline's photo.
        String picture = driver.server.baseUrl() + "images/page-photo.png";
        // An empty comment with a photo image makes this underline a photo underline.
        ItemUnderlineActivity underlines = openUnderlines(me, "&under_comment=&under_photoimage=" + URLEncoder.encode(picture, "UTF-8"));
        RecyclerView list = underlines.findViewById(R.id.rv_books_underline);
        assertTrue(AppDriver.waitFor(() -> list.getChildCount() > 1 && list.getChildAt(1).findViewById(R.id.item_iv_underline).isShown(), 8000));
        AppDriver.tap(list.getChildAt(1).findViewById(R.id.item_iv_underline));

        // Tapping the photo starts ImageSelectViewActivity, which driver.follow returns.
        Activity image = driver.follow(underlines);
        assertTrue(image instanceof ImageSelectViewActivity);
        // The full-screen view gets the underline's picture URL as its extra.
        assertEquals(picture, image.getIntent().getStringExtra("EXTRA_IMAGE_URL"));
        assertTrue(image.findViewById(R.id.iv_selected_image).isShown());
        ImageView back = image.findViewById(R.id.main_back_imgbtn);
        assertTrue(back.getDrawable() != null); // its 'Back' picture
        AppDriver.tap(back);
        // Back finishes the full-screen view.
        assertTrue(image.isFinishing());
    }

    /** An underline deleted meanwhile on another device: the server refuses the change and the editor stays open. */
    @Test
    public void modifyingAnUnderlineDeletedMeanwhileKeepsTheEditorOpen() throws Exception {
        BPLogin me = driver.storedUser();
        ItemUnderlineActivity underlines = openUnderlines(me, "&under_comment=A+line+soon+gone");
        RecyclerView list = underlines.findViewById(R.id.rv_books_underline);
        assertTrue(AppDriver.waitFor(() -> list.getChildCount() > 1, 8000));
        WriteContentActivity text = modify(underlines, list);
        // The underline is deleted on the server by the id the editor was started with, after the
        // editor has opened.
        driver.call("method=UnderlineDelete&token=" + me.mToken + "&UnderlineId=" + text.getIntent().getIntExtra("INTENT_UNDERLINEID", 0));

        AppDriver.tap(done(text, R.id.activityWriteContent_WriteHeaderButtonGroup));
        // The pause lets the refused save come back; the editor has to be still open after it.
        AppDriver.settle(1500);
        assertFalse(text.isFinishing());
    }

    /** The user's note on a book on their shelf holds the underline; the underline shelf of their bookcase opens the book's underlines. */
    private ItemUnderlineActivity openUnderlines(BPLogin me, String underline) throws Exception { // underline: its form fields
        // The app's own item manager puts book 1002 on the shelf with ReadStatus 3 before the note
        // is saved.
        new BPItemManager(driver.app).getUpdateReadStatus(1002, Collections.singletonMap("ReadStatus", 3));
        // The note on book 1002 carries an underline on page 12, and the caller's fields complete
        // it.
        driver.call("method=SavePaper&token=" + me.mToken + "&ItemId=1002&PaperItemId=1002&PaperContent=note&under_id=0&under_pageno=12" + underline);
        MainActivity main = (MainActivity) driver.launch(null);
        // The user's own bookcase opens, by their customer key.
        main.showBookcase(me.user.szCustKey);
        AppDriver.settle(1500);
        // Tab index 4, the fifth tab, shows the underline shelf.
        AppDriver.tap(((TabLayout) main.findViewById(R.id.tab_books)).getTabAt(4).view);
        ListView shelf = main.findViewById(R.id.ListviewRefreshingWithTab_ListView);
        // The shelf's adapter must hold more than one row and have laid out at least one child
        // before the first row is tapped.
        assertTrue(AppDriver.waitFor(() -> shelf.getAdapter() != null && shelf.getAdapter().getCount() > 1 && shelf.getChildCount() > 0, 8000));
        // Tapping the first book's cover opens that book's underlines in a new activity.
        AppDriver.tap(shelf.getChildAt(0).findViewById(R.id.BpItemCover_ImageView_bookCover));
        Activity next = driver.follow(main);
        assertTrue(next instanceof ItemUnderlineActivity);
        return (ItemUnderlineActivity) next;
    }

    /** Long click on the first underline, then the menu's first item (modify): the text editor in its underline mode. */
    private WriteContentActivity modify(ItemUnderlineActivity underlines, RecyclerView list) {
        // A long click on the first underline row, child 1 after the header, opens the row's menu
        // dialog.
        list.getChildAt(1).performLongClick();
        AppDriver.tapRow(((AlertDialog) ShadowDialog.getLatestDialog()).getListView(), 0);
        // The underline screen's request is kept in editRequest, so its result can be answered
        // later.
        editRequest = shadowOf(underlines).getNextStartedActivityForResult().intent;
        return Robolectric.buildActivity(WriteContentActivity.class, editRequest).setup().get();
    }

    /** The viewer's highlights of the day's book on that day (not the note's underlines), picked in the highlight screen, become quotes of the reward note. */
    @Test
    public void viewerHighlightsImportedIntoTheRewardNoteReachTheServer() throws Exception {
        BPLogin me = driver.storedUser();
        // This underline is saved in a note, and the highlight screen must not list it.
        driver.call("method=SavePaper&token=" + me.mToken + "&ItemId=1002&PaperItemId=1002&PaperContent=note&under_id=0&under_comment=Lanterns+drift+downriver");
        driver.call("method=SettingSet&token=" + me.mToken + "&OnMyViewerApp=1"); // the viewer link switched on in the reward settings
        // Today's date in ISO form (year-month-day), used for the reading record and the reward
        // screen.
        String today = LocalDate.now().toString();
        // Book 1002 is recorded as read today, which makes it the day's book.
        driver.call("method=ReadingSet&token=" + me.mToken + "&DateStamp=" + today + "&ItemId=1002");
        PrefUtil.putBoolean(driver.app, "PREF_KEY_REWARD_NOT_FIRST_20190917", true); // not the first visit of the reward screen
        MainActivity main = (MainActivity) driver.launch(null);
        main.showRewardDaily(today, null);
        // The scan button appears once the day's reward view has loaded.
        assertTrue(AppDriver.waitFor(() -> main.findViewById(R.id.item_btn_ocr) != null && main.findViewById(R.id.item_btn_ocr).isShown(), 8000));
        AppDriver.tap(main.findViewById(R.id.item_btn_ocr));
        Activity next = driver.follow(main);
        assertTrue(next instanceof NoteFormActivity);
        NoteFormActivity form = (NoteFormActivity) next;
        // getNextStartedActivityForResult removes each pending request, so the loop empties the
        // queue and the request taken after the Quote tap is the form's viewer request.
        while (shadowOf(form).getNextStartedActivityForResult() != null) {
            // the start's own requests, answered already
        }
        ViewGroup quotes = form.findViewById(R.id.activityNoteForm_LinearLayout_underLineBox);
        // The number of quotes the form already shows, counted before the import.
        int before = quotes.getChildCount();

        AppDriver.tap(form.findViewById(R.id.activityNoteForm_ImageButton_addUnderLine)); // Quote, past its guide, to the e-book row
        AppDriver.settle(1000);
        AppDriver.tap(form.findViewById(R.id.activityNote_button_guide_x));
        AppDriver.tap(form.findViewById(R.id.activityNoteForm_LinearLayout_underLineViewer));
        editRequest = shadowOf(form).getNextStartedActivityForResult().intent;
        // The highlight screen is built from the form's request, kept in editRequest.
        ViewerHighlightActivity viewer = Robolectric.buildActivity(ViewerHighlightActivity.class, editRequest).setup().get();
        RecyclerView list = viewer.findViewById(R.id.rv_highlight);
        String first = "The river carried the lanterns past the sleeping town."; // highlights.json: the book's two of today
        assertTrue(AppDriver.waitFor(() -> AppDriver.shows(list, first) && AppDriver.shows(list, "Every light we send away comes back as a story."), 8000));
        assertFalse(AppDriver.shows(list, "Lanterns drift downriver") || AppDriver.shows(list, "Dusk is the hour when paper learns to glow.")); // an underline, yesterday's
        // The header's select button turns on picking.
        AppDriver.tap(((WriteHeaderButtonGroup) viewer.findViewById(R.id.header_button_group)).selectButton);
        ImageView pick = list.findViewById(R.id.item_btn_select);
        AppDriver.settle(300);
        // getCurrent gives the drawable for the button's present state, so a change of state shows
        // as a different object.
        Drawable unpicked = pick.getDrawable().getCurrent();
        AppDriver.tap(pick);
        assertNotSame(unpicked, pick.getDrawable().getCurrent()); // a picked highlight looks picked
        AppDriver.tap(viewer.findViewById(R.id.btn_add_highlight));
        returnTo(form, viewer);
        // The form shows exactly one more quote.
        assertEquals(before + 1, quotes.getChildCount());

        AppDriver.tap(form.findViewById(R.id.activityNoteForm_Button_done));
        assertTrue(AppDriver.waitFor(form::isFinishing, 8000));
        // The first feed item is the note just saved, and its PaperId finds its full record.
        int paper = driver.call("method=NewsFeedList&token=" + me.mToken).getAsJsonArray("FeedList").get(0).getAsJsonObject().get("PaperId").getAsInt();
        JsonArray lines = driver.call("method=writeconfig&token=" + me.mToken + "&PaperId=" + paper).getAsJsonObject("Paper").getAsJsonArray("Underline");
        assertEquals(before + 1, lines.size());
        // The last underline of the saved note is the first of today's highlights, the one picked.
        assertEquals(first, lines.get(lines.size() - 1).getAsJsonObject().get("under_comment").getAsString());
    }

    /** A book's shop page opens in the in-app browser, from this machine's server, and its menu opens it in the shop app. */
    @Test
    public void booksShopPageOpensInTheBrowserAndInTheShopApp() throws Exception {
        driver.storedUser();
        MainActivity main = (MainActivity) driver.launch(null);
        // Opens book 1002's detail screen in the main activity.
        main.showItemDetailById(1002, -1);
        assertTrue(AppDriver.waitFor(() -> AppDriver.shows(main.getWindow().getDecorView(), "Paper Lanterns at Dusk"), 8000));
        // cover() picks the visible book cover whose link button has a click listener.
        BPItemCover cover = cover(main.getWindow().getDecorView());
        AppDriver.tap(cover.linkButton);
        Activity next = driver.follow(main);
        assertTrue(next instanceof WebviewActivity);
        WebView web = next.findViewById(R.id.acvtivityWebview_webView);
        String page = shadowOf(web).getLastLoadedUrl();
        // The in-app browser loads the product page from the local test server, addressed by the
        // book's ISBN.
        assertTrue(page, page.startsWith("http://127.0.0.1:") && page.contains("mproduct.aspx?ISBN=9791190042475"));
        // The page served at that URL is an HTML page whose title is the book's title.
        assertTrue(WebPage.load(page, null).contains("<title>Paper Lanterns at Dusk</title>"));

        AppDriver.tap(next.findViewById(R.id.acvtivityWebview_imagebutton_weblink));
        // The second row of the share dialog opens the page in the shop app.
        AppDriver.tapRow(((ShareDialog) ShadowDialog.getLatestDialog()).listView, 1);
        Intent shop = shadowOf(next).getNextStartedActivity();
        // The shop app is started with its link URI, which carries the page URL in its url
        // parameter.
        assertEquals("aladinshop://applink?url=" + page, shop.getDataString());

        // a page that fails to load: the browser offers to load it again
        shadowOf(web).getWebViewClient().onReceivedError(web, WebViewClient.ERROR_HOST_LOOKUP, "unreachable", page);
        // The error dialog's positive button loads the same page again.
        AppDriver.tap(ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE));
        assertEquals(page, shadowOf(web).getLastLoadedUrl());
        // A failed load keeps the browser open.
        assertFalse(next.isFinishing());
    }

    private static BPItemCover cover(View v) {
        // Depth-first search: a cover counts only if its link button has a click listener and the
        // cover is shown.
        if (v instanceof BPItemCover && ((BPItemCover) v).linkButton.hasOnClickListeners() && v.isShown()) {
            return (BPItemCover) v;
        }
        // The loop runs only for view groups, and the first match in child order wins.
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            BPItemCover found = cover(((ViewGroup) v).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        // Null when no cover in the tree qualifies.
        return null;
    }

    /** The gallery picker, started by its multiple-pick action, lists the device's albums and returns the photos checked in one. */
    @Test
    public void galleryPickerReturnsThePhotosCheckedInAnAlbum() throws Exception {
        ProviderInfo media = new ProviderInfo();
        media.authority = MediaStore.AUTHORITY;
        // The provider is registered under MediaStore's authority, so the gallery's queries
        // through the content resolver reach it.
        MediaStoreOfTheDevice photos = Robolectric.buildContentProvider(MediaStoreOfTheDevice.class).create(media).get();
        photos.add("Camera", photo("A"));
        photos.add("Books", photo("BB"));
        // Three photos in two albums, Camera with two and Books with one.
        photos.add("Camera", photo("CCC"));

        Intent pick = new Intent(GalleryActivity.Action.ACTION_MULTIPLE_PICK);
        pick.setComponent(pick.resolveActivity(driver.app.getPackageManager()));
        GalleryActivity gallery = Robolectric.buildActivity(GalleryActivity.class, pick).setup().get();
        ListView albums = (ListView) gallery.getSupportFragmentManager().getFragments().get(0).getView();
        // One row per album: Camera and Books.
        assertEquals(2, albums.getAdapter().getCount());
        AppDriver.tapRow(albums, position(albums, "Camera"));
        GridView grid = gallery.findViewById(R.id.fragmentGallery_gridviewGallery);
        // The Camera album's grid holds its two photos.
        assertTrue(AppDriver.waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 2, 5000));
        for (int i = 0; i < 2; i++) {
            // Both visible cells are checked, in grid order.
            AppDriver.tap(grid.getChildAt(i).findViewById(R.id.fragmentGridGalleryItem_frame));
        }
        AppDriver.tap(gallery.findViewById(R.id.fragment_Button_next));

        assertTrue(gallery.isFinishing());
        ArrayList<Uri> picked = shadowOf(gallery).getResultIntent().getParcelableArrayListExtra(Intent.EXTRA_STREAM);
        // Rows are kept newest first, so the grid's cells are the third photo added ("CCC",
        // uri(2)) and then the first ("A", uri(0)). The result keeps the tapping order.
        assertEquals(Arrays.asList(photos.uri(2), photos.uri(0)), picked);

        // its single-pick action returns the first photo tapped
        gallery = Robolectric.buildActivity(GalleryActivity.class, new Intent(GalleryActivity.Action.ACTION_PICK)
                .setComponent(pick.getComponent())).setup().get();
        AppDriver.tapRow((ListView) gallery.getSupportFragmentManager().getFragments().get(0).getView(), 0); // Camera, the newest
        GridView one = gallery.findViewById(R.id.fragmentGallery_gridviewGallery);
        assertTrue(AppDriver.waitFor(() -> one.getAdapter() != null && one.getAdapter().getCount() == 2, 5000));
        // The second cell is the first photo added, so the single pick returns uri(0).
        AppDriver.tap(one.getChildAt(1).findViewById(R.id.fragmentGridGalleryItem_frame));
        assertTrue(gallery.isFinishing());
        assertEquals(Arrays.asList(photos.uri(0)), shadowOf(gallery).getResultIntent().getParcelableArrayListExtra(Intent.EXTRA_STREAM));

        // a photo whose file is gone still leaves the album's other photos listed
        photos.add("Trip", photo("D"));
        // The second Trip photo points at a file that was never written.
        photos.add("Trip", new File(driver.app.getCacheDir(), "deleted.png"));
        gallery = Robolectric.buildActivity(GalleryActivity.class, pick).setup().get();
        ListView albumsNow = (ListView) gallery.getSupportFragmentManager().getFragments().get(0).getView();
        AppDriver.tapRow(albumsNow, position(albumsNow, "Trip"));
        GridView trip = gallery.findViewById(R.id.fragmentGallery_gridviewGallery);
        // The Trip grid still holds two entries, so the missing file does not end the album's
        // listing.
        assertTrue(AppDriver.waitFor(() -> trip.getAdapter() != null && trip.getAdapter().getCount() == 2, 5000));
    }

    private static int position(ListView list, String text) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Each row is built fresh from the adapter and searched for the text.
            if (AppDriver.shows(list.getAdapter().getView(i, null, list), text)) {
                return i;
            }
        }
        // -1 when no row shows the text.
        return -1;
    }

    /** The device's photos as MediaStore lists them, newest first: id, bucket, file. */
    public static class MediaStoreOfTheDevice extends ContentProvider {
        /**
         * Rows hold id, bucket id, bucket name, date taken and file, in that order, with the
         * newest row at index 0.
         */
        private final List<Object[]> rows = new ArrayList<>();

        void add(String bucket, File file) {
            // Ids start at 1 and the date taken at 1000: the first photo gets id 1 and date 1000,
            // the second id 2 and date 1001. The bucket id is the hash of the bucket's name, so
            // photos in the same album share it.
            rows.add(0, new Object[] {rows.size() + 1L, (long) bucket.hashCode(), bucket, 1000L + rows.size(), file});
        }

        Uri uri(int added) {
            // A photo's URI from its order of adding: the first added (0) has id 1.
            return ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, added + 1L);
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            String[] columns = {MediaStore.Images.Media._ID, MediaStore.Images.Media.BUCKET_ID, MediaStore.Images.Media.BUCKET_DISPLAY_NAME,
                    MediaStore.Images.Media.DATE_TAKEN, MediaStore.Images.Media.DATA};
            // The cursor takes the caller's projection when one is given. MatrixCursor's
            // RowBuilder ignores values for columns outside it, so every row can add all five.
            MatrixCursor cursor = new MatrixCursor(projection == null ? columns : projection);
            for (Object[] row : rows) {
                // The selection text itself is not parsed. When arguments are given, only rows
                // whose bucket name equals the first one are returned.
                if (args == null || args[0].equals(row[2])) {
                    MatrixCursor.RowBuilder out = cursor.newRow();
                    for (int c = 0; c < columns.length; c++) {
                        // The DATA column gets the file's path, not the File object.
                        out.add(columns[c], c == 4 ? ((File) row[4]).getPath() : row[c]);
                    }
                }
            }
            return cursor;
        }

        @Override
        public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
            for (Object[] row : rows) {
                // parseId yields a long, which boxes to a Long that can equal the stored id.
                if (row[0].equals(ContentUris.parseId(uri))) {
                    // Opening a file that does not exist throws FileNotFoundException, as a URI
                    // with no matching id does below.
                    return ParcelFileDescriptor.open((File) row[4], ParcelFileDescriptor.MODE_READ_ONLY);
                }
            }
            throw new FileNotFoundException(uri.toString());
        }

        @Override
        public String getType(Uri uri) {
            // Every photo here is reported as PNG.
            return "image/png";
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    private NoteFormActivity openNoteForm() {
        // Storage and camera permissions are granted up front, so the form's photo actions start
        // their pickers without asking.
        shadowOf(driver.app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        Activity form = driver.launch(new Intent(Intent.ACTION_VIEW, Uri.parse("bookple://note")));
        assertTrue(form instanceof NoteFormActivity);
        // The form's start requests are drained so later reads return only requests made by the
        // test's taps.
        while (shadowOf(form).getNextStartedActivityForResult() != null) {
            // the start's own requests, answered already
        }
        AppDriver.tap(form.findViewById(R.id.activityNote_button_viewInfoOK)); // the first visit's guide
        return (NoteFormActivity) form;
    }

    /** In the note form: quote from a photo, the album, and the photo picked in the system's picker. */
    private EditPhotoActivity scanQuote(NoteFormActivity form, File photo) {
        AppDriver.tap(form.findViewById(R.id.activityNoteForm_ImageButton_addUnderLine)); // Quote, past its guide, to the scan row
        AppDriver.settle(1000);
        AppDriver.tap(form.findViewById(R.id.activityNote_button_guide_x));
        AppDriver.tap(form.findViewById(R.id.activityNoteForm_LinearLayout_underLineChange));
        // The dialog's first row is the album.
        AppDriver.tapRow(((AlertDialog) ShadowDialog.getLatestDialog()).getListView(), 0);
        editRequest = shadowOf(form).getNextStartedActivityForResult().intent;
        EditPhotoActivity editor = Robolectric.buildActivity(EditPhotoActivity.class, editRequest).setup().get();
        ShadowActivity.IntentForResult pick = shadowOf(editor).getNextStartedActivityForResult();
        // The editor asks for a picture with ACTION_GET_CONTENT.
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
        // The pick is answered with the photo's file URI, as a picker would.
        shadowOf(editor).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        AppDriver.settle(300);
        return editor;
    }

    /** Next, to the crop screen; there the button; the crop's answer back to the editor. */
    private static void crop(EditPhotoActivity editor, int button) {
        // Before cropping, the header's done button reads Next.
        Button next = (Button) done(editor, R.id.activityEditPhoto_WriteHeaderButtonGroup);
        assertEquals(1, next.getLineCount()); // its word whole
        AppDriver.tap(next);
        ShadowActivity.IntentForResult request = shadowOf(editor).getNextStartedActivityForResult();
        // Next starts the crop library's CropImageActivity for a result.
        assertEquals(CropImageActivity.class.getName(), request.intent.getComponent().getClassName());
        CropImageActivity crop = Robolectric.buildActivity(CropImageActivity.class, request.intent).setup().get();
        assertTrue(AppDriver.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing(), 8000)); // its "wait" while the box is set up
        AppDriver.tap(crop.findViewById(button));
        assertTrue(AppDriver.waitFor(crop::isFinishing, 8000));
        // The crop's result code and intent are handed back to the editor as its answer.
        shadowOf(editor).receiveResult(request.intent, shadowOf(crop).getResultCode(), shadowOf(crop).getResultIntent());
        // The pause lets the editor take in the cropped picture.
        AppDriver.settle(300);
    }

    private static View done(Activity screen, int header) {
        // The header group's done button, which the screens use for Next, convert and done alike.
        return ((WriteHeaderButtonGroup) screen.findViewById(header)).doneButton;
    }

    private void returnTo(Activity form, Activity editor) {
        // Answers the host's request kept in editRequest with the finished activity's result code
        // and intent.
        shadowOf(form).receiveResult(editRequest, shadowOf(editor).getResultCode(), shadowOf(editor).getResultIntent());
        AppDriver.settle(300);
    }

    /** A photo of a page: the word in large black letters on white, drawn where a crop's default box keeps it. */
    private File photo(String word) throws Exception {
        // A 280 x 280 white page, sized so the crop's default box keeps the word.
        Bitmap bitmap = Bitmap.createBitmap(280, 280, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.BLACK);
        paint.setTextSize(48);
        paint.setTypeface(Typeface.DEFAULT_BOLD);
        paint.setTextAlign(Paint.Align.CENTER);
        // The word is centred on x 140 with its baseline at y 157, so the 48 px bold letters sit
        // just above that line, about the picture's middle.
        canvas.drawText(word, 140, 157, paint);
        // The file name depends only on the word's length: "BOOKS" gives page5.png, and words of
        // the same length share a file.
        return save(bitmap, "page" + word.length() + ".png");
    }

    private File save(Bitmap bitmap, String name) throws Exception {
        // The file goes into the app's cache directory under the given name, replacing any file
        // already there.
        File file = new File(driver.app.getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the file keeps the bitmap's pixels exactly.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }
}
