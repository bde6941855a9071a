/*
 * Stores, deletes and lists validation records in the `validations` table through Room. Each
 * record is six nullable strings. insertValidation writes a record whole and getAll rebuilds every
 * stored one, while deleteValidation matches on contractId alone. Each write runs in its own
 * transaction. Like the read, a write happens only when its returned Completable or Single is
 * subscribed, and again on each later subscription.
 */
package app.ticket.dao;

import android.database.Cursor;

import app.ticket2.ValidationEntity;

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

public final class ValidationDaoImpl implements ValidationRepository {
    private final RoomDatabase database;

    /**
     * Binds all six fields by position; shared by every insertValidation call.
     */
    private final EntityInsertionAdapter<ValidationEntity> insertionAdapter;

    /**
     * Deletes by contractId only, so the other fields of the entity passed in have no effect on
     * which row is removed.
     */
    private final EntityDeletionOrUpdateAdapter<ValidationEntity> deletionAdapter;

    public ValidationDaoImpl(final RoomDatabase database) {
        this.database = database;
        this.insertionAdapter = new EntityInsertionAdapter<ValidationEntity>(database) {
            @Override
            public String createQuery() {
                // INSERT OR REPLACE: inserting a validation whose key already exists replaces the
                // stored row rather than failing. Placeholder k takes the k-th column of this
                // list.
                return "INSERT OR REPLACE INTO `validations` (`contractId`,`userId`,`type`,`networkId`,`occurredAt`,`context`) VALUES (?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, ValidationEntity value) {
                if (value.getContractId() == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, value.getContractId());
                }
                if (value.getUserId() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, value.getUserId());
                }
                if (value.getType() == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, value.getType());
                }
                if (value.getNetworkId() == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindString(4, value.getNetworkId());
                }
                if (value.getOccurredAt() == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindString(5, value.getOccurredAt());
                }
                if (value.getContext() == null) {
                    statement.bindNull(6);
                } else {
                    statement.bindString(6, value.getContext());
                }
            }
        };
        this.deletionAdapter = new EntityDeletionOrUpdateAdapter<ValidationEntity>(database) {
            @Override
            public String createQuery() {
                // Only contractId is bound. A null contractId binds NULL, and `contractId = NULL`
                // never matches in SQL, so such an entity deletes nothing.
                return "DELETE FROM `validations` WHERE `contractId` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, ValidationEntity value) {
                if (value.getContractId() == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, value.getContractId());
                }
            }
        };
    }

    @Override
    public Completable deleteValidation(final ValidationEntity validation) {
        return Completable.fromCallable(new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                // The transaction opens before the try, so the finally block only ends one that
                // was actually begun.
                database.beginTransaction();
                try {
                    deletionAdapter.handle(validation);
                    database.setTransactionSuccessful();
                    return null;
                } finally {
                    database.endTransaction();
                }
            }
        });
    }

    @Override
    public Completable insertValidation(final ValidationEntity validation) {
        return Completable.fromCallable(new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                database.beginTransaction();
                try {
                    insertionAdapter.insert(validation);
                    database.setTransactionSuccessful();
                    // The callable returns Void; this null only signals completion to
                    // Completable.fromCallable.
                    return null;
                } finally {
                    database.endTransaction();
                }
            }
        });
    }

    @Override
    public Single<List<ValidationEntity>> getAll() {
        final String _sql = "SELECT * FROM validations";
        // Zero-argument pooled statement. It is released only in finalize below, so the returned
        // Single can run the query again when subscribed again.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        return RxRoom.createSingle(new Callable<List<ValidationEntity>>() {
            @Override
            public List<ValidationEntity> call() throws Exception {
                final Cursor _cursor = DBUtil.query(database, _statement, false, null);
                try {
                    // Columns are found by name once, before the loop, because SELECT * does not
                    // fix their positions; a missing column throws here.
                    final int _cursorIndexOfContractId = CursorUtil.getColumnIndexOrThrow(_cursor, "contractId");
                    final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
                    final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
                    final int _cursorIndexOfNetworkId = CursorUtil.getColumnIndexOrThrow(_cursor, "networkId");
                    final int _cursorIndexOfOccurredAt = CursorUtil.getColumnIndexOrThrow(_cursor, "occurredAt");
                    final int _cursorIndexOfContext = CursorUtil.getColumnIndexOrThrow(_cursor, "context");
                    // Presized to the row count; an empty table gives an empty list, never null.
                    final List<ValidationEntity> _result = new ArrayList<ValidationEntity>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        final ValidationEntity _item;
                        final String _tmpContractId;
                        if (_cursor.isNull(_cursorIndexOfContractId)) {
                            _tmpContractId = null;
                        } else {
                            _tmpContractId = _cursor.getString(_cursorIndexOfContractId);
                        }
                        final String _tmpUserId;
                        if (_cursor.isNull(_cursorIndexOfUserId)) {
                            _tmpUserId = null;
                        } else {
                            _tmpUserId = _cursor.getString(_cursorIndexOfUserId);
                        }
                        final String _tmpType;
                        if (_cursor.isNull(_cursorIndexOfType)) {
                            _tmpType = null;
                        } else {
                            _tmpType = _cursor.getString(_cursorIndexOfType);
                        }
                        final String _tmpNetworkId;
                        if (_cursor.isNull(_cursorIndexOfNetworkId)) {
                            _tmpNetworkId = null;
                        } else {
                            _tmpNetworkId = _cursor.getString(_cursorIndexOfNetworkId);
                        }
                        final String _tmpOccurredAt;
                        if (_cursor.isNull(_cursorIndexOfOccurredAt)) {
                            _tmpOccurredAt = null;
                        } else {
                            _tmpOccurredAt = _cursor.getString(_cursorIndexOfOccurredAt);
                        }
                        final String _tmpContext;
                        if (_cursor.isNull(_cursorIndexOfContext)) {
                            _tmpContext = null;
                        } else {
                            _tmpContext = _cursor.getString(_cursorIndexOfContext);
                        }
                        // Arguments follow the order of ValidationEntity's constructor; NULL
                        // columns arrive as null fields.
                        _item = new ValidationEntity(_tmpContractId, _tmpUserId, _tmpType, _tmpNetworkId, _tmpOccurredAt, _tmpContext);
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    // The cursor is closed even when a read throws; the exception then fails the
                    // Single.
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
     * Reports an empty list of converter classes, since all six columns are plain strings.
     */
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }
}
