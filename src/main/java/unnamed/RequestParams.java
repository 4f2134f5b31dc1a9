package unnamed;

import java.util.HashMap;

/** Form fields of a report request. */
public final class RequestParams {
    public final HashMap<String, String> values = new HashMap<>();
}
