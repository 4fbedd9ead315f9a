/*
 * Lets the player choose which words are in play for revision. The choices are a level up to the
 * highest one reached, a starting depth, whether unrevised words are selected and whether locker
 * words are included. Each choice is written straight to the GameDatabase through setRlf, setRdf,
 * setRns or setRli. After that, updateWordCount shows how many words countRemaining now returns.
 * onCreate opens the database first, calls resetLockState, loads an ad and restores the saved
 * choices into the two spinners and two check boxes. The revision button opens Rp only while words
 * remain, and the reset button puts every choice back to its default.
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

public class Rvs extends Activity implements AdapterView.OnItemSelectedListener {
	private AdView adView;	// google ad
	GameDatabase wordDb;
	Spinner levelSpinner; 
	Spinner depthSpinner;
	/**
	 * These hold columns 6 to 10 of the settings row as loadCounts read them; the handlers write
	 * to the database and do not update these fields.
	 */
	int level = 0; 
	int depth = 0;
	int revisedFlag = 0;
	int lockerFlag = 0;
	int upToLevel = 0; 

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState); 
		// The database is opened before the layout is set so that it is ready for resetLockState
		// and loadCounts.
		wordDb = new GameDatabase(this);
		wordDb.open();
		setContentView(R.layout.a_rvs);
		getActionBar().setDisplayHomeAsUpEnabled(true);

		// Runs before loadCounts, so the controls show the settings as they stand after the reset.
		wordDb.resetLockState();

		// Look up the AdView as a resource and load a request.		   
		setupAd();

		loadCounts();			   
		setupResetButton();
		setupRevisionButton();
	}	

	@Override 
	protected void onDestroy(){
		super.onDestroy();	
		wordDb.close();		
		if (adView != null) {
			adView.destroy();
		}
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		if (adView != null) {
			adView.pause();
		}
		// The database stays closed while paused; onResume reopens it before the handlers can run
		// again.
		wordDb.close();				
	}

	@Override
	protected void onResume() {
		super.onResume();
		wordDb.open();
		if (adView != null) {
			adView.resume();
		}
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View v, int pos, long id) {
		// One listener serves both spinners, and the view id tells them apart.
		Spinner spin = (Spinner) parent;
		if(spin.getId() == R.id.lvlvs){
			// The selected view is the TextView inflated from simple_spinner_item, so its text is
			// the chosen entry.
			TextView fd = (TextView) v;    
			String val = (String) fd.getText();

			// Level entries are words, e.g. "three" gives 3; any other text leaves 0, and that 0
			// is still written to the database.
			int ww = 0;
			if(val.equals("one"))  {ww = 1;}
			else  if(val.equals("two"))  {ww = 2;}
			else   if(val.equals("three"))  {ww = 3; }
			else   if(val.equals("four"))  {ww = 4; }
			else   if(val.equals("five"))  {ww = 5; }
			else   if(val.equals("six"))  {ww = 6; }
			wordDb.setRlf(ww);
			updateWordCount();        
		}
		if(spin.getId() == R.id.dpv){
			TextView fd = (TextView) v;    
			String val = (String) fd.getText();
			// Depth entries are numeric text; parseInt throws NumberFormatException on anything
			// else.
			int ww = Integer.parseInt(val);
			wordDb.setRdf(ww);
			
			updateWordCount();
		}                                  
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) { }
	
	@Override
	public void onBackPressed() {
		Intent i;					
		i = new Intent(this, Fp.class);
		i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK |          
				Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(i);	     
		finish(); 
	}	
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.rvs, menu);
		return true;
	}	
	
		@Override
		public boolean onOptionsItemSelected(MenuItem item) {
			// Handle item selection
			switch (item.getItemId()) {
			case android.R.id.home:					
				Intent i = new Intent(this, Fp.class);
				i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK |
						Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(i);  
				finish();
				return true;
			default:	
				return super.onOptionsItemSelected(item);   
			}
		}		

	private void setupAd() {		   
		adView = (AdView) this.findViewById(R.id.adV_rvs);
		AdRequest adRequest = new AdRequest.Builder()
		.build();
		adView.loadAd(adRequest);      
	}

	private void setupResetButton() {
		// reset all word depths
		final Button trW = (Button)findViewById(R.id.vdfb);
		trW.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				// reset levelToResume
				int xt = upToLevel - 1; // because we start the spinner at 0. 				
				
				// Level resets to the highest level reached and depth to 1 at position 0.
				// Unrevised words reset to selected (28, box ticked) and locker words to excluded
				// (22, box cleared). Each database write is matched in its control.
				wordDb.setRlf(upToLevel);
				levelSpinner = (Spinner)findViewById(R.id.lvlvs);		
				levelSpinner.setSelection(xt);
				
				// reset depthToResume
				wordDb.setRdf(1);
				
				depthSpinner = (Spinner)findViewById(R.id.dpv);
				depthSpinner.setSelection(0);				 
				
				// reset revisedFlag				
				wordDb.setRns(28);
				CheckBox rcheck = (CheckBox)findViewById(R.id.icnb);
				rcheck.setChecked(true);
			
				// reset lockerFlag				
				wordDb.setRli(22);
				CheckBox rcheck2 = (CheckBox)findViewById(R.id.iclb);
				rcheck2.setChecked(false);
				
				// The count is refreshed once, after all four settings have been written.
				updateWordCount();
			}
		});		
	}	

	private void loadCounts() {		
		// Columns 6 to 10 are read by position from the last row of getTableTwo; here column 7 is
		// taken as depth and column 10 as upToLevel.
		Cursor stats = wordDb.getTableTwo();		
	   // get values from Cursor	   
	   if (stats.moveToFirst()) {
		   do {
			   level = stats.getInt(6);
			   depth = stats.getInt(7);
			   revisedFlag = stats.getInt(8);
			   lockerFlag = stats.getInt(9);
			   upToLevel = stats.getInt(10);
		   } while(stats.moveToNext());
	   }		   
	   stats.close();
	   
	   // restore level spinner	   
	   int xc = level -1;	   
	   int bb = depth -1;	   

	   TextView tvll = (TextView)findViewById(R.id.gpv);		
	   tvll.setText("Up to Level " + upToLevel);

	   // the level entries offered follow the level reached (1 to 6)
	   levelSpinner = (Spinner)findViewById(R.id.lvlvs);

	   // Which entry list is used depends on upToLevel, so only levels up to the highest reached
	   // are offered; a value outside 1 to 6 sets no adapter.
	   if(upToLevel == 1){ 
		   ArrayAdapter<CharSequence> adapterc = ArrayAdapter.createFromResource(
				   this, R.array.slvltu, android.R.layout.simple_spinner_item);
		   levelSpinner.setAdapter(adapterc);
	   }
	   if(upToLevel == 2){			
		   ArrayAdapter<CharSequence> adapterc = ArrayAdapter.createFromResource(
				   this, R.array.slvltd, android.R.layout.simple_spinner_item);
		   levelSpinner.setAdapter(adapterc);
	   }
	   if(upToLevel == 3){
		   ArrayAdapter<CharSequence> adapterc = ArrayAdapter.createFromResource(
				   this, R.array.slvltt, android.R.layout.simple_spinner_item);
		   levelSpinner.setAdapter(adapterc);
	   }
	   if(upToLevel == 4){
		   ArrayAdapter<CharSequence> adapterc = ArrayAdapter.createFromResource(
				   this, R.array.slvlte, android.R.layout.simple_spinner_item);
		   levelSpinner.setAdapter(adapterc);
	   }
	   if(upToLevel == 5){
		   ArrayAdapter<CharSequence> adapterc = ArrayAdapter.createFromResource(
				   this, R.array.slvltl, android.R.layout.simple_spinner_item);
		   levelSpinner.setAdapter(adapterc);
	   }
	   if(upToLevel == 6){
		   ArrayAdapter<CharSequence> adapterc = ArrayAdapter.createFromResource(
				   this, R.array.slvlts, android.R.layout.simple_spinner_item);
		   levelSpinner.setAdapter(adapterc);
	   }
	   // The restored selection is set before this activity becomes the listener.
	   levelSpinner.setSelection(xc);  
	   levelSpinner.setOnItemSelectedListener(this);

	   // restore depth
	   depthSpinner = (Spinner)findViewById(R.id.dpv);

	   ArrayAdapter<CharSequence> adapter1 = ArrayAdapter.createFromResource(
			   this, R.array.sdpz, android.R.layout.simple_spinner_item);
	   depthSpinner.setAdapter(adapter1);
	   depthSpinner.setSelection(bb); 
	   depthSpinner.setOnItemSelectedListener(this);


	   // restore wordsUnrevised and their quiz status	   
	   CheckBox rcheck = (CheckBox)findViewById(R.id.icnb);
	   // Only the codes 28/29 and 21/22 change the boxes; any other stored value leaves a box as
	   // the layout defines it.
	   if(revisedFlag == 29){
		   rcheck.setChecked(false);
	   } 
	   else {
		   if(revisedFlag == 28){
			   rcheck.setChecked(true);	    		   
		   }
	   }

	   // restore locker words to resume		   
	   CheckBox rcheck2 = (CheckBox)findViewById(R.id.iclb);
	   if(lockerFlag == 22){
		   rcheck2.setChecked(false);
	   } 
	   else {
		   if(lockerFlag == 21){
			   rcheck2.setChecked(true);
		   }  
	   }
	}  

	private void setupRevisionButton() {
		final Button rvG = (Button)findViewById(R.id.gtv);
		rvG.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				int rmn = wordDb.countRemaining();
				// With no words remaining the click does nothing; otherwise Rp opens on top while
				// this screen stays in the stack.
				if(rmn != 0){				
					Intent j = new Intent(Rvs.this, Rp.class);
					j.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(j);					
				}	
			}
		});		
	}	
	
	   /**
	    * Counts above one show e.g. "1,234 words in play" in blue. Exactly one gives a fixed black
	    * text and zero a red one; a negative count leaves the previous text in place.
	    */
	   public void updateWordCount() {
		   int ptwww = wordDb.countRemaining(); 
		   NumberFormat nfmt = NumberFormat.getNumberInstance(Locale.US); 
		   String formattedP = nfmt.format(ptwww);
		   TextView wd = (TextView)findViewById(R.id.wdv);
		   if(ptwww > 1 ){			
			   CharSequence ch2 = " words in play";
			   CharSequence chc = formattedP + ch2;			
			   wd.setText(chc.toString());   
			   wd.setTextColor(this.getResources().getColor(R.color.blue));
		   } 
		   else {if(ptwww == 1 ){
			   CharSequence ch2 = "1 " + " word in play";
			   wd.setText(ch2.toString());   
			   wd.setTextColor(this.getResources().getColor(R.color.black));
		   }    else {  if(ptwww == 0 ){
			   CharSequence ch2 = "Zero words in play.";
			   wd.setText(ch2.toString());   
			   wd.setTextColor(this.getResources().getColor(R.color.red));
		   }}}
	   }

	// click handler of the two check boxes
	public void itemClicked(View v) {
		// Has the public single-View form that an android:onClick attribute requires. It reads the
		// box's new state and writes 28 or 29 for the unrevised box, or 21 or 22 for the locker
		// box. It then explains the choice in R.id.wav and refreshes the count.
		boolean checked = ((CheckBox) v).isChecked();		
		switch(v.getId()) {
		case R.id.icnb:
			if (checked){
				wordDb.setRns(28);	
				TextView nqn = (TextView)findViewById
						(R.id.wav); 
				CharSequence jj1 = "Unrevised words quizzed reset to " +
						"revised status.";
				nqn.setText(jj1.toString());	
			}  else
{
    wordDb.setRns(29);
    TextView nqn = (TextView)findViewById
    (R.id.wav);
    CharSequence jj1 = "Only revised words will be " +
    "included in the revision list.";
    nqn.setText(jj1.toString());}
            updateWordCount();
		break;		  
		case R.id.iclb:
			if (checked){
				wordDb.setRli(21);
				TextView nqn = (TextView)findViewById(R.id.wav); 
				CharSequence jj2 = "Locker words revised will be reset to depth = 2";
				nqn.setText(jj2.toString());    		   
   		   }else
   {
       wordDb.setRli(22);
       TextView nqn = (TextView)findViewById(R.id.wav);
       // Unticking the locker box clears the explanation line instead of describing the exclusion.
       CharSequence jj2 = "";
       nqn.setText(jj2.toString());}
               updateWordCount();
   		    break;	   	   
   		}
   	  }

}
