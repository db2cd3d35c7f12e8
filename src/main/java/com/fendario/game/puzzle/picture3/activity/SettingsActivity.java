/*
 * Builds the settings screen of the puzzle game and keeps each control in step with the values
 * stored through SettingsPrefs. The screen fills its checkboxes and summary texts from the stored
 * values, and a tap on a row either flips a stored flag or opens a popup dialog. The difficulty,
 * confirmation and empty-location dialogs all share one dialog field, so only one is shown at a
 * time. On back, the difficulty stored on entry is compared with the current one, and RESULT_OK is
 * returned when it changed. The activity also loads an interstitial and a bottom banner unless ads
 * are removed, and it opens the store and share screens.
 */
package com.fendario.game.puzzle.picture3.activity;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface.OnDismissListener;
import android.content.DialogInterface.OnKeyListener;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fendario.game.puzzle.picture3.BaseActivity;
import com.fendario.game.puzzle.picture3.PhotoPuzzleApplication;
import com.fendario.game.puzzle.picture3.R;
import com.fendario.game.puzzle.picture3.util.GameUtils;
import com.fendario.game.puzzle.picture3.util.SettingsPrefs;
import com.google.android.gms.ads.AdRequest;

public class SettingsActivity extends BaseActivity {

	private RelativeLayout bottomAdsView;

	Context context;
	/**
	 * Stays null unless loadAd ran with a network available and ads not removed, and onDestroy
	 * clears it again.
	 */
	public com.google.android.gms.ads.InterstitialAd interstitialAd;

	/**
	 * Cached copies of the stored flags, refreshed by the update methods, so each toggle flips the
	 * value that is currently stored.
	 */
	private boolean soundOn;
	private boolean vibrationOn;
	private boolean hintOn;

	private RadioButton firstLocationRadio;
	private RadioButton lastLocationRadio;
	private RadioButton randomLocationRadio;
	private RadioButton easyRadio;
	private RadioButton mediumRadio;
	private RadioButton hardRadio;

	private CheckBox soundCheckBox;
	private CheckBox vibrationCheckBox;
	private CheckBox hintCheckBox;
	private TextView locationTextView;
	private TextView difficultyTextView;

	/**
	 * The location index uses 0, 1 and 2 for first, last and random; the difficulty level uses 3,
	 * 4 and 5 for easy, medium and hard.
	 */
	private int locationIndex = 0;
	private int difficultyLevel = 0;

	/**
	 * The difficulty on entry, which onBackPressed uses to decide whether to report a change; it
	 * is kept across recreation through the saved state.
	 */
	private int initialDifficulty;

	/**
	 * Taken from the "game_running" intent extra and false when that extra is absent.
	 */
	boolean gameRunning;

	/**
	 * One listener instance serves every radio button and option row in both selection dialogs.
	 */
	private View.OnClickListener clickListener = new ViewClickListener(this);

	/**
	 * The single slot for whichever popup is showing; each show method dismisses the old one
	 * before replacing it.
	 */
	Dialog dialog;

	/**
	 * Saved in onSaveInstanceState so that onCreate can reopen the difficulty dialog after a
	 * recreation.
	 */
	boolean difficultyDialogShown;

	/**
	 * Sends plain text through a chooser, so the user picks the app that receives the subject and
	 * body.
	 */
	private void shareText(String subject, String text){
        Intent intent = new Intent(android.content.Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        intent.putExtra(Intent.EXTRA_TEXT, text);
        startActivity(Intent.createChooser(intent, getString(R.string.share_via)));
    }

	/**
	 * Only the title argument is used here; the other strings and the flag are not read.
	 */
	private void showDifficultyDialog(String title, String message1,
			String message2, String message3, boolean isSingle) {
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		View layout = inflater.inflate(R.layout.difficulty_custem_dialog, null);

		TextView titleTextView = (TextView) layout
				.findViewById(R.id.title_textview);
		titleTextView.setText(title);

		// These fields are pointed at the views of this newly inflated layout, so selectDifficulty
		// afterwards changes this dialog's radios.
		easyRadio = (RadioButton) layout.findViewById(R.id.easy_radiobutton);
		mediumRadio = (RadioButton) layout
				.findViewById(R.id.medium_radiobutton);
		hardRadio = (RadioButton) layout.findViewById(R.id.hard_radiobutton);

		RelativeLayout easy_relativeLayout = (RelativeLayout) layout
				.findViewById(R.id.easy);
		RelativeLayout medium_relativeLayout = (RelativeLayout) layout
				.findViewById(R.id.medium);
		RelativeLayout hard_relativeLayout = (RelativeLayout) layout
				.findViewById(R.id.hard);

		// Both the radio button and its surrounding row take clicks, so tapping anywhere in a row
		// goes through the shared listener.
		easyRadio.setOnClickListener(clickListener);
		mediumRadio.setOnClickListener(clickListener);
		hardRadio.setOnClickListener(clickListener);

		// set listeners
		easy_relativeLayout.setOnClickListener(clickListener);
		medium_relativeLayout.setOnClickListener(clickListener);
		hard_relativeLayout.setOnClickListener(clickListener);

		// Must come after the radio lookups, because selectDifficulty dereferences them; it also
		// writes the restored level back to prefs.
		restoreDifficultySelection();

		// Dismisses any dialog still open so the shared field never loses track of a visible one.
		if (dialog != null) {
			dialog.dismiss();
			dialog = null;
		}

		dialog = new Dialog(context, android.R.style.Theme_Translucent_NoTitleBar);
		dialog.setContentView(layout);
		// Outside touches are ignored, so leaving the dialog is handled only through its key
		// listener and its buttons.
		dialog.setCanceledOnTouchOutside(false);

		OnKeyListener keyListener = new SettingsDialogKeyListener(this);
		dialog.setOnKeyListener(keyListener);

		// Unlike the location popup, this dialog also has a dismiss listener.
		OnDismissListener dismissListener = new SettingsDismissListener(this);
		dialog.setOnDismissListener(dismissListener);
		dialog.show();
	}

	/**
	 * Shows an OK and Cancel prompt whose OK button carries the difficulty that was picked;
	 * message3 is read only when isSingle is false.
	 */
	final void showConfirmationDialog(String title, String message1,
			String message2, String message3, boolean isSingle, int selectedDiff) {
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		View layout = inflater
				.inflate(R.layout.confirmation_dialog_view, null);

		TextView titleTextView = (TextView) layout
				.findViewById(R.id.title_textview);
		TextView messageTextView = (TextView) layout
				.findViewById(R.id.message_textview);
		Button okButton = (Button) layout.findViewById(R.id.ok_button);
		Button cancelButton = (Button) layout.findViewById(R.id.cancel_button);

		if (dialog != null) {
			dialog.dismiss();
			dialog = null;
		}

		dialog = new Dialog(context, android.R.style.Theme_Translucent_NoTitleBar);
		dialog.setContentView(layout);

		OnKeyListener keyListener = new SettingsBackKeyListener(this);
		dialog.setOnKeyListener(keyListener);
		dialog.setCanceledOnTouchOutside(false);

		titleTextView.setText(title);
		messageTextView.setText(message1);

		// With isSingle the cancel button is hidden, so OK is the only choice; its click listener
		// is still attached below.
		if (isSingle) {
			okButton.setText(message2);
			cancelButton.setVisibility(View.GONE);
		} else {
			okButton.setText(message2);
			cancelButton.setText(message3);
		}

		// The chosen level goes to the listener. For example, picking hard passes 5.
		okButton.setOnClickListener(
				new DifficultyConfirmListener(this, selectedDiff));
		cancelButton.setOnClickListener(new DialogDismissClickListener(this));

		dialog.show();
	}

	/**
	 * Builds the popup for choosing where the empty tile sits, using the same single-dialog and
	 * shared-listener pattern as the difficulty dialog.
	 */
	private void showEmptyLocationDialog(String title, String message1,
			String message2, String message3, boolean isSingle) {
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		View layout = inflater.inflate(R.layout.empty_location_custem_dialog,
				null);

		TextView titleTextView = (TextView) layout
				.findViewById(R.id.title_textview);
		titleTextView.setText(title);

		firstLocationRadio = (RadioButton) layout
				.findViewById(R.id.first_radiobutton);
		lastLocationRadio = (RadioButton) layout
				.findViewById(R.id.last_radiobutton);
		randomLocationRadio = (RadioButton) layout
				.findViewById(R.id.random_radiobutton);

		RelativeLayout firstrelativeLayout = (RelativeLayout) layout
				.findViewById(R.id.first);
		RelativeLayout lastrelativeLayout = (RelativeLayout) layout
				.findViewById(R.id.last);
		RelativeLayout randomrelativeLayout = (RelativeLayout) layout
				.findViewById(R.id.random);

		firstLocationRadio.setOnClickListener(clickListener);
		lastLocationRadio.setOnClickListener(clickListener);
		randomLocationRadio.setOnClickListener(clickListener);

		// set listeners
		firstrelativeLayout.setOnClickListener(clickListener);
		lastrelativeLayout.setOnClickListener(clickListener);
		randomrelativeLayout.setOnClickListener(clickListener);

		// Runs after the radio lookups above, because selectLocation sets their checked state.
		restoreLocationSelection();

		if (dialog != null) {
			dialog.dismiss();
			dialog = null;
		}

		dialog = new Dialog(context, android.R.style.Theme_Translucent_NoTitleBar);
		dialog.setContentView(layout);
		dialog.setCanceledOnTouchOutside(false);

		OnKeyListener keyListener = new SettingsPopupKeyListener(this);
		dialog.setOnKeyListener(keyListener);

		dialog.show();
	}

	/**
	 * Loads the banner into the bottom container when ads are not removed; otherwise the container
	 * is hidden with GONE and takes no space.
	 */
	private void updateAdVisibility() {
		if (!SettingsPrefs.areAdsRemoved(context)) {
			GameUtils.loadAd(this, bottomAdsView);
			bottomAdsView.setVisibility(View.VISIBLE);
		} else {
			bottomAdsView.setVisibility(View.GONE);
		}
	}

	/**
	 * Looks up the views before any update method runs, since each of those methods writes to one
	 * of these fields.
	 */
	private void initViews() {
		bottomAdsView = (RelativeLayout) findViewById(R.id.bottom_ads_view);
		soundCheckBox = (CheckBox) findViewById(R.id.sound_checkbox);
		vibrationCheckBox = (CheckBox) findViewById(R.id.vibration_checkbox);
		hintCheckBox = (CheckBox) findViewById(R.id.show_hint_checkbox);
		locationTextView = (TextView) findViewById(R.id.choose_location_textview);
		difficultyTextView = (TextView) findViewById(R.id.difficulty_selected_textview);
		// The interstitial request is made before the banner visibility is set; both check the
		// same ads-removed flag.
		loadAd();
		updateAdVisibility();
		updateSoundCheckBox();
		updateVibrationCheckBox();
		updateHintCheckBox();
		updateLocationText();
		updateDifficultyText();
	}

	/**
	 * An ad is requested only when a network is available and ads are not removed. Otherwise
	 * interstitialAd stays null.
	 */
	private void loadAd() {
		if (GameUtils.isNetworkAvailable(context)
				&& !SettingsPrefs.areAdsRemoved(context)) {
			interstitialAd = new com.google.android.gms.ads.InterstitialAd(this);
			interstitialAd.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
			AdRequest adRequest = new AdRequest.Builder().build();
			interstitialAd.loadAd(adRequest);
			interstitialAd.setAdListener(new AdLoadListener(this));
		}
	}

	/**
	 * Tries the store app's publisher search first and, when no activity handles the market
	 * scheme, opens the store's web page instead.
	 */
	private void openMoreApps() {
		try {
			startActivity(new Intent(Intent.ACTION_VIEW,
					Uri.parse("market://search?q=pub:Example+Studio")));
		} catch (ActivityNotFoundException e) {
			startActivity(new Intent(Intent.ACTION_VIEW, Uri
					.parse(String
							.format("https://play.google.com/store/apps/developer?id=%s&hl=en",
									"Example+Studio"))));
		}
	}

	/**
	 * A stored value outside 0 to 2 matches no branch, so the radios stay as inflated and nothing
	 * is saved.
	 */
	private void restoreLocationSelection() {

		locationIndex = SettingsPrefs.getEmptyLocation(context);
		int selection = locationIndex;

		if (0 == locationIndex) {
			selectLocation(selection);
		} else if (1 == locationIndex) {
			selectLocation(selection);
		} else if (2 == locationIndex) {
			selectLocation(selection);
		}
	}

	/**
	 * The same rule holds here for 3 to 5: any other stored level leaves all three radios
	 * unchecked.
	 */
	private void restoreDifficultySelection() {

		difficultyLevel = SettingsPrefs.getDifficultyLevel(context);
		int selection = difficultyLevel;

		if (3 == difficultyLevel) {

			selectDifficulty(selection);
		} else if (4 == difficultyLevel) {

			selectDifficulty(selection);
		} else if (5 == difficultyLevel) {

			selectDifficulty(selection);
		}
	}

	/**
	 * Flips the cached flag, stores it, and then re-reads the stored value into the checkbox and
	 * cache.
	 */
	private void toggleSound() {
		soundOn = !soundOn;

		SettingsPrefs.saveSoundEnabled(context, soundOn);
		updateSoundCheckBox();
	}

	private void toggleVibration() {
		vibrationOn = !vibrationOn;

		SettingsPrefs.saveVibrateStatus(context, vibrationOn);
		updateVibrationCheckBox();
	}

	/**
	 * Works the same way as toggleSound, but for the show-hint flag.
	 */
	private void toggleHint() {
		hintOn = !hintOn;

		if (hintOn) {
			SettingsPrefs.saveShowHintEnabled(context, true);
		} else {
			SettingsPrefs.saveShowHintEnabled(context, false);
		}
		updateHintCheckBox();
	}

	/**
	 * Opens this app's own store listing by package name, falling back to the web URL when the
	 * market scheme has no handler.
	 */
	private void openAppStore() {
		try {
			startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id="+context.getPackageName())));
		} catch (android.content.ActivityNotFoundException anfe) {
			startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id="+ context.getPackageName())));
		}		
	}

	/**
	 * Sets the checkbox from the stored value and resets the cache, so the screen and soundOn
	 * agree after every toggle.
	 */
	protected void updateSoundCheckBox() {
		boolean isSelected = SettingsPrefs.isSoundEnabled(context);
		if (isSelected) {
			soundCheckBox.setChecked(true);
		} else {
			soundCheckBox.setChecked(false);
		}
		soundOn = SettingsPrefs.isSoundEnabled(context);
	}

	/**
	 * Checks exactly one location radio for 0, 1 or 2; the index is stored even when the value
	 * matches none of the three branches.
	 */
	protected void selectLocation(int selected) {
		if (selected == 0) {
			firstLocationRadio.setChecked(true);
			lastLocationRadio.setChecked(false);
			randomLocationRadio.setChecked(false);
		} else if (selected == 1) {
			lastLocationRadio.setChecked(true);
			firstLocationRadio.setChecked(false);
			randomLocationRadio.setChecked(false);
		} else if (selected == 2) {
			randomLocationRadio.setChecked(true);
			firstLocationRadio.setChecked(false);
			lastLocationRadio.setChecked(false);
		}
		locationIndex = selected;
		SettingsPrefs.saveEmptyLocation(context, locationIndex);
	}

	protected void updateVibrationCheckBox() {
		boolean isSelected = SettingsPrefs.isVibrateEnabled(context);
		if (isSelected) {
			vibrationCheckBox.setChecked(true);
		} else {
			vibrationCheckBox.setChecked(false);
		}
		vibrationOn = SettingsPrefs.isVibrateEnabled(context);
	}

	/**
	 * Checks exactly one difficulty radio for 3, 4 or 5; as with location, the level is saved
	 * right away whatever its value.
	 */
	protected void selectDifficulty(int selected) {
		if (selected == 3) {
			easyRadio.setChecked(true);
			mediumRadio.setChecked(false);
			hardRadio.setChecked(false);
		} else if (selected == 4) {
			mediumRadio.setChecked(true);
			easyRadio.setChecked(false);
			hardRadio.setChecked(false);
		} else if (selected == 5) {
			hardRadio.setChecked(true);
			easyRadio.setChecked(false);
			mediumRadio.setChecked(false);
		}
		difficultyLevel = selected;

		SettingsPrefs.saveDifficultyLevel(context, difficultyLevel);
	}

	protected void updateHintCheckBox() {
		boolean isSelected = SettingsPrefs.isShowHintEnabled(context);
		if (isSelected) {
			hintCheckBox.setChecked(true);
		} else {
			hintCheckBox.setChecked(false);
		}
		hintOn = SettingsPrefs.isShowHintEnabled(context);
	}

	/**
	 * Reads the stored index rather than locationIndex; a value outside 0 to 2 leaves the summary
	 * text unchanged.
	 */
	protected void updateLocationText() {

		int selected = SettingsPrefs.getEmptyLocation(context);

		if (selected == 0) {
			locationTextView.setText(getString(R.string.first_location));
		} else if (selected == 1) {
			locationTextView.setText(getString(R.string.last_location));
		} else if (selected == 2) {
			locationTextView.setText(getString(R.string.random_location));
		}
	}

	/**
	 * Maps the stored level to a label, for example 4 to the medium label; any other value leaves
	 * the text as it was.
	 */
	protected void updateDifficultyText() {

		int selected = SettingsPrefs.getDifficultyLevel(context);

		if (selected == 3) {
			difficultyTextView.setText(getString(R.string.easy_level));
		} else if (selected == 4) {
			difficultyTextView.setText(getString(R.string.medium_level));
		} else if (selected == 5) {
			difficultyTextView.setText(getString(R.string.hard_level));
		}
	}

	@Override
	public void onBackPressed() {
		// For example, entering at 4 and leaving at 5 finishes with RESULT_OK, while leaving at 4
		// takes the normal back path.
		if (initialDifficulty == SettingsPrefs.getDifficultyLevel(context)) {
			super.onBackPressed();
		} else {
			setResult(RESULT_OK);
			finish();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setting);
		// Set before initViews, because every prefs lookup and inflater call below goes through
		// context.
		context = this;
		Intent intent = getIntent();
		if (intent != null) {
			gameRunning = intent.getBooleanExtra("game_running", false);
		}
		initViews();
		// Captured after initViews and before any dialog can change the level, so onBackPressed
		// compares against the level on entry; a recreated screen keeps the level of its first entry.
		initialDifficulty = SettingsPrefs.getDifficultyLevel(context);

		// Restores the difficulty on entry and reopens the difficulty dialog if it was open when
		// the state was saved.
		if (savedInstanceState != null) {
			initialDifficulty = savedInstanceState.getInt("initial_difficulty", initialDifficulty);
			difficultyDialogShown = savedInstanceState
					.getBoolean("difficulty_dialog_shown");
			if (difficultyDialogShown) {
				showDifficultyDialog(getString(R.string.difficulti_level),
						null, null, null, false);
			}
		}
	}

	@Override
	public void onDestroy() {
		// context is cleared inside this block, so a second call skips it. super.onDestroy is
		// called only inside this block.
		if (context != null) {

			// Dismisses the open popup before the activity goes away, so its window is not leaked.
			if (dialog != null) {
				dialog.dismiss();
				dialog = null;
			}

			interstitialAd = null;
			firstLocationRadio = null;
			lastLocationRadio = null;
			randomLocationRadio = null;
			easyRadio = null;
			mediumRadio = null;
			hardRadio = null;
			soundCheckBox = null;
			vibrationCheckBox = null;
			hintCheckBox = null;
			locationTextView = null;
			soundCheckBox = null;
			hintCheckBox = null;
			context = null;
			super.onDestroy();
		}
	}

	/**
	 * Stores the dialog flag and the difficulty on entry, which onCreate reads back on recreation.
	 */
	@Override
	public void onSaveInstanceState(Bundle savedInstanceState) {
		super.onSaveInstanceState(savedInstanceState);
		savedInstanceState.putBoolean("difficulty_dialog_shown",
				difficultyDialogShown);
		savedInstanceState.putInt("initial_difficulty", initialDifficulty);
	}

	/**
	 * Routes clicks on the settings rows; a checkbox and its row share one action, so either one
	 * toggles the same flag.
	 */
	public void viewClickHandler(View v) {
		switch (v.getId()) {
		case R.id.difficulty_layout:
			showDifficultyDialog(getString(R.string.difficulti_level), null,
					null, null, false);
			// The flag is set after the dialog is shown; this method never clears it.
			difficultyDialogShown = true;
			break;

		case R.id.sound_layout:
			toggleSound();
			break;

		case R.id.sound_checkbox:
			toggleSound();
			break;

		case R.id.vibration_layout:
			toggleVibration();
			break;

		case R.id.vibration_checkbox:
			toggleVibration();
			break;

		case R.id.show_hint_layout:
			toggleHint();
			break;

		case R.id.show_hint_checkbox:
			toggleHint();
			break;

		case R.id.empty_location_layout:
			showEmptyLocationDialog(getString(R.string.empty_location), null,
					null, null, false);
			break;

		case R.id.share_layout:
			// The share body is the URL supplied by the application class.
			shareText(getString(R.string.share_subject), PhotoPuzzleApplication.getShareUrl());
			break;

		case R.id.moreapp_layout:
			openMoreApps();
			break;

		case R.id.help_layout:
			// The help row opens this app's store listing.
			openAppStore();
			break;

		default:
			break;
		}
	}
}
