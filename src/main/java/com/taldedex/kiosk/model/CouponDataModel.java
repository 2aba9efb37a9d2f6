/*
 * Holds one coupon as values set at construction. The constructor assigns fifteen of the fields in
 * a fixed order, and the class offers getters but no setters. Discount and the usage count are
 * numbers, while dates, status, flags and the minimum order are kept as text for the screens to
 * parse.
 */
package com.taldedex.kiosk.model;

/**
 * A customer coupon from GetUserCoupons, or a location coupon converted for the same screens. It
 * has the fields of CartModel.CartCoupons.
 */
public class CouponDataModel {

    int CustCouponId;
    String IssueDate;
    String ExpDate;
    String UseDate;
    String Status;
    /**
     * The count of remaining uses is an int, so zero is a real value and does not mean the count
     * is missing.
     */
    int UsageCountLeft;
    String Name;
    String Description;
    String CouponCode;
    String Type;
    /**
     * Discount is the only money value kept as a double. MinOrderAmt stays text and must be parsed
     * before it is compared with an order total.
     */
    double Discount;
    String PreTax;
    String Active;
    String MinOrderAmt;
    String CouponImage;
    String CouponCategory;
    String cType;

    /**
     * The constructor takes fifteen positional arguments, most of them String. Swapping two
     * adjacent strings, such as issueDate and expDate, still compiles, so check every call against
     * this order.
     */
    public CouponDataModel(int custCouponId, String issueDate, String expDate, String useDate, String status,
                           int usageCountLeft, String name, String description, String couponCode, String type,
                           double discount, String preTax, String active, String minOrderAmt, String couponImage) {
        CustCouponId = custCouponId;
        IssueDate = issueDate;
        ExpDate = expDate;
        UseDate = useDate;
        Status = status;
        UsageCountLeft = usageCountLeft;
        Name = name;
        Description = description;
        CouponCode = couponCode;
        Type = type;
        Discount = discount;
        PreTax = preTax;
        Active = active;
        MinOrderAmt = minOrderAmt;
        CouponImage = couponImage;
    }

    public int getCustCouponId() {
        return CustCouponId;
    }

    public String getIssueDate() {
        return IssueDate;
    }

    public String getExpDate() {
        return ExpDate;
    }

    public String getUseDate() {
        return UseDate;
    }

    public String getStatus() {
        return Status;
    }

    public int getUsageCountLeft() {
        return UsageCountLeft;
    }

    public String getName() {
        return Name;
    }

    public String getDescription() {
        return Description;
    }

    public String getCouponCode() {
        return CouponCode;
    }

    public String getType() {
        return Type;
    }

    public double getDiscount() {
        return Discount;
    }

    public String getPreTax() {
        return PreTax;
    }

    public String getActive() {
        return Active;
    }

    public String getMinOrderAmt() {
        return MinOrderAmt;
    }

    public String getCouponImage() {
        return CouponImage;
    }
}
