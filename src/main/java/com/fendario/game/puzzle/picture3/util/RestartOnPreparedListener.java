/*
 * Prepared callback that seeks the player to zero and starts playback at once.
 */
package com.fendario.game.puzzle.picture3.util;

import android.media.MediaPlayer;

class RestartOnPreparedListener implements android.media.MediaPlayer.OnPreparedListener 
{
	   @Override
	   public void onPrepared(MediaPlayer mp) 
	   {
	      mp.seekTo(0);
	      mp.start();
	   }
}
