/*
 * Splash screen: onCreate starts the begin animation on the layout's image, and
 * SplashAnimationListener picks the next screen when the animation ends.
 */
package com.velrerio.vitae;

import android.app.Activity;
import android.os.Bundle;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

public class MainActivity extends Activity {
	private final String tag = MainActivity.class.getSimpleName();
	 private ImageView imageView;
	
	 private Animation animation;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);
		animation = AnimationUtils.loadAnimation(this, R.anim.begin_anim);
		animation.setAnimationListener(animationListener);
		imageView = (ImageView) findViewById(R.id.main_vimage_loadimage);
		imageView.startAnimation(animation);
	}
	

	/**
	 * Set by a field initialiser, so the listener exists before onCreate hands it to the
	 * animation.
	 */
	Animation.AnimationListener animationListener = new SplashAnimationListener(this);
}
