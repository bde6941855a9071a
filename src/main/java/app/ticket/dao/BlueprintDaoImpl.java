/*
 * Saves and loads blueprint rows in the `blueprints` table through Room and RxJava.
 * insertBlueprints binds the eighteen fields of each entity, by position, into an INSERT OR
 * REPLACE statement inside one transaction. getAll runs SELECT * and rebuilds each entity column
 * by column. Config and DisplayConfig values are stored as strings: the single JsonConverter this
 * DAO owns turns them into text on write and back into objects on read. Neither method touches the
 * database until its returned Completable or Single is subscribed.
 */
package app.ticket.dao;

import android.database.Cursor;

import app.wallet.data.JsonConverter;

import app.ticket2.BlueprintEntity;

import fr.torrolix.ticket.common.model.Config;
import fr.torrolix.ticket.common.model.DisplayConfig;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import io.reactivex.Completable;
import io.reactivex.Single;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.RxRoom;

import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import androidx.sqlite.db.SupportSQLiteStatement;

public final class BlueprintDaoImpl implements BlueprintRepository {
    /**
     * Database that opens the transactions in insertBlueprints and runs the query in getAll; both
     * adapters are also built against it.
     */
    private final RoomDatabase database;

    /**
     * Built once in the constructor; its bind method is the only place where entity fields are
     * mapped onto the 18 INSERT placeholders.
     */
    private final EntityInsertionAdapter<BlueprintEntity> insertionAdapter;

    private final EntityDeletionOrUpdateAdapter<BlueprintEntity> deletionAdapter;

    /**
     * The insert binder and the getAll reader share this one converter, so a Config written here
     * is parsed back by the same converter. Field initialisers run before the constructor body, so
     * the converter already exists when the adapters are built.
     */
    private final JsonConverter converter = new JsonConverter();

    /**
     * Only wires the adapters to the given database; nothing is read or written here.
     */
    public BlueprintDaoImpl(final RoomDatabase database) {
        this.database = database;
        this.insertionAdapter = new EntityInsertionAdapter<BlueprintEntity>(database) {
            @Override
            public String createQuery() {
                // INSERT OR REPLACE replaces a row whose key already exists instead of raising a
                // constraint error. The order of this column list fixes the parameter numbers used
                // in bind: the k-th column receives placeholder k, so reordering either list
                // without the other shifts every value into the wrong column.
                return "INSERT OR REPLACE INTO `blueprints` (`id`,`revisionOf`,`name`,`description`,`vendor`,`networkId`,`backgroundImage`,`ticketImage`,`offlineEnabled`,`alwaysActive`,`transferEnabled`,`priority`,`algorithm`,`config`,`createdAt`,`deletedAt`,`displayMode`,`displayConfig`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, BlueprintEntity value) {
                if (value.getId() == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, value.getId());
                }
                if (value.getRevisionOf() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, value.getRevisionOf());
                }
                if (value.getName() == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, value.getName());
                }
                if (value.getDescription() == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindString(4, value.getDescription());
                }
                if (value.getVendor() == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindString(5, value.getVendor());
                }
                if (value.getNetworkId() == null) {
                    statement.bindNull(6);
                } else {
                    statement.bindString(6, value.getNetworkId());
                }
                if (value.getBackgroundImage() == null) {
                    statement.bindNull(7);
                } else {
                    statement.bindString(7, value.getBackgroundImage());
                }
                if (value.getTicketImage() == null) {
                    statement.bindNull(8);
                } else {
                    statement.bindString(8, value.getTicketImage());
                }
                // offlineEnabled is a primitive boolean, so it is always bound: 1 for true and 0
                // for false.
                final int _tmp = value.getOfflineEnabled() ? 1 : 0;
                statement.bindLong(9, _tmp);
                // alwaysActive is a nullable Boolean and keeps all three states: null binds SQL
                // NULL at parameter 10, true binds 1 and false binds 0. getAll reverses this
                // mapping exactly.
                final Integer _tmp_1;
                if (value.getAlwaysActive() == null) {
                    _tmp_1 = null;
                } else {
                    _tmp_1 = value.getAlwaysActive() ? 1 : 0;
                }
                if (_tmp_1 == null) {
                    statement.bindNull(10);
                } else {
                    statement.bindLong(10, _tmp_1);
                }
                // transferEnabled is a primitive boolean like offlineEnabled, stored as 1 or 0 at
                // parameter 11.
                final int _tmp_2 = value.getTransferEnabled() ? 1 : 0;
                statement.bindLong(11, _tmp_2);
                // The nullable Integer priority is widened to a long for binding; null becomes SQL
                // NULL rather than 0.
                if (value.getPriority() == null) {
                    statement.bindNull(12);
                } else {
                    statement.bindLong(12, value.getPriority());
                }
                if (value.getAlgorithm() == null) {
                    statement.bindNull(13);
                } else {
                    statement.bindString(13, value.getAlgorithm());
                }
                // Config is stored as the converter's serialized string. If serializeConfig
                // returns null, the column receives NULL instead.
                final String _tmp_3 = converter.serializeConfig(value.getConfig());
                if (_tmp_3 == null) {
                    statement.bindNull(14);
                } else {
                    statement.bindString(14, _tmp_3);
                }
                if (value.getCreatedAt() == null) {
                    statement.bindNull(15);
                } else {
                    statement.bindString(15, value.getCreatedAt());
                }
                if (value.getDeletedAt() == null) {
                    statement.bindNull(16);
                } else {
                    statement.bindString(16, value.getDeletedAt());
                }
                if (value.getDisplayMode() == null) {
                    statement.bindNull(17);
                } else {
                    statement.bindString(17, value.getDisplayMode());
                }
                // DisplayConfig is handled the same way as Config and goes into the last
                // placeholder, 18.
                final String _tmp_4 = converter.serializeDisplayConfig(value.getDisplayConfig());
                if (_tmp_4 == null) {
                    statement.bindNull(18);
                } else {
                    statement.bindString(18, _tmp_4);
                }
            }
        };
        this.deletionAdapter = new EntityDeletionOrUpdateAdapter<BlueprintEntity>(database) {
            @Override
            public String createQuery() {
                return "DELETE FROM `blueprints` WHERE `id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, BlueprintEntity value) {
                if (value.getId() == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, value.getId());
                }
            }
        };
    }

    @Override
    public Completable insertBlueprints(final List<BlueprintEntity> blueprints) {
        return Completable.fromCallable(new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                // beginTransaction sits before the try so that the finally block only ends a
                // transaction that was actually opened.
                database.beginTransaction();
                try {
                    insertionAdapter.insert(blueprints);
                    database.setTransactionSuccessful();
                    // The callable returns Void; this null only tells Completable.fromCallable
                    // that the work completed.
                    return null;
                } finally {
                    database.endTransaction();
                }
            }
        });
    }

    @Override
    public Single<List<BlueprintEntity>> getAll() {
        final String _sql = "SELECT * FROM blueprints";
        // Takes a pooled statement with zero bind arguments. It goes back to the pool only in
        // finalize below, so the same Single can be subscribed again and rerun the query.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        return RxRoom.createSingle(new Callable<List<BlueprintEntity>>() {
            @Override
            public List<BlueprintEntity> call() throws Exception {
                final Cursor _cursor = DBUtil.query(database, _statement, false, null);
                try {
                    // Columns are looked up by name once, before the loop, because SELECT * does
                    // not pin a column to a fixed position. A missing column throws here instead
                    // of leading to the wrong data being read.
                    final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
                    final int _cursorIndexOfRevisionOf = CursorUtil.getColumnIndexOrThrow(_cursor, "revisionOf");
                    final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
                    final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
                    final int _cursorIndexOfVendor = CursorUtil.getColumnIndexOrThrow(_cursor, "vendor");
                    final int _cursorIndexOfNetworkId = CursorUtil.getColumnIndexOrThrow(_cursor, "networkId");
                    final int _cursorIndexOfBackgroundImage = CursorUtil.getColumnIndexOrThrow(_cursor, "backgroundImage");
                    final int _cursorIndexOfTicketImage = CursorUtil.getColumnIndexOrThrow(_cursor, "ticketImage");
                    final int _cursorIndexOfOfflineEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "offlineEnabled");
                    final int _cursorIndexOfAlwaysActive = CursorUtil.getColumnIndexOrThrow(_cursor, "alwaysActive");
                    final int _cursorIndexOfTransferEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "transferEnabled");
                    final int _cursorIndexOfPriority = CursorUtil.getColumnIndexOrThrow(_cursor, "priority");
                    final int _cursorIndexOfAlgorithm = CursorUtil.getColumnIndexOrThrow(_cursor, "algorithm");
                    final int _cursorIndexOfConfig = CursorUtil.getColumnIndexOrThrow(_cursor, "config");
                    final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "createdAt");
                    final int _cursorIndexOfDeletedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "deletedAt");
                    final int _cursorIndexOfDisplayMode = CursorUtil.getColumnIndexOrThrow(_cursor, "displayMode");
                    final int _cursorIndexOfDisplayConfig = CursorUtil.getColumnIndexOrThrow(_cursor, "displayConfig");
                    // Presized to the row count; an empty table gives an empty list, never null.
                    final List<BlueprintEntity> _result = new ArrayList<BlueprintEntity>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        final BlueprintEntity _item;
                        final String _tmpId;
                        if (_cursor.isNull(_cursorIndexOfId)) {
                            _tmpId = null;
                        } else {
                            _tmpId = _cursor.getString(_cursorIndexOfId);
                        }
                        final String _tmpRevisionOf;
                        if (_cursor.isNull(_cursorIndexOfRevisionOf)) {
                            _tmpRevisionOf = null;
                        } else {
                            _tmpRevisionOf = _cursor.getString(_cursorIndexOfRevisionOf);
                        }
                        final String _tmpName;
                        if (_cursor.isNull(_cursorIndexOfName)) {
                            _tmpName = null;
                        } else {
                            _tmpName = _cursor.getString(_cursorIndexOfName);
                        }
                        final String _tmpDescription;
                        if (_cursor.isNull(_cursorIndexOfDescription)) {
                            _tmpDescription = null;
                        } else {
                            _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
                        }
                        final String _tmpVendor;
                        if (_cursor.isNull(_cursorIndexOfVendor)) {
                            _tmpVendor = null;
                        } else {
                            _tmpVendor = _cursor.getString(_cursorIndexOfVendor);
                        }
                        final String _tmpNetworkId;
                        if (_cursor.isNull(_cursorIndexOfNetworkId)) {
                            _tmpNetworkId = null;
                        } else {
                            _tmpNetworkId = _cursor.getString(_cursorIndexOfNetworkId);
                        }
                        final String _tmpBackgroundImage;
                        if (_cursor.isNull(_cursorIndexOfBackgroundImage)) {
                            _tmpBackgroundImage = null;
                        } else {
                            _tmpBackgroundImage = _cursor.getString(_cursorIndexOfBackgroundImage);
                        }
                        final String _tmpTicketImage;
                        if (_cursor.isNull(_cursorIndexOfTicketImage)) {
                            _tmpTicketImage = null;
                        } else {
                            _tmpTicketImage = _cursor.getString(_cursorIndexOfTicketImage);
                        }
                        // The value is stored as an integer, and any non-zero value reads back as
                        // true: 1 gives true, 0 gives false.
                        final boolean _tmpOfflineEnabled;
                        final int _tmp;
                        _tmp = _cursor.getInt(_cursorIndexOfOfflineEnabled);
                        _tmpOfflineEnabled = _tmp != 0;
                        // NULL stays null instead of collapsing to false, matching the three-state
                        // binding in the insert adapter.
                        final Boolean _tmpAlwaysActive;
                        final Integer _tmp_1;
                        if (_cursor.isNull(_cursorIndexOfAlwaysActive)) {
                            _tmp_1 = null;
                        } else {
                            _tmp_1 = _cursor.getInt(_cursorIndexOfAlwaysActive);
                        }
                        _tmpAlwaysActive = _tmp_1 == null ? null : _tmp_1 != 0;
                        final boolean _tmpTransferEnabled;
                        final int _tmp_2;
                        _tmp_2 = _cursor.getInt(_cursorIndexOfTransferEnabled);
                        _tmpTransferEnabled = _tmp_2 != 0;
                        final Integer _tmpPriority;
                        // A NULL priority stays null rather than becoming 0.
                        if (_cursor.isNull(_cursorIndexOfPriority)) {
                            _tmpPriority = null;
                        } else {
                            _tmpPriority = _cursor.getInt(_cursorIndexOfPriority);
                        }
                        final String _tmpAlgorithm;
                        if (_cursor.isNull(_cursorIndexOfAlgorithm)) {
                            _tmpAlgorithm = null;
                        } else {
                            _tmpAlgorithm = _cursor.getString(_cursorIndexOfAlgorithm);
                        }
                        final String _tmpConfig;
                        if (_cursor.isNull(_cursorIndexOfConfig)) {
                            _tmpConfig = null;
                        } else {
                            _tmpConfig = _cursor.getString(_cursorIndexOfConfig);
                        }
                        // When the column is NULL, parseConfig receives null, so JsonConverter
                        // decides how a missing config is represented.
                        final Config _tmpConfig_1 = converter.parseConfig(_tmpConfig);
                        final String _tmpCreatedAt;
                        if (_cursor.isNull(_cursorIndexOfCreatedAt)) {
                            _tmpCreatedAt = null;
                        } else {
                            _tmpCreatedAt = _cursor.getString(_cursorIndexOfCreatedAt);
                        }
                        final String _tmpDeletedAt;
                        if (_cursor.isNull(_cursorIndexOfDeletedAt)) {
                            _tmpDeletedAt = null;
                        } else {
                            _tmpDeletedAt = _cursor.getString(_cursorIndexOfDeletedAt);
                        }
                        final String _tmpDisplayMode;
                        if (_cursor.isNull(_cursorIndexOfDisplayMode)) {
                            _tmpDisplayMode = null;
                        } else {
                            _tmpDisplayMode = _cursor.getString(_cursorIndexOfDisplayMode);
                        }
                        final String _tmpDisplayConfig;
                        if (_cursor.isNull(_cursorIndexOfDisplayConfig)) {
                            _tmpDisplayConfig = null;
                        } else {
                            _tmpDisplayConfig = _cursor.getString(_cursorIndexOfDisplayConfig);
                        }
                        // DisplayConfig goes through the same path: the raw string, possibly null,
                        // is handed to the converter.
                        final DisplayConfig _tmpDisplayConfig_1 = converter.parseDisplayConfig(_tmpDisplayConfig);
                        // Arguments must follow the parameter order of BlueprintEntity's
                        // constructor. The Config and DisplayConfig passed are the parsed objects,
                        // not the raw column strings.
                        _item = new BlueprintEntity(_tmpId, _tmpRevisionOf, _tmpName, _tmpDescription, _tmpVendor, _tmpNetworkId, _tmpBackgroundImage, _tmpTicketImage, _tmpOfflineEnabled, _tmpAlwaysActive, _tmpTransferEnabled, _tmpPriority, _tmpAlgorithm, _tmpConfig_1, _tmpCreatedAt, _tmpDeletedAt, _tmpDisplayMode, _tmpDisplayConfig_1);
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    _cursor.close();
                }
            }

            @Override
            protected void finalize() {
                _statement.release();
            }
        });
    }

    /**
     * Reports no type-converter classes; the JSON columns are converted through the converter
     * field instead.
     */
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }
}
