/*
 * Pauses music while the phone rings or a call is active, and resumes background music when the
 * call state returns to idle; both branches act on the shared SoundManager instance.
 */
package com.no.poly.artbook.relax.draw.color.view;

import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

public final class CallStateListener extends PhoneStateListener {
    @Override
    public final void onCallStateChanged(int state, String incomingNumber) {
        super.onCallStateChanged(state, incomingNumber);
        switch (state) {
            case TelephonyManager.CALL_STATE_IDLE:
                SoundManager.SingletonHolder.getInstance().playBgm();
                break;
            //Receiving call
            case TelephonyManager.CALL_STATE_RINGING:
            //Calling
            case TelephonyManager.CALL_STATE_OFFHOOK:
                SoundManager.SingletonHolder.getInstance().pauseBgm();
                // The position must be read before stopLoop releases the loop player, since
                // playLoop later seeks back to it.
                SoundManager.SingletonHolder.getInstance().savePosition();
                SoundManager.SingletonHolder.getInstance().stopLoop();
                break;
        }
    }
}
