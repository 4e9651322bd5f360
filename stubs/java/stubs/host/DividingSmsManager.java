package stubs.host;

import android.app.PendingIntent;
import android.content.Context;
import android.telephony.SmsManager;
import android.telephony.SmsMessage;
import android.telephony.TelephonyManager;

import java.io.IOException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowSmsManager;

/**
 * SmsManager as a phone and its carrier have it. Robolectric's SmsManager reaches no SMS service and
 * refuses to divide a text ("Sms is not supported"); this divides it as the platform does
 * (SmsMessage.fragmentText: up to 160 GSM 7-bit characters a message, 70 in UCS-2, and smaller
 * parts when split). Sending stays Robolectric's, which records each message, and the carrier
 * delivers the text to the stand-in server (sms.example) with the phone's own number (line 1) as its
 * sender. Named in src/test/resources/robolectric.properties for every test and the start command:
 * SmsManager's default instance lives once per sandbox, so its shadow must not change from test to
 * test.
 */
@Implements(SmsManager.class)
public class DividingSmsManager extends ShadowSmsManager {
    @Implementation
    protected ArrayList<String> divideMessage(String text) {
        return SmsMessage.fragmentText(text);
    }

    @Implementation
    protected void sendTextMessage(String destinationAddress, String scAddress, String text,
            PendingIntent sentIntent, PendingIntent deliveryIntent) {
        super.sendTextMessage(destinationAddress, scAddress, text, sentIntent, deliveryIntent);
        String from = ((TelephonyManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.TELEPHONY_SERVICE)).getLine1Number();
        try {
            new URL("http://sms.example/send?from=" + URLEncoder.encode(from == null ? "" : from, "UTF-8")
                    + "&to=" + URLEncoder.encode(destinationAddress, "UTF-8")
                    + "&text=" + URLEncoder.encode(text, "UTF-8")).openStream().close();
        } catch (IOException e) {
            throw new IllegalStateException("the stand-in server took no text", e);
        }
    }
}
