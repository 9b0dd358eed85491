/*
 * Resolves {signal.…} tags to numbers read from static network fields: the phone signal levels,
 * the network generation and the Wi-Fi RSSI level.
 */
package cc.pelbedor.kvs.template;

import cc.pelbedor.network.NetworkState;
import cc.pelbedor.network.SignalLevels;
import cc.pelbedor.network.WifiSignal;

public class SignalParser extends TagParser {
    public SignalParser() {
        super("(\\{signal.([^\\}]+)\\})");
    }

    @Override
    protected String replacement(String[] groups) {
        String v = "";
        switch (groups[2]) {
            // phone.level is the same as phone.level.0; an unknown name gives empty text.
            case "phone.level":
            case "phone.level.0":
                v = String.valueOf(SignalLevels.firstLevel);
                break;
            case "phone.level.1":
                v = String.valueOf(SignalLevels.secondLevel);
                break;
            case "network.type":
                v = String.valueOf(NetworkState.generation);
                break;
            case "wifi.level":
                v = String.valueOf(WifiSignal.rssiLevel);
                break;
        }
        return v;
    }
}
