/*
 * Renders a customer order receipt as one bitmap and wraps it in Star printer commands.
 * createRasterMainReceiptData asks createMainReceipt for the image, then appends it and a paper
 * cut between beginDocument and endDocument. createMainReceipt walks the cart from top to bottom
 * and appends one StarPrintingDataModel per text run: order number, location, service type and
 * time, the logged-in user's name, item rows with add-ons and special instructions, then the money
 * totals. It hands the finished list to PrinterFunctions.createBitmapFromText. Long text is
 * wrapped by cutting at the last space inside a fixed-width window, and
 * getWithBreakCharactersLinePriceBrackets does the same for labels with bracketed amounts.
 * Currency symbol, location and paper width come from static ConstantVariables fields, so these
 * must be set before any receipt is rendered.
 */
package com.taldedex.kiosk.printing;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.icu.text.SimpleDateFormat;
import android.text.Layout;
import android.util.Log;

import com.taldedex.kiosk.constant.ConstantVariables;
import com.taldedex.kiosk.model.CartModel;
import com.taldedex.kiosk.model.DoLoginResponseDataModel;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.starmicronics.starioextension.ICommandBuilder;
import com.starmicronics.starioextension.StarIoExt;

import java.util.ArrayList;
import java.util.Date;

public class MainReceiptBitmapOld {
    /**
     * Builds the full print job for one receipt: the rendered bitmap followed by a partial cut
     * with paper feed. The bytes from getCommands are in the command language of the given
     * emulation, so the caller must pass the emulation that the target printer uses.
     */
    public static byte[] createRasterMainReceiptData(CartModel cartModel, DoLoginResponseDataModel currentLoggedInUserData, StarIoExt.Emulation emulation, ILocalizeReceipts localizeReceipts, Resources res) {
        ICommandBuilder builder = StarIoExt.createCommandBuilder(emulation);
        builder.beginDocument();
        Bitmap bitmap = createMainReceipt(cartModel,currentLoggedInUserData);
        builder.appendBitmap(bitmap, false);
        builder.appendCutPaper(ICommandBuilder.CutPaperAction.PartialCutWithFeed);
        builder.endDocument();
        return builder.getCommands();
    }
    
    
    /**
     * Shared pretty-printing Gson instance, created once when the class loads.
     */
    public static Gson gson = new GsonBuilder().setPrettyPrinting().create();
    
    
    /**
     * Builds the receipt rows in print order and renders them into a single bitmap. A null user
     * prints no name line. Other inputs are read without null checks: orderSequence, orderType,
     * createAtTemp, paymentMethodType, specialInstr and the item and add-on lists, plus the static
     * location model. These must all be present.
     */
    public static Bitmap createMainReceipt(CartModel cartModel,DoLoginResponseDataModel currentLoggedInUserData){
        Typeface.create(Typeface.MONOSPACE, Typeface.NORMAL);
        
        // Currency symbol placed before every printed amount.
        String cus_currency = ConstantVariables.LOCATION_CURRENCY;
        
        
        
        String duedates =cartModel.dueDate; 
        String duetime=cartModel.getDueTime();
        // Due date and time joined by one space. convertDateOrderTime can reformat the pair only
        // when it matches its MM/dd/yyyy hh:mm a input pattern.
        String is_asap = duedates+" "+duetime;
        String create_at_datetime = cartModel.createAtTemp;
        String service_type_name = cartModel.orderType;
        cartModel.specialInstr.trim();
        String is_mobile=cartModel.getIsSynced();
        
        ArrayList<CartModel.ItemListCart> itemLists = cartModel.getItemList();

        ArrayList<StarPrintingDataModel> StarPrintingDataModelList = new ArrayList<>();
        
        
        
        //order No print
        String order_sequence_no = cartModel.orderSequence;
        String order_id = cartModel.orderNumber;
        String order_no = "";
        String order_sequence_value = "";
        order_sequence_value = ""+order_id;
        order_no = ""+order_id;
        // A sequence of "0" means there is none. Otherwise the sequence is split on '-'. Website
        // orders use the part before the first dash, and all other orders use the part after it. A
        // sequence with no dash makes index 1 throw, and the catch then falls back to the whole
        // sequence string.
        if(!order_sequence_no.equals("0")){
            String sequenceValue = "";
            String [] order_number = order_sequence_no.split("-");
            try {
                if(cartModel.orderfrom.equals("Website")){
                    sequenceValue = order_number[0];
                } else {
                    for (int j = 0; j < order_number.length; j++) {
                        sequenceValue = order_number[1];
                    }
                }
            }
            catch (Exception e){
                if(order_sequence_no!=null){
                    sequenceValue = order_sequence_no;
                }
            }
            order_sequence_value = order_id+" (#"+sequenceValue+")";
        }
        if(is_mobile!=null){
            is_mobile.equals("1");
        }
        
        
        
        // The printed number is the raw sequence string followed directly by the order id, with no
        // separator. Sequence "A-12" and id "345" print as "Order NO# A-12345", and a sequence of
        // "0" prints only the id.
        if(!order_sequence_no.equals("0")){
            order_no = order_sequence_no+order_id;
        }
        // The order number header is bold, centered and large, followed by a blank line.
        StarPrintingDataModelList.add(new StarPrintingDataModel("Order NO# "+order_no, Layout.Alignment.ALIGN_CENTER, PrinterFunctions.headerTextsSize, true, false, false,true));
        StarPrintingDataModelList.add(PrinterFunctions.emptyLine());
        
        // The creation stamp is printed here unformatted and centered, only for service types
        // other than to-go and dine-in (compared in lower case). Those two get a formatted Created
        // On line further down instead. An empty stamp is skipped.
        if(!create_at_datetime.equals("")&&!service_type_name.toLowerCase().equals(ConstantVariables.to_go_name)&&!service_type_name.toLowerCase().equals(ConstantVariables.dine_in_name)){
          StarPrintingDataModelList.add(new StarPrintingDataModel(create_at_datetime,Layout.Alignment.ALIGN_CENTER, PrinterFunctions.smallTextSize, false, false, false,true));  
        }
        
        // Location name and phone come from the global locationModelG, which must be loaded before
        // printing.
        StarPrintingDataModelList.add(new StarPrintingDataModel(ConstantVariables.locationModelG.getName(), Layout.Alignment.ALIGN_CENTER,PrinterFunctions.normalTextSize, true, false, false,true));
        StarPrintingDataModelList.add(new StarPrintingDataModel(ConstantVariables.locationModelG.getTel(), Layout.Alignment.ALIGN_CENTER, PrinterFunctions.smallTextSize, false, false, false,true));
        
        
          service_type_name = ""+service_type_name;
          StarPrintingDataModelList.add(new StarPrintingDataModel(service_type_name, Layout.Alignment.ALIGN_CENTER,PrinterFunctions.normalTextSize, true, false, false,true));


        create_at_datetime =""+cartModel.getCreateAtTemp();
        is_asap=duedates+" "+duetime;

            // To-go and dine-in receipts show when the order was created. Every other service type
            // shows when it is due, built from dueDate and dueTime. If a string does not parse,
            // convertDateOrderTime returns it unchanged and it prints as given.
            if(service_type_name.toLowerCase().equals(ConstantVariables.to_go_name)||service_type_name.toLowerCase().equals(ConstantVariables.dine_in_name)) {
                String PRINT_AT_TIMES = convertDateOrderTime(create_at_datetime);
                StarPrintingDataModelList.add(new StarPrintingDataModel("Created On:", Layout.Alignment.ALIGN_NORMAL, PrinterFunctions.normalTextSize, false, false, false,true));
                StarPrintingDataModelList.add(new StarPrintingDataModel(PRINT_AT_TIMES, Layout.Alignment.ALIGN_NORMAL, PrinterFunctions.normalTextSize, false, false, false,true));
            }else {
                    String ASAP = "*** Order Due at "+duetime+" ***";
                                            if(!cartModel.isLT)
                                                if (!cartModel.isTO){
                                                }
                                                
                    
                    Log.d("msg","#####  dueDate "+duedates);
                    Log.d("msg","#####  dueTime "+duetime);
                    
                    Log.d("msg","#####  is_asap true");
                    Log.d("msg","#####  cartModel.isAsap "+cartModel.isAsap);
                    String ASAP2 = is_asap;
                    String PRINT_AT_TIMES = convertDateOrderTime(ASAP2);
                    // The due label uses the small size, and the due value is trimmed and printed
                    // at normal size.
                    StarPrintingDataModelList.add(new StarPrintingDataModel("Order Due at:", Layout.Alignment.ALIGN_NORMAL, PrinterFunctions.smallTextSize, false, false, false,true));
                    StarPrintingDataModelList.add(new StarPrintingDataModel(PRINT_AT_TIMES.trim(), Layout.Alignment.ALIGN_NORMAL, PrinterFunctions.normalTextSize, false, false, false,true));
                    
                    // The large bold ASAP banner is added only when the cart is neither isLT nor
                    // isTO.
                    if(!cartModel.isLT)
                        if (!cartModel.isTO){
                            StarPrintingDataModelList.add(new StarPrintingDataModel("ASAP", Layout.Alignment.ALIGN_CENTER,PrinterFunctions.bigTextsSize, true, true, false,true));
                        }
            }
            Log.d("msg","########service_type_name: "+service_type_name);
            
            String fullName = "";
    
            // Name parts are joined with single spaces, and null or empty parts are skipped. First
            // "F", middle "" and last "L" give "F L". With no first name, the result starts with a
            // space.
            if (currentLoggedInUserData != null) {
                if(currentLoggedInUserData.getFName()!=null&&!currentLoggedInUserData.getFName().isEmpty())
                    fullName=currentLoggedInUserData.getFName();
                if(currentLoggedInUserData.getMName()!=null&&!currentLoggedInUserData.getMName().isEmpty())
                    fullName+=" "+currentLoggedInUserData.getMName();
                if(currentLoggedInUserData.getLName()!=null&&!currentLoggedInUserData.getLName().isEmpty())
                    fullName+=" "+currentLoggedInUserData.getLName();
            }
            String userName = fullName;
            
        // The name line is left out when the user is null or every name part is empty.
        if(!userName.equals("")) {
            StarPrintingDataModelList.add(new StarPrintingDataModel(" " + userName, Layout.Alignment.ALIGN_NORMAL, PrinterFunctions.normalTextSize, true, false, false,true));
        }
        StarPrintingDataModelList.add(PrinterFunctions.emptyLine());
        StarPrintingDataModelList.add(PrinterFunctions.dashedLine());
        // Throughout the method, the final flag is false for a row that is followed by another
        // piece of the same printed line, and true for the piece that ends it. Here QTY and ITEM
        // pass false and Total passes true.
        StarPrintingDataModelList.add(new StarPrintingDataModel("QTY", Layout.Alignment.ALIGN_NORMAL, PrinterFunctions.smallTextSize, false, false, false,false));
        StarPrintingDataModelList.add(new StarPrintingDataModel("ITEM",Layout.Alignment.ALIGN_CENTER, PrinterFunctions.smallTextSize, false, false, false,false));
        StarPrintingDataModelList.add(new StarPrintingDataModel("Total",Layout.Alignment.ALIGN_OPPOSITE, PrinterFunctions.smallTextSize, false, false, false,true));
        StarPrintingDataModelList.add(PrinterFunctions.dashedLine());

        // Each cart item yields a quantity and name row with its line total, continuation rows for
        // a long name, rows for each add-on option, wrapped special instructions and a blank
        // separator line.
        for (int i1 = 0; i1 < itemLists.size(); i1++) {

            CartModel.ItemListCart itemListCart = itemLists.get(i1);
            String item_name = itemListCart.getName();
            String sp_instr_item = itemListCart.getSpecialInstrItem();

            int item_qty = itemListCart.getQty();
            double item_price = itemListCart.price;
            
            
            //Portion name
            String portion_name = itemListCart.getPortionName();

            // A non-empty portion is appended in parentheses before wrapping, so it counts toward
            // the 19-character limit.
            if(portion_name!=null&&!portion_name.equals(""))
                item_name+=" ("+portion_name+")";
            
                // The line total is unit price times quantity, printed with two decimals. A price
                // of 4.5 with quantity 3 prints 13.50.
                double total_price = (item_price * item_qty);

                // This value is used only when the name fits in 19 characters. Longer names are
                // replaced by the cut below, which works on the untrimmed item_name.
                String first_line_name = nameValidateMethod(item_name.trim(),19);
                String item_name2 ="";
                boolean is2line = false;
                // Long names are cut at the last space within the first 19 characters
                if(item_name.length()>19){
            String item_name5 ="";
            item_name5 = item_name.substring(0,19);
            int ste = item_name5.length()-1;
            int s1 =0;
            for(s1=ste;s1>=0;s1--){
                Character char5 = item_name5.charAt(s1);
                Log.d("msg",char5+"  "+s1);
                if(char5.equals(' ')){
                    break;
                }
            }
            if(s1<0){
                s1=19;
            }
            item_name5 = item_name.substring(0,s1);
            // s1+1 skips the space itself; with no space the rest starts at 19. Example: "Chicken Caesar Salad Wrap" (25 characters)
            // gives the window "Chicken Caesar Sala", whose last space is at 14, so the lines are
            // "Chicken Caesar" and "Salad Wrap".
            item_name2 = item_name.substring(s1<19 ? s1+1 : s1);
            first_line_name = item_name5;
            is2line=true;
        }
                
                
                // The first row is a large bold "X<qty> <name>". The amount follows with opposite
                // alignment, then an empty large row closes the line.
                StarPrintingDataModelList.add(new StarPrintingDataModel("X" + item_qty + " " +first_line_name, Layout.Alignment.ALIGN_NORMAL, PrinterFunctions.bigTextsSize, true, false, false,false));
                    StarPrintingDataModelList.add(new StarPrintingDataModel(cus_currency+String.format("%.2f",total_price), Layout.Alignment.ALIGN_OPPOSITE, PrinterFunctions.normalTextSize, true, false, false,false));
                    StarPrintingDataModelList.add(new StarPrintingDataModel("", Layout.Alignment.ALIGN_OPPOSITE, PrinterFunctions.bigTextsSize, false, false, false,true));
                
                // Each pass emits one continuation row indented by three spaces, cutting the
                // remainder the same way as the first line. The loop ends once the remainder fits
                // in 19 characters. A space found at index 0 still moves the loop forward, because
                // the remainder then starts one character later.
                while (is2line){
                    if(item_name2.length()>19){
                        String item_name5 ="";
                        item_name5 = item_name2.substring(0,19);
                        int ste = item_name5.length()-1;
                        int s1 =0;
                        for(s1=ste;s1>=0;s1--){
                            Character char5 = item_name5.charAt(s1);
                            if(char5.equals(' ')){
                                break;
                            }
                        }
                        if(s1<0){
                            s1=19;
                        } item_name5 = item_name2.substring(0,s1);
                        String item_name3 = item_name2.substring(s1<19 ? s1+1 : s1);
                        item_name2 =item_name5;
                        
                        
                        StarPrintingDataModelList.add(new StarPrintingDataModel("   "+item_name2, Layout.Alignment.ALIGN_NORMAL, PrinterFunctions.bigTextsSize, true, false, false,true));
                        item_name2=item_name3;
                        
                    }
                    else{
                        StarPrintingDataModelList.add(new StarPrintingDataModel("   "+item_name2, Layout.Alignment.ALIGN_NORMAL, PrinterFunctions.bigTextsSize, true, false, false,true));
                        is2line=false;
                    }
                }
                
            // Each option of each add-on becomes its own group of rows under the item.
            int cart_add_on_length = itemListCart.getCartAddonList().size();
        
        if (cart_add_on_length > 0) {
            for (int j = 0; j < cart_add_on_length; j++) {
                CartModel.ItemListCart.AddOnListCart addOnListCart = itemListCart.getCartAddonList().get(j);
                int cart_add_on_option_length = addOnListCart.getAddOnOptions().size();
                for (int k = 0; k < cart_add_on_option_length; k++) {

                    CartModel.ItemListCart.AddOnListCart.AddOnOptionsCart addOnOptionsCart = addOnListCart.getAddOnOptions().get(k);
                    String aop_name = addOnOptionsCart.Name;
    
                    aop_name = aop_name.trim();
                    double amt = addOnOptionsCart.getAmt();
                    Log.d("addOnOptionsCart",String.valueOf(addOnOptionsCart.getAmt()));

                // Missing modifier labels become empty strings, and present ones are wrapped in
                // parentheses.
                String  mod1 =addOnOptionsCart.getSelectedLabelMod1()!= null ?addOnOptionsCart.getSelectedLabelMod1():"";
                String  mod2 =addOnOptionsCart.getSelectedLabelMod2()!= null ? addOnOptionsCart.getSelectedLabelMod2():"";
                mod1=mod1.equals("")?"":"("+mod1+")";
                mod2=mod2.equals("")?"":"("+mod2+")";
                    
                 String aop_name1 = aop_name;
                    String aop_name2="";
                    String labels =  " "+mod1+" "+mod2;
                    // The option text is the name, the labels and any positive amount, in that
                    // order. The amount uses String.valueOf, so 1.5 prints as "$1.5", not "$1.50".
                    // For example, name "Cheese", mod1 "Extra", amount 1.5 and symbol "$" give
                    // "Cheese (Extra) $1.5".
                    aop_name2 = aop_name1.trim()+" " +labels.trim()+" " +(amt>0?cus_currency+String.valueOf(amt):"");
                    boolean is2line_1 = false;
                    
                    
                    // When the text fits in 16 characters, this trimmed copy is printed. Trimming
                    // also drops the trailing spaces left when the labels and amount are empty.
                    item_name = nameValidateMethod(aop_name2.trim(),16);
                    item_name2 ="";
                    is2line_1 = false;
                    // Trace for "Cheese (Extra) $1.5", which is 19 characters. The 16-character
                    // window "Cheese (Extra) $" has its last space at index 14. The row reads
                    // "-Cheese (Extra)", and "$1.5" goes to a continuation line, with both parts
                    // trimmed.
                    if(aop_name2.length()>16){
                        String item_name5 ="";
                        item_name5 = aop_name2.substring(0,16).trim();
                        int ste = item_name5.length()-1;
                        int s1 =0;
                        for(s1=ste;s1>=0;s1--){
                            Character char5 = item_name5.charAt(s1);
                            Log.d("msg",char5+"  "+s1);
                            if(char5.equals(' ')){
                                break;
                            }
                        }
                        if(s1<0){
                            s1=16;
                        }
                        item_name5 = aop_name2.substring(0,s1).trim();
                        item_name2 = aop_name2.substring(s1).trim();
                        item_name = item_name5.trim();
                        is2line_1=true;
                    }
                    // Option rows are indented by four spaces plus a dash. Their continuations use
                    // five spaces, so the text lines up under the option name.
                    StarPrintingDataModelList.add(new StarPrintingDataModel("    -"+item_name, Layout.Alignment.ALIGN_NORMAL, PrinterFunctions.smallTextSize, true, false, false,true));
                    
                    
                    // The same 16-character cut as above is repeated on the trimmed remainder
                    // until it fits.
                    while (is2line_1){
                        
                        if(item_name2.length()>16){
                            String item_name5 ="";
                            item_name5 = item_name2.substring(0,16).trim();
                            int ste = item_name5.length()-1;
                            int s1 =0;
                            for(s1=ste;s1>=0;s1--){
                                Character char5 = item_name5.charAt(s1);
                                Log.d("msg",char5+"  "+s1);
                                if(char5.equals(' ')){
                                    break;
                                }
                            }
                            if(s1<0){
                                s1=16;
                            }
                            item_name5 = item_name2.substring(0,s1).trim();
                            String item_name3 = item_name2.substring(s1).trim();
                            item_name2 =item_name5;
                            StarPrintingDataModelList.add(new StarPrintingDataModel("     "+item_name2, Layout.Alignment.ALIGN_NORMAL, PrinterFunctions.smallTextSize, true, false, false,true));
                            item_name2=item_name3;
                            
                        }
                        else{
                            StarPrintingDataModelList.add(new StarPrintingDataModel("     "+item_name2, Layout.Alignment.ALIGN_NORMAL, PrinterFunctions.smallTextSize, true, false, false,true));
                            is2line_1=false;
                        }
                    }
                }
            }
        }
            // Instructions are framed with double asterisks and wrapped at 34 characters. Unlike
            // the name cuts, the remainder starts at the space itself, so continuation rows begin
            // with that space.
            if (sp_instr_item != null && !sp_instr_item.equals("")) {
                String spl = "**"+sp_instr_item+"**";
                // Words longer than 34 characters are broken once by nameValidateMethod before the
                // cut loop looks for a space.
                String specialInstr = nameValidateMethod(spl,34);
                String specialInstrRest = "";
                boolean is2_1 = false;
                // For a 40-character instruction whose last space in the first 34 characters is at
                // index 30, the first row gets 30 characters. The remaining 10 characters, leading
                // space included, go on the next row.
                if(specialInstr.length()>34){
                    String item_name5 ="";
                    item_name5 = specialInstr.substring(0,34);
                    int ste = item_name5.length()-1;
                    int s1 =0;
                    for(s1=ste;s1>=0;s1--){
                        Character char5 = item_name5.charAt(s1);
                        Character ch2 = ' ';
                        Log.d("msg",char5+"  "+s1);
                        if(char5.equals(' ')){
                            break;
                        }
                    }
                    if(s1<0){
                        s1=34;
                    }
                    item_name5 = specialInstr.substring(0,s1);
                    specialInstrRest = specialInstr.substring(s1);
                    specialInstr = item_name5;
                    is2_1 = true;
                }spl = specialInstr;
                    
                    StarPrintingDataModelList.add(new StarPrintingDataModel("     "+spl, Layout.Alignment.ALIGN_NORMAL, PrinterFunctions.smallTextSize, true, false, false,true));
                    
                    while (is2_1){
                        String item_name5 ="";
                        if(specialInstrRest.length()>34){
                            item_name5 = specialInstrRest.substring(0,34);
                            int ste = item_name5.length()-1;
                            int s1 =0;
                            for(s1=ste;s1>=0;s1--){
                                Character char5 = item_name5.charAt(s1);
                                Log.d("msg",char5+"  "+s1);
                                if(char5.equals(' ')){
                                    break;
                                }
                            }
                            // The check uses <= because every remainder begins with the space it
                            // was cut at. A cut found only at index 0 would leave the remainder
                            // unchanged and loop forever, so it is forced into a hard 34-character
                            // cut.
                            if(s1<=0){
                                s1=34;
                            }
                            item_name5 = specialInstrRest.substring(0,s1);
                            String item_name3 = specialInstrRest.substring(s1);
                            specialInstrRest =item_name3;
                            StarPrintingDataModelList.add(new StarPrintingDataModel("     "+item_name5, Layout.Alignment.ALIGN_NORMAL, PrinterFunctions.smallTextSize, true, false, false,true));
                            
                        }
                        else{
                            StarPrintingDataModelList.add(new StarPrintingDataModel("     "+specialInstrRest, Layout.Alignment.ALIGN_NORMAL, PrinterFunctions.smallTextSize, true, false, false,true));
                            is2_1=false;
                        }
                    }
            }
        // Blank separator line after each item.
        StarPrintingDataModelList.add(PrinterFunctions.emptyLine());
    
        }
        // Totals section. Amounts are read once from the cart, and each optional line below is
        // printed only when its own condition holds.
        double subtotal = cartModel.subtotal;
        double ds = cartModel.discountPercentage;
        double taxammount =cartModel.taxammount;
        double sc =cartModel.serviceCharges;
        double changeamount = cartModel.changeAmount;
        double doorDeliver = cartModel.restServiceCharge;
        double tip = cartModel.tipAmmount;
        double totalAmt = cartModel.totalAmount;
        String paymentType = cartModel.paymentMethodType;
        double discount = cartModel.discountAmt;
        double couponAmount = cartModel.couponAmt;
        int couponFlag = 0;
        // The coupon type is parsed as an int. Null coupon details, a null type or a non-numeric
        // type all leave it at 0. Type 1 marks a post-tax coupon, and any type other than 0 or 1
        // prints no coupon line.
        try {
             couponFlag = (cartModel.getCouponDetails() != null && cartModel.getCouponDetails().getType() != null) ? Integer.parseInt(cartModel.getCouponDetails().getType()) : 0;
        }catch (Exception e){
    
        }
        double pTax = cartModel.discount1Amt;
        String pTaxLabel = cartModel.discount1Name;
        String couponName = (cartModel.getCouponDetails()!=null&&cartModel.getCouponDetails().getName()!=null)?cartModel.getCouponDetails().getName():"";
        boolean isPreTaxUnselected = cartModel.restChainPreTax;

        // A tip of exactly 0.0 prints the word CASH instead of an amount. A tip of 2.5 with symbol
        // "$" prints "$2.50".
        String tipAmtTxt = cus_currency+ String.format("%.2f", tip);
        tipAmtTxt=tip==0.0 ? "CASH" :tipAmtTxt;
        
        // The charge label depends on the order type, compared in lower case. "pickup" gives
        // Convenience Charge, "crubside" gives Crubside Charge, and any other type gives Delivery
        // Charge. The line is printed only when serviceCharges is above zero.
        String delivery_charges = cartModel.orderType.toLowerCase().equals("pickup")?
                "Convenience Charge":cartModel.orderType.toLowerCase().equals("crubside")?
                "Crubside Charge" :"Delivery Charge";


        StarPrintingDataModelList.add(PrinterFunctions.dashedLine());
        StarPrintingDataModelList.add(new StarPrintingDataModel("Sub Total", Layout.Alignment.ALIGN_NORMAL, PrinterFunctions.normalTextSize, true, false, false,false));
        StarPrintingDataModelList.add(new StarPrintingDataModel(cus_currency+String.format("%.2f", subtotal), Layout.Alignment.ALIGN_OPPOSITE, PrinterFunctions.normalTextSize, true, false, false,true));
        // A non-zero discount percentage adds a bracketed Pre Tax Discount line. Any exception
        // while building it is swallowed, so the rest of the receipt still renders.
        if(ds!=0.0){
            try {
                ArrayList<StarPrintingDataModel> StarPrintingDataModelList1 = getWithBreakCharactersLinePriceBrackets("Pre Tax Discount",19,doorDeliver,ConstantVariables.PAPER_SIZE);
                StarPrintingDataModelList.addAll(StarPrintingDataModelList1);
                
            } catch (Exception ignored) {
            
            }
        }
        
        // Coupon type 0 is a pre-tax coupon
        if (couponAmount > 0.0 && couponFlag == 0) {
            String preTaxCouponTitle = "Pre Tax Coupon";
            if (couponName != null && !couponName.equals("")) {
                preTaxCouponTitle = "Pre Tax Coupon (" + couponName + ")";
            }
            StarPrintingDataModelList.add(new StarPrintingDataModel(preTaxCouponTitle, Layout.Alignment.ALIGN_NORMAL, PrinterFunctions.normalTextSize, true, false, false,false));
            StarPrintingDataModelList.add(new StarPrintingDataModel("(" + cus_currency + String.format("%.2f", couponAmount) + ")", Layout.Alignment.ALIGN_OPPOSITE, PrinterFunctions.normalTextSize, true, false, false,true));
        }
        
        
        // The post-tax discount is printed only when it is positive, restChainPreTax is false and
        // the order did not come from "ipos" (case-insensitive).
        if (discount > 0.0 &&!isPreTaxUnselected&&!cartModel.orderfrom.toLowerCase().equals("ipos")) {
            ArrayList<StarPrintingDataModel> StarPrintingDataModelList1 = getWithBreakCharactersLinePriceBrackets("Post Tax Discount",19,discount,ConstantVariables.PAPER_SIZE);
            StarPrintingDataModelList.addAll(StarPrintingDataModelList1);
        }
        // The payment discount also requires restChainPreTax to be false. A null or empty name
        // falls back to the label "Payment Discount".
        if (pTax > 0.0&&!isPreTaxUnselected) {
            pTaxLabel = (pTaxLabel == null || pTaxLabel.equals(""))?"Payment Discount":pTaxLabel;
            ArrayList<StarPrintingDataModel> StarPrintingDataModelList1 = getWithBreakCharactersLinePriceBrackets(pTaxLabel,19,pTax,ConstantVariables.PAPER_SIZE);
            StarPrintingDataModelList.addAll(StarPrintingDataModelList1);
        }
        // Only coupon type 1 is post-tax. It prints after the discounts and before Tax.
        if (couponAmount > 0.0 && couponFlag == 1) {
            // Construct the discount title with coupon name if available
            String postTaxCouponTitle = "Post Tax Coupon" + (couponName != null && !couponName.equals("") ?"(" + couponName +")" : "");
            // The title has no space before the bracketed name, as in "Post Tax Coupon(SAVE10)".
            // At 19 characters per line, this wraps to "Post Tax" beside the amount and
            // "Coupon(SAVE10)" on the row below.
            ArrayList<StarPrintingDataModel> postTaxCouponDetails = getWithBreakCharactersLinePriceBrackets(postTaxCouponTitle, 19, couponAmount, ConstantVariables.PAPER_SIZE);
            StarPrintingDataModelList.addAll(postTaxCouponDetails);
        }
        
        

        // Tax and Tip are always printed, even when zero.
        StarPrintingDataModelList.add(new StarPrintingDataModel("Tax", Layout.Alignment.ALIGN_NORMAL, PrinterFunctions.normalTextSize, true, false, false,false));
        StarPrintingDataModelList.add(new StarPrintingDataModel(cus_currency+String.format("%.2f", taxammount), Layout.Alignment.ALIGN_OPPOSITE, PrinterFunctions.normalTextSize, true, false, false,true));
        
        if(sc>0.0){
            ArrayList<StarPrintingDataModel> StarPrintingDataModelList1 = getWithBreakCharactersLinePriceBrackets(delivery_charges,19,sc,ConstantVariables.PAPER_SIZE);
            StarPrintingDataModelList.addAll(StarPrintingDataModelList1);
        }
        
        StarPrintingDataModelList.add(new StarPrintingDataModel("Tip", Layout.Alignment.ALIGN_NORMAL, PrinterFunctions.normalTextSize, true, false, false,false));
        StarPrintingDataModelList.add(new StarPrintingDataModel(tipAmtTxt, Layout.Alignment.ALIGN_OPPOSITE, PrinterFunctions.normalTextSize, true, false, false,true));
        
        // Short payment codes are expanded: "$$" becomes Cash, and "CC" and "Card" both become
        // Credit Card. Any other value prints as given.
        paymentType = paymentType.equals("$$")?"Cash":paymentType;
        paymentType = paymentType.equals("CC")?"Credit Card":paymentType;
        paymentType = paymentType.equals("Card")?"Credit Card":paymentType;
        
        StarPrintingDataModelList.add(PrinterFunctions.dashedLine());
        // The label becomes "(<type>) Total", or " Total" when the type is empty.
        paymentType = paymentType != null && !paymentType.equals("") ? "(" + "" + paymentType + "" + ") Total" : " Total";

        boolean is2_1 = false;
        String item_name2="";
        // The payment label wraps at 18 characters. "CC" becomes "(Credit Card) Total", which is
        // 19 characters. The window "(Credit Card) Tota" has its last space at 13, so "(Credit
        // Card)" sits beside the total and "Total" goes on the next row.
        String item_name = nameValidateMethod(paymentType.trim(),18);
        if (paymentType.length() > 18) {
            String item_name5 = paymentType.substring(0, 18) ;
            int ste = item_name5.length() - 1;
            int s1 = 0;
            for (s1 = ste; s1 >= 0; s1--) {
                Character char5 = item_name5.charAt(s1);
                Log.d("msg", char5 + "  " + s1);
                if (char5.equals(' ')) {
                    break;
                }
            }
            if(s1<0){
                s1=18;
            }
            item_name5 = paymentType.substring(0,s1);
            item_name2 = paymentType.substring(s1+1);
            item_name = item_name5;
            
            is2_1 = true;
            
        }
        StarPrintingDataModelList.add(new StarPrintingDataModel(item_name,Layout.Alignment.ALIGN_NORMAL, PrinterFunctions.normalTextSize, true, false, false,false));
        // The grand total is drawn one size larger than the other amounts.
        StarPrintingDataModelList.add(new StarPrintingDataModel(cus_currency+String.format("%.2f", totalAmt),Layout.Alignment.ALIGN_OPPOSITE, PrinterFunctions.normalTextSize+1, true, false, false,true));
        
        // Continuation rows for the payment label are cut at the last space within 18 characters,
        // and the space at the cut is skipped.
        while (is2_1){
            String item_name5 ="";
            if(item_name2.length()>18) {
                
                item_name5 = item_name2.substring(0, 18);
                int ste = item_name5.length() - 1;
                
                int s1 = 0;
                for (s1 = ste; s1 >= 0; s1--) {
                    Character char5 = item_name5.charAt(s1);
                    Log.d("msg", char5 + "  " + s1);
                    if (char5.equals(' ')) {
                        break;
                    }
                }
                if (s1 < 0) {
                    s1 = 18;
                }
                item_name5 = item_name2.substring(0, s1);
                String item_name3 = item_name2.substring(s1 + 1);
                item_name2 = item_name5;
                StarPrintingDataModelList.add(new StarPrintingDataModel(item_name2, Layout.Alignment.ALIGN_NORMAL, PrinterFunctions.normalTextSize, true, false, false, true));
                item_name2 = item_name3;
            }
            else {
                StarPrintingDataModelList.add(new StarPrintingDataModel(item_name2, Layout.Alignment.ALIGN_NORMAL, PrinterFunctions.normalTextSize, true, false, false, true));
                is2_1 = false;
            }
        }

        StarPrintingDataModelList.add(PrinterFunctions.dashedLine());
        // All rows are rendered at the configured paper width into one bitmap, which becomes the
        // method's result.
        return PrinterFunctions.createBitmapFromText(StarPrintingDataModelList, ConstantVariables.PAPER_SIZE, null,false);
    }

    /**
     * Returns rows for a label with a bracketed amount, wrapping the label at the last space
     * within noCharacterInOneLine characters. The rows are returned rather than added, so the
     * caller decides where they appear on the receipt.
     */
    public static ArrayList<StarPrintingDataModel> getWithBreakCharactersLinePriceBrackets(String lineText, int noCharacterInOneLine, double priceValue, int paperWidth) {
        ArrayList<StarPrintingDataModel> lines = new ArrayList<>();
        nameValidateMethod(lineText.trim(),noCharacterInOneLine);
        String item_name2="";
        String item_name1 = lineText;
        boolean is2line = false;
        String cus_currency = ConstantVariables.LOCATION_CURRENCY;
        
        // The first chunk is added beside the price, then one line per later chunk
        if(lineText.length()>noCharacterInOneLine){
            String item_name5 ="";
            item_name5 = lineText.substring(0,noCharacterInOneLine);
            int ste = item_name5.length()-1;
            int s1 =0;
            for(s1=ste;s1>=0;s1--){
                Character char5 = item_name5.charAt(s1);
                Log.d("msg",char5+"  "+s1);
                if(char5.equals(' ')){
                    break;
                }
            }
            if(s1<0){
                s1=noCharacterInOneLine;
            }
            // The first chunk ends before the space, and the remainder starts after it.
            item_name5 = lineText.substring(0,s1);
            item_name2 = lineText.substring(s1+1);
            item_name1 = item_name5;
            is2line = true;
        }
        lines.add(new StarPrintingDataModel(item_name1, Layout.Alignment.ALIGN_NORMAL, PrinterFunctions.normalTextSize, true, false, false,false));
        // The amount is printed in brackets with two decimals. A value of 3 with symbol "$" shows
        // as "($3.00)".
        lines.add(new StarPrintingDataModel("(" + cus_currency + String.format("%.2f", priceValue) + ")", Layout.Alignment.ALIGN_OPPOSITE, PrinterFunctions.normalTextSize, true, false, false,true));
        
        // Each later chunk gets a row of its own, ended with the true flag. The loop stops once
        // the remainder fits.
        while (is2line){
            if(item_name2.length()>noCharacterInOneLine){
                String item_name5 ="";
                item_name5 = item_name2.substring(0,noCharacterInOneLine);
                int ste = item_name5.length()-1;
                int s1 =0;
                for(s1=ste;s1>=0;s1--){
                    Character char5 = item_name5.charAt(s1);
                    Log.d("msg",char5+"  "+s1);
                    if(char5.equals(' ')){
                        break;
                    }
                }
                if(s1<0){
                    s1=noCharacterInOneLine;
                }
                item_name5 = item_name2.substring(0,s1);
                String item_name3 = item_name2.substring(s1+1);
                item_name2 =item_name5;
                lines.add(new StarPrintingDataModel(item_name2, Layout.Alignment.ALIGN_NORMAL, PrinterFunctions.normalTextSize, true, false, false,true));
                item_name2=item_name3;
                
            }
            else{
                
                lines.add(new StarPrintingDataModel(item_name2, Layout.Alignment.ALIGN_NORMAL, PrinterFunctions.normalTextSize, true, false, false,true));
                is2line =false;
            }
        }
        
        return lines;
    }
    
    
    /**
     * Reformats a "MM/dd/yyyy hh:mm a" string into abbreviated weekday and month, day of month and
     * 12-hour time, with no space before the AM/PM marker. It uses ICU SimpleDateFormat with the
     * default locale. Input that fails to parse is returned unchanged, because the exception is
     * swallowed.
     */
    public static String convertDateOrderTime(String date_time){
        
        try {
            String pattern = "MM/dd/yyyy hh:mm a";
            Date date = new SimpleDateFormat(pattern).parse(date_time);
            System.out.println(date);

            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("E,MMM d, hh:mma");
            date_time = simpleDateFormat.format(date);
            System.out.println(date_time);
            
            // Lower-case am/pm markers are changed to AM/PM.
            date_time = date_time.replace("am","AM");
            date_time = date_time.replace("pm","PM");
        }catch (Exception e)
        {
        }
        return date_time;
        
    }

    /**
     * Splits on spaces and breaks any word longer than the limit once: its first max-1 characters,
     * a space, then the rest. The words are then rejoined and the result trimmed. With limit 19,
     * "Extraordinarilylongword x" becomes "Extraordinarilylon gword x". The second piece is not
     * split again, so it can still exceed the limit.
     */
    public static String nameValidateMethod(String str,int max_char_for_item_name){
        
            Log.d("msg", "########## testing nameValidateMethod str " +str);
            String s_data1 = str;
            // Splitting the string by spaces.
            String[] words = s_data1.split(" ");
            StringBuilder output = new StringBuilder();
            int max_items = max_char_for_item_name;
            for (int i = 0; i < words.length; i++) {
                String word = words[i];
                if (word.length() > max_items) {
                String remaining_word = word.substring(max_items-1);
                String mx_word = word.substring(0, max_items-1);
                word = mx_word.trim()+" "+remaining_word.trim();
            }
                output.append(" ").append(word.trim());
        }
        StringBuilder builder = new StringBuilder(output.toString().trim());
        Log.d("msg", "########## testing nameValidateMethod formattedString " +builder.toString());
        return builder.toString();
        
    }
    
}
