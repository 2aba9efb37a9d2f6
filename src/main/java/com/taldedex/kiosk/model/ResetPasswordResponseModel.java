/*
 * Holds a flat set of account values in private fields, each read and written only through its own
 * getter and setter, with no checks or logic between them. Every field except two is a String that
 * stays null until its setter runs, so a reader has to expect null rather than an empty string for
 * any value never filled in. id and isExistsIMenuAccount are floats that read 0 until set. Setters
 * replace values outright and no field depends on another, so they can be called in any order.
 */
package com.taldedex.kiosk.model;

public class ResetPasswordResponseModel {

     /**
      * No initializer, so id reads 0 until setId runs; as a float it holds whole numbers exactly
      * only up to 16,777,216, and a larger value is rounded, e.g. 16,777,217 is stored as
      * 16,777,216.
      */
     private float id;
     private String username=null;
     /**
      * This and the isMapped values are kept as Strings, not booleans, so whatever text is set
      * comes back unchanged; nothing here parses it as true or false.
      */
     private String isVerifiedPhone=null;
     private String FName=null;
     private String  Email=null;
     private String MName=null;
     private String LName=null;
     private String Tel=null;
     private String Cell=null;
     private String TaxExempt=null;
     /**
      * Kept as a String, so no numeric conversion or range check happens in this class.
      */
     private String LoyaltyPoints=null;
     private String MobileOptIn=null;
     private String OrderHistory=null;
     private String AddressBook=null;
     private String Coupons=null;
     private String CCInfo=null;
     /**
      * Unlike the String fields, this can never be null; it holds 0 until setIsExistsIMenuAccount
      * is called.
      */
     private float isExistsIMenuAccount=0;
     private String dgmaTokenStatus=null;
     private String userid=null;
     private String isMappedDGMA=null;
     private String isMappedGoogle=null;
     private String isMappedFacebook=null;


     /**
      * Getters return the stored value directly, with no default substituted for an unset field.
      */
     public  float getId(){
         return id;
     }

    public String getUsername(){return username;}

    public String getIsVerifiedPhone(){return isVerifiedPhone;}

    public String getFName(){return FName;}

    public String getEmail(){return Email;}

    public String getMName(){return MName;}

    public String getLName(){return LName;}

    public String getTel(){return Tel;}

    public String getCell(){return Cell;}

    public String getTaxExempt(){return TaxExempt;}

    public String getLoyaltyPoints(){return LoyaltyPoints;}

    public String getMobileOptIn(){return MobileOptIn;}

    public String getOrderHistory(){return OrderHistory;}

    public String getAddressBook(){return AddressBook;}

    public String getCoupons(){return Coupons;}

    public String getCCInfo(){return CCInfo;}

    public float getIsExistsIMenuAccount(){return isExistsIMenuAccount;}

    public String getDgmaTokenStatus(){return dgmaTokenStatus;}

    public String getUserid(){return userid;}

    public String getIsMappedDGMA(){return isMappedDGMA;}

    public String getIsMappedGoogle(){return  isMappedGoogle;}

    public String getIsMappedFacebook(){return isMappedFacebook;}

    /**
     * String setters accept null, which puts the field back in its unset state.
     */
    public void setId(float id){
        this.id=id;
    }
    public void setUsername(String username){this.username = username;}
    public void setIsVerifiedPhone(String isVerifiedPhone){this.isVerifiedPhone=isVerifiedPhone;}
    public void setFName( String FName){this.FName=FName;}
    public void setEmail( String Email){this.Email=Email;}
    public void setMName(String MName){this.MName=MName;}
    public void setLName(String LName){this.LName=LName;}
    public void setTel(String Tel){this.Tel=Tel;}
    public void setCell(String Cell){this.Cell=Cell;}
    public void setTaxExempt(String TaxExempt){this.TaxExempt=TaxExempt;}
    public void setLoyaltyPoints(String LoyaltyPoints){this.LoyaltyPoints=LoyaltyPoints;}
    public void setMobileOptIn(String MobileOptIn){this.MobileOptIn=MobileOptIn;}
    public void setOrderHistory(String OrderHistory){this.OrderHistory=OrderHistory;}
    public void setAddressBook(String AddressBook){this.AddressBook=AddressBook;}
    public void setCoupons(String Coupons){this.Coupons=Coupons;}
    public void setCCInfo(String CCInfo){this.CCInfo=CCInfo;}
    public void setIsExistsIMenuAccount(float isExistsIMenuAccount){this.isExistsIMenuAccount=isExistsIMenuAccount;}
    public void setDgmaTokenStatus(String dgmaTokenStatus){this.dgmaTokenStatus=dgmaTokenStatus;}
    public void setUserid(String userid){this.userid=userid;}
    public void setIsMappedDGMA( String isMappedDGMA){this.isMappedDGMA=isMappedDGMA;}
    public void setIsMappedGoogle( String isMappedGoogle){this.isMappedGoogle=isMappedGoogle;}
    public void setIsMappedFacebook( String isMappedFacebook){this.isMappedFacebook=isMappedFacebook;}
}
