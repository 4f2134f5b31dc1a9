// Stand-in for the content SDK's collection helper.
package com.kwad.sdk.utils;

import java.util.Collection;

public final class CollectionUtils {
    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }
}
