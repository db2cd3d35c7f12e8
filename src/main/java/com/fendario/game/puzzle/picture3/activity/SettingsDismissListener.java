/*
 * Dismiss listener that clears the settings activity's difficultyDialogShown flag whenever the
 * dialog closes, by any route.
 */
package com.fendario.game.puzzle.picture3.activity;

import android.content.DialogInterface;

class SettingsDismissListener implements DialogInterface.OnDismissListener
{
    final SettingsActivity settings;

    SettingsDismissListener( SettingsActivity activity )
    {
        settings = activity;
    }

    @Override
    public void onDismiss( DialogInterface dialog )
    {
        settings.difficultyDialogShown = false;
    }

}
