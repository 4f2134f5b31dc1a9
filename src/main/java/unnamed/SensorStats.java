package unnamed;

/** The device's sensor count, as the risk report sends it. */
public final class SensorStats {
    public final int count;

    public SensorStats(int count) {
        this.count = count;
    }
}
