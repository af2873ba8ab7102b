/*
 * Implements DownloadDao through Room's runtime helpers, wrapping each suspend method in
 * CoroutinesRoom.execute so the work runs on Room's executor. The insertion adapter and the shared
 * delete statement are built once in the constructor and reused; the select is built again on each
 * call. Writes run inside explicit transactions, and every acquired statement or cursor is
 * released in a finally block.
 */
package com.renvatec.sdk.nb_tools.download.database;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.annotation.NonNull;
import androidx.room.CoroutinesRoom;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

/**
 * DAO for SubtaskInfo rows, in the form Room generates.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class DownloadDao_Impl implements DownloadDao {
  private final RoomDatabase __db;

  // Binds a SubtaskInfo into the INSERT OR REPLACE statement; the adapter reuses the compiled
  // statement.
  private final EntityInsertionAdapter<SubtaskInfo> __insertionAdapterOfSubtaskInfo;

  // One compiled DELETE is reused across calls, so every acquire must be paired with a release.
  private final SharedSQLiteStatement __preparedStmtOfDeleteByUrl;

  public DownloadDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfSubtaskInfo = new EntityInsertionAdapter<SubtaskInfo>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        return "INSERT OR REPLACE INTO `SubtaskInfo` (`downloadTaskUrl`,`startPosition`,`endPosition`,`currentPosition`) VALUES (?,?,?,?)";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement, @NonNull final SubtaskInfo entity) {
        // Bind indices start at 1 and follow the column order in the SQL above.
        statement.bindString(1, entity.getDownloadTaskUrl());
        statement.bindLong(2, entity.getStartPosition());
        statement.bindLong(3, entity.getEndPosition());
        statement.bindLong(4, entity.getCurrentPosition());
      }
    };
    this.__preparedStmtOfDeleteByUrl = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        return "DELETE FROM SubtaskInfo WHERE downloadTaskUrl = ?";
      }
    };
  }

  @Override
  public Object insert(final SubtaskInfo subtaskInfo, final Continuation<? super Unit> $completion) {
    // true tells Room the block opens a transaction, so Room runs it on its transaction executor.
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        // Unless setTransactionSuccessful runs before endTransaction, the insert rolls back, so an
        // exception from the adapter leaves the table unchanged.
        __db.beginTransaction();
        try {
          __insertionAdapterOfSubtaskInfo.insert(subtaskInfo);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  @Override
  public Object deleteByUrl(final String url, final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        // acquire hands out the shared statement, and the outer finally returns it even when the
        // transaction fails.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteByUrl.acquire();
        _stmt.bindString(1, url);
        try {
          __db.beginTransaction();
          try {
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
            return Unit.INSTANCE;
          } finally {
            __db.endTransaction();
          }
        } finally {
          __preparedStmtOfDeleteByUrl.release(_stmt);
        }
      }
    }, $completion);
  }

  @Override
  public Object queryByTaskUrl(final String url, final Continuation<? super List<SubtaskInfo>> $completion) {
    // The second argument reserves one bind slot, for the URL.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM SubtaskInfo WHERE downloadTaskUrl = ? ORDER BY startPosition", 1);
    _statement.bindString(1, url);
    // Lets the query be cancelled along with the coroutine.
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<SubtaskInfo>>() {
      @Override
      @NonNull
      public List<SubtaskInfo> call() throws Exception {
        // Rows come back sorted by startPosition, so segments arrive in file order.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Looking up the column indices by name once makes the loop independent of the column
          // order of SELECT *.
          final int _cursorIndexOfDownloadTaskUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "downloadTaskUrl");
          final int _cursorIndexOfStartPosition = CursorUtil.getColumnIndexOrThrow(_cursor, "startPosition");
          final int _cursorIndexOfEndPosition = CursorUtil.getColumnIndexOrThrow(_cursor, "endPosition");
          final int _cursorIndexOfCurrentPosition = CursorUtil.getColumnIndexOrThrow(_cursor, "currentPosition");
          // An empty cursor gives an empty list, not null.
          final List<SubtaskInfo> _result = new ArrayList<SubtaskInfo>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            _result.add(new SubtaskInfo(
                _cursor.getString(_cursorIndexOfDownloadTaskUrl),
                _cursor.getLong(_cursorIndexOfStartPosition),
                _cursor.getLong(_cursorIndexOfEndPosition),
                _cursor.getLong(_cursorIndexOfCurrentPosition)));
          }
          return _result;
        } finally {
          // The cursor is closed and the pooled query released on success and on failure.
          _cursor.close();
          _statement.release();
        }
      }
    }, $completion);
  }

  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    // No type converters are needed, because every column maps directly to String or long.
    return Collections.emptyList();
  }
}
