/*
 * Checks the widget's visible behaviour against the bundled database. The first test places a
 * widget and follows its share and read-more clicks through the intents they start. The second
 * updates the widget until its proverb changes, then checks that share sends the new text. Both
 * reset the ProverbsDB singleton first, so an instance built for an earlier test's application is
 * not reused.
 */
package com.tordanor.sanskritsubhasheete.appwidget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.tordanor.sanskritsubhasheete.ProverbsActivity;
import com.tordanor.sanskritsubhasheete.R;
import com.tordanor.sanskritsubhasheete.db.ProverbsDB;
import com.tordanor.sanskritsubhasheete.model.Proverb;
import com.tordanor.sanskritsubhasheete.util.PreferencesUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowWidgetManager.class)
public class RandomProverbWidgetProviderTest {

	@Test
	public void widgetShowsSharesAndOpensTheList() {
		ReflectionHelpers.setStaticField(ProverbsDB.class, "instance", null);
		Application app = RuntimeEnvironment.getApplication();
		ShadowAppWidgetManager host = shadowOf(AppWidgetManager.getInstance(app));
		View widget = host.getViewFor(host.createWidget(RandomProverbWidgetProvider.class, R.layout.widget_layout));

		assertEquals(View.VISIBLE, widget.findViewById(R.id.widget_contents).getVisibility());
		assertEquals(View.GONE, widget.findViewById(R.id.loading_container).getVisibility());
		String text = ((TextView) widget.findViewById(R.id.txtProverb)).getText().toString();
		// The widget shows only proverbs of at most 85 characters, the same short list
		// ProverbsDBTest counts.
		assertTrue(text.length() <= 85);
		// An exact-match lookup by the displayed text ties the view back to a single proverb, so
		// the share text can be compared with that proverb's full toString.
		List<Proverb> found = ProverbsDB.getInstance(app).filterProverbs(Proverb.SearchField.PROVERB_TEXT, Proverb.SearchCondition.EXACT_MATCH, text);
		assertEquals(1, found.size());
		Proverb shown = found.get(0);
		// Placing the widget leaves the stored last app version at 1, the version code
		// PreferencesUtilTest reads for this app.
		assertEquals(1, PreferencesUtil.instance().getLastAppVersion());

		widget.findViewById(R.id.ivShare).performClick();
		Intent chooser = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		assertEquals("Share with", chooser.getCharSequenceExtra(Intent.EXTRA_TITLE).toString());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("text/plain", send.getType());
		// The share text is a fixed header, a blank line, then the proverb with all its meanings.
		assertEquals("From Sanskrit Subhasheete app:\n\n" + shown, send.getStringExtra(Intent.EXTRA_TEXT));

		widget.findViewById(R.id.txtReadMore).performClick();
		Intent readMore = shadowOf(app).getNextStartedActivity();
		assertEquals(ProverbsActivity.class.getName(), readMore.getComponent().getClassName());
		// The read-more intent targets ProverbsActivity explicitly and carries the action
		// "WidgetView".
		assertEquals("WidgetView", readMore.getAction());
		ListAdapter list = Robolectric.buildActivity(ProverbsActivity.class, readMore).setup().get().getListAdapter();
		List<String> rows = new ArrayList<>();
		for (int i = 0; i < list.getCount(); i++) {
			rows.add(list.getItem(i).toString());
		}
		// Eight rows for the eight proverbs; comparing them with a sorted copy checks that the
		// list arrives in text order.
		assertEquals(8, rows.size());
		List<String> sorted = new ArrayList<>(rows);
		sorted.sort(null);
		assertEquals(sorted, rows);

		// Resolving the widget-update broadcast within the package to the provider shows it is
		// registered to receive widget updates.
		List<ResolveInfo> receivers = app.getPackageManager().queryBroadcastReceivers(
				new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE).setPackage(app.getPackageName()), 0);
		assertEquals(RandomProverbWidgetProvider.class.getName(), receivers.get(0).activityInfo.name);
	}

	@Test
	public void shareSendsTheProverbOfTheLatestUpdate() {
		ReflectionHelpers.setStaticField(ProverbsDB.class, "instance", null);
		Application app = RuntimeEnvironment.getApplication();
		AppWidgetManager manager = AppWidgetManager.getInstance(app);
		int id = shadowOf(manager).createWidget(RandomProverbWidgetProvider.class, R.layout.widget_layout);
		View widget = shadowOf(manager).getViewFor(id);
		TextView proverb = widget.findViewById(R.id.txtProverb);
		String first = proverb.getText().toString();
		// An update may show the same proverb again, so onUpdate is repeated until the text
		// differs. The bound of 100 keeps the loop finite.
		for (int i = 0; i < 100 && first.equals(proverb.getText().toString()); i++) {
			// Calling onUpdate directly with this widget's id replaces its views, as the host
			// would on a scheduled update.
			new RandomProverbWidgetProvider().onUpdate(app, manager, new int[] {id});
		}

		assertNotEquals(first, proverb.getText().toString());
		widget.findViewById(R.id.ivShare).performClick();
		Intent send = shadowOf(app).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		// The newline after the text checks that share sends the newly shown proverb followed by
		// its meanings, not the first proverb.
		assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).startsWith("From Sanskrit Subhasheete app:\n\n" + proverb.getText() + "\n"));
	}
}
