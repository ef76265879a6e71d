/*
 * Checks the first-start data extraction through MainActivity. Each test first waits for the
 * "Done" toast. It then inspects the files under Deaf&Dumb on external storage, runs
 * CopyAndExtract on an asset that is absent, or drives the show button into Sign1Activity and
 * steps that screen's one-second picture timer.
 */
package eman.y.deafanddumb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.os.Looper;
import android.widget.ImageView;

import java.io.File;
import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class FirstStartTest extends AppTest {

	@Test
	public void firstStartExtractsTheDataOnce() throws Exception {
		start();
		waitFor(() -> "Done".equals(ShadowToast.getTextOfLatestToast()));
		File base = new File(Environment.getExternalStorageDirectory(), "Deaf&Dumb");
		assertTrue(new File(base, "sign/مرحبا.png").exists());
		assertTrue(new File(base, "signc/z.png").exists());
		assertTrue(new File(base, "ArabicSound/شكرا.aac").exists());
		// The temporary zip must be gone once the extraction has finished.
		assertFalse(new File(base, "tmp.zip").exists());

		// Counting the shown dialogs before a second launch proves that a start with the data
		// already present opens no new dialog.
		int dialogs = ShadowDialog.getShownDialogs().size();
		ActivityController<MainActivity> second = Robolectric.buildActivity(MainActivity.class)
				.setup();
		assertEquals(dialogs, ShadowDialog.getShownDialogs().size());
		second.pause().stop().destroy();
	}

	@Test
	public void missingAssetToastsTheError() throws Exception {
		MainActivity activity = start();
		waitFor(() -> "Done".equals(ShadowToast.getTextOfLatestToast()));
		// Constructing the object is enough to start the copy; for an absent asset the test
		// expects a toast beginning with "error" and a java.io exception name.
		new CopyAndExtract(activity, "missing.zip", activity.getCacheDir().getPath());
		waitFor(() -> ShadowToast.getTextOfLatestToast().startsWith("errorjava.io"));
	}

	@Test
	public void showOpensTheSignsOfTheText() throws Exception {
		MainActivity activity = start();
		waitFor(() -> "Done".equals(ShadowToast.getTextOfLatestToast()));
		activity.txt.setText("Hello xyz");
		activity.findViewById(R.id.show).performClick();
		Intent intent = shadowOf(activity).getNextStartedActivity();
		// The text arrives lower-cased: "Hello xyz" becomes "hello xyz".
		assertEquals("hello xyz", intent.getStringExtra("sendstring"));

		Sign1Activity sign = Robolectric.buildActivity(Sign1Activity.class, intent).setup().get();
		ImageView image = (ImageView) sign.findViewById(R.id.imageView1);
		String base = Environment.getExternalStorageDirectory() + "/Deaf&Dumb/";
		// hello has its own picture, while xyz has none and is spelled letter by letter. z is
		// expected twice because after the last picture nothing new is posted and the image keeps
		// showing it.
		for (String picture : new String[] { "sign/hello", "signc/x", "signc/y", "signc/z",
				"signc/z" }) {
			// idle runs the post that is due now; idleFor then moves the clock one second ahead to
			// the next repost.
			shadowOf(Looper.getMainLooper()).idle();
			Bitmap shown = ((BitmapDrawable) image.getDrawable()).getBitmap();
			assertEquals(base + picture + ".png", shadowOf(shown).getCreatedFromPath());
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		}
	}
}
