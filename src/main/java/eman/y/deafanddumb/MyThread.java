/*
 * Plays the file at filename on its own thread and ends only after playback stops.
 */
package eman.y.deafanddumb;

import android.media.MediaPlayer;

class MyThread extends Thread
{
	String filename="";
    @Override
    public void run()
    {
        MediaPlayer mp = new MediaPlayer();
        
        try {
            mp.setDataSource(filename);
            mp.prepare();
            mp.start();
            
            while(mp.isPlaying())
            {
            }
        } catch (Exception e) {  }
        // Runs after playback ends or after any setup failure, so the player is released either
        // way.
        mp.release();
    }
    
}
