/*
 * Caches a grid cell's thumbnail view so PhotoGridAdapter can reuse cells.
 */
package com.fendario.game.puzzle.picture3.adapter;

import android.widget.ImageView;

class PhotoViewHolder {
	ImageView thumbnail;
}
