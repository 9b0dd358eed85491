/*
 * Shows current notifications on the lock screen as a swipeable list and handles opening,
 * dismissing and clearing them. HomeLayer feeds entries through setData, which copies them into
 * notifyList. The inner adapter reads notifyList for every row. Taps, swipes and the clear button
 * all edit that same list and then notify the adapter. Opening an entry takes a double tap within
 * two seconds or a right swipe, and first switches the ViewPager given to setParentView to page 1.
 * Each action is also reported to StatHelper.
 */
package cc.pelbedor.locker.unlock;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cc.pelbedor.LogUtil;
import cc.pelbedor.StatHelper;
import cc.pelbedor.kvs.storage.FileUtils;
import cc.pelbedor.locker.DisplayRect;
import cc.pelbedor.locker.LockerHelper;
import cc.pelbedor.locker.R;
import cc.pelbedor.locker.time.TimeFormatter;
import cc.pelbedor.notis.NLS;
import cc.pelbedor.notis.NotificationEntry;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

import org.xutils.x;

import v.LockerListView;
import v.transforms.SlideCutListView;

public class NotifyHomeView implements View.OnClickListener,
        AdapterView.OnItemClickListener, SlideCutListView.SlideRemoveListener {

    private View rootView = null;
    private LockerListView listView = null;
    private NotifyAdapter adapter;
    /**
     * Backing list shared by the outer class and NotifyAdapter; positions reported by the list
     * view index straight into it, so it must change only together with notifyDataSetChanged.
     */
    private List<NotificationEntry> notifyList = new ArrayList<NotificationEntry>();
    private ImageView clearButton;
    private LinearLayout itemContainer;
    private LinearLayout listContainer;
    private Context context;
    /**
     * Key of the entry tapped once and awaiting a second tap; empty when none is pending.
     */
    private String lastKey = "";
    private ViewPager pager;
    /**
     * Scale keyframes for the tap pulse: the row grows to 115% at the midpoint and returns to
     * 100%.
     */
    private float[] scaleFactors = {1f, 1.05f, 1.1f, 1.15f, 1.1f, 1.05f, 1f};
    /**
     * Time of the pending first tap, in milliseconds; 0 means no tap is pending.
     */
    private long lastClickTime = 0;

    public NotifyHomeView(Context context){
        this.context = context;
        initViews();
    }

    private void initViews(){
        rootView = LinearLayout.inflate(this.context, R.layout.layout_lock_home_listview, null);
        listView = (LockerListView) rootView.findViewById(R.id.listview_locker_home);
        clearButton = (ImageView) rootView.findViewById(R.id.lockhome_list_item_clean);
        itemContainer = (LinearLayout) rootView.findViewById(R.id.linear_lock_item);
        listContainer = (LinearLayout) rootView.findViewById(R.id.linear_home_list_view);
        adapter = new NotifyAdapter(context);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        initItemRect();
        listView.setRemoveListener(this);
        clearButton.setOnClickListener(this);
    }

    public void setParentView(ViewGroup root){
        if(root != null){
            listView.setNestedpParent(root);
            // The root is cast to ViewPager, so callers must pass one. The double-tap path and
            // removeItem use it to show page 1.
            pager = (ViewPager) root;
        }
    }

    public View getView(){
        return this.rootView;
    }

    private void initItemRect(){
        DisplayRect rect = LockerHelper.getNotifyDisplayRect();
        // The container is 100 px taller than the notify rect: a 600x800 rect gives a 600x900
        // container, placed at the rect's left and top.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(rect.width, rect.height + 100);
        params.setMargins(rect.left, rect.top, 0, 0);
        itemContainer.setLayoutParams(params);
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public void setData(Collection<NotificationEntry> data){
        // An empty or null collection only hides the list and the clear button. The adapter keeps
        // its old entries, because its own setData ignores empty input.
        if(data != null && data.size()>0){
            listView.setVisibility(View.VISIBLE);
            adapter.setData(data);
            clearButton.setVisibility(View.VISIBLE);
        }else{
            listView.setVisibility(View.GONE);
            clearButton.setVisibility(View.GONE);
        }
    }

    public void togetherRun(View v) {
        ObjectAnimator scaleX = ObjectAnimator
                .ofFloat(v, "scaleX", scaleFactors);
        ObjectAnimator scaleY = ObjectAnimator
                .ofFloat(v, "scaleY", scaleFactors);
        AnimatorSet animatorSet = new AnimatorSet();// 动画集合
        // Seven keyframes give six intervals, so each scale step lasts about 167 ms of the 1000
        // ms.
        animatorSet.setDuration(1000);
        animatorSet.setInterpolator(new LinearInterpolator());// 设置插值器为线性插值器
        animatorSet.playTogether(scaleX, scaleY);
        animatorSet.start();// 启动动画
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        NotificationEntry nt = notifyList.get(position);

        // A tap on an entry other than the pending one, or with no tap pending, records it and
        // pulses. A second tap on the pending entry takes the other branch and opens it.
        if ((!lastKey.equals(nt.getKey()) || lastClickTime == 0)) {
            lastKey = nt.getKey();
            togetherRun(view);
            lastClickTime = new Date().getTime();
        } else {
            lastKey = "";
            long now = new Date().getTime();
            // The open happens only if the second tap comes within 2000 ms of the first. Taps at
            // 10000 and 11500 ms open the entry; a second tap at 12500 ms does not. In both cases
            // both fields reset, so the next tap starts a new pair. A null pager also blocks the
            // open.
            if (pager != null && (now - lastClickTime) < 2000) {
                pager.setCurrentItem(1);
                nt.go();
                notifyList.remove(position);
                adapter.notifyDataSetChanged();
                StatHelper.TrackEvent(context, "Double_Open_Notice");
            }
            lastClickTime = 0;
            lastKey = "";
        }
    }

    @Override
    public void removeItem(SlideCutListView.RemoveDirection direction, int position) {
        // The system notification is cancelled before the switch, so both swipe directions dismiss
        // it. The position must still be valid, because the RIGHT branch reads the entry again.
        NLS.NotificationHelper.cancel(this.context, notifyList.get(position).getKey());
        switch (direction) {
            // A right swipe opens the entry after moving to page 1; a left swipe only drops it
            // from the list.
            case RIGHT:
                NotificationEntry nt = notifyList.get(position);
                pager.setCurrentItem(1);
                nt.go();
                notifyList.remove(position);
                adapter.notifyDataSetChanged();

                StatHelper.TrackEvent(context, "Slide_Open_Notice");
                LogUtil.d("RIGHT");
                break;
            case LEFT:
                notifyList.remove(position);
                adapter.notifyDataSetChanged();

                StatHelper.TrackEvent(context, "Slide_delete_Notice");
                LogUtil.d("LEFT");
                break;
            default:
                break;
        }
    }


    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.lockhome_list_item_clean){
            NLS.NotificationHelper.clear(this.context);
            // Clears the system notifications and the local list together, so the view matches the
            // helper until the next show().
            notifyList.clear();
            adapter.notifyDataSetChanged();
            clearButton.setVisibility(View.GONE);
            StatHelper.TrackEvent(this.context, "Clean_Notice");
        }
    }

    private class NotifyAdapter extends BaseAdapter implements Comparator<NotificationEntry>{
        private Context context;

        public NotifyAdapter(Context context){
            this.context = context;
            sortItems();
        }

        @Override
        public int getCount() {
            return notifyList.size();
        }

        @Override
        public Object getItem(int pos) {
            return notifyList.get(pos);
        }

        @Override
        public long getItemId(int pos) {
            return pos;
        }

        public <T extends ViewGroup> void setLayoutParams(ViewGroup.LayoutParams params) {

        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            NotifyItemHolder holder;

            // New rows get a fixed size of the notify rect's width by a quarter of its height, so
            // a 600x800 rect gives 600x200 rows; recycled rows keep the size they were created
            // with.
            if (convertView == null) {
                DisplayRect rect = LockerHelper.getNotifyDisplayRect();
                AbsListView.LayoutParams params = new AbsListView.LayoutParams(rect.width, rect.height/4);
                convertView = LinearLayout.inflate(this.context, R.layout.layout_lock_home_list_item,
                        null);
                convertView.setLayoutParams(params);
                holder = new NotifyItemHolder();
            } else {
                holder = (NotifyItemHolder) convertView.getTag();
            }
            // The tag is set on every call, and the child views are looked up again even for
            // recycled rows, so the holder always points at this convertView's children.
            convertView.setTag(holder);
            holder.icon = (ImageView) convertView.findViewById(R.id.app_icon);
            holder.titleView = (TextView) convertView.findViewById(R.id.app_name);
            holder.timeView = (TextView) convertView.findViewById(R.id.app_msg_time);
            holder.contentView = (TextView) convertView.findViewById(R.id.app_msg_content);
            holder.container = (LinearLayout)convertView.findViewById(R.id.linear_notify_container);
            holder.clearText = (TextView)convertView.findViewById(R.id.silde_text_clear);
            holder.openText = (TextView)convertView.findViewById(R.id.silde_text_open);
            // Each row binds to notifyList at its position, so getCount and this lookup must read
            // the same list state.
            holder.setData(notifyList.get(position));
            return convertView;
        }

        private class NotifyItemHolder{
            public ImageView icon;
            public TextView titleView;
            public TextView timeView;
            public TextView contentView;
            public LinearLayout container;
            public TextView openText;
            public TextView clearText;

            public void setData(NotificationEntry nt){
                clearText.setText(x.app().getString(R.string.slide_clean));
                openText.setText(x.app().getString(R.string.slide_open));
                titleView.setText(nt.getTitle());
                timeView.setText(TimeFormatter.getStandardDate(x.app(), nt.getTime()));
                contentView.setText(nt.getText());
                icon.setLayerType(ImageView.LAYER_TYPE_SOFTWARE, null);
                if(nt.getLargeIcon() != null){
                    LogUtil.d("largeIcon...");
                    icon.setImageBitmap(nt.getLargeIcon());
                }else{
                    // Icon order: large icon, "app.icons/<short pkg>.png", "app.icons/<full
                    // pkg>.png", then the entry's own icon. If none exists, the ImageView is
                    // cleared.
                    String appPath = "app.icons/"+nt.getShortPkg()+".png";
                    if(FileUtils.exist(appPath)){
                        LogUtil.d("set short:"+appPath);
                        FileUtils.setImg(icon, appPath);
                    }else{
                        appPath = "app.icons/"+nt.getFullPkg()+".png";
                        if(FileUtils.exist(appPath)){
                            LogUtil.d("set full:"+appPath);
                            FileUtils.setImg(icon, appPath);
                        }else if(nt.getIcon() != null){
                            LogUtil.d("icon...");
                            icon.setImageDrawable(nt.getIcon());
                        }else{
                            LogUtil.d("set def:"+nt.getPkg());
                            icon.setImageDrawable(null);
                        }
                    }
                }
            }
        }
        public void setData(Collection<NotificationEntry> data) {
            // Replaces the whole list only when data has entries, copying them in the collection's
            // iteration order and then redrawing.
            if(data != null && data.size()>0){
                notifyList.clear();
                notifyList.addAll(data);
                this.notifyDataSetChanged();
            }
        }

        private void sortItems(){
            // Collections.sort is stable, so after the reverse, entries whose formatted dates
            // compare equal keep their reversed original order.
            Collections.reverse(notifyList);
            Collections.sort(notifyList, this);
        }

        @Override
        public int compare(NotificationEntry news, NotificationEntry old) {
            String date2 = TimeFormatter.getStandardDate(x.app(), news.getTime());
            String date1 = TimeFormatter.getStandardDate(x.app(), old.getTime());
            return date2.compareTo(date1);
        }
    }
}
