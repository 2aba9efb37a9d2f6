/*
 * Holds the data of one order placement as a tree of plain objects: PlaceOrderModel carries a tId
 * string and a Data wrapper, Data carries one OrderData, and OrderData carries order totals,
 * coupon and discount values, a CCInfo2 card record, a DeliveryInfo address and a list of ItemList
 * lines. Each ItemList line holds a list of ItemAddOnList groups, each group holds AddOnOptions
 * entries, and each entry can point at two AddOnOptionModifier1 objects. No type here computes,
 * checks or converts anything: constructors and setters store their arguments as given, and
 * getters return the stored field. Lists and nested objects are kept by reference, so later
 * changes to them show up in the model. Inner objects can be built first and passed to an outer
 * constructor, or attached afterwards through setters.
 */
package com.taldedex.kiosk.model;

import java.util.ArrayList;

/**
 * Root of the tree; it only pairs the tId text with the Data wrapper and adds no behavior of its
 * own.
 */
public class PlaceOrderModel {

    /**
     * Kept exactly as passed; nothing here parses it or checks that it is non-empty.
     */
    String tId;
    /**
     * A single Data object, not a list, so one PlaceOrderModel always describes at most one
     * OrderData.
     */
    Data data;

    /**
     * Neither argument is checked, so a null data is stored as null, and getData().getOrderData()
     * on such a model then throws NullPointerException.
     */
    public PlaceOrderModel(String tId, Data data) {
        this.tId = tId;
        this.data = data;
    }

    /**
     * The getter and setter keep the lowercase t of the field name, so they are gettId and settId
     * rather than getTId and setTId.
     */
    public String gettId() {
        return tId;
    }

    public void settId(String tId) {
        this.tId = tId;
    }

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    /**
     * Static nested class, so a Data object needs no enclosing PlaceOrderModel instance and can be
     * built on its own before being passed in.
     */
    public static class Data {
    /**
     * The only field of Data; the wrapper adds one level of nesting around OrderData and nothing
     * else.
     */
    OrderData orderData;

        public Data(OrderData orderData) {
            this.orderData = orderData;
        }

        public OrderData getOrderData() {
            return orderData;
        }

        public void setOrderData(OrderData orderData) {
            this.orderData = orderData;
        }

        /**
         * Static nested class holding the whole order; both constructors copy every shared
         * argument into the field of the same name, and the remaining fields keep Java defaults
         * (null for references, 0 or 0.0 for primitives) until a setter runs.
         */
        public static class OrderData {

        /**
         * Stored as text; no constructor or setter here reads or interprets its contents.
         */
        String PlaceOrder;
        /**
         * This flag, like isTALDEDEXPayGateway, is held as a String rather than a boolean. Whatever
         * text the caller passes is kept unchanged.
         */
        String isPrinterMsgOk;
        /**
         * These ids are primitive ints, so an OrderData built through either constructor always
         * has a number here, and 0 is the value left when the caller passes 0.
         */
        int LocationId;
        int MenuId;
        int Status;
        int CustId;
        String CreatedOn;
        /**
         * The five money fields are independent doubles; nothing here derives one from another, so
         * TotalAmt is whatever the caller passes. For example PreTaxAmt 10.00, TaxAmt 0.80,
         * SrvcFee 0, TipAmt 2.00 gives a total of 12.80 only if the caller adds them up and passes
         * 12.80.
         */
        double PreTaxAmt;
        double TaxAmt;
        double SrvcFee;
        double TipAmt;
        double TotalAmt;
        int PaymentTypeId;
        /**
         * The field is named CCInfo but its type is the nested class CCInfo2; in expressions
         * inside OrderData the name CCInfo always refers to this field.
         */
        CCInfo2 CCInfo;
        int ServiceId;
        /**
         * The field shares its simple name with the nested DeliveryInfo class; in an expression
         * the name resolves to the field, while in a type position such as a return type it names
         * the class.
         */
        DeliveryInfo DeliveryInfo;
        int TimeSelection;
        String DueOn;
        String SpecialInstructions;
        String utm_source;
        /**
         * The list passed in is the one stored, not a copy, so adding or removing lines through
         * the caller's reference or through getItemList() changes this order.
         */
        ArrayList<ItemList> ItemList;
        int RestChainId;

        String carmake;
        String carmodel;
        String carcolor;
        String carplatenumber;
        String DineInTableNum;
        /**
         * An int while the other money values are doubles, so a fractional surcharge cannot be
         * held here and must be converted by the caller before it is passed.
         */
        int Surcharge;
        String GiftCardNumber;
        String OrderFrom;
        /**
         * These four wrapper fields start as null; the explicit initializers run before each
         * constructor body, which then overwrites them with its own argument.
         */
        Integer CustCouponId=null;
        Integer CouponType=null;
        /**
         * A Double, so unlike the primitive amounts it can be null, and code that unboxes it
         * without a null check throws NullPointerException.
         */
        Double CouponAmt=null;
        Integer RestChainCouponId=null;
        String GuestName;
        String GuestEmailId;
        String DorterioTerminalResponse;
        double RestServiceAmt;
        String TALDEDEXPayTraceId;

        /**
         * Discount amounts and types are held as text, unlike the double amounts above, so any
         * arithmetic on them needs parsing at the caller.
         */
        String Discount1Amt;
        String Discount1Type;
        String DiscountAmt;
        String DiscountType;


        /**
         * These six fields, together with TALDEDEXPayTraceId, are set only by the first constructor.
         */
        String HAInfo;
        String isTALDEDEXPayGateway;
        String MercuryPaymentId;
        String OldOrderId;
        String PaypalPayerId;
        String PaypalSecureToken;




        /**
         * This constructor fills TALDEDEXPayTraceId, HAInfo, isTALDEDEXPayGateway, MercuryPaymentId,
         * OldOrderId and both Paypal fields. couponType comes before custCouponId and both are
         * int, so swapping them at a call site compiles without warning. It leaves GuestName,
         * GuestEmailId, CouponAmt and RestChainCouponId null, and RestServiceAmt at 0.0.
         */
        public OrderData(String placeOrder, String isPrinterMsgOk, int locationId, int menuId, int status, int custId, String createdOn, double preTaxAmt, double taxAmt, double srvcFee, double tipAmt, double totalAmt, int paymentTypeId, CCInfo2 CCInfo, int serviceId, DeliveryInfo deliveryInfo, int timeSelection, String dueOn, String specialInstructions, String utm_source, ArrayList<ItemList> itemList, int restChainId, String carmake, String carmodel, String carcolor, String carplatenumber, String dineInTableNum, int surcharge, String giftCardNumber, String orderFrom, String TALDEDEXPayTraceId, int couponType, int custCouponId, String Discount1Amt, String Discount1Type, String DiscountAmt, String DiscountType, String HAInfo, String isTALDEDEXPayGateway, String MercuryPaymentId, String OldOrderId, String PaypalPayerId, String PaypalSecureToken, String DorterioTerminalResponse) {
            PlaceOrder = placeOrder;
            this.isPrinterMsgOk = isPrinterMsgOk;
            LocationId = locationId;
            MenuId = menuId;
            Status = status;
            CustId = custId;
            CreatedOn = createdOn;
            PreTaxAmt = preTaxAmt;
            TaxAmt = taxAmt;
            SrvcFee = srvcFee;
            TipAmt = tipAmt;
            TotalAmt = totalAmt;
            PaymentTypeId = paymentTypeId;
            this.CCInfo = CCInfo;
            ServiceId = serviceId;
            DeliveryInfo = deliveryInfo;
            TimeSelection = timeSelection;
            DueOn = dueOn;
            SpecialInstructions = specialInstructions;
            this.utm_source = utm_source;
            ItemList = itemList;
            RestChainId = restChainId;
            this.carmake = carmake;
            this.carmodel = carmodel;
            this.carcolor = carcolor;
            this.carplatenumber = carplatenumber;
            DineInTableNum = dineInTableNum;
            Surcharge = surcharge;
            GiftCardNumber = giftCardNumber;
            OrderFrom = orderFrom;
            this.DorterioTerminalResponse = DorterioTerminalResponse;
            this.TALDEDEXPayTraceId = TALDEDEXPayTraceId;
            this.Discount1Amt = Discount1Amt;
            this.Discount1Type = Discount1Type;
            this.DiscountAmt = DiscountAmt;
            this.DiscountType = DiscountType;
            this.HAInfo = HAInfo;
            this.isTALDEDEXPayGateway = isTALDEDEXPayGateway;
            this.MercuryPaymentId = MercuryPaymentId;
            this.OldOrderId = OldOrderId;
            this.PaypalPayerId = PaypalPayerId;
            this.PaypalSecureToken = PaypalSecureToken;
            // The int arguments are autoboxed into the Integer fields here, so after this
            // constructor CouponType and CustCouponId are never null; a value of 0 is stored as
            // Integer 0.
            CouponType = couponType;
            CustCouponId = custCouponId;
        }




        /**
         * This constructor fills GuestName, GuestEmailId, CouponAmt, RestChainCouponId and
         * RestServiceAmt. The coupon arguments are wrappers, so a null argument is stored as null.
         * It never sets TALDEDEXPayTraceId, HAInfo, isTALDEDEXPayGateway, MercuryPaymentId, OldOrderId,
         * PaypalPayerId or PaypalSecureToken, so they stay null until a setter is called. It takes
         * 42 parameters and the other constructor takes 44, so a call always matches only one of
         * them.
         */
        public OrderData(String placeOrder, String isPrinterMsgOk, int locationId, int menuId, int status, int custId, String createdOn, double preTaxAmt, double taxAmt, double srvcFee, double tipAmt, double totalAmt, int paymentTypeId, CCInfo2 CCInfo, int serviceId, DeliveryInfo deliveryInfo, int timeSelection, String dueOn, String specialInstructions, String utm_source, ArrayList<ItemList> itemList, int restChainId, String carmake, String carmodel, String carcolor, String carplatenumber, String dineInTableNum, int surcharge, String giftCardNumber, String orderFrom, Integer couponType,Integer custCouponId,Integer RestChainCouponId,Double CouponAmt,String GuestName,String GuestEmailId,String DorterioTerminalResponse, double RestServiceAmt,  String Discount1Amt, String Discount1Type, String DiscountAmt, String DiscountType) {
            // Each line assigns a different field from its own argument, so the order of these
            // assignments has no effect on the result.
            this.Discount1Amt = Discount1Amt;
            this.Discount1Type = Discount1Type;
            this.DiscountAmt = DiscountAmt;
            this.DiscountType = DiscountType;

            PlaceOrder = placeOrder;
            this.isPrinterMsgOk = isPrinterMsgOk;
            LocationId = locationId;
            MenuId = menuId;
            Status = status;
            CustId = custId;
            CreatedOn = createdOn;
            PreTaxAmt = preTaxAmt;
            TaxAmt = taxAmt;
            SrvcFee = srvcFee;
            TipAmt = tipAmt;
            TotalAmt = totalAmt;
            PaymentTypeId = paymentTypeId;
            this.CCInfo = CCInfo;
            ServiceId = serviceId;
            DeliveryInfo = deliveryInfo;
            TimeSelection = timeSelection;
            DueOn = dueOn;
            SpecialInstructions = specialInstructions;
            this.utm_source = utm_source;
            ItemList = itemList;
            RestChainId = restChainId;
            this.carmake = carmake;
            this.carmodel = carmodel;
            this.carcolor = carcolor;
            this.carplatenumber = carplatenumber;
            DineInTableNum = dineInTableNum;
            Surcharge = surcharge;
            GiftCardNumber = giftCardNumber;
            OrderFrom = orderFrom;
            CouponType = couponType;
            CustCouponId = custCouponId;
            this.CouponAmt = CouponAmt;
            this.RestChainCouponId = RestChainCouponId;
            this.GuestName = GuestName;
            this.GuestEmailId = GuestEmailId;
            this.DorterioTerminalResponse = DorterioTerminalResponse;
            // RestServiceAmt is a primitive double, so this constructor always sets a number here;
            // the other constructor leaves it at 0.0.
            this.RestServiceAmt = RestServiceAmt;
        }


            /**
             * This and every other getter and setter in OrderData read or write the field
             * directly: no copying, trimming or null check, so a setter can replace any value with
             * null.
             */
            public String getDorterioTerminalResponse() {
                return DorterioTerminalResponse;
            }

            public void setDorterioTerminalResponse(String dorterioTerminalResponse) {
                DorterioTerminalResponse = dorterioTerminalResponse;
            }

            /**
             * May return null after the first constructor or after setCouponAmt(null); assigning
             * the result to a double at the call site unboxes it and then throws
             * NullPointerException.
             */
            public Double getCouponAmt() {
                return CouponAmt;
            }

            public void setCouponAmt(Double couponAmt) {
                CouponAmt = couponAmt;
            }

            /**
             * Null until set by the second constructor or this class's setter; the first
             * constructor never touches it.
             */
            public Integer getRestChainCouponId() {
                return RestChainCouponId;
            }

            public void setRestChainCouponId(Integer restChainCouponId) {
                RestChainCouponId = restChainCouponId;
            }

            /**
             * Returns 0.0 for an object built by the first constructor unless setRestServiceAmt
             * has been called.
             */
            public double getRestServiceAmt() {
                return RestServiceAmt;
            }

            public void setRestServiceAmt(double restServiceAmt) {
                RestServiceAmt = restServiceAmt;
            }

            public String getGuestName() {
                return GuestName;
            }

            public void setGuestName(String guestName) {
                GuestName = guestName;
            }

            public String getGuestEmailId() {
                return GuestEmailId;
            }

            public void setGuestEmailId(String guestEmailId) {
                GuestEmailId = guestEmailId;
            }

            public String getTALDEDEXPayTraceId() {
                return TALDEDEXPayTraceId;
            }

            public void setTALDEDEXPayTraceId(String TALDEDEXPayTraceId) {
                this.TALDEDEXPayTraceId = TALDEDEXPayTraceId;
            }

            public String getDiscount1Amt() {
                return Discount1Amt;
            }

            public void setDiscount1Amt(String discount1Amt) {
                Discount1Amt = discount1Amt;
            }

            public String getDiscount1Type() {
                return Discount1Type;
            }

            public void setDiscount1Type(String discount1Type) {
                Discount1Type = discount1Type;
            }

            public String getDiscountAmt() {
                return DiscountAmt;
            }

            public void setDiscountAmt(String discountAmt) {
                DiscountAmt = discountAmt;
            }

            public String getDiscountType() {
                return DiscountType;
            }

            public void setDiscountType(String discountType) {
                DiscountType = discountType;
            }

            public String getHAInfo() {
                return HAInfo;
            }

            public void setHAInfo(String HAInfo) {
                this.HAInfo = HAInfo;
            }

            public String getIsTALDEDEXPayGateway() {
                return isTALDEDEXPayGateway;
            }

            public void setIsTALDEDEXPayGateway(String isTALDEDEXPayGateway) {
                this.isTALDEDEXPayGateway = isTALDEDEXPayGateway;
            }

            public String getMercuryPaymentId() {
                return MercuryPaymentId;
            }

            public void setMercuryPaymentId(String mercuryPaymentId) {
                MercuryPaymentId = mercuryPaymentId;
            }

            public String getOldOrderId() {
                return OldOrderId;
            }

            public void setOldOrderId(String oldOrderId) {
                OldOrderId = oldOrderId;
            }

            public String getPaypalPayerId() {
                return PaypalPayerId;
            }

            public void setPaypalPayerId(String paypalPayerId) {
                PaypalPayerId = paypalPayerId;
            }

            public String getPaypalSecureToken() {
                return PaypalSecureToken;
            }

            public void setPaypalSecureToken(String paypalSecureToken) {
                PaypalSecureToken = paypalSecureToken;
            }

            /**
             * Non-null after the first constructor, which autoboxes an int; after the second it is
             * whatever Integer was passed, including null.
             */
            public Integer getCustCouponId() {
                return CustCouponId;
            }

            public void setCustCouponId(Integer custCouponId) {
                CustCouponId = custCouponId;
            }

            /**
             * Same null behavior as getCustCouponId: the constructor used decides whether null is
             * possible.
             */
            public Integer getCouponType() {
                return CouponType;
            }

            public void setCouponType(Integer couponType) {
                CouponType = couponType;
            }

            public String getPlaceOrder() {
                return PlaceOrder;
            }

            public void setPlaceOrder(String placeOrder) {
                PlaceOrder = placeOrder;
            }

            public String getIsPrinterMsgOk() {
                return isPrinterMsgOk;
            }

            public void setIsPrinterMsgOk(String isPrinterMsgOk) {
                this.isPrinterMsgOk = isPrinterMsgOk;
            }

            public int getLocationId() {
                return LocationId;
            }

            public void setLocationId(int locationId) {
                LocationId = locationId;
            }

            public int getMenuId() {
                return MenuId;
            }

            public void setMenuId(int menuId) {
                MenuId = menuId;
            }

            public int getStatus() {
                return Status;
            }

            public void setStatus(int status) {
                Status = status;
            }

            public int getCustId() {
                return CustId;
            }

            public void setCustId(int custId) {
                CustId = custId;
            }

            public String getCreatedOn() {
                return CreatedOn;
            }

            public void setCreatedOn(String createdOn) {
                CreatedOn = createdOn;
            }

            public double getPreTaxAmt() {
                return PreTaxAmt;
            }

            public void setPreTaxAmt(double preTaxAmt) {
                PreTaxAmt = preTaxAmt;
            }

            public double getTaxAmt() {
                return TaxAmt;
            }

            public void setTaxAmt(double taxAmt) {
                TaxAmt = taxAmt;
            }

            public double getSrvcFee() {
                return SrvcFee;
            }

            public void setSrvcFee(double srvcFee) {
                SrvcFee = srvcFee;
            }

            public double getTipAmt() {
                return TipAmt;
            }

            public void setTipAmt(double tipAmt) {
                TipAmt = tipAmt;
            }

            /**
             * Returns the stored total as passed; it is not recomputed from PreTaxAmt, TaxAmt,
             * SrvcFee and TipAmt.
             */
            public double getTotalAmt() {
                return TotalAmt;
            }

            public void setTotalAmt(double totalAmt) {
                TotalAmt = totalAmt;
            }

            public int getPaymentTypeId() {
                return PaymentTypeId;
            }

            public void setPaymentTypeId(int paymentTypeId) {
                PaymentTypeId = paymentTypeId;
            }

            public CCInfo2 getCCInfo() {
                return CCInfo;
            }

            public void setCCInfo(CCInfo2 CCInfo) {
                this.CCInfo = CCInfo;
            }

            public int getServiceId() {
                return ServiceId;
            }

            public void setServiceId(int serviceId) {
                ServiceId = serviceId;
            }

            /**
             * OrderData.DeliveryInfo and the plain DeliveryInfo used for the field name the same
             * nested class.
             */
            public OrderData.DeliveryInfo getDeliveryInfo() {
                return DeliveryInfo;
            }

            public void setDeliveryInfo(OrderData.DeliveryInfo deliveryInfo) {
                DeliveryInfo = deliveryInfo;
            }

            public int getTimeSelection() {
                return TimeSelection;
            }

            public void setTimeSelection(int timeSelection) {
                TimeSelection = timeSelection;
            }

            public String getDueOn() {
                return DueOn;
            }

            public void setDueOn(String dueOn) {
                DueOn = dueOn;
            }

            public String getSpecialInstructions() {
                return SpecialInstructions;
            }

            public void setSpecialInstructions(String specialInstructions) {
                SpecialInstructions = specialInstructions;
            }

            public String getUtm_source() {
                return utm_source;
            }

            public void setUtm_source(String utm_source) {
                this.utm_source = utm_source;
            }

            /**
             * Returns the stored list itself, so a caller that adds an item through this reference
             * changes the order without calling setItemList.
             */
            public ArrayList<OrderData.ItemList> getItemList() {
                return ItemList;
            }

            public void setItemList(ArrayList<OrderData.ItemList> itemList) {
                ItemList = itemList;
            }

            public int getRestChainId() {
                return RestChainId;
            }

            public void setRestChainId(int restChainId) {
                RestChainId = restChainId;
            }

            public String getCarmake() {
                return carmake;
            }

            public void setCarmake(String carmake) {
                this.carmake = carmake;
            }

            public String getCarmodel() {
                return carmodel;
            }

            public void setCarmodel(String carmodel) {
                this.carmodel = carmodel;
            }

            public String getCarcolor() {
                return carcolor;
            }

            public void setCarcolor(String carcolor) {
                this.carcolor = carcolor;
            }

            public String getCarplatenumber() {
                return carplatenumber;
            }

            public void setCarplatenumber(String carplatenumber) {
                this.carplatenumber = carplatenumber;
            }

            public String getDineInTableNum() {
                return DineInTableNum;
            }

            public void setDineInTableNum(String dineInTableNum) {
                DineInTableNum = dineInTableNum;
            }

            /**
             * Returns an int, so any fraction was already dropped before the value was stored.
             */
            public int getSurcharge() {
                return Surcharge;
            }

            public void setSurcharge(int surcharge) {
                Surcharge = surcharge;
            }

            public String getGiftCardNumber() {
                return GiftCardNumber;
            }

            public void setGiftCardNumber(String giftCardNumber) {
                GiftCardNumber = giftCardNumber;
            }

            public String getOrderFrom() {
                return OrderFrom;
            }

            public void setOrderFrom(String orderFrom) {
                OrderFrom = orderFrom;
            }




            /**
             * Card holder, billing address and card details as twelve plain strings; storing them
             * as text keeps leading zeros in values such as CCZIP, CCNumber or CCCVV that an int
             * would drop.
             */
            public static class CCInfo2 {
            String CCFName;
            String CCLName;
            String CCMName;
            String CCAddr1;
            String CCAddr2;
            String CCCity;
            String CCState;
            String CCZIP;
            String CCNumber;
            String CCCVV;
            String CCExpDate;
            String CCType;

            /**
             * All twelve parameters are Strings, so passing two of them in the wrong order, such
             * as CCNumber and CCCVV, still compiles; only the position decides which field each
             * lands in.
             */
            public CCInfo2(String CCFName, String CCLName, String CCMName, String CCAddr1, String CCAddr2, String CCCity, String CCState, String CCZIP, String CCNumber, String CCCVV, String CCExpDate, String CCType) {
                this.CCFName = CCFName;
                this.CCLName = CCLName;
                this.CCMName = CCMName;
                this.CCAddr1 = CCAddr1;
                this.CCAddr2 = CCAddr2;
                this.CCCity = CCCity;
                this.CCState = CCState;
                this.CCZIP = CCZIP;
                this.CCNumber = CCNumber;
                this.CCCVV = CCCVV;
                this.CCExpDate = CCExpDate;
                this.CCType = CCType;
            }

            public String getCCFName() {
                return CCFName;
            }

            public void setCCFName(String CCFName) {
                this.CCFName = CCFName;
            }

            public String getCCLName() {
                return CCLName;
            }

            public void setCCLName(String CCLName) {
                this.CCLName = CCLName;
            }

            public String getCCMName() {
                return CCMName;
            }

            public void setCCMName(String CCMName) {
                this.CCMName = CCMName;
            }

            public String getCCAddr1() {
                return CCAddr1;
            }

            public void setCCAddr1(String CCAddr1) {
                this.CCAddr1 = CCAddr1;
            }

            public String getCCAddr2() {
                return CCAddr2;
            }

            public void setCCAddr2(String CCAddr2) {
                this.CCAddr2 = CCAddr2;
            }

            public String getCCCity() {
                return CCCity;
            }

            public void setCCCity(String CCCity) {
                this.CCCity = CCCity;
            }

            public String getCCState() {
                return CCState;
            }

            public void setCCState(String CCState) {
                this.CCState = CCState;
            }

            public String getCCZIP() {
                return CCZIP;
            }

            public void setCCZIP(String CCZIP) {
                this.CCZIP = CCZIP;
            }

            /**
             * Returns the stored text unchanged; nothing here formats or checks it.
             */
            public String getCCNumber() {
                return CCNumber;
            }

            public void setCCNumber(String CCNumber) {
                this.CCNumber = CCNumber;
            }

            public String getCCCVV() {
                return CCCVV;
            }

            public void setCCCVV(String CCCVV) {
                this.CCCVV = CCCVV;
            }

            public String getCCExpDate() {
                return CCExpDate;
            }

            public void setCCExpDate(String CCExpDate) {
                this.CCExpDate = CCExpDate;
            }

            public String getCCType() {
                return CCType;
            }

            public void setCCType(String CCType) {
                this.CCType = CCType;
            }
        }

            /**
             * Delivery name, address, phone and instructions as eight plain strings, attached to
             * an order through the OrderData constructors or setDeliveryInfo.
             */
            public static class DeliveryInfo {
            String Name;
            String Addr1;
            String Addr2;
            String City;
            String State;
            String Zip;
            String Telephone;
            String Instructions;

            /**
             * As with CCInfo2, every parameter is a String, so only argument position maps a value
             * to Name, Addr1, Zip and the rest.
             */
            public DeliveryInfo(String name, String addr1, String addr2, String city, String state, String zip, String telephone, String instructions) {
                Name = name;
                Addr1 = addr1;
                Addr2 = addr2;
                City = city;
                State = state;
                Zip = zip;
                Telephone = telephone;
                Instructions = instructions;
            }

            public String getName() {
                return Name;
            }

            public void setName(String name) {
                Name = name;
            }

            public String getAddr1() {
                return Addr1;
            }

            public void setAddr1(String addr1) {
                Addr1 = addr1;
            }

            public String getAddr2() {
                return Addr2;
            }

            public void setAddr2(String addr2) {
                Addr2 = addr2;
            }

            public String getCity() {
                return City;
            }

            public void setCity(String city) {
                City = city;
            }

            public String getState() {
                return State;
            }

            public void setState(String state) {
                State = state;
            }

            /**
             * Held as text, so a code such as one with a leading zero keeps every digit.
             */
            public String getZip() {
                return Zip;
            }

            public void setZip(String zip) {
                Zip = zip;
            }

            public String getTelephone() {
                return Telephone;
            }

            public void setTelephone(String telephone) {
                Telephone = telephone;
            }

            public String getInstructions() {
                return Instructions;
            }

            public void setInstructions(String instructions) {
                Instructions = instructions;
            }
        }

            /**
             * One ordered line; UnitPrice and Qty are text while Amt is a double, and nothing here
             * computes Amt from the other two, so a line with UnitPrice "3.50" and Qty "2" has Amt
             * 7.00 only if the caller passes 7.00.
             */
            public static class ItemList {
            int Id;
            int PortionId;
            String UnitPrice;
            String Qty;
            double Amt;
            String SpecialInstructions;
            String NameOfThePerson;
            /**
             * Lowercase unlike the other fields; its getter and setter are getCategoryId and
             * setCategoryId.
             */
            int categoryId;
            /**
             * The field names match the nested class names ItemAddOnList and ItemModList; in
             * expressions inside ItemList the bare names mean these fields.
             */
            ArrayList<OrderData.ItemList.ItemAddOnList> ItemAddOnList;
            ArrayList<ItemModList> ItemModList;

            /**
             * Returns the stored list itself, not a copy, so changes through the returned
             * reference affect this line.
             */
            public ArrayList<OrderData.ItemList.ItemModList> getItemModList() {
                return ItemModList;
            }

            public void setItemModList(ArrayList<OrderData.ItemList.ItemModList> itemModList) {
                ItemModList = itemModList;
            }

            public ArrayList<OrderData.ItemList.ItemAddOnList> getItemAddOnList() {
                return ItemAddOnList;
            }

            public void setItemAddOnList(ArrayList<OrderData.ItemList.ItemAddOnList> itemAddOnList) {
                ItemAddOnList = itemAddOnList;
            }

            /**
             * The two list arguments are stored by reference; passing null leaves the field null,
             * and getItemAddOnList() then returns null.
             */
            public ItemList(int id, int portionId, String unitPrice, String qty, double amt, String specialInstructions, String nameOfThePerson, int categoryId, ArrayList<OrderData.ItemList.ItemAddOnList> itemAddOnList, ArrayList<ItemModList> itemModList) {
                Id = id;
                PortionId = portionId;
                UnitPrice = unitPrice;
                Qty = qty;
                Amt = amt;
                SpecialInstructions = specialInstructions;
                NameOfThePerson = nameOfThePerson;
                this.categoryId = categoryId;
                ItemAddOnList = itemAddOnList;
                ItemModList = itemModList;
            }



            public int getId() {
                return Id;
            }

            public void setId(int id) {
                Id = id;
            }

            public int getPortionId() {
                return PortionId;
            }

            public void setPortionId(int portionId) {
                PortionId = portionId;
            }

            public String getUnitPrice() {
                return UnitPrice;
            }

            public void setUnitPrice(String unitPrice) {
                UnitPrice = unitPrice;
            }

            /**
             * Returns the quantity as text; any caller that needs a number must parse it.
             */
            public String getQty() {
                return Qty;
            }

            public void setQty(String qty) {
                Qty = qty;
            }

            public double getAmt() {
                return Amt;
            }

            public void setAmt(double amt) {
                Amt = amt;
            }

            public String getSpecialInstructions() {
                return SpecialInstructions;
            }

            public void setSpecialInstructions(String specialInstructions) {
                SpecialInstructions = specialInstructions;
            }

            public String getNameOfThePerson() {
                return NameOfThePerson;
            }

            public void setNameOfThePerson(String nameOfThePerson) {
                NameOfThePerson = nameOfThePerson;
            }

            public int getCategoryId() {
                return categoryId;
            }

            public void setCategoryId(int categoryId) {
                this.categoryId = categoryId;
            }

            /**
             * One label, text and factor triple; AddOnOptions uses this same class for both of its
             * modifier slots.
             */
            public static class AddOnOptionModifier1 {
                String label;
                String text;
                /**
                 * A plain double with no range check; nothing here applies it to any price.
                 */
                double factor;

                public AddOnOptionModifier1(String label, String text, double factor) {
                    this.label = label;
                    this.text = text;
                    this.factor = factor;
                }

                public String getLabel() {
                    return label;
                }

                public void setLabel(String label) {
                    this.label = label;
                }

                public String getText() {
                    return text;
                }

                public void setText(String text) {
                    this.text = text;
                }

                public double getFactor() {
                    return factor;
                }

                public void setFactor(double factor) {
                    this.factor = factor;
                }
            }

            /**
             * Declares no fields or methods, so an ItemModList object carries no values of its
             * own.
             */
            public static class ItemModList {

            }




            /**
             * One add-on group of an item, identified by ItemAddOnId and holding its list of
             * AddOnOptions.
             */
            public  static class ItemAddOnList {
            int ItemAddOnId;
            /**
             * Stored by reference like the other lists, so the caller's list and this field are
             * the same object.
             */
            ArrayList<OrderData.ItemList.ItemAddOnList.AddOnOptions> AddOnOptions;

                /**
                 * Both values are stored as given; a null options list stays null.
                 */
                public ItemAddOnList(int itemAddOnId, ArrayList<OrderData.ItemList.ItemAddOnList.AddOnOptions> addOnOptions) {
                    ItemAddOnId = itemAddOnId;
                    AddOnOptions = addOnOptions;
                }

                public int getItemAddOnId() {
                    return ItemAddOnId;
                }

                public void setItemAddOnId(int itemAddOnId) {
                    ItemAddOnId = itemAddOnId;
                }

                public ArrayList<OrderData.ItemList.ItemAddOnList.AddOnOptions> getAddOnOptions() {
                    return AddOnOptions;
                }

                public void setAddOnOptions(ArrayList<OrderData.ItemList.ItemAddOnList.AddOnOptions> addOnOptions) {
                    AddOnOptions = addOnOptions;
                }


                /**
                 * One add-on choice with its own id, portion, price, quantity and amount, plus
                 * selection state, two optional modifiers and two display-related strings.
                 */
                public  static class AddOnOptions {
                    int Id;
                    int PortionId;
                    /**
                     * A double here, whereas ItemList.UnitPrice is a String, so code that moves
                     * prices between the two types must convert.
                     */
                    double UnitPrice;
                    String Qty;
                    double Amt;

                    /**
                     * A primitive boolean, so it is false unless the constructor or setSelected
                     * sets it true.
                     */
                    boolean isSelected;

                    /**
                     * Both fields are typed AddOnOptionModifier1; because the first field also has
                     * the type's name, that bare name in an expression inside this class means the
                     * field, not the type.
                     */
                    AddOnOptionModifier1 AddOnOptionModifier1,AddOnOptionModifier2;



                    /**
                     * Stored as text; nothing here interprets Dflt or DisplayType.
                     */
                    String Dflt;
                    String DisplayType;

                    /**
                     * The two modifier parameters have the same type, so only their position
                     * decides which slot each fills; either may be null.
                     */
                    public AddOnOptions(int id, int portionId, double unitPrice, String qty, double amt, boolean isSelected, AddOnOptionModifier1 AddOnOptionModifier1, AddOnOptionModifier1 AddOnOptionModifier2, String dflt, String displayType) {
                        Id = id;
                        PortionId = portionId;
                        UnitPrice = unitPrice;
                        Qty = qty;
                        Amt = amt;
                        this.isSelected = isSelected;
                        this.AddOnOptionModifier1 = AddOnOptionModifier1;
                        this.AddOnOptionModifier2 = AddOnOptionModifier2;
                        Dflt = dflt;
                        DisplayType = displayType;
                    }

                    public int getId() {
                        return Id;
                    }

                    public void setId(int id) {
                        Id = id;
                    }

                    public int getPortionId() {
                        return PortionId;
                    }

                    public void setPortionId(int portionId) {
                        PortionId = portionId;
                    }

                    public double getUnitPrice() {
                        return UnitPrice;
                    }

                    public void setUnitPrice(double unitPrice) {
                        UnitPrice = unitPrice;
                    }

                    public String getQty() {
                        return Qty;
                    }

                    public void setQty(String qty) {
                        Qty = qty;
                    }

                    public double getAmt() {
                        return Amt;
                    }

                    public void setAmt(double amt) {
                        Amt = amt;
                    }

                    /**
                     * The getter is isSelected() and the setter is setSelected(boolean), so the
                     * field name and the getter name are the same.
                     */
                    public boolean isSelected() {
                        return isSelected;
                    }

                    public void setSelected(boolean selected) {
                        isSelected = selected;
                    }

                    /**
                     * The returned name is the field, so this gives the first modifier object, or
                     * null if none was set.
                     */
                    public AddOnOptionModifier1 getAddOnOptionModifier1() {
                        return AddOnOptionModifier1;
                    }

                    public void setAddOnOptionModifier1(AddOnOptionModifier1 addOnOptionModifier1) {
                        AddOnOptionModifier1 = addOnOptionModifier1;
                    }

                    /**
                     * Returns the second slot, which has the same AddOnOptionModifier1 type as the
                     * first.
                     */
                    public AddOnOptionModifier1 getAddOnOptionModifier2() {
                        return AddOnOptionModifier2;
                    }

                    public void setAddOnOptionModifier2(AddOnOptionModifier1 addOnOptionModifier2) {
                        AddOnOptionModifier2 = addOnOptionModifier2;
                    }

                    public String getDflt() {
                        return Dflt;
                    }

                    public void setDflt(String dflt) {
                        Dflt = dflt;
                    }

                    public String getDisplayType() {
                        return DisplayType;
                    }

                    public void setDisplayType(String displayType) {
                        DisplayType = displayType;
                    }
                }
            }

        }


        }

    }

}
