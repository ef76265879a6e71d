/*
 * Captures microphone audio as 16-bit mono PCM at 8000 Hz on its own thread and turns each buffer
 * into a peak-to-peak amplitude. The loop runs while the volatile recording flag is true, so
 * another thread ends capture by clearing it, after which the recorder is released and set to
 * null. During the first readings testamp can raise maximum above its starting 200, and callers
 * read amplitude and maximum from the thread's fields.
 */
package eman.y.deafanddumb;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

class RecorderThread extends Thread {
    public int amplitude;
    short[] audioData;
    int bufferSize;
    int maxamp;
    int numCrossing;
    int position;
    AudioRecord recorder;
    public volatile boolean recording;
    int maximum = 200;
    int testCount = 0;

    @Override
    public void run() {
        // The size returned is in bytes.
        this.bufferSize = AudioRecord.getMinBufferSize(8000, AudioFormat.CHANNEL_CONFIGURATION_MONO,
                AudioFormat.ENCODING_PCM_16BIT);
        this.recorder = new AudioRecord(MediaRecorder.AudioSource.MIC, 8000,
                AudioFormat.CHANNEL_CONFIGURATION_MONO, AudioFormat.ENCODING_PCM_16BIT,
                this.bufferSize);
        this.recording = true;
        // The array holds bufferSize shorts, and each read asks for bufferSize shorts, so every
        // read is sized to fill the whole array.
        this.audioData = new short[this.bufferSize];
        while (this.recording) {
            // The first pass starts recording and later passes read.
            if (this.recorder.getState() == AudioRecord.STATE_INITIALIZED) {
                if (this.recorder.getRecordingState() == AudioRecord.RECORDSTATE_STOPPED) {
                    this.recorder.startRecording();
                } else {
                    this.recorder.read(this.audioData, 0, this.bufferSize);
                    this.numCrossing = 0;
                    // The starting bounds 999 and -999 are replaced by any sample outside them;
                    // for example, samples -300, 120 and 450 give min -300, max 450 and amplitude
                    // 750.
                    int min = 999;
                    int max = -999;
                    for (int i = 0; i < this.audioData.length; i++) {
                        if (min > this.audioData[i]) {
                            min = this.audioData[i];
                        }
                        if (max < this.audioData[i]) {
                            max = this.audioData[i];
                        }
                    }
                    // Peak-to-peak amplitude of the buffer
                    this.amplitude = max - min;
                    testamp();
                }
            }
        }
        if (this.recorder.getState() == 3) {
            this.recorder.stop();
        }
        this.recorder.release();
        this.recorder = null;
    }

    // During the first readings, raise the maximum to the loudest amplitude seen
    public void testamp() {
        // Only the first 11 calls (testCount 0 to 10) can change maximum; for example, amplitude
        // 350 on the third call sets maximum to 350, but 500 on the twelfth call leaves it
        // unchanged.
        if (this.testCount <= 10 && this.amplitude > this.maximum) {
            this.maximum = this.amplitude;
        }
        this.testCount++;
    }
}
