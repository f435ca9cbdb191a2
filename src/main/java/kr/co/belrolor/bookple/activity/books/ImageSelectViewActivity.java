/*
 * Shows one image full-screen under a title, with both taken from the launching intent's extras
 * ("EXTRA_HEADER_TITLE" and "EXTRA_IMAGE_URL"). When no image URL is given, a bundled book
 * drawable is shown instead. Otherwise Glide loads the image with a placeholder and an error
 * drawable.
 */
package kr.co.belrolor.bookple.activity.books;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.bumptech.glide.load.engine.DiskCacheStrategy;

import app.logging.Logger;

import kr.co.belrolor.bookple.R;
import kr.co.belrolor.bookple.util.view.GlideUtil;
import kr.co.belrolor.bookple.widget.imageview.PhotoImageView;

public class ImageSelectViewActivity extends Activity {

    private PhotoImageView imageView;
    private TextView titleView;
    private String imageUrl = null;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_selected_item);
        titleView = findViewById(R.id.main_title);
        imageView = findViewById(R.id.iv_selected_image);

        // The back button and the hardware back key both finish with the same slide-out animation.
        findViewById(R.id.main_back_imgbtn).setOnClickListener(v -> onBackPressed());
        String extraTitle = getIntent().getStringExtra("EXTRA_HEADER_TITLE");
        titleView.setText(extraTitle);
        imageUrl = getIntent().getStringExtra("EXTRA_IMAGE_URL");

        loadImage();
    }

    private void loadImage() {
        if (imageUrl == null) {
            imageView.setImageResource(R.drawable.book);
        }else {
            GlideUtil.with(this).load(imageUrl)
                    .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC).error(R.drawable.z_error).placeholder(R.drawable.z_down).into(imageView);
        }
        imageView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onBackPressed() {
        finish();
        overridePendingTransition(R.anim.activity_slide_in_left, R.anim.activity_slide_out_right);
    }

    @Override
    public void onDestroy() {
        Logger.debug(ImageSelectViewActivity.class.getName(), "onDestroy ");
        super.onDestroy();
        // Clearing the bitmap and URL when the screen is destroyed drops its references to the
        // image.
        imageView.setImageBitmap(null);
        imageUrl = null;
    }
}
