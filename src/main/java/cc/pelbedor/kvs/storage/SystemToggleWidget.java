/*
 * State image that mirrors a system setting chosen by stateType. "wifi", "bt" and "data" map to
 * state "1" or "0", and "ring" maps to the ringer mode name. The setting is read once each time
 * updates start, before the base class redraws. No listener is registered here, so later changes
 * appear only at the next start.
 */
package cc.pelbedor.kvs.storage;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;

import cc.pelbedor.kvs.model.Element;

public class SystemToggleWidget extends StateImageWidget {

    public SystemToggleWidget(Context context, Element element) {
        super(context, element);
    }

    @Override
    protected void startUpdates() {
        // An empty or unknown stateType leaves the state as it was.
        if (!TextUtils.isEmpty(element.stateType)) {
            switch (element.stateType) {
                case "wifi":
                    setState(is_wifi_open() ? "1" : "0");
                    break;
                case "bt":
                    setState(is_bt_open() ? "1" : "0");
                    break;
                case "data":
                    setState(is_data_enabled() ? "1" : "0");
                    break;
                case "ring":
                    setState(getRingMode());
                    break;
                default:
                    break;
            }
        }
        super.startUpdates();
    }

    public boolean is_wifi_open() {
        WifiManager wifi_service = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        // Without ACCESS_WIFI_STATE permission Wi-Fi is reported off. The permission is checked
        // first, so the Wi-Fi state is queried only when it is granted.
        return (ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_WIFI_STATE) ==
                PackageManager.PERMISSION_GRANTED) && wifi_service.getWifiState() == WifiManager.WIFI_STATE_ENABLED;
    }

    public boolean is_bt_open() {
        // Same pattern for Bluetooth, gated on the BLUETOOTH permission.
        return ActivityCompat.checkSelfPermission(context, Manifest.permission.BLUETOOTH)
                == PackageManager.PERMISSION_GRANTED && BluetoothAdapter.getDefaultAdapter().isEnabled();
    }


    public boolean is_data_enabled() {
        ConnectivityManager cm = (ConnectivityManager)
                context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Counts as on only when the active network is mobile. With Wi-Fi connected this returns
        // false even if mobile data is switched on.
        return cm.getActiveNetworkInfo() != null && cm.getActiveNetworkInfo().getType() ==
                ConnectivityManager.TYPE_MOBILE;
    }

    public String getRingMode() {
        // A ringer mode outside the three known ones gives an empty string, which setState
        // receives unchanged.
        String mode = "";
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        switch (audioManager.getRingerMode()) {
            case AudioManager.RINGER_MODE_SILENT:
                mode = "silent";
                break;
            case AudioManager.RINGER_MODE_VIBRATE:
                mode = "vibrate";
                break;
            case AudioManager.RINGER_MODE_NORMAL:
                mode = "normal";
                break;
        }
        return mode;
    }
}
