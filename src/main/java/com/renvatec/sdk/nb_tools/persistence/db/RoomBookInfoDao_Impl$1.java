package com.renvatec.sdk.nb_tools.persistence.db;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.fort.andJni.JniLib1737531201;

/**
 * Insertion adapter for RoomBookInfo. The insert callable runs it in a transaction, so a failed
 * insert is rolled back.
 */
class RoomBookInfoDao_Impl$1 extends EntityInsertionAdapter<RoomBookInfo> {
  final RoomBookInfoDao_Impl this$0;

  RoomBookInfoDao_Impl$1(final RoomBookInfoDao_Impl this$0, RoomDatabase database) {
    super(database);
    this.this$0 = this$0;
  }

  @Override
    public String createQuery() {
    return (String) JniLib1737531201.cL(this, 3224);
  }

  @Override
    public void bind(SupportSQLiteStatement stmt, RoomBookInfo value) {
    JniLib1737531201.cV(this, stmt, value, 3223);
  }
}
