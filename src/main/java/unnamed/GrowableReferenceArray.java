/*
 * Stores objects by index in an AtomicReferenceArray, and a write past the end replaces it with a
 * larger copy. A read past the end returns null instead of throwing.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicReferenceArray;

public final class GrowableReferenceArray {
    private volatile AtomicReferenceArray array;

    public GrowableReferenceArray(int i) {
        this.array = new AtomicReferenceArray(i);
    }

    public final int size() {
        return this.array.length();
    }

    public final Object get(int i) {
        AtomicReferenceArray a1 = this.array;
        if (i < a1.length()) {
            return a1.get(i);
        }
        return null;
    }

    public final void set(int i, Object element) {
        AtomicReferenceArray a1 = this.array;
        int s = a1.length();
        if (i < s) {
            a1.set(i, element);
        } else {
            int l = i + 1;
            // The new length is the larger of i+1 and twice the old length. With length 4, set(5)
            // makes it 8 and set(10) makes it 11; with length 0, set(0) makes it 1.
            int l2 = s * 2;
            if (l2 > l) {
                l = l2;
            }
            AtomicReferenceArray a2 = new AtomicReferenceArray(l);
            l = 0;

            while (l < s) {
                a2.set(l, a1.get(l));
                ++l;
            }

            a2.set(i, element);
            // The copy is stored in the volatile field only after the old elements and the new one
            // are in place.
            this.array = a2;
        }
    }
}
