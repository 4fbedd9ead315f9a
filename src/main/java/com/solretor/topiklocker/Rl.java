/*
 * Shows the game's rules screen. On creation it loads a banner ad, opens a GameDatabase, fills
 * four text views with HTML-styled rule sentences and calls resetLockState on the database. It
 * then wires a home button and a next button. The next button asks the database for
 * countCandidates: it starts Qus when the count is zero or less and Qp otherwise, while the home
 * button always starts Qus. The lifecycle methods share the database connection with the click
 * handlers: onPause and onDestroy close it and onResume reopens it. Back and the action-bar up
 * item both return to Fp as a fresh task.
 */
package com.solretor.topiklocker;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

public class Rl extends Activity {

	private final String logTag = "logcat info";

	/**
	 * Kept in a field so the lifecycle methods can pause, resume and destroy the banner; each of
	 * them null-checks it first.
	 */
	private AdView adView; //google ad
	/**
	 * Opened by openDatabase and read by the next button's handler; onPause closes it and onResume
	 * opens it again.
	 */
	GameDatabase wordDb;

	private void loadAd() {
		// findViewById searches the a_rl layout, so this needs setContentView to have run first,
		// as onCreate arranges.
		adView = (AdView)findViewById(R.id.adV_rl);
		AdRequest adRequest = new AdRequest.Builder().build();
		adView.loadAd(adRequest);
	}

	private void openDatabase() {	
		wordDb = new GameDatabase(this);
		wordDb.open();
	}

	private void setupHomeButton() {
		// BUTTON HOME
		final ImageButton toHome = (ImageButton)findViewById(R.id.stt);
		toHome.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v){
				// Qus gets the integer extra "qpus" set to 34, the same extra the next button
				// sends when no candidates remain.
				Intent i = new Intent(Rl.this, Qus.class);
				i.putExtra("qpus", 34);
				// CLEAR_TOP drops any activities above an existing Qus in the back stack, and
				// finish() removes this screen as well.
				i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(i);     
				finish(); 
			}
		});
	}

	private void setupRulesText() {
		TextView rls = (TextView)findViewById(R.id.fo);
		// Each rule joins three pieces, the middle one an HTML font tag, and passes the text
		// through Html.fromHtml so that only that piece is coloured.
		CharSequence j = "The end goal is get all the words to the depth 0 or the ";
		CharSequence k = "<font color='#9933CC'>LOCKER</font>";
		CharSequence l = " depth.";
		CharSequence cc = TextUtils.concat(j, k,l);      
		rls.setText(Html.fromHtml(cc.toString()));

		TextView rlss = (TextView)findViewById(R.id.on);
		CharSequence j0 = "Start at level 1 (of 6) where each word's depths' begins at the ";
		CharSequence k0 = "<font size = 12sp color='#33B5E5'>4th</font>";
		CharSequence l0 = " depth.";
		CharSequence cc0 = TextUtils.concat(j0, k0,l0);      
		rlss.setText(Html.fromHtml(cc0.toString()));

		TextView rls1 = (TextView)findViewById(R.id.tw);
		CharSequence j1 = "For each word correctly answered, " +
				"the word's depth reduces by one (e.g. depth ";
		CharSequence k1 = "<font size = 12sp color='#33B5E5'>4</font>";
		CharSequence l1 = " to 3)";
		CharSequence tv1 = TextUtils.concat(j1, k1,l1);      
		rls1.setText(Html.fromHtml(tv1.toString()));

		TextView rls2 = (TextView)findViewById(R.id.th);
		CharSequence j2 = "For every incorrect answer, " +
				"its depth increases by one (e.g. depth ";
		CharSequence k2 = "<font size = 12sp color='#33B5E5'>4</font>";
		CharSequence l2 = " to 5)";
		CharSequence tv2 = TextUtils.concat(j2, k2,l2);      
		rls2.setText(Html.fromHtml(tv2.toString()));		
	}	

	private void setupNextButton() {
		final Button nxt = (Button)findViewById(R.id.bq);
		nxt.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View view) { 
				Intent i;
				// The count is read at click time, so the choice follows the database as it stands
				// when the button is pressed.
				int cc = wordDb.countCandidates(); 
				// A zero or negative count leads to Qus, as the home button does; any positive
				// count starts Qp instead.
				if(cc <= 0){
					i = new Intent(Rl.this, Qus.class);
					i.putExtra("qpus", 34);  		
				}else{		        
					// The six strings are handed to Qp unchanged under the key "qpqp".
					String[] oc = new String[] {"nil","nil",
							"88",
							"r",
							"nil","77"};
					Bundle y = new Bundle();
					y.putStringArray("qpqp", oc);
					i = new Intent(Rl.this, Qp.class);
					i.putExtras(y);
				}
				// The flags and finish() apply to whichever intent the branch above built.
				i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(i);     
				finish();
			}
		});
	}

	@Override
	public void onBackPressed() {
		// CLEAR_TASK with NEW_TASK starts Fp as the root of a new task and drops every activity in
		// the current one; the up item does the same.
		Intent i = new Intent(this, Fp.class);
		i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK |
				Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(i);
		finish();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.rl, menu);
		return true;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.a_rl);		

		// getActionBar() returns null when the theme has no action bar, so this line relies on the
		// activity's theme providing one.
		getActionBar().setDisplayHomeAsUpEnabled(true);

		loadAd();
		// The database has to be open before resetLockState runs and before either button handler
		// can query it.
		openDatabase();
		setupRulesText();
		wordDb.resetLockState();
		setupHomeButton();
		setupNextButton(); 
	}

	@Override 
	protected void onDestroy(){
		super.onDestroy();
		wordDb.close();		
		if (adView != null) { adView.destroy(); }
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		// Handle item selection
		switch (item.getItemId()) {
		case R.id.rlmem:				
			// ACTION_SEND with type message/rfc822 opens a chooser of email apps with subject and
			// recipient filled in; this activity stays open.
			Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
			emailIntent.setType("message/rfc822");
			emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "Donations are welcomed.");		  			  
			emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, new String[] {"contact@mail.example"});		
			Intent mailer = Intent.createChooser(emailIntent, null);
			startActivity(mailer);
			return true;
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

	@Override
	protected void onPause(){
		super.onPause();
		// The ad is paused before the database closes; onResume reverses the order.
		if (adView != null) { adView.pause(); }
		wordDb.close();		
	}	

	@Override
	protected void onResume(){
		super.onResume();
		wordDb.open();		
		if (adView != null) { adView.resume(); }
	}	
}
