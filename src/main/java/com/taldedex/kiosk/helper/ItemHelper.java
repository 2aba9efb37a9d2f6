/*
 * Builds display-ready data for a kiosk menu item from the parsed menu model: getItemData turns a
 * category and item into an ItemConvertedDataModel, choosing a portion with the help of
 * getCartPortionAvailable. getLabels and getModifierFactors read an add-on modifier's six label
 * and factor slots into parallel lists. getItemDescription looks up text in the global menu held
 * in ConstantVariables.menuModelG. getOpenOn maps a weekday number to the item's day flag. All
 * methods are static and keep no state of their own.
 */
package com.taldedex.kiosk.helper;

import com.taldedex.kiosk.constant.ConstantVariables;
import com.taldedex.kiosk.model.ItemConvertedDataModel;
import com.taldedex.kiosk.model.MenuModel;
import com.taldedex.kiosk.model.PortionModel;

import java.util.ArrayList;
import java.util.List;

public class ItemHelper {

    /**
     * Collects the item's fields, picks one portion, counts add-on requirements and packs
     * everything into one ItemConvertedDataModel. The portion is the caller's selectedPortion when
     * given, otherwise the first available portion, otherwise a zero-priced placeholder.
     */
    public static ItemConvertedDataModel getItemData(MenuModel.CatList cat, MenuModel.CatList.ItemList item, PortionModel selectedPortion) {

        ItemConvertedDataModel itemConvertedDataModel;

        String item_name = item.getName();
        String img_name = item.getImg();
        int item_posId = item.getId();
        int is_POS_Modifier_Enabled = item.isPOSModifierEnabled;
        // Starts as true and stays true when isTaxFree() throws, so an item whose tax flag cannot
        // be read counts as tax free.
        boolean item_isTaxFree = true;

        try {
            item_isTaxFree = item.isTaxFree();
        } catch (Exception e) {
        }

        ArrayList<PortionModel> cartPortionsAvailable = getCartPortionAvailable(cat, item);


        // The placeholder portion header takes the id of the category's first portion header and
        // an empty name, so cat.getP1() must be non-null even when the item has no available
        // portions.
        MenuModel.CatList.CartP selectedCP = new MenuModel.CatList.CartP(cat.getP1().getId(), "");

        double selectedPortionAmount = 0.0;
        PortionModel temp = new PortionModel(0.0, selectedCP, "");

        // Example: if P2 at 4.5 and P3 at 6.0 are available and no portion is passed in, temp
        // becomes P2. A passed-in portion always wins. With no portions and no selection, the
        // placeholder with amount 0.0 and name "" is kept.
        if (!cartPortionsAvailable.isEmpty() && selectedPortion == null) {
            temp = cartPortionsAvailable.get(0);
        } else if (selectedPortion != null) {
            temp = selectedPortion;
        }
        // Items with a special offer keep an amount of 0.0 while temp still records the chosen
        // portion, so the offer's price is not taken from the portion.
        if (item.getSpecialOffer() == null) {
            selectedPortionAmount = temp.getPortionAmount();
        }

        String selectedPortionName = temp.getName();

        String selectedCPName;
        // A missing header or header name gives an empty string rather than null.
        if (temp.getCP() != null && temp.getCP().getName() != null) {
            selectedCPName = temp.getCP().getName();
        } else {
            selectedCPName = "";
        }

        int min_q = item.getMinQ();
        int max_q = item.getMaxQ();
        int AddOnListSize;
        AddOnListSize = item.getAddOnList() != null ? item.getAddOnList().size() : 0;
        // Any add-on at all turns on the "add" option.
        boolean Add_Any_Option_Available = AddOnListSize != 0;

        boolean Remove_Any_Option_Available = false;
        int addOnsMustChooseSize = 0;
        int addOnsMustSelectSize = 0;
        // Example: add-ons (reqd "T", min 0), (reqd "F", min 2), (reqd "T", min 1) give
        // addOnsMustChooseSize 2 and addOnsMustSelectSize 2, and set Remove_Any_Option_Available.
        for (int i = 0; i < AddOnListSize; i++) {
            String stringReqd = item.getAddOnList().get(i).getReqd();
            int addon_min = item.getAddOnList().get(i).getMin();
            // The comparison is case-sensitive, and getReqd() must not return null, since equals
            // is called on it outside any try block.
            if (stringReqd.equals("T")) {
                addOnsMustChooseSize++;
                Remove_Any_Option_Available = true;
            }
            if (addon_min > 0) {
                addOnsMustSelectSize++;
            }
        }
        itemConvertedDataModel = new ItemConvertedDataModel(item_name, img_name, item_posId, is_POS_Modifier_Enabled, AddOnListSize, item_isTaxFree, cartPortionsAvailable,
                selectedPortionAmount, selectedCPName, selectedPortionName, selectedCP, temp, min_q, max_q, Add_Any_Option_Available, Remove_Any_Option_Available, addOnsMustChooseSize, addOnsMustSelectSize
        );

        return itemConvertedDataModel;
    }

    /**
     * Pairs each of the item's six prices with the category's matching portion header and returns
     * the pairs in P1 to P6 order, tagged "P1" to "P6". The list holds zero to six entries.
     */
    public static ArrayList<PortionModel> getCartPortionAvailable(MenuModel.CatList cat, MenuModel.CatList.ItemList item) {

        ArrayList<PortionModel> avbCartP = new ArrayList<>();
        double p1 = item.getP1();
        double p2 = item.getP2();
        double p3 = item.getP3();
        double p4 = item.getP4();
        double p5 = item.getP5();
        double p6 = item.getP6();

        MenuModel.CatList.CartP cartP1 = cat.getP1();
        MenuModel.CatList.CartP cartP2 = cat.getP2();
        MenuModel.CatList.CartP cartP3 = cat.getP3();
        MenuModel.CatList.CartP cartP4 = cat.getP4();
        MenuModel.CatList.CartP cartP5 = cat.getP5();
        MenuModel.CatList.CartP cartP6 = cat.getP6();

        // A slot is included only when its price is zero or more and the category defines that
        // header. Example: prices 3.0, -1, 0 for P1 to P3 yield P1 and P3, because a zero price
        // still counts as available.
        if (p1 >= 0 && cartP1 != null) {
            PortionModel portion = new PortionModel(p1, cartP1, "P1");
            avbCartP.add(portion);
        }

        if (p2 >= 0 && cartP2 != null) {
            PortionModel portion = new PortionModel(p2, cartP2, "P2");
            avbCartP.add(portion);
        }
        if (p3 >= 0 && cartP3 != null) {
            PortionModel portion = new PortionModel(p3, cartP3, "P3");
            avbCartP.add(portion);
        }
        if (p4 >= 0 && cartP4 != null) {
            PortionModel portion = new PortionModel(p4, cartP4, "P4");
            avbCartP.add(portion);
        }
        if (p5 >= 0 && cartP5 != null) {
            PortionModel portion = new PortionModel(p5, cartP5, "P5");
            avbCartP.add(portion);
        }
        if (p6 >= 0 && cartP6 != null) {
            PortionModel portion = new PortionModel(p6, cartP6, "P6");
            avbCartP.add(portion);
        }

        return avbCartP;
    }

    public static List<String> getLabels(MenuModel.CatList.ItemList.AddOnList.AddOnOptionModifier1 model_AddOnOptionModifier1) {
        List<String> list = new ArrayList<>();
        if (model_AddOnOptionModifier1 != null) {
            // A slot is kept only when its label is non-null and non-empty. If an exception occurs
            // partway, the labels gathered so far are returned; a null model gives an empty list.
            try {
                List<Double> factors = new ArrayList<>();
                if (model_AddOnOptionModifier1.getLabel1() != null && !model_AddOnOptionModifier1.getLabel1().isEmpty()) {
                    list.add(model_AddOnOptionModifier1.getLabel1());
                    factors.add(model_AddOnOptionModifier1.getFactor1());
                }

                if (model_AddOnOptionModifier1.getLabel2() != null && !model_AddOnOptionModifier1.getLabel2().isEmpty()) {
                    list.add(model_AddOnOptionModifier1.getLabel2());
                    factors.add(model_AddOnOptionModifier1.getFactor2());
                }

                if (model_AddOnOptionModifier1.getLabel3() != null && !model_AddOnOptionModifier1.getLabel3().isEmpty()) {
                    list.add(model_AddOnOptionModifier1.getLabel3());
                    factors.add(model_AddOnOptionModifier1.getFactor3());
                }

                if (model_AddOnOptionModifier1.getLabel4() != null && !model_AddOnOptionModifier1.getLabel4().isEmpty()) {
                    list.add(model_AddOnOptionModifier1.getLabel4());
                    factors.add(model_AddOnOptionModifier1.getFactor4());
                }

                if (model_AddOnOptionModifier1.getLabel5() != null && !model_AddOnOptionModifier1.getLabel5().isEmpty()) {
                    list.add(model_AddOnOptionModifier1.getLabel5());
                    factors.add(model_AddOnOptionModifier1.getFactor5());
                }

                if (model_AddOnOptionModifier1.getLabel6() != null && !model_AddOnOptionModifier1.getLabel6().isEmpty()) {
                    list.add(model_AddOnOptionModifier1.getLabel6());
                    factors.add(model_AddOnOptionModifier1.getFactor6());
                }
            } catch (Exception e) {

            }
        }

        return list;
    }

    /**
     * Uses the same slot conditions as getLabels, so index i of the returned factors belongs to
     * index i of getLabels' result for the same model.
     */
    public static List<Double> getModifierFactors(MenuModel.CatList.ItemList.AddOnList.AddOnOptionModifier1 model_AddOnOptionModifier1) {
        List<String> list = new ArrayList<>();
        List<Double> factors = new ArrayList<>();
        if (model_AddOnOptionModifier1 != null) {
            try {
                if (model_AddOnOptionModifier1.getLabel1() != null && !model_AddOnOptionModifier1.getLabel1().isEmpty()) {
                    list.add(model_AddOnOptionModifier1.getLabel1());
                    factors.add(model_AddOnOptionModifier1.getFactor1());
                }

                if (model_AddOnOptionModifier1.getLabel2() != null && !model_AddOnOptionModifier1.getLabel2().isEmpty()) {
                    list.add(model_AddOnOptionModifier1.getLabel2());
                    factors.add(model_AddOnOptionModifier1.getFactor2());
                }

                if (model_AddOnOptionModifier1.getLabel3() != null && !model_AddOnOptionModifier1.getLabel3().isEmpty()) {
                    list.add(model_AddOnOptionModifier1.getLabel3());
                    factors.add(model_AddOnOptionModifier1.getFactor3());
                }

                if (model_AddOnOptionModifier1.getLabel4() != null && !model_AddOnOptionModifier1.getLabel4().isEmpty()) {
                    list.add(model_AddOnOptionModifier1.getLabel4());
                    factors.add(model_AddOnOptionModifier1.getFactor4());
                }

                if (model_AddOnOptionModifier1.getLabel5() != null && !model_AddOnOptionModifier1.getLabel5().isEmpty()) {
                    list.add(model_AddOnOptionModifier1.getLabel5());
                    factors.add(model_AddOnOptionModifier1.getFactor5());
                }

                if (model_AddOnOptionModifier1.getLabel6() != null && !model_AddOnOptionModifier1.getLabel6().isEmpty()) {
                    list.add(model_AddOnOptionModifier1.getLabel6());
                    factors.add(model_AddOnOptionModifier1.getFactor6());
                }
            } catch (Exception e) {

            }
        }

        return factors;
    }

    /**
     * Scans the global menu's image repository in order and returns the description of the first
     * entry whose POS item id matches. It returns "" when nothing matches, when the match has no
     * description, or when the scan throws.
     */
    public static String getItemDescription(String POSItemId) {
        String ItemDescription = "";
        try {

            for (int i = 0; i < ConstantVariables.menuModelG.getImageRepository().size(); i++) {
                MenuModel.ImageRepository IR = ConstantVariables.menuModelG.getImageRepository().get(i);
                // Concatenation with "" turns a null argument into the text "null" instead of
                // passing null to equals.
                if (IR.getPOSItemId().equals("" + POSItemId)) {
                    if (IR.getItemDesc() != null) {
                        ItemDescription = IR.getItemDesc();
                    }
                    // The scan stops at the first matching id even when its description is null,
                    // so later duplicates are never consulted.
                    break;
                }
            }
        } catch (Exception e) {

        }

        return ItemDescription;
    }

    /**
     * Days are numbered 1 for Sunday through 7 for Saturday. A day counts as open when its field
     * equals "T" in any letter case. Example: order 2 with Mon set to "t" returns true.
     */
    public static boolean getOpenOn(MenuModel.CatList.ItemList.OpenOn openOn, int order) {
        boolean show = false;
        switch (order) {
            case 1:
                try {
                    // A null openOn or a null day field throws here and is reported as closed.
                    show = openOn.Sun.equalsIgnoreCase("T");
                } catch (Exception e) {
                    show = false;
                }
                break;
            case 2:
                try {
                    show = openOn.Mon.equalsIgnoreCase("T");
                } catch (Exception e) {
                    show = false;
                }
                break;
            case 3:
                try {
                    show = openOn.Tue.equalsIgnoreCase("T");
                } catch (Exception e) {
                    show = false;
                }
                break;
            case 4:
                try {
                    show = openOn.Wed.equalsIgnoreCase("T");
                } catch (Exception e) {
                    show = false;
                }
                break;
            case 5:
                try {
                    show = openOn.Thu.equalsIgnoreCase("T");
                } catch (Exception e) {
                    show = false;
                }
                break;
            case 6:
                try {
                    show = openOn.Fri.equalsIgnoreCase("T");
                } catch (Exception e) {
                    show = false;
                }
                break;
            case 7:
                try {
                    show = openOn.Sat.equalsIgnoreCase("T");
                } catch (Exception e) {
                    show = false;
                }
                break;
            default:
                // Any number outside 1 to 7 is treated as closed.
                show = false;
        }

        return show;
    }
}
