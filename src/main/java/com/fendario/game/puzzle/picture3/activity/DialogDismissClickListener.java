/*
 * Click handler that only dismisses the settings activity's shared dialog field and leaves the
 * chosen settings untouched.
 */
package com.fendario.game.puzzle.picture3.activity;

import android.view.View;

class DialogDismissClickListener implements View.OnClickListener
{
    final SettingsActivity settings;

    DialogDismissClickListener( SettingsActivity activity )
    {
        settings = activity;
    }

    @Override
    public void onClick( View view )
    {
        settings.dialog.dismiss();
    }

}
