/*
 * Tests XObject, a property bag whose subclasses declare named, typed properties. The tests cover
 * type-checked setProperty, the object status that tracks new and modified states, original
 * values, boolean and array properties, the XML round trip and filling from a servlet request.
 * Employee declares the five properties used throughout.
 */
package com.caltetor.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Proxy;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import org.junit.Test;

public class XObjectTest {
	/**
	 * Property names match without regard to case ("Name" is later set as "name"), and an empty
	 * data type defaults to CHAR.
	 */
	public static class Employee extends XObject {
		public Employee() {
			addProperty("Name", "varchar");
			addProperty("salary", "DECIMAL");
			addProperty("hired", "DATETIME");
			addProperty("active", "");
			addProperty("tags", "VARCHAR");
		}
	}

	@Test
	public void typedSetProperty() {
		Employee lemp_E = new Employee();

		assertEquals("CHAR", lemp_E.getDataType("ACTIVE"));
		// DECIMAL values lose their grouping commas and keep their digits as written; text that is
		// not a number returns -1 and keeps the previous value.
		assertEquals(1, lemp_E.setProperty("salary", "1,234.50"));
		assertEquals("1234.50", lemp_E.getProperty("salary"));
		assertEquals(-1, lemp_E.setProperty("salary", "abc"));
		assertEquals(1234.5, lemp_E.getPropertyDouble("salary"), 0);
		// DATETIME accepts a date alone or a date with a time in the yyyy-MM-dd form; other
		// orderings return -1, and so does an undeclared name.
		assertEquals(1, lemp_E.setProperty("hired", "2024-02-29"));
		assertEquals("2024-02-29", lemp_E.getPropertyDateS("hired"));
		assertEquals(1, lemp_E.setProperty("hired", "2024-02-29 13:05:00"));
		assertEquals("2024-02-29 13:05:00", lemp_E.getPropertyDateTimeS("hired"));
		assertEquals(-1, lemp_E.setProperty("hired", "29.02.2024"));
		assertEquals(-1, lemp_E.setProperty("missing", "x"));
	}

	@Test
	public void objectStatusFollowsRealChanges() {
		Employee lemp_E = new Employee();
		lemp_E.setProperty("salary", "1.5");
		// Setting a value on a fresh object marks it as modified.
		assertEquals(XObject.OBJECT_STATUS_MODIFIED, lemp_E.getObjectStatus());

		lemp_E.setPropertyModified("salary", false);
		lemp_E.setObjectStatus(XObject.OBJECT_STATUS_NEW);
		// 1.50 equals the stored 1.5 as a number, so the status stays NEW; the real change to 2
		// moves it to NEW_MODIFIED, where both isNew and isModified hold.
		lemp_E.setProperty("salary", "1.50");
		assertEquals(XObject.OBJECT_STATUS_NEW, lemp_E.getObjectStatus());
		lemp_E.setProperty("salary", "2");
		assertEquals(XObject.OBJECT_STATUS_NEW_MODIFIED, lemp_E.getObjectStatus());
		assertTrue(lemp_E.isNew() && lemp_E.isModified());
		// A status code outside the defined set returns -1.
		assertEquals(-1, lemp_E.setObjectStatus(9));
	}

	@Test
	public void originalValues() {
		Employee lemp_E = new Employee();
		lemp_E.setProperty("salary", "1.5");
		// No original value exists until flushOriginalValues records the current ones.
		assertNull(lemp_E.getOriginalProperty("salary"));

		lemp_E.flushOriginalValues();
		lemp_E.setProperty("salary", "1.50");
		// A numerically equal value is not stored, so 1.5 keeps its written form; after the change
		// to 2, the original still holds 1.5.
		assertEquals("1.5", lemp_E.getProperty("salary"));
		lemp_E.setProperty("salary", "2");
		assertEquals("1.5", lemp_E.getOriginalProperty("salary"));
		assertEquals("2", lemp_E.getProperty("salary"));
	}

	@Test
	public void booleansAndArrays() {
		Employee lemp_E = new Employee();
		// Y reads as true for a CHAR property, and setting the boolean false then reads false.
		lemp_E.setProperty("active", "Y");
		assertTrue(lemp_E.getPropertyBoolean("active"));
		lemp_E.setProperty("active", false);
		assertFalse(lemp_E.getPropertyBoolean("active"));

		// Array properties keep element values and order, and 10000000001 checks a long beyond the
		// int range; an empty string reads back as a null array.
		lemp_E.setProperty("tags", new long[] { 3, 10000000001L });
		assertArrayEquals(new long[] { 3, 10000000001L }, lemp_E.getPropertyArrayLong("tags"));
		lemp_E.setProperty("tags", new String[] { "甲", "乙" });
		assertArrayEquals(new String[] { "甲", "乙" }, lemp_E.getPropertyArrayString("tags"));
		lemp_E.setProperty("tags", "");
		assertNull(lemp_E.getPropertyArrayString("tags"));
	}

	@Test
	public void xmlRoundTrip() throws Exception {
		Employee lemp_E = new Employee();
		lemp_E.setId(42);
		lemp_E.setProperty("name", " Li Ming ");
		lemp_E.setProperty("salary", "100");

		Employee lemp_Back = new Employee();
		// The id and the values carry over, and the restored object reads as not modified.
		lemp_Back.initFromXMLString(lemp_E.toXMLString());

		assertEquals(42, lemp_Back.getId());
		// The false flag fetches the value untrimmed, which shows the surrounding spaces survived
		// the XML.
		assertEquals(" Li Ming ", lemp_Back.getProperty("name", false));
		assertEquals(100, lemp_Back.getPropertyInt("salary"));
		assertFalse(lemp_Back.getPropertyModified("salary"));
		assertEquals(XObject.OBJECT_STATUS_NOT_MODIFIED, lemp_Back.getObjectStatus());

		lemp_E.setProperty("name", "张三 abc");
		lemp_Back.initFromXMLString(lemp_E.toXMLString());
		assertEquals("张三 abc", lemp_Back.getProperty("name"));
		// Both the default encoding and explicit UTF-8 carry the non-ASCII name.
		lemp_Back.initFromXMLString(lemp_E.toXMLString("UTF-8"));
		assertEquals("张三 abc", lemp_Back.getProperty("name"));
	}

	@Test(expected = XMLizeException.class)
	public void emptyXmlThrows() throws Exception {
		// Blank XML text throws XMLizeException instead of returning quietly.
		new Employee().initFromXMLString(" ");
	}

	@Test
	public void setPropertiesFromRequest() {
		final Map<String, String> lmap_Params = new HashMap<String, String>();
		lmap_Params.put("name", "Wang");
		lmap_Params.put("Salary", "7");
		// A dynamic proxy serves as the request: every method call looks up its first argument in
		// the map, which is enough for getParameter.
		HttpServletRequest lreq_R = (HttpServletRequest) Proxy.newProxyInstance(getClass().getClassLoader(),
				new Class[] { HttpServletRequest.class }, (proxy, method, args) -> lmap_Params.get(args[0]));
		Employee lemp_E = new Employee();

		assertEquals(1, lemp_E.setProperties(lreq_R));
		assertEquals("Wang", lemp_E.getProperty("name"));
		// request parameter names are matched in lower case only
		assertNull(lemp_E.getProperty("salary"));
		// A null request returns -1.
		assertEquals(-1, lemp_E.setProperties(null));
	}
}
