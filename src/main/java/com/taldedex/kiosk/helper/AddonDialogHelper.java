/*
 * Shows a cancelable popup listing the add-ons of the item the menu activity is about to put in
 * the cart. It first looks up that item's category and item in the shared global menu model and
 * stores the matched category on the activity. It then gives the item's add-on list to a
 * single-column recycler adapter with a header decoration. System UI hiding is applied to the
 * dialog window before it is shown, and a touch listener is attached once it is visible. When no
 * matching item is found, a toast is shown instead of the dialog.
 */
package com.taldedex.kiosk.helper;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.taldedex.kiosk.R;
import com.taldedex.kiosk.activity.BaseAppCompatTimerActivity;
import com.taldedex.kiosk.activity.MenuActivity;
import com.taldedex.kiosk.adapter.AddonCatItemListRecyclerAdapter;
import com.taldedex.kiosk.constant.ConstantVariables;
import com.taldedex.kiosk.listeners.DialogTouchListener;
import com.taldedex.kiosk.model.MenuModel;

import java.util.ArrayList;

public class AddonDialogHelper {

    Context context;
    MenuActivity activity;
    /**
     * Filled in showDialog by casting the given context, so that context must be a
     * BaseAppCompatTimerActivity or the cast throws.
     */
    BaseAppCompatTimerActivity cntx;
    FontsHelper fontsHelper;

    public AddonDialogHelper(Context context, MenuActivity activity) {
        this.context = context;
        this.activity = activity;
    }

    public void showDialog() {
        MenuModel.CatList.ItemList currentItem = null;
        // Only the first category whose id matches is searched for the item; if the item is not in
        // it, currentItem stays null and the toast branch runs.
        for (int i = 0; i < ConstantVariables.menuModelG.getCatList().size(); i++) {
            if (activity.currentItemToAddToCart != null && ConstantVariables.menuModelG.getCatList().get(i).getCatId() == activity.currentItemToAddToCart.getCatId()) {
                // The category is stored on the activity as soon as its id matches, even if the
                // item is then not found in it.
                activity.selectedCategory = ConstantVariables.menuModelG.getCatList().get(i);
                for (int j = 0; j < ConstantVariables.menuModelG.getCatList().get(i).getItemList().size(); j++) {
                    if (ConstantVariables.menuModelG.getCatList().get(i).getItemList().get(j).getId() == activity.currentItemToAddToCart.getId()) {
                        currentItem = ConstantVariables.menuModelG.getCatList().get(i).getItemList().get(j);
                        break;
                    }
                }
                break;
            }
        }

        // Starts empty so that an item with a null add-on list still gives the adapter a non-null,
        // empty list.
        ArrayList<MenuModel.CatList.ItemList.AddOnList> list = new ArrayList<>();

        if (activity.currentItemToAddToCart != null && currentItem != null) {

            if (currentItem.getAddOnList() != null) {
                list = currentItem.getAddOnList();
            }

            Dialog dialog2 = new Dialog(context);
            dialog2.setContentView(R.layout.dialog_addon_all);
            dialog2.getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT,
                    WindowManager.LayoutParams.WRAP_CONTENT);
            dialog2.setCancelable(true);
            dialog2.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
            dialog2.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            TextView title = (TextView) dialog2.findViewById(R.id.titleText);
            LinearLayout confirm = (LinearLayout) dialog2.findViewById(R.id.confirmBtn);
            TextView confirmText = (TextView) dialog2.findViewById(R.id.confirmBtnText);
            RecyclerView recyclerViewItemsAddonPopUp = (RecyclerView) dialog2.findViewById(R.id.recyclerViewItemsAddonPopUp);
            title.setText("ADDON's");
            confirmText.setText("PROCEED");
            confirm.setBackgroundColor(context.getResources().getColor(R.color.coloPrimaryRed));
            confirmText.setTextColor(context.getResources().getColor(R.color.white));
            fontsHelper = new FontsHelper(context);
            fontsHelper.applyFontsToTextView(title, FontsHelper.fontRegular);
            fontsHelper.applyFontsToTextView(confirmText, FontsHelper.fontBold);
            confirm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // PROCEED only closes the dialog; nothing else is done here with the add-ons
                    // shown.
                    dialog2.dismiss();
                }
            });

            // The same add-on list is passed here and again to loadDataWithDelay below, and the
            // matched item from the global model is handed over as the current item.
            AddonCatItemListRecyclerAdapter addonCatItemListRecyclerAdapter = new AddonCatItemListRecyclerAdapter(new ArrayList<>(), context, activity, currentItem, false, true, list);
            recyclerViewItemsAddonPopUp.setLayoutManager(new GridLayoutManager(context, 1, GridLayoutManager.VERTICAL, false));
            recyclerViewItemsAddonPopUp.setItemAnimator(new DefaultItemAnimator());
            recyclerViewItemsAddonPopUp.setAdapter(addonCatItemListRecyclerAdapter);
            recyclerViewItemsAddonPopUp.setNestedScrollingEnabled(false);
            // The header decoration is built from the same adapter instance the list uses, so both
            // read the same data.
            recyclerViewItemsAddonPopUp.addItemDecoration(new HeaderItemDecoration(recyclerViewItemsAddonPopUp, addonCatItemListRecyclerAdapter));

            addonCatItemListRecyclerAdapter.loadDataWithDelay(list);

            MenuActivity act = new MenuActivity();
            // Runs the activity's system-UI hiding on the dialog's decor view before show, so that
            // it takes effect when the window first appears.
            act.hideSystemUI(dialog2.getWindow().getDecorView());

            dialog2.show();

            cntx = (BaseAppCompatTimerActivity) context;
            // Attached after show, once the dialog window exists, with the timer activity the
            // touches are reported to.
            DialogTouchListener.attach(dialog2, cntx);
        } else {
            // Reached when there is no pending cart item or the item was not found in the global
            // menu.
            Helper.showToastKiosk(context, "Something went wrong");
        }
    }
}
