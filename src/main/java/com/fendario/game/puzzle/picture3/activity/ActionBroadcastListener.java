/*
 * Passes one broadcast action on to the slide-puzzle activity it was built with. That activity
 * then reapplies its settings, moves to the following photo and starts a fresh game.
 */
package com.fendario.game.puzzle.picture3.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class ActionBroadcastListener
extends BroadcastReceiver {

final SlidePuzzleActivity activity;
	public ActionBroadcastListener(SlidePuzzleActivity activity)
	{
		super();
		this.activity=activity;
	}
@Override
public void onReceive(Context context, Intent intent) {
	
	// Other actions are ignored.
	if(SlidePuzzleActivity.UPDATE_DIFFICULTY_LEVEL_ACTION.equals(intent.getAction()))
	{
		this.activity.resumeTimer();
		this.activity.advanceToNextPhoto();
		this.activity.startGame();
		return;
	}
	

}
}
