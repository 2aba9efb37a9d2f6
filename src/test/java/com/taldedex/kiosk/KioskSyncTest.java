package com.taldedex.kiosk;

import static com.taldedex.kiosk.activity.PayFixture.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.taldedex.kiosk.api.LunchAPI;
import com.taldedex.kiosk.api.RetrofitClient;
import com.taldedex.kiosk.constant.ConstantVariables;
import com.taldedex.kiosk.db.AppDataBase;
import com.taldedex.kiosk.db.DeviceSettings;
import com.taldedex.kiosk.helper.DeviceSettingsConfigurationModel;
import com.taldedex.kiosk.helper.Helper;
import com.taldedex.kiosk.helper.ImagesHelper;
import com.taldedex.kiosk.helper.ItemHelper;
import com.taldedex.kiosk.helper.KioskLoginSettings;
import com.taldedex.kiosk.helper.MenuStorageHelper;
import com.taldedex.kiosk.helper.SaveLocationModel;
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
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import retrofit2.Call;
import standin.backend.BackendServer;

/**
 * The sync (token, location, settings, menu) and the API error report against the backend
 * stand-in, through RetrofitClient with the kiosk.backend setting.
 */
@RunWith(RobolectricTestRunner.class)
public class KioskSyncTest {

    private BackendServer server;
    private Context context;
    private LunchAPI api;
    private final Gson gson = new Gson();

    @Before
    public void setUp() throws Exception {
        server = new BackendServer(0);
        server.start();
        // Set before getInstance, so the property is in place when the client is built; tearDown
        // clears it.
        System.setProperty(RetrofitClient.BACKEND_PROPERTY, server.url());
        context = RuntimeEnvironment.getApplication();
        api = RetrofitClient.getInstance("https://kiosk-api.example/").create(LunchAPI.class);
        // Registration runs in setUp, so every test starts with the prefs that the sync reads.
        register();
    }

    @After
    public void tearDown() {
        System.clearProperty(RetrofitClient.BACKEND_PROPERTY);
        server.stop();
    }

    @Test
    public void syncLoadsTokenLocationMenuAndSettings() throws Exception {
        SharedPreferences prefs = context.getSharedPreferences("kiosk", Context.MODE_PRIVATE);
        String appCode = prefs.getString("AppCode", "");
        String mobUrl = prefs.getString("mobUrl", "");
        // parseInt throws if register stored no location ID, since the default here is an empty
        // string.
        int locationId = Integer.parseInt(prefs.getString("restLocationId", ""));

        TokenResponseModel token = gson.fromJson(payload(api.GetNewToken(ConstantVariables.getBase64RequestJson(gson.toJson(
                new TokenRequestModel(appCode, mobUrl, new TokenRequestModel.Data(prefs.getString("mobUrl_Id", ""))))))), TokenResponseModel.class);
        // tId is the token that every later request carries.
        assertFalse(token.gettId().isEmpty());

        String locationJson = payload(api.GetLocationdetails(ConstantVariables.getBase64RequestJson(gson.toJson(new LocationRequestModel(token.gettId(), appCode,
                new LocationRequestModel.Data(locationId, mobUrl, 1, Helper.getDeviceId(context), ConstantVariables.VERSION_NAME))))));
        // updateLocation also sets the static ConstantVariables.locationModelG, which the next
        // assertion reads instead of the returned model.
        LocationModel location = new SaveLocationModel(context).updateLocation(locationJson);
        assertEquals("Harbour Street Grill", ConstantVariables.locationModelG.getName());
        // the kiosk offers eat in (5) and take away (6) only
        assertEquals(2, Helper.getKioskServiceTypes().size());

        MenuModel menu = gson.fromJson(payload(api.GetMenuDetail(ConstantVariables.getBase64RequestJson(gson.toJson(new MenuRequestModel(token.gettId(),
                new MenuRequestModel.MenuRequestData(location.getMenus().get(0).getId(), locationId, mobUrl, 1)))))), MenuModel.class);
        // The menu is checked after a round trip through storage, with the first category read
        // back through getMenu.
        assertTrue(MenuStorageHelper.saveMenu(context, menu));
        MenuModel.CatList burgers = MenuStorageHelper.getMenu(context).getCatList().get(0);
        // the burger sells in P1 and P2 only; P3..P6 are priced -1
        assertEquals(2, ItemHelper.getItemData(burgers, burgers.getItemList().get(0), null).getPortionList().size());

        // a category image given relative to the image store ("~/") is queued with the store's address
        JsonObject withImage = gson.toJsonTree(menu).getAsJsonObject();
        withImage.getAsJsonArray("CatList").get(0).getAsJsonObject().addProperty("CategoryImage", "~/burgers.png");
        ConstantVariables.menuModelG = gson.fromJson(withImage, MenuModel.class);
        // The queue is static, so it is cleared first to make the polled entry this category's
        // image.
        ImagesHelper.downloadQueue.clear();
        new ImagesHelper(context).DownloadAllImages();
        // The "~/" prefix is replaced by the image store's base address, so ~/burgers.png ends up
        // as that address followed by burgers.png.
        assertEquals("https://s3.amazonaws.com/v1.0/images/menuitemimages/burgers.png", ImagesHelper.downloadQueue.poll().getImageUrl());

        // settings are stored; a second sync updates the rows in place
        new KioskLoginSettings(context, false).process(false, false, false, false);
        // process works in the background, so the test waits until the backend's colour #1F4E79 is
        // stored.
        waitFor(() -> "#1F4E79".equals(new DeviceSettingsConfigurationModel(context).getLocationPrimaryColor()));
        // Overwritten locally so that the second sync has a value to change back; without it the
        // next waitFor would pass at once.
        Helper.AddUpdateDeviceSettings("LocationPrimaryColor", "#000000", AppDataBase.getInstance(context));
        new KioskLoginSettings(context, false).process(false, false, false, false);
        waitFor(() -> "#1F4E79".equals(new DeviceSettingsConfigurationModel(context).getLocationPrimaryColor()));
        List<DeviceSettings> rows = AppDataBase.getInstance(context).deviceSettingsDao().getAll();
        // Exactly one row for the node shows that the second sync updated the row instead of
        // adding a duplicate.
        assertEquals(1, rows.stream().filter(r -> r.getNodeName().equals("LocationPrimaryColor")).count());
    }

    @Test
    public void apiErrorReportReachesBackend() throws Exception {
        new KioskLoginSettings(context, false).reportError("Order not placed", "{\"tId\":\"t\"}",
                "https://kioskapi.example/proxy/SetOrder.imsvc", "{\"ServiceStatus\":\"F\"}");
        waitFor(() -> server.backend.errorLogs().size() == 1);
        JsonObject log = server.backend.errorLogs().get(0);
        assertEquals(Helper.getDeviceId(context), log.get("ikiosk_deviceid").getAsString());
        // The message arrives under errorobj.ErrorMeesage, spelled as here.
        assertEquals("Order not placed", log.getAsJsonObject("errorobj").get("ErrorMeesage").getAsString());
    }

    /** A location synced before it has a menu (KioskSettingsActivity then says "No menu found") is still stored. */
    @Test
    public void locationWithoutMenuIsStillStored() throws Exception {
        JsonObject location = server.backend.data().getAsJsonObject("location");
        location.add("Menus", new JsonArray());
        // Cleared first, so the assertion below can only pass if updateLocation sets it again.
        ConstantVariables.locationModelG = null;
        new SaveLocationModel(context).updateLocation(location.toString());
        assertEquals("Harbour Street Grill", ConstantVariables.locationModelG.getName());
    }

    /** Registers this device as RegisterActivity does, keeping the prefs the sync reads. */
    private void register() throws Exception {
        // Sends the fixed app code and the IDs 7301 with this device's ID; the IDs in the reply
        // are what the sync requests use.
        RegisterDetailsModel details = gson.fromJson(payload(api.RegisterKIOSKDevice(ConstantVariables.getBase64RequestJson(gson.toJson(
                new RegisterRequestModelKiosk("YOUR_KIOSK_APP_CODE", new RegisterRequestModelKiosk.Data(7301, "7301", Helper.getDeviceId(context))))))),
                RegisterDetailsModel.class);
        // commit writes synchronously, so the prefs are in place before the test method reads
        // them.
        context.getSharedPreferences("kiosk", Context.MODE_PRIVATE).edit()
                .putString("mobUrl_Id", details.getMobUrl_Id())
                .putString("restLocationId", details.getRestLocationId())
                .putString("AppCode", details.getAppCode())
                .putString("mobUrl", details.getMobUrl())
                .putString("kiosk_device_name", details.getDeviceName())
                .commit();
    }

    private String payload(Call<DataModel> call) throws Exception {
        DataModel dataModel = call.execute().body();
        // The backend's message is the assertion text, shown when ServiceStatus is not S.
        assertEquals(dataModel.getMessage(), "S", dataModel.getServiceStatus());
        return ConstantVariables.getStringFromEncodedBase64String(dataModel.getData());
    }
}
