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

import n1.f_2;
import n1.m0_2;
import n1.p;

import p1.e_2;
import p1.e_2.a_2;
import p1.e_2.c_2;
import p1.e_2.e_3;

import r1.j_2;
import r1.k_2;

/**
 * Lazily builds the four repositories and describes the schema at version 19, which must match
 * what Migration16To17 through Migration18To19 leave behind.
 */
public final class WalletDatabase_Impl extends WalletDatabase {
  /**
   * Field names do not follow their types, so go by the declared type. Each field is volatile so
   * that the unlocked read in its accessor sees a fully built instance.
   */
  private volatile TicketRepository ticketDao;

  private volatile BlueprintRepository validationDao;

  private volatile ValidationRepository orbDao;

  private volatile OrbRepository blueprintDao;

  /**
   * Despite its name this returns the BlueprintRepository, cached in the validationDao field.
   */
  @Override
  public BlueprintRepository ticketDao() {
    // Fast path once the instance exists, with no lock taken.
    if (validationDao != null) {
      return validationDao;
    } else {
      synchronized(this) {
        // Checked again under the lock so that two racing threads never build two instances.
        if(validationDao == null) {
          validationDao = new BlueprintDaoImpl(this);
        }
        return validationDao;
      }
    }
  }

  /**
   * Returns the OrbRepository, cached in the blueprintDao field, using the same double-checked
   * pattern.
   */
  @Override
  public OrbRepository blueprintDao() {
    if (blueprintDao != null) {
      return blueprintDao;
    } else {
      synchronized(this) {
        if(blueprintDao == null) {
          blueprintDao = new OrbDaoImpl(this);
        }
        return blueprintDao;
      }
    }
  }

  /**
   * Returns the TicketRepository, cached in the ticketDao field.
   */
  @Override
  public TicketRepository orderDao() {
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
   * Returns the ValidationRepository, cached in the orbDao field.
   */
  @Override
  public ValidationRepository userDao() {
    if (orbDao != null) {
      return orbDao;
    } else {
      synchronized(this) {
        if(orbDao == null) {
          orbDao = new ValidationDaoImpl(this);
        }
        return orbDao;
      }
    }
  }

  @Override
  protected p g() {
    // Both maps are empty because no table here has a shadow table and no view is declared.
    HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // These are exactly the four tables created in a(). A table added there must be listed here as
    // well.
    return new p(this, _shadowTablesMap, _viewTables, "ap_ticket","blueprints","validations","orbs");
  }

  @Override
  protected k_2 h(final f_2 config) {
    // 19 must equal the target version of the last migration in j(), which is Migration18To19.
    final m0_2 _openCallback = new m0_2(config, new m0_2.b_2(19) {
      @Override
      public void a(final j_2 db) {
        // This statement, the column map in g() and the table built by Migration18To19 must stay
        // identical. Otherwise the check in g() fails for fresh or upgraded databases.
        db.G("CREATE TABLE IF NOT EXISTS `ap_ticket` (`ticket_id` TEXT NOT NULL, `quantity` INTEGER, `network_id` TEXT, `user_id` TEXT, `item_id` TEXT, `remaining_punches` INTEGER, `remaining_connections` INTEGER, `valid_before_start` INTEGER, `product` TEXT, `ticket_identifier` TEXT, `show_remaining_validations` INTEGER, `transport_type` TEXT, `validation_type` TEXT, `ticket_info` TEXT, `colors` TEXT, `photo_mandatory` INTEGER, `user_photo` TEXT, `network_ticket_image` TEXT, `background_image` TEXT, `signature` TEXT, `is_od` INTEGER NOT NULL, `attestation_provider` TEXT, `od_paid_trip` TEXT, `validation_network_ids` TEXT, `network_qrcode_enabled` INTEGER, `is_in_use` INTEGER NOT NULL, `ticket_version` TEXT NOT NULL, `contract_session_code` TEXT, `contract_device_code` TEXT, `offline_enabled` INTEGER NOT NULL, `transfer_enabled` INTEGER NOT NULL, `validationMaxPassengers` INTEGER, `passengers` INTEGER, `inspection_end_date` TEXT, `display_mode` TEXT, `display_token` TEXT, `display_config` TEXT, PRIMARY KEY(`ticket_id`))");
        db.G("CREATE TABLE IF NOT EXISTS `blueprints` (`id` TEXT NOT NULL, `revisionOf` TEXT, `name` TEXT, `description` TEXT, `vendor` TEXT, `networkId` TEXT, `backgroundImage` TEXT, `ticketImage` TEXT, `offlineEnabled` INTEGER NOT NULL, `alwaysActive` INTEGER, `transferEnabled` INTEGER NOT NULL, `priority` INTEGER, `algorithm` TEXT NOT NULL, `config` TEXT, `createdAt` TEXT, `deletedAt` TEXT, `displayMode` TEXT, `displayConfig` TEXT, PRIMARY KEY(`id`))");
        // userId is NOT NULL DEFAULT '' to match Migration16To17 and the "''" default in g().
        db.G("CREATE TABLE IF NOT EXISTS `validations` (`contractId` TEXT NOT NULL, `userId` TEXT NOT NULL DEFAULT '', `type` TEXT, `networkId` TEXT, `occurredAt` TEXT, `context` TEXT, PRIMARY KEY(`contractId`))");
        db.G("CREATE TABLE IF NOT EXISTS `orbs` (`id` TEXT NOT NULL, `primaryColor` TEXT NOT NULL, `secondaryColor` TEXT NOT NULL, `availableAt` TEXT NOT NULL, PRIMARY KEY(`id`))");
        db.G("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // This hash must equal the first string passed after the callback below. Both change
        // together whenever the schema does.
        db.G("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '2c2204ce9b38dcff9570110aece9c9a6')");
      }

      @Override
      public void b(final j_2 db) {
        // Drops all four tables, so their rows are lost rather than migrated.
        db.G("DROP TABLE IF EXISTS `ap_ticket`");
        db.G("DROP TABLE IF EXISTS `blueprints`");
        db.G("DROP TABLE IF EXISTS `validations`");
        db.G("DROP TABLE IF EXISTS `orbs`");
        // A null h skips the loop. Otherwise each entry's b runs after the drops, in list order.
        if (WalletDatabase_Impl.this.h != null) {
          final int _size = WalletDatabase_Impl.this.h.size();
          for (int _i = 0; _i < _size; _i++) {
            WalletDatabase_Impl.this.h.get(_i).b(db);
          }
        }
      }

      @Override
      public void c(final j_2 db) {
        if (WalletDatabase_Impl.this.h != null) {
          final int _size = WalletDatabase_Impl.this.h.size();
          for (int _i = 0; _i < _size; _i++) {
            WalletDatabase_Impl.this.h.get(_i).a(db);
          }
        }
      }

      @Override
      public void d(final j_2 db) {
        // a is assigned before u and the h entries run, so it is already set when they are called.
        WalletDatabase_Impl.this.a = db;
        u(db);
        if (WalletDatabase_Impl.this.h != null) {
          final int _size = WalletDatabase_Impl.this.h.size();
          for (int _i = 0; _i < _size; _i++) {
            WalletDatabase_Impl.this.h.get(_i).c(db);
          }
        }
      }

      @Override
      public void e(final j_2 db) {
      }

      @Override
      public void f(final j_2 db) {
        p1.b_2.a(db);
      }

      @Override
      public m0_2.c_2 g(final j_2 db) {
        // Capacity 37 equals the 37 columns of ap_ticket. In each entry the boolean is true
        // exactly on the NOT NULL columns, and the fourth argument is 1 only on the primary key
        // column.
        final HashMap<String, a_2> _columnsTicketEntity = new HashMap<String, a_2>(37);
        _columnsTicketEntity.put("ticket_id", new a_2("ticket_id", "TEXT", true, 1, null, 1));
        _columnsTicketEntity.put("quantity", new a_2("quantity", "INTEGER", false, 0, null, 1));
        _columnsTicketEntity.put("network_id", new a_2("network_id", "TEXT", false, 0, null, 1));
        _columnsTicketEntity.put("user_id", new a_2("user_id", "TEXT", false, 0, null, 1));
        _columnsTicketEntity.put("item_id", new a_2("item_id", "TEXT", false, 0, null, 1));
        _columnsTicketEntity.put("remaining_punches", new a_2("remaining_punches", "INTEGER", false, 0, null, 1));
        _columnsTicketEntity.put("remaining_connections", new a_2("remaining_connections", "INTEGER", false, 0, null, 1));
        _columnsTicketEntity.put("valid_before_start", new a_2("valid_before_start", "INTEGER", false, 0, null, 1));
        _columnsTicketEntity.put("product", new a_2("product", "TEXT", false, 0, null, 1));
        _columnsTicketEntity.put("ticket_identifier", new a_2("ticket_identifier", "TEXT", false, 0, null, 1));
        _columnsTicketEntity.put("show_remaining_validations", new a_2("show_remaining_validations", "INTEGER", false, 0, null, 1));
        _columnsTicketEntity.put("transport_type", new a_2("transport_type", "TEXT", false, 0, null, 1));
        _columnsTicketEntity.put("validation_type", new a_2("validation_type", "TEXT", false, 0, null, 1));
        _columnsTicketEntity.put("ticket_info", new a_2("ticket_info", "TEXT", false, 0, null, 1));
        _columnsTicketEntity.put("colors", new a_2("colors", "TEXT", false, 0, null, 1));
        _columnsTicketEntity.put("photo_mandatory", new a_2("photo_mandatory", "INTEGER", false, 0, null, 1));
        _columnsTicketEntity.put("user_photo", new a_2("user_photo", "TEXT", false, 0, null, 1));
        _columnsTicketEntity.put("network_ticket_image", new a_2("network_ticket_image", "TEXT", false, 0, null, 1));
        _columnsTicketEntity.put("background_image", new a_2("background_image", "TEXT", false, 0, null, 1));
        _columnsTicketEntity.put("signature", new a_2("signature", "TEXT", false, 0, null, 1));
        _columnsTicketEntity.put("is_od", new a_2("is_od", "INTEGER", true, 0, null, 1));
        _columnsTicketEntity.put("attestation_provider", new a_2("attestation_provider", "TEXT", false, 0, null, 1));
        _columnsTicketEntity.put("od_paid_trip", new a_2("od_paid_trip", "TEXT", false, 0, null, 1));
        _columnsTicketEntity.put("validation_network_ids", new a_2("validation_network_ids", "TEXT", false, 0, null, 1));
        _columnsTicketEntity.put("network_qrcode_enabled", new a_2("network_qrcode_enabled", "INTEGER", false, 0, null, 1));
        _columnsTicketEntity.put("is_in_use", new a_2("is_in_use", "INTEGER", true, 0, null, 1));
        _columnsTicketEntity.put("ticket_version", new a_2("ticket_version", "TEXT", true, 0, null, 1));
        _columnsTicketEntity.put("contract_session_code", new a_2("contract_session_code", "TEXT", false, 0, null, 1));
        _columnsTicketEntity.put("contract_device_code", new a_2("contract_device_code", "TEXT", false, 0, null, 1));
        _columnsTicketEntity.put("offline_enabled", new a_2("offline_enabled", "INTEGER", true, 0, null, 1));
        _columnsTicketEntity.put("transfer_enabled", new a_2("transfer_enabled", "INTEGER", true, 0, null, 1));
        _columnsTicketEntity.put("validationMaxPassengers", new a_2("validationMaxPassengers", "INTEGER", false, 0, null, 1));
        _columnsTicketEntity.put("passengers", new a_2("passengers", "INTEGER", false, 0, null, 1));
        _columnsTicketEntity.put("inspection_end_date", new a_2("inspection_end_date", "TEXT", false, 0, null, 1));
        _columnsTicketEntity.put("display_mode", new a_2("display_mode", "TEXT", false, 0, null, 1));
        _columnsTicketEntity.put("display_token", new a_2("display_token", "TEXT", false, 0, null, 1));
        _columnsTicketEntity.put("display_config", new a_2("display_config", "TEXT", false, 0, null, 1));
        final HashSet<c_2> _foreignKeysTicketEntity = new HashSet<c_2>(0);
        final HashSet<e_3> _indicesTicketEntity = new HashSet<e_3>(0);
        final e_2 _infoTicketEntity = new e_2("ap_ticket", _columnsTicketEntity, _foreignKeysTicketEntity, _indicesTicketEntity);
        final e_2 _existingTicketEntity = e_2.a(db, "ap_ticket");
        // Any difference in name, type, nullability, key position or default fails the whole
        // check. The message carries both the expected and the found description.
        if (!_infoTicketEntity.equals(_existingTicketEntity)) {
          return new m0_2.c_2(false, "ap_ticket(fr.torrolix.ticket.persistence.entities.TicketEntity).\n"
                  + " Expected:\n" + _infoTicketEntity + "\n"
                  + " Found:\n" + _existingTicketEntity);
        }
        // There are 18 entries, one per blueprints column. displayMode and displayConfig are
        // nullable to match the columns Migration18To19 adds.
        final HashMap<String, a_2> _columnsBlueprintEntity = new HashMap<String, a_2>(18);
        _columnsBlueprintEntity.put("id", new a_2("id", "TEXT", true, 1, null, 1));
        _columnsBlueprintEntity.put("revisionOf", new a_2("revisionOf", "TEXT", false, 0, null, 1));
        _columnsBlueprintEntity.put("name", new a_2("name", "TEXT", false, 0, null, 1));
        _columnsBlueprintEntity.put("description", new a_2("description", "TEXT", false, 0, null, 1));
        _columnsBlueprintEntity.put("vendor", new a_2("vendor", "TEXT", false, 0, null, 1));
        _columnsBlueprintEntity.put("networkId", new a_2("networkId", "TEXT", false, 0, null, 1));
        _columnsBlueprintEntity.put("backgroundImage", new a_2("backgroundImage", "TEXT", false, 0, null, 1));
        _columnsBlueprintEntity.put("ticketImage", new a_2("ticketImage", "TEXT", false, 0, null, 1));
        _columnsBlueprintEntity.put("offlineEnabled", new a_2("offlineEnabled", "INTEGER", true, 0, null, 1));
        _columnsBlueprintEntity.put("alwaysActive", new a_2("alwaysActive", "INTEGER", false, 0, null, 1));
        _columnsBlueprintEntity.put("transferEnabled", new a_2("transferEnabled", "INTEGER", true, 0, null, 1));
        _columnsBlueprintEntity.put("priority", new a_2("priority", "INTEGER", false, 0, null, 1));
        _columnsBlueprintEntity.put("algorithm", new a_2("algorithm", "TEXT", true, 0, null, 1));
        _columnsBlueprintEntity.put("config", new a_2("config", "TEXT", false, 0, null, 1));
        _columnsBlueprintEntity.put("createdAt", new a_2("createdAt", "TEXT", false, 0, null, 1));
        _columnsBlueprintEntity.put("deletedAt", new a_2("deletedAt", "TEXT", false, 0, null, 1));
        _columnsBlueprintEntity.put("displayMode", new a_2("displayMode", "TEXT", false, 0, null, 1));
        _columnsBlueprintEntity.put("displayConfig", new a_2("displayConfig", "TEXT", false, 0, null, 1));
        final HashSet<c_2> _foreignKeysBlueprintEntity = new HashSet<c_2>(0);
        final HashSet<e_3> _indicesBlueprintEntity = new HashSet<e_3>(0);
        final e_2 _infoBlueprintEntity = new e_2("blueprints", _columnsBlueprintEntity, _foreignKeysBlueprintEntity, _indicesBlueprintEntity);
        final e_2 _existingBlueprintEntity = e_2.a(db, "blueprints");
        if (!_infoBlueprintEntity.equals(_existingBlueprintEntity)) {
          return new m0_2.c_2(false, "blueprints(fr.torrolix.ticket.persistence.entities.BlueprintEntity).\n"
                  + " Expected:\n" + _infoBlueprintEntity + "\n"
                  + " Found:\n" + _existingBlueprintEntity);
        }
        final HashMap<String, a_2> _columnsValidationEntity = new HashMap<String, a_2>(6);
        _columnsValidationEntity.put("contractId", new a_2("contractId", "TEXT", true, 1, null, 1));
        // The "''" default must match DEFAULT '' in a() and in Migration16To17, or databases
        // upgraded from 16 fail this check.
        _columnsValidationEntity.put("userId", new a_2("userId", "TEXT", true, 0, "''", 1));
        _columnsValidationEntity.put("type", new a_2("type", "TEXT", false, 0, null, 1));
        _columnsValidationEntity.put("networkId", new a_2("networkId", "TEXT", false, 0, null, 1));
        _columnsValidationEntity.put("occurredAt", new a_2("occurredAt", "TEXT", false, 0, null, 1));
        _columnsValidationEntity.put("context", new a_2("context", "TEXT", false, 0, null, 1));
        final HashSet<c_2> _foreignKeysValidationEntity = new HashSet<c_2>(0);
        final HashSet<e_3> _indicesValidationEntity = new HashSet<e_3>(0);
        final e_2 _infoValidationEntity = new e_2("validations", _columnsValidationEntity, _foreignKeysValidationEntity, _indicesValidationEntity);
        final e_2 _existingValidationEntity = e_2.a(db, "validations");
        if (!_infoValidationEntity.equals(_existingValidationEntity)) {
          return new m0_2.c_2(false, "validations(fr.torrolix.ticket.persistence.entities.ValidationEntity).\n"
                  + " Expected:\n" + _infoValidationEntity + "\n"
                  + " Found:\n" + _existingValidationEntity);
        }
        // All four orbs columns are NOT NULL, with the first as the key.
        final HashMap<String, a_2> _columnsOrbsEntity = new HashMap<String, a_2>(4);
        _columnsOrbsEntity.put("id", new a_2("id", "TEXT", true, 1, null, 1));
        _columnsOrbsEntity.put("primaryColor", new a_2("primaryColor", "TEXT", true, 0, null, 1));
        _columnsOrbsEntity.put("secondaryColor", new a_2("secondaryColor", "TEXT", true, 0, null, 1));
        _columnsOrbsEntity.put("availableAt", new a_2("availableAt", "TEXT", true, 0, null, 1));
        final HashSet<c_2> _foreignKeysOrbsEntity = new HashSet<c_2>(0);
        final HashSet<e_3> _indicesOrbsEntity = new HashSet<e_3>(0);
        final e_2 _infoOrbsEntity = new e_2("orbs", _columnsOrbsEntity, _foreignKeysOrbsEntity, _indicesOrbsEntity);
        final e_2 _existingOrbsEntity = e_2.a(db, "orbs");
        if (!_infoOrbsEntity.equals(_existingOrbsEntity)) {
          return new m0_2.c_2(false, "orbs(fr.torrolix.ticket.persistence.entities.OrbsEntity).\n"
                  + " Expected:\n" + _infoOrbsEntity + "\n"
                  + " Found:\n" + _existingOrbsEntity);
        }
        // Reached only when all four tables match.
        return new m0_2.c_2(true, null);
      }
    }, "2c2204ce9b38dcff9570110aece9c9a6", "4120f18a5df644a052ac13d3dcd14fd1");
    final k_2.b_2 _sqliteConfig = k_2.b_2.a(config.a)
        .c(config.b)
        .b(_openCallback)
        .a();
    final k_2 _helper = config.c.a(_sqliteConfig);
    return _helper;
  }

  @Override
  protected Map<Class<?>, List<Class<?>>> p() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    // Keys are the repository interfaces, and values come from each implementation's
    // getRequiredConverters.
    _typeConvertersMap.put(TicketRepository.class, TicketDaoImpl.getRequiredConverters());
    _typeConvertersMap.put(BlueprintRepository.class, BlueprintDaoImpl.getRequiredConverters());
    _typeConvertersMap.put(ValidationRepository.class, ValidationDaoImpl.getRequiredConverters());
    _typeConvertersMap.put(OrbRepository.class, OrbDaoImpl.getRequiredConverters());
    return _typeConvertersMap;
  }

  @Override
  public List<o1.c_2> j(
      final Map<Class<? extends o1.b_2>, o1.b_2> autoMigrationSpecsMap) {
    // These are consecutive steps from 16 to 19, so a database below version 16 finds no path in
    // this list. The map argument is not used.
    return Arrays.asList(new Migration16To17(),new Migration17To18(),new Migration18To19());
  }

  @Override
  public Set<Class<? extends o1.b_2>> o() {
    // Empty because no migration here relies on an auto-migration spec class.
    final HashSet<Class<? extends o1.b_2>> _autoMigrationSpecsSet = new HashSet<Class<? extends o1.b_2>>();
    return _autoMigrationSpecsSet;
  }
}
