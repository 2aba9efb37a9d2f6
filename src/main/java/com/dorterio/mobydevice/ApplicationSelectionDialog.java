/*
 * Shows a non-cancelable dialog that lists ApplicationIdentifier values and returns the one the
 * user taps to the hosting activity through Listener. newInstance places the list in the fragment
 * arguments inside a DataWrapper. onCreateDialog builds an empty adapter and onStart fills it from
 * those arguments, so the adapter must exist before onStart runs. A tap calls the listener and
 * then dismisses the dialog.
 */
package com.dorterio.mobydevice;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.fragment.app.DialogFragment;

import com.dorterio.E355.androidaesdk.R;
import com.roam.roamreaderunifiedapi.data.ApplicationIdentifier;

import java.io.Serializable;
import java.util.List;

public class ApplicationSelectionDialog extends DialogFragment implements AdapterView.OnItemClickListener {

    private static final String ARG_LIST_APPS = "LIST";
    private Listener listener;
    private ArrayAdapter<ApplicationIdentifier> listAdapter;

    public static ApplicationSelectionDialog newInstance(List<ApplicationIdentifier> applicationIdentifiers) {
        ApplicationSelectionDialog fragment = new ApplicationSelectionDialog();
        Bundle args = new Bundle();
        // The list is wrapped because putSerializable takes a single Serializable value; the
        // wrapper holds the caller's list reference, not a copy.
        args.putSerializable(ARG_LIST_APPS, new DataWrapper(applicationIdentifiers));
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        LayoutInflater inflater = getActivity().getLayoutInflater();
        View view = inflater.inflate(R.layout.dialog_application_selection, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setView(view);
        builder.setTitle(getActivity().getString(R.string.select_application));

        final ListView listView = view.findViewById(R.id.available_readers_list);
        listAdapter = new ArrayAdapter<>(getActivity(), R.layout.list_row_application);
        listView.setAdapter(listAdapter);
        listView.setOnItemClickListener(this);

        // Back presses and outside taps cannot close it; here the dialog closes only through
        // onItemClick.
        setCancelable(false);

        return builder.create();
    }

    @Override
    public void onAttach(final Activity activity) {
        super.onAttach(activity);
        try {
            // The host activity must implement Listener; otherwise attaching fails with a
            // ClassCastException naming the activity.
            listener = (Listener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement ApplicationSelectionDialog Listener");
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Cleared first because onStart can run again for the same dialog, and re-adding would
        // duplicate the entries.
        listAdapter.clear();
        DataWrapper args = (DataWrapper) getArguments().getSerializable(ARG_LIST_APPS);
        for (ApplicationIdentifier app : args.getApplicationIdentifiers()) {
            listAdapter.add(app);
        }
        listAdapter.notifyDataSetChanged();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The item comes from listAdapter, so it is one of the identifiers loaded in onStart.
        ApplicationIdentifier app = (ApplicationIdentifier) parent.getItemAtPosition(position);
        listener.onApplicationSelected(app);
        dismiss();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Dropped so the fragment keeps no reference to the detached activity.
        listener = null;
    }

    public interface Listener {
        void onApplicationSelected(ApplicationIdentifier applicationIdentifier);
    }

    /**
     * Serializable holder that lets the identifier list travel in the argument Bundle.
     */
    public static class DataWrapper implements Serializable {
        private final List<ApplicationIdentifier> applicationIdentifiers;

        public DataWrapper(List<ApplicationIdentifier> applicationIdentifiers) {
            this.applicationIdentifiers = applicationIdentifiers;
        }

        public List<ApplicationIdentifier> getApplicationIdentifiers() {
            return applicationIdentifiers;
        }
    }

}
