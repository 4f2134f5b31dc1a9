/*
 * Declares the cache operations over OkHttp requests and responses: looking up, storing through a
 * CacheRequest, removing, updating a cached response from a network one, and recording hit
 * statistics.
 */
package unnamed;

import java.io.FileNotFoundException;

import okhttp3.Request;
import okhttp3.Response;
import okhttp3.internal.cache.CacheStrategy;

public interface HttpResponseCache {
   Response get(Request request);

   CacheRequest put(Response response);

   void remove(Request request) throws FileNotFoundException;

   void update(Response cached, Response network);

   void trackConditionalCacheHit();

   void trackResponse(CacheStrategy cacheStats);
}
