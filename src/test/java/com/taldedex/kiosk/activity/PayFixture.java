/*
 * Builds the state that payment tests start from. start() optionally edits the backend's data,
 * serves it from a local server, registers the device and fetches a token, the location and the
 * menu through the app's API client. It stores each result in shared preferences, the location
 * store or ConstantVariables, runs the kiosk login settings step, and clears any cart, user and
 * coupons left from earlier tests. service() and addToCart() then pick the service type and append
 * cart lines the way the menu screen does, recalculating the cart after each line. waitFor, texts
 * and toast are helpers for driving the looper and reading what the screens show.
 */
package com.taldedex.kiosk.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.taldedex.kiosk.api.LunchAPI;
import com.taldedex.kiosk.api.RetrofitClient;
import com.taldedex.kiosk.constant.ConstantVariables;
import com.taldedex.kiosk.db.AppDataBase;
import com.taldedex.kiosk.helper.CartHelper;
import com.taldedex.kiosk.helper.Helper;
import com.taldedex.kiosk.helper.ItemHelper;
import com.taldedex.kiosk.helper.KioskLoginSettings;
import com.taldedex.kiosk.helper.SaveLocationModel;
import com.taldedex.kiosk.model.CartModel;
import com.taldedex.kiosk.model.DataModel;
import com.taldedex.kiosk.model.ItemConvertedDataModel;
import com.taldedex.kiosk.model.LocationRequestModel;
import com.taldedex.kiosk.model.MenuModel;
import com.taldedex.kiosk.model.MenuRequestModel;
import com.taldedex.kiosk.model.RegisterDetailsModel;
import com.taldedex.kiosk.model.RegisterRequestModelKiosk;
import com.taldedex.kiosk.model.TokenRequestModel;
import com.taldedex.kiosk.model.TokenResponseModel;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

import retrofit2.Call;
import standin.backend.Backend;
import standin.backend.BackendServer;

/**
 * The state the payment screens start from, made as the app makes it: the device registered and
 * synced against the backend stand-in (prefs, settings, location, menu), and a cart filled the way
 * MenuActivity fills it (CartHelper.addItemToCart with the item and options it builds).
 */
public class PayFixture {

    /**
     * One Gson instance serves all requests and responses here.
     */
    static final Gson gson = new Gson();

    static BackendServer start() throws Exception {
        // Uses the data unchanged.
        return start(data -> { });
    }

    /** Starts the stand-in on its data file as edited here (a location set up otherwise). */
    static BackendServer start(Consumer<JsonObject> edit) throws Exception {
        // The edit callback changes this JSON in place before it is written out.
        JsonObject data = Backend.load().data();
        edit.accept(data);
        // A temp file removed when the JVM exits.
        Path file = Files.createTempFile("backend-data", ".json");
        file.toFile().deleteOnExit();
        Files.writeString(file, data.toString());
        // The property is set only around the constructor and cleared right after, so servers
        // built later in the run don't see this file.
        System.setProperty("backend.data", file.toString());
        BackendServer server = new BackendServer(0);
        System.clearProperty("backend.data");
        server.start();
        // Later RetrofitClient requests go to this server until stop() clears the property.
        System.setProperty(RetrofitClient.BACKEND_PROPERTY, server.url());
        Context context = RuntimeEnvironment.getApplication();
        LunchAPI api = RetrofitClient.getInstance("https://kiosk-api.example/").create(LunchAPI.class);
        RegisterDetailsModel device = gson.fromJson(payload(api.RegisterKIOSKDevice(ConstantVariables.getBase64RequestJson(gson.toJson(
                new RegisterRequestModelKiosk("YOUR_KIOSK_APP_CODE", new RegisterRequestModelKiosk.Data(7301, "7301", Helper.getDeviceId(context))))))),
                RegisterDetailsModel.class);
        // Stores the registration fields and marks the device registered. commit() writes
        // synchronously.
        context.getSharedPreferences("kiosk", Context.MODE_PRIVATE).edit()
                .putString("mobUrl_Id", device.getMobUrl_Id())
                .putString("restLocationId", device.getRestLocationId())
                .putString("AppCode", device.getAppCode())
                .putString("mobUrl", device.getMobUrl())
                .putString("pOSUserName", device.getPOSUserName())
                .putString("pOSUserPassword", device.getPOSUserPassword())
                .putBoolean("isRegistered", true)
                .commit();
        TokenResponseModel token = gson.fromJson(payload(api.GetNewToken(ConstantVariables.getBase64RequestJson(gson.toJson(new TokenRequestModel(
                device.getAppCode(), device.getMobUrl(), new TokenRequestModel.Data(device.getMobUrl_Id())))))), TokenResponseModel.class);
        // The token is kept for later requests, together with the location's current date.
        context.getSharedPreferences("kiosk", Context.MODE_PRIVATE).edit()
                .putString("token", token.gettId()).putString("locationCurrentDate", token.getLocationCurrentDate()).commit();
        // updateLocation stores the location for the payment screens to read.
        new SaveLocationModel(context).updateLocation(payload(api.GetLocationdetails(ConstantVariables.getBase64RequestJson(gson.toJson(
                new LocationRequestModel(token.gettId(), device.getAppCode(), new LocationRequestModel.Data(7301, device.getMobUrl(), 1,
                        Helper.getDeviceId(context), ConstantVariables.VERSION_NAME)))))));
        // The menu is kept only in ConstantVariables and requested by a fixed menu id, not by one
        // read from the location.
        ConstantVariables.menuModelG = gson.fromJson(payload(api.GetMenuDetail(ConstantVariables.getBase64RequestJson(gson.toJson(new MenuRequestModel(
                token.gettId(), new MenuRequestModel.MenuRequestData(41, 7301, device.getMobUrl(), 1)))))), MenuModel.class);
        new KioskLoginSettings(context, false).process(false, false, false, false);
        // Waits, for up to 10 s, until the login settings step has written AllowQRLogin.
        waitFor(() -> context.getSharedPreferences("kiosk", Context.MODE_PRIVATE).contains("AllowQRLogin"));
        // the kiosk settings' printer-warnings switch, off: no printer is attached here
        Helper.AddUpdateDeviceSettings("Is_PRINTER_WARNINGS_On", "0", AppDataBase.getInstance(context));
        // the order types MenuActivity.onCreate names (the cart takes the selected one; the receipt prints it)
        MenuActivity.orderTypeHas.put(MenuActivity.orderTypeID_EAT_IN, "Eat In");
        MenuActivity.orderTypeHas.put(MenuActivity.orderTypeID_TAKE_OUT, "Take Out");
        // These are static and shared across tests, so each start() clears them.
        ConstantVariables.cartModelG = null;
        ConstantVariables.currentLoggedInUserData = null;
        ConstantVariables.couponDataModels = new ArrayList<>();
        return server;
    }

    static void stop(BackendServer server) {
        // Cleared before stopping so no later code reaches the stopped server.
        System.clearProperty(RetrofitClient.BACKEND_PROPERTY);
        server.stop();
    }

    /** Picks the service (5 eat in, 6 take out) as the service dialog does. */
    static void service(int id) {
        // Leaves the selected service unchanged if no service has this id.
        for (com.taldedex.kiosk.model.LocationModel.Services s : Helper.getKioskServiceTypes()) {
            if (s.getId() == id) ConstantVariables.selectedServiceTypeG = s;
        }
    }

    /**
     * Adds a menu item in the given portion slot (0 = first offered) with the default options and
     * the named extra options, as MenuActivity.onItemClick, onAddOnPutOrRemove and the add button do.
     */
    static void addToCart(int itemId, int portion, int qty, int... optionIds) {
        // Searches every category of the loaded menu; start() must have run first.
        MenuModel.CatList cat = null;
        MenuModel.CatList.ItemList pojo = null;
        for (MenuModel.CatList c : ConstantVariables.menuModelG.getCatList()) {
            for (MenuModel.CatList.ItemList i : c.getItemList()) {
                if (i.getId() == itemId) {
                    cat = c;
                    pojo = i;
                }
            }
        }
        // portion indexes the portions the item offers, so 1 means the second one offered.
        ItemConvertedDataModel data = ItemHelper.getItemData(cat, pojo, ItemHelper.getCartPortionAvailable(cat, pojo).get(portion));
        // The portion price fills the line's price fields, and the options are attached below.
        CartModel.ItemListCart item = new CartModel.ItemListCart(cat.getCatId(), data.getPortionModel().getCP().getId(), data.getItemId(),
                data.getItemName(), data.getItemPortionPriceName(), data.getPrice(), data.getPrice(), qty, data.isAddOnAvailable(), data.isReqdAvailable(),
                data.isTaxFree(), "", cat.getCatType(), data.getPortionName(), data.getPrice(), false, pojo.getMinP(), pojo.getMaxP(),
                data.getMinQ(), data.getMaxQ(), data.getIsPOSModifierEnabled(), pojo.isAllowCoupon(), pojo.isAllowDiscount(), pojo.getSpecialOffer(),
                false, "", "", new ArrayList<>(), -1, pojo.getDesc(), pojo.getPOSItemId());
        // The unit price starts at the portion price and grows by each chosen option.
        double unit = data.getPrice();
        for (MenuModel.CatList.ItemList.AddOnList group : pojo.getAddOnList()) {
            ArrayList<CartModel.ItemListCart.AddOnListCart.AddOnOptionsCart> options = new ArrayList<>();
            for (MenuModel.CatList.ItemList.AddOnList.AddOnOptions o : group.getAddOnOptions()) {
                // An option is taken if it is a default or its id is among optionIds.
                boolean chosen = "T".equalsIgnoreCase(o.getDflt());
                for (int id : optionIds) chosen |= id == o.getId();
                if (!chosen) continue;
                // calculateSelectedItem: a default option costs nothing, another the price of the item's portion
                double price = "T".equalsIgnoreCase(o.getDflt()) ? 0
                        : new double[]{o.getP1(), o.getP2(), o.getP3(), o.getP4(), o.getP5(), o.getP6()}[data.getItemPortionPriceName().charAt(1) - '1'];
                // The slot is chosen by the second character of the portion's price name. For
                // example, a name like "P2" gives index 1 and the option's P2 price.
                unit += price;
                options.add(new CartModel.ItemListCart.AddOnListCart.AddOnOptionsCart(o.getId(), o.getName(), o.getP1(), o.getP2(), o.getP3(),
                        o.getP4(), o.getP5(), o.getP6(), o.getDflt(), true, price, price, group.getAddOnOptionModifier1(), group.getAddOnOptionModifier2(),
                        "", 1.0, "", 1.0));
            }
            // Groups with no chosen option are not added to the line.
            if (!options.isEmpty()) {
                item.getCartAddonList().add(new CartModel.ItemListCart.AddOnListCart(group.getId(), group.getItemAddOnId(), group.getName(),
                        group.getDesc(), group.getDispType(), group.getReqd(), group.getMin(), group.getMax(), group.getDsplyPrice(), options,
                        group.getAddOnOptionModifier1(), group.getAddOnOptionModifier2()));
            }
        }
        // Example: a $8.75 portion with a $1.00 option gives a unit of 9.75; with qty 2 the line
        // price becomes 19.50.
        item.setPortionTotal(unit);
        item.setPrice(Helper.getFormattedDouble(unit * qty));
        CartHelper.addItemToCart(item, null);
        // The line just appended is the last one, so it is recalculated first and then the whole
        // cart.
        CartHelper.calculateCartSelectedItem(ConstantVariables.cartModelG.getItemList().size() - 1);
        CartHelper.calculateCart();
    }

    static String payload(Call<DataModel> call) throws Exception {
        DataModel dataModel = call.execute().body();
        // Fails with the server's message unless the service status is "S".
        assertEquals(dataModel.getMessage(), "S", dataModel.getServiceStatus());
        return ConstantVariables.getStringFromEncodedBase64String(dataModel.getData());
    }

    /** Runs the main looper (where Retrofit delivers callbacks) until done holds, for up to 10 s. */
    public static void waitFor(BooleanSupplier done) throws InterruptedException {
        // The deadline is wall-clock time because network replies arrive on other threads.
        long end = System.currentTimeMillis() + 10_000;
        while (!done.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            // Runs delivered callbacks, then sleeps briefly so background work can progress.
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
    }

    /** The visible texts under a view, in layout order. */
    static List<String> texts(View view) {
        // Hidden views and their subtrees are skipped, as are empty texts.
        List<String> out = new ArrayList<>();
        if (view.isShown() && view instanceof TextView && ((TextView) view).getText().length() > 0) out.add(((TextView) view).getText().toString());
        if (view.isShown() && view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) out.addAll(texts(((ViewGroup) view).getChildAt(i)));
        }
        return out;
    }

    /** The message of the last toast the kiosk showed (Helper.showToastKiosk puts it in its own view). */
    static String toast() {
        // Follows first children down to the leaf, which holds the toast's message.
        View view = ShadowToast.getLatestToast().getView();
        while (view instanceof ViewGroup) view = ((ViewGroup) view).getChildAt(0);
        return ((TextView) view).getText().toString();
    }
}
