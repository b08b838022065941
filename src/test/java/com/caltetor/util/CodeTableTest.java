/*
 * Checks CodeTable, an ordered table from code to display text that is also a Map. Codes are
 * trimmed and kept in insertion order. insertItem returns 1 on success and -1 for a code already
 * present, and removeItem returns how many entries went. Numeric codes match by value, and
 * getDisplay returns the trimmed code itself when nothing matches.
 */
package com.caltetor.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;

import com.caltetor.prj.eip_service.codetable.entity.ICodeTable;

public class CodeTableTest {
	@Test
	public void keepsInsertionOrderAsAMap() {
		ICodeTable lct_T = new CodeTable();
		// The raw Map view checks that the Map methods work on the same entries as the CodeTable
		// methods.
		Map lmap_M = lct_T;
		lmap_M.put("2", "Two");
		lmap_M.put(" 1.5 ", "One and a half");
		lmap_M.put("x", "Ex");

		assertArrayEquals(new String[] { "2", "1.5", "x" }, ((CodeTable) lct_T).getDataValues());
		assertEquals("Two", lmap_M.get("2"));
		assertEquals(3, lmap_M.size());
		assertEquals("Ex", lmap_M.remove("x"));
		assertNull(lmap_M.remove("x"));
		assertFalse(lmap_M.containsKey("x"));
	}

	@Test
	public void insertItemPlacesAndRejectsRepeats() {
		CodeTable lct_T = new CodeTable();
		assertEquals(1, lct_T.insertItem("b", "B"));
		assertEquals(1, lct_T.insertItem("a", "A", 1));
		assertEquals(1, lct_T.insertItem("c", "C", 9));
		assertEquals(1, lct_T.insertItem("z", "Z", -5));

		// b goes in first and a at 1 lands before it, while 9 and -5 fall to the end and the
		// start, giving z, a, b, c.
		assertArrayEquals(new String[] { "z", "a", "b", "c" }, lct_T.getDataValues());
		assertEquals(-1, lct_T.insertItem(" a ", "again"));
		assertEquals("A", lct_T.getDisplay("a"));
		assertEquals(1, lct_T.removeItem("a"));
		assertEquals(0, lct_T.removeItem("a"));
	}

	@Test
	public void numericCodesMatchByValue() {
		CodeTable lct_T = new CodeTable();
		lct_T.insertItem("1.5", "One and a half");
		lct_T.insertItem(7, "Seven");

		assertEquals("One and a half", lct_T.getDisplay("1.50"));
		assertEquals("Seven", lct_T.getDisplay("07"));
		assertEquals("8", lct_T.getDisplay(" 8 "));
		assertTrue(lct_T.containsValue("7.0"));
		assertTrue(lct_T.containsValue("Seven"));
		assertFalse(lct_T.containsValue("9"));

		Map<Object, Object> lmap_M = new HashMap<Object, Object>();
		lmap_M.put(Integer.valueOf(9), "Nine");
		lct_T.putAll(lmap_M);
		assertEquals("Nine", lct_T.getDisplay("9.0"));
	}
}
