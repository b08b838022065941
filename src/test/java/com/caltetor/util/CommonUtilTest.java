/*
 * Covers CommonUtil's standalone helpers: BASE64 and object round trips, and lenient number and
 * date parsing and formatting. It also covers null, zero and empty conversions, query-string
 * editing, escaping, width-aware trimming, file and stream reading, XML round trips of mixed
 * lists, and a keyed encrypt/decrypt pair. The default time zone is fixed for the class and
 * restored afterwards.
 */
package com.caltetor.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.TimeZone;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class CommonUtilTest {
	/**
	 * Holds the zone found before the class ran, so that restoreTimeZone can put it back for later
	 * test classes.
	 */
	private static TimeZone itz_Default;

	/**
	 * Gives each test a fresh temporary directory that JUnit deletes afterwards.
	 */
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@BeforeClass
	public static void setTimeZone() {
		itz_Default = TimeZone.getDefault();
		// A fixed zone keeps the parsed and formatted dates the same on every machine.
		TimeZone.setDefault(TimeZone.getTimeZone("Asia/Shanghai"));
	}

	@AfterClass
	public static void restoreTimeZone() {
		TimeZone.setDefault(itz_Default);
	}

	@Test
	public void base64RoundTrip() {
		byte[] larrb_Bytes = "hello".getBytes(StandardCharsets.US_ASCII);

		assertEquals("aGVsbG8=", CommonUtil.encodeBASE64(larrb_Bytes));
		// Base64.decode uses the MIME decoder, which skips the CRLF inside the text.
		assertArrayEquals(larrb_Bytes, CommonUtil.decodeBASE64("aGVs\r\nbG8="));
		assertNull(CommonUtil.encodeBASE64((byte[]) null));
	}

	@Test
	public void objectBytesRoundTrip() {
		HashMap<String, Integer> lmap_M = new HashMap<String, Integer>();
		lmap_M.put("a", 1);

		assertEquals(lmap_M, CommonUtil.bytesToObject(CommonUtil.objectToBytes(lmap_M)));
		assertNull(CommonUtil.objectToBytes(null));
		// Bytes that are not a serialized object give null instead of an exception.
		assertNull(CommonUtil.bytesToObject(new byte[] { 1, 2, 3 }));
	}

	@Test
	public void numberConversions() {
		assertTrue(CommonUtil.isNumber("1,234.5"));
		assertFalse(CommonUtil.isNumber("12a"));
		assertFalse(CommonUtil.isNumber(null));
		assertEquals(1234.5, CommonUtil.parseDouble("1,234.5"), 0);
		assertEquals(7.0, CommonUtil.parseDouble(" x ", 7), 0);
		// The fraction is dropped, so 3.9 gives 3, not 4.
		assertEquals(3, CommonUtil.parseInt("3.9"));
		assertEquals(-1, CommonUtil.parseInt("abc", -1));
		assertEquals(5, CommonUtil.parseLong(null, 5));
		assertEquals("1,234.57", CommonUtil.formatNumber(1234.565, "#,##0.00"));
		assertEquals("005", CommonUtil.formatNumber(5, "000"));
		// Differences this small count as equal, so 1.000001 and 1.000002 give 0.
		assertEquals(0, CommonUtil.compareNumbers(1.000001, 1.000002));
		assertEquals(1, CommonUtil.compareNumbers(2, 1));
		assertEquals(-1, CommonUtil.compareNumbers(1, 1.1));
	}

	@Test
	public void dateConversions() {
		assertTrue(CommonUtil.isDate("2024-02-29"));
		// 2023 is not a leap year, so February 29 is rejected instead of rolling over to March.
		assertFalse(CommonUtil.isDate("2023-02-29"));
		assertTrue(CommonUtil.isDateTime("2024-02-29 13:05:00"));
		assertTrue(CommonUtil.isTimestamp(" 2024-02-29 13:05:00.5 "));
		assertFalse(CommonUtil.isTimestamp("2024-02-29"));
		assertEquals("2024/02/29 00:00", CommonUtil.formatDate(CommonUtil.parseDate("2024-02-29"), "yyyy/MM/dd HH:mm"));
		// parseDateTime accepts a date with only an hour and fills the minutes with 00, while a
		// bare date gives null.
		assertEquals("2024/02/29 13:00", CommonUtil.formatDate(CommonUtil.parseDateTime("2024-02-29 13"), "yyyy/MM/dd HH:mm"));
		assertNull(CommonUtil.parseDateTime("2024-02-29"));
		assertNull(CommonUtil.parseDate("29.02.2024"));
		assertNull(CommonUtil.formatDate("2024-02-29", null));
	}

	@Test
	public void formatPicksDateNumberOrText() {
		// format looks at the value: a date string takes the date pattern, a number takes the
		// number pattern, and other text comes back unchanged.
		assertEquals("29.02.2024", CommonUtil.format("2024-02-29 13:05:00", "dd.MM.yyyy"));
		assertEquals("1,234.50", CommonUtil.format("1234.5", "#,##0.00"));
		assertEquals("abc", CommonUtil.format("abc", "0"));
	}

	@Test
	public void nullZeroAndEmptyHelpers() {
		assertEquals("0", CommonUtil.emptyToZeroS(" "));
		// Zero in any written form, such as 0.00, turns into an empty string.
		assertEquals("", CommonUtil.zeroToEmpty("0.00"));
		assertEquals("", CommonUtil.zeroToEmpty(0L));
		assertEquals("1.5", CommonUtil.zeroToEmpty(1.5));
		assertEquals("0", CommonUtil.nullToZero(null));
		assertEquals("", CommonUtil.nullToEmpty(null));
		assertEquals("0", CommonUtil.invalidNumberToZeroS("x"));
		assertTrue(CommonUtil.isNullOrEmpty(new ArrayList<Object>()));
		assertTrue(CommonUtil.isEmpty(" "));
		assertFalse(CommonUtil.isEmpty(0));
	}

	@Test
	public void updateQueryStringReplacesOrAppends() {
		// Keys match without regard to case, so B=2 is replaced by b=3.
		assertEquals("a=1&b=3", CommonUtil.updateQueryString("a=1&B=2", "b", "3"));
		assertEquals("a=1&c=4", CommonUtil.updateQueryString("a=1", "c", " 4 "));
		// Only whole keys match, so ab=1 and the value b in c=b stay as they are.
		assertEquals("ab=1&b=3&c=b", CommonUtil.updateQueryString("ab=1&b=2&c=b", "b", "3"));
		// A blank key leaves the query string unchanged.
		assertEquals("a=1", CommonUtil.updateQueryString("a=1", " ", "4"));
	}

	@Test
	public void encodings() {
		assertEquals("say \\\"hi\\\" \\\\", CommonUtil.getEncodedString("say \"hi\" \\"));
		assertEquals("&lt;a&nbsp;href=&quot;x&quot;&gt;&amp;&lt;/a&gt;<br>b",
				CommonUtil.getEncodedStringForHTML("<a href=\"x\">&</a>\r\nb"));
		assertEquals("a%E4%B8%AD", CommonUtil.toUTF8String("a中"));
		assertEquals(4, CommonUtil.unicodeToGB("中文").length());
		assertEquals("中文", CommonUtil.gbToUnicode(CommonUtil.unicodeToGB("中文")));
	}

	@Test
	public void trimToLengthCountsChineseAsTwo() {
		// The limit counts two-unit places, so 3 allows six units and three Chinese characters
		// fit. With 2, ab and one character fill four units. a and one character leave one unit,
		// which is filled with a space before the dots.
		assertEquals("中文字...", CommonUtil.trimToLength("中文字符串测试", 3));
		assertEquals("ab中...", CommonUtil.trimToLength("ab中文字符串", 2));
		assertEquals("a中 ...", CommonUtil.trimToLength("a中文字符串", 2));
		// The six letters fit the six units of limit 3, so the trimmed text comes back with no
		// dots.
		assertEquals("abcdef", CommonUtil.trimToLength(" abcdef ", 3));
		// With false, three plain characters are kept rather than six units.
		assertEquals("abc...", CommonUtil.trimToLength("abcdef", 3, false));
		assertEquals("", CommonUtil.trimToLength(null, 3));
	}

	@Test
	public void readsFilesAndStreams() throws Exception {
		File lfile_F = folder.newFile("data.bin");
		byte[] larrb_Bytes = new byte[3000];
		Arrays.fill(larrb_Bytes, (byte) 'x');
		Files.write(lfile_F.toPath(), larrb_Bytes);

		assertArrayEquals(larrb_Bytes, CommonUtil.readFile(lfile_F));
		assertEquals(new String(larrb_Bytes, StandardCharsets.US_ASCII),
				CommonUtil.getInputStreamAsString(new ByteArrayInputStream(larrb_Bytes)));
		assertEquals("中文", CommonUtil.getInputStreamAsString(
				new ByteArrayInputStream("中文".getBytes(StandardCharsets.UTF_8)), "UTF-8"));
		assertNull(CommonUtil.getInputStreamAsString(null));
	}

	public static class Person extends XObject {
		public Person() {
			addProperty("name", "VARCHAR");
		}
	}

	@Test
	public void listXmlRoundTrip() throws Exception {
		Person lperson_P = new Person();
		lperson_P.setProperty("name", "张三");
		List<Object> llist_L = new ArrayList<Object>();
		llist_L.add("你好");
		llist_L.add(lperson_P);
		llist_L.add(Integer.valueOf(42));

		// The list mixes a string, an XObject subclass and an Integer, and each must come back as
		// the same type in the same place.
		List llist_Back = CommonUtil.getListFromXML(CommonUtil.getXMLFromList(llist_L));

		assertEquals(3, llist_Back.size());
		assertEquals("你好", llist_Back.get(0));
		assertEquals("张三", ((Person) llist_Back.get(1)).getProperty("name"));
		assertEquals(42, llist_Back.get(2));
		assertNull(CommonUtil.getListFromXML(" "));
		assertNull(CommonUtil.getXMLFromList(null));
	}

	@Test
	public void encryptRoundTrips() {
		// The keys are two, three, nine and twenty-four characters long. Each key is passed as the
		// assertion message, so a failure names it.
		String[] larrs_Keys = { "abc", "p@ssw0rd!", "a much longer secret key", "ad" };
		for (String ls_Key : larrs_Keys) {
			assertEquals(ls_Key, "hello world", CommonUtil.decrypt(CommonUtil.encrypt("hello world", ls_Key), ls_Key));
		}
	}

	@Test
	public void decryptsStoredCipherText() {
		// A stored cipher text ties decrypt to a fixed format, so a change shows up even when
		// encrypt and decrypt still match each other.
		assertEquals("hello world", CommonUtil.decrypt("2939f6ff9ca7e791ad33b68750126d2500cbf865", "abc"));
	}

	@Test
	public void encryptRejectsEmptyKeyAndShortCipher() {
		assertNull(CommonUtil.encrypt("hello", ""));
		assertNull(CommonUtil.decrypt("abc", "abc"));
		assertNull(CommonUtil.decrypt("2939f6ff9ca7e791ad33b68750126d2500cbf865", null));
	}
}
