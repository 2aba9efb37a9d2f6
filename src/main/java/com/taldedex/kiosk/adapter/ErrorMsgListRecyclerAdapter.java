package com.taldedex.kiosk.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.taldedex.kiosk.R;
import com.taldedex.kiosk.helper.FontsHelper;
import com.taldedex.kiosk.model.PlaceOrderResponseModel;

import java.util.ArrayList;

public class ErrorMsgListRecyclerAdapter extends RecyclerView.Adapter<ErrorMsgListRecyclerAdapter.RecyclerViewHolder> {
    // Define Variables
    Context context;
    ArrayList<PlaceOrderResponseModel.ErrorInfo> list;
    boolean isPrinterError;

    // This Constructor will constructs default values to Variables present in this class
    public ErrorMsgListRecyclerAdapter(ArrayList<PlaceOrderResponseModel.ErrorInfo> list,
                                       Context context,
                                       boolean isPrinterError) {
        this.list = list;
        this.context = context;
        this.isPrinterError = isPrinterError;
        fontsHelper=new FontsHelper(context);
    }

    // This method will create a new View Holder
    // This method will create a new ViewHolder, this will also include card layout
    @Override
    public ErrorMsgListRecyclerAdapter.RecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.card_error_msg, parent, false);
        return new ErrorMsgListRecyclerAdapter.RecyclerViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerViewHolder holder, int position) {
        PlaceOrderResponseModel.ErrorInfo pojo = list.get(position);

        if (isPrinterError) {
            if (position != 0) {
                holder.msg.setTextColor(context.getResources().getColor(R.color.coloPrimaryRed));
            }
        }

        try {
            holder.msg.setText(pojo.getText());
        } catch (Exception e) {
        }
    }

    public void clearList() {
        list = new ArrayList<>();
        this.notifyDataSetChanged();
    }

    // This method will return the total number of items(Count) in ArrayList
    @Override
    public int getItemCount() {
        return list.size();
    }

    // This method will return the Item's Position as its id
    @Override
    public long getItemId(int position) {
        return position;
    }

    FontsHelper fontsHelper;
    // This method will return the Item's Position as its view type
    @Override
    public int getItemViewType(int position) {
        return position;
    }

    // This class extends RecyclerView.ViewHolder and will declare and initialize views itself.
    // Declare and initialize the views present in card_error_msg here
    public class RecyclerViewHolder extends RecyclerView.ViewHolder {
        TextView msg;
        RecyclerView recyclerViewItemsAddonOption;

        public RecyclerViewHolder(View itemView) {
            super(itemView);
            msg = itemView.findViewById(R.id.msg);
            recyclerViewItemsAddonOption = itemView.findViewById(R.id.recyclerViewItemsAddonOption);
            fontsHelper.applyFontsToTextView(msg,FontsHelper.fontRegular);
        }
    }
}
