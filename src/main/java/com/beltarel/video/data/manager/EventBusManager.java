/*
 * Static pass-throughs to EventBus's default instance, so register, unregister and post all act on
 * one shared bus; a subscriber only receives events posted after it registers.
 */
package com.beltarel.video.data.manager;

import de.greenrobot.event.EventBus;

/**
 * Hands on to EventBus's default instance; subscribers receive events in their onEvent methods.
 */
public class EventBusManager {

    private EventBusManager() {

    }

    public static void register(Object subscriber) {
        EventBus.getDefault().register(subscriber);
    }

    public static void unregister(Object subscriber) {
        EventBus.getDefault().unregister(subscriber);
    }

    public static void post(Object event) {
        EventBus.getDefault().post(event);
    }
}
