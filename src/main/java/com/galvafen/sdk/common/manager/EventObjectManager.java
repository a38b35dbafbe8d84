/*
 * Maps each key to a copy-on-write list of Event listeners. subscribe creates the list on first
 * use and skips a listener already present. issue calls each listener for that key on the caller's
 * thread, in subscription order.
 */
package com.galvafen.sdk.common.manager;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 进程内事件总线：按 key 订阅，issue 时同步通知该 key 的所有订阅者。
 */
public class EventObjectManager {
    private static final EventObjectManager INSTANCE = new EventObjectManager();
    private final Map<Object, List<Event>> subscribers = new ConcurrentHashMap<>();

    public static EventObjectManager getInstance() {
        return INSTANCE;
    }

    public void subscribe(Object key, Event event) {
        List<Event> events = subscribers.get(key);
        if (events == null) {
            events = new CopyOnWriteArrayList<>();
            subscribers.put(key, events);
        }
        if (!events.contains(event)) {
            events.add(event);
        }
    }

    public void unsubscribe(Object key, Event event) {
        List<Event> events = subscribers.get(key);
        if (events != null) {
            events.remove(event);
        }
    }

    @SuppressWarnings("unchecked")
    public void issue(Object key, Object msg) {
        // An unknown key does nothing. msg is passed through a raw Event, so it must match the
        // type the listener was declared with, or that listener's onEvent fails with
        // ClassCastException.
        List<Event> events = subscribers.get(key);
        if (events == null) {
            return;
        }
        // Iterates over a snapshot, so a listener can unsubscribe itself during issue without
        // disturbing the loop.
        for (Event event : events) {
            event.onEvent(msg);
        }
    }

    public interface Event<T> {
        void onEvent(T msg);
    }
}
