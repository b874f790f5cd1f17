package com.bralerio.droid.base;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.File;

public abstract class FileHelper {

    /**
     * Path of name in the app's external files folder when external storage is mounted, else in
     * its internal files folder.
     */
    public static String getWritableFilePath(Context context, String name) {
        File dir = null;
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            dir = context.getExternalFilesDir(null);
        }
        if (dir == null) {
            dir = context.getFilesDir();
        }
        return new File(dir, name).getAbsolutePath();
    }

    /**
     * Reads the media DATA column of a content URI. Returns null when the resolver finds no row.
     */
    public static String getRealPath(String contentUri, Context context) {
        String[] projection = {MediaStore.MediaColumns.DATA};
        Cursor cursor = context.getContentResolver().query(Uri.parse(contentUri), projection, null, null, null);
        if (cursor == null) {
            return null;
        }
        try {
            return cursor.moveToFirst() ? cursor.getString(cursor.getColumnIndexOrThrow(projection[0])) : null;
        } finally {
            cursor.close();
        }
    }
}
