package com.renvatec.sdk.nb_tools.persistence.db;

import androidx.room.RoomSQLiteQuery;

import com.fort.andJni.JniLib1737531201;

import java.util.concurrent.Callable;

/**
 * Produces a single RoomBookInfo from the held query. The body of call runs in JniLib1737531201.
 */
class RoomBookInfoDao_Impl$14 implements Callable<RoomBookInfo> {
  // Field names are looked up by the native code.
  RoomBookInfoDao_Impl this$0;

  RoomSQLiteQuery val$_statement;

  RoomBookInfoDao_Impl$14(final RoomBookInfoDao_Impl this$0, final RoomSQLiteQuery val$_statement) {
    JniLib1737531201.cV(this, this$0, val$_statement, 3222);
  }

  @Override
    public RoomBookInfo call() throws Exception {
    return (RoomBookInfo) JniLib1737531201.cL(this, 3221);
  }
}
