/*
 * Provides the Room database that holds book info plus follow and recite evaluations in three
 * tables. createOpenHelper builds a SupportSQLiteOpenHelper whose callback creates, drops and
 * opens schema version 7 and passes lifecycle events on to the registered RoomDatabase callbacks.
 * onOpen stores the open handle and starts the invalidation tracker, which Room needs before
 * queries run. createInvalidationTracker names the same three tables so observers learn of writes,
 * and clearAllTables empties them. Each of the three DAO getters builds its DAO once, on first
 * use, over this database instance.
 */
package com.renvatec.sdk.nb_tools.persistence.db;

import androidx.annotation.NonNull;
import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The NBMagicBookDatabase implementation, written by hand in the form Room generates (no annotation processor).
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class NBMagicBookDatabase_Impl extends NBMagicBookDatabase {
  // These fields are volatile, so a DAO published under the lock in its getter is seen fully built
  // by threads that read the field without locking.
  private volatile RoomBookInfoDao _roomBookInfoDao;

  private volatile FollowEvaluationDao _followEvaluationDao;

  private volatile ReciteEvaluationDao _reciteEvaluationDao;

  @Override
  @NonNull
  protected SupportSQLiteOpenHelper createOpenHelper(@NonNull final DatabaseConfiguration config) {
    // The schema version is 7. Both identity hashes are the fixed string nb_magic_book_7, which
    // the helper compares with the value stored in room_master_table when it opens an existing
    // file.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(7) {
      @Override
      public void createAllTables(@NonNull final SupportSQLiteDatabase db) {
        // Book rows are keyed by an autoincrement id, not by bookId, so nothing in this schema
        // stops two rows from sharing a bookId.
        db.execSQL("CREATE TABLE IF NOT EXISTS `RoomBookInfo` (`bookId` TEXT NOT NULL, `jsonUrl` TEXT NOT NULL, `icon` TEXT NOT NULL, `publishName` TEXT, `publishId` TEXT, `charge` INTEGER NOT NULL, `isOrdered` INTEGER NOT NULL, `bookVersion` TEXT, `orderState` INTEGER NOT NULL, `downloadState` INTEGER, `bookmarkPageId` INTEGER, `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL)");
        // The five-column primary key allows one row per user, book, page, track and evaluation
        // id; the DAOs' INSERT OR REPLACE depends on this key to overwrite.
        db.execSQL("CREATE TABLE IF NOT EXISTS `RoomTrackFollowEvaluation` (`userId` TEXT NOT NULL, `bookId` TEXT NOT NULL, `pageId` INTEGER NOT NULL, `trackId` INTEGER NOT NULL, `evaluationId` INTEGER NOT NULL, `score` INTEGER, `timestamp` INTEGER NOT NULL, `accuracy` INTEGER, `fluency` INTEGER, `integrity` INTEGER, `localAudio` TEXT, `remoteAudio` TEXT, `details` TEXT, PRIMARY KEY(`userId`, `bookId`, `pageId`, `trackId`, `evaluationId`))");
        db.execSQL("CREATE TABLE IF NOT EXISTS `RoomTrackReciteEvaluation` (`userId` TEXT NOT NULL, `bookId` TEXT NOT NULL, `pageId` INTEGER NOT NULL, `trackId` INTEGER NOT NULL, `evaluationId` INTEGER NOT NULL, `score` INTEGER, `timestamp` INTEGER NOT NULL, `accuracy` INTEGER, `fluency` INTEGER, `integrity` INTEGER, `localAudio` TEXT, `remoteAudio` TEXT, `details` TEXT, PRIMARY KEY(`userId`, `bookId`, `pageId`, `trackId`, `evaluationId`))");
        db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // Row 42 holds the identity hash that later opens read back and check.
        db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'nb_magic_book_7')");
      }

      @Override
      public void dropAllTables(@NonNull final SupportSQLiteDatabase db) {
        db.execSQL("DROP TABLE IF EXISTS `RoomBookInfo`");
        db.execSQL("DROP TABLE IF EXISTS `RoomTrackFollowEvaluation`");
        db.execSQL("DROP TABLE IF EXISTS `RoomTrackReciteEvaluation`");
        // Callbacks hear of a destructive migration only after the three tables are gone.
        final List<? extends RoomDatabase.Callback> _callbacks = mCallbacks;
        if (_callbacks != null) {
          for (RoomDatabase.Callback _callback : _callbacks) {
            _callback.onDestructiveMigration(db);
          }
        }
      }

      @Override
      public void onCreate(@NonNull final SupportSQLiteDatabase db) {
        final List<? extends RoomDatabase.Callback> _callbacks = mCallbacks;
        if (_callbacks != null) {
          for (RoomDatabase.Callback _callback : _callbacks) {
            _callback.onCreate(db);
          }
        }
      }

      @Override
      public void onOpen(@NonNull final SupportSQLiteDatabase db) {
        // The handle is stored and the tracker set up before any user onOpen callback runs, so
        // those callbacks can already query through Room.
        mDatabase = db;
        internalInitInvalidationTracker(db);
        final List<? extends RoomDatabase.Callback> _callbacks = mCallbacks;
        if (_callbacks != null) {
          for (RoomDatabase.Callback _callback : _callbacks) {
            _callback.onOpen(db);
          }
        }
      }

      @Override
      public void onPreMigrate(@NonNull final SupportSQLiteDatabase db) {
        DBUtil.dropFtsSyncTriggers(db);
      }

      @Override
      public void onPostMigrate(@NonNull final SupportSQLiteDatabase db) {
      }

      @Override
      @NonNull
      public RoomOpenHelper.ValidationResult onValidateSchema(@NonNull final SupportSQLiteDatabase db) {
        // Returns valid without reading the tables, so opening never fails on a column mismatch.
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "nb_magic_book_7", "nb_magic_book_7");
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(config.context).name(config.name).callback(_openCallback).build();
    final SupportSQLiteOpenHelper _helper = config.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  @NonNull
  protected InvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // Only these three tables are tracked; with empty shadow and view maps, a write to one of them
    // notifies observers of that table name.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "RoomBookInfo", "RoomTrackFollowEvaluation", "RoomTrackReciteEvaluation");
  }

  @Override
  public void clearAllTables() {
    // Throws when called on the main thread unless the configuration allows main-thread queries.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      _db.execSQL("DELETE FROM `RoomBookInfo`");
      _db.execSQL("DELETE FROM `RoomTrackFollowEvaluation`");
      _db.execSQL("DELETE FROM `RoomTrackReciteEvaluation`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // After the transaction ends, a full WAL checkpoint and VACUUM compact the file. VACUUM is
      // skipped while an outer transaction is still open, because SQLite rejects VACUUM inside a
      // transaction.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  @NonNull
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    // Each DAO reports an empty converter list, so Room expects no type converters to be supplied
    // for them.
    _typeConvertersMap.put(RoomBookInfoDao.class, RoomBookInfoDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(FollowEvaluationDao.class, FollowEvaluationDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(ReciteEvaluationDao.class, ReciteEvaluationDao_Impl.getRequiredConverters());
    return _typeConvertersMap;
  }

  @Override
  @NonNull
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    final HashSet<Class<? extends AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<Class<? extends AutoMigrationSpec>>();
    return _autoMigrationSpecsSet;
  }

  @Override
  @NonNull
  public List<Migration> getAutoMigrations(@NonNull final Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
    // No automatic migrations or specs are declared, and each call returns a new empty collection.
    final List<Migration> _autoMigrations = new ArrayList<Migration>();
    return _autoMigrations;
  }

  @Override
  public RoomBookInfoDao bookInfoDao() {
    if (_roomBookInfoDao != null) {
      return _roomBookInfoDao;
    } else {
      // The unlocked read is the fast path; the second null test under the lock stops two threads
      // that both saw null from each building a DAO.
      synchronized(this) {
        if(_roomBookInfoDao == null) {
          _roomBookInfoDao = new RoomBookInfoDao_Impl(this);
        }
        return _roomBookInfoDao;
      }
    }
  }

  @Override
  public FollowEvaluationDao followEvaluationDao() {
    if (_followEvaluationDao != null) {
      return _followEvaluationDao;
    } else {
      synchronized(this) {
        if(_followEvaluationDao == null) {
          _followEvaluationDao = new FollowEvaluationDao_Impl(this);
        }
        return _followEvaluationDao;
      }
    }
  }

  @Override
  public ReciteEvaluationDao reciteEvaluationDao() {
    if (_reciteEvaluationDao != null) {
      return _reciteEvaluationDao;
    } else {
      synchronized(this) {
        if(_reciteEvaluationDao == null) {
          _reciteEvaluationDao = new ReciteEvaluationDao_Impl(this);
        }
        return _reciteEvaluationDao;
      }
    }
  }
}
