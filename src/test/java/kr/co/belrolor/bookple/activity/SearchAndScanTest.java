/*
 * Drives the search screen and the barcode scanner in Robolectric as a logged-in user, then checks
 * both the screens and the server's records. The driver is made when the test object is built.
 * start takes the stored user and grants the camera permission, and stop ends the driver. Child
 * activities are opened with driver.follow, and returnTo hands their results back through the
 * shadow's receiveResult. Lists are read through row, which builds rows from the adapter, and
 * covers are found by title with the recursive cover helper. readStatus and scanhistorylist calls
 * confirm what reached the server.
 */
package kr.co.belrolor.bookple.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;

import java.util.Collections;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import kr.co.belrolor.bookple.AppDriver;
import kr.co.belrolor.bookple.BPDataType.BPAuth.BPLogin;
import kr.co.belrolor.bookple.BPMessageManager.BPItemManager;
import kr.co.belrolor.bookple.R;
import kr.co.belrolor.bookple.log.UrlUtils;
import kr.co.belrolor.bookple.widget.ImageViewCoverBook;

/** Book search (put on a shelf) and barcode scan (typed ISBN, scan history), from the app's start. */
@RunWith(RobolectricTestRunner.class)
public class SearchAndScanTest {
    /**
     * Covers are matched against these titles exactly, so they must equal the titles the server
     * returns.
     */
    private static final String LANTERNS = "Paper Lanterns at Dusk", GARDEN = "바람이 머무는 정원";
    /**
     * Built in a field initializer, so a checked exception thrown by AppDriver's constructor must
     * be declared by this class's constructor.
     */
    private final AppDriver driver = new AppDriver();
    /**
     * The stored user set in start, whose token readStatus sends.
     */
    private BPLogin me;

    public SearchAndScanTest() throws Exception {
    }

    @Before
    public void start() {
        me = driver.storedUser();
        // Granted up front so the scanner screens open without asking for the camera permission.
        shadowOf(driver.app).grantPermissions(Manifest.permission.CAMERA);
    }

    @After
    public void stop() {
        driver.stop();
    }

    @Test
    public void searchScreenFromTheShelfShowsEventsRecentBooksSuggestionsAndPutsAFoundBookOnTheShelf() throws Exception {
        new BPItemManager(driver.app).getUpdateReadStatus(1005, Collections.singletonMap("ReadStatus", 1));
        MainActivity main = driver.fromSideMenu(R.id.sidemenu_LinearLayout_booksIng);
        ItemSearchActivity search = addScreen(main);

        // the event row and the recent lists, each expanded with a tap
        ListView assist = search.findViewById(R.id.activitySearch_ListView_searchAssistBox);
        // row builds the view from the adapter, so the event text can be checked before the row is
        // laid out. The 8000 ms wait gives the assist lists time to load.
        assertTrue(AppDriver.waitFor(() -> assist.getAdapter() != null && AppDriver.shows(row(assist, 0), "가을 독서 마라톤"), 8000));
        tapRow(assist, 0);
        assertTrue(AppDriver.waitFor(() -> cover(row(assist, 0), GARDEN) != null, 8000));
        // This check uses the real child view, not row, because getGlobalVisibleRect only tells
        // something for a view that is attached and laid out.
        assertTrue(AppDriver.waitFor(() -> cover(assist.getChildAt(0), "별을 세는 수학") != null
                && cover(assist.getChildAt(0), "별을 세는 수학").getGlobalVisibleRect(new Rect()), 8000)); // the event's third book on screen beside the others
        tapRow(assist, 2); // rows: event, recent orders, read books, ...
        assertTrue(AppDriver.waitFor(() -> cover(row(assist, 2), "The Quiet Cartographer") != null, 8000));

        // typing suggests titles; the search lists the book
        EditText word = search.findViewById(R.id.templeteItemSearch_EditText_title);
        word.setText("lantern");
        ListView suggestions = search.findViewById(R.id.activitySearch_ListView_autoComplete);
        assertTrue(AppDriver.waitFor(() -> suggestions.getVisibility() == View.VISIBLE && AppDriver.contains(row(suggestions, 0), LANTERNS), 8000));
        // Sending IME_ACTION_SEARCH acts as pressing the keyboard's search key.
        word.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        ListView results = search.findViewById(R.id.activitySearch_ListView_searchResult);
        assertTrue(AppDriver.waitFor(() -> results.getChildCount() > 0 && cover(results.getChildAt(0), LANTERNS) != null, 8000));

        // picking it puts it on the reading shelf the screen was opened from
        AppDriver.tap(cover(results.getChildAt(0), LANTERNS));
        assertTrue(AppDriver.waitFor(search::isFinishing, 8000));
        // Picking the result finishes the search screen. The server then must report read status 3
        // for item 1002.
        assertEquals(3, readStatus(1002));
        // Handing back the search screen's result is what lets main show the added book.
        returnTo(main, search);
        assertTrue(AppDriver.waitFor(() -> AppDriver.shows(main.getWindow().getDecorView(), LANTERNS), 8000));
    }

    @Test
    public void scanHistoryOpenedOfflineClosesItsLoadingDialog() {
        MainActivity main = driver.fromSideMenu(R.id.sidemenu_Button_topSearch);
        AppDriver.tap(main.findViewById(R.id.templeteItemSearch_ImageButton_barcode));
        ScannerActivity scanner = (ScannerActivity) driver.follow(main);
        AppDriver.tap(scanner.findViewById(R.id.activityScanner_Button_ContinuShoot)); // its mode with the history button
        AppDriver.tap(scanner.findViewById(R.id.activityScanner_button_goToHistory));
        shadowOf((ConnectivityManager) driver.app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null); // lost as the history opens
        assertTrue(driver.follow(scanner) instanceof ItemHistoryActivity);
        AppDriver.settle(300);
        // The latest dialog here is the history's loading dialog. Even though the network is gone,
        // it must be closed after 300 ms.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void scannedAndTypedCodesAreLookedUpKeptInTheHistoryDeletedThereAndPutOnAShelf() throws Exception {
        MainActivity main = driver.fromSideMenu(R.id.sidemenu_Button_topSearch);
        AppDriver.tap(main.findViewById(R.id.templeteItemSearch_ImageButton_barcode));
        ScannerActivity scanner = (ScannerActivity) driver.follow(main);

        // continuous scanning shows each book found; a code typed by hand goes the same way
        AppDriver.tap(scanner.findViewById(R.id.activityScanner_Button_ContinuShoot));
        // handleResult is given a ZXing Result directly, as the camera decoder would give it, in
        // EAN-13 format.
        scanner.handleResult(new Result("9791190042475", null, null, BarcodeFormat.EAN_13));
        assertTrue(AppDriver.waitFor(() -> AppDriver.covers(scanner.imageContainer, LANTERNS), 8000));
        typeCode(scanner, "9791190042109");
        // Two children in imageContainer: in continuous mode each code adds one, whether it was
        // scanned or typed.
        assertTrue(AppDriver.waitFor(() -> AppDriver.covers(scanner.imageContainer, GARDEN) && scanner.imageContainer.getChildCount() == 2, 8000));

        // the history lists both; deleting one drops it on the server
        AppDriver.tap(scanner.findViewById(R.id.activityScanner_button_goToHistory));
        ItemHistoryActivity history = (ItemHistoryActivity) driver.follow(scanner);
        ListView list = history.findViewById(R.id.listviewOnly_listview);
        ImageView back = history.findViewById(R.id.activityHistory_imagebutton_back);
        assertTrue(back.isShown() && back.getDrawable() != null); // its 'Back' picture
        // The typed code's book is in row 0 and the scanned one in row 1.
        assertTrue(AppDriver.waitFor(() -> list.getAdapter() != null && AppDriver.shows(row(list, 0), GARDEN) && AppDriver.shows(row(list, 1), LANTERNS), 8000));
        // Deleting row 0 asks for confirmation. After it is accepted, one entry is left on screen,
        // and scanhistorylist keyed by the device ID shows the server holds one as well.
        AppDriver.tap(list.getChildAt(0).findViewById(R.id.BpItemCoverS_ImageButton_delete));
        AppDriver.tap(ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE));
        assertTrue(AppDriver.waitFor(() -> list.getAdapter().getCount() == 1 && AppDriver.shows(row(list, 0), LANTERNS), 8000));
        assertEquals(1, driver.call("method=scanhistorylist&uuid=" + UrlUtils.getDeviceId(driver.app)).getAsJsonArray("ReadingList").size());

        // picking the other one hands its code back to the search screen, which looks it up
        AppDriver.tap(list.getChildAt(0).findViewById(R.id.BpItemCoverS_Text_BookTitle));
        returnTo(scanner, history);
        returnTo(main, scanner);
        assertTrue(AppDriver.waitFor(() -> AppDriver.contains(main.getWindow().getDecorView(), LANTERNS), 8000));

        // from the reading shelf's add screen a single scan puts the book on that shelf
        AppDriver.tap(main.findViewById(R.id.main_back_imgbtn)); // the book's page, then Menu
        AppDriver.tap(main.findViewById(R.id.main_menu_imgbtn));
        AppDriver.settle(300); // the menu slides open
        AppDriver.tap(main.findViewById(R.id.sidemenu_LinearLayout_booksIng));
        ItemSearchActivity search = addScreen(main);
        AppDriver.tap(search.findViewById(R.id.templeteItemSearch_ImageButton_barcode));
        ScannerActivity shelfScanner = (ScannerActivity) driver.follow(search);
        // A single scan, not continuous mode, on the scanner opened from the add screen sends the
        // code back to the search screen. The search screen then puts the book on the reading
        // shelf, so item 1001 reads status 3.
        shelfScanner.handleResult(new Result("9791190042109", null, null, BarcodeFormat.EAN_13));
        returnTo(search, shelfScanner);
        assertTrue(AppDriver.waitFor(search::isFinishing, 8000));
        assertEquals(3, readStatus(1001));
    }

    @Test
    public void anEmptyTypedCodeAsksAgainAndAnUnknownOneAddsNoBook() throws Exception {
        MainActivity main = driver.fromSideMenu(R.id.sidemenu_Button_topSearch);
        AppDriver.tap(main.findViewById(R.id.templeteItemSearch_ImageButton_barcode));
        ScannerActivity scanner = (ScannerActivity) driver.follow(main);
        AppDriver.tap(scanner.findViewById(R.id.activityScanner_Button_ContinuShoot));

        // An empty code gets a toast and keeps the input dialog open. The dialog is dismissed by
        // hand before the next typeCode opens a new one.
        typeCode(scanner, "");
        assertEquals(scanner.getString(R.string.scanner_barcode_empty), ShadowToast.getTextOfLatestToast());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().dismiss();
        typeCode(scanner, "9790000000000");
        AppDriver.settle(2000); // the server knows no such code: nothing is added
        assertEquals(0, scanner.imageContainer.getChildCount());
        // The scan history on the server also stays empty.
        assertEquals(0, driver.call("method=scanhistorylist&uuid=" + UrlUtils.getDeviceId(driver.app)).getAsJsonArray("ReadingList").size());
    }

    /** Taps the header's add button of the shelf shown in main and opens the search screen it starts. */
    private ItemSearchActivity addScreen(MainActivity main) {
        // The add button may not be visible right after the side menu opens the shelf, so this
        // waits for it before tapping.
        assertTrue(AppDriver.waitFor(() -> main.findViewById(R.id.main_top_itemSearch).getVisibility() == View.VISIBLE, 8000));
        AppDriver.tap(main.findViewById(R.id.main_top_itemSearch));
        return (ItemSearchActivity) driver.follow(main);
    }

    /** Hands the finished child's result to the activity that started it. */
    private static void returnTo(Activity parent, Activity child) {
        // Waits for the child to finish so its result code and intent are set. Then it passes the
        // child's own intent with them to the parent, as onActivityResult would get them.
        assertTrue(AppDriver.waitFor(child::isFinishing, 8000));
        shadowOf(parent).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
    }

    private static void typeCode(ScannerActivity scanner, String code) {
        AppDriver.tap(scanner.findViewById(R.id.activityScanner_button_editBarcode));
        Dialog typed = ShadowDialog.getLatestDialog();
        EditText field = typed.findViewById(R.id.dialogCaptureInput_edittext);
        // Checking the hint confirms the latest dialog is the code input dialog before it is
        // filled in and confirmed.
        assertEquals(scanner.getString(R.string.scanner_isbn_hint), field.getHint().toString());
        field.setText(code);
        AppDriver.tap(typed.findViewById(R.id.dialogCaptureInput_button_yes));
    }

    private int readStatus(int item) throws Exception {
        // MyReading with the user's token returns a Reading object for the item, and ReadStatus is
        // taken from it.
        JsonObject reply = driver.call("method=MyReading&token=" + me.mToken + "&ItemId=" + item);
        return reply.getAsJsonObject("Reading").get("ReadStatus").getAsInt();
    }

    private static View row(ListView list, int i) {
        // With no adapter, or an index past its count, this returns an empty View, so the callers'
        // checks fail and waitFor keeps polling instead of throwing. Otherwise the adapter builds
        // a new row with no convertView, whatever is on screen.
        return list.getAdapter() == null || list.getAdapter().getCount() <= i ? new View(list.getContext()) : list.getAdapter().getView(i, null, list);
    }

    /** Taps the header of the list's row i, scrolled into view, through the window. */
    private static void tapRow(ListView list, int i) {
        // setSelection scrolls row i into view. The child index is i minus the first visible
        // position: for example, i = 2 with position 1 first visible gives child 1.
        list.setSelection(i);
        AppDriver.settle(100);
        AppDriver.tap(list.getChildAt(i - list.getFirstVisiblePosition()).findViewById(R.id.activitySearchListAssistGridHeaderAndSaction_view_clickableBoundary));
    }

    /** The cover under v showing the book with this title, or null. */
    private static ImageViewCoverBook cover(View v, String title) {
        // A cover matches only when its item is set and its title is exactly equal. Otherwise a
        // depth-first search through the children returns the first match in child order.
        if (v instanceof ImageViewCoverBook) {
            return ((ImageViewCoverBook) v).item != null && title.equals(((ImageViewCoverBook) v).item.getTitle()) ? (ImageViewCoverBook) v : null;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            ImageViewCoverBook c = cover(((ViewGroup) v).getChildAt(i), title);
            if (c != null) {
                return c;
            }
        }
        return null;
    }
}
