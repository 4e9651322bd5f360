/*
 * Adapter that builds the settings list from SettingsActivity.menuTitleIds, one row per string
 * resource id, and wires switch rows to preference listeners. Each row's id is its title resource
 * id, which SettingsItemClickListener matches against R.string constants. getView inflates or
 * reuses a row, sets its title, then picks a layout. Most switch rows use layout1 with a switch
 * image, the reserve-download-file row uses layout2 with its own switch and a content line, and
 * every other row uses layout1 with an arrow. Switch images show the current preference through
 * SettingsActivity.instance.setSwitchImage.
 */
package com.qihoo.gamehome.activity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.qihoo.gamecenter.R;
import com.qihoo.gamehome.utils.prefs.AppSettings;

class SettingsListAdapter extends BaseAdapter {

    /**
     * Context used to inflate rows and read preferences; the switch listeners also read it through
     * this field.
     */
    Context context;
    final SettingsActivity activity;

    public SettingsListAdapter(SettingsActivity activity, Context context) {
        this.activity = activity;
        this.context = context;
    }

    @Override
    public int getCount() {
        // The row count equals the number of title ids, so a new setting needs its id in
        // menuTitleIds and, if it has a switch, a branch in getView.
        return SettingsActivity.menuTitleIds.length;
    }

    @Override
    public Object getItem(int position) {
        return SettingsActivity.menuTitleIds[position];
    }

    @Override
    public long getItemId(int position) {
        // The int resource id is widened to long; for example, the row titled
        // R.string.setting_about reports that id, which the item click listener matches to open
        // the about dialog.
        return SettingsActivity.menuTitleIds[position];
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View rowView = convertView;
        // Rows are recycled, so every branch below must set the visibility of each view it relies
        // on; otherwise a reused row could keep the switch or arrow of the row it showed before.
        if (null == rowView) {
            LayoutInflater inflater = LayoutInflater.from(context);
            rowView = inflater.inflate(R.layout.setting_list_item, parent, false);
        }

        TextView titleView = (TextView) rowView.findViewById(R.id.setting_item_title);

        int titleId = SettingsActivity.menuTitleIds[position];
        titleView.setText(titleId);

        ImageView switcherView = (ImageView) rowView.findViewById(R.id.setting_switcher);
        ImageView arrowView = (ImageView) rowView.findViewById(R.id.list_item_right_arrow);
        View layout1 = rowView.findViewById(R.id.layout1);
        View layout2 = rowView.findViewById(R.id.layout2);

        if (titleId == R.string.setting_not_wifi_alert) {
            layout1.setVisibility(View.VISIBLE);
            layout2.setVisibility(View.GONE);
            switcherView.setVisibility(View.VISIBLE);
            arrowView.setVisibility(View.GONE);

            // Only this row publishes its switch image on the activity instance.
            SettingsActivity.instance.switcherView = switcherView;

            boolean isEnabled = AppSettings.isNotWifiAlertEnabled(context);
            SettingsActivity.instance.setSwitchImage(switcherView, isEnabled);

            switcherView.setOnClickListener(new NotWifiAlertSwitchListener(this));

        } else if (titleId == R.string.setting_download_autoinstall) {
            layout1.setVisibility(View.VISIBLE);
            layout2.setVisibility(View.GONE);
            switcherView.setVisibility(View.VISIBLE);
            arrowView.setVisibility(View.GONE);

            boolean isEnabled = AppSettings.isDownloadAutoInstall(context);
            SettingsActivity.instance.setSwitchImage(switcherView, isEnabled);

            switcherView.setOnClickListener(new AutoInstallSwitchListener(this));

        } else if (titleId == R.string.setting_gameupdate_notify) {
            layout1.setVisibility(View.VISIBLE);
            layout2.setVisibility(View.GONE);
            switcherView.setVisibility(View.VISIBLE);
            arrowView.setVisibility(View.GONE);

            boolean isEnabled = AppSettings.isGameUpdateNotify(context);
            SettingsActivity.instance.setSwitchImage(switcherView, isEnabled);

            switcherView.setOnClickListener(new GameUpdateNotifySwitchListener(this));

        } else if (titleId == R.string.setting_autofree_memory) {
            layout1.setVisibility(View.VISIBLE);
            layout2.setVisibility(View.GONE);
            switcherView.setVisibility(View.VISIBLE);
            arrowView.setVisibility(View.GONE);

            boolean isEnabled = AppSettings.isAutoFreeMemory(context);
            SettingsActivity.instance.setSwitchImage(switcherView, isEnabled);

            switcherView.setOnClickListener(new AutoFreeMemorySwitchListener(this));
        } else if (titleId == R.string.setting_get_coin) {
            layout1.setVisibility(View.VISIBLE);
            layout2.setVisibility(View.GONE);
            switcherView.setVisibility(View.VISIBLE);
            arrowView.setVisibility(View.GONE);

            boolean isEnabled = AppSettings.isShowCoinHint(context);
            SettingsActivity.instance.setSwitchImage(switcherView, isEnabled);

            switcherView.setOnClickListener(new ShowCoinHintSwitchListener(this));
        } else if (titleId == R.string.setting_reserve_download_file) {
            // This row hides layout1 and draws its title, content and switch in layout2; the
            // switch is stored on the activity, where SettingsItemClickListener picks it up on a
            // row click.
            layout2.setVisibility(View.VISIBLE);
            layout1.setVisibility(View.GONE);
            ImageView switcherView2 = (ImageView) layout2.findViewById(R.id.setting_switcher2);
            activity.switcherView2 = switcherView2;

            TextView titleView2 = (TextView) layout2.findViewById(R.id.setting_item_title2);
            titleView2.setText(titleId);

            TextView contentView = (TextView) layout2.findViewById(R.id.setting_item_content2);
            contentView.setText(R.string.setting_reserve_download_file_path);

            // The state comes from readSwitchState, not AppSettings, matching
            // DeleteDownloadFileSwitchListener.
            boolean isChecked = SettingsActivity.instance.readSwitchState();
            SettingsActivity.instance.setSwitchImage(switcherView2, isChecked);
            switcherView2.setOnClickListener(new DeleteDownloadFileSwitchListener(this));
        } else if (titleId == R.string.setting_msg_notification_ring) {
            layout1.setVisibility(View.VISIBLE);
            layout2.setVisibility(View.GONE);
            switcherView.setVisibility(View.VISIBLE);
            arrowView.setVisibility(View.GONE);

            boolean isEnabled = AppSettings.isMsgNotificationRing(context);
            SettingsActivity.instance.setSwitchImage(switcherView, isEnabled);

            switcherView.setOnClickListener(new MsgNotificationRingSwitchListener(this));
        } else {
            // Any title without a switch branch becomes a navigation row with an arrow.
            layout1.setVisibility(View.VISIBLE);
            layout2.setVisibility(View.GONE);
            switcherView.setVisibility(View.GONE);
            arrowView.setVisibility(View.VISIBLE);
        }

        return rowView;
    }
}
