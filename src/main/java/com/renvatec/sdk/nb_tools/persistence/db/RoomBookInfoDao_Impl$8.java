package com.renvatec.sdk.nb_tools.persistence.db;

import java.util.concurrent.Callable;

import kotlin.Unit;

/**
 * Updates one book through handle in a transaction. An exception skips setTransactionSuccessful,
 * so the change is rolled back.
 */
class RoomBookInfoDao_Impl$8 implements Callable<Unit> {
  RoomBookInfoDao_Impl this$0;

  RoomBookInfo val$bookInfo;

  RoomBookInfoDao_Impl$8(final RoomBookInfoDao_Impl this$0, final RoomBookInfo val$bookInfo) {
    this.this$0 = this$0;
    this.val$bookInfo = val$bookInfo;
  }

  @Override
    public Unit call() throws Exception {
    this$0.__db.beginTransaction();
    try {
      this$0.__updateAdapterOfRoomBookInfo.handle(val$bookInfo);
      this$0.__db.setTransactionSuccessful();
      return Unit.INSTANCE;
    } finally {
      this$0.__db.endTransaction();
    }
  }
}
