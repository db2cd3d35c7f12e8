package com.fendario.game.puzzle.picture3.activity;

import com.google.android.gms.ads.AdListener;

// Ad callback that shows the interstitial when it is ready
class InterstitialAdListener extends AdListener
{
    final SlidePuzzleActivity puzzle;

    InterstitialAdListener( SlidePuzzleActivity activity )
    {
        puzzle = activity;
    }

    @Override
    public void onAdLoaded()
    {
        // show() is called only when isLoaded() returns true.
        if ( puzzle.interstitialAd.isLoaded() )
        {
            puzzle.interstitialAd.show();
        }
    }

}
