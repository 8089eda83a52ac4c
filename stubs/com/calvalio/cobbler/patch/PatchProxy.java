package com.calvalio.cobbler.patch;

import com.base.autopathbase.ChangeQuickRedirect;

/**
 * Stand-in for the hot-patch runtime's entry hook that patched methods start with. With no patch
 * installed (a null redirect) the call is not supported and the method's own body runs.
 */
public class PatchProxy {

    public static PatchProxyResult proxy(Object[] params, Object current, ChangeQuickRedirect redirect,
                                         boolean isStatic, int methodNumber, Class[] paramsClass,
                                         Class returnType) {
        PatchProxyResult result = new PatchProxyResult();
        if (redirect != null && redirect.isSupport(methodNumber, params)) {
            result.isSupported = true;
            result.result = redirect.accessDispatch(methodNumber, params);
        }
        return result;
    }
}
