/*
 * Tests I18NUtil.getPropValue, which reads a property through the getter suffixed for the context
 * service's language. Chinese is used when no locale is set and for an unknown one, which also
 * logs one message naming the language and the tenant. A blank, null or unknown property, or a
 * null bean, gives null.
 */
package com.caltetor.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Locale;

import org.junit.After;
import org.junit.Test;

import com.caltetor.prj.eip_service.EIPService;

public class I18NUtilTest {
	public static class Book {
		public String getTitleZh() {
			return "书名";
		}

		public String getTitleEn() {
			return "Title";
		}

		public String getTitle3() {
			return "タイトル";
		}
	}

	/**
	 * The locale and tenant live in a shared context service, so each test clears them to keep
	 * later tests on the default.
	 */
	@After
	public void clearLocale() {
		EIPService.getContextService().setLocale(null);
		EIPService.getContextService().setTenantNo(null);
	}

	@Test
	public void picksTheGetterOfTheContextLanguage() {
		assertEquals("书名", I18NUtil.getPropValue(new Book(), "title"));

		EIPService.getContextService().setLocale(Locale.ENGLISH);
		assertEquals("Title", I18NUtil.getPropValue(new Book(), "title"));

		// ja stands third in the registry's language list
		EIPService.getContextService().setLocale(Locale.JAPANESE);
		// The property name is trimmed before its getter is looked up.
		assertEquals("タイトル", I18NUtil.getPropValue(new Book(), " title "));
	}

	@Test
	public void unknownLanguageFallsBackToChineseAndIsLogged() {
		EIPService.getContextService().setLocale(Locale.FRENCH);
		EIPService.getContextService().setTenantNo("T01");
		LogCapture lcapture_C = LogCapture.attach();
		try {
			assertEquals("书名", I18NUtil.getPropValue(new Book(), "title"));
		} finally {
			lcapture_C.detach();
		}
		assertEquals(1, lcapture_C.messages.size());
		assertTrue(lcapture_C.messages.get(0).contains("fr"));
		assertTrue(lcapture_C.messages.get(0).contains("T01"));
	}

	@Test
	public void badArgumentsGiveNull() {
		assertNull(I18NUtil.getPropValue(new Book(), " "));
		assertNull(I18NUtil.getPropValue(new Book(), null));
		assertNull(I18NUtil.getPropValue(null, "title"));
		assertNull(I18NUtil.getPropValue(new Book(), "name"));
	}
}
