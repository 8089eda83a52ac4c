package com.base.commonlib.collection;

import java.util.Map;

/**
 * Stand-in for the common library's collection helpers.
 */
public final class CollectionUtil {

    private CollectionUtil() {
    }

    public static boolean isNotEmpty(Map<?, ?> map) {
        return map != null && !map.isEmpty();
    }
}
