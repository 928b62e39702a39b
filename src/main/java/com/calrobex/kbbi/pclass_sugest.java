/*
 * Drives search as you type. Each non-empty edit of the search field stores the keyword and calls
 * Sugestberulang, which starts a 500 ms timer unless one is already pending. When it fires,
 * RemindTask either posts to berulangmHandler, whose apearList runs the prefix search and rebinds
 * the list, or re-arms the timer if another edit came in meanwhile. prepareSugest looks up views,
 * so it must run after the activity sets its content view. Tapping a suggestion opens
 * Activity_arti with that row's _id.
 */
package com.calrobex.kbbi;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class pclass_sugest {

	Activity act;
	ListView listSug;
	LayoutInflater inflater;
	pclass_database dbfunc;
	List<String[]> fromdb;
	/**
	 * Only its length matters: it sets the adapter's row count, while getView takes each row's
	 * text from fromdb.
	 */
	String[] emptyRows = {};

	/**
	 * The handler is bound to the looper of the thread that constructs this object, so apearList
	 * runs there and not on the timer thread.
	 */
	public Handler berulangmHandler = new Handler(new Handler.Callback() {

		@Override
		public boolean handleMessage(Message msg) {
			apearList();
			return true;
		}
	});
	/**
	 * cukupsatu is 1 while a timer is pending. siapapear is reset to 0 by each edit and set to 1
	 * when a timer is armed. Both are volatile because the UI thread and the timer thread share
	 * them.
	 */
	volatile int cukupsatu = 0;
	volatile int siapapear = 0;
	Timer autoUpdate;
	String keyword = "";

	public pclass_sugest(Activity actIn) {
		act = actIn;
		dbfunc = new pclass_database(act);
		inflater = act.getLayoutInflater();
	}

	public void prepareSugest() {
		listSug = act.findViewById(R.id.result);
		EditText searcV = act.findViewById(R.id.searchtext);
		TextWatcher watcher = new TextWatcher() {

			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				if (s.toString().length()>0) {
					keyword = s.toString();
					siapapear = 0;
					Sugestberulang();
				}

			}
		};
		searcV.addTextChangedListener(watcher);
	}
	
	public void apearList(){
		if(keyword.length()>0){
			fromdb = dbfunc.searchUniqueByQuery(keyword);
			emptyRows = new String[fromdb.size()];
			}
			ListSearchSug adapter = new ListSearchSug(emptyRows);
			listSug.setAdapter(adapter);

			listSug.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position,
						long id) {
					// Guards against a tap on a position beyond the current results.
					if(fromdb.size()>position){
					Intent setintents = new Intent(act, Activity_arti.class);
					setintents.putExtra("dbID", fromdb.get(position)[1]);
					act.startActivity(setintents);
					}

				}
			});
	}

	class ListSearchSug extends ArrayAdapter<String> {

		public ListSearchSug(String[] rows) {
			super(act, R.layout.listof_sugest, rows);
		}

		@Override
		public View getView(int position, View view, ViewGroup parent) {
			ViewHolder vh = null;
			try {
				// A null view makes getTag throw, and the catch leaves vh null so that a new row
				// is inflated.
				vh = (ViewHolder) view.getTag();
			} catch (Exception e) {

			}
			if (vh == null) {
				vh = new ViewHolder();
				view = inflater.inflate(R.layout.listof_sugest, parent, false);
				vh.mytext = view.findViewById(R.id.sugestText);
				vh.ringktext = view.findViewById(R.id.rinkasan);
			}

			// position follows emptyRows, whose size matches fromdb.
			vh.mytext.setText(fromdb.get(position)[0]);
			vh.ringktext.setText(Html
					.fromHtml(fromdb.get(position)[2] + " ..<b>selanjutnya</b>..."));
			return view;
		}

	}

	class ViewHolder {
		public TextView mytext;
		public TextView ringktext;
	}

	class RemindTask extends TimerTask {
		public void run() {
			// Each timer runs one task; cancelling ends its thread once this run returns.
			autoUpdate.cancel();
			System.out.println("Ulang lagi");
			// A value of 1 means no edit happened since this timer was armed. For example, with
			// edits at 0 ms and 300 ms, the first timer fires at 500 ms, finds 0 and re-arms. The
			// second timer fires at 1000 ms and then searches.
			if (siapapear==1) {
				cukupsatu = 0;
				berulangmHandler.obtainMessage(1).sendToTarget();
			} else {
				cukupsatu = 0;
				Sugestberulang();
			}
		}
	}

	/**
	 * Synchronized because both the text watcher and the timer thread call it. The cukupsatu check
	 * keeps at most one timer pending at a time.
	 */
	private synchronized void Sugestberulang() {
		if (cukupsatu == 0) {
			cukupsatu = 1;
			siapapear = 1;
			autoUpdate = new Timer();
			autoUpdate.schedule(new RemindTask(), 500);
		}
	}

}
