package checks;

/**
 * Null checks of the injection component: a module given to the builder, and every value a
 * provider hands out, must be non-null.
 */
public final class ProvisionChecks {
    private ProvisionChecks() {}

    public static <T> T checkNotNull(T reference) {
        if (reference == null) {
            throw new NullPointerException();
        }
        return reference;
    }

    public static <T> T checkProvided(T provided) {
        if (provided == null) {
            throw new NullPointerException("Cannot return null from a non-@Nullable provider method");
        }
        return provided;
    }
}
