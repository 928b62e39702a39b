/*
 * Keeps the dictionary as an SQLite file in the folder from pclass_fileAccess and answers lookups
 * on its datakata table. The constructor calls prepare, which copies the bundled asset when the
 * file is missing. The copy runs on a background task behind a spinner that cannot be cancelled.
 * Because the copy is written to a temp file and renamed afterwards, an interrupted copy leaves no
 * file at dbpath. Each query opens the database, reads its cursor into string arrays, and closes
 * both the cursor and the database before returning.
 */
package com.calrobex.kbbi;

import android.app.Activity;
import android.app.ProgressDialog;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.text.Html;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class pclass_database {
	Activity act;
	String datapath;
	pclass_fileAccess faccess;
	ProgressDialog myprogresss;
	String dbpath;

	public pclass_database(Activity actIn) {
		act = actIn;
		faccess = new pclass_fileAccess(act);
		datapath = faccess.datapath;
		dbpath = datapath + "/kbbi.sqlite";
		prepare();
	}

	private void prepare() {
		File dbFile = new File(dbpath);
		// Only a missing file triggers the copy, and an existing file is used as it is, so a
		// failed copy is retried on the next construction.
		if (!dbFile.exists()) {
			new copyFromAssetAsynt().execute("");
			
		}

	}

	private void copyFromAsset() throws Exception {
		try (InputStream dbAssetStream = act.getAssets().open("kbbi_aset.sqlite")) {

			// Writing to dbpath plus "temp" and renaming only after the stream is fully written
			// keeps prepare's exists check from finding a half-written database.
			File sdDBfile = new File(dbpath+"temp");
			try (OutputStream outSDDB = new FileOutputStream(sdDBfile)) {
				byte[] buffer = new byte[1024];
				int tlength = 0;

				// Copies 1024 bytes at a time, writing only the tlength bytes actually read, until
				// read returns -1 at the end of the asset.
				while ((tlength = dbAssetStream.read(buffer)) != -1) {
					outSDDB.write(buffer, 0, tlength);
				}
			}
			sdDBfile.renameTo(new File(dbpath));
		}
	}

	/**
	 * The dialog is not cancellable, so it stays up until onPostExecute dismisses it.
	 */
	private void bikinProgressBar() {
		myprogresss = new ProgressDialog(act);
		myprogresss.setCancelable(false);
		myprogresss.setMessage("Mohon tunggu, mempersiapkan berkas ...");
		myprogresss.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		myprogresss.show();
	}

	/**
	 * Returns {katakunci, artikata} for the row whose _id matches, or null when no row does; only
	 * the first matching row is read.
	 */
	public String[] getById(String ID) {
		String[] result = null;
		SQLiteDatabase  db=SQLiteDatabase.openOrCreateDatabase(dbpath, null);
		
		String sql = "SELECT  katakunci,_id, artikata FROM  datakata WHERE _id = ?";
		
		Cursor cursor = db.rawQuery(sql, new String[]{String.valueOf(ID)});
		
		if (cursor.moveToFirst()){
			result = new String[]{cursor.getString(cursor.getColumnIndex("katakunci")),cursor.getString(cursor.getColumnIndex("artikata"))};
		}
		cursor.close();
		db.close();
		return result;
	}

	/**
	 * Exact match on katakunci; each element is {katakunci, _id, artikata} with the full meaning,
	 * and no match gives an empty list.
	 */
	public List<String[]> getByQuery(String keyword) {
		List<String[]> result = new ArrayList<String[]>();
		SQLiteDatabase  db=SQLiteDatabase.openOrCreateDatabase(dbpath, null);
		
		String sql = "SELECT  katakunci,_id,artikata FROM  datakata WHERE katakunci = ?";
		
		Cursor cursor = db.rawQuery(sql, new String[]{String.valueOf(keyword)});
		
		if (cursor.moveToFirst()){
			do{
				String kata = cursor.getString(cursor.getColumnIndex("katakunci"));
				String id = cursor.getString(cursor.getColumnIndex("_id"));
				String arti = cursor.getString(cursor.getColumnIndex("artikata"));
				String[] tiap = {kata, id, arti};
				result.add(tiap);
				
			}while (cursor.moveToNext());
		}
		cursor.close();
		db.close();
		return result;
	}
	
	
	/**
	 * Keeps the first panjang space-separated words of the double-decoded text, each followed by a
	 * space. For example, "a b c d e f g" with panjang 5 gives "a b c d e ", while a three-word
	 * text gives all three words.
	 */
	private String buatRingkasan(String input, int panjang){
		
		String[] splited = Html.fromHtml(Html.fromHtml(input).toString()).toString().split(" ");
		String result = "";
		int panjangnya;
		if(splited.length>panjang){
			panjangnya = panjang;
		}else{
			panjangnya = splited.length;
		}
		
		
		for(int t = 0; t<panjangnya; t++){
			result = result + splited[t]+" ";
		}
		return result;
		
	}

	public List<String[]> searchUniqueByQuery(String keyword) {
		List<String[]> result = new ArrayList<String[]>();
		SQLiteDatabase  db=SQLiteDatabase.openOrCreateDatabase(dbpath, null);
		
		// Prefix search: keyword "ma" becomes the pattern "ma%". LIMIT 0,4 returns at most four
		// rows, and the third element holds a five-word summary instead of the full meaning.
		String sql = "SELECT DISTINCT katakunci,_id,artikata FROM  datakata WHERE katakunci LIKE ? LIMIT 0,4";
		
		Cursor cursor = db.rawQuery(sql, new String[]{keyword + "%"});
		
		if (cursor.moveToFirst()){
			do{
				String kata = cursor.getString(cursor.getColumnIndex("katakunci"));
				String id = cursor.getString(cursor.getColumnIndex("_id"));
				String arti = cursor.getString(cursor.getColumnIndex("artikata"));
				String ringkas = buatRingkasan(arti,5);
				
				
				String[] tiap = {kata, id, ringkas};
				result.add(tiap);
				
			}while (cursor.moveToNext());
		}
		cursor.close();
		db.close();
		return result;
	}

	/**
	 * onPreExecute shows the spinner and doInBackground does the copy. onPostExecute then
	 * dismisses the spinner, reading a null result as failure and an empty string as success.
	 */
	class copyFromAssetAsynt extends AsyncTask<String, String, String> {
		protected void onPreExecute() {
			super.onPreExecute();
			bikinProgressBar();
		};

		/**
		 * Any exception from the copy becomes a null result, which onPostExecute reports.
		 */
		protected String doInBackground(String... params) {
			try {
				copyFromAsset();
			} catch (Exception e) {
				return null;
			}
			return "";
		}
		protected void onPostExecute(String re) {
			myprogresss.dismiss();
			// Without the copy every query would fail, so the screen closes; the next start copies again.
			if (re == null) {
				Toast.makeText(act, "Gagal mempersiapkan berkas", Toast.LENGTH_LONG).show();
				act.finish();
			}
		};
	}
}
