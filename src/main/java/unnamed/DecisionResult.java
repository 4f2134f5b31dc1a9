package unnamed;

/** A decision of three parts; AppUiHelper keeps an empty one and the last one made. */
public final class DecisionResult {
    public final Object first;
    public final Object second;
    public final Object third;

    public DecisionResult(Object first, Object second, Object third) {
        this.first = first;
        this.second = second;
        this.third = third;
    }
}
