package com.fendario.game.puzzle.picture3.util;

import android.app.Activity;
import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Vibrator;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.RelativeLayout;

import com.fendario.game.puzzle.picture3.R;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

public class GameUtils {
	/**
	 * Single shared player and clips kept across calls; the applause clip is opened once and
	 * reused.
	 */
	private static MediaPlayer musicPlayer =  null;
	private static AssetFileDescriptor soundClip = null;
	private static AssetFileDescriptor applauseClip = null;

	private static Vibrator vibrator;
		
	public static int getScreenWidth(Context context)
	{
		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		return metrics.widthPixels;
	}
	
	//Pass the obtained height and width to scale the bitmap only till required size
	public static int calculateInSampleSize(
			BitmapFactory.Options options, int reqWidth, int reqHeight) {
		// Raw height and width of image
		final int height = options.outHeight;
		final int width = options.outWidth;
		// One means no downsampling; it stays that way when the image already fits both requested
		// sizes.
		int inSampleSize = 1;
		
		if (height > reqHeight || width > reqWidth) {
			// Calculate height ratios of requested height and actual height
			final int heightRatio = Math.round((float) height / (float) reqHeight);
			final int widthRatio = Math.round((float) width / (float) reqWidth);
			// Choose lesser value
			inSampleSize = heightRatio < widthRatio ? heightRatio : widthRatio;
			
			// We need to ensure that the pixels of the sampled bitmap do not exceed twice the 
			// requested pixels
			float totalPixels = width * height;
			// Example: a 100x100 request allows 20000 pixels, so a 400x400 image at sample size 2
			// (40000) keeps growing the size until it reaches 3.
			float totalReqPixels = (reqWidth * reqHeight * 2);
			
			while((totalPixels / (inSampleSize * inSampleSize)) > totalReqPixels)
			{
				//Scale some more
				 inSampleSize++;
			}
		}
		return inSampleSize;
	}
	
	//This method decodes only the required sized image
	public static Bitmap decodeSampledBitmap(Context context,
	        int resId, int reqWidth, int reqHeight) {

		Bitmap bitmap = null;
		try
		{
		
		    // First decode with inJustDecodeBounds=true to check dimensions
		    final BitmapFactory.Options options = new BitmapFactory.Options();
		    // This pass reads only the dimensions into options and decodes no pixels, so sizing
		    // costs no bitmap memory.
		    options.inJustDecodeBounds = true;
		    BitmapFactory.decodeResource(context.getResources(), resId, options);
		
		    // Calculate inSampleSize
		    options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);
		
		    // Decode bitmap with inSampleSize set
		    options.inJustDecodeBounds = false;
		    bitmap = BitmapFactory.decodeResource(context.getResources(), resId, options);
		}
		catch(Throwable x)
		{
			x.printStackTrace();
			if (x instanceof java.lang.OutOfMemoryError) 
			{
				System.gc();
			}
		}
	    return bitmap;
	}
	
	public static void resetPlayer()
	{
		//If its not the first time, reset the existing player
		if(musicPlayer != null)
		{
			musicPlayer.reset();
		}
	}
	
	/**
	 * Plays the specified sound
	 * 
	 * @param context Application context
	 * @param soundId	Resource for the Sound clip to be played (ignored when 0)
	 * @param playerType Type of sound
	 * @param repeat Whether the sound has to be played repeatedly
	 */
	public static void playSound(Context context, int soundId, int playerType, boolean repeat)
	{
		try
		{
			if(context != null)
			{
				
				//Initialize once
				if(musicPlayer == null)
					musicPlayer = new MediaPlayer();
			
				//Get the sound clip to be played
				AssetFileDescriptor clip = null;
				
				//Open the sound clip when given, closing the one before, the applause clip only once
				if(soundId != 0)
				{
					if(soundClip != null)
						soundClip.close();
					soundClip = context.getResources().openRawResourceFd(soundId);
				}
						
				if(applauseClip == null)
					applauseClip = context.getResources().openRawResourceFd(R.raw.applause);
				
				//Pick the clip for the type of player
				switch(playerType)
				{
				case 1:
					clip = soundClip;
					break;
				case 3:
					clip = applauseClip;
					break;
				// Any type other than 1 or 3 leaves clip null, and the exception that follows is
				// swallowed below, so nothing plays.
				default:
					clip = null;
					break;
				}
				
				//Reset the Player so that a different clip can be played
				musicPlayer.reset();
				musicPlayer.setDataSource(clip.getFileDescriptor(), clip.getStartOffset(), clip.getDeclaredLength());
						
	
				//Prepare the clip
			      musicPlayer.prepare();
			 
			      //Start playing from the beginning once prepared
			      musicPlayer.setOnPreparedListener(new RestartOnPreparedListener());
	
			      //Play in a loop if repeat is set
			      musicPlayer.setOnCompletionListener(new LoopOnCompletionListener(repeat));	      
			}
	    } 
		catch (Exception e) 
	    {
	    	//Playback errors are ignored
	    } 
	}
	
	/**
	 * Vibrates the device in long or short pulses based on duration
	 * 
	 * @param context Current application context
	 * @param duration Length of pulse (0 uses the default of 50)
	 */
	public static void vibrate(Context context, long duration)
	{
		long vibrateDuration = 50;
		
		//Initialize once
		if(vibrator == null)
			vibrator = (Vibrator)context.getSystemService(Activity.VIBRATOR_SERVICE);
		
		//Skip if its still null
		if(vibrator != null)
		{
			//Update the duration if needed
			if(duration != 0)
				vibrateDuration = duration;
			
			vibrator.vibrate(vibrateDuration);
		}
	}
	

	public static void loadAd(Context context, RelativeLayout adLayout)
	{
		// With no connection the ad layout is hidden and stays hidden; a later call that succeeds
		// does not make it visible again.
		if(isNetworkAvailable(context))
		{
			AdRequest adRequest = new AdRequest.Builder().build();
			// The context must be an Activity or this cast throws.
			AdView mAdView = new AdView((Activity)context);
			mAdView.setAdSize(AdSize.BANNER);
			mAdView.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
			mAdView.loadAd(adRequest);
			
			//Replace the existing banner view with the newly formed one
			adLayout.removeAllViews();
			
			adLayout.addView(mAdView);

		}
		else
		{
			//Hide the view
			adLayout.setVisibility(View.GONE);
		}
	}
	
	public static boolean isLargeScreen(Context context)
	{
		//Assume false by default
		boolean isLarge = false;
		
		if (context != null)
			isLarge = ((context.getResources().getConfiguration().screenLayout & 
				Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE);
		
		return isLarge;
	}
	
	//Check to see if network is available or not
	public static boolean isNetworkAvailable(Context context)
	{
	    ConnectivityManager connectivityManager 
	          = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
	    NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
	    
	    // No active network counts as unavailable; otherwise only the connected state counts.
	    if(activeNetworkInfo == null)
	    	return false;
	    else
	    	return activeNetworkInfo.getState() == NetworkInfo.State.CONNECTED;
	}
	
	//Swaps the elements in an array
	public static Object[] swapElements(Object[] elements, int first, int second)
	{
		// Out-of-range or negative indexes leave the array unchanged; the same array is always
		// returned, swapped in place.
		if(first < elements.length && second < elements.length)
		{
			if(first >= 0 && second >= 0)
			{
		        Object temp = elements[first];
		        elements[first] = elements[second];
		        elements[second] = temp;
			}
		}
		
		//Return the elements back
		return elements;
	}

}
