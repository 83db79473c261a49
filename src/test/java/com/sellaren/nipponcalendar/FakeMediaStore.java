/*
 * A ContentProvider that keeps MediaStore-style file rows in an in-memory SQLite table and their
 * contents as CSV files in the cache folder. insert records a row and points its _data at a file
 * named after the new row id; openFile parses that id back from the uri, and query reads the table
 * directly.
 */
package com.sellaren.nipponcalendar;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import java.io.File;
import java.io.FileNotFoundException;

/**
 * Test stand-in for Android's MediaStore under the media authority: files kept in the cache
 * folder and listed in a table with the MediaStore columns that the backup uses.
 */
public class FakeMediaStore extends ContentProvider {

    private SQLiteDatabase files;

    @Override
    public boolean onCreate() {
        // create(null) gives an in-memory database, so the rows vanish when the provider is
        // recreated.
        files = SQLiteDatabase.create(null);
        files.execSQL("CREATE TABLE files (_id INTEGER PRIMARY KEY, _display_name TEXT, relative_path TEXT, mime_type TEXT, _data TEXT)");
        return true;
    }

    private File file(long id) {
        return new File(getContext().getCacheDir(), id + ".csv");
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // The uri is ignored, so every query reads the one table.
        return files.query("files", projection, selection, selectionArgs, null, null, sortOrder);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // MediaStore keeps relative paths with a closing slash.
        values.put("relative_path", values.getAsString("relative_path") + "/");
        long id = files.insert("files", null, values);
        ContentValues data = new ContentValues();
        data.put("_data", file(id).getPath());
        // The file path is set after the insert, since only then is the row id known.
        files.update("files", data, "_id = ?", new String[]{String.valueOf(id)});
        return ContentUris.withAppendedId(uri, id);
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        // parseMode turns a mode such as w into flags that create the file if it is absent.
        return ParcelFileDescriptor.open(file(ContentUris.parseId(uri)), ParcelFileDescriptor.parseMode(mode));
    }

    @Override
    public String getType(Uri uri) {
        return "text/csv";
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        // Deletes and updates change nothing and report zero rows.
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
