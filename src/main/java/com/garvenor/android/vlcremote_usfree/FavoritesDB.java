/*
 * Stores favorites as rows of name, address and a default flag kept as text, in a private SQLite
 * table with an autoincrement _id. A caller builds it with a Context, must call open() before any
 * other method so that db is set, and calls close() when done. Unlike the path store,
 * createFavorite inserts without checking, so a caller wanting to avoid duplicates calls
 * checkFavoriteExists first; that check matches all three fields and shows a centered toast on a
 * match. The fetch methods return live Cursors that the caller then owns and closes.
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

public class FavoritesDB {

	public static final String KEY_FAV_NAME = "fav_name";
	public static final String KEY_FAV_ADDRESS = "fav_address";
	/**
	 * Every query selects this column, so each returned Cursor carries the row id used by delete,
	 * fetch and update.
	 */
	public static final String KEY_ROWID = "_id";
	/**
	 * The flag is stored as text, not as a number, so lookups must compare it with the same string
	 * that was written.
	 */
	public static final String KEY_FAV_IS_DEFAULT = "fav_is_default";

	public static final String TAG = "FavoritesDB";

	private DatabaseHelper dbHelper;

	private SQLiteDatabase db;

	private static final String DATABASE_NAME = "gFavs_db";
	private static final String DATABASE_TABLE = "gFavs_favorites";
	/**
	 * Raising this number makes DatabaseHelper.onUpgrade drop and recreate the table, which loses
	 * every stored favorite.
	 */
	private static final int DATABASE_VERSION = 1;

	/**
	 * All three data columns are not null, so a null name, address or flag is rejected by SQLite.
	 */
	private static final String DATABASE_CREATE = "create table " + DATABASE_TABLE + " ("
			+ KEY_ROWID + " integer primary key autoincrement, " + KEY_FAV_NAME
			+ " text not null," + KEY_FAV_ADDRESS + " text not null," + KEY_FAV_IS_DEFAULT + " text not null" + ");";

	private Context mCtx = null;

	public FavoritesDB(Context ctx) {
		this.mCtx = ctx;
	}

	/**
	 * getWritableDatabase creates the database file and runs onCreate on first use, and throws
	 * SQLException if it cannot be opened.
	 */
	public FavoritesDB open() throws SQLException {
		dbHelper = new DatabaseHelper(mCtx);
		db = dbHelper.getWritableDatabase();
		return this;
	}

	/**
	 * Closing the helper closes db too, so open() must run again before this object is reused.
	 */
	public void close() {
		dbHelper.close();
	}

	public long createFavorite(String name, String address, String is_default) {

		ContentValues initialValues = new ContentValues();
		initialValues.put(KEY_FAV_NAME, name);
		initialValues.put(KEY_FAV_ADDRESS, address);
		initialValues.put(KEY_FAV_IS_DEFAULT, is_default);

		// Returns the new row id, or -1 if SQLite rejects the row; identical rows can be stored
		// more than once.
		return db.insert(DATABASE_TABLE, null, initialValues);
	}

	public boolean deleteFavorite(long rowId) {

		// True only when a row was removed; an unknown id gives false.
		return db.delete(DATABASE_TABLE, KEY_ROWID + "=" + rowId, null) > 0;
	}

	public Cursor fetchAllFavorites() {
		
		// Stays null if the query throws, so callers must handle a null Cursor as well as an empty
		// one.
		Cursor ret = null;
		try
		{
			ret =  db.query(DATABASE_TABLE, new String[] { KEY_FAV_NAME, KEY_FAV_ADDRESS, KEY_FAV_IS_DEFAULT, KEY_ROWID },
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
	 * The Cursor is moved to its first row; for an unknown id it is empty, so check getCount
	 * before reading.
	 */
	public Cursor fetchFavorite(long rowId) throws SQLException {

		Cursor ret =  db.query(DATABASE_TABLE, new String[] 
				{ 
	        		KEY_FAV_NAME,
	        		KEY_FAV_ADDRESS,
		        	KEY_FAV_IS_DEFAULT,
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
	 * A row counts as existing only if name, address and flag all match; for example the same name
	 * and address with flag "false" instead of "true" is not a match. A null argument is searched
	 * as the text "null" because of String.valueOf.
	 */
	public boolean checkFavoriteExists(String name, String address, String is_default) throws SQLException 
	{
		boolean ret = false;
		Cursor cur = db.query(DATABASE_TABLE, new String[] 
	        { 
	        		KEY_FAV_NAME,
	        		KEY_FAV_ADDRESS,
		        	KEY_FAV_IS_DEFAULT,
	        		KEY_ROWID
	        }, 
		        		"(" + KEY_FAV_NAME + "=?) AND (" 
		               + KEY_FAV_ADDRESS + "=?) AND (" 
		               + KEY_FAV_IS_DEFAULT + "=?)"
		                , 
                                new String[] { String.valueOf(name), String.valueOf(address), String.valueOf(is_default) },
                                null, 
                                null, 
                                null, 
                                null);	
		
				
		// The Cursor is only used for its count and is closed on both branches.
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
	 * Overwrites all three columns with no duplicate check; true only if a row with this id
	 * exists.
	 */
	public boolean updateFavorite(long rowId, String name, String address, String is_default) {

		ContentValues args = new ContentValues();
		args.put(KEY_FAV_NAME, name);
		args.put(KEY_FAV_ADDRESS, address);
		args.put(KEY_FAV_IS_DEFAULT, is_default);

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
