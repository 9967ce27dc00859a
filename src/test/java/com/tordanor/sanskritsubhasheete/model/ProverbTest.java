/*
 * Checks Proverb's matching, search-condition parsing, share text and ordering on plain objects,
 * with no Android runtime or database.
 */
package com.tordanor.sanskritsubhasheete.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.tordanor.sanskritsubhasheete.model.Proverb.SearchCondition;
import com.tordanor.sanskritsubhasheete.model.Proverb.SearchField;

import org.junit.Test;

public class ProverbTest {
	/**
	 * The English meaning is set while one other meaning is empty and one is null;
	 * shareTextSkipsEmptyMeanings relies on this.
	 */
	private final Proverb proverb = new Proverb("7", "Satyameva Jayate", "", "Truth alone triumphs.", null);

	@Test
	public void matchesTextByCondition() {
		// A null search term matches.
		assertTrue(proverb.match(SearchField.PROVERB_TEXT, SearchCondition.ENDS_WITH, null));
		// The term is trimmed and compared without case, so " satya" matches "Satyameva".
		assertTrue(proverb.match(SearchField.PROVERB_TEXT, SearchCondition.STARTS_WITH, " satya"));
		assertFalse(proverb.match(SearchField.PROVERB_TEXT, SearchCondition.STARTS_WITH, "jayate"));
		assertTrue(proverb.match(SearchField.PROVERB_TEXT, SearchCondition.CONTAINS, "eva ja"));
		// A text search looks only at the proverb text, not at its meanings.
		assertFalse(proverb.match(SearchField.PROVERB_TEXT, SearchCondition.CONTAINS, "truth"));
		assertTrue(proverb.match(SearchField.PROVERB_TEXT, SearchCondition.ENDS_WITH, "Jayate"));
		assertFalse(proverb.match(SearchField.PROVERB_TEXT, SearchCondition.ENDS_WITH, "satya"));
		// The two-argument match is a whole-text comparison that ignores case.
		assertTrue(proverb.match(SearchField.PROVERB_TEXT, "SATYAMEVA JAYATE"));
		assertFalse(proverb.match(SearchField.PROVERB_TEXT, "Satyameva"));
		// trimmed it would equal the text, but it is longer than the text
		assertFalse(proverb.match(SearchField.PROVERB_TEXT, "Satyameva Jayate "));
	}

	@Test
	public void matchesIdExactly() {
		// An id search ignores the condition and compares the trimmed term for equality: " 7 "
		// matches but "77" does not.
		assertTrue(proverb.match(SearchField.PROVERB_ID, SearchCondition.CONTAINS, " 7 "));
		assertFalse(proverb.match(SearchField.PROVERB_ID, SearchCondition.CONTAINS, "77"));
		// Unlike text, ids are compared with case.
		assertFalse(new Proverb("a7", "x", null, null, null).match(SearchField.PROVERB_ID, "A7"));
	}

	@Test
	public void conditionForNameIgnoresCaseAndFallsBackToExactMatch() {
		assertEquals(SearchCondition.ENDS_WITH, SearchCondition.forName("ends_With"));
		// Names are matched without case, and an unknown or null name falls back to EXACT_MATCH.
		assertEquals(SearchCondition.EXACT_MATCH, SearchCondition.forName("like"));
		assertEquals(SearchCondition.EXACT_MATCH, SearchCondition.forName(null));
	}

	@Test
	public void shareTextSkipsEmptyMeanings() {
		assertEquals("Satyameva Jayate\n\nEnglish Meaning:\nTruth alone triumphs.", proverb.toString());
	}

	@Test
	public void ordersByTextIgnoringCase() {
		// compareTo ignores case, so two proverbs that differ only in case compare as equal.
		assertTrue(proverb.compareTo(new Proverb("1", "satyameva jayate", null, null, null)) == 0);
		assertTrue(proverb.compareTo(new Proverb("2", "vidya", null, null, null)) < 0);
	}
}
