package com.calrobex.kbbi;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The README's start: runs the app in its host as a phone would and looks up the word given in
 * -Dkata. Left out of mvn test by its name.
 */
@RunWith(RobolectricTestRunner.class)
public class ContohCari {

	@Test
	public void cari() throws Exception {
		MainActivity main = KamusTest.mulai();
		ListView list = main.findViewById(R.id.result);
		((EditText) main.findViewById(R.id.searchtext)).setText(System.getProperty("kata", ""));
		// With an empty -Dkata no list is ever set, so this gives up after about five seconds and
		// leaves the adapter null.
		KamusTest.tunggu(() -> list.getAdapter() != null);
		ListAdapter rows = list.getAdapter();
		// Null means the wait timed out. Zero rows means no match. Either way, print the not-found
		// line.
		if (rows == null || rows.getCount() == 0) {
			System.out.println("Kata tidak ditemukan.");
			return;
		}
		for (int i = 0; i < rows.getCount(); i++) {
			View row = rows.getView(i, null, list);
			System.out.println(KamusTest.teks(row, R.id.sugestText) + " : " + KamusTest.teks(row, R.id.rinkasan));
		}
		list.performItemClick(rows.getView(0, null, list), 0, 0);
		Intent tap = shadowOf(main).getNextStartedActivity();
		// Robolectric only records the intent that the tap started. The meaning screen has to be
		// built from it here.
		View arti = Robolectric.buildActivity(Activity_arti.class, tap).setup().get().getWindow().getDecorView();
		System.out.println("\n" + KamusTest.teks(arti, R.id.arti_title) + "\n" + KamusTest.teks(arti, R.id.textarti));
	}
}
