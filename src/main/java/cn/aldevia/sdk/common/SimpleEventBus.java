/*
 * Keeps one set of listeners per event name in a concurrent map, shared through the single
 * INSTANCE. Subscribing creates an event's set on first use. Posting walks that set synchronously,
 * so a listener that throws stops the listeners after it and passes the exception to the poster.
 */
package cn.aldevia.sdk.common;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * In-process publish/subscribe by event name; post calls the subscribers on the posting thread.
 */
public class SimpleEventBus {

    public interface EventListener {
        void onEvent(String event, Object eventObject);
    }

    public static final SimpleEventBus INSTANCE = new SimpleEventBus();

    public final ConcurrentHashMap<String, Set<EventListener>> mListeners = new ConcurrentHashMap<>();

    public static SimpleEventBus getInstance() {
        return INSTANCE;
    }

    public void subscribeEvent(String event, EventListener listener) {
        // computeIfAbsent makes creating the set atomic, so two first subscribers cannot each
        // install their own; a listener added twice is held once.
        mListeners.computeIfAbsent(event, key -> new CopyOnWriteArraySet<>()).add(listener);
    }

    public void unsubscribeEvent(String event, EventListener listener) {
        Set<EventListener> listeners = mListeners.get(event);
        if (listeners != null) {
            listeners.remove(listener);
        }
    }

    public void post(String event, Object eventObject) {
        Set<EventListener> listeners = mListeners.get(event);
        if (listeners != null) {
            for (EventListener listener : listeners) {
                listener.onEvent(event, eventObject);
            }
        }
    }
}
