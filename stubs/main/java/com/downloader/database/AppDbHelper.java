// Stands in for PRDownloader's database helper. This stand-in keeps no download records, so the
// helper only holds its context.
package com.downloader.database;

import android.content.Context;

public class AppDbHelper {
    final Context context;

    public AppDbHelper(Context context) {
        this.context = context;
    }
}
