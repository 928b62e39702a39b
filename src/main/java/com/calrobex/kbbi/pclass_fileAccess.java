/*
 * Builds the data folder path from the external storage root, "/Android/data/" and the package
 * name, and creates it with any missing parent folders when absent.
 */
package com.calrobex.kbbi;

import android.app.Activity;
import android.os.Environment;

import java.io.File;

/* menyiapkan folder data aplikasi di penyimpanan eksternal */

public class pclass_fileAccess {
	Activity act;
	public String datapath;

	public pclass_fileAccess(Activity actIn) {
		act = actIn;
		datapath = Environment.getExternalStorageDirectory().toString()
				+ "/Android/data/" + act.getPackageName();
		prepareFolder(datapath);
	}
	
	protected void prepareFolder(String mypath) {
		File dir = new File(mypath);
		if (!dir.exists()) {
			dir.mkdirs();
		}
	}
}
