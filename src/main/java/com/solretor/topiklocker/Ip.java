/*
 * Shows one numbered word from GameDatabase with its level, depth, meaning, example, revision and
 * quiz counts and accuracy, and records a revision once the word has stayed on screen for 2.5
 * seconds. onCreate takes a word number and a mode from the "noet" string array extra, opens the
 * database, starts the revision timer, then reads the stage, binds the word row and wires the
 * navigation buttons. The first columns of the neighbouring rows are shown as hints. Fields filled
 * by bindWordDetails and readStage are read later by setupNextButton, setupResetButton and the
 * click listeners, so those loads must run first. Each handler that calls finish cancels the
 * pending timer before leaving.
 */
package com.solretor.topiklocker;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Html;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.Calendar;

public class Ip extends Activity {

    String datePattern = "dd MMMM yyyy";
    String wordIdText = "";

    /**
     * Row number of the shown word, parsed from the first "noet" element; it is the key for every
     * getRow, setQrp, updateRowXrv and resetRow call here.
     */
    int wordNumber = 0;
    String separatorF = " ";
    /**
     * Second "noet" element: "btq" sets up the return-to-quiz button, "nor" the revision-list
     * button, and any other value leaves the kjqs button with no listener.
     */
    String mode = " ";
    /**
     * Column 10 of the last row from getTableTwo; stays 0 if that cursor is empty, and then
     * setupNextButton never treats a word as the last of its stage.
     */
    int stage = 0;

    /**
     * Filled from columns 0 to 11 of the word's row by bindWordDetails; if the row is missing they
     * keep these defaults.
     */
    String word = "";
    int level = 0;
    int depth = 0;
    String meaning = "";
    String example = "";
    int timesRevised = 0;
    int timesQuizzed = 0;
    long lastRevised = 0;
    long lastQuizzed = 0;
    int correctCount = 0;
    int status = 0;
    int quizState = 0;

    GameDatabase wordDb;


    /**
     * First column of the previous and next rows, shown as hints beside the current word.
     */
    String hintOne = " ";
    String hintTwo = " ";

    /**
     * Pending revision record; set to null once it fires, so the exit handlers skip cancelling it
     * and onResume does not run it again.
     */
    CountDownTimer countDownTimer;

////// ADMOB /////////
    private AdView adView;

    /**
     * The AdView is kept in a field so onPause, onResume and onDestroy can pause, resume and
     * destroy it.
     */
    private void loadAd() {
        adView = (AdView) this.findViewById(R.id.adV_ip);
        AdRequest req = new AdRequest.Builder().build();
        adView.loadAd(req);
    }


    /**
     * When the cursor has several rows, the last row's column 10 wins. The cursor is closed here,
     * not by the caller.
     */
    private void readStage(Cursor cursor) {
        if (cursor.moveToFirst()) {
            do {
                stage = cursor.getInt(10);
            } while (cursor.moveToNext());
        }
        cursor.close();
    }
    private void openDatabase() {
        wordDb = new GameDatabase(this);
        wordDb.open();
    }
    /**
     * Copies the row into the fields, keeping the last row if the cursor has several, then fills
     * the views and wires the review and depth buttons. With an empty cursor the defaults stay:
     * status 0 turns the note red and quizState 0 leaves the review button inert.
     */
    private void bindWordDetails(Cursor cursor) {

        if (cursor.moveToFirst()) {
            do {
                word = cursor.getString(0);

                level = cursor.getInt(1);
                depth = cursor.getInt(2);
                meaning = cursor.getString(3);
                example = cursor.getString(4);

                timesRevised = cursor.getInt(5);
                timesQuizzed = cursor.getInt(6);
                lastRevised = cursor.getLong(7);

                lastQuizzed = cursor.getLong(8);
                correctCount = cursor.getInt(9);
                status = cursor.getInt(10);
                quizState = cursor.getInt(11);


            } while (cursor.moveToNext());
        }

        cursor.close();

        // Any status other than 4 marks the note view red; setupResetButton also requires status 4
        // before offering a reset.
        if (status != 4) {
            TextView noteView = (TextView) findViewById(R.id.mpz);
            noteView.setTextColor(getResources().getColor(R.color.red));
        }

        final Button reviewButton = (Button) findViewById(R.id.ipu);

        if (quizState == 1) {
            reviewButton.setTextColor(getResources().getColor(R.color.silver));
            reviewButton.setTypeface(null, Typeface.NORMAL);
        }
        else if (quizState == 5) {
            reviewButton.setTextColor(getResources().getColor(R.color.green));
            reviewButton.setTypeface(null, Typeface.BOLD);
        }

        reviewButton.setOnClickListener(new View.OnClickListener() {
            // 0 until the first click; 55 and 11 are the values written through setQrp, 55 drawn
            // green bold and 11 silver normal. For a word with quizState 1 the clicks write 55,
            // then 11, then 55 again.
            int qrrp = 0;

            @Override
            public void onClick(View v) {

                // If quizState is neither 1 nor 5 the first click matches no branch, qrrp stays 0,
                // and no later click ever writes.
                if (qrrp == 0) {
                    if (quizState == 1) {
                        qrrp = 55;
                        int[] bqv = new int[]{qrrp, wordNumber};
                        wordDb.setQrp(bqv);
                        reviewButton.setTextColor(getResources().getColor(R.color.green));
                        reviewButton.setTypeface(null, Typeface.BOLD);
                    } else if (quizState == 5) {
                        qrrp = 11;
                        int[] bqv = new int[]{qrrp, wordNumber};
                        wordDb.setQrp(bqv);
                        reviewButton.setTextColor(getResources().getColor(R.color.silver));
                        reviewButton.setTypeface(null, Typeface.NORMAL);
                    }
                } else if (qrrp == 55) {
                    qrrp = 11;
                    int[] rv = new int[]{qrrp, wordNumber};
                    wordDb.setQrp(rv);
                    reviewButton.setTypeface(null, Typeface.NORMAL);
                    reviewButton.setTextColor(getResources().getColor(R.color.silver));
                } else if (qrrp == 11) {
                    qrrp = 55;
                    int[] qv = new int[]{qrrp, wordNumber};
                    wordDb.setQrp(qv);
                    reviewButton.setTextColor(getResources().getColor(R.color.green));
                    reviewButton.setTypeface(null, Typeface.BOLD);
                }
            }
        });

        // Stays 0 for a word never quizzed, which avoids dividing by zero and shows as plain text
        // below.
        float successRatio = 0;
        if (timesQuizzed == 0) {
            successRatio = 0;
        }
        else {
            // The division is done on ints before widening to float, so the fraction is dropped: 7
            // correct out of 9 gives 700 / 9 = 77, shown as 77.0 and coloured blue.
            successRatio = ((correctCount * 100) / timesQuizzed);
        }

        TextView tv0 = (TextView) findViewById(R.id.iti);
        tv0.setText("Level : " + level);

        Button depthButton = (Button) findViewById(R.id.kju);

        if (depth == 0) {
            String sColor = "#9933CC";
            String s = "Stored in " + "<font size = 12sp color='"+sColor+"'>Locker</font>";
            depthButton.setText(Html.fromHtml(s));
        }
        else {
            depthButton.setText("Depth :" + depth);
        }

        depthButton.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View view) {
               Intent intentD = null;
               // Depth 1 or 2 opens Gvl with the depth under "segr"; depth 0 opens Gvc; anything
               // else, including negatives and values above 2, opens Rps with depth and stage.
               if (depth > 0 & depth <= 2) {
                   intentD = new Intent(getApplicationContext(), Gvl.class);
                   intentD.putExtra("segr", depth);
               }
               else if (depth == 0) {
                   intentD = new Intent(getApplicationContext(), Gvc.class);
                   intentD.putExtra("segr", 0);
                   startActivity(intentD);
                   return;
               }
               else {
                   int[] segVal = {depth, stage};
                   intentD = new Intent(getApplicationContext(), Rps.class);
                   Bundle b = new Bundle();
                   b.putIntArray("jjko", segVal);
                   intentD.putExtras(b);
               }
               if (countDownTimer != null) { countDownTimer.cancel(); }
               intentD.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
               startActivity(intentD);
               finish();
           }
        });


        TextView tv2 = (TextView) findViewById(R.id.ino);
        tv2.setText("No. times revised : " + timesRevised);

        TextView tv3 = (TextView) findViewById(R.id.iju);
        tv3.setText("No. times quizzed : " + timesQuizzed);

        TextView tv7 = (TextView) findViewById(R.id.pio);
        // A ratio above 0 and at most 30 is red, 75 or more is blue, and everything else,
        // including 0 for an unquizzed word, is plain.
        if (successRatio <= 30 & successRatio > 0) {
            String strR = "<font size = 12sp color='#FF4444'>" + successRatio + "</font>";
            tv7.setText(Html.fromHtml("Accuracy : " + strR + " %"));

        }
        else if (successRatio >= 75) {
            String strG = "<font size = 12sp color='#33B5E5'>" + successRatio + "</font>";
            tv7.setText(Html.fromHtml("Accuracy : " + strG + " %"));
        } else {
            tv7.setText("Accuracy : " + successRatio + " %");
        }

        TextView tv4 = (TextView) findViewById(R.id.icq);
        tv4.setText(word);

        TextView tv5 = (TextView) findViewById(R.id.icw);
        tv5.setText(meaning);

        TextView tv6 = (TextView) findViewById(R.id.iyw);
        tv6.setText(example);


    }


    /**
     * Fires once after 2500 ms; the 1000 ms ticks do nothing. Leaving the screen before it fires
     * cancels it, so no revision is stored for a brief view.
     */
    private void startRevealTimer() {
        countDownTimer = new CountDownTimer(2500, 1000) {

            public void onTick(long millisUntilFinished) {}

            public void onFinish() {

                Calendar stampCalendar = Calendar.getInstance();
                long timeStamp = stampCalendar.getTimeInMillis();
                int revisionCount = timesRevised + 1;

                int quizCode;
                // The code written with the revision depends on whether this is the word's first
                // revision: 17 the first time, 24 afterwards.
                if (timesRevised == 0) {
                    quizCode = 17;
                } else {
                    quizCode = 24;
                }

                // The int values widen to long to share one array with the timestamp; order is
                // word number, new revision count, time in milliseconds, code.
                long[] revisionValues = {wordNumber,revisionCount, timeStamp,quizCode};
                wordDb.updateRowXrv(revisionValues);
                countDownTimer = null;

            }
        }.start();
    }


    /**
     * Keeps the last row's first column and closes the cursor before setting the bckk view.
     */
    private void showHintOne(Cursor cursor) {
        if (cursor.moveToFirst()) {
            do {
                hintOne = cursor.getString(0);
            } while (cursor.moveToNext());
        }

        cursor.close();

        TextView tv = (TextView) findViewById(R.id.bckk);
        tv.setText(hintOne);
    }
    private void loadStage() {
        Cursor cursor = wordDb.getTableTwo();
        readStage(cursor);
    }
    /**
     * Same pattern as showHintOne, writing into the aftt view.
     */
    private void showHintTwo(Cursor cursor) {
        if (cursor.moveToFirst()) {
            do {
                hintTwo = cursor.getString(0);
            } while (cursor.moveToNext());
        }

        cursor.close();

        TextView tw = (TextView) findViewById(R.id.aftt);
        tw.setText(hintTwo);
    }
    private void loadCurrentWord() {
        Cursor cursor = wordDb.getRow(wordNumber);
        bindWordDetails(cursor);
    }
    private void setupPreviousButton() {
        Button previousButton = (Button) findViewById(R.id.qdfb);
        // Word 1 gets a blank button with no listener, so it cannot go below 1.
        if (wordNumber == 1) {
            previousButton.setText("");
        }
        else {
            final String previousWordNumber  = Integer.toString(wordNumber - 1);

            previousButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Neighbours always open in "nor" mode, so stepping away from a quiz-mode word
                    // shows the revision-list button instead of the quiz button.
                    final String[] wordExtra = {previousWordNumber, "nor"};
                    Bundle b = new Bundle();
                    b.putStringArray("noet", wordExtra);
                    Intent previousIntent = new Intent(getApplicationContext(), Ip.class);
                    previousIntent.putExtras(b);
                    if (countDownTimer != null) { countDownTimer.cancel(); }
                    previousIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(previousIntent);
                    finish();
                }
            });
        }
    }
    private void setupNextButton() {
        Button nextButton = (Button) findViewById(R.id.gtq);

        // The last word of each stage has no next word
        boolean reachedEnd = ((stage == 1) & (wordNumber == 899)) |
                ((stage == 2) & (wordNumber == 1799)) |
                ((stage == 3) & (wordNumber == 2699)) |
                ((stage == 4) & (wordNumber == 3599)) |
                ((stage == 5) & (wordNumber == 4498)) |
                ((stage == 6) & (wordNumber == 5317));

        // At a stage's last word the button is blanked and given no listener; for any other stage
        // value, such as 0, the check never matches.
        if (reachedEnd) {
            nextButton.setText("");
        } else {
            final String nextWordNumber  = Integer.toString(wordNumber + 1);
            nextButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    final String[] wordExtra = {nextWordNumber, "nor"};
                    Bundle b = new Bundle();
                    b.putStringArray("noet", wordExtra);
                    Intent nextIntent = new Intent(getApplicationContext(), Ip.class);
                    nextIntent.putExtras(b);
                    if (countDownTimer != null) { countDownTimer.cancel(); }
                    nextIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(nextIntent);
                    finish();
                }
            });
        }
    }
    private void setupRevisionButton() {
        Button revisionListButton = (Button) findViewById(R.id.kjqs);
        revisionListButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent revisionListIntent = new Intent(getApplicationContext(), Rp.class);
                if (countDownTimer != null) { countDownTimer.cancel(); }
                revisionListIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(revisionListIntent);
                finish();
            }
        });
    }
    private void setupQuizButton() {

        // Shares the kjqs button with setupRevisionButton; onCreate sets up only one of the two,
        // chosen by mode.
        Button quizButton = (Button) findViewById(R.id.kjqs);
        quizButton.setText("< Back to Quiz >");
        quizButton.setTextColor(getResources().getColor(R.color.blue));
        quizButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String[] feedback = {"nil", "nil", "88", "o", "nil", "33"};
                Bundle b = new Bundle();
                // The array is passed unchanged under "qpqp" for Qp to read.
                b.putStringArray("qpqp", feedback);
                Intent quizIntent = new Intent(getApplicationContext(), Qp.class);
                quizIntent.putExtras(b);
                if (countDownTimer != null) { countDownTimer.cancel(); }
                quizIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(quizIntent);
                finish();
            }
        });
    }
    private void loadPreviousWord() {
        int prevWord = (wordNumber-1);
        // Word 1 has no previous row, so bckk keeps its layout text.
        if (prevWord > 0) {
            Cursor cursor = wordDb.getRow(prevWord);
            showHintOne(cursor);
        }
    }
    private void loadNextWord() {
        int nxtWord = (wordNumber+1);
        // For word 5316 or later no row is read and aftt keeps its layout text.
        if (nxtWord < 5317) {
            Cursor cursor = wordDb.getRow(nxtWord);
            showHintTwo(cursor);
        }
    }
    private void setupResetButton() {
        final TextView resetTextView = (TextView) findViewById(R.id.b_res);

        // A reset is only offered for a word with depth 0 and status 4; otherwise the view is
        // blanked with no listener.
        boolean resetMode = (depth == 0) & (status == 4);

        if (resetMode) {
            String sColor = "#9933CC";
            String rst = " Reset depth to " + "<font size = 12sp color='"+sColor+"'> 4</font>" + " ?";
            resetTextView.setText(Html.fromHtml(rst));

            resetTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The row is reset in the database and the views are updated by hand; the
                    // depth and status fields are not reloaded.
                    wordDb.resetRow(wordNumber);

                  TextView noteView = (TextView) findViewById(R.id.mpz);
                  noteView.setTextColor(getResources().getColor(R.color.green));
                  noteView.setText("The word has been reset to depth 4.");

                    TextView depthView = (TextView) findViewById(R.id.kju);
                    depthView.setTextColor(getResources().getColor(R.color.black));
                    depthView.setText("Depth : \t4.");

                    // Blanking the text does not remove the listener, so a further tap on the
                    // blank view calls resetRow again.
                    resetTextView.setText(" ");
                }
            });

        } else {
            resetTextView.setText(" ");
        }

    }



    @Override
    public void onBackPressed() {
        Intent backIntent = new Intent(getApplicationContext(), Rp.class);
        // Unlike the other exits, which use CLEAR_TOP, this starts Rp as a fresh task and clears
        // the existing back stack.
        backIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        if (countDownTimer != null) { countDownTimer.cancel(); }
        startActivity(backIntent);
        finish();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a_ip);

        getActionBar().setDisplayHomeAsUpEnabled(true);

        loadAd();

        // Assumes the launching intent carries extras with a "noet" array of at least two
        // elements; without extras the getStringArray call throws a NullPointerException.
        final String[] intentHolder = getIntent().getExtras().getStringArray("noet");
        wordIdText = intentHolder[0];
        mode = intentHolder[1];

        openDatabase();

        // Integer.parseInt throws NumberFormatException if the first element is not a plain
        // integer.
        wordNumber = Integer.parseInt(wordIdText);

        // Started before the row is read; the word number is already set, which is all onFinish
        // needs besides timesRevised, filled a few steps later by loadCurrentWord.
        startRevealTimer();

        TextView numberView = (TextView) findViewById(R.id.iti);
        numberView.setText("This is no.  " + wordIdText);

        // Stage must be read before setupNextButton, and the word row before setupResetButton,
        // since both read fields these loads fill.
        loadStage();
        loadCurrentWord();
        setupPreviousButton();
        setupNextButton();


        if (mode.equals("btq")) {
           setupQuizButton();
       }
        else if (mode.equals("nor")) {
            setupRevisionButton();
        }

        loadPreviousWord();
        loadNextWord();
        setupResetButton();

    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.ip, menu);
        return true;
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        wordDb.close();
        if (adView != null) {
            adView.destroy();
        }
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The Up button returns to the Rp list, cancelling the timer first like the other
            // exits.
            case android.R.id.home:
                // The Up button in the action bar was pressed.

                Intent upIntent = new Intent(getApplicationContext(), Rp.class);
                if (countDownTimer != null) { countDownTimer.cancel(); }
                upIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(upIntent);
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }
    @Override
    protected void onPause() {
        super.onPause();
        if (adView != null) {
            adView.pause();
        }
        // The database is closed here and reopened in onResume, so it is only used while the
        // activity is in the foreground. A revision still counting down stops with it and counts
        // its 2.5 seconds again from onResume.
        if (countDownTimer != null) { countDownTimer.cancel(); }
        wordDb.close();
    }
    @Override
    protected void onResume() {
        super.onResume();
        wordDb.open();
        // onResume also follows onCreate, so the timer begun there restarts from 2500 ms at once;
        // after it has fired the field is null and nothing restarts.
        if (countDownTimer != null) { countDownTimer.cancel(); countDownTimer.start(); }
        if (adView != null) {
            adView.resume();
        }
    }
}
