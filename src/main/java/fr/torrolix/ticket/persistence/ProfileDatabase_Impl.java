/*
 * Implements the profile database on Room. createOpenHelper wires a RoomOpenHelper delegate into
 * the configured SQLite helper factory. That delegate creates the ap_profile table, checks its
 * shape on open, and forwards create, open and destructive-migration events to each registered
 * RoomDatabase.Callback. The invalidation tracker watches the same ap_profile table, and
 * clearAllTables empties it and then compacts the file.
 */
package fr.torrolix.ticket.persistence;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import app.ticket.dao.EmptyDaoImpl;
import dao.ProfileDao;

import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.InvalidationTracker;

import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

public final class ProfileDatabase_Impl extends ProfileDatabase {

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(androidx.room.DatabaseConfiguration config) {
    // 19 is the schema version. The first hash must equal the identity hash written into
    // room_master_table below, which RoomOpenHelper compares on open to detect a changed schema.
    final RoomOpenHelper _openCallback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(19) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("CREATE TABLE IF NOT EXISTS `ap_profile` (`profile_id` TEXT NOT NULL, `is_parent` INTEGER NOT NULL, `first_name` TEXT NOT NULL, `last_name` TEXT NOT NULL, `status` TEXT NOT NULL, `picture_url` TEXT NOT NULL, PRIMARY KEY(`profile_id`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // INSERT OR REPLACE on a fixed id keeps a single identity row, so running creation again
        // does not add a duplicate.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '228acb26340b2d7160e32a3c1b32ee2f')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // Runs on destructive migration. Callbacks are told only after the table is gone.
        _db.execSQL("DROP TABLE IF EXISTS `ap_profile`");
        // mCallbacks is null when no callbacks were registered. The loop caches the size and calls
        // each callback in registration order.
        if (ProfileDatabase_Impl.this.mCallbacks != null) {
          for (int _i = 0, _size = ProfileDatabase_Impl.this.mCallbacks.size(); _i < _size; _i++) {
            ((RoomDatabase.Callback) ProfileDatabase_Impl.this.mCallbacks.get(_i)).onDestructiveMigration(_db);
          }
        }
      }

      @Override
      public void onCreate(SupportSQLiteDatabase _db) {
        if (ProfileDatabase_Impl.this.mCallbacks != null) {
          for (int _i = 0, _size = ProfileDatabase_Impl.this.mCallbacks.size(); _i < _size; _i++) {
            ((RoomDatabase.Callback) ProfileDatabase_Impl.this.mCallbacks.get(_i)).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // mDatabase is set before the tracker is initialised, and both happen before callbacks
        // run, so callback code sees a ready database with its invalidation triggers in place.
        ProfileDatabase_Impl.this.mDatabase = _db;
        ProfileDatabase_Impl.this.internalInitInvalidationTracker(_db);
        if (ProfileDatabase_Impl.this.mCallbacks != null) {
          for (int _i = 0, _size = ProfileDatabase_Impl.this.mCallbacks.size(); _i < _size; _i++) {
            ((RoomDatabase.Callback) ProfileDatabase_Impl.this.mCallbacks.get(_i)).onOpen(_db);
          }
        }
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
        androidx.room.util.DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        // Expected schema: six NOT NULL columns. profile_id is alone at primary-key position 1,
        // and 0 marks a column outside the key. There are no foreign keys or indices.
        final HashMap<String, androidx.room.util.TableInfo.Column> _columnsProfileEntity = new HashMap<String, androidx.room.util.TableInfo.Column>(6);
        _columnsProfileEntity.put("profile_id", new androidx.room.util.TableInfo.Column("profile_id", "TEXT", true, 1, null, 1));
        _columnsProfileEntity.put("is_parent", new androidx.room.util.TableInfo.Column("is_parent", "INTEGER", true, 0, null, 1));
        _columnsProfileEntity.put("first_name", new androidx.room.util.TableInfo.Column("first_name", "TEXT", true, 0, null, 1));
        _columnsProfileEntity.put("last_name", new androidx.room.util.TableInfo.Column("last_name", "TEXT", true, 0, null, 1));
        _columnsProfileEntity.put("status", new androidx.room.util.TableInfo.Column("status", "TEXT", true, 0, null, 1));
        _columnsProfileEntity.put("picture_url", new androidx.room.util.TableInfo.Column("picture_url", "TEXT", true, 0, null, 1));
        final HashSet<androidx.room.util.TableInfo.ForeignKey> _foreignKeysProfileEntity = new HashSet<androidx.room.util.TableInfo.ForeignKey>(0);
        final HashSet<androidx.room.util.TableInfo.Index> _indicesProfileEntity = new HashSet<androidx.room.util.TableInfo.Index>(0);
        final androidx.room.util.TableInfo _infoProfileEntity = new androidx.room.util.TableInfo("ap_profile", _columnsProfileEntity, _foreignKeysProfileEntity, _indicesProfileEntity);
        final androidx.room.util.TableInfo _existingProfileEntity = androidx.room.util.TableInfo.read(_db, "ap_profile");
        // Any difference from the table read off disk fails validation, such as a missing column
        // or a changed type or nullability. The message then lists both the expected and the found
        // schema.
        if (!_infoProfileEntity.equals(_existingProfileEntity)) {
          return new RoomOpenHelper.ValidationResult(false, "ap_profile(fr.torrolix.ticket.persistence.entities.ProfileEntity).\n"
                  + " Expected:\n" + _infoProfileEntity + "\n"
                  + " Found:\n" + _existingProfileEntity);
        }
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "228acb26340b2d7160e32a3c1b32ee2f", "8c9900064ed98b9c704a600146703313");
    // Built from the caller's configuration, so the file name and the helper factory stay the ones
    // chosen when the database was built.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(config.context)
        .name(config.name)
        .callback(_openCallback)
        .build();
    final SupportSQLiteOpenHelper _helper = config.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // Both maps are empty because there are no FTS shadow tables or views, so only ap_profile
    // itself is tracked.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "ap_profile");
  }

  @Override
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    // Registers, for ProfileDao, whatever list of converter classes
    // EmptyDaoImpl.getRequiredConverters returns.
    _typeConvertersMap.put(ProfileDao.class, EmptyDaoImpl.getRequiredConverters());
    return _typeConvertersMap;
  }

  @Override
  public Set<Class<? extends androidx.room.migration.AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    final HashSet<Class<? extends androidx.room.migration.AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<Class<? extends androidx.room.migration.AutoMigrationSpec>>();
    return _autoMigrationSpecsSet;
  }

  @Override
  public List<androidx.room.migration.Migration> getAutoMigrations(
      Map<Class<? extends androidx.room.migration.AutoMigrationSpec>, androidx.room.migration.AutoMigrationSpec> autoMigrationSpecs) {
    // An empty fixed-size list, matching the empty spec set above.
    final List<androidx.room.migration.Migration> _autoMigrations = Arrays.asList(new androidx.room.migration.Migration[0]);
    return _autoMigrations;
  }

  /**
   * Deletes every row of every table in one transaction, then checkpoints and compacts the file.
   */
  @Override
  public void clearAllTables() {
    // Throws when called on the main thread, because the delete, checkpoint and VACUUM all block.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      _db.execSQL("DELETE FROM `ap_profile`");
      super.setTransactionSuccessful();
    } finally {
      // Runs even if the DELETE throws. The rows are only committed when setTransactionSuccessful
      // was reached.
      super.endTransaction();
      // A full WAL checkpoint moves logged pages into the main file before compaction. The cursor
      // is closed at once because only the side effect is needed.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // VACUUM cannot run inside a transaction, so it is skipped when this call was nested in an
      // outer transaction that is still open.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }
}
