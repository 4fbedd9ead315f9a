/*
 * Shows a grid of words for one depth segment, passed in the launching intent under "segr". It
 * pairs that segment with the depth taken from the last row of the second table. The header count
 * comes from countByDphAndLevel and the grid rows from getRowsByLevel, both with the same
 * {segment, depth} pair. Tapping a cell opens Ip with that row's id, while Back and home return to
 * Mr. The grid cursor is closed in onDestroy, and the database is closed in onPause and reopened
 * in onResume.
 */
package com.solretor.topiklocker;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.widget.SimpleCursorAdapter;
import android.text.Html;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import java.text.NumberFormat;
import java.util.Locale;

public class Gvl extends Activity {

	GameDatabase database;

	GridView grid;
	
	int depth = 0;
	int column6Value = 0;
	int column7Value = 0;
	
	int segment = 0;
	

	private void openDatabase() {

		database = new GameDatabase(this);

		database.open();

	}

	private void showSegment(Cursor cursor) {
		
		if (cursor.moveToFirst()) {
			do {

				// Only the last row's column 10 value is kept as depth. With no rows, depth stays
				// 0.
				depth = cursor.getInt(10);
				column6Value = cursor.getInt(6);
				column7Value = cursor.getInt(7);
				
			} while (cursor.moveToNext());
		}
	
		cursor.close();
		
		// The launching intent must carry extras, or getExtras returns null and this call throws.
		// A missing "segr" key gives 0.
		segment = getIntent().getExtras().getInt("segr");

		TextView tvv = (TextView) findViewById(R.id.gvhj);
		
		int[] jnb = {segment, depth};
		
		// The same {segment, depth} pair used for the grid, so the header count refers to the rows
		// listed below it. For example, segment 3 with depth 5 passes {3, 5} to both calls.
		int rrx = (int) database.countByDphAndLevel(jnb);
		
		String n5 = NumberFormat.getNumberInstance(Locale.US).format(rrx);
		
		String s6 = "<font size = 16sp color='#33B5E5'> " + n5+ " words.</font>";
		
		// The segment number is printed as the "depth" in the header, not the depth field read
		// from the cursor.
		String s5 = "     Words at depth " + segment
				+ "   <font size = 22sp color='#33B5E5'> | </font>  " + s6;
		
		tvv.setText(Html.fromHtml(s5));


		int[] iajx = { segment, depth };

		Cursor cursor8 = database.getRowsByLevel(iajx);

		grid = (GridView) findViewById(R.id.gvdt);

		// Only "cc" is bound, since there is a single view id. "_id" supplies the row id that
		// onItemClick receives.
		String[] from = new String[] { "cc", "_id" };

		int[] to = new int[] { R.id.pliny };

		SimpleCursorAdapter adapter = new SimpleCursorAdapter(this, R.layout.gvo, cursor8, from, to);

		grid.setAdapter(adapter);

		grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {

				// The id is narrowed to int, turned into text and sent with "nor" under "noet".
				// CLEAR_TOP and finish mean Ip replaces this grid instead of stacking on top of
				// it.
				String tts = Integer.toString((int) id);
				
				String[] teq = new String[] { tts, "nor" };
				Bundle bxh = new Bundle();
				bxh.putStringArray("noet", teq);

				Intent intent = new Intent(Gvl.this, Ip.class);

				intent.putExtras(bxh);
				
				intent.setFlags(
	                       Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);

				finish();

			}
		});

	}

	private void loadSegment() {

		showSegment(database.getTableTwo());
	}
	
	@Override
    public void onBackPressed() {
        
		
		// Back ignores the screen that opened this one and always returns to Mr with CLEAR_TOP.
		Intent intent = new Intent(Gvl.this,
                Mr.class);
        intent.setFlags(
                Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        
        
        finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);

		setContentView(R.layout.a_gvl);

		getActionBar().setDisplayHomeAsUpEnabled(true);

		openDatabase();

		loadSegment();

		
	}

	@Override
	protected void onDestroy() {
		
		super.onDestroy();
		
		((SimpleCursorAdapter) grid.getAdapter()).getCursor().close();
		database.close();
	}

	

	@Override
	public boolean onOptionsItemSelected(final MenuItem item) {

		// Handle presses on the action bar items
		switch (item.getItemId()) {
		case android.R.id.home:
			
			// Home repeats the Back behaviour: it opens Mr with CLEAR_TOP, then finishes.
			Intent i = new Intent(Gvl.this,
                    Mr.class);
	        i.setFlags(
	                Intent.FLAG_ACTIVITY_CLEAR_TOP);
	        startActivity(i);
			
			finish();
			
			return true;
		default:
			return super.onOptionsItemSelected(item);
			
		}
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		
		// The database is closed whenever the screen leaves the foreground and reopened in
		// onResume.
		database.close();
	}
	
	@Override
	protected void onResume() {
	    super.onResume();
	    
	    database.open();
	    
	}



	

}
