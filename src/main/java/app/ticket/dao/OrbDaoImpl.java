/*
 * Saves and loads orb rows in the `orbs` table through Room. Each orb is four nullable strings:
 * id, primaryColor, secondaryColor and availableAt. insertOrbs writes a whole list in one
 * transaction, and getAll rebuilds every stored row. Both methods wait to touch the database until
 * the returned Completable or Single is subscribed. No value needs conversion, since every column
 * is plain text.
 */
package app.ticket.dao;

import android.database.Cursor;

import app.ticket2.OrbsEntity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import io.reactivex.Completable;
import io.reactivex.Single;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.RxRoom;

import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import androidx.sqlite.db.SupportSQLiteStatement;

public final class OrbDaoImpl implements OrbRepository {
    private final RoomDatabase database;

    /**
     * Built once in the constructor and reused for every insertOrbs call.
     */
    private final EntityInsertionAdapter<OrbsEntity> insertionAdapter;

    public OrbDaoImpl(final RoomDatabase database) {
        this.database = database;
        this.insertionAdapter = new EntityInsertionAdapter<OrbsEntity>(database) {
            @Override
            public String createQuery() {
                // INSERT OR REPLACE overwrites a row whose key already exists instead of failing.
                // Placeholders 1 to 4 follow this column order.
                return "INSERT OR REPLACE INTO `orbs` (`id`,`primaryColor`,`secondaryColor`,`availableAt`) VALUES (?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, OrbsEntity value) {
                if (value.getId() == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, value.getId());
                }
                if (value.getPrimaryColor() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, value.getPrimaryColor());
                }
                if (value.getSecondaryColor() == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, value.getSecondaryColor());
                }
                if (value.getAvailableAt() == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindString(4, value.getAvailableAt());
                }
            }
        };
    }

    @Override
    public Completable insertOrbs(final List<OrbsEntity> orbs) {
        return Completable.fromCallable(new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                database.beginTransaction();
                try {
                    insertionAdapter.insert(orbs);
                    database.setTransactionSuccessful();
                    return null;
                } finally {
                    database.endTransaction();
                }
            }
        });
    }

    @Override
    public Single<List<OrbsEntity>> getAll() {
        final String _sql = "SELECT * FROM orbs";
        // Zero-argument pooled query, returned to the pool only when the callable below is
        // finalized, so the Single can be subscribed more than once.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        return RxRoom.createSingle(new Callable<List<OrbsEntity>>() {
            @Override
            public List<OrbsEntity> call() throws Exception {
                final Cursor _cursor = DBUtil.query(database, _statement, false, null);
                try {
                    // Column positions are resolved by name once per query; a missing column
                    // throws instead of reading the wrong field.
                    final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
                    final int _cursorIndexOfPrimaryColor = CursorUtil.getColumnIndexOrThrow(_cursor, "primaryColor");
                    final int _cursorIndexOfSecondaryColor = CursorUtil.getColumnIndexOrThrow(_cursor, "secondaryColor");
                    final int _cursorIndexOfAvailableAt = CursorUtil.getColumnIndexOrThrow(_cursor, "availableAt");
                    // Presized to the row count; an empty table gives an empty list.
                    final List<OrbsEntity> _result = new ArrayList<OrbsEntity>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        final OrbsEntity _item;
                        final String _tmpId;
                        if (_cursor.isNull(_cursorIndexOfId)) {
                            _tmpId = null;
                        } else {
                            _tmpId = _cursor.getString(_cursorIndexOfId);
                        }
                        final String _tmpPrimaryColor;
                        if (_cursor.isNull(_cursorIndexOfPrimaryColor)) {
                            _tmpPrimaryColor = null;
                        } else {
                            _tmpPrimaryColor = _cursor.getString(_cursorIndexOfPrimaryColor);
                        }
                        final String _tmpSecondaryColor;
                        if (_cursor.isNull(_cursorIndexOfSecondaryColor)) {
                            _tmpSecondaryColor = null;
                        } else {
                            _tmpSecondaryColor = _cursor.getString(_cursorIndexOfSecondaryColor);
                        }
                        final String _tmpAvailableAt;
                        if (_cursor.isNull(_cursorIndexOfAvailableAt)) {
                            _tmpAvailableAt = null;
                        } else {
                            _tmpAvailableAt = _cursor.getString(_cursorIndexOfAvailableAt);
                        }
                        // Arguments follow the order of OrbsEntity's constructor, and nulls read
                        // from the row pass through unchanged.
                        _item = new OrbsEntity(_tmpId, _tmpPrimaryColor, _tmpSecondaryColor, _tmpAvailableAt);
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    // Closed in finally, so a failed read still frees the cursor before the Single
                    // errors.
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
     * Reports an empty list of converter classes, since every column is read and written as a
     * string.
     */
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }
}
