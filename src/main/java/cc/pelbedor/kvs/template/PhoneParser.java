/*
 * Fills {phone.…} tags from the current call's number in PhoneStatus and resolves names and
 * locations through the contact and location helpers. An unknown tag name gives empty text.
 */
package cc.pelbedor.kvs.template;

import android.text.TextUtils;

import cc.pelbedor.contacts.ContactUtils;
import cc.pelbedor.monitor.device.PhoneStatus;

import app.location.PhoneLocation;

public class PhoneParser extends TagParser {
    public PhoneParser() {
        super("(\\{phone.([^\\}]+)\\})");
    }

    @Override
    protected String replacement(String[] groups) {
        String v = "";
        switch (groups[2]) {
            case "name":
                v = PhoneLocation.getContactName(PhoneStatus.callInfo.number, false);
                break;
            case "number":
                // The number goes through orEmpty, so a missing number gives empty text.
                v = orEmpty(PhoneStatus.callInfo.number);
                break;
            case "location":
                v = PhoneLocation.getLocation(PhoneStatus.callInfo.number);
                break;
            case "nameorlocation":
                v = PhoneLocation.getContactName(PhoneStatus.callInfo.number, true);
                break;
            case "talk.time":
                v = PhoneStatus.callInfo.getTalkTime();
                break;
            case "nameornumber":
                // nameornumber falls back to the raw number when the contact lookup returns empty
                // text or "--".
                v = ContactUtils.getContactName(PhoneStatus.callInfo.number);
                if (TextUtils.isEmpty(v) || v.equals("--")) v = PhoneStatus.callInfo.number;
                break;
            default:
                v = "";
                break;
        }
        return v;
    }
}
