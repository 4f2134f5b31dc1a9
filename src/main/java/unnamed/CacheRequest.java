package unnamed;

import okio.Sink;

/**
 * A request that fills a cache entry.
 * 用于填充缓存条目的请求。
 */
public interface CacheRequest {
  /**
   * Returns the sink that receives the body.
   * 返回接收正文的流。
   */
  Sink body();

  /**
   * 中止写入。
   */
  void abort();
}
