/*
 * Checks that getFormattedNumber writes integers in Devanagari digits and keeps a leading minus
 * sign on negatives.
 */
package com.tordanor.sanskritsubhasheete.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class UtilTest {

	@Test
	public void formatsNumbersInDevanagariDigits() {
		assertEquals("४२", Util.getFormattedNumber(42));
		assertEquals("-१०९", Util.getFormattedNumber(-109));
	}
}
