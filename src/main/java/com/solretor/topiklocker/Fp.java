/*
 * Shows the main screen: it reads the last row of the database's second table for a depth value
 * and a start time, colours and prints that depth, and reports how many words the locker holds.
 * onCreate opens the database, loads the depth before the locker status (which reads the depth
 * field), then wires the buttons that open the other screens. Each navigation button disables
 * itself on click and onResume enables them again. onPause closes the database and onResume
 * reopens it, and the ad view follows the same pause, resume and destroy calls.
 */
package com.solretor.topiklocker;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.text.NumberFormat;
import java.util.Calendar;
import java.util.Locale;

public class Fp extends Activity {
	
	final Context context = this;
	
	GameDatabase database;
	
	int depth = 0;
	long startTime = 0;
	/**
	 * Static, so it survives a new instance of this screen. It starts at 0, so the first press
	 * after launch always shows the toast.
	 */
	private static long lastBackPressTime;
	private AdView adView;


	private void loadAdView() {
		
		adView = (AdView) this.findViewById(R.id.adV_fp);
		AdRequest adRequest = new AdRequest.Builder().build();
		adView.loadAd(adRequest);
}

	
	@Override
	public void onBackPressed() {
	    // A second press within 1500 ms exits. For example, a press at 10,000 ms records 10,000; a
	    // press at 11,000 ms gives 11,500 > 11,000, so super.onBackPressed runs. A press at 12,000
	    // ms would only show the toast again.
	    if (lastBackPressTime + 1500 > System.currentTimeMillis()) {
	        super.onBackPressed();
	    } else {
	        Toast.makeText(getBaseContext(), "Press again to exit!" , Toast.LENGTH_SHORT).show();
	    }
	    // Updated on every press, so each press that only shows the toast restarts the 1500 ms
	    // window.
	    lastBackPressTime = System.currentTimeMillis();

	}
	

	/**
	 * Walks every row, but only the last row's values remain in depth and startTime. An empty
	 * cursor leaves both at their earlier values.
	 */
	private void updateDepthView(Cursor cursor) {
		
		if (cursor.moveToFirst()){
			
			do{
				depth = cursor.getInt(10);
				startTime = cursor.getLong(13);
				
			} while (cursor.moveToNext());
	    }
	    // Closed here because nothing else keeps this cursor.
	    cursor.close();
	    
	    // A zero start time means none has been stored yet, so the current time is written through
	    // setDgit. Later launches read a non-zero value and skip this.
	    if (startTime == 0) {
	    	
	    	Calendar calendar = Calendar.getInstance();
	    	long currentTime = calendar.getTimeInMillis();
	    	
	    	database.setDgit(currentTime);
	    }
	    
	    TextView depthView = (TextView) findViewById(R.id.dprn);
	    // Depths 1–2 show black, 3–4 green, 5 blue and 6 purple. Any other depth keeps the colour
	    // the layout gives the view.
	    if (depth == 1 | depth ==2) {
	    	depthView.setTextColor(getResources().getColor(R.color.black));
	    } else if (depth == 3 | depth == 4) {
	    	depthView.setTextColor(getResources().getColor(R.color.green));
	    } else if (depth == 5) {
	    	depthView.setTextColor(getResources().getColor(R.color.blue));
	    } else if (depth == 6) {
	    	depthView.setTextColor(getResources().getColor(R.color.purp));
	    }
	    depthView.setText("  " + depth);
	}
	
	private void prepareDatabase() {
    	    	
    	database.resetLockState();
    	
	}
	
	private void openDatabase() {
		
		database = new GameDatabase(this);
    	
		database.open();
	}
	
	private void loadDepth() {
		
		updateDepthView(database.getTableTwo());
	}
	
	private void showLockerStatus() {
		
		final TextView statusView = (TextView) findViewById(R.id.hmil);		
		// The locker count is the number of rows countByDph reports for 0, narrowed from long to
		// int.
		int lockerCount = (int) database.countByDph(0);
		
		String s1 = "<font size = 12sp color='#9933CC'>Locker</font>";
		
		// The special screen appears only when the count is exactly 5317 and depth is 6. A count
		// of 5317 at any other depth matches no branch below, so the status text stays as the
		// layout sets it.
		if (lockerCount == 5317 & depth == 6) {
			
			// Both strings are fixed and passed to the database calls in the click handler. They
			// are final so the anonymous listener can capture them.
			final String resetCode = "magicbambino";
		    final String tableCode = "candyapple";
			
		    TextView t1 = (TextView) findViewById(R.id.tt1);
		    t1.setTextColor(getResources().getColor(R.color.purp));
		    t1.setText("TOPIK");
		    
		    TextView t2 = (TextView) findViewById(R.id.tt2);
		    t2.setTextColor(getResources().getColor(R.color.purp));
		    t2.setText("LOCKER");
		    
		    statusView.setText(Html
					.fromHtml(" Congratulations !! ALL words are in the " + s1 + ". To upgrade, please click here."));
			
			final Button updateButton = (Button) findViewById(R.id.uupg);
			updateButton.setTextColor(getResources().getColor(R.color.purp));
			updateButton.setText("( Begin Again )");
			
			updateButton.setOnClickListener(new View.OnClickListener() {
				
				public void onClick(View v) {
					
					// The reset runs before initTableTwo; after both calls the labels go back to
					// black and the button text is blanked. The count and depth on screen are not
					// reloaded here.
					database.resetWithCode(resetCode);
					database.initTableTwo(tableCode);
					Toast.makeText(context,"The game has been reset.",Toast.LENGTH_SHORT ).show();
					statusView.setText(" All the words has been reset to depth 4.");
					updateButton.setText(" ");
					TextView t1 = (TextView) findViewById(R.id.tt1);
					TextView t2 = (TextView) findViewById(R.id.tt2);
					t1.setTextColor(getResources().getColor(R.color.black));
					t2.setTextColor(getResources().getColor(R.color.black));
					
				}
			});
			
		} else if (lockerCount == 0) {
			
			statusView.setText(Html.fromHtml(" You have no words in the " + s1 +  " yet."));
			
		} else if (lockerCount == 1) {
			
			statusView.setText(Html.fromHtml("Only one word in the " + s1));
			
		} else if (lockerCount !=1 & lockerCount != 5317 & lockerCount > 1) {
			// US locale formatting puts in comma separators, so 1234 shows as "1,234".
			String number = NumberFormat.getNumberInstance(Locale.US).format(lockerCount);
			statusView.setText(Html.fromHtml(number + " words in the <font size = 12sp color='#9933CC'>Locker</font>"));
		} 
		
	}
	
	private void setupLeftButton() {
		
		final Button leftButton = (Button) findViewById(R.id.left);
        
        leftButton.setOnClickListener(new View.OnClickListener() {
				
				public void onClick(View v) {
					// Disabling the button blocks a second tap from starting the activity twice
					// before finish takes effect. onResume re-enables it.
					leftButton.setEnabled(false);
					Intent intent = new Intent(Fp.this,
	                        Rl.class);
	                startActivity(intent);
					// finish removes this screen, so Back from the opened screen does not return
					// here.
					finish();
					
				}
			});
	}
	
	private void setupRightButton() {
		
		final Button rightButton = (Button) findViewById(R.id.right);
		
		rightButton.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				rightButton.setEnabled(false);
				Intent intent = new Intent(Fp.this,
		                    Mr.class);
		                startActivity(intent);
				finish();
				
			}
		});
	}
	
	private void setupQsButton() {
		
		final ImageButton qsButton = (ImageButton) findViewById(R.id.qs);
		
		qsButton.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				qsButton.setEnabled(false);
				Intent intent = new Intent(Fp.this,
                        Qus.class);
				// The same extra key and value are sent from the qb button when there are no
				// candidates, so both paths open Qus the same way.
				intent.putExtra("qpus", 34);
                startActivity(intent);
				finish();
				
			}
		});
	}
	
	private void setupRsButton() {
		
		final ImageButton rsButton = (ImageButton) findViewById(R.id.rs);
		
		rsButton.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				rsButton.setEnabled(false);
				Intent intent = new Intent(Fp.this,
                        Rvs.class);
                startActivity(intent);
				finish();
				
			}
		});
	}
	
	private void setupRbButton() {
		
		final Button rbButton = (Button) findViewById(R.id.rb);
		
		rbButton.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				rbButton.setEnabled(false);
				
				Intent intent;
				
				// When countRemaining reports zero, this opens Rvs, the same screen the rs button
				// opens. Otherwise it opens Rp with a fixed int array under "vidy".
				int remaining = database.countRemaining();
				
				if (remaining == 0) {
					
					intent = new Intent(Fp.this, Rvs.class);
					
				} else {
					
					intent = new Intent(Fp.this, Rp.class);
					
					int[] vidy = {1, 11, 11};
					
					Bundle bundle = new Bundle();
					bundle.putIntArray("vidy", vidy);
					
					intent.putExtras(bundle);
				}
				
				startActivity(intent);
				finish();
				
			}
		});
	}
	
	private void setupQbButton() {
		
		final Button qbButton = (Button) findViewById(R.id.qb);
		
		qbButton.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				qbButton.setEnabled(false);
				
				Intent intent; 
				
				// With no candidates, this falls back to Qus, as the qs button does. Otherwise it
				// opens Qp with a fixed six-string array under "qpqp".
				int candidates = database.countCandidates();
				
				if (candidates == 0) {
					
					intent = new Intent(Fp.this,
	                        Qus.class);
					intent.putExtra("qpus", 34);
					
				} else {
					
					String resultTag = "r";
					String nameTag = "nil";
					String answerTag = "nil";
					String levelTag = "88";
					String codeTag = "77";
					String modeTag = "nil";
			        
			        // The array order (name, answer, level, result, mode, code) differs from the
			        // order the tags are declared in. The receiving side reads the entries by
			        // position.
			        String[] qpqp = {nameTag, answerTag, levelTag, resultTag, modeTag, codeTag}; 
			        
					Bundle bundle = new Bundle();
					bundle.putStringArray("qpqp", qpqp);
					intent = new Intent(Fp.this, Qp.class);
					intent.putExtras(bundle);
					
				}
				
				startActivity(intent);
				finish();
				
			}
		});
		
		
		
	}
	
	private void setupPrivacyButton() {

		Button privacyButton = (Button) findViewById(R.id.pp_b);

		privacyButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				Intent intent = new Intent(Intent.ACTION_VIEW);
				// Opens the policy page in whatever app handles ACTION_VIEW. This button is never
				// disabled, so onResume does not touch it.
				intent.setData(Uri.parse("http://policy.example/pp.html"));
				startActivity(intent);
			}
		});
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		
		// The layout must be set first, because every later step looks up views with findViewById.
		setContentView(R.layout.a_fp);
		
		loadAdView();
		
		openDatabase();
		
		// The lock state is reset each time this screen is created, before the depth and count are
		// read.
		prepareDatabase();
		
		loadDepth();
		
		// Must come after loadDepth, since its 6-depth check reads the depth field that loadDepth
		// fills in.
		showLockerStatus();
		
		setupLeftButton();
		
		setupRightButton();
		
		setupQsButton();
		
		setupRsButton();
		
		setupQbButton();
		
		setupRbButton();
		
		setupPrivacyButton();
		
	}



	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.fp, menu);
		return true;
	}
	
	@Override
    protected void onDestroy() {
        super.onDestroy();
        // Closed after super.onDestroy. The ad view is null-checked because it is assigned only in
        // loadAdView.
        database.close();
        if (adView != null) {
        	adView.destroy();
        }
    }
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		return super.onOptionsItemSelected(item);
	}
	
	@Override
	protected void onPause() {
		super.onPause();

		if (adView != null) {
			adView.pause();
		}
		
		// The database is closed on every pause and reopened in onResume, so the click handlers
		// that query it run against an open connection while the screen is in front.
		database.close();
	}
	
	@Override
	protected void onResume() {
	    super.onResume();
	    
	    database.open();

		if (adView != null) {
			adView.resume();
		}
		
		// The buttons are looked up again here and re-enabled, undoing the setEnabled(false) each
		// click handler applies before leaving.
		final Button leftButton = (Button) findViewById(R.id.left);
		leftButton.setEnabled(true);
		
		final Button rightButton = (Button) findViewById(R.id.right);
		rightButton.setEnabled(true);
		
		final ImageButton qsButton = (ImageButton) findViewById(R.id.qs);
		qsButton.setEnabled(true);
		
		final ImageButton rsButton = (ImageButton) findViewById(R.id.rs);
		rsButton.setEnabled(true);
		
		final Button rbButton = (Button) findViewById(R.id.rb);
		rbButton.setEnabled(true);
		
		final Button qbButton = (Button) findViewById(R.id.qb);
		qbButton.setEnabled(true);
	    
	}

}
