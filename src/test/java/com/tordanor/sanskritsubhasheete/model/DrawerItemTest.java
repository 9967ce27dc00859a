/*
 * Checks two rules of the DrawerItem constructor. Only FRAGMENT items keep the given number (5)
 * and show it, while ACTIVITY and EXTERNAL items get 0 and hide it. An item whose target class is
 * null is a logout action.
 */
package com.tordanor.sanskritsubhasheete.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class DrawerItemTest {

	@Test
	public void activityAndExternalEntriesCarryNoNumber() {
		for (DrawerItem.Type type : new DrawerItem.Type[]{DrawerItem.Type.ACTIVITY, DrawerItem.Type.EXTERNAL}) {
			DrawerItem item = new DrawerItem(1, 2, 5, false, 0, type, Object.class, null);
			assertEquals(0, item.getNumber());
			assertTrue(item.isHideNumber());
		}
		DrawerItem fragment = new DrawerItem(1, 2, 5, false, 0, DrawerItem.Type.FRAGMENT, Object.class, null);
		assertEquals(5, fragment.getNumber());
		assertFalse(fragment.isHideNumber());
	}

	@Test
	public void entryWithoutTargetIsLogout() {
		assertTrue(new DrawerItem(1, 2, 0, true, 0, DrawerItem.Type.FRAGMENT, null, null).isLogoutAction());
		// The arguments match the line above except for the target class, so the null target alone
		// makes an item a logout.
		assertFalse(new DrawerItem(1, 2, 0, true, 0, DrawerItem.Type.FRAGMENT, Object.class, null).isLogoutAction());
	}
}
