package com.fendario.game.puzzle.picture3.data;

import com.fendario.game.puzzle.picture3.R;

import java.util.ArrayList;

/**
 * The bundled photos to play with, as drawable resource ids in grid order.
 */
public class PhotoLibrary {
	private static PhotoLibrary instance;

	private ArrayList photos = new ArrayList();

	/**
	 * List order is the stored photo position: index 0 is photo1, and the grid shows exactly these
	 * five.
	 */
	private PhotoLibrary() {
		photos.add(R.drawable.photo1);
		photos.add(R.drawable.photo2);
		photos.add(R.drawable.photo3);
		photos.add(R.drawable.photo4);
		photos.add(R.drawable.photo5);
	}

	public static PhotoLibrary getInstance() {
		if (instance == null) {
			instance = new PhotoLibrary();
		}
		return instance;
	}

	/**
	 * Returns the shared list itself, so every caller sees any change made to it.
	 */
	public ArrayList getPhotos() {
		return photos;
	}
}
