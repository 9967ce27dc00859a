/*
 * Drives the app end to end under Robolectric and prints each screen instead of asserting. It
 * places the widget through the shadow widget host and reads its proverb, then clicks share and
 * takes the chooser from the started-activity queue. Last it clicks read more and builds the list
 * activity from the next queued intent. Each getNextStartedActivity call must follow its own
 * click, because it takes the intent that click queued.
 */
package com.tordanor.sanskritsubhasheete;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.tordanor.sanskritsubhasheete.appwidget.RandomProverbWidgetProvider;
import com.tordanor.sanskritsubhasheete.appwidget.ShadowWidgetManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAppWidgetManager;

/**
 * The app's start, not a test: places the widget on Robolectric's home screen, taps share and
 * "read more", and prints what a user would see. Run with: mvn -q test -Dtest=HomeScreen
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowWidgetManager.class)
public class HomeScreen {

	@Test
	public void start() {
		Application app = RuntimeEnvironment.getApplication();
		ShadowAppWidgetManager host = shadowOf(AppWidgetManager.getInstance(app));
		// The widget is created from the provider class. The configured ShadowWidgetManager passes
		// the provider's component-wide updateAppWidget on to this widget, so the view already
		// holds a proverb when it is read.
		View widget = host.getViewFor(host.createWidget(RandomProverbWidgetProvider.class, R.layout.widget_layout));
		System.out.println("Widget shows:\n" + ((TextView) widget.findViewById(R.id.txtProverb)).getText());

		widget.findViewById(R.id.ivShare).performClick();
		Intent chooser = shadowOf(app).getNextStartedActivity();
		// The chooser only wraps the real send intent in EXTRA_INTENT; that inner intent carries
		// the text a share target would receive.
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		System.out.println("\nShare tapped, chooser: " + chooser.getCharSequenceExtra(Intent.EXTRA_TITLE));
		System.out.println(send.getStringExtra(Intent.EXTRA_TEXT));

		widget.findViewById(R.id.txtReadMore).performClick();
		// setup runs the activity through create, start and resume, so onCreate has set the list
		// adapter before it is read.
		ListAdapter list = Robolectric.buildActivity(ProverbsActivity.class, shadowOf(app).getNextStartedActivity())
				.setup().get().getListAdapter();
		System.out.println("\nRead more tapped, " + app.getString(R.string.app_name) + " lists:");
		// Each item prints through Proverb.toString, which is the text followed by its meanings.
		for (int i = 0; i < list.getCount(); i++) {
			System.out.println("\n" + list.getItem(i));
		}
	}
}
