/*
 * Keeps the user's favorite proverb IDs in their own "proverbs" database, apart from the bundled
 * proverb data. The single table holds one VARCHAR column with no key or unique constraint, so
 * only callers keep duplicates out. Each method opens the writable database and closes the helper
 * before returning, so no connection is held between calls.
 */
package com.tordanor.sanskritsubhasheete.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.util.ArrayList;

public class DatabaseHelper extends SQLiteOpenHelper

{
    private static final String DB_NAME = "proverbs";
    private static final int DB_VERSION = 1;
    private static final String TABLE_FAVORITE_PROVERBS = "favproverbs";
    private static final String COLUMN_PROVERB_ID = "proverbId";
    private static final String LOG_TAG = DatabaseHelper.class.getSimpleName();

    /**
     * IF NOT EXISTS makes running this against an existing table do nothing.
     */
    private static String SQL_CREATE_TABLE_FAVORITE_PROVERBS = String.format("CREATE TABLE IF NOT EXISTS %s (%s VARCHAR);", TABLE_FAVORITE_PROVERBS, COLUMN_PROVERB_ID);

    public DatabaseHelper(Context context)
    {
        super(context, DB_NAME, null, DB_VERSION);
    }


    public void onCreate(SQLiteDatabase db)
    {
        db.execSQL(SQL_CREATE_TABLE_FAVORITE_PROVERBS);
    }

    /**
     * With DB_VERSION fixed at 1 this is not reached; raising the version without filling this in
     * keeps the old table unchanged.
     */
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
    {
        //Nothing here
    }

    public ArrayList<String> getFavoriteProverbs()
    {
        ArrayList<String> favproverbs = new ArrayList<>();
        // Opened writable though only read; the helper is closed in finally.
        SQLiteDatabase db = getWritableDatabase();
        Cursor cursor = null;
        try
        {
            cursor = db.query(TABLE_FAVORITE_PROVERBS,
                new String[]{COLUMN_PROVERB_ID},
                null, null, null, null, null);

            // moveToFirst is false on an empty table, leaving the list empty; no ordering is
            // requested, so rows come back in whatever order the query yields.
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    String favProverbId = cursor.getString(cursor.getColumnIndex(COLUMN_PROVERB_ID));
                    favproverbs.add(favProverbId);
                } while (cursor.moveToNext());
            }
        } catch (SQLiteException sqle)
        {
            // On failure the IDs read so far are still returned.
            Log.e(LOG_TAG, "Could not create or Open the database");
        }
        finally
        {
            if (cursor != null)
            {
                cursor.close();
            }
            close();
        }

        return favproverbs;
    }

    public void updateFavoriteProverbs(ArrayList<String> favProverbs)
    {
        SQLiteDatabase db = getWritableDatabase();
        // delete existing ones
        db.delete(TABLE_FAVORITE_PROVERBS, null, null);

        // save new one
        for(String favProverbId :  favProverbs){
            ContentValues row = new ContentValues();
            row.put(COLUMN_PROVERB_ID, favProverbId);
            // The nullColumnHack only matters for an empty row; here the column is always set.
            db.insert(TABLE_FAVORITE_PROVERBS, COLUMN_PROVERB_ID, row);
        }

        close();
    }

    public void addFavoriteProverb(String favProverbId)
    {
        SQLiteDatabase db = getWritableDatabase();
        ContentValues row = new ContentValues();
        row.put(COLUMN_PROVERB_ID, favProverbId);
        db.insert(TABLE_FAVORITE_PROVERBS, COLUMN_PROVERB_ID, row);

        close();
    }

    public void removeFavoriteProverb(String favProverbId)
    {
        SQLiteDatabase db = getWritableDatabase();
        // Deletes every row equal to the ID, so any duplicates go too.
        db.delete(TABLE_FAVORITE_PROVERBS, COLUMN_PROVERB_ID + "=?", new String[]{favProverbId});

        close();
    }
}
