/*
 * Click handler tied to one difficulty level. It broadcasts an update-difficulty intent, then has
 * the settings activity select that level, refresh its text and close the dialog.
 */
package com.fendario.game.puzzle.picture3.activity;

import android.content.Intent;
import android.view.View;

class DifficultyConfirmListener implements View.OnClickListener
{
    final SettingsActivity settings;
    /**
     * This is fixed at construction, so each level option needs its own listener instance.
     */
    private final int level;

    DifficultyConfirmListener( SettingsActivity activity, int level )
    {
        settings = activity;
        this.level = level;
    }

    @Override
    public void onClick( View view )
    {
        // broadcast that the difficulty level changed
        Intent i = new Intent( "com.intent.action.UPDATE_DIFFICULTY_LEVEL" );
        settings.sendBroadcast( i );
        settings.selectDifficulty( level );
        settings.updateDifficultyText();
        settings.dialog.dismiss();
    }

}
