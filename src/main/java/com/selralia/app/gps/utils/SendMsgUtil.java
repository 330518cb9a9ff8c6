package com.selralia.app.gps.utils;

import android.content.Context;
import android.telephony.SmsManager;

/** Sends a text message (in parts when long) and shows tip once it is handed to the phone. */
public class SendMsgUtil {
    public static void sendMsg(String phone, String text, Context context, String tip) {
        SmsManager sms = SmsManager.getDefault();
        // divideMessage splits text over the single-message limit. Each part goes out as its own
        // SMS.
        for (String part : sms.divideMessage(text)) {
            // The sent and delivery intents are null, so no report comes back. The tip only means
            // the text was handed over.
            sms.sendTextMessage(phone, null, part, null, null);
        }
        ToastUtil.showToast(context, tip);
    }
}
