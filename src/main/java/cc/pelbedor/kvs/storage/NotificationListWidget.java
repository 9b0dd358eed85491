/*
 * Shows current notifications as a list whose rows are built from a skin template. The adapter
 * copies the list from NLS.NotificationHelper when updates start and whenever a notification
 * change is reported. Each row is a view made from element.notiItem, and its "label", "content"
 * and "icon" children are filled from a NotificationEntry. Tapping a row sends the
 * ACTION_SHOW_NOTIFY_DETAIL broadcast with the entry's key under the "key" extra.
 */
package cc.pelbedor.kvs.storage;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cc.pelbedor.LogUtil;
import cc.pelbedor.kvs.model.Element;
import cc.pelbedor.monitor.notify.NotifyListener;
import cc.pelbedor.notis.NLS;
import cc.pelbedor.notis.NotificationEntry;

import java.util.LinkedList;

public class NotificationListWidget extends BaseView implements NotifyListener {

    /**
     * Action of the broadcast sent when a row is tapped; receivers read the notification key from
     * the "key" extra.
     */
    public static final String ACTION_SHOW_NOTIFY_DETAIL = "cc.pelbedor.themes.show_notify_detail";

    private NotificationAdapter adapter;

    @Override
    protected View onCreateView() {
        return createListView();
    }

    public NotificationListWidget(Context context, Element element) {
        // After the base constructor creates the root list, dividers and scroll bars are switched
        // off, so any spacing between rows must come from the row template.
        super(context, element);
        ((ListView)root).setFooterDividersEnabled(false);
        ((ListView)root).setHeaderDividersEnabled(false);
        ((ListView)root).setDivider(null);
        ((ListView)root).setDividerHeight(0);
        ((ListView)root).setVerticalScrollBarEnabled(false);
        ((ListView)root).setHorizontalScrollBarEnabled(false);
        // The adapter is both the data source and the click listener, so a clicked position
        // indexes the same items list that built the rows.
        adapter = new  NotificationAdapter(this);
        ((ListView) root).setOnItemClickListener(adapter);
        ((ListView) root).setAdapter(adapter);
    }

    protected ListView createListView() {
        return new ListView(context);
    }

    @Override
    protected void startUpdates() {
        super.startUpdates();
        // Reloads each time updates start, so the list is current when it is shown again.
        adapter.loadData();
    }

    @Override
    public void onNotifyChanged() {
        adapter.loadData();
    }

    public static class NotificationAdapter extends BaseAdapter implements AdapterView.OnItemClickListener {
        public NotificationAdapter(NotificationListWidget owner) {
            this.owner = owner;
        }

        public void loadData() {
            // Copies into a new LinkedList, so later changes in the helper do not alter the rows
            // until the next loadData. notifyDataSetChanged then rebuilds the visible rows.
            items = new LinkedList<>(NLS.NotificationHelper.getNotifications());
            notifyDataSetChanged();
        }

        private NotificationListWidget owner;

        private LinkedList<NotificationEntry> items;

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // No header views are added, so position maps straight into items.
            LogUtil.d("item.clicked..." + position+","+items.get(position).getKey());
            view.getContext().sendBroadcast(new Intent(ACTION_SHOW_NOTIFY_DETAIL)
                    .putExtra("key", items.get(position).getKey()));
        }

        @Override
        public int getCount() {
            // Before the first loadData, items is null and the list shows no rows.
            return items != null ? items.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            // Returns the position itself rather than the entry.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            // A recycled row gives back the holder that createHolder stored in its tag. Otherwise
            // a new row is built from the template.
            if (convertView != null) {
                holder = (ViewHolder) convertView.getTag();
            }

            if (holder == null) {
                holder = owner.createHolder();
            }
            holder.bindData(items.get(position));
            return holder.root;
        }

    }

    /**
     * Builds one row by turning the notiItem template into a view and attaching it to this
     * widget's dispatcher. Child views are found by the names "label", "count", "content" and
     * "icon". Any the template lacks stay null, and bindData skips them.
     */
    public ViewHolder createHolder() {
        ViewHolder viewHolder = new ViewHolder();

        Element item = element != null ? element.notiItem : null;
        BaseView view = FileUtils.getView(context, item);
        if (view != null) {
            view.attachToEvent(dispatcher);
            viewHolder.root = view.getView();
            viewHolder.titleView = (TextView) view.findView("label");
            viewHolder.countView = (TextView) view.findView("count");
            viewHolder.contentView = (TextView) view.findView("content");
            viewHolder.iconView = (ImageView) view.findView("icon");
            // getView takes the holder back from a recycled row's tag.
            viewHolder.root.setTag(viewHolder);
        }
        return viewHolder;
    }

    /**
     * Holds one row's root and child views, so rebinding a recycled row needs no further lookups.
     */
    public static class ViewHolder {
        public View root;
        public TextView titleView;
        public TextView countView;
        public TextView contentView;
        public ImageView iconView;

        public void bindData(NotificationEntry entry) {
            if (entry != null) {
                if (titleView != null) {
                    titleView.setText(entry.getTitle());
                }
                if (contentView != null) {
                    contentView.setText(entry.getText());
                }
                if (iconView != null) {
                    // Icons are tried in this order: "app.icons/<short package>.png", then
                    // "app.icons/<full package>.png", then the entry's large bitmap, then its
                    // default icon. Each earlier hit returns early, so the final "binded" log is
                    // written only when the default icon is used or there is no icon view.
                    String short_icon = "app.icons/" + entry.getShortPkg() + ".png";
                    if (FileUtils.exist(short_icon)) {
                        LogUtil.d("set short:"+short_icon);
                        FileUtils.setImg(iconView, short_icon);
                        return;
                    }

                    String full_icon = "app.icons/" + entry.getFullPkg() + ".png";
                    if (FileUtils.exist(full_icon)) {
                        LogUtil.d("set full:"+full_icon);
                        FileUtils.setImg(iconView, full_icon);
                        return;
                    }
                    if (entry.getLargeIcon() != null) {
                        iconView.setImageBitmap(entry.getLargeIcon());
                        LogUtil.d("setLargeIcon");
                        return;
                    } else {
                        iconView.setImageDrawable(entry.getIcon());
                        LogUtil.d("set def:"+entry.getPkg());
                    }
                }
                LogUtil.d("data binded。。"+entry.getPkg());
            } else {
                LogUtil.d("data is null。。");
            }
        }
    }
}
