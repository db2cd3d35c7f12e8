/*
 * Runs a sliding-tile game over a list of photos taken from PhotoLibrary. TileView holds the
 * board, while the activity counts moves, drives a Chronometer, plays sounds and stores a score
 * once tryRevealEmpty reports a solve. Touch and D-pad input both pass through tileView, and each
 * successful move raises moves and saves a snapshot under that number, which undo later restores.
 * Pausing copies the running time into elapsedMillis and resuming rebases the chronometer from it,
 * and photoIndex is saved in SettingsPrefs so that onResume, the tab buttons and the broadcast
 * listener all see the same photo. A solve fades in the full photo, and a delayed handler message
 * then moves to the next photo.
 */
package com.fendario.game.puzzle.picture3.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.fendario.game.puzzle.picture3.BaseActivity;
import com.fendario.game.puzzle.picture3.R;
import com.fendario.game.puzzle.picture3.model.PhotoInfo;
import com.fendario.game.puzzle.picture3.model.PuzzleBoard;
import com.fendario.game.puzzle.picture3.data.PhotoLibrary;
import com.fendario.game.puzzle.picture3.storage.ScoreStore;
import com.fendario.game.puzzle.picture3.util.GameUtils;
import com.fendario.game.puzzle.picture3.util.SettingsPrefs;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.util.ArrayList;

/**
 * Slide-tiles to restore photo game activity.
 * It is composed of TileView which draw tiles and draw photo, and controls of this activity.
 *
 */
public class SlidePuzzleActivity extends BaseActivity implements View.OnKeyListener {
	
	/**
	 * Created with room for four streams in bindViews and released in onDestroy.
	 */
	private  SoundPool soundPool;
	private  int clickSoundId;
	private  int applauseSoundId;
	private  Toast toast;
	/**
	 * Set only by the play/pause tab and cleared by startGame and restartGame; while true, neither
	 * touch nor key input moves tiles.
	 */
	private boolean paused;
	
	/**
	 * Milliseconds already played, captured on pause or solve and saved in the instance state. For
	 * example, 42000 makes resumeTimer set the base to now minus 42 s, so the chronometer shows
	 * 00:42 and counts on from there.
	 */
	private long elapsedMillis;
	
	private  TextView titleText;
	private  TextView movesText;
	Chronometer timer;
	ImageView completeImage;

	private  ImageView checkboxImage;
	private  ImageView undoImage;
	private  ImageView playPauseImage;
	TileView tileView;
	
	Context context;
	
	/**
	 * Moves in the current game, also used as the key for tileView snapshots; undo lowers it by
	 * one.
	 */
	int moves;
	/**
	 * Index into photos, restored from SettingsPrefs in bindViews and onResume and written back
	 * whenever it changes.
	 */
	int photoIndex;
	
	/**
	 * Local copy of the show-hint preference that drives the checkbox image.
	 */
	private boolean checked;
	/**
	 * True from onPuzzleSolved until the next game; while it is set, the tab buttons move to the
	 * next photo instead of acting on the board.
	 */
	private boolean solved;
	/**
	 * Saved with the score as the "true"/"false" artist value.
	 */
	private boolean hintTaken;
	/**
	 * Photo resource IDs; each element is cast to Integer before it is handed to tileView.
	 */
	ArrayList photos;
	/**
	 * Action matched by ActionBroadcastListener, whose receiver bindViews registers for it.
	 */
	public static final String UPDATE_DIFFICULTY_LEVEL_ACTION = "com.intent.action.UPDATE_DIFFICULTY_LEVEL";
	private ActionBroadcastListener actionReceiver;
	/**
	 * Overlay shown after a solve; its touch listener consumes every touch, so input stops there
	 * while the full photo is displayed.
	 */
	ImageView emptyView;
	private RelativeLayout undoTabsBar;
	private RelativeLayout prevTabsBar;
	private RelativeLayout nextTabsBar;
	/**
	 * At most one dialog at a time: both dialog builders dismiss any earlier one before replacing
	 * it.
	 */
	Dialog dialog;
	private RelativeLayout bottomAdsView;
	/**
	 * Created only by loadInterstitialAd when there is a network and ads are not removed, so it
	 * can still be null when resetGame reads it.
	 */
	public	InterstitialAd interstitialAd;  
	/**
	 * Play sound.
	 * @param soundId The sound resource ID
	 */
	private void playSound(int soundId) {
		// Plays the sound once, with loop 0, priority 1 and normal rate, using the music stream's
		// current volume for both channels.
		AudioManager audioManager = (AudioManager)getSystemService(Context.AUDIO_SERVICE);
		int streamVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
		soundPool.play(soundId, streamVolume, streamVolume, 1, 0, 1.0f);
	}
	/**
	 * Confirmation shown on back press: OK closes the activity with the slide-out transition and
	 * cancel only closes the dialog. setCancelable is not called here, so the back key can also
	 * close it.
	 */
	private void showConfirmDialog(String title,String message,String okBtnStr,String cancelBtnStr,boolean showOkOnly){
		LayoutInflater li = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = li.inflate(R.layout.confirmation_dialog_view, null);
		TextView titleTextView=(TextView) view.findViewById(R.id.title_textview);
		TextView messageTextView=(TextView) view.findViewById(R.id.message_textview);
		Button okBtn=(Button) view.findViewById(R.id.ok_button);
		Button cancelBtn=(Button) view.findViewById(R.id.cancel_button);
		// Drops the previous dialog so that the field always refers to the one on screen.
		if(dialog!=null)
		{
			dialog.dismiss();
			dialog=null;
		}
		dialog=new Dialog(context, android.R.style.Theme_Translucent_NoTitleBar);
		dialog.setContentView(view);
		dialog.setCanceledOnTouchOutside(false);
		titleTextView.setText(title);
		messageTextView.setText(message);
		// With showOkOnly, cancelBtnStr goes unused and the cancel button is removed from the
		// layout.
		if(showOkOnly)
		{
			okBtn.setText(okBtnStr);
			cancelBtn.setVisibility(View.GONE);
		}
		else{
			okBtn.setText(okBtnStr);
			cancelBtn.setText(cancelBtnStr);
		}
		okBtn.setOnClickListener(new View.OnClickListener() {  
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				SlidePuzzleActivity.this.finish();	
				SlidePuzzleActivity.this.overridePendingTransition( R.anim.right_from_left,R.anim.left_to_right);
			}
		});
		cancelBtn.setOnClickListener(new View.OnClickListener() {  
			@Override
			public void onClick(View v) {
				dialog.dismiss(); 
			}
		});
		dialog.show();
	}


	
	/**
	 * Starts loading an interstitial only when there is a network and ads have not been removed;
	 * otherwise interstitialAd keeps its old value. resetGame later checks isLoaded before showing
	 * it.
	 */
	private void loadInterstitialAd() {
		if(GameUtils.isNetworkAvailable(context) && !SettingsPrefs.areAdsRemoved(context))
		{

			interstitialAd = new InterstitialAd(this);
			// Insert the Ad Unit ID
			interstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000000");

			// Request for Ads
			AdRequest adRequest = new AdRequest.Builder()
			.build();

			// Load ads into Interstitial Ads
			interstitialAd.loadAd(adRequest);
			interstitialAd.setAdListener(new AdListener() {
				public void onAdLoaded() {
					
				}  
			});
		}

	}
	
	


	/**
	 * Non-cancelable variant of the dialog, built the same way. With showOkOnly, OK replays the
	 * same shuffle when there is a network, or otherwise opens settings with request code 301,
	 * which comes back through onActivityResult. Without showOkOnly, OK closes the activity.
	 * Cancel calls resetGame, which may show an interstitial before finishing.
	 */
	final void showDialog(String title,String message,String okBtnStr,String cancelBtnStr,boolean showOkOnly){
		LayoutInflater li = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = li.inflate(R.layout.confirmation_dialog_view, null);
		TextView titleTextView=(TextView) view.findViewById(R.id.title_textview);
		TextView messageTextView=(TextView) view.findViewById(R.id.message_textview);
		Button okBtn=(Button) view.findViewById(R.id.ok_button);
		Button cancelBtn=(Button) view.findViewById(R.id.cancel_button);
		if(dialog!=null)
		{
			dialog.dismiss();
			dialog=null;
		}
		dialog=new Dialog(context, android.R.style.Theme_Translucent_NoTitleBar);
		dialog.setContentView(view);
		// Unlike showConfirmDialog, the back key cannot close this dialog, so one of its two
		// buttons has to be pressed.
		dialog.setCancelable(false);
		dialog.setCanceledOnTouchOutside(false);
		titleTextView.setText(title);
		messageTextView.setText(message);
		if(showOkOnly)
		{
			okBtn.setText(okBtnStr);
			cancelBtn.setVisibility(View.GONE);

		}
		else{
			okBtn.setText(okBtnStr);
			cancelBtn.setText(cancelBtnStr);
		}
		okBtn.setOnClickListener(new View.OnClickListener() {  
			@Override
			public void onClick(View v) { 
				dialog.dismiss();
				
				if(showOkOnly){
					if (GameUtils.isNetworkAvailable(context)) {
						restartGame();
					} else {
						Intent intent = new Intent(context, SettingsActivity.class);
						intent.putExtra("game_running", true);
						startActivityForResult(intent, 301);
					}
				}
				else{
					SlidePuzzleActivity.this.finish();	
				}

			}
		});
		cancelBtn.setOnClickListener(new View.OnClickListener() {  
			@Override
			public void onClick(View v) {
				resetGame();
				dialog.dismiss();
			}
		});
		dialog.show();
	}
	
	/**
	 * Target of the delayed message posted when the solve animation ends.
	 */
	Handler handler = new com.fendario.game.puzzle.picture3.activity.WinMessageHandler(this);
	/**
	 * Message 1 moves on to the next game and then queues message 2. Any other code just shows the
	 * board again and hides the full photo.
	 */
	public static class WinMessageHandler extends Handler {
		 SlidePuzzleActivity activity;

		WinMessageHandler(SlidePuzzleActivity activity) {
			this.activity = activity;
		}

		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 1) {
				activity.advanceToNextPhoto();
				activity.startGame();
				// Message 2 is handled after this call returns, on the same thread, and falls into
				// the else branch below.
				activity.handler.sendEmptyMessage(2);
			}else{
				activity.tileView.setVisibility(View.VISIBLE);
				activity.completeImage.setVisibility(View.GONE);
			}
		}
	}
	
	/**
	 * Called from onCreate and from resetGame, so the banner follows the ads-removed setting each
	 * time.
	 */
	private void updateBottomAds(){
		if(SettingsPrefs.areAdsRemoved(context))
		{
			bottomAdsView.setVisibility(View.GONE);
		}
		else
		{
			bottomAdsView.setVisibility(View.VISIBLE);
			GameUtils.loadAd(this, bottomAdsView);
		}
	}
	
	/**
	 * Bind controls.
	 */
	private void bindViews() {
		emptyView = (ImageView) findViewById(R.id.empty_view); 
		
		movesText = (TextView) findViewById(R.id.moves_textview);
		undoImage = (ImageView) findViewById(R.id.undo_imageview);
		playPauseImage = (ImageView) findViewById(R.id.play_pause_imageview);
		undoTabsBar = (RelativeLayout)findViewById(R.id.tabs_bar2_view2);
		bottomAdsView = (RelativeLayout)findViewById(R.id.bottom_ads_view);
		// Registered for the activity's lifetime; onDestroy unregisters it.
		actionReceiver = new ActionBroadcastListener(this);
		IntentFilter filter = new IntentFilter();
		filter.addAction(UPDATE_DIFFICULTY_LEVEL_ACTION);
		registerReceiver(actionReceiver, filter );
		
		prevTabsBar = (RelativeLayout)findViewById(R.id.tabs_bar_view1);
		nextTabsBar = (RelativeLayout)findViewById(R.id.tabs_bar_view2);
		
		checkboxImage = (ImageView) findViewById(R.id.tabs_bar5_checkbox);
		titleText = (TextView) findViewById(R.id.title_textview);
		tileView = (TileView) findViewById(R.id.tile_view);
		// Focus on tileView sends D-pad key events to onKey through the listener set next.
		tileView.requestFocus();
		tileView.setOnKeyListener(this);
	
		completeImage = (ImageView) findViewById(R.id.complete_view);
		timer = (Chronometer) findViewById(R.id.timer_view);
		
		soundPool = new SoundPool(4, AudioManager.STREAM_MUSIC, 100);
		clickSoundId = soundPool.load(this, R.raw.click, 1);
		applauseSoundId = soundPool.load(this, R.raw.applause, 1);
		
		// Read before the first startGame, so a new activity opens on the saved photo.
		photoIndex = SettingsPrefs.getPhotoPosition(context);
		
		emptyView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View view, MotionEvent event) {
				return true;

			}
		});
		
	}
	
	/**
	 * Update moves text view
	 */
	private void updateMovesText() {
		movesText.setText(String.valueOf(moves));
	}
	
	/**
	 * Advance to the next photo in the library and start a new game.
	 */
	final void advanceToNextPhoto() {
		// Shows the board again in case it is being called while the full photo covers it after a
		// solve.
		tileView.setVisibility(View.VISIBLE);
		completeImage.setVisibility(View.GONE);
		// Wraps around: with 5 photos, index 4 goes to 0 and any lower index goes up by one.
		if (photoIndex == (photos.size() - 1)) {
			photoIndex = 0;
		} else {
			photoIndex++;
		}
		// Saved so that onResume, which reloads photoIndex from SettingsPrefs, does not undo the
		// step.
		SettingsPrefs.savePhotoPosition(context, photoIndex);
		startGame();
	}
	
	/**
	 * Called from onResume, from unpausing and from the broadcast listener; applySettings first
	 * lets tileView pick up preferences that may have changed meanwhile.
	 */
	final void resumeTimer() {
	
		 tileView.applySettings();

	

		
		// Rebasing from elapsedMillis keeps the time played before the pause; for a fresh game
		// elapsedMillis is 0 and the clock starts at 00:00.
		timer.setBase(SystemClock.elapsedRealtime() - elapsedMillis);

		// A finished or paused board keeps its timer stopped so its time stays on screen.
		if (! tileView.isRevealed() && !paused)
			timer.start();
		
	
	}
	
	/**
	 * Update check box view status.
	 */
	private void updateCheckbox() {
		// Switches the checkbox image to match checked.
		if (checked) {
			checkboxImage.setBackgroundResource(R.drawable.checkbox_checked);
		} else {
			checkboxImage.setBackgroundResource(R.drawable.checkbox_unchecked);
		}
	}
	
	private void updateScoreTitle(){
		int difficultyLevel = SettingsPrefs.getDifficultyLevel(context);
		
		// Only levels 3, 4 and 5 set a title; any other value leaves the earlier text in place.
		if(3==difficultyLevel)
		{
			titleText.setText(R.string.easy_level_score);
		}
		else if(4==difficultyLevel)
		{
			titleText.setText(R.string.medium_level_score);
		}
		else if(5==difficultyLevel)
		{
			titleText.setText(R.string.hard_level_score);
		}
	}
	
	/**
	 * Update undo button view
	 */
	private void updateUndoButton() {
		// Undo is clickable only after at least one move, which keeps moves from going below zero
		// through undo.
		if (moves > 0) {
			undoImage.setBackgroundResource(R.drawable.ic_action_undo);
			undoTabsBar.setClickable(true);
		} else {
			undoImage.setBackgroundResource(R.drawable.ic_action_undo_disabled);
			undoTabsBar.setClickable(false);
		}
	}
	
	/**
	 * Update play/pause button
	 */
	private void updatePlayPauseButton() {

		// Shows the play icon while paused and the pause icon while running.
		if (paused) {
			playPauseImage.setBackgroundResource(R.drawable.ic_action_playback_play);

		} else {
			playPauseImage.setBackgroundResource(R.drawable.ic_action_playback_pause);
		}
	
	}
	
	/**
	 * Update relative controls and start the game.
	 */
	final void startGame() {
		// Every per-game field is reset here before tileView is started, so the counters, buttons
		// and timer begin at zero.
		solved = false;
		// Removes the post-solve touch overlay so the new board takes input again.
		emptyView.setVisibility(View.GONE);
		// hintTaken records whether the hint was on at the start, and is saved with the score.
		hintTaken = SettingsPrefs.isShowHintEnabled(context);
		moves = 0;
		updateMovesText();
		paused = false;
		updatePlayPauseButton();
		updateUndoButton();
		// Empty-cell location preference, passed on to tileView.
		int location = SettingsPrefs.getEmptyLocation(context);	
		elapsedMillis  = 0;
		timer.setBase(SystemClock.elapsedRealtime() - elapsedMillis);
		tileView.setPhotoResId((Integer) photos.get(photoIndex));
		// Passing null tiles, unlike the restore path in onCreate, leaves tileView to build the
		// arrangement itself.
		tileView.start(null, location, timer);
		timer.start();
	}
	
	/**
	 * Replays the same photo from the shuffle saved in tileView.getStartTiles() instead of
	 * shuffling a new one.
	 */
	final void restartGame() {
		// Unlike startGame, this leaves hintTaken and the empty overlay as they are; only the
		// counters, buttons, timer and board are reset.
		solved = false;
		moves = 0;
		updateMovesText();
		paused = false;
		updatePlayPauseButton();
		updateUndoButton();
		int location = SettingsPrefs.getEmptyLocation(context);	
		elapsedMillis  = 0;
		timer.setBase(SystemClock.elapsedRealtime() - elapsedMillis);
		tileView.setPhotoResId((Integer) photos.get(photoIndex));
		
		
		// Reuses the arrangement the current game started from, so the same puzzle is played
		// again.
		tileView.startFromTiles( tileView.getStartTiles(),location, timer);

		timer.start();
	}
	
	/**
	 * Pause / stop timer.
	 */
	private void pauseTimer() {
		// After a solve, saveScore has already fixed elapsedMillis, so only a running game updates
		// it here.
		if (! tileView.isRevealed())
			elapsedMillis = SystemClock.elapsedRealtime() - timer.getBase();

		timer.stop();
	}
	
	/**
	 * When the game is over, stop timer, save score into storage, and show "High Score" message.
	 */
	private void saveScore() {
		// Captures the final time, stops the clock and rebases it so that the frozen display
		// matches elapsedMillis exactly.
		elapsedMillis = SystemClock.elapsedRealtime() - timer.getBase();
		timer.stop();
		timer.setBase(SystemClock.elapsedRealtime() - elapsedMillis);
		timer.invalidate();
		
		// This key selects both the stored record and the best-score query; any level other than
		// 3, 4 or 5 falls back to the default.
		String bestCreditStr = "easy_level";
		int difficultyLevel = SettingsPrefs.getDifficultyLevel(context);
		switch(difficultyLevel){
		case 3:
			bestCreditStr="easy_level";
			break;
		case 5:
			bestCreditStr="hard_level";
			break;
		case 4:
			bestCreditStr="medium_levelD";
			break;
		}
		
		
		// PhotoInfo fields carry the score: credit holds the level key, thumbnail the displayed
		// time, fullImage the elapsed milliseconds, title the move count and artist the hint flag.
		PhotoInfo newScore = new PhotoInfo();
		newScore.setCredit(bestCreditStr);
		newScore.setThumbnail(timer.getText().toString());
		newScore.setFullImage(String.valueOf(elapsedMillis));
		newScore.setTitle(String.valueOf(moves));
		if(hintTaken)
		{
			newScore.setArtist("true");
		}
		else
		{
			newScore.setArtist("false");
		}
		
		ScoreStore.insertScore(context, newScore);
		
		// Runs after the insert, so the best score includes this one: it is a high score when it
		// is no slower than that best.
		PhotoInfo bestScoreinDB = ScoreStore.getBestScore(context, bestCreditStr);
		// Milliseconds are compared as longs. If the best stored time is 30000, a new 42000 is not
		// a high score; if this run is the best, both values are 42000 and it counts.
		boolean highScr = Long.parseLong(newScore.getFullImage())<=Long.parseLong(bestScoreinDB.getFullImage());
		if (highScr) {
			if (SettingsPrefs.isSoundEnabled(context))
				playSound(applauseSoundId);
			
			toast = Toast.makeText(this, "High Score", Toast.LENGTH_LONG);
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();
		}
		
		if(SettingsPrefs.isVibrateEnabled(context))
		{
			GameUtils.vibrate(context,75);
		}
	}
	
	/**
	 * If the puzzle is solved, show the original photo with animation.
	 */
	private void onPuzzleSolved() {
		// Set first so that tab clicks and onActivityResult treat the board as finished.
		solved = true;
		completeImage.setImageBitmap( tileView.getPhoto());
		completeImage.setVisibility(View.VISIBLE);
		// The overlay is brought in front of everything so no touch reaches the board while the
		// photo shows.
		emptyView.setVisibility(View.VISIBLE);
		emptyView.bringToFront();
		Animation fadeInAnimation = AnimationUtils.loadAnimation(this, R.anim.fade_in);
		// When the fade-in ends, the listener posts handler message 1.
		fadeInAnimation.setAnimationListener(animationListener);
		completeImage.startAnimation(fadeInAnimation);
		// The score is saved right away and does not wait for the animation.
		saveScore();
	}
	
	/**
	 * Update controls related with tab.
	 */
	public void updateTabButtons() {
		// Hides whichever arrow would move photoIndex out of range. With 3 photos, index 0 shows
		// only next, index 2 shows only prev, and index 1 shows both. The plain decrement and
		// increment in viewClickHandler depend on this.
		if (photos != null && photos.size() > 0) {
			if(photos.size()==1){
				prevTabsBar.setVisibility(View.INVISIBLE);
				nextTabsBar.setVisibility(View.INVISIBLE);
			}
			else if (photoIndex == 0) {
				prevTabsBar.setVisibility(View.INVISIBLE);
				nextTabsBar.setVisibility(View.VISIBLE);
			} 
			else if (photoIndex == photos.size() - 1) {
				prevTabsBar.setVisibility(View.VISIBLE);
				nextTabsBar.setVisibility(View.INVISIBLE);
			} 
			else {
				prevTabsBar.setVisibility(View.VISIBLE);
				nextTabsBar.setVisibility(View.VISIBLE);
			}
		} else {
			prevTabsBar.setVisibility(View.INVISIBLE);
			nextTabsBar.setVisibility(View.INVISIBLE);
		}
	}
	
	/*
	 * (non-Javadoc)
	 * @see android.app.Activity#onActivityResult(int, int, android.content.Intent)
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Any returning request, including settings with code 301, moves a solved board on to the
		// next photo.
		super.onActivityResult(requestCode, resultCode, data);
		if (solved) {
			solved = false;
			advanceToNextPhoto();
			startGame();
		}
	}
	
	/* (non-Javadoc)
	 * @see android.app.Activity#onBackPressed()
	 */
	@Override
	public void onBackPressed() {
		if(solved){
			GameUtils.resetPlayer();
		}
		// With moves made, the player must confirm leaving; with none, the normal back behaviour
		// finishes the activity.
		if(moves>0)
		{
			showConfirmDialog(getString(R.string.confirmation),getString(R.string.difficulty_level_confirmation), getString(R.string.yes), getString(R.string.no), false);
			// The ad starts loading while the confirmation dialog is open.
			loadInterstitialAd();
		}
		else{
			super.onBackPressed();
		}
	}
	
	/*
	 * (non-Javadoc)
	 * @see android.app.Activity#onConfigurationChanged(android.content.res.Configuration)
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
	    super.onConfigurationChanged(newConfig);
	   
	}

	/*
	 * (non-Javadoc)
	 * @see android.app.Activity#onCreate(android.os.Bundle)
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.slide_puzzle);
		
		context = this;
		// Locks the screen to its current orientation so turning the device does not change it.
		if (Configuration.ORIENTATION_LANDSCAPE == getResources().getConfiguration().orientation) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		} else {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
		

		// When this is null no views are bound, and every later method that checks photos skips
		// its work.
		photos = PhotoLibrary.getInstance().getPhotos();
		
		if (photos != null) {
			bindViews();
			updateBottomAds();
			// A fresh launch starts a new game; a recreated activity rebuilds the board from the
			// Bundle written by onSaveInstanceState.
			if (savedInstanceState == null) {
				startGame();
			}else {
				Parcelable[] parcelables = savedInstanceState.getParcelableArray("tiles");
				Tile[] tiles = null;
				if (parcelables != null) {
					// The Parcelable[] cannot be cast to Tile[] as a whole, so each element is
					// copied and cast on its own.
					tiles = new Tile[parcelables.length];
					for (int i = 0; i < tiles.length; ++i)
						tiles[i] = (Tile) parcelables[i];
				}
				tileView.setPhotoResId((Integer) photos.get(photoIndex));
				// "blank_first" carries tileView.startMode, which was saved under that key.
				tileView.start(tiles, savedInstanceState.getInt("blank_first"), timer);
				// Only the saved time is restored here; the onResume that follows calls
				// resumeTimer, which rebases the chronometer from it.
				elapsedMillis = savedInstanceState.getLong("time", 0);			
			}
		}
	}
	/*
	 * (non-Javadoc)
	 * @see android.app.Activity#onDestroy()
	 */
	@Override
	protected void onDestroy() {
		// The null check also covers an activity whose photos were null, where bindViews never
		// registered the receiver.
		if(actionReceiver!=null)
		{
			unregisterReceiver(actionReceiver);
			actionReceiver=null;
		}
		
		if(soundPool!=null)
		{
			soundPool.release();
			soundPool=null;
		}
		
		if(dialog!=null)
		{
			dialog.dismiss();
			dialog=null;
		}
		
		// The view fields are cleared after teardown.
		titleText = null;
		movesText = null;
		completeImage = null;
		checkboxImage = null;
		undoImage = null;
		playPauseImage = null;
		emptyView = null;
		// Pending message 1 is removed so no win dialog is shown after destruction.
		if (handler != null) {
			handler.removeMessages(1);
			handler = null;
		}
		super.onDestroy();
	}
	
	/*
	 * (non-Javadoc)
	 * @see android.view.View.OnKeyListener#onKey(android.view.View, int, android.view.KeyEvent)
	 */
	@Override
	public boolean onKey(View view, int keyCode, KeyEvent event) {
		// Returns false for key-up events, for keys other than the D-pad and while input is
		// blocked, so those events are passed on to other handlers.
		boolean processed = false;

		// Direction codes passed to move: 0 up, 1 down, 2 left, 3 right. Key moves count like
		// touch moves, and like touches they move nothing while paused.
		if (!paused && !  tileView.isRevealed()) {
			if (event.getAction() == KeyEvent.ACTION_DOWN) {
				boolean beingMoved = false;

				switch (keyCode) {
				case KeyEvent.KEYCODE_DPAD_DOWN:
					beingMoved =  tileView.move(1);
					break;

				case KeyEvent.KEYCODE_DPAD_LEFT:
					beingMoved =  tileView.move(2);
					break;

				case KeyEvent.KEYCODE_DPAD_RIGHT:
					beingMoved =  tileView.move(3);
					break;

				case KeyEvent.KEYCODE_DPAD_UP:
					beingMoved =  tileView.move(0);
					break;

				default:
					return processed;
				}

				if (beingMoved) {
					moves++;
					 // Each move's board is saved under its move number for the undo tab to
					 // restore.
					 tileView.saveSnapshot(moves);
					updateMovesText();
					updateUndoButton();
					if (SettingsPrefs.isSoundEnabled(context))
						playSound(clickSoundId);
					if (SettingsPrefs.isVibrateEnabled(context))
						GameUtils.vibrate(context, 75);
					
				}

				// Checked after every D-pad press, even one that moved nothing.
				if ( tileView.tryRevealEmpty()) {
					onPuzzleSolved();
				}

				processed = true;
			}
		}

		return processed;
	}
	
	/* (non-Javadoc)
	 * @see android.app.Activity#onPause()
	 */
	@Override
	public void onPause() {
		// Only a running game needs its time captured here.
		super.onPause();		
		// A game paused by the user already holds its time and its stopped timer.
		if (photos != null && !paused)
			pauseTimer();
	}

	/*
	 * (non-Javadoc)
	 * @see android.app.Activity#onResume()
	 */
	@Override
	public void onResume() {
		super.onResume();	
		// Fullscreen is reapplied on every resume.
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
			WindowManager.LayoutParams.FLAG_FULLSCREEN);
		if (photos != null) {
			// Re-reads the hint flag and photo position so that values saved elsewhere are shown.
			checked = SettingsPrefs.isShowHintEnabled(context);
			photoIndex = SettingsPrefs.getPhotoPosition(context);
			updateCheckbox();
			updateScoreTitle();
			resumeTimer();
			updateTabButtons();
		}
	}

	/*
	 * (non-Javadoc)
	 * @see android.app.Activity#onSaveInstanceState(android.os.Bundle)
	 */
	@Override
	public void onSaveInstanceState(Bundle savedInstanceState) {
		super.onSaveInstanceState(savedInstanceState);
		if (photos != null) {
			// Stores the board, the start mode and the time as of the last capture under the keys
			// onCreate reads.
			savedInstanceState.putParcelableArray("tiles",  tileView.getTiles());
			savedInstanceState.putInt("blank_first",  tileView.startMode);
			savedInstanceState.putLong("time", elapsedMillis);
		}
	}

	/*
	 * (non-Javadoc)
	 * @see android.app.Activity#onTouchEvent(android.view.MotionEvent)
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Gets the touches that no view consumed. A move is counted only on ACTION_UP, and only
		// when onTouchUp reports that tiles actually moved.
		super.onTouchEvent(event);
		// While paused the touch is consumed without moving tiles
		boolean processed = true;
		if (!paused) {
			if ( tileView.isRevealed()) {
				
				// A solved board passes every touch on unhandled.
				return false;
			} 
			
			int action = event.getAction();
			if (action == MotionEvent.ACTION_DOWN){
				 tileView.onTouchDown(event.getX(), event.getY());
			}else if (action == MotionEvent.ACTION_MOVE){
				 tileView.onTouchDrag(event.getX(), event.getY());
			}
			else if (action == MotionEvent.ACTION_UP) {
				boolean beingMoved =  tileView.onTouchUp(event.getX(), event.getY());
				if (beingMoved){ 
					moves++;
					 tileView.saveSnapshot(moves);
					updateMovesText();
					updateUndoButton();
					
					if (SettingsPrefs.isSoundEnabled(context))
						playSound(clickSoundId);
					if (SettingsPrefs.isVibrateEnabled(context))
						GameUtils.vibrate(context, 75);
				}
				
				if ( tileView.tryRevealEmpty()){
					onPuzzleSolved();
				}
			}
			else {
				// Any other action, such as a cancel, is reported as unhandled.
				processed = false;
			}
		}
		return processed;
	}
	

	public void viewClickHandler(View v) {
		switch (v.getId()) {
		
		case R.id.tabs_bar2_view1:
			
			// Toggles the pause; both pauseTimer and resumeTimer respect the new flag.
			paused = !paused;		
			updatePlayPauseButton();
			
			if (paused)
				pauseTimer();
			else
				resumeTimer();
			
			break;

		case R.id.tabs_bar2_view2:
			if (SettingsPrefs.isVibrateEnabled(context))
				GameUtils.vibrate(context, 75);
			
			// Undo steps back one move and restores the board saved under the new count. For
			// example, after 3 moves, undo sets moves to 2 and loads snapshot 2. The tab is
			// clickable only while moves is above 0.
			moves--;			
			PuzzleBoard undoState =  tileView.restoreHistory(moves);

			 tileView.restoreState(undoState,SettingsPrefs.getEmptyLocation(context), timer);
			
			updateMovesText();
			updateUndoButton();
			
			break;
		// Previous tab. While solved, both arrow tabs go to the next photo through
		// advanceToNextPhoto.
		case R.id.tabs_bar_view1:
			if(solved){
				solved = false;
				advanceToNextPhoto();
				updateTabButtons();
			}
			else{
				// Index 0 is never decremented, because updateTabButtons hides this tab there.
				photoIndex--;
				SettingsPrefs.savePhotoPosition(context, photoIndex);
				updateTabButtons();
				startGame();
			}
			
			break;
		case R.id.tabs_bar_view2:
			if(solved){
				solved = false;
				advanceToNextPhoto();
				updateTabButtons();
			}
			else{
				// The last index is never incremented, because updateTabButtons hides this tab
				// there.
				photoIndex++;
				SettingsPrefs.savePhotoPosition(context, photoIndex);
				updateTabButtons();
				startGame();
			}
			break;
		// Hint toggle. After a solve it also starts a new game, whose startGame records the new
		// setting in hintTaken.
		case R.id.tabs_bar_view5:
			
			if(solved){
				solved = false;
				tileView.setVisibility(View.VISIBLE);
				completeImage.setVisibility(View.GONE);
				checked = !checked;
				SettingsPrefs.saveShowHintEnabled(context, checked);
				updateCheckbox();
				 tileView.reloadShowNumbers();
				startGame();
			}
			else{
				checked = !checked;
				SettingsPrefs.saveShowHintEnabled(context, checked);
				updateCheckbox();
				 tileView.reloadShowNumbers();
				// Once the hint is turned on during a game, hintTaken stays true for that game's
				// score.
				if(!hintTaken){
					hintTaken = SettingsPrefs.isShowHintEnabled(context);
				}
			}
			
			break;
		// Restart tab: a solved board moves on to the next photo, otherwise the current shuffle is
		// replayed.
		case R.id.tabs_bar_view3:
			if(solved){
				solved = false;
				advanceToNextPhoto();
			}
			else{
				restartGame();
			}
			break;
		case R.id.tabs_bar_view4:
			// Request code 301 brings control back to onActivityResult.
			Intent intent = new Intent(context, SettingsActivity.class);
			intent.putExtra("game_running", true);
			startActivityForResult(intent, 301);
			break;

		default:
			
			
			
		}
	}
	
	/**
	 * Without moves, it finishes straight away. With moves and ads shown, it displays a loaded
	 * interstitial and finishes when that ad closes. In every other case, including an exception
	 * such as a null interstitialAd, it finishes at once.
	 */
	private void resetGame(){
		if(moves>0){
			updateBottomAds();
			if (SettingsPrefs.areAdsRemoved(context)) {
				SlidePuzzleActivity.this.finish();	
				overridePendingTransition( R.anim.right_from_left,R.anim.left_to_right); 
			}
			else
			{
				if (GameUtils.isNetworkAvailable(context)) {
					try{
						if (interstitialAd.isLoaded()) { 

						interstitialAd.show(); 
						}
						else{
							SlidePuzzleActivity.this.finish();  
							overridePendingTransition( R.anim.right_from_left,R.anim.left_to_right);  
						}
						// Closing the shown ad finishes the activity with the same slide
						// transition.
						interstitialAd.setAdListener(new AdListener() {
							public void onAdClosed() {
								SlidePuzzleActivity.this.finish();	
								overridePendingTransition( R.anim.right_from_left,R.anim.left_to_right);  
							}  
						});
					}
					catch(Exception e){
						SlidePuzzleActivity.this.finish();  
						overridePendingTransition( R.anim.right_from_left,R.anim.left_to_right);  
					}
				}
				else {
					SlidePuzzleActivity.this.finish();  
					overridePendingTransition( R.anim.right_from_left,R.anim.left_to_right); 
				}
			}
		}
		else{
			SlidePuzzleActivity.this.finish();  
			overridePendingTransition( R.anim.right_from_left,R.anim.left_to_right);    
		}
	}
	
	

	/**
	 * Shows the board again when the fade-in ends and posts message 1 to the handler after 3000
	 * ms.
	 */
	private AnimationListener animationListener = new AnimationListener() {

		@Override
		public void onAnimationEnd(Animation arg0) {
			
			  tileView.setVisibility(View.VISIBLE);
			// Shows the solved picture for 3 seconds before the win dialog.
			handler.sendEmptyMessageDelayed(1, 3000);
			
		}

		@Override
		public void onAnimationRepeat(Animation arg0) {
		}

		@Override
		public void onAnimationStart(Animation arg0) {
		}
		
	};
}
