/*
 * Picks the screen that follows the splash animation, using preferences read through Logger. With
 * no "apk_first" value it opens HelpActivity and stores one. With that value, it opens
 * LoginActivity if the saved user name or password is missing, or else ContentActivity plus a
 * background login. Every path finishes the splash.
 */
package com.velrerio.vitae;

import android.content.Intent;
import android.view.animation.Animation;

import com.velrerio.vitae.util.Logger;
import com.velrerio.vitae.interfaces.request.LoginRequest;
import com.velrerio.vitae.ui.ContentActivity;
import com.velrerio.vitae.ui.LoginActivity;

final class SplashAnimationListener implements Animation.AnimationListener{
	
	final MainActivity activity;
	
	SplashAnimationListener(MainActivity activity){
		this.activity = activity;
	}

	@Override
	public final void onAnimationStart(Animation animation) {
	}

	@Override
	public final void onAnimationEnd(Animation animation){
		String isFirstTime = Logger.getPreference("apk_first",null,activity);
		  if(isFirstTime!=null){
			  
			  String userNameValue = Logger.getPreference("UserName",null,activity);
			  String passwordValue = Logger.getPreference("PassWord",null,activity);
			  if(userNameValue ==null || passwordValue==null){
			       Intent intent = new Intent();
			       intent.setClass(activity, LoginActivity.class);
			       activity.startActivity(intent);
			       activity.finish();
			  }else{
				   Intent intent = new Intent();
				   intent.setClass(activity, ContentActivity.class);
				   activity.startActivity(intent);
				   activity.finish();
				  // The login starts after ContentActivity is launched and runs on its own thread,
				  // so neither screen waits for it.
				  LoginRequest loginRequest = new LoginRequest(userNameValue, passwordValue, "", "");	
				  
				  // log in again in the background with the saved account
				  Thread  thread = new Thread(new LoginTask(activity,loginRequest));
				  thread.start();
			  }
		  }
		  else{
			  // first launch: show the help pages once
			  Intent intent = new Intent();
		       intent.setClass(activity, HelpActivity.class);
		       activity.startActivity(intent);
		       // Any non-null value counts as set, since the check above only tests for null.
		       Logger.putPreference("apk_first", "apk_first", activity);
		       activity.finish();
		  }	  
	}

	@Override
	public final void onAnimationRepeat(Animation animation) {
	}
}
