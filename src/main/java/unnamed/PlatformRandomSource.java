/*
 * Supplies RandomSource's generator from ThreadLocalRandom.current(), so each calling thread gets
 * its own Random.
 */
package unnamed;

import java.util.Random;
import java.util.concurrent.ThreadLocalRandom;

/** The platform's own per-thread generator. */
public final class PlatformRandomSource extends RandomSource {
    @Override
    public Random getRandom() {
        return ThreadLocalRandom.current();
    }
}
