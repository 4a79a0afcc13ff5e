/*
 * Stores news items in a local SQLite table through a private SQLiteOpenHelper, with insert,
 * update, delete, fetch and duplicate-check calls. Callers must call open() first: it creates the
 * helper and caches a writable database in db, which every other method uses, and close() releases
 * it through the helper. Each row holds six required text columns plus an autoincrement _id. Each
 * fetch returns a Cursor that the caller must close.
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

public class NewsDB {

    public static final String KEY_NEWS_TITLE = "news_title";
    public static final String KEY_NEWS_DESC = "news_desc";
    public static final String KEY_NEWS_LINK = "news_link";
    public static final String KEY_NEWS_CAT = "news_cat";
    public static final String KEY_NEWS_DATE = "news_date";
    public static final String KEY_NEWS_UNREAD = "news_unread";
    public static final String KEY_ROWID = "_id";

    public static final String TAG = "NewsDB";
    private DatabaseHelper dbHelper;
    private SQLiteDatabase db;

    private static final String DATABASE_NAME = "gNews_db";
    private static final String DATABASE_TABLE = "gNews_news";
    private static final int DATABASE_VERSION = 1;

    /**
     * All six data columns are declared not null, so a null for any of them makes the write fail.
     */
    private static final String DATABASE_CREATE =
            "create table " + DATABASE_TABLE
                    + " (_id integer primary key autoincrement, " + KEY_NEWS_TITLE
                    + " text not null," + KEY_NEWS_DESC
                    + " text not null," + KEY_NEWS_LINK
                    + " text not null," + KEY_NEWS_CAT
                    + " text not null," + KEY_NEWS_DATE
                    + " text not null," + KEY_NEWS_UNREAD
                    + " text not null" + ");";

    /**
     * Context passed to the helper in open(), and used for the duplicate toast's text and display.
     */
    private Context mCtx = null;

    public NewsDB(Context ctx) {
        this.mCtx = ctx;
    }

    /**
     * Owns the schema: onCreate runs when the database file is first created, and onUpgrade runs
     * when DATABASE_VERSION is higher than the stored version.
     */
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
            // An upgrade drops the whole table before recreating it, so every stored news row is
            // lost whenever DATABASE_VERSION is raised.
            db.execSQL("DROP TABLE IF EXISTS " + DATABASE_TABLE);
            onCreate(db);
        }
    }

    /**
     * Returns this so the call can be chained after construction; it may throw SQLException if the
     * database cannot be opened for writing.
     */
    public NewsDB open() throws SQLException {
        dbHelper = new DatabaseHelper(mCtx);
        db = dbHelper.getWritableDatabase();
        return this;
    }

    /**
     * Closing the helper closes the database it handed out, so db must not be used again until
     * open() runs.
     */
    public void close() {
        dbHelper.close();
    }

    /**
     * Returns the new row's _id from SQLiteDatabase.insert, or -1 if the insert fails, for example
     * when an argument is null.
     */
    public long createNewsItem(String title, String desc, String link, String cat, String date, String unread) {
        ContentValues initialValues = new ContentValues();
        initialValues.put(KEY_NEWS_TITLE, title);
        initialValues.put(KEY_NEWS_DESC, desc);
        initialValues.put(KEY_NEWS_LINK, link);
        initialValues.put(KEY_NEWS_CAT, cat);
        initialValues.put(KEY_NEWS_DATE, date);
        initialValues.put(KEY_NEWS_UNREAD, unread);

        return db.insert(DATABASE_TABLE, null, initialValues);
    }

    public boolean deleteNewsItem(long rowId) {
        // rowId is a long, so the where clause is a plain numeric match on _id; returns true only
        // if a row was removed.
        return db.delete(DATABASE_TABLE, KEY_ROWID + "=" + rowId, null) > 0;
    }

    public boolean deleteAllNews() {
        // A null where clause deletes every row; returns false when the table was already empty.
        return db.delete(DATABASE_TABLE, null, null) > 0;
    }

    /**
     * Returns a cursor over all rows, or null after logging the message if the query throws.
     */
    public Cursor fetchAllNewsItems() {
        Cursor ret = null;
        try {
            ret = db.query(DATABASE_TABLE, new String[]{KEY_NEWS_TITLE,
                    KEY_NEWS_DESC,
                    KEY_NEWS_LINK,
                    KEY_NEWS_CAT,
                    KEY_NEWS_DATE,
                    KEY_NEWS_UNREAD,
                    KEY_ROWID}, null, null, null, null, null, null);

        } catch (Exception e1) {

            String tt = e1.getMessage();
            Log.e("yo", tt);

        }

        return ret;
    }

    /**
     * The cursor is moved to its first row so callers can read columns at once; if no row has that
     * id the cursor is empty and reading from it fails.
     */
    public Cursor fetchNewsItem(long rowId) throws SQLException {
        Cursor ret = db.query(DATABASE_TABLE, new String[]{KEY_NEWS_TITLE,
                KEY_NEWS_DESC,
                KEY_NEWS_LINK,
                KEY_NEWS_CAT,
                KEY_NEWS_DATE,
                KEY_NEWS_UNREAD,
                KEY_ROWID}, KEY_ROWID + "=" + rowId, null, null, null, null, null);
        if (ret != null) {
            ret.moveToFirst();
        }
        return ret;
    }

    /**
     * Matches all six fields exactly through bound arguments; String.valueOf turns a null argument
     * into the text "null", which matches only rows storing that literal. On a match it also shows
     * a centered toast, so calling it has a visible side effect. The cursor is closed on both
     * branches.
     */
    public boolean checkNewsItemExists(String title, String desc, String link, String cat, String date, String unread) throws SQLException {

        String selection = "(" + KEY_NEWS_TITLE + "=?) AND (" + KEY_NEWS_DESC + "=?) AND (" +
                KEY_NEWS_LINK + "=?) AND (" + KEY_NEWS_CAT + "=?) AND (" +
                KEY_NEWS_DATE + "=?) AND (" + KEY_NEWS_UNREAD + "=?)";
        String[] selectionArgs = new String[]{String.valueOf(title), String.valueOf(desc), String.valueOf(link),
                String.valueOf(cat), String.valueOf(date), String.valueOf(unread)};
        Cursor ret = db.query(DATABASE_TABLE, new String[]{KEY_NEWS_TITLE,
                KEY_NEWS_DESC,
                KEY_NEWS_LINK,
                KEY_ROWID}, selection,
                selectionArgs, null, null, null, null);
        if (ret != null) {
            if (ret.getCount() > 0) {
                Toast toast = Toast.makeText(mCtx, mCtx.getString(R.string.entry_already_exists), Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
                ret.close();
                return true;
            } else {
                ret.close();
                return false;
            }
        }
        return false;
    }

    /**
     * Overwrites all six fields of the row whose _id equals rowId; returns false when no row has
     * that id.
     */
    public boolean updateNewsItem(long rowId, String title, String desc, String link, String cat, String date, String unread) {
        ContentValues args = new ContentValues();
        args.put(KEY_NEWS_TITLE, title);
        args.put(KEY_NEWS_DESC, desc);
        args.put(KEY_NEWS_LINK, link);
        args.put(KEY_NEWS_CAT, cat);
        args.put(KEY_NEWS_DATE, date);
        args.put(KEY_NEWS_UNREAD, unread);

        return db.update(DATABASE_TABLE, args, KEY_ROWID + "=" + rowId, null) > 0;
    }
}
