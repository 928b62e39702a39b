/*
 * Shows one dictionary entry picked by the "dbID" intent extra. onCreate loads the keyword and its
 * meaning through pclass_database.getById and renders both, and the menu's share item sends the
 * same meaning as plain text through a chooser.
 */
package com.calrobex.kbbi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.TextView;

import myads.AdsHelper;

public class Activity_arti extends Activity {
	String[] arti;
	pclass_database dbAc;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_arti);

		String idDB = getIntent().getStringExtra("dbID");

		dbAc = new pclass_database(this);

		arti = dbAc.getById(idDB);

		TextView mainText = findViewById(R.id.textarti);
		TextView titleMainText = findViewById(R.id.arti_title);

		titleMainText.setText(Html.fromHtml("<b>" + arti[0] + "</b>"));

		// The first fromHtml pass yields text that the second pass renders as HTML, so markup
		// stored in escaped form still displays formatted.
		mainText.setText(Html.fromHtml(Html.fromHtml(arti[1]).toString()));

		new AdsHelper(this);

	}

	private void ShareKBBI() {

		// Same double decode as onCreate, then toString drops the styling so the shared body is
		// plain text.
		String ShareBody = Html.fromHtml(Html.fromHtml(arti[1]).toString())
				.toString();

		Intent sharingIntent = new Intent(
				android.content.Intent.ACTION_SEND);
		sharingIntent.setType("text/plain");

		sharingIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, arti[0]);
		// The link follows the meaning on its own line.
		sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, ShareBody
				+ "\n" + "http://share.example/app");

		startActivity(Intent.createChooser(sharingIntent, "Harga HP"));

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {

		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// True is returned for every item, so selections other than share are consumed without
		// doing anything.
		if (item.getItemId() == R.id.share) {
			ShareKBBI();
		}
		return true;
	}

}
