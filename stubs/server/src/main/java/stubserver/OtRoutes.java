// Stand-in for the app's backend: Orange Travel routes under /OT/v2/ (profiles, quotations, purchase, content, destinations, flights, trips).
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.Period;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

public final class OtRoutes {
    private OtRoutes() {
    }

    static final ZoneId SGT = ZoneId.of("Asia/Singapore");
    private static final long DAY = 24L * 3600 * 1000;
    private static final String[] PROFILE_TEXT = {"GUID", "nric", "name", "residentType", "nationality", "sgPrNationality",
            "residenceCountry", "gender", "dob", "mobileNumber", "email", "postalCode", "unit", "address1", "address2",
            "address3", "address4", "agentCode", "agentEmail", "travelDocNumber", "travelDocExpiryDate"};
    private static final String[] PROFILE_FLAGS = {"isPurchaser", "isBBM"};

    /** Everything Orange Travel and BBM keep for one device (the app's OT identity is its device). */
    static final class Dev {
        final Map<String, JsonObject> profiles = new LinkedHashMap<>();
        final Map<String, JsonObject> quotations = new HashMap<>();
        final Map<String, JsonObject> prepared = new HashMap<>();
        final Map<String, JsonObject> submissions = new LinkedHashMap<>();
        final Map<String, JsonObject> flights = new LinkedHashMap<>();
        final Set<String> usedPromoCodes = new HashSet<>();
        final Set<String> ccSessions = new HashSet<>();
        final Map<String, JsonObject> cards = new HashMap<>();
        final Map<String, JsonObject> bbmQuotes = new HashMap<>();
        final Map<String, JsonObject> bbmTrips = new LinkedHashMap<>();
        boolean notificationOptOut;
    }

    interface DevHandler {
        Object handle(Req r, Dev d) throws Exception;
    }

    /** A D-auth handler working on the caller's device state, one request at a time per device. */
    static Handler dev(DevHandler h) {
        return r -> {
            String id = r.deviceId();
            Dev d = r.store().<Dev>table("ot.devices").computeIfAbsent(id, k -> new Dev());
            synchronized (d) {
                return h.handle(r, d);
            }
        };
    }

    public static void register(Server s) {
        s.route("POST", "/OT/v2/profile/save", dev(OtRoutes::saveProfile));
        s.route("POST", "/OT/v2/profile/fetch", dev(OtRoutes::fetchProfiles));
        s.route("DELETE", "/OT/v2/profile/delete/([^/]+)", dev(OtRoutes::deleteProfile));
        s.route("POST", "/OT/v2/profile/get_address", dev(OtRoutes::getAddress));
        s.route("GET", "/OT/v2/profile/country", r -> Data.load("ot-profile-countries"));
        s.route("GET", "/OT/v2/content/?", dev(OtRoutes::content));
        s.route("GET", "/OT/v2/destination/country", dev(OtRoutes::countries));
        s.route("GET", "/OT/v2/destination/zone", dev((r, d) -> Data.load("ot-zones")));
        s.route("POST", "/OT/v2/quotation/quick", dev(OtRoutes::quickQuotation));
        s.route("POST", "/OT/v2/quotation/detailed", dev(OtRoutes::detailedQuotation));
        s.route("POST", "/OT/v2/purchase/prepare", dev(OtRoutes::prepare));
        s.route("POST", "/OT/v2/purchase/submit", dev(OtRoutes::submit));
        s.route("GET", "/OT/v2/purchase/status/([^/]+)", dev((r, d) -> submissionStatus(d, r.group(1))));
        s.route("POST", "/OT/v2/flight/add_flight_info", dev(OtRoutes::addFlight));
        s.route("POST", "/OT/v2/flight/status", dev(OtRoutes::flightStatus));
        s.route("POST", "/OT/v2/flight/delete", dev(OtRoutes::deleteFlights));
        s.route("GET", "/OT/v2/trips", dev(OtRoutes::tripDetail));
        s.route("GET", "/OT/v2/trips/download", dev(OtRoutes::tripPdf));
    }

    // ---- profiles ----

    private static Object saveProfile(Req r, Dev d) {
        JsonObject b = r.body();
        String guid = text(b, "GUID");
        JsonObject p;
        if (guid.isEmpty() || !d.profiles.containsKey(guid)) { // the app names a new profile with its own fresh GUID
            p = new JsonObject();
            for (String k : PROFILE_TEXT) p.addProperty(k, "");
            for (String k : PROFILE_FLAGS) p.addProperty(k, false);
        } else {
            JsonObject old = d.profiles.get(guid);
            if (old == null) throw new ApiError(400, "This traveller profile no longer exists.", "Unknown profile " + guid);
            p = old.deepCopy();
        }
        for (String k : PROFILE_TEXT) if (b.has(k) && !k.equals("GUID")) p.addProperty(k, text(b, k).trim());
        for (String k : PROFILE_FLAGS) if (b.has(k)) p.addProperty(k, flag(b, k));
        if (b.has("bbmDeclarationIsAccepted")) p.addProperty("bbmDeclarationIsAccepted", flag(b, "bbmDeclarationIsAccepted"));
        if (b.has("bbmDeclarationAcceptedOn")) p.addProperty("bbmDeclarationAcceptedOn", text(b, "bbmDeclarationAcceptedOn"));

        if (text(p, "name").isEmpty()) throw new ApiError(400, "Please enter the traveller's name.", "name is required");
        if (text(p, "nric").isEmpty()) throw new ApiError(400, "Please enter the NRIC/FIN or passport number.", "nric is required");
        String gender = text(p, "gender");
        if (!gender.isEmpty() && !gender.equals("M") && !gender.equals("F")) throw new ApiError(400, "Please select a gender.", "gender must be M or F");
        String dob = text(p, "dob");
        if (!dob.isEmpty() && (localDate(dob) == null || localDate(dob).isAfter(today())))
            throw new ApiError(400, "Please enter a valid date of birth.", "dob must be yyyy-MM-dd");

        String nric = normNric(text(p, "nric"));
        boolean bbm = p.get("isBBM").getAsBoolean();
        for (JsonObject o : d.profiles.values()) {
            if (!text(o, "GUID").equals(guid) && normNric(text(o, "nric")).equals(nric) && o.get("isBBM").getAsBoolean() == bbm) {
                JsonObject dup = new JsonObject();
                dup.addProperty("isDuplicateNRIC", true);
                dup.addProperty("GUID", "");
                return Reply.of(dup, "A traveller with this NRIC/FIN is already saved in your profiles.");
            }
        }
        if (guid.isEmpty()) guid = Store.guid();
        p.addProperty("GUID", guid);
        d.profiles.put(guid, p);
        JsonObject out = new JsonObject();
        out.addProperty("isDuplicateNRIC", false);
        out.addProperty("GUID", guid);
        return out;
    }

    private static Object fetchProfiles(Req r, Dev d) {
        JsonArray list = new JsonArray();
        for (String g : strings(r.body().get("profileGUIDList"))) {
            JsonObject p = d.profiles.get(g);
            if (p != null) list.add(profileOut(p));
        }
        JsonObject out = new JsonObject();
        out.add("profiles", list);
        return out;
    }

    private static Object deleteProfile(Req r, Dev d) {
        if (d.profiles.remove(r.group(1)) == null)
            throw new ApiError(400, "This traveller profile no longer exists.", "Unknown profile " + r.group(1));
        return null;
    }

    private static Object getAddress(Req r, Dev d) {
        String postal = text(r.body(), "postalCode").trim();
        String unit = text(r.body(), "unitNo").trim();
        if (!postal.matches("[0-9]{6}")) throw new ApiError(400, "Please enter a valid 6-digit postal code.", "postalCode must be 6 digits");
        JsonArray out = new JsonArray();
        JsonElement found = Data.load("ot-addresses").getAsJsonObject().get(postal);
        if (found != null) {
            for (JsonElement e : found.getAsJsonArray()) {
                JsonObject a = e.getAsJsonObject();
                a.addProperty("postalCode", postal);
                a.addProperty("unitNo", unit);
                out.add(a);
            }
        }
        return out;
    }

    static JsonObject profile(Dev d, String guid, String what) {
        JsonObject p = guid == null ? null : d.profiles.get(guid);
        if (p == null) throw new ApiError(400, "Please select the " + what + " again; the saved profile was not found.", "Unknown profile " + guid);
        return p;
    }

    static JsonObject profileOut(JsonObject p) {
        JsonObject o = new JsonObject();
        for (String k : PROFILE_TEXT) o.addProperty(k, text(p, k));
        for (String k : PROFILE_FLAGS) o.addProperty(k, p.get(k).getAsBoolean());
        return o;
    }

    /** The app's customer reference: Base64 of the hex SHA-512 of the NRIC without spaces. */
    static String customerHash(String nric) {
        try {
            byte[] h = MessageDigest.getInstance("SHA-512").digest(nric.replace(" ", "").getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte x : h) hex.append(String.format("%02x", x));
            return Base64.getEncoder().encodeToString(hex.toString().getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    static boolean hashKnown(Dev d, String hash) {
        if (hash == null || hash.isBlank()) return false;
        for (JsonObject p : d.profiles.values()) if (customerHash(text(p, "nric")).equals(hash.trim())) return true;
        return false;
    }

    // ---- content and destinations ----

    private static Object content(Req r, Dev d) {
        String type = blankNull(r.query("type"));
        String coverage = blankNull(r.query("coverage"));
        JsonObject all = Data.load("ot-content").getAsJsonObject();
        if (type.isEmpty() || !all.has(type)) throw new ApiError(400, "Content is not available.", "Unknown content type " + type);
        JsonObject entry = all.getAsJsonObject(type);
        String html = entry.has(coverage) ? entry.get(coverage).getAsString() : entry.has("") ? entry.get("").getAsString() : null;
        if (html == null) throw new ApiError(400, "Content is not available.", "No " + type + " content for coverage " + coverage);
        JsonObject out = new JsonObject();
        out.addProperty("type", type);
        out.addProperty("content", html);
        out.addProperty("version", entry.get("version").getAsString());
        return out;
    }

    private static Object countries(Req r, Dev d) {
        String q = blankNull(r.query("searchText")).trim().toLowerCase(Locale.ROOT);
        JsonObject data = Data.load("ot-countries").getAsJsonObject();
        List<JsonObject> all = new ArrayList<>();
        for (JsonElement e : data.getAsJsonArray("countries")) {
            JsonObject c = e.getAsJsonObject();
            if (text(c, "name").toLowerCase(Locale.ROOT).contains(q)) all.add(c);
        }
        all.sort(Comparator.comparing(c -> text(c, "name")));
        List<JsonObject> popular = new ArrayList<>();
        for (JsonObject c : all) if (!text(c, "popularityIndex").isEmpty()) popular.add(c);
        popular.sort(Comparator.comparingInt(c -> Integer.parseInt(text(c, "popularityIndex"))));
        JsonArray regions = new JsonArray();
        for (JsonElement e : data.getAsJsonArray("regions")) {
            JsonObject c = e.getAsJsonObject();
            if (text(c, "name").toLowerCase(Locale.ROOT).contains(q)) regions.add(destinationOut(c));
        }
        JsonObject out = new JsonObject();
        JsonArray pop = new JsonArray();
        popular.forEach(c -> pop.add(destinationOut(c)));
        JsonArray alls = new JsonArray();
        all.forEach(c -> alls.add(destinationOut(c)));
        out.add("popular", pop);
        out.add("all", alls);
        out.add("regions", regions);
        return out;
    }

    private static JsonObject destinationOut(JsonObject c) {
        JsonObject o = new JsonObject();
        o.addProperty("code", c.get("code").getAsInt());
        o.addProperty("name", text(c, "name"));
        o.addProperty("productCode", "GPT");
        o.addProperty("popularityIndex", text(c, "popularityIndex"));
        o.addProperty("GUID", text(c, "GUID"));
        return o;
    }

    /** Zone (1..3) of a destination code: zones for annual cover, countries and regions for per-trip cover. */
    private static int zoneOf(String productCode, int code) {
        if (productCode.equals("GTA")) {
            for (JsonElement e : Data.load("ot-zones").getAsJsonArray())
                if (e.getAsJsonObject().get("code").getAsInt() == code) return code;
        } else {
            JsonObject data = Data.load("ot-countries").getAsJsonObject();
            for (String k : new String[]{"countries", "regions"})
                for (JsonElement e : data.getAsJsonArray(k))
                    if (e.getAsJsonObject().get("code").getAsInt() == code) return e.getAsJsonObject().get("zone").getAsInt();
        }
        throw new ApiError(400, "Please select a valid destination.", "Unknown destination " + code + " for " + productCode);
    }

    // ---- quotations ----

    private static Object quickQuotation(Req r, Dev d) {
        JsonObject b = r.body();
        JsonObject plans = Data.load("ot-plans").getAsJsonObject();
        String agent = text(b, "agentCode").trim();
        if (!agent.isEmpty() && !agent.matches(plans.get("agentCodePattern").getAsString()))
            throw new ApiError(500, "The agent code is not valid.", "Invalid Agent Code");
        JsonObject units = plans.getAsJsonObject("units");
        double u = units.get("family").getAsDouble() * integer(b, "familyCount")
                + units.get("adult").getAsDouble() * integer(b, "adultCount")
                + units.get("child").getAsDouble() * integer(b, "childCount")
                + units.get("senior").getAsDouble() * integer(b, "seniorCount");
        if (u <= 0) throw new ApiError(400, "Please select at least one traveller.", "no travellers");
        double before = premium(plans, text(b, "productCode"), integer(b, "countryCode"), text(b, "startDate"), text(b, "endDate"),
                integer(b, "planCode"), u);
        double payable = round2(before - round2(before * promoPercent(d, promo(text(b, "promoCode")), "normal", null) / 100));
        JsonObject out = new JsonObject();
        out.addProperty("totalPremiumPayable", payable);
        return out;
    }

    private static Object detailedQuotation(Req r, Dev d) {
        JsonObject b = r.body();
        JsonObject plans = Data.load("ot-plans").getAsJsonObject();
        JsonObject purchaser = profile(d, text(b, "purchaserGUID"), "purchaser");
        List<String> individuals = strings(b.get("individualTravellerGUIDList"));
        List<String> family = strings(b.get("familyTravellerGUIDList"));
        long start = Data.parse(text(b, "startDate"));
        JsonObject units = plans.getAsJsonObject("units");
        double u = 0;
        for (String g : individuals) u += personUnits(plans, profile(d, g, "traveller"), start);
        for (String g : family) profile(d, g, "traveller");
        if (!family.isEmpty()) u += units.get("family").getAsDouble();
        if (individuals.isEmpty() && family.isEmpty()) u = personUnits(plans, purchaser, start);
        String productCode = text(b, "productCode");
        double before = premium(plans, productCode, integer(b, "countryCode"), text(b, "startDate"), text(b, "endDate"), integer(b, "planCode"), u);
        String promo = promo(text(b, "promoCode"));
        double payable = round2(before - round2(before * promoPercent(d, promo, "normal", customerHash(text(purchaser, "nric"))) / 100));

        JsonObject q = new JsonObject();
        String guid = Store.guid();
        q.addProperty("GUID", guid);
        q.addProperty("productCode", productCode);
        q.addProperty("countryCode", integer(b, "countryCode"));
        q.addProperty("planCode", integer(b, "planCode"));
        q.addProperty("startDate", text(b, "startDate"));
        q.addProperty("endDate", text(b, "endDate"));
        q.addProperty("promoCode", promo);
        q.addProperty("purchaserGUID", text(purchaser, "GUID"));
        q.add("individuals", json(individuals));
        q.add("family", json(family));
        q.addProperty("totalPremiumBeforeDiscount", before);
        q.addProperty("totalPremiumPayable", payable);
        d.quotations.put(guid, q);

        JsonObject out = new JsonObject();
        out.addProperty("GUID", guid);
        out.addProperty("totalPremiumPayable", payable);
        out.addProperty("totalPremiumBeforeDiscount", before);
        return out;
    }

    private static double personUnits(JsonObject plans, JsonObject p, long at) {
        JsonObject units = plans.getAsJsonObject("units");
        LocalDate dob = localDate(text(p, "dob"));
        if (dob == null) return units.get("adult").getAsDouble();
        LocalDate on = at < 0 ? today() : Instant.ofEpochMilli(at).atZone(SGT).toLocalDate();
        int age = Period.between(dob, on).getYears();
        if (age < plans.get("childBelowAge").getAsInt()) return units.get("child").getAsDouble();
        if (age >= plans.get("seniorFromAge").getAsInt()) return units.get("senior").getAsDouble();
        return units.get("adult").getAsDouble();
    }

    /** Premium before discount for the given travellers (in units of one adult). */
    private static double premium(JsonObject plans, String productCode, int destination, String startDate, String endDate, int planCode, double units) {
        if (!productCode.equals("GPT") && !productCode.equals("GTA"))
            throw new ApiError(400, "Please select single trip or annual cover.", "Unknown productCode " + productCode);
        JsonObject plan = null;
        for (JsonElement e : plans.getAsJsonArray("plans"))
            if (e.getAsJsonObject().get("planCode").getAsInt() == planCode) plan = e.getAsJsonObject();
        if (plan == null || (productCode.equals("GTA") && !plan.has("annual")))
            throw new ApiError(400, "Please select a plan.", "Plan " + planCode + " not offered for " + productCode);
        long start = Data.parse(startDate);
        long end = Data.parse(endDate);
        if (start < 0 || end < 0 || end < start)
            throw new ApiError(400, "Please select a valid travel period.", "startDate/endDate must be yyyy-MM-dd, end not before start");
        double factor = plans.getAsJsonObject("zoneFactors").get(String.valueOf(zoneOf(productCode, destination))).getAsDouble();
        double one;
        if (productCode.equals("GTA")) {
            one = plan.get("annual").getAsDouble();
        } else {
            long days = Math.round((double) (end - start) / DAY) + 1;
            one = plan.get("perTripBase").getAsDouble() + plan.get("perTripDaily").getAsDouble() * days;
        }
        return round2(one * factor * units);
    }

    private static String promo(String raw) {
        String p = raw == null ? "" : raw.trim().toUpperCase(Locale.ROOT);
        return p.equals("0") ? "" : p;
    }

    /** Discount percent of a promo code for a product category ("normal" or "bbm"); HTTP 500 "Invalid Campaign Code" otherwise. */
    static double promoPercent(Dev d, String code, String category, String hash) {
        return promoPercent(d, code, category, hash, null);
    }

    /** As above; heldCode is the code a trip being changed already carries, which stays usable for that trip. */
    static double promoPercent(Dev d, String code, String category, String hash, String heldCode) {
        if (code == null || code.isBlank()) return 0;
        JsonObject v = voucherByCode(code);
        if (v != null && text(v, "category").equals(category) && code.trim().equalsIgnoreCase(heldCode))
            return v.get("discountPercent").getAsDouble();
        String today = today().toString();
        if (v == null || !text(v, "category").equals(category)
                || today.compareTo(text(v, "validFrom")) < 0 || today.compareTo(text(v, "validUntil")) > 0
                || (!v.get("multipleUse").getAsBoolean() && d.usedPromoCodes.contains(text(v, "promoCode")))
                || (v.get("customersOnly").getAsBoolean() && !hashKnown(d, hash)))
            throw new ApiError(500, "The promo code is not valid.", "Invalid Campaign Code");
        return v.get("discountPercent").getAsDouble();
    }

    static JsonObject voucherByCode(String code) {
        for (JsonElement e : Data.load("bbm-wallet").getAsJsonArray())
            if (text(e.getAsJsonObject(), "promoCode").equalsIgnoreCase(code.trim())) return e.getAsJsonObject();
        return null;
    }

    // ---- purchase ----

    private static Object prepare(Req r, Dev d) {
        JsonObject b = r.body();
        JsonObject purchaser = profile(d, text(b, "purchaserGUID"), "purchaser");
        JsonArray individuals = new JsonArray();
        for (String g : strings(b.get("individualTravellerGUIDList"))) individuals.add(profileOut(profile(d, g, "traveller")));
        JsonArray family = new JsonArray();
        for (String g : strings(b.get("familyTravellerGUIDList"))) family.add(profileOut(profile(d, g, "traveller")));
        JsonObject params = E2EE.otParams(r.store(), r.deviceId());
        String ccpp = Store.randomHex(24);
        String timestamp = Data.dateTime(System.currentTimeMillis());
        JsonObject session = new JsonObject();
        session.addProperty("CCPP", ccpp);
        session.addProperty("purchaserGUID", text(purchaser, "GUID"));
        d.prepared.put(params.get("sessionToken").getAsString(), session);

        JsonObject out = new JsonObject();
        out.add("iSprintParams", params);
        out.addProperty("timestamp", timestamp);
        out.addProperty("CCPP", ccpp);
        out.add("purchaser", profileOut(purchaser));
        out.add("individualTravellerList", individuals);
        out.add("familyTravellerList", family);
        return out;
    }

    private static Object submit(Req r, Dev d) {
        JsonObject b = r.body();
        String sessionToken = text(b, "sessionToken");
        JsonObject session = d.prepared.get(sessionToken);
        if (session == null) throw new ApiError(400, "Your session has expired. Please try again.", "Unknown sessionToken");
        String plain = E2EE.decrypt(r.store(), sessionToken, text(b, "pki"), text(b, "randomNumber"), text(b, "payload"));
        JsonObject details = object(b.get("details"));
        JsonObject q = d.quotations.get(text(details, "quotationGUID"));
        if (q == null) throw new ApiError(400, "Your quotation has expired. Please get a new quote.", "Unknown quotationGUID");
        String cardNo;
        try {
            JsonObject issuance = JsonParser.parseString(plain).getAsJsonObject().getAsJsonArray("issuance").get(0).getAsJsonObject();
            JsonObject card = issuance.getAsJsonArray("payment").get(0).getAsJsonObject().getAsJsonObject("credit_card");
            cardNo = ccppDecrypt(text(session, "CCPP"), text(card, "no")).replaceAll("[^0-9]", "");
        } catch (RuntimeException e) {
            cardNo = "";
        }
        if (cardNo.length() < 12 || cardNo.length() > 19)
            throw new ApiError(400, "We could not process your card. Please check the card details.", "credit_card.no not readable with CCPP");
        d.prepared.remove(sessionToken);
        String promo = text(q, "promoCode");
        if (!promo.isEmpty()) d.usedPromoCodes.add(promo);

        long now = System.currentTimeMillis();
        JsonObject t = q.deepCopy();
        String guid = Store.guid();
        t.addProperty("pendingSubmissionGUID", guid);
        t.addProperty("refNo", "TRV" + digits(8));
        t.addProperty("orderId", "ORD" + digits(10));
        t.addProperty("paymentRefNo", "PAY" + digits(10));
        t.addProperty("cardNo", cardNo.substring(cardNo.length() - 4));
        t.addProperty("proposal", now);
        t.addProperty("updated", now);
        d.submissions.put(guid, t);

        JsonObject out = new JsonObject();
        out.addProperty("isPurchasePending", true);
        out.addProperty("refNo", text(t, "refNo"));
        out.addProperty("pendingSubmissionGUID", guid);
        out.addProperty("orderId", text(t, "orderId"));
        out.addProperty("paymentRefNo", text(t, "paymentRefNo"));
        return out;
    }

    /** Card fields inside the issuance: AES/CBC/PKCS7, zero IV, key = first 32 bytes of CCPP, Base64. */
    private static String ccppDecrypt(String ccpp, String b64) {
        try {
            Cipher c = Cipher.getInstance("AES/CBC/PKCS5Padding");
            c.init(Cipher.DECRYPT_MODE, new SecretKeySpec(ccpp.getBytes(StandardCharsets.UTF_8), 0, 32, "AES"), new IvParameterSpec(new byte[16]));
            return new String(c.doFinal(Base64.getMimeDecoder().decode(b64)), StandardCharsets.UTF_8);
        } catch (Exception e) {
            throw new IllegalArgumentException(e);
        }
    }

    static Object submissionStatus(Dev d, String guid) {
        JsonObject t = d.submissions.get(guid);
        if (t == null) throw new ApiError(400, "We could not find this purchase.", "Unknown submission " + guid);
        JsonObject out = new JsonObject();
        out.addProperty("status", "done");
        out.addProperty("orderId", text(t, "orderId"));
        out.addProperty("paymentRefNo", text(t, "paymentRefNo"));
        out.addProperty("refNo", text(t, "refNo"));
        out.addProperty("lastUpdatedOn", Data.dateTime(t.get("updated").getAsLong()));
        out.addProperty("GUID", guid);
        return out;
    }

    // ---- trips ----

    private static Object tripDetail(Req r, Dev d) {
        String guid = blankNull(r.query("guid"));
        if ("bbm".equals(r.query("type"))) return BbmRoutes.tripDetail(d, guid);
        JsonObject t = d.submissions.get(guid);
        if (t == null) throw new ApiError(400, "We could not find this trip.", "Unknown trip " + guid);
        long start = Data.parse(text(t, "startDate"));
        long end = Data.parse(text(t, "endDate")) + DAY - 1000;
        JsonObject holder = d.profiles.get(text(t, "purchaserGUID"));
        JsonObject o = new JsonObject();
        double before = t.get("totalPremiumBeforeDiscount").getAsDouble();
        double payable = t.get("totalPremiumPayable").getAsDouble();
        o.addProperty("discount", round2(before - payable));
        o.addProperty("numInsured", Math.max(1, t.getAsJsonArray("individuals").size() + t.getAsJsonArray("family").size()));
        o.addProperty("premiumBeforeDiscount", before);
        o.addProperty("premiumPayable", payable);
        o.addProperty("policyNumber", text(t, "refNo"));
        o.addProperty("planType", t.getAsJsonArray("family").size() > 0 ? "family" : "individual");
        o.addProperty("policyStart", Data.dateTime(start));
        o.addProperty("policyEnd", Data.dateTime(end));
        o.addProperty("promoCode", text(t, "promoCode"));
        o.addProperty("proposalDateTime", Data.dateTime(t.get("proposal").getAsLong()));
        o.addProperty("proposalLastUpdated", Data.dateTime(t.get("updated").getAsLong()));
        long now = System.currentTimeMillis();
        o.addProperty("status", now < start ? "active" : now <= end ? "ongoing" : "expired");
        for (String k : new String[]{"name", "nric", "dob", "gender", "mobileNumber", "nationality", "sgPrNationality", "residenceCountry"})
            o.addProperty(k, holder == null ? "" : text(holder, k));
        o.addProperty("policyHolderGUID", text(t, "purchaserGUID"));
        o.addProperty("bbmTransactionGUID", guid);
        o.addProperty("cardNo", text(t, "cardNo"));
        o.addProperty("fileName", text(t, "refNo") + ".pdf");
        return o;
    }

    private static Object tripPdf(Req r, Dev d) {
        JsonObject t = (JsonObject) tripDetail(r, d);
        List<String> lines = new ArrayList<>();
        lines.add("Travel insurance - policy schedule");
        lines.add("Policy number: " + text(t, "policyNumber"));
        lines.add("Policy holder: " + text(t, "name"));
        lines.add("Plan: " + text(t, "planType") + ", insured persons: " + t.get("numInsured").getAsInt());
        lines.add("Cover from: " + text(t, "policyStart"));
        lines.add("Cover to: " + text(t, "policyEnd"));
        lines.add("Status: " + text(t, "status"));
        lines.add(String.format(Locale.ROOT, "Premium paid: SGD %.2f", t.get("premiumPayable").getAsDouble()));
        lines.add("Issued: " + Data.dateTime(System.currentTimeMillis()));
        return Reply.raw(200, "application/pdf", pdf(lines));
    }

    /** A one-page PDF with the given lines in Helvetica. */
    static byte[] pdf(List<String> lines) {
        StringBuilder text = new StringBuilder("BT /F1 12 Tf 50 780 Td 16 TL\n");
        for (String l : lines)
            text.append('(').append(l.replace("\\", "\\\\").replace("(", "\\(").replace(")", "\\)")).append(") Tj T*\n");
        text.append("ET\n");
        String[] objs = {
                "<< /Type /Catalog /Pages 2 0 R >>",
                "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
                "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 595 842] /Contents 4 0 R /Resources << /Font << /F1 5 0 R >> >> >>",
                "<< /Length " + text.toString().getBytes(StandardCharsets.ISO_8859_1).length + " >>\nstream\n" + text + "endstream",
                "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>"};
        StringBuilder out = new StringBuilder("%PDF-1.4\n");
        int[] offsets = new int[objs.length];
        for (int i = 0; i < objs.length; i++) {
            offsets[i] = out.toString().getBytes(StandardCharsets.ISO_8859_1).length;
            out.append(i + 1).append(" 0 obj\n").append(objs[i]).append("\nendobj\n");
        }
        int xref = out.toString().getBytes(StandardCharsets.ISO_8859_1).length;
        out.append("xref\n0 ").append(objs.length + 1).append("\n0000000000 65535 f \n");
        for (int off : offsets) out.append(String.format("%010d 00000 n \n", off));
        out.append("trailer\n<< /Size ").append(objs.length + 1).append(" /Root 1 0 R >>\nstartxref\n").append(xref).append("\n%%EOF\n");
        return out.toString().getBytes(StandardCharsets.ISO_8859_1);
    }

    // ---- flights ----

    private static String flightKey(String carrier, String no, String date) {
        return carrier + "|" + no + "|" + date;
    }

    private static String[] flightInput(JsonObject b) {
        String carrier = text(b, "carrierCode").trim().toUpperCase(Locale.ROOT);
        String no = text(b, "flightNo").trim().toUpperCase(Locale.ROOT);
        String date = text(b, "flightDate").trim();
        if (!carrier.matches("[A-Z0-9]{2,3}") || !no.matches("[0-9]{1,4}[A-Z]?") || localDate(date) == null)
            throw new ApiError(400, "Please enter a valid airline code, flight number and date.", "carrierCode/flightNo/flightDate invalid");
        return new String[]{carrier, no, date};
    }

    /** Scheduled departure of a flight with no time given: a fixed time of day derived from the flight. */
    private static LocalDateTime scheduled(String carrier, String no, String date) {
        int slot = Math.floorMod((carrier + no).hashCode(), 216);
        return localDate(date).atTime(6, 0).plusMinutes(slot * 5L);
    }

    private static JsonObject flightOut(String carrier, String no, String date, LocalDateTime dep) {
        int hours = 1 + Math.floorMod((carrier + no).hashCode() / 7, 12);
        long depMs = dep.atZone(SGT).toInstant().toEpochMilli();
        long now = System.currentTimeMillis();
        String status = now < depMs ? "S" : now < depMs + hours * 3600_000L ? "A" : "L";
        JsonObject o = new JsonObject();
        o.addProperty("carrierCode", carrier);
        o.addProperty("flightNo", no);
        o.addProperty("flightDate", date);
        o.addProperty("flightStatus", status);
        o.addProperty("flightStatusDesc", status.equals("S") ? "Scheduled" : status.equals("A") ? "Active" : "Landed");
        o.addProperty("flightDateTime", dep.format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")));
        return o;
    }

    private static Object addFlight(Req r, Dev d) {
        String[] f = flightInput(r.body());
        String time = text(r.body(), "flightDateTime").trim();
        LocalDateTime dep = null;
        for (String p : new String[]{"yyyy-MM-dd HH:mm:ss", "HH:mm:ss", "HH:mm"}) {
            try {
                dep = p.startsWith("yyyy") ? LocalDateTime.parse(time, DateTimeFormatter.ofPattern(p))
                        : localDate(f[2]).atTime(java.time.LocalTime.parse(time, DateTimeFormatter.ofPattern(p)));
                break;
            } catch (RuntimeException ignored) {
            }
        }
        if (dep == null) dep = scheduled(f[0], f[1], f[2]);
        JsonObject o = flightOut(f[0], f[1], f[2], dep);
        d.flights.put(flightKey(f[0], f[1], f[2]), o);
        return o;
    }

    private static Object flightStatus(Req r, Dev d) {
        String[] f = flightInput(r.body());
        JsonObject known = d.flights.get(flightKey(f[0], f[1], f[2]));
        LocalDateTime dep = known != null
                ? LocalDateTime.parse(text(known, "flightDateTime"), DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"))
                : scheduled(f[0], f[1], f[2]);
        JsonObject o = flightOut(f[0], f[1], f[2], dep);
        if (known != null) d.flights.put(flightKey(f[0], f[1], f[2]), o);
        return o;
    }

    private static Object deleteFlights(Req r, Dev d) {
        int n = 0;
        JsonElement list = r.body().get("flightstats");
        if (list != null && list.isJsonPrimitive()) list = JsonParser.parseString(list.getAsString());
        if (list != null && list.isJsonArray()) {
            for (JsonElement e : list.getAsJsonArray()) {
                JsonObject f = object(e);
                String key = flightKey(text(f, "carrierCode").trim().toUpperCase(Locale.ROOT), text(f, "flightNo").trim().toUpperCase(Locale.ROOT), text(f, "flightDate").trim());
                if (d.flights.remove(key) != null) n++;
            }
        }
        return n + " flight(s) deleted";
    }

    // ---- small helpers ----

    /** A field as text ("" when absent or null; numbers and booleans as written). */
    static String text(JsonObject o, String k) {
        JsonElement e = o == null ? null : o.get(k);
        if (e == null || e.isJsonNull()) return "";
        return e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    static int integer(JsonObject o, String k) {
        String s = text(o, k).trim();
        if (s.isEmpty()) return 0;
        try {
            return (int) Double.parseDouble(s);
        } catch (NumberFormatException e) {
            throw new ApiError(400, "Invalid request.", k + " must be a number");
        }
    }

    static double number(JsonObject o, String k) {
        String s = text(o, k).trim();
        try {
            return s.isEmpty() ? 0 : Double.parseDouble(s);
        } catch (NumberFormatException e) {
            throw new ApiError(400, "Invalid request.", k + " must be a number");
        }
    }

    static boolean flag(JsonObject o, String k) {
        String s = text(o, k).trim();
        return s.equalsIgnoreCase("true") || s.equalsIgnoreCase("Y") || s.equals("1");
    }

    /** An object field that may also arrive as JSON text. */
    static JsonObject object(JsonElement e) {
        if (e == null || e.isJsonNull()) return new JsonObject();
        if (e.isJsonObject()) return e.getAsJsonObject();
        try {
            JsonElement p = JsonParser.parseString(e.getAsString());
            return p.isJsonObject() ? p.getAsJsonObject() : new JsonObject();
        } catch (RuntimeException ex) {
            return new JsonObject();
        }
    }

    /** A list of strings that may arrive as a JSON array or as its text. */
    static List<String> strings(JsonElement e) {
        List<String> out = new ArrayList<>();
        if (e != null && e.isJsonPrimitive()) {
            try {
                e = JsonParser.parseString(e.getAsString());
            } catch (RuntimeException ex) {
                return out;
            }
        }
        if (e != null && e.isJsonArray())
            for (JsonElement x : e.getAsJsonArray())
                if (x.isJsonPrimitive() && !x.getAsString().isBlank()) out.add(x.getAsString());
        return out;
    }

    private static JsonArray json(List<String> l) {
        JsonArray a = new JsonArray();
        l.forEach(x -> a.add(new JsonPrimitive(x)));
        return a;
    }

    /** Query values the app formats from a null ("null") count as empty. */
    static String blankNull(String s) {
        return s == null || s.equals("null") ? "" : s;
    }

    private static String normNric(String s) {
        return s.replace(" ", "").toUpperCase(Locale.ROOT);
    }

    static LocalDate localDate(String s) {
        try {
            return LocalDate.parse(s.trim());
        } catch (RuntimeException e) {
            return null;
        }
    }

    static LocalDate today() {
        return LocalDate.now(SGT);
    }

    static double round2(double x) {
        return Math.round(x * 100) / 100.0;
    }

    static String digits(int n) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < n; i++) sb.append(Store.RANDOM.nextInt(10));
        return sb.toString();
    }
}
