/*
 * Holds an ordered copy of a segment list, a count and a closed flag. Equality and hashing use
 * only the list and the flag, so two routes that differ only in count are equal.
 */
package app.codec;

import java.util.ArrayList;
import java.util.List;

final class Route {
    private final List<Segment> items;
    private final int count;
    private final boolean closed;

    Route(List<Segment> items, int count, boolean closed) {
        // The caller's list is copied, so later changes to it do not reach this route; getItems
        // hands out this copy itself.
        this.items = new ArrayList<>(items);
        this.count = count;
        this.closed = closed;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof Route)) {
            return false;
        }
        Route route = (Route) o;
        return items.equals(route.items) && closed == route.closed;
    }

    List<Segment> getItems() {
        return items;
    }

    int getCount() {
        return count;
    }

    /**
     * Compares the list alone, ignoring the closed flag.
     */
    boolean hasItems(List<Segment> items) {
        return this.items.equals(items);
    }

    @Override
    public int hashCode() {
        return items.hashCode() ^ Boolean.valueOf(closed).hashCode();
    }

    @Override
    public String toString() {
        return "{ " + items + " }";
    }
}
