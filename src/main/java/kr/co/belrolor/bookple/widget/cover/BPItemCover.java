/*
 * Book cover view: a top-aligned cover image, an ebook label, a link button and a star box holding
 * the rating bar, reading-status buttons and a note button. The bind methods differ in how they
 * load and size the image. bindItem and bindCoverFixedHeight use Glide and set the height up
 * front, bindCoverOnly sizes the view from the downloaded bitmap's aspect ratio, and
 * bindCoverWithLoader uses a Universal Image Loader instance passed in by the caller. Each bind
 * method uses coverBest when it is non-empty and otherwise cover, toggles the ebook label, and
 * wires the link button to open the product page for the item's ISBN. The with-reading variants
 * run a cover bind and then bindReadingButtons, which fills the star box from a Reading.
 * showButtons and hideButtons switch the star box and link button between visible and invisible.
 */
package kr.co.belrolor.bookple.widget.cover;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.CustomTarget;

import kr.co.belrolor.bookple.BPDataType.Common.BPBranchType;
import kr.co.belrolor.bookple.BPDataType.Common.model.Item;
import kr.co.belrolor.bookple.BPDataType.Common.model.Reading;
import kr.co.belrolor.bookple.R;
import kr.co.belrolor.bookple.activity.note.NoteFormActivity;
import kr.co.belrolor.bookple.callback.VoidCallback;
import kr.co.belrolor.bookple.network.ServiceUrls;
import kr.co.belrolor.bookple.network.AppUtils;
import kr.co.belrolor.bookple.model.data.WritingData;
import kr.co.belrolor.bookple.share.ReadingActions;
import kr.co.belrolor.bookple.util.view.GlideUtil;
import app.logging.Logger;
import kr.co.belrolor.bookple.widget.TopAlignedImageView;
import kr.co.belrolor.bookple.widget.layout.StarBoxWithCoverButtons;

public class BPItemCover extends FrameLayout {

    private Context context;
    /**
     * Holds the URL picked by the most recent bind call.
     */
    public String coverUrl = null;
    private TopAlignedImageView coverImage;
    public StarBoxWithCoverButtons starBox;
    ImageView ebookLabel;
    public ImageButton linkButton;
    /**
     * Stays -1 until a bind call gets a pos above 0. The link listeners read this field at click
     * time, so a click uses the latest stored value.
     */
    int position = -1;

    /**
     * Loaded once in initView and shared by the star box and the link button in showButtons.
     */
    Animation fadeIn;

    public BPItemCover(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context){
        this.context = context;
        LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View v = inflater.inflate(R.layout.bpwidget_bpitem_cover, this,true);
        coverImage = (TopAlignedImageView) v.findViewById(R.id.BpItemCover_ImageView_bookCover);
        starBox = (StarBoxWithCoverButtons)v.findViewById(R.id.BpItemCover_StarBoxWithCoverButtons);
        ebookLabel = (ImageView)v.findViewById(R.id.BpItemCover_ImageView_ebookLabel);
        linkButton = (ImageButton)v.findViewById(R.id.BpItemCover_ImageButton_itemLink);
        fadeIn = AnimationUtils.loadAnimation(context, R.anim.tran_to_opacity);
    }

    /**
     * Acts only on INVISIBLE. A star box set to GONE by setOnlyCover(true) stays hidden.
     */
    public void showButtons(){
        if(starBox.getVisibility()== View.INVISIBLE){
            starBox.setVisibility(View.VISIBLE);
            starBox.startAnimation(fadeIn);
            linkButton.setVisibility(View.VISIBLE);
            linkButton.startAnimation(fadeIn);
        }
    }

    public void bindItem(Activity act, final Item item, int pos, final int coverHeight){

        String coverUrl = "";
        // TextUtils.isEmpty treats null and "" alike, so either value falls back to the plain
        // cover.
        if(TextUtils.isEmpty(item.getCoverBest())){
            coverUrl = item.getCover();
        }else{
            coverUrl = item.getCoverBest();
        }
        this.coverUrl = coverUrl;
        GlideUtil.with(context).asBitmap().load(coverUrl).diskCacheStrategy(DiskCacheStrategy.RESOURCE).into(coverImage);

        setEbookLabel(item.getBranchType() == BPBranchType.BRANCHTYPE_EBOOK);

        // If the id is 0 or lower, any earlier listener on the reused view is removed.
        if(item.getItemId() > 0){
            linkButton.setOnClickListener(v -> {
                String url = ServiceUrls.getProductUrlWithPaper(item.getIsbn(), position);
                ReadingActions.openWebview(context, url);
            });

        }else{
            linkButton.setOnClickListener(null);
        }

        // Any value of 0 or more is used as given, so 0 gives a zero-height image. Only a negative
        // value, such as -1, falls back to AppUtils.getSmallerScreenPixels(act).
        if(coverHeight>-1){
            setCoverHeight(coverHeight);
        }else{
            setCoverHeight(AppUtils.getSmallerScreenPixels(act));
        }

        // The position is stored after the listener is set. This still works because the listener
        // reads the field when clicked. A pos of 0 or less keeps the earlier value on a reused
        // view.
        if(pos > 0){
            position = pos;
        }
    }

    /**
     * The height comes from the loaded bitmap rather than from a parameter. Unlike bindItem, an
     * item id of 0 or less leaves any earlier link listener in place.
     */
    public void bindCoverOnly(final Item item, int pos){
        String coverUrl = "";
        if(TextUtils.isEmpty(item.getCoverBest())){
            coverUrl = item.getCover();
        }else{
            coverUrl = item.getCoverBest();
        }
        this.coverUrl = coverUrl;

        GlideUtil.with(context).asBitmap().load(coverUrl).diskCacheStrategy(DiskCacheStrategy.RESOURCE).into(
            new CustomTarget<Bitmap>() {
                @Override
                public void onResourceReady(@NonNull Bitmap bitmap, @Nullable com.bumptech.glide.request.transition.Transition<? super Bitmap> transition) {
                    // Scales the bitmap's height to the view's current width. For example, a width
                    // of 300 and a 600x900 bitmap give a ratio of 2.0 and a height of 450. A width
                    // of 0, before layout, leaves the height unchanged but still shows the bitmap.
                    int originalWidth = coverImage.getWidth();

                    if(originalWidth > 0){
                        float ratio = (float) bitmap.getWidth() / (float) originalWidth;
                        int newHeight = (int) (bitmap.getHeight()/ratio);

                        setCoverHeight(newHeight);
                    }
                    coverImage.setImageBitmap(bitmap);
                }

                @Override
                public void onLoadCleared(@Nullable Drawable placeholder) {
                }

                @Override
                public void onLoadFailed(@Nullable Drawable error) {
                    // Fall back to the regular cover when the best cover fails to load.
                    if(item.getCover()!=null){
                        // If coverBest was empty, the first request already used item.getCover(),
                        // so this fallback asks for the same URL again.
                        GlideUtil.with(context).asBitmap().diskCacheStrategy(DiskCacheStrategy.RESOURCE).load(item.getCover()).into(
                            new CustomTarget<Bitmap>() {
                                @Override
                                public void onResourceReady(@NonNull Bitmap bitmap, @Nullable com.bumptech.glide.request.transition.Transition<? super Bitmap> transition) {
                                    int originalWidth = coverImage.getWidth();

                                    // Uses the same width-ratio scaling as the first target,
                                    // applied to the fallback bitmap.
                                    float ratio = (float) bitmap.getWidth() / (float) originalWidth;
                                    int newHeight = (int) (bitmap.getHeight()/ratio);

                                    setCoverHeight(newHeight);
                                    coverImage.setImageBitmap(bitmap);
                                }
                                @Override
                                public void onLoadCleared(@Nullable Drawable placeholder) {
                                }
                            }
                        );
                    }
                }

            }
        );


        setEbookLabel(item.getBranchType() == BPBranchType.BRANCHTYPE_EBOOK);


        if(item.getItemId() > 0){
            linkButton.setOnClickListener(v -> {
                String url = ServiceUrls.getProductUrlWithPaper(item.getIsbn(), position);
                ReadingActions.openWebview(context, url);
            });
        }

        if(pos > 0){
            position = pos;
        }
    }

    /**
     * The caller supplies the loader, its display options and its listener, which are passed
     * straight to displayImage. Unlike bindItem, a negative coverHeight leaves the current height
     * untouched instead of using the screen size.
     */
    public void bindCoverWithLoader(final Item item, int pos, com.nostra13.universalimageloader.core.ImageLoader imageLoader, com.nostra13.universalimageloader.core.DisplayImageOptions options, com.nostra13.universalimageloader.core.assist.ImageLoadingListener listener, int coverHeight){
        String coverUrl = "";
        if(item.getCoverBest() == null ||item.getCoverBest().length() == 0){
            coverUrl = item.getCover();
        }else{
            coverUrl = item.getCoverBest();
        }
        this.coverUrl = coverUrl;
        imageLoader.displayImage(coverUrl, coverImage, options, listener);

        setEbookLabel(item.getBranchType() == BPBranchType.BRANCHTYPE_EBOOK);

        if(coverHeight>-1){
            setCoverHeight(coverHeight);
        }

        if(item.getItemId() > 0){
            linkButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    String url = ServiceUrls.getProductUrlWithPaper(item.getIsbn(), position);
                    // Logs the built URL at error level with an empty tag before opening it.
                    Logger.error("", "url: "+url);
                    ReadingActions.openWebview(context, url);
                }
            });

        }

        if(pos > 0){
            position = pos;
        }

    }

    /**
     * Makes the image as tall as the screen width minus hideHeight. For example, a width of 1080
     * and a hideHeight of 200 give 880. Glide's single-argument override asks for an 880x880
     * bitmap.
     */
    public void bindCoverFixedHeight(Activity act, final Item item, int pos, final int hideHeight){
        String coverUrl = "";
        if(TextUtils.isEmpty(item.getCoverBest())){
            coverUrl = item.getCover();
        }else{
            coverUrl = item.getCoverBest();
        }

        int height = AppUtils.getScreenWidth(act) - hideHeight;

        // Sets the layout params directly. This has the same effect as setCoverHeight but skips
        // its null check.
        coverImage.getLayoutParams().height = height;
        coverImage.requestLayout();

        this.coverUrl = coverUrl;
        GlideUtil.with(context).asBitmap().load(coverUrl).override(height).diskCacheStrategy(DiskCacheStrategy.RESOURCE).into(coverImage);

        setEbookLabel(item.getBranchType() == BPBranchType.BRANCHTYPE_EBOOK);

        if(item.getItemId() > 0){
            linkButton.setOnClickListener(v -> {
                String url = ServiceUrls.getProductUrlWithPaper(item.getIsbn(), position);
                ReadingActions.openWebview(context, url);
            });

        }

        if(pos > 0){
            position = pos;
        }
    }

    /**
     * Uses INVISIBLE rather than GONE so that showButtons can bring both back with the fade-in.
     */
    public void hideButtons(){
        if(starBox.getVisibility()== View.VISIBLE){
            starBox.setVisibility(View.INVISIBLE);
            linkButton.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Binds the cover and height first, then the rating and status buttons.
     */
    public void bindItemWithReading(Activity act, final Item item, int pos, final Reading reading, VoidCallback callback, int coverHeight){
        bindItem(act, item, pos, coverHeight);

        bindReadingButtons(item, reading, callback);
    }

    public void bindCoverWithReading(final Item item, int pos, final Reading reading, VoidCallback callback, com.nostra13.universalimageloader.core.ImageLoader imageLoader, com.nostra13.universalimageloader.core.DisplayImageOptions options, com.nostra13.universalimageloader.core.assist.ImageLoadingListener listener, int coverHeight){

        bindCoverWithLoader(item, pos, imageLoader, options, listener, coverHeight);

        bindReadingButtons(item, reading, callback);
    }

    /**
     * A null reading hides the status buttons and leaves the rating bar unbound. The note button
     * is wired whenever item is non-null, with or without a reading.
     */
    public void bindReadingButtons(final Item item, final Reading reading, VoidCallback callback){
        if(reading!=null){
            starBox.coverButtons.setVisibility(View.VISIBLE);
            starBox.coverButtons.setBranchTypeToButtonText(item.getBranchType());

            ReadingActions.bindRatingBar(context, starBox.ratingBar, reading, callback);
            ReadingActions.bindReadingButtons(context, starBox.coverButtons, reading, callback, item);

        }else{
            starBox.coverButtons.setVisibility(View.GONE);
        }

        if(item!=null){
            starBox.noteButton.setOnClickListener(v -> {
                // The note form starts with four zero fields, plus the item and its rank. The rank
                // is 0 when there is no reading.
                WritingData data = new WritingData(0, 0, 0, 0);
                if(item!=null){
                    data.item = item;
                    data.itemRank = reading!=null ? reading.getItemRank() : 0;
                }
                Intent intent = new Intent(context, NoteFormActivity.class);
                intent.putExtra("INTENT_WRITE_DATA", data);
                ((Activity)context).startActivityForResult(intent, 3104);
            });
        }


    }

    public void setButtonUnderline(int branchType) {
        starBox.setButtonUnderline(branchType);
    }
    public void setCoverHeight(int newHeight){
        if(coverImage!=null){
            coverImage.getLayoutParams().height = newHeight;
            coverImage.requestLayout();
        }
    }
    public void setCoverListener(OnClickListener listener){
        if(coverImage!=null){
            coverImage.setOnClickListener(listener);
        }
    }
    public void setEbookLabel(boolean show){
        if(ebookLabel!=null){
            ebookLabel.setVisibility(show ? VISIBLE : GONE);
        }
    }
    public void setLinkLabel(boolean show){
        linkButton.setVisibility(show ? VISIBLE : GONE);
    }

    /**
     * A value of 0 or less, or a positive value that matches neither mode, changes nothing.
     */
    public void setMinButtons(int minButtonMode){
        if(minButtonMode>0){
            if(minButtonMode==StarBoxWithCoverButtons.MODE_COVER){
                starBox.clearSelection();
            }else if(minButtonMode==StarBoxWithCoverButtons.MODE_NOTE){
                starBox.resetSelection();
            }
        }
    }

    /**
     * Uses GONE for the star box, so a later showButtons call will not reveal it.
     */
    public void setOnlyCover(boolean onlyCover){
        setLinkLabel(!onlyCover);
        starBox.setVisibility(onlyCover ? GONE : VISIBLE);
    }
}
