/*
 * Serves the bundled proverb table and routes favorite handling to DatabaseHelper. copyDataBase
 * overwrites the app's database file with the SQLite file shipped in assets, and the query methods
 * read that file through this helper. Each reader builds a WHERE clause and hands it to
 * getProverbsFromDB or getRecordCount, which open the database, map rows and close everything
 * before returning. Favorites are read as ID strings from DatabaseHelper and then fetched here
 * with an IN filter. One static instance and its DatabaseHelper are shared by all callers.
 */
package com.tordanor.sanskritsubhasheete.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;
import android.util.Log;

import com.tordanor.sanskritsubhasheete.model.Proverb;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class ProverbsDB extends SQLiteOpenHelper {

    private static final String DB_NAME = "subhasheetecore";
    private static final String DB_FILE_NAME = "subhasheete.sqlite";
    private static final int DB_VERSION = 1;
    private static final String TABLE_PROVERBS = "subhasheete";
    private static final String COLUMN_ID = "id";
    private static final String COLUMN_ENGLISH_MEANING = "englishmeaning";
    private static final String COLUMN_HINDI_MEANING = "hindimeaning";
    private static final String COLUMN_MARATHI_MEANING = "marathimeaning";
	private static final String COLUMN_TEXT = "text";
	/**
	 * Static, so it holds the context given on the first getInstance call for the life of the
	 * process.
	 */
	private static Context mContext;
    private static ProverbsDB instance = null;
    private static DatabaseHelper dh = null;
    private static final String LOG_TAG = ProverbsDB.class.getSimpleName();

    /**
     * Directory of the database file with a trailing slash; copyDataBase appends DB_NAME to get
     * the target file.
     */
    private String DB_PATH;

    private ProverbsDB(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
        mContext = context;
        DB_PATH = context.getDatabasePath(DB_NAME).getParent() + "/";
    }

    public static ProverbsDB getInstance(Context context) {
        // Only the first call builds the pair; later calls return it whatever context they pass.
        if (instance == null) {
            instance = new ProverbsDB(context);
            dh = new DatabaseHelper(context);
        }

        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // do nothing here
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // do nothing here
    }

    /**
     * Copies database from local assets-folder to the just created empty database
     * in the system folder, from where it can be accessed and handled.
     * This is done by transferring bytestream.
     */
    public void copyDataBase() throws IOException {
        Log.e(LOG_TAG, "start - copyDataBase");

        // Makes sure the database file exists before it is overwritten below.
        if (!checkDbExists()) {
            //create empty database in our catalog
            mContext.openOrCreateDatabase(DB_NAME, Context.MODE_PRIVATE, null);
        }

        //Open your local db as the input stream
        InputStream input = mContext.getAssets().open("db/" + DB_FILE_NAME);
        // Path to the just created empty db
        String outFileName = DB_PATH + DB_NAME;

        //Open the empty db as the output stream
        OutputStream output = new FileOutputStream(outFileName);

        //transfer bytes from the inputfile to the outputfile
        byte[] buffer = new byte[1024];
        int length;
        // Copies in 1024-byte chunks until read returns -1 at end of stream; a read of 0 would
        // also end the loop.
        while ((length = input.read(buffer)) > 0) {
            output.write(buffer, 0, length);
        }

        //Close the streams
        output.flush();
        output.close();
        input.close();

        Log.e(LOG_TAG, "end - copyDataBase");
    }

    /**
     * Check if the database already exists.
     *
     * @return true if it exists, false if it doesn't
     */
    private boolean checkDbExists() {
        SQLiteDatabase checkDB = null;

        try {
            // Success means the database could be opened; the handle is closed straight after, and
            // a SQLiteException leaves checkDB null and the result false.
            checkDB = this.getReadableDatabase();
        } catch (SQLiteException e) {
            //database does't exist yet.
        }

        if (checkDB != null) {
            checkDB.close();
        }

        return checkDB != null;
    }

    public ArrayList<Proverb> getProverbs() {
        // An empty condition adds no WHERE clause, so every proverb is returned.
        return getProverbsFromDB("");
    }

    public ArrayList<Proverb> getProverbs(final List<String> proverbIds) {
        String filterQuery = "";
        String[] filterArgs = null;
        // An empty ID list adds no filter and returns all proverbs, not none.
        if (!proverbIds.isEmpty()) {
            // get filtered data from db
            filterQuery = String.format("%s in (%s)", COLUMN_ID, placeholders(proverbIds.size()));
            // Bound in list order, one value per placeholder.
            filterArgs = proverbIds.toArray(new String[0]);
        }

        return getProverbsFromDB(filterQuery, filterArgs);
    }

    /**
     * Builds one "?" per value joined by commas, e.g. 3 gives "?,?,?" and 0 gives an empty string.
     */
    private static String placeholders(int count) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < count; i++) {
            if (i > 0) {
                sb.append(",");
            }
            sb.append("?");
        }
        return sb.toString();
    }

	public ArrayList<Proverb> getShortProverbs() {
		ArrayList<Proverb> result = new ArrayList<>();
		// Loads every proverb and keeps those whose text is at most 85 characters; null texts are
		// dropped.
		int maxLength = 85;
		for(Proverb proverb : getProverbs()) {
			if (proverb.getText() != null && proverb.getText().length() <= maxLength) {
				result.add(proverb);
			}
		}
		return result;
	}

    public ArrayList<Proverb> filterProverbs(final Proverb.SearchField field, final Proverb.SearchCondition operator, final String search) {
        ArrayList<String> filterCond = new ArrayList<>();
        ArrayList<String> filterArgs = new ArrayList<>();
        String filterQuery = "";
        // An empty or null search adds no condition, returning all proverbs.
        if (!TextUtils.isEmpty(search)) {
            if (field == Proverb.SearchField.PROVERB_TEXT) {
                // escape quotes so the search text stays inside the SQL literal
                String escapedSearch = search.replace("'", "''");
                if(operator == Proverb.SearchCondition.STARTS_WITH) {
                    filterCond.add(String.format("%s like '%s%%'", COLUMN_TEXT, escapedSearch));
                }
                else if(operator == Proverb.SearchCondition.ENDS_WITH) {
                    filterCond.add(String.format("%s like '%%%s'", COLUMN_TEXT, escapedSearch));
                }
                else if(operator == Proverb.SearchCondition.CONTAINS) {
                    filterCond.add(String.format("%s like '%%%s%%'", COLUMN_TEXT, escapedSearch));
                }
                else {
                    filterCond.add(String.format("%s = '%s'", COLUMN_TEXT, escapedSearch));
                }
            }
            else if (field == Proverb.SearchField.PROVERB_ID){
                // The ID is bound as a parameter rather than embedded; a field that is neither
                // text nor ID adds nothing.
                filterCond.add(String.format("%s = ?", COLUMN_ID));
                filterArgs.add(search);
            }

        }

        if (!filterCond.isEmpty())
        {
            // join the conditions
            filterQuery = TextUtils.join(" AND ", filterCond);
        }

        // get filtered data from db
        return getProverbsFromDB(filterQuery, filterArgs.toArray(new String[0]));
    }

    /**
     * Combines the ID set and the search condition with AND.
     */
    public ArrayList<Proverb> filterProverbs(final List<String> proverbIds, final Proverb.SearchField field, final Proverb.SearchCondition operator, final String search) {
        ArrayList<String> filterCond = new ArrayList<>();
        ArrayList<String> filterArgs = new ArrayList<>();
        String filterQuery = "";

        if (!proverbIds.isEmpty()) {
            filterCond.add(String.format("%s in (%s)", COLUMN_ID, placeholders(proverbIds.size())));
            // IDs are added before any search ID so bound values line up with placeholders in
            // clause order, e.g. IDs 4 and 9 plus ID search 7 give id in (?,?) AND id = ? with
            // args 4, 9, 7.
            filterArgs.addAll(proverbIds);
        }

        if (!TextUtils.isEmpty(search)) {
            if (field == Proverb.SearchField.PROVERB_TEXT) {
                // escape quotes so the search text stays inside the SQL literal
                String escapedSearch = search.replace("'", "''");
                if(operator == Proverb.SearchCondition.STARTS_WITH) {
                    filterCond.add(String.format("%s like '%s%%'", COLUMN_TEXT, escapedSearch));
                }
                else if(operator == Proverb.SearchCondition.ENDS_WITH) {
                    filterCond.add(String.format("%s like '%%%s'", COLUMN_TEXT, escapedSearch));
                }
                else if(operator == Proverb.SearchCondition.CONTAINS) {
                    filterCond.add(String.format("%s like '%%%s%%'", COLUMN_TEXT, escapedSearch));
                }
                else {
                    filterCond.add(String.format("%s = '%s'", COLUMN_TEXT, escapedSearch));
                }
            }
            else if (field == Proverb.SearchField.PROVERB_ID){
                filterCond.add(String.format("%s = ?", COLUMN_ID));
                filterArgs.add(search);
            }
        }

        if (!filterCond.isEmpty())
        {
            // join the conditions
            filterQuery = TextUtils.join(" AND ", filterCond);
        }

        // get filtered data from db
        return getProverbsFromDB(filterQuery, filterArgs.toArray(new String[0]));
    }

    public Proverb getProverb(String proverbId) {
        Proverb proverb = null;
        SQLiteDatabase db = getWritableDatabase();
        Cursor cursor = null;
        try {
            String sql = String.format("SELECT * FROM %s WHERE %s = ?", TABLE_PROVERBS, COLUMN_ID);
            Log.e(LOG_TAG, "getProverb = " + sql);
            // Returns null when no row matches or on SQLiteException; only the first row is read.
            cursor = db.rawQuery(sql, new String[]{proverbId});

            if (cursor != null && cursor.moveToFirst()) {
				String text = cursor.getString(cursor.getColumnIndex(COLUMN_TEXT));
                String englishMeaning = cursor.getString(cursor.getColumnIndex(COLUMN_ENGLISH_MEANING));
                String marathiMeaning = cursor.getString(cursor.getColumnIndex(COLUMN_MARATHI_MEANING));
                String hindiMeaning = cursor.getString(cursor.getColumnIndex(COLUMN_HINDI_MEANING));
                // The returned ID is the string passed in, not read back from the row; the
                // constructor takes text, then Marathi, English and Hindi meanings.
                proverb = new Proverb(proverbId, text, marathiMeaning, englishMeaning, hindiMeaning);
            }
        } catch (SQLiteException sqle) {
            Log.e(LOG_TAG, "Could not create or Open the database");
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            if (db != null) {
                db.close();
            }
            // Closes the helper too, so the next call reopens the database.
            close();
        }

        return proverb;
    }

    public ArrayList<String> getFavoriteProverbsIds()
    {
        return dh.getFavoriteProverbs();
    }

    public ArrayList<Proverb> getFavoriteProverbs() {
        ArrayList<String> favProverbIds = new ArrayList<>();
        // Seeding "0" keeps the ID list non-empty so getProverbs applies the IN filter; without
        // it, a user with no favorites would get every proverb.
        favProverbIds.add("0");
        favProverbIds.addAll(getFavoriteProverbsIds());
        return getProverbs(favProverbIds);
    }

    public void addFavoriteProverb(String favProverbId)
    {
        // get all fav proverbs
        ArrayList<String> favProverbIds = getFavoriteProverbsIds();
        // The favorites table has no unique constraint, so this check is what keeps an ID from
        // being stored twice.
        if (!favProverbIds.contains(favProverbId)) {
            // add new proverb
            dh.addFavoriteProverb(favProverbId);
        }
    }

    public void removeFavoriteProverb(String favProverbId)
    {
        ArrayList<String> favProverbIds = getFavoriteProverbsIds();
        // The table is only touched when the ID is present.
        if (favProverbIds.contains(favProverbId)) {
            // remove existing proverb
            dh.removeFavoriteProverb(favProverbId);
        }
    }

    public int getProverbsCount()
    {
        return getRecordCount(TABLE_PROVERBS);
    }

    private ArrayList<Proverb> getProverbsFromDB(String whereCondi) {
        return getProverbsFromDB(whereCondi, null);
    }

    private ArrayList<Proverb> getProverbsFromDB(String whereCondi, String[] whereArgs) {
        ArrayList<Proverb> list = new ArrayList<>();
		SQLiteDatabase db = getWritableDatabase();
		Cursor cursor = null;
        try {
            String sql = String.format("SELECT * FROM %s", TABLE_PROVERBS);
            if(!TextUtils.isEmpty(whereCondi))
            {
                sql+= " WHERE " + whereCondi;
            }
			// Rows come back sorted by proverb text, so callers such as the widget's random pick
			// index into this order.
			sql += String.format(" order by %s", COLUMN_TEXT);
            Log.e(LOG_TAG, "getProverbsFromDB = "+sql);
            cursor = db.rawQuery(sql, whereArgs != null && whereArgs.length > 0 ? whereArgs : null);

            if (cursor != null && cursor.moveToFirst()) {
                do {
                    // The id column is read as an int and turned into a string, matching the
                    // string IDs kept as favorites.
                    String proverbId = String.valueOf(cursor.getInt(cursor.getColumnIndex(COLUMN_ID)));
					String text = cursor.getString(cursor.getColumnIndex(COLUMN_TEXT));
                    String englishMeaning = cursor.getString(cursor.getColumnIndex(COLUMN_ENGLISH_MEANING));
                    String marathiMeaning = cursor.getString(cursor.getColumnIndex(COLUMN_MARATHI_MEANING));
                    String hindiMeaning = cursor.getString(cursor.getColumnIndex(COLUMN_HINDI_MEANING));
                    Proverb proverb = new Proverb(proverbId, text, marathiMeaning, englishMeaning, hindiMeaning);
                    list.add(proverb);
                } while (cursor.moveToNext());
            }
        }
        catch (SQLiteException sqle)
        {
            // Returns whatever rows were mapped before the failure, possibly none.
            Log.e(LOG_TAG, "Could not create or Open the database");
        }
        finally
        {
            if (cursor != null)
            {
                cursor.close();
            }
            if (db != null)
            {
                db.close();
            }
            // Both the database and the helper are closed, so every query opens the database
            // again.
            close();
        }

        return list;
    }

    private int getRecordCount(final String tableName) {
        return getRecordCount(tableName, "");
    }

    private int getRecordCount(final String tableName, String whereCondi) {
        int count = 0;
        SQLiteDatabase db = getWritableDatabase();
        Cursor cursor = null;
        try {
            String sql = String.format("SELECT COUNT(1) FROM %s", tableName);
            if(!TextUtils.isEmpty(whereCondi)) {
                sql+= " WHERE "+whereCondi;
            }

            Log.e(LOG_TAG, "getRecordCount = "+sql);
            // Run with no bound args, so the condition must be complete SQL; COUNT(1) yields one
            // row whose first column is the total, and 0 is returned on failure.
            cursor = db.rawQuery(sql, null);

            if (cursor != null && cursor.moveToFirst()) {
                count = cursor.getInt(0);
            }
        }
        catch (SQLiteException sqle)
        {
            Log.e(LOG_TAG, "Could not create or Open the database");
        }
        finally
        {
            if (cursor != null)
            {
                cursor.close();
            }
            if (db != null)
            {
                db.close();
            }
            close();
        }

        return count;
    }
}
