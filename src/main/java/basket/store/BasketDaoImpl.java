/*
 * Runs every basket query on the Room database given to the constructor, wrapping each in
 * Single.fromCallable or Completable.fromAction, so the SQL runs when the caller subscribes, on
 * the subscribing thread. Each write runs in its own transaction, and the delete statements are
 * shared, reusable objects taken and returned around each call. Reads go through one
 * cursor-mapping helper, and one mapper instance turns the shop item and fields columns to and
 * from text, either of which may be NULL.
 */
package basket.store;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import io.reactivex.Completable;
import io.reactivex.Single;

/**
 * Room implementation of {@link BasketDao} on the `basket` table of BasketDatabase_Impl. The shop
 * item and the order fields are kept as JSON text through {@link ShopItemJsonMapper}. Inserting a
 * line whose unique id is already there replaces it.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class BasketDaoImpl implements BasketDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<BasketEntity> __insertionAdapterOfBasketEntity;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  private final SharedSQLiteStatement __preparedStmtOfDeleteById;

  private final ShopItemJsonMapper __jsonMapper = new ShopItemJsonMapper();

  public BasketDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    // Binds the four values in the column order the INSERT statement lists them; the indexes 1 to
    // 4 must stay in step with that list.
    this.__insertionAdapterOfBasketEntity = new EntityInsertionAdapter<BasketEntity>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `basket` (`shop_item_unique_id`,`quantity`,`shop_item`,`fields`) VALUES (?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, BasketEntity value) {
        // bindString rejects null, so shopItemUniqueId must be set before an insert.
        stmt.bindString(1, value.shopItemUniqueId);
        stmt.bindLong(2, value.getQuantity());
        // A null shop item or fields map is stored as SQL NULL rather than as JSON, and query
        // hands NULL back to the mapper as null.
        if (value.getShopItem() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, __jsonMapper.serializeShopItem(value.getShopItem()));
        }
        if (value.getFields() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, __jsonMapper.serializeFields((HashMap<String, String>) (HashMap<?, ?>) value.getFields()));
        }
      }
    };
    // Shared statements are compiled once and reused: acquire takes one and release returns it, so
    // every acquire below is paired with a release in a finally block.
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `basket`";
      }
    };
    this.__preparedStmtOfDeleteById = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `basket` WHERE `shop_item_unique_id` = ?";
      }
    };
  }

  @Override
  public Single<List<BasketEntity>> getAll() {
    // fromCallable defers the query to subscription, so each subscriber runs a fresh SELECT; an
    // empty table gives an empty list, not an error.
    return Single.fromCallable(() -> query(RoomSQLiteQuery.acquire("SELECT * FROM `basket`", 0)));
  }

  @Override
  public Single<List<BasketEntity>> getById(final String id) {
    return Single.fromCallable(() -> {
      // Returns a list rather than one entity: it is empty, never an error, when no row has this
      // id.
      final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM `basket` WHERE `shop_item_unique_id` = ?", 1);
      _statement.bindString(1, id);
      return query(_statement);
    });
  }

  @Override
  public Completable insert(final BasketEntity basketItem) {
    // The row counts only if the transaction is marked successful; if the insert throws,
    // endTransaction rolls it back and the Completable ends with that error.
    return Completable.fromAction(() -> {
      __db.beginTransaction();
      try {
        __insertionAdapterOfBasketEntity.insert(basketItem);
        __db.setTransactionSuccessful();
      } finally {
        __db.endTransaction();
      }
    });
  }

  @Override
  public Completable delete(final BasketEntity basketItem) {
    // Only the unique id of the passed entity matters; quantity, shop item and fields are ignored,
    // so an outdated copy still deletes the stored line.
    return deleteById(basketItem.shopItemUniqueId);
  }

  @Override
  public Completable deleteAll() {
    return Completable.fromAction(() -> {
      // Deleting from an empty table succeeds and changes nothing.
      final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
      __db.beginTransaction();
      try {
        _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
      } finally {
        __db.endTransaction();
        __preparedStmtOfDeleteAll.release(_stmt);
      }
    });
  }

  @Override
  public Completable deleteById(final String id) {
    return Completable.fromAction(() -> {
      final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteById.acquire();
      // The id is bound on every call because the shared statement keeps whatever was bound to it
      // last.
      _stmt.bindString(1, id);
      __db.beginTransaction();
      try {
        _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
      } finally {
        __db.endTransaction();
        __preparedStmtOfDeleteById.release(_stmt);
      }
    });
  }

  private List<BasketEntity> query(final RoomSQLiteQuery _statement) {
    // Column indexes are looked up once by name before the loop, so SELECT * works whatever the
    // column order, and a missing column throws instead of reading the wrong data.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfShopItemUniqueId = CursorUtil.getColumnIndexOrThrow(_cursor, "shop_item_unique_id");
      final int _cursorIndexOfQuantity = CursorUtil.getColumnIndexOrThrow(_cursor, "quantity");
      final int _cursorIndexOfShopItem = CursorUtil.getColumnIndexOrThrow(_cursor, "shop_item");
      final int _cursorIndexOfFields = CursorUtil.getColumnIndexOrThrow(_cursor, "fields");
      final List<BasketEntity> _result = new ArrayList<BasketEntity>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final BasketEntity _item = new BasketEntity();
        _item.shopItemUniqueId = _cursor.getString(_cursorIndexOfShopItemUniqueId);
        _item.setQuantity(_cursor.getInt(_cursorIndexOfQuantity));
        // A NULL column reaches the mapper as null, so what an absent shop item or field map
        // becomes is up to ShopItemJsonMapper.
        _item.setShopItem(__jsonMapper.parseShopItem(_cursor.isNull(_cursorIndexOfShopItem) ? null : _cursor.getString(_cursorIndexOfShopItem)));
        _item.setFields((HashMap<String, String>) (HashMap<?, ?>) __jsonMapper.parseFieldMap(_cursor.isNull(_cursorIndexOfFields) ? null : _cursor.getString(_cursorIndexOfFields)));
        _result.add(_item);
      }
      return _result;
    } finally {
      // Closing the cursor and releasing the query in finally frees both even when parsing throws
      // partway through the loop.
      _cursor.close();
      _statement.release();
    }
  }

  // Empty because the text columns are converted by the mapper field, not by Room type converters.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
