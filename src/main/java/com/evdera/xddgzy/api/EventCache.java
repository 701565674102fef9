/*
 * A singleton key-value store for objects shared under EventKey names.
 */
package com.evdera.xddgzy.api;

import java.util.HashMap;

import org.androidannotations.annotations.EBean;

@EBean(scope = EBean.Scope.Singleton)
public class EventCache {

    /**
     * Static, so every instance shares this one map.
     */
    private static HashMap<EventKey, Object> cache = new HashMap<EventKey, Object>();

    public <T> T get(EventKey key, Class<T> returnType) {
        // Returns null for an absent key; a stored value of another type makes cast throw
        // ClassCastException.
        return returnType.cast(cache.get(key));
    }

    public void put(EventKey key, Object object) {
        cache.put(key, object);
    }

    public enum EventKey {
        Event_Config, Event_Edu
    }
}
