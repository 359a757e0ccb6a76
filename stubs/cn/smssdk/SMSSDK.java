// Stand-in for SMSSDK (cn.smssdk.SMSSDK): no SMS gateway here. getVerificationCode checks the phone number, makes a
// random 6-digit code for it and writes the SMS it would send to the log (tag "SMSSDK"); submitVerificationCode
// compares the code given with the one sent to that number. Registered EventHandlers get each result, on the
// caller's thread.
package cn.smssdk;

import android.util.Log;

import java.security.SecureRandom;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class SMSSDK {
    public static final int RESULT_ERROR = 0;
    public static final int RESULT_COMPLETE = -1;
    public static final int EVENT_GET_VERIFICATION_CODE = 2;
    public static final int EVENT_SUBMIT_VERIFICATION_CODE = 3;

    private static final String TAG = "SMSSDK";
    private static final SecureRandom random = new SecureRandom();
    private static final List<EventHandler> handlers = new CopyOnWriteArrayList<>();
    /** "+国家码 手机号" -> 发出的验证码 */
    private static final Map<String, String> sentCodes = new HashMap<>();

    public static void registerEventHandler(EventHandler handler) {
        if (handler != null && !handlers.contains(handler)) {
            handlers.add(handler);
        }
    }

    public static void unregisterEventHandler(EventHandler handler) {
        handlers.remove(handler);
    }

    public static void getVerificationCode(String country, String phone) {
        getVerificationCode(null, country, phone);
    }

    /** @param tempCode 短信模板号，null 为默认模板 */
    public static void getVerificationCode(String tempCode, String country, String phone) {
        String error = checkPhone(country, phone);
        if (error != null) {
            afterEvent(EVENT_GET_VERIFICATION_CODE, RESULT_ERROR, error(603, error));
            return;
        }
        String code = String.format(Locale.US, "%06d", random.nextInt(1000000));
        synchronized (sentCodes) {
            sentCodes.put(key(country, phone), code);
        }
        Log.i(TAG, "SMS to +" + country + " " + phone + (tempCode == null ? "" : " (template " + tempCode + ")")
                + ": verification code " + code);
        // The data is always false here, meaning the number was never passed by smart
        // verification. In the real SMSSDK it can be true, and then no code needs to be entered.
        afterEvent(EVENT_GET_VERIFICATION_CODE, RESULT_COMPLETE, Boolean.FALSE);
    }

    public static void submitVerificationCode(String country, String phone, String code) {
        String sent;
        synchronized (sentCodes) {
            sent = sentCodes.get(key(country, phone));
            if (sent != null && sent.equals(code)) {
                sentCodes.remove(key(country, phone));
            }
        }
        if (sent == null) {
            afterEvent(EVENT_SUBMIT_VERIFICATION_CODE, RESULT_ERROR, error(467, "请先获取验证码"));
        } else if (!sent.equals(code)) {
            afterEvent(EVENT_SUBMIT_VERIFICATION_CODE, RESULT_ERROR, error(468, "验证码错误"));
        } else {
            HashMap<String, Object> data = new HashMap<>();
            data.put("country", country);
            data.put("phone", phone);
            afterEvent(EVENT_SUBMIT_VERIFICATION_CODE, RESULT_COMPLETE, data);
        }
    }

    private static String checkPhone(String country, String phone) {
        if (phone == null || !phone.matches("\\d{5,15}")) {
            return "手机号码格式错误";
        }
        if ("86".equals(country) && !phone.matches("1\\d{10}")) {
            return "手机号码格式错误";
        }
        return null;
    }

    private static String key(String country, String phone) {
        return "+" + country + " " + phone;
    }

    private static Throwable error(int status, String detail) {
        return new Throwable("{\"status\":" + status + ",\"detail\":\"" + detail + "\"}");
    }

    private static void afterEvent(int event, int result, Object data) {
        for (EventHandler handler : handlers) {
            handler.afterEvent(event, result, data);
        }
    }
}
