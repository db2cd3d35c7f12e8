/*
 * Click handler that resets the player and dismisses the dialog. It then either finishes the
 * puzzle activity or advances to the next photo, depending on the flag given at construction.
 */
package com.fendario.game.puzzle.picture3.activity;

import android.view.View;

import com.fendario.game.puzzle.picture3.util.GameUtils;

class RetryClickListener implements View.OnClickListener
{
    final SlidePuzzleActivity puzzle;
    /**
     * True ends the activity instead of advancing; the choice is fixed for each listener instance.
     */
    private final boolean finishActivity;

    RetryClickListener( SlidePuzzleActivity activity, boolean finish )
    {
        puzzle = activity;
        finishActivity = finish;
    }

    @Override
    public void onClick( View view )
    {
        GameUtils.resetPlayer();
        puzzle.dialog.dismiss();

        // advance photo/level
        if ( finishActivity )
        {
            puzzle.finish();
        }
        else
        {
            puzzle.advanceToNextPhoto();
        }
    }

}
