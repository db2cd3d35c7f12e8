/*
 * Completion callback that, when built with loop true, rewinds the finished player to the start
 * and plays again; otherwise it does nothing.
 */
package com.fendario.game.puzzle.picture3.util;

import android.media.MediaPlayer;

class LoopOnCompletionListener implements android.media.MediaPlayer.OnCompletionListener 
{
	   private final boolean loop;
	
	   LoopOnCompletionListener(final boolean loop) 
	   {
	      this.loop = loop;
	   }
	
	   @Override
	   public void onCompletion(MediaPlayer mp) 
	   {
	      if (loop) 
	      {
	         mp.seekTo(0);
	         mp.start();
	      }
	   }
}
