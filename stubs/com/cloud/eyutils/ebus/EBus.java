package com.cloud.eyutils.ebus;

import android.os.Handler;
import android.os.Looper;

import com.cloud.eyutils.logs.Logger;

import java.lang.reflect.Method;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the eyutils event bus (not served here): post calls, on the main thread, the methods annotated
 * with {@link SubscribeEBus} under that key on each object registered at delivery time.
 */
public class EBus {
    private static final EBus INSTANCE = new EBus();
    private final List<Object> subscribers = new CopyOnWriteArrayList<>();

    public static EBus getInstance() {
        return INSTANCE;
    }

    public void registered(Object subscriber) {
        if (!subscribers.contains(subscriber)) {
            subscribers.add(subscriber);
        }
    }

    public void unregister(Object subscriber) {
        subscribers.remove(subscriber);
    }

    public void post(final String receiveKey, final Object... args) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                for (Object subscriber : subscribers) {
                    for (Method method : subscriber.getClass().getMethods()) {
                        SubscribeEBus subscribe = method.getAnnotation(SubscribeEBus.class);
                        if (subscribe != null && subscribe.receiveKey().equals(receiveKey)
                                && method.getParameterTypes().length == args.length) {
                            try {
                                method.invoke(subscriber, args);
                            } catch (Exception e) {
                                Logger.error(e);
                            }
                        }
                    }
                }
            }
        });
    }
}
