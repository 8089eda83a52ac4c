package com.base.autopathbase;

/**
 * Stand-in for the hot-patch runtime's redirect: a patch installed in a class's
 * {@code changeQuickRedirect} field answers the methods it replaces, by method number.
 */
public interface ChangeQuickRedirect {

    boolean isSupport(int methodNumber, Object[] params);

    Object accessDispatch(int methodNumber, Object[] params);
}
