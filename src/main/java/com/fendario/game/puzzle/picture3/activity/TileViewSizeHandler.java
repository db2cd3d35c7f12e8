/*
 * Polls the tile view until layout gives it a nonzero size. It then starts the board with the
 * view's saved tiles, start mode and timer.
 */
package com.fendario.game.puzzle.picture3.activity;

import android.os.Handler;
import android.os.Message;

class TileViewSizeHandler extends Handler
{
    final TileView tileView;

    TileViewSizeHandler( TileView view )
    {
        tileView = view;
    }

    @Override
    public void handleMessage( Message msg )
    {
        // wait until the view has been laid out before setting up the board
        if ( tileView.getWidth() > 0 && tileView.getHeight() > 0 )
        {
            tileView.start( tileView.savedTiles, tileView.startMode, tileView.timer );
            // Clears any other queued message 1 so that a leftover poll cannot call start() again.
            tileView.handler.removeMessages( 1 );
        }
        else
        {
            // Re-checks every 5 ms; the loop ends only once both width and height are positive.
            tileView.handler.sendEmptyMessageDelayed( 1, 5 );
        }
    }

}
