/*
 * Checks AKMap, a map keyed by string arrays whose entries sit at different depths of a key path.
 * The tests expect put and get to work at every depth, and a prefix that only leads to deeper keys
 * to count as absent. They expect remove to leave deeper entries in place. Keys that are not
 * string arrays should give false or null, with each such call writing one log message that
 * LogCapture catches.
 */
package com.caltetor.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.Test;

public class AKMapTest {
	/**
	 * Varargs helper that turns its arguments into the String[] key that AKMap takes.
	 */
	private static String[] key(String... aarrs_Key) {
		return aarrs_Key;
	}

	@Test
	public void storesValuesAcrossLevels() {
		AKMap<Integer> lmap_M = new AKMap<Integer>();
		lmap_M.put(key("a"), 1);
		lmap_M.put(key("a", "b"), 2);
		lmap_M.put(key("a", "b", "c"), 3);
		lmap_M.put(key("x", "y"), 4);

		assertEquals(Integer.valueOf(1), lmap_M.get(key("a")));
		assertEquals(Integer.valueOf(3), lmap_M.get(key("a", "b", "c")));
		assertNull(lmap_M.get(key("a", "z")));
		assertEquals(4, lmap_M.size());
		assertTrue(lmap_M.containsKey(key("a", "b")));
		// x only lies on the path to x/y
		assertFalse(lmap_M.containsKey(key("x")));

		Set<List<String>> lset_Keys = new HashSet<List<String>>();
		// keySet yields arrays, whose equals is identity, so each one is wrapped as a List to
		// compare by content.
		for (String[] larrs_Key : lmap_M.keySet()) {
			lset_Keys.add(Arrays.asList(larrs_Key));
		}
		assertEquals(new HashSet<List<String>>(Arrays.asList(Arrays.asList("a"), Arrays.asList("a", "b"),
				Arrays.asList("a", "b", "c"), Arrays.asList("x", "y"))), lset_Keys);
	}

	@Test
	public void removePrunesEmptyBranches() {
		AKMap<String> lmap_M = new AKMap<String>();
		lmap_M.put(key("a"), "1");
		lmap_M.put(key("a", "b", "c"), "3");

		assertEquals("1", lmap_M.remove(key("a")));
		assertFalse(lmap_M.containsKey(key("a")));
		assertEquals("3", lmap_M.get(key("a", "b", "c")));
		assertEquals(1, lmap_M.size());

		// The cast makes Java pick the Object overload of remove rather than the String[] one.
		assertEquals("3", lmap_M.remove((Object) key("a", "b", "c")));
		assertTrue(lmap_M.isEmpty());
		assertNull(lmap_M.remove(key("a")));
	}

	@Test
	public void keysThatAreNoStringArraysAreLogged() {
		AKMap<String> lmap_M = new AKMap<String>();
		lmap_M.put(key("a"), "1");
		LogCapture lcapture_C = LogCapture.attach();
		try {
			assertFalse(lmap_M.containsKey("a"));
			assertNull(lmap_M.get("a"));
			assertNull(lmap_M.remove("a"));
			assertFalse(lmap_M.containsKey((Object) null));
		} finally {
			lcapture_C.detach();
		}
		assertEquals(4, lcapture_C.messages.size());
		assertEquals(1, lmap_M.size());
	}
}
