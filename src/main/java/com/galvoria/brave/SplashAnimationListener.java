/*
 * When the splash animation ends, it starts LoongActivity and finishes the splash activity, so
 * Back does not return to it; start and repeat events do nothing.
 */
package com.galvoria.brave;

import android.content.Intent;
import android.view.animation.Animation;

final class SplashAnimationListener implements Animation.AnimationListener
  {
	final SPSplashActivity activity;
	SplashAnimationListener(SPSplashActivity activity){
		this.activity = activity;
	}
	
    public final void onAnimationEnd(Animation paramAnimation)
    {
      Intent it = new Intent();
      it.setClass(activity, LoongActivity.class);
      activity.startActivity(it);
      activity.finish();
    }

    public final void onAnimationRepeat(Animation paramAnimation)
    {
    }

    public final void onAnimationStart(Animation paramAnimation)
    {
    }
  }
