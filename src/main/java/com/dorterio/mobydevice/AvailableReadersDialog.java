/*
 * Runs a 60-second reader search through the DeviceManager supplied by the hosting activity, shows
 * a progress bar and the discovered devices, and reports a device back through Listener.
 * newInstance stores the search options in the fragment arguments, onCreate reads them back, and
 * onStart passes them to searchDevices with this fragment as the SearchListener. The first device
 * discovered is handed to the host straight away and the dialog closes. If the search ends with
 * nothing found, the dialog closes with a toast. Detaching cancels the search.
 */
package com.dorterio.mobydevice;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;

import com.dorterio.E355.androidaesdk.R;
import com.roam.roamreaderunifiedapi.DeviceManager;
import com.roam.roamreaderunifiedapi.callback.SearchListener;
import com.roam.roamreaderunifiedapi.constants.CommunicationType;
import com.roam.roamreaderunifiedapi.data.Device;
import com.roam.roamreaderunifiedapi.utils.LogUtils;

import java.util.ArrayList;

/**
 * This Dialog displays the search progress and results.
 * Once a device is selected it invokes a callback to the parent activity.
 */
public class AvailableReadersDialog extends DialogFragment implements AdapterView.OnItemClickListener, SearchListener {

    /**
     * Argument keys; the two RSSI keys are present only when a bound was given.
     */
    private static final String ARG_INCLUDE_BONDED_DEVICES = "ARG_INCLUDE_BONDED_DEVICES";
    private static final String ARG_LOW_RSSI = "ARG_LOW_RSSI";
    private static final String ARG_HIGH_RSSI = "ARG_HIGH_RSSI";
    private static final String ARG_COMM_TYPES_LIST = "ARG_COMM_TYPES_LIST";

    private Boolean includeBondedDevices;
    private Short lowRSSI;
    private Short highRSSI;

    private ArrayList<CommunicationType> commTypes;

    private ArrayAdapter<Device> listAdapter;

    private Listener listener;

    private ProgressBar progressbar;
    /**
     * Set once, by the first onDeviceDiscovered call, and not reset when onStart runs again.
     */
    private Device firstDiscoveredDevice = null;

    public static AvailableReadersDialog newInstance(Boolean includeBondedDevices, Short lowRSSI, Short highRSSI, ArrayList<CommunicationType> commTypes) {
        AvailableReadersDialog fragment = new AvailableReadersDialog();
        Bundle args = new Bundle();
        // putBoolean takes a primitive, so includeBondedDevices must not be null here.
        args.putBoolean(ARG_INCLUDE_BONDED_DEVICES, includeBondedDevices);
        if (lowRSSI != null) {
            args.putShort(ARG_LOW_RSSI, lowRSSI);
        }
        if (highRSSI != null) {
            args.putShort(ARG_HIGH_RSSI, highRSSI);
        }
        // The list is stored as a Serializable and cast back to ArrayList in onCreate.
        args.putSerializable(ARG_COMM_TYPES_LIST, commTypes);
        fragment.setArguments(args);
        return fragment;
    }

    public AvailableReadersDialog() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            includeBondedDevices = getArguments().getBoolean(ARG_INCLUDE_BONDED_DEVICES);
            // Bundle.getShort returns 0 for a missing key, so a bound left null in newInstance
            // is read back as null here rather than 0.
            lowRSSI = getArguments().containsKey(ARG_LOW_RSSI) ? getArguments().getShort(ARG_LOW_RSSI) : null;
            highRSSI = getArguments().containsKey(ARG_HIGH_RSSI) ? getArguments().getShort(ARG_HIGH_RSSI) : null;
            // Unchecked cast; it depends on newInstance having stored an ArrayList of
            // CommunicationType.
            commTypes = (ArrayList<CommunicationType>) getArguments().getSerializable(ARG_COMM_TYPES_LIST);
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        LayoutInflater inflater = getActivity().getLayoutInflater();
        View view = inflater.inflate(R.layout.fragment_available_readers, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setView(view);

        // Set the adapter
        final ListView listView = view.findViewById(R.id.available_readers_list);
        // Kept so onDiscoveryComplete can hide it when the search ends.
        progressbar = view.findViewById(R.id.search_progressbar);

        listAdapter = new ArrayAdapter<>(getActivity(), R.layout.device_name);
        listView.setAdapter(listAdapter);
        listView.setOnItemClickListener(this);

        return builder.create();
    }

    @Override
    public void onAttach(Activity context) {
        super.onAttach(context);
        try {
            listener = (Listener) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString() + " must implement AvailableReadersDialog Listener");
        }
    }

    /**
     * When fragment starts up, it sets up a 60-second scan
     */
    @Override
    public void onStart() {
        super.onStart();
        // Cleared so a restarted dialog does not show devices from an earlier search.
        listAdapter.clear();

        DeviceManager deviceManager = listener.getDeviceManager();
        // listener is set in onAttach, which runs before onStart. RSSI bounds that were left out
        // are passed as null, and 60000L is the scan length in milliseconds.
        deviceManager.searchDevices(getActivity().getApplicationContext(), includeBondedDevices, 60000L, lowRSSI,
                highRSSI, commTypes, this);
    }

    /**
     * Now we need a handler for each of the callbacks in the main listener
     */

    @Override
    public void onDeviceDiscovered(Device device) {
        LogUtils.write("AvailableReadersDialog", "onDeviceDiscovered::" + device.toString());
        if (firstDiscoveredDevice == null) {
            firstDiscoveredDevice = device;
        }

        listAdapter.add(device);
        listAdapter.notifyDataSetChanged();
        // Identity check that is true only on the call that recorded firstDiscoveredDevice. With
        // devices A then B, A is listed, passed to onDeviceSeleceted and the dialog dismissed,
        // while B is only appended to the list.
        if (firstDiscoveredDevice == device) {
            listener.onDeviceSeleceted(device);
            Log.i("AvailableReadersDialog", "Connected to first discovered device.");
            dismiss();
        }
    }

    @Override
    public void onDiscoveryComplete() {
        progressbar.setVisibility(View.GONE);

        // With no devices listed, the dialog is dismissed and a toast reports the empty result.
        if (listAdapter.getCount() <= 0) {
            dismiss();
            Toast.makeText(getActivity(), "No devices discovered", Toast.LENGTH_SHORT).show();
        }

        listAdapter.notifyDataSetChanged();
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Must run before listener is cleared, because the DeviceManager is reached through it;
        // this cancels the search started in onStart.
        listener.getDeviceManager().cancelSearch();
        listener = null;
    }

    /**
     * This interface must be implemented by activities that contain this
     * fragment to allow an interaction in this fragment to be communicated
     * to the activity and potentially other fragments contained in that
     * activity.
     */
    public interface Listener {
        /**
         * Receives the chosen device; the host also supplies the DeviceManager that is used to
         * search and cancel.
         */
        void onDeviceSeleceted(Device device);

        DeviceManager getDeviceManager();
    }

}
