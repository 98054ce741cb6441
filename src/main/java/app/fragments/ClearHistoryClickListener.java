package app.fragments;

import android.content.DialogInterface;

import androidx.sqlite.db.SimpleSQLiteQuery;

import app.data.AppComponent;

public final class ClearHistoryClickListener implements DialogInterface.OnClickListener {
    public final AppComponent database;
    public final SimpleSQLiteQuery query;

    public ClearHistoryClickListener(AppComponent database, SimpleSQLiteQuery query) {
        this.database = database;
        this.query = query;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        int none = CategoryFragment.NONE;
        // Runs the stored query on a new thread so the click handler does not wait for the
        // database.
        new Thread(new com.applovin.exoplayer2.b.d0_2(database, query, 3)).start();
    }
}
