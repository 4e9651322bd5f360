package stubs.host;

import android.telephony.SmsManager;
import android.telephony.SmsMessage;

import java.util.ArrayList;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowSmsManager;

/**
 * SmsManager's divideMessage as a phone has it. Robolectric's SmsManager reaches no SMS service and
 * refuses to divide a text ("Sms is not supported"); this divides it as the platform does
 * (SmsMessage.fragmentText: up to 160 GSM 7-bit characters a message, 70 in UCS-2, and smaller
 * parts when split). Sending stays Robolectric's, which records each message. Named in
 * src/test/resources/robolectric.properties for every test and the start command: SmsManager's
 * default instance lives once per sandbox, so its shadow must not change from test to test.
 */
@Implements(SmsManager.class)
public class DividingSmsManager extends ShadowSmsManager {
    @Implementation
    protected ArrayList<String> divideMessage(String text) {
        return SmsMessage.fragmentText(text);
    }
}
