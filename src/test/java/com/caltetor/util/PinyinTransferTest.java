/*
 * Checks PinyinTransfer's single instance. Chinese characters become toneless pinyin, with ü
 * written as v, and other characters are copied. An optional separator is inserted as the cases
 * show, and null gives null.
 */
package com.caltetor.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

public class PinyinTransferTest {
	@Test
	public void transfersChineseAndCopiesTheRest() {
		PinyinTransfer lpt_T = PinyinTransfer.getInstance();

		assertEquals("zhongguoabc", lpt_T.transfer("中国abc"));
		assertEquals("li-ming", lpt_T.transfer("李明", "-"));
		assertEquals("a zhong1", lpt_T.transfer("a中1", " "));
		assertEquals("lv", lpt_T.transfer("绿"));
		assertNull(lpt_T.transfer(null));
		assertEquals("", lpt_T.transfer(""));
	}
}
