/*
 * Process-wide setup that runs once at application start. onCreate stores the application context
 * in a static field, copies the bundled SQLite asset into the app's databases directory if it is
 * absent, sets the static isPremium flag from the large-screen check, and builds the share link
 * from the package name. Other classes read these statics, so they are valid only after onCreate
 * has run.
 */
package com.fendario.game.puzzle.picture3;

import android.app.Application;
import android.content.Context;

import com.fendario.game.puzzle.picture3.util.GameUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

public class PhotoPuzzleApplication extends Application {
	
	private static Context appContext;

	private static String shareUrl;
	public static String getShareUrl() {
		return shareUrl;
	}

	/**
	 * True on large screens; BaseActivity reads it to skip forcing portrait.
	 */
	public static boolean isPremium;

	private static void setAppContext(Context appContext) {
		PhotoPuzzleApplication.appContext = appContext;
	}

	/**
	 * The copy runs only when the database file does not yet exist, so an existing database is
	 * never overwritten.
	 */
	private void copyDatabaseFromAssets() {
		try {
			File directory = new File(getApplicationInfo().dataDir + "/databases");
			File file = new File(directory + "/photopuzzle3.db");

			// The copy happens only on the first run; the asset photopuzzle.sqlite is streamed in
			// 1024-byte chunks into photopuzzle3.db.
			if (!file.exists()) {
				directory.mkdir();

				if (!file.exists()) {
					file.createNewFile();
				}

				InputStream inputStream = getResources().getAssets().open("photopuzzle.sqlite");

				String outFileName = file.getAbsolutePath();
				OutputStream outputStream = new FileOutputStream(outFileName);

				byte[] buffer = new byte[1024];

				int length;
				while ((length = inputStream.read(buffer)) > 0) {
					outputStream.write(buffer, 0, length);
				}
				inputStream.close();
				outputStream.close();
			}
		} catch (Exception e) {
		}
	}

	@Override
	public void onCreate() {
		super.onCreate();

		// Save App Context
		setAppContext(getApplicationContext());
		
		// Copy database from assets to application directory
		copyDatabaseFromAssets();
		
		isPremium = GameUtils.isLargeScreen(getApplicationContext());
		// Reads the static appContext, so it depends on setAppContext having run earlier in this
		// method.
		shareUrl = "https://play.google.com/store/apps/details?id=" + PhotoPuzzleApplication.appContext.getPackageName();
	}

	@Override
	public void onLowMemory() {
		super.onLowMemory();
	}

	@Override
	public void onTerminate() {
		super.onTerminate();
	}
}
