/*
 * Handles clicks on the keypad of a VerificationCodeView. The delete key calls clearPasswd, the
 * resend key calls notifyCancel, and any other key with non-empty text is appended while fewer
 * than four characters are entered.
 */
package sylanix.sdk;

import android.view.View;
import android.widget.AdapterView;

import com.de.aligame.core.ui.view.VerificationCodeView;

public class KeypadItemClickListener implements AdapterView.OnItemClickListener {
    final VerificationCodeView owner;

    public KeypadItemClickListener(VerificationCodeView view) {
        this.owner = view;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Object obj = parent.getItemAtPosition(position);
        if (obj == null) {
            return;
        }
        // Focus goes back to the key grid on every click on a real item, before the key is acted
        // on.
        VerificationCodeView.getKeyGridView(this.owner).requestFocus();
        KeypadAdapter.KeypadItem item = (KeypadAdapter.KeypadItem) obj;
        if (item.text.equals(this.owner.getStringByName("delete"))) {
            this.owner.clearPasswd();
            return;
        }
        if (item.text.equals("resend_sms")) {
            this.owner.notifyCancel();
            return;
        }
        // Keys with empty text are ignored.
        if (item.text.length() > 0) {
            String contentChars = VerificationCodeView.getPasswdView(this.owner).getContentChars();
            // the code takes at most 4 characters
            if ((contentChars != null) && (contentChars.length() >= 4)) {
                return;
            }
            // With three characters entered the fourth key is accepted; once four are entered,
            // further keys are dropped.
            this.owner.inputCode(item.text);
        }
    }

}
