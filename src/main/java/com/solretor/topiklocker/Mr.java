/*
 * Shows a statistics screen for the word quiz and serves as a hub to other screens. onCreate loads
 * the layout, opens a GameDatabase, and has refreshStats read one stats row into the fields;
 * applyStats then fills every summary and per-depth TextView from those fields plus extra store
 * counts. After that it wires the next and quiz buttons and, for depths 9 down to 1 and the locker
 * (depth 0), wires a view button only when the store reports words at that depth. Click handlers
 * read the level field and query the store when tapped, while onPause closes the store and
 * onResume reopens it.
 */
package com.solretor.topiklocker;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import java.text.NumberFormat;
import java.util.Locale;

public class Mr extends Activity {
	
	private final String logTag = "logcat info";
	
	/**
	 * Filled from column 5 of the stats row. It picks the fixed words-in-play figure and forms the
	 * level half of every per-depth count. The depth 9 to 3 click handlers also read it at tap
	 * time, so whatever value it holds then is the one sent.
	 */
	public int level;
	/**
	 * Filled from columns 0 to 4 of the stats row. They start at 0 and keep their previous values
	 * if the cursor has no rows.
	 */
	int dayStreak, dayCount, correctCount, quizzedCount, dailyCorrect;
	long totalWords;
	
	String datePattern = "dd MMMM yyyy";	
	/**
	 * Created and opened in openStore, then shared by applyStats, the click handlers and the
	 * lifecycle callbacks.
	 */
	GameDatabase store;
	
	/**
	 * Must run before refreshStats, because applyStats and every button handler call into store.
	 */
	private void openStore() {
		store = new GameDatabase(this);
		store.open();
	}
	
	/**
	 * Reads columns by position, 0 to 6, so the query behind the cursor must return them in that
	 * order. Every row is visited and each overwrites the fields, so only the last row counts.
	 * After that it writes each summary and depth line into its TextView.
	 */
	private void applyStats(Cursor cursor) {
		if (cursor.moveToFirst()) {
	        do {
	        	dayStreak = cursor.getInt(0);
	        	dayCount = cursor.getInt(1);
	            correctCount = cursor.getInt(2);
	            quizzedCount = cursor.getInt(3);
	        	dailyCorrect = cursor.getInt(4);
	            level = cursor.getInt(5);
	            totalWords = cursor.getLong(6);
	        } while (cursor.moveToNext());
	    }
		// Closed as soon as the row values are copied, before the later store counts run.
		cursor.close();
		// USER INFO
		TextView dgmi = (TextView)findViewById(R.id.dgmi);
		dgmi.setText("User Level : " + level);
		// WORDS IN PLAY
		int candidates = store.countCandidates();
		// Locale.US grouping gives "1,234,567" whatever the device locale is. The same formatter
		// is used again for the locker count.
		NumberFormat formatter = NumberFormat.getNumberInstance(Locale.US); 
        String candidatesText = formatter.format(candidates);     // 1,234,567
        // Levels 1 to 6 each map to a fixed display figure. Any other level leaves the text at
        // "0".
        String strYou = "0";
        int yy = 0;
        if(level == 1){
        	strYou = "899";
        	yy = 899;
        }
        if(level == 2){
        	strYou = "1,799";
        	yy = 1799;
        }
        if(level == 3){
        	strYou = "2,699";
        	yy = 2699;
        }
        if(level == 4){
        	strYou = "3,599";
        	yy = 3599;
        }
        if(level == 5){
        	strYou = "4,498";
        	yy = 4498;
        }
        if(level == 6){
        	strYou = "5,317";
        	yy = 5317;
        }
        TextView qmto = (TextView)findViewById(R.id.qmto);
        String htmlString = "<font size = 12sp color='#5B5B5B'>" + strYou + "</font>";
        // The candidate count is plain text and the per-level figure is wrapped in a grey font
        // tag. For example, 1500 candidates at level 2 renders "Total of 1,500/1,799 words in
        // play."
        qmto.setText(Html.fromHtml("Total of " + candidatesText + "/" + htmlString + " words in play."));
        // DAILY RECORD
        TextView yong = (TextView)findViewById(R.id.yong);
    	// Three-way choice between singular and plural. Zero and negative values both fall into
    	// the no-records text.
    	if (dailyCorrect < 1) {    		
			yong.setText(" There are no records of any words answered. ");
	    } 
	    else if (dailyCorrect == 1) {	    	
	    	String these = "Record of only 1 word correctly answered/day. ";
	    	yong.setText(these);
	    } 
	    else if (dailyCorrect > 1) {
	    	// Only counts above 1 reach this branch, so the grouped number always goes into the
	    	// plural sentence.
	    	NumberFormat formatter767 = NumberFormat.getNumberInstance(Locale.US); 
	        String dd = formatter767.format(dailyCorrect);     // 1,234,567	    	
	    	String these = "Record of " + dd + " words correctly answered/day. ";	    	
	    	yong.setText(these);
	    }
	    // CORRECTLY ANSWERED
	    TextView tcae = (TextView)findViewById(R.id.tcae);
	    // A count of zero or below blanks the line with a single space instead of showing text.
	    if (correctCount < 1) {    		
	    	tcae.setText(" ");
	    } 
	    else if (correctCount == 1) {	    	
	    	String ms = "Only 1 word correctly answered so far. ";	    	
	        tcae.setText(ms);
	    } 
	    else if (correctCount > 1) {
	    	NumberFormat formatter777 = NumberFormat.getNumberInstance(Locale.US); 
	        String dd77 = formatter777.format(correctCount);     // 1,234,567	    	
	    	String ms = "Total of " + dd77 + " words correctly answered so far. ";	    	
	    	tcae.setText(ms);
	    }		    
	    // QUIZZED
	    TextView haod = (TextView)findViewById(R.id.haod);
	    // Same three-way choice as the correct count: blank below 1, singular at exactly 1,
	    // grouped plural above that.
	    if (quizzedCount < 1) {    		
	    	haod.setText(" ");
	    } 
	    else if (quizzedCount == 1) {	    	
	    	String ms = "Only 1 word quizzed so far.";	    	
	    	haod.setText(ms);   	
	    } 
	    else if (quizzedCount > 1) {
	    	NumberFormat formatter777 = NumberFormat.getNumberInstance(Locale.US); 
	        String dd77 = formatter777.format(quizzedCount);     // 1,234,567 	    	
	    	String ms = "Total of " + dd77 + " words quizzed.";	    	
	    	haod.setText(ms);
	    }		
	    // AVERAGE
	    double div = (double)correctCount / (double)quizzedCount;
	    double percent = (div * 100);
	    // The percent is cut toward zero and then widened to float, so the text ends in ".0". For
	    // example, 2 correct of 3 gives 66.67, then 66, then "Average of 66.0 %".
	    float average = (int)percent;
	    TextView yrng = (TextView)findViewById(R.id.yrng);
	    // Zero also covers any ratio under 1 percent. For example, 1 of 200 gives 0.5, which
	    // truncates to 0 and blanks the line.
	    if(average == 0){
	    	yrng.setText(" ");
	    }else{
	    	String ms = "Average of " + average + " %";
	    	yrng.setText(ms);
	    }
	    // LOCKER
	    int lofg = (int) store.countByDph(0);
	    TextView lofgTV = (TextView)findViewById(R.id.lofg);
	    if(lofg == 1){
	    	lofgTV.setText(Html.fromHtml("Words in " + 
					"<font size = 12sp color='#9933CC'>" + "Locker" + "</font>" + " : 1 word."));		    	
	    }else{
	    	String toots = formatter.format(lofg); 
	    	lofgTV.setText(Html.fromHtml("Words in " + 
					"<font size = 12sp color='#9933CC'>" + "Locker" + "</font>" + " : " + toots + " words."));
	    }	    
	    // DEPTH 9
	    int[] dpws9 = new int[]{level, 9};
	    int Tix = (int)store.countByLevelAndDph(dpws9);
	    float wo = 0;
	    // When totalWords is 0 the division is skipped and the percentage stays 0.
	    if(totalWords != 0){
	    	double dx = Tix;
	    	double dw = totalWords;
	    	double div1 = dx / dw; 
	    	double pourcent1 = (div1 * 100);
	    	wo = (int)pourcent1;
	    }	    
	    // The count is held as a float for the equality test and for formatting. NumberFormat
	    // drops the zero fraction, so 1234f prints as "1,234".
	    float fff = Tix;
	    String tofx = "Depth 9";
	    TextView tofxTV = (TextView)findViewById(R.id.wisa);
	    if(fff == 1){	    	
	    	String jj = tofx + " : " + " 1 word ( " + wo + " %)";
	    	tofxTV.setText(jj);
	    }else{
	    	NumberFormat forrmatter = NumberFormat.getNumberInstance(Locale.US); 
	        String ff = forrmatter.format(fff);
	    	String jj = tofx + " : " + ff + " words ( " + wo + " %)";	   	    	
	    	tofxTV.setText(jj);
	    }	    
	    // DEPTH 8
	    int[] dpws8 = new int[]{level, 8};
	    int Tix8 = (int)store.countByLevelAndDph(dpws8);
	    float wo8 = 0;
	    if(totalWords != 0){
	    	double dx = Tix8;
	    	double dw = totalWords;
	    	double div1 = dx / dw; 
	    	double pourcent1 = (div1 * 100);
	    	wo8 = (int)pourcent1;
	    }	    
	    float fff8 = Tix8;
	    String tofx8 = "Depth 8";
	    TextView tofxTV8 = (TextView)findViewById(R.id.widu);
	    if(fff8 == 1){	    	
	    	String jj8 = tofx8 + " : " + "1 word ( " + wo8 + " %)";
	    	tofxTV8.setText(jj8);
	    }else{
	    	NumberFormat forrmatter8 = NumberFormat.getNumberInstance(Locale.US); 
	        String ff8 = forrmatter8.format(fff8);
	    	String jj8 = tofx8 + " : " + ff8 + " words ( " + wo8 + " %)";	    	    	
	    	tofxTV8.setText(jj8);
	    }	    
	    // DEPTH 7
	    int[] dpws7 = new int[]{level, 7};
	    int Tix7 = (int)store.countByLevelAndDph(dpws7);
	    float wo7 = 0;
	    if(totalWords != 0){
	    	double dx = Tix7;
	    	double dw = totalWords;
	    	double div1 = dx / dw; 
	    	double pourcent1 = (div1 * 100);
	    	wo7 = (int)pourcent1;
	    }	    
	    float fff7 = Tix7;
	    String tofx7 = "Depth 7";
	    TextView tofxTV7 = (TextView)findViewById(R.id.witi);
	    if(fff7 == 1){	    	
	    	String jj7 = tofx7 + " : " + "1 word ( " + wo7 + " %)";
	    	tofxTV7.setText(jj7);
	    }else{
	    	NumberFormat forrmatter7 = NumberFormat.getNumberInstance(Locale.US); 
	        String ff7 = forrmatter7.format(fff7);
	    	String jj7 = tofx7 + " : " + ff7 + " words ( " + wo7 + " %)";	    	    	
	    	tofxTV7.setText(jj7);
	    }	    
	    // DEPTH 6
	    int[] dpws6 = new int[]{level, 6};
	    int Tix6 = (int)store.countByLevelAndDph(dpws6);
	    float wo6 = 0;
	    if(totalWords != 0){
	    	double dx = Tix6;
	    	double dw = totalWords;
	    	double div1 = dx / dw; 
	    	double pourcent1 = (div1 * 100);
	    	wo6 = (int)pourcent1;
	    }	    
	    float fff6 = Tix6;
	    String tofx6 = "Depth 6";
	    TextView tofxTV6 = (TextView)findViewById(R.id.wiem);
	    if(fff6 == 1){	    	
	    	String jj6 = tofx6 + " : " + "1 word ( " + wo6 + " %)";
	    	tofxTV6.setText(jj6);
	    }else{
	    	NumberFormat forrmatter6 = NumberFormat.getNumberInstance(Locale.US); 
	        String ff6 = forrmatter6.format(fff6);
	    	String jj6 = tofx6 + " : " + ff6 + " words ( " + wo6 + " %)";	    	    	
	    	tofxTV6.setText(jj6);
	    }	    	    
	    // DEPTH 5
	    int[] dpws5 = new int[]{level, 5};
	    int Tix5 = (int)store.countByLevelAndDph(dpws5);
	    float wo5 = 0;
	    if(totalWords != 0){
	    	double dx = Tix5;
	    	double dw = totalWords;
	    	double div1 = dx / dw; 
	    	double pourcent1 = (div1 * 100);
	    	wo5 = (int)pourcent1;
	    }	    
	    float fff5 = Tix5;
	    String tofx5 = "Depth 5";
	    TextView tofxTV5 = (TextView)findViewById(R.id.wili);
	    if(fff5 == 1){	    	
	    	String jj5 = tofx5 + " : " + "1 word ( " + wo5 + " %)";
	    	tofxTV5.setText(jj5);
	    }else{
	    	NumberFormat forrmatter5 = NumberFormat.getNumberInstance(Locale.US); 
	        String ff5 = forrmatter5.format(fff5);
	    	String jj5 = tofx5 + " : " + ff5 + " words ( " + wo5 + " %)";	    	    	
	    	tofxTV5.setText(jj5);
	    }	    
	    // DEPTH 4
	    int[] dpws4 = new int[]{level, 4};
	    int Tix4 = (int)store.countByLevelAndDph(dpws4);
	    float wo4 = 0;
	    if(totalWords != 0){
	    	double dx = Tix4;
	    	double dw = totalWords;
	    	double div1 = dx / dw; 
	    	double pourcent1 = (div1 * 100);
	    	wo4 = (int)pourcent1;
	    }	    
	    float fff4 = Tix4;
	    String tofx4 = "Depth 4";
	    TextView tofxTV4 = (TextView)findViewById(R.id.wien);
	    if(fff4 == 1){	    	
	    	String jj4 = tofx4 + " : " + "1 word ( " + wo4 + " %)";
	    	tofxTV4.setText(jj4);
	    }else{
	    	NumberFormat forrmatter4 = NumberFormat.getNumberInstance(Locale.US); 
	        String ff4 = forrmatter4.format(fff4);
	    	String jj4 = tofx4 + " : " + ff4 + " words ( " + wo4 + " %)";	    	    	
	    	tofxTV4.setText(jj4);
	    }
	    // DEPTH 3
	    int[] dpws3 = new int[]{level, 3};
	    int Tix3 = (int)store.countByLevelAndDph(dpws3);
	    float wo3 = 0;
	    if(totalWords != 0){
	    	double dx = Tix3;
	    	double dw = totalWords;
	    	double div1 = dx / dw; 
	    	double pourcent1 = (div1 * 100);
	    	wo3 = (int)pourcent1;
	    }	    
	    float fff3 = Tix3;
	    String tofx3 = "Depth 3";
	    TextView tofxTV3 = (TextView)findViewById(R.id.witu);
	    if(fff3 == 1){	    	
	    	String jj3 = tofx3 + " : " + "1 word ( " + wo3 + " %)";
	    	tofxTV3.setText(jj3);
	    }else{
	    	NumberFormat forrmatter3 = NumberFormat.getNumberInstance(Locale.US); 
	        String ff3 = forrmatter3.format(fff3);
	    	String jj3 = tofx3 + " : " + ff3 + " words ( " + wo3 + " %)";	    	    	
	    	tofxTV3.setText(jj3);
	    }
	    // DEPTH 2	    
	    int[] dpws2 = new int[]{level, 2};
	    int Tix2 = (int)store.countByLevelAndDph(dpws2);
	    float wo2 = 0;
	    if(totalWords != 0){
	    	double dx = Tix2;
	    	double dw = totalWords;
	    	double div1 = dx / dw; 
	    	double pourcent1 = (div1 * 100);
	    	wo2 = (int)pourcent1;
	    }	    
	    float fff2 = Tix2;
	    String tofx2 = "Depth 2";
	    TextView tofxTV2 = (TextView)findViewById(R.id.wila);
	    if(fff2 == 1){	    	
	    	String jj2 = tofx2 + " : " + "1 word ( " + wo2 + " %)";
	    	tofxTV2.setText(jj2);
	    }else{
	    	NumberFormat forrmatter2 = NumberFormat.getNumberInstance(Locale.US); 
	        String ff2 = forrmatter2.format(fff2);
	    	String jj2 = tofx2 + " : " + ff2 + " words ( " + wo2 + " %)";	    	    	
	    	tofxTV2.setText(jj2);
	    }	    
	    // DEPTH 1
	    int[] dpws1 = new int[]{level, 1};
	    int Tix1 = (int)store.countByLevelAndDph(dpws1);
	    float wo1 = 0;
	    if(totalWords != 0){
	    	double dx = Tix1;
	    	double dw = totalWords;
	    	double div1 = dx / dw; 
	    	double pourcent1 = (div1 * 100);
	    	wo1 = (int)pourcent1;
	    }	    
	    float fff1 = Tix1;
	    String tofx1 = "Depth 1";
	    TextView tofxTV1 = (TextView)findViewById(R.id.wise);
	    if(fff1 == 1){	    	
	    	String jj1 = tofx1 + " : " + "1 word ( " + wo1 + " %)";
	    	tofxTV1.setText(jj1);
	    }else{
	    	NumberFormat forrmatter1 = NumberFormat.getNumberInstance(Locale.US); 
	        String ff1 = forrmatter1.format(fff1);
	    	String jj1 = tofx1 + " : " + ff1 + " words ( " + wo1 + " %)";	    	    	
	    	tofxTV1.setText(jj1);
	    }	  	    	    	    
	}

	/**
	 * applyStats closes the cursor it receives. This runs only from onCreate, so the numbers are
	 * not recomputed when the activity resumes.
	 */
	private void refreshStats() {
		Cursor cursor = store.getTableTwoSettings();
		applyStats(cursor);
	}	

	/**
	 * Restyles the depth 9 button and, on tap, starts Rps with the int array under "jjko". Without
	 * this call the button keeps its layout text and has no listener.
	 */
	private void setupDepth9Button() {
		Button button = (Button) findViewById(R.id.wisa_b);
		button.setTextColor(Color.parseColor("#33B5E5"));
		button.setText("view");
		button.setOnClickListener(new View.OnClickListener() {
	    	public void onClick(View v) {
            	// The order is depth first, then level, which is the reverse of the [level, depth]
            	// arrays passed to countByLevelAndDph.
            	int[] tq = new int[2];
    			tq[0] = 9; 
    			tq[1] = level;  
    			final Intent ti = new Intent(Mr.this, Rps.class);
    			Bundle args = new Bundle();
    			args.putIntArray("jjko", tq);
    			ti.putExtras(args);
      			startActivity(ti);		    			
            }
        });
	}

	/**
	 * Same as the depth 9 button, sending [8, level] to Rps.
	 */
	private void setupDepth8Button() {
		Button button8 = (Button) findViewById(R.id.widu_b);
		button8.setTextColor(Color.parseColor("#33B5E5"));
		button8.setText("view");
		button8.setOnClickListener(new View.OnClickListener() {
	    	public void onClick(View v) {
            	int[] tq8 = new int[2];
    			tq8[0] = 8; 
    			tq8[1] = level;  
    			final Intent ti8 = new Intent(Mr.this, Rps.class);
    			Bundle args8 = new Bundle();
    			args8.putIntArray("jjko", tq8);
    			ti8.putExtras(args8);
      			startActivity(ti8);		    			
            }
        });
	}

	/**
	 * Same pattern, sending [7, level] to Rps.
	 */
	private void setupDepth7Button() {
		Button button7 = (Button) findViewById(R.id.witi_b);
		button7.setTextColor(Color.parseColor("#33B5E5"));
		button7.setText("view");
		button7.setOnClickListener(new View.OnClickListener() {
	    	public void onClick(View v) {
            	int[] tq7 = new int[2];
    			tq7[0] = 7; 
    			tq7[1] = level;  
    			final Intent ti7 = new Intent(Mr.this, Rps.class);
    			Bundle args7 = new Bundle();
    			args7.putIntArray("jjko", tq7);
    			ti7.putExtras(args7);
      			startActivity(ti7);			    			
            }
        });
	}

	/**
	 * Same pattern, sending [6, level] to Rps.
	 */
	private void setupDepth6Button() {
		Button button6 = (Button) findViewById(R.id.wiem_b);
		button6.setTextColor(Color.parseColor("#33B5E5"));
		button6.setText("view");
		button6.setOnClickListener(new View.OnClickListener() {
	    	public void onClick(View v) {
            	int[] tq6 = new int[2];
    			tq6[0] = 6; 
    			tq6[1] = level;  
    			final Intent ti6 = new Intent(Mr.this, Rps.class);
    			Bundle args6 = new Bundle();
    			args6.putIntArray("jjko", tq6);
    			ti6.putExtras(args6);
      			startActivity(ti6);		    			
            }
        });
	}

	/**
	 * Same pattern, sending [5, level] to Rps.
	 */
	private void setupDepth5Button() {
		Button button5 = (Button) findViewById(R.id.wili_b);
		button5.setTextColor(Color.parseColor("#33B5E5"));
		button5.setText("view");
		button5.setOnClickListener(new View.OnClickListener() {
	    	public void onClick(View v) {
            	int[] tq5 = new int[2];
    			tq5[0] = 5; 
    			tq5[1] = level;  
    			final Intent ti5 = new Intent(Mr.this, Rps.class);
    			Bundle args5 = new Bundle();
    			args5.putIntArray("jjko", tq5);
    			ti5.putExtras(args5);
      			startActivity(ti5);			    			
            }
        });
	}

	/**
	 * Same pattern, sending [4, level] to Rps.
	 */
	private void setupDepth4Button() {
		Button button4 = (Button) findViewById(R.id.wien_b);
		button4.setTextColor(Color.parseColor("#33B5E5"));
		button4.setText("view");
		button4.setOnClickListener(new View.OnClickListener() {
	    	public void onClick(View v) {
            	int[] tq4 = new int[2];
    			tq4[0] = 4; 
    			tq4[1] = level;  
    			final Intent ti4 = new Intent(Mr.this, Rps.class);
    			Bundle args4 = new Bundle();
    			args4.putIntArray("jjko", tq4);
    			ti4.putExtras(args4);
    			startActivity(ti4);			    			
            }
        });
	}

	/**
	 * Same pattern, sending [3, level] to Rps.
	 */
	private void setupDepth3Button() {
		Button button3 = (Button) findViewById(R.id.witu_b);
		button3.setTextColor(Color.parseColor("#33B5E5"));
		button3.setText("view");
		button3.setOnClickListener(new View.OnClickListener() {
	    	public void onClick(View v) {
            	int[] tq3 = new int[2];
    			tq3[0] = 3; 
    			tq3[1] = level;  
    			final Intent ti3 = new Intent(Mr.this, Rps.class);
    			Bundle args3 = new Bundle();
    			args3.putIntArray("jjko", tq3);
    			ti3.putExtras(args3);
      			startActivity(ti3);		    			
            }
        });
	}

	/**
	 * Unlike depths 9 to 3, this goes to Gvl and sends only the depth as the int extra "segr",
	 * with no level.
	 */
	private void setupDepth2Button() {
		Button button2 = (Button) findViewById(R.id.wila_b);
		button2.setTextColor(Color.parseColor("#33B5E5"));
		button2.setText("view");
		button2.setOnClickListener(new View.OnClickListener() {
	    	public void onClick(View v) {
            	final Intent ti2 = new Intent(Mr.this, Gvl.class);
            	ti2.putExtra("segr", 2);	        			
      			startActivity(ti2);
            }
        });
	}

	/**
	 * Same as the depth 2 button, with "segr" set to 1.
	 */
	private void setupDepth1Button() {
		Button button1 = (Button) findViewById(R.id.wise_b);
		button1.setTextColor(Color.parseColor("#33B5E5"));
		button1.setText("view");
		button1.setOnClickListener(new View.OnClickListener() {
	    	public void onClick(View v) {          		
            	final Intent ti1 = new Intent(Mr.this, Gvl.class);
            	ti1.putExtra("segr", 1);	        			
      			startActivity(ti1);				    			
            }
        });
	}

	/**
	 * Opens Gvc with "segr" 0, the same depth value the locker count uses.
	 */
	private void setupLockerButton() {
		Button lofgButton = (Button) findViewById(R.id.lofg_b);
		lofgButton.setTextColor(Color.parseColor("#33B5E5"));
		lofgButton.setText("view");
		lofgButton.setOnClickListener(new View.OnClickListener() {
	    	public void onClick(View v) {           		
            	final Intent msgtol = new Intent(Mr.this, Gvc.class);
            	msgtol.putExtra("segr", 0);	        			
      			startActivity(msgtol);
            }
        });
	}

	/**
	 * The target is chosen at tap time from a fresh store count: Rvs when nothing remains, Rp
	 * otherwise.
	 */
	private void bindNextButton() {
		Button nextbp = (Button) findViewById(R.id.terv);
		nextbp.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {				
				int remaining = store.countRemaining();
				Intent intent;			    					
				if (remaining == 0) {
					intent = new Intent(Mr.this, Rvs.class);
				} else {
					intent = new Intent(Mr.this, Rp.class);
				}			    			
				// CLEAR_TOP reuses an existing instance of the target in this task and drops the
				// activities above it, instead of stacking a second copy.
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
			}
		});
	}

	/**
	 * Chooses at tap time: Qus with the int extra "qpus" when there are no candidates (zero or
	 * below), or Qp with a positional string array otherwise.
	 */
	private void bindQuizButton() {
		Button quizbp = (Button) findViewById(R.id.tqes);
		quizbp.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {			    						
				int candidateCount = store.countCandidates();
				Intent intent; 
				if (candidateCount <= 0) {
					intent = new Intent(Mr.this, Qus.class);
					intent.putExtra("qpus", 34);
				} else {
					String sry = "r";
					Bundle b = new Bundle();
					// The receiver reads these six strings by position, so their order matters.
					String[] strr = new String[]{"nil", "nil", "88", sry, "nil", "77"};
					b.putStringArray("qpqp", strr);
					intent = new Intent(Mr.this, Qp.class);
					intent.putExtras(b);
				}			    					
				startActivity(intent);
			}
		});	
	}
	
	/**
	 * NEW_TASK plus CLEAR_TASK makes Fp the root of a fresh task and clears this back stack.
	 * Calling finish also ends this activity explicitly.
	 */
	@Override
	public void onBackPressed() {
		Intent gg = new Intent(this, Fp.class);
		gg.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);	 			  
		startActivity(gg);		  			  			 
		finish();
	}
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.mr, menu);
		return true;
	}
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		// Opens Qus with its own "qpus" value, clearing the task the same way back does.
		if (id == R.id.niko) {
			final Intent gtyl = new Intent (Mr.this, Qus.class);
			gtyl.putExtra("qpus", 798);	        			
			gtyl.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
			startActivity(gtyl);
			return true;
		}
		// The action-bar up button opens Fp without clearing flags, so activities below this one
		// stay on the stack.
		if (id == android.R.id.home) {
			Intent intent = new Intent(this,Fp.class);
			startActivity(intent);
			finish();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.a_mr);	
		getActionBar().setDisplayHomeAsUpEnabled(true);
		openStore();
		refreshStats();	
		bindNextButton();		
		bindQuizButton();
		// Each view button is wired only when countByDph reports at least one word at that depth.
		// Buttons left unwired do nothing when tapped.
		int tofxLL9 = (int) store.countByDph(9);
		if(tofxLL9 > 0){
			setupDepth9Button();
		}
		int tofxLL8 = (int) store.countByDph(8);
		if(tofxLL8 > 0){
			setupDepth8Button();
		}
    	int tofxLL7 = (int) store.countByDph(7);
		if(tofxLL7 > 0){
			setupDepth7Button();
		}
		int tofxLL6 = (int) store.countByDph(6);
		if(tofxLL6 > 0){
			setupDepth6Button();
		}
		int tofxLL5 = (int) store.countByDph(5);
		if(tofxLL5 > 0){
			setupDepth5Button();
		}
		int tofxLL4 = (int) store.countByDph(4);
		if(tofxLL4 > 0){
			setupDepth4Button();
		}
		int tofxLL3 = (int) store.countByDph(3);
		if(tofxLL3 > 0){
			setupDepth3Button();
		}
		int tofxLL2 = (int) store.countByDph(2);
		if(tofxLL2 > 0){
			setupDepth2Button();
		}
		int tofxLL1 = (int) store.countByDph(1);
		if(tofxLL1 > 0){
			setupDepth1Button();
		}
		// The locker button follows the same rule, using the depth 0 count.
		int lofg = (int) store.countByDph(0);    	
		if(lofg > 0){
			setupLockerButton();
		}		
	}
	@Override
	protected void onResume() {
		super.onResume();
		store.open();
	}
	@Override
	protected void onPause() {
		super.onPause();
		store.close();
	}    
    @Override
    	protected void onDestroy() {
    		super.onDestroy();	
    		store.close();
    	}	    
}
