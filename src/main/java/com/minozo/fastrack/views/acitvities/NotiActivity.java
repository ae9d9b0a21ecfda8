/*
 * Lists the installed apps whose package names appear in NotiManager.pkNames, each with a switch
 * tied to NotificationEntry's per-package allow flag. onCreate fills mList with one map per
 * matched app, keyed "package" and "isopen", and the inner adapter reads those maps by position.
 * Toggling a switch writes the new value into both the row's map and NotificationEntry, so the
 * list and the stored setting stay in step while the screen is open.
 */
package com.minozo.fastrack.views.acitvities;

import android.annotation.SuppressLint;
import android.content.pm.PackageInfo;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.minozo.fastrack.R;
import com.minozo.isportlibrary.entry.NotificationEntry;
import com.minozo.isportlibrary.managers.NotiManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.ToolbarActivity;

public class NotiActivity extends ToolbarActivity implements View.OnClickListener {

    String TAG = NotiActivity.class.getSimpleName();

    @BindView(R.id.settings_toolbar)
    Toolbar mToolbar;
    private ListView mListView;
    /**
     * Each entry holds a PackageInfo under "package" and a Boolean under "isopen"; getView casts
     * both without checks, so every map must carry both keys.
     */
    List<Map<String, Object>> mList;


    @Override
    public String getScreenName() {
        return TAG;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_noti);
        // Must follow setContentView so the toolbar exists in the layout, and precede any use of
        // mToolbar, which stays null until bound.
        ButterKnife.bind(this);
        setupToolBar(R.string.manage_app_screen);
        hideToolBarBackArrow();
        setupToolBar(mToolbar);
        mToolbar.setBackgroundColor(getResources().getColor(R.color.tool_bar_clr));
        TextView toolbarTv = mToolbar.findViewById(R.id.toolbar_title);
        String toolbarTitleColor = "#ffffff";
        toolbarTv.setTextColor(Color.parseColor(toolbarTitleColor));

        // Kept in a field because the switch listeners in the adapter write through it long after
        // onCreate returns.
        notiEntry = NotificationEntry.getInstance(this);
        List<PackageInfo> pinfo = getPackageManager().getInstalledPackages(0);
        mList = new ArrayList<>();
        String[] names = NotiManager.pkNames;
        pkNames = names;
        // Collect the installed packages that appear in the supported list
        for (int i = 0; i < pinfo.size(); i++) {
            PackageInfo packageInfo = pinfo.get(i);

            for (int j = 0; j < names.length; j++) {
                if (packageInfo.packageName.equals(names[j])) {
                    Map<String, Object> map = new HashMap<>();
                    map.put("package", packageInfo);
                    // The initial switch state is read from the store here, once, rather than on
                    // every getView.
                    map.put("isopen", notiEntry.isAllowPackage(names[j], true));
                    mList.add(map);
                    // Stops at the first match, so one installed package adds at most one row.
                    break;
                }
            }
            // Once every supported name has a row, the remaining installed packages are skipped;
            // with three names, the loop ends right after the third match.
            if (mList.size() == names.length) {
                break;
            }
        }

        mListView = findViewById(R.id.noti_setting_list);
        MyAdapter adapter = new MyAdapter();
        mListView.setAdapter(adapter);
    }

    @Override
    public void onClick(View v) {

        // The switch has only a default branch, so any click routed here closes the screen.
        switch (v.getId()) {


            default:
                finish();
                break;

        }
    }

    NotificationEntry notiEntry;

    private String[] pkNames;

    class MyAdapter extends BaseAdapter {

        private MyAdapter() {
        }

        @Override
        public int getCount() {
            return mList.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            // Row position doubles as the id, since rows are never reordered after onCreate.
            return position;
        }


        @SuppressLint("NewApi")
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            if (convertView == null) {
                // New rows get a Holder stored as the tag, so recycled rows skip the findViewById
                // lookups.
                convertView = LayoutInflater.from(NotiActivity.this).inflate(R.layout.activity_noti_item, null);
                Holder holder = new Holder();
                holder.icon = convertView.findViewById(R.id.noti_item_icon);
                holder.name = convertView.findViewById(R.id.noti_item_tv_content);
                holder.button = convertView.findViewById(R.id.noti_item_esw);
                convertView.setTag(holder);
            }
            Map<String, Object> map = mList.get(position);
            boolean isOpen = (boolean) map.get("isopen");
            final PackageInfo info = (PackageInfo) map.get("package");

            Holder holder = (Holder) convertView.getTag();

            // A recycled row's old listener is dropped first, so setChecked writes nothing.
            holder.button.setOnCheckedChangeListener(null);
            holder.button.setChecked(isOpen);
            // The listener captures this call's position and info; rebinding the row replaces it,
            // so it never writes to a row the view no longer shows.
            holder.button.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

                @Override
                public void onCheckedChanged(CompoundButton buttonView,
                                             boolean isChecked) {

                    // Updating the map keeps the switch correct when this row scrolls away and is
                    // rebound.
                    mList.get(position).put("isopen", isChecked);
                    notiEntry.setAllowPackage(info.packageName.toString(), isChecked);

                }
            });
            holder.name.setText(info.applicationInfo.loadLabel(getPackageManager()));
            holder.icon.setBackground(info.applicationInfo.loadIcon(getPackageManager()));
            return convertView;
        }

        class Holder {
            TextView name;
            ImageView icon;
            Switch button;
        }

    }

}
