/*
 * Base class for cover detectors: getInstance picks the first supported implementation, start()
 * creates the handler before onStart, and subclasses post through notifyCoverOpened,
 * scheduleCoverClosed and requestScreenOn so handleMessage calls each CoverListener on the
 * handler's thread. ProximityFilter is static state shared by every checker and the availability
 * test, mapping raw proximity values to open, closed or unknown.
 */
package cc.pelbedor.proximity;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import cc.pelbedor.LogUtil;
import cc.pelbedor.listener.CallbackList;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

import org.xutils.x;

public abstract class ProximityChecker extends CallbackList<CoverListener> implements Handler.Callback {
    private static final int MSG_COVER_OPENED = 1;
    private static final int MSG_COVER_CLOSED = 2;
    private static final int MSG_TURN_ON_SCREEN = 4;
    /**
     * Candidate implementations, tried in list order by getInstance; only ProximitySensorChecker
     * is registered here.
     */
    private static final List<Class<? extends ProximityChecker>> CHECKERS = new LinkedList<>();
    private Context context;
    private Handler handler;

    static {
        CHECKERS.add(ProximitySensorChecker.class);
    }

    protected ProximityChecker() {
    }

    /**
     * Builds each class through its public no-argument constructor, logging and skipping failures,
     * and returns the first supported one after setting its context, or null.
     */
    public static ProximityChecker getInstance(Context context) {
        ProximityChecker checker;
        for (Class<? extends ProximityChecker> checkerClass : CHECKERS) {
            try {
                checker = checkerClass.newInstance();
                if (checker == null) {
                    continue;
                }
            } catch (Exception e) {
                LogUtil.w(checkerClass.getSimpleName() + ":" + e.getMessage());
                continue;
            }
            checker.setContext(context);
            if (checker.isSupported())
                return checker;
        }
        LogUtil.w("no checker isSupported.");
        return null;
    }

    @Override
    public final void start() {
        // Handler(Callback) binds to the calling thread's Looper, so start() needs a thread with
        // one; it exists before onStart because subclasses may post from there.
        if (handler == null)
            handler = new Handler(this);
        onStart();
    }

    @Override
    public final void stop() {
        // Pending messages are dropped and the handler nulled before onStop; the notify methods
        // need a new start() after this.
        super.stop();
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        onStop();
    }

    protected abstract void onStart();

    protected abstract void onStop();

    public abstract boolean isSupported();

    /**
     * Replaces any pending open or close with an immediate open.
     */
    protected void notifyCoverOpened() {
        handler.removeMessages(MSG_COVER_OPENED);
        handler.removeMessages(MSG_COVER_CLOSED);
        handler.obtainMessage(MSG_COVER_OPENED).sendToTarget();
    }

    /**
     * Delays closed by 500 ms; an open or another close in that time replaces it, e.g. close at
     * t=0 then open at t=300 yields only the open.
     */
    protected void scheduleCoverClosed() {
        handler.removeMessages(MSG_COVER_OPENED);
        handler.removeMessages(MSG_COVER_CLOSED);
        handler.sendEmptyMessageDelayed(MSG_COVER_CLOSED, 500);
    }

    protected void requestScreenOn() {
        handler.removeMessages(MSG_TURN_ON_SCREEN);
        handler.obtainMessage(MSG_TURN_ON_SCREEN).sendToTarget();
    }

    @Override
    public boolean handleMessage(Message message) {
        switch (message.what) {
            case MSG_COVER_OPENED:
                for (CoverListener listener : callbacks)
                    listener.onCoverOpened();
                break;
            case MSG_COVER_CLOSED:
                handler.removeMessages(MSG_COVER_OPENED);
                handler.removeMessages(MSG_COVER_CLOSED);
                for (CoverListener listener : callbacks)
                    listener.onCoverClosed();
                break;
            case MSG_TURN_ON_SCREEN:
                for (CoverListener listener : callbacks)
                    listener.doTurnOnScreen();
                break;
            default:
                return false;
        }
        return true;
    }

    public Context getContext() {
        // Falls back to the xUtils application context when none was set.
        if (context == null)
            context = x.app();
        return context;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    /**
     * Bounded FIFO of the newest winSize values; max() and min() throw NoSuchElementException when
     * empty.
     */
    static class RollingWindow<E extends Comparable<E>> {
        private int size = 1;
        private LinkedList<E> values;

        public RollingWindow(int winSize) {
            size = winSize;
            values = new LinkedList<>();
        }

        public void add(E e) {
            values.add(e);
            if (values.size() > size)
                values.remove(0);
        }

        public E max() {
            return Collections.max(values);
        }

        public E min() {
            return Collections.min(values);
        }

        public void clear() {
            values.clear();
        }

        public int size() {
            return values.size();
        }
    }

    /**
     * Static and shared: each raw proximity value seen since reset() is kept once, and min and max
     * track the extremes of that set.
     */
    public static class ProximityFilter {
        public static final int RESULT_OPENED = 10;
        public static final int RESULT_CLOSED = 0;
        public static final int RESULT_UNKNOWN = -1;

        private static final List<Float> values = new ArrayList<>();
        private static float min = -7659f;
        private static float max = -7659f;

        /**
         * 返回传感器状态 有接近则为0，无接近为10
         */
        public static int getProxmityRet(float x) {
            // E.g. 0 then 5: 0 alone gives UNKNOWN, 5 gives OPENED, a later 0 gives CLOSED; a new
            // 3 between them gives UNKNOWN.
            synchronized (values) {
                // A repeated value leaves min and max as they are, since they already include it.
                if (values.contains(x)) {
                    //重复值，不再计算
                    return classify(x);
                }
                values.add(x);
                if (values.size() >= 2) {
                    min = Collections.min(values);
                    max = Collections.max(values);
                    return classify(x);
                } else {
                    return classify(x);
                }
            }
        }

        public static void reset() {
            values.clear();
            min = -7659f;
            max = -7659f;
        }

        private static int classify(float x) {
            int ret = RESULT_UNKNOWN;
            if (values.size() < 2) {
                return ret;
            }
            if (x == min) {
                ret = RESULT_CLOSED;
            } else if (x == max) {
                ret = RESULT_OPENED;
            }

            return ret;
        }

    }
}
