/*
 * Runs a card payment as a chain of blocking SDK calls and hands the outcome back to the launching
 * screen in the "data" extra. Each SDK call runs on its own single-thread executor, and each reply
 * is posted back to the main thread through a Handler. The request builders create the executors
 * their process methods submit to, so a builder must always run before its process method. The
 * card-type flags and the transaction date and time are fields shared across these steps. Every
 * path funnels into paymentResultDorterio, which the isFinished flag limits to one delivery.
 */
package com.taldedex.kiosk.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.icu.text.SimpleDateFormat;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.taldedex.kiosk.R;
import com.taldedex.kiosk.dorterio.AESDKRegistrationRequest;
import com.taldedex.kiosk.dorterio.AESDKRegistrationResponseModel;
import com.taldedex.kiosk.dorterio.AESDKRequestWrapper;
import com.taldedex.kiosk.dorterio.AESDKTransRequestUpdated;
import com.taldedex.kiosk.dorterio.GetCardBinRequestModel;
import com.taldedex.kiosk.dorterio.SessionManager;
import com.taldedex.kiosk.dorterio.TransResponseModel;
import com.taldedex.kiosk.constant.ConstantVariables;
import com.taldedex.kiosk.helper.ConnectionHelper;
import com.taldedex.kiosk.helper.DeviceSettingsConfigurationModel;
import com.taldedex.kiosk.helper.FontsHelper;
import com.taldedex.kiosk.helper.Helper;
import com.taldedex.kiosk.helper.VoicePromptHelper;
import com.taldedex.kiosk.model.GetCardBINResponseModel;
import com.dorterio.DorterioEnterpriseSDK;
import com.dorterio.DorterioSDKHandler;
import com.dorterio.E355.aesdkE355.adapter.interfaces.DorterioEnterpriseInterface;
import com.dorterio.E355.androidaesdk.constants.ResponseCodes;
import com.google.android.material.button.MaterialButton;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Card payment screen. It checks connectivity and the requested card type, registers the POS with
 * the SDK once, looks up the card BIN, then authorizes. The outcome goes back to the caller
 * through paymentResultDorterio.
 */
public class CardPaymentActivity extends BaseAppCompatTimerActivity implements DorterioEnterpriseInterface {
    public static String IS_PAYMENT_SUCCESS = "IS_PAYMENT_SUCCESS";
    Context context;
    TextView labelNote,labelStarPaymentDiscount;
    MaterialButton ccBackButton;
    ConstraintLayout screenLayout;
    ImageView fingerIcon,closeIc,terminalImg;
    FontsHelper fontsHelper;
    /**
     * One Gson instance is shared by the reply callbacks, which all run on the main thread; the
     * request builders make their own local instances instead.
     */
    Gson gson = new Gson();
    /**
     * Becomes true on close, on back, or on the first delivered result. After that,
     * paymentResultDorterio ignores everything.
     */
    boolean isFinished = false;
    /**
     * checkInternet sets isNormalCC and isMltyStarCC together, so at most one is true;
     * processGetCardType compares them with the card's sub type to decide whether to authorize.
     */
    boolean isNormalCC = false;
    boolean isMltyStarCC = false;
    /**
     * Holds the raw "cctype" extra, which is matched case-insensitively, so "cc", "Cc" and "CC"
     * all select the normal card path and "star" selects the other.
     */
    String cctype = "" ;
    /**
     * Written by getAESDKAuthorisationReq and read back in processRequest's callback to stamp the
     * parsed reply, so both values describe when the authorization request was built, not when the
     * reply arrived.
     */
    String DORTERIO_TRNX_DATE = "";
    String DORTERIO_TRNX_TIME = "";
    /**
     * Each executor is created by the method that builds its request and is shut down right after
     * its single task is submitted; a shut-down executor rejects new tasks, so every SDK call
     * needs a fresh one.
     */
    ExecutorService executorReg,executor,executorGetCardType;
    DeviceSettingsConfigurationModel deviceSettingsConfigurationModel;
    /**
     * Listener callback from the SDK, since the activity is passed to OnAESDKProcessRequest as the
     * interface. runOnUiThread runs the block at once when already on the main thread and queues
     * it there otherwise; the message is only logged and the payment flow does not wait on it.
     */
    @Override
    public void onCardReadingResult(String Message) {

        runOnUiThread(new Runnable() {
            @Override
            public void run() {

                Helper.writeToLog("onCardReadingResult Inside POS onCardReadingResult | " + Message);

                Helper.writeToLog("onCardReadingResult Device is Connected");
            }
        });
    }

    /**
     * checkInternet starts the payment before labelNote, fingerIcon and ccBackButton are looked
     * up, so anything it runs synchronously (such as an early paymentResultDorterio or finish)
     * must not touch those views.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_card_payment);
        context = this;
        Helper.FullScreenCall(CardPaymentActivity.this);
        deviceSettingsConfigurationModel = new DeviceSettingsConfigurationModel(context);
        closeIc = findViewById(R.id.closeIc);
        resetTimer();
        // isFinished is set before finish so that a reply still in flight on an executor is
        // dropped by paymentResultDorterio; with no setResult call, the caller receives
        // Activity.RESULT_CANCELED.
        closeIc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isFinished = true;
                finish();
            }
        });

        // The close icon is made visible 12000 ms (12 s) after creation; the Handler posts to the
        // thread that runs onCreate, which is the main thread.
        new Handler().postDelayed(() -> {
            closeIc.setVisibility(View.VISIBLE);
        }, 12000);

        // getExtras() returns null when the launch intent carries no extras, and checkInternet
        // treats that the same as an invalid card type.
        checkInternet(getIntent().getExtras());
        screenLayout = findViewById(R.id.screenLayout);
        fingerIcon = findViewById(R.id.fingerIcon);
        labelNote = findViewById(R.id.label);
        ccBackButton = findViewById(R.id.ccBackButton);
        fontsHelper = new FontsHelper(context);
        fontsHelper.applyFontsToTextView(labelNote, FontsHelper.fontBold);
        fontsHelper.applyFontsToTextView(ccBackButton, FontsHelper.fontRegular);

        // Color.parseColor accepts forms such as #RRGGBB or #AARRGGBB and throws
        // IllegalArgumentException on anything else, so these settings must hold parseable colors
        // or onCreate fails here.
        screenLayout.setBackgroundColor(Color.parseColor(deviceSettingsConfigurationModel.getLocationPageBackgroundColor()));
        ccBackButton.setTextColor(Color.parseColor(deviceSettingsConfigurationModel.getLocationPrimaryYellowColor()));
        ccBackButton.setIconTint(ColorStateList.valueOf(Color.parseColor(deviceSettingsConfigurationModel.getLocationPrimaryColor())));
        // Works like closeIc: it marks the screen finished and leaves without setting a result.
        ccBackButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isFinished = true;
                finish();
            }
        });

        // labelNote starts 500 px to the right and 10 px above its laid-out position, and slides
        // back to that position over 500 ms.
        Animation animation = new TranslateAnimation(500, 0, -10, 0);
        animation.setDuration(500);
        labelNote.startAnimation(animation);

        // The pin pad prompt starts 500 ms in, the same moment labelNote's 500 ms slide ends.
        new Handler().postDelayed(() -> {
            playUsePinPadVoice();
        }, 500);

        startAnimationOnLoad();
    }

    /**
     * Every rejection here shows a toast and calls finish without setResult, so the caller sees
     * RESULT_CANCELED rather than an empty "data" result. Only a connected device with a "cctype"
     * of CC or STAR reaches dorterioCCRequest; for example, "debit" is rejected.
     */
    private void checkInternet(Bundle bundle) {
        if (ConnectionHelper.isInternetConnected(CardPaymentActivity.this)) {
            if (bundle != null) {
                if (bundle.getString("cctype") != null) {
                    cctype = bundle.getString("cctype");
                    if (cctype.equalsIgnoreCase("CC")) {
                        isNormalCC = true;
                        isMltyStarCC = false;
                    } else if (cctype.equalsIgnoreCase("STAR")) {
                        isNormalCC = false;
                        isMltyStarCC = true;
                    } else {
                        Helper.showToastKiosk(context, "Invalid CC Type");
                        finish();
                        return;
                    }
                } else {
                    Helper.showToastKiosk(context, "Invalid CC Type");
                    finish();
                    return;
                }
                // Both accepted types start the same SDK sequence; the type only takes effect in
                // processGetCardType, once the card's sub type is known.
                if (isNormalCC) {
                    dorterioCCRequest();
                } else if (isMltyStarCC) {
                    dorterioCCRequest();
                }
            } else {
                Helper.showToastKiosk(context, "Invalid CC Type");
                finish();
            }
        }else {
            Helper.showToastKiosk(context, "Please check internet connection!");
            finish();
        }
        
    }



/**
 * Produces a fixed approved result without calling the SDK. The literal JSON is parsed, stamped
 * with merchant, terminal, store, date and time values the same way processRequest stamps a live
 * reply, then serialized again. If any step throws, the empty catch leaves resultJson as the
 * unmodified first literal, so a result is still delivered.
 */
private void dorterioCCRequestTestSuccess() {
    String resultJson = "";
    resultJson = "{\"TransResponse\":{" +
            "\"APPID\":\"04\"," +
            "\"POSID\":\"860018406402\"," +
            "\"CCTID\":\"01\"," +
            "\"TransDetailsData\":{" +
                "\"TransDetailData\":[{" +
                    "\"CardNumber\":\"650155XXXXXX8917\"," +
                    "\"TransactionTypeCode\":\"1\"," +
                    "\"CardType\":\"NVC\"," +
                    "\"CardEntryMode\":\"M\"," +
                    "\"TransactionAmount\":\"4.99\"," +
                    "\"TipAmount\":\"0.00\"," +
                    "\"TransactionIdentifier\":\"191260846010712340\"," +
                    "\"ResponseCode\":\"00000\"," +
                    "\"ApprovalCode\":\"209440\"," +
                    "\"BalanceAmount\":\"0.00\"," +
                    "\"AddressVerification\":\"\"," +
                    "\"TransactionSequenceNumber\":\"000023\"," +
                    "\"ResponseText\":\"APPROVAL\"," +
                    "\"CardExpiryDate\":\"0929\"," +
                    "\"CustomerName\":\"\"," +
                    "\"CardToken\":\"650155XXXXXX8917\"," +
                    "\"SignatureReceiptFlag\":\"0\"," +
                    "\"EMVFlag\":\"1\"," +
                    "\"EMVData\":\"[FS]MerchantID~221040972996[FS]TerminalID~[FS]ARC~3035[FS]ISO~00[FS]AID~A0000001523010[FS]TVR~8000008000[FS]TSI~4800[FS]IAD~0115209AC0000000B00007[FS]App Pref Name~[FS]App Label~DISCOVER[FS]RespDate~03252026[FS]RespTime~164147\"," +
                    "\"VoidData\":\"\"," +
                    "\"ProcessorResponseCode\":\"000\"," +
                    "\"ReceiptToken\":\"6501550000008917\"," +
                    "\"PartialApprovedFlag\":\"N\"," +
                    "\"EBTType\":\"\"," +
                    "\"CardIdentifier\":\"2000000000064747\"," +
                    "\"ProcessorToken\":\"650155XXXXXX8917\"," +
                    "\"SubCardType\":\"Milstar\"," +
                    "\"TotalApprovedAmount\":\"4.99\"," +
                    "\"LangIndicator\":\"00\"," +
                    "\"CashBackAmount\":\"0.00\"," +
                    "\"FallbackIndicator\":\"0\"," +
                    "\"AuthorizedAmount\":\"4.99\"," +
                    "\"EMVDataInTLVFormat\":\"AID%7EA0000001523010%1ETVR%7E8000008000%1EIAD%7E0115209AC0000000B00007%1ETSI%7E4800%1E\"," +
                    "\"AdditionalReceiptInfo\":{" +
                        "\"Line\":[\"Approved\",\"AMOUNT:4.99\",\"CARD:DISCOVER CREDIT XXXX8917 CTLS EMV\",\"APPROVAL CODE:209440\",\"AID:A0000001523010\",\"TVR:8000008000\",\"IAD:0115209AC0000000B00007\",\"TSI:4800\",\"ARC:3035\",\"APPLICATION CRYPTOGRAM:F5E9C71BD228CA2E\",\"APPLICATION PREFERRED NAME:\",\"APPLICATION LABEL:DISCOVER\"]" +
                    "},\"ReceiptDetails\":{" +
                        "\"ReceiptData\":[{" +
                            "\"LanguageIndicator\":\"00\"," +
                            "\"ReceiptInfo\":{" +
                                "\"Line\":[\"Approved\",\"AMOUNT:4.99\",\"CARD:DISCOVER CREDIT XXXX8917 CTLS EMV\",\"APPROVAL CODE:209440\",\"AID:A0000001523010\",\"TVR:8000008000\",\"IAD:0115209AC0000000B00007\",\"TSI:4800\",\"ARC:3035\",\"APPLICATION CRYPTOGRAM:F5E9C71BD228CA2E\",\"APPLICATION PREFERRED NAME:\",\"APPLICATION LABEL:DISCOVER\"]" +
                            "}}]" +
                    "}}]" +
                "},\"BatchNumber\":\"084001\",\"AurusPayTicketNum\":\"126084601071238231\"}}\n";
    try {
        new TransResponseModel();
        String sampleResponseJson = "{\"TransResponse\":{" +
            "\"APPID\":\"04\"," +
            "\"POSID\":\"860018406402\"," +
            "\"CCTID\":\"01\"," +
            "\"TransDetailsData\":{" +
                "\"TransDetailData\":[{" +
                    "\"CardNumber\":\"650155XXXXXX8917\"," +
                    "\"TransactionTypeCode\":\"1\"," +
                    "\"CardType\":\"NVC\"," +
                    "\"CardEntryMode\":\"M\"," +
                    "\"TransactionAmount\":\"4.99\"," +
                    "\"TipAmount\":\"0.00\"," +
                    "\"TransactionIdentifier\":\"191260846010712340\"," +
                    "\"ResponseCode\":\"00000\"," +
                    "\"ApprovalCode\":\"209440\"," +
                    "\"BalanceAmount\":\"0.00\"," +
                    "\"AddressVerification\":\"\"," +
                    "\"TransactionSequenceNumber\":\"000023\"," +
                    "\"ResponseText\":\"APPROVAL\"," +
                    "\"CardExpiryDate\":\"0929\"," +
                    "\"CustomerName\":\"\"," +
                    "\"CardToken\":\"650155XXXXXX8917\"," +
                    "\"SignatureReceiptFlag\":\"0\"," +
                    "\"EMVFlag\":\"1\"," +
                    "\"EMVData\":\"[FS]MerchantID~221040972996[FS]TerminalID~[FS]ARC~3035[FS]ISO~00[FS]AID~A0000001523010[FS]TVR~8000008000[FS]TSI~4800[FS]IAD~0115209AC0000000B00007[FS]App Pref Name~[FS]App Label~DISCOVER[FS]RespDate~03252026[FS]RespTime~164147\"," +
                    "\"VoidData\":\"\"," +
                    "\"ProcessorResponseCode\":\"000\"," +
                    "\"ReceiptToken\":\"6501550000008917\"," +
                    "\"PartialApprovedFlag\":\"N\"," +
                    "\"EBTType\":\"\"," +
                    "\"CardIdentifier\":\"2000000000064747\"," +
                    "\"ProcessorToken\":\"650155XXXXXX8917\"," +
                    "\"SubCardType\":\"Milstar\"," +
                    "\"TotalApprovedAmount\":\"4.99\"," +
                    "\"LangIndicator\":\"00\"," +
                    "\"CashBackAmount\":\"0.00\"," +
                    "\"FallbackIndicator\":\"0\"," +
                    "\"AuthorizedAmount\":\"4.99\"," +
                    "\"EMVDataInTLVFormat\":\"AID%7EA0000001523010%1ETVR%7E8000008000%1EIAD%7E0115209AC0000000B00007%1ETSI%7E4800%1E\"," +
                    "\"AdditionalReceiptInfo\":{" +
                        "\"Line\":[\"Approved\",\"AMOUNT:4.99\",\"CARD:DISCOVER CREDIT XXXX8917 CTLS EMV\",\"APPROVAL CODE:209440\",\"AID:A0000001523010\",\"TVR:8000008000\",\"IAD:0115209AC0000000B00007\",\"TSI:4800\",\"ARC:3035\",\"APPLICATION CRYPTOGRAM:F5E9C71BD228CA2E\",\"APPLICATION PREFERRED NAME:\",\"APPLICATION LABEL:DISCOVER\"]" +
                    "},\"ReceiptDetails\":{" +
                        "\"ReceiptData\":[{" +
                            "\"LanguageIndicator\":\"00\"," +
                            "\"ReceiptInfo\":{" +
                                "\"Line\":[\"Approved\",\"AMOUNT:4.99\",\"CARD:DISCOVER CREDIT XXXX8917 CTLS EMV\",\"APPROVAL CODE:209440\",\"AID:A0000001523010\",\"TVR:8000008000\",\"IAD:0115209AC0000000B00007\",\"TSI:4800\",\"ARC:3035\",\"APPLICATION CRYPTOGRAM:F5E9C71BD228CA2E\",\"APPLICATION PREFERRED NAME:\",\"APPLICATION LABEL:DISCOVER\"]" +
                            "}}]" +
                    "}}]" +
                "},\"BatchNumber\":\"084001\",\"AurusPayTicketNum\":\"126084601071238231\"}}\n";
        // get(0) relies on the literal's TransDetailData array having one entry.
        TransResponseModel transResponseModel = gson.fromJson(sampleResponseJson, TransResponseModel.class);
        transResponseModel.getTransResponse().setMerchantIdentifier("100000138131");
        transResponseModel.getTransResponse().setTerminalId("32550061");
        transResponseModel.getTransResponse().setStoreId("8600184064");
        transResponseModel.getTransResponse().getTransDetailsData().getTransDetailData().get(0).setTransactionDate("03252026");
        transResponseModel.getTransResponse().getTransDetailsData().getTransDetailData().get(0).setTransactionTime("164138");
        resultJson = gson.toJson(transResponseModel);
    } catch (Exception e) {
    }
    paymentResultDorterio(resultJson);
}

    /**
     * Entry point after the checks. Preference values missing from "kiosk" read as empty strings.
     * A POS id is required. Registration runs only while isDORTERIORegistered is false, and its
     * success path leads into processTrnx.
     */
    private void dorterioCCRequest() {
        SharedPreferences sharedPref =CardPaymentActivity.this.getSharedPreferences(
                "kiosk", Context.MODE_PRIVATE);
        String TerminalName = sharedPref.getString("DorterioPay_TerminalName", "");
        String CROPID = sharedPref.getString("DorterioPay_CROPID", "");
        String AURUSID = sharedPref.getString("DorterioPay_AURUSID", "");
        String LaneNumber = sharedPref.getString("DorterioPay_LaneNumber", "");
        String TerminalStatus = sharedPref.getString("DorterioPay_TerminalStatus", "");
        boolean isRegistered = sharedPref.getBoolean("isDORTERIORegistered",  false);

        // PosId is the two ids joined, so "AB12" + "03" gives "AB1203". It is empty only when both
        // preferences are missing or empty, so one set value is enough to pass this check.
        String PosId = AURUSID + LaneNumber;
        if (PosId.isEmpty()){
            Helper.showToastKiosk(context, "POS Not Attached!");
            // An empty "data" value, still under RESULT_OK, is the generic failure result in this
            // class, and callers must tell it apart from a JSON reply.
            paymentResultDorterio("");
            return;
        }

        if (!isRegistered){
            try {
                // When Helper.isDorterioAvailable returns false, nothing is sent and no result is
                // delivered from this path.
                if (Helper.isDorterioAvailable(context)) {
                    // The executor must exist before processRequestRegistration runs, because that
                    // method submits to executorReg and then shuts it down.
                    executorReg    = Executors.newSingleThreadExecutor();
                    processRequestRegistration(getAESDKRegReq());
                }
            }catch (Exception e){
                Helper.showToastKiosk(context, "POS Not Registered!");
                paymentResultDorterio("");
            }
            // Returning here leaves the rest of the flow to the registration callback, which calls
            // processTrnx when registration succeeds.
            return;
        }

        try {
            // Already registered, so the flow goes straight to the BIN lookup. Exceptions thrown
            // synchronously while building or submitting the request become an empty result; later
            // failures are reported from the callbacks.
            processTrnx();
        }catch (Exception ex){
            paymentResultDorterio("");
        }
    }

    /**
     * Java evaluates the argument first, so getAESDKGetCardTypeBinRequest creates
     * executorGetCardType before processGetCardType submits to it. Splitting these into separate
     * steps in the other order would leave the executor null, or shut down from an earlier run.
     */
    public void processTrnx(){
        processGetCardType(getAESDKGetCardTypeBinRequest());
    }

    ///// REGISTRATION
    private void processRequestRegistration(String request){
        try{
            // The Handler is bound to the main looper so that the SDK reply, obtained on the
            // executor thread, is handled on the main thread, where the preference write and
            // paymentResultDorterio run.
            Handler handler = new Handler(Looper.getMainLooper());
            executorReg.execute(new Runnable() {
                @Override
                public void run() {
                    // OnAESDKProcessRequest returns its reply directly, so this worker thread
                    // blocks until the SDK answers.
                    try {
                        Helper.writeToLog(" \n########## CC DORTERIO AESDKRegistrationRequest :: " + request);
                        DorterioEnterpriseSDK dorterioEnterpriseSDK = DorterioSDKHandler.getInstance(CardPaymentActivity.this);
                        // The activity is passed both as the context and as the
                        // DorterioEnterpriseInterface listener, which receives onCardReadingResult.
                        Object response = dorterioEnterpriseSDK.OnAESDKProcessRequest(request, CardPaymentActivity.this, CardPaymentActivity.this);

                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    Helper.writeToLog("########## DORTERIO AESDKRegistrationResponse :: " + response);
                                    // A null reply makes toString throw, and the outer catch turns
                                    // that into an empty result.
                                    String responseJson = response.toString();

                                    try{
                                        AESDKRegistrationResponseModel aesdkRegistrationResponseModel;
                                        try {
                                            aesdkRegistrationResponseModel = gson.fromJson(responseJson, AESDKRegistrationResponseModel.class);
                                            if (aesdkRegistrationResponseModel!=null){
                                                if (aesdkRegistrationResponseModel.getAESDKRegistrationResponse().getResponseCode()!=null) {
                                                    // Response codes "00000" and "51004" are both
                                                    // accepted as a completed registration. Any other
                                                    // non-null code is reported back as a failure
                                                    // carrying that code and its text, with a null text
                                                    // sent as an empty string.
                                                    if (!aesdkRegistrationResponseModel.getAESDKRegistrationResponse().getResponseCode().equalsIgnoreCase("51004") && !aesdkRegistrationResponseModel.getAESDKRegistrationResponse().getResponseCode().equalsIgnoreCase("00000") ) {
                                                        String responseCode = aesdkRegistrationResponseModel.getAESDKRegistrationResponse().getResponseCode();
                                                        String responseText = "";
                                                        if (aesdkRegistrationResponseModel.getAESDKRegistrationResponse().getResponseText()!=null) {
                                                            responseText = aesdkRegistrationResponseModel.getAESDKRegistrationResponse().getResponseText();
                                                        }else {
                                                            responseText = "";
                                                        }
                                                        // Wraps the registration failure in the transaction
                                                        // reply shape with a single detail entry, so the
                                                        // caller reads ResponseCode and ResponseText from
                                                        // the same fields it reads after an authorization.
                                                        TransResponseModel transResponseModel = new TransResponseModel();
                                                        TransResponseModel.TransResponseC transResponseC = new TransResponseModel.TransResponseC();
                                                        transResponseModel.setTransResponse(transResponseC);
                                                        TransResponseModel.TransResponseC.TransDetailsDatac transDetailsDatac = new TransResponseModel.TransResponseC.TransDetailsDatac();
                                                        transResponseModel.getTransResponse().setTransDetailsData(transDetailsDatac);
                                                        ArrayList<TransResponseModel.TransResponseC.TransDetailsDatac.TransDetailsDataD> transDetailsDataDList = new ArrayList<>();
                                                        transResponseModel.getTransResponse().getTransDetailsData().setTransDetailData(transDetailsDataDList);
                                                        TransResponseModel.TransResponseC.TransDetailsDatac.TransDetailsDataD transDetailsDataD = new TransResponseModel.TransResponseC.TransDetailsDatac.TransDetailsDataD();
                                                        transDetailsDataD.setResponseCode(responseCode);
                                                        transDetailsDataD.setResponseText(responseText);
                                                        transResponseModel.getTransResponse().getTransDetailsData().getTransDetailData().add(transDetailsDataD);
                                                        responseJson = gson.toJson(transResponseModel);
                                                        paymentResultDorterio(responseJson);
                                                        return;
                                                    }else {

                                                        // The flag is written before processTrnx so that
                                                        // later payments skip registration. apply() updates
                                                        // the in-memory preferences at once and writes to
                                                        // disk in the background.
                                                        SharedPreferences sharedPref = CardPaymentActivity.this.getSharedPreferences("kiosk", Context.MODE_PRIVATE);
                                                        SharedPreferences.Editor myEdit = sharedPref.edit();
                                                        myEdit.putBoolean("isDORTERIORegistered", true);
                                                        myEdit.apply();
                                                        // If building or submitting the BIN request throws
                                                        // here, control drops to the empty catch below, and
                                                        // the flow ends with the empty result at the
                                                        // fallback call.
                                                        processTrnx();
                                                        return;
                                                    }
                                                }
                                            }
                                        } catch (Exception e) {

                                        }

                                    }catch (Exception ex){
                                    }


                                    // Reached when the reply parses to null, has a null
                                    // ResponseCode, or throws while being read; each of these
                                    // cases ends with an empty result.
                                    paymentResultDorterio("");
                                }catch (Exception e){
                                    paymentResultDorterio("");
                                }

                            }
                        });
                    } catch (Exception e) {
                        Helper.writeToLog("########## DORTERIO Registeration 1 Exception e :: " + e.getMessage());
                        // SDK exceptions on the worker thread are posted back, so even the failure
                        // result is delivered on the main thread.
                        handler.post(() -> paymentResultDorterio(""));
                    }
                }
            });
            // shutdown lets the one submitted task finish but rejects new ones, which is why each
            // registration attempt needs a new executor.
            executorReg.shutdown();
        }catch (Exception e){
            // If submission itself throws, this path only logs, and no result is delivered from
            // here.
            Log.e("DORTERIO","Exception e :: "+e.getMessage());
            Helper.writeToLog("########## DORTERIO Registeration 2 Exception e :: " + e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * Reads the same preferences as dorterioCCRequest and builds the registration JSON from PosId,
     * CROPID and fixed literal fields.
     */
    private String getAESDKRegReq(){
        SharedPreferences sharedPref =CardPaymentActivity.this.getSharedPreferences(
                "kiosk", Context.MODE_PRIVATE);
        String TerminalName = sharedPref.getString("DorterioPay_TerminalName", "");
        String CROPID = sharedPref.getString("DorterioPay_CROPID", "");
        String AURUSID = sharedPref.getString("DorterioPay_AURUSID", "");
        String LaneNumber = sharedPref.getString("DorterioPay_LaneNumber", "");
        String TerminalStatus = sharedPref.getString("DorterioPay_TerminalStatus", "");

        String PosId = AURUSID + LaneNumber;

        // The payment host the SDK registers with; the system property "kiosk.payhost" (host:port)
        // points it elsewhere, as at a stand-in.
        AESDKRegistrationRequest aesdkRegistrationRequest = new AESDKRegistrationRequest(PosId,"6.18.9",CROPID,"UAT","1",
                System.getProperty("kiosk.payhost", ConstantVariables.DORTERIO_PRIMARY_URL), System.getProperty("kiosk.payhost", ConstantVariables.DORTERIO_SECONDARY_URL));
        // The request is wrapped before serialization, so the JSON has the wrapper's outer object
        // around the registration fields. When kiosk.payhost is set, the primary and secondary
        // addresses above both take its single value, because both lookups read the same property.
        AESDKRequestWrapper aesdkRequestWrapper = new AESDKRequestWrapper(aesdkRegistrationRequest);
        return new Gson().toJson(aesdkRequestWrapper);
    }

    /////// PAYMENT
    private String getAESDKAuthorisationReq(String CardToken){
        // Creating the executor here is a side effect that processRequest relies on, so this
        // request must be built before processRequest is called.
        executor           = Executors.newSingleThreadExecutor();
        SharedPreferences sharedPref =CardPaymentActivity.this.getSharedPreferences(
                "kiosk", Context.MODE_PRIVATE);
        String TerminalName = sharedPref.getString("DorterioPay_TerminalName", "");
        String CROPID = sharedPref.getString("DorterioPay_CROPID", "");
        String AURUSID = sharedPref.getString("DorterioPay_AURUSID", "");
        String LaneNumber = sharedPref.getString("DorterioPay_LaneNumber", "");
        String TerminalStatus = sharedPref.getString("DorterioPay_TerminalStatus", "");

        String PosId = AURUSID + LaneNumber;

        // The amount is the shared cart model's total, formatted by Helper and sent as a string.
        // It fills the last two of TransAmountDetails' four amount values; the first two are the
        // literal "00.00".
        String TransactionAmount = Helper.getTwoDecimalDouble(Helper.getFormattedDouble(ConstantVariables.cartModelG.getTotalAmount()));

        Gson gson = new Gson();
        AESDKTransRequestUpdated.TransRequestClass.TransAmountDetails transAmountDetails =
                new AESDKTransRequestUpdated.TransRequestClass.TransAmountDetails("00.00",
                        "00.00",
                        TransactionAmount,
                        TransactionAmount);

        // Date and time come from one Date, so they cannot fall on different sides of a second or
        // of midnight. SimpleDateFormat uses the device's default time zone, and HH is the 24-hour
        // clock.
        Date currentDate = new Date();
        SimpleDateFormat dateFormatMMDDYYYY = new SimpleDateFormat("MMddyyyy"); // e.g., 06122025
        SimpleDateFormat timeFormatHHMMSS = new SimpleDateFormat("HHmmss"); // e.g., 125745

        DORTERIO_TRNX_DATE = dateFormatMMDDYYYY.format(currentDate);
        DORTERIO_TRNX_TIME = timeFormatHHMMSS.format(currentDate);
        String nextSessionId = SessionManager.getNextSessionId(CardPaymentActivity.this);
        // The literals around CardToken follow TransRequestClass's constructor order, so keep
        // their positions when editing. The date and time passed here are the same strings later
        // written into the reply.
        AESDKTransRequestUpdated.TransRequestClass transRequestClass = new AESDKTransRequestUpdated.TransRequestClass(
                PosId,
                "04",
                "01",
                CardToken,
                "Y",
                "Y",
                "N",
                "N",
                transAmountDetails,
                "01",
                "840",
                DORTERIO_TRNX_DATE,
                DORTERIO_TRNX_TIME,
                "0",
                "0"

        );
        AESDKTransRequestUpdated aesdkTransRequestUpdated = new AESDKTransRequestUpdated(transRequestClass);
        String jsonStr = gson.toJson(aesdkTransRequestUpdated);
        Log.d("JSON",jsonStr);

        return jsonStr;
    }

    /**
     * Builds the BIN lookup request with the same PosId and cart total the authorization uses, and
     * creates executorGetCardType as a side effect. The sixteen positional values follow
     * GetCardBinRequestModel.GetCard's constructor order.
     */
    private String getAESDKGetCardTypeBinRequest(){
        executorGetCardType           = Executors.newSingleThreadExecutor();
        SharedPreferences sharedPref =CardPaymentActivity.this.getSharedPreferences(
                "kiosk", Context.MODE_PRIVATE);
        String TerminalName = sharedPref.getString("DorterioPay_TerminalName", "");
        String CROPID = sharedPref.getString("DorterioPay_CROPID", "");
        String AURUSID = sharedPref.getString("DorterioPay_AURUSID", "");
        String LaneNumber = sharedPref.getString("DorterioPay_LaneNumber", "");
        String TerminalStatus = sharedPref.getString("DorterioPay_TerminalStatus", "");

        String PosId = AURUSID + LaneNumber;

        String TransactionAmount = Helper.getTwoDecimalDouble(Helper.getFormattedDouble(ConstantVariables.cartModelG.getTotalAmount()));

        Gson gson = new Gson();

        GetCardBinRequestModel.GetCard objGetCard = new GetCardBinRequestModel.GetCard(
                PosId,
                "04",
                "01",
                "6.18.9",
                "4",
                TransactionAmount,
                "Tap,Insert or Swipe",
                "01",
                "N",
                "",
                "",
                "",
                "",
                "1",
                "N",
                "0"

        );
        GetCardBinRequestModel objGetCardBinRequestModel = new GetCardBinRequestModel(objGetCard);
        String jsonStr = gson.toJson(objGetCardBinRequestModel);
        Log.d("JSON",jsonStr);
        return jsonStr;
    }
    /**
     * Runs the authorization on the executor that getAESDKAuthorisationReq created, and delivers
     * the reply from the main thread.
     */
    private void processRequest(String request){
        try{

            Handler handler = new Handler(Looper.getMainLooper());
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    Helper.writeToLog(" \n########## DORTERIO AESDKAuthorizationRequest :: " + request);
                    try {
                        DorterioEnterpriseSDK dorterioEnterpriseSDK = DorterioSDKHandler.getInstance(CardPaymentActivity.this);
                        Object response = dorterioEnterpriseSDK
                                .OnAESDKProcessRequest(request, CardPaymentActivity.this, CardPaymentActivity.this);
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    Helper.writeToLog("########## DORTERIO AESDKAuthorizationResponse :: " + response);
                                    Log.e("DORTERIO","AESDKAuthorizationResponse ::"+response);
                                    // A null reply makes toString throw, and the outer catch then
                                    // delivers an empty result.
                                    String responseJson = response.toString();
                                    try{

                                         SharedPreferences sharedPref =CardPaymentActivity.this.getSharedPreferences(
                                                 "kiosk", Context.MODE_PRIVATE);
                                         // Identifiers missing from preferences read as empty
                                         // strings and are still written into the reply.
                                         String terminalId = sharedPref.getString("DorterioPay_TerminalId", "");
                                         String merchantIdentifier = sharedPref.getString("DorterioPay_MerchantIdentifier", "");
                                         String storeId = sharedPref.getString("DorterioPay_StoreId", "");

                                        Helper.writeToLog("########## DORTERIO AESDKAuthorizationResponse set :: DorterioPay_MerchantIdentifier:"+merchantIdentifier+" DorterioPay_TerminalId:"+terminalId+" DorterioPay_StoreId:"+storeId+" DORTERIO_TRNX_DATE:"+DORTERIO_TRNX_DATE+" DORTERIO_TRNX_TIME:"+DORTERIO_TRNX_TIME);
                                         TransResponseModel transResponseModel = new TransResponseModel();
                                         // The reply is parsed, given the kiosk's merchant,
                                         // terminal and store ids and the request's date and time,
                                         // then serialized again before delivery.
                                         transResponseModel = gson.fromJson(responseJson, TransResponseModel.class);
                                         transResponseModel.getTransResponse().setMerchantIdentifier(merchantIdentifier);
                                         transResponseModel.getTransResponse().setTerminalId(terminalId);
                                         transResponseModel.getTransResponse().setStoreId(storeId);
                                         // Only the first detail entry is dated. An empty detail
                                         // list or a null TransResponse throws here, and the catch
                                         // then passes the SDK reply through unchanged.
                                         transResponseModel.getTransResponse().getTransDetailsData().getTransDetailData().get(0).setTransactionDate(DORTERIO_TRNX_DATE);
                                         transResponseModel.getTransResponse().getTransDetailsData().getTransDetailData().get(0).setTransactionTime(DORTERIO_TRNX_TIME);
                                         responseJson = gson.toJson(transResponseModel);
                                         paymentResultDorterio(responseJson);
                                         return;

                                    }catch (Exception exf){
                                        paymentResultDorterio(responseJson);
                                        return;
                                    }
                                } catch (Exception e){
                                    Helper.writeToLog("########## DORTERIO AESDKAuthorization 0 Exception e :: " + e.getMessage());
                                    paymentResultDorterio("");
                                }



                            }
                        });
                    } catch (Exception e) {
                        Helper.writeToLog("########## DORTERIO AESDKAuthorization 1 Exception e :: " + e.getMessage());
                        // As in registration, a failed SDK call on the worker thread is reported
                        // on the main thread as an empty result.
                        handler.post(() -> paymentResultDorterio(""));
                    }
                }
            });
            executor.shutdown();
        }catch (Exception e){
            Log.e("DORTERIO","Exception e :: "+e.getMessage());
            Helper.writeToLog("########## DORTERIO AESDKAuthorization 2 Exception e :: " + e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * Runs the BIN lookup on executorGetCardType, then decides on the main thread whether the card
     * may be charged under the requested type.
     */
    private void  processGetCardType(String request){
  try
        {

            Handler handler = new Handler(Looper.getMainLooper());
            executorGetCardType.execute(new Runnable() {
                @Override
                public void run() {
                    Helper.writeToLog(" \n########## DORTERIO processGetCardType :: " + request);
                    try {
                        DorterioEnterpriseSDK dorterioEnterpriseSDK = DorterioSDKHandler.getInstance(CardPaymentActivity.this);
                        Object response = dorterioEnterpriseSDK
                                .OnAESDKProcessRequest(request, CardPaymentActivity.this, CardPaymentActivity.this);
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    Helper.writeToLog("########## DORTERIO processGetCardTypeResponse :: " + response);
                                    Log.e("DORTERIO","processGetCardTypeResponse ::"+response);
                                    String responseJson = response.toString();
                                    try{

                                        GetCardBINResponseModel  getCardBINResponseModel = new GetCardBINResponseModel();
                                        getCardBINResponseModel = gson.fromJson(responseJson, GetCardBINResponseModel.class);

                                        boolean isMilstar = false;

                                        // A null GetCardBINResponse or SubCardType throws here,
                                        // and the catch below then returns the raw BIN reply
                                        // instead of authorizing. The match is a substring test on
                                        // the lowercased value, so "MILSTAR" and "Milstar Credit"
                                        // both count.
                                        isMilstar = getCardBINResponseModel.getGetCardBINResponse().getSubCardType().toLowerCase().contains("milstar");

                                        String cardToken = "";

                                        // A missing token is sent as an empty string in the
                                        // authorization request.
                                        if (getCardBINResponseModel.getGetCardBINResponse().getCardToken()!=null ){
                                                cardToken = getCardBINResponseModel.getGetCardBINResponse().getCardToken();
                                        }

                                        // CC with a non-Milstar card, or STAR with a Milstar card,
                                        // goes on to authorization. CC with a Milstar card, or
                                        // STAR with any other card, is refused with the
                                        // not-supported reply.
                                        if (isNormalCC && !isMilstar){
                                        // Process Payment
                                            Helper.writeToLog("########## DORTERIO Processing Normal , CardToken: " + cardToken);
                                            // getAESDKAuthorisationReq must run before
                                            // processRequest, because it creates the executor and
                                            // sets the date and time fields that the authorization
                                            // callback reads.
                                            String aesdkAuthorisationReq = getAESDKAuthorisationReq(cardToken);
                                            processRequest(aesdkAuthorisationReq);
                                        }else if(isMltyStarCC && isMilstar){
                                        // Process Payment
                                            Helper.writeToLog("########## DORTERIO Processing MltyStar , CardToken: " + cardToken);
                                            String aesdkAuthorisationReq = getAESDKAuthorisationReq(cardToken);
                                            processRequest(aesdkAuthorisationReq);
                                        }else{
                                        //Show Error Message
                                            // No payment was made, so the result carries the
                                            // card-type-not-supported code, not the BIN lookup's
                                            // own (success) code.
                                            String responseCode = ResponseCodes.CCT_CardTypeNotSupported.getResponseCode();
                                            String msg = "";
                                            // Both flags false cannot reach this point, because
                                            // checkInternet finishes the screen for any other
                                            // cctype. So the else branch here means STAR with a
                                            // non-Milstar card.
                                            if (isMilstar && isNormalCC){
                                                msg = "Military Star card cannot be used with this payment method.";
                                            }else{
                                                msg = "This payment type accepts Military Star cards only.";
                                            }
                                            Helper.writeToLog("########## DORTERIO msg: "+ msg);
                                            // Uses the same single-entry reply shape as a refused
                                            // registration, so the caller reads this refusal like
                                            // any other declined transaction.
                                            TransResponseModel transResponseModel = new TransResponseModel();
                                            TransResponseModel.TransResponseC transResponseC = new TransResponseModel.TransResponseC();
                                            transResponseModel.setTransResponse(transResponseC);
                                            TransResponseModel.TransResponseC.TransDetailsDatac transDetailsDatac = new TransResponseModel.TransResponseC.TransDetailsDatac();
                                            transResponseModel.getTransResponse().setTransDetailsData(transDetailsDatac);
                                            ArrayList<TransResponseModel.TransResponseC.TransDetailsDatac.TransDetailsDataD> transDetailsDataDList = new ArrayList<>();
                                            transResponseModel.getTransResponse().getTransDetailsData().setTransDetailData(transDetailsDataDList);
                                            TransResponseModel.TransResponseC.TransDetailsDatac.TransDetailsDataD transDetailsDataD = new TransResponseModel.TransResponseC.TransDetailsDatac.TransDetailsDataD();
                                            transDetailsDataD.setResponseCode(responseCode);
                                            transDetailsDataD.setResponseText(msg);
                                            transResponseModel.getTransResponse().getTransDetailsData().getTransDetailData().add(transDetailsDataD);
                                            responseJson = gson.toJson(transResponseModel);
                                            paymentResultDorterio(responseJson);
                                        }
                                        return;
                                    }catch (Exception ex){
                                        Helper.writeToLog("########## DORTERIO processGetCardType -1 Exception e :: " + ex.getMessage());
                                        // When the BIN reply cannot be read, it is passed on as
                                        // is, so the caller may receive GetCardBIN JSON instead of
                                        // a TransResponse.
                                        paymentResultDorterio(responseJson);
                                        return;
                                    }

                                } catch (Exception e){
                                    Helper.writeToLog("########## DORTERIO processGetCardType 0 Exception e :: " + e.getMessage());
                                    paymentResultDorterio("");
                                }



                            }
                        });
                    } catch (Exception e) {
                        Helper.writeToLog("########## DORTERIO processGetCardType 1 Exception e :: " + e.getMessage());
                        handler.post(() -> paymentResultDorterio(""));
                    }
                }
            });
            // After shutdown the executor cannot take another lookup; processTrnx has to rebuild
            // the request, which makes a new executor.
            executorGetCardType.shutdown();
        }catch (Exception e){
            Log.e("DORTERIO","Exception e :: "+e.getMessage());
            Helper.writeToLog("########## DORTERIO AESDKAuthorization 2 Exception e :: " + e.getMessage());
            e.printStackTrace();
        }

}

    /**
     * fingerIcon starts 500 px to the left and 10 px below its spot and slides in over 1100 ms,
     * finishing 600 ms after labelNote's 500 ms slide.
     */
    private void startAnimationOnLoad()
    {

        Animation animation2 = new TranslateAnimation(-500,0, 10, 0);
        animation2.setDuration(1100);
        fingerIcon.startAnimation(animation2);
    }

    /**
     * A new VoicePromptHelper is made on each call; onCreate calls this once, 500 ms after start.
     */
    public void playUsePinPadVoice() {
        VoicePromptHelper voicePromptHelper = new VoicePromptHelper(context);
        voicePromptHelper.playVoice(VoicePromptHelper.UsePinPad_voice);
    }

    /**
     * Every caller in this class runs on the main thread, so the isFinished check and set cannot
     * interleave, and at most one result is delivered. The result code is RESULT_OK whether the
     * payment was approved, refused or failed, so the caller must read the "data" string, either
     * JSON or empty, to learn the outcome.
     */
    void paymentResultDorterio(String res) {

        if (!isFinished) {
            Intent returnIntent = new Intent();
            returnIntent.putExtra("data",res);
            setResult(Activity.RESULT_OK,returnIntent);
            finish();
            isFinished = true;
        }
    }

}
