package unnamed;

public interface Defaults {

    /**
     * A single shared key instance, created once when the interface initializes.
     */
    ElementKey DEFAULT_INSTANCE = new ElementKey(9);
}
