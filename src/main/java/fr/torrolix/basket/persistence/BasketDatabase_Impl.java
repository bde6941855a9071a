/*
 * Implements the Room database behind the single `basket` table. It builds one DAO bound to this
 * database on first use, and it supplies the open helper that creates, validates and drops the
 * schema at version 2. Room drives the delegate's hooks as the file is opened: createAllTables and
 * onCreate for a fresh file, onPreMigrate and onPostMigrate around migrations, dropAllTables on a
 * destructive migration, and onValidateSchema after migrating. onOpen runs last; it stores the
 * connection and starts the invalidation tracker.
 */
package fr.torrolix.basket.persistence;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import basket.store.BasketDao;
import basket.store.BasketDaoImpl;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;

import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

public final class BasketDatabase_Impl extends BasketDatabase {
  /**
   * Declared volatile so that a DAO published inside the synchronized block is seen fully built by
   * threads reading it on the unlocked fast path.
   */
  private volatile BasketDao daoInstance;

  @Override
  public BasketDao basketDao() {
    // This is double-checked locking. The outer check skips the lock once the DAO exists. The
    // inner check stops two racing callers from each building one, so every caller gets the same
    // instance.
    if (daoInstance != null) {
      return daoInstance;
    } else {
      synchronized(this) {
        if(daoInstance == null) {
          daoInstance = new BasketDaoImpl(this);
        }
        return daoInstance;
      }
    }
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // Both maps are empty because there are no shadow-table or view mappings, so the tracker only
    // watches the table named in the last argument.
    final HashMap<String, String> stringMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> setMap = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, stringMap, setMap, "basket");
  }

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(final DatabaseConfiguration configuration) {
    // The 2 passed to the delegate is the schema version. The two hash strings after the delegate
    // are what Room checks against room_master_table when the file is opened.
    final RoomOpenHelper _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(2) {
      @Override
      public void createAllTables(final SupportSQLiteDatabase _db) {
        // shop_item_unique_id is the primary key, so there is at most one row per item. quantity
        // is NOT NULL, while shop_item and fields may be null. This DDL must agree with the column
        // map in onValidateSchema, or validation fails after a migration.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `basket` (`shop_item_unique_id` TEXT NOT NULL, `quantity` INTEGER NOT NULL, `shop_item` TEXT, `fields` TEXT, PRIMARY KEY(`shop_item_unique_id`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // Row 42 stores the identity hash. It must equal the first hash passed to RoomOpenHelper
        // below, or the check on open fails.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '53bdfe96dc1921e444d3cf933a826a04')");
      }

      @Override
      public void dropAllTables(final SupportSQLiteDatabase _db) {
        // Only the basket table is dropped. room_master_table stays, and its row is replaced when
        // createAllTables runs again.
        _db.execSQL("DROP TABLE IF EXISTS `basket`");
        // mCallbacks is null when no callbacks were registered. Otherwise each callback hears
        // about the destructive migration after the drop.
        if (BasketDatabase_Impl.this.mCallbacks != null) {
          int _size = BasketDatabase_Impl.this.mCallbacks.size();
          for (int _i = 0; _i < _size; _i++) {
            BasketDatabase_Impl.this.mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      @Override
      public void onCreate(final SupportSQLiteDatabase _db) {
        if (BasketDatabase_Impl.this.mCallbacks != null) {
          int _size = BasketDatabase_Impl.this.mCallbacks.size();
          for (int _i = 0; _i < _size; _i++) {
            BasketDatabase_Impl.this.mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(final SupportSQLiteDatabase _db) {
        // The connection is stored before the tracker is set up and before the callbacks run, so
        // both can already use this database.
        BasketDatabase_Impl.this.mDatabase = _db;
        BasketDatabase_Impl.this.internalInitInvalidationTracker(_db);
        if (BasketDatabase_Impl.this.mCallbacks != null) {
          int _size = BasketDatabase_Impl.this.mCallbacks.size();
          for (int _i = 0; _i < _size; _i++) {
            BasketDatabase_Impl.this.mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      public void onPostMigrate(final SupportSQLiteDatabase _db) {
      }

      @Override
      public void onPreMigrate(final SupportSQLiteDatabase _db) {
        // Removes any FTS sync triggers before migration steps run, so that migrations do not
        // start with them in place.
        DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      public RoomOpenHelper.ValidationResult onValidateSchema(final SupportSQLiteDatabase _db) {
        final HashMap<String, TableInfo.Column> _columnsBasket = new HashMap<String, TableInfo.Column>(4);
        // The Column arguments are name, declared type, not-null flag, position in the primary key
        // (1 for the key, 0 otherwise), default value and a source flag. Each must match the DDL
        // in createAllTables.
        _columnsBasket.put("shop_item_unique_id", new TableInfo.Column("shop_item_unique_id", "TEXT", true, 1, null, 1));
        _columnsBasket.put("quantity", new TableInfo.Column("quantity", "INTEGER", true, 0, null, 1));
        _columnsBasket.put("shop_item", new TableInfo.Column("shop_item", "TEXT", false, 0, null, 1));
        _columnsBasket.put("fields", new TableInfo.Column("fields", "TEXT", false, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysBasket = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesBasket = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoBasket = new TableInfo("basket", _columnsBasket, _foreignKeysBasket, _indicesBasket);
        // Reads the actual table layout from the file. If it differs from the expected one, the
        // result is invalid and its message carries both layouts for diagnosis.
        final TableInfo _existingBasket = TableInfo.read(_db, "basket");
        if (! _infoBasket.equals(_existingBasket)) {
          return new RoomOpenHelper.ValidationResult(false, "basket(fr.torrolix.basket.persistence.BasketItemEntity).\n"
                  + " Expected:\n" + _infoBasket + "\n"
                  + " Found:\n" + _existingBasket);
        }
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "53bdfe96dc1921e444d3cf933a826a04", "d5ea5d4a85f442c65d8dbfaab27c21ae");
    // The SQLite helper takes the configured database name and forwards open events to the
    // RoomOpenHelper above. The factory held in the configuration chooses the concrete SQLite
    // implementation.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context).name(configuration.name).callback(_openCallback).build();
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  public List<Migration> getAutoMigrations(
      final Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
    // There are no auto-migrations, so the spec map is ignored and an empty list is returned.
    return Arrays.asList();
  }

  @Override
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    final Set<Class<? extends AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<Class<? extends AutoMigrationSpec>>();
    return _autoMigrationSpecsSet;
  }

  @Override
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final Map<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    // The converters the DAO needs are taken from the DAO implementation itself, keyed by the DAO
    // interface.
    _typeConvertersMap.put(BasketDao.class, BasketDaoImpl.getRequiredConverters());
    return _typeConvertersMap;
  }
}
