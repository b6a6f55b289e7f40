/*
 * Builds view animations: a pulse run directly on a view, and three 500 ms accelerating slides,
 * measured relative to the parent, that callers attach themselves.
 */
package com.mellatro.incomeapp.ot.travel.helper;

import android.content.Context;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;

import com.mellatro.incomeapp.R;

public class OTHelperAnimation {
	public static final String TAG = "HelperAnimation";
	/**
	 * The set shares one accelerating interpolator, and its 200 ms duration is pushed to each
	 * child when it starts, so only the 100 ms start offset on the grow resource staggers the two.
	 */
	public static void shrinkAndGrowBack2(Context context, View view){
		AnimationSet animationSets = new AnimationSet(true);

		Animation shrink = AnimationUtils.loadAnimation(context, R.anim.grow);
		shrink.setStartOffset(100);
		shrink.setDuration(200);			
		
		Animation grow = AnimationUtils.loadAnimation(context, R.anim.shrink);
		grow.setDuration(100);
		animationSets.addAnimation(grow);
		animationSets.addAnimation(shrink);
		
		animationSets.setInterpolator(new AccelerateInterpolator(1.0f));
		animationSets.setDuration(200);
		view.startAnimation(animationSets);
	}

	public static Animation getAnimationOutToRight()
	{
		// Moves from its own place to one full parent width to the right, with no vertical
		// movement.
		Animation go2Left = new TranslateAnimation(
				Animation.RELATIVE_TO_PARENT , 0.0f ,

				Animation.RELATIVE_TO_PARENT, 1.0f,

				Animation.RELATIVE_TO_PARENT , 0.0f,

				Animation.RELATIVE_TO_PARENT ,
				0.0f);
		go2Left.setDuration(500);
		go2Left.setInterpolator(new AccelerateInterpolator());
		return go2Left;
	}

	public static Animation getAnimationInToTop(){
		// Starts one parent height below its final place and rises to it.
		Animation immigrateFromTop = new TranslateAnimation(
				Animation.RELATIVE_TO_PARENT , 0.0f , /* fromXDelta */
				Animation.RELATIVE_TO_PARENT, 0.0f, /* toXDelta */
				Animation.RELATIVE_TO_PARENT , 1.0f, /* fromYDelta */
				Animation.RELATIVE_TO_PARENT , 0.0f); /* toYDelta */
		immigrateFromTop.setDuration(500);
		immigrateFromTop.setInterpolator(new AccelerateInterpolator());
		return immigrateFromTop;
	}

	public static Animation getAnimationBottomRightToTopLeft(){
		// Starts one parent width right and one parent height down, then moves diagonally to its
		// final place.
		Animation diagAnimation = new TranslateAnimation(
				Animation.RELATIVE_TO_PARENT , 1.0f , /* fromXDelta */
				Animation.RELATIVE_TO_PARENT, 0.0f, /* toXDelta */
				Animation.RELATIVE_TO_PARENT , 1.0f, /* fromYDelta */
				Animation.RELATIVE_TO_PARENT , 0.0f); /* toYDelta */
		diagAnimation.setDuration(500);
		diagAnimation.setInterpolator(new AccelerateInterpolator());
		return diagAnimation;
	}
}
