package fr.torrolix.ticket.persistence;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import app.ticket.dao.EmptyDaoImpl;
import dao.ProfileDao;

import n1.k0_2;
import n1.m0_2;
import n1.p;

import r1.j_2;
import r1.k_2;

public final class ProfileDatabase_Impl extends ProfileDatabase {

  @Override
  protected k_2 h(n1.f_2 config) {
    // The first hash after this callback must equal the identity_hash inserted on create; change
    // both together with the schema.
    final m0_2 _openCallback = new m0_2(config, new m0_2.b_2(19) {
      @Override
      public void a(j_2 _db) {
        _db.G("CREATE TABLE IF NOT EXISTS `ap_profile` (`profile_id` TEXT NOT NULL, `is_parent` INTEGER NOT NULL, `first_name` TEXT NOT NULL, `last_name` TEXT NOT NULL, `status` TEXT NOT NULL, `picture_url` TEXT NOT NULL, PRIMARY KEY(`profile_id`))");
        _db.G("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        _db.G("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '228acb26340b2d7160e32a3c1b32ee2f')");
      }

      @Override
      public void b(j_2 _db) {
        // The table is dropped before the listed callbacks run, so they already see it gone.
        _db.G("DROP TABLE IF EXISTS `ap_profile`");
        // The callback list may be null, so every pass over it is guarded.
        if (ProfileDatabase_Impl.this.h != null) {
          for (int _i = 0, _size = ProfileDatabase_Impl.this.h.size(); _i < _size; _i++) {
            ((k0_2.b_2) ProfileDatabase_Impl.this.h.get(_i)).b(_db);
          }
        }
      }

      @Override
      public void c(j_2 _db) {
        if (ProfileDatabase_Impl.this.h != null) {
          for (int _i = 0, _size = ProfileDatabase_Impl.this.h.size(); _i < _size; _i++) {
            ((k0_2.b_2) ProfileDatabase_Impl.this.h.get(_i)).a(_db);
          }
        }
      }

      @Override
      public void d(j_2 _db) {
        // The open database is stored and handed to u before any listed callback runs.
        ProfileDatabase_Impl.this.a = _db;
        ProfileDatabase_Impl.this.u(_db);
        if (ProfileDatabase_Impl.this.h != null) {
          for (int _i = 0, _size = ProfileDatabase_Impl.this.h.size(); _i < _size; _i++) {
            ((k0_2.b_2) ProfileDatabase_Impl.this.h.get(_i)).c(_db);
          }
        }
      }

      @Override
      public void e(j_2 _db) {
      }

      @Override
      public void f(j_2 _db) {
        p1.b_2.a(_db);
      }

      @Override
      public m0_2.c_2 g(j_2 _db) {
        // These entries must mirror the CREATE TABLE statement column for column, or the
        // comparison below fails.
        final HashMap<String, p1.e_2.a_2> _columnsProfileEntity = new HashMap<String, p1.e_2.a_2>(6);
        _columnsProfileEntity.put("profile_id", new p1.e_2.a_2("profile_id", "TEXT", true, 1, null, 1));
        _columnsProfileEntity.put("is_parent", new p1.e_2.a_2("is_parent", "INTEGER", true, 0, null, 1));
        _columnsProfileEntity.put("first_name", new p1.e_2.a_2("first_name", "TEXT", true, 0, null, 1));
        _columnsProfileEntity.put("last_name", new p1.e_2.a_2("last_name", "TEXT", true, 0, null, 1));
        _columnsProfileEntity.put("status", new p1.e_2.a_2("status", "TEXT", true, 0, null, 1));
        _columnsProfileEntity.put("picture_url", new p1.e_2.a_2("picture_url", "TEXT", true, 0, null, 1));
        final HashSet<p1.e_2.c_2> _foreignKeysProfileEntity = new HashSet<p1.e_2.c_2>(0);
        final HashSet<p1.e_2.e_3> _indicesProfileEntity = new HashSet<p1.e_2.e_3>(0);
        final p1.e_2 _infoProfileEntity = new p1.e_2("ap_profile", _columnsProfileEntity, _foreignKeysProfileEntity, _indicesProfileEntity);
        final p1.e_2 _existingProfileEntity = p1.e_2.a(_db, "ap_profile");
        // A mismatch returns false with both schemas in the message rather than throwing.
        if (!_infoProfileEntity.equals(_existingProfileEntity)) {
          return new m0_2.c_2(false, "ap_profile(fr.torrolix.ticket.persistence.entities.ProfileEntity).\n"
                  + " Expected:\n" + _infoProfileEntity + "\n"
                  + " Found:\n" + _existingProfileEntity);
        }
        return new m0_2.c_2(true, null);
      }
    }, "228acb26340b2d7160e32a3c1b32ee2f", "8c9900064ed98b9c704a600146703313");
    final k_2.b_2 _sqliteConfig = k_2.b_2.a(config.a)
        .c(config.b)
        .b(_openCallback)
        .a();
    final k_2 _helper = config.c.a(_sqliteConfig);
    return _helper;
  }

  @Override
  protected p g() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // ap_profile is the only tracked table, with no shadow tables or views.
    return new p(this, _shadowTablesMap, _viewTables, "ap_profile");
  }

  @Override
  protected Map<Class<?>, List<Class<?>>> p() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    _typeConvertersMap.put(ProfileDao.class, EmptyDaoImpl.getRequiredConverters());
    return _typeConvertersMap;
  }

  @Override
  public Set<Class<? extends o1.b_2>> o() {
    final HashSet<Class<? extends o1.b_2>> _autoMigrationSpecsSet = new HashSet<Class<? extends o1.b_2>>();
    return _autoMigrationSpecsSet;
  }

  @Override
  public List<o1.c_2> j(
      Map<Class<? extends o1.b_2>, o1.b_2> autoMigrationSpecs) {
    // Arrays.asList over an empty array gives a fixed-size list, so adding to it throws
    // UnsupportedOperationException; the spec map is never read.
    final List<o1.c_2> _autoMigrations = Arrays.asList(new o1.c_2[0]);
    return _autoMigrations;
  }

}
