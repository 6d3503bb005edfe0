/*
 * Wraps a non-null byte array as a pooled resource: get returns the wrapped array, getSize reports
 * its length, and recycle releases nothing.
 */
package app.resource;

import app.cache.PooledResource;
import java.util.Objects;

public final class ByteArrayResource implements PooledResource<byte[]> {
    public final byte[] data;

    public ByteArrayResource(byte[] data) {
        // A null array is rejected here, so getSize never sees null.
        Objects.requireNonNull(data);
        this.data = data;
    }

    @Override
    public final Class<byte[]> getResourceClass() {
        return byte[].class;
    }

    @Override
    public final Object get() {
        return data;
    }

    @Override
    public final int getSize() {
        // Size is in bytes, so a 1024-element array reports 1024.
        return data.length;
    }

    @Override
    public final void recycle() {
        // Do nothing.
    }
}
