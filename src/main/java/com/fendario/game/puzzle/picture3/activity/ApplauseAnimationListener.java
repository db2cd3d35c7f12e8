/*
 * Reacts to an animation's start and end for the puzzle screen. On start it plays the applause
 * sound, but only if sound is enabled in settings. On end it hides the tile board and posts
 * message 1 to the activity's handler after four seconds.
 */
package com.fendario.game.puzzle.picture3.activity;

import android.view.View;
import android.view.animation.Animation;

import com.fendario.game.puzzle.picture3.R;
import com.fendario.game.puzzle.picture3.util.GameUtils;
import com.fendario.game.puzzle.picture3.util.SettingsPrefs;

class ApplauseAnimationListener implements Animation.AnimationListener
{
    final SlidePuzzleActivity puzzle;

    ApplauseAnimationListener( SlidePuzzleActivity activity )
    {
        puzzle = activity;
    }

    @Override
    public void onAnimationEnd( Animation animation )
    {
        // Hiding the board first keeps it off screen for the whole four-second wait before the
        // handler acts.
        puzzle.tileView.setVisibility( View.GONE );

        // send message for 4.0 seconds later
        puzzle.handler.sendEmptyMessageDelayed( 1, 4000 );
    }

    @Override
    public void onAnimationRepeat( Animation animation )
    {
    }

    @Override
    public void onAnimationStart( Animation animation )
    {
        if ( SettingsPrefs.isSoundEnabled( puzzle.context ) )
        {
            GameUtils.playSound( puzzle.context, R.raw.applause, 3, true );
        }
    }

}
