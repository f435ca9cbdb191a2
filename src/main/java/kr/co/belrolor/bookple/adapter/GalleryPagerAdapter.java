/*
 * Feeds a ViewPager in two modes: mode 0 shows one image per URL, and any other mode shows one
 * reading item per page with cover, rating, title and reader counts. setImages and setItems clear
 * both lists and switch the mode, and getItemPosition returns POSITION_NONE so a data-set change
 * rebuilds every page. In item mode each page keeps an ItemPagerHolder as its tag, which
 * resumeCoverOf and pauseCoverOf read to show or hide the cover buttons.
 */
package kr.co.belrolor.bookple.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;

import app.logging.Logger;
import kr.co.belrolor.bookple.BPDataType.BPBooks.model.ItemReadingView;
import kr.co.belrolor.bookple.R;
import kr.co.belrolor.bookple.activity.MainActivity;
import kr.co.belrolor.bookple.callback.VoidCallback;
import kr.co.belrolor.bookple.model.data.CommonData;
import kr.co.belrolor.bookple.util.view.ActivityCallback;
import kr.co.belrolor.bookple.widget.TopAlignedImageView;
import kr.co.belrolor.bookple.widget.cover.BPCountVertical;
import kr.co.belrolor.bookple.widget.cover.BPItemCover;
import kr.co.belrolor.bookple.widget.layout.StarBoxWithCoverButtons;

public class GalleryPagerAdapter extends PagerAdapter implements ActivityCallback {
    /**
     * 0 means image pages and any other value means item pages; 24 also switches the rating to the
     * item's total review rank.
     */
    int mode = 0;
    /**
     * Stays -1 until setItems gets a positive index; it is passed to each cover binding.
     */
    int selectedIndex = -1;
    /**
     * When true, covers are told to show only the cover, and pause and resume do nothing.
     */
    boolean onlyCover = false;

    ArrayList<String> imageUrls = new ArrayList<String>();
    ArrayList<ItemReadingView> items = new ArrayList<ItemReadingView>();
    MainActivity activity;
    View.OnClickListener clickListener;
    VoidCallback callback;
    private LayoutInflater inflater;

    public GalleryPagerAdapter(MainActivity activity) {
        this.activity = activity;
        inflater = LayoutInflater.from(activity);
    }

    /**
     * Switches to image mode and sets the listener on every image page; it does not call
     * notifyDataSetChanged itself.
     */
    public void setImages(ArrayList<String> imageUrls, View.OnClickListener clickListener) {
        this.imageUrls.clear();
        this.items.clear();

        this.imageUrls.addAll(imageUrls);

        this.clickListener = clickListener;
        this.mode = 0;
    }

    /**
     * type becomes the mode, so passing 0 here turns item pages back into image mode, which counts
     * imageUrls, now empty.
     */
    public void setItems(List<ItemReadingView> items, int selectedIndex, int type, View.OnClickListener clickListener, VoidCallback callback, boolean onlyCover) {
        this.imageUrls.clear();
        this.items.clear();

        this.items.addAll(items);

        this.clickListener = clickListener;
        this.callback = callback;
        this.mode = type;

        // Only positive values replace the index: after a call with 3, a later call with 0 still
        // leaves 3.
        if (selectedIndex > 0) {
            this.selectedIndex = selectedIndex;
        }
        this.onlyCover = onlyCover;

        Logger.traceWith(this, " 피드 아이템 array");
    }

    /**
     * Does nothing in image mode, with onlyCover set, or for a null view; otherwise it expects the
     * view built by instantiateItem in item mode, with its ItemPagerHolder tag.
     */
    public void resumeCoverOf(View adapterView) {
        if (onlyCover || mode == 0 || adapterView == null) {
            return;
        }

        ItemPagerHolder holder = (ItemPagerHolder) adapterView.getTag();
        if (holder != null && holder.cover != null) {
            holder.cover.showButtons();
        }
    }

    @Override
    public void destroyItem(View container, int position, Object object) {
        // The object is the page view itself, as returned by instantiateItem, so it can be removed
        // directly.
        View view = (View) object;
        ((ViewPager) container).removeView(view);
    }

    /**
     * Counterpart to resumeCoverOf with the same early returns, hiding the buttons on the page's
     * cover.
     */
    public void pauseCoverOf(View adapterView) {
        if (onlyCover || mode == 0 || adapterView == null) {
            return;
        }

        ItemPagerHolder holder = (ItemPagerHolder) adapterView.getTag();
        if (holder != null && holder.cover != null) {
            holder.cover.hideButtons();
        }
    }

    @Override
    public int getCount() {
        // The count follows the list that matches the current mode, so the other list is ignored.
        if (mode == 0) {
            return imageUrls == null ? 0 : imageUrls.size();
        } else {
            return items == null ? 0 : items.size();
        }
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View theView;
        if (mode == 0) {
            Logger.traceWith(this, " 0 " + position);
            // Inflated without a parent and added to the container further down, only when the
            // position has data.
            theView = inflater.inflate(R.layout.adapter_gallery_pagerlayout, null);
            TopAlignedImageView imageView = theView.findViewById(R.id.galleryPagerLayout_TopAlignedImageView_gallery);
            if (Logger.debugEnabled) {
                Logger.traceWith(this, "이미지 페이져 " + imageUrls.size());
            }
            if (imageUrls != null && imageUrls.size() > position) {
                String imageUrl = imageUrls.get(position);
                imageLoader.displayImage(imageUrl, imageView, imageOptions, null);

                ((ViewPager) container).addView(theView);
                imageView.setOnClickListener(clickListener);
            }
        } else {
            if (Logger.debugEnabled) {
                Logger.traceWith(this, " 아이템 페이져 - 1 " + position);
            }

            // The holder is stored as the tag before binding so the pause and resume calls can
            // find the cover later.
            theView = inflater.inflate(R.layout.adapter_item_pagerlayout, null);
            ItemPagerHolder holder = new ItemPagerHolder();
            theView.setTag(holder);
            holder.cover = theView.findViewById(R.id.adapterPagerFeed_BPItemCover);
            holder.ratingBar = theView.findViewById(R.id.adapterPagerFeed_RatingBar_itemRating);
            holder.titleText = (TextView) theView.findViewById(R.id.adapterPagerFeed_TextView_BookTitle);
            holder.countView = (BPCountVertical) theView.findViewById(R.id.adapterPagerFeed_TitleCountVertical);
            if (Logger.debugEnabled) {
                Logger.traceWith(this, " 아이템 페이져 -2 " + position);
            }

            // With no item at this position, the page is returned without being added to the
            // container or bound.
            if (items != null && items.size() > position) {
                if (Logger.debugEnabled) {
                    Logger.traceWith(this, " 아이템 페이져  -3 " + position);
                }
                ItemReadingView item = items.get(position);
                holder.cover.bindItemWithReading(this.activity, item.getItem(), selectedIndex, item.getLoginerReading(),
                        callback, -1);

                // On narrow content, at most COVER_STARTBOX_W wide, the cover's buttons are
                // reduced to MODE_NOTE.
                if (activity.getContentWidth() <= CommonData.COVER_STARTBOX_W) {
                    holder.cover.setMinButtons(StarBoxWithCoverButtons.MODE_NOTE);
                }
                holder.cover.setOnlyCover(onlyCover);

                // Mode 24 shows the item's total review rank halved (8 gives 4 stars); other modes
                // use the master reading's rank as is.
                if (mode == 24) {
                    holder.ratingBar.setRating(item.getItem().getTotalReviewRank() / 2);
                } else {
                    holder.ratingBar.setRating(item.getMasterReading().getItemRank());
                }

                holder.titleText.setText(item.getItem().getTitle());

                holder.countView.setVisibility(View.VISIBLE);
                // The count view gets the item id and branch type plus its wish, in-progress and
                // total reader counts.
                holder.countView.setData(activity, item.getItem().getItemId(), item.getItem().getBranchType(), item.getItem().getWishReaderCount(), item.getItem().getIngReaderCount(), item.getItem().getReaderCount());

                ((ViewPager) container).addView(theView);
                theView.setOnClickListener(clickListener);
            }
        }

        Logger.traceWith(this, " END");
        return theView;
    }

    @Override
    public int getItemPosition(Object object) {
        // Makes ViewPager drop and re-create every page on each data-set change instead of keeping
        // old ones.
        return POSITION_NONE;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Pages are keyed by their own view, matching what instantiateItem returns.
        return view == object;
    }

    private static class ItemPagerHolder {
        BPItemCover cover;
        TextView titleText;
        RatingBar ratingBar;
        BPCountVertical countView;
    }
}
