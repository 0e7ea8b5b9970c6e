/*
 * Stores picked places in one SQLite table and reads them back as ATMFinderTable objects.
 * createNewEntry inserts a row and getAtmHistory reads every row; onCreate makes the table when
 * the database is first created.
 */
package sqlite;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * The search history: the places picked on the search screen, newest first.
 */
public class ATMHelper extends SQLiteOpenHelper {

    private static final String DATABASE_NAME = "atmfinder.db";
    private static final int DATABASE_VERSION = 1;
    private static final String TABLE_HISTORY = "atm_history";
    private static final String COLUMN_ID = "id";
    private static final String COLUMN_ADDRESS = "address";
    private static final String COLUMN_LATITUDE = "latitude";
    private static final String COLUMN_LONGITUDE = "longitude";

    public ATMHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // id is AUTOINCREMENT, so each insert gets a larger id than any before, which
        // getAtmHistory's descending order relies on.
        db.execSQL("CREATE TABLE " + TABLE_HISTORY + " (" + COLUMN_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                + COLUMN_ADDRESS + " TEXT, " + COLUMN_LATITUDE + " TEXT, " + COLUMN_LONGITUDE + " TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * Every call adds a row; the same address picked twice is stored twice.
     */
    public void createNewEntry(ATMFinderTable entry) {
        ContentValues values = new ContentValues();
        values.put(COLUMN_ADDRESS, entry.getAddress());
        values.put(COLUMN_LATITUDE, entry.getLatitude());
        values.put(COLUMN_LONGITUDE, entry.getLongitude());
        getWritableDatabase().insert(TABLE_HISTORY, null, values);
    }

    public List<ATMFinderTable> getAtmHistory() {
        List<ATMFinderTable> history = new ArrayList<>();
        // No selection and all columns, ordered id DESC, so the latest insert comes first.
        Cursor cursor = getReadableDatabase().query(TABLE_HISTORY, null, null, null, null, null, COLUMN_ID + " DESC");
        while (cursor.moveToNext()) {
            ATMFinderTable entry = new ATMFinderTable();
            // Columns are looked up by name, so their order in the table doesn't matter; a null
            // value comes back as null.
            entry.setAddress(cursor.getString(cursor.getColumnIndex(COLUMN_ADDRESS)));
            entry.setLatitude(cursor.getString(cursor.getColumnIndex(COLUMN_LATITUDE)));
            entry.setLongitude(cursor.getString(cursor.getColumnIndex(COLUMN_LONGITUDE)));
            history.add(entry);
        }
        // Closed once all rows are read; the entries already hold the strings read from it.
        cursor.close();
        return history;
    }
}
