/*
 * Tests the two help screens. swipesFlipTheAboutPages sends synthetic down and up pairs through
 * swipe to HelpFlipperActivity. It then checks the displayed child and, through startX, which side
 * the chosen in and out animations start from. backReturnsToTheMainScreen clicks the show button
 * of HelpActivity and expects MainActivity to be started.
 */
package eman.y.deafanddumb;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Matrix;
import android.view.MotionEvent;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.ViewFlipper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HelpTest {

	static void swipe(HelpFlipperActivity activity, float fromX, float toX) {
		activity.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, fromX, 100, 0));
		// Both events use y 100 and the same down time, so only x tells the activity which way the
		// finger moved.
		activity.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, toX, 100, 0));
	}

	@Test
	public void swipesFlipTheAboutPages() {
		HelpFlipperActivity activity = Robolectric.buildActivity(HelpFlipperActivity.class)
				.setup().get();
		ViewFlipper flipper = (ViewFlipper) activity.findViewById(R.id.view_flipper);
		// 300 to 50 is a 250-pixel move to the left, past the 100-pixel threshold, so the flipper
		// goes from child 0 to child 1.
		swipe(activity, 300, 50);
		assertEquals(1, flipper.getDisplayedChild());
		assertEquals(100, startX(flipper.getInAnimation()), 0.1);// in from the right
		assertEquals(0, startX(flipper.getOutAnimation()), 0.1);
		swipe(activity, 50, 300);
		assertEquals(0, flipper.getDisplayedChild());
		assertEquals(-100, startX(flipper.getInAnimation()), 0.1);// in from the left
	}

	/** Where an animation starts a view, in a parent 100 wide. */
	static float startX(Animation animation) {
		// initialize gives view and parent a size of 100, so a translation relative to the parent
		// becomes pixels. Reading the matrix at time 0 gives the starting offset, which the test
		// expects to be 100 for a slide in from the right.
		animation.initialize(100, 100, 100, 100);
		animation.setStartTime(0);
		Transformation transformation = new Transformation();
		animation.getTransformation(0, transformation);
		float[] values = new float[9];
		transformation.getMatrix().getValues(values);
		return values[Matrix.MTRANS_X];
	}

	@Test
	public void backReturnsToTheMainScreen() {
		HelpActivity activity = Robolectric.buildActivity(HelpActivity.class).setup().get();
		activity.findViewById(R.id.show).performClick();
		assertEquals(MainActivity.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}
}
