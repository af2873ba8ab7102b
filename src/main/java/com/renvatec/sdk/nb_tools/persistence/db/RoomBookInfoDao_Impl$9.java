package com.renvatec.sdk.nb_tools.persistence.db;

import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.concurrent.Callable;

import kotlin.Unit;

/**
 * Sets the download state of one book. state is bound as a long at argument 1 and bookId at
 * argument 2, matching the statement's placeholders.
 */
class RoomBookInfoDao_Impl$9 implements Callable<Unit> {
  RoomBookInfoDao_Impl this$0;

  int val$state;

  String val$bookId;

  RoomBookInfoDao_Impl$9(final RoomBookInfoDao_Impl this$0, final int val$state, final String val$bookId) {
    this.this$0 = this$0;
    this.val$state = val$state;
    this.val$bookId = val$bookId;
  }

  @Override
    public Unit call() throws Exception {
    final SupportSQLiteStatement _stmt = this$0.__preparedStmtOfUpdateDownloadState.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, val$state);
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
      // A failed update is rolled back, and the statement is released on every path.
      this$0.__db.endTransaction();
      this$0.__preparedStmtOfUpdateDownloadState.release(_stmt);
    }
  }
}
