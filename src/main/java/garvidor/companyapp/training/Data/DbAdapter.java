/*
 * SQLiteOpenHelper for training.db at version 1. It creates five tables, each holding only an _id
 * column, when the file is first made, and can clear a whole table on request.
 */
package garvidor.companyapp.training.Data;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DbAdapter extends SQLiteOpenHelper {
    private static final String DB_NAME = "training.db";
    private static final String[] TABLES = {"files", "fav_file", "story", "channel", "view_file"};
    private SQLiteDatabase db;

    public DbAdapter(Context context) {
        super(context, DB_NAME, null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        for (String table : TABLES) {
            db.execSQL("CREATE TABLE " + table + " (_id INTEGER PRIMARY KEY)");
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * Opening once forces onCreate on a new file. Call this before open(), because close() also
     * closes the cached database that open() keeps.
     */
    public void createDatabase() {
        getWritableDatabase();
        close();
    }

    public void open() {
        db = getWritableDatabase();
    }

    /**
     * Needs open() first; a null where clause deletes every row.
     */
    public void DELETE_ALL_DATA_TABLE(String table) {
        db.delete(table, null, null);
    }
}
