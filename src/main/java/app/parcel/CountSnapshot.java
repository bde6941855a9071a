/*
 * Carries a total, an index and a string-to-integer count map across Android parcels, with CREATOR
 * handing the private parcel constructor to the framework. writeToParcel copies the map into a
 * Bundle of int entries after writing the total and the index.
 */
package app.parcel;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.HashMap;
import java.util.Map;

public class CountSnapshot implements Parcelable {
    private int total;
    private Map<String, Integer> counts;
    /**
     * Stays -1 when built by the no-argument constructor, which also leaves total at 0 and counts
     * null.
     */
    private int index = -1;

    public static final Creator<CountSnapshot> CREATOR = new Creator<CountSnapshot>() {
        @Override
        public CountSnapshot createFromParcel(Parcel parcel) {
            return new CountSnapshot(parcel);
        }

        @Override
        public CountSnapshot[] newArray(int i) {
            return new CountSnapshot[i];
        }
    };

    private CountSnapshot() {}

    /**
     * Reads total, then index, then the bundle, in the same order writeToParcel writes them;
     * swapping the two ints would silently exchange their values.
     */
    private CountSnapshot(Parcel parcel) {
        this.total = parcel.readInt();
        this.index = parcel.readInt();
        Bundle bundle = parcel.readBundle(getClass().getClassLoader());

        counts = new HashMap<>();
        for (String key: bundle.keySet()) {
            counts.put(key, bundle.getInt(key));
        }
    }

    public int getTotal() {
        return total;
    }

    public Map<String, Integer> getCounts() {
        return counts;
    }

    public int getIndex() {
        return index;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeInt(total);
        parcel.writeInt(index);

        Bundle bundle = new Bundle();
        for (String key: counts.keySet()) {
            bundle.putInt(key, counts.get(key));
        }
        parcel.writeBundle(bundle);
    }
}
