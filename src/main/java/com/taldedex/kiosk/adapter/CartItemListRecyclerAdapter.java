/*
 * Shows each cart line as a row with image, name, line price, quantity and a nested list of add-on
 * options, and edits quantities in place. Each constructor sets only one of the two host activity
 * fields, and every callback goes to whichever one is non-null. Plus and minus taps change the
 * item at the same index in the global ConstantVariables.cartModelG, rerun CartHelper's item and
 * cart totals, and ask the host to refresh before the row is redrawn. The plus button's look
 * depends on the static currentItemToAddToCart and the addItemQty field, both set during binding
 * just before checkPlusQtyBtnDisable runs.
 */
package com.taldedex.kiosk.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.taldedex.kiosk.R;
import com.taldedex.kiosk.activity.CartActivity;
import com.taldedex.kiosk.activity.PaymentActivity;
import com.taldedex.kiosk.constant.ConstantVariables;
import com.taldedex.kiosk.helper.CartHelper;
import com.taldedex.kiosk.helper.DeviceSettingsConfigurationModel;
import com.taldedex.kiosk.helper.FontsHelper;
import com.taldedex.kiosk.helper.Helper;
import com.taldedex.kiosk.helper.ImagesHelper;
import com.taldedex.kiosk.model.CartModel;

import java.util.ArrayList;

public class CartItemListRecyclerAdapter extends RecyclerView.Adapter<CartItemListRecyclerAdapter.RecyclerViewHolder> {

    /**
     * Rows to show. Positions here must line up with the ConstantVariables.cartModelG item list,
     * because the quantity buttons edit the global list by the same index.
     */
    ArrayList<CartModel.ItemListCart> list ;
    Context context;
    CartActivity activity;
    PaymentActivity activityPayment;

    /**
     * These point at the views of the most recently inflated row only; each row keeps its own
     * references in RecyclerViewHolder.
     */
    TextView cartItemQty, cartItemName, cartItemPrice;
    FontsHelper fontsHelper ;
    ImagesHelper imagesHelper ;
    /**
     * addItemQty is reassigned to the bound holder's plus button before checkPlusQtyBtnDisable
     * runs, and that method styles whatever view this field points to.
     */
    ImageView removeItemQty, addItemQty;
    DeviceSettingsConfigurationModel deviceSettingsConfigurationModel ;
    boolean isMaxQty = false;
    /**
     * Static, so every instance of this adapter shares it. Binding sets it to the row being bound,
     * and checkPlusQtyBtnDisable reads it.
     */
    public static CartModel.ItemListCart currentItemToAddToCart;

    /**
     * Cart-screen constructor. activityPayment stays null, so every callback goes to the
     * CartActivity.
     */
    public CartItemListRecyclerAdapter(ArrayList<CartModel.ItemListCart> list, Context context, CartActivity activity) {
        this.list = list;
        this.context = context;
        this.activity = activity;
        this.fontsHelper = new FontsHelper(context);
        this.imagesHelper = new ImagesHelper(context);
    }

    /**
     * Payment-screen constructor. activity stays null, so every callback branch falls through to
     * the PaymentActivity.
     */
    public CartItemListRecyclerAdapter(ArrayList<CartModel.ItemListCart> list, Context context, PaymentActivity activity) {
        this.list = list;
        this.context = context;
        this.activityPayment = activity;
        this.fontsHelper = new FontsHelper(context);
        this.imagesHelper = new ImagesHelper(context);
    }

    @Override
    public RecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The colours set here go on the new row's own views, so they persist when the holder is
        // rebound. Color.parseColor throws IllegalArgumentException if the configured colour
        // string is not a valid colour.
        View view = LayoutInflater.from(context).inflate(R.layout.card_cartitem_layout, parent, false);
        deviceSettingsConfigurationModel = new DeviceSettingsConfigurationModel(context);
        cartItemName =view.findViewById(R.id.cartItemName);
        cartItemName.setTextColor(Color.BLACK);
        cartItemQty =view.findViewById(R.id.cartItemQty);
        cartItemQty.setTextColor(Color.parseColor("#3F4858"));
        cartItemPrice =view.findViewById(R.id.cartItemPrice);
        cartItemPrice.setTextColor(Color.parseColor(deviceSettingsConfigurationModel.getLocationPrimaryLightColor()));
        removeItemQty =view.findViewById(R.id.removeItemQty);
        addItemQty =view.findViewById(R.id.addItemQty);

        // The plus and minus icons are tinted with the same location primary light colour as the
        // price.
        ColorStateList textColor = ColorStateList.valueOf(Color.parseColor(deviceSettingsConfigurationModel.getLocationPrimaryLightColor()));
        removeItemQty.setImageTintList(textColor);
        addItemQty.setImageTintList(textColor);

        return new RecyclerViewHolder(view);
    }

    /**
     * Swaps in a new empty list instead of clearing the old one, so the list passed to the
     * constructor keeps its items. The row count drops to zero.
     */
    public void clearList(){
        list = new ArrayList<>();
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(RecyclerViewHolder holder, final int position) {

        final CartModel.ItemListCart pojo = list.get(position);
        try {
            holder.cartItemName.setText(pojo.getName());
            // The line price is the per-portion total times the quantity, e.g. 2.5 × 3 = 7.5. It
            // then goes through Helper's formatting and gets the location currency as a prefix.
            holder.cartItemPrice.setText(ConstantVariables.LOCATION_CURRENCY + Helper.getTwoDecimalDouble(Helper.getFormattedDouble((pojo.getPortionTotal() * pojo.getQty()))));
            holder.cartItemQty.setText(""+pojo.getQty());
            currentItemToAddToCart =  list.get(position);
            // Collects the add-on options to show under the item. A default option (dflt "T") is
            // listed only when it is not selected, so removed defaults appear. Any non-default
            // option is listed whether or not its selected flag is set.
            ArrayList<CartModel.ItemListCart.AddOnListCart.AddOnOptionsCart> selectedAddons = new ArrayList<>();
            if (pojo.getCartAddonList() != null && !pojo.getCartAddonList().isEmpty()) {
                for (int i = 0; i < pojo.getCartAddonList().size(); i++) {
                    for (int j = 0; j < pojo.getCartAddonList().get(i).getAddOnOptions().size(); j++) {
                        if (pojo.getCartAddonList().get(i).getAddOnOptions().get(j).getDflt() != null && pojo.getCartAddonList().get(i).getAddOnOptions().get(j).getDflt().equals("T")) {// default item
                            if (!pojo.getCartAddonList().get(i).getAddOnOptions().get(j).isSelected()) {
                                selectedAddons.add(pojo.getCartAddonList().get(i).getAddOnOptions().get(j));
                            }
                        } else {
                            selectedAddons.add(pojo.getCartAddonList().get(i).getAddOnOptions().get(j));
                        }
                    }
                }
            }

            CartItemAddonListRecyclerAdapter cartItemAddonListRecyclerAdapter = new CartItemAddonListRecyclerAdapter(selectedAddons,context);
            // One span, orientation value 1 (vertical), not reversed: a plain vertical list of
            // add-ons.
            GridLayoutManager gridLayoutManagerCartView = new GridLayoutManager(context, 1, 1 , false);
            holder.recyclerViewItemsAddon.setLayoutManager(gridLayoutManagerCartView);
            holder.recyclerViewItemsAddon.setItemAnimator(new DefaultItemAnimator());
            holder.recyclerViewItemsAddon.setAdapter(cartItemAddonListRecyclerAdapter);

        }catch (Exception e){}

        addItemQty = holder.addItemQty;
        // Must follow the assignments of currentItemToAddToCart and addItemQty, because it reads
        // both.
        checkPlusQtyBtnDisable();
        // Tapping the row or its add-on list opens the item for editing in whichever host activity
        // is set.
        holder.cartItemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if(activity !=null){
                    activity.onItemEditClick(pojo);
                }else{
                    activityPayment.onItemEditClick(pojo);
                }


            }
        });

        holder.recyclerViewItemsAddon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if(activity !=null){
                    activity.onItemEditClick(pojo);
                }else{
                    activityPayment.onItemEditClick(pojo);
                }


            }
        });

        holder.removeItemQty.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                try {
                    // position is the adapter position captured when the row was bound. It indexes
                    // the global cart list, not this adapter's list.
                    int qty = ConstantVariables.cartModelG.getItemList().get(position).getQty();
                    // Example: qty 3 with minQ 1 decrements to 2. qty 1 with minQ 1 instead asks
                    // the host to confirm removing the line.
                    if (qty > ConstantVariables.cartModelG.getItemList().get(position).getMinQ()) {
                        qty = qty - 1;
                        ConstantVariables.cartModelG.getItemList().get(position).setQty(qty);
                        CartHelper.calculateCartSelectedItem(position);
                        CartHelper.calculateCart();
                        if(activity !=null){
                            activity.setData();
                        }else{
                            activityPayment.setData();
                        }
                        notifyItemChanged(position);

                        // When CartHelper.removeSpecialItem returns true, totals are recomputed
                        // again and the host rebuilds the whole list adapter rather than just this
                        // row.
                        if (CartHelper.removeSpecialItem()) {
                            CartHelper.calculateCartSelectedItem(position);
                            CartHelper.calculateCart();
                            if(activity !=null){
                                activity.setCartItemListAdapter();
                            }else{
                                activityPayment.setItemListAdapter();
                            }

                        }
                    } else {
                        if(activity !=null){
                            activity.removeItemDialog(position);
                        }else{
                            activityPayment.removeItemDialog(position);
                        }
                        // Cart totals are recomputed right after the removal request is handed to
                        // the host.
                        CartHelper.calculateCart();
                    }
                }catch (Exception e){}
            }
        });

        holder.addItemQty.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    int qty = ConstantVariables.cartModelG.getItemList().get(position).getQty();
                    int maxQ = ConstantVariables.cartModelG.getItemList().get(position).getMaxQ();
                    // Example: qty 4 with maxQ 5 rises to 5. qty 5 with maxQ 5 stays and sets
                    // isMaxQty. The check uses the value read before the increment, so reaching
                    // maxQ on this tap does not set the flag.
                    if (qty < maxQ) {//validate max qnty....
                        ConstantVariables.cartModelG.getItemList().get(position).setQty(qty + 1);

                    }if (qty >= maxQ) {
                        isMaxQty = true;
                    }
                    // Totals and host refresh run on every plus tap, even when the quantity was
                    // already at the limit. notifyItemChanged rebinds this row, which restyles the
                    // plus button.
                    CartHelper.calculateCartSelectedItem(position);
                    CartHelper.calculateCart();

                    if(activity !=null){
                        activity.setData();
                    }else{
                        activityPayment.setData();
                    }
                    notifyItemChanged(position);

                }catch (Exception e){}
            }
        });

        // The image lookup key is the item id unless a non-empty POS item id exists. If
        // getPOSItemId returns null, the resulting exception is swallowed and the id is kept.
        String imageName = pojo.getId()+"";
        try {
            if (!pojo.getPOSItemId().isEmpty()) {
                imageName = pojo.getPOSItemId();
            }
        }catch (Exception e){}
        Bitmap bitmap = imagesHelper.getImageByItemID(imageName);
        if (bitmap != null) {
            holder.cartItemImg.setImageBitmap(bitmap);
        } else {
            // Falls back to the bundled no-food image when no stored bitmap exists for the key.
            holder.cartItemImg.setImageDrawable(context.getResources().getDrawable(R.drawable.no_food_img));
        }

        // An empty listener makes this view clickable, so taps on it are consumed and do nothing.
        holder.nonClickable.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    @Override
    public long getItemId(int position) {
        // An item's id is simply its position.
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // Each position gets its own view type, so a recycled holder is reused only for the same
        // position.
        return position;
    }

    /**
     * Caches the row's child views and applies the menu fonts once per holder.
     */
    public class RecyclerViewHolder extends RecyclerView.ViewHolder {
        TextView userId, cartItemQty, cartItemName, cartItemPrice, message;
        ImageView cartItemImg, removeItemQty, addItemQty;
        LinearLayout userDetailsLayout, cartItemLayout, nonClickable;
        RecyclerView recyclerViewItemsAddon;

        public RecyclerViewHolder(View view) {
            super(view);

            cartItemImg = view.findViewById(R.id.cartItemImg);
            cartItemName = view.findViewById(R.id.cartItemName);
            cartItemPrice = view.findViewById(R.id.cartItemPrice);
            cartItemQty = view.findViewById(R.id.cartItemQty);
            cartItemLayout = view.findViewById(R.id.cartItemLayout);
            removeItemQty = view.findViewById(R.id.removeItemQty);
            addItemQty = view.findViewById(R.id.addItemQty);
            nonClickable = view.findViewById(R.id.nonClickable);
            recyclerViewItemsAddon = view.findViewById(R.id.recyclerViewItemsAddon);
            fontsHelper.applyFontsToTextView(cartItemName, FontsHelper.fontRegularMenu);
            fontsHelper.applyFontsToTextView(cartItemPrice, FontsHelper.fontRegular);
            fontsHelper.applyFontsToTextView(cartItemQty, FontsHelper.fontRegular);

        }
    }

    /**
     * Fades a view in from fully transparent to opaque over 1000 ms.
     */
    private void setFadeAnimation(View view) {
        AlphaAnimation anim = new AlphaAnimation(0.0f, 1.0f);
        anim.setDuration(1000);
        view.startAnimation(anim);
    }


    /**
     * Gives the plus button an accent-coloured pill while the current item's quantity is below its
     * maxQ, and a grey one otherwise; the icon is white either way. The radii array holds an x and
     * y radius of 50 px for each of the four corners. Example: qty 2 with maxQ 2 gets grey.
     */
    public void checkPlusQtyBtnDisable(){

        deviceSettingsConfigurationModel = new DeviceSettingsConfigurationModel(context);
        GradientDrawable shapeDrawable = new GradientDrawable();
        shapeDrawable.setCornerRadii(new float[] { 50, 50, 50, 50, 50, 50, 50, 50 });
        shapeDrawable.setColor(Color.parseColor(deviceSettingsConfigurationModel.getLocationPrimaryLightColor()));

        GradientDrawable shapeDrawableGrey = new GradientDrawable();
        shapeDrawableGrey.setCornerRadii(new float[] { 50, 50, 50, 50, 50, 50, 50, 50 });
        shapeDrawableGrey.setColor(context.getResources().getColor(R.color.white_grey));

        if((currentItemToAddToCart.getQty() < (currentItemToAddToCart.getMaxQ() )) ) {
            addItemQty.setBackground(shapeDrawable);
            addItemQty.setColorFilter(Color.WHITE);

        }else{
            addItemQty.setBackground(shapeDrawableGrey);
            addItemQty.setColorFilter(Color.WHITE);
        }
    }

}
