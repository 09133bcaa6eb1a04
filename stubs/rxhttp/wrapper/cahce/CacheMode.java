// Stand-in for RxHttp (not served): how a request uses the cache.
package rxhttp.wrapper.cahce;

public enum CacheMode {
    ONLY_NETWORK
}
