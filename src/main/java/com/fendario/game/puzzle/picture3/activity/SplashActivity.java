/*
 * Shows the splash layout and closes itself three seconds later through a message posted to its
 * own handler. Destroying the activity earlier removes that pending message first.
 */
package com.fendario.game.puzzle.picture3.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.fendario.game.puzzle.picture3.R;

public class SplashActivity extends Activity{
	
	Context context;
	Handler handler = new com.fendario.game.puzzle.picture3.activity.SplashHandler(this);
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.splash_layout);
		
		context = this;
		// Message 1, after 3000 ms, closes the splash.
		handler.sendEmptyMessageDelayed(1, 3000);
	}
	 
	@Override
	protected void onDestroy() {
		// super.onDestroy runs only while context is set; that field is cleared right after, so a
		// second call would skip it.
		if (context != null) {
			if (handler != null) {
				handler.removeMessages(1);
				handler = null;
			}
			context = null;
			super.onDestroy();
		}
	}

	/**
	 * Only message 1 finishes the activity; any other code is ignored.
	 */
	public static class SplashHandler extends Handler {
		SplashActivity activity;

		SplashHandler(SplashActivity activity) {
			this.activity = activity;
		}

		@Override
		public void handleMessage(Message message) {
			if (message.what == 1) {
				activity.finish();
			}
		}
	}

}
