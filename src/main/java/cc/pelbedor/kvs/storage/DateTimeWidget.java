/*
 * Draws a clock out of stacked image layers, called pins, inside one relative layout. The tens and
 * units of hour, minute, month and day, the weekday and an optional background each get a
 * full-size ImageView. initView creates only the pins whose image folder is set, then builds the
 * receiver and the tick task. startUpdates posts one immediate refresh and registers for tick,
 * time-set and timezone broadcasts, each of which reposts the task. updateDateImages reads the
 * calendar and swaps each pin's image. stopUpdates removes pending ticks and unregisters the
 * receiver, so it expects a prior startUpdates, since Android throws when unregistering an
 * unregistered receiver.
 */
package cc.pelbedor.kvs.storage;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import cc.pelbedor.LogUtil;
import cc.pelbedor.cover.R;
import cc.pelbedor.kvs.model.Element;

import java.util.Calendar;

public class DateTimeWidget extends PanelContainer {
    /**
     * Shared with DateTimeReceiver, which posts it on every time broadcast. It stays null until
     * initView runs.
     */
    Runnable tickTask;

    @Override
    protected View onCreateView() {
        return createRoot();
    }

    public DateTimeWidget(Context context, Element element) {
        super(context, element);
    }


    protected RelativeLayout createRoot() {
        return new RelativeContainer(context);
    }

    /**
     * Each pin name is set as its view's tag, and setPinImage looks the layer up by this name
     * through findView.
     */
    private static final String BG_PIN = "bg";
    private static final String HOUR10_PIN = "hour10";
    private static final String HOUR0_PIN = "hour0";
    private static final String MINUTE10_PIN = "minute10";
    private static final String MINUTE0_PIN = "minute0";
    private static final String MONTH10_PIN = "month10";
    private static final String MONTH0_PIN = "month0";
    private static final String DAY10_PIN = "day10";
    private static final String DAY0_PIN = "day0";
    private static final String WEEK_PIN = "week";

    @Override
    protected void initView() {
        // Each clock field is an image folder path. An empty field means that part is not drawn,
        // and no pin view is created for it.
        if (!TextUtils.isEmpty(element.clock.background)) {
            createPinView(BG_PIN);
        }
        if (!TextUtils.isEmpty(element.clock.hour)) {
            // Layers are added in this order, and later children draw over earlier ones. So the
            // background sits at the bottom, followed by hour, minute, month, day and weekday.
            createPinView(HOUR0_PIN);
            createPinView(HOUR10_PIN);
        }

        if (!TextUtils.isEmpty(element.clock.minute)) {
            createPinView(MINUTE0_PIN);
            createPinView(MINUTE10_PIN);
        }

        if (!TextUtils.isEmpty(element.clock.month)) {
            createPinView(MONTH0_PIN);
            createPinView(MONTH10_PIN);
        }
        if (!TextUtils.isEmpty(element.clock.day)) {
            createPinView(DAY0_PIN);
            createPinView(DAY10_PIN);
        }
        if (!TextUtils.isEmpty(element.clock.week)) {
            createPinView(WEEK_PIN);
        }

        timeReceiver = createReceiver();
        tickTask = new DateTimeTask(this);
    }

    /**
     * Every pin fills the whole widget and is stretched with FIT_XY, so all layers overlap
     * exactly. A digit's position comes only from where it sits inside its own image.
     */
    private ImageView createPinView(String tag) {
        ImageView pinView = new ImageView(context);
        pinView.setScaleType(ImageView.ScaleType.FIT_XY);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        pinView.setLayoutParams(params);
        pinView.setTag(tag);
        // The cached path starts empty, so the first real path always differs from it and gets
        // loaded.
        pinView.setTag(R.id.SkinDateImageVal, "");
        addView(pinView);
        return pinView;
    }

    private BroadcastReceiver timeReceiver;

    @Override
    protected void startUpdates() {
        // Posting the task at once draws the current time instead of waiting for the next minute
        // tick.
        if (tickTask != null) {
            handler.post(tickTask);
        }
        if (timeReceiver != null) {
            // ACTION_TIME_TICK arrives once a minute. The other two actions cover a manual clock
            // change or a timezone change, after which the digits would stay stale until the next
            // tick.
            IntentFilter filter = new IntentFilter();
            filter.addAction(Intent.ACTION_TIME_TICK);
            filter.addAction(Intent.ACTION_TIME_CHANGED);
            filter.addAction(Intent.ACTION_TIMEZONE_CHANGED);
            context.registerReceiver(timeReceiver, filter);
        }
        super.startUpdates();
    }


    @Override
    protected void stopUpdates() {
        if (tickTask != null) {
            handler.removeCallbacks(tickTask);
        }
        if (timeReceiver != null) {
            context.unregisterReceiver(timeReceiver);
        }

    }

    /**
     * Runs on the handler via DateTimeTask. All fields are read from one Calendar instance, so
     * every pin shows the same moment.
     */
    final void updateDateImages() {
        if (element.clock != null) {
            Calendar instance = Calendar.getInstance();
            if (!TextUtils.isEmpty(element.clock.background)) {
                setPinImage(BG_PIN, element.clock.background, "");
            }

            if (!TextUtils.isEmpty(element.clock.month)) {
                //月份
                int month = instance.get(Calendar.MONTH) + 1;
                setPinImage(MONTH10_PIN, element.clock.month, formatDigits(month, true));
                setPinImage(MONTH0_PIN, element.clock.month, formatDigits(month, false));
            }

            if (!TextUtils.isEmpty(element.clock.day)) {
                //日期
                int day = instance.get(Calendar.DAY_OF_MONTH);
                setPinImage(DAY10_PIN, element.clock.day, formatDigits(day, true));
                setPinImage(DAY0_PIN, element.clock.day, formatDigits(day, false));
            }

            if (!TextUtils.isEmpty(element.clock.week)) {
                //星期，1表示周日依次类推
                int week = instance.get(Calendar.DAY_OF_WEEK);
                // The weekday number is used whole as the image name, for example "1.png" in the
                // week folder; there is no tens pin.
                setPinImage(WEEK_PIN, element.clock.week, String.valueOf(week));
            }

            if (!TextUtils.isEmpty(element.clock.hour)) {
                //小时
                int hour = element.clock.use12Hour ? instance.get(Calendar.HOUR) :
                        instance.get(Calendar.HOUR_OF_DAY);
                // In 12-hour mode Calendar.HOUR gives 0 for noon and midnight, which is shown as
                // 12: tens "10" and units "2".
                hour = hour == 0 && element.clock.use12Hour ? 12 : hour;
                setPinImage(HOUR10_PIN, element.clock.hour, formatDigits(hour, true));
                setPinImage(HOUR0_PIN, element.clock.hour, formatDigits(hour, false));
            }

            if (!TextUtils.isEmpty(element.clock.minute)) {
                //分钟
                int minute = instance.get(Calendar.MINUTE);
                setPinImage(MINUTE10_PIN, element.clock.minute, formatDigits(minute, true));
                setPinImage(MINUTE0_PIN, element.clock.minute, formatDigits(minute, false));
            }
        }
    }

    // The tens part is given as a multiple of ten ("00" for zero), the units part as one digit
    private String formatDigits(int value, boolean highDigits) {
        // For 47 the tens pin gets "40" and the units pin "7". For 5 they get "00" and "5".
        int digit = highDigits ? value / 10 * 10 : value % 10;
        return (digit == 0 && highDigits) ? "00" : String.valueOf(digit);
    }

    private void setPinImage(String pinName, String dataPath, String imageName) {
        ImageView pinView = (ImageView) findView(pinName);
        // A pin that was never created is only logged and skipped.
        if (pinView == null) {
            LogUtil.d("pin[" + pinName + "] is null...");
        } else {
            // An empty image name means the folder path itself is the image, as for the
            // background. Otherwise the name is a file in the folder, for example "clock/hour"
            // with "10" gives "clock/hour/10.png".
            String val = !TextUtils.isEmpty(imageName) ? (dataPath + "/" + imageName + ".png") : dataPath;
            // The last loaded path is cached in the view's SkinDateImageVal tag, so a tick that
            // leaves a digit unchanged does not reload its image.
            if (!val.equals(pinView.getTag(R.id.SkinDateImageVal))) {
                pinView.setTag(R.id.SkinDateImageVal, val);
                FileUtils.setImg(pinView, val);
            }
        }
    }

    private BroadcastReceiver createReceiver() {
        return new DateTimeReceiver(this);
    }
}
