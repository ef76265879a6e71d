/*
 * Busy-waits until the activity's sw field is nonzero, then lowercases the text box contents and,
 * unless they are empty, starts slIntent with them under the "sendstring" extra; mainActivity must
 * be set before the thread starts.
 */
package eman.y.deafanddumb;

import android.text.Editable;

class SignTest extends Thread {
    MainActivity mainActivity;

    @Override
    public void run() {
        // Wait until the activity sets sw
        while (this.mainActivity.sw == 0) {
        }
        Editable text = this.mainActivity.txt.getText();
        String stext = text.toString().toLowerCase();
        if (stext.length() != 0) {
            this.mainActivity.slIntent.putExtra("sendstring", stext);
            this.mainActivity.startActivity(this.mainActivity.slIntent);
        }
    }
}
