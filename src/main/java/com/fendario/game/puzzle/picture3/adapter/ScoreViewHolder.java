package com.fendario.game.puzzle.picture3.adapter;

import android.widget.TextView;

/**
 * Caching children views in an adapter to boost performance
 */
class ScoreViewHolder {
    /**
     * Filled once when a row view is created and read back from the view's tag.
     */
    TextView movesText;
    TextView timeText;
    TextView numberText;
    TextView helpText;
}
