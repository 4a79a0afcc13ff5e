/*
 * Stores named path favorites in a private SQLite table, one row per name and path with an
 * autoincrement _id. A caller builds it with a Context, must call open() before any other method
 * so that db is set, and calls close() when done; every query runs on that shared handle.
 * createFavorite first asks checkFavoriteExists, which shows a centered toast and answers true
 * when the same name and path are already stored, so a duplicate is not inserted. The fetch
 * methods return live Cursors that the caller then owns and closes.
 */
package com.garvenor.android.vlcremote_usfree;

import com.garvenor.android.vlcremote_us.R;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;
import android.view.Gravity;
import android.widget.Toast;

public class FavoritePathsDB {

	public static final String KEY_FAV_NAME = "fav_name";
	public static final String KEY_FAV_PATH = "fav_path";
	/**
	 * Every query selects this column, so the returned Cursors always carry the row id that
	 * deleteFavorite, fetchFavorite and updateFavorite take.
	 */
	public static final String KEY_ROWID = "_id";

	public static final String TAG = "FavoritePathsDB";

	private DatabaseHelper dbHelper;

	private SQLiteDatabase db;

	private static final String DATABASE_NAME = "gfavPaths2_db";
	private static final String DATABASE_TABLE = "gfavPaths_favorites";
	/**
	 * Raising this number makes DatabaseHelper.onUpgrade drop and recreate the table, which
	 * discards every stored favorite.
	 */
	private static final int DATABASE_VERSION = 1;

	/**
	 * Both text columns are not null, so inserting or updating with a null name or path is
	 * rejected by SQLite.
	 */
	private static final String DATABASE_CREATE = "create table " + DATABASE_TABLE + " ("
			+ KEY_ROWID + " integer primary key autoincrement, " + KEY_FAV_NAME
			+ " text not null," + KEY_FAV_PATH + " text not null" + ");";

	private Context mCtx = null;

	public FavoritePathsDB(Context ctx) {
		this.mCtx = ctx;
	}

	/**
	 * getWritableDatabase creates the database file and runs onCreate on first use, and throws
	 * SQLException if the database cannot be opened.
	 */
	public FavoritePathsDB open() throws SQLException {
		dbHelper = new DatabaseHelper(mCtx);
		db = dbHelper.getWritableDatabase();
		return this;
	}

	/**
	 * Closing the helper also closes the handle in db, so open() must be called again before this
	 * object is reused.
	 */
	public void close() {
		dbHelper.close();
	}

	// Returns 0 when an identical entry already exists.
	public long createFavorite(String name, String path)
	{
			// Stays 0 for a duplicate; otherwise it takes the insert result, which is the new row
			// id or -1 if SQLite rejects the row.
			long ret = 0;
			// The check also shows the toast, so the user gets feedback for a duplicate while the
			// caller only sees 0.
			if (checkFavoriteExists(name, path)==true)
			{
					
					;
			}
			else
			{
				ContentValues initialValues = new ContentValues();
				initialValues.put(KEY_FAV_NAME, name);
				initialValues.put(KEY_FAV_PATH, path);

				ret =  db.insert(DATABASE_TABLE, null, initialValues);
			}
			
			return (ret);
	}
	
	public boolean deleteFavorite(long rowId) {

		// True only when a row was removed; an unknown id deletes nothing and gives false.
		return db.delete(DATABASE_TABLE, KEY_ROWID + "=" + rowId, null) > 0;
	}

	public Cursor fetchAllFavorites() {
		
		// Stays null if the query throws, so callers must handle a null Cursor as well as an empty
		// one.
		Cursor ret = null;
		try
		{
			ret =  db.query(DATABASE_TABLE, new String[] { KEY_FAV_NAME, KEY_FAV_PATH, KEY_ROWID },
				null, null, null, null, null, null);
		}
			catch(Exception err)
			{				
				String tt = err.getMessage();
		        Log.e("yo", tt);
			}
				
		return(ret);
	}

	/**
	 * The Cursor is moved to its first row; when no row has this id, moveToFirst returns false and
	 * the Cursor is empty, so check getCount before reading.
	 */
	public Cursor fetchFavorite(long rowId) throws SQLException {

		Cursor ret =  db.query(DATABASE_TABLE, new String[] 
				{ 
	        		KEY_FAV_NAME,
	        		KEY_FAV_PATH,
	        		KEY_ROWID
	        }, 
	        		KEY_ROWID + "=" + rowId, 
	        		null,
	        		null, 
	        		null, 
	        		null, 
	        		null);		
		
		if (ret != null) 
        {
                ret.moveToFirst();
         }
		 
		return(ret);
	}
	
	/**
	 * Matches exact name and path through bound arguments; String.valueOf turns a null argument
	 * into the text "null", so a null name searches for that literal text.
	 */
	public boolean checkFavoriteExists(String name, String address ) throws SQLException 
	{
		boolean ret = false;
		Cursor cur = db.query(DATABASE_TABLE, new String[] 
	        { 
	        		KEY_FAV_NAME,
	        		KEY_FAV_PATH,
	        		KEY_ROWID
	        }, 
		        		"(" + KEY_FAV_NAME + "=?) AND (" 
		               + KEY_FAV_PATH + "=?)"
		                , 
                                new String[] { String.valueOf(name), String.valueOf(address) },
                                null, 
                                null, 
                                null, 
                                null);	
		
				
		// The Cursor is only used for its row count and is closed on both branches before
		// returning.
		if (cur != null) 
        {
			int count = cur.getCount();
            if (count > 0)
            {
            	Toast toast = Toast.makeText(mCtx, mCtx.getString(R.string.entry_already_exists), Toast.LENGTH_SHORT);
		        toast.setGravity(Gravity.CENTER, 0, 0);
		        toast.show();
            	ret = true;
            	cur.close();
            }
            else
            {
            	cur.close();
            }
         }
		 
		return(ret);
	}

	/**
	 * Overwrites both columns with no duplicate check; returns true only if a row with this id
	 * exists.
	 */
	public boolean updateFavorite(long rowId, String name, String path) {

		ContentValues args = new ContentValues();
		args.put(KEY_FAV_NAME, name);
		args.put(KEY_FAV_PATH, path);

		return db.update(DATABASE_TABLE, args, KEY_ROWID + "=" + rowId, null) > 0;
	}

	private static class DatabaseHelper extends SQLiteOpenHelper {

		DatabaseHelper(Context context) {
			super(context, DATABASE_NAME, null, DATABASE_VERSION);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {

			db.execSQL(DATABASE_CREATE);
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

			// Drops the table with all its rows before recreating it from DATABASE_CREATE.
			db.execSQL("DROP TABLE IF EXISTS " + DATABASE_TABLE);
			onCreate(db);
		}
	}
	
}
