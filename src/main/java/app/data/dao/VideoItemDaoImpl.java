/*
 * Writes and pages video rows grouped by type_id. insertAll stores a batch in one transaction,
 * deleteByTypeId clears one group, and getDataSourceFactory gives the paging library a factory
 * that builds a VideoDataSource over one fixed query. Text columns go through
 * FeedDaoImpl.bindText.
 */
package app.data.dao;


import androidx.paging.DataSource;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.List;

import model.StableVideoItem;

/** The video table's DAO; its paged list uses VideoDataSource. */
public final class VideoItemDaoImpl implements VideoItemDao {
    private final RoomDatabase db;
    private final EntityInsertionAdapter<StableVideoItem> insertionAdapter;

    public VideoItemDaoImpl(RoomDatabase db) {
        this.db = db;
        this.insertionAdapter = new EntityInsertionAdapter<StableVideoItem>(db) {
            @Override
            public String createQuery() {
                // As with tabs, nullif turns an id of 0 into NULL so that a new row can take a
                // generated id, while a nonzero id replaces the row with that id.
                return "INSERT OR REPLACE INTO `video` (`id`,`type_id`,`video_id`,`title`,`channel`,`date`,`date_millis`,`duration`,`views`,`thumb_url`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, StableVideoItem video) {
                stmt.bindLong(1, video.id);
                stmt.bindLong(2, video.typeId);
                FeedDaoImpl.bindText(stmt, 3, video.videoId);
                FeedDaoImpl.bindText(stmt, 4, video.title);
                FeedDaoImpl.bindText(stmt, 5, video.channel);
                FeedDaoImpl.bindText(stmt, 6, video.date);
                stmt.bindLong(7, video.dateMillis);
                FeedDaoImpl.bindText(stmt, 8, video.duration);
                FeedDaoImpl.bindText(stmt, 9, video.views);
                FeedDaoImpl.bindText(stmt, 10, video.thumbUrl);
            }
        };
    }

    @Override
    public void insertAll(List<StableVideoItem> videos) {
        db.assertNotSuspendingTransaction();
        db.beginTransaction();
        try {
            insertionAdapter.insert(videos);
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    @Override
    public void deleteByTypeId(int typeId) {
        db.assertNotSuspendingTransaction();
        // The type id is bound before the transaction starts. Only rows of that type are removed,
        // and an unknown type deletes nothing.
        SupportSQLiteStatement stmt = db.compileStatement("DELETE FROM video WHERE type_id = ?");
        stmt.bindLong(1, typeId);
        db.beginTransaction();
        try {
            stmt.executeUpdateDelete();
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    @Override
    public DataSource.Factory<Integer, StableVideoItem> getDataSourceFactory(int typeId) {
        // date_millis DESC puts the newest first. id breaks ties between equal timestamps, so rows
        // keep a fixed order from one page load to the next.
        final RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM video WHERE type_id = ? ORDER BY date_millis DESC, id", 1);
        query.bindLong(1, typeId);
        // The query is acquired and bound once, and every DataSource this factory creates (a new
        // one each time the paging library asks) reuses that same query.
        return new DataSource.Factory<Integer, StableVideoItem>() {
            @Override
            public DataSource<Integer, StableVideoItem> create() {
                return new VideoDataSource(db, query, "video");
            }
        };
    }
}
