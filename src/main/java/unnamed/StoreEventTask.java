/*
 * Runnable that stores one event into an EventStore while holding the store's lock. When
 * maxStoredEvents is positive and in-memory caching is enabled, events that are neither immediate
 * nor sync go into the store's memory cache, which is flushed when it reaches the configured size
 * or whenever a callback is given. Otherwise the event goes straight to storeEvent. Nothing is
 * stored when maxStoredEvents is zero or negative.
 */
package unnamed;

public class StoreEventTask implements Runnable {

    public final EventStore store;

    public final BaseEvent event;

    public final FlushCallback callback;

    public final boolean immediate;

    public final boolean sync;

    public StoreEventTask(EventStore store, BaseEvent event, FlushCallback callback, boolean immediate, boolean sync) {
        this.store = store;
        this.event = event;
        this.callback = callback;
        this.immediate = immediate;
        this.sync = sync;
    }

    @Override
    public void run() {
        // Locking the store keeps the cache put, size check and flush of tasks that lock the same
        // store from interleaving.
        synchronized (store) {
            if (AnalyticsConfig.maxStoredEvents > 0) {
                if (AnalyticsConfig.numEventsCachedInMemory > 0 && !immediate && !sync) {
                    if (AnalyticsConfig.numEventsCachedInMemory > 0) {
                        if (AnalyticsConfig.debugEnabled) {
                            EventStore.logger.debug("cacheEventsInMemory.size():" + store.memoryCache.size()
                                    + ",numEventsCachedInMemory:" + AnalyticsConfig.numEventsCachedInMemory
                                    + ",numStoredEvents:" + store.storedEventCount);
                            EventStore.logger.debug("cache event:" + event.describe());
                        }
                        store.memoryCache.put(event, "");
                        // For example, with numEventsCachedInMemory at 5, the fifth cached event
                        // triggers a flush.
                        if (store.memoryCache.size() >= AnalyticsConfig.numEventsCachedInMemory) {
                            store.flushMemoryCache();
                        }
                        // With a callback, any events still cached are handed to flushMemoryCache
                        // before onComplete is called.
                        if (callback != null) {
                            if (store.memoryCache.size() > 0) {
                                store.flushMemoryCache();
                            }
                            callback.onComplete();
                        }
                    }
                } else {
                    // Immediate events, sync events, and all events when caching is off come here;
                    // the sync flag itself is not passed on.
                    store.storeEvent(this.event, this.callback, this.immediate);
                }
            }
        }
    }

}
