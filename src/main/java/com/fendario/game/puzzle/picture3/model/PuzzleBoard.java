/*
 * Serializable holder for a grid's row count, column count and Tile array; the setters keep no
 * link between the counts and the array length.
 */
package com.fendario.game.puzzle.picture3.model;

import com.fendario.game.puzzle.picture3.activity.Tile;

import java.io.Serializable;

public class PuzzleBoard implements Serializable
{

	private int rows;
	private int columns;
	/**
	 * Stored and returned as the same array reference, so callers share any changes to its
	 * elements.
	 */
	private Tile[] tiles;


	public int getRows() {
		return rows;
	}
	public void setRows(int rows) {
		this.rows = rows;
	}
	public void setTiles(Tile[] tiles) {
		this.tiles = tiles;
	}
	public int getColumns() {
		return columns;
	}
	public void setColumns(int columns) {
		this.columns = columns;
	}
	public Tile[] getTiles() {
		return tiles;
	}


}
