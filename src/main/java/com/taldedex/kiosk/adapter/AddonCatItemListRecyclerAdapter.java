/*
 * Lists the add-on categories of one menu item, each row marked with an asterisk when required and
 * holding a three-column grid of its options served by AddonOptionItemListRecyclerAdapter. Rows
 * are filled either at once or in batches of three every 500 ms on the main thread; when batching
 * ends outside a popup, the activity is told through onAddOnLoadedComplete with listAll. With
 * isShowOnly3Addon set, each grid keeps only its first three options. For sticky headers, every
 * row is reported as its own header.
 */
package com.taldedex.kiosk.adapter;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.taldedex.kiosk.R;
import com.taldedex.kiosk.activity.MenuActivity;
import com.taldedex.kiosk.helper.FontsHelper;
import com.taldedex.kiosk.helper.HeaderItemDecoration;
import com.taldedex.kiosk.model.MenuModel;

import java.util.ArrayList;

public class AddonCatItemListRecyclerAdapter extends RecyclerView.Adapter<AddonCatItemListRecyclerAdapter.RecyclerViewHolder> implements HeaderItemDecoration.StickyHeaderInterface {
    /**
     * The rows actually shown; the load and clear methods replace it, while listAll is only handed
     * to the activity when batching finishes.
     */
    public ArrayList<MenuModel.CatList.ItemList.AddOnList> list;
    public  ArrayList<MenuModel.CatList.ItemList.AddOnList> listAll;
    Context context;
    MenuActivity activity;
    MenuModel.CatList.ItemList selectedItem;
    boolean isShowOnly3Addon;
    boolean isFromPopup;
    /**
     * Batch boundary and batch size for loadDataWithDelay, which resets both before starting.
     */
    int endPosition = 0,loadDataQty = 3;
    private int currentPosition;
    /**
     * Bound to the main looper so the batch runnable can call notifyDataSetChanged on the UI
     * thread.
     */
    private Handler handler;

    public AddonCatItemListRecyclerAdapter(ArrayList<MenuModel.CatList.ItemList.AddOnList> list, Context context, MenuActivity activity, MenuModel.CatList.ItemList selectedItem, boolean isShowOnly3Addon, boolean isFromPopup, ArrayList<MenuModel.CatList.ItemList.AddOnList> listAll) {
        this.list = list;
        this.context = context;
        this.activity = activity;
        this.selectedItem= selectedItem;
        this.isShowOnly3Addon = isShowOnly3Addon;
        this.isFromPopup = isFromPopup;
        this.listAll = listAll;
        currentPosition = 0;

        handler = new Handler(Looper.getMainLooper());
    }

    @Override
    public RecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RecyclerViewHolder(LayoutInflater.from(context).inflate(R.layout.card_item_add_on_cat, parent, false));
    }

    public void loadDataWithOutDelay(ArrayList<MenuModel.CatList.ItemList.AddOnList> products) {
        list = products;
        notifyDataSetChanged();
    }
    /**
     * With 7 products, rows 0 to 2 are added at 500 ms, rows 3 to 5 at 1000 ms and row 6 at 1500
     * ms, and then the completion branch runs. With an empty list nothing is added, and completion
     * runs after the first 500 ms.
     */
    public void loadDataWithDelay(ArrayList<MenuModel.CatList.ItemList.AddOnList> products) {

        list = new ArrayList<>();
        endPosition = 0;
        loadDataQty = 3;
        currentPosition = 0;
        // An anonymous class rather than a lambda, so that this refers to the runnable and it can
        // re-post itself.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {

                // Load the next batch of products
                endPosition = (currentPosition + loadDataQty);
                // Clamps the last batch: with 7 products and currentPosition 6, an end of 9
                // becomes 7.
                if (endPosition > products.size()) {
                    endPosition = products.size();
                }
                for (int i = currentPosition; i < endPosition; i++) {
                    list.add(products.get(i));
                }

                currentPosition = endPosition;
                notifyDataSetChanged();


                // Check if there are more products to load
                if (currentPosition < products.size()) {
                    // Post a delayed task to load the next batch of products
                    handler.postDelayed(this, 500);  // Delay for half a second
                } else {
                    // Popup instances never report completion, so the activity's callback runs
                    // only for the main add-on list.
                    if(!isFromPopup){
                        activity.onAddOnLoadedComplete(listAll);
                    }

                }
            }
        }, 500);  // Initial delay for half a second

    }

    @Override
    public void onBindViewHolder(RecyclerViewHolder holder, int position) {


        // Read before the try block, so a position outside list is not caught by the catch below.
        MenuModel.CatList.ItemList.AddOnList pojo = list.get(position);
        try {
            holder.name.setText(pojo.getName());
            holder.reqd.setText("*");
            // "T" marks a required category. A null reqd is treated as not required.
            if ("T".equals(pojo.getReqd())) {
                holder.reqd.setVisibility(View.VISIBLE);
            }
            else{
                holder.reqd.setVisibility(View.GONE);
            }

            // A null option list becomes an empty one, so the nested adapter always gets a list.
            ArrayList<MenuModel.CatList.ItemList.AddOnList.AddOnOptions> addonOptionSubList = new ArrayList<>();
            if (pojo.getAddOnOptions()!= null) {
                addonOptionSubList = pojo.getAddOnOptions();
            }

            if (isShowOnly3Addon) {
                // Only lists longer than three are cut: five options keep indices 0 to 2, while
                // two options pass through unchanged.
                if (!addonOptionSubList.isEmpty()&& addonOptionSubList.size()>3) {
                    ArrayList<MenuModel.CatList.ItemList.AddOnList.AddOnOptions> addonOptionSubList3Item = new ArrayList<>();
                    addonOptionSubList3Item.add(0, addonOptionSubList.get(0));
                    addonOptionSubList3Item.add(1, addonOptionSubList.get(1));
                    addonOptionSubList3Item.add(2, addonOptionSubList.get(2));
                    addonOptionSubList = addonOptionSubList3Item;
                }
            }



            // A new nested adapter is built on every bind; it gets this adapter and the row
            // position so that option taps can tell the activity which category row changed.
            AddonOptionItemListRecyclerAdapter addOnOptionsAdapter = new AddonOptionItemListRecyclerAdapter(addonOptionSubList, context,activity,pojo,selectedItem,isShowOnly3Addon,isFromPopup,this,position);
            GridLayoutManager layoutManager = new GridLayoutManager(context, 3, LinearLayoutManager.VERTICAL, false);
            holder.recyclerViewItemsAddonOption.setLayoutManager(layoutManager);
            holder.recyclerViewItemsAddonOption.setItemAnimator(new DefaultItemAnimator());
            holder.recyclerViewItemsAddonOption.setAdapter(addOnOptionsAdapter);

        }
        catch (Exception e){
            // A failure is logged and leaves the row partly bound rather than stopping the list.
            Log.e("AddonCatItemList", "Failed to bind add-on category row", e);
        }


    }

    public void clearList() {
        this.list = new ArrayList<>();
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public long getItemId(int position) {
        return position;
    }

    /**
     * Each position gets its own view type, so a holder is only recycled for the same position.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }

    public class RecyclerViewHolder extends RecyclerView.ViewHolder {
        TextView name,reqd;
        RecyclerView recyclerViewItemsAddonOption;
        FontsHelper fontsHelper = new FontsHelper(context);
        public RecyclerViewHolder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.name);
            // Category names are always black, unlike option names, which take the configured
            // primary colour.
            name.setTextColor(Color.BLACK);
            reqd = itemView.findViewById(R.id.reqd);
            fontsHelper.applyFontsToTextView(name, FontsHelper.fontRegularMenu);
            fontsHelper.applyFontsToTextView(reqd, FontsHelper.fontRegularMenu);

            recyclerViewItemsAddonOption = itemView.findViewById(R.id.recyclerViewItemsAddonOption);

        }
    }




    @Override
    public int getHeaderLayout(int headerPosition) {
        return R.layout.header_layout;
    }

    /**
     * Every row counts as a header, which matches getHeaderPositionForItem returning the item's
     * own position.
     */
    public boolean isHeader(int itemPosition) {
        return true;
    }

    @Override
    public int getHeaderPositionForItem(int itemPosition) {
        // Every item is its own header
        return itemPosition;
    }

    /**
     * Left empty, so the sticky header shows header_layout as inflated, without any row data.
     */
    @Override
    public void bindHeaderData(View header, int headerPosition) {
    }
}
