package com.galvoria.brave;

import android.app.Activity;
import android.os.Bundle;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;

import bgn.gogohero.dk.R;

/**
 * The launcher: shows the splash picture fading in, and when that animation ends
 * SplashAnimationListener starts LoongActivity, the game, and finishes the splash.
 */
public class SPSplashActivity extends Activity {

    /** How long the splash animation plays, in milliseconds. */
    public static final int DURATION = 1500;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImageView view = new ImageView(this);
        view.setScaleType(ImageView.ScaleType.FIT_XY);
        view.setImageResource(R.drawable.back_ground);
        setContentView(view);
        Animation fadeIn = new AlphaAnimation(0.0F, 1.0F);
        fadeIn.setDuration(DURATION);
        fadeIn.setAnimationListener(new SplashAnimationListener(this));
        view.startAnimation(fadeIn);
    }
}
