/*
 * Splash-screen handler. Any message it receives opens HomeActivity and finishes the splash
 * activity.
 */
package com.fendario.game.puzzle.picture3.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

class SplashHandler extends Handler
{
    final SplashActivity splash;

    SplashHandler( SplashActivity activity )
    {
        splash = activity;
    }

    @Override
    public void handleMessage( Message msg )
    {
        // Dropping any other queued message 1 keeps a leftover message from starting HomeActivity
        // a second time.
        splash.handler.removeMessages( 1 );

        Intent i = new Intent( splash.context, HomeActivity.class );
        splash.startActivity( i );

        splash.finish();
    }

}
