package com.calvalio.base.mvp;

/**
 * The config request's answer under the name its callers implement; the request takes it as {@link b_2}.
 */
public interface ConfigCallback<T> extends b_2<T> {
}
