/*
 * A long-running foreground service that hosts the cover and locker controllers and the shared
 * device monitors that feed them. Each start command carries one action. Start actions store the
 * switch and build a controller once, and restart actions rebuild an existing controller or create
 * one. Stop actions store the switch, detach and stop the controller, and end the service when the
 * other controller is also absent. The monitor list is filled the first time any controller is
 * added and is shared by both; controllers are attached to and detached from it, and the monitors
 * are stopped only in onDestroy.
 */
package cc.pelbedor.services;

import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;

import cc.pelbedor.listener.Callback;
import cc.pelbedor.listener.Observable;
import cc.pelbedor.monitor.device.BatteryMonitor;
import cc.pelbedor.monitor.device.PhoneMonitor;
import cc.pelbedor.network.NetworkMonitor;
import cc.pelbedor.network.SignalMonitor;
import cc.pelbedor.monitor.notify.NotifyMonitor;
import cc.pelbedor.weather.WeatherUpdater;

import java.util.LinkedList;
import java.util.List;

public class KViewService extends Service {
    /**
     * The shared monitors: empty until the first controller arrives, then six of them. Access is
     * guarded by synchronizing on the list itself.
     */
    private final List<Observable> modules = new LinkedList<>();
    private CoverController coverController;
    private LockerController lockerController;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Runs on every command, stops included, so the notification is posted again before each
        // action is handled.
        showForeground();
        // A null intent or one with no action does nothing beyond keeping the service in the
        // foreground.
        if (intent != null && !TextUtils.isEmpty(intent.getAction())) {
            switch (intent.getAction()) {
                case KViewLauncher.ACTION_COVER_START:
                    KViewLauncher.AppSettings.coverEnabled(true);
                    // A repeated start does nothing, so a controller is never registered twice
                    // with the monitors.
                    if (coverController == null) {
                        coverController = new CoverController(this);
                        addController(coverController);
                        coverController.start();
                    }
                    break;
                // Restart leaves the stored switch alone; when no controller exists it acts like
                // start without storing the switch.
                case KViewLauncher.ACTION_COVER_RESTART:
                    if (coverController != null) {
                        coverController.restart();
                    } else {
                        coverController = new CoverController(this);
                        addController(coverController);
                        coverController.start();
                    }
                    break;
                case KViewLauncher.ACTION_COVER_STOP:
                    KViewLauncher.AppSettings.coverEnabled(false);
                    if (coverController != null) {
                        // Detaching comes before stop so the monitors stop calling this controller
                        // before its resources are released.
                        removeController(coverController);
                        coverController.stop();
                        coverController = null;
                    }
                    // The service ends only once both controllers are gone; the monitors
                    // themselves are stopped later, in onDestroy.
                    if (lockerController == null)
                        stopSelf();
                    break;
                case KViewLauncher.ACTION_LOCKER_START:
                    KViewLauncher.AppSettings.lockerEnabled(true);
                    if (lockerController == null) {
                        lockerController = new LockerController(this);
                        addController(lockerController);
                        lockerController.start();
                    }
                    break;
                case KViewLauncher.ACTION_LOCKER_RESTART:
                    if (lockerController != null) {
                        lockerController.restart();
                    } else {
                        lockerController = new LockerController(this);
                        addController(lockerController);
                        lockerController.start();
                    }
                    break;
                case KViewLauncher.ACTION_LOCKER_STOP:
                    KViewLauncher.AppSettings.lockerEnabled(false);
                    if (lockerController != null) {
                        removeController(lockerController);
                        lockerController.stop();
                        lockerController = null;
                    }
                    if (coverController == null)
                        stopSelf();
                    break;
            }
        }
        // The base class returns a sticky mode, so after the process is killed the system restarts
        // the service with a null intent, which the check above handles.
        return super.onStartCommand(intent, Service.START_STICKY, startId);
    }

    @Override
    public void onDestroy() {
        hideForeground();
        super.onDestroy();
        // Monitors stop before the controllers, so no monitor callback lands in a controller that
        // is being torn down.
        stopModules();
        if (coverController != null) {
            coverController.stop();
            coverController = null;
        }
        if (lockerController != null) {
            lockerController.stop();
            lockerController = null;
        }
    }

    /**
     * The first controller creates and starts all six monitors with itself registered. A later
     * controller is only registered, since the monitors are already running.
     */
    private void addController(Callback controller) {
        synchronized (modules) {
            if (modules.size() == 0) {
                modules.add(new PhoneMonitor(this));
                modules.add(new NotifyMonitor(this));
                modules.add(new BatteryMonitor(this));
                modules.add(new WeatherUpdater(this));
                modules.add(new NetworkMonitor(this));
                modules.add(new SignalMonitor(this));
                for (Observable m : modules) {
                    m.addCb(controller);
                    m.start();
                }
            } else {
                for (Observable m : modules) {
                    m.addCb(controller);
                }
            }
        }
    }

    /**
     * Only detaches the controller; the monitors keep running with no callbacks until onDestroy.
     */
    private void removeController(Callback controller) {
        synchronized (modules) {
            if (modules.size() > 0) {
                for (Observable m : modules) {
                    m.delCb(controller);
                }
            }
        }
    }

    /**
     * Stops every monitor and drops its callbacks, then empties the list so a later addController
     * would build a fresh set.
     */
    private void stopModules() {
        synchronized (modules) {
            if (modules.size() > 0) {
                for (Observable m : modules) {
                    m.stop();
                    m.clearCb();
                }
                modules.clear();
            }
        }
    }

    private void showForeground() {
        NotificationCompat.Builder notiBuilder = new NotificationCompat.Builder(this);
        notiBuilder.setAutoCancel(false);
        notiBuilder.setWhen(System.currentTimeMillis());
        notiBuilder.setSmallIcon(R.mipmap.ic_service);
        notiBuilder.setContentTitle(getString(R.string.label_service_title));
        notiBuilder.setContentText(getString(R.string.label_service_text));
        try {
            // The activity class is looked up by name. If it cannot be found, the notification is
            // still shown but has no tap action.
            Intent intent = new Intent(this, Class.forName("cc.pelbedor.kview.ui.MainActivity"));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // FLAG_UPDATE_CURRENT with the fixed request code 10 reuses one PendingIntent across
            // the repeated calls.
            PendingIntent pendingIntent = PendingIntent.getActivity(this, 10,
                    intent, PendingIntent.FLAG_UPDATE_CURRENT);
            notiBuilder.setContentIntent(pendingIntent);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        // The fixed id makes each call replace the one notification rather than add another.
        startForeground(7659, notiBuilder.build());
    }

    private void hideForeground() {
        stopForeground(true);
    }
}
