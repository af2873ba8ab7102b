package com.renvatec.sdk.nb_tools.persistence.db;

import java.util.concurrent.Callable;

import kotlin.Unit;

/**
 * Inserts one book in a transaction. An exception skips setTransactionSuccessful, so
 * endTransaction rolls the insert back.
 */
class RoomBookInfoDao_Impl$7 implements Callable<Unit> {
  RoomBookInfoDao_Impl this$0;

  RoomBookInfo val$bookInfo;

  RoomBookInfoDao_Impl$7(final RoomBookInfoDao_Impl this$0, final RoomBookInfo val$bookInfo) {
    this.this$0 = this$0;
    this.val$bookInfo = val$bookInfo;
  }

  @Override
    public Unit call() throws Exception {
    this$0.__db.beginTransaction();
    try {
      this$0.__insertionAdapterOfRoomBookInfo.insert(val$bookInfo);
      this$0.__db.setTransactionSuccessful();
      return Unit.INSTANCE;
    } finally {
      this$0.__db.endTransaction();
    }
  }
}
