// Stand-in for the kiosk ordering backend: SetOrder checks an order against the menu and prices, numbers and keeps it.
package standin.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.List;

import static standin.backend.Backend.arr;
import static standin.backend.Backend.get;
import static standin.backend.Backend.num;
import static standin.backend.Backend.obj;
import static standin.backend.Backend.str;

/**
 * An order is refused, with one ErrorInfo entry per fault, when it names an unknown service,
 * payment type, item, portion or add-on option, when a price differs from the menu, or when a line
 * amount, the subtotal, the tax, the coupon amount or the total does not add up. Amounts are
 * compared to the cent.
 */
public class Orders {

    final Backend backend;
    final List<JsonObject> list = new ArrayList<>();
    LocalDate sequenceDay = LocalDate.now();
    int sequence;

    Orders(Backend backend) {
        this.backend = backend;
    }

    Backend.Reply place(Backend.Token token, JsonObject o) {
        JsonObject loc = backend.location;
        List<String> errors = new ArrayList<>();
        if (num(o, "LocationId") != num(loc, "Id")) errors.add("Location not found");
        JsonObject service = byId(arr(loc, "Services"), num(o, "ServiceId"));
        if (service == null) errors.add("Please select a service type");
        else if (byId(arr(service, "Payment"), num(o, "PaymentTypeId")) == null || byId(arr(loc, "PaymentTypes"), num(o, "PaymentTypeId")) == null) {
            errors.add("Payment type is not available for " + str(service, "Name"));
        }
        if (token.custId != 0 && num(o, "CustId") != token.custId) errors.add("Customer does not match the session");
        if (arr(o, "ItemList").isEmpty()) errors.add("Your cart is empty");

        double subtotal = 0, taxFree = 0;
        for (JsonElement e : arr(o, "ItemList")) {
            JsonObject line = e.getAsJsonObject();
            double amt = checkItem(line, errors);
            subtotal += amt;
            if (isTaxFree(findItem(num(line, "Id")))) taxFree += amt;
        }
        if (!errors.isEmpty()) return refuse(errors);
        double pre = num(o, "PreTaxAmt");
        if (!same(pre, subtotal)) errors.add("Subtotal does not match the items: " + money(subtotal));
        if (service != null && (pre < num(service, "MinOrder") || (num(service, "MaxOrder") > 0 && pre > num(service, "MaxOrder")))) {
            errors.add("Order amount must be between " + money(num(service, "MinOrder")) + " and " + money(num(service, "MaxOrder")));
        }

        // coupon: a customer's own coupon, or a location coupon entered by code
        double couponAmt = num(o, "CouponAmt"), preTaxCut = 0;
        JsonObject coupon = null;
        if (couponAmt > 0 || num(o, "CustCouponId") != 0) {
            coupon = coupon((int) num(o, "CustCouponId"), num(o, "CustId"));
            if (coupon == null) errors.add("Coupon not found");
            else {
                String why = couponProblem(coupon, pre);
                if (why != null) errors.add(why);
                if (str(coupon, "PreTax").equals("T")) preTaxCut += couponAmt;
            }
        }
        double discount = Math.max(num(o, "Discount1Amt"), num(o, "DiscountAmt"));
        if (discount > 0) {
            JsonObject disc = byId(arr(loc, "Discounts"), num(o, num(o, "Discount1Amt") > 0 ? "Discount1Type" : "DiscountType"));
            if (disc == null) errors.add("Discount not found");
            else if (str(disc, "PreTax").equals("T")) preTaxCut += discount;
        }
        double tax = Math.max(0, pre - preTaxCut - taxFree) * num(loc, "Tax");
        if (!same(num(o, "TaxAmt"), tax)) errors.add("Tax does not match: " + money(tax));
        if (coupon != null) {
            double base = str(coupon, "PreTax").equals("T") ? pre : Math.max(0, pre - preTaxCut) + num(o, "TaxAmt");
            double expected = str(coupon, "Type").equals("%") ? base * num(coupon, "Discount") / 100 : num(coupon, "Discount");
            if (!same(couponAmt, expected)) errors.add("Coupon amount does not match: " + money(expected));
        }
        double charge = num(loc, "RestServiceCharge");
        boolean flat = str(loc, "RestServiceChargeType").equals(str(obj(loc, "CurrencyDetail"), "Symbol"));
        double restCharge = charge <= 0 ? 0 : flat ? charge : charge / 100 * subtotal;
        if (!same(num(o, "RestServiceAmt"), restCharge)) errors.add("Service charge does not match: " + money(restCharge));
        double total = Math.max(0, pre - couponAmt - discount)
                + num(o, "TaxAmt") + num(o, "TipAmt") + num(o, "SrvcFee") + num(o, "RestServiceAmt");
        if (!same(num(o, "TotalAmt"), total)) errors.add("Total does not match: " + money(total));

        if (!errors.isEmpty()) return refuse(errors);

        if (coupon != null && get(coupon, "UsageCountLeft") != null) {
            coupon.addProperty("UsageCountLeft", (int) num(coupon, "UsageCountLeft") - 1);
            coupon.addProperty("UseDate", LocalDateTime.now().format(Backend.US_DATE));
            if (num(coupon, "UsageCountLeft") <= 0) coupon.addProperty("Status", "Used");
        }
        JsonObject customer = backend.customer((int) num(o, "CustId"));
        if (customer != null && num(o, "CustId") != num(backend.data, "posCustId")) {
            customer.addProperty("LoyaltyPoints", (int) num(customer, "LoyaltyPoints") + (int) Math.floor(pre));
        }
        if (!LocalDate.now().equals(sequenceDay)) {
            sequenceDay = LocalDate.now();
            sequence = 0;
        }
        int number = (int) num(backend.data, "nextOrderNumber");
        backend.data.addProperty("nextOrderNumber", number + 1);
        JsonObject order = o.deepCopy();
        order.addProperty("OrderId", String.valueOf(number + 700000));
        order.addProperty("OrderNumber", String.valueOf(number));
        order.addProperty("OrderSequence", str(backend.data, "sequencePrefix") + String.format("%03d", ++sequence));
        list.add(order);
        JsonObject r = new JsonObject();
        r.addProperty("OrderId", str(order, "OrderId"));
        r.addProperty("OrderNumber", str(order, "OrderNumber"));
        return Backend.Reply.ok("Order placed successfully", r);
    }

    /** The reply to an order refused: ServiceStatus F, one ErrorInfo entry per fault. */
    static Backend.Reply refuse(List<String> errors) {
        JsonArray info = new JsonArray();
        for (String text : errors) {
            JsonObject t = new JsonObject();
            t.addProperty("Text", text);
            info.add(t);
        }
        JsonObject r = new JsonObject();
        r.add("ErrorInfo", info);
        return new Backend.Reply("F", errors.get(0), r);
    }

    /** Checks one order line against the menu and returns the amount it should come to. */
    double checkItem(JsonObject line, List<String> errors) {
        JsonObject cat = null, item = null;
        for (JsonElement c : arr(backend.data.getAsJsonObject("menu"), "CatList")) {
            for (JsonElement i : arr(c.getAsJsonObject(), "ItemList")) {
                if (num(i.getAsJsonObject(), "Id") == num(line, "Id")) {
                    cat = c.getAsJsonObject();
                    item = i.getAsJsonObject();
                }
            }
        }
        if (item == null) {
            errors.add("Item " + str(line, "Id") + " is not on the menu");
            return 0;
        }
        String name = str(item, "Name");
        String slot = null;
        for (int p = 1; p <= 6; p++) {
            JsonElement portion = get(cat, "P" + p);
            if (portion != null && portion.isJsonObject() && num(portion.getAsJsonObject(), "Id") == num(line, "PortionId")
                    && num(item, "P" + p) >= 0) {
                slot = "P" + p;
            }
        }
        if (slot == null) {
            errors.add(name + ": portion " + str(line, "PortionId") + " is not offered");
            return 0;
        }
        if (!same(num(line, "UnitPrice"), num(item, slot))) errors.add(name + ": price is " + money(num(item, slot)));
        double unit = num(item, slot);
        int qty = (int) num(line, "Qty");
        if (qty < 1) errors.add(name + ": quantity must be at least 1");

        List<JsonObject> sent = new ArrayList<>();
        for (JsonElement g : arr(line, "ItemAddOnList")) sent.add(g.getAsJsonObject());
        for (JsonElement g : arr(item, "AddOnList")) {
            JsonObject group = g.getAsJsonObject();
            JsonObject chosen = null;
            for (JsonObject s : sent) {
                if (num(s, "ItemAddOnId") == num(group, "ItemAddOnId")) chosen = s;
            }
            int count = chosen == null ? 0 : arr(chosen, "AddOnOptions").size();
            if (str(group, "Reqd").equals("T") && count == 0) errors.add(name + ": please select an option from " + str(group, "Name"));
            if (num(group, "Max") > 0 && count > num(group, "Max")) errors.add(name + ": choose at most " + (int) num(group, "Max") + " from " + str(group, "Name"));
            if (chosen == null) continue;
            sent.remove(chosen);
            for (JsonElement so : arr(chosen, "AddOnOptions")) {
                JsonObject option = byId(arr(group, "AddOnOptions"), num(so.getAsJsonObject(), "Id"));
                if (option == null) {
                    errors.add(name + ": option " + str(so.getAsJsonObject(), "Id") + " is not offered in " + str(group, "Name"));
                    continue;
                }
                String dflt = str(option, "Dflt");
                double price = dflt.isEmpty() || dflt.equals("F") ? num(option, slot) : 0;
                if (!same(num(so.getAsJsonObject(), "UnitPrice"), price)) errors.add(name + ", " + str(option, "Name") + ": price is " + money(price));
                unit += price;
            }
        }
        for (JsonObject s : sent) errors.add(name + ": add-on " + str(s, "ItemAddOnId") + " is not offered");
        double amount = Math.round(unit * qty * 100) / 100.0;
        if (!same(num(line, "Amt"), amount)) errors.add(name + ": amount should be " + money(amount));
        return amount;
    }

    JsonObject findItem(double id) {
        for (JsonElement c : arr(backend.data.getAsJsonObject("menu"), "CatList")) {
            JsonObject i = byId(arr(c.getAsJsonObject(), "ItemList"), id);
            if (i != null) return i;
        }
        return null;
    }

    static boolean isTaxFree(JsonObject item) {
        JsonElement e = get(item, "isTaxFree");
        return e != null && e.isJsonPrimitive() && (e.getAsString().equalsIgnoreCase("true") || e.getAsString().equals("T"));
    }

    /** The customer's own coupon with this CustCouponId, else the location coupon with this Id. */
    JsonObject coupon(int id, double custId) {
        for (JsonElement e : backend.data.getAsJsonArray("customerCoupons")) {
            JsonObject c = e.getAsJsonObject();
            if (num(c, "CustCouponId") == id && num(c, "CustId") == custId) return c;
        }
        return byId(arr(backend.location, "Coupons"), id);
    }

    static String couponProblem(JsonObject c, double subtotal) {
        String end = str(c, "ExpDate").isEmpty() ? str(c, "EndDate") : str(c, "ExpDate");
        if (!end.isEmpty() && LocalDateTime.parse(end, Backend.US_DATE).isBefore(LocalDateTime.now())) return "Coupon Expired";
        if (get(c, "UsageCountLeft") != null && num(c, "UsageCountLeft") <= 0) return "Coupon Used";
        if (subtotal < num(c, "MinOrderAmt")) return "Minimum order amount for this coupon is " + money(num(c, "MinOrderAmt"));
        return null;
    }

    /** What iGetKIOSKOrderInfo answers for data.orderId. */
    Backend.Reply info(JsonObject d) {
        for (JsonObject order : list) {
            if (str(order, "OrderId").equals(str(d, "orderId"))) {
                JsonObject r = new JsonObject();
                for (String k : new String[]{"OrderId", "OrderNumber", "OrderSequence", "TotalAmt", "ServiceId"}) r.add(k, get(order, k));
                return Backend.Reply.ok("Success", r);
            }
        }
        return Backend.Reply.fail("Order not found");
    }

    static JsonObject byId(JsonArray a, double id) {
        for (JsonElement e : a) {
            if (e.isJsonObject() && num(e.getAsJsonObject(), "Id") == id) return e.getAsJsonObject();
        }
        return null;
    }

    static boolean same(double a, double b) {
        return Math.abs(a - b) < 0.0051;
    }

    static String money(double v) {
        return String.format("%.2f", v);
    }
}
