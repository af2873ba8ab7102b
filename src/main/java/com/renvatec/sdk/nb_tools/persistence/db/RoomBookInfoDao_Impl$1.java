package com.renvatec.sdk.nb_tools.persistence.db;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

/**
 * Insertion adapter for RoomBookInfo. The insert callable runs it in a transaction, so a failed
 * insert is rolled back.
 */
class RoomBookInfoDao_Impl$1 extends EntityInsertionAdapter<RoomBookInfo> {
  final RoomBookInfoDao_Impl this$0;

  RoomBookInfoDao_Impl$1(final RoomBookInfoDao_Impl this$0, RoomDatabase database) {
    super(database);
    this.this$0 = this$0;
  }

  @Override
    public String createQuery() {
    return "INSERT OR REPLACE INTO `RoomBookInfo` (`bookId`,`jsonUrl`,`icon`,`publishName`,`publishId`,`charge`,`isOrdered`,`bookVersion`,`orderState`,`downloadState`,`bookmarkPageId`,`id`) VALUES (?,?,?,?,?,?,?,?,?,?,?,nullif(?, 0))";
  }

  @Override
    public void bind(SupportSQLiteStatement stmt, RoomBookInfo value) {
    stmt.bindString(1, value.getBookId());
    stmt.bindString(2, value.getJsonUrl());
    stmt.bindString(3, value.getIcon());
    if (value.getPublishName() == null) {
      stmt.bindNull(4);
    } else {
      stmt.bindString(4, value.getPublishName());
    }
    if (value.getPublishId() == null) {
      stmt.bindNull(5);
    } else {
      stmt.bindString(5, value.getPublishId());
    }
    stmt.bindLong(6, value.getCharge() ? 1 : 0);
    stmt.bindLong(7, value.isOrdered() ? 1 : 0);
    if (value.getBookVersion() == null) {
      stmt.bindNull(8);
    } else {
      stmt.bindString(8, value.getBookVersion());
    }
    stmt.bindLong(9, value.getOrderState());
    if (value.getDownloadState() == null) {
      stmt.bindNull(10);
    } else {
      stmt.bindLong(10, value.getDownloadState());
    }
    if (value.getBookmarkPageId() == null) {
      stmt.bindNull(11);
    } else {
      stmt.bindLong(11, value.getBookmarkPageId());
    }
    stmt.bindLong(12, value.getId());
  }
}
