package com.tordanor.sanskritsubhasheete;

import android.app.ListActivity;
import android.os.Bundle;
import android.widget.ArrayAdapter;

import com.tordanor.sanskritsubhasheete.db.ProverbsDB;
import com.tordanor.sanskritsubhasheete.model.Proverb;

/**
 * Lists every proverb in text order, each with its meanings, as Proverb.toString gives it.
 */
public class ProverbsActivity extends ListActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setListAdapter(new ArrayAdapter<Proverb>(this, android.R.layout.simple_list_item_1, ProverbsDB.getInstance(this).getProverbs()));
	}
}
