/*
 * Drives MainActivity through its buttons, menu and activity results under Robolectric.
 * startWithTts answers the text-to-speech data check that every start launches first. recognize
 * answers a speech recognizer launch with a chosen result code and text. The tests then inspect
 * shadows of toasts, started activities and services, the speaker, media players, the vibrator and
 * the audio recorder. Tests that involve background threads wait through waitFor, and the
 * inherited @After step stops the recorder thread.
 */
package eman.y.deafanddumb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Vibrator;
import android.speech.RecognizerIntent;
import android.speech.tts.TextToSpeech;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.TimerTask;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

public class MainActivityTest extends AppTest {

	/** Starts the main screen and answers its text-to-speech check with resultCode. */
	MainActivity startWithTts(int resultCode) {
		MainActivity activity = start();
		// Only the next start-for-result is taken, so the check must be the first one the activity
		// launched.
		IntentForResult check = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(TextToSpeech.Engine.ACTION_CHECK_TTS_DATA, check.intent.getAction());
		// receiveResult finds the request code used for this intent and delivers the answer to the
		// activity's onActivityResult.
		shadowOf(activity).receiveResult(check.intent, resultCode, null);
		return activity;
	}

	/** Answers the recognizer that the activity started with requestCode. */
	static void recognize(MainActivity activity, int requestCode, int resultCode, String said) {
		IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(RecognizerIntent.ACTION_RECOGNIZE_SPEECH, started.intent.getAction());
		assertEquals(requestCode, started.requestCode);
		// A null said sends the result with no data at all, as a cancel would.
		Intent data = null;
		if (said != null) {
			data = new Intent().putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS,
					new ArrayList<String>(Arrays.asList(said)));
		}
		shadowOf(activity).receiveResult(started.intent, resultCode, data);
	}

	@Test
	public void opensWithItsViews() {
		MainActivity activity = start();
		for (int id : new int[] { R.id.edit1, R.id.eraser, R.id.b1, R.id.output, R.id.show,
				R.id.stsb, R.id.togglebutton, R.id.onoff, R.id.adView }) {
			assertNotNull(activity.findViewById(id));
		}
	}

	@Test
	public void ttsCheckCreatesTheSpeakerOrAsksToInstall() {
		// destroy is called by hand so that the second start builds a fresh activity; the @After
		// method then tears down that second one.
		assertNotNull(startWithTts(TextToSpeech.Engine.CHECK_VOICE_DATA_PASS).tts);
		destroy();

		MainActivity activity = startWithTts(TextToSpeech.Engine.CHECK_VOICE_DATA_FAIL);
		assertNull(activity.tts);
		assertEquals("TTS is NOT installed", ShadowToast.getTextOfLatestToast());
		assertEquals(TextToSpeech.Engine.ACTION_INSTALL_TTS_DATA,
				shadowOf(activity).getNextStartedActivity().getAction());

		// without a speaker the toggle and the speak button still work
		activity.findViewById(R.id.togglebutton).performClick();
		activity.txt.setText("hello");
		activity.findViewById(R.id.output).performClick();
		// A single toggle click must leave languageMode at 1 even though tts is null.
		assertEquals(1, activity.languageMode);
	}

	@Test
	public void readsAloudInEnglish() {
		MainActivity activity = startWithTts(TextToSpeech.Engine.CHECK_VOICE_DATA_PASS);
		activity.txt.setText("good morning");
		activity.findViewById(R.id.output).performClick();
		assertEquals("good morning", shadowOf(activity.tts).getLastSpokenText());
	}

	@Test
	public void readsAloudInArabicWithTheRecordings() throws Exception {
		// Both lists are filled from media player callbacks that can run on threads other than the
		// test's, so access to them is synchronized.
		List<DataSource> played = Collections.synchronizedList(new ArrayList<DataSource>());
		ShadowMediaPlayer.setMediaInfoProvider(source -> {
			played.add(source);
			return null;
		});
		List<ShadowMediaPlayer> players = new ArrayList<ShadowMediaPlayer>();
		ShadowMediaPlayer.setCreateListener((player, shadow) -> {
			synchronized (players) {
				players.add(shadow);
			}
		});
		MainActivity activity = startWithTts(TextToSpeech.Engine.CHECK_VOICE_DATA_PASS);
		activity.findViewById(R.id.togglebutton).performClick();
		// With two spaces between the words, the whole string is spoken and played as one file,
		// while the two words are still found separately.
		activity.txt.setText("مرحبا  شكرا");
		activity.findViewById(R.id.output).performClick();
		assertEquals("مرحبا  شكرا", shadowOf(activity.tts).getLastSpokenText());

		String sounds = Environment.getExternalStorageDirectory() + "/Deaf&Dumb/ArabicSound/";
		// Three sources are expected: one for the whole text and one for each of the two words.
		waitFor(() -> played.size() == 3);
		// the whole text plays beside the words, which play one after another
		assertTrue(played.contains(DataSource.toDataSource(sounds + "مرحبا  شكرا.aac")));
		int first = played.indexOf(DataSource.toDataSource(sounds + "مرحبا.aac"));
		assertTrue(first >= 0);
		assertTrue(played.indexOf(DataSource.toDataSource(sounds + "شكرا.aac")) > first);
		// each player is released after it has played
		waitFor(() -> {
			synchronized (players) {
				// END is the state a released player reaches, so all three players must have been
				// created and released.
				return players.size() == 3 && players.stream()
						.allMatch(p -> p.getState() == ShadowMediaPlayer.State.END);
			}
		});
	}

	@Test
	public void languageToggleSetsSpeakerAndRecognizer() {
		// Registering both locales lets the shadow speaker report them as available when the
		// toggle sets the language.
		Locale arabic = new Locale("ar");
		ShadowTextToSpeech.addLanguageAvailability(arabic);
		ShadowTextToSpeech.addLanguageAvailability(Locale.US);
		MainActivity activity = startWithTts(TextToSpeech.Engine.CHECK_VOICE_DATA_PASS);
		// The first click must switch to Arabic and the second to US English, and the recognizer
		// that b1 then launches must ask for the same language.
		String[] languages = { "ar", "en_US" };
		for (String language : languages) {
			activity.findViewById(R.id.togglebutton).performClick();
			assertEquals(language, shadowOf(activity.tts).getCurrentLanguage().toString());
			activity.findViewById(R.id.b1).performClick();
			IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
			assertEquals(language, started.intent.getStringExtra(RecognizerIntent.EXTRA_LANGUAGE));
		}
	}

	@Test
	public void speechFillsTheBoxAndCancelLeavesIt() {
		MainActivity activity = start();
		// b1 starts the VaibActivity service as well as the recognizer with request code 1.
		activity.findViewById(R.id.b1).performClick();
		assertEquals(VaibActivity.class.getName(),
				shadowOf(activity).getNextStartedService().getComponent().getClassName());
		recognize(activity, 1, Activity.RESULT_OK, "good morning");
		assertEquals("good morning", activity.txt.getText().toString());

		activity.findViewById(R.id.b1).performClick();
		activity.txt.setText("typed meanwhile");
		// A cancel leaves the text box untouched, and activity.recorder is still null afterwards.
		recognize(activity, 1, Activity.RESULT_CANCELED, null);
		assertEquals("typed meanwhile", activity.txt.getText().toString());
		assertNull(activity.recorder);
	}

	@Test
	public void speechToSignsOpensTheSignScreen() {
		MainActivity activity = start();
		activity.findViewById(R.id.stsb).performClick();
		// Request code 2 belongs to stsb; its result is lower-cased into the sendstring extra, and
		// the text box stays empty.
		recognize(activity, 2, Activity.RESULT_OK, "Hello You");
		Intent sign = shadowOf(activity).getNextStartedActivity();
		assertEquals(Sign1Activity.class.getName(), sign.getComponent().getClassName());
		assertEquals("hello you", sign.getStringExtra("sendstring"));
		assertEquals("", activity.txt.getText().toString());
	}

	@Test
	public void clearEmptiesTheBoxAndShowThenOpensNothing() {
		MainActivity activity = start();
		activity.txt.setText("hello");
		activity.findViewById(R.id.eraser).performClick();
		assertEquals("", activity.txt.getText().toString());
		// Earlier starts such as the TTS check are cleared, so a null next activity proves that
		// show opened nothing for an empty box.
		shadowOf(activity).clearNextStartedActivities();
		activity.findViewById(R.id.show).performClick();
		assertNull(shadowOf(activity).getNextStartedActivity());
	}

	@Test
	public void listeningModeStartsRecognitionWhenLoud() throws Exception {
		// Every read is filled with samples alternating between +10000 and -10000, loud input that
		// the test expects the listening mode to react to.
		ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
			@Override
			public int readInShortArray(short[] data, int offset, int size, boolean blocking) {
				for (int i = 0; i < size; i++) {
					data[offset + i] = (short) (i % 2 == 0 ? 10000 : -10000);
				}
				return size;
			}
		});
		MainActivity activity = startWithTts(TextToSpeech.Engine.CHECK_VOICE_DATA_PASS);
		Vibrator vibrator = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
		activity.findViewById(R.id.onoff).performClick();
		// The recorder thread reads in the background, so the test polls until the loud input has
		// made the activity launch a recognizer.
		waitFor(() -> shadowOf(activity).peekNextStartedActivityForResult() != null);
		recognize(activity, 1, Activity.RESULT_OK, "hello");
		// By this point the vibrator must have been run for a positive time.
		assertTrue(shadowOf(vibrator).getMilliseconds() > 0);

		// the result starts the recorder again; switching off stops it
		RecorderThread recorder = activity.recorder;
		waitFor(() -> recorder.recording);
		activity.findViewById(R.id.onoff).performClick();
		// join waits up to 2 s, so a dead thread proves that the switch ends it rather than only
		// dropping the reference.
		recorder.join(2000);
		assertFalse(recorder.isAlive());
		assertNull(activity.recorder);
	}

	@Test
	public void separatestringsSkipsRunsOfSpaces() {
		// The activity is built without running onCreate, which is enough because separatestrings
		// is called directly.
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).get();
		// Three spaces between hi and there must leave no empty entries in wordList.
		activity.separatestrings("hi   there you");
		assertEquals(Arrays.asList("hi", "there", "you"), activity.wordList);
	}

	@Test
	public void menuOpensAboutAndHelpAndExits() {
		MainActivity activity = start();
		// RoboMenu collects the items that onCreateOptionsMenu adds, so they can be found by
		// title.
		RoboMenu menu = new RoboMenu(activity);
		activity.onCreateOptionsMenu(menu);
		String[][] screens = { { "About", HelpFlipperActivity.class.getName() },
				{ "Help", HelpActivity.class.getName() } };
		for (String[] screen : screens) {
			activity.onOptionsItemSelected(menu.findMenuItem(screen[0]));
			assertEquals(screen[1],
					shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		}
		activity.onOptionsItemSelected(menu.findMenuItem("Exit"));
		assertTrue(activity.isFinishing());
		// The activity is destroyed now and controller is cleared so that the @After method does
		// not destroy it again; the toast checked next comes from this teardown.
		destroy();
		controller = null;
		assertEquals("Program terminated", ShadowToast.getTextOfLatestToast());
		// the timer is cancelled, so it takes no more ticks
		assertThrows(IllegalStateException.class, () -> activity.timer.schedule(new TimerTask() {
			public void run() {
			}
		}, 0));
	}

	@Test
	public void vibrationServiceVibratesAndToasts() {
		MainActivity activity = start();
		activity.findViewById(R.id.b1).performClick();
		Intent started = shadowOf(activity).getNextStartedService();
		VaibActivity service = Robolectric.buildService(VaibActivity.class, started).create()
				.startCommand(0, 1).get();
		Vibrator vibrator = (Vibrator) service.getSystemService(Context.VIBRATOR_SERVICE);
		// the pattern alternates off and on times; the phone is on for 8 s
		long[] pattern = shadowOf(vibrator).getPattern();
		long on = 0;
		// Odd indices hold the on times, so a pattern {0, 4000, 500, 4000} sums to 8000.
		for (int i = 1; i < pattern.length; i += 2) {
			on += pattern[i];
		}
		assertEquals(8000L, on);
		// A repeat of -1 makes the pattern play only once.
		assertEquals(-1, shadowOf(vibrator).getRepeat());
		assertEquals("Phone is Vibrating", ShadowToast.getTextOfLatestToast());
	}
}
