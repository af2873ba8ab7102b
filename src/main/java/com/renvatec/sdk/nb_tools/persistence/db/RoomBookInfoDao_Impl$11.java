package com.renvatec.sdk.nb_tools.persistence.db;

import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.concurrent.Callable;

import kotlin.Unit;

/**
 * Deletes every book in a single transaction.
 */
class RoomBookInfoDao_Impl$11 implements Callable<Unit> {
  RoomBookInfoDao_Impl this$0;

  RoomBookInfoDao_Impl$11(final RoomBookInfoDao_Impl this$0) {
    this.this$0 = this$0;
  }

  @Override
    public Unit call() throws Exception {
    final SupportSQLiteStatement _stmt = this$0.__preparedStmtOfDeleteAllBooks.acquire();
    this$0.__db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      this$0.__db.setTransactionSuccessful();
      return Unit.INSTANCE;
    } finally {
      // If the delete throws, nothing is committed, and the shared statement is still released.
      this$0.__db.endTransaction();
      this$0.__preparedStmtOfDeleteAllBooks.release(_stmt);
    }
  }
}
