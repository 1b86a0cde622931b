/*
 * Parses a content URI into the table name and selection that a provider query takes; the three
 * final fields are set once here and read afterwards.
 */
package com.selnenix.smarttoucher.core;

import android.content.ContentUris;
import android.net.Uri;
import android.text.TextUtils;

/**
 * Splits a provider URI into its table and selection: /table keeps the given selection,
 * /table/id adds "_id=id" to it.
 */
class UriQuery {
    final String table;
    final String selection;
    final String[] selectionArgs;

    UriQuery(Uri uri) {
        this(uri, null, null);
    }

    UriQuery(Uri uri, String selection, String[] selectionArgs) {
        switch (uri.getPathSegments().size()) {
            case 1:
                this.table = uri.getPathSegments().get(0);
                this.selection = selection;
                this.selectionArgs = selectionArgs;
                break;
            case 2:
                this.table = uri.getPathSegments().get(0);
                // ContentUris.parseId reads the last segment as a number and throws on a
                // non-numeric id.
                String byId = "_id=" + ContentUris.parseId(uri);
                // Example: table/7 with "name = ?" becomes "_id=7 AND (name = ?)".
                this.selection = TextUtils.isEmpty(selection) ? byId : byId + " AND (" + selection + ")";
                this.selectionArgs = selectionArgs;
                break;
            // Any other segment count is rejected.
            default:
                throw new IllegalArgumentException("Invalid URI: " + uri);
        }
    }
}
