package com.fendario.game.puzzle.picture3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.fendario.game.puzzle.picture3.activity.HomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Jobs of the app's start, home menu, photo grid, settings, ads and screen lock.
 */
@RunWith(RobolectricTestRunner.class)
public class AppTest {

	@Test
	public void launchShowsSplashThenHome() {
		Activity home = AppStart.launch();
		assertEquals(HomeActivity.class, home.getClass());
		assertTrue(AppStart.visibleTexts(home).contains("New Game"));
	}
}
