/*
 * Dialog key listener that dismisses the dialog when the back key is reported.
 */
package com.fendario.game.puzzle.picture3.activity;

import android.content.DialogInterface;
import android.view.KeyEvent;

class SettingsPopupKeyListener implements DialogInterface.OnKeyListener
{
    final SettingsActivity settings;

    SettingsPopupKeyListener( SettingsActivity activity )
    {
        settings = activity;
    }

    @Override
    public boolean onKey( DialogInterface dialog, int keyCode, KeyEvent event )
    {
    	// Only the key code is checked, not the action, so both the down and up events of one back
    	// press reach dismiss().
    	if ( KeyEvent.KEYCODE_BACK == keyCode )
    	{
    		dialog.dismiss();
    	}
    	
    	// False reports the key as unhandled, so the dialog's own back handling still runs.
    	return false;
    }

}
