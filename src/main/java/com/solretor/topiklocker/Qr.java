/*
 * Shows the results screen after a quiz session: the hit rates for this session, for today and for
 * all time, each with its correct and quizzed counts, plus the reason the session ended. onCreate
 * opens GameDatabase, and then showSessionStats and loadStats read from it and fill the views.
 * Both also keep the coloured HTML score strings in fields that the share menu reads later. The
 * quiz, review, back and home actions each call db.resetLockState before starting the next
 * activity. The database is closed in onPause and onDestroy and reopened in onResume.
 */
package com.solretor.topiklocker;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.text.Html;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.Random;

public class Qr extends Activity {

	
	/**
	 * Opened in initDatabase and again in onResume, and closed in onPause and onDestroy.
	 */
	GameDatabase db;
	
	/**
	 * These hold HTML font markup once computed; the share message takes their plain text. They
	 * start as a single space, so a share made before a score is computed has no number in it.
	 */
	String sessionScore = " ";
	/**
	 * Filled from the settings cursor in showProgress; all four stay 0 when the cursor has no
	 * rows.
	 */
	int todayCorrect = 0;
	int todayQuizzed = 0;
	int lifetimeCorrect = 0;
	int lifetimeQuizzed = 0;
	String todayScore = " ";
	String hitsSoFarScore = " ";
	
	
	
	/**
	 * onCreate calls this after setContentView, so the banner view can be found.
	 */
	private void loadAd() {

		// load an AdView (look up its ID in resources)
	    AdView adView = (AdView) findViewById(R.id.adV_qr);
	
	    // request a generic ad (no test devices). This is all you need to do in production code
	    AdRequest.Builder adRequest = new AdRequest.Builder();
	    adView.loadAd(adRequest.build());
	    
	}

	/**
	 * Copies the four counts from the cursor, closes it and puts the current date in the title.
	 * Only when something was quizzed today does it fill the today and lifetime score views;
	 * otherwise those views keep their layout text.
	 */
	private void showProgress(Cursor cursor) {

		
		if (cursor.moveToFirst()) 
        {
            // Each row overwrites the four fields, so with several rows the last one wins.
            do {
            	
            		todayCorrect = cursor.getInt(0);
            		todayQuizzed = cursor.getInt(1);
            		lifetimeCorrect = cursor.getInt(2);
            		lifetimeQuizzed = cursor.getInt(3);
            		
	                } while(cursor.moveToNext());
        }
		// The cursor comes from loadStats and is closed here, so the caller must not use it
		// afterwards.
		cursor.close();
		
		
		//============================ display date  
		
    	Calendar c = Calendar.getInstance(); 
    	// Day, full month name and four-digit year in the default locale; the trailing spaces
    	// become part of the title.
    	SimpleDateFormat df = new SimpleDateFormat("dd MMMM yyyy  ");
    	String title = df.format(c.getTime());
    	TextView titleId = (TextView) findViewById(R.id.tit);
    	titleId.setText(title);
	    
		
	    
	    //=================================== Work out percent scores
	    if (todayQuizzed != 0) {

	    	// Integer division runs before the float conversion, so the fraction is dropped: 7
	    	// correct of 9 gives 700 / 9 = 77, shown as 77.0.
	    	float todayAverage = (todayCorrect * 100 /todayQuizzed);
	    	float lifetimeAverage = (lifetimeCorrect * 100 /lifetimeQuizzed);

	    	//for shareIt score field
	    	if ( todayAverage >= 95) {
	    		// Four bands pick the font colour: at least 95, 75 up to 95, 30 up to 75, and
	    		// below 30. So 77.0 lands in the second band.
	    		todayScore = "<font size = 12sp color='#9933CC'>"+ todayAverage + "</font>";
	    	} else if ( (todayAverage < 95) & (todayAverage >= 75) ) {
	    		todayScore = "<font size = 12sp color='#99CC00'>"+ todayAverage + "</font>";
	    	} else if ( (todayAverage < 75) & (todayAverage >= 30) ) {
	    		todayScore = "<font size = 12sp color='#000000'>"+ todayAverage + "</font>";
	    	} else if ( todayAverage < 30 ) {
	    		todayScore = "<font size = 12sp color='#FF4444'>"+ todayAverage + "</font>";
	    	}

	    	//for shareIt score field
	    	if ( lifetimeAverage >= 95) {
	    		// The band limits match today's chain and the one in showSessionStats, so all
	    		// three must change together.
	    		hitsSoFarScore = "<font size = 12sp color='#9933CC'>"+ lifetimeAverage + "</font>";
	    	} else if ( (lifetimeAverage < 95) & (lifetimeAverage >= 75) ) {
	    		hitsSoFarScore = "<font size = 12sp color='#99CC00'>"+ lifetimeAverage + "</font>";
	    	} else if ( (lifetimeAverage < 75) & (lifetimeAverage >= 30) ) {
	    		hitsSoFarScore = "<font size = 12sp color='#000000'>"+ lifetimeAverage + "</font>";
	    	} else if ( lifetimeAverage < 30 ) {
	    		hitsSoFarScore = "<font size = 12sp color='#FF4444'>"+ lifetimeAverage + "</font>";
	    	}

		//	==================== Today's Hits
	    	TextView hitsTodayHeaderField = (TextView) findViewById(R.id.tsd);
		  	// Html.fromHtml turns the font markup into styled text, so the percentage shows in its
		  	// band colour.
		  	hitsTodayHeaderField.setText( Html.fromHtml("Today's hits : (" 
			    	         +todayScore + "%)"+ "   "));
		  	// display Today score numbers
	    	NumberFormat thou1 = NumberFormat.getNumberInstance(Locale.US);
	    	String todayCorrectString = thou1.format(todayCorrect);
	    	String todayQuizzedString = thou1.format(todayQuizzed);
	    	TextView hitsTodayDetailsField = (TextView) findViewById(R.id.tsde);
	    	hitsTodayDetailsField.setText("   " + todayCorrectString + " answered correctly. \n" 
	  	         + "   " + todayQuizzedString + " words quizzed.");
	    	
	    //	==================== Cumulative Hits
	    	TextView hitsSoFarHeaderField = (TextView) findViewById(R.id.tst);
	    	hitsSoFarHeaderField.setText( Html.fromHtml("Hits so far : (" 
			    	         +hitsSoFarScore + "%)"+ "\n   "));

		  // display Cumulative score numbers
	    	NumberFormat thou2 = NumberFormat.getNumberInstance(Locale.US);
	    	String lifetimeCorrectString = thou2.format(lifetimeCorrect);
	    	String lifetimeQuizzedString = thou2.format(lifetimeQuizzed);
	    	TextView hitsSoFarDetailsField = (TextView) findViewById(R.id.tste);
	    	hitsSoFarDetailsField.setText("   " + lifetimeCorrectString + " answered correctly. \n" 
	  	         + "   " + lifetimeQuizzedString + " words quizzed.");	    
	    }
	}

	
	/**
	 * Must run before showSessionStats and loadStats, because both query db.
	 */
	private void initDatabase() {
		db = new GameDatabase(this);
        db.open();	//open database
	}

	
	/**
	 * The session rate is countQs5 over countQs9Or5 using integer division, so 3 of 4 gives 75.0
	 * and the second band. When countQs9Or5 is 0, the rate is set to 0 rather than dividing, and
	 * it shows in the lowest band.
	 */
	private void showSessionStats() {
		
		int sqsc = (int) db.countQs5();
		int sqtc = (int) db.countQs9Or5();		float sessionCumulativeScore = (sqtc == 0) ? 0 :(sqsc * 100 /sqtc);

    	if ( sessionCumulativeScore >= 95) {
    		sessionScore = "<font size = 12sp color='#9933CC'>"+ sessionCumulativeScore + "</font>";

    		
    	} else if ( (sessionCumulativeScore < 95) & (sessionCumulativeScore >= 75) ) {
    		sessionScore = "<font size = 12sp color='#99CC00'>"+ sessionCumulativeScore + "</font>";
    	} else if ( (sessionCumulativeScore < 75) & (sessionCumulativeScore >= 30) ) {
    		sessionScore = "<font size = 12sp color='#000000'>"+ sessionCumulativeScore + "</font>";
    	} else if ( sessionCumulativeScore < 30 ) {
    		//red
    		sessionScore = "<font size = 12sp color='#FF4444'>"+ sessionCumulativeScore + "</font>";
    	}
    	
	  TextView tsc = (TextView) findViewById(R.id.tsc);
	  tsc.setText( Html.fromHtml("This session : (" 
		         +sessionScore + "%)"+ " \n   "));


	  // display score numbers
	  NumberFormat thou = NumberFormat.getNumberInstance(Locale.US);
	  String sqscString = thou.format(sqsc);
	  String sqtcString = thou.format(sqtc);
	  TextView tst = (TextView) findViewById(R.id.tsce);
	  tst.setText("   " + sqscString + " answered correctly. \n" 
	         + "   " + sqtcString + " words quizzed.");

		
	}
	
	
	/**
	 * showProgress both reads and closes this cursor.
	 */
	private void loadStats() {

        Cursor cursor = db.getTableTwoSettings();
		showProgress(cursor);
	}


	private void setupReviewButton() {

		Button rev = (Button)findViewById(R.id.trv);
		rev.setOnClickListener(new View.OnClickListener()
		{	
			public void onClick(View arg0) {

				Intent ourIntent;
				int remaining = db.countRemaining();					
				// With no words remaining the button opens Rvs, otherwise Rp. Both branches reset
				// the lock state first.
				if (remaining == 0) {
				
				    db.resetLockState();
				    ourIntent = new Intent (Qr.this, Rvs.class);
				} else {
					
				    db.resetLockState();
				    ourIntent = new Intent (Qr.this, Rp.class);
				}
		        // CLEAR_TOP brings back an existing instance of the target in this task and
		        // removes the activities above it, instead of stacking a new copy.
		        ourIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		        startActivity(ourIntent); 
			}
		});
	}
	

	private void setupQuizButton() {

		Button qz = (Button)findViewById(R.id.tqs);
		qz.setOnClickListener(new View.OnClickListener()
		{	
			public void onClick(View arg0) {
				
			    db.resetLockState();
		    	Intent ourIntent = new Intent (Qr.this, 
		    			Mr.class);
		        ourIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		        startActivity(ourIntent); 
		        // Unlike the review button, this one finishes the results screen so it does not
		        // stay behind Mr.
		        finish();
			}
		});
	}

 	
	@Override
	public void onBackPressed() {

		db.resetLockState();
		Intent ourIntent = new Intent (Qr.this, Fp.class);
		// NEW_TASK with CLEAR_TASK empties the current task, so Fp starts as its only activity and
		// back cannot return here.
		ourIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |			 
				 Intent.FLAG_ACTIVITY_CLEAR_TASK );
		startActivity(ourIntent);
		finish();
	}	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.a_qr);
		getActionBar().setDisplayHomeAsUpEnabled(true);

	    loadAd();
	    initDatabase();
		showSessionStats();
		loadStats();
		setupQuizButton();
		setupReviewButton();
		



		   // message telling why the quiz session ended

		   Bundle extras = getIntent().getExtras();
		   // The starting intent must carry the noeq extra. Any value other than nomore, uptime or
		   // malnor leaves the message view as laid out.
		   String s1 = extras.getString("noeq");

		   TextView mitTextView = (TextView) findViewById(R.id.mit);
		   
		   if (s1.equals("nomore")) {
			   
			   mitTextView.setTextColor (getResources().getColor(R.color.red));
			   mitTextView.setText(" There are no words left to quiz in this session.");
		   } else if (s1.equals("uptime")) {

			   mitTextView.setTextColor (getResources().getColor(R.color.black));
			   mitTextView.setText(" Times up.");
		   } else if (s1.equals("malnor")){
			   mitTextView.setText(" ");
		   }
		 	}	
	

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		
		getMenuInflater().inflate(R.menu.qr, menu);
		return true;
	}

	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		db.close();

	}
	
	
@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if ( item.getItemId() == R.id.qrshr){
            // CREATE SHARE INTENT
		    Intent intent = new Intent();
		    
		    String mm = "";
		    Random rn = new Random();
		    // nextInt(3) yields 0 to 2, so km is 1, 2 or 3 and exactly one message is picked at
		    // random: lifetime, today or session.
		    int km = rn.nextInt(3) + 1;
		    
		    if ( km == 1 ) {
		    				
		    	mm = "I've scored an average of " 
		    			+ Html.fromHtml(hitsSoFarScore) + "% on my 'Topik Locker' Korean quiz app!";
		    } else if ( km == 2 ) {
		    	
		    	mm = "I've just scored a " 
		    			+ Html.fromHtml(todayScore) + "% on my 'Topik Locker' Korean quiz app today.";
		    } else if ( km == 3 ) {
		    	
		    	mm = "I've just scored a " 
		    			+ Html.fromHtml(sessionScore) + "% on my 'Topik Locker' Korean quiz app!";
		    }
		    
		    // ACTION_SEND with type text/plain lets the system offer any app that accepts shared
		    // text.
		    intent.setAction(Intent.ACTION_SEND);
		    intent.putExtra(Intent.EXTRA_TEXT, mm);
		    intent.setType("text/plain");
		    startActivity(intent);
			
			
			return true;
			
		}
		if ( item.getItemId() == R.id.qrres){
		    // RESTART INTENT
		    int qpus = 798;		// code just to carry out state reset
		    Intent it = new Intent(this, Qus.class);
		    // Qus reads this extra and resets the lock state when it sees 798.
		    it.putExtra("qpus", qpus);
		    it.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		    startActivity(it);
			return true;
			
		}
		if ( item.getItemId() == android.R.id.home){
			// Home resets the lock state just like back, but it starts Fp without clearing the
			// task.
			db.resetLockState();      		    
	        startActivity(new Intent(Qr.this,Fp.class));
	        finish();
			
			return true;
			
		}		
		return super.onOptionsItemSelected(item);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		// The database is closed whenever the screen leaves the foreground; onResume reopens it
		// before the button handlers can run again.
		db.close();
	}
	

	@Override
	protected void onResume() {
		super.onResume();
		db.open();

	}
}
