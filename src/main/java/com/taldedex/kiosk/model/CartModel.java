/*
 * Holds the state of one cart as plain mutable data. CartModel carries amounts, timing, customer,
 * payment and flag fields, and refers to a location, a menu, a list of ItemListCart lines, a
 * CartCoupons record and an AddressBook record; nothing here rejects null for any of these. Each
 * ItemListCart line holds its own list of AddOnListCart groups, and each group holds
 * AddOnOptionsCart entries, so data runs cart, item line, add-on group, option. No method
 * computes, validates or cross-checks anything: constructors copy arguments into fields, and
 * accessors read or replace one field each. Every reference, lists included, is kept as passed, so
 * callers that hold a list share that one mutable object with the model.
 */
package com.taldedex.kiosk.model;

import java.util.ArrayList;

/**
 * Has no no-argument constructor, so every instance comes from the single positional constructor
 * below and all fields are supplied at creation. All fields are public as well, and since no
 * setter does more than one assignment, writing a field directly has exactly the same effect as
 * calling its setter.
 */
public class CartModel {
    /**
     * id, orderId, orderNumber, orderSequence and currOrderIndex are independent fields. Nothing
     * here links or derives one from another, so changing one through its setter leaves the others
     * as they were.
     */
    public int id;
    public int menuId;
    /**
     * totalAmount and orignalAmount sit side by side with no relation enforced between them. Both
     * are stored exactly as given, with no rounding.
     */
    public double totalAmount;
    public double orignalAmount;
    /**
     * tipApplied is a String rather than a boolean, and this class puts no limit on its text. Code
     * that tests it must compare text, and a null stays null until a setter replaces it.
     */
    public String tipApplied;
    /**
     * orderType and orderTypeId are separate fields. setOrderType does not touch orderTypeId and
     * setOrderTypeId does not touch orderType, so callers that change one must keep the other in
     * step themselves.
     */
    public String orderType;
    public int orderTypeId;
    /**
     * estimatedTime, createAtTemp, dueDate and dueTime are Strings with no format enforced.
     * Nothing here parses or compares them, so any text, including null or an empty value, is
     * stored unchanged.
     */
    public String estimatedTime;
    public String orderNumber;
    public String createAtTemp;
    public String dueDate;
    public String dueTime;
    /**
     * These three booleans are independent of one another. Nothing here stops more than one of
     * them from being true at the same time, and each keeps whatever the constructor or its setter
     * last received.
     */
    public boolean isAsap;
    public boolean isLT;
    public boolean isTO;
    /**
     * The amounts from subtotal down to finalTotalAmount are stored values, not derived ones, and
     * no method recomputes finalTotalAmount when another amount changes. For example, with
     * subtotal 10.0, taxammount 0.8 and tipAmmount 1.2, calling setTipAmmount(2.0) leaves
     * finalTotalAmount at whatever was last stored, so the caller must set it again.
     */
    public double subtotal;
    public double totalAmountWithoutTaxFree;
    public double taxammount;
    public double serviceCharges;
    public double tipAmmount;
    public double finalTotalAmount;
    /**
     * paymentMethodId and paymentMethodType are set separately and are not checked against each
     * other, so an id can sit next to a type string that does not match it.
     */
    public int paymentMethodId;
    public String paymentMethodType;
    public String specialInstr;
    public String orderfrom;
    public String orderSequence;
    /**
     * discountAmt holds an amount next to a LocationModel.Discounts record. The two are set
     * independently, so a cart can hold a nonzero discountAmt with null discountDetails, or the
     * reverse, unless callers keep them paired.
     */
    public double discountAmt;
    public LocationModel.Discounts discountDetails;
    /**
     * couponAmt and couponDetails form a second independent pair, separate from the discount pair
     * above. The constructor fills couponAmt from its couponCartAmt parameter.
     */
    public double couponAmt;
    public CartCoupons couponDetails;
    /**
     * addressDetails may be null, and it is kept by reference. Edits made through the AddressBook
     * object a caller holds show up in this cart too.
     */
    public AddressBook addressDetails;
    /**
     * delzoneInd is a plain int with no range check. Zero, which is also the Java default for an
     * int, is stored like any other value.
     */
    public int delzoneInd;
    /**
     * discount1Amt and discount1Name are a further pair, separate from discountAmt and
     * discountDetails. Nothing in this class adds the two discounts together or chooses between
     * them.
     */
    public double discount1Amt;
    public String discount1Name;
    public boolean restChainPreTax;
    public boolean isClosedbyPOS;
    /**
     * The cart's own fName, lName and telephone are separate from the FName, LName and Telephone
     * fields in AddressBook. Setting either set leaves the other unchanged.
     */
    public String fName;
    public String lName;
    public String telephone;
    /**
     * discountPercentage is stored as given and applied to no amount here. There is no range
     * check, so 15 and 0.15 are both accepted and the caller decides the scale.
     */
    public double discountPercentage;
    /**
     * changeAmount is stored, not computed from any tendered sum or from finalTotalAmount.
     */
    public double changeAmount;
    /**
     * stripeToken is a String passed through unchanged. This class does nothing with it beyond
     * storing it and returning it.
     */
    public String stripeToken;
    /**
     * selectedDateDue and dropdownValueDate, together with selectedTimeDue and dropdownValueTime,
     * form two pairs that are separate from dueDate and dueTime. No setter copies a value from one
     * group into another.
     */
    public String selectedDateDue;
    public String dropdownValueDate;
    public String selectedTimeDue;
    public String dropdownValueTime;
    /**
     * restServiceCharge is independent of serviceCharges. Neither is derived from the other or
     * from subtotal.
     */
    public double restServiceCharge;
    /**
     * status is a raw int with no range or meaning checked in this class.
     */
    public int status;
    public int orderId;
    /**
     * These four fields begin with a capital letter, while their accessors use the usual getX and
     * setX form; for example, getEmployeeName reads EmployeeName. A rename must update both the
     * field and the accessor body, and any code that maps by field name sees the capitalised form.
     */
    public String EmployeeName;
    /**
     * isSynced, isPOSImportedOrder and orderIsAlreadyPaid are Strings despite their yes-or-no
     * style names. Their getters are therefore getIsSynced and similar rather than isX, and a null
     * value is not treated as false by anything here.
     */
    public String isSynced;
    public String isPOSImportedOrder;
    public String DasherPickupTime;
    public String DeliverectOrderNumber;
    public String POSChannelName;
    public String orderIsAlreadyPaid;
    /**
     * currOrderIndex is not checked against the size of itemList or any other collection, so it
     * can point past the end of any list a caller uses it with.
     */
    public int currOrderIndex;
    public boolean blockOrder;
    /**
     * isRecommendedScreenOpened has no getter or setter in this class. It is reached through the
     * public field, and the constructor is its only other entry point.
     */
    public boolean isRecommendedScreenOpened;

    /**
     * locationDetail and menuDetail hold references to other model objects without copying them.
     * Changes made through either reference are visible through both.
     */
    public LocationModel locationDetail;
    public MenuModel menuDetail;
    /**
     * itemList keeps the exact ArrayList passed in, or null if null was passed. Adding or removing
     * through any holder of that list changes this cart directly.
     */
    public  ArrayList<ItemListCart> itemList;

    /**
     * Takes all 62 fields positionally, so a call site must list every argument in exactly this
     * order. Long runs of neighbouring parameters share a type, such as the doubles from subtotal
     * to finalTotalAmount, so two swapped arguments still compile and silently land in the wrong
     * fields. Nothing is validated or defaulted: nulls, zeros and negative amounts are stored
     * exactly as received.
     */
    public CartModel(int id, int menuId, double totalAmount, double orignalAmount, String tipApplied, String orderType, int orderTypeId, String estimatedTime
            ,String orderNumber,String createAtTemp,String dueDate,String dueTime,boolean isAsap,boolean isLT,boolean isTO,double subtotal,double totalAmountWithoutTaxFree
            ,double taxammount,double serviceCharges,double tipAmmount,double finalTotalAmount,int paymentMethodId,String paymentMethodType,String specialInstr,
                     String orderfrom,String orderSequence,double discountAmt,LocationModel.Discounts discountdetails,double couponCartAmt,CartCoupons couponddetails,
                     AddressBook addressDetails,int delzoneInd,double discount1Amt,String discount1Name,boolean restChainPreTax,boolean isClosedbyPOS,String fName,String lName,String telephone,
                     double discountPercentage,double changeAmount,String stripeToken,String selectedDateDue,String dropdownValueDate,String selectedTimeDue
            ,String dropValueTime,double restServiceCharge,int status,int orderId,String employeeName,String isSynced,String isPOSImportedOrder,String dasherPickupTime,
                     String deliverectOrderNumber,String POSChannelName,String orderIsAlreadyPaid,int currOrderIndex,LocationModel locationDetails,MenuModel menuDetails,
                     ArrayList<ItemListCart> itemList,boolean blockOrder,boolean isRecommendedScreenOpened)
    {
        this.id=id;
        this.menuId=menuId;
        this.totalAmount=totalAmount;
        this.orignalAmount=orignalAmount;
        this.tipApplied=tipApplied;
        this.orderType=orderType;
        this.orderTypeId=orderTypeId;
        this.estimatedTime=estimatedTime;
        this.orderNumber=orderNumber;
        this.createAtTemp=createAtTemp;
        this.dueDate=dueDate;
        this.dueTime=dueTime;
        this.isAsap=isAsap;
        this.isLT=isLT;
        this.isTO=isTO;
        this.subtotal=subtotal;
        this.totalAmountWithoutTaxFree=totalAmountWithoutTaxFree;
        this.taxammount=taxammount;
        this.serviceCharges=serviceCharges;
        this.tipAmmount=tipAmmount;
        this.finalTotalAmount=finalTotalAmount;
        this.paymentMethodId=paymentMethodId;
        this.paymentMethodType=paymentMethodType;
        this.specialInstr=specialInstr;
        this.orderfrom=orderfrom;
        this.orderSequence=orderSequence;
        this.discountAmt=discountAmt;
        // The parameter discountdetails, with a lower-case d, fills discountDetails. On the next
        // two lines, couponCartAmt and couponddetails fill couponAmt and couponDetails, so trace
        // values by field name rather than by parameter name.
        this.discountDetails=discountdetails;
        this.couponAmt=couponCartAmt;
        this.couponDetails=couponddetails;
        this.addressDetails=addressDetails;
        this.delzoneInd=delzoneInd;
        this.discount1Amt=discount1Amt;
        this.discount1Name=discount1Name;
        this.restChainPreTax=restChainPreTax;
        this.isClosedbyPOS=isClosedbyPOS;
        this.fName=fName;
        this.lName=lName;
        this.telephone=telephone;
        this.discountPercentage=discountPercentage;
        this.changeAmount=changeAmount;
       this.stripeToken=stripeToken;
       this.selectedDateDue=selectedDateDue;
        this.dropdownValueDate=dropdownValueDate;
        this.selectedTimeDue=selectedTimeDue;
        // The parameter for dropdownValueTime is named dropValueTime, while dropdownValueDate
        // takes a parameter of the same name as its field. The two are easy to confuse when
        // reordering arguments.
        this.dropdownValueTime=dropValueTime;
        this.restServiceCharge=restServiceCharge;
        this.status=status;
        this.orderId=orderId;
        // The capitalised fields are written with this. from lower-case parameters, so each
        // parameter name differs from its field only in the first letter.
        this.EmployeeName=employeeName;
        this.isSynced=isSynced;
        this.isPOSImportedOrder=isPOSImportedOrder;
        this.DasherPickupTime=dasherPickupTime;
        this.DeliverectOrderNumber=deliverectOrderNumber;
        this.POSChannelName=POSChannelName;
        this.orderIsAlreadyPaid=orderIsAlreadyPaid;
        this.currOrderIndex=currOrderIndex;
        // The plural parameters locationDetails and menuDetails fill the singular fields. These
        // objects, like itemList below, are kept by reference.
        this.locationDetail=locationDetails;
        this.menuDetail=menuDetails;
        this.itemList=itemList;
        // blockOrder and isRecommendedScreenOpened are the last two parameters, coming after
        // itemList, even though they are declared before locationDetail among the fields.
        this.blockOrder=blockOrder;
        this.isRecommendedScreenOpened=isRecommendedScreenOpened;
    }

    /**
     * Each accessor from here on reads or assigns exactly one field with no checks. Calling a
     * setter is therefore equivalent to assigning the public field directly.
     */
    public int getId() {
        return id;
    }
    public void setId(int id) {
        this.id = id;
    }

    public int getMenuId() {
        return menuId;
    }

    public void setMenuId(int menuId) {
        this.menuId = menuId;
    }

    public double getTotalAmount() {
        return totalAmount;
    }

    /**
     * Changes only totalAmount. finalTotalAmount, subtotal and every other amount keep their old
     * values.
     */
    public void setTotalAmount(double totalAmount) {
        this.totalAmount = totalAmount;
    }

    public double getOrignalAmount() {
        return orignalAmount;
    }

    public void setOrignalAmount(double orignalAmount) {
        this.orignalAmount = orignalAmount;
    }

    public String getTipApplied() {
        return tipApplied;
    }

    public void setTipApplied(String tipApplied) {
        this.tipApplied = tipApplied;
    }

    public String getOrderType() {
        return orderType;
    }

    public void setOrderType(String orderType) {
        this.orderType = orderType;
    }

    public int getOrderTypeId() {
        return orderTypeId;
    }

    public void setOrderTypeId(int orderTypeId) {
        this.orderTypeId = orderTypeId;
    }

    public String getEstimatedTime() {
        return estimatedTime;
    }

    public void setEstimatedTime(String estimatedTime) {
        this.estimatedTime = estimatedTime;
    }

    public String getOrderNumber() {
         return orderNumber;
    }

    public void setOrderNumber(String orderNumber) {
        this.orderNumber = orderNumber;
    }

    public String getCreateAtTemp() {
        return createAtTemp;
    }

    public void setCreateAtTemp(String createAtTemp) {
        this.createAtTemp = createAtTemp;
    }

    public String getDueDate() {
        return dueDate;
    }

    public void setDueDate(String dueDate) {
        this.dueDate = dueDate;
    }

    public String getDueTime() {
        return dueTime;
    }

    public void setDueTime(String dueTime) {
        this.dueTime = dueTime;
    }

    /**
     * The boolean accessors follow the getter-with-is and setter-without-is pattern. isAsap()
     * pairs with setAsap(boolean), isLT() with setLT, isTO() with setTO, and isClosedbyPOS() with
     * setClosedbyPOS.
     */
    public boolean isAsap() {
        return isAsap;
    }

    public void setAsap(boolean asap) {
        isAsap = asap;
    }

    public boolean isLT() {
        return isLT;
    }

    public void setLT(boolean LT) {
        isLT = LT;
    }

    public boolean isTO() {
        return isTO;
    }

    public void setTO(boolean TO) {
        isTO = TO;
    }

    public double getSubtotal() {
        return subtotal;
    }

    public void setSubtotal(double subtotal) {
        this.subtotal = subtotal;
    }

    public double getTotalAmountWithoutTaxFree() {
        return totalAmountWithoutTaxFree;
    }

    public void setTotalAmountWithoutTaxFree(double totalAmountWithoutTaxFree) {
        this.totalAmountWithoutTaxFree = totalAmountWithoutTaxFree;
    }

    public double getTaxammount() {
        return taxammount;
    }

    public void setTaxammount(double taxammount) {
        this.taxammount = taxammount;
    }

    public double getServiceCharges() {
        return serviceCharges;
    }

    public void setServiceCharges(double serviceCharges) {
        this.serviceCharges = serviceCharges;
    }

    public double getTipAmmount() {
        return tipAmmount;
    }

    public void setTipAmmount(double tipAmmount) {
        this.tipAmmount = tipAmmount;
    }

    /**
     * Returns the last stored value. It does not compute a fresh sum of subtotal, tax, service
     * charges and tip minus discounts and coupons.
     */
    public double getFinalTotalAmount() {
        return finalTotalAmount;
    }

    public void setFinalTotalAmount(double finalTotalAmount) {
        this.finalTotalAmount = finalTotalAmount;
    }

    public int getPaymentMethodId() {
        return paymentMethodId;
    }

    public void setPaymentMethodId(int paymentMethodId) {
        this.paymentMethodId = paymentMethodId;
    }

    public String getPaymentMethodType() {
        return paymentMethodType;
    }

    public void setPaymentMethodType(String paymentMethodType) {
        this.paymentMethodType = paymentMethodType;
    }

    public String getSpecialInstr() {
        return specialInstr;
    }

    public void setSpecialInstr(String specialInstr) {
        this.specialInstr = specialInstr;
    }

    public String getOrderfrom() {
        return orderfrom;
    }

    public void setOrderfrom(String orderfrom) {
        this.orderfrom = orderfrom;
    }

    public String getOrderSequence() {
        return orderSequence;
    }

    public void setOrderSequence(String orderSequence) {
        this.orderSequence = orderSequence;
    }

    public double getDiscountAmt() {
        return discountAmt;
    }

    public void setDiscountAmt(double discountAmt) {
        this.discountAmt = discountAmt;
    }

    /**
     * Returns the stored LocationModel.Discounts reference, which is null whenever null was passed
     * to the constructor or setter.
     */
    public LocationModel.Discounts getDiscountDetails() {
        return discountDetails;
    }

    public void setDiscountDetails(LocationModel.Discounts discountDetails) {
        this.discountDetails = discountDetails;
    }

    public double getCouponAmt() {
        return couponAmt;
    }

    public void setCouponAmt(double couponAmt) {
        this.couponAmt = couponAmt;
    }

    public CartCoupons getCouponDetails() {
        return couponDetails;
    }

    public void setCouponDetails(CartCoupons couponDetails) {
        this.couponDetails = couponDetails;
    }

    /**
     * Returns the live AddressBook reference, so edits made through the returned object change
     * this cart's address as well.
     */
    public AddressBook getAddressDetails() {
        return addressDetails;
    }

    public void setAddressDetails(AddressBook addressDetails) {
        this.addressDetails = addressDetails;
    }

    public int getDelzoneInd() {
        return delzoneInd;
    }

    public void setDelzoneInd(int delzoneInd) {
        this.delzoneInd = delzoneInd;
    }

    public double getDiscount1Amt() {
        return discount1Amt;
    }

    public void setDiscount1Amt(double discount1Amt) {
        this.discount1Amt = discount1Amt;
    }

    public String getDiscount1Name() {
        return discount1Name;
    }

    public void setDiscount1Name(String discount1Name) {
        this.discount1Name = discount1Name;
    }

    public boolean isRestChainPreTax() {
        return restChainPreTax;
    }

    public void setRestChainPreTax(boolean restChainPreTax) {
        this.restChainPreTax = restChainPreTax;
    }

    public boolean isClosedbyPOS() {
        return isClosedbyPOS;
    }

    public void setClosedbyPOS(boolean closedbyPOS) {
        isClosedbyPOS = closedbyPOS;
    }

    /**
     * These accessor names keep the lower-case second letter of fName and lName, as getfName and
     * setfName. AddressBook uses getFName for its own FName field instead.
     */
    public String getfName() {
        return fName;
    }

    public void setfName(String fName) {
        this.fName = fName;
    }

    public String getlName() {
        return lName;
    }

    public void setlName(String lName) {
        this.lName = lName;
    }

    public String getTelephone() {
        return telephone;
    }

    public void setTelephone(String telephone) {
        this.telephone = telephone;
    }

    public double getDiscountPercentage() {
        return discountPercentage;
    }

    public void setDiscountPercentage(double discountPercentage) {
        this.discountPercentage = discountPercentage;
    }

    public double getChangeAmount() {
        return changeAmount;
    }

    public void setChangeAmount(double changeAmount) {
        this.changeAmount = changeAmount;
    }

    public String getStripeToken() {
        return stripeToken;
    }

    public void setStripeToken(String stripeToken) {
        this.stripeToken = stripeToken;
    }

    public String getSelectedDateDue() {
        return selectedDateDue;
    }

    public void setSelectedDateDue(String selectedDateDue) {
        this.selectedDateDue = selectedDateDue;
    }

    public String getDropdownValueDate() {
        return dropdownValueDate;
    }

    public void setDropdownValueDate(String dropdownValueDate) {
        this.dropdownValueDate = dropdownValueDate;
    }

    public String getSelectedTimeDue() {
        return selectedTimeDue;
    }

    public void setSelectedTimeDue(String selectedTimeDue) {
        this.selectedTimeDue = selectedTimeDue;
    }

    public String getDropdownValueTime() {
        return dropdownValueTime;
    }

    public void setDropdownValueTime(String dropdownValueTime) {
        this.dropdownValueTime = dropdownValueTime;
    }

    public double getRestServiceCharge() {
        return restServiceCharge;
    }

    public void setRestServiceCharge(double restServiceCharge) {
        this.restServiceCharge = restServiceCharge;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getOrderId() {
        return orderId;
    }

    public void setOrderId(int orderId) {
        this.orderId = orderId;
    }

    public String getEmployeeName() {
        return EmployeeName;
    }

    public void setEmployeeName(String employeeName) {
        EmployeeName = employeeName;
    }

    /**
     * Returns the String exactly as stored. A caller checking sync state must compare its text,
     * and nothing here maps null to a default.
     */
    public String getIsSynced() {
        return isSynced;
    }

    public void setIsSynced(String isSynced) {
        this.isSynced = isSynced;
    }

    public String getIsPOSImportedOrder() {
        return isPOSImportedOrder;
    }

    public void setIsPOSImportedOrder(String isPOSImportedOrder) {
        this.isPOSImportedOrder = isPOSImportedOrder;
    }

    public String getDasherPickupTime() {
        return DasherPickupTime;
    }

    public void setDasherPickupTime(String dasherPickupTime) {
        DasherPickupTime = dasherPickupTime;
    }

    public String getDeliverectOrderNumber() {
        return DeliverectOrderNumber;
    }

    public void setDeliverectOrderNumber(String deliverectOrderNumber) {
        DeliverectOrderNumber = deliverectOrderNumber;
    }

    public String getPOSChannelName() {
        return POSChannelName;
    }

    public void setPOSChannelName(String POSChannelName) {
        this.POSChannelName = POSChannelName;
    }

    public String getOrderIsAlreadyPaid() {
        return orderIsAlreadyPaid;
    }

    public void setOrderIsAlreadyPaid(String orderIsAlreadyPaid) {
        this.orderIsAlreadyPaid = orderIsAlreadyPaid;
    }

    /**
     * Returns the stored index without checking it against itemList or any other list.
     */
    public int getCurrOrderIndex() {
        return currOrderIndex;
    }

    public void setCurrOrderIndex(int currOrderIndex) {
        this.currOrderIndex = currOrderIndex;
    }

    public LocationModel getLocationDetail() {
        return locationDetail;
    }

    public void setLocationDetail(LocationModel locationDetail) {
        this.locationDetail = locationDetail;
    }

    public MenuModel getMenuDetail() {
        return menuDetail;
    }

    public void setMenuDetail(MenuModel menuDetail) {
        this.menuDetail = menuDetail;
    }

    /**
     * Returns the live list, not a copy. Callers that add, remove or reorder entries change the
     * cart itself, and the result is null if null was stored.
     */
    public ArrayList<ItemListCart> getItemList() {
        return itemList;
    }

    /**
     * Replaces the list reference wholesale. The previous list object is not cleared, and anyone
     * still holding it keeps its contents unchanged.
     */
    public void setItemList(ArrayList<ItemListCart> itemList) {
        this.itemList = itemList;
    }

    public boolean isBlockOrder() {
        return blockOrder;
    }

    public void setBlockOrder(boolean blockOrder) {
        this.blockOrder = blockOrder;
    }


    /**
     * A flat coupon record whose 17 public fields are filled by the single constructor. Getters
     * exist for only six fields and a setter for only Type, so the rest are read or written
     * directly.
     */
    public static class CartCoupons {
        public int CustCouponId;
        public String IssueDate;
        public String ExpDate;
        public String UseDate;
        public String Status;
        public int UsageCountLeft;
        public String Name;
        public String Description;
        public String CouponCode;
        public String Type;
        /**
         * Discount is the only numeric amount in this record; MinOrderAmt, PreTax and Active hold
         * their values as Strings. This class does no parsing, so turning MinOrderAmt into a
         * number, and handling null or non-numeric text, falls to the caller.
         */
        public double Discount;
        public String PreTax;
        public String Active;
        public String MinOrderAmt;
         public String CouponImage;
        public String CouponCategory;
        /**
         * cType is a separate field from Type. Neither setter nor constructor keeps the two in
         * step.
         */
        public String cType;

        /**
         * Arguments map one-to-one onto the fields in declaration order. Nothing is checked, so a
         * null CouponCode or a negative UsageCountLeft is stored as given.
         */
        public CartCoupons(int custCouponId, String issueDate, String expDate, String useDate, String status
                , int usageCountLeft, String name, String description,String couponCode,String type,double discount,String preTax
                ,String active,String minOrderAmt ,String couponImage,String couponCategory,String cType)
        {
             this.CustCouponId=custCouponId;
            this.IssueDate=issueDate;
            this.ExpDate=expDate;
            this.UseDate=useDate;
            this.Status=status;
            this.UsageCountLeft=usageCountLeft;
            this.Name=name;
            this.Description=description;
             this.CouponCode=couponCode;
            this.Type=type;
            this.Discount=discount;
            this.PreTax=preTax;
            this.Active=active;
            this.MinOrderAmt=minOrderAmt;

            this.CouponImage=couponImage;
            this.CouponCategory=couponCategory;
            this.cType=cType;
        }

        public int getCustCouponId() {
            return CustCouponId;
        }

        public String getName() {
            return Name;
        }


        public String getCouponCode() {
            return CouponCode;
        }

        public String getType() {
            return Type;
        }

        /**
         * The only setter on a coupon. It changes Type in place, so a CartModel that references
         * this object through couponDetails sees the new value at once.
         */
        public void setType(String type) {
            Type = type;
        }

        public double getDiscount() {
            return Discount;
        }

        /**
         * Returns PreTax as text. It is not linked to CartModel's boolean restChainPreTax, which
         * is set separately.
         */
        public String getPreTax() {
            return PreTax;
        }
    }


    /**
     * Has no explicit constructor, so it is built with the default one. It starts with
     * CustAddressBookId 0 and every String field null until something is set, and each public
     * field has a plain getter and setter.
     */
    public static class AddressBook{
        public int CustAddressBookId;
        public String CustAddressName;
        public String FName;
        public String LName;
        public String mName;
        public String Addr1;
        public String Addr2;
        public String City;
        public String State;
        public String ZIP;
        public String Instructions;
        /**
         * IsPrimaryAddress is a String, so a caller testing it must compare text; nothing here
         * interprets it.
         */
        public String IsPrimaryAddress;
        public String Telephone;
        /**
         * Latitude and Longitude are Strings, and no numeric parsing or range check happens here.
         * Text such as "abc" is stored like any coordinate.
         */
        public String Latitude;
        public String Longitude;

        public int getCustAddressBookId() {
            return CustAddressBookId;
        }

        public void setCustAddressBookId(int custAddressBookId) {
            CustAddressBookId = custAddressBookId;
        }

        public String getCustAddressName() {
            return CustAddressName;
        }

        public void setCustAddressName(String custAddressName) {
            CustAddressName = custAddressName;
        }

        /**
         * These accessors use an upper-case F and L, as getFName and getLName, unlike CartModel's
         * getfName. getmName keeps the lower-case m of its field.
         */
        public String getFName() {
            return FName;
        }

        public void setFName(String FName) {
            this.FName = FName;
        }

        public String getLName() {
            return LName;
        }

        public void setLName(String LName) {
            this.LName = LName;
        }

        public String getmName() {
            return mName;
        }

        public void setmName(String mName) {
            this.mName = mName;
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

        public String getZIP() {
            return ZIP;
        }

        public void setZIP(String ZIP) {
            this.ZIP = ZIP;
        }

        public String getInstructions() {
            return Instructions;
        }

        public void setInstructions(String instructions) {
            Instructions = instructions;
        }

        public String getIsPrimaryAddress() {
            return IsPrimaryAddress;
        }

        public void setIsPrimaryAddress(String isPrimaryAddress) {
            IsPrimaryAddress = isPrimaryAddress;
        }

        public String getTelephone() {
            return Telephone;
        }

        public void setTelephone(String telephone) {
            Telephone = telephone;
        }

        public String getLatitude() {
            return Latitude;
        }

        public void setLatitude(String latitude) {
            Latitude = latitude;
        }

        public String getLongitude() {
            return Longitude;
        }

        public void setLongitude(String longitude) {
            Longitude = longitude;
        }
    }

    /**
     * One cart line: the item, its portion, quantity, prices, time window and flags, plus the
     * add-on groups chosen for it in cartAddonList. Being a static nested class, an instance needs
     * no enclosing CartModel and can be placed in any cart's itemList.
     */
    public static class ItemListCart
    {
        public int catId;
        public int portionId;
        /**
         * id, catId, portionId and itemIndexId are four separate ints. Nothing here checks that
         * they are consistent with one another or with MenuModel.
         */
        public int id;
        public String name;
        public String itemPortionPriceName;
        /**
         * price, unitPrice and portionTotal are three independent doubles. Nothing here multiplies
         * unitPrice by qty or adds add-on amounts into portionTotal, so with unitPrice 4.5 and qty
         * 2, price holds whatever the caller passed and is 9.0 only if the caller computed it.
         */
        public double price;
        public int qty;
        /**
         * These availability flags are stored as given and are not compared with what
         * cartAddonList actually contains.
         */
        public boolean isAddOnAvailable;
        public boolean isReqdAvailable;
        public boolean isTaxFree;
        /**
         * specialInstrItem belongs to this line alone and is separate from CartModel's
         * specialInstr.
         */
        public String specialInstrItem;
        public String catType;
        public String portionName;
        public double portionTotal;
        public boolean isMisc;
        /**
         * minP and maxP are doubles and minQ and maxQ are ints, all stored as given. No check ties
         * qty or price to them, and nothing stops a minimum from exceeding its maximum.
         */
        public double minP;
        public double maxP;
        public int minQ;
        public int maxQ;
        public double unitPrice;
        /**
         * An int rather than a boolean. Its getter returns the raw number, so callers decide which
         * values count as enabled.
         */
        public int isPOSModifierEnabled;
        public boolean isAllowCoupon;
        public boolean isAllowDiscount;
        /**
         * The field shares its name with its type, MenuModel.CatList.ItemList.SpecialOffer. The
         * fully qualified type keeps the two apart in declarations, and setSpecialOffer assigns
         * the field by its simple name.
         */
        public MenuModel.CatList.ItemList.SpecialOffer SpecialOffer;
        public boolean isAddedToCart;
        /**
         * openTime and closeTime are Strings that this class never parses or compares with the
         * current time or with each other.
         */
        public String openTime;
        public String closeTime;
        public String desc;
        public String POSItemId;

        /**
         * cartAddonList is kept by reference and may be null or empty. Its AddOnListCart entries
         * are shared with whoever built the list.
         */
        public ArrayList<AddOnListCart> cartAddonList;
/**
 * itemIndexId is a stored number, independent of the line's position in CartModel.itemList.
 * Nothing updates it when that list is reordered or shortened.
 */
public int itemIndexId;
         /**
          * Parameter order differs from field order in ways that matter at call sites. unitPrice
          * comes before price, and both are doubles, so swapping them compiles. itemPortionAmount
          * fills itemPortionPriceName and isMiscItemId fills the boolean isMisc. cartAddonList,
          * itemIndexId, desc and POSItemId come last.
          */
         public ItemListCart(int catId, int portionId, int id, String name, String itemPortionAmount, double unitPrice, double price, int qty, boolean isAddOnAvailable, boolean isReqdAvailable, boolean isTaxFree, String specialInstrItem, String catType, String portionName, double portionTotal, boolean isMiscItemId, double minP, double maxP, int minQ, int maxQ, int isPOSModifierEnabled, boolean isAllowCoupon,boolean isAllowDiscount,MenuModel.CatList.ItemList.SpecialOffer SpecialOffer,boolean isAddedToCart,String openTime,String closeTime,ArrayList<AddOnListCart> cartAddonList,int itemIndexId,String desc,String POSItemId)
    {
        this.catId=catId;
        this.portionId=portionId;
        this.id=id;
        this.name=name;
        this.itemPortionPriceName=itemPortionAmount;
        this.price=price;
        this.qty=qty;
        this.isAddOnAvailable=isAddOnAvailable;
        this.isReqdAvailable=isReqdAvailable;
        this.isTaxFree=isTaxFree;
        this.specialInstrItem=specialInstrItem;
        this.catType=catType;
        this.portionName=portionName;
        this.portionTotal=portionTotal;
        this.isMisc=isMiscItemId;
        this.minP=minP;
        this.maxP=maxP;
        this.minQ=minQ;
        // unitPrice is assigned between minQ and maxQ, out of declaration order. Each line writes
        // only its own field, so the order of these assignments has no effect.
        this.unitPrice=unitPrice;
        this.maxQ=maxQ;
        this.isPOSModifierEnabled=isPOSModifierEnabled;
        this.isAllowCoupon=isAllowCoupon;
        this.isAllowDiscount=isAllowDiscount;
        this.SpecialOffer=SpecialOffer;
        this.isAddedToCart=isAddedToCart;
        this.openTime=openTime;
        this.closeTime=closeTime;
        this.cartAddonList=cartAddonList;
        this.itemIndexId=itemIndexId;
        this.desc=desc;
        this.POSItemId=POSItemId;
    }
        public String getPOSItemId() {
            return POSItemId;
        }

        public void setPOSItemId(String POSItemId) {
            this.POSItemId = POSItemId;
        }

        public String getDesc() {
            return desc;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        public double getUnitPrice() {
        return unitPrice;
    }

    public void setUnitPrice(double unitPrice) {
        this.unitPrice = unitPrice;
    }

    public int getItemIndexId() {
        return itemIndexId;
    }

    public void setItemIndexId(int itemIndexId) {
        this.itemIndexId = itemIndexId;
    }

    public int getCatId() {
        return catId;
    }

    public void setCatId(int catId) {
        this.catId = catId;
    }

    public int getPortionId() {
        return portionId;
    }

    public void setPortionId(int portionId) {
        this.portionId = portionId;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getItemPortionPriceName() {
        return itemPortionPriceName;
    }

    public void setItemPortionPriceName(String itemPortionPriceName) {
        this.itemPortionPriceName = itemPortionPriceName;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public int getQty() {
        return qty;
    }

    /**
     * Changes only qty. price, portionTotal and any CartModel totals keep their old values, and no
     * check against minQ or maxQ runs, so 0 or a negative count is stored.
     */
    public void setQty(int qty) {
        this.qty = qty;
    }

    public boolean isAddOnAvailable() {
        return isAddOnAvailable;
    }

    public void setAddOnAvailable(boolean addOnAvailable) {
        isAddOnAvailable = addOnAvailable;
    }

    public boolean isReqdAvailable() {
        return isReqdAvailable;
    }

    public void setReqdAvailable(boolean reqdAvailable) {
        isReqdAvailable = reqdAvailable;
    }

    public boolean isTaxFree() {
        return isTaxFree;
    }

    public void setTaxFree(boolean taxFree) {
        isTaxFree = taxFree;
    }

    public String getSpecialInstrItem() {
        return specialInstrItem;
    }

    public void setSpecialInstrItem(String specialInstrItem) {
        this.specialInstrItem = specialInstrItem;
    }

    public String getCatType() {
        return catType;
    }

    public void setCatType(String catType) {
        this.catType = catType;
    }

    public String getPortionName() {
        return portionName;
    }

    public void setPortionName(String portionName) {
        this.portionName = portionName;
    }

    public double getPortionTotal() {
        return portionTotal;
    }

    public void setPortionTotal(double portionTotal) {
        this.portionTotal = portionTotal;
    }

    public boolean isMisc() {
        return isMisc;
    }

    public void setMisc(boolean misc) {
        isMisc = misc;
    }

    public double getMinP() {
        return minP;
    }

    public void setMinP(double minP) {
        this.minP = minP;
    }

    public double getMaxP() {
        return maxP;
    }

    public void setMaxP(double maxP) {
        this.maxP = maxP;
    }

    public int getMinQ() {
        return minQ;
    }

    public void setMinQ(int minQ) {
        this.minQ = minQ;
    }

    public int getMaxQ() {
        return maxQ;
    }

    public void setMaxQ(int maxQ) {
        this.maxQ = maxQ;
    }

    public int getIsPOSModifierEnabled() {
        return isPOSModifierEnabled;
    }

    public void setIsPOSModifierEnabled(int isPOSModifierEnabled) {
        this.isPOSModifierEnabled = isPOSModifierEnabled;
    }

    public boolean isAllowCoupon() {
        return isAllowCoupon;
    }

    public void setAllowCoupon(boolean allowCoupon) {
        isAllowCoupon = allowCoupon;
    }

    public boolean isAllowDiscount() {
        return isAllowDiscount;
    }

    public void setAllowDiscount(boolean allowDiscount) {
        isAllowDiscount = allowDiscount;
    }

    public MenuModel.CatList.ItemList.SpecialOffer getSpecialOffer() {
        return SpecialOffer;
    }

    public void setSpecialOffer(MenuModel.CatList.ItemList.SpecialOffer specialOffer) {
        SpecialOffer = specialOffer;
    }

    public boolean isAddedToCart() {
        return isAddedToCart;
    }

    public void setAddedToCart(boolean addedToCart) {
        isAddedToCart = addedToCart;
    }

    public String getOpenTime() {
        return openTime;
    }

    public void setOpenTime(String openTime) {
        this.openTime = openTime;
    }

    public String getCloseTime() {
        return closeTime;
    }

    public void setCloseTime(String closeTime) {
        this.closeTime = closeTime;
    }

    /**
     * Returns the live add-on list, not a copy, so changes made through it show up on this line
     * directly.
     */
    public ArrayList<AddOnListCart> getCartAddonList() {
        return cartAddonList;
    }

    public void setCartAddonList(ArrayList<AddOnListCart> cartAddonList) {
        this.cartAddonList = cartAddonList;
    }

    /**
     * One add-on group for an item line, holding its options in AddOnOptions and two modifier
     * references. It is nested inside ItemListCart, so code outside refers to it as
     * CartModel.ItemListCart.AddOnListCart, and being static it needs no enclosing ItemListCart
     * instance.
     */
    public static class  AddOnListCart {

        public int Id;
        public int ItemAddOnId;
        public String Name;
        public String Desc;
        public String DispType;
        /**
         * Reqd is held as text and DsplyPrice as a String, not a number. Min and Max are ints with
         * no check against each other or against how many options are selected.
         */
        public String Reqd;
            public int Min;
        public  int Max;
        public String DsplyPrice;

       /**
        * These three fields have no access modifier, unlike the others here. Code outside
        * com.taldedex.kiosk.model can reach them only through the getters and setters below.
        */
       ArrayList<AddOnOptionsCart> AddOnOptions;
        MenuModel.CatList.ItemList.AddOnList.AddOnOptionModifier1 AddOnOptionModifier1;
        /**
         * Both modifier fields use the type AddOnOptionModifier1, including AddOnOptionModifier2,
         * so either slot accepts the same kind of object.
         */
        MenuModel.CatList.ItemList.AddOnList.AddOnOptionModifier1 AddOnOptionModifier2;

        /**
         * Arguments map onto fields in declaration order. The addOnOptions list and both modifier
         * objects are kept by reference, and any of them may be null.
         */
        public AddOnListCart(int id, int itemAddOnId, String name, String desc,String dispType,String reqd,int min,int max,String dsplyPrice,
                             ArrayList<AddOnOptionsCart> addOnOptions,MenuModel.CatList.ItemList.AddOnList.AddOnOptionModifier1 addOnOptionModifier1,
                             MenuModel.CatList.ItemList.AddOnList.AddOnOptionModifier1 addOnOptionModifier2)
        {
            this.Id=id;
            this.ItemAddOnId=itemAddOnId;
            this.Name=name;
            this.Desc=desc;
            this.DispType=dispType;
            this.Reqd=reqd;
            this.Min=min;
            this.Max=max;
            this.DsplyPrice=dsplyPrice;
            this.AddOnOptions=addOnOptions;
            this.AddOnOptionModifier1=addOnOptionModifier1;
            this.AddOnOptionModifier2=addOnOptionModifier2;
        }
        public int getId() {
            return Id;
        }

        public void setId(int id) {
            Id = id;
        }

        public int getItemAddOnId() {
            return ItemAddOnId;
        }

        public void setItemAddOnId(int itemAddOnId) {
            ItemAddOnId = itemAddOnId;
        }

        public String getName() {
            return Name;
        }

        public void setName(String name) {
            Name = name;
        }

        public String getDesc() {
            return Desc;
        }

        public void setDesc(String desc) {
            Desc = desc;
        }

        public String getDispType() {
            return DispType;
        }

        public void setDispType(String dispType) {
            DispType = dispType;
        }

        public String getReqd() {
            return Reqd;
        }

        public void setReqd(String reqd) {
            Reqd = reqd;
        }

        public int getMin() {
            return Min;
        }

        public void setMin(int min) {
            Min = min;
        }

        public int getMax() {
            return Max;
        }

        public void setMax(int max) {
            Max = max;
        }

        public String getDsplyPrice() {
            return DsplyPrice;
        }

        public void setDsplyPrice(String dsplyPrice) {
            DsplyPrice = dsplyPrice;
        }

        /**
         * Returns the live options list, so toggling or replacing options through it changes this
         * group in place.
         */
        public ArrayList<AddOnOptionsCart> getAddOnOptions() {
            return AddOnOptions;
        }

        public void setAddOnOptions(ArrayList<AddOnOptionsCart> addOnOptions) {
            AddOnOptions = addOnOptions;
        }

        public MenuModel.CatList.ItemList.AddOnList.AddOnOptionModifier1 getAddOnOptionModifier1() {
            return AddOnOptionModifier1;
        }

        public void setAddOnOptionModifier1(MenuModel.CatList.ItemList.AddOnList.AddOnOptionModifier1 addOnOptionModifier1) {
            AddOnOptionModifier1 = addOnOptionModifier1;
        }

        public MenuModel.CatList.ItemList.AddOnList.AddOnOptionModifier1 getAddOnOptionModifier2() {
            return AddOnOptionModifier2;
        }

        public void setAddOnOptionModifier2(MenuModel.CatList.ItemList.AddOnList.AddOnOptionModifier1 addOnOptionModifier2) {
            AddOnOptionModifier2 = addOnOptionModifier2;
        }

        /**
         * One option inside an add-on group. It has six price fields, a default marker, selection
         * state and amounts, plus two modifier references with the label and factor recorded for
         * each. It is nested inside AddOnListCart, so its full name runs through
         * CartModel.ItemListCart.AddOnListCart.
         */
        public static class AddOnOptionsCart
        {
            public int Id;
            public String Name;
            /**
             * P1 to P6 are six separate doubles. Nothing in this class picks one of them to fill
             * unitPrice or amt.
             */
            public double P1;
            public double P2;
            public double P3;
            public double P4;
            public double P5;
            public double P6;
            /**
             * Dflt is a String, so any default test is a text comparison made by the caller.
             */
            public String Dflt;

            /**
             * isSelected, unitPrice and amt are stored as given. amt is not derived from
             * unitPrice, the P fields or the factors, so after setSelectedFactorMod1(2.0) amt
             * keeps its old value until the caller sets it.
             */
            public boolean isSelected;
            public double unitPrice;
            public double amt;

            /**
             * These two modifier references are package-private like those on AddOnListCart, and
             * they share the type AddOnOptionModifier1 as well.
             */
            MenuModel.CatList.ItemList.AddOnList.AddOnOptionModifier1 AddOnOptionModifier1;
            MenuModel.CatList.ItemList.AddOnList.AddOnOptionModifier1 AddOnOptionModifier2;
            /**
             * Each modifier has a String label and a double factor. Nothing checks that a label
             * belongs to its matching modifier record or that a factor is positive, non-zero or
             * within any range.
             */
            public String selectedLabelMod1;
            public String selectedLabelMod2;
            public double selectedFactorMod1;
            public double selectedFactorMod2;
            /**
             * The last four arguments interleave as label1, factor1, label2, factor2, while the
             * fields are declared as label1, label2, factor1, factor2. Passing the two labels in
             * reverse still compiles and stores the second modifier's label under Mod1.
             */
            public AddOnOptionsCart(int id, String name, double p1, double p2, double p3, double p4, double p5, double p6, String dflt,boolean isSelected,double unitPrice,double amt,
                                    MenuModel.CatList.ItemList.AddOnList.AddOnOptionModifier1 AddOnOptionModifier1,MenuModel.CatList.ItemList.AddOnList.AddOnOptionModifier1 AddOnOptionModifier2,
                                    String selectedLabelMod1,double selectedFactorMod1,String selectedLabelMod2,double selectedFactorMod2)
            {
                this.Id=id;
                this.Name=name;
                this.P1=p1;
                this.P2=p2;
                this.P3=p3;
                this.P4=p4;
                this.P5=p5;
                this.P6=p6;
                this.Dflt=dflt;
                this.isSelected=isSelected;
                this.unitPrice=unitPrice;
                this.amt=amt;
                this.AddOnOptionModifier1=AddOnOptionModifier1;
                this.AddOnOptionModifier2=AddOnOptionModifier2;
                this.selectedLabelMod1=selectedLabelMod1;
                this.selectedLabelMod2=selectedLabelMod2;
                this.selectedFactorMod1=selectedFactorMod1;
                this.selectedFactorMod2=selectedFactorMod2;
            }

           /**
            * The label and factor accessors are declared out of order. Each still touches only its
            * own field, so reading Mod1 never changes Mod2.
            */
           public String getSelectedLabelMod1() {
                return selectedLabelMod1;
            }

            public double getSelectedFactorMod1() {
                return selectedFactorMod1;
            }

            public void setSelectedFactorMod1(double selectedFactorMod1) {
                this.selectedFactorMod1 = selectedFactorMod1;
            }

            public double getSelectedFactorMod2() {
                return selectedFactorMod2;
            }

            public void setSelectedFactorMod2(double selectedFactorMod2) {
                this.selectedFactorMod2 = selectedFactorMod2;
            }

            public void setSelectedLabelMod1(String selectedLabelMod1) {
                this.selectedLabelMod1 = selectedLabelMod1;
            }

            public String getSelectedLabelMod2() {
                return selectedLabelMod2;
            }

            public void setSelectedLabelMod2(String selectedLabelMod2) {
                this.selectedLabelMod2 = selectedLabelMod2;
            }

            public MenuModel.CatList.ItemList.AddOnList.AddOnOptionModifier1 getAddOnOptionModifier1() {
                return AddOnOptionModifier1;
            }

            public void setAddOnOptionModifier1(MenuModel.CatList.ItemList.AddOnList.AddOnOptionModifier1 addOnOptionModifier1) {
                AddOnOptionModifier1 = addOnOptionModifier1;
            }

            public MenuModel.CatList.ItemList.AddOnList.AddOnOptionModifier1 getAddOnOptionModifier2() {
                return AddOnOptionModifier2;
            }

            public void setAddOnOptionModifier2(MenuModel.CatList.ItemList.AddOnList.AddOnOptionModifier1 addOnOptionModifier2) {
                AddOnOptionModifier2 = addOnOptionModifier2;
            }

            public int getId() {
                return Id;
            }

            public void setId(int id) {
                Id = id;
            }

            public String getName() {
                return Name;
            }

            public void setName(String name) {
                Name = name;
            }

            public double getP1() {
                return P1;
            }

            public void setP1(double p1) {
                P1 = p1;
            }

            public double getP2() {
                return P2;
            }

            public void setP2(double p2) {
                P2 = p2;
            }

            public double getP3() {
                return P3;
            }

            public void setP3(double p3) {
                P3 = p3;
            }

            public double getP4() {
                return P4;
            }

            public void setP4(double p4) {
                P4 = p4;
            }

            public double getP5() {
                return P5;
            }

            public void setP5(double p5) {
                P5 = p5;
            }

            public double getP6() {
                return P6;
            }

            public void setP6(double p6) {
                P6 = p6;
            }

            public String getDflt() {
                return Dflt;
            }

            public void setDflt(String dflt) {
                Dflt = dflt;
            }

            /**
             * Reports or changes only this option's flag. The other options in the same group, and
             * the group's Min and Max, are not consulted, so a group can hold more selected
             * options than Max allows.
             */
            public boolean isSelected() {
                return isSelected;
            }

            public void setSelected(boolean selected) {
                isSelected = selected;
            }

            public double getUnitPrice() {
                return unitPrice;
            }

            public void setUnitPrice(double unitPrice) {
                this.unitPrice = unitPrice;
            }

            public double getAmt() {
                return amt;
            }

            /**
             * Replaces amt alone. unitPrice, the factors and the group's or item's totals are left
             * untouched.
             */
            public void setAmt(double amt) {
                this.amt = amt;
            }
        }

    }


}
}
