/*
 * Implements the wallet's Room database over four tables: ap_ticket, blueprints, validations and
 * orbs. createOpenHelper attaches a RoomOpenHelper delegate that creates those tables for a new
 * database and supplies the steps RoomOpenHelper runs around an upgrade. After an upgrade it
 * checks the resulting layout in onValidateSchema. The CREATE statements, the expected column maps
 * and the SQL in the three migrations describe one schema, so they have to change together. Each
 * repository accessor builds its DAO implementation once, on first use, under the lock on this
 * instance. clearAllTables empties the four tables in one transaction and then compacts the file.
 */
package fr.torrolix.ticket.persistence;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import app.ticket.dao.BlueprintDaoImpl;
import app.ticket.dao.BlueprintRepository;
import app.ticket.dao.OrbDaoImpl;
import app.ticket.dao.OrbRepository;
import app.ticket.dao.TicketDaoImpl;
import app.ticket.dao.TicketRepository;
import app.ticket.dao.ValidationDaoImpl;
import app.ticket.dao.ValidationRepository;

import androidx.room.DatabaseConfiguration;
import androidx.room.RoomOpenHelper;
import androidx.room.InvalidationTracker;

import androidx.room.util.TableInfo;
import androidx.room.util.TableInfo.Column;
import androidx.room.util.TableInfo.ForeignKey;
import androidx.room.util.TableInfo.Index;

import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

public final class WalletDatabase_Impl extends WalletDatabase {
  /**
   * Each field is volatile so that the unlocked read in its accessor sees a fully built instance.
   */
  private volatile TicketRepository ticketDao;

  private volatile BlueprintRepository blueprintDao;

  private volatile ValidationRepository validationDao;

  private volatile OrbRepository orbDao;

  /**
   * Returns the BlueprintRepository, cached in the blueprintDao field.
   */
  @Override
  public BlueprintRepository blueprintDao() {
    // A non-null read needs no lock, because the field is only ever assigned an instance that is
    // already constructed.
    if (blueprintDao != null) {
      return blueprintDao;
    } else {
      synchronized(this) {
        // Checked again under the lock, since another thread may have set the field between the
        // first check and acquiring the lock. Without this check a second BlueprintDaoImpl would
        // replace the first.
        if(blueprintDao == null) {
          blueprintDao = new BlueprintDaoImpl(this);
        }
        return blueprintDao;
      }
    }
  }

  /**
   * Returns the OrbRepository, cached in the orbDao field, using the same double-checked
   * pattern.
   */
  @Override
  public OrbRepository orbDao() {
    if (orbDao != null) {
      return orbDao;
    } else {
      synchronized(this) {
        // Same recheck under the lock as in blueprintDao(), so at most one OrbDaoImpl is stored.
        if(orbDao == null) {
          orbDao = new OrbDaoImpl(this);
        }
        return orbDao;
      }
    }
  }

  /**
   * Returns the TicketRepository cached in ticketDao. It uses the same two checks as the other
   * accessors, with the second one under the lock on this, so racing threads end up sharing one
   * TicketDaoImpl.
   */
  @Override
  public TicketRepository ticketDao() {
    if (ticketDao != null) {
      return ticketDao;
    } else {
      synchronized(this) {
        if(ticketDao == null) {
          ticketDao = new TicketDaoImpl(this);
        }
        return ticketDao;
      }
    }
  }

  /**
   * Returns the ValidationRepository, cached in the validationDao field.
   */
  @Override
  public ValidationRepository validationDao() {
    if (validationDao != null) {
      return validationDao;
    } else {
      synchronized(this) {
        if(validationDao == null) {
          validationDao = new ValidationDaoImpl(this);
        }
        return validationDao;
      }
    }
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // No shadow tables and no views are declared, so both maps stay empty and the tracker watches
    // only the table names passed below.
    HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // These are exactly the four tables created in createAllTables(). A table added there must be
    // listed here as well.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "ap_ticket","blueprints","validations","orbs");
  }

  /**
   * Builds the SQLite helper from config. Table creation, the pre-migration step, validation and
   * open handling all live in the RoomOpenHelper delegate defined inline.
   */
  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(final DatabaseConfiguration config) {
    // 19 must equal the target version of the last migration in getAutoMigrations(), which is
    // Migration18To19.
    final RoomOpenHelper _openCallback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(19) {
      // Builds the v19 layout directly, for a new database or after dropAllTables, so such a
      // database never passes through the migrations.
      @Override
      public void createAllTables(final SupportSQLiteDatabase db) {
        // This statement, the column map in onValidateSchema() and the table built by Migration18To19 must
        // stay identical. Otherwise the check in onValidateSchema() fails for fresh or upgraded databases.
        db.execSQL("CREATE TABLE IF NOT EXISTS `ap_ticket` (`ticket_id` TEXT NOT NULL, `quantity` INTEGER, `network_id` TEXT, `user_id` TEXT, `item_id` TEXT, `remaining_punches` INTEGER, `remaining_connections` INTEGER, `valid_before_start` INTEGER, `product` TEXT, `ticket_identifier` TEXT, `show_remaining_validations` INTEGER, `transport_type` TEXT, `validation_type` TEXT, `ticket_info` TEXT, `colors` TEXT, `photo_mandatory` INTEGER, `user_photo` TEXT, `network_ticket_image` TEXT, `background_image` TEXT, `signature` TEXT, `is_od` INTEGER NOT NULL, `attestation_provider` TEXT, `od_paid_trip` TEXT, `validation_network_ids` TEXT, `network_qrcode_enabled` INTEGER, `is_in_use` INTEGER NOT NULL, `ticket_version` TEXT NOT NULL, `contract_session_code` TEXT, `contract_device_code` TEXT, `offline_enabled` INTEGER NOT NULL, `transfer_enabled` INTEGER NOT NULL, `validationMaxPassengers` INTEGER, `passengers` INTEGER, `inspection_end_date` TEXT, `display_mode` TEXT, `display_token` TEXT, `display_config` TEXT, PRIMARY KEY(`ticket_id`))");
        // blueprints already has displayMode and displayConfig here, the two columns that
        // Migration18To19 adds to upgraded databases.
        db.execSQL("CREATE TABLE IF NOT EXISTS `blueprints` (`id` TEXT NOT NULL, `revisionOf` TEXT, `name` TEXT, `description` TEXT, `vendor` TEXT, `networkId` TEXT, `backgroundImage` TEXT, `ticketImage` TEXT, `offlineEnabled` INTEGER NOT NULL, `alwaysActive` INTEGER, `transferEnabled` INTEGER NOT NULL, `priority` INTEGER, `algorithm` TEXT NOT NULL, `config` TEXT, `createdAt` TEXT, `deletedAt` TEXT, `displayMode` TEXT, `displayConfig` TEXT, PRIMARY KEY(`id`))");
        // userId is NOT NULL DEFAULT '' to match Migration16To17 and the "''" default in onValidateSchema().
        db.execSQL("CREATE TABLE IF NOT EXISTS `validations` (`contractId` TEXT NOT NULL, `userId` TEXT NOT NULL DEFAULT '', `type` TEXT, `networkId` TEXT, `occurredAt` TEXT, `context` TEXT, PRIMARY KEY(`contractId`))");
        // Every orbs column is NOT NULL, matching the true flags for orbs in onValidateSchema.
        db.execSQL("CREATE TABLE IF NOT EXISTS `orbs` (`id` TEXT NOT NULL, `primaryColor` TEXT NOT NULL, `secondaryColor` TEXT NOT NULL, `availableAt` TEXT NOT NULL, PRIMARY KEY(`id`))");
        // room_master_table stores the schema identity hash that RoomOpenHelper reads back when
        // the database is opened later.
        db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // INSERT OR REPLACE on the fixed id 42 keeps a single row, so running this again
        // overwrites the hash instead of adding a row. The value must equal the first hash passed
        // to RoomOpenHelper at the end of the delegate.
        db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '2c2204ce9b38dcff9570110aece9c9a6')");
      }

      // Used when the data is discarded instead of migrated. IF EXISTS lets the drops succeed even
      // if some tables are missing, and the callbacks run only after all four are gone.
      @Override
      public void dropAllTables(final SupportSQLiteDatabase db) {
        db.execSQL("DROP TABLE IF EXISTS `ap_ticket`");
        db.execSQL("DROP TABLE IF EXISTS `blueprints`");
        db.execSQL("DROP TABLE IF EXISTS `validations`");
        db.execSQL("DROP TABLE IF EXISTS `orbs`");
        // mCallbacks may be null when no callback was registered, in which case notification is
        // skipped. The size is read once before the loop.
        if (WalletDatabase_Impl.this.mCallbacks != null) {
          final int _size = WalletDatabase_Impl.this.mCallbacks.size();
          for (int _i = 0; _i < _size; _i++) {
            WalletDatabase_Impl.this.mCallbacks.get(_i).onDestructiveMigration(db);
          }
        }
      }

      // Runs after createAllTables on a new database, so the callbacks already see the finished
      // tables.
      @Override
      public void onCreate(final SupportSQLiteDatabase db) {
        if (WalletDatabase_Impl.this.mCallbacks != null) {
          final int _size = WalletDatabase_Impl.this.mCallbacks.size();
          for (int _i = 0; _i < _size; _i++) {
            WalletDatabase_Impl.this.mCallbacks.get(_i).onCreate(db);
          }
        }
      }

      @Override
      public void onOpen(final SupportSQLiteDatabase db) {
        // mDatabase is set first, so that the invalidation tracker and the callbacks after it both
        // work against this opened database.
        WalletDatabase_Impl.this.mDatabase = db;
        internalInitInvalidationTracker(db);
        if (WalletDatabase_Impl.this.mCallbacks != null) {
          final int _size = WalletDatabase_Impl.this.mCallbacks.size();
          for (int _i = 0; _i < _size; _i++) {
            WalletDatabase_Impl.this.mCallbacks.get(_i).onOpen(db);
          }
        }
      }

      @Override
      public void onPostMigrate(final SupportSQLiteDatabase db) {
      }

      // Before the migrations run, Room's FTS content-sync triggers are dropped from the database.
      @Override
      public void onPreMigrate(final SupportSQLiteDatabase db) {
        androidx.room.util.DBUtil.dropFtsSyncTriggers(db);
      }

      // For each table this builds the expected TableInfo, reads the actual one from the file with
      // TableInfo.read and compares them. The first table that differs ends the check with a
      // failed result that prints both layouts, and later tables are not examined. Column
      // arguments are name, type, NOT NULL flag, position in the primary key (0 when the column is
      // not part of it) and default as SQL text. For example, ticket_id is TEXT, NOT NULL and the
      // first key column.
      @Override
      public RoomOpenHelper.ValidationResult onValidateSchema(final SupportSQLiteDatabase db) {
        // The capacity of 37 equals the number of ap_ticket columns put into the map below.
        final HashMap<String, Column> _columnsTicketEntity = new HashMap<String, Column>(37);
        _columnsTicketEntity.put("ticket_id", new Column("ticket_id", "TEXT", true, 1, null, 1));
        _columnsTicketEntity.put("quantity", new Column("quantity", "INTEGER", false, 0, null, 1));
        _columnsTicketEntity.put("network_id", new Column("network_id", "TEXT", false, 0, null, 1));
        _columnsTicketEntity.put("user_id", new Column("user_id", "TEXT", false, 0, null, 1));
        _columnsTicketEntity.put("item_id", new Column("item_id", "TEXT", false, 0, null, 1));
        _columnsTicketEntity.put("remaining_punches", new Column("remaining_punches", "INTEGER", false, 0, null, 1));
        _columnsTicketEntity.put("remaining_connections", new Column("remaining_connections", "INTEGER", false, 0, null, 1));
        _columnsTicketEntity.put("valid_before_start", new Column("valid_before_start", "INTEGER", false, 0, null, 1));
        _columnsTicketEntity.put("product", new Column("product", "TEXT", false, 0, null, 1));
        _columnsTicketEntity.put("ticket_identifier", new Column("ticket_identifier", "TEXT", false, 0, null, 1));
        _columnsTicketEntity.put("show_remaining_validations", new Column("show_remaining_validations", "INTEGER", false, 0, null, 1));
        _columnsTicketEntity.put("transport_type", new Column("transport_type", "TEXT", false, 0, null, 1));
        _columnsTicketEntity.put("validation_type", new Column("validation_type", "TEXT", false, 0, null, 1));
        _columnsTicketEntity.put("ticket_info", new Column("ticket_info", "TEXT", false, 0, null, 1));
        _columnsTicketEntity.put("colors", new Column("colors", "TEXT", false, 0, null, 1));
        _columnsTicketEntity.put("photo_mandatory", new Column("photo_mandatory", "INTEGER", false, 0, null, 1));
        _columnsTicketEntity.put("user_photo", new Column("user_photo", "TEXT", false, 0, null, 1));
        _columnsTicketEntity.put("network_ticket_image", new Column("network_ticket_image", "TEXT", false, 0, null, 1));
        _columnsTicketEntity.put("background_image", new Column("background_image", "TEXT", false, 0, null, 1));
        _columnsTicketEntity.put("signature", new Column("signature", "TEXT", false, 0, null, 1));
        _columnsTicketEntity.put("is_od", new Column("is_od", "INTEGER", true, 0, null, 1));
        _columnsTicketEntity.put("attestation_provider", new Column("attestation_provider", "TEXT", false, 0, null, 1));
        _columnsTicketEntity.put("od_paid_trip", new Column("od_paid_trip", "TEXT", false, 0, null, 1));
        _columnsTicketEntity.put("validation_network_ids", new Column("validation_network_ids", "TEXT", false, 0, null, 1));
        _columnsTicketEntity.put("network_qrcode_enabled", new Column("network_qrcode_enabled", "INTEGER", false, 0, null, 1));
        _columnsTicketEntity.put("is_in_use", new Column("is_in_use", "INTEGER", true, 0, null, 1));
        _columnsTicketEntity.put("ticket_version", new Column("ticket_version", "TEXT", true, 0, null, 1));
        _columnsTicketEntity.put("contract_session_code", new Column("contract_session_code", "TEXT", false, 0, null, 1));
        _columnsTicketEntity.put("contract_device_code", new Column("contract_device_code", "TEXT", false, 0, null, 1));
        _columnsTicketEntity.put("offline_enabled", new Column("offline_enabled", "INTEGER", true, 0, null, 1));
        _columnsTicketEntity.put("transfer_enabled", new Column("transfer_enabled", "INTEGER", true, 0, null, 1));
        _columnsTicketEntity.put("validationMaxPassengers", new Column("validationMaxPassengers", "INTEGER", false, 0, null, 1));
        _columnsTicketEntity.put("passengers", new Column("passengers", "INTEGER", false, 0, null, 1));
        _columnsTicketEntity.put("inspection_end_date", new Column("inspection_end_date", "TEXT", false, 0, null, 1));
        _columnsTicketEntity.put("display_mode", new Column("display_mode", "TEXT", false, 0, null, 1));
        _columnsTicketEntity.put("display_token", new Column("display_token", "TEXT", false, 0, null, 1));
        _columnsTicketEntity.put("display_config", new Column("display_config", "TEXT", false, 0, null, 1));
        // The expected foreign-key and index sets are empty, so ap_ticket has to have neither for
        // the comparison to succeed.
        final HashSet<ForeignKey> _foreignKeysTicketEntity = new HashSet<ForeignKey>(0);
        final HashSet<Index> _indicesTicketEntity = new HashSet<Index>(0);
        final TableInfo _infoTicketEntity = new TableInfo("ap_ticket", _columnsTicketEntity, _foreignKeysTicketEntity, _indicesTicketEntity);
        final TableInfo _existingTicketEntity = TableInfo.read(db, "ap_ticket");
        // A false result makes RoomOpenHelper fail the open with this message instead of handing
        // out a database with a different layout.
        if (!_infoTicketEntity.equals(_existingTicketEntity)) {
          return new RoomOpenHelper.ValidationResult(false, "ap_ticket(fr.torrolix.ticket.persistence.entities.TicketEntity).\n"
                  + " Expected:\n" + _infoTicketEntity + "\n"
                  + " Found:\n" + _existingTicketEntity);
        }
        // blueprints has 18 expected columns; of these, only id, offlineEnabled, transferEnabled
        // and algorithm are NOT NULL.
        final HashMap<String, Column> _columnsBlueprintEntity = new HashMap<String, Column>(18);
        _columnsBlueprintEntity.put("id", new Column("id", "TEXT", true, 1, null, 1));
        _columnsBlueprintEntity.put("revisionOf", new Column("revisionOf", "TEXT", false, 0, null, 1));
        _columnsBlueprintEntity.put("name", new Column("name", "TEXT", false, 0, null, 1));
        _columnsBlueprintEntity.put("description", new Column("description", "TEXT", false, 0, null, 1));
        _columnsBlueprintEntity.put("vendor", new Column("vendor", "TEXT", false, 0, null, 1));
        _columnsBlueprintEntity.put("networkId", new Column("networkId", "TEXT", false, 0, null, 1));
        _columnsBlueprintEntity.put("backgroundImage", new Column("backgroundImage", "TEXT", false, 0, null, 1));
        _columnsBlueprintEntity.put("ticketImage", new Column("ticketImage", "TEXT", false, 0, null, 1));
        _columnsBlueprintEntity.put("offlineEnabled", new Column("offlineEnabled", "INTEGER", true, 0, null, 1));
        _columnsBlueprintEntity.put("alwaysActive", new Column("alwaysActive", "INTEGER", false, 0, null, 1));
        _columnsBlueprintEntity.put("transferEnabled", new Column("transferEnabled", "INTEGER", true, 0, null, 1));
        _columnsBlueprintEntity.put("priority", new Column("priority", "INTEGER", false, 0, null, 1));
        _columnsBlueprintEntity.put("algorithm", new Column("algorithm", "TEXT", true, 0, null, 1));
        _columnsBlueprintEntity.put("config", new Column("config", "TEXT", false, 0, null, 1));
        _columnsBlueprintEntity.put("createdAt", new Column("createdAt", "TEXT", false, 0, null, 1));
        _columnsBlueprintEntity.put("deletedAt", new Column("deletedAt", "TEXT", false, 0, null, 1));
        _columnsBlueprintEntity.put("displayMode", new Column("displayMode", "TEXT", false, 0, null, 1));
        _columnsBlueprintEntity.put("displayConfig", new Column("displayConfig", "TEXT", false, 0, null, 1));
        final HashSet<ForeignKey> _foreignKeysBlueprintEntity = new HashSet<ForeignKey>(0);
        final HashSet<Index> _indicesBlueprintEntity = new HashSet<Index>(0);
        final TableInfo _infoBlueprintEntity = new TableInfo("blueprints", _columnsBlueprintEntity, _foreignKeysBlueprintEntity, _indicesBlueprintEntity);
        final TableInfo _existingBlueprintEntity = TableInfo.read(db, "blueprints");
        if (!_infoBlueprintEntity.equals(_existingBlueprintEntity)) {
          return new RoomOpenHelper.ValidationResult(false, "blueprints(fr.torrolix.ticket.persistence.entities.BlueprintEntity).\n"
                  + " Expected:\n" + _infoBlueprintEntity + "\n"
                  + " Found:\n" + _existingBlueprintEntity);
        }
        // validations has 6 expected columns; contractId is the key, and userId is the only other
        // NOT NULL column.
        final HashMap<String, Column> _columnsValidationEntity = new HashMap<String, Column>(6);
        _columnsValidationEntity.put("contractId", new Column("contractId", "TEXT", true, 1, null, 1));
        // The "''" default must match DEFAULT '' in createAllTables() and in Migration16To17, or databases
        // upgraded from 16 fail this check.
        _columnsValidationEntity.put("userId", new Column("userId", "TEXT", true, 0, "''", 1));
        _columnsValidationEntity.put("type", new Column("type", "TEXT", false, 0, null, 1));
        _columnsValidationEntity.put("networkId", new Column("networkId", "TEXT", false, 0, null, 1));
        _columnsValidationEntity.put("occurredAt", new Column("occurredAt", "TEXT", false, 0, null, 1));
        _columnsValidationEntity.put("context", new Column("context", "TEXT", false, 0, null, 1));
        final HashSet<ForeignKey> _foreignKeysValidationEntity = new HashSet<ForeignKey>(0);
        final HashSet<Index> _indicesValidationEntity = new HashSet<Index>(0);
        final TableInfo _infoValidationEntity = new TableInfo("validations", _columnsValidationEntity, _foreignKeysValidationEntity, _indicesValidationEntity);
        final TableInfo _existingValidationEntity = TableInfo.read(db, "validations");
        if (!_infoValidationEntity.equals(_existingValidationEntity)) {
          return new RoomOpenHelper.ValidationResult(false, "validations(fr.torrolix.ticket.persistence.entities.ValidationEntity).\n"
                  + " Expected:\n" + _infoValidationEntity + "\n"
                  + " Found:\n" + _existingValidationEntity);
        }
        // orbs has 4 expected columns, all NOT NULL, with id as the key.
        final HashMap<String, Column> _columnsOrbsEntity = new HashMap<String, Column>(4);
        _columnsOrbsEntity.put("id", new Column("id", "TEXT", true, 1, null, 1));
        _columnsOrbsEntity.put("primaryColor", new Column("primaryColor", "TEXT", true, 0, null, 1));
        _columnsOrbsEntity.put("secondaryColor", new Column("secondaryColor", "TEXT", true, 0, null, 1));
        _columnsOrbsEntity.put("availableAt", new Column("availableAt", "TEXT", true, 0, null, 1));
        final HashSet<ForeignKey> _foreignKeysOrbsEntity = new HashSet<ForeignKey>(0);
        final HashSet<Index> _indicesOrbsEntity = new HashSet<Index>(0);
        final TableInfo _infoOrbsEntity = new TableInfo("orbs", _columnsOrbsEntity, _foreignKeysOrbsEntity, _indicesOrbsEntity);
        final TableInfo _existingOrbsEntity = TableInfo.read(db, "orbs");
        if (!_infoOrbsEntity.equals(_existingOrbsEntity)) {
          return new RoomOpenHelper.ValidationResult(false, "orbs(fr.torrolix.ticket.persistence.entities.OrbsEntity).\n"
                  + " Expected:\n" + _infoOrbsEntity + "\n"
                  + " Found:\n" + _existingOrbsEntity);
        }
        // Reached only when all four tables match their expected layout.
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "2c2204ce9b38dcff9570110aece9c9a6", "4120f18a5df644a052ac13d3dcd14fd1");
    // The helper opens the file named by config.name and reports create, upgrade and open events
    // to _openCallback.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(config.context)
        .name(config.name)
        .callback(_openCallback)
        .build();
    // The actual helper class comes from the factory carried in config, so this method does not
    // depend on a particular SQLite implementation.
    final SupportSQLiteOpenHelper _helper = config.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    // Maps each repository interface to the converter classes its implementation reports. Room
    // compares these against the converters supplied when the database is built.
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    _typeConvertersMap.put(TicketRepository.class, TicketDaoImpl.getRequiredConverters());
    _typeConvertersMap.put(BlueprintRepository.class, BlueprintDaoImpl.getRequiredConverters());
    _typeConvertersMap.put(ValidationRepository.class, ValidationDaoImpl.getRequiredConverters());
    _typeConvertersMap.put(OrbRepository.class, OrbDaoImpl.getRequiredConverters());
    return _typeConvertersMap;
  }

  @Override
  public List<androidx.room.migration.Migration> getAutoMigrations(
      final Map<Class<? extends androidx.room.migration.AutoMigrationSpec>, androidx.room.migration.AutoMigrationSpec> autoMigrationSpecsMap) {
    // New instances are created on each call. They chain 16 to 17, 17 to 18 and 18 to 19, so a
    // version 16 database upgrades by running all three in order. This list covers only versions
    // 16 through 19.
    return Arrays.asList(new Migration16To17(),new Migration17To18(),new Migration18To19());
  }

  @Override
  public Set<Class<? extends androidx.room.migration.AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    // The set is empty, so no AutoMigrationSpec has to be supplied when the database is built.
    final HashSet<Class<? extends androidx.room.migration.AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<Class<? extends androidx.room.migration.AutoMigrationSpec>>();
    return _autoMigrationSpecsSet;
  }

  /**
   * Deletes every row of every table in one transaction, then checkpoints and compacts the file.
   */
  @Override
  public void clearAllTables() {
    // Room rejects this call on the main thread unless main-thread queries were allowed when the
    // database was built.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // The four deletes share one transaction, so a failure in any of them rolls back all of
      // them.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `ap_ticket`");
      _db.execSQL("DELETE FROM `blueprints`");
      _db.execSQL("DELETE FROM `validations`");
      _db.execSQL("DELETE FROM `orbs`");
      // If any DELETE throws, this line is never reached, and endTransaction then rolls back.
      super.setTransactionSuccessful();
    } finally {
      // The finally block runs on failure as well, so the checkpoint and the VACUUM check happen
      // even after a rollback.
      super.endTransaction();
      // A FULL checkpoint writes the WAL contents back into the main database file before
      // compaction. The returned cursor is closed at once because only the side effect is needed.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // VACUUM cannot run inside a transaction. If this call was made within an outer transaction,
      // that transaction is still open here, so compaction is skipped.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }
}
