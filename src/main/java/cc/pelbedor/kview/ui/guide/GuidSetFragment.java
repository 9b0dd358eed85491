/*
 * Guide page that lists permission items from PermissionCache; tapping a row opens its setting and
 * turns its icon into a check. The Next button is enabled when every row has been marked, or when
 * the GuidSet preferences hold the isEnable flag from an earlier Next click. Back returns to the
 * phone shell page or the style page, depending on the static phoneShellDisabled flag. The
 * adapter's row states are static, so each new adapter resets them.
 */
package cc.pelbedor.kview.ui.guide;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.Html;
import android.util.SparseBooleanArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cc.pelbedor.LogUtil;
import cc.pelbedor.StatHelper;
import cc.pelbedor.kview.R;
import cc.pelbedor.kview.ui.MainActivity;
import cc.pelbedor.kview.ui.common.BaseActivity;
import cc.pelbedor.kview.ui.common.BaseFragment;
import cc.pelbedor.kview.ui.permission.PermissionCache;
import cc.pelbedor.permission.PermissionItem;

import java.util.List;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class GuidSetFragment extends BaseFragment implements PermissionCache.OnCompletedListener, BaseActivity.OnBackForwardListener {
    @ViewInject(R.id.guid_set_list)
    private ListView guidList;
    /**
     * Set by ChoosePhoneShellFragment; it is true when the user declined the phone shell, so back
     * goes to that page rather than to the style choice.
     */
    public static boolean phoneShellDisabled;
    @ViewInject(R.id.guid_set_next)
    private Button nextButton;

    public GuidSetFragment() {
        super(R.layout.wellcome_guid_set_page);
    }

    /**
     * Package-visible so GuidNextClickListener can store the isEnable flag.
     */
    SharedPreferences prefs;

    @Override
    protected void initPage() {
        if (prefs == null) {
            prefs = getActivity().getSharedPreferences("GuidSet", Context.MODE_PRIVATE);
        }
        // getItems is read right after prepareData returns; onComplated here only logs, so the
        // rows come from whatever getItems returns at this point.
        PermissionCache.prepareData(this);
        List<PermissionItem> list_item = PermissionCache.getItems();
        LogUtil.d("list_item.size-->>" + list_item.size());
        LogUtil.d("" + PermissionCache.getItems().size());

        // Creating the adapter clears the shared row states and sets one false entry per item.
        adapter = new GuidSetAdapter(list_item);
        guidList.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        guidList.setOnItemClickListener(new GuidItemClickListener(this));
        nextButton.setOnClickListener(new GuidNextClickListener(this));
    }

    /**
     * Package-visible for GuidItemClickListener, which marks rows and looks up their items.
     */
    GuidSetAdapter adapter;

    @Override
    public void onResume() {
        super.onResume();
        // On return from a settings screen, the list redraws with updated icons, and Next is
        // enabled once all rows are marked.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
            if (adapter.allSeted()) {
                nextButton.setEnabled(true);
                return;
            }
        }
        // Otherwise the stored flag decides; with no flag stored, Next stays disabled.
        nextButton.setEnabled(prefs.getBoolean("isEnable", false));

    }


    @Override
    public void onComplated() {
        LogUtil.d("isEmpty:" + PermissionCache.isEmpty());
        LogUtil.d("isEmpty:" + PermissionCache.getItems().size());
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if(getActivity() instanceof MainActivity){
            ((MainActivity)getActivity()).setBackListener(this);
            ((MainActivity)getActivity()).setInterception(true);
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        if(getActivity() instanceof MainActivity){
            ((MainActivity)getActivity()).removeListener(this);
        }
    }

    @Override
    public void onbackForward() {
        StatHelper.TrackEvent(getContext(), "Install_No");
        if(phoneShellDisabled){
            showPage(R.id.page_content, ChoosePhoneShellFragment.class);
        }else{
        showPage(R.id.page_content, StyleChooseFragment.class);
        }
    }


    /**
     * Row states are static and shared by every adapter instance. The constructor clears them and
     * sets rows 0 to n-1 to false, so a new page starts unchecked.
     */
    public static class GuidSetAdapter extends BaseAdapter {
        private List<PermissionItem> items;

        /**
         * Used by GuidItemClickListener to pick the item whose setting to open; it returns null
         * when items is null.
         */
        public PermissionItem getSet(int position) {
            if (items != null && items.size() > position - 1) {
                return items.get(position);
            }
            return null;
        }

        /**
         * Keys are row positions, and a value becomes true once that row has been clicked.
         */
        static SparseBooleanArray selectedStates = new SparseBooleanArray();

        public GuidSetAdapter(List<PermissionItem> items) {
            this.items = items;
            selectedStates.clear();
            for (int i = 0; i < items.size(); i++) {
                selectedStates.put(i, false);

            }
        }

        public void setState(int position, boolean state) {
            selectedStates.put(position, state);
        }

        @Override
        public int getCount() {
            return items != null ? items.size() : 0;
        }

        /**
         * Returns the position itself, not the PermissionItem; getSet returns the item.
         */
        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            // Holder pattern: the two child views are looked up once per inflated row, cached in
            // the tag and read back when a row view is recycled.
            if (convertView == null) {
                convertView = View.inflate(x.app(), R.layout.guid_setting_listview_item, null);
                holder = new ViewHolder();
                holder.text = (TextView) convertView.findViewById(R.id.guid_setting_content);
                holder.icon = (ImageView) convertView.findViewById(R.id.guid_setting_open_state);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            PermissionItem item = items.get(position);
            holder.text.setText(Html.fromHtml(item.title));
            // Marked rows show the ok icon and the others the go icon; a position missing from the
            // array reads as false.
            holder.icon.setImageResource(selectedStates.get(position) ? R.mipmap.guid_setting_ok : R.mipmap.guid_setting_go);
            return convertView;
        }

        /**
         * Looks up keys 0 to size-1, which are the row positions the constructor filled; with no
         * items it returns true.
         */
        public boolean allSeted() {
            for (int i = 0; i < selectedStates.size(); i++) {
                if (selectedStates.get(i) == false) {
                    return false;
                }
            }
            return true;
        }

        public final class ViewHolder {
            TextView text;
            ImageView icon;
        }
    }

}
