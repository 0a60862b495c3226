/*
 * Builds a SQLite table of text styles the first time the database is opened, inserting each line
 * of a raw resource as one row, and returns the rows as lists of strings. onCreate runs lazily on
 * the first getReadableDatabase call, which getTextStyles makes; onUpgrade drops the table and
 * refills it through onCreate. getTextStyles reads the rows in id order, splits each on single
 * spaces and then closes the helper, so each call reopens the database.
 */
package com.taltavo.micboard;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.taltavo.speechtotext.micboard.R;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * Holds the text styles, one row each in a fixed order, filled on create from res/raw/text_styles.
 * A row is 62 strings: A-Z at 0..25, a-z at 26..51 and 0-9 at 52..61. Row 0 is plain text.
 */
public class DatabaseHelper extends SQLiteOpenHelper {

    private static final String DATABASE_NAME = "textstyles.db";
    /**
     * Raising this makes SQLiteOpenHelper call onUpgrade on devices that already hold version 1,
     * which rebuilds the whole table from the resource.
     */
    private static final int DATABASE_VERSION = 1;
    private static final String TABLE_STYLES = "styles";
    /**
     * Kept only so onCreate can open the raw resource, since onCreate may run long after
     * construction.
     */
    private final Context context;

    public DatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        this.context = context;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // An INTEGER PRIMARY KEY aliases the rowid, so rows get ids 1, 2, 3 … in insert order; the
        // "_id" ordering in getTextStyles relies on this to keep file order.
        db.execSQL("CREATE TABLE " + TABLE_STYLES + " (_id INTEGER PRIMARY KEY, letters TEXT NOT NULL)");
        // Each line of the data file is one style, its 62 entries separated by spaces.
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(
                context.getResources().openRawResource(R.raw.text_styles), StandardCharsets.UTF_8))) {
            String line;
            // readLine drops the line terminator, so the stored text holds only the entries; a
            // blank line in the file would still be stored, as an empty row.
            while ((line = reader.readLine()) != null) {
                ContentValues values = new ContentValues();
                values.put("letters", line);
                db.insert(TABLE_STYLES, null, values);
            }
        } catch (IOException e) {
            // onCreate cannot throw a checked exception; letting it escape aborts the helper's
            // creation transaction, so the version is not recorded and the next open tries again.
            throw new IllegalStateException("text styles could not be read", e);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_STYLES);
        onCreate(db);
    }

    public ArrayList<ArrayList<String>> getTextStyles() {
        ArrayList<ArrayList<String>> styles = new ArrayList<>();
        // The cursor is closed by try-with-resources before close() shuts the database below.
        try (Cursor cursor = getReadableDatabase().query(TABLE_STYLES, new String[]{"letters"},
                null, null, null, null, "_id")) {
            while (cursor.moveToNext()) {
                // String.split(" ") splits on each single space and drops trailing empty strings,
                // so "A B C" gives [A, B, C]; the copy into a new ArrayList makes the list
                // resizable, unlike Arrays.asList.
                styles.add(new ArrayList<>(Arrays.asList(cursor.getString(0).split(" "))));
            }
        }
        // Closes the database after every read, so the next call opens it again.
        close();
        return styles;
    }
}
