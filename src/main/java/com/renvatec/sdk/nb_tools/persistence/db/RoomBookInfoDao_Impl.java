package com.renvatec.sdk.nb_tools.persistence.db;

import android.os.CancellationSignal;

import androidx.room.CoroutinesRoom;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.DBUtil;

import java.util.Collections;
import java.util.List;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

/**
 * DAO for RoomBookInfo rows. Each method has the Java form of a Kotlin suspend function: it takes
 * a Continuation and returns Object, and runs its callable through CoroutinesRoom.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class RoomBookInfoDao_Impl implements RoomBookInfoDao {
  RoomDatabase __db;

  // The insert callable uses this adapter inside its own transaction.
  EntityInsertionAdapter<RoomBookInfo> __insertionAdapterOfRoomBookInfo;

  // The update callable calls handle on this adapter inside its own transaction.
  EntityDeletionOrUpdateAdapter<RoomBookInfo> __updateAdapterOfRoomBookInfo;

  SharedSQLiteStatement __preparedStmtOfDelete;

  SharedSQLiteStatement __preparedStmtOfDeleteAllBooks;

  // Each shared statement is compiled once and reused. Whoever acquires it must release it, as the
  // callables do in finally.
  SharedSQLiteStatement __preparedStmtOfUpdateBookmark;

  SharedSQLiteStatement __preparedStmtOfUpdateDownloadState;

  // The callables read these fields, so they are all set before any DAO method runs.
  public RoomBookInfoDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfRoomBookInfo = new RoomBookInfoDao_Impl$1(this, __db);
    this.__updateAdapterOfRoomBookInfo = new RoomBookInfoDao_Impl$2(this, __db);
    this.__preparedStmtOfDelete = new RoomBookInfoDao_Impl$3(this, __db);
    this.__preparedStmtOfDeleteAllBooks = new RoomBookInfoDao_Impl$4(this, __db);
    this.__preparedStmtOfUpdateBookmark = new RoomBookInfoDao_Impl$5(this, __db);
    this.__preparedStmtOfUpdateDownloadState = new RoomBookInfoDao_Impl$6(this, __db);
  }

  // Lists the type converter classes this DAO requires.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  @Override
  public Object insert(final RoomBookInfo bookInfo, final Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new RoomBookInfoDao_Impl$7(this, bookInfo), continuation);
  }

  @Override
  public Object update(final RoomBookInfo bookInfo, final Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new RoomBookInfoDao_Impl$8(this, bookInfo), continuation);
  }

  @Override
  public Object delete(final String bookId, final Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new RoomBookInfoDao_Impl$12(this, bookId), continuation);
  }

  @Override
  public Object deleteAllBooks(final Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new RoomBookInfoDao_Impl$11(this), continuation);
  }

  @Override
  public Object getAllBooks(final Continuation<? super List<RoomBookInfo>> continuation) {
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM RoomBookInfo", 0);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal,
        new RoomBookInfoDao_Impl$13(this, _statement), continuation);
  }

  @Override
  public Object getBookInfo(final String bookId, final Continuation<? super RoomBookInfo> continuation) {
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM RoomBookInfo WHERE bookId = ? LIMIT 1", 1);
    if (bookId == null) {
      _statement.bindNull(1);
    } else {
      _statement.bindString(1, bookId);
    }
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal,
        new RoomBookInfoDao_Impl$14(this, _statement), continuation);
  }

  @Override
  public Object updateDownloadState(final String bookId, final int state,
      final Continuation<? super Unit> continuation) {
    // The callable binds state as a long at argument 1 and bookId at argument 2.
    return CoroutinesRoom.execute(__db, true, new RoomBookInfoDao_Impl$9(this, state, bookId), continuation);
  }

  @Override
  public Object updateBookmark(final String bookId, final long pageId,
      final Continuation<? super Unit> continuation) {
    // The callable binds pageId at argument 1 and bookId at argument 2.
    return CoroutinesRoom.execute(__db, true, new RoomBookInfoDao_Impl$10(this, pageId, bookId), continuation);
  }
}
