/*
 * Tests BeanHelper's reflective access to bean properties through getters. Item has a read-only id
 * and a writable name. The getter-derived class property is expected in getProperties but not in
 * the name lists. Names are trimmed but matched with case. Null beans give null, 0, false, an
 * empty string or an empty JSON list, and excluded names drop out of both the comma list and the
 * JSON list.
 */
package com.caltetor.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.HashSet;

import org.junit.Test;

public class BeanHelperTest {
	/**
	 * Has both a getter and a setter for name but only a getter for id, so id is the read-only
	 * case.
	 */
	public static class Item {
		private long id = 7;
		private String name = "pen";

		public long getId() {
			return id;
		}

		public String getName() {
			return name;
		}

		public void setName(String as_Name) {
			name = as_Name;
		}
	}

	public static class Empty {
	}

	@Test
	public void readsPropertiesThroughGetters() {
		// Compared as sets so the check does not depend on the order the names come back in.
		assertEquals(new HashSet<String>(Arrays.asList("id", "name", "class")),
				new HashSet<String>(Arrays.asList(BeanHelper.getProperties(new Item()))));
		assertEquals("7", BeanHelper.getProperty(new Item(), "id"));
		assertNull(BeanHelper.getProperty(new Item(), "price"));
		assertNull(BeanHelper.getProperty(new Item(), " "));
		assertTrue(BeanHelper.propertyExists(new Item(), " name "));
		assertFalse(BeanHelper.propertyExists(new Item(), "Name"));
		assertTrue(BeanHelper.propertyIsReadonly(new Item(), "id"));
		assertFalse(BeanHelper.propertyIsReadonly(new Item(), "name"));
	}

	@Test
	public void nullBean() {
		assertNull(BeanHelper.getProperties(null));
		assertEquals(0, BeanHelper.getPropertyCount(null));
		assertNull(BeanHelper.getProperty(null, "id"));
		assertFalse(BeanHelper.propertyExists(null, "id"));
		assertFalse(BeanHelper.propertyIsReadonly(null, "id"));
		assertEquals("", BeanHelper.getPropertyNames(null));
		assertEquals("[]", BeanHelper.getPropertyNamesForJson(null));
	}

	/**
	 * Splits a comma list into a set so that name lists compare without regard to order.
	 */
	private static HashSet<String> names(String as_Names) {
		return new HashSet<String>(Arrays.asList(as_Names.split(",")));
	}

	@Test
	public void propertyNamesWithExclusions() {
		assertEquals(names("id,name"), names(BeanHelper.getPropertyNames(Item.class)));
		assertEquals("id", BeanHelper.getPropertyNames(Item.class, new String[] { " name ", "" }));
		String ls_Json = BeanHelper.getPropertyNamesForJson(Item.class);
		assertTrue(ls_Json.startsWith("[") && ls_Json.endsWith("]"));
		assertEquals(names("'id','name'"), names(ls_Json.substring(1, ls_Json.length() - 1)));
		assertEquals("['name']", BeanHelper.getPropertyNamesForJson(Item.class, new String[] { "id" }));
		assertEquals("[]", BeanHelper.getPropertyNamesForJson(Empty.class));
	}
}
