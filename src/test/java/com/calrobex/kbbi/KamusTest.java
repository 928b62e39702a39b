/*
 * Robolectric tests that run the dictionary app's activities and its database helper the way a
 * phone would. Background work is followed with tunggu, which polls a condition while running
 * tasks posted to the main looper. The most recent dialog's state marks the end of the first-start
 * copy. So mulai, and arti through it, wait for that dialog to close before anything reads the
 * dictionary. The tests then check the copy and its failure, delayed suggestions, lookups, the
 * meaning screen, sharing and the ad slot.
 */
package com.calrobex.kbbi;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.view.Menu;
import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;

import java.io.File;
import java.util.List;
import java.util.function.BooleanSupplier;

import myads.AdsHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class KamusTest {

	/** Runs the main looper until the condition holds, for at most about five seconds. */
	static void tunggu(BooleanSupplier syarat) throws InterruptedException {
		// Checks before each sleep, so it returns at once if the condition already holds. After
		// 100 rounds of 50 ms it gives up silently, so callers must assert afterwards.
		for (int i = 0; i < 100 && !syarat.getAsBoolean(); i++) {
			Thread.sleep(50);
			// Runs the tasks already posted to the main looper, so results handed back to the main
			// thread can land between checks.
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	static boolean dialogTerbuka() {
		// This is null when no dialog has been shown yet, which counts as not open.
		Dialog d = ShadowDialog.getLatestDialog();
		return d != null && d.isShowing();
	}

	/** Starts the app at its launcher and lets the first-start copy finish. */
	static MainActivity mulai() throws InterruptedException {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// Returns at once if no dialog appeared, for example when the dictionary was already
		// copied.
		tunggu(() -> !dialogTerbuka());
		return main;
	}

	static Activity_arti arti(String id) throws InterruptedException {
		// The app is started first so the dictionary copy is in place before the meaning screen
		// reads it; the id travels as a String under "dbID".
		mulai();
		Intent intent = new Intent().putExtra("dbID", id);
		return Robolectric.buildActivity(Activity_arti.class, intent).setup().get();
	}

	static String teks(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	@Test
	public void firstStartCopiesDictionaryBehindDialog() throws Exception {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// Just after setup the latest dialog is expected to be a ProgressDialog; only its message
		// prefix is checked.
		ProgressDialog dialog = (ProgressDialog) ShadowDialog.getLatestDialog();
		assertTrue(shadowOf(dialog).getMessage().toString().startsWith("Mohon tunggu"));
		tunggu(() -> !dialogTerbuka());
		assertFalse(dialogTerbuka());
		assertTrue(new File(new pclass_fileAccess(main).datapath, "kbbi.sqlite").exists());
	}

	@Test
	public void firstStartCopyFailureIsReportedAndClosesScreen() throws Exception {
		// A file where the data folder belongs: storage that can't take the copy.
		File data = new File(Environment.getExternalStorageDirectory(), "Android/data/com.calrobex.kbbi");
		// The parents are created first so that createNewFile can put a plain file where the data
		// folder would go.
		data.getParentFile().mkdirs();
		data.createNewFile();
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		tunggu(() -> !dialogTerbuka());
		assertEquals("Gagal mempersiapkan berkas", ShadowToast.getTextOfLatestToast());
		assertTrue(main.isFinishing());
	}

	@Test
	public void typingShowsSuggestionsAfterPauseAndTapOpensMeaning() throws Exception {
		MainActivity main = mulai();
		ListView list = main.findViewById(R.id.result);
		((EditText) main.findViewById(R.id.searchtext)).setText("ma");
		// Right after typing there is still no adapter, so suggestions arrive only after a delay,
		// not during setText.
		assertNull(list.getAdapter());
		tunggu(() -> list.getAdapter() != null);
		assertEquals(4, list.getAdapter().getCount());
		View row = list.getAdapter().getView(0, null, list);
		assertEquals("makan", teks(row, R.id.sugestText));
		// This is the shortened meaning from searchUniqueByQuery, "1 memasukkan makanan ke mulut
		// ", with "..selanjutnya..." appended.
		assertEquals("1 memasukkan makanan ke mulut ..selanjutnya...", teks(row, R.id.rinkasan));
		// The view passed is row 0 ("makan", id "1") but the position is 1. The expected dbID "2"
		// shows that the position argument decides which entry opens.
		list.performItemClick(row, 1, 0);
		Intent started = shadowOf(main).getNextStartedActivity();
		assertEquals(Activity_arti.class.getName(), started.getComponent().getClassName());
		assertEquals("2", started.getStringExtra("dbID"));
	}

	@Test
	public void clearingFieldKeepsLastList() throws Exception {
		MainActivity main = mulai();
		ListView list = main.findViewById(R.id.result);
		EditText field = main.findViewById(R.id.searchtext);
		field.setText("bi");
		tunggu(() -> list.getAdapter() != null);
		ListAdapter shown = list.getAdapter();
		field.setText("");
		// Waits about a second of real time and then runs posted tasks, giving any delayed search
		// a chance to replace the list.
		Thread.sleep(1000);
		shadowOf(Looper.getMainLooper()).idle();
		assertSame(shown, list.getAdapter());
		assertEquals(2, shown.getCount());
	}

	@Test
	public void lookupsByIdExactWordAndPrefix() throws Exception {
		pclass_database db = new pclass_database(mulai());
		// getById gives {word, meaning}, and null for an unknown id.
		assertArrayEquals(new String[] {"bisa", "zat racun yang dikeluarkan oleh ular atau binatang lain"},
				db.getById("6"));
		assertNull(db.getById("99"));
		// getByQuery matches whole words only, giving {word, id, meaning} rows: two for "bisa" and
		// none for the prefix "ma".
		List<String[]> bisa = db.getByQuery("bisa");
		assertEquals(2, bisa.size());
		assertArrayEquals(new String[] {"bisa", "7", "mampu atau dapat melakukan sesuatu yang diminta"},
				bisa.get(1));
		assertTrue(db.getByQuery("ma").isEmpty());
		// Prefix search gives rows of {word, id, start of meaning}.
		List<String[]> ma = db.searchUniqueByQuery("ma");
		assertEquals(4, ma.size());
		assertArrayEquals(new String[] {"makan", "1", "1 memasukkan makanan ke mulut "}, ma.get(0));
	}

	@Test
	public void meaningShowsBoldHeadwordDecodedTextAndBanner() throws Exception {
		Activity_arti arti = arti("1");
		TextView title = arti.findViewById(R.id.arti_title);
		assertEquals("makan", title.getText().toString());
		// Exactly one StyleSpan covers the five characters of "makan".
		assertEquals(1, ((Spanned) title.getText()).getSpans(0, 5, StyleSpan.class).length);
		assertEquals("1 memasukkan makanan ke mulut lalu mengunyah dan menelannya; 2 menghabiskan waktu atau biaya",
				teks(arti.getWindow().getDecorView(), R.id.textarti));
		assertTrue(((android.view.ViewGroup) arti.findViewById(R.id.iklan)).getChildAt(0) instanceof AdView);
	}

	@Test
	public void shareItemSendsHeadwordAndMeaningWithLink() throws Exception {
		Activity_arti arti = arti("6");
		// The PopupMenu only supplies an empty Menu for the activity to fill, since there is no
		// action bar here.
		Menu menu = new PopupMenu(arti, arti.findViewById(R.id.iklan)).getMenu();
		arti.onCreateOptionsMenu(menu);
		arti.onOptionsItemSelected(menu.findItem(R.id.share));
		Intent chooser = shadowOf(arti).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("text/plain", send.getType());
		assertEquals("bisa", send.getStringExtra(Intent.EXTRA_SUBJECT));
		// The text is the meaning, a newline, then the link.
		assertEquals("zat racun yang dikeluarkan oleh ular atau binatang lain\nhttp://share.example/app",
				send.getStringExtra(Intent.EXTRA_TEXT));
	}

	@Test
	public void adsGoneHidesAndShowsSlotAndSkipsActivityWithout() throws Exception {
		Activity_arti arti = arti("1");
		AdsHelper.adsGone(arti, true);
		assertEquals(View.GONE, arti.findViewById(R.id.iklan).getVisibility());
		AdsHelper.adsGone(arti, false);
		assertEquals(View.VISIBLE, arti.findViewById(R.id.iklan).getVisibility());
		// A plain Activity has no ad slot; the test passes as long as this call does not throw.
		AdsHelper.adsGone(Robolectric.buildActivity(Activity.class).setup().get(), true);
	}
}
