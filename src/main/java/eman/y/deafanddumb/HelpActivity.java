/*
 * Shows the help layout without a title bar and opens MainActivity when the button with id show is
 * tapped.
 */
package eman.y.deafanddumb;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;

public class HelpActivity extends Activity {

	Button back;
	Intent backIntent;
	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, because a window feature cannot be requested once
		// content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_help);
		back = (Button) findViewById(R.id.show);
		backIntent = new Intent(HelpActivity.this, MainActivity.class);
		back.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Uses the intent built once in onCreate; this activity is not finished, so it
				// stays behind the started one.
				startActivity(backIntent);
			}
		});
	}
}
