/*
 * Exercises ProverbsDB against the bundled database of eight proverbs: ordered listing, lookup by
 * ids, the short list, text and id search under each condition, and favourites. The @Before method
 * resets the singleton, initialises PreferencesUtil and copies the bundled database, so every test
 * starts from the same data with no favourites. The last test changes favourites and copies again,
 * which shows what a copy keeps.
 */
package com.tordanor.sanskritsubhasheete.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.tordanor.sanskritsubhasheete.model.Proverb;
import com.tordanor.sanskritsubhasheete.model.Proverb.SearchCondition;
import com.tordanor.sanskritsubhasheete.model.Proverb.SearchField;
import com.tordanor.sanskritsubhasheete.util.PreferencesUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ProverbsDBTest {
	private Application app;
	private ProverbsDB db;

	@Before
	public void copyBundledDatabase() throws Exception {
		// each test has a new application, so the singleton from an earlier test is dropped
		ReflectionHelpers.setStaticField(ProverbsDB.class, "instance", null);
		app = RuntimeEnvironment.getApplication();
		PreferencesUtil.init(app);
		db = ProverbsDB.getInstance(app);
		db.copyDataBase();
	}

	/**
	 * Reduces results to their ids, so expected order and membership can be compared as plain
	 * string lists.
	 */
	private static List<String> ids(List<Proverb> proverbs) {
		List<String> ids = new ArrayList<>();
		for (Proverb proverb : proverbs) {
			ids.add(proverb.getId());
		}
		return ids;
	}

	@Test
	public void looksUpProverbs() {
		List<String> texts = new ArrayList<>();
		for (Proverb proverb : db.getProverbs()) {
			texts.add(proverb.getText());
		}
		List<String> sorted = new ArrayList<>(texts);
		Collections.sort(sorted);
		assertEquals(sorted, texts);
		assertEquals(8, texts.size());
		assertEquals(8, db.getProverbsCount());

		// Requested ids come back in text order, not request order, so 4 precedes 1.
		assertEquals(Arrays.asList("4", "1"), ids(db.getProverbs(Arrays.asList("1", "4"))));
		// An empty id list places no restriction and returns all eight proverbs.
		assertEquals(8, db.getProverbs(new ArrayList<String>()).size());

		// Seven of the eight pass the short-proverb limit; proverb 6 is in and proverb 8 is out.
		List<String> short85 = ids(db.getShortProverbs());
		assertEquals(7, short85.size());
		assertTrue(short85.contains("6") && !short85.contains("8"));

		// toString joins the text and each meaning under its heading, with a blank line between
		// parts.
		assertEquals("सत्यमेव जयते\n\nEnglish Meaning:\nTruth alone triumphs.\n\nMarathi Meaning:\nसत्याचाच नेहमी विजय होतो."
				+ "\n\nHindi Meaning:\nसत्य की ही सदा विजय होती है।", db.getProverb("1").toString());
		// An unknown id yields null.
		assertNull(db.getProverb("99"));
	}

	@Test
	public void searchesByTextOrId() {
		assertEquals(Arrays.asList("2"), ids(db.filterProverbs(SearchField.PROVERB_TEXT, SearchCondition.STARTS_WITH, "विद्या")));
		assertEquals(Arrays.asList("7"), ids(db.filterProverbs(SearchField.PROVERB_TEXT, SearchCondition.CONTAINS, "वसुधैव")));
		assertEquals(Arrays.asList("1"), ids(db.filterProverbs(SearchField.PROVERB_TEXT, SearchCondition.ENDS_WITH, "जयते")));
		assertEquals(Arrays.asList("3"), ids(db.filterProverbs(SearchField.PROVERB_TEXT, SearchCondition.EXACT_MATCH, "अहिंसा परमो धर्मः")));
		assertEquals(0, db.filterProverbs(SearchField.PROVERB_TEXT, SearchCondition.EXACT_MATCH, "अहिंसा").size());
		assertEquals(Arrays.asList("5"), ids(db.filterProverbs(SearchField.PROVERB_ID, SearchCondition.EXACT_MATCH, "5")));
		// An empty CONTAINS term matches every proverb.
		assertEquals(8, db.filterProverbs(SearchField.PROVERB_TEXT, SearchCondition.CONTAINS, "").size());
		// brackets in the search stay inside the literal
		assertEquals(0, db.filterProverbs(SearchField.PROVERB_TEXT, SearchCondition.CONTAINS, "[जयते]").size());
		assertEquals(0, db.filterProverbs(Arrays.asList("1"), SearchField.PROVERB_TEXT, SearchCondition.CONTAINS, "[जयते]").size());

		// a failed query is only logged, so the log tells whether the quote broke the SQL
		ShadowLog.clear();
		assertEquals(0, db.filterProverbs(SearchField.PROVERB_TEXT, SearchCondition.CONTAINS, "it's").size());
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("ProverbsDB")) {
			assertTrue(item.msg, item.msg.startsWith("getProverbsFromDB"));
		}

		// With an id list the search covers only those ids: proverb 2 starts with this term but
		// lies outside 1 and 3, so nothing is found.
		List<String> within = Arrays.asList("1", "3");
		assertEquals(0, db.filterProverbs(within, SearchField.PROVERB_TEXT, SearchCondition.STARTS_WITH, "विद्या").size());
		// Both 1 and 3 are searched, and only 3's text contains the vowel sign.
		assertEquals(Arrays.asList("3"), ids(db.filterProverbs(within, SearchField.PROVERB_TEXT, SearchCondition.CONTAINS, "ा")));
		assertEquals(Arrays.asList("3"), ids(db.filterProverbs(within, SearchField.PROVERB_ID, SearchCondition.EXACT_MATCH, "3")));
	}

	@Test
	public void keepsFavouritesApart() throws Exception {
		assertEquals(0, db.getFavoriteProverbs().size());
		db.addFavoriteProverb("5");
		db.addFavoriteProverb("3");
		// Adding 3 a second time keeps a single entry.
		db.addFavoriteProverb("3");
		assertEquals(Arrays.asList("5", "3"), db.getFavoriteProverbsIds());
		// The id list keeps insertion order, while the proverbs themselves come back in text
		// order.
		assertEquals(Arrays.asList("3", "5"), ids(db.getFavoriteProverbs()));
		db.removeFavoriteProverb("5");
		assertEquals(Arrays.asList("3"), db.getFavoriteProverbsIds());

		// Favourites written straight through DatabaseHelper are still there after the bundled
		// database is copied again, so the copy keeps the favourite list.
		new DatabaseHelper(app).updateFavoriteProverbs(new ArrayList<>(Arrays.asList("1", "2")));
		db.copyDataBase();
		assertEquals(Arrays.asList("1", "2"), db.getFavoriteProverbsIds());
	}
}
