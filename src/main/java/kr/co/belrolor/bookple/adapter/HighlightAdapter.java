/*
 * Shows highlights in a RecyclerView below one header row that reports a total count. While edit
 * mode is on, the user can pick up to maxSelectable highlights. Adapter position 0 is always the
 * header and position p maps to highlights index p - 1, so selectedPositions holds highlight
 * indexes, not adapter positions. Item holders toggle selection on click, and getSelectedTexts
 * turns the stored indexes back into texts in list order. Leaving edit mode clears the selection
 * and rebinds every row.
 */
package kr.co.belrolor.bookple.adapter;

import android.app.Activity;
import android.graphics.Typeface;
import android.text.SpannableStringBuilder;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collections;

import app.logging.Logger;
import kr.co.belrolor.bookple.BPDataType.BPReward.model.Highlight;
import kr.co.belrolor.bookple.R;
import kr.co.belrolor.bookple.reward.ItemHighlightBinding;
import kr.co.belrolor.bookple.reward.ItemSelectBinding;
import kr.co.belrolor.bookple.widget.ToastHelper;

public class HighlightAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private ArrayList<Highlight> highlights;

    private Activity activity;

    /**
     * Indexes into highlights of the chosen rows, kept in pick order until getSelectedTexts sorts
     * them.
     */
    private ArrayList<Integer> selectedPositions;
    private boolean editMode = false;
    /**
     * The count shown in the header. It is set separately from the list, so it need not equal
     * highlights.size().
     */
    private int totalCount;

    private int maxSelectable;

    public HighlightAdapter(Activity activity, int maxSelectable) {
        this.activity = activity;
        this.highlights = new ArrayList<>();
        this.selectedPositions = new ArrayList<>();
        this.maxSelectable = maxSelectable;
    }

    public void clearSelection(){
        if(!selectedPositions.isEmpty()) {
            selectedPositions.clear();
        }
    }


    @Override
    public int getItemCount() {
        // One extra row for the header at position 0.
        return highlights.size() + 1;
    }

    public ArrayList<Highlight> getHighlights() {
        return highlights;
    }

    public ArrayList<String> getSelectedTexts() {
        ArrayList<String> selectedTexts = new ArrayList<>();

        // Sorting in place makes the texts follow list order: picking indexes 5 then 2 returns the
        // text at index 2 first.
        Collections.sort(selectedPositions);

        for (int position : selectedPositions) {
            selectedTexts.add(highlights.get(position).getText());
        }
        return selectedTexts;
    }


    /**
     * A non-null newHighlights replaces the list. If the list is then empty, it takes
     * loadedHighlights as a whole. Otherwise loadedHighlights is appended, unless its first
     * element is already held, in which case the batch is skipped.
     */
    public void updateHighlights(ArrayList<Highlight> newHighlights, ArrayList<Highlight> loadedHighlights) {
        if (newHighlights != null) {
            highlights = newHighlights;
        }
        if (highlights.isEmpty()){
            highlights = loadedHighlights;
        } else if (!loadedHighlights.isEmpty() && !highlights.contains(loadedHighlights.get(0))) {
            highlights.addAll(loadedHighlights);
        }
    }

    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
        if (!this.editMode) {
            clearSelection();
        }
        // Every row is rebound so select buttons appear or hide at once.
        notifyDataSetChanged();
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Header holders ignore the position. Item holders receive position - 1, the index into
        // highlights.
        if (holder instanceof HeaderViewHolder) {
            ((HeaderViewHolder) holder).bindHeader();
        } else {
            ((ItemViewHolder) holder).bindItem(position - 1);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int position) {
        View view;
        if (position == 0) {
            view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_viewer_highlight_header, viewGroup, false);
            return new HeaderViewHolder(view);
        } else {
            view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_viewer_highlight, viewGroup, false);
            return new ItemViewHolder(view);
        }
    }

    @Override
    public long getItemId(int position) {
        return position;
    }


    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return 0;
        }
        return 1;
    }


    class HeaderViewHolder extends RecyclerView.ViewHolder {
        private ItemHighlightBinding binding;

        public HeaderViewHolder(@NonNull View itemView) {
            super(itemView);
            binding = ItemHighlightBinding.bind(itemView);
        }

        void bindHeader() {
            String headerNameFormat = activity.getString(R.string.viewer_header_total_count);
            String headerName = String.format(headerNameFormat, String.valueOf(totalCount));
            int startIndex = 0;
            // If the marker character is missing, indexOf gives -1 and the bold span runs from 0
            // to 0, covering nothing.
            int endIndex = headerName.indexOf("\uac1c"); //개
            // 개수 부분을 굵게 표시
            SpannableStringBuilder spanText = new SpannableStringBuilder(headerName);
            // The span runs from the start through the marker character itself, hence endIndex +
            // 1.
            spanText.setSpan(new StyleSpan(Typeface.BOLD), startIndex, endIndex + 1, 33);
            binding.itemTvHighlight.setText(spanText);
        }
    }

    class ItemViewHolder extends RecyclerView.ViewHolder {
        private ItemSelectBinding binding;

        public ItemViewHolder(@NonNull View itemView) {
            super(itemView);
            binding = ItemSelectBinding.bind(itemView);
        }

        void bindItem(int position) {
            String text = highlights.get(position).getText();

            // Turns literal two-character backslash-n sequences into real line breaks. The doubled
            // pair is replaced first, so a stored a\n\nb shows as two lines with no blank line
            // between them.
            String formattedUserInput = text.replaceAll("\\\\n\\\\n", "\n").replaceAll("\\\\n", "\n");

            binding.itemTvHighlight.setText(formattedUserInput);

            // Selected state comes from selectedPositions rather than from the recycled view,
            // which may have shown another row.
            binding.itemBtnSelect.setSelected(selectedPositions.contains(position));

            binding.itemBtnSelect.setOnClickListener(v -> {
                toggleSelection(position);
            });

            binding.itemView.setOnClickListener(v -> {
                toggleSelection(position);
            });

            if(editMode) {
                binding.itemBtnSelect.setVisibility(View.VISIBLE);
                binding.itemDisableView.setVisibility(View.GONE);
            }else{
                binding.itemDisableView.setVisibility(View.VISIBLE);
                binding.itemBtnSelect.setVisibility(View.GONE);
            }
        }

        /**
         * Outside edit mode, clicks do nothing. At the limit, trying to select another row only
         * shows a toast, while deselecting still works.
         */
        void toggleSelection(int position){
            if(!editMode){
                return;
            }else if(editMode
                    && !binding.itemBtnSelect.isSelected()
                    && selectedPositions.size() >= maxSelectable) {
                ToastHelper.showShortToast(activity, activity.getString(R.string.write_cant_add_underline_max));
            }else{
                binding.itemBtnSelect.setSelected(!binding.itemBtnSelect.isSelected());

                if (binding.itemBtnSelect.isSelected()) {
                    if (selectedPositions.size() < maxSelectable) {
                        selectedPositions.add(position);
                        Logger.traceWith(this, "checked position = " + position);
                    }
                } else {
                    if (selectedPositions.contains(position)) {
                        // Removing by the found slot keeps remove(int) from treating the highlight
                        // index as a slot. With [4, 0], deselecting 4 must drop slot 0, not try
                        // slot 4.
                        selectedPositions.remove(selectedPositions.indexOf(position));
                        Logger.traceWith(this, "remove position = " + position);
                    }
                }
            }
        }

    }
}
