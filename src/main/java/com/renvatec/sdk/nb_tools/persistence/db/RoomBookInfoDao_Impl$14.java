package com.renvatec.sdk.nb_tools.persistence.db;

import android.database.Cursor;

import androidx.room.RoomSQLiteQuery;
import androidx.room.util.DBUtil;

import java.util.concurrent.Callable;

/**
 * Produces a single RoomBookInfo from the held query, or null. This callable owns the query and
 * releases it when done.
 */
class RoomBookInfoDao_Impl$14 implements Callable<RoomBookInfo> {
  RoomBookInfoDao_Impl this$0;

  RoomSQLiteQuery val$_statement;

  RoomBookInfoDao_Impl$14(final RoomBookInfoDao_Impl this$0, final RoomSQLiteQuery val$_statement) {
    this.this$0 = this$0;
    this.val$_statement = val$_statement;
  }

  @Override
    public RoomBookInfo call() throws Exception {
    final Cursor _cursor = DBUtil.query(this$0.__db, val$_statement, false, null);
    try {
      // Columns are read by fixed position.
      final int _cursorIndexOfBookId = 0;
      final int _cursorIndexOfJsonUrl = 1;
      final int _cursorIndexOfIcon = 2;
      final int _cursorIndexOfPublishName = 3;
      final int _cursorIndexOfPublishId = 4;
      final int _cursorIndexOfCharge = 5;
      final int _cursorIndexOfIsOrdered = 6;
      final int _cursorIndexOfBookVersion = 7;
      final int _cursorIndexOfOrderState = 8;
      final int _cursorIndexOfDownloadState = 9;
      final int _cursorIndexOfBookmarkPageId = 10;
      // Positions 0 to 11 are the columns of RoomBookInfo in its declared order (SELECT *).
      final int _cursorIndexOfId = 11;
      // Only the first row is read; no row gives null.
      final RoomBookInfo _result;
      if (_cursor.moveToFirst()) {
        final String _tmpBookId;
        if (_cursor.isNull(_cursorIndexOfBookId)) {
          _tmpBookId = null;
        } else {
          _tmpBookId = _cursor.getString(_cursorIndexOfBookId);
        }
        final String _tmpJsonUrl;
        if (_cursor.isNull(_cursorIndexOfJsonUrl)) {
          _tmpJsonUrl = null;
        } else {
          _tmpJsonUrl = _cursor.getString(_cursorIndexOfJsonUrl);
        }
        final String _tmpIcon;
        if (_cursor.isNull(_cursorIndexOfIcon)) {
          _tmpIcon = null;
        } else {
          _tmpIcon = _cursor.getString(_cursorIndexOfIcon);
        }
        final String _tmpPublishName;
        if (_cursor.isNull(_cursorIndexOfPublishName)) {
          _tmpPublishName = null;
        } else {
          _tmpPublishName = _cursor.getString(_cursorIndexOfPublishName);
        }
        final String _tmpPublishId;
        if (_cursor.isNull(_cursorIndexOfPublishId)) {
          _tmpPublishId = null;
        } else {
          _tmpPublishId = _cursor.getString(_cursorIndexOfPublishId);
        }
        // Booleans are stored as integers, and any nonzero value reads as true. For example, 2
        // gives true and 0 gives false.
        final boolean _tmpCharge;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfCharge);
        _tmpCharge = _tmp != 0;
        final boolean _tmpIsOrdered;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfIsOrdered);
        _tmpIsOrdered = _tmp_1 != 0;
        final String _tmpBookVersion;
        if (_cursor.isNull(_cursorIndexOfBookVersion)) {
          _tmpBookVersion = null;
        } else {
          _tmpBookVersion = _cursor.getString(_cursorIndexOfBookVersion);
        }
        final int _tmpOrderState;
        _tmpOrderState = _cursor.getInt(_cursorIndexOfOrderState);
        // Download state and bookmark are boxed and stay null for a NULL column, so callers must
        // handle null. Order state and id are primitives.
        final Integer _tmpDownloadState;
        if (_cursor.isNull(_cursorIndexOfDownloadState)) {
          _tmpDownloadState = null;
        } else {
          _tmpDownloadState = _cursor.getInt(_cursorIndexOfDownloadState);
        }
        final Long _tmpBookmarkPageId;
        if (_cursor.isNull(_cursorIndexOfBookmarkPageId)) {
          _tmpBookmarkPageId = null;
        } else {
          _tmpBookmarkPageId = _cursor.getLong(_cursorIndexOfBookmarkPageId);
        }
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _result = new RoomBookInfo(_tmpBookId,_tmpJsonUrl,_tmpIcon,_tmpPublishName,_tmpPublishId,_tmpCharge,_tmpIsOrdered,_tmpBookVersion,_tmpOrderState,_tmpDownloadState,_tmpBookmarkPageId,_tmpId);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      val$_statement.release();
    }
  }
}
