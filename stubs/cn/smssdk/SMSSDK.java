// Stand-in for SMSSDK (cn.smssdk.SMSSDK): no SMS gateway here. getVerificationCode makes a 6-digit code for the
// phone number from its inputs and writes the SMS it would send to the log.
package cn.smssdk;

import android.util.Log;

import java.util.Locale;

public class SMSSDK {
    private static final String TAG = "SMSSDK";

    public static void getVerificationCode(String tempCode, String country, String phone) {
        if (phone == null || phone.isEmpty()) {
            Log.w(TAG, "getVerificationCode: no phone number");
            return;
        }
        int code = Math.floorMod((tempCode + "|" + country + "|" + phone + "|" + System.currentTimeMillis()).hashCode(), 1000000);
        Log.i(TAG, String.format(Locale.US, "SMS to +%s %s (template %s): code %06d", country, phone, tempCode, code));
    }
}
