/*
 * Pages the about screen by horizontal swipes. onTouchEvent keeps the x of each down event in
 * downX and compares it with the x where the finger lifts. A drag of more than 100 pixels to the
 * left shows the next flipper child, and a drag of more than 100 pixels to the right shows the
 * previous one. Each direction first sets its own pair of slide animations.
 */
package eman.y.deafanddumb;

import android.app.Activity;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.Window;
import android.widget.ViewFlipper;

/** About screen: a swipe to the left shows the next page, a swipe to the right the previous one. */
public class HelpFlipperActivity extends Activity {

	ViewFlipper viewFlipper;
	float downX;// where the finger went down
	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_help_flipper);
		viewFlipper = (ViewFlipper) findViewById(R.id.view_flipper);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downX = event.getX();
			break;
		case MotionEvent.ACTION_UP:
			// Only moves over 100 pixels count: down at 300 and up at 50 gives 250 and flips
			// forward, while a tap or a 60-pixel drag changes nothing.
			if (downX - event.getX() > 100) {// swipe to the left
				viewFlipper.setInAnimation(this, R.anim.in_from_right);
				viewFlipper.setOutAnimation(this, R.anim.out_to_left);
				viewFlipper.showNext();
			} else if (event.getX() - downX > 100) {// swipe to the right
				viewFlipper.setInAnimation(this, R.anim.in_from_left);
				viewFlipper.setOutAnimation(this, R.anim.out_to_right);
				viewFlipper.showPrevious();
			}
			break;
		}
		return true;
	}
}
