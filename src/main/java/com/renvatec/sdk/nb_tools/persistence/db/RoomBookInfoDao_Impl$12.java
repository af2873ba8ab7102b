package com.renvatec.sdk.nb_tools.persistence.db;

import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.concurrent.Callable;

import kotlin.Unit;

/**
 * Deletes one book by id, which is bound at argument 1.
 */
class RoomBookInfoDao_Impl$12 implements Callable<Unit> {
  RoomBookInfoDao_Impl this$0;

  String val$bookId;

  RoomBookInfoDao_Impl$12(final RoomBookInfoDao_Impl this$0, final String val$bookId) {
    this.this$0 = this$0;
    this.val$bookId = val$bookId;
  }

  @Override
    public Unit call() throws Exception {
    final SupportSQLiteStatement _stmt = this$0.__preparedStmtOfDelete.acquire();
    int _argIndex = 1;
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
      // A failed delete is rolled back, and the statement is released on every path.
      this$0.__db.endTransaction();
      this$0.__preparedStmtOfDelete.release(_stmt);
    }
  }
}
