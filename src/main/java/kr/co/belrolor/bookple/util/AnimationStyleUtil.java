/*
 * Builds ready-made view animations for slides, pushes, pop-ups, zooms and fades. Each static
 * method creates a fresh Animation on every call, so a caller gets its own object to start on any
 * view. Most methods wrap a TranslateAnimation or ScaleAnimation in an AnimationSet. Offsets use
 * Animation.RELATIVE_TO_SELF or RELATIVE_TO_PARENT, so 1.0f means one full width or height of the
 * view itself or of its parent. The two fade methods instead load the platform's stock fade
 * resources and shorten them. No state is kept between calls.
 */
package kr.co.belrolor.bookple.util;

import android.content.Context;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;

public class AnimationStyleUtil {

	/**
	 * Slides the view down into place over 500 ms. Y starts one parent height above the laid-out
	 * position (-1.0f relative to the parent) and ends at 0, and X stays put.
	 */
	public static Animation showSlideDown(){
		AnimationSet outAnimation 	= new AnimationSet(true);
        AlphaAnimation alpha 		= new AlphaAnimation(1.5f, 1.0f);
        TranslateAnimation translate_out_down 	= new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, 
        		Animation.RELATIVE_TO_SELF,0.0f, Animation.RELATIVE_TO_PARENT, -1.0f, 
        		Animation.RELATIVE_TO_SELF, 0.0f);
        translate_out_down.setDuration(500);
        outAnimation.addAnimation(translate_out_down);
        
        return outAnimation;
	}
	
	/**
	 * Moves the view upward by its own height over 500 ms: Y goes from 0 to -1.0f of itself, so a
	 * 200 px tall view ends 200 px above where it started.
	 */
	public static Animation hideSlideDown(){
		AnimationSet outAnimation 	= new AnimationSet(true);
        AlphaAnimation alpha 		= new AlphaAnimation(1.5f, 1.0f);
        TranslateAnimation translate_out_down 	= new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, 
        		Animation.RELATIVE_TO_SELF,0.0f, Animation.RELATIVE_TO_PARENT, 0.0f, 
        		Animation.RELATIVE_TO_SELF, -1.0f);
        translate_out_down.setDuration(500);
        outAnimation.addAnimation(translate_out_down);
        
        return outAnimation;
	}

	/**
	 * Enters from the left. X starts one own width to the left and travels to 0, so a 300 px wide
	 * view begins at -300 px; the alpha child runs for the same 500 ms.
	 */
	public static Animation setPushRightIn()
	{ 		
		AnimationSet inAnimation = new AnimationSet(true);	 
				   		 
		Animation alpha_in = new AlphaAnimation(1.5f, 1.0f);
		alpha_in.setDuration(500);
		inAnimation.addAnimation(alpha_in);

		TranslateAnimation translate_in = new TranslateAnimation(  						
				Animation.RELATIVE_TO_SELF, -1.0f, Animation.RELATIVE_TO_SELF, 0.0f, 
				Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f);
		translate_in.setDuration(500);
    	inAnimation.addAnimation(translate_in);

    	return inAnimation;
	}
	
	/**
	 * Leaves to the right: X goes from 0 to one own width over 500 ms, so the view ends just past
	 * its own right edge.
	 */
	public static Animation setPushRightOut()
	{ 		
		AnimationSet outAnimation = new AnimationSet(true);
		
		Animation alpha_out = new AlphaAnimation(1.5f, 1.0f); 
		alpha_out.setDuration(500);
		outAnimation.addAnimation(alpha_out);

		TranslateAnimation translate_out = new TranslateAnimation(  
				Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 1.0f, 
				Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f);
		translate_out.setDuration(500);
		outAnimation.addAnimation(translate_out);

	    return outAnimation;
	}
	
	/**
	 * Enters from the right. X starts at 0.999 of the parent width, just inside the parent's right
	 * side, and ends at 0.
	 */
	public static Animation setPushLeftIn()
	{ 		
		AnimationSet inAnimation = new AnimationSet(true);	 
				   		 
		Animation alpha_in = new AlphaAnimation(1.5f, 1.0f);

		TranslateAnimation translate_in = new TranslateAnimation(  						
				Animation.RELATIVE_TO_PARENT, 0.999f, Animation.RELATIVE_TO_PARENT, 0.0f, 
				Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f);
		// The 500 ms offset delays the slide until 500 ms after start, so it runs from 500 to 1000
		// ms. If both start together, it begins as the 500 ms setPushLeftOut finishes.
		translate_in.setStartOffset(500);
		translate_in.setDuration(500);
    	inAnimation.addAnimation(translate_in);

    	return inAnimation;
	}
	
	/**
	 * Leaves to the left by a full parent width rather than the view's own width. This takes the
	 * view past the parent's left edge even when the view is narrower than the parent.
	 */
	public static Animation setPushLeftOut()
	{ 		
		AnimationSet outAnimation = new AnimationSet(true);
		
		Animation alpha_out = new AlphaAnimation(1.5f, 1.0f); 
		alpha_out.setDuration(500);
		outAnimation.addAnimation(alpha_out);

		TranslateAnimation translate_out = new TranslateAnimation(  
				Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, -1.0f, 
				Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f);
		translate_out.setDuration(500);
		outAnimation.addAnimation(translate_out);


	    return outAnimation;
	}
	
	/**
	 * Rises from below. Y starts 0.999 of the parent height under the laid-out position and
	 * reaches 0 after 500 ms.
	 */
	public static Animation setPopUp(){
		AnimationSet inAnimation 	= new AnimationSet(true);
        Animation alpha_in 			= new AlphaAnimation(1.5f, 1.0f);
        inAnimation.addAnimation(alpha_in);
        
        TranslateAnimation translate_in 	= new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, 
        		Animation.RELATIVE_TO_SELF,0.0f, Animation.RELATIVE_TO_PARENT, 0.999f, 
        		Animation.RELATIVE_TO_SELF, 0.0f);
        translate_in.setDuration(500);
        inAnimation.addAnimation(translate_in);

        return inAnimation;
	}
	
	/**
	 * Drops the view by one full parent height in 300 ms, which is shorter than the 500 ms
	 * setPopUp.
	 */
	public static Animation setPopDown(){
		AnimationSet outAnimation 	= new AnimationSet(true);
		Animation alpha_out			= new AlphaAnimation(1.5f, 1.0f);
		outAnimation.addAnimation(alpha_out);
        
        TranslateAnimation translate_out 	= new TranslateAnimation(Animation.RELATIVE_TO_SELF, 
        		0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f, 
        		Animation.RELATIVE_TO_PARENT, 1.0f);
        translate_out.setDuration(300);
        outAnimation.addAnimation(translate_out);

        return outAnimation;
	}
	
	/**
	 * Grows the view from nothing to full size around its own centre (pivot 0.5, 0.5 of itself).
	 * The 2000 ms scale runs four times longer than the 500 ms alpha child.
	 */
	public static Animation setZoomIn(){
		AnimationSet inAnimation = new AnimationSet(true);	 
				   		 
		Animation alpha_in = new AlphaAnimation(1.5f, 1.0f);
		alpha_in.setDuration(500);
		inAnimation.addAnimation(alpha_in);

		ScaleAnimation scale_in = new ScaleAnimation(0.0f, 1.0f, 0.0f, 1.0f, 
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		scale_in.setDuration(2000);
    	inAnimation.addAnimation(scale_in);

    	return inAnimation;
	}
	
	/**
	 * Shrinks the view to half size while fading it from opaque to invisible; both children last
	 * 400 ms.
	 */
	public static Animation setZoomOut(){
		 
		AnimationSet outAnimation = new AnimationSet(false);		
		
		outAnimation.setInterpolator(new DecelerateInterpolator());
		// 1 is the value of Animation.ZORDER_TOP, so the view is drawn above other content while
		// the animation runs.
		outAnimation.setZAdjustment(1);
			
		// The pivot is half the parent's width and height, so the view shrinks toward the parent's
		// centre rather than its own.
		ScaleAnimation scale_out = new ScaleAnimation(1.0f, 0.5f, 1.0f, 0.5f, 
				Animation.RELATIVE_TO_PARENT, 0.5f, Animation.RELATIVE_TO_PARENT, 0.5f);
		scale_out.setDuration(400);
		outAnimation.addAnimation(scale_out);
			
		Animation alpha_out = new AlphaAnimation(1.0f, 0.0f); 
		alpha_out.setDuration(400);
		outAnimation.addAnimation(alpha_out);

	    return outAnimation;
	}
	
	/**
	 * Loads the platform fade-in each call and overrides its duration to 200 ms.
	 */
	public static Animation setFadeIn(Context context){

		Animation anim = AnimationUtils.loadAnimation(context, android.R.anim.fade_in);
		anim.setDuration(200);
		
		return anim;
	}
	
	/**
	 * Same as setFadeIn but with the platform fade-out, also forced to 200 ms.
	 */
	public static Animation setFadeOut(Context context){

		Animation anim = AnimationUtils.loadAnimation(context, android.R.anim.fade_out);
		anim.setDuration(200);
		
		return anim;
	}
}
