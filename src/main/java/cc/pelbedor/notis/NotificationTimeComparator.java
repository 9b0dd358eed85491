/*
 * Orders entries newest first by time; both branches give the same reverse order, the second
 * avoiding Long.compare below API 19.
 */
package cc.pelbedor.notis;

import android.os.Build;

import java.util.Comparator;

final class NotificationTimeComparator implements Comparator<NotificationEntry> {
    @Override
    public int compare(NotificationEntry lhs, NotificationEntry rhs) {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT ? Long.compare(lhs.getTime(), rhs.getTime()) * -1
                : (lhs.getTime() < rhs.getTime() ? -1 : (lhs.getTime() == rhs.getTime() ? 0 : 1)) * -1;
    }
}
