/*
 * Shows the words at one depth and level chosen by the screen that starts it. The starting intent
 * has to carry an int array under "jjko" whose first entry is the depth and whose second is the
 * level. showWordsAtDepth passes the whole array to countByDphAndLevel for the heading count and
 * to getRowsByDphLevel for the list rows. Tapping a row opens Ip for that word's row id, and both
 * up and back return to Mr.
 */
package com.solretor.topiklocker;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.widget.SimpleCursorAdapter;
import android.text.Html;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import java.text.NumberFormat;
import java.util.Locale;

public class Rps extends Activity {	
	GameDatabase wordDb;
	int maxLevel = 0; 
	int stage = 0;
	int revisedFlag = 0;
	int lockerFlag = 0;
	int depth = 0;
	int previousLevel = 0;  
	int lastCount = 0;
		
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.rps, menu);
		return true;
	}	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);			
		setContentView(R.layout.a_rps); 
		
		getActionBar().setDisplayHomeAsUpEnabled(true);
		   
		openDatabase();		
		loadCounts();
		showWordsAtDepth();
		setupItemClick();
	}
	
	@Override 
	protected void onDestroy(){
		super.onDestroy();	
		((SimpleCursorAdapter) ((ListView) findViewById(R.id.lvm)).getAdapter()).getCursor().close();
		wordDb.close();		
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle item selection
		switch (item.getItemId()) {		
		case android.R.id.home:
			Intent i = new Intent(this, Mr.class);
			i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(i);  
			finish();
			return true;
		default:	
			return super.onOptionsItemSelected(item);   
		}
	}	

	@Override
	protected void onPause(){
		super.onPause();			
		wordDb.close();		
	}	

	@Override
	protected void onResume(){
		super.onResume();		
		wordDb.open();		
	}

	/**
	 * Same reading as the revision list: columns 6 to 11 by position, the last row's values kept,
	 * and the cursor closed afterwards.
	 */
	private void applyCounts(Cursor stats){
	   // get values from Cursor	   
	   if (stats.moveToFirst()) {
		   do {
			   maxLevel = stats.getInt(6);
			   stage = stats.getInt(7);
			   revisedFlag = stats.getInt(8);
			   lockerFlag = stats.getInt(9);
			   depth = stats.getInt(10);
			   lastCount = stats.getInt(11);
		   } while(stats.moveToNext());
	   }		   
	   stats.close();
	   
		previousLevel = maxLevel -1;
	}	
	
	private void loadCounts() {
		Cursor stats = wordDb.getTableTwo();
		applyCounts(stats);
	}
	
	@Override
	public void onBackPressed() {
		Intent i;
		i = new Intent(this, Mr.class);
		i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(i);     
		finish(); 
		return;
	}
	
	private void openDatabase() {	
		wordDb = new GameDatabase(this);
		wordDb.open();
	}
	
	private void setupItemClick() {
		ListView list = (ListView)findViewById(R.id.lvm);

		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {  
			public void onItemClick(AdapterView<?> arg0, View rl,  
					int position, long rowid){ 
				// The row id, the cursor's _id value, is narrowed to int and sent as text beside
				// "nor" under the key "noet".
				String sid= Integer.toString((int) rowid); 
				String[] ps = new String[] {sid, "nor"};
				Bundle w = new Bundle();
				w.putStringArray("noet", ps);
				final Intent i = new Intent(Rps.this, Ip.class);
				i.putExtras(w);
				i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(i);
				finish();
			}
		});		
	}
	
	private void showWordsAtDepth() {
		// getExtras returns null when the intent carries no extras, so the launching screen must
		// supply "jjko" with at least two entries.
		Bundle c = this.getIntent().getExtras();
		int[] wxz = c.getIntArray("jjko");	
		
		int tdepth = wxz[0];
		int tlevel = wxz[1];
		// The count is cast to int and grouped US-style, e.g. 2500 shows as "2,500 words.".
		int wbb = (int) wordDb.countByDphAndLevel(wxz);
		NumberFormat nfmt = NumberFormat.getNumberInstance(Locale.US); 
		String formattedP = nfmt.format(wbb);
	   
		   TextView incc = (TextView)findViewById(R.id.dgri);		
		   CharSequence f1 = "      Words at depth ";
		   CharSequence f2 = "" + tdepth;
		   CharSequence f3 = "   <font size = 22sp color='#33B5E5'> | </font>" +
				   "               ";
		   CharSequence f4 = "<font size = 16sp color='#33B5E5'> " +
				   formattedP + " words.</font>";
		   CharSequence xv = TextUtils.concat(f1, f2, f3, f4);      
		   incc.setText(Html.fromHtml(xv.toString())); 

		   // The same array that fed the count selects the rows, so the heading and the list
		   // describe the same words; the cursor is closed in onDestroy.
		   Cursor words = wordDb.getRowsByDphLevel(wxz); 
		String[] row = new String[] {"cc", "dph", "py", "mno"};
		int[] destview = new int[] {R.id.ccre, R.id.dpwe, R.id.poiy, R.id.mrsu};
		SimpleCursorAdapter intf =
				new SimpleCursorAdapter(
				this, R.layout.lilou, words
				,row,
				destview);
ListView lt = (ListView)findViewById(R.id.lvm);
lt.setAdapter(intf);
	}
}
