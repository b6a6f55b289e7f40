// Stand-in for the app's backend: the OH service (/OH/v1/...): accounts, profile, friends, trackers, points, challenges, rewards.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import stubserver.Store.ActivityEntry;
import stubserver.Store.Group;
import stubserver.Store.Link;
import stubserver.Store.OtpSession;
import stubserver.Store.Participation;
import stubserver.Store.PointEntry;
import stubserver.Store.Redemption;
import stubserver.Store.Registration;
import stubserver.Store.User;

import javax.imageio.ImageIO;
import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.TreeMap;

final class OhRoutes {
    private OhRoutes() {
    }

    private static final String OH = "/OH/v1/";
    private static final String ID = "([^/]+)";
    private static final long DAY = Store.DAY;
    private static final String WRONG_LOGIN = "Invalid email or password. Please try again.";
    private static final String WRONG_CURRENT = "Your current password is incorrect.";
    private static final String INVALID_OTP = "Invalid OTP. Please try again.";

    private static JsonObject texts;

    static void register(Server s) {
        texts = Data.load("oh_texts").getAsJsonObject();
        seed(s.store());
        for (String k : List.of("googleFitAvailableDateTime", "shealthCutoffDateTime")) s.store().<String>table("healthDates").put(k, texts.get(k).getAsString());

        // ---- authentication and registration (D auth) ----
        route(s, "POST", "params", r -> {
            r.deviceId();
            String username = r.str("username");
            String action = r.str("action");
            if (action == null || !List.of("login", "register", "changePassword", "checkPassword", "resetPassword").contains(action)) {
                throw new ApiError(400, "Invalid action", "action must be login, register, changePassword, checkPassword or resetPassword");
            }
            return E2EE.ohParams(r.store(), username == null ? "" : username.trim(), action);
        });

        route(s, "POST", "login/", r -> {
            String deviceId = r.deviceId();
            Store st = r.store();
            String username = r.str("username");
            String password = E2EE.decryptPrefixed(st, r.str("password"), "login");
            E2EE.Session session = E2EE.sessionOf(st, r.str("password"));
            if (username == null || !session.subject().equalsIgnoreCase(username.trim())) {
                throw new ApiError(400, "Your session has expired. Please try again.", "E2EE session belongs to another user");
            }
            User u = st.userByEmail(username);
            if (u == null || !u.passwordMatches(password)) throw new ApiError(400, WRONG_LOGIN, "Invalid credentials");
            long now = System.currentTimeMillis();
            boolean otherDevice = st.hasSession(u.guid) && u.lastDeviceId != null && !u.lastDeviceId.equals(deviceId);
            boolean inactive = u.lastActive > 0 && now - u.lastActive > 7 * DAY;
            st.revokeTokens(u.guid);
            u.lastDeviceId = deviceId;
            u.lastActive = now;
            JsonObject o = new JsonObject();
            o.add("token", st.issueTokens(u.guid));
            o.add("tracker", tracker(u));
            o.addProperty("prevLoggedInAnotherDevice", otherDevice);
            o.addProperty("userInactiveMoreThanSevenDays", inactive);
            return o;
        });

        route(s, "POST", "login/refresh_token", r -> {
            r.deviceId();
            JsonObject t = r.store().refresh(r.str("refreshToken"));
            if (t == null) throw new ApiError(400, "Your session has expired. Please log in again.", "Invalid refresh token");
            return t;
        });

        route(s, "POST", "logout/", r -> {
            User u = me(r);
            String deviceToken = r.str("deviceToken");
            if (u.lastDeviceId != null && deviceToken != null && !deviceToken.equals(r.store().deviceToken(u.lastDeviceId))) {
                Server.log("logout: deviceToken does not match the device of the session");
            }
            r.store().revokeTokens(u.guid);
            return Reply.of(null, "You have logged out.");
        });

        route(s, "POST", "registration/verify_income_customer", r -> {
            r.deviceId();
            String nric = upper(r.str("nric"));
            String dob = r.str("dob");
            if (nric.isEmpty() || dob == null || Data.parse(dob) < 0) return Reply.fail("Please enter a valid NRIC and date of birth.", "Invalid input");
            JsonObject customer = null;
            for (JsonElement e : Data.load("customers").getAsJsonObject().getAsJsonArray("customers")) {
                JsonObject c = e.getAsJsonObject();
                if (c.get("nric").getAsString().equalsIgnoreCase(nric) && Data.parse(c.get("dob").getAsString()) == Data.parse(dob)) customer = c;
            }
            if (customer == null) return Reply.fail("We could not find a policy under this NRIC and date of birth.", "Customer not found");
            for (User u : r.store().users.values()) {
                if (nric.equalsIgnoreCase(u.nric)) return Reply.fail("This NRIC is already registered. Please log in.", "Already registered");
            }
            Registration reg = new Registration();
            reg.token = Store.randomHex(16);
            reg.nric = nric;
            reg.dob = Data.date(Data.parse(dob));
            reg.name = customer.get("name").getAsString();
            r.store().registrations.put(reg.token, reg);
            JsonObject o = new JsonObject();
            o.addProperty("sessionToken", reg.token);
            return o;
        });

        route(s, "POST", "registration/check_display_name", r -> {
            r.deviceId();
            registration(r, r.str("registrationToken"));
            String name = r.str("displayName");
            if (name == null || name.isBlank()) throw new ApiError(400, "Please enter a display name.", "Missing displayName");
            boolean exists = r.store().users.values().stream().anyMatch(u -> u.displayName.equalsIgnoreCase(name.trim()));
            JsonObject o = new JsonObject();
            o.addProperty("displayName", name.trim());
            o.addProperty("exists", exists);
            return o;
        });

        route(s, "GET", "registration/invitation_detail/" + ID, r -> {
            r.deviceId();
            String code = r.group(1);
            JsonObject o = new JsonObject();
            o.addProperty("valid", false);
            o.addProperty("challengeExist", false);
            o.addProperty("challengeGUID", "");
            o.addProperty("groupChallengeGUID", "");
            o.addProperty("invitorGUID", "");
            o.addProperty("type", "");
            for (User u : r.store().users.values()) {
                if (u.referralCode.equalsIgnoreCase(code)) {
                    o.addProperty("valid", true);
                    o.addProperty("invitorGUID", u.guid);
                    o.addProperty("type", "referral");
                }
            }
            for (Group g : r.store().groups.values()) {
                if (g.inviteCode.equalsIgnoreCase(code)) {
                    JsonObject c = r.store().challenges.get(g.challengeGUID);
                    o.addProperty("valid", !ended(c));
                    o.addProperty("challengeExist", true);
                    o.addProperty("challengeGUID", g.challengeGUID);
                    o.addProperty("groupChallengeGUID", g.guid);
                    o.addProperty("invitorGUID", g.leaderGUID);
                    o.addProperty("type", "group-challenge");
                }
            }
            return o;
        });

        route(s, "POST", "registration/request_otp", r -> {
            r.deviceId();
            Registration reg = registration(r, r.str("registrationToken"));
            String email = r.str("email");
            String mobile = r.str("mobileNo");
            if (email == null || !email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) return Reply.fail("Please enter a valid email address.", "Invalid email");
            if (mobile == null || !mobile.replaceAll("[\\s+]", "").matches("\\d{8,15}")) return Reply.fail("Please enter a valid mobile number.", "Invalid mobileNo");
            if (r.store().userByEmail(email) != null) return Reply.fail("This email address is already registered.", "Email already registered");
            reg.email = email.trim();
            reg.mobileNo = mobile.trim();
            reg.otpValidated = false;
            OtpSession otp = new OtpSession();
            otp.token = Store.randomHex(16);
            otp.purpose = "register";
            otp.email = reg.email;
            otp.registrationToken = reg.token;
            r.store().otpSessions.put(otp.token, otp);
            reg.otpToken = otp.token;
            r.store().newOtp(otp.token, reg.mobileNo);
            JsonObject o = new JsonObject();
            o.addProperty("sessionToken", otp.token);
            return o;
        });

        route(s, "POST", "registration/validate_otp", r -> {
            r.deviceId();
            Registration reg = registration(r, r.str("registrationToken"));
            OtpSession otp = r.store().otpSessions.get(String.valueOf(r.str("otpToken")));
            if (otp == null || !"register".equals(otp.purpose) || !reg.token.equals(otp.registrationToken)) {
                return Reply.fail("Your OTP has expired. Please request a new one.", "Invalid otpToken");
            }
            if (!r.store().otpValid(otp.token, r.str("otp"))) return Reply.fail(INVALID_OTP, INVALID_OTP);
            otp.validated = true;
            reg.otpValidated = true;
            return Reply.of(null, "OTP verified.");
        });

        route(s, "POST", "registration/register_user", r -> {
            String deviceId = r.deviceId();
            Store st = r.store();
            Registration reg = registration(r, r.str("registrationToken"));
            OtpSession otp = st.otpSessions.get(String.valueOf(r.str("otpToken")));
            if (otp == null || !otp.validated || !reg.token.equals(otp.registrationToken)) {
                throw new ApiError(400, "Please verify your mobile number first.", "OTP not validated");
            }
            String email = r.str("email");
            if (email == null || !email.trim().equalsIgnoreCase(reg.email)) throw new ApiError(400, "The email address does not match the one verified.", "Email mismatch");
            String password = E2EE.decryptPrefixed(st, r.str("password"), "register");
            if (!E2EE.sessionOf(st, r.str("password")).subject().equalsIgnoreCase(reg.email)) {
                throw new ApiError(400, "Your session has expired. Please try again.", "E2EE session belongs to another user");
            }
            if (password.length() < 8) throw new ApiError(400, "Your password must have at least 8 characters.", "Password too short");
            String displayName = r.str("displayName");
            if (displayName == null || displayName.isBlank()) throw new ApiError(400, "Please enter a display name.", "Missing displayName");
            if (st.users.values().stream().anyMatch(u -> u.displayName.equalsIgnoreCase(displayName.trim()))) {
                throw new ApiError(400, "This display name is taken. Please choose another.", "Display name exists");
            }
            if (st.userByEmail(email) != null) throw new ApiError(400, "This email address is already registered.", "Email already registered");
            String code = r.str("invitationCode");
            User referrer = null;
            Group invitedTo = null;
            if (code != null && !code.isBlank()) {
                for (User u : st.users.values()) if (u.referralCode.equalsIgnoreCase(code.trim())) referrer = u;
                for (Group g : st.groups.values()) if (g.inviteCode.equalsIgnoreCase(code.trim())) invitedTo = g;
                if (referrer == null && invitedTo == null) throw new ApiError(400, "This invitation code is not valid.", "Invalid invitationCode");
            }
            String fullName = r.str("fullName");
            User u = newUser(st, Store.guid(), reg.email, fullName == null || fullName.isBlank() ? reg.name : fullName.trim(),
                    displayName.trim(), reg.mobileNo, reg.nric, reg.dob, password);
            u.lastDeviceId = deviceId;
            u.lastActive = System.currentTimeMillis();
            int signUp = texts.get("signUpBonusPoint").getAsInt();
            int referral = 0;
            addPoints(u, "bonus", signUp, signUp, "bonus", "Sign-up bonus", null, System.currentTimeMillis());
            if (referrer != null) {
                referral = texts.get("referralBonusPoint").getAsInt();
                addPoints(u, "bonus", referral, referral, "bonus", "Referral bonus", null, System.currentTimeMillis());
                addPoints(referrer, "bonus", referral, referral, "bonus", "Referral bonus for inviting " + u.displayName, null, System.currentTimeMillis());
                notifyUser(st, referrer, "17", "Referral accepted", u.displayName + " joined with your invitation. You earned " + referral + " points.", u.guid);
            }
            if (invitedTo != null && !ended(st.challenges.get(invitedTo.challengeGUID))) invitedTo.invited.add(u.guid);
            st.registrations.remove(reg.token);
            st.otpSessions.remove(otp.token);
            JsonObject o = new JsonObject();
            o.addProperty("signUpBonusPoint", signUp);
            o.addProperty("referralBonusPoint", referral);
            o.addProperty("welcomeMessage", String.format(texts.get("welcomeMessage").getAsString(), signUp + referral));
            o.addProperty("fetchTokenSuccess", true);
            o.addProperty("googleFitAvailableDateTime", r.store().<String>table("healthDates").get("googleFitAvailableDateTime"));
            o.addProperty("shealthCutoffDateTime", r.store().<String>table("healthDates").get("shealthCutoffDateTime"));
            o.add("token", st.issueTokens(u.guid));
            return o;
        });

        route(s, "POST", "login/forgot_password", r -> {
            r.deviceId();
            User u = r.store().userByEmail(r.str("email"));
            if (u == null) return Reply.fail("This email address is not registered.", "Unknown email");
            OtpSession otp = new OtpSession();
            otp.token = Store.randomHex(16);
            otp.purpose = "forgot";
            otp.email = u.email;
            r.store().otpSessions.put(otp.token, otp);
            r.store().newOtp(otp.token, u.email);
            JsonObject o = new JsonObject();
            o.addProperty("sessionToken", otp.token);
            return o;
        });

        route(s, "POST", "login/validate_otp_forgot_password", r -> {
            r.deviceId();
            OtpSession otp = r.store().otpSessions.get(String.valueOf(r.str("otpToken")));
            if (otp == null || !"forgot".equals(otp.purpose)) return Reply.fail("Your OTP has expired. Please request a new one.", "Invalid otpToken");
            if (!r.store().otpValid(otp.token, r.str("otp"))) return Reply.fail(INVALID_OTP, INVALID_OTP);
            otp.validated = true;
            JsonObject o = new JsonObject();
            o.addProperty("otp", r.str("otp"));
            o.addProperty("otpToken", otp.token);
            return o;
        });

        route(s, "POST", "login/reset_password", r -> {
            r.deviceId();
            Store st = r.store();
            OtpSession otp = st.otpSessions.get(String.valueOf(r.str("otpToken")));
            if (otp == null || !"forgot".equals(otp.purpose) || !otp.validated) {
                return Reply.fail("Your OTP has expired. Please request a new one.", "OTP not validated");
            }
            String password = E2EE.decryptPrefixed(st, r.str("password"), "resetPassword");
            if (password.length() < 8) return Reply.fail("Your password must have at least 8 characters.", "Password too short");
            User u = st.userByEmail(otp.email);
            u.setPassword(password);
            st.revokeTokens(u.guid);
            st.otpSessions.remove(otp.token);
            JsonObject o = new JsonObject();
            o.addProperty("message", "Your password has been reset. Please log in.");
            o.addProperty("success", true);
            return Reply.of(o, "Your password has been reset. Please log in.");
        });

        // ---- profile ----
        route(s, "GET", "profile/", r -> {
            User u = me(r);
            JsonObject o = new JsonObject();
            o.addProperty("GUID", u.guid);
            o.addProperty("name", u.name);
            o.addProperty("displayName", u.displayName);
            o.addProperty("email", u.email);
            o.addProperty("avatarGUID", u.avatarGUID.isEmpty() ? null : u.avatarGUID);
            o.addProperty("avatarUpdatedOn", u.avatarUpdatedOn);
            o.addProperty("hasAvatar", String.valueOf(!u.avatarGUID.isEmpty()));
            return o;
        });

        route(s, "POST", "profile/upload", r -> {
            User u = me(r);
            String guid = storeImage(r);
            u.avatarGUID = guid;
            u.avatarUpdatedOn = Data.dateTime(System.currentTimeMillis());
            return Reply.of(guid, "Your profile picture has been updated.");
        });

        route(s, "POST", "profile/check_password", r -> {
            User u = me(r);
            String current = E2EE.decryptPrefixed(r.store(), r.str("currentPassword"), "checkPassword");
            if (!u.passwordMatches(current)) return Reply.fail(WRONG_CURRENT, WRONG_CURRENT);
            return "OK";
        });

        route(s, "POST", "profile/change_password", r -> {
            User u = me(r);
            String json = E2EE.decryptPrefixed(r.store(), r.str("payload"), "changePassword");
            JsonObject p;
            try {
                p = JsonParser.parseString(json).getAsJsonObject();
            } catch (RuntimeException e) {
                throw new ApiError(400, "Invalid request", "payload must be {currentPassword, newPassword}");
            }
            String current = p.has("currentPassword") ? p.get("currentPassword").getAsString() : null;
            String next = p.has("newPassword") ? p.get("newPassword").getAsString() : null;
            if (!u.passwordMatches(current)) return Reply.fail(WRONG_CURRENT, WRONG_CURRENT);
            if (next == null || next.length() < 8) return Reply.fail("Your new password must have at least 8 characters.", "New password too short");
            if (next.equals(current)) return Reply.fail("Your new password must differ from the current one.", "New password same as old");
            u.setPassword(next);
            return Reply.of("OK", "Your password has been changed.");
        });

        route(s, "GET", "files/" + ID, r -> {
            me(r);
            String guid = r.group(1);
            byte[] b = r.store().files.get(guid);
            if (b == null && isSeedImage(r.store(), guid)) b = placeholder(guid);
            if (b == null) throw new ApiError(404, "File not found", "No file " + guid);
            String type = b.length > 3 && (b[0] & 0xff) == 0x89 && b[1] == 'P' ? "image/png"
                    : b.length > 2 && (b[0] & 0xff) == 0xFF && (b[1] & 0xff) == 0xD8 ? "image/jpeg" : "application/octet-stream";
            return Reply.raw(200, type, b);
        });

        route(s, "GET", "health/paired/" + ID, r -> {
            boolean known = r.store().users.values().stream().anyMatch(u -> u.trackerGuid.equals(r.group(1)));
            if (!known) throw new ApiError(404, "Unknown tracker", null);
            return Reply.raw(200, "text/html; charset=utf-8", "<html><body>Your tracker is paired. You can return to the app.</body></html>".getBytes());
        });

        // ---- friends ----
        route(s, "GET", "profile/fetch_friends", r -> {
            User u = me(r);
            TreeMap<String, JsonArray> byLetter = new TreeMap<>();
            for (User f : friendsOf(r.store(), u)) {
                if (!matches(f, r.query("searchText"))) continue;
                String letter = f.displayName.isEmpty() ? "#" : f.displayName.substring(0, 1).toUpperCase(Locale.ROOT);
                byLetter.computeIfAbsent(letter, k -> new JsonArray()).add(friendUser(f, "active", false));
            }
            JsonArray out = new JsonArray();
            byLetter.forEach((k, v) -> {
                JsonObject g = new JsonObject();
                g.addProperty("groupName", k);
                g.add("items", v);
                out.add(g);
            });
            return out;
        });

        route(s, "GET", "profile/fetch_friends_request", r -> {
            User u = me(r);
            JsonArray out = new JsonArray();
            for (Link l : r.store().links) {
                if (l.to.equals(u.guid) && "requested".equals(l.status)) {
                    User f = r.store().user(l.from);
                    if (matches(f, r.query("searchText"))) out.add(friendUser(f, "requested", false));
                }
            }
            return out;
        });

        route(s, "GET", "profile/search_new_friends", r -> {
            User u = me(r);
            JsonArray out = new JsonArray();
            for (User f : r.store().users.values()) {
                if (f == u || !matches(f, r.query("searchText"))) continue;
                Link l = link(r.store(), u.guid, f.guid);
                if (l != null && "active".equals(l.status)) continue;
                String status = l == null ? "" : l.from.equals(u.guid) ? "requested" : "pending";
                out.add(friendUser(f, status, false));
                if (out.size() >= 20) break;
            }
            return out;
        });

        route(s, "GET", "profile/send_friend_request/" + ID, r -> {
            User u = me(r);
            User f = r.store().user(r.group(1));
            if (f == null || f == u) throw new ApiError(400, "User not found.", "Unknown user " + r.group(1));
            Link l = link(r.store(), u.guid, f.guid);
            if (l != null && "active".equals(l.status)) return Reply.fail("You are already friends.", "Already friends");
            if (l != null && l.from.equals(u.guid)) return Reply.fail("Friend request already sent.", "Already requested");
            if (l != null) {
                l.status = "active";
                notifyUser(r.store(), f, "3", "Friend request accepted", u.displayName + " is now your friend.", u.guid);
                return Reply.of(null, "You are now friends with " + f.displayName + ".");
            }
            l = new Link();
            l.from = u.guid;
            l.to = f.guid;
            l.status = "requested";
            l.at = System.currentTimeMillis();
            r.store().links.add(l);
            notifyUser(r.store(), f, "2", "New friend request", u.displayName + " wants to be your friend.", u.guid);
            return Reply.of(null, "Friend request sent to " + f.displayName + ".");
        });

        route(s, "GET", "profile/accept_friend_request/" + ID, r -> {
            User u = me(r);
            Link l = link(r.store(), u.guid, r.group(1));
            if (l == null || !"requested".equals(l.status) || !l.to.equals(u.guid)) return Reply.fail("This friend request is no longer available.", "No pending request");
            l.status = "active";
            User f = r.store().user(l.from);
            notifyUser(r.store(), f, "3", "Friend request accepted", u.displayName + " accepted your friend request.", u.guid);
            return Reply.of(null, "You are now friends with " + f.displayName + ".");
        });

        route(s, "GET", "profile/reject_friend_request/" + ID, r -> {
            User u = me(r);
            Link l = link(r.store(), u.guid, r.group(1));
            if (l == null || !"requested".equals(l.status) || !l.to.equals(u.guid)) return Reply.fail("This friend request is no longer available.", "No pending request");
            r.store().links.remove(l);
            return Reply.of(null, "Friend request declined.");
        });

        route(s, "GET", "profile/remove_friend/" + ID, r -> {
            User u = me(r);
            Link l = link(r.store(), u.guid, r.group(1));
            if (l == null || !"active".equals(l.status)) return Reply.fail("This user is not your friend.", "Not friends");
            r.store().links.remove(l);
            return Reply.of(null, "Friend removed.");
        });

        route(s, "POST", "notification/check", r -> notificationCheck(r, me(r)));

        // ---- trackers and health data ----
        route(s, "POST", "health/register_tracker", r -> {
            User u = me(r);
            String source = r.str("trackerSource");
            if (source == null || source.isBlank()) throw new ApiError(400, "Please choose a tracker.", "Missing trackerSource");
            u.trackerSource = source.trim();
            u.trackerGuid = Store.guid();
            u.trackerStatus = "active";
            u.hasActiveTracker = true;
            u.pairedOn = Data.dateTime(System.currentTimeMillis());
            String from = Data.date(System.currentTimeMillis() - 7 * DAY);
            if (u.stepLastSyncDate.isEmpty()) u.stepLastSyncDate = from;
            if (u.sleepLastSyncDate.isEmpty()) u.sleepLastSyncDate = from;
            String url = String.format(texts.get("trackerRedirectURL").getAsString(), u.trackerGuid);
            String key = norm(source);
            JsonObject o = new JsonObject();
            o.addProperty("guid", u.trackerGuid);
            o.addProperty("stepLastSyncDate", u.stepLastSyncDate);
            o.addProperty("sleepLastSyncDate", u.sleepLastSyncDate);
            o.addProperty("fitbitRedirectURL", key.contains("fitbit") ? url : "");
            o.addProperty("garminRedirectURL", key.contains("garmin") ? url : "");
            o.addProperty("garminToken", key.contains("garmin") ? Store.randomHex(8) : "");
            o.addProperty("googleFitRedirectURL", key.contains("google") ? url : "");
            return o;
        });

        route(s, "GET", "health/status_tracker", r -> tracker(me(r)));

        route(s, "POST", "health/unpair_tracker", r -> {
            User u = me(r);
            String source = r.str("trackerSource");
            if (!u.hasActiveTracker || source == null || !source.trim().equalsIgnoreCase(u.trackerSource)) {
                return Reply.fail("This tracker is not paired.", "No such tracker");
            }
            u.hasActiveTracker = false;
            u.trackerStatus = "inactive";
            u.trackerSource = "";
            u.trackerGuid = "";
            u.pairedOn = "";
            return Reply.of(null, "Your tracker has been unpaired.");
        });

        route(s, "POST", "health/sync", r -> {
            User u = me(r);
            Store st = r.store();
            String source = r.str("trackerSource");
            boolean active = u.hasActiveTracker && source != null && source.trim().equalsIgnoreCase(u.trackerSource);
            JsonArray rejectedSteps = new JsonArray();
            JsonArray rejectedSleep = new JsonArray();
            syncItems(u, r.body().get("stepItems"), true, active, rejectedSteps);
            syncItems(u, r.body().get("sleepItems"), false, active, rejectedSleep);
            if (active) settleChallenges(st, u);
            JsonObject o = new JsonObject();
            o.addProperty("hasActiveTracker", u.hasActiveTracker);
            o.add("rejectedStepDates", rejectedSteps);
            o.add("rejectedSleepDates", rejectedSleep);
            return o;
        });

        // ---- dashboard and points ----
        route(s, "GET", "dashboard/", r -> {
            User u = me(r);
            settleChallenges(r.store(), u);
            String today = Data.date(System.currentTimeMillis());
            JsonObject o = pointsCommon(u);
            JsonObject daily = new JsonObject();
            daily.addProperty("dailyStep", u.steps.getOrDefault(today, 0L));
            daily.addProperty("dailySleep", u.sleep.getOrDefault(today, 0L));
            daily.addProperty("dailyHealth", countActivities(u, "groceries", today));
            daily.addProperty("dailyActivity", countActivities(u, "locationCheckIn", today) + countActivities(u, "scanQRCode", today));
            o.add("dailySummary", daily);
            o.addProperty("googleFitAvailableDateTime", r.store().<String>table("healthDates").get("googleFitAvailableDateTime"));
            o.addProperty("shealthCutoffDateTime", r.store().<String>table("healthDates").get("shealthCutoffDateTime"));
            return o;
        });

        route(s, "GET", "dashboard/points", r -> {
            User u = me(r);
            settleChallenges(r.store(), u);
            JsonObject o = pointsCommon(u);
            JsonObject sum = new JsonObject();
            for (String c : List.of("activity", "bonus", "challenge", "expired", "healthyMeals", "redemption", "sleep", "step")) {
                int total = 0;
                for (PointEntry p : u.points) if (category(p.category).equals(category(c))) total += p.point;
                sum.addProperty(c + "Points", Math.abs(total));
            }
            o.add("pointsSummary", sum);
            return o;
        });

        route(s, "POST", "dashboard/points_breakdown", r -> {
            User u = me(r);
            String cat = category(r.str("category"));
            if (cat.isEmpty()) throw new ApiError(400, "Invalid category", "Unknown category " + r.str("category"));
            int page = intOf(r.str("page"), 1);
            int size = intOf(r.str("size"), 20);
            if (page < 0 || size <= 0) throw new ApiError(400, "Invalid page", "page and size must be positive");
            List<PointEntry> list = new ArrayList<>();
            int total = 0;
            for (PointEntry p : u.points) {
                if (category(p.category).equals(cat)) {
                    list.add(p);
                    total += p.point;
                }
            }
            list.sort(Comparator.comparingLong((PointEntry p) -> p.at).reversed());
            int from = Math.max(0, page - 1) * size;
            JsonArray headers = new JsonArray();
            JsonObject header = null;
            for (int i = from; i < Math.min(list.size(), from + size); i++) {
                PointEntry p = list.get(i);
                String date = Data.date(p.at);
                if (header == null || !header.get("date").getAsString().equals(date)) {
                    header = new JsonObject();
                    header.addProperty("date", date);
                    header.add("items", new JsonArray());
                    headers.add(header);
                }
                JsonObject item = new JsonObject();
                item.addProperty("point", p.point);
                item.addProperty("value", p.value);
                item.addProperty("date", Data.dateTime(p.at));
                item.addProperty("type", p.type);
                item.addProperty("desc", p.desc);
                item.addProperty("status", p.status);
                header.getAsJsonArray("items").add(item);
            }
            JsonObject o = new JsonObject();
            o.addProperty("totalPoints", Math.abs(total));
            o.addProperty("category", r.str("category"));
            o.add("items", headers);
            return o;
        });

        route(s, "POST", "dashboard/weekly_breakdown", r -> {
            User u = me(r);
            String cat = category(r.str("category"));
            long start = Data.parse(r.str("startDate"));
            long end = Data.parse(r.str("endDate"));
            if (cat.isEmpty() || start < 0 || end < 0 || end < start) throw new ApiError(400, "Invalid request", "category, startDate and endDate are required");
            JsonArray items = new JsonArray();
            double total = 0;
            int days = 0;
            for (long d = start; d <= end && days < 62; d += DAY, days++) {
                String date = Data.date(d);
                double value;
                if (cat.equals("step")) value = u.steps.getOrDefault(date, 0L);
                else if (cat.equals("sleep")) value = u.sleep.getOrDefault(date, 0L);
                else {
                    value = 0;
                    for (PointEntry p : u.points) if (category(p.category).equals(cat) && Data.date(p.at).equals(date)) value += p.point;
                }
                total += value;
                JsonObject item = new JsonObject();
                item.addProperty("value", value);
                item.addProperty("date", date);
                java.text.SimpleDateFormat f = new java.text.SimpleDateFormat("EEE, dd MMM", Locale.ENGLISH);
                f.setTimeZone(TimeZone.getTimeZone("Asia/Singapore"));
                item.addProperty("dateFormatted", f.format(new java.util.Date(d)));
                item.addProperty("sleepDouble", cat.equals("sleep") ? value / 3600.0 : 0.0);
                item.addProperty("sleepFormatted", cat.equals("sleep") ? ((long) value / 3600) + "h " + ((long) value % 3600 / 60) + "m" : "");
                items.add(item);
            }
            JsonObject o = new JsonObject();
            boolean sleep = cat.equals("sleep");
            o.addProperty("total", (int) Math.round(total));
            o.addProperty("totalDesc", sleep ? "hours" : "");
            o.addProperty("average", days == 0 ? 0.0 : total / days);
            o.addProperty("averageDesc", sleep ? "hours per day" : "per day");
            o.addProperty("category", r.str("category"));
            o.addProperty("startDate", Data.date(start));
            o.addProperty("endDate", Data.date(end));
            o.add("items", items);
            return o;
        });

        // ---- earn points ----
        route(s, "GET", "activity/grocery_point_reward", r -> {
            me(r);
            JsonObject o = new JsonObject();
            o.addProperty("point", texts.get("groceryPoint").getAsInt());
            return o;
        });

        route(s, "POST", "activity/fetch_location", r -> {
            User u = me(r);
            double lat = dbl(r.str("lat")), lng = dbl(r.str("lng"));
            String search = r.str("search") == null ? "" : r.str("search").trim().toLowerCase(Locale.ROOT);
            List<JsonObject> found = new ArrayList<>();
            for (JsonElement e : Data.load("checkin_locations").getAsJsonObject().getAsJsonArray("locations")) {
                JsonObject l = e.getAsJsonObject();
                if (!search.isEmpty() && !(l.get("name").getAsString() + " " + l.get("address").getAsString()).toLowerCase(Locale.ROOT).contains(search)) continue;
                JsonObject o = l.deepCopy();
                o.remove("qrCode");
                o.addProperty("distance", Math.round(distance(lat, lng, l.get("lat").getAsDouble(), l.get("lng").getAsDouble())));
                found.add(o);
            }
            found.sort(Comparator.comparingDouble(o -> o.get("distance").getAsDouble()));
            JsonArray items = new JsonArray();
            found.forEach(items::add);
            JsonObject o = new JsonObject();
            o.addProperty("maxCheckInReached", countActivities(u, "locationCheckIn", Data.date(System.currentTimeMillis())) >= 3);
            o.add("items", items);
            return o;
        });

        route(s, "POST", "activity/submit", r -> submitActivity(r, me(r)));

        // ---- challenges ----
        route(s, "GET", "challenge/my_challenges", r -> {
            User u = me(r);
            Store st = r.store();
            settleChallenges(st, u);
            JsonArray running = new JsonArray(), done = new JsonArray();
            for (Participation p : st.participations.values()) {
                if (!p.userGUID.equals(u.guid)) continue;
                JsonObject c = st.challenges.get(p.challengeGUID);
                JsonObject o = common(c);
                Group g = p.groupGUID == null ? null : st.groups.get(p.groupGUID);
                progressInto(o, st, c, u, p, g);
                o.addProperty("groupChallengeGUID", g == null ? "" : g.guid);
                o.addProperty("groupName", g == null ? "" : g.name);
                o.addProperty("groupLeaderGUID", g == null ? "" : g.leaderGUID);
                o.addProperty("groupMemberCount", g == null ? "0" : String.valueOf(g.members.size()));
                o.addProperty("individualChallengeGUID", p.guid);
                (ended(c) ? done : running).add(o);
            }
            JsonObject o = new JsonObject();
            o.add("challengeList", running);
            o.add("endedChallengeList", done);
            return o;
        });

        route(s, "GET", "challenge/new_challenges", r -> {
            User u = me(r);
            JsonArray out = new JsonArray();
            for (JsonObject c : r.store().challenges.values()) {
                if (!ended(c) && participation(r.store(), u, c) == null) out.add(common(c));
            }
            return out;
        });

        route(s, "GET", "challenge/invitation", r -> {
            User u = me(r);
            Store st = r.store();
            JsonArray out = new JsonArray();
            for (Group g : st.groups.values()) {
                JsonObject c = st.challenges.get(g.challengeGUID);
                if (!g.invited.contains(u.guid) || ended(c)) continue;
                JsonObject o = common(c);
                progressInto(o, st, c, u, null, g);
                User leader = st.user(g.leaderGUID);
                o.addProperty("groupChallengeGUID", g.guid);
                o.addProperty("groupName", g.name);
                o.addProperty("groupLeaderName", leader.displayName);
                o.addProperty("groupLeaderGUID", leader.guid);
                o.addProperty("groupMemberCount", String.valueOf(g.members.size()));
                out.add(o);
            }
            return out;
        });

        route(s, "GET", "challenge/detail/" + ID, r -> {
            me(r);
            return detail(challenge(r.store(), r.group(1)));
        });

        route(s, "GET", "challenge/join/" + ID, r -> {
            User u = me(r);
            Store st = r.store();
            JsonObject c = challenge(st, r.group(1));
            if (ended(c)) return Reply.fail("This challenge has ended.", "Challenge ended");
            if (!"individual".equals(str(c, "type"))) return Reply.fail("Create or join a group to take part in this challenge.", "Group challenge");
            if (participation(st, u, c) != null) return Reply.fail("You have already joined this challenge.", "Already joined");
            Participation p = join(st, u, c, null);
            return Reply.of(p.guid, "You have joined " + str(c, "title") + ". Good luck!");
        });

        route(s, "POST", "challenge/leaderboard", r -> leaderboard(r, me(r)));

        route(s, "GET", "challenge/individual_detail/" + ID, r -> {
            User u = me(r);
            Store st = r.store();
            Participation p = st.participations.get(r.group(1));
            if (p == null || !p.userGUID.equals(u.guid)) throw new ApiError(404, "Challenge not found.", "Unknown individualChallengeGUID");
            JsonObject c = st.challenges.get(p.challengeGUID);
            settleChallenges(st, u);
            JsonObject o = detail(c);
            progressInto(o, st, c, u, p, p.groupGUID == null ? null : st.groups.get(p.groupGUID));
            o.addProperty("individualChallengeGUID", p.guid);
            return o;
        });

        route(s, "GET", "challenge/group_detail/" + ID, r -> {
            User u = me(r);
            Store st = r.store();
            Group g = group(st, r.group(1));
            if (!g.members.contains(u.guid) && !g.invited.contains(u.guid) && !g.rejected.contains(u.guid)) {
                throw new ApiError(403, "You are not in this group.", "Not a member");
            }
            JsonObject c = st.challenges.get(g.challengeGUID);
            Participation mine = participation(st, u, c);
            JsonObject o = detail(c);
            o.addProperty("status", ended(c) ? "ended" : "active");
            progressInto(o, st, c, u, mine != null && g.guid.equals(mine.groupGUID) ? mine : null, g);
            User leader = st.user(g.leaderGUID);
            o.addProperty("groupChallengeGUID", g.guid);
            o.addProperty("groupName", g.name);
            o.addProperty("groupImageGUID", g.imageGUID);
            o.addProperty("groupImageUpdatedOn", g.imageUpdatedOn);
            o.addProperty("groupLeader", g.leaderGUID.equals(u.guid));
            o.addProperty("groupLeaderGUID", g.leaderGUID);
            o.addProperty("groupLeaderName", leader.displayName);
            o.addProperty("groupMemberCount", g.members.size());
            o.addProperty("individualChallengeGUID", mine != null && g.guid.equals(mine.groupGUID) ? mine.guid : "");
            JsonArray members = new JsonArray(), invitations = new JsonArray();
            for (String m : g.members) members.add(member(st, st.user(m), u, c, g, false));
            for (String m : g.invited) invitations.add(member(st, st.user(m), u, c, g, false));
            o.add("groupMembers", members);
            o.add("invitations", invitations);
            return o;
        });

        route(s, "GET", "challenge/check_group_name/" + ID, r -> {
            me(r);
            JsonObject c = challenge(r.store(), r.group(1));
            String name = r.query("name");
            if (name == null || name.isBlank()) throw new ApiError(400, "Please enter a group name.", "Missing name");
            String self = r.query("groupChallengeGUID");
            boolean exists = r.store().groups.values().stream().anyMatch(g -> g.challengeGUID.equals(str(c, "challengeGUID"))
                    && !g.guid.equals(self) && g.name.equalsIgnoreCase(name.trim()));
            JsonObject o = new JsonObject();
            o.addProperty("name", name.trim());
            o.addProperty("exists", exists);
            return o;
        });

        route(s, "GET", "challenge/group_member/" + ID, r -> {
            User u = me(r);
            Store st = r.store();
            Group g = group(st, r.group(1));
            JsonObject c = st.challenges.get(g.challengeGUID);
            JsonArray out = new JsonArray();
            for (String m : g.members) out.add(member(st, st.user(m), u, c, g, true));
            return out;
        });

        route(s, "GET", "challenge/friends_from_prev_challenges/", r -> previousFriends(r, me(r), null));
        route(s, "GET", "challenge/friends_from_prev_challenges/" + ID, r -> previousFriends(r, me(r), group(r.store(), r.group(1))));

        route(s, "POST", "challenge/create_group_and_invite", r -> {
            User u = me(r);
            Store st = r.store();
            JsonObject c = challenge(st, r.str("challengeGUID"));
            if (ended(c)) return Reply.fail("This challenge has ended.", "Challenge ended");
            if (!"group".equals(str(c, "type"))) return Reply.fail("This challenge is not a group challenge.", "Not a group challenge");
            String name = r.str("groupName");
            if (name == null || name.isBlank()) throw new ApiError(400, "Please enter a group name.", "Missing groupName");
            if (st.groups.values().stream().anyMatch(g -> g.challengeGUID.equals(str(c, "challengeGUID")) && g.name.equalsIgnoreCase(name.trim()))) {
                return Reply.fail("This group name is taken. Please choose another.", "Group name exists");
            }
            Participation existing = participation(st, u, c);
            if (existing != null) return Reply.fail("You have already joined a group in this challenge.", "Already in a group");
            Group g = new Group();
            g.guid = Store.guid();
            g.challengeGUID = str(c, "challengeGUID");
            g.name = name.trim();
            g.leaderGUID = u.guid;
            g.inviteCode = "G" + Store.randomHex(3).toUpperCase(Locale.ROOT);
            g.createdOn = System.currentTimeMillis();
            st.groups.put(g.guid, g);
            join(st, u, c, g);
            String error = invite(st, u, g, c, r.body().get("invitee"));
            JsonObject o = new JsonObject();
            o.addProperty("groupChallengeGUID", g.guid);
            o.addProperty("invitationSuccess", error.isEmpty());
            o.addProperty("inviteError", error);
            return Reply.of(o, "Your group " + g.name + " has been created.");
        });

        route(s, "POST", "challenge/update_group_info", r -> {
            User u = me(r);
            Store st = r.store();
            Group g = group(st, r.str("groupChallengeGUID"));
            JsonObject c = st.challenges.get(g.challengeGUID);
            if (!g.leaderGUID.equals(u.guid)) return Reply.fail("Only the group leader can change the group.", "Not the leader");
            if (ended(c)) return Reply.fail("This challenge has ended.", "Challenge ended");
            String name = r.str("groupName");
            if (name != null && !name.isBlank() && !name.trim().equals(g.name)) {
                if (st.groups.values().stream().anyMatch(o -> o != g && o.challengeGUID.equals(g.challengeGUID) && o.name.equalsIgnoreCase(name.trim()))) {
                    return Reply.fail("This group name is taken. Please choose another.", "Group name exists");
                }
                g.name = name.trim();
            }
            String error = invite(st, u, g, c, r.body().get("invitee"));
            JsonObject o = new JsonObject();
            o.addProperty("groupChallengeGUID", g.guid);
            o.addProperty("invitationSuccess", error.isEmpty());
            o.addProperty("inviteError", error);
            return Reply.of(o, "Your group has been updated.");
        });

        route(s, "GET", "challenge/join_group/" + ID, r -> {
            User u = me(r);
            Store st = r.store();
            Group g = group(st, r.group(1));
            JsonObject c = st.challenges.get(g.challengeGUID);
            JsonObject o = new JsonObject();
            o.addProperty("groupChallengeGUID", g.guid);
            o.addProperty("groupChallengeUserGUID", "");
            o.addProperty("isGroupFull", false);
            o.addProperty("hasJoinedGroup", false);
            JsonObject existing = new JsonObject();
            existing.addProperty("canLeaveGroup", false);
            existing.addProperty("groupChallengeGUID", "");
            existing.addProperty("groupLeaderName", "");
            existing.addProperty("groupName", "");
            o.add("existingGroupChallenge", existing);
            if (ended(c)) return Reply.fail("This challenge has ended.", "Challenge ended", o);
            if (g.members.contains(u.guid)) return Reply.fail("You are already in this group.", "Already a member", o);
            if (!g.invited.contains(u.guid)) return Reply.fail("This invitation is no longer available.", "Not invited", o);
            if (g.members.size() >= intOf(str(c, "groupSize"), 1)) {
                o.addProperty("isGroupFull", true);
                return Reply.fail("This group is full.", "Group full", o);
            }
            Participation current = participation(st, u, c);
            if (current != null) {
                Group old = st.groups.get(current.groupGUID);
                boolean canLeave = old != null && (!old.leaderGUID.equals(u.guid) || old.members.size() == 1);
                o.addProperty("hasJoinedGroup", true);
                existing.addProperty("canLeaveGroup", canLeave);
                existing.addProperty("groupChallengeGUID", old == null ? "" : old.guid);
                existing.addProperty("groupLeaderName", old == null ? "" : st.user(old.leaderGUID).displayName);
                existing.addProperty("groupName", old == null ? "" : old.name);
                if (!canLeave) return Reply.fail("You lead another group in this challenge and cannot leave it.", "You lead another group in this challenge.", o);
                if (!"Y".equalsIgnoreCase(r.query("confirm"))) return Reply.fail("You are already in " + old.name + ". Leave it to join this group?", "Already in another group", o);
                old.members.remove(u.guid);
                if (old.members.isEmpty()) st.groups.remove(old.guid);
                st.participations.remove(current.guid);
            }
            g.invited.remove(u.guid);
            Participation p = join(st, u, c, g);
            User leader = st.user(g.leaderGUID);
            notifyUser(st, leader, "4", "New group member", u.displayName + " joined your group " + g.name + ".", g.guid);
            o.addProperty("groupChallengeUserGUID", p.guid);
            o.addProperty("hasJoinedGroup", true);
            return Reply.of(o, "You have joined " + g.name + ". Good luck!");
        });

        route(s, "GET", "challenge/reject/" + ID, r -> {
            User u = me(r);
            Group g = group(r.store(), r.group(1));
            if (!g.invited.remove(u.guid)) return Reply.fail("This invitation is no longer available.", "Not invited");
            g.rejected.add(u.guid);
            return Reply.of("rejected", "You have declined to join " + g.name + ".");
        });

        route(s, "POST", "challenge/upload/" + ID, r -> {
            User u = me(r);
            Group g = group(r.store(), r.group(1));
            if (!g.leaderGUID.equals(u.guid)) return Reply.fail("Only the group leader can change the group picture.", "Not the leader");
            g.imageGUID = storeImage(r);
            g.imageUpdatedOn = Data.dateTime(System.currentTimeMillis());
            return Reply.of(g.imageGUID, "The group picture has been updated.");
        });

        route(s, "GET", "challenge/fetch_friends", r -> {
            User u = me(r);
            Store st = r.store();
            Group g = st.groups.get(String.valueOf(r.query("groupChallengeGUID")));
            JsonArray out = new JsonArray();
            for (User f : friendsOf(st, u)) {
                if (!matches(f, r.query("searchText"))) continue;
                String status = g == null ? "active" : g.members.contains(f.guid) ? "group-challenge-member"
                        : g.invited.contains(f.guid) ? "group-challenge-member-invited" : "active";
                out.add(friendUser(f, status, g != null && g.invited.contains(f.guid)));
            }
            return out;
        });

        // ---- rewards ----
        route(s, "GET", "reward/points", r -> {
            User u = me(r);
            settleChallenges(r.store(), u);
            JsonObject o = pointsCommon(u);
            o.remove("totalPoint");
            return o;
        });

        route(s, "GET", "reward/available", r -> {
            User u = me(r);
            JsonArray out = new JsonArray();
            for (JsonObject rw : r.store().rewards.values()) out.add(rewardSummary(r.store(), u, rw));
            return out;
        });

        route(s, "GET", "reward/my_rewards", r -> {
            User u = me(r);
            JsonArray out = new JsonArray();
            List<Redemption> list = new ArrayList<>(u.redemptions);
            list.sort(Comparator.comparingLong((Redemption x) -> x.at).reversed());
            for (Redemption x : list) {
                JsonObject rw = r.store().rewards.get(x.rewardGUID);
                JsonObject o = new JsonObject();
                o.addProperty("GUID", x.rewardGUID);
                o.addProperty("redemptionGUID", x.guid);
                o.addProperty("name", str(rw, "name"));
                o.addProperty("category", str(rw, "category"));
                o.addProperty("type", str(rw, "type"));
                o.addProperty("redemptionType", str(rw, "redemptionType"));
                o.addProperty("points", x.wonFromChallenge ? 0 : rw.get("points").getAsLong());
                o.addProperty("value", x.value);
                o.addProperty("redeemedOn", Data.date(x.at));
                o.addProperty("thumbnailGUID", str(rw, "thumbnailGUID"));
                o.addProperty("thumbnailUpdatedOn", Data.dateTime(r.store().startedAt));
                o.addProperty("wonFromChallenge", x.wonFromChallenge);
                out.add(o);
            }
            return out;
        });

        route(s, "GET", "reward/detail/" + ID, r -> {
            User u = me(r);
            Store st = r.store();
            JsonObject rw = st.rewards.get(r.group(1));
            if (rw == null) throw new ApiError(404, "Reward not found.", "Unknown reward " + r.group(1));
            JsonObject o = rewardSummary(st, u, rw);
            o.remove("thumbnailGUID");
            o.remove("thumbnailUpdatedOn");
            o.addProperty("description", str(rw, "description"));
            o.addProperty("tnc", str(rw, "tnc"));
            o.addProperty("imageGUID", str(rw, "imageGUID"));
            o.addProperty("imageUpdatedOn", Data.dateTime(st.startedAt));
            String redemptionGUID = r.query("redemptionGUID");
            if (redemptionGUID != null && !redemptionGUID.isEmpty()) {
                Redemption x = u.redemptions.stream().filter(y -> y.guid.equals(redemptionGUID) && y.rewardGUID.equals(str(rw, "GUID"))).findFirst().orElse(null);
                if (x == null) throw new ApiError(404, "Redemption not found.", "Unknown redemption " + redemptionGUID);
                o.addProperty("redemptionGUID", x.guid);
                o.addProperty("redeemedOn", Data.date(x.at));
                JsonArray codes = new JsonArray();
                x.codes.forEach(codes::add);
                o.add("evoucherCodes", codes);
                o.addProperty("evoucherExpiresOn", Data.dateTime(x.expiresOn));
            }
            return o;
        });

        route(s, "GET", "reward/redeem/" + ID, r -> {
            User u = me(r);
            Store st = r.store();
            JsonObject rw = st.rewards.get(r.group(1));
            if (rw == null) throw new ApiError(404, "Reward not found.", "Unknown reward " + r.group(1));
            String why = cannotRedeem(st, u, rw);
            if (why != null) return Reply.fail(why, why);
            long points = rw.get("points").getAsLong();
            Redemption x = redeem(st, u, rw, false);
            addPoints(u, "redemption", (int) -points, x.value, "redemption", "Redeemed " + str(rw, "name"), null, x.at);
            return Reply.of(x.guid, "You have redeemed " + str(rw, "name") + ".");
        });
    }

    // ---------------------------------------------------------------- helpers

    private static void route(Server s, String method, String path, Handler h) {
        s.route(method, OH + path, r -> {
            synchronized (r.store()) {
                return h.handle(r);
            }
        });
    }

    private static User me(Req r) {
        User u = r.store().user(r.userId());
        if (u == null) throw new ApiError(401, null, null);
        u.lastActive = System.currentTimeMillis();
        return u;
    }

    private static Registration registration(Req r, String token) {
        Registration reg = token == null ? null : r.store().registrations.get(token);
        if (reg == null) throw new ApiError(400, "Your registration session has expired. Please start again.", "Invalid registrationToken");
        return reg;
    }

    private static String upper(String s) {
        return s == null ? "" : s.trim().toUpperCase(Locale.ROOT);
    }

    private static String norm(String s) {
        return s == null ? "" : s.replaceAll("[^A-Za-z]", "").toLowerCase(Locale.ROOT);
    }

    private static String str(JsonObject o, String k) {
        JsonElement e = o == null ? null : o.get(k);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    private static int intOf(String s, int def) {
        try {
            return s == null || s.isBlank() ? def : (int) Double.parseDouble(s.trim());
        } catch (NumberFormatException e) {
            throw new ApiError(400, "Invalid number", "Not a number: " + s);
        }
    }

    private static double dbl(String s) {
        try {
            return Double.parseDouble(s);
        } catch (RuntimeException e) {
            throw new ApiError(400, "We could not get your location.", "lat and lng are required");
        }
    }

    /** Points categories by their API names: step, sleep, healthyMeals, activity, challenge, bonus, redemption, expired. */
    static String category(String c) {
        String n = norm(c);
        if (n.startsWith("step")) return "step";
        if (n.startsWith("sleep")) return "sleep";
        if (n.startsWith("healthy") || n.startsWith("meal") || n.startsWith("grocer")) return "healthyMeals";
        if (n.startsWith("activit")) return "activity";
        if (n.startsWith("challenge")) return "challenge";
        if (n.startsWith("bonus")) return "bonus";
        if (n.startsWith("redem") || n.startsWith("redeem")) return "redemption";
        if (n.startsWith("expire")) return "expired";
        return "";
    }

    private static User newUser(Store st, String guid, String email, String name, String displayName, String mobile, String nric, String dob, String password) {
        User u = new User();
        u.guid = guid;
        u.email = email;
        u.name = name;
        u.displayName = displayName;
        u.mobileNo = mobile;
        u.nric = nric;
        u.dob = dob;
        u.referralCode = "R" + Store.randomHex(3).toUpperCase(Locale.ROOT);
        u.createdOn = System.currentTimeMillis();
        u.setPassword(password);
        st.users.put(u.guid, u);
        return u;
    }

    private static void seed(Store st) {
        long now = st.startedAt;
        for (JsonElement e : Data.load("challenges").getAsJsonObject().getAsJsonArray("challenges")) {
            JsonObject c = e.getAsJsonObject();
            long start = now + c.remove("startInDays").getAsLong() * DAY;
            long end = start + (c.remove("lengthInDays").getAsLong() - 1) * DAY;
            c.addProperty("startDate", Data.date(start));
            c.addProperty("endDate", Data.date(end));
            c.addProperty("publishDate", Data.date(start - 3 * DAY));
            c.addProperty("createdOn", Data.dateTime(start - 5 * DAY));
            c.addProperty("updatedOn", Data.dateTime(start - 5 * DAY));
            st.challenges.put(str(c, "challengeGUID"), c);
        }
        for (JsonElement e : Data.load("rewards").getAsJsonObject().getAsJsonArray("rewards")) {
            JsonObject rw = e.getAsJsonObject();
            st.rewards.put(str(rw, "GUID"), rw);
            st.rewardStock.put(str(rw, "GUID"), rw.get("stock").getAsInt());
        }
        JsonObject seed = Data.load("users").getAsJsonObject();
        for (JsonElement e : seed.getAsJsonArray("users")) {
            JsonObject j = e.getAsJsonObject();
            User u = newUser(st, str(j, "GUID"), str(j, "email"), str(j, "name"), str(j, "displayName"), str(j, "mobileNo"),
                    str(j, "nric"), str(j, "dob"), str(j, "password"));
            u.createdOn = now - 30 * DAY;
            addPoints(u, "bonus", texts.get("signUpBonusPoint").getAsInt(), 0, "bonus", "Sign-up bonus", null, u.createdOn);
            JsonArray steps = j.getAsJsonArray("dailySteps"), sleep = j.getAsJsonArray("dailySleep");
            for (int i = 0; i < steps.size(); i++) {
                long day = now - (steps.size() - 1 - i) * DAY;
                recordSteps(u, Data.date(day), steps.get(i).getAsLong(), day);
                recordSleep(u, Data.date(day), sleep.get(i).getAsLong(), day);
            }
            u.trackerSource = "fitbit";
            u.trackerGuid = Store.guid();
            u.trackerStatus = "active";
            u.hasActiveTracker = true;
            u.pairedOn = Data.dateTime(u.createdOn);
            u.stepLastSyncDate = Data.date(now);
            u.sleepLastSyncDate = Data.date(now);
            for (JsonElement c : j.getAsJsonArray("joined")) {
                JsonObject ch = st.challenges.get(c.getAsString());
                Participation p = join(st, u, ch, null);
                p.joinedOn = Data.parse(str(ch, "startDate"));
            }
        }
        for (JsonElement e : seed.getAsJsonArray("friends")) {
            Link l = new Link();
            l.from = e.getAsJsonArray().get(0).getAsString();
            l.to = e.getAsJsonArray().get(1).getAsString();
            l.status = "active";
            l.at = now - 10 * DAY;
            st.links.add(l);
        }
    }

    private static void addPoints(User u, String category, int point, long value, String type, String desc, String ref, long at) {
        if (ref != null) u.points.removeIf(p -> ref.equals(p.ref));
        if (point == 0) return;
        PointEntry p = new PointEntry();
        p.at = at;
        p.category = category;
        p.point = point;
        p.value = value;
        p.type = type;
        p.desc = desc;
        p.status = point < 0 ? "redeemed" : "credited";
        p.ref = ref;
        u.points.add(p);
    }

    private static void recordSteps(User u, String date, long steps, long at) {
        u.steps.put(date, steps);
        int perK = texts.get("stepsPointsPer1000").getAsInt();
        int pts = (int) Math.min(texts.get("stepsDailyCap").getAsInt(), steps / 1000 * perK);
        addPoints(u, "step", pts, steps, "step", steps + " steps", "step:" + date, at);
    }

    private static void recordSleep(User u, String date, long seconds, long at) {
        u.sleep.put(date, seconds);
        int pts = seconds >= 7 * 3600 ? texts.get("sleepPointsAt7Hours").getAsInt() : 0;
        addPoints(u, "sleep", pts, seconds, "sleep", (seconds / 3600) + "h " + (seconds % 3600 / 60) + "m of sleep", "sleep:" + date, at);
    }

    private static void syncItems(User u, JsonElement items, boolean steps, boolean active, JsonArray rejected) {
        if (items == null || !items.isJsonArray()) return;
        long now = System.currentTimeMillis();
        String today = Data.date(now);
        for (JsonElement e : items.getAsJsonArray()) {
            JsonObject i = e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
            String date = str(i, "date");
            long at = Data.parse(date);
            long value;
            try {
                value = (long) Double.parseDouble(str(i, "value"));
            } catch (NumberFormatException ex) {
                value = -1;
            }
            if (!active || at < 0 || !Data.date(at).equals(date) || date.compareTo(today) > 0 || value < 0
                    || (!steps && value > 24 * 3600)) {
                rejected.add(date);
                continue;
            }
            long when = date.equals(today) ? now : at + DAY - 1000;
            if (steps) {
                recordSteps(u, date, value, when);
                if (date.compareTo(u.stepLastSyncDate) > 0) u.stepLastSyncDate = date;
            } else {
                recordSleep(u, date, value, when);
                if (date.compareTo(u.sleepLastSyncDate) > 0) u.sleepLastSyncDate = date;
            }
        }
    }

    private static JsonObject tracker(User u) {
        JsonObject o = new JsonObject();
        o.addProperty("guid", u.trackerGuid);
        o.addProperty("hasActiveTracker", u.hasActiveTracker);
        o.addProperty("pairedOn", u.pairedOn);
        o.addProperty("pairingError", "");
        o.addProperty("sleepLastSyncDate", u.sleepLastSyncDate);
        o.addProperty("status", u.trackerStatus);
        o.addProperty("stepLastSyncDate", u.stepLastSyncDate);
        o.addProperty("trackerSource", u.trackerSource);
        return o;
    }

    private static int total(User u) {
        int t = 0;
        for (PointEntry p : u.points) t += p.point;
        return t;
    }

    private static long[] season(long now) {
        Calendar c = Calendar.getInstance(TimeZone.getTimeZone("Asia/Singapore"));
        c.setTimeInMillis(now);
        int months = texts.get("seasonLengthMonths").getAsInt();
        int month = c.get(Calendar.MONTH) / months * months;
        c.set(c.get(Calendar.YEAR), month, 1, 0, 0, 0);
        c.set(Calendar.MILLISECOND, 0);
        long start = c.getTimeInMillis();
        c.add(Calendar.MONTH, months);
        return new long[]{start, c.getTimeInMillis() - 1};
    }

    private static long seasonRedeemed(User u) {
        long[] s = season(System.currentTimeMillis());
        long sum = 0;
        for (Redemption x : u.redemptions) if (!x.wonFromChallenge && x.at >= s[0] && x.at <= s[1]) sum += x.value;
        return sum;
    }

    /** {totalPoint, redeemLimit, currentUserPoints, totalRedeemThisSeason} as dashboard, points and reward/points share them. */
    private static JsonObject pointsCommon(User u) {
        long now = System.currentTimeMillis();
        int points = total(u);
        int limit = texts.get("redeemLimit").getAsInt();
        long lifetime = texts.get("pointsLifetimeDays").getAsLong() * DAY;
        long firstEarned = Long.MAX_VALUE;
        int expiring = 0;
        for (PointEntry p : u.points) if (p.point > 0) firstEarned = Math.min(firstEarned, p.at);
        String expiresOn = "";
        if (firstEarned != Long.MAX_VALUE && points > 0) {
            String day = Data.date(firstEarned);
            for (PointEntry p : u.points) if (p.point > 0 && Data.date(p.at).equals(day)) expiring += p.point;
            expiring = Math.min(expiring, points);
            expiresOn = Data.date(firstEarned + lifetime);
        }
        JsonObject cur = new JsonObject();
        cur.addProperty("hasClosestPointsToExpire", !expiresOn.isEmpty() && firstEarned + lifetime - now < 30 * DAY);
        cur.addProperty("points", points);
        cur.addProperty("nextPointsToExpire", expiring);
        cur.addProperty("nextPointsToExpireOn", expiresOn);
        long[] s = season(now);
        long redeemed = seasonRedeemed(u);
        JsonObject season = new JsonObject();
        season.addProperty("currentSumValue", redeemed);
        season.addProperty("limitReached", redeemed >= limit);
        season.addProperty("startOfCurrentSeasonDate", Data.date(s[0]));
        season.addProperty("endOfCurrentSeasonDate", Data.date(s[1]));
        JsonObject o = new JsonObject();
        o.addProperty("totalPoint", points);
        o.addProperty("redeemLimit", limit);
        o.add("currentUserPoints", cur);
        o.add("totalRedeemThisSeason", season);
        return o;
    }

    private static int countActivities(User u, String type, String date) {
        int n = 0;
        for (ActivityEntry a : u.activities) if (a.type.equals(type) && Data.date(a.at).equals(date)) n++;
        return n;
    }

    private static double distance(double lat1, double lng1, double lat2, double lng2) {
        double r = 6371000, dLat = Math.toRadians(lat2 - lat1), dLng = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 2 * r * Math.asin(Math.sqrt(a));
    }

    private static Object submitActivity(Req r, User u) {
        Store st = r.store();
        String type = r.str("type");
        String payload = r.str("payload");
        if (payload == null || payload.isBlank()) throw new ApiError(400, "Nothing to submit.", "Missing payload");
        long now = System.currentTimeMillis();
        String today = Data.date(now);
        JsonObject location = null;
        int point;
        String name;
        String category;
        switch (type == null ? "" : type) {
            case "groceries" -> {
                long date = Data.parse(r.str("date"));
                if (date < 0 || date > now) return Reply.fail("Please enter a valid delivery date.", "Invalid date");
                if (now - date > 30 * DAY) return Reply.fail("Orders older than 30 days cannot be submitted.", "Order too old");
                for (User o : st.users.values()) {
                    for (ActivityEntry a : o.activities) {
                        if (a.type.equals("groceries") && a.payload.equalsIgnoreCase(payload.trim())) {
                            return Reply.fail("This order number has already been submitted.", "Duplicate order");
                        }
                    }
                }
                point = texts.get("groceryPoint").getAsInt();
                name = "Groceries order " + payload.trim();
                category = "healthyMeals";
            }
            case "locationCheckIn", "scanQRCode" -> {
                double lat = dbl(r.str("lat")), lng = dbl(r.str("lng"));
                for (JsonElement e : Data.load("checkin_locations").getAsJsonObject().getAsJsonArray("locations")) {
                    JsonObject l = e.getAsJsonObject();
                    String key = type.equals("scanQRCode") ? str(l, "qrCode") : str(l, "GUID");
                    if (key.equals(payload.trim())) location = l;
                }
                if (location == null) return Reply.fail(type.equals("scanQRCode") ? "This QR code is not valid." : "Unknown location.", "Unknown payload");
                double d = distance(lat, lng, location.get("lat").getAsDouble(), location.get("lng").getAsDouble());
                if (d > location.get("radius").getAsDouble()) return Reply.fail("You are too far from " + str(location, "name") + ".", "Out of range");
                for (ActivityEntry a : u.activities) {
                    if (a.type.equals(type) && str(location, "GUID").equals(a.locationGUID) && Data.date(a.at).equals(today)) {
                        return Reply.fail("You have already earned points here today.", "Already submitted today");
                    }
                }
                if (type.equals("locationCheckIn") && countActivities(u, "locationCheckIn", today) >= 3) {
                    return Reply.fail("You have reached the maximum check-ins for today.", "Max check-in reached");
                }
                point = location.get("point").getAsInt();
                name = str(location, "name");
                category = "activity";
            }
            default -> throw new ApiError(400, "Invalid type", "type must be groceries, locationCheckIn or scanQRCode");
        }
        ActivityEntry a = new ActivityEntry();
        a.type = type;
        a.payload = payload.trim();
        a.locationGUID = location == null ? null : str(location, "GUID");
        a.at = now;
        u.activities.add(a);
        addPoints(u, category, point, 1, type, name, null, now);
        settleChallenges(st, u);
        JsonObject o = new JsonObject();
        o.addProperty("pointEarned", true);
        o.addProperty("point", point);
        o.addProperty("type", type);
        o.addProperty("name", name);
        o.addProperty("dateTime", Data.dateTime(now));
        return Reply.of(o, "You have earned " + point + " points.");
    }

    // ---- friends ----

    private static Link link(Store st, String a, String b) {
        for (Link l : st.links) {
            if ((l.from.equals(a) && l.to.equals(b)) || (l.from.equals(b) && l.to.equals(a))) return l;
        }
        return null;
    }

    private static List<User> friendsOf(Store st, User u) {
        List<User> out = new ArrayList<>();
        for (Link l : st.links) {
            if (!"active".equals(l.status)) continue;
            if (l.from.equals(u.guid)) out.add(st.user(l.to));
            else if (l.to.equals(u.guid)) out.add(st.user(l.from));
        }
        out.sort(Comparator.comparing(f -> f.displayName.toLowerCase(Locale.ROOT)));
        return out;
    }

    private static boolean matches(User f, String text) {
        if (text == null || text.isBlank()) return true;
        String t = text.trim().toLowerCase(Locale.ROOT);
        return f.displayName.toLowerCase(Locale.ROOT).contains(t) || f.name.toLowerCase(Locale.ROOT).contains(t)
                || f.email.equalsIgnoreCase(t);
    }

    private static JsonObject friendUser(User f, String status, boolean invited) {
        JsonObject o = new JsonObject();
        o.addProperty("GUID", f.guid);
        o.addProperty("name", f.name);
        o.addProperty("displayName", f.displayName);
        o.addProperty("avatarGUID", f.avatarGUID);
        o.addProperty("avatarUpdatedOn", f.avatarUpdatedOn);
        o.addProperty("hasAvatar", !f.avatarGUID.isEmpty());
        o.addProperty("friendStatus", status);
        o.addProperty("isInvited", invited);
        return o;
    }

    private static void notifyUser(Store st, User to, String subTypeId, String title, String description, String target) {
        if (to == null || to.lastDeviceId == null) return;
        JsonObject n = new JsonObject();
        n.addProperty("campaignTypeId", "2");
        n.addProperty("title", title);
        n.addProperty("URL", "");
        n.addProperty("description", description);
        n.addProperty("appId", "OrangeHealth");
        n.addProperty("target", target);
        n.addProperty("subTypeId", subTypeId);
        st.addNotification(to.lastDeviceId, System.currentTimeMillis(), n);
    }

    private static Object notificationCheck(Req r, User u) {
        Store st = r.store();
        String sub = r.str("subTypeId");
        String target = r.str("target") == null ? "" : r.str("target");
        JsonObject o = new JsonObject();
        boolean show = false, respond = false, expire = false, exist = false, joined = false, joinedOther = false, full = false, rejected = false;
        String challengeGUID = "";
        switch (sub == null ? "" : sub) {
            case "1" -> {
                Group g = st.groups.get(target);
                if (g != null) {
                    JsonObject c = st.challenges.get(g.challengeGUID);
                    Participation p = participation(st, u, c);
                    challengeGUID = g.challengeGUID;
                    exist = true;
                    expire = ended(c);
                    joined = g.members.contains(u.guid);
                    joinedOther = p != null && !g.guid.equals(p.groupGUID);
                    full = g.members.size() >= intOf(str(c, "groupSize"), 1);
                    rejected = g.rejected.contains(u.guid);
                    respond = g.invited.contains(u.guid) && !expire;
                    show = !expire && (respond || joined || rejected);
                }
            }
            case "2" -> {
                Link l = link(st, u.guid, target);
                if (st.user(target) != null) {
                    show = true;
                    respond = l != null && "requested".equals(l.status) && l.to.equals(u.guid);
                }
            }
            default -> {
                JsonObject c = st.challenges.get(target);
                if (c != null) {
                    challengeGUID = target;
                    exist = true;
                    expire = ended(c);
                    boolean in = participation(st, u, c) != null;
                    show = "8".equals(sub) && !expire && !in;
                    respond = show;
                }
            }
        }
        o.addProperty("showActionButtons", show);
        o.addProperty("needToResponse", respond);
        o.addProperty("challengeGUID", challengeGUID);
        o.addProperty("alreadyJoinedOtherGroupChallenge", joinedOther);
        o.addProperty("challengeExpire", expire);
        o.addProperty("challengeExist", exist);
        o.addProperty("alreadyJoinedGroupChallenge", joined);
        o.addProperty("fullGroupChallenge", full);
        o.addProperty("rejectedGroupChallengeInvite", rejected);
        return o;
    }

    // ---- images ----

    private static String storeImage(Req r) {
        byte[] b = r.part("file");
        if (b == null) b = r.rawBody();
        if (b.length == 0) throw new ApiError(400, "Please choose a picture.", "Empty file");
        if (b.length > 5 * 1024 * 1024) throw new ApiError(400, "The picture is too large.", "File over 5 MB");
        String guid = Store.guid();
        r.store().files.put(guid, b);
        return guid;
    }

    private static boolean isSeedImage(Store st, String guid) {
        for (JsonObject c : st.challenges.values()) if (guid.equals(str(c, "thumbnailGUID")) || guid.equals(str(c, "imageGUID"))) return true;
        for (JsonObject rw : st.rewards.values()) if (guid.equals(str(rw, "thumbnailGUID")) || guid.equals(str(rw, "imageGUID"))) return true;
        return false;
    }

    /** A small solid PNG whose colour follows the GUID, for seed images. */
    private static byte[] placeholder(String guid) throws IOException {
        BufferedImage img = new BufferedImage(48, 48, BufferedImage.TYPE_INT_RGB);
        Color c = new Color(guid.hashCode() & 0xFFFFFF);
        for (int x = 0; x < 48; x++) for (int y = 0; y < 48; y++) img.setRGB(x, y, c.getRGB());
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }

    // ---- challenges ----

    private static JsonObject challenge(Store st, String guid) {
        JsonObject c = guid == null ? null : st.challenges.get(guid);
        if (c == null) throw new ApiError(404, "Challenge not found.", "Unknown challenge " + guid);
        return c;
    }

    private static Group group(Store st, String guid) {
        Group g = guid == null ? null : st.groups.get(guid);
        if (g == null) throw new ApiError(404, "Group not found.", "Unknown group " + guid);
        return g;
    }

    private static boolean ended(JsonObject c) {
        return c == null || Data.date(System.currentTimeMillis()).compareTo(str(c, "endDate")) > 0;
    }

    private static String status(JsonObject c) {
        String today = Data.date(System.currentTimeMillis());
        if (today.compareTo(str(c, "endDate")) > 0) return "ended";
        return today.compareTo(str(c, "startDate")) >= 0 ? "ongoing" : "active";
    }

    private static Participation participation(Store st, User u, JsonObject c) {
        for (Participation p : st.participations.values()) {
            if (p.userGUID.equals(u.guid) && p.challengeGUID.equals(str(c, "challengeGUID"))) return p;
        }
        return null;
    }

    private static Participation join(Store st, User u, JsonObject c, Group g) {
        Participation p = new Participation();
        p.guid = Store.guid();
        p.challengeGUID = str(c, "challengeGUID");
        p.userGUID = u.guid;
        p.groupGUID = g == null ? null : g.guid;
        p.joinedOn = System.currentTimeMillis();
        st.participations.put(p.guid, p);
        if (g != null && !g.members.contains(u.guid)) g.members.add(u.guid);
        return p;
    }

    /** Invites the GUIDs in invitee (JSON array or its text); returns "" or why some could not be invited. */
    private static String invite(Store st, User from, Group g, JsonObject c, JsonElement invitee) {
        JsonArray list = new JsonArray();
        if (invitee != null && invitee.isJsonArray()) list = invitee.getAsJsonArray();
        else if (invitee != null && invitee.isJsonPrimitive() && !invitee.getAsString().isBlank()) {
            try {
                list = JsonParser.parseString(invitee.getAsString()).getAsJsonArray();
            } catch (RuntimeException e) {
                list.add(invitee.getAsString());
            }
        }
        List<String> failed = new ArrayList<>();
        for (JsonElement e : list) {
            User f = st.user(e.getAsString());
            if (f == null || f == from) {
                failed.add(e.getAsString());
                continue;
            }
            if (g.members.contains(f.guid) || g.invited.contains(f.guid)) continue;
            if (g.members.size() + g.invited.size() >= intOf(str(c, "groupSize"), 1)) {
                failed.add(f.displayName);
                continue;
            }
            g.rejected.remove(f.guid);
            g.invited.add(f.guid);
            notifyUser(st, f, "1", "Group challenge invitation", from.displayName + " invited you to join " + g.name + " in " + str(c, "title") + ".", g.guid);
        }
        return failed.isEmpty() ? "" : "Could not invite: " + String.join(", ", failed);
    }

    private static JsonObject common(JsonObject c) {
        JsonObject o = new JsonObject();
        for (String k : List.of("challengeGUID", "title", "type", "challengeSubType", "activityCategory", "startDate", "endDate", "publishDate",
                "createdOn", "updatedOn", "description", "description2", "description3", "mechanic", "mechanicSecondLine", "thumbnailGUID",
                "rewardName", "rewardType", "rewardGUID")) {
            o.addProperty(k, str(c, k));
        }
        o.addProperty("status", status(c));
        o.addProperty("thumbnailUpdatedOn", str(c, "updatedOn"));
        o.addProperty("target", str(c, "target"));
        o.addProperty("groupSize", str(c, "groupSize"));
        o.addProperty("bonusPoints", c.get("bonusPoints").getAsInt());
        o.addProperty("pointsMultiplier", 1);
        o.addProperty("targetAllOutlet", true);
        o.addProperty("targetAllBrand", true);
        o.addProperty("xDays", c.get("xdays").getAsInt());
        o.addProperty("xTarget", c.get("xtarget").getAsInt());
        return o;
    }

    private static JsonObject detail(JsonObject c) {
        JsonObject o = new JsonObject();
        for (String k : List.of("challengeGUID", "title", "type", "challengeSubType", "activityCategory", "startDate", "endDate",
                "description", "description2", "description3", "mechanic", "mechanicSecondLine", "imageGUID")) {
            o.addProperty(k, str(c, k));
        }
        o.addProperty("status", status(c));
        o.addProperty("imageUpdatedOn", str(c, "updatedOn"));
        o.addProperty("target", c.get("target").getAsInt());
        o.addProperty("groupSize", c.get("groupSize").getAsInt());
        o.addProperty("xdays", c.get("xdays").getAsInt());
        o.addProperty("xtarget", c.get("xtarget").getAsInt());
        return o;
    }

    /** What a user has achieved towards a challenge since `from` (steps, seconds of sleep, days meeting xtarget, or submissions). */
    private static long achieved(JsonObject c, User u, long from) {
        String start = str(c, "startDate"), end = str(c, "endDate");
        String since = Data.date(from).compareTo(start) > 0 ? Data.date(from) : start;
        String cat = norm(str(c, "activityCategory"));
        boolean anyDays = str(c, "challengeSubType").toLowerCase(Locale.ROOT).contains("any x days");
        long xtarget = c.get("xtarget").getAsLong();
        if (cat.startsWith("step") || cat.startsWith("sleep")) {
            TreeMap<String, Long> data = cat.startsWith("step") ? u.steps : u.sleep;
            long sum = 0;
            for (Map.Entry<String, Long> e : data.subMap(since, true, end, true).entrySet()) {
                sum += anyDays ? (e.getValue() >= xtarget ? 1 : 0) : e.getValue();
            }
            return sum;
        }
        String type = cat.startsWith("check") ? "locationCheckIn" : cat.startsWith("qr") ? "scanQRCode" : "groceries";
        long n = 0;
        for (ActivityEntry a : u.activities) {
            String d = Data.date(a.at);
            if (a.type.equals(type) && d.compareTo(since) >= 0 && d.compareTo(end) <= 0) n++;
        }
        return n;
    }

    private static long groupAchieved(Store st, JsonObject c, Group g) {
        long sum = 0;
        for (String m : g.members) {
            Participation p = participation(st, st.user(m), c);
            sum += achieved(c, st.user(m), p == null ? Long.MAX_VALUE : p.joinedOn);
        }
        return sum;
    }

    private static boolean topX(JsonObject c) {
        return str(c, "challengeSubType").equalsIgnoreCase("Top X");
    }

    /** Ranking rows of a challenge: individuals, or groups for group challenges; [key, achieved] best first. */
    private static List<Object[]> ranking(Store st, JsonObject c) {
        List<Object[]> rows = new ArrayList<>();
        if ("group".equals(str(c, "type"))) {
            for (Group g : st.groups.values()) if (g.challengeGUID.equals(str(c, "challengeGUID"))) rows.add(new Object[]{g.guid, groupAchieved(st, c, g)});
        } else {
            for (Participation p : st.participations.values()) {
                if (p.challengeGUID.equals(str(c, "challengeGUID"))) rows.add(new Object[]{p.userGUID, achieved(c, st.user(p.userGUID), p.joinedOn)});
            }
        }
        rows.sort((a, b) -> Long.compare((Long) b[1], (Long) a[1]));
        return rows;
    }

    private static int rankOf(List<Object[]> rows, String key) {
        for (int i = 0; i < rows.size(); i++) if (rows.get(i)[0].equals(key)) return i + 1;
        return 0;
    }

    private static double goal(JsonObject c, long achieved, int rank) {
        if (topX(c)) return rank > 0 && rank <= c.get("target").getAsInt() ? 100.0 : 0.0;
        long target = str(c, "challengeSubType").toLowerCase(Locale.ROOT).contains("any x days") ? c.get("xdays").getAsLong() : c.get("target").getAsLong();
        return target <= 0 ? 0 : Math.min(100.0, Math.floor(achieved * 1000.0 / target) / 10.0);
    }

    /** Adds Progress fields for the user's participation p (or the group g as a whole). */
    private static void progressInto(JsonObject o, Store st, JsonObject c, User u, Participation p, Group g) {
        boolean group = g != null;
        long achieved = group ? groupAchieved(st, c, g) : p == null ? 0 : achieved(c, u, p.joinedOn);
        List<Object[]> rows = ranking(st, c);
        int rank = group ? rankOf(rows, g.guid) : p == null ? 0 : rankOf(rows, u.guid);
        double goal = goal(c, achieved, rank);
        boolean done = ended(c);
        String status = p == null && !group ? "" : (!topX(c) && goal >= 100) || (done && goal >= 100) ? "COMPLETED" : done ? "FAILED" : "ONGOING";
        o.addProperty("participantStatus", status);
        o.addProperty("goalPercentage", goal);
        o.addProperty("totalTargetAchieved", achieved);
        o.addProperty("totalPointAchieved", p != null && p.rewarded ? c.get("bonusPoints").getAsInt() : 0);
        o.addProperty("totalVoucherAwarded", p != null && p.rewarded && !str(c, "rewardGUID").isEmpty() ? 1 : 0);
        o.addProperty("topXCurrentRank", rank);
        o.addProperty("topXParticipantCount", rows.size());
        o.addProperty("completedOn", p != null && p.completedOn > 0 ? Data.dateTime(p.completedOn) : "");
    }

    /** Awards bonus points and the reward voucher once a participation reaches its goal (Top X: once the challenge has ended). */
    private static void settleChallenges(Store st, User u) {
        for (Participation p : new ArrayList<>(st.participations.values())) {
            if (p.rewarded) continue;
            JsonObject c = st.challenges.get(p.challengeGUID);
            Group g = p.groupGUID == null ? null : st.groups.get(p.groupGUID);
            if (g == null && !p.userGUID.equals(u.guid)) continue;
            if (g != null && !g.members.contains(u.guid)) continue;
            long achieved = g != null ? groupAchieved(st, c, g) : achieved(c, st.user(p.userGUID), p.joinedOn);
            int rank = rankOf(ranking(st, c), g != null ? g.guid : p.userGUID);
            if (goal(c, achieved, rank) < 100 || (topX(c) && !ended(c))) continue;
            p.rewarded = true;
            p.completedOn = System.currentTimeMillis();
            User winner = st.user(p.userGUID);
            int bonus = c.get("bonusPoints").getAsInt();
            addPoints(winner, "challenge", bonus, bonus, "challenge", "Completed " + str(c, "title"), null, p.completedOn);
            JsonObject rw = st.rewards.get(str(c, "rewardGUID"));
            if (rw != null && st.rewardStock.getOrDefault(str(rw, "GUID"), 0) > 0) redeem(st, winner, rw, true);
            notifyUser(st, winner, "15", "Challenge completed", "You completed " + str(c, "title") + " and earned " + bonus + " points.", str(c, "challengeGUID"));
        }
    }

    private static Object leaderboard(Req r, User u) {
        Store st = r.store();
        JsonObject c = challenge(st, r.str("challengeGUID"));
        boolean group = "group".equals(str(c, "type"));
        List<Object[]> rows = ranking(st, c);
        Participation mine = participation(st, u, c);
        String myKey = mine == null ? null : group ? mine.groupGUID : u.guid;
        JsonArray top = new JsonArray(), me = new JsonArray();
        for (int i = 0; i < rows.size(); i++) {
            String key = (String) rows.get(i)[0];
            long achieved = (Long) rows.get(i)[1];
            JsonObject o = new JsonObject();
            o.addProperty("rank", i + 1);
            if (group) {
                Group g = st.groups.get(key);
                o.addProperty("name", g.name);
                o.addProperty("avatarGUID", g.imageGUID);
                o.addProperty("avatarUpdatedOn", g.imageUpdatedOn);
            } else {
                User p = st.user(key);
                o.addProperty("name", p.displayName);
                o.addProperty("avatarGUID", p.avatarGUID);
                o.addProperty("avatarUpdatedOn", p.avatarUpdatedOn);
            }
            double goal = goal(c, achieved, i + 1);
            o.addProperty("activityCategory", str(c, "activityCategory"));
            o.addProperty("challengeSubType", str(c, "challengeSubType"));
            o.addProperty("goalPercentage", goal);
            o.addProperty("totalTargetAchieved", achieved);
            o.addProperty("isCompleted", goal >= 100 && (!topX(c) || ended(c)));
            o.addProperty("completedOn", "");
            if (i < 5) top.add(o);
            if (key.equals(myKey)) me.add(o);
        }
        JsonObject o = new JsonObject();
        o.addProperty("challengeType", str(c, "type"));
        o.addProperty("myRank", myKey == null ? 0 : rankOf(rows, myKey));
        o.addProperty("leaderboardUpdatedOn", Data.dateTime(System.currentTimeMillis()));
        o.add("topFive", top);
        o.add("myStanding", me);
        return o;
    }

    private static JsonObject member(Store st, User m, User viewer, JsonObject c, Group g, boolean progressAsText) {
        Participation p = participation(st, m, c);
        long progress = p != null && g.guid.equals(p.groupGUID) ? achieved(c, m, p.joinedOn) : 0;
        Link l = link(st, viewer.guid, m.guid);
        JsonObject o = new JsonObject();
        o.addProperty("GUID", m.guid);
        o.addProperty("name", m.name);
        o.addProperty("displayName", m.displayName);
        o.addProperty("avatarGUID", m.avatarGUID);
        o.addProperty("avatarUpdatedOn", m.avatarUpdatedOn);
        o.addProperty("friendStatus", g.members.contains(m.guid) ? "group-challenge-member"
                : g.invited.contains(m.guid) ? "group-challenge-member-invited" : l != null && "active".equals(l.status) ? "active" : "");
        if (progressAsText) o.addProperty("progressValue", String.valueOf(progress));
        else o.addProperty("progressValue", progress);
        return o;
    }

    /** Friends and people met in earlier challenges, marked against the group (if any). */
    private static Object previousFriends(Req r, User u, Group g) {
        Store st = r.store();
        List<String> seen = new ArrayList<>();
        for (User f : friendsOf(st, u)) seen.add(f.guid);
        for (Participation mine : st.participations.values()) {
            if (!mine.userGUID.equals(u.guid)) continue;
            for (Participation other : st.participations.values()) {
                if (other.challengeGUID.equals(mine.challengeGUID) && !other.userGUID.equals(u.guid) && !seen.contains(other.userGUID)) {
                    seen.add(other.userGUID);
                }
            }
        }
        JsonArray out = new JsonArray();
        for (String guid : seen) {
            User f = st.user(guid);
            Link l = link(st, u.guid, guid);
            JsonObject o = new JsonObject();
            o.addProperty("GUID", f.guid);
            o.addProperty("name", f.name);
            o.addProperty("displayName", f.displayName);
            o.addProperty("avatarGUID", f.avatarGUID);
            o.addProperty("avatarUpdatedOn", f.avatarUpdatedOn);
            String status = g != null && g.members.contains(guid) ? "group-challenge-member"
                    : g != null && g.invited.contains(guid) ? "group-challenge-member-invited"
                    : l != null && "active".equals(l.status) ? "active" : "";
            o.addProperty("friendStatus", status);
            long total = 0;
            for (long v : f.steps.values()) total += v;
            o.addProperty("progressValue", String.valueOf(total));
            o.addProperty("isInvited", g != null && g.invited.contains(guid));
            o.addProperty("isJoined", g != null && g.members.contains(guid));
            out.add(o);
        }
        return out;
    }

    // ---- rewards ----

    private static String cannotRedeem(Store st, User u, JsonObject rw) {
        int limit = texts.get("redeemLimit").getAsInt();
        long value = rw.get("value").getAsLong();
        if (st.rewardStock.getOrDefault(str(rw, "GUID"), 0) <= 0) return "This reward has been fully redeemed.";
        if (total(u) < rw.get("points").getAsLong()) return "You do not have enough points for this reward.";
        if (seasonRedeemed(u) + value > limit) return "You have reached the redemption limit for this season.";
        return null;
    }

    private static JsonObject rewardSummary(Store st, User u, JsonObject rw) {
        JsonObject o = new JsonObject();
        o.addProperty("GUID", str(rw, "GUID"));
        o.addProperty("name", str(rw, "name"));
        o.addProperty("category", str(rw, "category"));
        o.addProperty("type", str(rw, "type"));
        o.addProperty("redemptionType", str(rw, "redemptionType"));
        o.addProperty("points", rw.get("points").getAsLong());
        o.addProperty("value", rw.get("value").getAsLong());
        o.addProperty("evoucherAvailable", st.rewardStock.getOrDefault(str(rw, "GUID"), 0) > 0);
        o.addProperty("userAbleToRedeem", cannotRedeem(st, u, rw) == null);
        o.addProperty("thumbnailGUID", str(rw, "thumbnailGUID"));
        o.addProperty("thumbnailUpdatedOn", Data.dateTime(st.startedAt));
        return o;
    }

    private static Redemption redeem(Store st, User u, JsonObject rw, boolean won) {
        st.rewardStock.merge(str(rw, "GUID"), -1, Integer::sum);
        Redemption x = new Redemption();
        x.guid = Store.guid();
        x.rewardGUID = str(rw, "GUID");
        x.at = System.currentTimeMillis();
        x.expiresOn = x.at + 30 * DAY;
        x.value = rw.get("value").getAsLong();
        x.codes.add("EV-" + Store.randomHex(5).toUpperCase(Locale.ROOT));
        x.wonFromChallenge = won;
        u.redemptions.add(x);
        return x;
    }
}
