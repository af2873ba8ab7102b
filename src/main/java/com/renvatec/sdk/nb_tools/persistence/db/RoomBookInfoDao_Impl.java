package com.renvatec.sdk.nb_tools.persistence.db;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

import com.fort.andJni.JniLib1737531201;

import java.util.List;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

/**
 * DAO for RoomBookInfo rows. Each method has the Java form of a Kotlin suspend function: it takes
 * a Continuation and returns Object. Every body runs in JniLib1737531201.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class RoomBookInfoDao_Impl implements RoomBookInfoDao {
  // Field names are looked up by the native initializer.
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

  // All fields are set natively here. The callables read them, so they must be set before any DAO
  // method runs.
  public RoomBookInfoDao_Impl(RoomDatabase __db) {
    JniLib1737531201.cV(this, __db, 3242);
  }

  // Lists the type converter classes this DAO requires.
  public static List<Class<?>> getRequiredConverters() {
    return (List<Class<?>>) JniLib1737531201.cL(3243);
  }

  @Override
  public Object insert(final RoomBookInfo bookInfo, final Continuation<? super Unit> continuation) {
    return (Object) JniLib1737531201.cL(this, bookInfo, continuation, 3238);
  }

  @Override
  public Object update(final RoomBookInfo bookInfo, final Continuation<? super Unit> continuation) {
    return (Object) JniLib1737531201.cL(this, bookInfo, continuation, 3239);
  }

  @Override
  public Object delete(final String bookId, final Continuation<? super Unit> continuation) {
    return (Object) JniLib1737531201.cL(this, bookId, continuation, 3234);
  }

  @Override
  public Object deleteAllBooks(final Continuation<? super Unit> continuation) {
    return (Object) JniLib1737531201.cL(this, continuation, 3235);
  }

  @Override
  public Object getAllBooks(final Continuation<? super List<RoomBookInfo>> continuation) {
    return (Object) JniLib1737531201.cL(this, continuation, 3236);
  }

  @Override
  public Object getBookInfo(final String bookId, final Continuation<? super RoomBookInfo> continuation) {
    return (Object) JniLib1737531201.cL(this, bookId, continuation, 3237);
  }

  @Override
  public Object updateDownloadState(final String bookId, final int state,
      final Continuation<? super Unit> continuation) {
    // The callable binds state as a long at argument 1 and bookId at argument 2.
    return (Object) JniLib1737531201.cL(this, bookId, state, continuation, 3241);
  }

  @Override
  public Object updateBookmark(final String bookId, final long pageId,
      final Continuation<? super Unit> continuation) {
    // The callable binds pageId at argument 1 and bookId at argument 2.
    return (Object) JniLib1737531201.cL(this, bookId, pageId, continuation, 3240);
  }
}
