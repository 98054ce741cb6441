package app.fragments;

import android.content.DialogInterface;

import androidx.sqlite.db.SimpleSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteStatement;

import app.data.AppComponent;

public final class ClearHistoryClickListener implements DialogInterface.OnClickListener {
    public final AppComponent appComponent;
    public final SimpleSQLiteQuery query;

    public ClearHistoryClickListener(AppComponent appComponent, SimpleSQLiteQuery query) {
        this.appComponent = appComponent;
        this.query = query;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Runs the stored query on a new thread so the click handler does not wait for the
        // database.
        // The transaction's end tells Room's invalidation tracker, so the paged lists reload.
        new Thread(() -> appComponent.database.runInTransaction(() -> {
            SupportSQLiteStatement statement = appComponent.database.compileStatement(query.getSql());
            query.bindTo(statement);
            statement.executeUpdateDelete();
        })).start();
    }
}
