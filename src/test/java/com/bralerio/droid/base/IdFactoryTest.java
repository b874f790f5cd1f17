/*
 * Tests IdFactory's registry of named IdGenerators: each key yields the next value after its seed,
 * and an unknown key or an unsupported seed type throws.
 */
package com.bralerio.droid.base;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

public class IdFactoryTest {
    @Test
    public void generatesNextIdByKeyForIntegerAndLongGenerators() {
        IdFactory.addGenerator("message", new IdGenerator<>("message", 5));
        IdFactory.addGenerator("request", new IdGenerator<>("request", Long.MAX_VALUE - 1));
        // Seed 5 gives 6 on the first call and 7 on the next.
        assertEquals(6, IdFactory.generateIntByKey("message"));
        assertEquals(7, IdFactory.generateIntByKey("message"));
        // Seed Long.MAX_VALUE - 1 gives Long.MAX_VALUE on the first call.
        assertEquals(Long.MAX_VALUE, IdFactory.generateLongByKey("request"));
    }

    @Test
    public void refusesUnknownKeysAndOtherSeeds() {
        try {
            IdFactory.generateIntByKey("never-added");
            fail();
        } catch (RuntimeException expected) {
            assertEquals("Generator[never-added] hadn't added before", expected.getMessage());
        }
        try {
            // A String seed is refused with IllegalArgumentException; the test shows only Integer
            // and Long seeds working.
            new IdGenerator<>("text", "1");
            fail();
        } catch (IllegalArgumentException expected) {
        }
    }
}
