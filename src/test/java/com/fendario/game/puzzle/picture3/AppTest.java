/*
 * Drives each screen under Robolectric the way a user would: it clicks menu rows, taps grid items
 * and dialog buttons, then checks what changed. It reads the intent the activity started, the
 * values stored through SettingsPrefs, the visible labels and the dialog state. State is shared
 * through the application's preferences and through Robolectric's per-activity queue of started
 * intents, so each test reads the next started intent right after the click that caused it. The
 * helpers click a view and take its intent, read a TextView's text, and cut the network so the ad
 * and store paths take their other branch.
 */
package com.fendario.game.puzzle.picture3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chartboost.sdk.a.a;
import com.chartboost.sdk.a.d;
import com.chartboost.sdk.a.e;
import com.fendario.game.puzzle.picture3.activity.ChoosePhotosGridActivity;
import com.fendario.game.puzzle.picture3.activity.HomeActivity;
import com.fendario.game.puzzle.picture3.activity.ScoreActivity;
import com.fendario.game.puzzle.picture3.activity.SettingsActivity;
import com.fendario.game.puzzle.picture3.activity.SlidePuzzleActivity;
import com.fendario.game.puzzle.picture3.util.SettingsPrefs;
import com.google.android.gms.ads.AdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/**
 * Jobs of the app's start, home menu, photo grid, settings, ads and screen lock.
 */
@RunWith(RobolectricTestRunner.class)
public class AppTest {
	/**
	 * The Robolectric application supplies the preferences, connectivity service, package manager
	 * and broadcast record that the tests read back.
	 */
	private final Application app = RuntimeEnvironment.getApplication();

	/**
	 * getNextStartedActivity takes the head of the queue, so each call returns the intent from its
	 * own click rather than an earlier one; it returns null when the click started nothing.
	 */
	private static Intent clickAndFollow(Activity activity, int id) {
		activity.findViewById(id).performClick();
		return shadowOf(activity).getNextStartedActivity();
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/**
	 * With no active network info, a connectivity check finds no network; this lasts for the rest
	 * of the test, so every activity set up afterwards takes the offline path.
	 */
	private void offline() {
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
	}

	@Test
	public void launchShowsSplashThenHome() {
		// Goes through real launcher resolution and the three-second splash wait, so a failure
		// here can come from the manifest's launcher entry as well as from the home screen.
		Activity home = AppStart.launch();
		assertEquals(HomeActivity.class, home.getClass());
		assertTrue(AppStart.visibleTexts(home).contains("New Game"));
	}

	@Test
	public void homeMenuOpensGameScoresAndSettings() {
		// All three clicks run on one activity; each assertion works only because clickAndFollow
		// removes the intent it returns from the queue.
		HomeActivity home = Robolectric.setupActivity(HomeActivity.class);
		assertEquals(ChoosePhotosGridActivity.class, AppStart.activityClass(clickAndFollow(home, R.id.new_game_layout)));
		assertEquals(ScoreActivity.class, AppStart.activityClass(clickAndFollow(home, R.id.slidepuzzle_scores_layout)));
		assertEquals(SettingsActivity.class, AppStart.activityClass(clickAndFollow(home, R.id.setting_layout)));
	}

	@Test
	public void photoGridShowsEveryPhotoAndOpensTheTappedOne() {
		ChoosePhotosGridActivity grid = Robolectric.setupActivity(ChoosePhotosGridActivity.class);
		GridView photos = grid.findViewById(R.id.grid_view);
		// With the network up, the bottom container shows and the error text stays hidden.
		assertEquals(View.VISIBLE, grid.findViewById(R.id.bottom_container_view).getVisibility());
		assertEquals(View.GONE, grid.findViewById(R.id.error_textview).getVisibility());
		// Five matches the five drawables PhotoLibrary lists; if that list changes, this count
		// must change too.
		assertEquals(5, photos.getAdapter().getCount());
		assertNotNull(((ImageView) photos.getChildAt(2).findViewById(R.id.thumbnail_imageview)).getDrawable());

		// A tap on position 2 must store 2 as the photo position and start the puzzle screen; the
		// started intent is then used to build a real SlidePuzzleActivity, which proves the screen
		// can start from it.
		photos.performItemClick(photos.getChildAt(2), 2, 2);
		assertEquals(2, SettingsPrefs.getPhotoPosition(app));
		Intent open = shadowOf(grid).getNextStartedActivity();
		assertEquals(SlidePuzzleActivity.class, AppStart.activityClass(open));
		Robolectric.buildActivity(SlidePuzzleActivity.class, open).setup();

		grid.onBackPressed();
		assertTrue(grid.isFinishing());
	}

	@Test
	public void soundVibrationAndHintToggleFromRowAndCheckbox() {
		SettingsActivity settings = Robolectric.setupActivity(SettingsActivity.class);
		CheckBox sound = settings.findViewById(R.id.sound_checkbox);
		// Sound starts enabled; the row click and the checkbox click each flip both the stored
		// value and the checkbox, so the two stay in step whichever one the user taps.
		assertTrue(sound.isChecked());
		settings.findViewById(R.id.sound_layout).performClick();
		assertFalse(SettingsPrefs.isSoundEnabled(app));
		assertFalse(sound.isChecked());
		sound.performClick();
		assertTrue(SettingsPrefs.isSoundEnabled(app));
		assertTrue(sound.isChecked());

		// Vibration also starts enabled, since one checkbox click turns it off and one row click
		// turns it back on.
		settings.findViewById(R.id.vibration_checkbox).performClick();
		assertFalse(SettingsPrefs.isVibrateEnabled(app));
		settings.findViewById(R.id.vibration_layout).performClick();
		assertTrue(SettingsPrefs.isVibrateEnabled(app));

		// The hint starts disabled: one row click turns it on and one checkbox click turns it off
		// again.
		settings.findViewById(R.id.show_hint_layout).performClick();
		assertTrue(SettingsPrefs.isShowHintEnabled(app));
		settings.findViewById(R.id.show_hint_checkbox).performClick();
		assertFalse(SettingsPrefs.isShowHintEnabled(app));
		assertFalse(((CheckBox) settings.findViewById(R.id.show_hint_checkbox)).isChecked());
	}

	@Test
	public void emptyCellDialogStoresTheChoiceAndLabelsIt() {
		SettingsActivity settings = Robolectric.setupActivity(SettingsActivity.class);
		// The empty-cell choice defaults to "First". It is stored as a number: Random stores 2 and
		// Last stores 1.
		assertEquals("First", text(settings, R.id.choose_location_textview));
		settings.findViewById(R.id.empty_location_layout).performClick();
		// The dialog opens with the radio button for the stored choice already checked.
		assertTrue(((RadioButton) ShadowDialog.getLatestDialog().findViewById(R.id.first_radiobutton)).isChecked());

		// Clicking the Random row, not only its radio button, selects it; the dialog then closes
		// and the label updates at once.
		ShadowDialog.getLatestDialog().findViewById(R.id.random).performClick();
		assertEquals(2, SettingsPrefs.getEmptyLocation(app));
		assertEquals("Random", text(settings, R.id.choose_location_textview));
		assertFalse(ShadowDialog.getLatestDialog().isShowing());

		settings.findViewById(R.id.empty_location_layout).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.last_radiobutton).performClick();
		assertEquals(1, SettingsPrefs.getEmptyLocation(app));
		assertEquals("Last", text(settings, R.id.choose_location_textview));
	}

	@Test
	public void difficultyDialogStoresTheLevelAndBackReportsTheChange() {
		ActivityController<SettingsActivity> controller = Robolectric.buildActivity(SettingsActivity.class).setup();
		// Back with nothing changed returns RESULT_CANCELED.
		controller.get().onBackPressed();
		assertEquals(Activity.RESULT_CANCELED, shadowOf(controller.get()).getResultCode());

		controller = Robolectric.buildActivity(SettingsActivity.class).setup();
		assertEquals("Easy", text(controller.get(), R.id.difficulty_selected_textview));
		controller.get().findViewById(R.id.difficulty_layout).performClick();
		// The recreate happens while the dialog is open, so the test reads the dialog again from
		// ShadowDialog to check that it is still shown for the new activity.
		controller.recreate();
		SettingsActivity settings = controller.get();
		assertTrue(ShadowDialog.getLatestDialog().isShowing());

		ShadowDialog.getLatestDialog().findViewById(R.id.hard_radiobutton).performClick();
		// Hard stores level 5, which is the board's side length: 5x5. The change is still reported
		// as RESULT_OK after a further recreation.
		assertEquals(5, SettingsPrefs.getDifficultyLevel(app));
		assertEquals("Hard", text(settings, R.id.difficulty_selected_textview));
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		controller.recreate();
		settings = controller.get();
		settings.onBackPressed();
		assertEquals(Activity.RESULT_OK, shadowOf(settings).getResultCode());
		assertTrue(settings.isFinishing());
	}

	@Test
	public void difficultyInARunningGameAsksAndBroadcastsOnlyOnYes() {
		// With game_running set, choosing a new level asks for confirmation before anything is
		// stored.
		Intent open = new Intent(app, SettingsActivity.class).putExtra("game_running", true);
		SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class, open).setup().get();
		settings.findViewById(R.id.difficulty_layout).performClick();
		// Clicking the already-selected Easy row leaves the same dialog showing: the same view is
		// found again, so no confirmation dialog has replaced it.
		View picker = ShadowDialog.getLatestDialog().findViewById(R.id.easy);
		picker.performClick();
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		assertEquals(picker, ShadowDialog.getLatestDialog().findViewById(R.id.easy));

		ShadowDialog.getLatestDialog().findViewById(R.id.medium_radiobutton).performClick();
		// Medium followed by Cancel leaves the stored level at 3, which is Easy, and sends no
		// broadcast.
		ShadowDialog.getLatestDialog().findViewById(R.id.cancel_button).performClick();
		assertEquals(3, SettingsPrefs.getDifficultyLevel(app));
		assertTrue(shadowOf(app).getBroadcastIntents().isEmpty());

		settings.findViewById(R.id.difficulty_layout).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.medium).performClick();
		// OK stores 4 (Medium) and broadcasts UPDATE_DIFFICULTY_LEVEL_ACTION; PuzzleTest shows a
		// running puzzle rebuilding its board from that broadcast.
		ShadowDialog.getLatestDialog().findViewById(R.id.ok_button).performClick();
		assertEquals(4, SettingsPrefs.getDifficultyLevel(app));
		assertEquals(SlidePuzzleActivity.UPDATE_DIFFICULTY_LEVEL_ACTION, shadowOf(app).getBroadcastIntents().get(0).getAction());
	}

	@Test
	public void shareSendsTheStoreLinkThroughAChooser() {
		SettingsActivity settings = Robolectric.setupActivity(SettingsActivity.class);
		// The share row must wrap an ACTION_SEND intent in a chooser, with the app's store page
		// link as its text.
		Intent chooser = clickAndFollow(settings, R.id.share_layout);
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("https://play.google.com/store/apps/details?id=com.fendario.game.puzzle.picture3",
				send.getStringExtra(Intent.EXTRA_TEXT));
	}

	@Test
	public void moreAppsAndRateOpenTheStoreOrItsWebPage() throws Exception {
		SettingsActivity settings = Robolectric.setupActivity(SettingsActivity.class);
		// Robolectric does not check by default whether any activity can handle an intent, so the
		// market-scheme intents are started as they are.
		assertEquals("market://details?id=com.fendario.game.puzzle.picture3",
				clickAndFollow(settings, R.id.help_layout).getDataString());
		assertEquals("market://search?q=pub:Example+Studio", clickAndFollow(settings, R.id.moreapp_layout).getDataString());

		// Registers a browser activity for http and https and turns on checkActivities, so that
		// starting an intent nothing can handle fails. The market URIs then have no handler, and
		// the screen falls back to the web store pages.
		ComponentName browser = new ComponentName("browser", "browser.Main");
		IntentFilter web = new IntentFilter(Intent.ACTION_VIEW);
		web.addCategory(Intent.CATEGORY_DEFAULT);
		web.addDataScheme("http");
		web.addDataScheme("https");
		shadowOf(app.getPackageManager()).addActivityIfNotPresent(browser);
		shadowOf(app.getPackageManager()).addIntentFilterForActivity(browser, web);
		shadowOf(app).checkActivities(true);
		assertEquals("http://play.google.com/store/apps/details?id=com.fendario.game.puzzle.picture3",
				clickAndFollow(settings, R.id.help_layout).getDataString());
		assertEquals("https://play.google.com/store/apps/developer?id=Example+Studio&hl=en",
				clickAndFollow(settings, R.id.moreapp_layout).getDataString());
	}

	@Test
	public void bannerSlotShowsTheAdOnlineAndHidesOffline() {
		HomeActivity home = Robolectric.setupActivity(HomeActivity.class);
		RelativeLayout slot = home.findViewById(R.id.bottom_ads_view);
		// Online, the banner slot shows with an AdView as its first child, and the settings screen
		// creates an interstitial.
		assertEquals(View.VISIBLE, slot.getVisibility());
		assertTrue(slot.getChildAt(0) instanceof AdView);
		assertNotNull(Robolectric.setupActivity(SettingsActivity.class).interstitialAd);

		// Offline, the slot is hidden and left empty, and no interstitial is created.
		offline();
		slot = Robolectric.setupActivity(HomeActivity.class).findViewById(R.id.bottom_ads_view);
		assertEquals(View.GONE, slot.getVisibility());
		assertEquals(0, slot.getChildCount());
		assertNull(Robolectric.setupActivity(SettingsActivity.class).interstitialAd);
	}

	@Test
	public void chartboostErrorsMapToTheirKinds() {
		// The four values passed to the constructor give three results from c(); the first two
		// inputs both give INTERNAL.
		assertEquals(d.INTERNAL, new a(e.MISCELLANEOUS, "m").c());
		assertEquals(d.INTERNAL, new a(e.PUBLIC_KEY_MISSING, "k").c());
		assertEquals(d.INTERNET_UNAVAILABLE, new a(e.INTERNET_UNAVAILABLE, "i").c());
		assertEquals(d.NETWORK_FAILURE, new a(e.INVALID_RESPONSE, "r").c());
	}

	@Test
	public void screensLockToPortraitButThePuzzle() {
		// Robolectric's default qualifiers give a small portrait screen, where home requests
		// portrait.
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, Robolectric.setupActivity(HomeActivity.class).getRequestedOrientation());
	}

	@Test
	@Config(qualifiers = "large-land")
	public void largeScreensAndThePuzzleAreNotLockedToPortrait() {
		// On a large landscape screen home is not locked to portrait, while the puzzle requests
		// landscape.
		assertNotEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, Robolectric.setupActivity(HomeActivity.class).getRequestedOrientation());
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, Robolectric.setupActivity(SlidePuzzleActivity.class).getRequestedOrientation());
	}
}
