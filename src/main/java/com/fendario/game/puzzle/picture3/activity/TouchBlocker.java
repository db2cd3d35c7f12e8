/*
 * Touch listener that consumes every touch event, so the view it is attached to never runs its own
 * touch handling.
 */
package com.fendario.game.puzzle.picture3.activity;

import android.view.MotionEvent;
import android.view.View;

class TouchBlocker implements View.OnTouchListener
{
    final SlidePuzzleActivity puzzle;

    TouchBlocker( SlidePuzzleActivity activity )
    {
        puzzle = activity;
    }

    @Override
    public boolean onTouch( View view, MotionEvent event )
    {
        return true;
    }

}
