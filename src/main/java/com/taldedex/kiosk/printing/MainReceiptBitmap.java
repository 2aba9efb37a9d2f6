/*
 * Builds a customer receipt as a bitmap by collecting a list of StarPrintingDataModel entries
 * (styled text, logo image bytes, blank and dashed lines) and handing it to
 * PrinterFunctions.createBitmapFromText at the configured paper width. createMainReceipt reads the
 * cart, the logged-in user, static state in ConstantVariables (location, currency, selected
 * service type, global cart, paper size, brand flag), device settings and shared preferences. It
 * appends entries top to bottom: header, order identity, item lines with add-ons and notes,
 * totals, loyalty and manager contact. Long text is wrapped by repeatedly cutting at the last
 * space within a character limit. nameValidateMethod first splits over-long words, and
 * getWithBreakCharactersLinePriceBrackets builds wrapped label/price pairs.
 * createRasterMainReceiptData returns Star printer commands holding only a partial cut with feed.
 */
package com.taldedex.kiosk.printing;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.icu.text.SimpleDateFormat;
import android.text.Layout;
import android.util.Log;

import com.taldedex.kiosk.constant.ConstantVariables;
import com.taldedex.kiosk.helper.DeviceSettingsConfigurationModel;
import com.taldedex.kiosk.helper.FontsHelper;
import com.taldedex.kiosk.helper.Helper;
import com.taldedex.kiosk.helper.ImagesHelper;
import com.taldedex.kiosk.model.CartModel;
import com.taldedex.kiosk.model.DoLoginResponseDataModel;
import com.taldedex.kiosk.model.ReceiptFonts;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.starmicronics.starioextension.ICommandBuilder;
import com.starmicronics.starioextension.StarIoExt;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Date;

/**
 * Holds only static members; all receipt state lives in local variables and in the
 * ConstantVariables statics read during each call.
 */
public class MainReceiptBitmap {

    /**
     * One pretty-printing Gson instance, created when the class loads and shared by every caller.
     */
    public static Gson gson = new GsonBuilder().setPrettyPrinting().create();

    /**
     * Produces the command bytes for a document whose only content is a partial cut with paper
     * feed, encoded for the given printer emulation.
     */
    public static byte[] createRasterMainReceiptData(CartModel cartModel
            ,DoLoginResponseDataModel currentLoggedInUserData, StarIoExt.Emulation emulation
            , ILocalizeReceipts localizeReceipts, Resources resources
    ) {
        ICommandBuilder builder = StarIoExt.createCommandBuilder(emulation);
        // beginDocument and endDocument bracket the cut action; getCommands then returns
        // everything appended to this builder as one byte array.
        builder.beginDocument();
        builder.appendCutPaper(ICommandBuilder.CutPaperAction.PartialCutWithFeed);
        builder.endDocument();
        return builder.getCommands();
    }


    /**
     * Returns the rendered receipt bitmap. The cart's orderSequence, orderNumber, orderType,
     * paymentMethodType and orderfrom are dereferenced without null checks, as are
     * ConstantVariables.locationModelG and its address, so all must be set before calling.
     * isForceDoNotReverse is passed unchanged to the renderer.
     */
    public static Bitmap createMainReceipt(Context context, CartModel cartModel,DoLoginResponseDataModel currentLoggedInUserData, boolean isForceDoNotReverse) {
        ArrayList<StarPrintingDataModel> list = new ArrayList<>();

        // Device settings supply the store number and manager contact printed below and are also
        // handed to the bitmap renderer at the end.
        DeviceSettingsConfigurationModel storeSettingsFromPref = new DeviceSettingsConfigurationModel(context);

        FontsHelper safeFontHelper = new FontsHelper(context);


        // The receipt uses four typefaces. The "Copy" variables refer to the same Typeface objects
        // as typefaceRegular and typefaceBold.
        ReceiptFonts receiptFonts = safeFontHelper.getReceiptFonts();
        Typeface typefaceRegular = receiptFonts.typefaceRegular;
        Typeface typefaceBold = receiptFonts.typefaceBold;
        Typeface typefaceRegular2 = receiptFonts.typefaceRegular2;
        Typeface typefaceBold2 = receiptFonts.typefaceBold2;
        Typeface typefaceRegularCopy = receiptFonts.typefaceRegular;
        Typeface typefaceBoldCopy1 = receiptFonts.typefaceBold;


        // Every printed amount is prefixed with this location-wide currency string.
        String currency = ConstantVariables.LOCATION_CURRENCY;

        String dueDate = cartModel.dueDate;

        String dueTime = cartModel.getDueTime();
        String dueOnStr = "Due On: " + dueDate + " " + dueTime;
        String CreatedOn = cartModel.createAtTemp;
        String orderType = cartModel.orderType;
        cartModel.specialInstr.trim();


        String isSynced = cartModel.getIsSynced();
        ArrayList<CartModel.ItemListCart> itemList = cartModel.getItemList();
        String orderSequence = cartModel.orderSequence;
        String orderNumber = cartModel.orderNumber;
        Log.d("order n", orderNumber);
        Log.d("order n", orderSequence);
        String orderNumberReplicated = "" + orderNumber;
        String orderNumberReplicated2 = "" + orderNumber;

        // A batch number is taken from a dash-separated sequence. Website orders use the first
        // part, other sources use the second. For "12-34" that gives "12" or "34". If there is no
        // second part, or orderfrom is null, the exception handler falls back to the whole
        // sequence.
        if (!orderSequence.equals("0")) {
            String[] parts = orderSequence.split("-");
            String batchNo = "";
            try {
                if (cartModel.orderfrom.equals("Website")) {
                    batchNo = parts[0];
                } else {
                    for (int i = 0; i < parts.length; i++) {
                        batchNo = parts[1];
                    }
                }
            } catch (Exception e) {
                if (orderSequence != null) {
                    batchNo = orderSequence;
                }
            }

            String orderNumberWithBatch = orderNumber + " " + "(#" + batchNo + ")";
        }

        if (isSynced != null) {
            isSynced.equals("1");
        }


        // Whichever branch runs, orderNumber is reset to cartModel.orderNumber a few lines below,
        // so only the logs see the prefixed form.
        if (!orderSequence.equals("0")) {
            orderNumber = orderSequence + orderNumber;
        } else {
            orderNumber = orderNumberReplicated;
        }
        Log.d("order no", orderNumber);
        orderNumber = orderNumberReplicated2;
        Log.d("order no no", orderNumber);
        Log.d("order no no", orderSequence);

        // A blank line above the logo leaves top margin.
        list.add(PrinterFunctions.emptyLine());
        // Loading, scaling or compressing the logo can fail. The exception is only printed, and
        // the receipt continues without a logo.
        try {

            ImagesHelper imagesHelper1 = new ImagesHelper(context);

            Bitmap appLogoReceipt = imagesHelper1.getImageByBannerName(ImagesHelper.AppLogoReceiptImageFileName);
            if (appLogoReceipt != null) {
                // The logo is forced to 240 by 240 pixels without filtering, whatever its original
                // aspect ratio.
                appLogoReceipt = Bitmap.createScaledBitmap(appLogoReceipt, 240, 240, false);

                ByteArrayOutputStream baoStream = new ByteArrayOutputStream();
                // PNG is lossless, so the quality value 100 has no effect. The bytes go into an
                // image entry, marked by the true flag, followed by a blank line.
                appLogoReceipt.compress(Bitmap.CompressFormat.PNG, 100, baoStream);
                byte[] logoBytes = baoStream.toByteArray();

                list.add(new StarPrintingDataModel(logoBytes, true));
                list.add(PrinterFunctions.emptyLine());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


        // The location name is the centred, size 53 bold heading.
        list.add(new StarPrintingDataModel(ConstantVariables.locationModelG.getName(), Layout.Alignment.ALIGN_CENTER, 53, true, false, false, true, typefaceBold));


        // The store line appears only when a store number is set and non-empty.
        if (storeSettingsFromPref.getStoreNumber() != null && !storeSettingsFromPref.getStoreNumber().isEmpty()) {
            list.add(new StarPrintingDataModel("STORE " + storeSettingsFromPref.getStoreNumber(), Layout.Alignment.ALIGN_CENTER, PrinterFunctions.bigTextsSize, false, false, false, true, typefaceRegular));
        }

        {
            String addressGot = "";
            String sityGot = "";
            if (ConstantVariables.locationModelG.getAddress().getAddressLine1() != null && !ConstantVariables.locationModelG.getAddress().getAddressLine1().isEmpty()) {
                addressGot = ConstantVariables.locationModelG.getAddress().getAddressLine1();
            }
            if (addressGot.isEmpty() &&
                    ConstantVariables.locationModelG.getAddress().getAddressLine2() != null && !ConstantVariables.locationModelG.getAddress().getAddressLine2().isEmpty()) {
                addressGot = ConstantVariables.locationModelG.getAddress().getAddressLine2();
            }
            if (ConstantVariables.locationModelG.getAddress().getCity() != null && !ConstantVariables.locationModelG.getAddress().getCity().isEmpty()) {
                sityGot = ConstantVariables.locationModelG.getAddress().getCity();
            }
            if (!addressGot.isEmpty()) {
                list.add(new StarPrintingDataModel(addressGot, Layout.Alignment.ALIGN_CENTER, 45, false, false, false, true, typefaceRegular));
            }
            if (!sityGot.isEmpty()) {
                list.add(new StarPrintingDataModel(sityGot, Layout.Alignment.ALIGN_CENTER, 45, false, false, false, true, typefaceRegular));
            }
        }
        list.add(PrinterFunctions.emptyLine());

        // A large centred thank-you banner, size 88, precedes the customer's name.
        list.add(new StarPrintingDataModel("Thank You!", Layout.Alignment.ALIGN_CENTER, 88, true, false, false, true, typefaceBold));

        // With a logged-in user, the name is first name, middle name and last initial joined by
        // spaces. First "Ana", middle "B", last "Cruz" gives "Ana B C". With only a last name it
        // gives " C". Without a user, the cart's first name is used. Nothing is printed when the
        // result is empty.
        String loggedinNameGot = "";
        if (currentLoggedInUserData != null) {
            if (currentLoggedInUserData.getFName() != null && !currentLoggedInUserData.getFName().isEmpty()) {
                loggedinNameGot += currentLoggedInUserData.getFName();
            }
            if (currentLoggedInUserData.getMName() != null && !currentLoggedInUserData.getMName().isEmpty()) {
                loggedinNameGot = loggedinNameGot + " " + currentLoggedInUserData.getMName();
            }
            if (currentLoggedInUserData.getLName() != null && !currentLoggedInUserData.getLName().isEmpty()) {
                loggedinNameGot = loggedinNameGot + " " + currentLoggedInUserData.getLName().charAt(0);
            }
        } else {

            if (cartModel.getfName() != null) {
                loggedinNameGot = cartModel.getfName();
            }
        }


        if (!loggedinNameGot.equals("")) {
            list.add(new StarPrintingDataModel(loggedinNameGot, Layout.Alignment.ALIGN_CENTER, 88, true, false, false, true, typefaceBold));
        }


        {
            // The order sequence prints as a large "#" banner even when it is "0", which shows as
            // "#0".
            String seq = cartModel.orderSequence;

            list.add(new StarPrintingDataModel("#" + seq, Layout.Alignment.ALIGN_CENTER, 88, true, false, false, true, typefaceBold2));

            list.add(PrinterFunctions.emptyLine());
        }


        String kioskDeviceName = "";
        try {
            // The kiosk name comes from the "kiosk" private preferences. Any exception falls back
            // to empty, and the row is added only when the trimmed name is non-blank. It prints as
            // "Kiosk  #name", with two spaces from the concatenation.
            SharedPreferences prefs = context.getSharedPreferences("kiosk", Context.MODE_PRIVATE);
            kioskDeviceName = prefs.getString("kiosk_device_name", "");
        } catch (Exception exception) {
            kioskDeviceName = "";
        }
        if (!kioskDeviceName.trim().isEmpty()) {


            list.add(new StarPrintingDataModel("Kiosk " + " #" + kioskDeviceName, Layout.Alignment.ALIGN_NORMAL, PrinterFunctions.bigTextsSize + 2, false, false, false, false, typefaceRegular));
        }
        // The service type name comes from the global selection and stays empty when none is set.
        // Its entry is still added, right-aligned with the final flag true. The kiosk entry before
        // it has that flag false, the same pairing used for label/price rows.
        String selectedServiceType = "";
        if (ConstantVariables.selectedServiceTypeG != null) {
            if (ConstantVariables.selectedServiceTypeG.getName() != null && !ConstantVariables.selectedServiceTypeG.getName().isEmpty()) {
                selectedServiceType = ConstantVariables.selectedServiceTypeG.getName();
            }
        }


        list.add(new StarPrintingDataModel(selectedServiceType, Layout.Alignment.ALIGN_OPPOSITE, PrinterFunctions.bigTextsSize, false, false, false, true, typefaceRegular));


        // Concatenation turns a null creation time into the text "null" instead of throwing.
        String no = "";
        no += cartModel.getCreateAtTemp();

        // Lowercased order types equal to the to-go or dine-in constants print "Created On:" with
        // the reformatted creation time. Every other type prints the raw due date and time,
        // trimmed, at a slightly larger size.
        String orderDate = dueDate + " " + dueTime;
        if (orderType.toLowerCase().equals(ConstantVariables.to_go_name) || orderType.toLowerCase().equals(ConstantVariables.dine_in_name)) {


            orderDate = convertDateOrderTime(no);
            list.add(new StarPrintingDataModel("Created On:", Layout.Alignment.ALIGN_NORMAL, PrinterFunctions.bigTextsSize, false, false, false, true, typefaceRegular));
            list.add(new StarPrintingDataModel(orderDate, Layout.Alignment.ALIGN_NORMAL, PrinterFunctions.bigTextsSize, false, false, false, true, typefaceRegular));
        } else {
            String pickupInfo2 = "*** Order Due at " + dueTime + " ***";

            Log.d("msg", "#####  dueDate " + dueDate);
            Log.d("msg", "#####  dueTime " + dueTime);
            Log.d("msg", "#####  is_asap " + "true");
            Log.d("msg", "#####  cartModel.isAsap " + cartModel.isAsap);


            // In this branch the printed text is the due date and due time joined by a space, not
            // the creation time.
            no = orderDate;
            String nBig = no.trim();
            convertDateOrderTime(no);
            list.add(new StarPrintingDataModel(nBig, Layout.Alignment.ALIGN_NORMAL, PrinterFunctions.bigTextsSize + 2, false, false, false, false, typefaceRegular));
        }

        // The order number goes on the right. In the due-time branch the preceding entry has its
        // final flag false, so the two form a pair. In the created-on branch the date entry
        // already has the flag true.
        String orderNumberLocal = cartModel.orderNumber;
        list.add(new StarPrintingDataModel(orderNumberLocal, Layout.Alignment.ALIGN_OPPOSITE, PrinterFunctions.bigTextsSize, false, false, false, true, typefaceRegular));

        list.add(PrinterFunctions.dashedLine());

        // Column headings: QTY left, Item centred, Total right. Only the last entry carries the
        // true final flag.
        list.add(new StarPrintingDataModel("QTY", Layout.Alignment.ALIGN_NORMAL, PrinterFunctions.bigTextsSize, false, false, false, false, typefaceRegularCopy));
        list.add(new StarPrintingDataModel("Item", Layout.Alignment.ALIGN_CENTER, PrinterFunctions.bigTextsSize, false, false, false, false, typefaceRegularCopy));
        list.add(new StarPrintingDataModel("Total", Layout.Alignment.ALIGN_OPPOSITE, PrinterFunctions.bigTextsSize, false, false, false, true, typefaceRegularCopy));

        list.add(PrinterFunctions.dashedLine());

        // Item names are wrapped at 30 characters. Add-ons use 25 and item notes use 34.
        int no_char = 30;


        for (int i = 0; i < itemList.size(); i++)
        {
            CartModel.ItemListCart itemListCart = itemList.get(i);
            String itemNameGot = itemListCart.getName();
            Log.d("item name it", "it");
            Log.d("item name", itemListCart.getName());
            String itemNoteSpInstr = itemListCart.getSpecialInstrItem();

            int iQty = itemListCart.getQty();
            double iPriceOriginal = itemListCart.price;

            String portionNameGot = itemListCart.getPortionName();
            // A portion name is appended in parentheses, so "Latte" with portion "Large" becomes
            // "Latte (Large)".
            if (portionNameGot != null && !portionNameGot.equals("")) itemNameGot += " (" + portionNameGot + ")";


            String finalName = itemNameGot.trim();

            // This word-split result is printed only when the name fits in 30 characters. Longer
            // names are wrapped below straight from itemNameGot, overwriting finalName.
            finalName = nameValidateMethod(finalName, no_char);

            // long names are cut at the last space within the limit, the rest goes on following lines
            int secondLine = 0;
            boolean setSecond = false;
            String secondLine1 = "";
            // Wrapping cuts at the last space within the first 30 characters, or at 30 if there is
            // none. "Double Bacon Cheeseburger With Fries" (36 characters) has its last space at
            // index 25, so it prints "Double Bacon Cheeseburger", and the continuation starts
            // after that space with "With Fries".
            if (itemNameGot.length() > no_char) {
                String firstLine = itemNameGot.substring(0, no_char);
                secondLine = -1;
                for (int idx2 = firstLine.length() - 1; idx2 >= 0; idx2--) {
                    Character ch = firstLine.charAt(idx2);
                    Character cha = ' ';
                    Log.d("msg", ch + "  " + idx2);
                    if (ch.equals(cha)) {
                        secondLine = idx2;

                        break;
                    }
                }
                if (secondLine == -1) {
                    secondLine = no_char;
                }
                setSecond = true;


                finalName = itemNameGot.substring(0, secondLine);
                secondLine1 = itemNameGot.substring(itemNameGot.charAt(secondLine) == ' ' ? secondLine + 1 : secondLine);

            }


            // The quantity leads the line, as in "X2   Double Bacon Cheeseburger".
            String noOfQtyStr = "X" + iQty + "   " + finalName;

            // The name entry (final flag false) and the price entry on the right form one row. An
            // empty right-aligned entry with the flag true follows them.
            list.add(new StarPrintingDataModel(noOfQtyStr, Layout.Alignment.ALIGN_NORMAL, PrinterFunctions.bigTextsSize, true, false, false, false, typefaceBoldCopy1));

            list.add(new StarPrintingDataModel(currency + String.format("%.2f", iPriceOriginal), Layout.Alignment.ALIGN_OPPOSITE, PrinterFunctions.bigTextsSize, true, false, false, false, typefaceBoldCopy1));

            list.add(new StarPrintingDataModel("", Layout.Alignment.ALIGN_OPPOSITE, PrinterFunctions.bigTextsSize, false, false, false, true, typefaceRegularCopy));
            // Each pass prints one continuation piece indented by nine spaces. If the remainder
            // still exceeds 30 characters, it is cut at its last space within 30, and the rest is
            // kept for the next pass. The loop ends once a piece fits.
            while (setSecond) {
                String secondLine1New = "";
                setSecond = false;

                if (secondLine1.length() > no_char) {
                    String firstLine = secondLine1.substring(0, no_char);
                    secondLine = -1;
                    for (int m = firstLine.length() - 1; m >= 0; m--) {

                        Character ch = firstLine.charAt(m);
                        Character cha = ' ';
                        if (ch.equals(cha)) {
                            secondLine = m;

                            break;
                        }

                    }
                    if (secondLine == -1) {
                        secondLine = no_char;
                    }

                    secondLine1New = secondLine1.substring(secondLine1.charAt(secondLine) == ' ' ? secondLine + 1 : secondLine);
                    secondLine1 = secondLine1.substring(0, secondLine);

                    setSecond = true;
                }
                list.add(new StarPrintingDataModel("         " + secondLine1, Layout.Alignment.ALIGN_NORMAL, PrinterFunctions.bigTextsSize, true, false, false, true, typefaceBoldCopy1));
                secondLine1 = secondLine1New;
            }


            // Every option of every add-on group becomes an indented "-" line under the item, at
            // text size 33.
            for (int idx = 0; idx < itemListCart.getCartAddonList().size(); idx++) {
                CartModel.ItemListCart.AddOnListCart addOnListCart = itemListCart.getCartAddonList().get(idx);
                for (int idx2 = 0; idx2 < addOnListCart.getAddOnOptions().size(); idx2++) {

                    CartModel.ItemListCart.AddOnListCart.AddOnOptionsCart addOnOptionsCart = addOnListCart.getAddOnOptions().get(idx2);

                    String addModifNameLocal = addOnOptionsCart.Name.trim();
                    String addOnAmtStr = Helper.getTwoDecimalDouble(addOnOptionsCart.getAmt());
                    // The amount is rounded through Helper's two-decimal text and parsed back.
                    // Only a positive result adds a price to the line, so free options print
                    // without one.
                    double addOnAmt_double = Double.parseDouble(Helper.getTwoDecimalDouble(addOnOptionsCart.getAmt()));
                    Log.d("addOnAmt double", addOnAmtStr);
                    Log.d("addOnOptionsCart", String.valueOf(addOnOptionsCart.getAmt()));

                    String mod1 = "";
                    if (addOnOptionsCart.getSelectedLabelMod1() != null) {
                        mod1 = addOnOptionsCart.getSelectedLabelMod1();
                    }
                    String mod2 = "";
                    if (addOnOptionsCart.getSelectedLabelMod2() != null) {
                        mod2 = addOnOptionsCart.getSelectedLabelMod2();
                    }
                    // Non-empty modifier labels are wrapped in parentheses. Name "Extra Cheese"
                    // with mod1 "Left" and no mod2 builds "Extra Cheese (Left)" followed by the
                    // cost text when the amount is positive.
                    if (!mod1.equals("")) mod1 = "(" + mod1 + ")";
                    if (!mod2.equals("")) mod2 = "(" + mod2 + ")";

                    String addModListStr = " " + mod1 + " " + mod2;
                    String addCost2 = "";
                    if (addOnAmt_double > 0) {
                        addCost2 = currency + Helper.getTwoDecimalDouble(addOnAmt_double);
                    }
                    String addCost = addModifNameLocal.trim() + " " + addModListStr.trim() + " " + addCost2;
                    Log.d("Addon price", addCost2);

                    setSecond = false;
                    int no_char_addon = 25;
                    finalName = nameValidateMethod(addCost.trim(), no_char_addon);

                    // The length check uses the untrimmed add-on text. The search for the last
                    // space runs on a trimmed 25-character head, and both the printed head and the
                    // remainder are trimmed.
                    if (addCost.length() > no_char_addon) {
                        String firstLine = addCost.substring(0, no_char_addon).trim();
                        secondLine = -1;
                        for (int idx3 = firstLine.length() - 1; idx3 >= 0; idx3--) {

                            Character ch = firstLine.charAt(idx3);
                            Character cha = ' ';
                            Log.d("msg", ch + "  " + idx3);

                            if (ch.equals(cha)) {
                                secondLine = idx3;
                                break;
                            }

                        }
                        if (secondLine == -1) {
                            secondLine = no_char_addon;
                        }
                        finalName = addCost.substring(0, secondLine).trim();
                        secondLine1 = addCost.substring(secondLine).trim();
                        setSecond = true;
                    } else {
                        secondLine1 = "";
                    }
                    list.add(new StarPrintingDataModel("         -" + finalName, Layout.Alignment.ALIGN_NORMAL, 33, false, false, false, true, typefaceRegularCopy));
                    // Each pass prints one trimmed piece of at most about 25 characters, indented
                    // by ten spaces. setSecond stays true only while the remainder is still longer
                    // than 25.
                    while (setSecond) {
                        String secondLine1New;
                        if (secondLine1.length() > no_char_addon) {
                            String firstLine = secondLine1.substring(0, no_char_addon).trim();
                            secondLine = -1;
                            for (int idx4 = firstLine.length() - 1; idx4 >= 0; idx4--) {

                                Character ch = firstLine.charAt(idx4);
                                Character cha = ' ';
                                Log.d("msg", ch + "  " + idx4);
                                if (ch.equals(cha)) {
                                    secondLine = idx4;
                                    break;
                                }

                            }
                            if (secondLine == -1) {
                                secondLine = no_char_addon;
                            }

                            secondLine1New = secondLine1.substring(0, secondLine).trim();
                            secondLine1 = secondLine1.substring(secondLine).trim();
                            setSecond = true;
                        } else {
                            secondLine1New = secondLine1.trim();
                            secondLine1 = "";
                            setSecond = false;
                        }
                        list.add(new StarPrintingDataModel("          " + secondLine1New, Layout.Alignment.ALIGN_NORMAL, 33, false, false, false, true, typefaceRegularCopy));
                    }


                }
            }

            // A non-empty item note prints in bold, surrounded by "**" and wrapped at 34
            // characters. The first row is size 33, continuation rows size 30, all indented eight
            // spaces.
            if (itemNoteSpInstr != null && !itemNoteSpInstr.equals("")) {
                int no_char_instr = 34;
                String instrLine = nameValidateMethod("**" + itemNoteSpInstr + "**", no_char_instr);
                String instrRemaining = "";
                setSecond = false;
                if (instrLine.length() > no_char_instr) {
                    String firstLine = instrLine.substring(0, no_char_instr);
                    secondLine = -1;
                    for (int idx3 = firstLine.length() - 1; idx3 >= 0; idx3--) {
                        Character ch = firstLine.charAt(idx3);
                        Character cha = ' ';
                        Log.d("msg", ch + "  " + idx3);
                        if (ch.equals(cha)) {
                            secondLine = idx3;
                            break;
                        }
                    }
                    if (secondLine == -1) {
                        secondLine = no_char_instr;
                    }
                    // Unlike the add-on wrap, the remainder keeps the space found at the cut, so
                    // continuation text starts with a space.
                    instrRemaining = instrLine.substring(secondLine);
                    instrLine = instrLine.substring(0, secondLine);
                    setSecond = true;
                }
                list.add(new StarPrintingDataModel("        " + instrLine, Layout.Alignment.ALIGN_NORMAL, 33, true, false, false, true, typefaceBoldCopy1));
                while (setSecond) {
                    String instrNext = "";
                    setSecond = false;
                    if (instrRemaining.length() > no_char_instr) {
                        String firstLine = instrRemaining.substring(0, no_char_instr);
                        secondLine = -1;
                        for (int idx3 = firstLine.length() - 1; idx3 >= 0; idx3--) {
                            Character ch = firstLine.charAt(idx3);
                            Character cha = ' ';
                            Log.d("msg", ch + "  " + idx3);
                            if (ch.equals(cha)) {
                                secondLine = idx3;
                                break;
                            }
                        }
                        // A space at index 0 is not accepted as a cut, because it would give an
                        // empty piece. The cut falls back to 34 characters instead.
                        if (secondLine <= 0) {
                            secondLine = no_char_instr;
                        }
                        instrNext = instrRemaining.substring(secondLine);
                        instrRemaining = instrRemaining.substring(0, secondLine);
                        setSecond = true;
                    }
                    list.add(new StarPrintingDataModel("        " + instrRemaining, Layout.Alignment.ALIGN_NORMAL, 30, true, false, false, true, typefaceBoldCopy1));
                    instrRemaining = instrNext;
                }
            }

        }


        // Totals come straight from cart fields. discountedItemsTotal holds the cart's tax amount,
        // printed on the Tax row. ammtPayable holds restServiceCharge, printed as the pre-tax
        // discount amount.
        double subtotal_FormattedDouble = cartModel.subtotal;
        double discPercentageD = cartModel.discountPercentage;
        double discountedItemsTotal = cartModel.taxammount;
        double serviceCharge = cartModel.serviceCharges;
        double cashV = cartModel.changeAmount;
        double ammtPayable = cartModel.restServiceCharge;
        double tips = cartModel.tipAmmount;
        double total = cartModel.totalAmount;
        String payMethod = cartModel.paymentMethodType;
        double discount_Double = cartModel.discountAmt;
        double couponValue_Double = cartModel.couponAmt;
        // The coupon type is parsed from the coupon details. Missing or non-numeric types become
        // 0. Type 0 prints a pre-tax coupon, type 1 a post-tax coupon, and any other value prints
        // no coupon row.
        int coupon_Type = 0;
        try {
            if (cartModel.getCouponDetails() != null && cartModel.getCouponDetails().getType() != null) {
                coupon_Type = Integer.parseInt(cartModel.getCouponDetails().getType());
            } else {
                coupon_Type = 0;
            }
        } catch (Exception exception) {
            coupon_Type = 0;
        }

        double discount1Amt = cartModel.discount1Amt;
        String discount1Name = cartModel.discount1Name;
        String couponName = "";
        if (cartModel.getCouponDetails() != null && cartModel.getCouponDetails().getName() != null) {
            couponName = cartModel.getCouponDetails().getName();
        }
        boolean isRestChain = cartModel.restChainPreTax;
        String formattedAmount = currency + String.format("%.2f", tips);
        double totalAmount = cartModel.tipAmmount;
        String text;
        // The service charge label depends on the lowercased order type: "pickup" gives the
        // convenience label, "crubside" the matching label, and anything else the delivery label.
        if (cartModel.orderType.toLowerCase().equals("pickup")) {
            text = "Convenience Charge";
        } else if (cartModel.orderType.toLowerCase().equals("crubside")) {
            text = "Crubside Charge";
        } else {
            text = "Delivery Charge";
        }

        list.add(PrinterFunctions.dashedLine());


        // Sub Total label and amount form one bold label/price pair.
        list.add(new StarPrintingDataModel("Sub Total", Layout.Alignment.ALIGN_NORMAL, PrinterFunctions.bigTextsSize, true, false, false, false, typefaceBoldCopy1));
        list.add(new StarPrintingDataModel(currency + String.format("%.2f", subtotal_FormattedDouble), Layout.Alignment.ALIGN_OPPOSITE, PrinterFunctions.bigTextsSize, true, false, false, true, typefaceBoldCopy1));


        // The pre-tax discount row appears when the discount percentage is non-zero. Any failure
        // while building it is swallowed and the row is left out.
        if (discPercentageD != 0.00) {
            try {
                list.addAll(getWithBreakCharactersLinePriceBrackets("Pre Tax Discount", 19, ammtPayable, ConstantVariables.PAPER_SIZE));
            } catch (Exception exception) {
            }
        }


        // A type 0 coupon prints its label, with the coupon name in parentheses when known, and
        // the amount in brackets. This label is not wrapped.
        if (couponValue_Double > 0 && coupon_Type == 0)
        {
            String msg_str = "Pre Tax Coupon ";
            if (couponName != null && !couponName.equals("")) {
                msg_str = "Pre Tax Coupon " + "(" + couponName + ")";
            }
            list.add(new StarPrintingDataModel(msg_str, Layout.Alignment.ALIGN_NORMAL, PrinterFunctions.bigTextsSize, true, false, false, false, typefaceBoldCopy1));
            list.add(new StarPrintingDataModel("(" + currency + String.format("%.2f", couponValue_Double) + ")", Layout.Alignment.ALIGN_OPPOSITE, PrinterFunctions.bigTextsSize, true, false, false, true, typefaceBoldCopy1));
        }

        // The post-tax discount is hidden for chain pre-tax carts and for orders whose source is
        // "ipos" in any letter case. orderfrom must be non-null here.
        if (discount_Double > 0 && !isRestChain && !cartModel.orderfrom.toLowerCase().equals("ipos")) {
            list.addAll(getWithBreakCharactersLinePriceBrackets("Post Tax Discount", 19, discount_Double, ConstantVariables.PAPER_SIZE));
        }

        // The payment discount is labelled with discount1Name when it is set, otherwise with a
        // default label.
        if (discount1Amt > 0 && !isRestChain) {
            String payment_name = "Payment Discount";
            if (discount1Name != null && !discount1Name.equals("")) {
                payment_name = discount1Name;
            }
            list.addAll(getWithBreakCharactersLinePriceBrackets(payment_name, 19, discount1Amt, ConstantVariables.PAPER_SIZE));
        }

        // A type 1 coupon label joins the name without a space, as in "Post Tax Coupon(Name)", and
        // is wrapped at 19 characters with its bracketed amount.
        if (couponValue_Double > 0 && coupon_Type == 1)
        {

            String msg_str = "Post Tax Coupon";
            if (couponName != null && !couponName.equals("")) {
                msg_str = "Post Tax Coupon" + "(" + couponName + ")";
            }
            list.addAll(getWithBreakCharactersLinePriceBrackets(msg_str, 19, couponValue_Double, ConstantVariables.PAPER_SIZE));

        }
        // This discount row reads ConstantVariables.cartModelG, not the cartModel argument. Its
        // label changes to the Mil Star text when that global cart's payment type is "STAR" in any
        // case.
        if (ConstantVariables.cartModelG != null) {
            if (ConstantVariables.cartModelG.getDiscountAmt() > 0) {
                String discountStr = "Discount";

                if (ConstantVariables.cartModelG.paymentMethodType.equalsIgnoreCase("STAR")) {
                    discountStr = "Mil Star 10% Off";
                }

                list.add(new StarPrintingDataModel(discountStr, Layout.Alignment.ALIGN_NORMAL, PrinterFunctions.bigTextsSize, true, false, false, false, typefaceBoldCopy1));

                String discount2Str = "(" + ConstantVariables.LOCATION_CURRENCY +
                        Helper.getTwoDecimalDouble(Helper.getFormattedDouble(ConstantVariables.cartModelG.getDiscountAmt())) +
                        ")";
                list.add(new StarPrintingDataModel(discount2Str, Layout.Alignment.ALIGN_OPPOSITE, PrinterFunctions.bigTextsSize, true, false, false, true, typefaceBoldCopy1));
            }
        }
        // With the brand flag set and zero tax, a single right-aligned "TAX FREE!" entry replaces
        // the Tax label/amount pair.
        if (ConstantVariables.is_TALDEDEX && cartModel.getTaxammount() == 0) {
            list.add(new StarPrintingDataModel("TAX FREE!", Layout.Alignment.ALIGN_OPPOSITE, PrinterFunctions.bigTextsSize, true, false, false, true, typefaceBoldCopy1));
        } else
        {
            list.add(new StarPrintingDataModel("Tax", Layout.Alignment.ALIGN_NORMAL, PrinterFunctions.bigTextsSize, true, false, false, false, typefaceBoldCopy1));

            list.add(new StarPrintingDataModel(currency + String.format("%.2f", discountedItemsTotal), Layout.Alignment.ALIGN_OPPOSITE, PrinterFunctions.bigTextsSize, true, false, false, true, typefaceBoldCopy1));

        }

        // The service charge row, using the label chosen above, appears only for positive charges.
        if (serviceCharge > 0) {
            list.addAll(getWithBreakCharactersLinePriceBrackets(text, 19, serviceCharge, ConstantVariables.PAPER_SIZE));
        }
        // Payment codes are mapped to display names: "$$" to Cash, which also turns on the NOT
        // PAID banner; "CC" and "Card" to Credit/Debit; "star" in any case to Mil Star. Other
        // values print as they are. payMethod must be non-null for these comparisons.
        boolean showNotPaid = false;
        if (payMethod.equals("$$")) {
            payMethod = "Cash";
            showNotPaid = true;
        }
        if (payMethod.equals("CC")) {
            payMethod = "Credit/Debit";
        }
        if (payMethod.equals("Card")) {
            payMethod = "Credit/Debit";
        }
        if (payMethod.toLowerCase().equals("star"))
        {
            payMethod = "Mil Star";
        }
        list.add(PrinterFunctions.dashedLine());

        String method = payMethod;

        // An empty method falls back to "CC", giving the label "(CC) Total". "(Credit/Debit)
        // Total" is 20 characters, so it fits the 25-character limit on one line.
        if (method == null || method.equals("")) {
            method = "CC";
        }
        method = "(" + method + ") " + "Total";
        String bill_total = method.trim();

        String str_method = nameValidateMethod(bill_total, 25);
        bill_total = str_method;

        String next_str = "";
        String remaining_str = "";
        boolean hasRemaining = false;
        // A label longer than 25 characters is cut at its last space within 25, or at 25 if there
        // is none. The first piece sits beside the total, and the character at the cut index is
        // skipped before the remainder.
        if (method.length() > 25) {
            next_str = method.substring(0, 25);
            int int_replace = -1;

            for (int i = (next_str.length() - 1); i >= 0; i--) {
                Character ch = next_str.charAt(i);
                Character cha = ' ';
                Log.d("msg", ch + "  " + i);
                if (ch.equals(cha)) {
                    int_replace = i;
                    break;

                }

            }
            if (int_replace == -1) {
                int_replace = 25;
            }
            bill_total = method.substring(0, int_replace);
            remaining_str = method.substring(int_replace + 1);
            hasRemaining = true;
        }

        list.add(new StarPrintingDataModel(bill_total, Layout.Alignment.ALIGN_NORMAL, PrinterFunctions.bigTextsSize, true, false, false, false, typefaceBoldCopy1));

        // The grand total prints one size larger than the other amounts, on the right of the
        // label's first piece.
        list.add(new StarPrintingDataModel(currency + String.format("%.2f", total), Layout.Alignment.ALIGN_OPPOSITE, PrinterFunctions.bigTextsSize + 1, true, false, false, true, typefaceBoldCopy1));

        // Continuation pieces of the total label print at normal text size, each cut the same way,
        // until the remainder fits in 25 characters.
        while (hasRemaining) {
            if (remaining_str.length() > 25) {
                String head = remaining_str.substring(0, 25);
                int int_replace = -1;

                for (int i = (head.length() - 1); i >= 0; i--) {
                    Character ch = head.charAt(i);
                    Character cha = ' ';
                    Log.d("msg", ch + "  " + i);
                    if (ch.equals(cha)) {
                        int_replace = i;
                        break;

                    }

                }
                if (int_replace == -1) {
                    int_replace = 25;
                }
                next_str = remaining_str.substring(0, int_replace);
                remaining_str = remaining_str.substring(int_replace + 1);
            } else {
                hasRemaining = false;
                next_str = remaining_str;
                remaining_str = "";
            }
            list.add(new StarPrintingDataModel(next_str, Layout.Alignment.ALIGN_NORMAL, PrinterFunctions.normalTextSize, true, false, false, true, typefaceBoldCopy1));
        }

        list.add(PrinterFunctions.dashedLine());

        // The large NOT PAID banner appears only for the "$$" cash code.
        if (showNotPaid) {
            list.add(new StarPrintingDataModel("*NOT PAID*", Layout.Alignment.ALIGN_CENTER, 88, true, false, false, true, typefaceBold2));
        }

        // The loyalty block needs a logged-in user with loyalty details. Earned points are number1
        // times the subtotal for a rule with lookup id 1; a later matching rule overwrites an
        // earlier one. With number1 2 and subtotal 12.40, earned is 24.8, printed as 25. With a
        // balance of 100, the new balance 124.8 prints as 125.
        if (currentLoggedInUserData != null) {
            if (currentLoggedInUserData.getCustLoyaltyDetailsResModels() != null) {


                DoLoginResponseDataModel.CustLoyaltyDetailsResModel custLoyaltyDetailsResModel = currentLoggedInUserData.getCustLoyaltyDetailsResModels();

                ArrayList<DoLoginResponseDataModel.CustLoyaltyDetailsResModel.RestLoyaltyRules> restLoyaltyRules = custLoyaltyDetailsResModel.getRestLoyaltyRules();


                double earnedPoints = 0.00;
                for (int idxForRules = 0; idxForRules < restLoyaltyRules.size(); idxForRules++) {
                    DoLoginResponseDataModel.CustLoyaltyDetailsResModel.RestLoyaltyRules restLoyaltyRules1 = custLoyaltyDetailsResModel.getRestLoyaltyRules().get(idxForRules);
                    if (restLoyaltyRules1.getLookupLoyaltyRuleId() == 1) {
                        earnedPoints = restLoyaltyRules1.getNumber1() * subtotal_FormattedDouble;
                        Log.d("Earned points", String.valueOf(Helper.getFormattedDouble(earnedPoints)));
                    }
                }


                double newBalanceDouble = earnedPoints + custLoyaltyDetailsResModel.getCurrentBalance();
                Log.d("double newBalance", "" + newBalanceDouble);
                Log.d("round newBalance", "" + Math.round(newBalanceDouble));


                // The required points count fills the free-gift message. Nothing here checks
                // whether the new balance reaches it.
                int necessaryLPS = custLoyaltyDetailsResModel.getRequiredLPs();
                list.add(new StarPrintingDataModel("You Earned Points!", Layout.Alignment.ALIGN_CENTER, 43, true, false, false, true, typefaceBold));

                list.add(new StarPrintingDataModel("Points Earned:  " + Math.round(earnedPoints), Layout.Alignment.ALIGN_NORMAL, PrinterFunctions.bigTextsSize, false, false, false, true, typefaceRegular));

                list.add(new StarPrintingDataModel("Your New Balance:  " + Math.round(newBalanceDouble), Layout.Alignment.ALIGN_NORMAL, PrinterFunctions.bigTextsSize, false, false, false, true, typefaceRegular));

                list.add(new StarPrintingDataModel("Earn a free gift with every " + necessaryLPS + " points!", Layout.Alignment.ALIGN_NORMAL, PrinterFunctions.bigTextsSize, false, false, false, true, typefaceRegular));
                list.add(PrinterFunctions.emptyLine());
            }
        }

        try
        {
            // The manager block appears only under the brand flag. The heading needs all three
            // contact fields non-empty, while each field gets its own row when present. A null
            // field throws, and the handler drops the remaining rows of the block.
            if (ConstantVariables.is_TALDEDEX)
            {
                String managerName = storeSettingsFromPref.getManagerName();
                String managerPhone = storeSettingsFromPref.getManagerPhone();
                String managerEmail = storeSettingsFromPref.getManagerEmail();
                if (!(managerName.equals("") || managerEmail.equals("") || managerPhone.equals("")))
                {
                    list.add(new StarPrintingDataModel("Questions? Comments?", Layout.Alignment.ALIGN_CENTER, 43, true, false, false, true, typefaceBold));
                }
                if (!managerName.equals(""))
                {
                    list.add(new StarPrintingDataModel("Manager:  " + managerName, Layout.Alignment.ALIGN_NORMAL, PrinterFunctions.bigTextsSize, false, false, false, true, typefaceRegular));
                }
                if (!managerPhone.equals(""))
                {
                    list.add(new StarPrintingDataModel("Phone:  " + managerPhone, Layout.Alignment.ALIGN_NORMAL, PrinterFunctions.bigTextsSize, false, false, false, true, typefaceRegular));
                }
                if (!managerEmail.equals(""))
                {
                    list.add(new StarPrintingDataModel("E-mail:  " + managerEmail, Layout.Alignment.ALIGN_NORMAL, PrinterFunctions.bigTextsSize, false, false, false, true, typefaceRegular));
                }
            }
        } catch (Exception e)
        {
            // manager contact details are optional on the receipt
        }

        // A final blank line leaves margin before the cut.
        list.add(PrinterFunctions.emptyLine());

        // Every entry collected above is rendered into one bitmap at the configured paper width,
        // using the device settings and the reverse flag passed in.
        return PrinterFunctions.createBitmapFromText(list, ConstantVariables.PAPER_SIZE, storeSettingsFromPref, isForceDoNotReverse);
    }

    /**
     * Breaks itemName at the last space within the first noOfCh characters and returns entries for
     * the first part, the bracketed price and the text after that break, re-wrapped at noOfCh. For
     * example, "Store Credit Card Discount" with noOfCh 19 breaks at index 17 and returns
     * "Store Credit Card", the price and "Discount".
     */
    public static ArrayList<StarPrintingDataModel> getWithBreakCharactersLinePriceBrackets(String itemName, int noOfCh, double price, int paperWidth) {
        // Returns the label entry, the bracketed price entry, then zero or more continuation
        // entries, in print order. createMainReceipt uses it with a width of 19 for discounts,
        // coupons and charges.
        ArrayList<StarPrintingDataModel> return_arrAar = new ArrayList<>();

        nameValidateMethod(itemName.trim(), noOfCh);

        String currency = ConstantVariables.LOCATION_CURRENCY;
        Character cha = ' ';
        String nextStree;
        String firstLine = itemName;
        boolean setSecond;
        // The character at the cut index is skipped when building the remainder; it is the space
        // when one was found. A label of noOfCh characters or fewer produces just the two entries.
        if (itemName.length() > noOfCh) {
            String firstPart = itemName.substring(0, noOfCh);
            int in = -1;
            for (int n = firstPart.length() - 1; n >= 0; n--) {
                Character ch = firstPart.charAt(n);
                Log.d("msg", ch + "  " + n);
                if (ch.equals(cha)) {
                    in = n;
                    break;
                }
            }
            if (in == -1) {
                in = noOfCh;
            }
            firstLine = itemName.substring(0, in);
            nextStree = itemName.substring(in + 1);
            setSecond = true;
        } else {
            nextStree = "";
            setSecond = false;
        }

        // These entries use the constructor without a typeface argument. The label has its final
        // flag false and the price true, forming one row, and continuation rows print at normal
        // text size.
        return_arrAar.add(new StarPrintingDataModel(firstLine, Layout.Alignment.ALIGN_NORMAL, PrinterFunctions.bigTextsSize, true, false, false, false));
        return_arrAar.add(new StarPrintingDataModel("(" + currency + String.format("%.2f", price) + ")", Layout.Alignment.ALIGN_OPPOSITE, PrinterFunctions.bigTextsSize, true, false, false, true));

        // the wrapped continuation lines follow
        while (setSecond) {
            String nextStree_last;
            // Each pass takes the next piece up to the last space within noOfCh characters.
            // setSecond goes false once the remainder fits, which ends the loop after that piece
            // is added.
            if (nextStree.length() > noOfCh) {
                String firstPart = nextStree.substring(0, noOfCh);
                int in = -1;
                for (int n = firstPart.length() - 1; n >= 0; n--) {
                    Character ch = firstPart.charAt(n);
                    Log.d("msg", ch + "  " + n);
                    if (ch.equals(cha)) {
                        in = n;
                        break;
                    }
                }
                if (in == -1) {
                    in = noOfCh;
                }
                nextStree_last = nextStree.substring(0, in);
                nextStree = nextStree.substring(in + 1);
                setSecond = true;
            } else {
                nextStree_last = nextStree;
                nextStree = "";
                setSecond = false;
            }
            return_arrAar.add(new StarPrintingDataModel(nextStree_last, Layout.Alignment.ALIGN_NORMAL, PrinterFunctions.normalTextSize, true, false, false, true));
        }

        return return_arrAar;
    }

    /**
     * Parses "MM/dd/yyyy hh:mm a" with the default-locale ICU formatter and formats it back with
     * the same pattern. Single-digit parts come out zero-padded, so an hour of "9" becomes "09",
     * and a lowercase am/pm marker is uppercased.
     */
    public static String convertDateOrderTime(String dateStr) {
        try {
            Date date = new SimpleDateFormat("MM/dd/yyyy hh:mm a").parse(dateStr);
            dateStr = new SimpleDateFormat("MM/dd/yyyy hh:mm a").format(date);
            dateStr = dateStr.replace("am", "AM").replace("pm", "PM");
        } catch (Exception e) {
            // unparseable dates are returned unchanged
        }
        return dateStr;
    }

    /**
     * Splits on single spaces and rejoins the words with one space each, trimming the ends. Empty
     * words from doubled spaces keep those runs of spaces. A word longer than the limit is cut at
     * limit minus one: with limit 30, a 34-letter word becomes its first 29 letters, a space, then
     * the last 5. Empty input returns an empty string.
     */
    public static String nameValidateMethod(String itemName, int max_char_for_item_name) {
        Log.d("msg", "########## testing nameValidateMethod str " + itemName);
        String[] words = itemName.split(" ");
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < words.length; i++) {
            String word = words[i];
            // a word longer than the limit is split once so it can wrap
            if (word.length() > max_char_for_item_name) {
                // Cutting at limit minus one keeps the first piece shorter than the limit. The
                // second piece is not checked again, so a word longer than twice the limit still
                // leaves one over-long piece.
                int splitAt = max_char_for_item_name - 1;
                String firstPart = word.substring(0, splitAt);
                String secondPart = word.substring(splitAt);
                word = firstPart.trim() + " " + secondPart.trim();
            }
            builder.append(" ").append(word.trim());
        }
        String formattedString = builder.toString().trim();
        Log.d("msg", "########## testing nameValidateMethod formattedString " + formattedString);
        return formattedString;
    }

}
