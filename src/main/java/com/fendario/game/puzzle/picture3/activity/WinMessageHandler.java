/*
 * Builds the end-of-puzzle summary. On a message it hides emptyView, composes a moves-and-time
 * phrase from the activity's move count and timer text, and opens the win dialog.
 */
package com.fendario.game.puzzle.picture3.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.fendario.game.puzzle.picture3.R;

class WinMessageHandler extends Handler
{
    final SlidePuzzleActivity puzzle;

    WinMessageHandler( SlidePuzzleActivity activity )
    {
        puzzle = activity;
    }

    @Override
    public void handleMessage( Message msg )
    {
        puzzle.handler.removeMessages( 1 );

        puzzle.emptyView.setVisibility( View.GONE );

        // The words come from string resources. For example, 42 moves and a timer showing 01:15
        // give " 42 <moves> <and> 01:15 <time>".
        String msg1 = " " + puzzle.moves + " " + puzzle.getString( R.string.moves ).toLowerCase() + " " + puzzle.getString( R.string.and ) + " " + puzzle.timer.getText().toString()
                        + " " + puzzle.getString( R.string.time ).toLowerCase();

        // The two calls differ only in the last argument, which is true when photoIndex is the
        // last position in photos.
        if ( puzzle.photoIndex == puzzle.photos.size() - 1 )
        {
            puzzle.showDialog( puzzle.getString( R.string.win ), puzzle.getString( R.string.congrates ) + msg1, puzzle.getString( R.string.next ), puzzle.getString( R.string.retry ), true );
        }
        else
        {
            puzzle.showDialog( puzzle.getString( R.string.win ), puzzle.getString( R.string.congrates ) + msg1, puzzle.getString( R.string.next ), puzzle.getString( R.string.retry ), false );
        }
    }

}
