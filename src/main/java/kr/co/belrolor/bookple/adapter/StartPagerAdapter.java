/*
 * Feeds a `ViewPager` with start pages in one of two modes, chosen by the type passed to the
 * constructor. Guide mode has seven pages, each with a picture, text and a triangle marker.
 * Greeting mode has four background pages, each with a text image or a center image.
 * `populatePages` fills the parallel resource lists and picks the start button's action.
 * `instantiateItem` then reads those lists by page index. Pages are attached to the pager by hand
 * and matched to their views by identity.
 */
package kr.co.belrolor.bookple.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;

import app.logging.Logger;

import kr.co.belrolor.bookple.R;
import kr.co.belrolor.bookple.activity.StartActivity;
import kr.co.belrolor.bookple.util.view.ActivityCallback;
import kr.co.belrolor.bookple.widget.TriangleView;

public class StartPagerAdapter extends PagerAdapter implements ActivityCallback {
  /**
   * Parallel lists indexed by page position. `imageIds` sets the page count; guide mode fills
   * `descriptionIds`, and greeting mode fills `textImageIds`.
   */
  ArrayList<Integer> imageIds = new ArrayList<>();
  ArrayList<Integer> textImageIds = new ArrayList<>();
  ArrayList<Integer> descriptionIds = new ArrayList<>();

  private LayoutInflater inflater;
  /**
   * Equal to `TYPE_GUIDE` selects guide pages, and any other value selects greeting pages.
   */
  int type = 0;
  public static int
          TYPE_GUIDE = 1,
          typeDefault = 0;

  View.OnClickListener clickListener;

  StartActivity activity;
  /**
   * Appends to the lists rather than replacing them. The constructor calls it once, after `type`
   * is set.
   */
  public void populatePages() {
    if(type == TYPE_GUIDE) {
      imageIds.add(R.drawable.guide_phone1);
      imageIds.add(R.drawable.guide_phone3);
      imageIds.add(R.drawable.guide_phone2);
      imageIds.add(R.drawable.guide_phone4);
      imageIds.add(R.drawable.guide_phone6);
      imageIds.add(R.drawable.guide_phone5);
      // The seventh guide page has a transparent image and the `default_x` string.
      imageIds.add(R.drawable.transparent);

      descriptionIds.add(R.string.start_appguide_1);
      descriptionIds.add(R.string.start_appguide_2);
      descriptionIds.add(R.string.start_appguide_3);
      descriptionIds.add(R.string.start_appguide_4);
      descriptionIds.add(R.string.start_appguide_5);
      descriptionIds.add(R.string.start_appguide_6);
      descriptionIds.add(R.string.default_x);

      // One listener is shared by the start buttons on all pages; in guide mode it calls
      // `checkStartSet`.
      clickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
          activity.checkStartSet();
        }
      };

    } else {
      imageIds.add(R.drawable.greeting_bg1);
      imageIds.add(R.drawable.greeting_bg2);
      imageIds.add(R.drawable.greeting_bg3);
      imageIds.add(R.drawable.greeting_bg4);

      textImageIds.add(R.drawable.greeting_text1);
      textImageIds.add(R.drawable.greeting_text2);
      textImageIds.add(R.drawable.greeting_text3);
      textImageIds.add(R.drawable.greeting_text4);

      // In greeting mode the shared start-button listener calls `showStartFragment` instead.
      clickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
          activity.showStartFragment();
        }
      };
    }
  }

  /**
   * `type` has to be assigned before `populatePages` runs, because that method branches on it.
   */
  public StartPagerAdapter(StartActivity activity, int typeGuide) {
    this.activity = activity;
    inflater = LayoutInflater.from(activity);
    type = typeGuide;

    populatePages();
  }

  @Override
  public void destroyItem(View arg0, int arg1, Object arg2) {
    // The object is the container view returned by `instantiateItem`, so removing it from the
    // pager drops the page.
    View view = (View) arg2;
    ((ViewPager) arg0).removeView(view);

  }

  @Override
  public int getCount() {
    // The page count follows `imageIds`: 7 in guide mode and 4 in greeting mode.
    return imageIds == null ? 0 : imageIds.size();
  }

  @Override
  public Object instantiateItem(ViewGroup arg0, int arg1) {
    Logger.traceWith(this, " 1 " + arg1);
    if (type == TYPE_GUIDE) {
      // Inflated without a parent and then added to the pager below.
      View container = inflater.inflate(R.layout.adapter_start_appguide, null);

      ImageView galleryImage = (ImageView) container.findViewById(R.id.startAppGuide_ImageView_gallery);
      View descView = container.findViewById(R.id.startAppGuide_View_desc);
      TextView descText = (TextView) container.findViewById(R.id.startAppGuide_TextView_desc);
      TriangleView tri= (TriangleView) container.findViewById(R.id.startAppGuide_TriangleView);
      ImageButton startButton = (ImageButton) container.findViewById(R.id.startAppGuide_ImageButton_start);

      startButton.setOnClickListener(clickListener);

      // Pages past the end of the lists keep the layout's defaults.
      if (imageIds != null && imageIds.size() > arg1) {
        galleryImage.setImageResource(imageIds.get(arg1));
        galleryImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
        galleryImage.setOnClickListener(null);

        // The triangle setting is on for pages 1, 3 and 5 and off for the rest.
        if (arg1 == 1 || arg1 == 3 || arg1 == 5) {
          tri.setSetting(true);
        } else {
          tri.setSetting(false);
        }

        // The description always shows, with the string for this page.
        descView.setVisibility(View.VISIBLE);
        descText.setText(descriptionIds.get(arg1));

        // Show or hide the 'START' button.
        if (arg1 == 5 || arg1 == 6) {
          // The start button shows on pages 5 and 6, the last two guide pages.
          startButton.setVisibility(View.VISIBLE);

        } else {
          startButton.setVisibility(View.GONE);
        }

      }

      ((ViewPager) arg0).addView(container);
      return container;
    } else {// Greeting;
      View container = inflater.inflate(R.layout.adapter_start_greeting, null);

      ImageView galleryImage = (ImageView) container.findViewById(R.id.startGreeting_ImageView_gallery);
      ImageView descImage = (ImageView) container.findViewById(R.id.startGreeting_ImageView_desc);
      ImageView centerImage = (ImageView) container.findViewById(R.id.startGreeting_ImageView_center);
      ImageButton startButton = (ImageButton) container.findViewById(R.id.startGreeting_ImageButton_start);

      startButton.setOnClickListener(clickListener);

      if (imageIds != null && imageIds.size() > arg1) {
        galleryImage.setImageResource(imageIds.get(arg1));
        galleryImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
        galleryImage.setOnClickListener(null);

        // Page 0 shows the center image instead of a text image, so its entry in `textImageIds` is
        // not read.
        if (arg1 == 0) {
          centerImage.setVisibility(View.VISIBLE);
          descImage.setVisibility(View.GONE);

        } else {
          descImage.setVisibility(View.VISIBLE);
          centerImage.setVisibility(View.GONE);

          descImage.setImageResource(textImageIds.get(arg1));
        }

        // Show or hide the 'START' button.
        if (arg1 == 0 || arg1 == 3) {
          // The start button shows on greeting pages 0 and 3, the first and last.
          startButton.setVisibility(View.VISIBLE);
        } else {
          startButton.setVisibility(View.GONE);
        }
      }

      ((ViewPager) arg0).addView(container);
      return container;
    }
  }

  @Override
  public int getItemPosition(Object object) {
    // Reporting every page as gone makes `notifyDataSetChanged` rebuild all pages instead of
    // keeping them.
    return POSITION_NONE;
  }

  @Override
  public boolean isViewFromObject(View arg0, Object arg1) {
    // A page's view is the same object that `instantiateItem` returned for it.
    return arg0 == arg1;
  }

  public int getType(int position) {
    return 0;
  }

}
