/*
 * get returns Object rather than T, so callers cast its value, with getResourceClass naming the
 * type.
 */
package app.cache;

/**
 * A resource that can be handed out from a pool and given back: its class, its value, its size in
 * bytes and the hook that releases it.
 */
public interface PooledResource<T> {

    Class<T> getResourceClass();

    Object get();

    int getSize();

    void recycle();
}
