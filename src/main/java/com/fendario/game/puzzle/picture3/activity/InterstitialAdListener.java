package com.fendario.game.puzzle.picture3.activity;

import com.google.android.gms.ads.a_2;

// Ad callback that shows the interstitial when it is ready
class InterstitialAdListener extends a_2
{
    final SlidePuzzleActivity puzzle;

    InterstitialAdListener( SlidePuzzleActivity activity )
    {
        puzzle = activity;
    }

    @Override
    public void a()
    {
        // b() is called only when a() returns true.
        if ( puzzle.interstitialAd.a() )
        {
            puzzle.interstitialAd.b();
        }
    }

}
