package kr.co.belrolor.bookple.activity;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import kr.co.belrolor.bookple.AppDriver;
import kr.co.belrolor.bookple.R;
import kr.co.belrolor.bookple.bookdetail.ItemSearchFragment;

/** The barcode scanner and the book search, against the API stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class SearchAndScanTest {
    private final AppDriver driver = new AppDriver();

    public SearchAndScanTest() throws Exception {
    }

    @After
    public void stop() {
        driver.stop();
    }

    @Test
    public void scannedBookShowsItsTitleAndIsInTheScanHistory() {
        driver.storedUser();
        // as MainActivity starts it: no extras
        ScannerActivity scanner = Robolectric.buildActivity(ScannerActivity.class, new Intent(driver.app, ScannerActivity.class)).setup().get();
        scanner.findViewById(R.id.activityScanner_Button_ContinuShoot).performClick();
        scanner.handleResult(new Result("9791190042475", null, null, BarcodeFormat.EAN_13));
        assertTrue(AppDriver.waitFor(() -> scanner.imageContainer.getChildCount() == 1, 8000));

        scanner.findViewById(R.id.activityScanner_button_goToHistory).performClick();
        Activity history = driver.follow(scanner);
        assertTrue(history instanceof ItemHistoryActivity);
        assertTrue(AppDriver.waitFor(() -> AppDriver.contains(history.getWindow().getDecorView(), "Paper Lanterns at Dusk"), 8000));
    }

    @Test
    public void singleScanFromTheSearchScreenOpensTheBooksDetail() {
        driver.storedUser();
        shadowOf(driver.app).grantPermissions(Manifest.permission.CAMERA);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.switchContent(new ItemSearchFragment(), ItemSearchFragment.TAG);
        AppDriver.settle(1500);
        main.checkCameraAndScan();
        Intent started = shadowOf(main).getNextStartedActivityForResult().intent;
        ScannerActivity scanner = Robolectric.buildActivity(ScannerActivity.class, started).setup().get();
        scanner.handleResult(new Result("9791190042475", null, null, BarcodeFormat.EAN_13));
        assertTrue(scanner.isFinishing());

        shadowOf(main).receiveResult(started, Activity.RESULT_OK, shadowOf(scanner).getResultIntent());
        assertTrue(AppDriver.waitFor(() -> AppDriver.contains(main.getWindow().getDecorView(), "Paper Lanterns at Dusk"), 8000));
    }

    @Test
    public void searchWordFromATitleListsTheBook() {
        driver.storedUser();
        ItemSearchActivity search = Robolectric.buildActivity(ItemSearchActivity.class, new Intent(driver.app, ItemSearchActivity.class)).setup().get();
        EditText word = search.findViewById(R.id.templeteItemSearch_EditText_title);
        word.setText("Lanterns");
        word.onEditorAction(EditorInfo.IME_ACTION_SEARCH);

        ListView results = search.findViewById(R.id.activitySearch_ListView_searchResult);
        assertTrue(AppDriver.waitFor(() -> results.getAdapter() != null && results.getAdapter().getCount() > 0
                && AppDriver.covers(results.getAdapter().getView(0, null, results), "Paper Lanterns at Dusk"), 8000));
    }
}
