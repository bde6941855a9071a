package app.basket;

import android.content.Context;

import java.util.List;

import basket.store.BasketDao;
import basket.store.BasketDatabaseProvider;
import basket.store.BasketEntity;
import basket.store.BasketItemMapper;
import fr.torrolix.ticket.common.model.payment.BasketItem;

/**
 * The basket as the screens see it: plain, blocking reads and writes of {@link BasketItem}s on top
 * of the Room table behind {@link BasketDao}. One line per shop item (its unique id is the key), so
 * saving an item that is already there replaces its line.
 */
public final class BasketStore {

    /** Entry point kept for callers that reach the basket through {@code BasketStore.database}. */
    public static final Database database = new Database();

    private final BasketDao dao;

    private BasketStore(BasketDao dao) {
        this.dao = dao;
    }

    public static BasketStore getInstance(Context context) {
        return new BasketStore(BasketDatabaseProvider.INSTANCE.getDatabase(context.getApplicationContext()).basketDao());
    }

    public static BasketStore get(Context context) {
        return getInstance(context);
    }

    public static BasketStore getDao(Context context) {
        return getInstance(context);
    }

    public static BasketStore dao(Context context) {
        return getInstance(context);
    }

    public static BasketStore preferences(Context context) {
        return getInstance(context);
    }

    public static BasketStore basketFor(Context context) {
        return getInstance(context);
    }

    public List<BasketItem> getAll() {
        return BasketItemMapper.INSTANCE.toBasketItems(dao.getAll().blockingGet());
    }

    /** The line of this shop item, or null when it is not in the basket. */
    public BasketItem find(String shopItemUniqueId) {
        List<BasketEntity> entities = dao.getById(shopItemUniqueId).blockingGet();
        return entities.isEmpty() ? null : BasketItemMapper.INSTANCE.toBasketItem(entities.get(0));
    }

    public BasketItem findByUniqueId(String shopItemUniqueId) {
        return find(shopItemUniqueId);
    }

    public void save(BasketItem item) {
        dao.insert(BasketItemMapper.INSTANCE.toBasketEntity(item)).blockingAwait();
    }

    public void add(BasketItem item) {
        save(item);
    }

    public void update(BasketItem item) {
        save(item);
    }

    /** Removes the line with the item's unique id. */
    public void delete(BasketItem item) {
        dao.deleteById(item.getShopItemUniqueId()).blockingAwait();
    }

    public void clear() {
        dao.deleteAll().blockingAwait();
    }

    public static final class Database {
        public BasketStore getDao(Context context) {
            return getInstance(context);
        }
    }
}
