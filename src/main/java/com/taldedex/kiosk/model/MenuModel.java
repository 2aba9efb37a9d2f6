/*
 * Describes a menu as nested classes: categories hold items, items hold add-on groups, and groups
 * hold options with optional modifiers. Prices are indexed by portion slot. A category labels
 * slots P1 to P6 with CartP, and items and options each carry a price in the same-numbered field,
 * so one slot number selects the label, the item price and the option price together. Item images
 * are not nested in items but looked up in the top-level ImageRepository list by POSItemId. Flags
 * mix real booleans with "T"/"F" and "true"/"false" text, so each flag must be read in its own
 * form.
 */
package com.taldedex.kiosk.model;

import java.util.ArrayList;

/**
 * Payload of GetMenuDetail: categories with their items, add-ons and options, plus the image
 * repository keyed by POS item id. Kept in ConstantVariables.menuModelG and stored by
 * MenuStorageHelper. The item, add-on and option fields carry the names of their cart copies in
 * CartModel.ItemListCart.
 */
public class MenuModel {

    int MenuId;
    /**
     * CatList and ImageRepository have no initializers and are null until assigned.
     */
    ArrayList<CatList> CatList;
    ArrayList<ImageRepository> ImageRepository;

    public int getMenuId() {
        return MenuId;
    }

    /**
     * getCatList returns the live list, not a copy, so changes made through it are seen by every
     * holder of this model.
     */
    public ArrayList<CatList> getCatList() {
        return CatList;
    }

    public void setCatList(ArrayList<CatList> catList) {
        CatList = catList;
    }

    public ArrayList<ImageRepository> getImageRepository() {
        return ImageRepository;
    }

    /**
     * A category. P1 to P6 name its portion slots; OpenTime and CloseTime are "HH:mm:ss".
     */
    public static class CatList {

        int CatId;
        /**
         * CatName is also public. OpenTime and CloseTime have no getters and are read directly.
         */
        public String CatName;
        String CatType;
        String CategoryImage;
        public String OpenTime;
        public String CloseTime;
        /**
         * These are the slot labels for this category. Slot N pairs with the item and option field
         * PN, and a slot that was never set is null.
         */
        CartP P1;
        CartP P2;
        CartP P3;
        CartP P4;
        CartP P5;
        CartP P6;
        ArrayList<ItemList> ItemList;

        public int getCatId() {
            return CatId;
        }

        public String getCatName() {
            return CatName;
        }

        public String getCatType() {
            return CatType;
        }

        public String getCategoryImage() {
            return CategoryImage;
        }

        public CartP getP1() {
            return P1;
        }

        public CartP getP2() {
            return P2;
        }

        public CartP getP3() {
            return P3;
        }

        public CartP getP4() {
            return P4;
        }

        public CartP getP5() {
            return P5;
        }

        public CartP getP6() {
            return P6;
        }

        public ArrayList<ItemList> getItemList() {
            return ItemList;
        }

        /**
         * Replaces a category's items wholesale; getItemList likewise returns the live list.
         */
        public void setItemList(ArrayList<ItemList> itemList) {
            ItemList = itemList;
        }

        /**
         * A portion slot: its id and its display name.
         */
        public static class CartP {

            /**
             * These fields are lower-case, unlike the rest of the file. Together with the
             * constructor below, this lets slots be built in code as well as loaded.
             */
            int id;
            String name;

            public CartP(int id, String name) {
                this.id = id;
                this.name = name;
            }

            public int getId() {
                return id;
            }

            public String getName() {
                return name;
            }
        }

        /**
         * An item. P1 to P6 are the portion prices, negative where the item is not sold in that
         * portion. isOutOfStock and isShowforSuggestion are "true"/"false".
         */
        public static class ItemList {

            /**
             * catId is carried on the item itself and can be reset with setCatId, separately from
             * the CatList that holds the item.
             */
            int id;
            int catId;
            String name;
            String desc;
            String img;
            /**
             * POSItemId is the key that joins this item to an ImageRepository entry.
             */
            String POSItemId;
            /**
             * For example, P1 = 4.50 and P2 = -1 mean only slot 1 is offered, at 4.50. A sign
             * check must handle zero on its own, because zero is not negative.
             */
            double P1;
            double P2;
            double P3;
            double P4;
            double P5;
            double P6;
            double minP;
            double maxP;
            int minQ;
            int maxQ;
            /**
             * isTaxFree, isAllowCoupon and isAllowDiscount are real booleans, while isOutOfStock
             * and isShowforSuggestion are text. The text flags must be compared as strings, not
             * tested as booleans.
             */
            boolean isTaxFree;
            /**
             * This int flag has no getter, so it is read directly and compared as a number.
             */
            public int isPOSModifierEnabled;
            boolean isAllowCoupon;
            boolean isAllowDiscount;
            String isOutOfStock;
            String ItemOOSFromDateTime;
            String ItemOOSToDateTime;
            String isShowforSuggestion;
            /**
             * SpecialOffer, OpenOn and AddOnList have no initializers, so an item that lacks them
             * holds null.
             */
            SpecialOffer SpecialOffer;
            OpenOn OpenOn;
            ArrayList<AddOnList> AddOnList;

            public int getId() {
                return id;
            }

            public int getCatId() {
                return catId;
            }

            public void setCatId(int catId) {
                this.catId = catId;
            }

            public String getName() {
                return name;
            }

            public String getDesc() {
                return desc;
            }

            public String getImg() {
                return img;
            }

            public String getPOSItemId() {
                return POSItemId;
            }

            public double getP1() {
                return P1;
            }

            public double getP2() {
                return P2;
            }

            public double getP3() {
                return P3;
            }

            public double getP4() {
                return P4;
            }

            public double getP5() {
                return P5;
            }

            public double getP6() {
                return P6;
            }

            public double getMinP() {
                return minP;
            }

            public double getMaxP() {
                return maxP;
            }

            public int getMinQ() {
                return minQ;
            }

            public int getMaxQ() {
                return maxQ;
            }

            public boolean isTaxFree() {
                return isTaxFree;
            }

            public boolean isAllowCoupon() {
                return isAllowCoupon;
            }

            public boolean isAllowDiscount() {
                return isAllowDiscount;
            }

            public String getIsOutOfStock() {
                return isOutOfStock;
            }

            public String getItemOOSFromDateTime() {
                return ItemOOSFromDateTime;
            }

            public String getItemOOSToDateTime() {
                return ItemOOSToDateTime;
            }

            public String getIsShowforSuggestion() {
                return isShowforSuggestion;
            }

            /**
             * These getters spell out the nested type names in full. They return the objects held
             * in the fields, not copies.
             */
            public MenuModel.CatList.ItemList.SpecialOffer getSpecialOffer() {
                return SpecialOffer;
            }

            public MenuModel.CatList.ItemList.OpenOn getOpenOn() {
                return OpenOn;
            }

            public ArrayList<MenuModel.CatList.ItemList.AddOnList> getAddOnList() {
                return AddOnList;
            }

            /**
             * Price breaks: DiscountAmtN applies once the subtotal reaches AmtN. AllowCoupon,
             * AllowDiscount and PreTax are "T"/"F".
             */
            public static class SpecialOffer {

                /**
                 * For example, with Amt1 = 20 and DiscountAmt1 = 2, a subtotal of 25 has reached
                 * the first break, so the discount of 2 applies.
                 */
                double Amt1;
                double Amt2;
                double Amt3;
                double DiscountAmt1;
                double DiscountAmt2;
                double DiscountAmt3;
                String PreTax;
                /**
                 * AllowCoupon and AllowDiscount are public with no getters and are read directly,
                 * while PreTax is read only through getPreTax. These offer flags are separate from
                 * the item's boolean isAllowCoupon and isAllowDiscount.
                 */
                public String AllowCoupon;
                public String AllowDiscount;

                public double getAmt1() {
                    return Amt1;
                }

                public double getAmt2() {
                    return Amt2;
                }

                public double getAmt3() {
                    return Amt3;
                }

                public double getDiscountAmt1() {
                    return DiscountAmt1;
                }

                public double getDiscountAmt2() {
                    return DiscountAmt2;
                }

                public double getDiscountAmt3() {
                    return DiscountAmt3;
                }

                public String getPreTax() {
                    return PreTax;
                }
            }

            /**
             * "T" on the weekdays the item is sold.
             */
            public static class OpenOn {

                /**
                 * There are seven public text fields and no getters, so the field for the current
                 * weekday is picked by name and compared with "T".
                 */
                public String Sun;
                public String Mon;
                public String Tue;
                public String Wed;
                public String Thu;
                public String Fri;
                public String Sat;
            }

            /**
             * An add-on group. DispType "M" allows several options; Reqd is "T" when a choice is
             * required.
             */
            public static class AddOnList {

                int Id;
                int ItemAddOnId;
                String Name;
                String Desc;
                String DispType;
                String Reqd;
                int Min;
                int Max;
                /**
                 * DsplyPrice is text, not a number.
                 */
                String DsplyPrice;
                /**
                 * isSuggestiveCheck is a boolean with a getter only.
                 */
                boolean isSuggestiveCheck;
                ArrayList<AddOnOptions> AddOnOptions;
                /**
                 * Both modifier fields use the AddOnOptionModifier1 class; the second one is the
                 * same type despite its name.
                 */
                AddOnOptionModifier1 AddOnOptionModifier1;
                AddOnOptionModifier1 AddOnOptionModifier2;

                public int getId() {
                    return Id;
                }

                public int getItemAddOnId() {
                    return ItemAddOnId;
                }

                public String getName() {
                    return Name;
                }

                public String getDesc() {
                    return Desc;
                }

                public String getDispType() {
                    return DispType;
                }

                public String getReqd() {
                    return Reqd;
                }

                public int getMin() {
                    return Min;
                }

                public int getMax() {
                    return Max;
                }

                public String getDsplyPrice() {
                    return DsplyPrice;
                }

                public boolean isSuggestiveCheck() {
                    return isSuggestiveCheck;
                }

                public ArrayList<MenuModel.CatList.ItemList.AddOnList.AddOnOptions> getAddOnOptions() {
                    return AddOnOptions;
                }

                public MenuModel.CatList.ItemList.AddOnList.AddOnOptionModifier1 getAddOnOptionModifier1() {
                    return AddOnOptionModifier1;
                }

                public MenuModel.CatList.ItemList.AddOnList.AddOnOptionModifier1 getAddOnOptionModifier2() {
                    return AddOnOptionModifier2;
                }

                /**
                 * An option of the group, priced per portion in P1 to P6. Dflt is "T" for an
                 * option chosen by default.
                 */
                public static class AddOnOptions {

                    int Id;
                    String Name;
                    /**
                     * Read the field with the same number as the item's portion. For example, an
                     * item ordered in slot 3 takes getP3() from each chosen option.
                     */
                    double P1;
                    double P2;
                    double P3;
                    double P4;
                    double P5;
                    double P6;
                    /**
                     * Dflt and isAddonOptionOutOfStock are text flags, and the option's
                     * out-of-stock window mirrors the item's own.
                     */
                    String Dflt;
                    /**
                     * This is the option's own image, separate from the ImageRepository lookup
                     * used for items.
                     */
                    String MenuAddonOptionImage;
                    String isAddonOptionOutOfStock;
                    String AddonOptionOOSFromDateTime;
                    String AddonOptionOOSToDateTime;

                    public int getId() {
                        return Id;
                    }

                    public String getName() {
                        return Name;
                    }

                    public double getP1() {
                        return P1;
                    }

                    public double getP2() {
                        return P2;
                    }

                    public double getP3() {
                        return P3;
                    }

                    public double getP4() {
                        return P4;
                    }

                    public double getP5() {
                        return P5;
                    }

                    public double getP6() {
                        return P6;
                    }

                    public String getDflt() {
                        return Dflt;
                    }

                    public String getMenuAddonOptionImage() {
                        return MenuAddonOptionImage;
                    }

                    public String getIsAddonOptionOutOfStock() {
                        return isAddonOptionOutOfStock;
                    }

                    public String getAddonOptionOOSFromDateTime() {
                        return AddonOptionOOSFromDateTime;
                    }

                    public String getAddonOptionOOSToDateTime() {
                        return AddonOptionOOSToDateTime;
                    }
                }

                /**
                 * Up to six modifier choices for an option (e.g. Light, Extra), each a label
                 * and a price factor.
                 */
                public static class AddOnOptionModifier1 {

                    /**
                     * LabelN pairs with FactorN, so Label2 is shown for the choice whose factor is
                     * Factor2. A slot that was never set holds a null label and a factor of 0.
                     */
                    String Label1;
                    String Label2;
                    String Label3;
                    String Label4;
                    String Label5;
                    String Label6;
                    double Factor1;
                    double Factor2;
                    double Factor3;
                    double Factor4;
                    double Factor5;
                    double Factor6;

                    public String getLabel1() {
                        return Label1;
                    }

                    public String getLabel2() {
                        return Label2;
                    }

                    public String getLabel3() {
                        return Label3;
                    }

                    public String getLabel4() {
                        return Label4;
                    }

                    public String getLabel5() {
                        return Label5;
                    }

                    public String getLabel6() {
                        return Label6;
                    }

                    public double getFactor1() {
                        return Factor1;
                    }

                    public double getFactor2() {
                        return Factor2;
                    }

                    public double getFactor3() {
                        return Factor3;
                    }

                    public double getFactor4() {
                        return Factor4;
                    }

                    public double getFactor5() {
                        return Factor5;
                    }

                    public double getFactor6() {
                        return Factor6;
                    }
                }
            }
        }
    }

    /**
     * Image and description of a POS item, keyed by POSItemId.
     */
    public static class ImageRepository {

        /**
         * ImageRepository is held as a list, not a map, so finding an item's image means scanning
         * for a matching POSItemId. ItemDesc sits beside the image in the same entry.
         */
        String POSItemId;
        String POSItemImage;
        String ItemDesc;

        public String getPOSItemId() {
            return POSItemId;
        }

        public String getPOSItemImage() {
            return POSItemImage;
        }

        public String getItemDesc() {
            return ItemDesc;
        }
    }
}
