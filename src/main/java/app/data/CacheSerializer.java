/*
 * Subclasses write and read the data part. The protected helpers put a fixed header first: the key
 * in modified UTF-8, then two longs. readHeader reads them back in that same order.
 */
package app.data;

import com.base.cachelib.bean.CacheData;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Writes a cache entry to a stream and reads it back; the entry's header (key, save time, max age)
 * goes ahead of its data.
 */
public abstract class CacheSerializer<T> {

    public abstract boolean write(CacheData<T> data, OutputStream outputStream);

    public abstract CacheData<T> read(InputStream inputStream);

    protected void writeHeader(OutputStream outputStream, CacheData<T> data) {
        // The DataOutputStream is flushed but not closed, so the caller's stream stays open for
        // the data written after the header.
        try {
            DataOutputStream out = new DataOutputStream(outputStream);
            out.writeUTF(data.getKey());
            out.writeLong(data.getSaveTime());
            out.writeLong(data.getMaxAge());
            out.flush();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads exactly the header's bytes, so the data that follows stays in the stream.
     */
    protected void readHeader(InputStream inputStream, CacheData<T> data) {
        try {
            DataInputStream in = new DataInputStream(inputStream);
            data.setKey(in.readUTF());
            data.setSaveTime(in.readLong());
            data.setMaxAge(in.readLong());
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
