package com.renvatec.sdk.nb_tools.persistence.db;

import android.database.Cursor;

import androidx.room.RoomSQLiteQuery;
import androidx.room.util.DBUtil;

import com.fort.andJni.JniLib1737531201;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Maps every row of the held query to a RoomBookInfo. This callable owns the query and releases it
 * when done.
 */
class RoomBookInfoDao_Impl$13 implements Callable<List<RoomBookInfo>> {
  // Field names are looked up by the native constructor.
  RoomBookInfoDao_Impl this$0;

  RoomSQLiteQuery val$_statement;

  RoomBookInfoDao_Impl$13(final RoomBookInfoDao_Impl this$0, final RoomSQLiteQuery val$_statement) {
    JniLib1737531201.cV(this, this$0, val$_statement, 3220);
  }

  @Override
    public List<RoomBookInfo> call() throws Exception {
    final Cursor _cursor = DBUtil.query(this$0.__db, val$_statement, false, null);
    try {
      // Columns are read by fixed position.
      final int _cursorIndexOfBookId = 0;
      final int _cursorIndexOfBookDir = 1;
      final int _cursorIndexOfVendorId = 2;
      final int _cursorIndexOfName = 3;
      final int _cursorIndexOfAuthor = 4;
      final int _cursorIndexOfHasCatalog = 5;
      final int _cursorIndexOfIsWeb = 6;
      final int _cursorIndexOfCover = 7;
      final int _cursorIndexOfDownloadState = 8;
      final int _cursorIndexOfDownloadProgress = 9;
      final int _cursorIndexOfBookmark = 10;
      // Positions 0 to 11 must match the SELECT column order. If the query is reordered or
      // shortened, values land in the wrong fields or reads fail.
      final int _cursorIndexOfAppId = 11;
      // The list is sized to the row count. No rows gives an empty list, never null.
      final List<RoomBookInfo> _result = new ArrayList<RoomBookInfo>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final RoomBookInfo _item;
        final String _tmpBookId;
        if (_cursor.isNull(_cursorIndexOfBookId)) {
          _tmpBookId = null;
        } else {
          _tmpBookId = _cursor.getString(_cursorIndexOfBookId);
        }
        final String _tmpBookDir;
        if (_cursor.isNull(_cursorIndexOfBookDir)) {
          _tmpBookDir = null;
        } else {
          _tmpBookDir = _cursor.getString(_cursorIndexOfBookDir);
        }
        final String _tmpVendorId;
        if (_cursor.isNull(_cursorIndexOfVendorId)) {
          _tmpVendorId = null;
        } else {
          _tmpVendorId = _cursor.getString(_cursorIndexOfVendorId);
        }
        final String _tmpName;
        if (_cursor.isNull(_cursorIndexOfName)) {
          _tmpName = null;
        } else {
          _tmpName = _cursor.getString(_cursorIndexOfName);
        }
        final String _tmpAuthor;
        if (_cursor.isNull(_cursorIndexOfAuthor)) {
          _tmpAuthor = null;
        } else {
          _tmpAuthor = _cursor.getString(_cursorIndexOfAuthor);
        }
        // Booleans are stored as integers, and any nonzero value reads as true. For example, 2
        // gives true and 0 gives false.
        final boolean _tmpHasCatalog;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfHasCatalog);
        _tmpHasCatalog = _tmp != 0;
        final boolean _tmpIsWeb;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfIsWeb);
        _tmpIsWeb = _tmp_1 != 0;
        final String _tmpCover;
        if (_cursor.isNull(_cursorIndexOfCover)) {
          _tmpCover = null;
        } else {
          _tmpCover = _cursor.getString(_cursorIndexOfCover);
        }
        final int _tmpDownloadState;
        _tmpDownloadState = _cursor.getInt(_cursorIndexOfDownloadState);
        // Progress and bookmark are boxed and stay null for a NULL column, so callers must handle
        // null. State and app id are primitives.
        final Integer _tmpDownloadProgress;
        if (_cursor.isNull(_cursorIndexOfDownloadProgress)) {
          _tmpDownloadProgress = null;
        } else {
          _tmpDownloadProgress = _cursor.getInt(_cursorIndexOfDownloadProgress);
        }
        final Long _tmpBookmark;
        if (_cursor.isNull(_cursorIndexOfBookmark)) {
          _tmpBookmark = null;
        } else {
          _tmpBookmark = _cursor.getLong(_cursorIndexOfBookmark);
        }
        final int _tmpAppId;
        _tmpAppId = _cursor.getInt(_cursorIndexOfAppId);
        _item = new RoomBookInfo(_tmpBookId,_tmpBookDir,_tmpVendorId,_tmpName,_tmpAuthor,_tmpHasCatalog,_tmpIsWeb,_tmpCover,_tmpDownloadState,_tmpDownloadProgress,_tmpBookmark,_tmpAppId);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      val$_statement.release();
    }
  }
}
