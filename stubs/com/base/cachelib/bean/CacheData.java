package com.base.cachelib.bean;

/**
 * Stand-in for the cache library's entry: its key, when it was saved, how long it stays fresh,
 * and the data.
 */
public class CacheData<T> {
    private String key;
    private long saveTime;
    private long maxAge;
    private T data;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public long getSaveTime() {
        return saveTime;
    }

    public void setSaveTime(long saveTime) {
        this.saveTime = saveTime;
    }

    public long getMaxAge() {
        return maxAge;
    }

    public void setMaxAge(long maxAge) {
        this.maxAge = maxAge;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }
}
