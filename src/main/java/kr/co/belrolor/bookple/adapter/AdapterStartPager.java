/*
 * Supplies the pages of a start-screen ViewPager in one of two fixed modes chosen at construction:
 * a seven-page app guide with text captions, or a four-page greeting with text images. The
 * constructor records the mode and calls setArray, which fills the resource lists and picks the
 * start-button action for that mode. getCount and instantiateItem then read those lists by page
 * position. Each page is inflated fresh, added to the pager and returned as its own key, and
 * destroyItem removes it again.
 */
package kr.co.belrolor.bookple.adapter;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import kr.co.belrolor.bookple.ImageLoaderInterface;
import kr.co.belrolor.bookple.R;
import kr.co.belrolor.bookple.activity.StartActivity;
import kr.co.belrolor.bookple.listener.ItemListener;
import kr.co.belrolor.bookple.widget.TriangleView;
import kr.co.belrolor.bookple.widget.viewpagerindicator.IconPagerAdapter;
import kr.co.belrolor.util.Log;

public class AdapterStartPager extends PagerAdapter implements ImageLoaderInterface, IconPagerAdapter {

    private static class ViewItemHolder {

    }

    private LayoutInflater mInflater;

    /**
     * Mode values for the constructor's viewType; only VIEW_TYPE_APPGUIDE is tested, so any other
     * value, not just 0, gives the greeting mode.
     */
    public static int VIEW_TYPE_GREETING = 0;
    public static int VIEW_TYPE_APPGUIDE = 1;

    /**
     * Background image per page; its size is the page count, so the other lists are read at the
     * same index and must be at least as long.
     */
    ArrayList<Integer> arrayImage = new ArrayList<Integer>();
    /**
     * Greeting text images, index-aligned with arrayImage; entry 0 is never shown because page 0
     * shows the center image instead. Empty in guide mode.
     */
    ArrayList<Integer> arrayImage2 = new ArrayList<Integer>();
    /**
     * Guide caption string ids, one per arrayImage entry (seven each).
     */
    ArrayList<Integer> arrayStringResource = new ArrayList<Integer>();
    ItemListener mItemListener;
    Animation mFeedAlphaAnimation;

    int mViewType = 0;

    StartActivity mStartActivity;

    /**
     * Shared by every page's start button; set once in setArray, so all pages of one adapter
     * trigger the same activity call.
     */
    View.OnClickListener mStatrclick;

    public AdapterStartPager(StartActivity startActivity, int viewType) {
        mStartActivity = startActivity;
        mInflater = LayoutInflater.from(startActivity);

        mViewType = viewType;
        setArray();
    }

    /**
     * Appends to the lists rather than replacing them, so each extra call adds another full set
     * and multiplies the page count; the constructor calls it exactly once.
     */
    public void setArray() {
        if (mViewType == VIEW_TYPE_APPGUIDE) {
            arrayImage.add(R.drawable.guide_phone1);
            arrayImage.add(R.drawable.guide_phone3);
            arrayImage.add(R.drawable.guide_phone2);
            arrayImage.add(R.drawable.guide_phone4);
            arrayImage.add(R.drawable.guide_phone6);
            arrayImage.add(R.drawable.guide_phone5);
            // Seventh guide page: a transparent image with the default_x caption, still showing
            // the start button.
            arrayImage.add(R.drawable.transparent);

            arrayStringResource.add(R.string.start_appguide_1);
            arrayStringResource.add(R.string.start_appguide_2);
            arrayStringResource.add(R.string.start_appguide_3);
            arrayStringResource.add(R.string.start_appguide_4);
            arrayStringResource.add(R.string.start_appguide_5);
            arrayStringResource.add(R.string.start_appguide_6);
            arrayStringResource.add(R.string.default_x);

            mStatrclick = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mStartActivity.setIsBookple();
                }
            };
        } else {
            arrayImage.add(R.drawable.greeting_bg1);
            arrayImage.add(R.drawable.greeting_bg2);
            arrayImage.add(R.drawable.greeting_bg3);
            arrayImage.add(R.drawable.greeting_bg4);

            arrayImage2.add(R.drawable.greeting_text1);
            arrayImage2.add(R.drawable.greeting_text2);
            arrayImage2.add(R.drawable.greeting_text3);
            arrayImage2.add(R.drawable.greeting_text4);

            mStatrclick = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mStartActivity.showStartMenuFragment();
                }
            };
        }
    }

    /**
     * @return the number of pages to display
     */
    @Override
    public int getCount() {

        // Gives 7 pages in guide mode and 4 in greeting mode.
        if (arrayImage == null) {
            return 0;
        } else {
            return arrayImage.size();
        }
    }

    /**
     * @return true if the value returned from
     * @link{instantiateItem(ViewGroup, int)} is the same object as the {@link View
     * } added to the {@link ViewPager}.
     */
    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page View itself as its key, so a plain identity check is
        // enough.
        return view == object;
    }

    @Override
    public int getItemPosition(final Object object) {
        // POSITION_NONE makes the pager treat every existing page as gone on notifyDataSetChanged,
        // so all pages are destroyed and rebuilt instead of reused.
        return POSITION_NONE;
    }

    public int getViewType() {
        return mViewType;
    }

    /**
     * Create the page for the given position. The adapter is responsible for
     * adding the view to the container given here, although it only must ensure
     * this is done by the time it returns from
     * {@link #finishUpdate(android.view.ViewGroup)}.
     *
     * @param container The containing View in which the page will be shown.
     * @param position  The page position to be instantiated.
     * @return Returns an Object representing the new page. This does not need
     * to be a View, but can be some other container of the page.
     */
    @Override
    public Object instantiateItem(final ViewGroup container, final int position) {
        // Logs the position being built.
        Log.eMethod(this, " 1 " + position);
        ImageView imageViewGallery;
        ImageView imageViewDesc;
        ImageView imageViewCenter;
        TextView textViewDesc;
        View viewDesc;
        TriangleView triangleView;
        ImageButton imageButtonStart;
        View itemView;

        if (mViewType == VIEW_TYPE_APPGUIDE) {
            // Inflated with no parent; the view is attached to the pager by the addView call at
            // the end.
            itemView = mInflater.inflate(R.layout.adapter_start_appguide, null);
            imageViewGallery = (ImageView) itemView.findViewById(R.id.startAppGuide_ImageView_gallery);
            viewDesc = itemView.findViewById(R.id.startAppGuide_View_desc);
            textViewDesc = (TextView) itemView.findViewById(R.id.startAppGuide_TextView_desc);
            triangleView = (TriangleView) itemView.findViewById(R.id.startAppGuide_TriangleView);
            imageButtonStart = (ImageButton) itemView.findViewById(R.id.startAppGuide_ImageButton_start);
            imageButtonStart.setOnClickListener(mStatrclick);

            // A position past the list leaves the freshly inflated layout as is; otherwise image,
            // caption and button are all set from this same position.
            if (arrayImage != null && arrayImage.size() > position) {
                imageViewGallery.setImageResource(arrayImage.get(position));
                imageViewGallery.setScaleType(ImageView.ScaleType.CENTER_CROP);
                imageViewGallery.setOnClickListener(null);

                // Odd guide pages 1, 3 and 5 turn the triangle setting on; pages 0, 2, 4 and 6
                // turn it off.
                if (position == 1 || position == 3 || position == 5) {
                    triangleView.setSetting(true);
                } else {
                    triangleView.setSetting(false);
                }

                viewDesc.setVisibility(View.VISIBLE);
                textViewDesc.setText(arrayStringResource.get(position));

                // Only the last two guide pages (5 and the transparent 6) show the start button.
                if (position == 5 || position == 6) {
                    imageButtonStart.setVisibility(View.VISIBLE);
                } else {
                    imageButtonStart.setVisibility(View.GONE);
                }
            }
        } else {
            // Greeting mode reads arrayImage2 instead of captions.
            itemView = mInflater.inflate(R.layout.adapter_start_greeting, null);
            imageViewGallery = (ImageView) itemView.findViewById(R.id.startGreeting_ImageView_gallery);
            imageViewDesc = (ImageView) itemView.findViewById(R.id.startGreeting_ImageView_desc);
            imageViewCenter = (ImageView) itemView.findViewById(R.id.startGreeting_ImageView_center);
            imageButtonStart = (ImageButton) itemView.findViewById(R.id.startGreeting_ImageButton_start);
            imageButtonStart.setOnClickListener(mStatrclick);

            if (arrayImage != null && arrayImage.size() > position) {
                imageViewGallery.setImageResource(arrayImage.get(position));
                imageViewGallery.setScaleType(ImageView.ScaleType.CENTER_CROP);
                imageViewGallery.setOnClickListener(null);

                // Page 0 shows the center image and hides the text image; pages 1 to 3 do the
                // reverse and load arrayImage2 at the same index.
                if (position == 0) {
                    imageViewCenter.setVisibility(View.VISIBLE);
                    imageViewDesc.setVisibility(View.GONE);
                } else {
                    imageViewDesc.setVisibility(View.VISIBLE);
                    imageViewCenter.setVisibility(View.GONE);
                    imageViewDesc.setImageResource(arrayImage2.get(position));
                }

                // The start button appears on the first and last greeting pages only.
                if (position == 0 || position == 3) {
                    imageButtonStart.setVisibility(View.VISIBLE);
                } else {
                    imageButtonStart.setVisibility(View.GONE);
                }
            }
        }

        ((ViewPager) container).addView(itemView);

        return itemView;
    }

    @Override
    public void destroyItem(final View container, final int position, final Object instObj) {
        // instObj is the page View returned by instantiateItem, so it can be removed directly.
        View view = (View) instObj;
        ((ViewPager) container).removeView(view);
    }

    @Override
    public int getIconResId(int index) {
        // Returns 0 for every index.
        return 0;
    }
}
