/*
 * Click handler that resets the player through GameUtils, shows the board again, restarts the game
 * and closes the dialog.
 */
package com.fendario.game.puzzle.picture3.activity;

import android.view.View;

import com.fendario.game.puzzle.picture3.util.GameUtils;

class ResetClickListener implements View.OnClickListener
{
    final SlidePuzzleActivity puzzle;

    ResetClickListener( SlidePuzzleActivity activity )
    {
        puzzle = activity;
    }

    @Override
    public void onClick( View view )
    {
        GameUtils.resetPlayer();

        // This reverses the hidden board that the applause animation leaves behind, before
        // restartGame rebuilds it.
        puzzle.tileView.setVisibility( View.VISIBLE );
        puzzle.completeImage.setVisibility( View.GONE );

        puzzle.restartGame();
        puzzle.dialog.dismiss();
    }

}
