/*
 * Holds an SMS number and an optional message, rendered as a URI such as sms:123:hi.
 */
package app.scan.result;

import content.CodeContent;

public final class SmsResult extends CodeContent {

    public String phoneNumber;
    public String message;

    public final String buildUri() {
        return "sms:" + phoneNumber + (message != null ? (":" + message) : "");
    }

    @Override
    public String toString() {
        return buildUri();
    }
}
