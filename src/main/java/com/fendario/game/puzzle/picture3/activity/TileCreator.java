/*
 * Parcelable creator that rebuilds Tile objects through Tile's Parcel constructor and allocates
 * Tile arrays of a requested size.
 */
package com.fendario.game.puzzle.picture3.activity;

import android.os.Parcel;
import android.os.Parcelable;

class TileCreator implements Parcelable.Creator
{
    public Tile createTile( Parcel parcel )
    {
        return new Tile( parcel );
    }

    public Tile[] newTileArray( int size )
    {
        return new Tile[size];
    }

    @Override
    public Object createFromParcel( Parcel source )
    {
        return createTile( source );
    }

    @Override
    public Object[] newArray( int size )
    {
        // The result is a real Tile[], so callers can cast it to Tile[].
        return newTileArray( size );
    }

}
