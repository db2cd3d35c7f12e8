/*
 * Static, synchronized access to the Scores table through ScoreDatabaseHelper. Rows travel in
 * PhotoInfo objects whose fields are reused: level in credit, time in thumbnail, seconds in
 * fullImage, moves in title and hint_taken in artist. getScores reads the rows for one level.
 * getBestScore and getTopScoreValue sort with ScoreTimeComparator(true) and take the first entry.
 * deleteScores clears a level, and insertScore writes one row inside a transaction.
 */
package com.fendario.game.puzzle.picture3.storage;

import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import com.fendario.game.puzzle.picture3.ScoreTimeComparator;
import com.fendario.game.puzzle.picture3.model.PhotoInfo;

import java.util.ArrayList;
import java.util.Collections;

public class ScoreStore
{
    /**
     * Returns every row whose level column equals the given text, in cursor order. It returns null
     * when nothing matches, so a returned list always has at least one entry.
     */
    public synchronized static ArrayList getScores( Context context, String level )
    {
        StringBuilder criteria = new StringBuilder();
        // Doubling single quotes keeps the value inside the quoted SQL literal; for example o'k
        // becomes 'o''k'. String.valueOf turns a null level into the text "null".
        level = String.valueOf( level ).replace( "'", "''" );
        criteria.append( "level" ).append( "=" ).append( "'" ).append( level ).append( "'" );
        Cursor cursor = ScoreDatabaseHelper.getInstance( context ).query( "Scores", null, criteria.toString(), null, null, null, null );
        if ( cursor != null && cursor.getCount() > 0 )
        {
            ArrayList results = new ArrayList();
            cursor.moveToFirst();

            // Walks the rows in order, calling moveToFirst once and then moveToNext after each
            // row; getCount bounds the loop.
            for ( int i = 0; i < cursor.getCount(); i++ )
            {
                PhotoInfo pi = new PhotoInfo();

                int fieldIndex = cursor.getColumnIndex( "level" );
                pi.setCredit( cursor.getString( fieldIndex ) );

                fieldIndex = cursor.getColumnIndex( "time" );
                pi.setThumbnail( cursor.getString( fieldIndex ) );

                fieldIndex = cursor.getColumnIndex( "seconds" );
                pi.setFullImage( cursor.getString( fieldIndex ) );

                fieldIndex = cursor.getColumnIndex( "moves" );
                pi.setTitle( cursor.getString( fieldIndex ) );

                fieldIndex = cursor.getColumnIndex( "hint_taken" );
                pi.setArtist( cursor.getString( fieldIndex ) );

                // The index is the row's position in this result, from 0 to count-1, not a
                // database id.
                pi.setIndex( i );

                results.add( pi );
                cursor.moveToNext();
            }

            cursor.close();
            return results;
        }

        if ( cursor != null )
        {
            cursor.close();
        }
        // Both the no-match case and a null cursor end here, with any open cursor already closed.
        return null;
    }

    public synchronized static PhotoInfo getBestScore( Context context, String level )
    {
        PhotoInfo bestScore = null;
        // A null result means the level has no rows, so bestScore stays null.
        ArrayList scores = getScores( context, level );

        if ( scores != null )
        {
            ArrayList list = new ArrayList( scores );
            // Sorting a copy leaves the caller-visible order of scores untouched. The comparator
            // decides which row counts as best, and that row is taken from position 0.
            Collections.sort( list, new ScoreTimeComparator( true ) );
            if ( list != null )
            {
                bestScore = (PhotoInfo) list.get( 0 );
            }
        }

        return bestScore;
    }

    /**
     * Uses the same quote escaping as getScores. It returns true only when at least one row was
     * removed, so a level with no rows gives false.
     */
    public synchronized static boolean deleteScores( Context context, String level )
    {
        boolean success = false;
        StringBuilder builder = new StringBuilder();
        level = String.valueOf( level ).replace( "'", "''" );
        builder.append( "level" ).append( "=" ).append( "'" ).append( level ).append( "'" );

        int rowsAffected = ScoreDatabaseHelper.getInstance( context ).delete( "Scores", builder.toString(), null );
        success = (rowsAffected > 0);

        return success;
    }

    /**
     * Returns true only after execute() succeeded and the transaction was marked successful. Any
     * exception leaves it false.
     */
    public synchronized static boolean insertScore( Context context, PhotoInfo pi )
    {
        boolean succes = false;

        try
        {
            SQLiteDatabase db = ScoreDatabaseHelper.getInstance( context ).getDatabase();
            db.beginTransaction();
            DatabaseUtils.InsertHelper ih = new DatabaseUtils.InsertHelper( db, "Scores" );
            int level_index = ih.getColumnIndex( "level" );
            int time_index = ih.getColumnIndex( "time" );
            int seconds_index = ih.getColumnIndex( "seconds" );
            int moves_index = ih.getColumnIndex( "moves" );
            int hint_index = ih.getColumnIndex( "hint_taken" );

            try
            {
                // Locking is off only for this insert; the finally block turns it back on even
                // when binding or execute() throws.
                db.setLockingEnabled( false );
                ih.prepareForInsert();
                ih.bind( level_index, pi.getCredit() );
                ih.bind( time_index, pi.getThumbnail() );
                ih.bind( seconds_index, pi.getFullImage() );
                ih.bind( moves_index, pi.getTitle() );
                ih.bind( hint_index, pi.getArtist() );
                ih.execute();

                // handle success
                db.setTransactionSuccessful();
                succes = true;
            }
            catch ( Exception ex )
            {
                ex.printStackTrace();
            }
            finally
            {
                try
                {
                    if ( ih != null )
                    {
                        ih.close();
                    }

                    db.setLockingEnabled( true );
                    // If setTransactionSuccessful was not reached, ending the transaction rolls
                    // the insert back.
                    db.endTransaction();
                }
                catch ( Exception e )
                {
                    // ignore
                }
            }
        }
        catch ( Exception e )
        {
            succes = false;
        }

        return succes;
    }

    /**
     * Returns the index field of the entry sorted first, which is its row position in the
     * getScores list, not a value computed from time or moves.
     */
    public synchronized static int getTopScoreValue( ArrayList scores )
    {
        int topScore = 0;
        ArrayList list = new ArrayList( scores );
        Collections.sort( list, new ScoreTimeComparator( true ) );

        if ( list != null )
        {
            PhotoInfo pi = (PhotoInfo) list.get( 0 );
            topScore = pi.getIndex();
        }

        return topScore;
    }

}
