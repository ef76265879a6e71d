package eman.y.deafanddumb;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Vibrator;
import android.speech.RecognizerIntent;
import android.speech.tts.TextToSpeech;
import android.speech.tts.TextToSpeech.OnInitListener;
import android.text.Editable;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.io.File;
import java.util.ArrayList;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Main screen. Typed or recognized text can be read aloud or shown in sign language. Listening
 * mode starts recognition when the microphone gets loud.
 */
public class MainActivity extends Activity implements OnInitListener {

	private AdView adView;
	private ImageButton signLanguage, clear, btnSpeak, speakSound, toSignButton;
	ToggleButton onListener, switchLang;
	TextToSpeech tts;
	EditText txt;
	private final static int about = 1;
	private final static int help = 0;
	private final static int close = 2;
	Intent slIntent, helpIntent, aboutIntent;
	Vibrator vibrator;
	Thread vibrateThread;

	boolean timerActive = true;
	Timer timer;
	RecorderThread recorder;
	//this variables are used by the speech detector
	int idleTicks = 50, amp1 = 0, amp2 = 0, amp3 = 0;

	MyThread arabicThread;
	Locale arabicLocale = new Locale("ar"), englishLocale = new Locale("en", "US");
	ArrayList<String> wordList = new ArrayList<String>();
	String currentWord = "";
	int languageMode = 0, listenEnabled = 0, speechState = 0;//listenEnabled is used in the speech detection
	//speechState is 1 while a recognition started by speackIn is pending
	
	SignTest signTest;
	int sw = 0;// SignTest waits until this is set

	// //////////////////Check For Activation Speech////////////////////////
	int sum = 65535;

	/**
	 * Called every 100 ms from the timer while listening mode is on. A trigger needs three samples
	 * in a row at or above 5535, and idleTicks above 50, i.e. more than 5 s of ticks since the
	 * last trigger. idleTicks starts at 50, so the first tick can already trigger.
	 */
	public void activation() {
		if (recorder != null) {// there is a loop that always calls this
								// method, this is because the amplitude is
								// updated continuously
			int micdata = recorder.amplitude;
			amp1 = amp2;
			amp2 = amp3;
			amp3 = micdata;
			// if 3 subsequent reading of the microphone surpassed a certain
			// limit then the user is speaking
			if (amp1 >= 5535 && amp2 >= 5535 && amp3 >= 5535
					&& idleTicks > 50) // idleTicks counts 100 ms timer ticks
								// since the last activation
			{
				// Clearing the three samples means the next trigger needs three fresh loud
				// readings.
				idleTicks = 0;
				amp1 = 0;
				amp2 = 0;
				amp3 = 0;
				recorder.amplitude = 0;// we reset the amplitude, this is to
										// make sure it is updated by the
										// microphone after the user stops
										// talking
				onClick(btnSpeak);
			}
		}
	}

	public void onClick(View arg0) {
		Animation animAlpha = AnimationUtils.loadAnimation(this,
				R.anim.anim_alpha);
		if (arg0 == btnSpeak) { // When some button move/fade
			arg0.startAnimation(animAlpha);
		}
		speackIn();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_main);

		// //////////////////////////Copy and Extract Zipped file
		final String BASE_FILE = Environment.getExternalStorageDirectory()
				+ "/Deaf&Dumb/";
		final File savedDirectory = new File(BASE_FILE);

		// Extract again when the folder or any of sign, signc or ArabicSound is absent. Extraction
		// runs in the background, so onCreate carries on before the files exist.
		if (!savedDirectory.exists()) {// if the zip file is not extracted
										// before, extract it
			new CopyAndExtract(this, "data.zip", BASE_FILE);
		} else {// if a zip file is previously extracted, check if all the files
				// are present
			File f = new File(savedDirectory, "sign");
			if (!f.exists()) {
				new CopyAndExtract(this, "data.zip", BASE_FILE);
			} else {
				File c = new File(savedDirectory, "signc");
				if (!c.exists()) {
					new CopyAndExtract(this, "data.zip", BASE_FILE);
				} else {
					File s = new File(savedDirectory, "ArabicSound");
					if (!s.exists()) {
						new CopyAndExtract(this, "data.zip", BASE_FILE);

					}
				}
			}
		}

		slIntent = new Intent(MainActivity.this, Sign1Activity.class);

		Animation animAlpha = AnimationUtils.loadAnimation(this,
				R.anim.anim_alpha);
		clear = (ImageButton) findViewById(R.id.eraser);
		btnSpeak = (ImageButton) findViewById(R.id.b1);
		speakSound = (ImageButton) findViewById(R.id.output);
		switchLang = (ToggleButton) findViewById(R.id.togglebutton);
		onListener = (ToggleButton) findViewById(R.id.onoff);
		txt = (EditText) findViewById(R.id.edit1);
		signLanguage = (ImageButton) findViewById(R.id.show);
		toSignButton = (ImageButton) findViewById(R.id.stsb);

		Intent checkIntent = new Intent();
		checkIntent.setAction(TextToSpeech.Engine.ACTION_CHECK_TTS_DATA);
		// Request code 0. Its result decides whether tts is created, and tts stays null until
		// then.
		startActivityForResult(checkIntent, 0);

		// show about
		aboutIntent = new Intent(this, HelpFlipperActivity.class);

		// show help
		helpIntent = new Intent(this, HelpActivity.class);
		adView = (AdView) this.findViewById(R.id.adView);
		AdRequest adRequest = new AdRequest.Builder()
				.addTestDevice("3F78993438235D0EC8E36ADFFB3355EA").build();
		adView.loadAd(adRequest);

		// Speech detection///////////////////////////////
		try {
			recorder = new RecorderThread();
			recorder.start();
		} catch (Exception e) {
			Toast.makeText(this, "Exception:" + e.getMessage(),
					Toast.LENGTH_LONG).show();
			idleTicks = 0;
		}

		timer = new Timer();
		// Work is posted to the UI thread so ticks and click handlers touch these fields on one
		// thread. idleTicks only counts while timerActive is true.
		timer.scheduleAtFixedRate(new TimerTask() {
			public void run() {
				runOnUiThread(new Runnable() {
					public void run() {
						if (timerActive) {
							idleTicks++;
							if (recorder != null) {
								recorder.testamp();// to update the amplitude
								// listenenabled is used here to enable/disable
								// the function of detecting
								// the speech, because the app should disable
								// this function when static in some sections
								if (listenEnabled == 1) {
									activation();// to detect speaking
								}
							}
						}
					}
				});
			}
		}, 0, 100);
		clear.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {

				arg0.startAnimation(animAlpha);
				txt.setText("");
			}
		});

		// To know which the user selected so we can decide the language of text
		// to speech
		switchLang.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Check switchLang button current State check whether the Arabic
				// or English is selected
				if (switchLang.isChecked()) {
					languageMode = 1;// set the language mode to arabic
					if (tts != null)
						tts.setLanguage(arabicLocale);
					// The default locale is also sent as the language of later speech recognition
					// requests.
					Locale.setDefault(arabicLocale);
				} else {
					languageMode = 0;// set the language mode to English
					if (tts != null)
						tts.setLanguage(englishLocale);
					Locale.setDefault(englishLocale);
				}
			}
		});

		onListener.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// when user enable listening mode we want to known that by
				// timerActive
				if (onListener.isChecked()) {

					listenEnabled = 1;
					timerActive = true;
					if (recorder == null) {
						recorder = new RecorderThread();
						recorder.start();// start the thread again
					}
				} else {
					listenEnabled = 0;
					timerActive = false;
					// should stop the recorder thread and make recorder null
					if (recorder != null) {
						// The recorder is stopped and dropped to free the microphone. Switching on
						// again builds a new RecorderThread.
						recorder.recording = false;
						recorder.amplitude = 0;
						recorder.interrupt();// kill the thread
						recorder = null;// delete the thread object
						try {
							Thread.sleep(1000);// to give other objects time to
												// use the microphone
						} catch (Exception ex) {
						}
					}
				}
			}
		});

		speakSound.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				v.startAnimation(animAlpha);

				if (languageMode == 1) {// if the user language is arabic we call
										// reading arabic words

					arabicThread = new MyThread();// plays the recording of the
													// typed text
					arabicThread.filename = Environment.getExternalStorageDirectory()
							+ "/Deaf&Dumb/ArabicSound/"
							+ txt.getText() + ".aac";
					// This plays the whole text as one recording. speackOutput below also plays it
					// word by word.
					arabicThread.start();
				}
				speackOutput();
			}
		});

		toSignButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				toSign();

			}
		});
		signLanguage.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Editable text = txt.getText();
				// The lowercased text goes to Sign1Activity under "sendstring". Empty text opens
				// nothing.
				String stext = text.toString().toLowerCase();
				if (stext.length() != 0) {
					slIntent.putExtra("sendstring", stext);
					startActivity(slIntent);
				}

			}
		});

	}

	/**
	 * Same steps as speackIn but with request code 2, so the recognized text goes to the sign
	 * screen instead of staying in the box.
	 */
	public void toSign() {
		// to indicate the start of listening in case of on listener
		if(listenEnabled==1)
		vibrateMethod();
		timerActive = false;//stop the timer while user is listening
		if (recorder != null) {
			recorder.recording = false;
			recorder.amplitude = 0;
			recorder.interrupt();
			recorder = null;
			try {
				Thread.sleep(1000);// to give other objects time to use the
									// microphone
			} catch (Exception ex) {
			}
		}

		Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
		intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, Locale.getDefault()
				.toString());
		Intent i = new Intent(getApplicationContext(), VaibActivity.class);
		startService(i);// call vibration
		try {
			startActivityForResult(intent, 2);
			txt.setText("");
		} catch (ActivityNotFoundException a) {
			Toast t = Toast
					.makeText(getApplicationContext(),
							"Opps! Your device doesn't support Speech to Text",
							Toast.LENGTH_SHORT);
			t.show();
		}

	}

	public void vibrateMethod() {
		Vibrator mVibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
		// Pattern: 900 ms, then three 300 ms pulses one second apart, then 900 ms after another
		// second, about 4.9 s in all.
		vibrateThread = new Thread() {
			public void run() {
				try {
					// wait() requires holding this thread's own lock, hence the synchronized
					// block.
					synchronized (this) {
						mVibrator.vibrate(900);
						for (int i = 0; i < 3; i++) {
							wait(1000);
							mVibrator.vibrate(300);
						}

						wait(1000);
						mVibrator.vibrate(900);
					}
				} catch (Exception e) {
				}
			}
		};
		vibrateThread.start();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Item ids are the constants help 0, about 1 and close 2 that onOptionsItemSelected
		// switches on.
		menu.add(0, about, 0, "About");
		menu.add(0, help, 0, "Help");
		menu.add(0, close, 0, "Exit");

		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case help:
			helpIntent = new Intent(this, HelpActivity.class);
			startActivity(helpIntent);
			break;
		case about:
			aboutIntent = new Intent(this, HelpFlipperActivity.class);
			startActivity(aboutIntent);
			break;
		case close:

			finish();
			break;
		}
		return super.onOptionsItemSelected(item);
	}

	/** Called when leaving the activity */
	@Override
	public void onPause() {
		adView.pause();
		super.onPause();
	}

	/** Called when returning to the activity */
	@Override
	public void onResume() {
		super.onResume();
		adView.resume();
	}

	/**
	 * Request code 1: the recognized text is written into the box. speechState stays 1 until that
	 * result arrives.
	 */
	public void speackIn() {
		speechState = 1;
		// to indicate the start of listening in case of on listener
		if(listenEnabled==1)
		vibrateMethod();
		timerActive = false;
		// stop the speech detector thread
		if (recorder != null) {
			recorder.recording = false;
			recorder.amplitude = 0;
			recorder.interrupt();
			recorder = null;
			try {
				Thread.sleep(1000);// to give other objects time to use the
									// microphone
			} catch (Exception ex) {
			}
		}

		Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
		intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, Locale.getDefault()
				.toString());
		Intent i = new Intent(getApplicationContext(), VaibActivity.class);
		startService(i);// call vibration
		try {
			startActivityForResult(intent, 1);
			txt.setText("");
		} catch (ActivityNotFoundException a) {
			Toast t = Toast
					.makeText(getApplicationContext(),
							"Opps! Your device doesn't support Speech to Text",
							Toast.LENGTH_SHORT);
			t.show();
		}

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

		// Request codes: 0 is the TTS data check, 1 is speech into the text box, 2 is speech to
		// sign language.
		if (requestCode == 0) {
			if (resultCode == TextToSpeech.Engine.CHECK_VOICE_DATA_PASS) {
				tts = new TextToSpeech(this, this);
			} else {
				Context context = getApplicationContext();
				CharSequence text = "TTS is NOT installed";
				int duration = Toast.LENGTH_SHORT;

				Toast toast = Toast.makeText(context, text, duration);
				toast.show();
				Intent installIntent = new Intent();
				installIntent
						.setAction(TextToSpeech.Engine.ACTION_INSTALL_TTS_DATA);
				startActivity(installIntent);
			}
			// if requestCode ==1 we try to fetch the text from speech to text
		} else if (requestCode == 1) {
			super.onActivityResult(requestCode, resultCode, data);
			switch (requestCode) {
			case 1: {
				idleTicks = 0;
				speechState = 0;
				if (listenEnabled == 1)// if listening mode is on, restart the
										// recorder thread that was stopped
										// for the speech recognition
				{
					timerActive = true;
					if (recorder == null) {
						recorder = new RecorderThread();
						recorder.start();

					}

				}
				// Only the first entry of EXTRA_RESULTS, the best match, is used.
				if (resultCode == RESULT_OK && null != data) {
					ArrayList<String> text = data
							.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
					txt.setText(text.get(0));
				}
				else
				{
					// After a cancelled or failed recognition with listening off, the detector
					// stays stopped.
					if (listenEnabled == 0)
					{
						timerActive = false;
						// should stop the recorder thread and make recorder
						// null
						if (recorder != null) {
							recorder.recording = false;
							recorder.amplitude = 0;
							recorder.interrupt();
							recorder = null;
							try {
								// to give other objects time to use the
								// microphone
								Thread.sleep(1000);
							} catch (Exception ex) {
							}
						}
					}
				}
				break;
			}
			}

		} else if(requestCode == 2){
			super.onActivityResult(requestCode, resultCode, data);
			switch (requestCode) {
			case 2: {
				idleTicks = 0;
				speechState = 0;
				// if listening mode is on, restart the recorder thread that was
				// stopped for the speech recognition
				if (listenEnabled == 1) {
					timerActive = true;
					if (recorder == null) {
						recorder = new RecorderThread();
						recorder.start();

					}

				}
				if (resultCode == RESULT_OK && null != data) {
					ArrayList<String> text = data
							.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);

					txt.setText(text.get(0));
					// The result is lowercased for the sign screen and the box is cleared again,
					// so it does not keep the recognized text.
					String stext = txt.getText().toString().toLowerCase();
					txt.setText("");
					if (stext.length() != 0) {
						slIntent.putExtra("sendstring", stext);
						startActivity(slIntent);
					}

				}
				else//if recognition failed
				{
					if (listenEnabled == 0) {
						timerActive = false;
						// should stop the recorder thread and make recorder null
						if (recorder != null) {
							recorder.recording = false;
							recorder.amplitude = 0;
							recorder.interrupt();
							recorder = null;
							try {
								// to give other objects time to use the
								// microphone
								Thread.sleep(1000);
							} catch (Exception ex) {
							}
						}
					}

				}

				break;
			}
			}

		}

	}

	@Override
	public void onInit(int status) {
	}

	/**
	 * QUEUE_FLUSH drops anything still being spoken. In Arabic mode the recorded word files are
	 * played as well.
	 */
	public void speackOutput() {

		String s = txt.getText().toString();
		if (tts != null)// tts stays null until the speech data check passes
			tts.speak(s, TextToSpeech.QUEUE_FLUSH, null);

		if (languageMode == 1) // if the user language is arabic we call reading
									// arabic words
			callingArabicSound();// call the method

	}

	// /////////////////////////////Play audio Waves

	void callingArabicSound() {
		String s = txt.getText().toString().toLowerCase();

		separatestrings(s.trim());// call the method to separate the string to
									// words

		for (int i = 0; i < wordList.size(); i++) {

			currentWord = wordList.get(i).trim();

			// Each word plays from its own file in typed order. The next one starts only after the
			// previous thread ends, and the calling thread waits that long.
			arabicThread = new MyThread();
			arabicThread.filename = Environment.getExternalStorageDirectory()
					+ "/Deaf&Dumb/ArabicSound/"
					+ currentWord + ".aac";
			arabicThread.start();// the thread should wait till the end of the
									// playing of this file

			currentWord = "";
			// wait until the file has finished playing
			while (arabicThread.isAlive()) {
			}

		}

		wordList.clear();// make the array list empty for a future use in case
							// the user call TTS to an other text

	}

	// ///////////////////////////////Separate the string to words

	void separatestrings(String words) {

		int charcount = 0;// the location of character inside a word in theword
							// array

		String curword = "";// to hold the current word we are dealing with

		// Splits on spaces into wordList, skipping runs of spaces: "hi  there" gives "hi" and
		// "there". Callers pass trimmed text, since the scan needs a non-space after each run of
		// spaces. Empty text adds nothing.
		int wl = words.length();

		while (charcount < wl) {
			while (words.charAt(charcount) == ' ' && charcount < wl)
				charcount++;
			while (words.charAt(charcount) != ' ' && charcount < wl) {
				if (charcount < wl) {
					curword += words.charAt(charcount);
				}
				charcount++;
				if (charcount >= wl) {
					break;
				}
			}
			wordList.add(curword);
			curword = "";

		}
	}

	/** Called when the activity is terminated */
	@Override
	public void onDestroy() {
		// Clearing timerActive first stops the timer ticks from using the recorder while it is
		// released.
		timerActive = false;
		timer.cancel();
		if (recorder != null) {// kill the speech indicator thread
			recorder.recording = false;
			recorder.amplitude = 0;
			recorder.interrupt();// kill the thread
			recorder = null;// delete the thread object
			try {
				Thread.sleep(1000);// to give other objects time to use the
									// microphone
			} catch (Exception ex) {
			}
		}

		Toast.makeText(MainActivity.this, "Program terminated",
				Toast.LENGTH_LONG).show();

		if (tts != null) {
			tts.stop();
			tts.shutdown();
			moveTaskToBack(false);
		}
		adView.destroy();
		super.onDestroy();
	}

}
