/*
 * Shelf tile for one book: a cover container, the cover image, and a line view and top view that
 * decorate it. setBook loads item.getCover() with Glide at the shelf cover dimensions. When the
 * bitmap arrives, setCoverHeight gives the image, the line and the container the same height,
 * derived from the bitmap's aspect ratio at the fixed shelf width. A failed load shows the error
 * drawable centred on white. Tapping the container opens the item's detail screen in MainActivity.
 * clearBackground turns the three backgrounds transparent and fixes the image width.
 */
package kr.co.belrolor.bookple.widget.cover;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

import kr.co.belrolor.bookple.BPDataType.Common.model.Item;
import kr.co.belrolor.bookple.R;
import kr.co.belrolor.bookple.activity.MainActivity;
import kr.co.belrolor.bookple.util.view.GlideUtil;

public class BookShelfCover extends RelativeLayout {

    private Context context;
    private RelativeLayout coverView;
    private ImageView coverImage;
    private View lineView;
    private View topView;


    /**
     * The only constructor takes just a Context, so this view is built in code; it inflates the
     * layout at once.
     */
    public BookShelfCover(Context context) {
        super(context);
        initView(context);
    }

    private void initView(Context context){
        this.context = context;
        LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View v = inflater.inflate(R.layout.bpwidget_book_shelf_cover, this,true);

        coverView = (RelativeLayout)v.findViewById(R.id.item_view_cover);
        coverImage = (ImageView)v.findViewById(R.id.item_iv_book_cover);
        lineView = v.findViewById(R.id.item_v_book_line);
        topView = v.findViewById(R.id.item_v_book_top);


    }

    public void clearBackground(){
        coverView.setBackgroundColor(Color.TRANSPARENT);
        topView.setBackgroundColor(Color.TRANSPARENT);
        lineView.setBackgroundColor(Color.TRANSPARENT);
        // The width is set without requestLayout, so it takes effect on the next layout pass.
        coverImage.getLayoutParams().width = context.getResources().getDimensionPixelSize(R.dimen.book_shelf_cover_w);
    }

    public void setBook(final Item item){

        String coverUrl = item.getCover();

        // override asks Glide for a bitmap fitted to the shelf size, and z_error is the drawable
        // handed to onLoadFailed.
        GlideUtil.with(context).asBitmap().diskCacheStrategy(DiskCacheStrategy.RESOURCE).load(coverUrl).override(
                context.getResources().getDimensionPixelSize(R.dimen.book_shelf_cover_w),
                context.getResources().getDimensionPixelSize(R.dimen.book_shelf_cover_h)
        ).error(R.drawable.z_error).into(
            new CustomTarget<Bitmap>() {
                @Override
                public void onResourceReady(@NonNull Bitmap bitmap, @Nullable Transition<? super Bitmap> transition) {
                    // The width comes from the dimension resource, not from the measured view. For
                    // example, a width of 100 and a 200x300 bitmap give a ratio of 2.0 and a
                    // height of 150.
                    int originalWidth = context.getResources().getDimensionPixelSize(R.dimen.book_shelf_cover_w);
                    float ratio = (float) bitmap.getWidth() / (float) originalWidth;
                    int newHeight = (int) (bitmap.getHeight()/ratio);
                    setCoverHeight(newHeight);

                    coverImage.setImageBitmap(bitmap);
                    coverImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
                }
                @Override
                public void onLoadCleared(@Nullable Drawable placeholder) {
                    // Shows whatever placeholder Glide passes when the request is cleared.
                    coverImage.setImageDrawable(placeholder);

                }
                @Override
                public void onLoadFailed(@Nullable Drawable error) {
                    // The error drawable is centred, not cropped, on a white background.
                    coverImage.setBackgroundColor(Color.WHITE);
                    coverImage.setImageDrawable(error);
                    coverImage.setScaleType(ImageView.ScaleType.CENTER);
                }
            }
        );

        coverView.setOnClickListener(
            new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // context must be a MainActivity, otherwise the cast throws when the tile is
                    // tapped.
                    MainActivity activity = (MainActivity)context;
                    activity.showItemDetail(item.getItemId());
                }
            }
        );

    }

    /**
     * Keeps the image, the line and the container at the same height, so the decoration matches
     * the cover.
     */
    public void setCoverHeight(int newHeight){

        if(coverImage!=null){
            coverImage.getLayoutParams().height = newHeight;
            coverImage.requestLayout();

            lineView.getLayoutParams().height = newHeight;
            lineView.requestLayout();

            coverView.getLayoutParams().height = newHeight;
            coverView.requestLayout();
        }
    }
}
