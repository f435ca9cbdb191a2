/*
 * Builds view animations: four slides that move a view by its own or its parent's height, and a
 * fade in and fade out that load the platform resources and set them to 200 ms. Each call builds a
 * new object, and the slide sets share one interpolator because they are made with
 * AnimationSet(true).
 */
package kr.co.belrolor.bookple.network;

import android.content.Context;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;

public class Animations {

    /**
     * Moves the view up by its own height from where it stands (Y from 0 to -100% of self) over
     * 500 ms.
     */
    public static Animation createSlideUpAnimation() {
        AnimationSet animSet = new AnimationSet(true);

        AlphaAnimation aplaAnim = new AlphaAnimation(1.5f, 1);

        TranslateAnimation tAnim =
                new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                        Animation.RELATIVE_TO_PARENT, 0, Animation.RELATIVE_TO_SELF, -1.0f);
        tAnim.setDuration(500);
        animSet.addAnimation(tAnim);

        return animSet;
    }

    /**
     * Loads the platform fade_in and sets its duration to 200 ms; the fade out below does the same
     * with fade_out.
     */
    public static Animation createFadeInAnimation(Context context) {
        Animation anim = AnimationUtils.loadAnimation(context, android.R.anim.fade_in);
        anim.setDuration(200);
        return anim;
    }

    public static Animation createFadeOutAnimation(Context context) {
        Animation anim = AnimationUtils.loadAnimation(context, android.R.anim.fade_out);
        anim.setDuration(200);
        return anim;
    }

    /**
     * Moves the view down from its place by the full parent height over 300 ms, for example 800 px
     * when the parent is 800 px tall.
     */
    public static Animation createSlideDownAnimation() {
        AnimationSet animSet = new AnimationSet(true);

        AlphaAnimation aplaAnim = new AlphaAnimation(1.5f, 1f);
        animSet.addAnimation(aplaAnim);

        TranslateAnimation tAnim =
                new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                        Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_PARENT, 1.0f);
        tAnim.setDuration(300);
        animSet.addAnimation(tAnim);

        return animSet;
    }

    /**
     * Starts the view 99.9% of the parent height below its place and ends it at its own place
     * after 500 ms, so it rises in from the bottom.
     */
    public static Animation createSlideUpFromBottomAnimation() {
        AnimationSet animSet = new AnimationSet(true);

        AlphaAnimation aplaAnim = new AlphaAnimation(1.5f, 1f);
        animSet.addAnimation(aplaAnim);

        TranslateAnimation tAnim =
                new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
                        Animation.RELATIVE_TO_PARENT, 0.999f, Animation.RELATIVE_TO_SELF, 0f);
        tAnim.setDuration(500);
        animSet.addAnimation(tAnim);

        return animSet;
    }

    /**
     * Starts the view one parent height above its place and slides it down to rest there over 500
     * ms.
     */
    public static Animation createSlideDownFromTopAnimation() {
        AnimationSet animSet = new AnimationSet(true);

        AlphaAnimation aplaAnim = new AlphaAnimation(1.5f, 1f);

        TranslateAnimation tAnim =
                new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                        Animation.RELATIVE_TO_PARENT, -1.0f, Animation.RELATIVE_TO_SELF, 0f);
        tAnim.setDuration(500);
        animSet.addAnimation(tAnim);

        return animSet;
    }

}
