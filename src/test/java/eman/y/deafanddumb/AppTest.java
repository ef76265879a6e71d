/*
 * Base for the Robolectric tests of the main screen. start runs MainActivity through the full
 * setup and keeps its controller, so the @After method can pause, stop and destroy the same
 * activity. waitFor polls a condition while draining the main looper, because work handed back
 * from background threads only runs when the looper is idled.
 */
package eman.y.deafanddumb;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** Starts the main screen as the launcher does, and destroys it after each test. */
@RunWith(RobolectricTestRunner.class)
abstract class AppTest {

	ActivityController<MainActivity> controller;

	MainActivity start() {
		controller = Robolectric.buildActivity(MainActivity.class).setup();
		return controller.get();
	}

	// onCreate starts a recorder thread that only onDestroy or the toggle stops
	@After
	public void destroy() {
		if (controller != null) {
			controller.pause().stop().destroy();
		}
	}

	/** Lets the main looper run, ten times a second, until done holds or 10 s pass. */
	static void waitFor(BooleanSupplier done) throws InterruptedException {
		for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
			Thread.sleep(100);
			shadowOf(Looper.getMainLooper()).idle();
		}
		// Fails the test if the condition still does not hold after the 100 rounds.
		assertTrue(done.getAsBoolean());
	}
}
