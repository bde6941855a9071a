/*
 * Lists four attribute resource IDs, with FIRST_INDEX to FOURTH_INDEX (0 to 3) naming each entry's
 * position in RESOURCE_IDS.
 */
package app.res;

/**
 * Stocke les IDs d'attributs et les indexes associés
 */
public final class AttrIndexes {
    public static final int FIRST_INDEX = 0;
    public static final int SECOND_INDEX = 1;
    public static final int THIRD_INDEX = 2;
    public static final int FOURTH_INDEX = 3;

    /**
     * Each index constant points at the entry in that position, so reordering or inserting entries
     * changes which ID every constant selects.
     */
    public static final int[] RESOURCE_IDS = {
            2130968827,
            2130968828,
            2130968829,
            2130968830,
    };
}
