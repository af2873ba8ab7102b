package com.renvatec.sdk.nb_tools.persistence.db;

import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.concurrent.Callable;

import kotlin.Unit;

/**
 * Sets the bookmark page of one book. pageId is argument 1 and bookId argument 2; this order must
 * match the placeholders in the shared statement.
 */
class RoomBookInfoDao_Impl$10 implements Callable<Unit> {
  RoomBookInfoDao_Impl this$0;

  String val$bookId;

  long val$pageId;

  RoomBookInfoDao_Impl$10(final RoomBookInfoDao_Impl this$0, final long val$pageId, final String val$bookId) {
    this.this$0 = this$0;
    this.val$pageId = val$pageId;
    this.val$bookId = val$bookId;
  }

  @Override
    public Unit call() throws Exception {
    final SupportSQLiteStatement _stmt = this$0.__preparedStmtOfUpdateBookmark.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, val$pageId);
    _argIndex = 2;
    final String _tmp;
    _tmp = val$bookId;
    // A null id is bound as NULL instead of being passed to bindString.
    if (_tmp == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, _tmp);
    }
    this$0.__db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      this$0.__db.setTransactionSuccessful();
      return Unit.INSTANCE;
    } finally {
      // Without setTransactionSuccessful, the transaction rolls back. The statement is released
      // even when the update throws.
      this$0.__db.endTransaction();
      this$0.__preparedStmtOfUpdateBookmark.release(_stmt);
    }
  }
}
