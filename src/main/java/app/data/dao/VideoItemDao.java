/*
 * Declares a bulk insert, removal of one tab's videos by type id, and a paged source of one tab's
 * videos.
 */
package app.data.dao;

import androidx.paging.DataSource;

import java.util.List;

import model.StableVideoItem;

/** Data access for the video table, the stored videos of each YouTube tab (VideoItemDaoImpl). */
public interface VideoItemDao {
    void insertAll(List<StableVideoItem> videos);

    void deleteByTypeId(int typeId);

    /** One tab's videos, newest first, paged. */
    DataSource.Factory<Integer, StableVideoItem> getDataSourceFactory(int typeId);
}
