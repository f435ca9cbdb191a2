package kr.co.belrolor.bookple.widget.maskButton;

import android.content.Context;
import android.graphics.Outline;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import kr.co.belrolor.bookple.R;
import kr.co.belrolor.bookple.widget.ImageViewFaceIcon;

/**
 * A round profile picture: a background behind, the face cut to a circle over it, and a small
 * badge icon at the lower right (hidden until an icon is set). The face view goes by several
 * names in the callers (faceIcon, imageView, faceImage): all are the same view.
 */
public class CircleImageBase extends RelativeLayout {

    public ImageView background;
    public ImageViewFaceIcon faceIcon;
    public ImageView imageView;
    public ImageView faceImage;
    public ImageView icon;

    public CircleImageBase(Context context) {
        super(context);
        init(context);
    }

    public CircleImageBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        background = new ImageView(context);
        addView(background, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        faceIcon = new ImageViewFaceIcon(context);
        faceIcon.setScaleType(ImageView.ScaleType.CENTER_CROP);
        faceIcon.setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                outline.setOval(0, 0, view.getWidth(), view.getHeight());
            }
        });
        faceIcon.setClipToOutline(true);
        addView(faceIcon, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        imageView = faceIcon;
        faceImage = faceIcon;

        icon = new ImageView(context);
        icon.setVisibility(View.GONE);
        int size = Math.round(18 * getResources().getDisplayMetrics().density);
        LayoutParams lp = new LayoutParams(size, size);
        lp.addRule(ALIGN_PARENT_RIGHT);
        lp.addRule(ALIGN_PARENT_BOTTOM);
        addView(icon, lp);
    }

    /** shows the edit badge */
    public void getEditIcon() {
        icon.setImageResource(R.drawable.icon_edit);
        icon.setVisibility(View.VISIBLE);
    }
}
