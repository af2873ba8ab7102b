/*
 * Writes RoomTrackFollowEvaluation rows for FollowEvaluationDao. The constructor builds an
 * insertion adapter that holds the INSERT OR REPLACE statement and binds the thirteen entity
 * fields. insert runs that adapter in a Room transaction through CoroutinesRoom, so the suspend
 * call completes with Unit after the commit. Nullable columns go through the two bind helpers, and
 * a DetailConverters instance turns the details list into text.
 */
package com.renvatec.sdk.nb_tools.persistence.db;

import androidx.annotation.NonNull;
import androidx.room.CoroutinesRoom;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

/**
 * DAO for RoomTrackFollowEvaluation rows, in the form Room generates.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class FollowEvaluationDao_Impl implements FollowEvaluationDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<RoomTrackFollowEvaluation> __insertionAdapterOfRoomTrackFollowEvaluation;

  private final DetailConverters __detailConverters = new DetailConverters();

  public FollowEvaluationDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfRoomTrackFollowEvaluation = new EntityInsertionAdapter<RoomTrackFollowEvaluation>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        // If a row already has the key (userId, bookId, pageId, trackId, evaluationId), SQLite
        // deletes it and inserts this one, so every column is overwritten.
        return "INSERT OR REPLACE INTO `RoomTrackFollowEvaluation` (`userId`,`bookId`,`pageId`,`trackId`,`evaluationId`,`score`,`timestamp`,`accuracy`,`fluency`,`integrity`,`localAudio`,`remoteAudio`,`details`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement, @NonNull final RoomTrackFollowEvaluation entity) {
        // Positions are 1-based and follow the column list in createQuery, so adding or moving a
        // column means changing both together.
        statement.bindString(1, entity.getUserId());
        statement.bindString(2, entity.getBookId());
        statement.bindLong(3, entity.getPageId());
        statement.bindLong(4, entity.getTrackId());
        statement.bindLong(5, entity.getEvaluationId());
        bindInteger(statement, 6, entity.getScore());
        statement.bindLong(7, entity.getTimestamp());
        bindInteger(statement, 8, entity.getAccuracy());
        bindInteger(statement, 9, entity.getFluency());
        bindInteger(statement, 10, entity.getIntegrity());
        bindString(statement, 11, entity.getLocalAudio());
        bindString(statement, 12, entity.getRemoteAudio());
        // A null details list becomes SQL NULL without calling the converter; otherwise the
        // converter's text is bound, or NULL if that text is null.
        bindString(statement, 13, entity.getDetails() == null ? null : __detailConverters.fromDetailList(entity.getDetails()));
      }
    };
  }

  // Binds SQL NULL for a null Integer instead of unboxing it, which would throw; e.g. a missing
  // score leaves column 6 NULL.
  private static void bindInteger(final SupportSQLiteStatement statement, final int index, final Integer value) {
    if (value == null) {
      statement.bindNull(index);
    } else {
      statement.bindLong(index, value);
    }
  }

  private static void bindString(final SupportSQLiteStatement statement, final int index, final String value) {
    if (value == null) {
      statement.bindNull(index);
    } else {
      statement.bindString(index, value);
    }
  }

  @Override
  public Object insert(final RoomTrackFollowEvaluation evaluation, final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        // endTransaction in finally commits only when setTransactionSuccessful was reached; an
        // exception from the insert rolls the row back and reaches the suspended caller.
        __db.beginTransaction();
        try {
          __insertionAdapterOfRoomTrackFollowEvaluation.insert(evaluation);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
