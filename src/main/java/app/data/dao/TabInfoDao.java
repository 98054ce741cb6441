/*
 * Declares the three operations on stored tabs: bulk insert, read all, clear all.
 */
package app.data.dao;

import java.util.List;

import model.TabInfo;

/** Data access for the tab_info table, the YouTube tabs (implemented by TabInfoDaoImpl). */
public interface TabInfoDao {
    void insertAll(List<TabInfo> tabs);

    List<TabInfo> getAll();

    void deleteAll();
}
