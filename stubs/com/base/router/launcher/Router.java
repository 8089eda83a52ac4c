package com.base.router.launcher;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;

import com.base.commonlib.utils.ContextUtil;
import com.base.router.facade.Postcard;
import com.base.router.facade.template.ISyringe;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the SDK's router: paths from {@link RouteTable} to activities (started with the
 * postcard's extras), fragments (a new instance with them as arguments) and services (one instance
 * each); {@link #inject} runs the target's generated {@code $$Router$$Autowired} class.
 */
public final class Router {

    private static final Router INSTANCE = new Router();

    private final Map<String, Object> services = new HashMap<>();

    public static Router getInstance() {
        return INSTANCE;
    }

    public Postcard build(String path) {
        return new Postcard(path);
    }

    /** The service whose route class implements the type, or null when no route has one. */
    public <T> T navigation(Class<? extends T> service) {
        for (String path : RouteTable.ROUTES.keySet()) {
            Class<?> routeClass = routeClass(path);
            if (routeClass != null && service.isAssignableFrom(routeClass)) {
                return service.cast(build(path).navigation());
            }
        }
        return null;
    }

    public Object navigation(Postcard postcard) {
        Class<?> routeClass = routeClass(postcard.getPath());
        if (routeClass == null) {
            throw new IllegalArgumentException("no route for " + postcard.getPath());
        }
        try {
            if (Activity.class.isAssignableFrom(routeClass)) {
                Context context = ContextUtil.getResumedActivity();
                Intent intent = new Intent(context == null ? ContextUtil.getApplication() : context, routeClass);
                intent.putExtras(postcard.getExtras());
                if (context == null) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context = ContextUtil.getApplication();
                }
                context.startActivity(intent);
                return null;
            }
            if (Fragment.class.isAssignableFrom(routeClass)) {
                Fragment fragment = (Fragment) routeClass.getConstructor().newInstance();
                fragment.setArguments(postcard.getExtras());
                return fragment;
            }
            synchronized (services) {
                Object service = services.get(postcard.getPath());
                if (service == null) {
                    service = routeClass.getConstructor().newInstance();
                    services.put(postcard.getPath(), service);
                }
                return service;
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("can't create " + routeClass.getName(), e);
        }
    }

    public void inject(Object target) {
        try {
            ((ISyringe) Class.forName(target.getClass().getName() + "$$Router$$Autowired")
                    .getConstructor().newInstance()).inject(target);
        } catch (ReflectiveOperationException e) {
            // a target with nothing to inject has no injector
        }
    }

    private static Class<?> routeClass(String path) {
        String className = RouteTable.ROUTES.get(path);
        if (className == null) {
            return null;
        }
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            return null;
        }
    }
}
