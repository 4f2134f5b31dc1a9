package unnamed;

import java.util.Random;

/** Where the default random numbers come from: a java.util.Random for the calling thread. */
public abstract class RandomSource {
    public abstract Random getRandom();
}
