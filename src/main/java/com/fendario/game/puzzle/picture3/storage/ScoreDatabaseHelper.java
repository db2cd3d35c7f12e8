/*
 * Single shared SQLite helper for photopuzzle3.db. getInstance creates the one instance, whose
 * constructor opens a writable database, and reopens that database if it was closed. Callers query
 * and delete through thin wrappers over it.
 */
package com.fendario.game.puzzle.picture3.storage;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class ScoreDatabaseHelper extends SQLiteOpenHelper
{
    /**
     * Opened in the constructor; getInstance replaces it whenever isOpen() reports it closed.
     */
    private SQLiteDatabase db;
    private static ScoreDatabaseHelper instance;
    /**
     * This is handed to SQLiteOpenHelper, which compares it with the stored version. A higher
     * value makes it call onUpgrade, which here just runs the empty onCreate.
     */
    public static int version = 1;

    private ScoreDatabaseHelper( Context context )
    {
        super( context, "photopuzzle3.db", null, version );
        db = getWritableDatabase();
    }

    public SQLiteDatabase getDatabase()
    {
        return db;
    }

    public static ScoreDatabaseHelper getInstance( Context context )
    {
        // The method itself is not synchronized; ScoreStore only calls it from its own
        // synchronized static methods.
        if ( instance == null )
        {
            instance = new ScoreDatabaseHelper( context );
        }

        // reopen the database if it was closed
        if ( !instance.db.isOpen() )
        {
            instance.db = instance.getWritableDatabase();
        }

        return instance;
    }

    @Override
    public void onCreate( SQLiteDatabase db )
    {
        // nothing to create here
    }

    public int delete( String table, String whereClause, String[] whereArgs )
    {
        return db.delete( table, whereClause, whereArgs );
    }

    public Cursor query( String table, String[] projection, String selection, String[] selectionArgs, String groupBy, String having, String orderBy )
    {
        return db.query( table, projection, selection, selectionArgs, groupBy, having, orderBy );
    }

    @Override
    public void onUpgrade( SQLiteDatabase db, int oldVersion, int newVersion )
    {
        onCreate( db );
    }

}
