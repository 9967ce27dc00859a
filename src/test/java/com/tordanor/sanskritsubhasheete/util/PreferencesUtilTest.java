/*
 * Checks PreferencesUtil and Util's ad pacing on a fresh application. PreferencesUtil.init runs
 * before instance(), and the database is copied before the counts are read. The stored app version
 * starts at 0 and reads back whatever was saved. The proverbs count is 8 and stays 8 after
 * resetCounts.
 */
package com.tordanor.sanskritsubhasheete.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.tordanor.sanskritsubhasheete.db.ProverbsDB;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class PreferencesUtilTest {

	@Test
	public void savesVersionCountsAndPacesAds() throws Exception {
		ReflectionHelpers.setStaticField(ProverbsDB.class, "instance", null);
		Application app = RuntimeEnvironment.getApplication();
		PreferencesUtil.init(app);
		ProverbsDB.getInstance(app).copyDataBase();
		PreferencesUtil prefs = PreferencesUtil.instance();

		assertEquals(1, Util.getAppVersionCode(app));
		assertEquals(0, prefs.getLastAppVersion());
		prefs.saveLastAppVersion(4);
		assertEquals(4, prefs.getLastAppVersion());

		assertEquals(8, prefs.getProverbsCount());
		prefs.resetCounts();
		assertEquals(8, prefs.getProverbsCount());

		// An interstitial is allowed until a request time is recorded, then refused. Moving the
		// saved time back by the threshold plus one second allows it again.
		assertTrue(Util.showInterstitialAd());
		Util.updateLastAdRequestTime();
		assertFalse(Util.showInterstitialAd());
		prefs.saveLastAdRequestTime(System.currentTimeMillis() - Util.LAST_AD_REQUEST_THRESHOLD - 1000);
		assertTrue(Util.showInterstitialAd());
	}
}
