/*
 * Turns the words of the "sendstring" extra into a list of picture files in onCreate, then plays
 * that list with the showNext runnable posted on a main-looper handler. Each run decodes the file
 * at index current, advances the index and reposts itself one second later. onDestroy removes any
 * pending post, so no picture is decoded after the screen has closed.
 */
package eman.y.deafanddumb;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.view.Window;
import android.widget.ImageView;

import java.io.File;
import java.util.ArrayList;

/**
 * Shows the text of the "sendstring" extra in sign pictures, one picture a second. A word with a
 * picture in sign/ shows it; any other word is spelled with the letters of signc/.
 */
public class Sign1Activity extends Activity {

	ImageView image;
	ArrayList<File> pictures = new ArrayList<File>();
	int current = 0;
	Handler handler = new Handler(Looper.getMainLooper());

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.sign1);
		image = (ImageView) findViewById(R.id.imageView1);

		// the folders that the first start extracts
		String base = Environment.getExternalStorageDirectory() + "/Deaf&Dumb/";
		// Without this extra getStringExtra gives null and trim throws, so every caller must set
		// it.
		String text = getIntent().getStringExtra("sendstring");
		// Splitting the trimmed text on runs of spaces turns "hi   you" into two words with no
		// empty entries between them.
		for (String word : text.trim().split(" +")) {
			File sign = new File(base + "sign/" + word + ".png");
			if (sign.exists()) {
				pictures.add(sign);
			} else {// spell the word with the letters that have a picture
				// Letters without a picture in signc/ are skipped, so a word is spelled only with
				// the letters that have files.
				for (int i = 0; i < word.length(); i++) {
					File letter = new File(base + "signc/" + word.charAt(i) + ".png");
					if (letter.exists()) {
						pictures.add(letter);
					}
				}
			}
		}
		handler.post(showNext);
	}

	// shows the next picture and comes back a second later; the last one stays
	Runnable showNext = new Runnable() {
		public void run() {
			// Once current reaches the size of the list, the runnable stops reposting and the last
			// picture stays shown; an empty list shows nothing at all.
			if (current < pictures.size()) {
				image.setImageBitmap(BitmapFactory.decodeFile(pictures.get(current)
						.getPath()));
				current++;
				handler.postDelayed(this, 1000);
			}
		}
	};

	/** Called when the activity is terminated */
	@Override
	public void onDestroy() {
		handler.removeCallbacks(showNext);
		super.onDestroy();
	}
}
