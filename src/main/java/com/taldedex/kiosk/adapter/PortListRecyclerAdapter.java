/*
 * Shows discovered printer ports, marks the one saved in the local printer database, and lets the
 * user toggle the saved printer or send a test print. The adapter is built for either
 * PrinterActivity or PrinterGenericActivity; ac holds whichever one was given and is used for the
 * database, resources and toasts. isForStar selects the test-print path and is saved with the
 * printer. A value of "1" belongs with the PrinterActivity constructor, whose activity field the
 * Star printer uses, and "0" belongs with the generic constructor, whose printMethod is called.
 */
package com.taldedex.kiosk.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.taldedex.kiosk.R;
import com.taldedex.kiosk.activity.PrinterActivity;
import com.taldedex.kiosk.activity.PrinterGenericActivity;
import com.taldedex.kiosk.db.AppDataBase;
import com.taldedex.kiosk.db.PrinterDBModel;
import com.taldedex.kiosk.helper.DeviceSettingsConfigurationModel;
import com.taldedex.kiosk.helper.FontsHelper;
import com.taldedex.kiosk.helper.Helper;
import com.taldedex.kiosk.helper.PrinterStar;
import com.google.android.material.button.MaterialButton;
import com.starmicronics.stario.PortInfo;

import java.util.ArrayList;
import java.util.List;

public class PortListRecyclerAdapter extends RecyclerView.Adapter<PortListRecyclerAdapter.RecyclerViewHolder> {
    List<PortInfo> list;
    Context context;
    PrinterActivity activity;
    DeviceSettingsConfigurationModel deviceSettingsConfigurationModel;
    FontsHelper fontsHelper;
    /**
     * Expected to be "1" or "0"; with any other value, the test print builds its model and then
     * prints nothing.
     */
    String isForStar;
    Activity ac;
    PrinterGenericActivity genericActivity;

    public PortListRecyclerAdapter(List<PortInfo> list, Context context, PrinterActivity activity,String isForStar) {
        this.list = list;
        this.context = context;
        this.activity=activity;
        this.isForStar=isForStar;
        ac = activity;
    }
    public PortListRecyclerAdapter(List<PortInfo> list, Context context, PrinterGenericActivity activity,String isForStar) {
        this.list = list;
        this.context = context;
        this.genericActivity=activity;
        this.isForStar=isForStar;
        ac = activity;
    }

    @NonNull
    @Override
    public RecyclerViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.card_printer_layout,parent,false);
        return new RecyclerViewHolder(v);


    }

    /**
     * Points the adapter at a new empty list rather than emptying the caller's list, then redraws
     * with zero rows.
     */
    public void clearList(){
        list = new ArrayList<>();
        notifyDataSetChanged();

    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerViewHolder holder, int position) {
        PortInfo pojo = list.get(position);

        // Records whether either naming attempt succeeded; the database lookup for the background
        // runs only in that case.
        boolean namesShown = true;
        try {
            // With an empty model name, the port name goes in the model-name view and the
            // port-name view keeps its layout text; otherwise each view gets its own value. If
            // this throws, both are set directly, and if that also throws the row is left without
            // names.
            if(pojo.getModelName().isEmpty()){
                holder.modelName.setText(pojo.getPortName());
            }else {
                holder.modelName.setText(pojo.getModelName());
                holder.portName.setText(pojo.getPortName());
            }
        }catch (Exception e){
            try {
                holder.modelName.setText(pojo.getModelName());
                holder.portName.setText(pojo.getPortName());
            }catch (Exception e2){
                namesShown = false;
            }
        }
        // The selection background is only updated when the names could be shown
        if (namesShown) {
            try {
                // A row counts as selected when a saved printer has the same port name; a lookup
                // failure is ignored and the background stays as inflated.
                PrinterDBModel pm = AppDataBase.getInstance(ac.getApplicationContext()).printerDBDao().getPrinterByPortName(pojo.getPortName());
                if(pm != null){
                    holder.cardLayout.setBackground(ac.getResources().getDrawable(R.drawable.printer_selected));
                }else {
                    holder.cardLayout.setBackground(ac.getResources().getDrawable(R.drawable.bg_printer_unselected));
                }
            }catch (Exception e){

            }
        }

        holder.cardLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping toggles the row: a saved printer for this port is deleted; otherwise
                // every saved printer is deleted first and this one is inserted, so this path
                // leaves at most one saved printer.
                try {
                    AppDataBase appDataBase = AppDataBase.getInstance(ac.getApplicationContext());
                    if (appDataBase != null && appDataBase.printerDBDao().getPrinterByPortName(pojo.getPortName()) != null) {
                        PrinterDBModel pm = appDataBase.printerDBDao().getPrinterByPortName(pojo.getPortName());
                        appDataBase.printerDBDao().delete(pm);
                    } else {
                        appDataBase.printerDBDao().deleteAll();
                        PrinterDBModel pm = new PrinterDBModel();
                        // The same fixed values are stored with every selection: model index "2",
                        // empty port settings, paper size "576" and cash drawer flag "false".
                        pm.setmModelIndex("2");
                        pm.setmPortName(pojo.getPortName());
                        pm.setmPortSettings("");
                        pm.setmMacAddress(pojo.getMacAddress());
                        pm.setmPaperSize("576");
                        pm.setmCashDrawerOpenActiveHigh("false");
                        pm.setmModelName(pojo.getModelName());
                        // Saving isForStar with the printer records which print path it was chosen
                        // under.
                        pm.setIsStarPrinter(isForStar);
                        appDataBase.printerDBDao().insertData(pm);
                    }
                    // Rebinding re-reads the database, so the selected background moves to match
                    // the saved printer.
                    notifyDataSetChanged();
                }catch (Exception e){
                    // Any failure, including one from the database, is shown as a toast with the
                    // exception text.
                    Helper.showToastKiosk(ac,"Error: " + e);
                }
            }
        });

        holder.testPrintBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // The test print uses a bundled bitmap and a printer model built like the
                    // saved one, but it is never stored and carries no Star flag.
                    Bitmap b = BitmapFactory.decodeResource(context.getResources(), R.drawable.coupon_image);

                    PrinterDBModel printerModel;
                    printerModel = new PrinterDBModel();
                    printerModel.setmModelIndex("2");
                    printerModel.setmPortName(pojo.getPortName());
                    printerModel.setmPortSettings("");
                    printerModel.setmMacAddress(pojo.getMacAddress());
                    printerModel.setmPaperSize("576");
                    printerModel.setmCashDrawerOpenActiveHigh("false");
                    printerModel.setmModelName(pojo.getModelName());
                    if (isForStar.equals("1")) {
                        // Uses the PrinterActivity field, which only the first constructor sets;
                        // if the adapter came from the other constructor, that field is null and
                        // the resulting exception is shown in the toast below.
                        PrinterStar starOBJ = new PrinterStar(context, activity);
                        starOBJ.printMethod(b, printerModel, "", context);
                    } else if(isForStar.equals("0")){
                        // Hands the raw PortInfo to PrinterGenericActivity, which only the second
                        // constructor sets.
                        genericActivity.printMethod(pojo);

                    }
                }catch (Exception e){
                    Helper.showToastKiosk(ac,"Error " + e);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        return position;
    }

    public class RecyclerViewHolder extends RecyclerView.ViewHolder {

        TextView modelName,portName;
        RelativeLayout cardLayout;
        MaterialButton testPrintBtn;

        public RecyclerViewHolder(View itemView) {
            super(itemView);
            modelName = itemView.findViewById(R.id.modelName);
            portName = itemView.findViewById(R.id.portName);

            cardLayout = itemView.findViewById(R.id.cardLayout);
            testPrintBtn = itemView.findViewById(R.id.testPrintBtn);
            // The settings model and font helper are recreated for every holder and stored in the
            // adapter's shared fields; the button takes the location's primary color.
            deviceSettingsConfigurationModel = new DeviceSettingsConfigurationModel(context);
            testPrintBtn.setBackgroundColor(Color.parseColor(deviceSettingsConfigurationModel.getLocationPrimaryColor()));

            fontsHelper =new FontsHelper(context);
            fontsHelper.applyFontsToTextView(testPrintBtn, FontsHelper.fontRegular);
            fontsHelper.applyFontsToTextView(modelName, FontsHelper.fontRegular);
            fontsHelper.applyFontsToTextView(portName, FontsHelper.fontRegular);

        }
    }

}
