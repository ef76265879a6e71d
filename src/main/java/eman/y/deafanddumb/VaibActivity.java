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
        Vibrator vibrator = (Vibrator) getSystemService("vibrator");
        long[] pattern = {0L, 8000L};
        vibrator.vibrate(pattern, -1);
        // Duration 1 is Toast.LENGTH_LONG.
        Toast.makeText(getApplicationContext(), "Phone is Vibrating", 1).show();
    }
}
