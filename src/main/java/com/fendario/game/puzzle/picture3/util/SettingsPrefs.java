/*
 * Keeps game settings as single keys in one private SharedPreferences file, pairing each save
 * method that commits a value with a getter that returns a fixed default while the key is absent.
 * Each call looks the file up again by the same name, so a value saved by one method is read back
 * by its partner, also after a restart. The ads flag has only a getter here.
 */
package com.fendario.game.puzzle.picture3.util;

import android.content.Context;
import android.content.SharedPreferences;

public class SettingsPrefs {

	/**
	 * MODE_PRIVATE keeps the file readable only by this app.
	 */
	private static final int contextMode = Context.MODE_PRIVATE;
	private static final String prefName = "setting_puzzle_pref";

	//Single preference helper functions - save
	public static void savePhotoPosition(Context ctx, int position) {
		SharedPreferences settings = ctx.getSharedPreferences(prefName,
				contextMode);
		SharedPreferences.Editor editor = settings.edit();
		editor.putInt("photo_position", position);
		// commit() writes synchronously on the calling thread before returning.
		editor.commit();
	}

	//Ads remove flag
	public static boolean areAdsRemoved(Context ctx) {
		SharedPreferences settings = ctx.getSharedPreferences(prefName,
				contextMode);
		// An absent key gives false, so ads count as not removed until ads_removed is written to
		// this file.
		return settings.getBoolean("ads_removed", false);
	}
	
	public static int getPhotoPosition(Context ctx) {
		SharedPreferences settings = ctx.getSharedPreferences(prefName,
				contextMode);
		// An absent key gives 0; any int is stored as given, with no range check.
		return settings.getInt("photo_position", 0);
	}
	
		
	public static void saveDifficultyLevel(Context ctx, int position) {
		SharedPreferences settings = ctx.getSharedPreferences(prefName,
				contextMode);
		SharedPreferences.Editor editor = settings.edit();
		editor.putInt("difficulty_level", position);
		editor.commit();
	}
	
	public static int getDifficultyLevel(Context ctx) {
		SharedPreferences settings = ctx.getSharedPreferences(prefName,
				contextMode);
		// An absent key gives 3 as the starting difficulty level.
		return settings.getInt("difficulty_level", 3);
	}
	
	
	public static void saveEmptyLocation(Context ctx, int position) {
		SharedPreferences settings = ctx.getSharedPreferences(prefName,
				contextMode);
		SharedPreferences.Editor editor = settings.edit();
		editor.putInt("empty_location", position);
		editor.commit();
	}
	
	public static int getEmptyLocation(Context ctx) {
		SharedPreferences settings = ctx.getSharedPreferences(prefName,
				contextMode);
		// An absent key gives 0.
		return settings.getInt("empty_location", 0);
	}
		
	public static void saveSoundEnabled(Context ctx, Boolean state) {

		SharedPreferences settings = ctx.getSharedPreferences(prefName,
				contextMode);
		SharedPreferences.Editor editor = settings.edit();
		// putBoolean takes a primitive, so a null state unboxes and throws NullPointerException.
		editor.putBoolean("sound_enable_disable", state);
		editor.commit();
	}

	public static boolean isSoundEnabled(Context ctx) {
		SharedPreferences settings = ctx.getSharedPreferences(prefName,
				contextMode);
		// Sound is on by default.
		return settings.getBoolean("sound_enable_disable", true);
	}

	public static void saveVibrateStatus(Context ctx, Boolean state) {

		SharedPreferences settings = ctx.getSharedPreferences(prefName,
				contextMode);
		SharedPreferences.Editor editor = settings.edit();
		editor.putBoolean("vibrate_status", state);
		editor.commit();
	}

	//Vibrate enable & disable
	public static boolean isVibrateEnabled(Context ctx) {
		SharedPreferences settings = ctx.getSharedPreferences(prefName,
				contextMode);
		// Vibration is on by default.
		return settings.getBoolean("vibrate_status", true);
	}
	

	//Help feature enable & disable
	public static void saveShowHintEnabled(Context ctx, Boolean state) {

		SharedPreferences settings = ctx.getSharedPreferences(prefName,
				contextMode);
		SharedPreferences.Editor editor = settings.edit();
		editor.putBoolean("showhint_enable_disable", state);
		editor.commit();
	}
	
	//Help feature enable & disable
	public static boolean isShowHintEnabled(Context ctx) {
		SharedPreferences settings = ctx.getSharedPreferences(prefName,
				contextMode);
		// Hints are off until enabled.
		return settings.getBoolean("showhint_enable_disable", false);
	}
}
