/*
 * Click handler that only dismisses the puzzle activity's shared dialog and takes no other action
 * on the game.
 */
package com.fendario.game.puzzle.picture3.activity;

import android.view.View;

class DialogCancelListener implements View.OnClickListener
{
    final SlidePuzzleActivity puzzle;

    DialogCancelListener( SlidePuzzleActivity activity )
    {
        puzzle = activity;
    }

    @Override
    public void onClick( View view )
    {
        puzzle.dialog.dismiss();
    }

}
