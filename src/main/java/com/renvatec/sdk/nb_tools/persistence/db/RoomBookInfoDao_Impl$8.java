package com.renvatec.sdk.nb_tools.persistence.db;

import com.fort.andJni.JniLib1737531201;

import java.util.concurrent.Callable;

import kotlin.Unit;

/**
 * Updates one book through handle in a transaction. An exception skips setTransactionSuccessful,
 * so the change is rolled back.
 */
class RoomBookInfoDao_Impl$8 implements Callable<Unit> {
  // Field names are looked up by the native constructor.
  RoomBookInfoDao_Impl this$0;

  RoomBookInfo val$bookInfo;

  RoomBookInfoDao_Impl$8(final RoomBookInfoDao_Impl this$0, final RoomBookInfo val$bookInfo) {
    JniLib1737531201.cV(this, this$0, val$bookInfo, 3232);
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
