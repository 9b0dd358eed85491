/*
 * Starts an asynchronous fetch of guide items and reports the result through the callback.
 */
package cc.pelbedor.permission;

interface SettingsLoader {
    void getSettings(SettingsCallback callback);
}
