/*
 * Fixes the output of Currency.getChineseCurrency, which spells amounts in capital-form Chinese
 * with yuan, jiao and fen units, and of NumberToChinese, which spells plain numbers with a point
 * word. The cases cover zero, zero gaps between digits, negatives, rounding to the fen and a value
 * too wide to spell. They also cover a leading ten without a one, and a zero fraction that is
 * dropped unless false is passed.
 */
package com.caltetor.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class ChineseNumberTest {
	@Test
	public void currencyInCapitals() {
		assertEquals("零元整", Currency.getChineseCurrency(0));
		assertEquals("壹拾万零壹拾元伍分", Currency.getChineseCurrency(100010.05));
		assertEquals("伍角", Currency.getChineseCurrency(0.5));
		assertEquals("负壹拾贰元叁角", Currency.getChineseCurrency(-12.3));
		// the fraction rounds up to a whole yuan
		assertEquals("贰元整", Currency.getChineseCurrency(1.995));
		assertEquals("壹亿元整", Currency.getChineseCurrency(100000000));
		// fourteen digits have no unit
		assertEquals("", Currency.getChineseCurrency(12345678901234.0));
	}

	@Test
	public void numbersInChinese() {
		assertEquals("一百二十五点三五四", NumberToChinese.transfer(125.354));
		assertEquals("十二", NumberToChinese.transfer(12));
		assertEquals("一百一十", NumberToChinese.transfer(110));
		assertEquals("十亿", NumberToChinese.transfer(1000000000));
		assertEquals("负三点五", NumberToChinese.transfer(-3.5));
		assertEquals("拾贰", NumberToChinese.transferToCapital(12));
		assertEquals("十二点零", NumberToChinese.transfer(12, false));
		assertEquals("零", NumberToChinese.transfer(0));
		assertEquals("零点零", NumberToChinese.transfer(0, false));
		assertEquals("零点五", NumberToChinese.transfer(0.5));
		assertEquals("零点零五", NumberToChinese.transfer(0.05));
		assertEquals("负零点五", NumberToChinese.transfer(-0.5));
		assertEquals("零点伍", NumberToChinese.transferToCapital(0.5));
	}
}
