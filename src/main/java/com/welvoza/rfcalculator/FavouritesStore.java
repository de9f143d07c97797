/*
 * Persists favourites in one SQLite table, favouritesTable, whose rows hold a stored class name
 * with a title, description and category, and answers queries about them. A private
 * SQLiteOpenHelper creates the table on first use. open() caches a writable database in the shared
 * field that every query and delete method reads, so open() must run before those methods and
 * close() after the last of them. getAllFavourites() hands an open cursor to the caller, who must
 * close it.
 */
package com.welvoza.rfcalculator;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class FavouritesStore {

    private Context context;
    private SQLiteDatabase database;
    private FavouritesDbHelper dbHelper;

    /**
     * Every projection includes _id, which the CursorAdapter in the favourites list needs as its
     * row key.
     */
    private static final String[] columns = {"_id", "favClass", "favTitle", "favDescription",
            "favCategory"};


    public FavouritesStore(Context context) {
        this.context = context;
        dbHelper = new FavouritesDbHelper(this.context);
    }


    // database helper subclass
    private static class FavouritesDbHelper extends SQLiteOpenHelper {

        Context context;

        FavouritesDbHelper(Context context) {
            // SQLiteOpenHelper calls onCreate when this database does not exist yet and onUpgrade
            // when the stored version is below the 1 passed here.
            super(context, "FavouritesDatabase", null, 1);      // no cursor factory
            this.context = context;
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            final String createTableSql = "CREATE TABLE favouritesTable " +
                   "(_id INTEGER PRIMARY KEY AUTOINCREMENT, " +
                   "favClass VARCHAR(255), " +
                   "favTitle VARCHAR(255), " +
                   "favDescription VARCHAR(255), " +
                   "favCategory VARCHAR(255) );";

            try {
                db.execSQL(createTableSql);
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            if (newVersion > oldVersion) {
                try {
                    db.execSQL("DROP TABLE IF EXISTS favouritesTable");
                } catch (SQLException e) {
                    e.printStackTrace();
                }
            }
        }
    }


    public long insertFavourite(String favClass, String title, String description, String category) {
        // Fetches the writable database itself, so inserting works even before open(); the helper
        // hands back the same database while it stays open. Returns the new row id, or -1 if the
        // insert fails.
        database = dbHelper.getWritableDatabase();
        final ContentValues contentValues = new ContentValues();
        contentValues.put("favClass", favClass);
        contentValues.put("favTitle", title);
        contentValues.put("favDescription", description);
        contentValues.put("favCategory", category);

        return database.insert("favouritesTable",null, contentValues);
    }


    public FavouritesStore open() {
        database = dbHelper.getWritableDatabase();
        return this;
    }


    public void close() {
        dbHelper.close();
    }


    // returns the stored class name for the given row id, or null if there is none
    public String getFavouriteClass(long id) {
        final String whereClause = "_id=" + id;
        final String[] projection = {"favClass"};
        String favClass = null;

        final Cursor cursor = database.query(
                "favouritesTable", projection, whereClause,
                null, null, null, null);

        // _id is the primary key, so this loop reads at most one row; with no match favClass stays
        // null.
        while (cursor.moveToNext()) {
            final int favClassIndex = cursor.getColumnIndex("favClass");
            favClass = cursor.getString(favClassIndex);
        }

        cursor.close();
        return favClass;
    }


    public boolean isFavourite(String favClass) {
        final String favClassMatch = "favClass = ?";
        final String[] args = {favClass};
        Cursor cursor = database.query("favouritesTable", columns,
                favClassMatch, args, null, null, null, null);
        // moveToFirst() is true when at least one row has this class name, so duplicate rows still
        // give true.
        final boolean found = cursor.moveToFirst();
        cursor.close();
        return found;
    }


    public boolean isEmpty() {
        final Cursor cursor = database.query("favouritesTable", columns,
                null, null, null, null, null);
        final boolean empty = cursor == null || cursor.getCount() <= 0;
        if (cursor != null) {
            cursor.close();
        }
        return empty;
    }


    public boolean deleteFavourite(String favClass) {
        final String whereClause = "favClass =?";
        final String[] whereArgs = {favClass};
        // Removes every row with this class name, not just one; returns false when nothing
        // matched.
        final int deletedRows = database.delete("favouritesTable", whereClause, whereArgs);
        return deletedRows != 0;     // return true if deleted some rows
    }


    public Cursor getAllFavourites() {
        // The distinct flag is set and rows are sorted by class name ignoring case, so "abc" sorts
        // beside "ABC". The cursor is left on its first row; the caller owns it and must close it,
        // as FavouritesFragment does when it replaces its adapter.
        final Cursor cursor = database.query(
                true, "favouritesTable", columns,
                null, null, null, null, "favClass COLLATE NOCASE", null);
        if (cursor != null) {       // if a cursor was returned, move it to the first row
            cursor.moveToFirst();
        }
        return cursor;
    }


    public boolean deleteAll() {
        // A null where clause deletes every row; returns true only if the table held any.
        final int deletedRows = database.delete("favouritesTable", null, null);
        return deletedRows != 0;
    }

}
