// Stand-in for RxBus (com.wzgiceman rxbuslibrary, not served): posts reach the @Subscribe methods of registered objects whose parameter type accepts the event.
package com.wzgiceman.rxbuslibrary.rxbus;

import android.os.Handler;
import android.os.Looper;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class RxBus {
    private static final RxBus DEFAULT = new RxBus();
    private final Map<Object, List<Method>> subscribers = new ConcurrentHashMap<>();

    public static RxBus getDefault() {
        return DEFAULT;
    }

    public void register(Object subscriber) {
        List<Method> methods = new ArrayList<>();
        for (Method m : subscriber.getClass().getMethods()) {
            if (m.isAnnotationPresent(Subscribe.class) && m.getParameterTypes().length == 1) methods.add(m);
        }
        subscribers.put(subscriber, methods);
    }

    public void unRegister(Object subscriber) {
        subscribers.remove(subscriber);
    }

    /** 唯一的 ThreadMode.MAIN：在主线程上依次投递，投递前已注销的对象不再收到 */
    public void post(final Object event) {
        Handler main = new Handler(Looper.getMainLooper());
        for (Map.Entry<Object, List<Method>> entry : subscribers.entrySet()) {
            final Object subscriber = entry.getKey();
            for (final Method m : entry.getValue()) {
                if (!m.getParameterTypes()[0].isInstance(event)) continue;
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        if (subscribers.containsKey(subscriber)) invoke(subscriber, m, event);
                    }
                });
            }
        }
    }

    private static void invoke(Object subscriber, Method m, Object event) {
        try {
            m.invoke(subscriber, event);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        } catch (InvocationTargetException e) {
            Throwable cause = e.getCause();
            if (cause instanceof RuntimeException) throw (RuntimeException) cause;
            if (cause instanceof Error) throw (Error) cause;
            throw new RuntimeException(cause);
        }
    }
}
