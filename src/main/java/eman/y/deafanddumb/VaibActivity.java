/*
 * Runs as a service that cannot be bound and, on each start, vibrates the phone once and shows a
 * long toast saying so.
 */
package eman.y.deafanddumb;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.os.Vibrator;
import android.widget.Toast;

public class VaibActivity extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onStart(Intent intent, int startId) {
        super.onStart(intent, startId);
        Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
        // The pattern waits 0 ms and then vibrates for 8000 ms; the repeat index -1 plays it only
        // once.
        long[] pattern = {0L, 8000L};
        vibrator.vibrate(pattern, -1);
        Toast.makeText(getApplicationContext(), "Phone is Vibrating", Toast.LENGTH_LONG).show();
    }
}
