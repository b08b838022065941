/*
 * Checks that a SysMessage survives a round trip through its own XML text, that setItem on an
 * existing name replaces the value in place, and that the typed item getters convert or fall back
 * as expected.
 */
package com.caltetor.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class SysMessageTest {
	@Test
	public void xmlRoundTrip() {
		SysMessage lsysmsg_M = new SysMessage(SysMessage.MSG_TYPE_RESPONSE);
		lsysmsg_M.setAction("QUERY");
		lsysmsg_M.setActionResult(-101);
		lsysmsg_M.setSourceWebApp("hr");
		lsysmsg_M.setItem("name", "张三", "String");
		lsysmsg_M.setItem("count", 3);
		lsysmsg_M.setItem("name", "李四");

		SysMessage lsysmsg_Back = new SysMessage();
		// initFromXML returns 1 on success; the copy is then compared field by field with what was
		// set on the original.
		assertEquals(1, lsysmsg_Back.initFromXML(lsysmsg_M.toXMLString()));

		assertEquals(SysMessage.MSG_TYPE_RESPONSE, lsysmsg_Back.getMessageType());
		assertEquals("QUERY", lsysmsg_Back.getAction());
		// The numeric action result comes back as the string "-101".
		assertEquals("-101", lsysmsg_Back.getActionResult());
		assertEquals("hr", lsysmsg_Back.getSourceWebApp());
		// setItem on an existing name keeps its place and its data type
		assertArrayEquals(new String[] { "name", "count" }, lsysmsg_Back.getItemNames());
		assertEquals("李四", lsysmsg_Back.getItem("name"));
		assertEquals("String", ((org.jdom.Element) lsysmsg_Back.getXML().getRootElement().getChildren("item").get(0))
				.getAttributeValue("data_type"));
	}

	@Test
	public void mainReadsItsSample() {
		// Passes as long as main runs without throwing.
		SysMessage.main(new String[0]);
	}

	@Test
	public void typedItems() {
		SysMessage lsysmsg_M = new SysMessage();
		lsysmsg_M.setItem("n", 12);
		lsysmsg_M.setItem("l", 10000000001L);
		lsysmsg_M.setItem("b", true);
		lsysmsg_M.setItem("t", "TRUE");
		lsysmsg_M.setItem("x", "abc");

		assertEquals(12, lsysmsg_M.getItemInt("n"));
		assertEquals(10000000001L, lsysmsg_M.getItemLong("l"));
		assertTrue(lsysmsg_M.getItemBoolean("b"));
		// Only the item set with a boolean reads true; the string "TRUE" is expected to read
		// false, and a non-numeric string reads 0 as an int.
		assertFalse(lsysmsg_M.getItemBoolean("t"));
		assertEquals(0, lsysmsg_M.getItemInt("x"));
		assertNull(lsysmsg_M.getItem("missing"));
		assertFalse(lsysmsg_M.itemExists("missing"));
		// Item names are trimmed on lookup, so " x " finds the item x.
		assertTrue(lsysmsg_M.itemExists(" x "));
	}
}
