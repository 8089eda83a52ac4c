/*
 * checkNotNull returns its argument unchanged, or throws NullPointerException for null.
 * checkArgument throws an IllegalArgumentException with no message when the condition is false.
 */
package com.veltefen.messagesdk.gson.internal;

import java.util.Objects;

/**
 * 利用 requireNonNull 检查空
 *
 */

public final class Preconditions {

    public static <T> T checkNotNull(T obj) {
        return Objects.requireNonNull(obj);
    }

    public static void checkArgument(boolean condition) {
        if (!condition) {
            throw new IllegalArgumentException();
        }
    }
}
