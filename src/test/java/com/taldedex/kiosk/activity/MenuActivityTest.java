/*
 * Drives the kiosk's menu screen end to end under Robolectric. Before each test a local backend
 * server starts, and the same register, token, location and menu requests the settings sync makes
 * are run against it, so storage holds a location and a menu. Each test then opens MainActivity,
 * taps its start view and builds the MenuActivity that it launches. Taps search the visible view
 * tree for a text, click its nearest ancestor that has a click listener, and run the main looper
 * for two seconds. Assertions read visible texts, activity fields and the cart, menu and location
 * models held in ConstantVariables.
 */
package com.taldedex.kiosk.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.icu.util.Calendar;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.taldedex.kiosk.R;
import com.taldedex.kiosk.api.LunchAPI;
import com.taldedex.kiosk.api.RetrofitClient;
import com.taldedex.kiosk.constant.ConstantVariables;
import com.taldedex.kiosk.db.AppDataBase;
import com.taldedex.kiosk.helper.Helper;
import com.taldedex.kiosk.helper.MenuStorageHelper;
import com.taldedex.kiosk.helper.SaveLocationModel;
import com.taldedex.kiosk.model.CartModel;
import com.taldedex.kiosk.model.DataModel;
import com.taldedex.kiosk.model.LocationModel;
import com.taldedex.kiosk.model.LocationRequestModel;
import com.taldedex.kiosk.model.MenuModel;
import com.taldedex.kiosk.model.MenuRequestModel;
import com.taldedex.kiosk.model.RegisterDetailsModel;
import com.taldedex.kiosk.model.RegisterRequestModelKiosk;
import com.taldedex.kiosk.model.TokenRequestModel;
import com.taldedex.kiosk.model.TokenResponseModel;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import standin.backend.BackendServer;

/**
 * Browse, customise, cart and service type: from the attract screen's tap through the
 * real MenuActivity, on the menu and location that the backend stand-in serves.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w800dp-h1280dp-mdpi")
public class MenuActivityTest {

    /**
     * Created on a free port before each test and stopped after it.
     */
    private BackendServer server;
    /**
     * The application context, shared with the app's storage helpers and its database.
     */
    private final Context context = RuntimeEnvironment.getApplication();
    private final Gson gson = new Gson();
    /**
     * Set by openMenu and stays null until a test opens the menu.
     */
    private MenuActivity menu;

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the server take any free port, and url() reports it.
        server = new BackendServer(0);
        server.start();
        // Must be set before sync() so the RetrofitClient requests made there reach this server.
        System.setProperty(RetrofitClient.BACKEND_PROPERTY, server.url());
        // Fills storage before any activity is built, because MainActivity loads the location and
        // menu from there.
        sync();
    }

    @After
    public void tearDown() {
        // Cleared before stopping the server so nothing later in the run picks up its URL.
        System.clearProperty(RetrofitClient.BACKEND_PROPERTY);
        server.stop();
    }

    @Test
    public void browseHorizontalCategoriesRespectingHoursAndStock() {
        // The value "1" selects the horizontal category strip, which is why the vertical list is
        // expected to be GONE below.
        Helper.AddUpdateDeviceSettings("LocationCategoryOrientation", "1", AppDataBase.getInstance(context));
        // Sides opens in an hour; the veggie burger is out of stock right now (location clock)
        JsonObject stored = gson.toJsonTree(MenuStorageHelper.getMenu(context)).getAsJsonObject();
        // Index 2 of CatList is Sides. Its hours become one to two hours after the location's
        // current time, so it is closed now and left out of the strip.
        JsonObject sides = stored.getAsJsonArray("CatList").get(2).getAsJsonObject();
        sides.addProperty("OpenTime", hours(1, "HH:mm:ss"));
        sides.addProperty("CloseTime", hours(2, "HH:mm:ss"));
        // The second item of the first category, the Veggie Burger.
        JsonObject veggie = stored.getAsJsonArray("CatList").get(0).getAsJsonObject().getAsJsonArray("ItemList").get(1).getAsJsonObject();
        veggie.addProperty("isOutOfStock", "true");
        // The out-of-stock window runs from one hour before to one hour after now on the location
        // clock, so the item counts as out of stock when the menu opens.
        veggie.addProperty("ItemOOSFromDateTime", hours(-1, "MM/dd/yyyy HH:mm:ss"));
        veggie.addProperty("ItemOOSToDateTime", hours(1, "MM/dd/yyyy HH:mm:ss"));
        // The edited JSON goes back through Gson into a MenuModel and is saved by the same helper
        // the sync uses.
        MenuStorageHelper.saveMenu(context, gson.fromJson(stored, MenuModel.class));

        openMenuAndChoose("Dine In");
        assertEquals(View.GONE, menu.findViewById(R.id.recyclerViewCategory).getVisibility());
        View strip = menu.findViewById(R.id.recyclerViewCategoryHorizontal);
        assertEquals(List.of("Burgers", "Drinks"), texts(strip));
        // Climbs from the item's name to its card, the ancestor with id layout, so the stock label
        // is looked for only inside that card.
        View veggieCard = find(root(), "Veggie Burger");
        while (veggieCard.getId() != R.id.layout) {
            veggieCard = (View) veggieCard.getParent();
        }
        assertTrue(texts(veggieCard).contains("Out of stock"));
        tap(root(), "Veggie Burger");
        // An out-of-stock item sets no current item when tapped, so its page does not open.
        assertNull(menu.currentItemToAddToCart);

        tap(strip, "Drinks");
        // Only visible texts are read, so the list holds names and prices in layout order.
        assertEquals(List.of("Cola", "$1.99", "Bottled Water", "$1.50"), texts(menu.findViewById(R.id.recyclerViewItems)));
    }

    @Test
    public void customiseItemAddItTwiceAndRequiredGroupBlocksAdding() {
        openMenuAndChoose("Dine In");
        tap(root(), "Classic Burger");
        // Tapping the item opens its page, with both portions priced and the order button shown.
        assertTrue(texts(root()).containsAll(List.of("Single", "$6.50", "Double", "$8.75", "ORDER NOW")));
        // no image is stored for the item: its placeholder shows
        assertTrue(((BitmapDrawable) context.getDrawable(R.drawable.no_food_img)).getBitmap()
                .sameAs(((BitmapDrawable) ((ImageView) menu.findViewById(R.id.selectedItemImageD)).getDrawable()).getBitmap()));
        // Picks the Double portion, so the option prices are taken from that portion's price slot.
        tap(root(), "Double");
        // Opens the option pages, starting with the cheese group.
        tapId(R.id.addEditMoreItemAddonBtn);
        tap(root(), "Cheddar");
        tap(root(), "Swiss");
        // two cheeses are the group's maximum, so the page moves on to the bun
        assertTrue(texts(root()).contains("Choose one"));
        // Leaves the bun group at its preselected choice.
        tapId(R.id.nextAddonBtn);
        // Raises the quantity from 1 to 2.
        tapId(R.id.addItemQty);
        ((TextView) menu.findViewById(R.id.itemSpecialInstruction)).setText("No onions");
        // Worked total: Double $8.75 + Cheddar $1.00 + Swiss $1.20 = $10.95 per burger, times 2 =
        // $21.90.
        assertEquals("$21.90", ((TextView) menu.findViewById(R.id.selectedItemPrice)).getText().toString());

        // the options dialog lists every group, the required one starred
        menu.addonDialogHelper.showDialog();
        // Runs the looper so the dialog is shown before its views are read.
        idle();
        // The slice from the first group's title up to the PROCEED button leaves out the dialog's
        // other texts.
        List<String> all = texts(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        assertEquals(List.of("Add Cheese", "Cheddar", "$1.00", "Swiss", "$1.20", "Bun", "*", "Sesame Bun", "Lettuce Wrap", "$0.50"),
                all.subList(all.indexOf("Add Cheese"), all.indexOf("PROCEED")));
        // Dismissed so later taps reach the activity rather than the dialog.
        ShadowDialog.getLatestDialog().dismiss();

        tapId(R.id.addToCartBtn);
        // the item page's pulse has ended, so the hidden page is no longer drawn over the menu
        Animation pulse = menu.findViewById(R.id.selectedItemLayout).getAnimation();
        assertTrue(pulse == null || pulse.hasEnded());
        // The cart line keeps the quantity and the instruction entered on the item page.
        CartModel.ItemListCart line = ConstantVariables.cartModelG.getItemList().get(0);
        assertEquals(2, line.getQty());
        assertEquals("No onions", line.getSpecialInstrItem());
        // The cart holds only this line, so the bar's total equals its $21.90.
        assertEquals("$21.90", ((TextView) menu.findViewById(R.id.totalPriceText)).getText().toString());

        // the bun emptied: the page says what is missing and nothing is added
        tap(root(), "Classic Burger");
        // Goes from the item page into the option pages again.
        tap(root(), "ORDER NOW");
        tapId(R.id.addEditMoreItemAddonBtn);
        tapId(R.id.noThanksBtn);
        tap(root(), "Lettuce Wrap");
        tapId(R.id.addEditMoreItemAddonBtn);
        tapId(R.id.noThanksBtn);
        // The second tap on the same option clears it, leaving the required Bun group with nothing
        // chosen.
        tap(root(), "Lettuce Wrap");
        tapId(R.id.nextAddonBtn);
        // Moving past an empty required group shows this warning dialog instead of adding the
        // item.
        Dialog warning = ShadowDialog.getLatestDialog();
        assertTrue(warning.isShowing());
        assertTrue(texts(warning.getWindow().getDecorView()).contains("Please select an option from Bun Choice Select maximum 1 options"));
        warning.dismiss();
        // Leaves the item page without adding anything, so the cart still has its single line.
        tapId(R.id.backButtonIV);
        assertEquals(1, ConstantVariables.cartModelG.getItemList().size());
    }

    @Test
    public void cartTotalsEditRemoveAndSuggestiveSell() {
        openMenuAndChoose("Dine In");
        tap(root(), "Classic Burger");
        tap(root(), "ORDER NOW");
        tapId(R.id.addToCartBtn);
        tap(root(), "Drinks");
        tap(root(), "Cola");
        tap(root(), "ORDER NOW");
        tapId(R.id.addToCartBtn);
        // A Single burger at $6.50 plus a Cola at $1.99 gives $8.49.
        assertEquals("$8.49", ((TextView) menu.findViewById(R.id.totalPriceText)).getText().toString());

        // a second burger from the cart
        tap(menu.findViewById(R.id.recyclerViewCart), "Classic Burger");
        // Opening a cart line and skipping customisation edits that line in place, hence the
        // "Update cart" label.
        tapId(R.id.skipCustomizationBtn);
        assertEquals("Update cart", ((TextView) menu.findViewById(R.id.labelAddToCart)).getText().toString());
        tapId(R.id.addItemQty);
        tapId(R.id.addToCartBtn);
        // Prices come from the loaded menu, so the totals are checked without hard-coding them.
        // With $6.50 and $1.99 the subtotal is 2 × 6.50 + 1.99 = 14.99.
        MenuModel.CatList.ItemList burger = ConstantVariables.menuModelG.getCatList().get(0).getItemList().get(0);
        MenuModel.CatList.ItemList cola = ConstantVariables.menuModelG.getCatList().get(1).getItemList().get(0);
        double subtotal = 2 * burger.getP1() + cola.getP1();
        // Tax is rounded on its own before it is added, and the sum is rounded again to give the
        // total.
        double tax = Helper.getFormattedDouble(subtotal * ConstantVariables.locationModelG.getTax());
        assertEquals(subtotal, ConstantVariables.cartModelG.getSubtotal(), 0.001);
        assertEquals(tax, ConstantVariables.cartModelG.getTaxammount(), 0.001);
        assertEquals(Helper.getFormattedDouble(subtotal + tax), ConstantVariables.cartModelG.getTotalAmount(), 0.001);

        // the cola removed
        tap(menu.findViewById(R.id.recyclerViewCart), "Cola");
        tapId(R.id.removeItemBtn);
        // The remaining line shows 2 × $6.50 = $13.00, and its quantity label is "X2 " with a
        // trailing space, exactly as displayed.
        assertEquals(List.of("Classic Burger", "$13.00", "X2 "), texts(menu.findViewById(R.id.recyclerViewCart)));

        // View order: the suggestions come once per cart, then payment
        tapId(R.id.viewOrder);
        // The first View order on this cart starts the recommendation screen rather than payment.
        Intent suggest = shadowOf(menu).getNextStartedActivity();
        // Built from the started intent so it receives the same extras the menu passed.
        RecommendationActivity recommendation = Robolectric.buildActivity(RecommendationActivity.class, suggest).setup().get();
        idle();
        assertTrue(texts(recommendation.getWindow().getDecorView()).containsAll(List.of("Cola", "Fries")));
        tap(recommendation.getWindow().getDecorView(), "Back");
        // Hands the recommendation screen's result intent back to the menu, as the framework would
        // on finishing.
        shadowOf(menu).receiveResult(suggest, Activity.RESULT_OK, shadowOf(recommendation).getResultIntent());
        idle();
        assertEquals(View.VISIBLE, menu.findViewById(R.id.menuLayout).getVisibility());
        // The second View order on the same cart skips the suggestions and starts PaymentActivity.
        tapId(R.id.viewOrder);
        assertEquals(PaymentActivity.class.getName(), shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void serviceTypeIsChosenBeforeOrdering() {
        // No service is chosen, so the service dialog stays open.
        openMenu();
        Dialog services = ShadowDialog.getLatestDialog();
        List<String> names = new ArrayList<>();
        // Expected names come from the same helper the dialog uses, in its order.
        for (LocationModel.Services service : Helper.getKioskServiceTypes()) {
            names.add(service.getName());
        }
        // The dialog's first text comes before the names, so only the next two texts are compared.
        assertEquals(names, texts(services.getWindow().getDecorView()).subList(1, 3));
        // until a service is chosen, items don't open
        tap(root(), "Classic Burger");
        assertNull(menu.currentItemToAddToCart);

        // Choosing Counter closes the dialog and selects the default take-away service id.
        tap(services.getWindow().getDecorView(), "Counter");
        assertFalse(services.isShowing());
        assertEquals(Helper.DEFAULT_TAKE_AWAY_SERVICE_ID, ConstantVariables.selectedServiceTypeG.getId());
        tap(root(), "Classic Burger");
        assertEquals("Classic Burger", menu.currentItemToAddToCart.getName());
    }

    /** Registers, then loads token, location and menu as KioskSettingsActivity's sync does. */
    private void sync() throws Exception {
        // Request bodies are JSON wrapped by getBase64RequestJson, and each response's data is
        // unwrapped by payload.
        LunchAPI api = RetrofitClient.getInstance("https://kiosk-api.example/").create(LunchAPI.class);
        // Registration returns the app code, mobile URL and its id, which every later request
        // carries.
        RegisterDetailsModel device = gson.fromJson(payload(api.RegisterKIOSKDevice(ConstantVariables.getBase64RequestJson(gson.toJson(
                new RegisterRequestModelKiosk("YOUR_KIOSK_APP_CODE", new RegisterRequestModelKiosk.Data(7301, "7301", Helper.getDeviceId(context))))))),
                RegisterDetailsModel.class);
        TokenResponseModel token = gson.fromJson(payload(api.GetNewToken(ConstantVariables.getBase64RequestJson(gson.toJson(
                new TokenRequestModel(device.getAppCode(), device.getMobUrl(), new TokenRequestModel.Data(device.getMobUrl_Id())))))), TokenResponseModel.class);
        // commit() writes synchronously, so the location date is stored before the location and
        // menu steps run.
        context.getSharedPreferences("kiosk", Context.MODE_PRIVATE).edit()
                .putString("locationCurrentDate", token.getLocationCurrentDate())
                .putString("locationCurrentDateSAVETIME", ConstantVariables.getTimeToSaveLocationCurrentDate())
                .commit();
        // updateLocation stores the location and returns it. The id of its first menu selects
        // which menu to fetch.
        LocationModel location = new SaveLocationModel(context).updateLocation(payload(api.GetLocationdetails(ConstantVariables.getBase64RequestJson(gson.toJson(
                new LocationRequestModel(token.gettId(), device.getAppCode(), new LocationRequestModel.Data(7301, device.getMobUrl(), 1,
                        Helper.getDeviceId(context), ConstantVariables.VERSION_NAME)))))));
        // The menu is saved to storage, where MainActivity reads it on start.
        MenuStorageHelper.saveMenu(context, gson.fromJson(payload(api.GetMenuDetail(ConstantVariables.getBase64RequestJson(gson.toJson(
                new MenuRequestModel(token.gettId(), new MenuRequestModel.MenuRequestData(location.getMenus().get(0).getId(), 7301, device.getMobUrl(), 1)))))),
                MenuModel.class));
    }

    private String payload(Call<DataModel> call) throws Exception {
        // Executes the call synchronously on the test thread and Base64-decodes the data field of
        // the response body.
        return ConstantVariables.getStringFromEncodedBase64String(call.execute().body().getData());
    }

    /** The attract screen's tap, then the menu screen it starts. */
    private void openMenu() {
        // the attract screen loads both from storage
        ConstantVariables.locationModelG = null;
        // Without this reset, stale models from an earlier test would be used instead of storage.
        ConstantVariables.menuModelG = null;
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The start view's click starts MenuActivity; shadowOf(main) records that intent.
        main.findViewById(R.id.goToNextActivity).performClick();
        // setup() takes the menu through create, start and resume.
        menu = Robolectric.buildActivity(MenuActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        // Lets the service dialog and any posted work appear before the test reads the screen.
        idle();
    }

    private void openMenuAndChoose(String service) {
        openMenu();
        // The service dialog is the most recent dialog right after openMenu.
        tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), service);
    }

    private View root() {
        return menu.getWindow().getDecorView();
    }

    private static void idle() {
        // Advances the looper clock by two seconds, running delayed tasks and animations due
        // within that time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    private String hours(int hours, String pattern) {
        // Starts from the location's clock rather than the device's. For example, at 14:05:00 a
        // call hours(1, "HH:mm:ss") returns "15:05:00".
        Calendar c = ConstantVariables.getLocationCalender(context);
        c.add(Calendar.HOUR_OF_DAY, hours);
        return new SimpleDateFormat(pattern).format(c.getTime());
    }

    /** Taps the shown text's nearest clickable view, as a finger on it would. */
    private static void tap(View root, String text) {
        // The text must be visible. The climb stops at the first ancestor with a click listener,
        // where a finger's touch would land.
        View view = find(root, text);
        while (!view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        view.performClick();
        idle();
    }

    private void tapId(int id) {
        menu.findViewById(id).performClick();
        idle();
    }

    private static View find(View view, String text) {
        // Hidden views and whole hidden subtrees are skipped, so only what is on screen can match.
        if (!view.isShown()) {
            return null;
        }
        // Exact whole-text match; a substring does not count.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        // Depth-first in child order, so the first visible match in layout order wins.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        // Empty texts are left out so the lists hold only what a reader sees.
        if (view.isShown() && view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        for (int i = 0; view.isShown() && view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
        }
        return texts;
    }
}
