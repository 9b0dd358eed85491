/*
 * Enumerates connection kinds, each carrying an int code. The query methods compare codes, so
 * connected is true for every constant except None, and isMobile covers only the three Mobile_
 * generations.
 */
package cc.pelbedor.utils;

public enum NetworkState {
    None(0),
    Wifi(10),
    Mobile_2G(22),
    Mobile_3G(23),
    Mobile_4G(24),
    Other(30);

    private int state = 0;

    NetworkState(int state) {
        this.state = state;
    }

    public int getState() {
        return this.state;
    }

    public boolean connected() {
        return this.state != NetworkState.None.state;
    }

    public boolean isMobile() {
        return this.state == NetworkState.Mobile_2G.state
                || this.state == NetworkState.Mobile_3G.state
                || this.state == NetworkState.Mobile_4G.state;
    }

    public boolean isWifi() {
        return this.state == NetworkState.Wifi.state;
    }
}
