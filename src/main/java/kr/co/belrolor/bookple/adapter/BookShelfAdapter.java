/*
 * Lays out a list of items as a bookshelf in a RecyclerView, with one row view per shelf floor.
 * Callers group items with splitIntoRows and pass the resulting rows to the constructor. Each
 * bound row fills a floor layout with exactly four covers. Short rows are padded with blank covers
 * so every floor has the same number of slots.
 */
package kr.co.belrolor.bookple.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import kr.co.belrolor.bookple.BPDataType.Common.model.Item;
import kr.co.belrolor.bookple.R;
import kr.co.belrolor.bookple.widget.cover.BookShelfCover;

public class BookShelfAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private ArrayList<ArrayList<Item>> bookRows;

    private Context context;

    /**
     * Slices the list into chunks of four in order: 10 items give rows of 4, 4 and 2, and an empty
     * list gives no rows. Each chunk is copied into a new list because subList only views the
     * source list.
     */
    public static ArrayList<ArrayList<Item>> splitIntoRows(ArrayList<Item> items) {
        ArrayList<ArrayList<Item>> rows = new ArrayList<>();
        int rowSize = 4;
        for (int i = 0; i < items.size(); i += rowSize) {
            ArrayList<Item> row = new ArrayList<>(items.subList(i, Math.min(items.size(), i + rowSize)));
            rows.add(row);
        }
        return rows;
    }

    public BookShelfAdapter(Context context, ArrayList<ArrayList<Item>> bookRows) {
        this.bookRows = bookRows;
        this.context = context;
    }

    @Override
    public int getItemCount() {
        // A null row list shows an empty shelf instead of throwing.
        return null != bookRows ? bookRows.size() : 0;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        ShelfViewHolder holder = (ShelfViewHolder) viewHolder;
        holder.bindRow(position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int position) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_history_book_shelf, parent, false);
        return new ShelfViewHolder(view);
    }

    class ShelfViewHolder extends RecyclerView.ViewHolder {
        LinearLayout floorLayout;

        public ShelfViewHolder(@NonNull View itemView) {
            super(itemView);
            floorLayout = itemView.findViewById(R.id.item_shelf_floor);
        }

        void bindRow(int position) {
            // One params object is shared by all four covers. Weight 1 splits the floor width
            // evenly, and bottom gravity lines the covers up along the shelf.
            LinearLayout.LayoutParams layoutParamLabel = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            layoutParamLabel.weight = 1;
            layoutParamLabel.gravity = Gravity.BOTTOM;

            ArrayList<Item> items = bookRows.get(position);

            // Holders are recycled, so covers left from a previously bound row must be dropped
            // before this row's four are added.
            floorLayout.removeAllViews();

            // Always four slots, matching the row size in splitIntoRows. With a last row of 2
            // items, slots 2 and 3 get cleared covers so the floor keeps its spacing.
            for (int i = 0; i < 4; i++) {
                BookShelfCover cover = new BookShelfCover(context);
                if (i < items.size()) {
                    cover.setBook(items.get(i));
                } else {
                    cover.clearBackground();
                }
                cover.setGravity(Gravity.CENTER_HORIZONTAL);
                cover.setLayoutParams(layoutParamLabel);
                floorLayout.addView(cover);
            }

        }

    }

}
