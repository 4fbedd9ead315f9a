/*
 * Lists the words currently in play for revision. onCreate opens a GameDatabase and reads the
 * settings row from getTableTwo into the int fields. It shows two summary lines from them, then
 * builds a list whose query takes those same fields, so loadCounts must run before setupList.
 * Tapping a row opens Ip for that word's row id. The menu item opens Rvs, up goes to Fp and back
 * goes to Mr. onDestroy closes the list's cursor and the database; onPause also closes the
 * database and onResume reopens it.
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

public class Rp extends Activity {	
	private final String logTag = "logcat info";
	
	/**
	 * Filled by applyCounts from the settings row; every field keeps its default of 0 if that
	 * cursor has no rows.
	 */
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
		getMenuInflater().inflate(R.menu.rp, menu);
		return true;
	}	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);			
		setContentView(R.layout.a_rp); 
		
		getActionBar().setDisplayHomeAsUpEnabled(true);
		   
		openDatabase();		
		loadCounts();
		setupList();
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
		case R.id.resrt:				
			// Rvs is started without finishing this activity.
			Intent i = new Intent(this, Rvs.class);
			i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(i);
			return true;
		case android.R.id.home:
			i = new Intent(this, Fp.class);
			i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK |
					Intent.FLAG_ACTIVITY_NEW_TASK);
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
	public void onBackPressed() {
		Intent i;
		// Back leads to Mr and finishes this screen rather than returning to whatever started it.
		i = new Intent(this, Mr.class);
		i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(i);     
		finish(); 
		return;
	}

	@Override
	protected void onResume(){
		super.onResume();		
		wordDb.open();		
	}

	/**
	 * Columns are read by position 6 to 11, so getTableTwo's column order must match; with several
	 * rows the loop keeps the last row's values, and the cursor is closed once read.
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
	   
	   // summary: stage, up to level, total words in play.
	   int countRemaining = wordDb.countRemaining(); 
		NumberFormat nfmt = NumberFormat.getNumberInstance(Locale.US); 
		String formattedP = nfmt.format(countRemaining);
	   
		   TextView incc = (TextView)findViewById(R.id.dgmi);		
		   CharSequence f1 = "  Depths from stage ";
		   CharSequence f2 = "" + stage;
		   CharSequence f3 = "  <font size = 22sp color='#33B5E5'> | </font>   " +
				   "Words up to level  ";
		   CharSequence f4 = "    ";
		   CharSequence f5 = "<font size = 22sp color='#33B5E5'> | </font>";
		   CharSequence f6 = "               <font size = 16sp color='#33B5E5'> " +
				   formattedP + " words</font>";
		   // maxLevel is turned into text with "" + maxLevel because TextUtils.concat takes only
		   // CharSequence arguments.
		   CharSequence xv = TextUtils.concat(f1, f2, f3, "" + maxLevel, f4,
				   f5, f6);      
		   incc.setText(Html.fromHtml(xv.toString())); 

	   // revision settings in word play
		   TextView dgmmi = (TextView)findViewById(R.id.dgdi);
		   dgmmi.setTextColor(this.getResources().getColor(R.color.grey));
		   // lockerFlag 21 reads as locker words included and 22 as excluded; revisedFlag 28 reads
		   // as unrevised words selected and 29 as not selected. Each of the four pairs has its
		   // own text, and any other pair keeps the layout's text, now grey.
		   if(lockerFlag == 21 & revisedFlag == 28){
			   CharSequence gx1 = "Locker words  are included  ";			   
			   CharSequence gx2 = "<font size = 22sp color='#33B5E5'> | </font>";
			   CharSequence gx3 = "  Unrevised words are selected";
			   CharSequence gxt = TextUtils.concat(gx1, gx2, gx3);      
			   dgmmi.setText(Html.fromHtml(gxt.toString()));
		   }else{
			   if(lockerFlag == 22 & revisedFlag == 29){
				   CharSequence hx1 = "Locker words  are excluded  ";			   
				   CharSequence hx2 = "<font size = 22sp color='#33B5E5'> | </font>";
				   CharSequence hx3 = "  Unrevised words are not selected";
				   CharSequence hxt = TextUtils.concat(hx1, hx2, hx3);      
				   dgmmi.setText(Html.fromHtml(hxt.toString()));
			   }else{
				   if(lockerFlag == 21 & revisedFlag == 29){
					   CharSequence ax1 = "Locker words  are included  ";			   
					   CharSequence ax2 = "<font size = 22sp color='#33B5E5'> | </font>";
					   CharSequence ax3 = "  Unrevised words are not selected";
					   CharSequence axt = TextUtils.concat(ax1, ax2, ax3);      
					   dgmmi.setText(Html.fromHtml(axt.toString()));
				   }else{
 					   if(lockerFlag == 22 & revisedFlag == 28){
						   CharSequence adx1 = "Locker words are excluded  ";			   
						   CharSequence adx2 = "<font size = 22sp color='#33B5E5'> | </font>";
						   CharSequence adx3 = "  Unrevised words are selected";
						   CharSequence adxt = TextUtils.concat(adx1, adx2, adx3);      
						   dgmmi.setText(Html.fromHtml(adxt.toString()));
 					   }
				   }
			   }
		   }

		// One level below the highest, e.g. 3 when maxLevel is 4.
		previousLevel = maxLevel -1;
	}	
	
	private void loadCounts() {
		Cursor stats = wordDb.getTableTwo();
		applyCounts(stats);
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
				// The row id is the cursor's _id value, which SimpleCursorAdapter requires. It is
				// narrowed to int and sent as text beside "nor" in the string array "noet".
				String sid= Integer.toString((int) rowid); 
				String[] ps = new String[] {sid, "nor"};
				Bundle w = new Bundle();
				w.putStringArray("noet", ps);
				final Intent i = new Intent(Rp.this, Ip.class);
				i.putExtras(w);
				i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(i);
				// This list is finished, so it is not kept in the back stack beneath Ip.
				finish();
			}
		});		
	}
	
	private void setupList() {
		// The four column names fill the four view ids of each lilou row in order, e.g. column dph
		// fills R.id.dpwe.
		String[] row = new String[] {"cc", "dph", "py", "mno"};
		int[] destview = new int[] {R.id.ccre, R.id.dpwe, R.id.poiy, R.id.mrsu};
		// getRowsInRange receives the settings in this order: maxLevel, stage, revisedFlag,
		// lockerFlag, depth; lastCount is not passed.
		int[] xt = new int [] {maxLevel, stage, revisedFlag, lockerFlag, depth};
		
			Cursor index1 = wordDb.getRowsInRange(xt); 
    		// The cursor stays open while the list shows it; onDestroy closes it through the
    		// adapter.
    		SimpleCursorAdapter intf =
    			new SimpleCursorAdapter(
    			this, R.layout.lilou, index1
    			,row,
    			destview);
ListView lt = (ListView)findViewById(R.id.lvm);
lt.setAdapter(intf);
	}
}
