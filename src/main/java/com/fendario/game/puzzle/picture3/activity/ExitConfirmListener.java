/*
 * Click handler that finishes the puzzle activity and then dismisses its dialog. The dialog field
 * is still usable after finish() is called.
 */
package com.fendario.game.puzzle.picture3.activity;

import android.view.View;

class ExitConfirmListener implements View.OnClickListener
{
    final SlidePuzzleActivity puzzle;

    ExitConfirmListener( SlidePuzzleActivity activity )
    {
        puzzle = activity;
    }

    @Override
    public void onClick( View view )
    {
        puzzle.finish();
        puzzle.dialog.dismiss();
    }

}
