// Stand-in for the app's ticket-service back end, for local runs and tests: the in-memory data
// (loaded from stubs/backend/data.json) and the rules behind each web method. BackendServer
// serves it over HTTP; nothing here talks to a real payment or mail service.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.Set;

final class Store {

    static final int PENDING = 0, RESERVED = 1, PAID = 2, CANCELED = -1, FAILED = -2;
    static final long HOLD_MILLIS = 15 * 60 * 1000L;
    static final long SESSION_SECONDS = 30L * 24 * 3600;
    static final String AUTH_COOKIE = "KARTI.FORMSAUTH";
    static final String SESSION_COOKIE = "ASP.NET_SessionId";

    /** A 409 with messages for the user, or a 401 for a missing or expired session. */
    static final class ApiError extends RuntimeException {
        final int status;
        ApiError(int status, String message) { super(message); this.status = status; }
    }

    /** Per-request cookies in, Set-Cookie headers out. */
    static final class Ctx {
        String sid, auth;
        final List<String> setCookies = new ArrayList<>();
    }

    static final class Zone {
        String id, nameFirst, nameSecond;
        boolean numbered;
        double priceFirst, priceSecond;
        int capacity;
        int[] rows;
    }

    static final class Venue {
        String id;
        JsonObject map;
        List<Zone> zones = new ArrayList<>();
    }

    static final class Ev {
        String id;
        JsonObject raw;
        Venue venue;
        boolean closed, soldOut, highRisk;
        int maxTickets, extraStart, extraCount;
        List<Integer> shipping = new ArrayList<>();
    }

    static final class SeatRef {
        int eventSeatId, seatId, row, seat;
        Ev ev;
        Zone zone;
    }

    static final class Cust {
        int id;
        JsonObject data;
        String password, confirmCode, resetCode;
        List<JsonObject> cards = new ArrayList<>();
    }

    static final class Item {
        int id;
        Ev ev;
        Zone zone;
        SeatRef seat;
        boolean extra;
        double listPrice, price;
        int ticketId;
        String ticketNumber;
    }

    static final class Order {
        String id, date, token, uniqueId;
        int customerId, status, pushType, paymentMethodId;
        JsonObject customer;
        boolean savePaymentCard;
        Integer cardTokenId;
        List<Item> items = new ArrayList<>();
        Map<String, Integer> shipping = new LinkedHashMap<>();
        double total;
    }

    static final class Hold {
        String sid;
        long until;
    }

    final JsonArray countries, ageRanges;
    final Map<Integer, JsonObject> shippingMethods = new LinkedHashMap<>();
    final Map<String, Venue> venues = new LinkedHashMap<>();
    final Map<String, Ev> events = new LinkedHashMap<>();
    final Map<Integer, SeatRef> seats = new HashMap<>();

    final Map<Integer, Cust> customers = new LinkedHashMap<>();
    final Map<String, Object[]> sessions = new HashMap<>();
    final Map<Integer, Hold> holds = new HashMap<>();
    final Map<String, Order> orders = new LinkedHashMap<>();
    final Set<String> recipients = new LinkedHashSet<>();
    final Map<String, String> mailedCodes = new HashMap<>();
    String lastCode;
    int nextCustomerId = 1, nextOrderId = 1001, nextItemId = 1, nextTicketId = 1, nextCardId = 1;
    private final Random random = new Random();

    Store(JsonObject data) {
        countries = data.getAsJsonArray("countries");
        ageRanges = data.getAsJsonArray("ageRanges");
        for (JsonElement e : data.getAsJsonArray("shippingMethods")) {
            shippingMethods.put(e.getAsJsonObject().get("Id").getAsInt(), e.getAsJsonObject());
        }
        for (JsonElement e : data.getAsJsonArray("venues")) {
            JsonObject v = e.getAsJsonObject();
            Venue venue = new Venue();
            venue.id = v.get("Id").getAsString();
            venue.map = v.deepCopy();
            venue.map.remove("Zones");
            for (JsonElement ze : v.getAsJsonArray("Zones")) {
                JsonObject z = ze.getAsJsonObject();
                Zone zone = new Zone();
                zone.id = z.get("Id").getAsString();
                zone.nameFirst = str(z, "NameFirst");
                zone.nameSecond = str(z, "NameSecond");
                zone.numbered = bool(z, "IsNumerated");
                zone.priceFirst = z.get("PriceFirst").getAsDouble();
                zone.priceSecond = z.get("PriceSecond").getAsDouble();
                zone.capacity = intv(z, "Capacity", 0);
                if (zone.numbered) {
                    JsonArray rows = z.getAsJsonArray("Rows");
                    zone.rows = new int[rows.size()];
                    for (int i = 0; i < rows.size(); i++) {
                        zone.rows[i] = rows.get(i).getAsInt();
                        zone.capacity += zone.rows[i];
                    }
                }
                venue.zones.add(zone);
            }
            venues.put(venue.id, venue);
        }
        for (JsonElement e : data.getAsJsonArray("events")) {
            JsonObject r = e.getAsJsonObject();
            Ev ev = new Ev();
            ev.id = r.get("Id").getAsString();
            ev.raw = r;
            ev.venue = venues.get(r.get("Venue").getAsString());
            ev.closed = bool(r, "IsClosed");
            ev.soldOut = bool(r, "IsSoldOut");
            ev.highRisk = bool(r, "IsHighRisk");
            ev.maxTickets = intv(r, "MaxTicketsAllowed", 0);
            ev.extraStart = intv(r, "ExtraTicketStart", 0);
            ev.extraCount = ev.extraStart == 0 ? 0 : intv(r, "NumberOfExtraTickets", 0);
            for (JsonElement m : r.getAsJsonArray("ShippingMethods")) ev.shipping.add(m.getAsInt());
            events.put(ev.id, ev);
            // Event seat id = event id * 100000 + seat id; seat id = zone id * 1000 + row * 100 + seat.
            for (Zone zone : ev.venue.zones) {
                if (!zone.numbered) continue;
                for (int row = 1; row <= zone.rows.length; row++) {
                    for (int s = 1; s <= zone.rows[row - 1]; s++) {
                        SeatRef ref = new SeatRef();
                        ref.ev = ev;
                        ref.zone = zone;
                        ref.row = row;
                        ref.seat = s;
                        ref.seatId = Integer.parseInt(zone.id) * 1000 + row * 100 + s;
                        ref.eventSeatId = Integer.parseInt(ev.id) * 100000 + ref.seatId;
                        seats.put(ref.eventSeatId, ref);
                    }
                }
            }
        }
        for (JsonElement e : data.getAsJsonArray("customers")) {
            JsonObject c = e.getAsJsonObject().deepCopy();
            Cust cust = new Cust();
            cust.id = c.get("Id").getAsInt();
            cust.password = get(c, "Password");
            c.remove("Password");
            JsonElement cards = c.remove("PaymentCards");
            if (cards != null) {
                for (JsonElement card : cards.getAsJsonArray()) {
                    cust.cards.add(card.getAsJsonObject());
                    nextCardId = Math.max(nextCardId, card.getAsJsonObject().get("Id").getAsInt() + 1);
                }
            }
            cust.data = c;
            setAgeRange(cust, intv(c, "AgeRangeId", 0));
            customers.put(cust.id, cust);
            nextCustomerId = Math.max(nextCustomerId, cust.id + 1);
        }
        for (JsonElement e : data.getAsJsonArray("orders")) {
            JsonObject r = e.getAsJsonObject();
            Order o = new Order();
            o.id = r.get("Id").getAsString();
            o.customerId = r.get("CustomerId").getAsInt();
            o.status = r.get("StatusId").getAsInt();
            o.date = get(r, "DateCreated");
            o.pushType = 2;
            for (JsonElement ie : r.getAsJsonArray("Items")) {
                JsonObject i = ie.getAsJsonObject();
                Ev ev = events.get(i.get("Event").getAsString());
                Zone zone = zone(ev, i.get("Zone").getAsString());
                Item item = new Item();
                item.id = nextItemId++;
                item.ev = ev;
                item.zone = zone;
                if (zone.numbered) {
                    item.seat = seats.get(Integer.parseInt(ev.id) * 100000
                            + Integer.parseInt(zone.id) * 1000 + i.get("Row").getAsInt() * 100 + i.get("Seat").getAsInt());
                }
                item.listPrice = item.price = zone.priceSecond;
                o.items.add(item);
            }
            for (JsonElement se : r.getAsJsonArray("Shipping")) {
                JsonObject s = se.getAsJsonObject();
                o.shipping.put(s.get("EventId").getAsString(), s.get("ShippingMethodId").getAsInt());
            }
            o.total = total(o);
            if (o.status == PAID) issueTickets(o);
            orders.put(o.id, o);
            nextOrderId = Math.max(nextOrderId, Integer.parseInt(o.id) + 1);
        }
    }

    // ---------------------------------------------------------------- web methods

    JsonElement call(String method, JsonObject in, Ctx ctx) {
        switch (method) {
            // events
            case "GetEvents": return getEvents(in);
            case "GetEventById": return eventJson(event(str(in, "eventId")));
            case "GetMapZonesForEvent": return zonesJson(event(str(in, "EventId")), ctx.sid);
            case "GetRowsForZone": return rowsJson(event(str(in, "EventId")), str(in, "ZoneId"), ctx.sid);
            case "GetSeatsForRowByEvent": return seatsJson(event(str(in, "EventId")), str(in, "ZoneId"), str(in, "Row"), ctx.sid);
            case "GetShippingMethodsForEvents": return shippingForEvents(in);
            case "GetCountries": return countries.deepCopy();
            // customers and session
            case "GetAgeRanges": return ageRanges.deepCopy();
            case "CreateCustomer": return createCustomer(in);
            case "ConfirmRegistration": return confirmRegistration(in, ctx);
            case "Login": return login(in, ctx);
            case "Logout": return logout(ctx);
            case "GetAuthenticatedUser": return customerJson(requireCustomer(ctx));
            case "EditCustomer": return editCustomer(in, requireCustomer(ctx));
            case "ChangePassword": return changePassword(in, requireCustomer(ctx));
            case "ResetPassword": return resetPassword(in);
            case "ConfirmPasswordReset": return confirmPasswordReset(in);
            case "GetPaymentCardsForCustomer": return cardsJson(requireCustomer(ctx));
            case "RemovePaymentCard": return removePaymentCard(in, requireCustomer(ctx));
            // orders
            case "MakeReservationForEventSeats": return makeReservation(in, ctx);
            case "CancelReservedEventSeats": return cancelReservation(ctx);
            case "CreateOrder": return createOrder(in, ctx, requireCustomer(ctx));
            case "CreateOrderWithoutSession": return createOrder(in, ctx, null);
            case "GetOrdersForCustomer": return ordersForCustomer(in, requireCustomer(ctx));
            case "GetOrder": return orderJson(ownOrder(in, requireCustomer(ctx)));
            case "CancelOrder": return cancelOrder(in);
            // tickets
            case "GetTicketsForCustomer": return ticketsForCustomer(in, requireCustomer(ctx));
            case "GetTicketsForToken": return ticketsForToken(in);
            case "GetTicketsForCompletedOrder": return ticketsForCompletedOrder(in);
            // push recipients
            case "RegisterGoogleNotificationRecipient": return registerRecipient(in);
            case "UpdateNotificationRecipient": return updateRecipient(in);
            default: throw new ApiError(404, "Unknown web method " + method);
        }
    }

    // ---------------------------------------------------------------- events

    JsonElement getEvents(JsonObject in) {
        String name = str(in, "Name");
        int page = Math.max(1, intv(in, "Page", 1));
        int size = intv(in, "Size", 10);
        if (size <= 0) size = 10;
        List<Ev> found = new ArrayList<>();
        for (Ev ev : events.values()) {
            if (name == null || name.trim().isEmpty()
                    || lower(get(ev.raw, "NameFirst")).contains(lower(name.trim()))
                    || lower(get(ev.raw, "NameSecond")).contains(lower(name.trim()))) {
                found.add(ev);
            }
        }
        JsonArray list = new JsonArray();
        for (int i = (page - 1) * size; i < Math.min(found.size(), page * size); i++) list.add(eventJson(found.get(i)));
        JsonObject out = new JsonObject();
        out.addProperty("total", found.size());
        out.add("events", list);
        return out;
    }

    Ev event(String id) {
        Ev ev = id == null ? null : events.get(id.trim());
        if (ev == null) throw new ApiError(409, "Настанот не постои.");
        return ev;
    }

    Zone zone(Ev ev, String zoneId) {
        for (Zone z : ev.venue.zones) if (z.id.equals(zoneId == null ? null : zoneId.trim())) return z;
        throw new ApiError(409, "Зоната не постои.");
    }

    JsonObject eventJson(Ev ev) {
        JsonObject r = ev.raw;
        JsonObject o = new JsonObject();
        o.addProperty("Id", ev.id);
        o.addProperty("NameFirst", get(r, "NameFirst"));
        o.addProperty("NameSecond", get(r, "NameSecond"));
        String date = get(r, "Date");
        o.addProperty("Date", date);
        o.addProperty("DateSmall", date.substring(0, 5));
        o.addProperty("Time", date.substring(11));
        o.addProperty("DescriptionFirst", get(r, "DescriptionFirst"));
        o.addProperty("DescriptionSecond", get(r, "DescriptionSecond"));
        double minFirst = Double.MAX_VALUE, minSecond = Double.MAX_VALUE;
        for (Zone z : ev.venue.zones) {
            minFirst = Math.min(minFirst, z.priceFirst);
            minSecond = Math.min(minSecond, z.priceSecond);
        }
        o.addProperty("PriceCurrencyFirst", minFirst);
        o.addProperty("PriceCurrencySecond", minSecond);
        o.add("ObjectMap", ev.venue.map.deepCopy());
        o.add("Object", ev.venue.map.get("Object").deepCopy());
        if (r.has("EventGroup")) o.add("EventGroup", r.get("EventGroup").deepCopy());
        o.addProperty("Image", get(r, "Image"));
        o.addProperty("IsHighRisk", ev.highRisk);
        o.addProperty("IsClosed", ev.closed);
        o.addProperty("IsSoldOut", ev.soldOut);
        o.addProperty("MaxTicketsAllowed", ev.maxTickets);
        o.addProperty("ExtraTicketStart", ev.extraStart);
        o.addProperty("NumberOfExtraTickets", ev.extraCount);
        return o;
    }

    static JsonObject zoneCompact(Zone z) {
        JsonObject o = new JsonObject();
        o.addProperty("Id", z.id);
        o.addProperty("NameFirst", z.nameFirst);
        o.addProperty("NameSecond", z.nameSecond);
        return o;
    }

    /** 0 free (or held by this session), 1 sold, 2 held by another session or in an unpaid order. */
    int seatStatus(SeatRef s, String sid) {
        if (s.ev.soldOut) return 1;
        for (Order o : orders.values()) {
            if (o.status != PENDING && o.status != RESERVED && o.status != PAID) continue;
            for (Item i : o.items) if (i.seat == s) return o.status == PAID ? 1 : 2;
        }
        Hold h = holds.get(s.eventSeatId);
        if (h != null && h.until > System.currentTimeMillis() && !h.sid.equals(sid)) return 2;
        return 0;
    }

    int zoneFree(Ev ev, Zone z, String sid) {
        if (ev.soldOut || ev.closed) return 0;
        int free = 0;
        if (z.numbered) {
            for (SeatRef s : seats.values()) if (s.ev == ev && s.zone == z && seatStatus(s, sid) == 0) free++;
            return free;
        }
        int taken = 0;
        for (Order o : orders.values()) {
            if (o.status != PENDING && o.status != RESERVED && o.status != PAID) continue;
            for (Item i : o.items) if (i.ev == ev && i.zone == z && i.seat == null) taken++;
        }
        return Math.max(0, z.capacity - taken);
    }

    JsonArray zonesJson(Ev ev, String sid) {
        JsonArray out = new JsonArray();
        for (Zone z : ev.venue.zones) {
            JsonObject o = zoneCompact(z);
            o.addProperty("Seats", String.valueOf(z.capacity));
            o.addProperty("IsNumerated", z.numbered);
            o.addProperty("FreeSeats", zoneFree(ev, z, sid));
            o.addProperty("PriceFirst", z.priceFirst);
            o.addProperty("PriceSecond", z.priceSecond);
            o.addProperty("NotAvailable", ev.closed);
            out.add(o);
        }
        return out;
    }

    JsonArray rowsJson(Ev ev, String zoneId, String sid) {
        Zone z = zone(ev, zoneId);
        JsonArray out = new JsonArray();
        if (!z.numbered) return out;
        for (int row = 1; row <= z.rows.length; row++) {
            int free = 0;
            for (int s = 1; s <= z.rows[row - 1]; s++) {
                if (!ev.closed && seatStatus(seatRef(ev, z, row, s), sid) == 0) free++;
            }
            JsonObject o = new JsonObject();
            o.addProperty("Row", String.valueOf(row));
            o.addProperty("RowAlias", String.valueOf(row));
            o.addProperty("NumberOfSeats", z.rows[row - 1]);
            o.addProperty("FreeSeats", free);
            o.addProperty("PriceFirst", z.priceFirst);
            o.addProperty("PriceSecond", z.priceSecond);
            o.addProperty("NotAvailable", ev.closed);
            out.add(o);
        }
        return out;
    }

    SeatRef seatRef(Ev ev, Zone z, int row, int seat) {
        return seats.get(Integer.parseInt(ev.id) * 100000 + Integer.parseInt(z.id) * 1000 + row * 100 + seat);
    }

    JsonArray seatsJson(Ev ev, String zoneId, String rowText, String sid) {
        Zone z = zone(ev, zoneId);
        JsonArray out = new JsonArray();
        int row;
        try {
            row = Integer.parseInt(rowText == null ? "" : rowText.trim());
        } catch (NumberFormatException e) {
            return out;
        }
        if (!z.numbered || row < 1 || row > z.rows.length) return out;
        for (int s = 1; s <= z.rows[row - 1]; s++) {
            SeatRef ref = seatRef(ev, z, row, s);
            out.add(eventSeatJson(ref.ev, ref.zone, ref, seatStatus(ref, sid), ev.closed));
        }
        return out;
    }

    JsonObject eventSeatJson(Ev ev, Zone z, SeatRef ref, int status, boolean notAvailable) {
        JsonObject seat = new JsonObject();
        if (ref != null) {
            seat.addProperty("Id", String.valueOf(ref.seatId));
            seat.addProperty("Row", ref.row);
            seat.addProperty("RowAlias", String.valueOf(ref.row));
            seat.addProperty("Seat", ref.seat);
        } else {
            seat.addProperty("Row", 0);
            seat.addProperty("Seat", 0);
        }
        seat.addProperty("SeatType", z.numbered ? 0 : 1);
        seat.add("Zone", zoneCompact(z));
        JsonObject o = new JsonObject();
        if (ref != null) o.addProperty("Id", String.valueOf(ref.eventSeatId));
        o.add("Event", eventJson(ev));
        o.add("Seat", seat);
        o.addProperty("Status", status);
        o.addProperty("NotAvailable", notAvailable);
        o.addProperty("PriceFirst", z.priceFirst);
        o.addProperty("PriceSecond", z.priceSecond);
        return o;
    }

    JsonArray shippingForEvents(JsonObject in) {
        JsonArray out = new JsonArray();
        JsonElement ids = find(in, "events");
        if (ids == null || !ids.isJsonArray()) return out;
        Set<String> seen = new LinkedHashSet<>();
        for (JsonElement id : ids.getAsJsonArray()) seen.add(id.getAsString());
        for (String id : seen) {
            Ev ev = events.get(id);
            if (ev == null) continue;
            JsonObject o = new JsonObject();
            o.add("Event", eventJson(ev));
            JsonArray methods = new JsonArray();
            for (int m : ev.shipping) methods.add(shippingMethods.get(m).deepCopy());
            o.add("ShippingMethods", methods);
            out.add(o);
        }
        return out;
    }

    // ---------------------------------------------------------------- customers and session

    JsonObject customerJson(Cust c) {
        JsonObject o = c.data.deepCopy();
        o.addProperty("CreateAccount", false);
        return o;
    }

    void setAgeRange(Cust c, int ageRangeId) {
        c.data.addProperty("AgeRangeId", ageRangeId);
        c.data.remove("AgeRange");
        for (JsonElement a : ageRanges) {
            if (a.getAsJsonObject().get("Id").getAsInt() == ageRangeId) {
                c.data.addProperty("AgeRange", a.getAsJsonObject().get("AgeRange").getAsString());
            }
        }
    }

    Cust byLogin(String login) {
        if (login == null || login.trim().isEmpty()) return null;
        for (Cust c : customers.values()) {
            if (login.trim().equalsIgnoreCase(get(c.data, "Email")) || login.trim().equalsIgnoreCase(get(c.data, "UserName"))) return c;
        }
        return null;
    }

    Cust byEmail(String email) {
        for (Cust c : customers.values()) if (email != null && email.trim().equalsIgnoreCase(get(c.data, "Email"))) return c;
        return null;
    }

    Cust requireCustomer(Ctx ctx) {
        Object[] s = ctx.auth == null ? null : sessions.get(ctx.auth);
        if (s == null || (Long) s[1] < System.currentTimeMillis()) throw new ApiError(401, "Сесијата истече.");
        Cust c = customers.get((Integer) s[0]);
        if (c == null) throw new ApiError(401, "Сесијата истече.");
        return c;
    }

    void startSession(Cust c, Ctx ctx) {
        String token = hex(32);
        sessions.put(token, new Object[]{c.id, System.currentTimeMillis() + SESSION_SECONDS * 1000});
        ctx.auth = token;
        ctx.setCookies.add(cookie(AUTH_COOKIE, token, SESSION_SECONDS));
    }

    static String cookie(String name, String value, long maxAge) {
        SimpleDateFormat f = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss 'GMT'", Locale.US);
        f.setTimeZone(java.util.TimeZone.getTimeZone("GMT"));
        long until = maxAge > 0 ? System.currentTimeMillis() + maxAge * 1000 : 0;
        return name + "=" + value + "; Path=/; Max-Age=" + maxAge + "; Expires=" + f.format(new Date(until)) + "; HttpOnly";
    }

    void mail(String email, String what, String code) {
        lastCode = code;
        mailedCodes.put(lower(email), code);
        System.out.println("[backend] mail to " + email + ": " + what + " " + code);
    }

    String code() {
        return String.valueOf(100000 + random.nextInt(900000));
    }

    void checkNewPassword(String password, String confirm) {
        if (password == null || password.length() < 6) throw new ApiError(409, "Лозинката мора да има најмалку 6 знаци.");
        if (!password.equals(confirm)) throw new ApiError(409, "Лозинките не се совпаѓаат.");
    }

    /** Makes an unconfirmed account from Customer-shaped JSON and mails its confirmation code. */
    Cust newAccount(JsonObject c) {
        String first = get(c, "FirstName"), last = get(c, "LastName"), email = get(c, "Email");
        if (empty(first) || empty(last) || empty(email)) {
            throw new ApiError(409, "Пополнете ги задолжителните полиња: име, презиме и е-пошта.");
        }
        if (!email.contains("@")) throw new ApiError(409, "Внесете валидна е-пошта.");
        checkNewPassword(get(c, "Password"), get(c, "ConfirmPassword"));
        if (byEmail(email) != null) throw new ApiError(409, "Веќе постои корисник со оваа е-пошта.");
        String userName = empty(get(c, "UserName")) ? email.trim() : get(c, "UserName").trim();
        if (byLogin(userName) != null) throw new ApiError(409, "Корисничкото име е зафатено.");
        Cust cust = new Cust();
        cust.id = nextCustomerId++;
        cust.password = get(c, "Password");
        cust.data = new JsonObject();
        cust.data.addProperty("Id", cust.id);
        for (String k : new String[]{"FirstName", "LastName", "PhoneDay", "PhoneEvening", "AddressFirst",
                "AddressSecond", "City", "Zip", "Country"}) {
            cust.data.addProperty(k, str(c, k) == null ? "" : str(c, k));
        }
        cust.data.addProperty("Email", email.trim());
        cust.data.addProperty("UserName", userName);
        cust.data.addProperty("AllowEmailForMarketing", bool(c, "AllowEmailForMarketing"));
        cust.data.addProperty("Active", false);
        cust.data.addProperty("Confirmed", false);
        setAgeRange(cust, intv(c, "AgeRangeId", 0));
        customers.put(cust.id, cust);
        cust.confirmCode = code();
        mail(email.trim(), "confirmation code", cust.confirmCode);
        return cust;
    }

    JsonElement createCustomer(JsonObject in) {
        JsonElement c = find(in, "customer");
        return customerJson(newAccount(c != null && c.isJsonObject() ? c.getAsJsonObject() : in));
    }

    JsonElement confirmRegistration(JsonObject in, Ctx ctx) {
        Cust c = customers.get(intv(in, "UserId", -1));
        if (c == null) throw new ApiError(409, "Корисникот не постои.");
        String code = str(in, "Code");
        if (bool(c.data, "Confirmed")) throw new ApiError(409, "Сметката е веќе потврдена.");
        if (code == null || !code.trim().equals(c.confirmCode)) throw new ApiError(409, "Погрешен код за потврда.");
        c.data.addProperty("Confirmed", true);
        c.data.addProperty("Active", true);
        c.confirmCode = null;
        startSession(c, ctx);
        return customerJson(c);
    }

    JsonElement login(JsonObject in, Ctx ctx) {
        String login = str(in, "Email");
        if (empty(login)) login = str(in, "UserName");
        if (empty(login)) login = str(in, "Username");
        String password = str(in, "Password");
        Cust c = byLogin(login);
        if (c == null || password == null || !password.equals(c.password)) {
            throw new ApiError(409, "Погрешна е-пошта или лозинка.");
        }
        if (!bool(c.data, "Confirmed")) {
            if (c.confirmCode == null) c.confirmCode = code();
            mail(get(c.data, "Email"), "confirmation code (sent again)", c.confirmCode);
        }
        startSession(c, ctx);
        return customerJson(c);
    }

    JsonElement logout(Ctx ctx) {
        if (ctx.auth != null) sessions.remove(ctx.auth);
        ctx.setCookies.add(cookie(AUTH_COOKIE, "", 0));
        return new JsonPrimitive(true);
    }

    JsonElement editCustomer(JsonObject in, Cust c) {
        JsonElement m = find(in, "model");
        JsonObject model = m != null && m.isJsonObject() ? m.getAsJsonObject() : in;
        String first = str(model, "FirstName"), last = str(model, "LastName"), email = str(model, "Email");
        if (empty(first) || empty(last) || empty(email)) {
            throw new ApiError(409, "Пополнете ги задолжителните полиња: име, презиме и е-пошта.");
        }
        if (!email.contains("@")) throw new ApiError(409, "Внесете валидна е-пошта.");
        Cust other = byEmail(email);
        if (other != null && other != c) throw new ApiError(409, "Веќе постои корисник со оваа е-пошта.");
        String userName = str(model, "UserName");
        if (!empty(userName)) {
            other = byLogin(userName);
            if (other != null && other != c) throw new ApiError(409, "Корисничкото име е зафатено.");
        }
        for (String k : new String[]{"FirstName", "LastName", "Email", "PhoneDay", "PhoneEvening", "AddressFirst",
                "AddressSecond", "City", "Zip", "Country", "UserName"}) {
            String v = str(model, k);
            if (v != null && !(k.equals("UserName") && v.trim().isEmpty())) c.data.addProperty(k, v.trim());
        }
        if (model.has("AllowEmailForMarketing")) c.data.addProperty("AllowEmailForMarketing", bool(model, "AllowEmailForMarketing"));
        if (model.has("AgeRangeId")) setAgeRange(c, intv(model, "AgeRangeId", 0));
        return customerJson(c);
    }

    JsonElement changePassword(JsonObject in, Cust c) {
        String old = str(in, "OldPassword");
        if (old == null || !old.equals(c.password)) throw new ApiError(409, "Старата лозинка не е точна.");
        checkNewPassword(str(in, "NewPassword"), str(in, "ConfirmNewPassword"));
        c.password = str(in, "NewPassword");
        return new JsonPrimitive(true);
    }

    JsonElement resetPassword(JsonObject in) {
        Cust c = byEmail(str(in, "Email"));
        if (c == null) throw new ApiError(409, "Не постои корисник со оваа е-пошта.");
        c.resetCode = code();
        mail(get(c.data, "Email"), "password reset code", c.resetCode);
        return new JsonPrimitive(true);
    }

    JsonElement confirmPasswordReset(JsonObject in) {
        Cust c = byEmail(str(in, "Email"));
        if (c == null) throw new ApiError(409, "Не постои корисник со оваа е-пошта.");
        String code = str(in, "Code");
        if (c.resetCode == null || code == null || !code.trim().equals(c.resetCode)) {
            throw new ApiError(409, "Погрешен код за промена на лозинка.");
        }
        checkNewPassword(str(in, "NewPassword"), str(in, "ConfirmNewPassword"));
        c.password = str(in, "NewPassword");
        c.resetCode = null;
        return new JsonPrimitive(true);
    }

    JsonArray cardsJson(Cust c) {
        JsonArray out = new JsonArray();
        for (JsonObject card : c.cards) out.add(card.deepCopy());
        return out;
    }

    JsonElement removePaymentCard(JsonObject in, Cust c) {
        int id = intv(in, "id", -1);
        for (Iterator<JsonObject> it = c.cards.iterator(); it.hasNext(); ) {
            if (it.next().get("Id").getAsInt() == id) {
                it.remove();
                return new JsonPrimitive(true);
            }
        }
        throw new ApiError(409, "Картичката не постои.");
    }

    void addCard(Cust c) {
        JsonObject card = new JsonObject();
        card.addProperty("Id", nextCardId++);
        card.addProperty("Type", 1);
        card.addProperty("Number", "**** **** **** " + (1000 + random.nextInt(9000)));
        card.addProperty("ExpirationDateMonth", "12");
        card.addProperty("ExpirationDateYear", "2030");
        card.addProperty("ImageUrl", "images/cards/visa.png");
        c.cards.add(card);
    }

    // ---------------------------------------------------------------- reservations and orders

    void newSessionIfNone(Ctx ctx) {
        if (ctx.sid == null) {
            ctx.sid = hex(24);
            ctx.setCookies.add(cookie(SESSION_COOKIE, ctx.sid, SESSION_SECONDS));
        }
    }

    /** Holds the sent seats for this session (replacing its earlier holds); answers the ids not held. */
    JsonElement makeReservation(JsonObject in, Ctx ctx) {
        newSessionIfNone(ctx);
        JsonArray failed = new JsonArray();
        JsonElement ids = find(in, "eventSeats");
        List<Integer> wanted = new ArrayList<>();
        if (ids != null && ids.isJsonArray()) for (JsonElement id : ids.getAsJsonArray()) wanted.add(id.getAsInt());
        holds.values().removeIf(h -> h.sid.equals(ctx.sid) || h.until < System.currentTimeMillis());
        for (int id : wanted) {
            SeatRef s = seats.get(id);
            if (s == null || s.ev.closed || seatStatus(s, ctx.sid) != 0) {
                failed.add(id);
                continue;
            }
            Hold h = new Hold();
            h.sid = ctx.sid;
            h.until = System.currentTimeMillis() + HOLD_MILLIS;
            holds.put(id, h);
        }
        return failed;
    }

    JsonElement cancelReservation(Ctx ctx) {
        if (ctx.sid != null) holds.values().removeIf(h -> h.sid.equals(ctx.sid));
        return new JsonPrimitive(true);
    }

    JsonElement createOrder(JsonObject in, Ctx ctx, Cust account) {
        JsonElement oe = find(in, "order");
        JsonObject o = oe != null && oe.isJsonObject() ? oe.getAsJsonObject() : in;
        JsonElement itemsJson = o.get("Items");
        if (itemsJson == null || !itemsJson.isJsonArray() || itemsJson.getAsJsonArray().size() == 0) {
            throw new ApiError(409, "Кошничката е празна.");
        }
        Order order = new Order();
        Map<Ev, int[]> perEvent = new LinkedHashMap<>();   // {regular, extra}
        Map<String, Integer> perZone = new HashMap<>();
        List<String> taken = new ArrayList<>();
        for (JsonElement ie : itemsJson.getAsJsonArray()) {
            JsonObject i = ie.getAsJsonObject();
            JsonObject es = i.has("EventSeat") && i.get("EventSeat").isJsonObject() ? i.getAsJsonObject("EventSeat") : new JsonObject();
            Item item = new Item();
            item.extra = bool(i, "IsExtraTicket");
            String seatId = get(es, "Id");
            if (!empty(seatId)) {
                SeatRef ref;
                try {
                    ref = seats.get(Integer.parseInt(seatId.trim()));
                } catch (NumberFormatException e) {
                    ref = null;
                }
                if (ref == null) throw new ApiError(409, "Седиштето не постои.");
                for (Item other : order.items) if (other.seat == ref) throw new ApiError(409, "Исто седиште е двапати во кошничката.");
                item.seat = ref;
                item.ev = ref.ev;
                item.zone = ref.zone;
                if (seatStatus(ref, ctx.sid) != 0) {
                    taken.add(String.format("Седиште %d, ред %d, %s (%s)", ref.seat, ref.row, ref.zone.nameSecond, get(ref.ev.raw, "NameSecond")));
                }
            } else {
                JsonObject ev = es.has("Event") && es.get("Event").isJsonObject() ? es.getAsJsonObject("Event") : new JsonObject();
                JsonObject seat = es.has("Seat") && es.get("Seat").isJsonObject() ? es.getAsJsonObject("Seat") : new JsonObject();
                JsonObject zone = seat.has("Zone") && seat.get("Zone").isJsonObject() ? seat.getAsJsonObject("Zone") : new JsonObject();
                item.ev = event(get(ev, "Id"));
                item.zone = zone(item.ev, get(zone, "Id"));
                if (item.zone.numbered) throw new ApiError(409, "Изберете седиште во зоната „" + item.zone.nameSecond + "“.");
                perZone.merge(item.ev.id + "/" + item.zone.id, 1, Integer::sum);
            }
            item.listPrice = item.zone.priceSecond;
            item.price = item.extra ? 0 : item.listPrice;
            perEvent.computeIfAbsent(item.ev, k -> new int[2])[item.extra ? 1 : 0]++;
            order.items.add(item);
        }
        for (Ev ev : perEvent.keySet()) {
            String name = get(ev.raw, "NameSecond");
            if (ev.closed) throw new ApiError(409, "Продажбата за „" + name + "“ е затворена.");
            if (ev.soldOut) throw new ApiError(409, "Настанот „" + name + "“ е распродаден.");
        }
        if (!taken.isEmpty()) throw new ApiError(409, "Следните седишта се веќе зафатени:\n" + String.join("\n", taken));
        for (Map.Entry<String, Integer> e : perZone.entrySet()) {
            String[] k = e.getKey().split("/");
            Ev ev = events.get(k[0]);
            Zone z = zone(ev, k[1]);
            if (e.getValue() > zoneFree(ev, z, ctx.sid)) throw new ApiError(409, "Нема доволно слободни места во зоната „" + z.nameSecond + "“.");
        }
        String uniqueId = str(o, "UniqueIdentification");
        for (Map.Entry<Ev, int[]> e : perEvent.entrySet()) {
            Ev ev = e.getKey();
            String name = get(ev.raw, "NameSecond");
            int regular = e.getValue()[0], extra = e.getValue()[1];
            int allowedExtra = ev.extraStart == 0 ? 0 : regular / ev.extraStart * ev.extraCount;
            if (extra > allowedExtra) throw new ApiError(409, "Премногу дополнителни билети за „" + name + "“.");
            if (ev.highRisk) {
                if (ev.maxTickets > 0 && regular + extra > ev.maxTickets) {
                    throw new ApiError(409, "Најмногу " + ev.maxTickets + " билети по купувач за „" + name + "“.");
                }
                if (empty(uniqueId)) throw new ApiError(409, "Внесете матичен број (задолжителен за „" + name + "“).");
            }
        }
        // customer
        JsonObject posted = o.has("Customer") && o.get("Customer").isJsonObject() ? o.getAsJsonObject("Customer") : new JsonObject();
        JsonObject contact;
        if (account != null) {
            contact = account.data.deepCopy();
            for (String k : new String[]{"AddressFirst", "AddressSecond", "City", "Zip", "Country"}) {
                if (!empty(str(posted, k))) contact.addProperty(k, str(posted, k).trim());
            }
        } else {
            contact = new JsonObject();
            for (String k : new String[]{"FirstName", "LastName", "Email", "PhoneDay", "PhoneEvening", "AddressFirst",
                    "AddressSecond", "City", "Zip", "Country"}) {
                contact.addProperty(k, str(posted, k) == null ? "" : str(posted, k).trim());
            }
            if (empty(get(contact, "FirstName")) || empty(get(contact, "LastName")) || empty(get(contact, "Email"))) {
                throw new ApiError(409, "Внесете име, презиме и е-пошта.");
            }
            if (!get(contact, "Email").contains("@")) throw new ApiError(409, "Внесете валидна е-пошта.");
        }
        // shipping, one method per event
        JsonElement details = o.get("ShippingDetails");
        boolean needsAddress = false;
        for (Ev ev : perEvent.keySet()) {
            Integer method = null;
            if (details != null && details.isJsonArray()) {
                for (JsonElement d : details.getAsJsonArray()) {
                    if (d.isJsonObject() && ev.id.equals(get(d.getAsJsonObject(), "EventId"))) {
                        method = intv(d.getAsJsonObject(), "ShippingMethodId", 0);
                    }
                }
            }
            if (method == null && ev.shipping.size() == 1) method = ev.shipping.get(0);
            if (method == null) throw new ApiError(409, "Изберете начин на испорака за „" + get(ev.raw, "NameSecond") + "“.");
            if (!ev.shipping.contains(method)) {
                throw new ApiError(409, "Избраниот начин на испорака не е достапен за „" + get(ev.raw, "NameSecond") + "“.");
            }
            needsAddress |= bool(shippingMethods.get(method), "RequiresShippingInfo");
            order.shipping.put(ev.id, method);
        }
        if (needsAddress && (empty(get(contact, "AddressFirst")) || empty(get(contact, "City"))
                || empty(get(contact, "Zip")) || empty(get(contact, "Country")))) {
            throw new ApiError(409, "За достава по пошта внесете адреса, град, поштенски број и држава.");
        }
        if (account == null && bool(posted, "CreateAccount")) {
            JsonObject a = contact.deepCopy();
            a.addProperty("UserName", str(posted, "UserName"));
            a.addProperty("Password", str(posted, "Password"));
            a.addProperty("ConfirmPassword", str(posted, "ConfirmPassword"));
            a.addProperty("AgeRangeId", intv(posted, "AgeRangeId", 0));
            a.addProperty("AllowEmailForMarketing", bool(posted, "AllowEmailForMarketing"));
            account = newAccount(a);
        }
        order.id = String.valueOf(nextOrderId++);
        order.customerId = account == null ? 0 : account.id;
        order.customer = contact;
        order.status = PENDING;
        order.date = new SimpleDateFormat("dd.MM.yyyy HH:mm").format(new Date());
        order.token = str(o, "PushNotificationToken");
        order.pushType = intv(o, "PushNotificationRecipientType", 0);
        order.uniqueId = uniqueId;
        order.savePaymentCard = bool(o, "SavePaymentCard");
        order.paymentMethodId = intv(o, "PaymentMethodId", 0);
        int card = intv(o, "CardTokenId", 0);
        order.cardTokenId = card > 0 ? card : null;
        for (Item item : order.items) item.id = nextItemId++;
        order.total = total(order);
        for (Item item : order.items) if (item.seat != null) holds.remove(item.seat.eventSeatId);
        orders.put(order.id, order);
        return orderJson(order);
    }

    double total(Order o) {
        double total = 0;
        for (Item i : o.items) total += i.price;
        for (int m : o.shipping.values()) total += shippingMethods.get(m).get("PriceSecond").getAsDouble();
        return total;
    }

    JsonObject orderCustomerJson(Order o) {
        Cust c = customers.get(o.customerId);
        if (c != null) return customerJson(c);
        JsonObject out = o.customer.deepCopy();
        out.addProperty("Id", 0);
        return out;
    }

    static String statusName(int status) {
        switch (status) {
            case PENDING: return "Во тек";
            case RESERVED: return "Резервирана";
            case PAID: return "Платена";
            case CANCELED: return "Откажана";
            case FAILED: return "Неуспешна";
            default: return "Вратена";
        }
    }

    JsonObject orderJson(Order o) {
        JsonObject out = new JsonObject();
        out.addProperty("Id", o.id);
        out.add("Customer", orderCustomerJson(o));
        JsonArray items = new JsonArray();
        for (Item i : o.items) {
            JsonObject item = new JsonObject();
            item.addProperty("Id", String.valueOf(i.id));
            item.add("EventSeat", eventSeatJson(i.ev, i.zone, i.seat, o.status == PAID ? 1 : 2, false));
            item.addProperty("IsExtraTicket", i.extra);
            items.add(item);
        }
        out.add("Items", items);
        out.addProperty("SavePaymentCard", o.savePaymentCard);
        out.addProperty("PaymentMethodId", o.paymentMethodId);
        if (o.cardTokenId != null) out.addProperty("CardTokenId", o.cardTokenId);
        out.addProperty("StatusId", o.status);
        out.addProperty("ShippingMethodId", o.shipping.isEmpty() ? 0 : o.shipping.values().iterator().next());
        JsonArray details = new JsonArray();
        for (Map.Entry<String, Integer> e : o.shipping.entrySet()) {
            JsonObject d = new JsonObject();
            JsonObject method = shippingMethods.get(e.getValue());
            d.addProperty("EventId", Integer.parseInt(e.getKey()));
            d.addProperty("ShippingMethodId", e.getValue());
            d.addProperty("Price", method.get("PriceSecond").getAsDouble());
            d.add("ShippingMethod", method.deepCopy());
            details.add(d);
        }
        out.add("ShippingDetails", details);
        out.addProperty("TotalPrice", o.total);
        out.addProperty("PushNotificationRecipientType", o.pushType);
        if (o.token != null) out.addProperty("PushNotificationToken", o.token);
        if (o.uniqueId != null) out.addProperty("UniqueIdentification", o.uniqueId);
        return out;
    }

    JsonElement ordersForCustomer(JsonObject in, Cust c) {
        List<Order> mine = new ArrayList<>();
        for (Order o : orders.values()) if (o.customerId == c.id) mine.add(0, o);   // newest first
        int page = Math.max(1, intv(in, "Page", 1));
        int size = intv(in, "Size", 10);
        if (size <= 0) size = 10;
        JsonArray list = new JsonArray();
        for (int i = (page - 1) * size; i < Math.min(mine.size(), page * size); i++) {
            Order o = mine.get(i);
            JsonObject oc = new JsonObject();
            oc.addProperty("Id", o.id);
            oc.addProperty("TotalPrice", o.total);
            oc.addProperty("TotalPriceFormatted", String.format(Locale.ROOT, "%,.0f ден.", o.total));
            oc.addProperty("StatusId", o.status);
            oc.addProperty("StatusName", statusName(o.status));
            oc.addProperty("DateCreated", o.date);
            JsonArray evs = new JsonArray();
            Set<Ev> seen = new LinkedHashSet<>();
            for (Item it : o.items) if (seen.add(it.ev)) evs.add(eventJson(it.ev));
            oc.add("Events", evs);
            list.add(oc);
        }
        JsonObject out = new JsonObject();
        out.add("orders", list);
        out.addProperty("total", mine.size());
        return out;
    }

    Order order(JsonObject in) {
        String id = str(in, "orderId");
        Order o = id == null ? null : orders.get(id.trim());
        if (o == null) throw new ApiError(409, "Нарачката не постои.");
        return o;
    }

    Order ownOrder(JsonObject in, Cust c) {
        Order o = order(in);
        if (o.customerId != c.id) throw new ApiError(409, "Нарачката не постои.");
        return o;
    }

    /** Idempotent: an open order becomes canceled (true); a paid order stays paid (false). */
    JsonElement cancelOrder(JsonObject in) {
        Order o = order(in);
        if (o.status == PENDING || o.status == RESERVED) o.status = CANCELED;
        return new JsonPrimitive(o.status != PAID);
    }

    /** The payment page: asks the bank; paid issues the tickets (and saves the card when asked). */
    boolean pay(String orderId, BackendServer.Bank bank) {
        Order o = orderId == null ? null : orders.get(orderId.trim());
        if (o == null) return false;
        if (o.status == PAID) return true;
        if (o.status != PENDING && o.status != RESERVED) return false;
        if (!bank.pay(o.id, o.total)) {
            o.status = FAILED;
            System.out.println("[backend] bank declined order " + o.id);
            return false;
        }
        o.status = PAID;
        issueTickets(o);
        Cust c = customers.get(o.customerId);
        if (c != null && o.savePaymentCard && o.cardTokenId == null) addCard(c);
        System.out.println("[backend] order " + o.id + " paid");
        return true;
    }

    /** The card registration page: needs the session; saves a card when the bank approves. */
    boolean registerCard(String auth, BackendServer.Bank bank) {
        Ctx ctx = new Ctx();
        ctx.auth = auth;
        Cust c;
        try {
            c = requireCustomer(ctx);
        } catch (ApiError e) {
            return false;
        }
        if (!bank.registerCard(c.id)) return false;
        addCard(c);
        return true;
    }

    // ---------------------------------------------------------------- tickets

    void issueTickets(Order o) {
        for (Item i : o.items) {
            if (i.ticketNumber != null) continue;
            i.ticketId = nextTicketId++;
            i.ticketNumber = ean13("531" + String.format("%09d", i.ticketId));
        }
    }

    static String ean13(String twelve) {
        int sum = 0;
        for (int i = 0; i < 12; i++) sum += (twelve.charAt(i) - '0') * (i % 2 == 0 ? 1 : 3);
        return twelve + ((10 - sum % 10) % 10);
    }

    JsonObject ticketJson(Order o, Item i) {
        JsonObject t = new JsonObject();
        t.addProperty("Id", i.ticketId);
        JsonObject c = orderCustomerJson(o);
        t.addProperty("Customer", (get(c, "FirstName") + " " + get(c, "LastName")).trim());
        t.addProperty("TicketNumber", i.ticketNumber);
        if (i.seat != null) {
            t.addProperty("Row", String.valueOf(i.seat.row));
            t.addProperty("Seat", i.seat.seat);
        }
        t.addProperty("IsExtraTicket", i.extra);
        t.addProperty("IsNumerated", i.seat != null);
        t.addProperty("StatusId", 1);
        t.add("Zone", zoneCompact(i.zone));
        t.add("Event", eventJson(i.ev));
        t.addProperty("Price", i.price);
        return t;
    }

    JsonObject ticketPage(JsonObject in, List<Order> from) {
        List<JsonObject> all = new ArrayList<>();
        for (Order o : from) if (o.status == PAID) for (Item i : o.items) all.add(ticketJson(o, i));
        int page = Math.max(1, intv(in, "Page", 1));
        int size = intv(in, "Size", 10);
        if (size <= 0) size = 10;
        JsonArray list = new JsonArray();
        for (int i = (page - 1) * size; i < Math.min(all.size(), page * size); i++) list.add(all.get(i));
        JsonObject out = new JsonObject();
        out.add("tickets", list);
        out.addProperty("total", all.size());
        return out;
    }

    JsonElement ticketsForCustomer(JsonObject in, Cust c) {
        List<Order> mine = new ArrayList<>();
        for (Order o : orders.values()) if (o.customerId == c.id) mine.add(0, o);
        return ticketPage(in, mine);
    }

    JsonElement ticketsForToken(JsonObject in) {
        String token = str(in, "Token");
        List<Order> found = new ArrayList<>();
        for (Order o : orders.values()) {
            if (o.customerId == 0 && !empty(token) && token.equals(o.token)) found.add(0, o);
        }
        return ticketPage(in, found);
    }

    JsonElement ticketsForCompletedOrder(JsonObject in) {
        String id = str(in, "orderId");
        Order o = id == null ? null : orders.get(id.trim());
        JsonArray out = new JsonArray();
        if (o != null && o.status == PAID) for (Item i : o.items) out.add(ticketJson(o, i));
        return out;
    }

    // ---------------------------------------------------------------- push recipients

    JsonElement registerRecipient(JsonObject in) {
        String token = str(in, "token");
        if (empty(token)) throw new ApiError(409, "Недостасува токен.");
        recipients.add(token);
        return new JsonPrimitive(true);
    }

    JsonElement updateRecipient(JsonObject in) {
        String oldToken = str(in, "OldToken"), newToken = str(in, "NewToken");
        if (empty(newToken)) throw new ApiError(409, "Недостасува токен.");
        if (oldToken != null) recipients.remove(oldToken);
        recipients.add(newToken);
        for (Order o : orders.values()) if (oldToken != null && oldToken.equals(o.token)) o.token = newToken;
        return new JsonPrimitive(true);
    }

    // ---------------------------------------------------------------- JSON helpers

    /** The value under key (any case) in o or in one of o's object members, e.g. {"model": {...}}. */
    static JsonElement find(JsonObject o, String key) {
        if (o == null) return null;
        for (Map.Entry<String, JsonElement> e : o.entrySet()) {
            if (e.getKey().equalsIgnoreCase(key) && !e.getValue().isJsonNull()) return e.getValue();
        }
        for (Map.Entry<String, JsonElement> e : o.entrySet()) {
            if (!e.getValue().isJsonObject()) continue;
            for (Map.Entry<String, JsonElement> inner : e.getValue().getAsJsonObject().entrySet()) {
                if (inner.getKey().equalsIgnoreCase(key) && !inner.getValue().isJsonNull()) return inner.getValue();
            }
        }
        return null;
    }

    /** A string member of o itself (any case), not looked up in nested objects. */
    static String get(JsonObject o, String key) {
        for (Map.Entry<String, JsonElement> e : o.entrySet()) {
            if (e.getKey().equalsIgnoreCase(key) && e.getValue().isJsonPrimitive()) return e.getValue().getAsString();
        }
        return null;
    }

    static String str(JsonObject o, String key) {
        JsonElement e = find(o, key);
        return e != null && e.isJsonPrimitive() ? e.getAsString() : null;
    }

    static int intv(JsonObject o, String key, int def) {
        JsonElement e = find(o, key);
        if (e == null || !e.isJsonPrimitive()) return def;
        try {
            return e.getAsInt();
        } catch (NumberFormatException ex) {
            return def;
        }
    }

    static boolean bool(JsonObject o, String key) {
        JsonElement e = find(o, key);
        return e != null && e.isJsonPrimitive() && "true".equalsIgnoreCase(e.getAsString());
    }

    static boolean empty(String s) {
        return s == null || s.trim().isEmpty();
    }

    static String lower(String s) {
        return s == null ? "" : s.toLowerCase(Locale.ROOT);
    }

    String hex(int length) {
        StringBuilder b = new StringBuilder();
        while (b.length() < length) b.append(Integer.toHexString(random.nextInt(16)).toUpperCase(Locale.ROOT));
        return b.toString();
    }

}
