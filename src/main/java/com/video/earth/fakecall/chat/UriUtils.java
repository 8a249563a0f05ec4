package com.video.earth.fakecall.chat;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;

/**
 * The file path behind a picked image or video, for document, content and file Uris.
 */
public class UriUtils {

    /**
     * Before KitKat a picked file comes as a content or file Uri.
     */
    public static String getPathBeforeKitKat(Context context, Uri uri) {
        return getContentPath(context, uri);
    }

    /**
     * The path of a document Uri, or null when the Uri is no document Uri.
     */
    public static String getDocumentPath(Context context, Uri uri) {
        if (!DocumentsContract.isDocumentUri(context, uri)) {
            return null;
        }
        String documentId = DocumentsContract.getDocumentId(uri);
        String[] split = documentId.split(":");
        switch (uri.getAuthority()) {
            case "com.android.externalstorage.documents":
                return Environment.getExternalStorageDirectory() + "/" + split[1];
            case "com.android.providers.downloads.documents":
                if (documentId.startsWith("raw:")) {
                    return documentId.substring(4);
                }
                return getDataColumn(context, ContentUris.withAppendedId(Uri.parse("content://downloads/public_downloads"), Long.parseLong(documentId)), null, null);
            case "com.android.providers.media.documents":
                Uri contentUri = "video".equals(split[0]) ? MediaStore.Video.Media.EXTERNAL_CONTENT_URI
                        : "audio".equals(split[0]) ? MediaStore.Audio.Media.EXTERNAL_CONTENT_URI
                        : MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                return getDataColumn(context, contentUri, "_id=?", new String[]{split[1]});
            default:
                return getDataColumn(context, uri, null, null);
        }
    }

    /**
     * The path of a content Uri, from its "_data" column, or of a file Uri.
     */
    public static String getContentPath(Context context, Uri uri) {
        if ("file".equalsIgnoreCase(uri.getScheme())) {
            return uri.getPath();
        }
        return getDataColumn(context, uri, null, null);
    }

    private static String getDataColumn(Context context, Uri uri, String selection, String[] selectionArgs) {
        Cursor cursor = context.getContentResolver().query(uri, new String[]{"_data"}, selection, selectionArgs, null);
        if (cursor == null) {
            return null;
        }
        try {
            return cursor.moveToFirst() ? cursor.getString(cursor.getColumnIndexOrThrow("_data")) : null;
        } finally {
            cursor.close();
        }
    }
}
