/*
 * Draws a sliding-tile picture puzzle and applies its moves. start builds a shuffled board or
 * adopts saved tiles, and stores that board in startTiles and as history step 0. Touches then
 * arrive through onTouchDown, onTouchDrag and onTouchUp, and directions 0 to 3 through move, all
 * ending in slideTo. The tiles array, emptyIndex and moves are the shared state; moves counts
 * tiles away from their home index, so zero means solved and the empty cell is filled in. onDraw
 * cuts each tile from the scaled photo by the tile's number and shifts the tiles between the
 * selected cell and the gap by the current drag.
 */
package com.fendario.game.puzzle.picture3.activity;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Chronometer;

import com.fendario.game.puzzle.picture3.R;
import com.fendario.game.puzzle.picture3.model.PuzzleBoard;
import com.fendario.game.puzzle.picture3.util.GameUtils;
import com.fendario.game.puzzle.picture3.util.SettingsPrefs;

import java.util.HashMap;
import java.util.Random;

public class TileView extends View {

	private static final String TAG = TileView.class.getName();
	
	/**
	 * The index is a cell on the board and each Tile's number is its home cell; the null entry at
	 * emptyIndex is the gap until fillEmptyCell fills it.
	 */
	Tile[] tiles;
	Bitmap photo;
	int tileCount;
	int textColor;
	int borderColor;
	boolean showNumbers;
	boolean showGrid;
	boolean showImage;
	Paint paint;
	int gridSize;
	/**
	 * The cell being dragged, or -1; only cells in the gap's row or column are ever selected.
	 */
	int selectedIndex;
	int emptyIndex;
	/**
	 * Not a count of moves: it is the number of tiles away from their home index, kept current by
	 * slideTo and countMisplaced.
	 */
	int moves;
	int textSize;
	Chronometer timer;
	private boolean revealed;
	private int photoResId;
	/**
	 * Maps an Integer step to a PuzzleBoard; it is null until the first saveHistory and again
	 * after clearHistory.
	 */
	private HashMap history;
	/**
	 * Set by both constructors. applySettings, reloadShowNumbers and new games in start read it.
	 */
	private Context context;
	Handler handler = new TileViewSizeHandler(this);
	Tile[] savedTiles;
	/**
	 * startMoves, startTiles and startEmpty hold the board as start left it, and startFromTiles
	 * replays from them.
	 */
	int startMoves = 0;
	Tile[] startTiles;
	int startMode;
	int startEmpty;		
	
	public TileView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initPaint();
	}
	
	public TileView(Context context) {
		super(context);
		this.context = context;
		initPaint();
	}
	
	private void initPaint() {
		setFocusable(true);
		paint = new Paint();
		paint.setAntiAlias(true);
		paint.setTextAlign(Paint.Align.CENTER);
		Typeface tf = Typeface.create(Typeface.SANS_SERIF, Typeface.BOLD);
		paint.setTypeface(tf);
	}
	
			
	/**
	 * Adds rather than sets, so moves must be zero beforehand, as start ensures; null entries are
	 * skipped, so the gap never counts.
	 */
	private void countMisplaced() {
		for (int i = 0; i < tileCount; i++) {
			if (tiles[i] != null && tiles[i].number != i) {
				moves++;
			}
		}		
	}
	
	/**
	 * The division is done in integers before the float conversion: a 301-pixel view with gridSize
	 * 3 gives 100, and the last pixel is unused.
	 */
	private float tileWidth() {
		return getWidth() / gridSize;
	}
	
	private float tileHeight() {
		return getHeight() / gridSize;
	}
		
	float touchX;
	float touchY;
	float dragX;
	float dragY;

	/**
	 * x and y are screen coordinates, so the view's screen position is subtracted first and the
	 * result is clamped into the grid. Example: with gridSize 3 and a view 300 wide at screen x 0,
	 * x 250 gives column 2, and x 320 gives 3, which is clamped to 2.
	 */
	private int tileIndexAt(float x, float y) {
		float tileWidth = tileWidth();
		float tileHeight = tileHeight();
		int[] position = new int[2];
		getLocationOnScreen(position);
		int col = (int) ((x - position[0]) / tileWidth);
		int row = (int) ((y - position[1]) / tileHeight);	
		if (col >= gridSize) {
			col = gridSize - 1;
		} else if (col < 0) {
			col = 0;
		}
		if (row >= gridSize) {
			row = gridSize - 1;
		} else if (row < 0) {
			row = 0;
		}
		return (row * gridSize) + col;
	}
	
	/**
	 * True for any cell in the gap's row or column except the gap itself, even one not next to the
	 * gap; slideTo then shifts the whole run.
	 */
	private boolean canSlideTo(int index) {
		return ((index / gridSize) == (emptyIndex / gridSize) || 
				(index % gridSize) == (emptyIndex % gridSize))
					&& index != emptyIndex;
	}
		
	/**
	 * Walks the gap one cell at a time toward targetIndex, swapping it with each neighbour, so
	 * every tile in between shifts by one. After each swap the moved tile sits at the old gap:
	 * landing on its home number lowers moves, and leaving its home raises it. Example, gridSize
	 * 4, gap 5, target 7: cells 5 and 6 are swapped, then 6 and 7, and the gap ends at 7. A target
	 * in neither the gap's row nor its column changes nothing.
	 */
	private void slideTo(int targetIndex) {
		if ((targetIndex / gridSize) == (emptyIndex / gridSize)) {
			if (emptyIndex < targetIndex) {
				while (emptyIndex < targetIndex) {
					tiles = (Tile[]) GameUtils.swapElements(tiles, emptyIndex, emptyIndex + 1);
					if (tiles[emptyIndex].number == emptyIndex) {
						moves--;
					} else if (tiles[emptyIndex].number == emptyIndex + 1) {
						moves++;
					}
					emptyIndex++;
				}
			} else {
				while (emptyIndex > targetIndex) {
					tiles = (Tile[]) GameUtils.swapElements(tiles, emptyIndex, emptyIndex - 1);
					if (tiles[emptyIndex].number == emptyIndex) {
						moves--;
					} else if (tiles[emptyIndex].number == emptyIndex - 1) {
						moves++;
					}
					emptyIndex--;
				}
			}
			invalidateRow();
		} else if ((targetIndex % gridSize) == (emptyIndex % gridSize)) {
			if (emptyIndex < targetIndex) {
				while (emptyIndex < targetIndex) {
					tiles = (Tile[]) GameUtils.swapElements(tiles, emptyIndex, emptyIndex + gridSize);
					if (tiles[emptyIndex].number == emptyIndex) {
						moves--;
					} else if (tiles[emptyIndex].number == emptyIndex + gridSize) {
						moves++;
					}
					emptyIndex += gridSize;
				}
			} else {
				while (emptyIndex > targetIndex) {
					tiles = (Tile[]) GameUtils.swapElements(tiles, emptyIndex, emptyIndex - gridSize);
					if (tiles[emptyIndex].number == emptyIndex) {
						moves--;
					} else if (tiles[emptyIndex].number == emptyIndex - gridSize) {
						moves++;
					}
					emptyIndex -= gridSize;
				}
			}		
			invalidateColumn();
		}
	}

	/**
	 * Load a large image and scale it so that it covers the given size.
	 * @param resourceId drawable resource to load
	 * @param width target width
	 * @param height target height
	 * @return the scaled bitmap, or null when the resource cannot be decoded
	 */
	public static Bitmap loadScaledPhoto(Context context, int resourceId, 
			int width, int height) {
		Resources r = context.getResources();
		BitmapFactory.Options bmpFactoryOptions = new BitmapFactory.Options();
		bmpFactoryOptions.inJustDecodeBounds = true;
		// First just decode the size without decoding the image.
		BitmapFactory.decodeResource(r, resourceId, bmpFactoryOptions);
		bmpFactoryOptions.inJustDecodeBounds = false;
		// Subsample by the larger of the two ratios.
		int widthRatio = bmpFactoryOptions.outWidth / width;
		int heightRatio = bmpFactoryOptions.outHeight / height;		
		// Example: a 1000x2000 resource for a 500x800 view gives ratios 2 and 2, so it decodes at
		// 500x1000; a ratio of 0 or 1 decodes at full size.
		bmpFactoryOptions.inSampleSize = Math.max(widthRatio, heightRatio);
		int photoWidth = bmpFactoryOptions.outWidth;	
		int photoHeight = bmpFactoryOptions.outHeight;
		// Chooses an output size that keeps the photo's aspect ratio and covers the whole width
		// and height. With the same 1000x2000 photo, a 500x800 view raises the height to 1000 for
		// a 500x1000 result; for a 500x1200 view the scaled height of 1000 is too short, so width
		// becomes 600 and the result is 600x1200.
		if (photoWidth < photoHeight) {
			int scaledHeight = (int) Math.ceil((float) width / photoWidth * photoHeight);
			if (scaledHeight < height) {
				width = (int) Math.ceil((float) height / scaledHeight * width);
			} else {
				height = scaledHeight;
			}
		} else {
			int scaledWidth = (int) Math.ceil(photoWidth * ((float) height / photoHeight));
			if (scaledWidth < width) {
				height = (int) Math.ceil((float) width / scaledWidth * height);
			} else {
				width = scaledWidth;
			}
		}
		Bitmap decoded = BitmapFactory.decodeResource(r, resourceId, bmpFactoryOptions);
		return decoded == null ? null : Bitmap.createScaledBitmap(decoded, width, height, false);
	}	
	
	/**
	 * Repaints only the gap's row, with 5 pixels of slack above and below; callers run it after
	 * emptyIndex or the drag has changed.
	 */
	private void invalidateRow() {
		int tileHeight = (int) tileHeight();
		int top = (emptyIndex / gridSize) * tileHeight;
		invalidate(0, top - 5, getRight(), top + tileHeight + 5);
	}
	
	private void invalidateColumn() {
		int tileWidth = (int) tileWidth();
		int left = (emptyIndex % gridSize) * tileWidth;		
		invalidate(left - 5, 0, left + tileWidth + 5, getBottom());
	}		
	
	/**
	 * Puts a tile whose number is the gap's own index into the gap, so the finished picture shows
	 * every cell; revealed then makes tryRevealEmpty return at once.
	 */
	private void fillEmptyCell() {
		revealed = true;
		Random r = new Random();
		// Use only non-transparent colors
		int color = r.nextInt() | 0xFF000000;
		tiles[emptyIndex] = new Tile(emptyIndex, color);
		invalidate();
	}
	
	/**
	 * Returns a copy of the history entry for the given step and drops the entry after it.
	 * @param step history step to restore
	 * @return the restored state, or null if there is no history
	 */
	public PuzzleBoard restoreHistory(int step) {
		// step must be a key that was saved earlier. Only the single key step + 1 is removed, so
		// any later keys stay.
		if (history != null) {
			PuzzleBoard state = new PuzzleBoard();
			state.setColumns(((PuzzleBoard) history.get(step)).getColumns());
			state.setRows(((PuzzleBoard) history.get(step)).getRows());
			state.setTiles(((PuzzleBoard) history.get(step)).getTiles());		
			history.remove(step + 1);
			return state;
		}
		return null;
	}

	/**
	 * Load display settings and colors and show the timer.
	 */
	public void applySettings() {
		// timer must already have been set by start, startFromTiles or restoreState, because it is
		// used here.
		showNumbers = SettingsPrefs.isShowHintEnabled(context);
		textColor = context.getResources().getColor(R.color.white);
		borderColor = context.getResources().getColor(R.color.border_color);
		textSize = (int) context.getResources().getDimension(R.dimen.hint_text_size);
		showGrid = true;
		showImage = true;
		timer.setTextColor(textColor);
		timer.setVisibility(View.VISIBLE);
		requestLayout();
		invalidate();
	}
	
	/**
	 * Selects the touched cell only if it can slide, and zeroes the drag so onTouchDrag
	 * accumulates from this touch.
	 */
	public void onTouchDown(float x, float y) {
		int tileIndex = tileIndexAt(x, y);
		if (canSlideTo(tileIndex)) {
			selectedIndex = tileIndex;
		} else {
			selectedIndex = -1;
		}
		touchX = x;
		touchY = y;
		dragX = 0;
		dragY = 0;
	}

	/**
	 * Save specified state in history.
	 * @param state history step
	 * @param bundle state to store
	 */
	public void saveHistory(int state, PuzzleBoard bundle) {
		// The map is created lazily, so this works right after clearHistory; an existing key is
		// overwritten.
		if (history == null) {
			history = new HashMap();
		}
		history.put(state, bundle);
	}
	
	/**
	 * Restore tile state from saved instance state.
	 * @param savedInstanceState state to copy
	 * @param startMode Random game - 2, Last mode - 1, First mode - 0
	 * @param timer Associate this chronometer instance.
	 */
	public void restoreState(PuzzleBoard savedInstanceState, int startMode, Chronometer timer) {
		// Rows are read as the misplaced count and columns as the gap index, the same layout that
		// start and saveSnapshot write. gridSize and tileCount are left unchanged, so the board
		// must come from the current grid size.
		moves = savedInstanceState.getRows();
		emptyIndex = savedInstanceState.getColumns();
		this.timer = timer;
		selectedIndex = -1;
		revealed = false;		
		this.startMode = startMode;
		Tile[] fromTiles = savedInstanceState.getTiles();
		tiles = new Tile[fromTiles.length];
		for (int i = 0; i < fromTiles.length; i++) {
			if (fromTiles[i] == null) {
				tiles[i] = null;
			} else {
				tiles[i] = new Tile(fromTiles[i].number, fromTiles[i].color);
			}
		}
		requestLayout();
		invalidate();
	}
	
	/**
	 * Restart view from the given tiles with the start moves and empty cell.
	 * @param savedInstanceState tiles to copy
	 * @param startMode Random game - 2, Last mode - 1, First mode - 0
	 * @param timer Associate this chronometer instance.
	 */
	public void startFromTiles(Tile[] savedInstanceState, int startMode, Chronometer timer) {
		// Takes the move count and gap from startMoves and startEmpty, so the tiles passed in must
		// be the start board, as getStartTiles returns it.
		moves = startMoves;
		emptyIndex = startEmpty;
		this.timer = timer;
		selectedIndex = -1;
		revealed = false;		
		this.startMode = startMode;
		tiles = new Tile[savedInstanceState.length];
		for (int i = 0; i < savedInstanceState.length; i++) {
			if (savedInstanceState[i] == null) {
				tiles[i] = null;
			} else {
				tiles[i] = new Tile(savedInstanceState[i].number, savedInstanceState[i].color);
			}
		}
		requestLayout();
		invalidate();
	}
	
	/**
	 * Start a new game with optional saved state.
	 * @param savedInstanceState saved tiles, or null for a new shuffled game
	 * @param startMode Random game - 2, Last mode - 1, First mode - 0
	 * @param timer Associate this chronometer instance.
	 */
	public void start(Tile[] savedInstanceState, int startMode, Chronometer timer) {
		moves = 0;
		this.timer = timer;
		selectedIndex = -1;
		revealed = false;		
		this.startMode = startMode;
		savedTiles = savedInstanceState;
		// Before layout there is no size to scale the photo to, so the call is put off by sending
		// message 1 to handler after 5 ms; savedTiles is already stored by then.
		if (getWidth() == 0 || getHeight() == 0) {
			handler.sendEmptyMessageDelayed(1, 5);
			return;
		}		
		if (savedInstanceState == null) {
			photo = TileView.loadScaledPhoto(getContext(), photoResId,
					getWidth(), getHeight());
			gridSize = SettingsPrefs.getDifficultyLevel(context);
			tileCount = gridSize * gridSize;
			Random r = new Random();		
			tiles = new Tile[tileCount];
			for (int i = 0; i < tileCount; i++) {
				// Use only non-transparent colors
				int color = r.nextInt() | 0xFF000000;
				tiles[i] = new Tile(i, color);
			}
			// startMode picks the gap: 0 gives the first cell, 1 the last, and any other value a
			// random cell.
			if (this.startMode == 0) {
				emptyIndex = 0;
			} else if (this.startMode == 1) {
				emptyIndex = tileCount - 1;
			} else {
				emptyIndex = r.nextInt(tileCount);
			}
			tiles[emptyIndex] = null;		
			// Shuffle by random legal moves.
			for (int i = 0; i < gridSize * 100; i++) {
				// Each of the gridSize * 100 tries picks a direction, and tries blocked by an edge
				// do nothing. Every tile starts at home, so moves begins at 0 and slideTo keeps it
				// as the misplaced count; move needs selectedIndex to be -1, which is set above.
				move(r.nextInt(4));
			}
		} else {
			tiles = savedInstanceState;
			tileCount = savedInstanceState.length;
			gridSize = (int) Math.sqrt(tileCount);
			countMisplaced();
			// The first null is the gap; if there is no null, emptyIndex keeps its earlier value.
			for (int i = 0; i < tileCount; i++) {
				if (savedInstanceState[i] == null) {
					emptyIndex = i;
					break;
				}
			}
		}
		startTiles = null;
		// Copied tile by tile, so later slides leave the start board used by startFromTiles and
		// history step 0 unchanged.
		startTiles = new Tile[tiles.length];
		for (int i = 0; i < tiles.length; i++) {
			if (tiles[i] == null) {
				startTiles[i] = null;
			} else {
				startTiles[i] = new Tile(tiles[i].number, tiles[i].color);
			}
		}
		startMoves = moves;
		startEmpty = emptyIndex;
		clearHistory();
		PuzzleBoard state = new PuzzleBoard();
		state.setColumns(emptyIndex);
		state.setRows(moves);
		state.setTiles(startTiles);
		saveHistory(0, state);
		// A board with no misplaced tiles is already solved, so the picture is completed at once.
		if (moves == 0) {
			fillEmptyCell();
		}
	}

	public boolean onTouchUp(float x, float y) {
		boolean finishedMoving = false;
		// A slide happens only when the drag has passed half a tile on either axis; with 100-pixel
		// tiles, 51 pixels is enough. Only then is true returned.
		if (selectedIndex != -1 && (Math.abs(dragX) > tileWidth() / 2
				|| Math.abs(dragY) > tileHeight() / 2)) {
			slideTo(selectedIndex);
			selectedIndex = -1;
			finishedMoving = true;
		} else {
			// A short drag is dropped: the row or column is repainted so the dragged tiles snap
			// back.
			if (selectedIndex % gridSize == (emptyIndex % gridSize)) {
				invalidateColumn();
			} else if (selectedIndex / gridSize == (emptyIndex / gridSize)) {
				invalidateRow();
			}
			selectedIndex = -1;
		}
		return finishedMoving;
	}
	
	/**
	 * Direction 0 slides the tile below the gap up, 1 the tile above down, 2 the tile to the right
	 * left, and 3 the tile to the left right. Nothing happens while a touch has a tile selected.
	 */
	public boolean move(int direction) {
		boolean finishedMoving = false;
		if (selectedIndex < 0) {
			int targetIndex;
			switch (direction) {
			case 0:	
				targetIndex = emptyIndex + gridSize;
				if (targetIndex < tileCount) {
					slideTo(targetIndex);
					finishedMoving = true;
				}
				break;
			case 1:
				targetIndex = emptyIndex - gridSize;
				if (targetIndex >= 0) {
					slideTo(targetIndex);
					finishedMoving = true;
				}
				break;
			case 2:
				targetIndex = emptyIndex + 1;
				// Keeps the move within the row: with gridSize 4 and the gap at 3, target 4 lies
				// in the next row, and 4 % 4 is 0, so it is refused.
				if ((targetIndex % gridSize) != 0) {
					slideTo(targetIndex);
					finishedMoving = true;
				}
				break;
			
			case 3:
				targetIndex = emptyIndex - 1;
				if ((emptyIndex % gridSize) != 0) {
					slideTo(targetIndex);
					finishedMoving = true;
				}
				break;
			default:
				break;
			}
		}
		return finishedMoving;
	}
	
	/**
	 * Clears undo history.
	 */
	public void clearHistory() {
		if (history != null) {
			history.clear();
			history = null;
		}
	}		
	
	public void onTouchDrag(float x, float y) {
		if (selectedIndex >= 0) {			
			int tileWidth = (int) tileWidth();
			int tileHeight = (int) tileHeight();
			if (selectedIndex % gridSize == (emptyIndex % gridSize)) {
				// A tile below the gap can only move up, so dragY stays between minus one tile
				// height and 0; with 100-pixel tiles, a finger 130 pixels up clamps to -100. The
				// tile-above case and the row case below mirror this rule.
				if (selectedIndex > emptyIndex) {
					dragY += (y - touchY);
					if (dragY > 0) {
						dragY = 0;
					} else if (Math.abs(dragY) > tileHeight) {
						dragY = -tileHeight;
					}
					touchY = y;
				} else {
					dragY += (y - touchY);
					if (dragY < 0) {
						dragY = 0;
					} else if (dragY > tileHeight) {
						dragY = tileHeight;
					}
					touchY = y;
				}
				invalidateColumn();
			} else if (selectedIndex / gridSize == (emptyIndex / gridSize)) {
				if (selectedIndex > emptyIndex) {
					dragX += (x - touchX);
					if (dragX > 0) {
						dragX = 0;
					} else if (Math.abs(dragX) > tileWidth) {
						dragX = -tileWidth;
					}
					touchX = x;
				} else {
					dragX += (x - touchX);
					if (dragX < 0) {
						dragX = 0;
					} else if (dragX > tileWidth) {
						dragX = tileWidth;
					}
					touchX = x;
				}
				invalidateRow();
			}
		}
	}
	
	/**
	 * Stores a tile-by-tile copy of the current board under key i, in the same layout as start's
	 * step 0: columns hold the gap and rows the misplaced count.
	 */
	public void saveSnapshot(int i) {
		PuzzleBoard state = new PuzzleBoard();
		state.setColumns(emptyIndex);
		state.setRows(moves);
		Tile[] tempTiles = new Tile[tiles.length];
		for (int j = 0; j < tiles.length; j++) {
			if (tiles[j] == null) {
				tempTiles[j] = null;
			} else {
				tempTiles[j] = new Tile(tiles[j].number, tiles[j].color);
			}
		}
		state.setTiles(tempTiles);
		saveHistory(i, state);		
	}
	
	public Tile[] getStartTiles() {
		return startTiles;
	}
	
	/**
	 * Reveal empty cell if not revealed before.
	 * @return True if reveal operation was successful.
	 */
	public boolean tryRevealEmpty() {
		// Returns true if the puzzle was already revealed, or if moves is 0 and it is revealed
		// now; returns false while any tile is out of place.
		if (!revealed) {
			if (moves == 0) {
				fillEmptyCell();
			} else {
				return false;
			}
		}
		return true;
	}
	
	/**
	 * @return True if empty cell revealed before, false otherwise.
	 */
	public boolean isRevealed() {
		return revealed;
	}	
	
	public Tile[] getTiles() {
		return tiles;
	}
	
	public Bitmap getPhoto() {
		return photo;
	}
	
	public void reloadShowNumbers() {
		showNumbers = SettingsPrefs.isShowHintEnabled(context);
		requestLayout();
		invalidate();
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		// A missing or recycled photo is reloaded, with the app icon as the fallback when the
		// chosen resource decodes to nothing.
		if (photo == null || photo.isRecycled()) {
			photo = TileView.loadScaledPhoto(getContext(), photoResId,
					getWidth(), getHeight());
		}
		if (photo == null || photo.isRecycled()) {
			photo = TileView.loadScaledPhoto(getContext(),
					R.drawable.app_icon_512, getWidth(), getHeight());
		}
		// Until start has set up the board there is no grid to draw.
		if (gridSize == 0) {
			return;
		}
		float tileWidth = tileWidth();
		float tileHeight = tileHeight();
		for (int i = 0; i < tileCount; i++) {
			int y = i / gridSize;
			int x = i % gridSize;
			float left = x * tileWidth;
			float top = y * tileHeight;
			if (tiles[i] != null) {
				// While a tile is dragged, the tiles from the selected cell to the gap move by the
				// drag; onTouchDown zeroed both axes, so a row drag leaves dragY at 0 and a column
				// drag leaves dragX at 0.
				if (selectedIndex != -1) {
					int startIndex = Math.min(selectedIndex, emptyIndex);
					int endIndex = Math.max(selectedIndex, emptyIndex);
					int startCol = startIndex % gridSize;
					int startRow = startIndex / gridSize;
					int endCol = endIndex % gridSize;
					int endRow = endIndex / gridSize;
					if (y >= startRow && y <= endRow && x == startCol) {
						top += dragY;
					}
					if (x >= startCol && x <= endCol && y == startRow) {
						left += dragX;
					}
				}
				if (showImage) {
					// The photo can be larger than the view, and these offsets center the crop: a
					// 600x1200 photo on a 500x1200 view gives offsetLeft 50.
					int offsetLeft = (photo.getWidth() - getWidth()) / 2;
					int offsetTop = (photo.getHeight() - getHeight()) / 2;
					// The source square comes from the tile's number, its home cell, so each tile
					// shows its own piece of the picture wherever it sits.
					int tileLeft = (int) (tiles[i].number % gridSize * tileWidth);
					int tileTop = (int) (tiles[i].number / gridSize * tileHeight);
					Rect src = new Rect(offsetLeft + tileLeft, offsetTop + tileTop,
							(int) (offsetLeft + tileLeft + tileWidth),
							(int) (offsetTop + tileTop + tileHeight));
					Rect dst = new Rect((int) left, (int) top,
							(int) (left + tileWidth), (int) (top + tileHeight));
					canvas.drawBitmap(photo, src, dst, paint);
				} else {
					paint.setColor(tiles[i].color);				
					canvas.drawRect(left, top, left + tileWidth, top + tileHeight, paint);
				}
				if (showNumbers) {
					paint.setShadowLayer(5, 3, 3, Color.BLACK);
					paint.setColor(textColor);
					paint.setTextSize(textSize);
					canvas.drawText(String.valueOf(tiles[i].number + 1), left + tileWidth / 2, 
							top + tileHeight / 2, paint);
				}
				if (showGrid) {
					Paint linePaint = new Paint();
					float lineLeft = left + tileWidth - 1;
					float lineTop = top + tileHeight - 1;
					float[] lines = {
							left, top, lineLeft, top,
							left, top, left, lineTop,
							lineLeft, top, lineLeft, lineTop,
							left, lineTop, lineLeft, lineTop
					};
					linePaint.setColor(borderColor);
					canvas.drawLines(lines, linePaint);
				}
				// Reset shadow layer
				paint.setShadowLayer(0, 0, 0, 0);
			}	
		}
	}
	
	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		int w = getMeasuredWidth();
		int h = getMeasuredHeight();
		Context context = getContext();
		if (w > 0 && h > 0) {
			if (photo == null || photo.isRecycled()) {
				photo = TileView.loadScaledPhoto(context, photoResId, w, h);
			}
			if (photo == null || photo.isRecycled()) {
				photo = TileView.loadScaledPhoto(context, R.drawable.app_icon_512, w, h);
			}
		}
	}

	public void setPhotoResId(int resId) {
		// The id is read only when no usable photo is loaded.
		photoResId = resId;
	}
}
