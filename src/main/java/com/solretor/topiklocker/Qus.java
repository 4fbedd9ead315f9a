/*
 * Lets the user choose quiz settings and start a quiz: question mode, highest level, depth, timer,
 * and which groups of words to include. loadSettings reads the stored settings from GameDatabase
 * and turns each stored code into a spinner position or checkbox state. It then wires the spinners
 * to onItemSelected, which writes the matching code back; itemClicked does the same for the
 * checkboxes. Level, depth and checkbox changes end in updateWordsInPlay, which recounts the
 * candidate words. The start button opens Qp only when at least one candidate exists. The reset
 * button writes default codes and moves the widgets to match.
 */
package com.solretor.topiklocker;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.text.NumberFormat;
import java.util.Locale;

public class Qus extends Activity 
					implements AdapterView.OnItemSelectedListener {
	
	
	// Creating a member variable to reference the AdView
	private AdView adView;
	/**
	 * Opened in initDatabase and onResume, and closed in onPause and onDestroy; the click and
	 * selection handlers write through it.
	 */
	GameDatabase db;
	Spinner modeSpinner, levelSpinner, depthSpinner, timerSpinner;
	/**
	 * Copies of the stored settings, filled by loadSettings. maxLevel also decides which level
	 * list the spinner shows, and it is the level that the reset button restores.
	 */
	int depth = 0;
	int level = 0;
	int timerSetting = 0;
	String quizMode = "";
	int unrevisedSetting = 0;
	int lockerSetting = 0;
	int maxLevel = 0;
	int selectedSetting = 0;
	
	
	
	/**
	 * The AdView is kept in a field so onPause, onResume and onDestroy can pause, resume and
	 * destroy it.
	 */
	private void loadAd() {

		// load an AdView (look up its ID in resources)
	    adView = (AdView) findViewById(R.id.adV_qus);
	
	    // request a generic ad (no test devices). This is all you need to do in production code
	    AdRequest.Builder adRequest = new AdRequest.Builder();
	    adView.loadAd(adRequest.build());
	    
	}
	
	private void initDatabase() {
		db = new GameDatabase(this);
        db.open();	//open database
	}
	
	
	private void loadStats() {
		// loadSettings closes this cursor after reading it.
		Cursor cQuiz = db.getTableTwo();
		loadSettings(cQuiz);
		
	}	
	
	
	/**
	 * Each setting is written to the database first, then the matching widget is moved, using the
	 * same pairs as loadSettings. Mode i is position 2, depth 1 is position 0 and timer 14 is
	 * position 0. Codes 17, 12 and 0 leave the three checkboxes checked, unchecked and unchecked.
	 */
	private void setupResetButton() {
		Button rst = (Button)findViewById(R.id.qdfb);
		rst.setOnClickListener(new View.OnClickListener()
		{	
			public void onClick(View arg0) {
				
				//update column
				db.setMpm("i");
				
				
				modeSpinner = (Spinner) findViewById(R.id.toq);
				modeSpinner.setSelection(2);
				
				
				//update column
				// Spinner positions are zero-based while levels start at 1, so maxLevel 3 selects
				// position 2.
				int position = maxLevel - 1;
				db.setQlf(maxLevel);
				

				levelSpinner = (Spinner) findViewById(R.id.lvlts);
				levelSpinner.setSelection(position);
				
				//update column
				db.setQdf(1);

				depthSpinner = (Spinner) findViewById(R.id.dpz);
				depthSpinner.setSelection(0);
				
				
				//update column
				db.setQts(14);				

				timerSpinner = (Spinner) findViewById(R.id.tmrs);
				timerSpinner.setSelection(0);
				

				//update column
				db.setQns(17);

				CheckBox cbu = (CheckBox) findViewById(R.id.unrt);
				cbu.setChecked(true);

				//update column
				db.setQli(12);

				CheckBox cbl = (CheckBox) findViewById(R.id.lwt);
				cbl.setChecked(false);

				//update column
				db.setQtmt(0);

				CheckBox cbs = (CheckBox) findViewById(R.id.slb);
				cbs.setChecked(false);
				

				// Recounts the candidates once every filter is back at its default.
				updateWordsInPlay();
				
			}
		});
	}	
	
	
	private void setupStartButton() {
		Button play = (Button)findViewById(R.id.gtq);
		play.setOnClickListener(new View.OnClickListener()
		{	
			public void onClick(View arg0) {
				
				// make sure that db has some words
				int candidates = db.countCandidates();			
				// With no candidates the click does nothing, and updateWordsInPlay already shows
				// zero words.
				if (candidates > 0) {
					
				// initialise an array to pass to Qp
				String[] sarray = new String[6];
				// These six fixed strings go to Qp as one array under the key qpqp.
				sarray[0] = "nil";
				sarray[1] = "nil";
				sarray[2] = "88";
				sarray[3] =  "r";
				sarray[4] =  "nil";
				sarray[5] =  "77";
				
			    // putting array into Intent
				Bundle dataBundle = new Bundle();
				dataBundle.putStringArray("qpqp", sarray);
				   
				  // intent to go to Qp
				   Intent i = new Intent (Qus.this, Qp.class);
				   i.putExtras(dataBundle);
				   
				// start in a fresh task
			        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
			        	  Intent.FLAG_ACTIVITY_CLEAR_TASK);
			        startActivity(i);
			        
				}
			}
		});
		
	}
	
	
	
	/**
	 * Shows the candidate count in a colour chosen by case: more than one, exactly one, or zero.
	 * For example, 1500 reads "1,500 words in play". A negative count matches no branch and leaves
	 * the view unchanged.
	 */
	public void updateWordsInPlay() {
		
		TextView wp = (TextView)findViewById(R.id.wds);

    	int nrw = db.countCandidates();
    	NumberFormat thou = NumberFormat.getNumberInstance(Locale.US);
    	String nrwString = thou.format(nrw);
		
		if (nrw > 1) {
			wp.setText(nrwString + " words in play");
			wp.setTextColor (getResources().getColor(R.color.blue));
		} else if (nrw == 1) {
			wp.setText("1  word in play");
			wp.setTextColor (getResources().getColor(R.color.black));
			
		} else if (nrw == 0) {
			wp.setText("Zero words in play.");
			wp.setTextColor (getResources().getColor(R.color.red));
		}
	}
	
	



	/**
	 * Reads the settings row, then builds every spinner and checkbox from it. The timer and mode
	 * codes go through the lookups below, which must stay in step with the label mapping in
	 * onItemSelected. Each listener is attached only after its initial setSelection.
	 */
	public void loadSettings(Cursor cursor) {

	    
		int timerPosition = 0 ;
		int modePosition = 0 ;
		
		if (cursor.moveToFirst()) 
        {
            // Each row overwrites the fields, so the last row wins. With no rows every field keeps
            // its earlier value.
            do {
            	
                depth = cursor.getInt(0); 
                level = cursor.getInt(1);
                timerSetting = cursor.getInt(2);
                quizMode = cursor.getString(3);
                unrevisedSetting = cursor.getInt(4);
                lockerSetting = cursor.getInt(5);
                // Columns are read by index, so the query behind getTableTwo must keep this column
                // order.
                maxLevel = cursor.getInt(10);
                selectedSetting = cursor.getInt(14);
                
	                } while(cursor.moveToNext());
        }
		cursor.close();

		
		TextView mxl = (TextView)findViewById(R.id.gpt);
		mxl.setText("Up to Level " + maxLevel);
		
		
		
	int position = level - 1;
	int position2 = depth - 1;
	
	
	// Timer codes 14, 12, 17 and 11 become positions 0 to 3, matching the labels off, 5 s, 10 s
	// and 15 s in onItemSelected. Any other code leaves position 0.
	switch(timerSetting){
		case 14:
			timerPosition = 0 ;
			break;
		case 12:
			timerPosition = 1 ;
			break;
		case 17:
			timerPosition = 2 ;
			break;
		case 11:
			timerPosition = 3 ;
			break;
		}
	
	// Modes m, p and i become positions 0, 1 and 2, matching the labels Meaning, Romaja and Mixed
	// in onItemSelected.
	if (quizMode.equals("m")) {
		modePosition = 0;
	} else if (  quizMode.equals("p")) {
		modePosition = 1;
	} else if (  quizMode.equals("i")) {
		modePosition = 2;
	}

	//================ mos ===========
	modeSpinner = (Spinner) findViewById(R.id.toq);
    ArrayAdapter<CharSequence> adapter0 = ArrayAdapter.createFromResource(
            this, R.array.mpm, android.R.layout.simple_spinner_item );
    modeSpinner.setAdapter(adapter0);
    modeSpinner.setSelection(modePosition);
    modeSpinner.setOnItemSelectedListener(this);	
    
	
	//================ lfs ===========
	levelSpinner = (Spinner) findViewById(R.id.lvlts);
	

	// One of six resource arrays is chosen by maxLevel, so the spinner offers levels only up to
	// that value.
	if ( maxLevel == 1) {
		    ArrayAdapter<CharSequence> adapter1 = ArrayAdapter.createFromResource(
		            this, R.array.slvltu, android.R.layout.simple_spinner_item );			
			levelSpinner.setAdapter(adapter1);
	} else if ( maxLevel == 2) {
		    ArrayAdapter<CharSequence> adapter1 = ArrayAdapter.createFromResource(
		            this, R.array.slvltd, android.R.layout.simple_spinner_item );			
			levelSpinner.setAdapter(adapter1);
	} else if ( maxLevel == 3) {
		    ArrayAdapter<CharSequence> adapter1 = ArrayAdapter.createFromResource(
		            this, R.array.slvltt, android.R.layout.simple_spinner_item );			
			levelSpinner.setAdapter(adapter1);
		
	} else if ( maxLevel == 4) {
		    ArrayAdapter<CharSequence> adapter1 = ArrayAdapter.createFromResource(
		            this, R.array.slvlte, android.R.layout.simple_spinner_item );			
			levelSpinner.setAdapter(adapter1);
		
	} else if ( maxLevel == 5) {
		    ArrayAdapter<CharSequence> adapter1 = ArrayAdapter.createFromResource(
		            this, R.array.slvltl, android.R.layout.simple_spinner_item );			
			levelSpinner.setAdapter(adapter1);
		
	} else if ( maxLevel == 6) {
		    ArrayAdapter<CharSequence> adapter1 = ArrayAdapter.createFromResource(
		            this, R.array.slvlts, android.R.layout.simple_spinner_item );			
			levelSpinner.setAdapter(adapter1);
	}

	
	// Positions are zero-based while levels start at 1, so a stored level 3 selects position 2;
	// depth uses the same offset.
	levelSpinner.setSelection(position);
	levelSpinner.setOnItemSelectedListener(this);
    
    
    
	depthSpinner = (Spinner) findViewById(R.id.dpz);						
    ArrayAdapter<CharSequence> adapter2 = ArrayAdapter.createFromResource(
            this, R.array.sdpz, android.R.layout.simple_spinner_item );
    depthSpinner.setAdapter(adapter2);
    depthSpinner.setSelection(position2);
    depthSpinner.setOnItemSelectedListener(this);

    
	//================ tos ===========	
    
	timerSpinner = (Spinner) findViewById(R.id.tmrs);
	ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(
	        this, R.array.stmrs, android.R.layout.simple_spinner_item );
	timerSpinner.setAdapter(adapter);
	timerSpinner.setSelection(timerPosition);
	timerSpinner.setOnItemSelectedListener(this);



	   // WORDS TO INCLUDE
	   CheckBox cb0 = (CheckBox) findViewById(R.id.unrt);

	   // Unrevised words use 17 for checked and 16 for unchecked. Locker words use 11 and 12, and
	   // selected words use 9 and 0. Any other code leaves the box as laid out.
	   if( unrevisedSetting == 16) {
	        cb0.setChecked(false);
	    } else if ( unrevisedSetting == 17) {
	    	cb0.setChecked(true);
	    }   

	   CheckBox cb1 = (CheckBox) findViewById(R.id.lwt);

	   if( lockerSetting == 12) {
	        cb1.setChecked(false);
	    } else if ( lockerSetting == 11) {
	    	cb1.setChecked(true);
	    }   

	   CheckBox cb2 = (CheckBox) findViewById(R.id.slb);	
	   
	   if( selectedSetting == 0) {
	        cb2.setChecked(false);
	    } else if ( selectedSetting == 9) {
	    	cb2.setChecked(true);
	    }	
	}

	
	/**
	 * Writes the code for the tapped checkbox's new state, shows a note in the war view, then
	 * recounts the candidates. A view id not handled here returns before the recount. The codes
	 * are the same ones loadSettings reads back.
	 */
	public void itemClicked(View v) {
	    //code to check if this checkbox is checked!
	    CheckBox checkBox = (CheckBox)v;
	    boolean isChecked =  checkBox.isChecked();
 
	    switch(v.getId()) {
	    case R.id.unrt:
	    	if ( isChecked ) {
	    		db.setQns(17);
	    		TextView wa = (TextView)findViewById(R.id.war);
	            wa.setText("Unrevised words quizzed reset to revised status.");
	    	} else {
	    		db.setQns(16);
	    		TextView wa = (TextView)findViewById(R.id.war);
	            wa.setText("Only revised words will be included in the quiz session.");	            
	    	}
	        break;
	    case R.id.lwt:
	    	if ( isChecked ){
	    		db.setQli(11);
	            TextView wa = (TextView)findViewById(R.id.war);
	            wa.setText("Locker words quizzed will be reset to depth = 1" );
	    	} else {
	    		db.setQli(12);
	    		TextView wa = (TextView)findViewById(R.id.war);
	            wa.setText("");	            
	    	}
	        break;
	    case R.id.slb:
	    	if ( isChecked ){
	    		db.setQtmt(9);
	    		TextView wa = (TextView)findViewById(R.id.war);
	    		wa.setText("Only " + "\u2713" + " Selected words would be quizzed."	);	            
	    	} else {
	    		db.setQtmt(0);
	    		TextView wa = (TextView)findViewById(R.id.war);
	            wa.setText("");	            
	    	}
	        break;
	    default:
	        return;
	    }
    	updateWordsInPlay();
	}
	

 	
	@Override
	public void onBackPressed() {


		// Clears the task so Fp becomes its only activity; unlike the results screen, this does
		// not reset the lock state.
		Intent ourIntent = new Intent (Qus.this, Fp.class);
        ourIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |			 
				 Intent.FLAG_ACTIVITY_CLEAR_TASK );
		startActivity(ourIntent);
		finish();
	}	
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The database is opened before the layout so the qpus check below can reset the lock
		// state.
		initDatabase();			

		
		setContentView(R.layout.a_qus);
		getActionBar().setDisplayHomeAsUpEnabled(true);

	    loadAd();		

	   Bundle extras = getIntent().getExtras();
	   // Bundle.getInt returns 0 when qpus is absent, so only 798 and 34 have an effect. The
	   // extras bundle itself must be present. The 798 code comes from the restart item on the
	   // results screen.
	   int s0 = extras.getInt("qpus");
	   if (s0 == 798) {
		   db.resetLockState();
	   } else if (s0 == 34) {
			TextView wsTextView = (TextView)findViewById(R.id.wds);
			wsTextView.setTextColor (getResources().getColor(R.color.red));
			wsTextView.setText("Zero words in play.");

	   }
    	
			
			loadStats();
			
			setupResetButton();
			setupStartButton();
			

	
		}
	

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		
		getMenuInflater().inflate(R.menu.qus, menu);
		return true;
	}
	
	
	@Override  
    protected void onDestroy() {  
         super.onDestroy();  
         db.close();
         // Destroy the AdView.  
         if (adView != null) {  
              adView.destroy();  
         }  
    }  
	


	@Override
	public void onItemSelected(AdapterView<?> spinner, View arg1, int arg2,
			long arg3) {
		
		// One listener serves all four spinners. The view id picks the branch, and the label of
		// the chosen row is mapped back to its stored code.
		Spinner spinnerType = (Spinner) spinner;
	    int spinnerId = spinnerType.getId();
	    if(spinnerId == R.id.toq)
	    {
		    // The row view is a TextView because every adapter here uses simple_spinner_item.
		    String selected = (String) ((TextView) arg1).getText();

		    String qpm = "";
		    if ( selected.equals("Meaning") ) {
		    	qpm = "m";
		    }  else if ( selected.equals("Romaja") ) {
		    	qpm = "p";
		    } else if ( selected.equals("Mixed") ) {
		    	qpm = "i";
		    }
			// A label not listed here writes an empty mode string.
			db.setMpm(qpm);
	    }	 

	   //  MAXIMUM LEVEL ALLOWED
	   if(spinnerType.getId() == R.id.lvlts)
	     {
		   String selected = (String) ((TextView) arg1).getText();
		    
		   int qlf = 0;
		    if ( selected.equals("one") ) {
		    	qlf = 1;
		    }  else if ( selected.equals("two") ) {
		    	qlf = 2;
		    } else if ( selected.equals("three") ) {
				    	qlf = 3;
		    } else if ( selected.equals("four") ) {
				    	qlf = 4;
		    } else if ( selected.equals("five") ) {
				    	qlf = 5;
		    } else if ( selected.equals("six") ) {
				    	qlf = 6;
		    }	

		   // A label not listed here writes level 0; the recount then reflects the new level.
		   db.setQlf(qlf);
		   updateWordsInPlay();
	     } 

	     //  DEPTH
	     if(spinnerType.getId() == R.id.dpz)
	     {
	 		   String selected = (String) ((TextView) arg1).getText();
	  		   int qdf = 0;
	  		   // Depth labels must be plain integers, so "3" stores 3; any other text makes
	  		   // parseInt throw NumberFormatException.
	  		   qdf = Integer.parseInt	(selected);
	  		   
	  		   db.setQdf(qdf);
	  		   updateWordsInPlay();
	     }
	 	    
	   //  TIMER 
	   if(spinnerType.getId() == R.id.tmrs)
	     {
		    String selected = (String) ((TextView) arg1).getText();

		    int qts = 0;
		    if ( selected.equals("off") ) {
		    	qts = 14;
		    }  else if ( selected.equals("5 s") ) {
		    	qts = 12;
		    } else if ( selected.equals("10 s") ) {
		    	qts = 17;
		    } else if ( selected.equals("15 s") ) {
		    	qts = 11;
		    }

			// The timer does not affect which words qualify, so there is no recount here.
			db.setQts(qts);
	     } 

	}

	
	@Override
	public void onNothingSelected(AdapterView<?> arg0) {
		
	}

	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		
		// The home action behaves like back: it clears the task and leaves Fp as its only
		// activity.
		if ( item.getItemId() == android.R.id.home){
	                   
	        Intent ourIntent = new Intent (Qus.this, Fp.class);
	        ourIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |			 
					 Intent.FLAG_ACTIVITY_CLEAR_TASK );
			startActivity(ourIntent);
			finish();
			return true;
			
		}
		
		
		
		return super.onOptionsItemSelected(item);
	}
	
	
	@Override
	protected void onPause() {
		super.onPause();
	    // Pause the AdView.  
        if (adView != null) {  
             // The ad is paused before the database closes, and onResume reverses both steps.
             adView.pause();  
        }  
        
		db.close();
	}
	

	@Override
	protected void onResume() {
		super.onResume();
		db.open();
		
        // Resume the AdView.  
        if (adView != null) {  
             adView.resume();  
        }  
        
		
	}
}
