/*
 * Runnable that sends a login request and logs its result's value under the tag "MainActivity".
 * Any exception, including one from a null result, is only printed.
 */
package com.velrerio.vitae;

import com.velrerio.vitae.util.Logger;
import com.velrerio.vitae.interfaces.request.LoginRequest;

 final class LoginTask implements Runnable{
	 private final LoginRequest request;
	 final MainActivity activity;
	 LoginTask(MainActivity activity,LoginRequest request){
		 this.activity = activity;
		 this.request = request;
	 }
	@Override
	public final void run() {
		try {
		      request.execute();
		      Logger.log("MainActivity",request.getResult().getValue());
		}catch (Exception e) {
			 e.printStackTrace();
		}
		
	}
}
