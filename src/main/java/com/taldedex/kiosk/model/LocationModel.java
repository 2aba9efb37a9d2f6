/*
 * Describes one location as a tree of nested classes. The root holds the name, tax, address,
 * currency symbol, clock offset and service-charge settings, together with lists of services,
 * payment types, discounts, coupons, menus and employee data. Services refer to payment types by
 * id, and employees refer to roles by RoleId, so links are resolved by matching ids across lists.
 * Setters exist only for the services and discounts lists and for a few fields of services,
 * payment types, roles and employees.
 */
package com.taldedex.kiosk.model;

import java.util.ArrayList;

/**
 * Payload of GetLocationdetails: the location with its services, payment types, discounts,
 * coupons, menus and employee roles. Kept in ConstantVariables.locationModelG and, as JSON, in the
 * "locationModel" preference.
 */
public class LocationModel {

    int Id;
    String Name;
    String Tel;
    int RestChainId;
    double Tax;
    Address Address;
    CurrencyDetail CurrencyDetail;
    /**
     * Within this file, TimeZone names the nested class below, not java.util.TimeZone.
     */
    TimeZone TimeZone;
    /**
     * The three service-charge settings, the amount included, are all text. The amount must be
     * parsed, and the type and apply-on values matched as strings, before any charge is worked
     * out.
     */
    String RestServiceCharge;
    String RestServiceChargeType;
    String RestServiceChargeApplyOn;
    /**
     * None of these list fields has an initializer, so any list that is never assigned is null and
     * must be checked before iterating.
     */
    ArrayList<Services> Services;
    ArrayList<PaymentTypes> PaymentTypes;
    ArrayList<Discounts> Discounts;
    ArrayList<Coupons> Coupons;
    ArrayList<Menus> Menus;
    iPOSEmployeeData iPOSEmployeeData;

    public int getId() {
        return Id;
    }

    public String getName() {
        return Name;
    }

    public String getTel() {
        return Tel;
    }

    public int getRestChainId() {
        return RestChainId;
    }

    public double getTax() {
        return Tax;
    }

    public Address getAddress() {
        return Address;
    }

    public CurrencyDetail getCurrencyDetail() {
        return CurrencyDetail;
    }

    public TimeZone getTimeZone() {
        return TimeZone;
    }

    public String getRestServiceCharge() {
        return RestServiceCharge;
    }

    public String getRestServiceChargeType() {
        return RestServiceChargeType;
    }

    public String getRestServiceChargeApplyOn() {
        return RestServiceChargeApplyOn;
    }

    public ArrayList<Services> getServices() {
        return Services;
    }

    /**
     * Replaces the whole list. getServices returns the live list, not a copy, so edits made
     * through it also change this model.
     */
    public void setServices(ArrayList<Services> services) {
        Services = services;
    }

    public ArrayList<PaymentTypes> getPaymentTypes() {
        return PaymentTypes;
    }

    public ArrayList<Discounts> getDiscounts() {
        return Discounts;
    }

    /**
     * Like setServices, this swaps in a new list, while getDiscounts returns the live one.
     */
    public void setDiscounts(ArrayList<Discounts> discounts) {
        Discounts = discounts;
    }

    public ArrayList<Coupons> getCoupons() {
        return Coupons;
    }

    public ArrayList<Menus> getMenus() {
        return Menus;
    }

    public iPOSEmployeeData getiPOSEmployeeData() {
        return iPOSEmployeeData;
    }

    public static class Address {

        String AddressLine1;
        String AddressLine2;
        String City;

        public String getAddressLine1() {
            return AddressLine1;
        }

        public String getAddressLine2() {
            return AddressLine2;
        }

        public String getCity() {
            return City;
        }
    }

    public static class CurrencyDetail {

        String Symbol;

        public String getSymbol() {
            return Symbol;
        }
    }

    /**
     * Offset of the location's clock from the device's.
     */
    public static class TimeZone {

        /**
         * Hours and minutes are kept as two separate ints, and both are needed to express an
         * offset that is not a whole number of hours.
         */
        int HoursDifference;
        int MinutesDifference;

        public int getHoursDifference() {
            return HoursDifference;
        }

        public int getMinutesDifference() {
            return MinutesDifference;
        }
    }

    /**
     * A service type (dine in, counter, pickup, ...). Payment lists the payment type ids it
     * accepts; TempMinDelayDate is "M/d/yyyy h:mm:ss a".
     */
    public static class Services {

        int Id;
        String Name;
        /**
         * Order limits and ready times are text. ReadyIn and ReadyInMin have setters, so they can
         * be overwritten on the model after it is loaded.
         */
        String MinOrder;
        String MaxOrder;
        String ReadyIn;
        String ReadyInMin;
        String TempMinDelay;
        String TempMinDelayDate;
        /**
         * Match each Payment id against PaymentTypes.getId() to find the accepted payment types.
         */
        ArrayList<Payment> Payment;

        public int getId() {
            return Id;
        }

        public String getName() {
            return Name;
        }

        public String getMinOrder() {
            return MinOrder;
        }

        public String getMaxOrder() {
            return MaxOrder;
        }

        public String getReadyIn() {
            return ReadyIn;
        }

        public void setReadyIn(String readyIn) {
            ReadyIn = readyIn;
        }

        public String getReadyInMin() {
            return ReadyInMin;
        }

        public void setReadyInMin(String readyInMin) {
            ReadyInMin = readyInMin;
        }

        public String getTempMinDelay() {
            return TempMinDelay;
        }

        public String getTempMinDelayDate() {
            return TempMinDelayDate;
        }

        public ArrayList<Payment> getPayment() {
            return Payment;
        }

        public static class Payment {

            int Id;

            public int getId() {
                return Id;
            }
        }
    }

    /**
     * A payment type; Type is "CC", "STAR" or "$$".
     */
    public static class PaymentTypes {

        /**
         * Id, Name, Desc and Icon can be rewritten, but Type has no setter and keeps the value it
         * was loaded with.
         */
        int Id;
        String Name;
        String Type;
        String Desc;
        String Icon;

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

        public String getType() {
            return Type;
        }

        public String getDesc() {
            return Desc;
        }

        public void setDesc(String desc) {
            Desc = desc;
        }

        public String getIcon() {
            return Icon;
        }

        public void setIcon(String icon) {
            Icon = icon;
        }
    }

    /**
     * A location discount. Disc is a fraction for type "%" and an amount otherwise; PreTax and
     * Coupon are "T"/"F"; dates are "MM/dd/yyyy HH:mm:ss".
     */
    public static class Discounts {

        int Id;
        /**
         * For example, with type "%", a Disc of 0.1 on a 20.00 subtotal means 2.00 off.
         */
        double Disc;
        String Type;
        String PreTax;
        /**
         * MinAmt is public as well as having a getter, so other code can read or change it
         * directly.
         */
        public double MinAmt;
        String Coupon;
        String Service;
        String StartDate;
        String EndDate;
        Lookup Lookup;
        /**
         * PaymentType here is the nested Discounts.PaymentType, a separate class from
         * LocationModel.PaymentTypes, although both carry an Id and a Name.
         */
        ArrayList<PaymentType> PaymentTypes;

        public int getId() {
            return Id;
        }

        public double getDisc() {
            return Disc;
        }

        public String getType() {
            return Type;
        }

        public String getPreTax() {
            return PreTax;
        }

        public double getMinAmt() {
            return MinAmt;
        }

        public String getCoupon() {
            return Coupon;
        }

        public String getService() {
            return Service;
        }

        public String getStartDate() {
            return StartDate;
        }

        public String getEndDate() {
            return EndDate;
        }

        public Lookup getLookup() {
            return Lookup;
        }

        public ArrayList<PaymentType> getPaymentTypes() {
            return PaymentTypes;
        }

        public static class Lookup {

            int LookupId;
            String LookupName;

            public int getLookupId() {
                return LookupId;
            }

            public String getLookupName() {
                return LookupName;
            }
        }

        public static class PaymentType {

            int Id;
            String Name;

            public int getId() {
                return Id;
            }

            public String getName() {
                return Name;
            }
        }
    }

    /**
     * A location coupon. CType is "Generic" or contains "Specific".
     */
    public static class Coupons {

        /**
         * Every field is public, and only CType and CouponCode have getters, so the rest are read
         * directly. Dates, the minimum order, PreTax and Type are text, while Discount is a
         * double.
         */
        public int Id;
        public String CType;
        public String CouponCode;
        public String Description;
        public double Discount;
        public String StartDate;
        public String EndDate;
        public String MinOrderAmt;
        public String PreTax;
        public String Type;

        public String getCType() {
            return CType;
        }

        public String getCouponCode() {
            return CouponCode;
        }
    }

    public static class Menus {

        int Id;

        public int getId() {
            return Id;
        }
    }

    /**
     * Roles and employees are two separate lists, joined by RoleId, which is held as a String on
     * both sides.
     */
    public static class iPOSEmployeeData {

        ArrayList<GetEmployeeDataResponseModel.IPOSEmpRoles> iPOSEmpRoles;
        ArrayList<GetEmployeeDataResponseModel.IPOSemployees> iPOSemployees;

        public ArrayList<GetEmployeeDataResponseModel.IPOSEmpRoles> getiPOSEmpRoles() {
            return iPOSEmpRoles;
        }

        public ArrayList<GetEmployeeDataResponseModel.IPOSemployees> getiPOSemployees() {
            return iPOSemployees;
        }
    }

    /**
     * This class has no fields of its own and only groups the role and employee classes.
     */
    public static class GetEmployeeDataResponseModel {

        public static class IPOSEmpRoles {

            String RoleId;
            String RoleName;

            public IPOSEmpRoles(String roleId, String roleName) {
                RoleId = roleId;
                RoleName = roleName;
            }

            public String getRoleId() {
                return RoleId;
            }

            public String getRoleName() {
                return RoleName;
            }

            public void setRoleName(String roleName) {
                RoleName = roleName;
            }
        }

        /**
         * An employee of the location; Passcode is what the employee logs in to the admin
         * screens with.
         */
        public static class IPOSemployees {

            String RoleId;
            String Passcode;

            /**
             * getPassword returns Passcode. The getter and the field have different names, so
             * search for both when tracing passcode checks.
             */
            public String getPassword() {
                return Passcode;
            }

            public String getRoleId() {
                return RoleId;
            }

            /**
             * RoleId can be written on an employee, but a role's own RoleId has no setter.
             */
            public void setRoleId(String roleId) {
                RoleId = roleId;
            }
        }
    }
}
