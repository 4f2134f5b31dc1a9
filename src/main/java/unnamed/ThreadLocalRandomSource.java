/*
 * Supplies Random instances by calling get on a ThreadLocalFactory built with argument 0.
 */
package unnamed;

import java.util.Random;

public final class ThreadLocalRandomSource extends RandomSource {
    public final ThreadLocalFactory threadLocal = new ThreadLocalFactory(0);

    @Override
    public final Random getRandom() {
        return (Random) this.threadLocal.get();
    }
}
