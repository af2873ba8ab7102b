/*
 * Maps RoomBookInfo objects to rows of the RoomBookInfo table and back through Room's SQLite
 * layer. Each public method builds a small Callable that holds this DAO and the method's
 * arguments, then passes it to CoroutinesRoom.execute, which runs it and resumes the given
 * continuation with its result. Write callables open a transaction on the shared database, run one
 * insert, update or delete through an adapter or shared statement, mark success and end the
 * transaction. Read callables run a pooled query, turn cursor rows into RoomBookInfo objects and
 * release the query. The constructor builds the adapters and shared statements once, and every
 * call reuses them.
 */
package com.renvatec.sdk.nb_tools.persistence.db;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.room.CoroutinesRoom;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

/**
 * DAO for RoomBookInfo rows. Each method has the Java form of a Kotlin suspend function: it takes
 * a Continuation and returns Object, and runs its callable through CoroutinesRoom.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class RoomBookInfoDao_Impl implements RoomBookInfoDao {
  // The database that every adapter, statement and callable works against; callables reach it
  // through their dao field to begin and end transactions.
  RoomDatabase __db;

  // Writes a whole entity with INSERT OR REPLACE; only InsertCallable uses it.
  EntityInsertionAdapter<RoomBookInfo> __insertionAdapterOfRoomBookInfo;

  // Rewrites every column of the row whose id matches the entity's id; only UpdateCallable uses
  // it.
  EntityDeletionOrUpdateAdapter<RoomBookInfo> __updateAdapterOfRoomBookInfo;

  // Each shared statement holds one fixed SQL string and hands out a reusable compiled statement
  // on acquire, so every callable releases what it acquired and the cached statement can be handed
  // out again.
  SharedSQLiteStatement __preparedStmtOfDelete;

  SharedSQLiteStatement __preparedStmtOfDeleteAllBooks;

  SharedSQLiteStatement __preparedStmtOfUpdateBookmark;

  SharedSQLiteStatement __preparedStmtOfUpdateDownloadState;

  // The callables read these fields, so they are all set before any DAO method runs.
  public RoomBookInfoDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfRoomBookInfo = new BookInsertionAdapter(this, __db);
    this.__updateAdapterOfRoomBookInfo = new BookUpdateAdapter(this, __db);
    this.__preparedStmtOfDelete = new DeleteStatement(this, __db);
    this.__preparedStmtOfDeleteAllBooks = new DeleteAllBooksStatement(this, __db);
    this.__preparedStmtOfUpdateBookmark = new UpdateBookmarkStatement(this, __db);
    this.__preparedStmtOfUpdateDownloadState = new UpdateDownloadStateStatement(this, __db);
  }

  // Room asks for the type converters this DAO needs; the empty list means every column here maps
  // straight to a SQLite type.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  @Override
  public Object insert(final RoomBookInfo bookInfo, final Continuation<? super Unit> continuation) {
    // The true argument makes CoroutinesRoom run the callable in Room's transaction context; the
    // continuation resumes with Unit after the insert commits, or with the exception the callable
    // threw.
    return CoroutinesRoom.execute(__db, true, new InsertCallable(this, bookInfo), continuation);
  }

  @Override
  public Object update(final RoomBookInfo bookInfo, final Continuation<? super Unit> continuation) {
    // The stored row is matched by the entity's id, not by bookId, so an entity whose id has no
    // stored row, for example 0, changes nothing and raises no error.
    return CoroutinesRoom.execute(__db, true, new UpdateCallable(this, bookInfo), continuation);
  }

  @Override
  public Object delete(final String bookId, final Continuation<? super Unit> continuation) {
    // Deletes every row whose bookId equals the argument; a null bookId is bound as NULL, and
    // because NULL = NULL is not true in SQL, it deletes nothing.
    return CoroutinesRoom.execute(__db, true, new DeleteCallable(this, bookId), continuation);
  }

  @Override
  public Object deleteAllBooks(final Continuation<? super Unit> continuation) {
    // Empties the table with a single DELETE inside one transaction.
    return CoroutinesRoom.execute(__db, true, new DeleteAllBooksCallable(this), continuation);
  }

  @Override
  public Object getAllBooks(final Continuation<? super List<RoomBookInfo>> continuation) {
    // The query comes from Room's pool with no argument slots; from here GetAllBooksCallable owns
    // it and releases it in its finally block, so it must not be used after this call.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM RoomBookInfo", 0);
    // The signal goes to execute so that cancelling the coroutine can cancel the running read;
    // false means the read runs outside a transaction.
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal,
        new GetAllBooksCallable(this, _statement), continuation);
  }

  @Override
  public Object getBookInfo(final String bookId, final Continuation<? super RoomBookInfo> continuation) {
    // The query declares one argument slot, and LIMIT 1 means that at most one row reaches the
    // callable even if several rows share the bookId.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM RoomBookInfo WHERE bookId = ? LIMIT 1", 1);
    // A null bookId is bound as NULL, which never equals a column value in SQL, so the result is
    // null rather than an error.
    if (bookId == null) {
      _statement.bindNull(1);
    } else {
      _statement.bindString(1, bookId);
    }
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal,
        new GetBookInfoCallable(this, _statement), continuation);
  }

  @Override
  public Object updateDownloadState(final String bookId, final int state,
      final Continuation<? super Unit> continuation) {
    // Changes only downloadState on rows with this bookId; if no row matches, nothing changes and
    // no error is raised.
    return CoroutinesRoom.execute(__db, true, new UpdateDownloadStateCallable(this, state, bookId), continuation);
  }

  @Override
  public Object updateBookmark(final String bookId, final long pageId,
      final Continuation<? super Unit> continuation) {
    // The long pageId fills the first placeholder and bookId the second, so pageId 42 and bookId
    // "b1" set bookmarkPageId to 42 on every row whose bookId is "b1".
    return CoroutinesRoom.execute(__db, true, new UpdateBookmarkCallable(this, pageId, bookId), continuation);
  }

  // Binds every field of one RoomBookInfo to the insert statement; EntityInsertionAdapter compiles
  // createQuery once and calls bind for each entity it inserts.
  static final class BookInsertionAdapter extends EntityInsertionAdapter<RoomBookInfo> {
    final RoomBookInfoDao_Impl dao;

    BookInsertionAdapter(final RoomBookInfoDao_Impl dao, RoomDatabase database) {
      super(database);
      this.dao = dao;
    }

    @Override
      public String createQuery() {
      // OR REPLACE deletes any existing row that breaks a unique or primary key constraint and
      // then inserts the new one. nullif(?, 0) writes NULL in place of an id of 0 and passes any
      // other id through, so 0 is stored as NULL and 7 as 7.
      return "INSERT OR REPLACE INTO `RoomBookInfo` (`bookId`,`jsonUrl`,`icon`,`publishName`,`publishId`,`charge`,`isOrdered`,`bookVersion`,`orderState`,`downloadState`,`bookmarkPageId`,`id`) VALUES (?,?,?,?,?,?,?,?,?,?,?,nullif(?, 0))";
    }

    @Override
      public void bind(SupportSQLiteStatement stmt, RoomBookInfo value) {
      // Columns 1 to 3 have no null branch, unlike columns 4, 5 and 8, so the entity must supply
      // non-null bookId, jsonUrl and icon here.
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
      // Booleans are stored as 1 or 0; the readers below turn any nonzero value back into true.
      stmt.bindLong(6, value.getCharge() ? 1 : 0);
      stmt.bindLong(7, value.isOrdered() ? 1 : 0);
      if (value.getBookVersion() == null) {
        stmt.bindNull(8);
      } else {
        stmt.bindString(8, value.getBookVersion());
      }
      stmt.bindLong(9, value.getOrderState());
      // Download state and bookmark page are boxed; null becomes SQL NULL rather than 0, so
      // readers can tell an unset value from zero.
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
      // The raw id goes to the twelfth placeholder, where nullif in the SQL decides between NULL
      // and the given value.
      stmt.bindLong(12, value.getId());
    }
  }

  // Binds one RoomBookInfo to the UPDATE; handle compiles the statement once, then binds and runs
  // it for each entity.
  static final class BookUpdateAdapter extends EntityDeletionOrUpdateAdapter<RoomBookInfo> {
    final RoomBookInfoDao_Impl dao;

    BookUpdateAdapter(final RoomBookInfoDao_Impl dao, RoomDatabase database) {
      super(database);
      this.dao = dao;
    }

    @Override
      public String createQuery() {
      // OR ABORT undoes only this statement if it breaks a constraint. Placeholder 13 in the WHERE
      // clause picks the row by id, and placeholder 12 writes the same id back.
      return "UPDATE OR ABORT `RoomBookInfo` SET `bookId` = ?,`jsonUrl` = ?,`icon` = ?,`publishName` = ?,`publishId` = ?,`charge` = ?,`isOrdered` = ?,`bookVersion` = ?,`orderState` = ?,`downloadState` = ?,`bookmarkPageId` = ?,`id` = ? WHERE `id` = ?";
    }

    @Override
      public void bind(SupportSQLiteStatement stmt, RoomBookInfo value) {
      // Placeholders 1 to 11 carry the same values and null rules as in the insert adapter.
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
      // The id is bound twice: 12 sets the column and 13 selects the row, so an entity with id 5
      // rewrites the row with id 5 and leaves its id unchanged.
      stmt.bindLong(12, value.getId());
      stmt.bindLong(13, value.getId());
    }
  }

  /**
   * Shared statement (DELETE FROM RoomBookInfo WHERE bookId = ?). Callables acquire, bind and release it.
   */
  static final class DeleteStatement extends SharedSQLiteStatement {
    final RoomBookInfoDao_Impl dao;

    DeleteStatement(final RoomBookInfoDao_Impl dao, RoomDatabase database) {
      super(database);
      this.dao = dao;
    }

    @Override
      public String createQuery() {
      return "DELETE FROM RoomBookInfo WHERE bookId = ?";
    }
  }

  /**
   * Shared statement (DELETE FROM RoomBookInfo). Callables acquire, bind and release it.
   */
  static final class DeleteAllBooksStatement extends SharedSQLiteStatement {
    final RoomBookInfoDao_Impl dao;

    DeleteAllBooksStatement(final RoomBookInfoDao_Impl dao, RoomDatabase database) {
      super(database);
      this.dao = dao;
    }

    @Override
      public String createQuery() {
      return "DELETE FROM RoomBookInfo";
    }
  }

  /**
   * Shared statement (UPDATE RoomBookInfo SET bookmarkPageId = ? WHERE bookId = ?). Callables acquire, bind and release it.
   */
  static final class UpdateBookmarkStatement extends SharedSQLiteStatement {
    final RoomBookInfoDao_Impl dao;

    UpdateBookmarkStatement(final RoomBookInfoDao_Impl dao, RoomDatabase database) {
      super(database);
      this.dao = dao;
    }

    @Override
      public String createQuery() {
      return "UPDATE RoomBookInfo SET bookmarkPageId = ? WHERE bookId = ?";
    }
  }

  /**
   * Shared statement (UPDATE RoomBookInfo SET downloadState = ? WHERE bookId = ?). Callables acquire, bind and release it.
   */
  static final class UpdateDownloadStateStatement extends SharedSQLiteStatement {
    final RoomBookInfoDao_Impl dao;

    UpdateDownloadStateStatement(final RoomBookInfoDao_Impl dao, RoomDatabase database) {
      super(database);
      this.dao = dao;
    }

    @Override
      public String createQuery() {
      return "UPDATE RoomBookInfo SET downloadState = ? WHERE bookId = ?";
    }
  }

  // Runs one insert inside its own transaction; the held DAO gives access to the database and the
  // insertion adapter.
  static final class InsertCallable implements Callable<Unit> {
    RoomBookInfoDao_Impl dao;

    RoomBookInfo bookInfo;

    InsertCallable(final RoomBookInfoDao_Impl dao, final RoomBookInfo bookInfo) {
      this.dao = dao;
      this.bookInfo = bookInfo;
    }

    @Override
      public Unit call() throws Exception {
      // The transaction must be marked successful before endTransaction, or endTransaction rolls
      // the insert back; the finally block ends it on every path, including when insert throws.
      dao.__db.beginTransaction();
      try {
        dao.__insertionAdapterOfRoomBookInfo.insert(bookInfo);
        dao.__db.setTransactionSuccessful();
        return Unit.INSTANCE;
      } finally {
        dao.__db.endTransaction();
      }
    }
  }

  // Update counterpart of InsertCallable, with the same transaction steps around the update
  // adapter.
  static final class UpdateCallable implements Callable<Unit> {
    RoomBookInfoDao_Impl dao;

    RoomBookInfo bookInfo;

    UpdateCallable(final RoomBookInfoDao_Impl dao, final RoomBookInfo bookInfo) {
      this.dao = dao;
      this.bookInfo = bookInfo;
    }

    @Override
      public Unit call() throws Exception {
      dao.__db.beginTransaction();
      try {
        // handle binds the entity and runs the UPDATE; the row count it returns is discarded, so a
        // missing row goes unreported.
        dao.__updateAdapterOfRoomBookInfo.handle(bookInfo);
        dao.__db.setTransactionSuccessful();
        return Unit.INSTANCE;
      } finally {
        dao.__db.endTransaction();
      }
    }
  }

  // Binds the state and bookId to the shared download-state statement and runs it in a
  // transaction.
  static final class UpdateDownloadStateCallable implements Callable<Unit> {
    RoomBookInfoDao_Impl dao;

    int state;

    String bookId;

    UpdateDownloadStateCallable(final RoomBookInfoDao_Impl dao, final int state, final String bookId) {
      this.dao = dao;
      this.state = state;
      this.bookId = bookId;
    }

    @Override
      public Unit call() throws Exception {
      // The statement is acquired and bound before the transaction starts; the finally block
      // releases it after the transaction ends, so it goes back even when the update throws.
      final SupportSQLiteStatement _stmt = dao.__preparedStmtOfUpdateDownloadState.acquire();
      int _argIndex = 1;
      _stmt.bindLong(_argIndex, state);
      _argIndex = 2;
      final String _tmp;
      _tmp = bookId;
      // A null bookId becomes NULL, which matches no row in the WHERE clause, so the update
      // changes nothing.
      if (_tmp == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, _tmp);
      }
      dao.__db.beginTransaction();
      try {
        // The count of changed rows is discarded, so zero matches is not an error.
        _stmt.executeUpdateDelete();
        dao.__db.setTransactionSuccessful();
        return Unit.INSTANCE;
      } finally {
        dao.__db.endTransaction();
        dao.__preparedStmtOfUpdateDownloadState.release(_stmt);
      }
    }
  }

  // Bookmark counterpart of UpdateDownloadStateCallable, binding a long page id instead of an int
  // state.
  static final class UpdateBookmarkCallable implements Callable<Unit> {
    RoomBookInfoDao_Impl dao;

    String bookId;

    long pageId;

    UpdateBookmarkCallable(final RoomBookInfoDao_Impl dao, final long pageId, final String bookId) {
      this.dao = dao;
      this.pageId = pageId;
      this.bookId = bookId;
    }

    @Override
      public Unit call() throws Exception {
      // Placeholder 1 takes pageId and placeholder 2 takes bookId, matching the order of the SET
      // and WHERE clauses.
      final SupportSQLiteStatement _stmt = dao.__preparedStmtOfUpdateBookmark.acquire();
      int _argIndex = 1;
      _stmt.bindLong(_argIndex, pageId);
      _argIndex = 2;
      final String _tmp;
      _tmp = bookId;
      if (_tmp == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, _tmp);
      }
      dao.__db.beginTransaction();
      try {
        _stmt.executeUpdateDelete();
        dao.__db.setTransactionSuccessful();
        return Unit.INSTANCE;
      } finally {
        dao.__db.endTransaction();
        dao.__preparedStmtOfUpdateBookmark.release(_stmt);
      }
    }
  }

  // Runs the argument-free delete inside a transaction; there is nothing to bind, so the statement
  // runs as acquired.
  static final class DeleteAllBooksCallable implements Callable<Unit> {
    RoomBookInfoDao_Impl dao;

    DeleteAllBooksCallable(final RoomBookInfoDao_Impl dao) {
      this.dao = dao;
    }

    @Override
      public Unit call() throws Exception {
      final SupportSQLiteStatement _stmt = dao.__preparedStmtOfDeleteAllBooks.acquire();
      dao.__db.beginTransaction();
      try {
        _stmt.executeUpdateDelete();
        dao.__db.setTransactionSuccessful();
        return Unit.INSTANCE;
      } finally {
        dao.__db.endTransaction();
        // Release follows endTransaction in the finally block, so the shared statement is freed
        // even when the delete throws.
        dao.__preparedStmtOfDeleteAllBooks.release(_stmt);
      }
    }
  }

  // Deletes by bookId through the shared delete statement, inside a transaction.
  static final class DeleteCallable implements Callable<Unit> {
    RoomBookInfoDao_Impl dao;

    String bookId;

    DeleteCallable(final RoomBookInfoDao_Impl dao, final String bookId) {
      this.dao = dao;
      this.bookId = bookId;
    }

    @Override
      public Unit call() throws Exception {
      // The statement has a single placeholder, so the argument index stays 1.
      final SupportSQLiteStatement _stmt = dao.__preparedStmtOfDelete.acquire();
      int _argIndex = 1;
      final String _tmp;
      _tmp = bookId;
      if (_tmp == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, _tmp);
      }
      dao.__db.beginTransaction();
      try {
        _stmt.executeUpdateDelete();
        dao.__db.setTransactionSuccessful();
        return Unit.INSTANCE;
      } finally {
        dao.__db.endTransaction();
        dao.__preparedStmtOfDelete.release(_stmt);
      }
    }
  }

  // Reads every row into a list; it owns the pooled query it is given and releases it together
  // with the cursor.
  static final class GetAllBooksCallable implements Callable<List<RoomBookInfo>> {
    RoomBookInfoDao_Impl dao;

    RoomSQLiteQuery _statement;

    GetAllBooksCallable(final RoomBookInfoDao_Impl dao, final RoomSQLiteQuery _statement) {
      this.dao = dao;
      this._statement = _statement;
    }

    @Override
      public List<RoomBookInfo> call() throws Exception {
      // The cursor and the pooled query must both be given back; the finally block below does both
      // on every path, including when reading a row throws.
      final Cursor _cursor = DBUtil.query(dao.__db, _statement, false, null);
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
        // The list is sized to the row count, so a table of 3 rows gives a list of 3 built in one
        // pass; an empty table gives an empty list, never null.
        final List<RoomBookInfo> _result = new ArrayList<RoomBookInfo>(_cursor.getCount());
        while(_cursor.moveToNext()) {
          final RoomBookInfo _item;
          final String _tmpBookId;
          // Text columns come back null for SQL NULL, including bookId, jsonUrl and icon, which
          // the adapters bind without a null branch.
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
          final boolean _tmpCharge;
          final int _tmp;
          // A stored 1 reads as true and 0 as false, and any other nonzero value would also read
          // as true.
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
          // orderState is read into a primitive int with no null check.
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
          // id is read as an int, although the adapters bind it with bindLong.
          _tmpId = _cursor.getInt(_cursorIndexOfId);
          // The argument order must match the RoomBookInfo constructor, which follows the column
          // order above.
          _item = new RoomBookInfo(_tmpBookId,_tmpJsonUrl,_tmpIcon,_tmpPublishName,_tmpPublishId,_tmpCharge,_tmpIsOrdered,_tmpBookVersion,_tmpOrderState,_tmpDownloadState,_tmpBookmarkPageId,_tmpId);
          _result.add(_item);
        }
        return _result;
      } finally {
        // The cursor is closed first, then the query goes back to Room's pool for reuse.
        _cursor.close();
        _statement.release();
      }
    }
  }

  /**
   * Produces a single RoomBookInfo from the held query, or null. This callable owns the query and
   * releases it when done.
   */
  static final class GetBookInfoCallable implements Callable<RoomBookInfo> {
    RoomBookInfoDao_Impl dao;

    RoomSQLiteQuery _statement;

    GetBookInfoCallable(final RoomBookInfoDao_Impl dao, final RoomSQLiteQuery _statement) {
      this.dao = dao;
      this._statement = _statement;
    }

    @Override
      public RoomBookInfo call() throws Exception {
      // The pooled query already carries the bookId bound in getBookInfo.
      final Cursor _cursor = DBUtil.query(dao.__db, _statement, false, null);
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
        // moveToFirst returns false when no row matched, which includes the case of a null bookId.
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
          // Built from the same column reads, in the same constructor order, as in
          // GetAllBooksCallable.
          _result = new RoomBookInfo(_tmpBookId,_tmpJsonUrl,_tmpIcon,_tmpPublishName,_tmpPublishId,_tmpCharge,_tmpIsOrdered,_tmpBookVersion,_tmpOrderState,_tmpDownloadState,_tmpBookmarkPageId,_tmpId);
        } else {
          _result = null;
        }
        return _result;
      } finally {
        _cursor.close();
        // The release happens here and not in getBookInfo because execute may run the callable
        // later; releasing earlier could return the query to the pool before it runs.
        _statement.release();
      }
    }
  }
}
