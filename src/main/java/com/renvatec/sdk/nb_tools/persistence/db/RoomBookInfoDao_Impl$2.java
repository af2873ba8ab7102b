package com.renvatec.sdk.nb_tools.persistence.db;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.fort.andJni.JniLib1737531201;

/**
 * Update adapter for RoomBookInfo. The update callable calls handle in a transaction, so a failed
 * update is rolled back.
 */
class RoomBookInfoDao_Impl$2 extends EntityDeletionOrUpdateAdapter<RoomBookInfo> {
  final RoomBookInfoDao_Impl this$0;

  RoomBookInfoDao_Impl$2(final RoomBookInfoDao_Impl this$0, RoomDatabase database) {
    super(database);
    this.this$0 = this$0;
  }

  @Override
    public String createQuery() {
    return (String) JniLib1737531201.cL(this, 3226);
  }

  @Override
    public void bind(SupportSQLiteStatement stmt, RoomBookInfo value) {
    JniLib1737531201.cV(this, stmt, value, 3225);
  }
}
