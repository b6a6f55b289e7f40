// Stand-in for the app's backend: hourly travel cover (BBM) routes under /OT/v2/ (card, quotation, purchase, endorsements, wallet, configuration, dashboard).
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import javax.imageio.ImageIO;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.time.YearMonth;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

import static stubserver.OtRoutes.Dev;
import static stubserver.OtRoutes.dev;
import static stubserver.OtRoutes.integer;
import static stubserver.OtRoutes.number;
import static stubserver.OtRoutes.round2;
import static stubserver.OtRoutes.text;

public final class BbmRoutes {
    private BbmRoutes() {
    }

    private static final String OPT_OUT = "bbmNotificationOptOut";

    public static void register(Server s) {
        s.route("GET", "/OT/v2/dashboard", dev(BbmRoutes::dashboard));
        s.route("GET", "/OT/v2/profile/prepare_cc", dev(BbmRoutes::prepareCard));
        s.route("POST", "/OT/v2/profile/cc", dev(BbmRoutes::saveCard));
        s.route("POST", "/OT/v2/profile/switch_bbm_account", dev(BbmRoutes::switchAccount));
        s.route("POST", "/OT/v2/quotation/bbm", dev(BbmRoutes::quotation));
        s.route("POST", "/OT/v2/purchase/bbm", dev(BbmRoutes::purchase));
        s.route("POST", "/OT/v2/purchase/bbm_endorsement", dev(BbmRoutes::endorsement));
        s.route("GET", "/OT/v2/purchase/status", dev(BbmRoutes::purchaseStatus));
        s.route("POST", "/OT/v2/wallet/list", dev(BbmRoutes::walletList));
        s.route("GET", "/OT/v2/wallet/detail", dev(BbmRoutes::walletDetail));
        s.route("GET", "/OT/v2/configuration/bbm", dev(BbmRoutes::configuration));
        s.route("POST", "/OT/v2/configuration/save", dev(BbmRoutes::saveConfiguration));
        s.route("GET", "/OT/v2/images/([A-Za-z0-9_-]+)\\.png", r -> Reply.raw(200, "image/png", image(r.group(1))));
    }

    // ---- dashboard ----

    private static Object dashboard(Req r, Dev d) {
        JsonObject all = Data.load("bbm-dashboard").getAsJsonObject();
        String today = OtRoutes.today().toString();
        JsonArray promos = new JsonArray();
        for (JsonElement e : all.getAsJsonArray("travelPromoList")) {
            JsonObject p = e.getAsJsonObject();
            if (today.compareTo(text(p, "startDate")) >= 0 && today.compareTo(text(p, "endDate")) <= 0) promos.add(p);
        }
        List<JsonObject> blogs = new ArrayList<>();
        all.getAsJsonArray("travelBlogList").forEach(e -> blogs.add(e.getAsJsonObject()));
        blogs.sort(Comparator.comparing((JsonObject b) -> text(b, "date")).reversed());
        JsonArray blogList = new JsonArray();
        blogs.forEach(blogList::add);
        all.add("travelPromoList", promos);
        all.add("travelBlogList", blogList);
        for (String list : new String[]{"coverageList", "travelPromoList", "travelBlogList"})
            all.getAsJsonArray(list).forEach(e -> local(r, e.getAsJsonObject(), "imageURL"));
        return all;
    }

    /** Image addresses in the data files name the app's image host; hand them out at this server's own origin. */
    private static void local(Req r, JsonObject o, String key) {
        if (o.has(key)) o.addProperty(key, text(o, key).replaceFirst("^https?://[^/]+", r.server().origin()));
    }

    private static byte[] image(String name) throws IOException {
        BufferedImage img = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        int rgb = name.hashCode() & 0xffffff;
        for (int y = 0; y < 64; y++) for (int x = 0; x < 64; x++) img.setRGB(x, y, rgb);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }

    // ---- card ----

    private static Object prepareCard(Req r, Dev d) {
        JsonObject params = E2EE.otParams(r.store(), r.deviceId());
        d.ccSessions.add(params.get("sessionToken").getAsString());
        return params;
    }

    private static Object saveCard(Req r, Dev d) {
        JsonObject b = r.body();
        String sessionToken = text(b, "sessionToken");
        if (!d.ccSessions.contains(sessionToken)) throw new ApiError(400, "Your session has expired. Please try again.", "Unknown sessionToken");
        JsonObject holder = OtRoutes.profile(d, text(b, "policyHolderGUID"), "policy holder");
        String plain = E2EE.decrypt(r.store(), sessionToken, text(b, "pki"), text(b, "randomNumber"), text(b, "payload"));
        d.ccSessions.remove(sessionToken);
        JsonObject card = OtRoutes.object(JsonParser.parseString(plain));
        String no = text(card, "cardNo").replaceAll("[^0-9]", "");
        if (no.length() < 12 || no.length() > 19) throw new ApiError(400, "Please enter a valid card number.", "cardNo must have 12-19 digits");
        YearMonth expiry;
        try {
            expiry = YearMonth.parse(text(card, "expiryDate").trim());
        } catch (RuntimeException e) {
            throw new ApiError(400, "Please enter a valid expiry date.", "expiryDate must be yyyy-MM");
        }
        if (expiry.isBefore(YearMonth.now(OtRoutes.SGT))) throw new ApiError(400, "This card has expired.", "card expired");
        String ref = "CC" + Store.randomHex(6).toUpperCase(Locale.ROOT);
        JsonObject saved = new JsonObject();
        saved.addProperty("ccRefNumber", ref);
        saved.addProperty("name", text(card, "name"));
        saved.addProperty("cardType", text(card, "cardType"));
        saved.addProperty("expiryDate", expiry.toString());
        saved.addProperty("last4", no.substring(no.length() - 4));
        saved.addProperty("policyHolderGUID", text(holder, "GUID"));
        d.cards.put(ref, saved);
        JsonObject out = new JsonObject();
        out.addProperty("ccRefNumber", ref);
        return out;
    }

    private static Object switchAccount(Req r, Dev d) {
        JsonObject target = OtRoutes.profile(d, text(r.body(), "profileGUID"), "profile");
        for (JsonObject p : d.profiles.values()) p.addProperty("isBBM", p == target);
        return null;
    }

    // ---- quotation, purchase, endorsements ----

    private static Object quotation(Req r, Dev d) {
        JsonObject b = r.body();
        String plan = text(b, "planType").trim().toLowerCase(Locale.ROOT);
        JsonObject rates = Data.load("bbm-plans").getAsJsonObject();
        if (!plan.equals("individual") && !plan.equals("family")) throw new ApiError(400, "Please select a plan.", "planType must be individual or family");
        int insured = plan.equals("individual") ? 1 : integer(b, "numInsured");
        int max = rates.get("maxFamilyInsured").getAsInt();
        if (plan.equals("family") && (insured < 2 || insured > max))
            throw new ApiError(400, "A family plan covers 2 to " + max + " travellers.", "numInsured out of range");
        long start = Data.parse(text(b, "policyStart"));
        long end = Data.parse(text(b, "policyEnd"));
        if (start < 0 || end < 0 || end <= start) throw new ApiError(400, "Please select a valid trip start and end.", "policyStart/policyEnd invalid");
        String trx = text(b, "bbmTransactionGUID");
        JsonObject trip = null;
        if (!trx.isBlank()) trip = trip(d, trx);

        long hours = (end - start + 3_599_999L) / 3_600_000L;
        double before = round2(Math.max(rates.get("minimumPremium").getAsDouble(), hours * rates.getAsJsonObject("hourlyRate").get(plan).getAsDouble()));
        String promo = text(b, "promoCode").trim().toUpperCase(Locale.ROOT);
        double discount = round2(before * OtRoutes.promoPercent(d, promo, "bbm", text(b, "hash"), trip == null ? null : text(trip, "promoCode")) / 100);
        double payable = round2(before - discount);

        String guid = Store.guid();
        JsonObject q = new JsonObject();
        q.addProperty("GUID", guid);
        q.addProperty("planType", plan);
        q.addProperty("numInsured", insured);
        q.addProperty("start", start);
        q.addProperty("end", end);
        q.addProperty("promoCode", promo);
        q.addProperty("premiumBeforeDiscount", before);
        q.addProperty("discount", discount);
        q.addProperty("premiumPayable", payable);
        q.addProperty("bbmTransactionGUID", trx);
        d.bbmQuotes.put(guid, q);

        double prevBefore = trip == null ? 0 : trip.get("premiumBeforeDiscount").getAsDouble();
        double prevPayable = trip == null ? 0 : trip.get("premiumPayable").getAsDouble();
        JsonObject out = new JsonObject();
        out.addProperty("premiumBeforeDiscount", before);
        out.addProperty("premiumPayable", payable);
        out.addProperty("discounted", discount > 0);
        out.addProperty("discount", discount);
        out.addProperty("previousPremiumBeforeDiscount", prevBefore);
        out.addProperty("previousPremiumPayable", prevPayable);
        out.addProperty("changeInPremium", round2(payable - prevPayable));
        out.addProperty("GUID", guid);
        return out;
    }

    private static JsonObject quote(Dev d, String guid) {
        JsonObject q = d.bbmQuotes.get(guid);
        if (q == null) throw new ApiError(400, "Your quotation has expired. Please review your trip again.", "Unknown quotationGUID " + guid);
        return q;
    }

    private static JsonObject trip(Dev d, String guid) {
        JsonObject t = d.bbmTrips.get(guid);
        if (t == null) throw new ApiError(400, "We could not find this trip.", "Unknown bbmTransactionGUID " + guid);
        return t;
    }

    private static Object purchase(Req r, Dev d) {
        JsonObject b = r.body();
        JsonObject q = quote(d, text(b, "quotationGUID"));
        if (!text(q, "bbmTransactionGUID").isEmpty()) throw new ApiError(400, "This quotation is for a change to an existing trip.", "quotation belongs to a trip");
        JsonObject holder = OtRoutes.profile(d, text(b, "policyHolderGUID"), "policy holder");
        JsonObject cc = OtRoutes.object(b.get("ccDetail"));
        JsonObject card = d.cards.get(text(cc, "refNumber"));
        if (card == null) throw new ApiError(400, "Please add your credit card again.", "Unknown card refNumber");
        if (YearMonth.parse(text(card, "expiryDate")).isBefore(YearMonth.now(OtRoutes.SGT)))
            throw new ApiError(400, "Your card has expired. Please update your card.", "card expired");

        long now = System.currentTimeMillis();
        String guid = Store.guid();
        JsonObject t = new JsonObject();
        t.addProperty("bbmTransactionGUID", guid);
        t.addProperty("policyNumber", "BBM" + OtRoutes.digits(9));
        t.addProperty("policyHolderGUID", text(holder, "GUID"));
        for (String k : new String[]{"name", "nric", "dob", "gender", "mobileNumber", "nationality", "sgPrNationality", "residenceCountry"})
            t.addProperty(k, text(holder, k));
        t.addProperty("cardNo", text(card, "last4"));
        t.addProperty("ccRefNumber", text(card, "ccRefNumber"));
        t.addProperty("orderId", "ORD" + OtRoutes.digits(10));
        t.addProperty("paymentRefNo", "PAY" + OtRoutes.digits(10));
        t.addProperty("marketingSms", text(b, "marketingSms"));
        t.addProperty("marketingCall", text(b, "marketingCall"));
        t.addProperty("state", "active");
        t.addProperty("proposal", now);
        applyQuote(t, q, now);
        t.add("endorsements", new JsonArray());
        d.bbmTrips.put(guid, t);
        d.bbmQuotes.remove(text(q, "GUID"));
        if (!text(q, "promoCode").isEmpty()) d.usedPromoCodes.add(text(q, "promoCode"));

        JsonObject out = new JsonObject();
        out.addProperty("policyNumber", text(t, "policyNumber"));
        out.addProperty("bbmTransactionGUID", guid);
        return out;
    }

    private static void applyQuote(JsonObject t, JsonObject q, long now) {
        for (String k : new String[]{"planType", "numInsured", "start", "end", "promoCode", "premiumBeforeDiscount", "discount", "premiumPayable"})
            t.add(k, q.get(k));
        t.addProperty("updated", now);
    }

    /** active (not started), ongoing, expired (ran to its end), or the ended/cancelled state an endorsement left. */
    static String status(JsonObject t, long now) {
        String state = text(t, "state");
        if (!state.equals("active")) return state;
        if (now < t.get("start").getAsLong()) return "active";
        return now < t.get("end").getAsLong() ? "ongoing" : "expired";
    }

    private static Object endorsement(Req r, Dev d) {
        JsonObject b = r.body();
        String action = text(b, "action").trim().toLowerCase(Locale.ROOT);
        JsonObject t = trip(d, text(b, "bbmTransactionGUID"));
        long now = System.currentTimeMillis();
        String status = status(t, now);
        if (!status.equals("active") && !status.equals("ongoing"))
            throw new ApiError(400, "This trip is " + status + " and can no longer be changed.", "trip " + status);
        String qGuid = text(b, "quotationGUID");
        JsonObject q = qGuid.isBlank() ? null : quote(d, qGuid);
        if (q != null && !text(q, "bbmTransactionGUID").equals(text(t, "bbmTransactionGUID")))
            throw new ApiError(400, "This quotation is not for this trip.", "quotation for another trip");
        JsonObject next = t.deepCopy();
        if (q != null) {
            applyQuote(next, q, now);
        } else if (!action.equals("cancel")) {
            long start = Data.parse(text(b, "policyStart"));
            long end = Data.parse(text(b, "policyEnd"));
            if (start < 0 || end < 0) throw new ApiError(400, "Please select a valid trip start and end.", "policyStart/policyEnd invalid");
            next.addProperty("start", start);
            next.addProperty("end", end);
            next.addProperty("premiumPayable", round2(number(b, "premiumPayable")));
            next.addProperty("premiumBeforeDiscount", round2(number(b, "premiumBeforeDiscount")));
            next.addProperty("discount", round2(number(b, "discount")));
            next.addProperty("updated", now);
        }
        long start = next.get("start").getAsLong();
        long end = next.get("end").getAsLong();
        switch (action) {
            case "cancel" -> {
                if (status.equals("ongoing")) throw new ApiError(400, "A trip that has started cannot be cancelled. Please end it instead.", "trip ongoing");
                next.addProperty("state", "cancelled");
                next.addProperty("updated", now);
            }
            case "start" -> {
                if (status.equals("ongoing")) throw new ApiError(400, "This trip has already started.", "trip ongoing");
            }
            case "end" -> {
                if (status.equals("active")) throw new ApiError(400, "This trip has not started yet. Please cancel it instead.", "trip not started");
                next.addProperty("state", "ended");
            }
            case "change", "extend", "shorten" -> {
                if (status.equals("ongoing") && start != t.get("start").getAsLong())
                    throw new ApiError(400, "The start of a trip that has begun cannot be changed.", "start changed on ongoing trip");
            }
            default -> throw new ApiError(400, "This change is not supported.", "Unknown action " + action);
        }
        if (end <= start) throw new ApiError(400, "The trip end must be after the trip start.", "end not after start");
        JsonObject entry = new JsonObject();
        entry.addProperty("action", action);
        entry.addProperty("on", Data.dateTime(now));
        next.getAsJsonArray("endorsements").add(entry);
        d.bbmTrips.put(text(t, "bbmTransactionGUID"), next);
        if (q != null) {
            d.bbmQuotes.remove(qGuid);
            if (!text(q, "promoCode").isEmpty()) d.usedPromoCodes.add(text(q, "promoCode"));
        }
        JsonObject out = new JsonObject();
        out.addProperty("bbmTransactionGUID", text(next, "bbmTransactionGUID"));
        out.addProperty("policyNumber", text(next, "policyNumber"));
        return out;
    }

    private static Object purchaseStatus(Req r, Dev d) {
        String guid = OtRoutes.blankNull(r.query("guid"));
        if (!"bbm".equals(r.query("type"))) return OtRoutes.submissionStatus(d, guid);
        JsonObject t = trip(d, guid);
        JsonObject out = new JsonObject();
        out.addProperty("GUID", guid);
        out.addProperty("lastUpdatedOn", Data.dateTime(t.get("updated").getAsLong()));
        out.addProperty("orderId", text(t, "orderId"));
        out.addProperty("paymentRefNo", text(t, "paymentRefNo"));
        out.addProperty("refNo", text(t, "policyNumber"));
        out.addProperty("status", status(t, System.currentTimeMillis()));
        return out;
    }

    static JsonObject tripDetail(Dev d, String guid) {
        JsonObject t = trip(d, guid);
        JsonObject o = new JsonObject();
        o.addProperty("discount", t.get("discount").getAsDouble());
        o.addProperty("numInsured", t.get("numInsured").getAsInt());
        o.addProperty("premiumBeforeDiscount", t.get("premiumBeforeDiscount").getAsDouble());
        o.addProperty("premiumPayable", t.get("premiumPayable").getAsDouble());
        o.addProperty("policyNumber", text(t, "policyNumber"));
        o.addProperty("planType", text(t, "planType"));
        o.addProperty("policyStart", Data.dateTime(t.get("start").getAsLong()));
        o.addProperty("policyEnd", Data.dateTime(t.get("end").getAsLong()));
        o.addProperty("promoCode", text(t, "promoCode"));
        o.addProperty("proposalDateTime", Data.dateTime(t.get("proposal").getAsLong()));
        o.addProperty("proposalLastUpdated", Data.dateTime(t.get("updated").getAsLong()));
        o.addProperty("status", status(t, System.currentTimeMillis()));
        for (String k : new String[]{"name", "dob", "gender", "mobileNumber", "nationality", "sgPrNationality", "residenceCountry",
                "policyHolderGUID", "bbmTransactionGUID", "cardNo"})
            o.addProperty(k, text(t, k));
        String nric = text(t, "nric");
        o.addProperty("nric", nric.substring(Math.max(0, nric.length() - 4)));
        o.addProperty("fileName", text(t, "policyNumber") + ".pdf");
        return o;
    }

    // ---- wallet ----

    private static boolean offered(Dev d, JsonObject v, String hash) {
        String today = OtRoutes.today().toString();
        return today.compareTo(text(v, "validFrom")) >= 0 && today.compareTo(text(v, "validUntil")) <= 0
                && (v.get("multipleUse").getAsBoolean() || !d.usedPromoCodes.contains(text(v, "promoCode")))
                && (!v.get("customersOnly").getAsBoolean() || OtRoutes.hashKnown(d, hash));
    }

    private static Object walletList(Req r, Dev d) {
        String hash = text(r.body(), "hash");
        JsonArray list = new JsonArray();
        for (JsonElement e : Data.load("bbm-wallet").getAsJsonArray()) {
            JsonObject v = e.getAsJsonObject();
            if (!offered(d, v, hash)) continue;
            JsonObject o = new JsonObject();
            for (String k : new String[]{"title", "imageUrl", "validUntil", "multipleUse", "category", "promoCode", "guid"}) o.add(k, v.get(k));
            local(r, o, "imageUrl");
            list.add(o);
        }
        JsonObject out = new JsonObject();
        out.add("voucherList", list);
        return out;
    }

    private static Object walletDetail(Req r, Dev d) {
        String guid = OtRoutes.blankNull(r.query("guid"));
        for (JsonElement e : Data.load("bbm-wallet").getAsJsonArray()) {
            JsonObject v = e.getAsJsonObject();
            if (!text(v, "guid").equals(guid)) continue;
            JsonObject o = new JsonObject();
            for (String k : new String[]{"title", "imageUrl", "description", "conditions", "category", "promoCode", "validFrom", "validUntil", "guid"})
                o.add(k, v.get(k));
            o.add("isMultipleUse", v.get("multipleUse"));
            local(r, o, "imageUrl");
            return o;
        }
        throw new ApiError(400, "This voucher is no longer available.", "Unknown voucher " + guid);
    }

    // ---- configuration ----

    private static Object configuration(Req r, Dev d) {
        JsonObject o = new JsonObject();
        o.addProperty("bbmNotificationIsOptOut", d.notificationOptOut);
        return o;
    }

    private static Object saveConfiguration(Req r, Dev d) {
        String type = text(r.body(), "type");
        String value = text(r.body(), "value").trim();
        if (!type.equals(OPT_OUT)) throw new ApiError(400, "This setting cannot be changed.", "Unknown configuration type " + type);
        if (!value.matches("(?i)Y|N|true|false")) throw new ApiError(400, "Invalid setting value.", "value must be Y or N");
        d.notificationOptOut = value.equalsIgnoreCase("Y") || value.equalsIgnoreCase("true");
        return null;
    }
}
