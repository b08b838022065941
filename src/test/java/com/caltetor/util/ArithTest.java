/*
 * Pins the rounding of Arith. Results come back exact to six decimals by default, a given scale
 * rounds half up, and a negative scale rounds to tens. Division by zero gives 0, and equals
 * compares both values after rounding to the scale.
 */
package com.caltetor.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class ArithTest {
	@Test
	public void decimalResultsStayExact() {
		assertEquals(0.3, Arith.add(0.1, 0.2), 0);
		assertEquals(0.1, Arith.sub(1.0, 0.9), 0);
		assertEquals(3.3, Arith.mul(1.1, 3), 0);
		assertEquals(0.123457, Arith.mul(0.1234567, 1), 0);
		assertEquals(0.333333, Arith.div(1, 3), 0);
	}

	@Test
	public void givenScaleRoundsHalfUp() {
		assertEquals(2.24, Arith.add(1.235, 1.0, 2), 0);
		assertEquals(120.0, Arith.sub(125.0, 2.0, -1), 0);
		assertEquals(0.67, Arith.div(2, 3, 2), 0);
	}

	@Test
	public void divisionEdgeCases() {
		assertEquals(0.0, Arith.div(1, 0), 0);
		try {
			// A negative scale is rejected for div, while add and sub accept it.
			Arith.div(1, 3, -1);
			org.junit.Assert.fail();
		} catch (IllegalArgumentException e) {
		}
	}

	@Test
	public void equalsRoundsBeforeComparing() {
		assertTrue(Arith.equals(1.004, 1.001, 2));
		assertFalse(Arith.equals(1.006, 1.001, 2));
		assertTrue(Arith.equalsToInt(2.5, 3));
		assertFalse(Arith.equalsToInt(-2.5, -2));
	}
}
