/*
 * Read-only content provider that turns a content URI into a JPEG file in the app's cache.
 * openFile uses the URI's last path segment as the file name, getType always answers JPEG, and
 * query, insert, delete and update do nothing.
 */
package com.galvimex.andbotafogo;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import java.io.File;
import java.io.FileNotFoundException;

/**
 * Serves the photos PhotoDetailsActivity shares: content://com.galvimex.andbotafogo.provider/<hash>
 * is the JPEG it wrote to <cache>/bocajuniors/<hash>.jpeg, read only.
 */
public class PhotoProvider extends ContentProvider {
    private static final String IMAGE_JPEG = "image/jpeg";

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        File file = new File(new File(getContext().getCacheDir(), "bocajuniors"), uri.getLastPathSegment() + ".jpeg");
        // The mode argument is ignored and the file is always opened read only; if the file is
        // missing, open throws FileNotFoundException to the caller.
        return ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY);
    }

    @Override
    public String getType(Uri uri) {
        // Every URI gets the same type, because the cache folder holds only the JPEGs that
        // openFile serves.
        return IMAGE_JPEG;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
