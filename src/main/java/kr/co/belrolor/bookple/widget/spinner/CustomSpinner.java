/*
 * Wraps a Spinner around its own list of SpinnerItem entries, builds a plain string ArrayAdapter
 * from their titles and listens to itself for selections. The field reported holds the position
 * last set or reported, and onItemSelected forwards only a position that differs from it. setItems
 * sets that field before installing the adapter and selection, so the caller's own initial choice
 * is swallowed. setItemsById and the Browse-based methods both pass through setItems.
 */
package kr.co.belrolor.bookple.widget.spinner;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import java.util.ArrayList;
import java.util.List;

import kr.co.belrolor.bookple.BPDataType.BPBooks.model.Browse;

/**
 * A drop-down of titled entries with ids. The listener hears only a change of entry: the first
 * selection, set by the caller, is not reported.
 */
public class CustomSpinner extends Spinner implements AdapterView.OnItemSelectedListener {

    private final List<SpinnerItem> items = new ArrayList<>();
    private SpinnerListener listener;
    /**
     * Position of the entry last selected by setItems or last reported; -1 before any items are
     * set.
     */
    private int reported = -1;

    public CustomSpinner(Context context) {
        super(context, MODE_DROPDOWN);
        // Registers the spinner as its own selection listener; outside code is reached only
        // through the SpinnerListener.
        super.setOnItemSelectedListener(this);
    }

    public CustomSpinner(Context context, AttributeSet attrs) {
        super(context, attrs, android.R.attr.spinnerStyle, MODE_DROPDOWN);
        super.setOnItemSelectedListener(this);
    }

    public void setListener(SpinnerListener listener) {
        this.listener = listener;
    }

    /** shows the entries, selects the one at selectPosition */
    public void setItems(ArrayList<SpinnerItem> list, SpinnerListener listener, int selectPosition) {
        this.listener = listener;
        items.clear();
        if (list != null) {
            items.addAll(list);
        }
        List<String> titles = new ArrayList<>();
        for (SpinnerItem item : items) {
            titles.add(item.title);
        }
        ArrayAdapter<String> adapter = new ArrayAdapter<>(getContext(), android.R.layout.simple_spinner_item, titles);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        // A negative or out-of-range position falls back to 0; with an empty list, reported
        // becomes 0 and nothing is selected.
        reported = selectPosition >= 0 && selectPosition < items.size() ? selectPosition : 0;
        setAdapter(adapter);
        if (!items.isEmpty()) {
            // Selects without animation; the selection event that follows carries position ==
            // reported and is dropped.
            setSelection(reported, false);
        }
    }

    /** shows the entries, selects the one whose id is selectId (else the first) */
    public void setItemsById(ArrayList<SpinnerItem> list, int selectId, SpinnerListener listener) {
        int select = 0;
        // When several entries share the id, the last one wins, since the loop does not stop at a
        // match; if nothing matches, position 0 is selected.
        for (int i = 0; list != null && i < list.size(); i++) {
            if (list.get(i).id == selectId) {
                select = i;
            }
        }
        setItems(list, listener, select);
    }

    /** shows the categories by name, with their ids */
    public void setBranchArray(List<Browse> browses) {
        setBranchArrayWithSelection(browses, 0);
    }

    public void setBranchArrayWithSelection(List<Browse> browses, int selectPosition) {
        ArrayList<SpinnerItem> list = new ArrayList<>();
        if (browses != null) {
            for (Browse browse : browses) {
                list.add(new SpinnerItem(browse.getName(), browse.getCid()));
            }
        }
        // Passes on whatever listener was set earlier, which may be null.
        setItems(list, listener, selectPosition);
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long rowId) {
        // Ignores a repeat of the current entry and any position outside items, such as a stale
        // event after the list shrank.
        if (position == reported || position < 0 || position >= items.size()) {
            return;
        }
        reported = position;
        SpinnerItem item = items.get(position);
        if (listener != null) {
            listener.onItemSelected(position, item.title, item.id);
            // Both callbacks get the same values; a listener implements whichever one it needs,
            // and the other stays a no-op default.
            listener.onSelected(position, item.title, item.id);
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }
}
