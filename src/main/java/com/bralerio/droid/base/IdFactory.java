/*
 * Keeps named IdGenerators in a static map and returns the next id for a key, cast to long or int.
 */
package com.bralerio.droid.base;

import java.util.HashMap;

public class IdFactory {
    private static HashMap<String, IdGenerator> store = new HashMap<>();

    public static void addGenerator(String key, IdGenerator generator) {
        // A repeated key replaces the earlier generator.
        store.put(key, generator);
    }

    public static long generateLongByKey(String key) {
        IdGenerator generator = store.get(key);
        // An unknown key throws rather than giving a default id.
        if (generator == null) {
            throw new RuntimeException("Generator[" + key + "] hadn't added before");
        }
        // Throws ClassCastException if the key's generator counts Integers; generateIntByKey has
        // the mirror case.
        return (Long)generator.generate();
    }


    public static int generateIntByKey(String key) {
        IdGenerator generator = store.get(key);
        if (generator == null) {
            throw new RuntimeException("Generator[" + key + "] hadn't added before");
        }
        return (Integer)generator.generate();
    }
}
