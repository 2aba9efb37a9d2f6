/*
 * Fills the item_device row for each LanDevice with its id, a self marker, role, online state and
 * the jobs PrintJobStore holds for that id. Job data is read from the store on every getView, so
 * redrawing the list shows store changes without rebuilding the adapter.
 */
package com.taldedex.kiosk.wifihelper;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.taldedex.kiosk.R;

import java.util.List;

public class DeviceAdapter extends ArrayAdapter<LanDevice> {
    private final PrintJobStore store;
    public DeviceAdapter(Context context, List<LanDevice> devices, PrintJobStore store) {
        // Resource 0 is passed because getView inflates its own layout and never uses
        // ArrayAdapter's default view.
        super(context, 0, devices);
        this.store=store;
    }
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_device, parent, false);
        }

        LanDevice device = getItem(position);
        TextView tvDeviceName = convertView.findViewById(R.id.tvDeviceName);
        TextView tvStatus = convertView.findViewById(R.id.tvStatus);
        TextView tvPrints = convertView.findViewById(R.id.tvPrints);
        TextView tvOrders = convertView.findViewById(R.id.tvOrders);

        tvDeviceName.setText(device.deviceId + (device.isSelf ? "  (you)" : ""));
        String role = device.isMaster ? "👑 MASTER" : "SLAVE";
        String online = device.isOnline ? "🟢 ONLINE" : "🔴 OFFLINE";
        tvStatus.setText(role + " · " + online);

        // Both branches set text and visibility, so a recycled row keeps no stale values. Jobs
        // "101" and "102" show as "Prints received: 2" above the two numbers on separate lines.
        int count = store.getJobCount(device.deviceId);
        if (count == 0) {
            tvPrints.setText("No prints received");
            tvOrders.setVisibility(View.GONE);
        } else {
            tvPrints.setText("Prints received: " + count);
            tvOrders.setText(String.join("\n", store.getJobs(device.deviceId)));
            tvOrders.setVisibility(View.VISIBLE);
        }

        return convertView;
    }
}
