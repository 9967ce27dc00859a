/*
 * Refreshes the home-screen widget with a random short proverb and sets up its share and read-more
 * taps. onUpdate first pushes a loading view. It then runs versionCheck, which may recopy the
 * bundled proverb database from assets, and asks ProverbsDB for short proverbs, picking one at
 * random. Both updates go to the provider's ComponentName rather than the passed IDs, so every
 * placed instance of this widget shows the same proverb.
 */
package com.tordanor.sanskritsubhasheete.appwidget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.RemoteViews;

import com.tordanor.sanskritsubhasheete.ProverbsActivity;
import com.tordanor.sanskritsubhasheete.R;
import com.tordanor.sanskritsubhasheete.db.ProverbsDB;
import com.tordanor.sanskritsubhasheete.model.Proverb;
import com.tordanor.sanskritsubhasheete.util.PreferencesUtil;
import com.tordanor.sanskritsubhasheete.util.Util;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Random;

public class RandomProverbWidgetProvider extends AppWidgetProvider {
	/**
	 * Action set on the read-more launch intent; the field is public, static and not final.
	 */
	public static String ACTION_WIDGET_VIEW = "WidgetView";

	@Override
	public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
		try {
			RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.widget_layout);

			ComponentName thisWidget = new ComponentName(context, RandomProverbWidgetProvider.class);

			// Pushed before the database work so the loading container shows while the copy and
			// query run; if no proverb is found, the widget stays in this state.
			showLoading(remoteViews, thisWidget, appWidgetManager);

			// setup db version check
			versionCheck(context);

			// get a random proverb from db
			Proverb proverb = getRandomProverb(context);

			if (proverb != null) {
				remoteViews.setTextViewText(R.id.txtProverb, proverb.getText());

				// setup proverb share functionality
				String shareText = String.format("From %s app:\n\n%s", context.getString(R.string.app_name), proverb.toString());

				// Create share intent
				Intent sendIntent = new Intent();
				sendIntent.setAction(Intent.ACTION_SEND);
				sendIntent.putExtra(Intent.EXTRA_TEXT, shareText);
				sendIntent.setType("text/plain");
				// FLAG_UPDATE_CURRENT replaces the extras of an existing matching PendingIntent,
				// so the chooser carries the newly picked proverb's text.
				PendingIntent sharePendingIntent = PendingIntent.getActivity(context, 0, Intent.createChooser(sendIntent, context.getResources().getString(R.string.context_menu_share_with)), PendingIntent.FLAG_UPDATE_CURRENT);
				remoteViews.setOnClickPendingIntent(R.id.ivShare, sharePendingIntent);

				// setup proverb view details functionality
				Intent intent = new Intent(context, ProverbsActivity.class);
				intent.setAction(ACTION_WIDGET_VIEW);
				// Request code 0 is reused, but this Intent targets ProverbsActivity rather than a
				// chooser, so it yields a separate PendingIntent; FLAG_CANCEL_CURRENT drops any
				// earlier one first.
				PendingIntent infoPendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_CANCEL_CURRENT);
				remoteViews.setOnClickPendingIntent(R.id.txtReadMore, infoPendingIntent);

				showContents(remoteViews, thisWidget, appWidgetManager);
			}
		} catch (Exception e) {
			// Any failure is only logged, and the widget keeps whatever view was last pushed.
			Log.e("RandomProverbWidget", "RandomProverbWidgetProvider Error", e);
		}
	}

	private void showLoading(RemoteViews remoteViews, ComponentName thisWidget, AppWidgetManager appWidgetManager) {
		remoteViews.setViewVisibility(R.id.loading_container, View.VISIBLE);
		remoteViews.setViewVisibility(R.id.widget_contents, View.GONE);

		appWidgetManager.updateAppWidget(thisWidget, remoteViews);
	}

	private void showContents(RemoteViews remoteViews, ComponentName thisWidget, AppWidgetManager appWidgetManager) {
		remoteViews.setViewVisibility(R.id.loading_container, View.GONE);
		remoteViews.setViewVisibility(R.id.widget_contents, View.VISIBLE);

		appWidgetManager.updateAppWidget(thisWidget, remoteViews);
	}

	private void versionCheck(Context context) {
		// init must run before instance() is used below.
		PreferencesUtil.init(context);
		int version = Util.getAppVersionCode(context);
		// Only an installed version code higher than the stored one triggers the copy, e.g. stored
		// 5 and installed 6; equal or lower codes skip it.
		if (version > PreferencesUtil.instance().getLastAppVersion()) {
			try {
				ProverbsDB myDbHelper = ProverbsDB.getInstance(context);
				myDbHelper.copyDataBase();
			} catch (IOException ioe) {
				Log.e("RandomProverbWidget", "RandomProverbWidgetProvider Error", ioe);
			}

			// save current version to preferences
			PreferencesUtil.instance().saveLastAppVersion(version);
		}
	}

	private Proverb getRandomProverb(Context context) {
		// getting random element from db
		Proverb result = null;

		ArrayList<Proverb> proverblist = ProverbsDB.getInstance(context).getShortProverbs();
		int proverbListSize = 0;
		if (proverblist != null) {
			proverbListSize = proverblist.size();
		}

		if (proverbListSize > 0) {
			Random r = new Random();
			// nextInt(size) returns 0 to size-1, e.g. 40 short proverbs give an index from 0 to
			// 39; an empty or null list leaves result null.
			int newProverbIndex = r.nextInt(proverbListSize);
			result = proverblist.get(newProverbIndex);
		}

		return result;
	}
}
