package com.calvalio.cobbler.patch;

/**
 * Stand-in for the hot-patch runtime's answer: whether a patch replaced the call, and its result.
 */
public class PatchProxyResult {
    public boolean isSupported;
    public Object result;
}
