/*
 * Records the device's latest cellular signal strength into the shared preferences store with
 * suffix _phonepreferences, where ReportSender reads it as signalStrength. A listener registers
 * itself on construction and unregisters after one minute.
 */
package com.yandex.metrica;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.telephony.PhoneStateListener;
import android.telephony.SignalStrength;
import android.telephony.TelephonyManager;

class TelephonyHelper {
    private TelephonyHelper() {
    }

    public static final class SignalStrengthListener extends PhoneStateListener {
        private final Context context;
        /**
         * new Handler() binds to the Looper of the constructing thread, so stopTask runs on that
         * thread.
         */
        private Handler handler = new Handler();
        private Runnable stopTask = new Runnable() {
            public void run() {
                SignalStrengthListener.this.stopListening();
            }
        };
        private final TelephonyManager telephonyManager;

        public SignalStrengthListener(Context context) {
            this.context = context;
            // Listening starts right away in the constructor.
            this.telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            startListening();
        }

        public void onSignalStrengthsChanged(SignalStrength signalStrength) {
            super.onSignalStrengthsChanged(signalStrength);
            SharedPreferences.Editor editor = SharedPrefsHelper.getPreferences(this.context, "_phonepreferences").edit();
            int strength = -1;
            if (signalStrength.isGsm()) {
                strength = signalStrength.getGsmSignalStrength();
                // A GSM reading of 99 is treated as no value and stored as -1.
                if (strength == 99) {
                    strength = -1;
                }
                if (strength != -1) {
                    // Other GSM readings are mapped to dBm like the CDMA branch: for example, 20
                    // becomes 2*20-113 = -73.
                    strength = 2 * strength - 113;
                }
            } else {
                strength = signalStrength.getCdmaDbm();
            }
            editor.putInt("signalStrength", strength).commit();
        }

        public void startListening() {
            this.telephonyManager.listen(this, LISTEN_SIGNAL_STRENGTHS);
            // Each call schedules its own stop 60000 ms later; calling it again adds another
            // delayed stop rather than replacing the first.
            this.handler.postDelayed(this.stopTask, 60000L);
        }

        public void stopListening() {
            // Passing LISTEN_NONE unregisters this listener.
            this.telephonyManager.listen(this, LISTEN_NONE);
        }
    }
}
