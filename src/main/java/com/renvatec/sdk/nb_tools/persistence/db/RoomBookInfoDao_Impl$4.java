package com.renvatec.sdk.nb_tools.persistence.db;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

import com.fort.andJni.JniLib1737531201;

/**
 * Shared statement whose SQL text comes from JniLib1737531201. Callables acquire, bind and release
 * it.
 */
class RoomBookInfoDao_Impl$4 extends SharedSQLiteStatement {
  final RoomBookInfoDao_Impl this$0;

  RoomBookInfoDao_Impl$4(final RoomBookInfoDao_Impl this$0, RoomDatabase database) {
    super(database);
    this.this$0 = this$0;
  }

  @Override
    public String createQuery() {
    return (String) JniLib1737531201.cL(this, 3228);
  }
}
