package com.renvatec.sdk.nb_tools.persistence.db;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

/**
 * Shared statement (DELETE FROM RoomBookInfo WHERE bookId = ?). Callables acquire, bind and release it.
 */
class RoomBookInfoDao_Impl$3 extends SharedSQLiteStatement {
  final RoomBookInfoDao_Impl this$0;

  RoomBookInfoDao_Impl$3(final RoomBookInfoDao_Impl this$0, RoomDatabase database) {
    super(database);
    this.this$0 = this$0;
  }

  @Override
    public String createQuery() {
    return "DELETE FROM RoomBookInfo WHERE bookId = ?";
  }
}
