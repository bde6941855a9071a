/*
 * Sets a PassCore's tagStore field from outside the object, with no checks.
 */
package app.config;

import app.api.TagCounterStore;

public final class ItemFieldSetters {

    public static void setItem(PassCore passCore, TagCounterStore tagCounterStore) {
        passCore.tagStore = tagCounterStore;
    }
}
