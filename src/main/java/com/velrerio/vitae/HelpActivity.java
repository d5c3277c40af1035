/*
 * Shows four images in a ViewFlipper that the user pages through with horizontal swipes. Touches
 * on the flipper, and touches that no view consumes, go to one GestureDetector, and its onFling
 * does all the paging. A leftward swipe on the last page closes the screen. It opens LoginActivity
 * first unless the "index" extra is "true".
 */
package com.velrerio.vitae;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.ViewFlipper;

import com.velrerio.vitae.ui.LoginActivity;

public class HelpActivity extends Activity implements GestureDetector.OnGestureListener,View.OnClickListener,View.OnTouchListener{
	private final String tag = HelpActivity.class.getSimpleName();
	private ViewFlipper flipper;
	private GestureDetector gestureDetector;
	/**
	 * Null when the intent has no "index" extra. Null and any text other than "true" both lead to
	 * login.
	 */
	String indexValue;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		indexValue = getIntent().getStringExtra("index");

		setContentView(R.layout.showlhelpflash);
		gestureDetector = new GestureDetector(this);
		flipper = (ViewFlipper) findViewById(R.id.ad_gallery);

		flipper.addView(this.createImageView(R.drawable.gallery_photo_1));
		flipper.addView(this.createImageView(R.drawable.gallery_photo_2));
		flipper.addView(this.createImageView(R.drawable.gallery_photo_3));
		flipper.addView(this.createImageView(R.drawable.gallery_photo_4));
		// onDown returns false, so onTouch does not claim the down event. Making the flipper
		// long-clickable makes it claim that event, so later moves and the final up still reach
		// the detector.
		flipper.setLongClickable(true);
		flipper.setOnTouchListener(this);
		flipper.setOnClickListener(this);
	}

	@Override
	public boolean onDown(MotionEvent e) {
		return false;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2,
			float velocityx, float velocityy) {
		// swipe to the left: next page, or leave after the last one
		if (e1.getX() - e2.getX() > 120) {
			flipper.setInAnimation(AnimationUtils.loadAnimation(this,
					R.anim.push_left_in));
			flipper.setOutAnimation(AnimationUtils.loadAnimation(this,
					R.anim.push_left_out));
			// The last index is getChildCount() - 1, which is 3 for four images, so showNext never
			// wraps around.
			if (flipper.getDisplayedChild() < (flipper.getChildCount() - 1)) {
				flipper.showNext();

			} else {
				if(indexValue !=null && indexValue.equals("true")){
					this.finish();
				}
				else{
				Intent loginIntent = new Intent();
				loginIntent.setClass(this, LoginActivity.class);
				startActivity(loginIntent);
				// Finishing after starting login keeps help out of the back stack.
				this.finish();
				}
			}
			return true;

		} else if (e1.getX() - e2.getX() < -120) {
			// swipe to the right: previous page
			flipper.setInAnimation(AnimationUtils.loadAnimation(this,
					R.anim.push_right_in));
			flipper.setOutAnimation(AnimationUtils.loadAnimation(this,
					R.anim.push_right_out));
			// On the first page a right swipe changes nothing but still reports the fling as
			// handled.
			if (flipper.getDisplayedChild() > 0) {
				flipper.showPrevious();
			}

			return true;
		}
		// A move of exactly 120 either way, or less, is left unhandled.
		return false;
	}

	@Override
	public void onLongPress(MotionEvent e) {

	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2,
			float distanceX, float distanceY) {
		return false;
	}

	@Override
	public void onShowPress(MotionEvent e) {

	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return gestureDetector.onTouchEvent(event);
	}

	private ImageView createImageView(int resourceID) {
		ImageView view = new ImageView(this);
		view.setImageResource(resourceID);
		return view;
	}

	@Override
	public void onClick(View v) {

	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		return gestureDetector.onTouchEvent(event);
	}

}
