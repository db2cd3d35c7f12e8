package com.fendario.game.puzzle.picture3.activity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One puzzle tile: number is its home cell on the board, color its fill when no photo is drawn.
 * Parcelable so the board survives activity recreation.
 */
public class Tile implements Parcelable {
	public static final Parcelable.Creator CREATOR = new TileCreator();

	int number;
	int color;

	public Tile(int number, int color) {
		this.number = number;
		this.color = color;
	}

	/**
	 * Reads in the order writeToParcel writes, number then color; changing the order on one side
	 * only would swap the two values.
	 */
	public Tile(Parcel parcel) {
		this.number = parcel.readInt();
		this.color = parcel.readInt();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(number);
		dest.writeInt(color);
	}
}
