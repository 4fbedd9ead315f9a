/*
 * Runs one multiple-choice quiz screen. It reads the single stats row and one random candidate
 * card from GameDatabase, fills four answer buttons, writes the chosen answer back to the
 * database, and then either restarts itself or moves on to Qr. onCreate must call the loaders in a
 * fixed order: bindProgress fills the progress fields and mode that loadCounters and loadSelection
 * read, and bindCard fills the card fields that the answer handlers use later. Each restart
 * carries a six-string array under "qpqp", which showFeedback turns into the result line of the
 * next screen. An optional CountDownTimer, shared through the timer field, is cancelled before
 * each navigation away.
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

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;

/**
 * All card and progress state lives in plain fields because the anonymous click listeners read it
 * when the user taps, not when the listeners are created.
 */
public class Qp extends Activity {

	// Ads
	private InterstitialAd interstitialAd;

	// Database
	GameDatabase store;

	// Progress and card state
	int nextProgress = 0;
	/**
	 * Comes from countNotReset. It decides whether an interstitial is requested and is shown as
	 * the right-hand number of the counter.
	 */
	int score = 0;
	/**
	 * Set to 1 for a card whose isNew column is 0, otherwise 9. The answer handlers only test for
	 * 1, which triggers the updateRowXrv write.
	 */
	int pointsGained = 0;
	/**
	 * Set by checkRemaining. The value 1 means the current card is the last candidate, so
	 * answering or skipping it goes to Qr with "nomore" instead of a fresh Qp.
	 */
	int remaining = 0;
	int progressOne = 0;
	int progressTwo = 0;
	int progressThree = 0;
	int progressFour = 0;
	/**
	 * Stays empty until bindProgress reads column 4. There "i" is replaced at random by "m" or
	 * "p", and loadSelection builds choices only for "m" or "p".
	 */
	String mode = "";
	long lastTime = 0;
	int correctCount = 0;
	int attemptCount = 0;
	int dayStreak = 0;
	int dayCount = 0;
	int bestStreak = 0;
	int stageLevel = 0;
	/**
	 * Chooses which of the five level-unlock checks bindProgress runs and the colour of the unlock
	 * text.
	 */
	int cardState = 0;
	int progressFive = 0;
	/**
	 * lastTime formatted with dateFormat. The answer handlers compare it with todayString to
	 * decide whether the day streak continues.
	 */
	String today = "";
	int cardId = 0;
	String cardText = "";
	int cardHits = 0;
	int cardLevel = 0;
	String answerText = "";
	/**
	 * The right choice in mode "m". Mode "p" uses answerText, from column 4, as the right answer
	 * instead.
	 */
	String correctAnswer = "";
	int cardDepth = 0;
	int cardCount = 0;
	int cardTotal = 0;
	int typeFlag = 0;
	int cardRank = 0;
	int isNew = 0;
	/**
	 * Column 12 of the card row. The values 1 and 5 set how the review-mark button looks when the
	 * screen opens.
	 */
	int reviewState = 0;

	// Dates
	String dateFormat = "dd MMMM yyyy";
	/**
	 * Both calendars are read when the activity object is constructed, so todayMillis and
	 * currentTimeMillis stay fixed for the whole screen. Every timestamp the handlers write is the
	 * construction time, not the tap time.
	 */
	Calendar calendar = Calendar.getInstance();
	long todayMillis = calendar.getTimeInMillis();
	Calendar calendar2 = Calendar.getInstance();
	long currentTimeMillis = calendar2.getTimeInMillis();
	SimpleDateFormat formatter = new SimpleDateFormat(dateFormat);
	/**
	 * Uses the same pattern as today, so the two strings are equal only when day, month name and
	 * year all match the stored lastTime.
	 */
	String todayString = formatter.format(calendar2.getTime());

	// Strings
	ArrayList<String> choices = new ArrayList<String>();

	/**
	 * Stays null unless bindProgress starts a countdown. Every place that cancels it checks for
	 * null first.
	 */
	CountDownTimer timer;

	/**
	 * Converts epoch milliseconds to text in the default time zone and locale. bindProgress calls
	 * it with dateFormat so that its result can be compared with todayString.
	 */
	public static String formatDate(long milliSeconds, String formatNow) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(milliSeconds);
		SimpleDateFormat formatter = new SimpleDateFormat(formatNow);
		return formatter.format(calendar.getTime());
	}

	/**
	 * Copies the stats row into fields, then runs the unlock check, resolves mode and starts the
	 * optional countdown. If the cursor holds several rows, the last one wins. With no rows every
	 * field keeps its default, so mode stays empty, the unlock label is blank and no timer starts.
	 */
	private void bindProgress(Cursor cursorProgress) {

		if (cursorProgress.moveToFirst()) {
			do {
				progressOne = cursorProgress.getInt(0);
				progressTwo = cursorProgress.getInt(1);
				progressThree = cursorProgress.getInt(2);
				progressFour = cursorProgress.getInt(3);
				mode = cursorProgress.getString(4);
				lastTime = cursorProgress.getLong(5);
				correctCount = cursorProgress.getInt(6);
				attemptCount = cursorProgress.getInt(7);
				dayStreak = cursorProgress.getInt(8);
				dayCount = cursorProgress.getInt(9);
				bestStreak = cursorProgress.getInt(10);
				stageLevel = cursorProgress.getInt(11);
				cardState = cursorProgress.getInt(12);
				progressFive = cursorProgress.getInt(13);
			} while (cursorProgress.moveToNext());
		}
		// always close the cursor
		cursorProgress.close();

		// The label is set at the end of the checks, so it becomes empty whenever no threshold is
		// hit exactly.
		TextView unlockText = (TextView) findViewById(R.id.bos);
		String unlockTitle = "";

		// Each state compares one database count with one exact value. With cardState 1 and
		// countLevelOne() returning 101, setUlv, setQlf and setRlf all receive 2 and the label
		// reads "Level 2 unlocked!". A count of 100 or 102 unlocks nothing, because the test is
		// equality.
		if (cardState == 1) {
			unlockText.setTextColor(getResources().getColor(R.color.black));

			if (store.countLevelOne() == 101) {
				store.setUlv(2);
				store.setQlf(2);
				store.setRlf(2);
				unlockTitle = "Level 2 unlocked!";
			}
		}

		// Same pattern one step up: an exact 151 from countLevelsOneToTwo writes 3 to all three
		// setters.
		if (cardState == 2) {
			unlockText.setTextColor(getResources().getColor(R.color.black));

			if (store.countLevelsOneToTwo() == 151) {
				store.setUlv(3);
				store.setQlf(3);
				store.setRlf(3);
				unlockTitle = "Level 3 unlocked!";
			}
		}

		// From state 3 the label turns green. Here the threshold is 241 and the value written is
		// 4.
		if (cardState == 3) {
			unlockText.setTextColor(getResources().getColor(R.color.green));

			if (store.countLevelsOneToThree() == 241) {
				store.setUlv(4);
				store.setQlf(4);
				store.setRlf(4);
				unlockTitle = "Level 4 unlocked!";
			}
		}

		// An exact 598 across levels one to four writes 5.
		if (cardState == 4) {
			unlockText.setTextColor(getResources().getColor(R.color.green));

			if (store.countLevelsOneToFour() == 598) {
				store.setUlv(5);
				store.setQlf(5);
				store.setRlf(5);
				unlockTitle = "Level 5 unlocked!";
			}
		}

		// Blue label; an exact 1498 writes 6. A cardState outside 1 to 5 leaves the colour as the
		// layout set it and the label empty.
		if (cardState == 5) {
			unlockText.setTextColor(getResources().getColor(R.color.blue));

			if (store.countLevelsOneToFive() == 1498) {
				store.setUlv(6);
				store.setQlf(6);
				store.setRlf(6);
				unlockTitle = "Level 6 unlocked!";
			}
		}

		unlockText.setText(unlockTitle);

		// The answer handlers read this value to choose between continuing the streak and
		// restarting it.
		today = formatDate(lastTime, dateFormat);

		// Only "i" is randomised. "m" and "p" from the database pass through unchanged.
		if (mode.equals("i")) {
			if (coinFlip()) {
				mode = "m";
			} else {
				mode = "p";
			}
		}

		final TextView timerView = (TextView) findViewById(R.id.rno);

		// Stage 14 leaves no timer. Any stage other than 11, 12 or 17 also ends without one,
		// because the field starts null and this method runs once per instance.
		if (stageLevel == 14) {
			timer = null;
		}

		// Stage 12 gives 5000 ms, stage 17 gives 10000 ms and stage 11 gives 15000 ms. At most one
		// of the three flags can be true, since all three test the same value.
		boolean caseNormal = stageLevel == 12;
		boolean caseHard = stageLevel == 17;
		boolean caseEasy = stageLevel == 11;

		if (caseNormal | caseHard | caseEasy) {
			int timerCount = 0;

			if (caseNormal) {
				timerCount = 5000;
			} else if (caseHard) {
				timerCount = 10000;
			} else if (caseEasy) {
				timerCount = 15000;
			}

			// Ticks once a second and shows the remaining milliseconds through an "ss" pattern, so
			// a tick at 9,980 ms prints "Timer : 09 s". All three durations are under 60 s, which
			// fits the two-digit seconds field.
			timer = new CountDownTimer(timerCount, 1000) {
				public void onTick(long millis) {
					SimpleDateFormat s = new SimpleDateFormat("ss");
					Date time = new Date(millis);
					String showTime = s.format(time);
					timerView.setText("Timer : " + showTime + " s");
				}

				// Running out of time leaves the card without any database write and opens Qr with
				// "noeq" set to "uptime". finish() then removes this screen.
				public void onFinish() {
					Intent intent = new Intent(Qp.this,
							Qr.class);
					intent.putExtra("noeq", "uptime");
					if (timer != null) {
						timer.cancel();
					}
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(intent);
					finish();
				}
			}.start();
		}

	}

	/**
	 * Returns true with a probability of about one half. It decides the mode when the stored value
	 * is "i" and gates the interstitial.
	 */
	public static boolean coinFlip() {
		return Math.random() < 0.5;
	}

	/**
	 * Must run before anything else in onCreate touches store. onResume opens the store again and
	 * onPause closes it.
	 */
	private void initStore() {
		store = new GameDatabase(this);
		store.open();
	}

	/**
	 * Copies the chosen card row into fields, the last row winning if there are several, then
	 * wires the card button and the depth label. With an empty cursor the fields keep their
	 * defaults, so cardId 0 and cardLevel 0 are what the later writes and intents carry.
	 */
	private void bindCard(Cursor cursorRow) {

		if (cursorRow.moveToFirst()) {
			do {
				cardId = cursorRow.getInt(0);
				cardText = cursorRow.getString(1);
				cardHits = cursorRow.getInt(2);
				cardLevel = cursorRow.getInt(3);
				answerText = cursorRow.getString(4);
				correctAnswer = cursorRow.getString(5);
				cardDepth = cursorRow.getInt(6);
				cardCount = cursorRow.getInt(7);
				cardTotal = cursorRow.getInt(8);
				typeFlag = cursorRow.getInt(9);
				cardRank = cursorRow.getInt(10);
				isNew = cursorRow.getInt(11);
				reviewState = cursorRow.getInt(12);
			} while (cursorRow.moveToNext());
		}
		// always close the cursorRow
		cursorRow.close();

		// A card at level 0 gets resetRowDph as soon as it is displayed, before any answer is
		// given.
		if (cardLevel == 0) {
			store.resetRowDph(cardId);
		}

		// For example, isNew 0 gives 1, which later adds the updateRowXrv write; isNew 1 or any
		// other value gives 9, which skips it.
		if (isNew == 0) {
			pointsGained = 1;

		} else {
			pointsGained = 9;
		}

		// Tapping the card text leaves the quiz for Ip, passing the id and "btq" under "noet". The
		// timer is cancelled first so that onFinish cannot start Qr after the screen has gone.
		final Button button1 = (Button) findViewById(R.id.mcw);
		button1.setText(cardText);
		final String idText = Integer.toString(cardId);
		button1.setOnClickListener(new Button.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Disabling the button at once keeps a second tap from launching twice; onResume
				// enables it again.
				button1.setEnabled(false);
				if (timer != null) {
					timer.cancel();
				}
				String callingMethod = "btq";
				Bundle b = new Bundle();
				String k = "noet";
				b.putStringArray(k, new String[] { idText,
						callingMethod });
				Intent intent = new Intent(Qp.this,
						Ip.class);
				intent.putExtras(b);
				startActivity(intent);
				finish();
			}

		});

		// The label shows cardLevel, not the cardDepth column.
		String depthText = Integer.toString(cardLevel);
		TextView depth = (TextView) findViewById(R.id.dpwe);
		depth.setText(depthText);
	}

	/**
	 * Requests an interstitial at chosen progress counts and fills the counter text. It runs
	 * before checkRemaining, so the counter is set even on a screen that is about to close.
	 */
	private void setupAdsAndCounter() {
		// An ad is requested only when this value equals one of the listed counts and coinFlip
		// also returns true, so about half of the visits at those counts.
		score = (int) store.countNotReset();

		// Show an interstitial on a coin flip at certain counts
		if (coinFlip()
				&& ((score == 2) || (score == 5) || (score == 14)
						|| (score == 17) || (score == 26) || (score == 48)
						|| (score == 64) || (score == 97) || (score == 149)
						|| (score == 200) || (score == 243) || (score == 298)
						|| (score == 347) || (score == 401) || (score == 445)
						|| (score == 499) || (score == 551) || (score == 591)
						|| (score == 639) || (score == 676) || (score == 738))

		) {
			// Initialize interstitial ad
			interstitialAd = new InterstitialAd(this);
			interstitialAd.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
			AdRequest adReques = new AdRequest.Builder().build();
			interstitialAd.loadAd(adReques);
			// The ad is shown as soon as it has loaded. No failure callback is set here, so a
			// failed load shows nothing.
			interstitialAd.setAdListener(new AdListener() {
				@Override
				public void onAdLoaded() {
					interstitialAd.show();
				}
			});
		}

		// Get Counter
		TextView tv = (TextView) findViewById(R.id.lti);
		String levelIs = Integer.toString(score);
		// For example, countQs5() returning 12 with score 40 displays "12 / 40".
		tv.setText(Integer.toString((int) store.countQs5()) + " / "
				+ levelIs);
	}

	/**
	 * Builds the mode "m" choices: the distractor texts from the cursor plus correctAnswer,
	 * shuffled across the buttons ops, opd, opt and ope. Reading indices 0 to 3 needs at least
	 * three cursor rows; with fewer, choices.get throws IndexOutOfBoundsException.
	 */
	private void bindChoices(Cursor cursorOther) {

		if (cursorOther.moveToFirst()) {
			do {
				choices.add(cursorOther.getString(0));
			} while (cursorOther.moveToNext());
		}
		// always close the cursor
		cursorOther.close();

		// in order to add correct choice as well
		choices.add(correctAnswer);
		// After shuffling, the search below finds where correctAnswer landed. If a distractor has
		// the same text, the first match wins, and only that button scores as right.
		Collections.shuffle(choices);
		String actualChoice1 = choices.get(0);
		String actualChoice2 = choices.get(1);
		String actualChoice3 = choices.get(2);
		String actualChoice4 = choices.get(3);

		int foundIndex = 0;
		for (int i = 0; i < choices.size(); i++) {
			if (choices.get(i).equals(correctAnswer)) {
				foundIndex = i;
				break;
			}
		}
		final int correctIndex = foundIndex;

		// Both counters are one more than the stored values. countInt is written only for a right
		// answer; totalInt is written for either outcome.
		final int countInt = cardCount + 1;
		final int totalInt = cardTotal + 1;

		// Level 4 becomes 5, and level 9 stays 9. This is the level stored and reported after a
		// wrong answer.
		if (cardLevel != 9) {
			nextProgress = cardLevel + 1;
		} else if (cardLevel == 9) {
			nextProgress = 9;
		}

		String nextProgressString = Integer.toString(nextProgress);

		Button button2 = (Button) findViewById(R.id.ops);
		button2.setText(actualChoice1);
		// All four answer buttons share this body and differ only in the index they compare with
		// correctIndex.
		button2.setOnClickListener(new Button.OnClickListener() {
			@Override
			public void onClick(View v) {
				button2.setEnabled(false);
				if (correctIndex == 0) {
					int rowLevel = cardLevel;
					int rowFlag = 0;

					// For a right answer above level 1, the level drops by one. Types 0 and 1 get
					// flag 1, types 3 and 4 get flag 4, and any other type gets flag 0.
					if (cardLevel > 1) {
						rowLevel = cardLevel - 1;

						boolean typeZero = typeFlag == 0;
						boolean typeOne = typeFlag == 1;
						boolean clueCheck = typeZero | typeOne;
						if (clueCheck) {
							rowFlag = 1;
						} else {
							boolean typeFour = typeFlag == 4;
							boolean typeThree = typeFlag == 3;
							boolean defUseCheck = typeThree | typeFour;
							if (defUseCheck) {
								rowFlag = 4;
							}
						}
					} else if (cardLevel == 1) {
						// At level 1 the type decides: types 0 and 1 stay at 1 with flag 1, and
						// types 3 and 4 drop to 0 with flag 4. Any other type stays at 1 with flag
						// 0. Levels below 1 keep their level, with flag 0.
						boolean typeZero = typeFlag == 0;
						boolean typeOne = typeFlag == 1;
						boolean clueCheck = typeZero | typeOne;

						if (clueCheck) {
							rowLevel = 1;
							rowFlag = 1;
						} else {
							boolean typeFour = typeFlag == 4;
							boolean typeThree = typeFlag == 3;
							boolean defUseCheck = typeThree | typeFour;
							if (defUseCheck) {
								rowLevel = 0;
								rowFlag = 4;
							}
						}
					}

					String rowLevelString = Integer.toString(rowLevel);
					String rowFlagString = Integer.toString(rowFlag);

					// The row update receives {id, count+1, total+1, time, new level, flag}. For
					// example, cardLevel 5, typeFlag 3, cardCount 2 and cardTotal 6 give {id, 3,
					// 7, time, 4, 4}.
					long[] rowValues = { cardId, countInt, totalInt,
							currentTimeMillis, rowLevel, rowFlag };
					store.updateRowStats(rowValues);

					final int newCorrects = correctCount + 1;
					final int newAttempts = attemptCount + 1;
					int dayStr = 0;
					int dayQs = 0;

					// On the same day the streak and the day count both grow, and setQzr is called
					// only when the new streak beats bestStreak: dayStreak 3 with bestStreak 3
					// gives 4 and setQzr(4). On another day both restart at 1.
					if (todayString.equals(today)) {
						dayStr = dayStreak + 1;
						dayQs = dayCount + 1;

						if (dayStr > bestStreak) {
							store.setQzr(dayStr);
						}
					} else {
						dayStr = 1;
						dayQs = 1;
					}

					// updateTableTwoStats reads the values by position: time, corrects, attempts,
					// streak, day count.
					long[] tableTwoValues = { currentTimeMillis, newCorrects,
							newAttempts, dayStr, dayQs };
					store.updateTableTwoStats(tableTwoValues);

					if (timer != null) {
						timer.cancel();
					}

					// Only cards whose isNew is 0 get this write, with a fixed 1, todayMillis and
					// starter 17.
					if (pointsGained == 1) {
						long starter = 17;
						long[] xrvValues = { cardId, 1, todayMillis, starter };
						store.updateRowXrv(xrvValues);
					}

					// The feedback array is {card text, answer, new level, "r", "mn", flag}.
					// showFeedback on the next Qp reads it by position.
					if (remaining != 1) {
						Bundle b = new Bundle();
						String k = "qpqp";
						b.putStringArray(
								k,
								new String[] { cardText, correctAnswer,
										rowLevelString, "r", "mn", rowFlagString });
						Intent intent = new Intent(Qp.this,
								Qp.class);
						intent.putExtras(b);
						startActivity(intent);
					} else {
						// Answering the last remaining candidate leads to Qr with "nomore".
						Intent intent = new Intent(Qp.this,
								Qr.class);
						intent.putExtra("noeq", "nomore");
						if (timer != null) {
							timer.cancel();
						}
						intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(intent);
					}
				} else {
					// A wrong answer leaves cardCount alone and stores totalInt and nextProgress
					// through updateRowState, so the level rises instead of falling.
					long[] rowValues = { cardId, totalInt, currentTimeMillis,
							nextProgress };
					store.updateRowState(rowValues);

					final int newAttempts = attemptCount + 1;
					int dayStr = 0;
					int dayQs = 0;

					// On the same day the streak is kept and only the day count grows; on another
					// day the streak becomes 0 and the count 1. correctCount is written back
					// unchanged.
					if (todayString.equals(today)) {
						dayStr = dayStreak;
						dayQs = dayCount + 1;

					} else {
						dayStr = 0;
						dayQs = 1;
					}

					long[] tableTwoValues = { currentTimeMillis, correctCount,
							newAttempts, dayStr, dayQs };
					store.updateTableTwoStats(tableTwoValues);

					if (timer != null) {
						timer.cancel();
					}

					if (pointsGained == 1) {
						long starter = 17;
						long[] xrvValues = { cardId, 1, todayMillis, starter };
						store.updateRowXrv(xrvValues);
					}

					// For a wrong answer the result slot is always "w" and the flag slot is always
					// "55".
					if (remaining != 1) {
						Bundle b = new Bundle();
						String k = "qpqp";
						b.putStringArray(
								k,
								new String[] { cardText, correctAnswer,
										nextProgressString, "w", "mn", "55" });
						Intent intent = new Intent(Qp.this,
								Qp.class);
						intent.putExtras(b);
						intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(intent);
					} else {
						Intent intent = new Intent(Qp.this,
								Qr.class);
						intent.putExtra("noeq", "nomore");
						intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(intent);
					}
				}

				// finish() runs after both outcomes, so the answered screen does not stay beneath
				// the next one.
				finish();
			}
		});

		Button button3 = (Button) findViewById(R.id.opd);
		button3.setText(actualChoice2);
		// Same handler for the second shuffled slot, index 1.
		button3.setOnClickListener(new Button.OnClickListener() {
			@Override
			public void onClick(View v) {
				button3.setEnabled(false);
				if (correctIndex == 1) {
					int rowLevel = cardLevel;
					int rowFlag = 0;

					if (cardLevel > 1) {
						rowLevel = cardLevel - 1;

						boolean typeZero = typeFlag == 0;
						boolean typeOne = typeFlag == 1;
						boolean clueCheck = typeZero | typeOne;
						if (clueCheck) {
							rowFlag = 1;
						} else {
							boolean typeFour = typeFlag == 4;
							boolean typeThree = typeFlag == 3;
							boolean defUseCheck = typeThree | typeFour;
							if (defUseCheck) {
								rowFlag = 4;
							}
						}
					} else if (cardLevel == 1) {
						boolean typeZero = typeFlag == 0;
						boolean typeOne = typeFlag == 1;
						boolean clueCheck = typeZero | typeOne;

						if (clueCheck) {
							rowLevel = 1;
							rowFlag = 1;
						} else {
							boolean typeFour = typeFlag == 4;
							boolean typeThree = typeFlag == 3;
							boolean defUseCheck = typeThree | typeFour;
							if (defUseCheck) {
								rowLevel = 0;
								rowFlag = 4;
							}
						}
					}

					String rowLevelString = Integer.toString(rowLevel);
					String rowFlagString = Integer.toString(rowFlag);

					long[] rowValues = { cardId, countInt, totalInt,
							currentTimeMillis, rowLevel, rowFlag };
					store.updateRowStats(rowValues);
					final int newCorrects = correctCount + 1;
					final int newAttempts = attemptCount + 1;
					int dayStr = 0;
					int dayQs = 0;

					if (todayString.equals(today)) {
						dayStr = dayStreak + 1;
						dayQs = dayCount + 1;

						if (dayStr > bestStreak) {
							store.setQzr(dayStr);
						}
					} else {
						dayStr = 1;
						dayQs = 1;
					}

					long[] tableTwoValues = { currentTimeMillis, newCorrects,
							newAttempts, dayStr, dayQs };
					store.updateTableTwoStats(tableTwoValues);

					if (timer != null) {
						timer.cancel();
					}

					if (pointsGained == 1) {
						long starter = 17;
						long[] xrvValues = { cardId, 1, todayMillis, starter };
						store.updateRowXrv(xrvValues);
					}

					if (remaining != 1) {
						Bundle b = new Bundle();
						String k = "qpqp";
						b.putStringArray(
								k,
								new String[] { cardText, correctAnswer,
										rowLevelString, "r", "mn", rowFlagString });
						Intent intent = new Intent(Qp.this,
								Qp.class);
						intent.putExtras(b);
						// With CLEAR_TOP, an existing Qp in the back stack and everything above it
						// are cleared before the new instance is shown.
						intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(intent);
					} else {
						Intent intent = new Intent(Qp.this,
								Qr.class);
						intent.putExtra("noeq", "nomore");
						intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(intent);
					}
				} else {
					long[] rowValues = { cardId, totalInt, currentTimeMillis,
							nextProgress };
					store.updateRowState(rowValues);

					final int newAttempts = attemptCount + 1;
					int dayStr = 0;
					int dayQs = 0;

					if (todayString.equals(today)) {
						dayStr = dayStreak;
						dayQs = dayCount + 1;

					} else {
						dayStr = 0;
						dayQs = 1;
					}

					long[] tableTwoValues = { currentTimeMillis, correctCount,
							newAttempts, dayStr, dayQs };
					store.updateTableTwoStats(tableTwoValues);

					if (timer != null) {
						timer.cancel();
					}

					if (pointsGained == 1) {
						long starter = 17;
						long[] xrvValues = { cardId, 1, todayMillis, starter };
						store.updateRowXrv(xrvValues);
					}

					if (remaining != 1) {
						Bundle b = new Bundle();
						String k = "qpqp";
						b.putStringArray(
								k,
								new String[] { cardText, correctAnswer,
										nextProgressString, "w", "mn", "55" });
						Intent intent = new Intent(Qp.this,
								Qp.class);
						intent.putExtras(b);
						intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(intent);
					} else {
						Intent intent = new Intent(Qp.this,
								Qr.class);
						intent.putExtra("noeq", "nomore");
						intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(intent);
					}
				}
				finish();
			}
		});

		Button button4 = (Button) findViewById(R.id.opt);
		button4.setText(actualChoice3);
		// Same handler for the third slot, index 2.
		button4.setOnClickListener(new Button.OnClickListener() {
			@Override
			public void onClick(View v) {
				button4.setEnabled(false);
				if (correctIndex == 2) {
					int rowLevel = cardLevel;
					int rowFlag = 0;

					if (cardLevel > 1) {
						rowLevel = cardLevel - 1;

						boolean typeZero = typeFlag == 0;
						boolean typeOne = typeFlag == 1;
						boolean clueCheck = typeZero | typeOne;
						if (clueCheck) {
							rowFlag = 1;
						} else {
							boolean typeFour = typeFlag == 4;
							boolean typeThree = typeFlag == 3;
							boolean defUseCheck = typeThree | typeFour;
							if (defUseCheck) {
								rowFlag = 4;
							}
						}
					} else if (cardLevel == 1) {
						boolean typeZero = typeFlag == 0;
						boolean typeOne = typeFlag == 1;
						boolean clueCheck = typeZero | typeOne;

						if (clueCheck) {
							rowLevel = 1;
							rowFlag = 1;
						} else {
							boolean typeFour = typeFlag == 4;
							boolean typeThree = typeFlag == 3;
							boolean defUseCheck = typeThree | typeFour;
							if (defUseCheck) {
								rowLevel = 0;
								rowFlag = 4;
							}
						}
					}

					String rowLevelString = Integer.toString(rowLevel);
					String rowFlagString = Integer.toString(rowFlag);

					long[] rowValues = { cardId, countInt, totalInt,
							currentTimeMillis, rowLevel, rowFlag };
					store.updateRowStats(rowValues);

					final int newCorrects = correctCount + 1;
					final int newAttempts = attemptCount + 1;
					int dayStr = 0;
					int dayQs = 0;

					if (todayString.equals(today)) {
						dayStr = dayStreak + 1;
						dayQs = dayCount + 1;

						if (dayStr > bestStreak) {
							store.setQzr(dayStr);
						}
					} else {
						dayStr = 1;
						dayQs = 1;
					}

					long[] tableTwoValues = { currentTimeMillis, newCorrects,
							newAttempts, dayStr, dayQs };
					store.updateTableTwoStats(tableTwoValues);

					if (timer != null) {
						timer.cancel();
					}

					if (pointsGained == 1) {
						long starter = 17;
						long[] xrvValues = { cardId, 1, todayMillis, starter };
						store.updateRowXrv(xrvValues);
					}

					if (remaining != 1) {
						Bundle b = new Bundle();
						String k = "qpqp";
						b.putStringArray(
								k,
								new String[] { cardText, correctAnswer,
										rowLevelString, "r", "mn", rowFlagString });
						Intent intent = new Intent(Qp.this,
								Qp.class);
						intent.putExtras(b);
						intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(intent);
					} else {
						Intent intent = new Intent(Qp.this,
								Qr.class);
						intent.putExtra("noeq", "nomore");
						intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(intent);
					}
				} else {
					long[] rowValues = { cardId, totalInt, currentTimeMillis,
							nextProgress };
					store.updateRowState(rowValues);

					final int newAttempts = attemptCount + 1;
					int dayStr = 0;
					int dayQs = 0;

					if (todayString.equals(today)) {
						dayStr = dayStreak;
						dayQs = dayCount + 1;

					} else {
						dayStr = 0;
						dayQs = 1;
					}

					long[] tableTwoValues = { currentTimeMillis, correctCount,
							newAttempts, dayStr, dayQs };
					store.updateTableTwoStats(tableTwoValues);

					if (timer != null) {
						timer.cancel();
					}

					if (pointsGained == 1) {
						long starter = 17;
						long[] xrvValues = { cardId, 1, todayMillis, starter };
						store.updateRowXrv(xrvValues);
					}

					if (remaining != 1) {
						Bundle b = new Bundle();
						String k = "qpqp";
						b.putStringArray(
								k,
								new String[] { cardText, correctAnswer,
										nextProgressString, "w", "mn", "55" });
						Intent intent = new Intent(Qp.this,
								Qp.class);
						intent.putExtras(b);
						intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(intent);
					} else {
						Intent intent = new Intent(Qp.this,
								Qr.class);
						intent.putExtra("noeq", "nomore");
						intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(intent);
					}

				}
				finish();
			}
		});

		Button button5 = (Button) findViewById(R.id.ope);
		button5.setText(actualChoice4);
		// Same handler for the fourth slot, index 3.
		button5.setOnClickListener(new Button.OnClickListener() {
			@Override
			public void onClick(View v) {
				button5.setEnabled(false);
				if (correctIndex == 3) {
					int rowLevel = cardLevel;
					int rowFlag = 0;

					if (cardLevel > 1) {
						rowLevel = cardLevel - 1;

						boolean typeZero = typeFlag == 0;
						boolean typeOne = typeFlag == 1;
						boolean clueCheck = typeZero | typeOne;
						if (clueCheck) {
							rowFlag = 1;
						} else {
							boolean typeFour = typeFlag == 4;
							boolean typeThree = typeFlag == 3;
							boolean defUseCheck = typeThree | typeFour;
							if (defUseCheck) {
								rowFlag = 4;
							}
						}
					} else if (cardLevel == 1) {
						boolean typeZero = typeFlag == 0;
						boolean typeOne = typeFlag == 1;
						boolean clueCheck = typeZero | typeOne;

						if (clueCheck) {
							rowLevel = 1;
							rowFlag = 1;
						} else {
							boolean typeFour = typeFlag == 4;
							boolean typeThree = typeFlag == 3;
							boolean defUseCheck = typeThree | typeFour;
							if (defUseCheck) {
								rowLevel = 0;
								rowFlag = 4;
							}
						}
					}

					String rowLevelString = Integer.toString(rowLevel);
					String rowFlagString = Integer.toString(rowFlag);

					long[] rowValues = { cardId, countInt, totalInt,
							currentTimeMillis, rowLevel, rowFlag };
					store.updateRowStats(rowValues);

					final int newCorrects = correctCount + 1;
					final int newAttempts = attemptCount + 1;
					int dayStr = 0;
					int dayQs = 0;

					if (todayString.equals(today)) {
						dayStr = dayStreak + 1;
						dayQs = dayCount + 1;

						if (dayStr > bestStreak) {
							store.setQzr(dayStr);
						}
					} else {
						dayStr = 1;
						dayQs = 1;
					}

					long[] tableTwoValues = { currentTimeMillis, newCorrects,
							newAttempts, dayStr, dayQs };
					store.updateTableTwoStats(tableTwoValues);

					if (timer != null) {
						timer.cancel();
					}

					if (pointsGained == 1) {
						long starter = 17;
						long[] xrvValues = { cardId, 1, todayMillis, starter };
						store.updateRowXrv(xrvValues);
					}

					if (remaining != 1) {
						Bundle b = new Bundle();
						String k = "qpqp";
						b.putStringArray(
								k,
								new String[] { cardText, correctAnswer,
										rowLevelString, "r", "mn", rowFlagString });
						Intent intent = new Intent(Qp.this,
								Qp.class);
						intent.putExtras(b);
						intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(intent);
					} else {
						Intent intent = new Intent(Qp.this,
								Qr.class);
						intent.putExtra("noeq", "nomore");
						intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(intent);
					}
				} else {
					long[] rowValues = { cardId, totalInt, currentTimeMillis,
							nextProgress };
					store.updateRowState(rowValues);

					final int newAttempts = attemptCount + 1;
					int dayStr = 0;
					int dayQs = 0;

					if (todayString.equals(today)) {
						dayStr = dayStreak;
						dayQs = dayCount + 1;

					} else {
						dayStr = 0;
						dayQs = 1;
					}

					long[] tableTwoValues = { currentTimeMillis, correctCount,
							newAttempts, dayStr, dayQs };
					store.updateTableTwoStats(tableTwoValues);

					if (timer != null) {
						timer.cancel();
					}

					if (pointsGained == 1) {
						long starter = 17;
						long[] xrvValues = { cardId, 1, todayMillis, starter };
						store.updateRowXrv(xrvValues);
					}

					if (remaining != 1) {
						Bundle b = new Bundle();
						String k = "qpqp";
						b.putStringArray(
								k,
								new String[] { cardText, correctAnswer,
										nextProgressString, "w", "mn", "55" });
						Intent intent = new Intent(Qp.this,
								Qp.class);
						intent.putExtras(b);
						intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(intent);
					} else {
						Intent intent = new Intent(Qp.this,
								Qr.class);
						intent.putExtra("noeq", "nomore");
						intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(intent);
					}

				}
				finish();
			}
		});
	}

	/**
	 * Any count of zero or below ends the quiz, and Qr gets "nomore". finish() does not return
	 * from onCreate, so the setup steps after this call still run on the closing screen.
	 */
	private void checkRemaining() {
		remaining = store.countCandidates();

		if (remaining <= 0) {
			Intent intent = new Intent(Qp.this,
					Qr.class);
			intent.putExtra("noeq", "nomore");
			if (timer != null) {
				timer.cancel();
			}
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			finish();
		}
	}

	/**
	 * Mode "p" counterpart of bindChoices. The right answer is answerText instead of
	 * correctAnswer, the feedback is tagged "py", and the flag rules differ. It has the same need
	 * for at least three cursor rows.
	 */
	private void bindReviewChoices(Cursor cursorOther) {

		if (cursorOther.moveToFirst()) {
			do {
				choices.add(cursorOther.getString(0));
			} while (cursorOther.moveToNext());
		}
		// always close the cursor
		cursorOther.close();

		// in order to add correct choice as well
		choices.add(answerText);
		Collections.shuffle(choices);
		String actualChoice1 = choices.get(0);
		String actualChoice2 = choices.get(1);
		String actualChoice3 = choices.get(2);
		String actualChoice4 = choices.get(3);

		int foundIndex = 0;
		for (int i = 0; i < choices.size(); i++) {
			if (choices.get(i).equals(answerText)) {
				foundIndex = i;
				break;
			}
		}
		final int correctIndex = foundIndex;

		final int countInt = cardCount + 1;
		final int totalInt = cardTotal + 1;

		if (cardLevel != 9) {
			nextProgress = cardLevel + 1;
		} else if (cardLevel == 9) {
			nextProgress = 9;
		}

		String nextProgressString = Integer.toString(nextProgress);

		Button button2 = (Button) findViewById(R.id.ops);
		button2.setText(actualChoice1);
		button2.setOnClickListener(new Button.OnClickListener() {
			@Override
			public void onClick(View v) {
				button2.setEnabled(false);
				if (correctIndex == 0) {
					int rowLevel = cardLevel;
					int rowFlag = 0;

					// Review flags: types 0 and 3 give flag 3, and types 1 and 4 give flag 4. For
					// example, cardLevel 3 with typeFlag 0 stores level 2 with flag 3.
					if (cardLevel > 1) {
						rowLevel = cardLevel - 1;

						boolean typeZero = typeFlag == 0;
						boolean typeThree = typeFlag == 3;
						boolean clueCheck = typeZero | typeThree;
						if (clueCheck) {
							rowFlag = 3;
						} else {
							boolean typeFour = typeFlag == 4;
							boolean typeOne = typeFlag == 1;
							boolean defUseCheck = typeFour | typeOne;
							if (defUseCheck) {
								rowFlag = 4;
							}
						}
					} else if (cardLevel == 1) {
						// At level 1, types 0 and 3 stay at 1 with flag 3, and types 1 and 4 drop
						// to 0 with flag 4.
						boolean typeZero = typeFlag == 0;
						boolean typeThree = typeFlag == 3;
						boolean clueCheck = typeZero | typeThree;

						if (clueCheck) {
							rowLevel = 1;
							rowFlag = 3;
						} else {
							boolean typeFour = typeFlag == 4;
							boolean typeOne = typeFlag == 1;
							boolean defUseCheck = typeFour | typeOne;
							if (defUseCheck) {
								rowLevel = 0;
								rowFlag = 4;
							}
						}
					}

					String rowLevelString = Integer.toString(rowLevel);
					String rowFlagString = Integer.toString(rowFlag);

					long[] rowValues = { cardId, countInt, totalInt,
							currentTimeMillis, rowLevel, rowFlag };
					store.updateRowStats(rowValues);

					final int newCorrects = correctCount + 1;
					final int newAttempts = attemptCount + 1;
					int dayStr = 0;
					int dayQs = 0;

					if (todayString.equals(today)) {
						dayStr = dayStreak + 1;
						dayQs = dayCount + 1;

						if (dayStr > bestStreak) {
							store.setQzr(dayStr);
						}
					} else {
						dayStr = 1;
						dayQs = 1;
					}

					long[] tableTwoValues = { currentTimeMillis, newCorrects,
							newAttempts, dayStr, dayQs };
					store.updateTableTwoStats(tableTwoValues);

					if (timer != null) {
						timer.cancel();
					}

					if (pointsGained == 1) {
						long starter = 17;
						long[] xrvValues = { cardId, 1, todayMillis, starter };
						store.updateRowXrv(xrvValues);
					}

					// The feedback ends with "py", so showFeedback takes its review branch.
					if (remaining != 1) {
						Bundle b = new Bundle();
						String k = "qpqp";
						b.putStringArray(
								k,
								new String[] { cardText, answerText,
										rowLevelString, "r", "py", rowFlagString });
						Intent intent = new Intent(Qp.this,
								Qp.class);
						intent.putExtras(b);
						intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(intent);
					} else {
						Intent intent = new Intent(Qp.this,
								Qr.class);
						intent.putExtra("noeq", "nomore");
						intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(intent);
					}
				} else {
					// A wrong answer in review mode stores the same values as in mode "m".
					long[] rowValues = { cardId, totalInt, currentTimeMillis,
							nextProgress };
					store.updateRowState(rowValues);

					final int newAttempts = attemptCount + 1;
					int dayStr = 0;
					int dayQs = 0;

					if (todayString.equals(today)) {
						dayStr = dayStreak;
						dayQs = dayCount + 1;

					} else {
						dayStr = 0;
						dayQs = 1;
					}

					long[] tableTwoValues = { currentTimeMillis, correctCount,
							newAttempts, dayStr, dayQs };
					store.updateTableTwoStats(tableTwoValues);

					if (timer != null) {
						timer.cancel();
					}

					if (pointsGained == 1) {
						long starter = 17;
						long[] xrvValues = { cardId, 1, todayMillis, starter };
						store.updateRowXrv(xrvValues);
					}

					if (remaining != 1) {
						Bundle b = new Bundle();
						String k = "qpqp";
						b.putStringArray(
								k,
								new String[] { cardText, answerText,
										nextProgressString, "w", "py", "55" });
						Intent intent = new Intent(Qp.this,
								Qp.class);
						intent.putExtras(b);
						intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(intent);
					} else {
						Intent intent = new Intent(Qp.this,
								Qr.class);
						intent.putExtra("noeq", "nomore");
						intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(intent);
					}
				}
				finish();
			}
		});

		Button button3 = (Button) findViewById(R.id.opd);
		button3.setText(actualChoice2);
		// Second slot, index 1, with the review rules.
		button3.setOnClickListener(new Button.OnClickListener() {
			@Override
			public void onClick(View v) {
				button3.setEnabled(false);
				if (correctIndex == 1) {
					int rowLevel = cardLevel;
					int rowFlag = 0;

					if (cardLevel > 1) {
						rowLevel = cardLevel - 1;

						boolean typeZero = typeFlag == 0;
						boolean typeThree = typeFlag == 3;
						boolean clueCheck = typeZero | typeThree;
						if (clueCheck) {
							rowFlag = 3;
						} else {
							boolean typeFour = typeFlag == 4;
							boolean typeOne = typeFlag == 1;
							boolean defUseCheck = typeFour | typeOne;
							if (defUseCheck) {
								rowFlag = 4;
							}
						}
					} else if (cardLevel == 1) {
						boolean typeZero = typeFlag == 0;
						boolean typeThree = typeFlag == 3;
						boolean clueCheck = typeZero | typeThree;

						if (clueCheck) {
							rowLevel = 1;
							rowFlag = 3;
						} else {
							boolean typeFour = typeFlag == 4;
							boolean typeOne = typeFlag == 1;
							boolean defUseCheck = typeFour | typeOne;
							if (defUseCheck) {
								rowLevel = 0;
								rowFlag = 4;
							}
						}
					}

					String rowLevelString = Integer.toString(rowLevel);
					String rowFlagString = Integer.toString(rowFlag);

					long[] rowValues = { cardId, countInt, totalInt,
							currentTimeMillis, rowLevel, rowFlag };
					store.updateRowStats(rowValues);

					final int newCorrects = correctCount + 1;
					final int newAttempts = attemptCount + 1;
					int dayStr = 0;
					int dayQs = 0;

					if (todayString.equals(today)) {
						dayStr = dayStreak + 1;
						dayQs = dayCount + 1;

						if (dayStr > bestStreak) {
							store.setQzr(dayStr);
						}
					} else {
						dayStr = 1;
						dayQs = 1;
					}

					long[] tableTwoValues = { currentTimeMillis, newCorrects,
							newAttempts, dayStr, dayQs };
					store.updateTableTwoStats(tableTwoValues);

					if (timer != null) {
						timer.cancel();
					}

					if (pointsGained == 1) {
						long starter = 17;
						long[] xrvValues = { cardId, 1, todayMillis, starter };
						store.updateRowXrv(xrvValues);
					}

					if (remaining != 1) {
						Bundle b = new Bundle();
						String k = "qpqp";
						b.putStringArray(
								k,
								new String[] { cardText, answerText,
										rowLevelString, "r", "py", rowFlagString });
						Intent intent = new Intent(Qp.this,
								Qp.class);
						intent.putExtras(b);
						intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(intent);
					} else {
						Intent intent = new Intent(Qp.this,
								Qr.class);
						intent.putExtra("noeq", "nomore");
						intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(intent);
					}
				} else {
					long[] rowValues = { cardId, totalInt, currentTimeMillis,
							nextProgress };
					store.updateRowState(rowValues);

					final int newAttempts = attemptCount + 1;
					int dayStr = 0;
					int dayQs = 0;

					if (todayString.equals(today)) {
						dayStr = dayStreak;
						dayQs = dayCount + 1;

					} else {
						dayStr = 0;
						dayQs = 1;
					}

					long[] tableTwoValues = { currentTimeMillis, correctCount,
							newAttempts, dayStr, dayQs };
					store.updateTableTwoStats(tableTwoValues);

					if (timer != null) {
						timer.cancel();
					}

					if (pointsGained == 1) {
						long starter = 17;
						long[] xrvValues = { cardId, 1, todayMillis, starter };
						store.updateRowXrv(xrvValues);
					}

					if (remaining != 1) {
						Bundle b = new Bundle();
						String k = "qpqp";
						b.putStringArray(
								k,
								new String[] { cardText, answerText,
										nextProgressString, "w", "py", "55" });
						Intent intent = new Intent(Qp.this,
								Qp.class);
						intent.putExtras(b);
						intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(intent);
					} else {
						Intent intent = new Intent(Qp.this,
								Qr.class);
						intent.putExtra("noeq", "nomore");
						intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(intent);
					}

				}
				finish();
			}
		});

		Button button4 = (Button) findViewById(R.id.opt);
		button4.setText(actualChoice3);
		// Third slot, index 2, with the review rules.
		button4.setOnClickListener(new Button.OnClickListener() {
			@Override
			public void onClick(View v) {
				button4.setEnabled(false);
				if (correctIndex == 2) {
					int rowLevel = cardLevel;
					int rowFlag = 0;

					if (cardLevel > 1) {
						rowLevel = cardLevel - 1;

						boolean typeZero = typeFlag == 0;
						boolean typeThree = typeFlag == 3;
						boolean clueCheck = typeZero | typeThree;
						if (clueCheck) {
							rowFlag = 3;
						} else {
							boolean typeFour = typeFlag == 4;
							boolean typeOne = typeFlag == 1;
							boolean defUseCheck = typeFour | typeOne;
							if (defUseCheck) {
								rowFlag = 4;
							}
						}
					} else if (cardLevel == 1) {
						boolean typeZero = typeFlag == 0;
						boolean typeThree = typeFlag == 3;
						boolean clueCheck = typeZero | typeThree;

						if (clueCheck) {
							rowLevel = 1;
							rowFlag = 3;
						} else {
							boolean typeFour = typeFlag == 4;
							boolean typeOne = typeFlag == 1;
							boolean defUseCheck = typeFour | typeOne;
							if (defUseCheck) {
								rowLevel = 0;
								rowFlag = 4;
							}
						}
					}

					String rowLevelString = Integer.toString(rowLevel);
					String rowFlagString = Integer.toString(rowFlag);

					long[] rowValues = { cardId, countInt, totalInt,
							currentTimeMillis, rowLevel, rowFlag };
					store.updateRowStats(rowValues);

					final int newCorrects = correctCount + 1;
					final int newAttempts = attemptCount + 1;
					int dayStr = 0;
					int dayQs = 0;

					if (todayString.equals(today)) {
						dayStr = dayStreak + 1;
						dayQs = dayCount + 1;

						if (dayStr > bestStreak) {
							store.setQzr(dayStr);
						}
					} else {
						dayStr = 1;
						dayQs = 1;
					}

					long[] tableTwoValues = { currentTimeMillis, newCorrects,
							newAttempts, dayStr, dayQs };
					store.updateTableTwoStats(tableTwoValues);

					if (timer != null) {
						timer.cancel();
					}

					if (pointsGained == 1) {
						long starter = 17;
						long[] xrvValues = { cardId, 1, todayMillis, starter };
						store.updateRowXrv(xrvValues);
					}

					if (remaining != 1) {
						Bundle b = new Bundle();
						String k = "qpqp";
						b.putStringArray(
								k,
								new String[] { cardText, answerText,
										rowLevelString, "r", "py", rowFlagString });
						Intent intent = new Intent(Qp.this,
								Qp.class);
						intent.putExtras(b);
						intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(intent);
					} else {
						Intent intent = new Intent(Qp.this,
								Qr.class);
						intent.putExtra("noeq", "nomore");
						intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(intent);
					}
				} else {
					long[] rowValues = { cardId, totalInt, currentTimeMillis,
							nextProgress };
					store.updateRowState(rowValues);

					final int newAttempts = attemptCount + 1;
					int dayStr = 0;
					int dayQs = 0;

					if (todayString.equals(today)) {
						dayStr = dayStreak;
						dayQs = dayCount + 1;

					} else {
						dayStr = 0;
						dayQs = 1;
					}

					long[] tableTwoValues = { currentTimeMillis, correctCount,
							newAttempts, dayStr, dayQs };
					store.updateTableTwoStats(tableTwoValues);

					if (timer != null) {
						timer.cancel();
					}

					if (pointsGained == 1) {
						long starter = 17;
						long[] xrvValues = { cardId, 1, todayMillis, starter };
						store.updateRowXrv(xrvValues);
					}

					if (remaining != 1) {
						Bundle b = new Bundle();
						String k = "qpqp";
						b.putStringArray(
								k,
								new String[] { cardText, answerText,
										nextProgressString, "w", "py", "55" });
						Intent intent = new Intent(Qp.this,
								Qp.class);
						intent.putExtras(b);
						intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(intent);
					} else {
						Intent intent = new Intent(Qp.this,
								Qr.class);
						intent.putExtra("noeq", "nomore");
						intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(intent);
					}

				}
				finish();
			}
		});

		Button button5 = (Button) findViewById(R.id.ope);
		button5.setText(actualChoice4);
		// Fourth slot, index 3, with the review rules.
		button5.setOnClickListener(new Button.OnClickListener() {
			@Override
			public void onClick(View v) {
				button5.setEnabled(false);
				if (correctIndex == 3) {
					int rowLevel = cardLevel;
					int rowFlag = 0;

					if (cardLevel > 1) {
						rowLevel = cardLevel - 1;

						boolean typeZero = typeFlag == 0;
						boolean typeThree = typeFlag == 3;
						boolean clueCheck = typeZero | typeThree;
						if (clueCheck) {
							rowFlag = 3;
						} else {
							boolean typeFour = typeFlag == 4;
							boolean typeOne = typeFlag == 1;
							boolean defUseCheck = typeFour | typeOne;
							if (defUseCheck) {
								rowFlag = 4;
							}
						}
					} else if (cardLevel == 1) {
						boolean typeZero = typeFlag == 0;
						boolean typeThree = typeFlag == 3;
						boolean clueCheck = typeZero | typeThree;

						if (clueCheck) {
							rowLevel = 1;
							rowFlag = 3;
						} else {
							boolean typeFour = typeFlag == 4;
							boolean typeOne = typeFlag == 1;
							boolean defUseCheck = typeFour | typeOne;
							if (defUseCheck) {
								rowLevel = 0;
								rowFlag = 4;
							}
						}
					}

					String rowLevelString = Integer.toString(rowLevel);
					String rowFlagString = Integer.toString(rowFlag);

					long[] rowValues = { cardId, countInt, totalInt,
							currentTimeMillis, rowLevel, rowFlag };
					store.updateRowStats(rowValues);

					final int newCorrects = correctCount + 1;
					final int newAttempts = attemptCount + 1;
					int dayStr = 0;
					int dayQs = 0;

					if (todayString.equals(today)) {
						dayStr = dayStreak + 1;
						dayQs = dayCount + 1;

						if (dayStr > bestStreak) {
							store.setQzr(dayStr);
						}
					} else {
						dayStr = 1;
						dayQs = 1;
					}

					long[] tableTwoValues = { currentTimeMillis, newCorrects,
							newAttempts, dayStr, dayQs };
					store.updateTableTwoStats(tableTwoValues);

					if (timer != null) {
						timer.cancel();
					}

					if (pointsGained == 1) {
						long starter = 17;
						long[] xrvValues = { cardId, 1, todayMillis, starter };
						store.updateRowXrv(xrvValues);
					}

					if (remaining != 1) {
						Bundle b = new Bundle();
						String k = "qpqp";
						b.putStringArray(
								k,
								new String[] { cardText, answerText,
										rowLevelString, "r", "py", rowFlagString });
						Intent intent = new Intent(Qp.this,
								Qp.class);
						intent.putExtras(b);
						intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(intent);
					} else {
						Intent intent = new Intent(Qp.this,
								Qr.class);
						intent.putExtra("noeq", "nomore");
						intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(intent);
					}
				} else {
					long[] rowValues = { cardId, totalInt, currentTimeMillis,
							nextProgress };
					store.updateRowState(rowValues);

					final int newAttempts = attemptCount + 1;
					int dayStr = 0;
					int dayQs = 0;

					if (todayString.equals(today)) {
						dayStr = dayStreak;
						dayQs = dayCount + 1;

					} else {
						dayStr = 0;
						dayQs = 1;
					}

					long[] tableTwoValues = { currentTimeMillis, correctCount,
							newAttempts, dayStr, dayQs };
					store.updateTableTwoStats(tableTwoValues);

					if (timer != null) {
						timer.cancel();
					}

					if (pointsGained == 1) {
						long starter = 17;
						long[] xrvValues = { cardId, 1, todayMillis, starter };
						store.updateRowXrv(xrvValues);
					}

					if (remaining != 1) {
						Bundle b = new Bundle();
						String k = "qpqp";
						b.putStringArray(
								k,
								new String[] { cardText, answerText,
										nextProgressString, "w", "py", "55" });
						Intent intent = new Intent(Qp.this,
								Qp.class);
						intent.putExtras(b);
						intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(intent);
					} else {
						Intent intent = new Intent(Qp.this,
								Qr.class);
						intent.putExtra("noeq", "nomore");
						intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(intent);
					}

				}
				finish();
			}
		});
	}

	/**
	 * Turns the "qpqp" array from the launching intent into the result line rcq. The extras are
	 * read without a null check, so every launch of Qp must carry a six-element array whose
	 * positions 2 and 5 parse as integers, as each launch built in this class does.
	 */
	private void showFeedback() {

		Bundle extras = getIntent().getExtras();
		String[] feedback = extras.getStringArray("qpqp");
		String cardName = feedback[0];
		String cardAnswer = feedback[1];
		int feedbackLevel = Integer.parseInt(feedback[2]);
		String cardResult = feedback[3];
		String learningMode = feedback[4];
		int feedbackCode = Integer.parseInt(feedback[5]);

		TextView infoText;
		infoText = (TextView) findViewById(R.id.rcq);

		// The pair 88 and 33 comes from the next button, and the pair 88 and 77 blanks the line.
		// The next button sends mode "nil", so neither mode branch below replaces the skip
		// message.
		if ((feedbackLevel == 88) & (feedbackCode == 33)) {
			infoText.setText("Question skipped.");
		}

		if ((feedbackLevel == 88) & (feedbackCode == 77)) {
			infoText.setText(" ");
		}

		// A right answer shows green depth text, except at level 0, which shows an HTML message
		// with a coloured "Locker" word. A wrong answer shows the stored answer in red. Results
		// other than "r" and "w", such as "o", change nothing.
		if (learningMode.equals("mn")) {
			if (cardResult.equals("r")) {
				if (feedbackLevel != 0) {
					infoText.setTextColor(getResources().getColor(
							R.color.green));
					infoText.setText("Depth for " + cardName + ", "
							+ cardAnswer + ", is now " + feedbackLevel);
				} else {
					String locker = "<font size = 12sp color='#9933CC'>Locker</font>";
					CharSequence lockerString = Html.fromHtml("Congratulations. "
							+ cardName + " is now in the " + locker + " stage.");
					infoText.setText(lockerString);
				}
			} else if (cardResult.equals("w")) {
				infoText.setText(cardName + " was actually " + cardAnswer
						+ ".  Depth  is now " + feedbackLevel);
				infoText.setTextColor(getResources().getColor(R.color.red));
			}
		} else if (learningMode.equals("py")) {
			// Mode "py" produces the same messages as mode "mn".
			if (cardResult.equals("r")) {
				if (feedbackLevel != 0) {
					infoText.setTextColor(getResources().getColor(
							R.color.green));
					infoText.setText("Depth for " + cardName + ", "
							+ cardAnswer + ", is now " + feedbackLevel);
				} else {
					String locker = "<font size = 12sp color='#9933CC'>Locker</font>";
					CharSequence lockerString = Html.fromHtml("Congratulations. "
							+ cardName + " is now in the " + locker + " stage.");
					infoText.setText(lockerString);
				}
			} else if (cardResult.equals("w")) {
				infoText.setText(cardName + " was actually " + cardAnswer
						+ ".  Depth is now " + feedbackLevel);
				infoText.setTextColor(getResources().getColor(R.color.red));
			}
		}
	}

	/**
	 * Must run before loadCounters, whose candidate query takes the five progress values set here.
	 */
	private void loadRecords() {
		Cursor cursorB = store.getTableTwoStats();
		bindProgress(cursorB);
	}

	/**
	 * The five progress values go to getRandomCandidate in this order, and bindCard keeps the row
	 * that comes back.
	 */
	private void loadCounters() {
		int[] callArgs = { progressOne, progressTwo, progressThree,
				progressFour, progressFive };
		Cursor cursorRow = store.getRandomCandidate(callArgs);
		bindCard(cursorRow);
	}

	/**
	 * Only one branch can run, because mode is a single value. Any other mode, such as the empty
	 * default, leaves the four answer buttons with their layout text and no listeners.
	 */
	private void loadSelection() {
		String wordIdAsString = Integer.toString(cardId);

		if (mode.equals("m")) {
			String[] arrayTwo = { wordIdAsString, correctAnswer };
			Cursor cursorOther = store.getRandomOther(arrayTwo);
			bindChoices(cursorOther);
		}

		String cardDepthAsString = Integer.toString(cardDepth);

		if (mode.equals("p")) {
			String[] arrayThree = { wordIdAsString, cardDepthAsString,
					answerText };
			Cursor cursorOther = store.getRandomByNowo(arrayThree);
			bindReviewChoices(cursorOther);
		}
	}

	/**
	 * Leaves without recording the card. Qr gets "malnor", with CLEAR_TOP rather than the new-task
	 * flags that onBackPressed uses.
	 */
	private void setupQuitButton() {
		final Button button7 = (Button) findViewById(R.id.qdfb);
		button7.setOnClickListener(new Button.OnClickListener() {
			@Override
			public void onClick(View v) {
				button7.setEnabled(false);
				if (timer != null) {
					timer.cancel();
				}
				Intent intent = new Intent(Qp.this,
						Qr.class);
				intent.putExtra("noeq", "malnor");
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
				finish();
			}
		});
	}

	/**
	 * Skips the card with no database write. On the last candidate it opens Qr with "nomore".
	 * Otherwise a new Qp gets {"nil", "nil", "88", "o", "nil", "33"}, which showFeedback shows as
	 * "Question skipped.".
	 */
	private void setupNextButton() {
		final Button button6 = (Button) findViewById(R.id.gtq);
		button6.setOnClickListener(new Button.OnClickListener() {
			@Override
			public void onClick(View v) {
				button6.setEnabled(false);
				if (timer != null) {
					timer.cancel();
				}
				final Intent intent;

				if (remaining == 1) {
					intent = new Intent(Qp.this,
							Qr.class);
					intent.putExtra("noeq", "nomore");
				} else {
					Bundle b = new Bundle();
					String k = "qpqp";
					b.putStringArray(k, new String[] { "nil", "nil", "88", "o",
							"nil", "33" });
					intent = new Intent(Qp.this,
							Qp.class);
					intent.putExtras(b);
				}
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
				finish();
			}

		});
	}

	/**
	 * NEW_TASK together with CLEAR_TASK clears the task, so Back on Qr cannot return to an earlier
	 * quiz screen.
	 */
	@Override
	public void onBackPressed() {

		if (timer != null) {
			timer.cancel();
		}
		Intent intent = new Intent(Qp.this, Qr.class);
		intent.putExtra("noeq", "malnor");
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
				| Intent.FLAG_ACTIVITY_CLEAR_TASK);
		startActivity(intent);
		finish();
	}

	/**
	 * The calls must keep this order. The store opens first, the stats row comes before the card
	 * query, and the card comes before the choices and the review button logic that read its
	 * fields.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.a_qp);
		initStore();

		setupAdsAndCounter();
		checkRemaining();
		// showFeedback reads the extras of the intent that started this instance, which describe
		// the previous card, so it runs before the new card is loaded.
		showFeedback();
		loadRecords();
		loadCounters();

		// Only the values 1 and 5 change the initial look; any other value keeps the layout style.
		final Button button1 = (Button) findViewById(R.id.rti);
		if (reviewState == 1) {
			button1.setTextColor(getResources().getColor(R.color.silver));
			button1.setTypeface(null, Typeface.NORMAL);
		} else if (reviewState == 5) {
			button1.setTextColor(getResources().getColor(R.color.green));
			button1.setTypeface(null, Typeface.BOLD);
		}

		// Toggles the card's review mark between 55 (marked) and 11 (unmarked)
		button1.setOnClickListener(new Button.OnClickListener() {
			// This listener field shadows the activity's reviewState. 0 means no click yet; after
			// that it holds 55 or 11. The first click reads the activity value: 1 gives 55 in
			// green bold, and 5 gives 11 in silver. Any other value leaves it at 0, so nothing
			// happens. Each later click alternates between the two and writes {value, cardId}
			// through setQrp.
			int reviewState = 0;
			@Override
			public void onClick(View v) {
				final Button button = (Button) v;

					if (reviewState == 0) {
						if (Qp.this.reviewState == 1) {
							reviewState = 55;
							store.setQrp(new int[] { reviewState, cardId });
							button.setTextColor(getResources().getColor(
									R.color.green));
							button.setTypeface(null, Typeface.BOLD);
						} else if (Qp.this.reviewState == 5) {
							reviewState = 11;
							store.setQrp(new int[] { reviewState, cardId });
							button.setTextColor(getResources().getColor(
									R.color.silver));
							button.setTypeface(null, Typeface.NORMAL);
						}
					} else {
						if (reviewState == 55) {
							reviewState = 11;
							store.setQrp(new int[] { reviewState, cardId });
							button.setTextColor(getResources().getColor(
									R.color.silver));
							button.setTypeface(null, Typeface.NORMAL);
						} else if (reviewState == 11) {
							reviewState = 55;
							store.setQrp(new int[] { reviewState, cardId });
							button.setTextColor(getResources().getColor(
									R.color.green));
							button.setTypeface(null, Typeface.BOLD);
						}
					}



			}
		});

		// Runs after loadCounters because it needs cardId, correctAnswer, answerText and
		// cardDepth.
		loadSelection();
		setupQuitButton();
		setupNextButton();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.qp, menu);
		// Returning true shows the inflated menu.
		return true;
	}

	/**
	 * Cancelling stops a pending onFinish from starting Qr after the screen is gone, and the store
	 * is closed last.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (timer != null) {
			timer.cancel();
		}
		store.close();
	}

	/**
	 * The settings item cancels the countdown before leaving, then starts Qus with "qpus" set to
	 * 798 and the NEW_TASK and CLEAR_TASK flags. Other items go to the default handling.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		if (id == R.id.q_setg) {
			if (timer != null) {
				timer.cancel();
			}
			Intent intent = new Intent(this, Qus.class);
			intent.putExtra("qpus", 798);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
					| Intent.FLAG_ACTIVITY_CLEAR_TASK);
			startActivity(intent);
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	/**
	 * Closing here means the handlers write only while the activity is resumed; onResume reopens
	 * the store.
	 */
	@Override
	protected void onPause() {
		super.onPause();
		store.close();
	}

	/**
	 * Reopens the store closed in onPause and enables again the seven buttons that the click
	 * handlers disable, so returning to this screen leaves them usable.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		store.open();

		final Button button5 = (Button) findViewById(R.id.mcw);
		button5.setEnabled(true);
		final Button button2 = (Button) findViewById(R.id.ops);
		button2.setEnabled(true);
		final Button button3 = (Button) findViewById(R.id.opd);
		button3.setEnabled(true);
		final Button button4 = (Button) findViewById(R.id.opt);
		button4.setEnabled(true);
		final Button button5B = (Button) findViewById(R.id.ope);
		button5B.setEnabled(true);
		final Button button7 = (Button) findViewById(R.id.qdfb);
		button7.setEnabled(true);
		final Button button6 = (Button) findViewById(R.id.gtq);
		button6.setEnabled(true);
	}
}
