/*
 * Checks that SortOptionDialog hands back the option picked on its radio groups and spinners, and
 * that reopening on that option and confirming as shown reports no change. A mall with two browse
 * categories is stored first so the category spinners have entries. `open` registers a dismiss
 * listener that collects `getSearchOption` only when `isOptionChanged` is true, then shows the
 * dialog. `pick` sets a spinner and drains the main looper. Tapping Ok dismisses the dialog, which
 * is how a result reaches the list.
 */
package kr.co.belrolor.bookple.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.Spinner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import kr.co.belrolor.bookple.AppDriver;
import kr.co.belrolor.bookple.BPDataType.BPBooks.model.Browse;
import kr.co.belrolor.bookple.R;
import kr.co.belrolor.bookple.model.data.BPMallInfo;
import kr.co.belrolor.bookple.model.data.ShareData;
import kr.co.belrolor.bookple.widget.layout.CustomRadioGroup;

@RunWith(RobolectricTestRunner.class)
public class SortOptionDialogTest {

    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    /**
     * A spinner reports a selection through a posted callback, so the main looper is idled here;
     * without this the dialog would not yet have the new position when the next step runs.
     */
    private static void pick(SortOptionDialog dialog, int spinnerId, int position) {
        ((Spinner) dialog.findViewById(spinnerId)).setSelection(position);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** What BookcaseFragment does: open the dialog on its option, take the option on confirm. */
    private static List<ReadingSortOption> open(SortOptionDialog dialog) {
        // Stays empty when the dialog closes with no change, so its size counts confirmed changes:
        // 1 after the first Ok, 0 after the second.
        List<ReadingSortOption> confirmed = new ArrayList<>();
        dialog.setOnDismissListener(d -> {
            if (((SortOptionDialog) d).isOptionChanged()) {
                confirmed.add(((SortOptionDialog) d).getSearchOption());
            }
        });
        dialog.show();
        // Lets the dialog's show-time work run before the test looks up its views.
        shadowOf(Looper.getMainLooper()).idle();
        return confirmed;
    }

    @Test
    public void chosenOptionIsHandedBackAndReopensUnchanged() {
        // The mall's type 7 and the cid 12 of its second category are what category1 and category2
        // come back as after the spinner picks below.
        BPMallInfo mall = new BPMallInfo();
        mall.setType(7);
        mall.setName("Mall");
        for (int cid : new int[] {11, 12}) {
            Browse browse = new Browse();
            browse.setCid(cid);
            browse.setName("Category " + cid);
            mall.marryBrowseList.add(browse);
        }
        ArrayList<BPMallInfo> malls = new ArrayList<>();
        malls.add(mall);
        // Stored before the dialog is built, so the mall and its categories can fill the category
        // spinners.
        ShareData.storeMallInfo(activity, malls);

        // A null option opens the dialog with no earlier choice to compare against.
        SortOptionDialog dialog = new SortOptionDialog(activity, 22, null);
        List<ReadingSortOption> confirmed = open(dialog);
        CustomRadioGroup scope = dialog.findViewById(R.id.CustomDialogBooksOptionForFriend_CustomRadioGroup_2);
        CustomRadioGroup order = dialog.findViewById(R.id.CustomDialogBooksOptionForFriend_CustomRadioGroup_3);
        // Index 2 is tapped in both groups, yet the asserts below expect scope 2 and order 3, so
        // the two groups map their indexes to values differently.
        AppDriver.tap(scope.checkBoxes.get(2));
        AppDriver.tap(order.checkBoxes.get(2));
        assertTrue(AppDriver.shows(scope.checkBoxes.get(2), "Books with no rating") && AppDriver.shows(order.checkBoxes.get(2), "Books I am reading")); // the choices say what they pick
        assertTrue(AppDriver.shows((View) scope.getParent(), "Rating") && AppDriver.shows((View) scope.getParent(), "On my own shelf"));
        pick(dialog, R.id.custeomDialogBooksOptionForFriend_CustomSpinner_sort, 4);      // publish
        pick(dialog, R.id.custeomDialogBooksOptionForFriend_CustomSpinner_category1, 1); // the mall
        pick(dialog, R.id.custeomDialogBooksOptionForFriend_CustomSpinner_category2, 2); // cid 12
        AppDriver.tap(dialog.findViewById(R.id.custeomDialogBooksOptionForFriend_Button_ok)); // on this 470dp-tall screen the options scroll, Ok stays in sight

        assertEquals(1, confirmed.size());
        ReadingSortOption option = confirmed.get(0);
        assertEquals(2, option.scope);
        assertEquals(3, option.order);
        // Spinner position 4 comes back as sortType 2.
        assertEquals(2, option.sortType);
        assertEquals(7, option.category1);
        assertEquals(12, option.category2);

        // Opened again on that option, confirming as shown changes nothing.
        SortOptionDialog again = new SortOptionDialog(activity, 22, option);
        // The dialog starts from the option of the first round, so tapping Ok as shown leaves
        // `isOptionChanged` false and the listener adds nothing.
        List<ReadingSortOption> reloads = open(again);
        AppDriver.tap(again.findViewById(R.id.custeomDialogBooksOptionForFriend_Button_ok));
        assertEquals(0, reloads.size());
    }
}
