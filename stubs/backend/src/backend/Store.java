package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.Normalizer;
import java.time.OffsetDateTime;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

/**
 * The stand-in's state, seeded from seed.json: catalogue, members with their carts, addresses,
 * cards, orders and notifications. The JSON it hands out has the field names the app reads.
 */
final class Store {

    static final ZoneId PARIS = ZoneId.of("Europe/Paris");

    final List<JsonObject> categories = new ArrayList<>();
    final List<JsonObject> sections = new ArrayList<>();
    final Map<Integer, JsonObject> products = new LinkedHashMap<>();
    final Map<Integer, JsonObject> recipes = new LinkedHashMap<>();
    final List<JsonObject> banners = new ArrayList<>();
    final JsonObject bootstrap;
    final Map<String, JsonObject> promoCodes = new LinkedHashMap<>();
    final List<JsonObject> postalCodes = new ArrayList<>();
    final List<JsonObject> canteens = new ArrayList<>();
    final List<JsonObject> deliverySlots = new ArrayList<>();
    final JsonObject extraCatalogue;
    final JsonObject deliveryWarning;
    final JsonArray pendingSteps;

    final Map<Integer, Member> members = new LinkedHashMap<>();
    final Map<String, Integer> tokens = new HashMap<>();
    final Map<String, Integer> ephemeralTokens = new HashMap<>();
    final Map<String, Cart> visitorCarts = new HashMap<>();
    /** Meal-voucher payments waiting on the provider's page: token to member. */
    final Map<String, Integer> providerPayments = new HashMap<>();
    /** Password-reset tokens issued (token to member id), and the links mailed to each address. */
    final Map<String, Integer> resetTokens = new HashMap<>();
    final Map<String, List<String>> mailbox = new HashMap<>();

    private int nextId = 1000;

    Store(JsonObject seed) {
        seed.getAsJsonArray("categories").forEach(e -> categories.add(e.getAsJsonObject()));
        seed.getAsJsonArray("sections").forEach(e -> sections.add(e.getAsJsonObject()));
        seed.getAsJsonArray("products").forEach(e -> products.put(e.getAsJsonObject().get("id").getAsInt(), e.getAsJsonObject()));
        seed.getAsJsonArray("recipes").forEach(e -> recipes.put(e.getAsJsonObject().get("id").getAsInt(), e.getAsJsonObject()));
        seed.getAsJsonArray("banners").forEach(e -> banners.add(e.getAsJsonObject()));
        bootstrap = seed.getAsJsonObject("bootstrap");
        seed.getAsJsonArray("promoCodes").forEach(e -> promoCodes.put(e.getAsJsonObject().get("code").getAsString().toUpperCase(Locale.ROOT), e.getAsJsonObject()));
        seed.getAsJsonArray("postalCodes").forEach(e -> postalCodes.add(e.getAsJsonObject()));
        seed.getAsJsonArray("canteens").forEach(e -> canteens.add(e.getAsJsonObject()));
        seed.getAsJsonArray("deliverySlots").forEach(e -> deliverySlots.add(e.getAsJsonObject()));
        extraCatalogue = seed.getAsJsonObject("extraCatalogue");
        deliveryWarning = seed.has("deliveryWarning") ? seed.getAsJsonObject("deliveryWarning") : null;
        pendingSteps = seed.has("pendingSteps") ? seed.getAsJsonArray("pendingSteps") : new JsonArray();
        for (JsonElement e : seed.getAsJsonArray("members")) {
            Member member = new Member(e.getAsJsonObject(), this);
            members.put(member.id, member);
        }
        for (Member member : members.values()) {
            for (JsonElement order : member.seedOrders) {
                JsonObject o = order.getAsJsonObject();
                Cart cart = new Cart();
                for (JsonElement line : o.getAsJsonArray("products")) {
                    cart.lines.add(new Line(line.getAsJsonObject().get("product_id").getAsInt(), line.getAsJsonObject().get("quantity").getAsInt(), List.of(), null));
                }
                JsonObject placed = createOrder(member, cart, null, o.has("status") ? o.get("status").getAsString() : "received");
                placed.addProperty("order_time", now().minusDays(o.get("days_ago").getAsInt()).format(DateTimeFormatter.ISO_OFFSET_DATE_TIME));
            }
        }
    }

    int newId() {
        return nextId++;
    }

    static ZonedDateTime now() {
        return ZonedDateTime.now(PARIS);
    }

    static String money(BigDecimal value) {
        return value.setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    /** An amount as the app shows it (formatPrice): "30€", "12,50€". */
    static String shown(double value) {
        return value == Math.rint(value) ? (long) value + "€" : String.format(Locale.FRANCE, "%.2f€", value);
    }

    static String fold(String text) {
        return Normalizer.normalize(text == null ? "" : text, Normalizer.Form.NFD).replaceAll("\\p{M}", "").toLowerCase(Locale.ROOT);
    }

    // ---- catalogue ----

    BigDecimal price(JsonObject product) {
        return new BigDecimal(product.get("price").getAsString());
    }

    boolean unlimited(JsonObject product) {
        return product.has("unlimited_stocks") && product.get("unlimited_stocks").getAsBoolean();
    }

    int stock(JsonObject product) {
        return product.has("stock_quantity") ? product.get("stock_quantity").getAsInt() : 0;
    }

    boolean available(JsonObject product, int quantity) {
        return unlimited(product) || stock(product) >= quantity;
    }

    /** A category with its children nested under "descendent". */
    JsonObject categoryTree(JsonObject category) {
        JsonObject copy = category.deepCopy();
        JsonArray children = new JsonArray();
        for (JsonObject child : categories) {
            JsonElement parent = child.get("parentId");
            if (parent != null && !parent.isJsonNull() && parent.getAsString().equals(category.get("id").getAsString())) {
                children.add(categoryTree(child));
            }
        }
        copy.add("descendent", children);
        return copy;
    }

    /** The category and every category below it. */
    Set<String> categoryAndChildren(String id) {
        Set<String> ids = new LinkedHashSet<>();
        ids.add(id);
        boolean grew = true;
        while (grew) {
            grew = false;
            for (JsonObject category : categories) {
                JsonElement parent = category.get("parentId");
                if (parent != null && !parent.isJsonNull() && ids.contains(parent.getAsString()) && ids.add(category.get("id").getAsString())) {
                    grew = true;
                }
            }
        }
        return ids;
    }

    JsonObject category(String id) {
        return categories.stream().filter(c -> c.get("id").getAsString().equals(id)).findFirst().orElse(null);
    }

    // ---- carts ----

    /** One cart line: a product, or a formula with its chosen content. */
    static final class Line {
        final int productId;
        int quantity;
        final List<Integer> formulaIds;
        final Boolean hot;

        Line(int productId, int quantity, List<Integer> formulaIds, Boolean hot) {
            this.productId = productId;
            this.quantity = quantity;
            this.formulaIds = formulaIds;
            this.hot = hot;
        }

        boolean sameAs(int productId, List<Integer> formulaIds, Boolean hot) {
            return this.productId == productId && this.formulaIds.equals(formulaIds) && java.util.Objects.equals(this.hot, hot);
        }
    }

    static final class Cart {
        final List<Line> lines = new ArrayList<>();
        final List<double[]> trPapers = new ArrayList<>();
        String promoCode;
        /** The payment's confirmation (slot, options) while a provider's page pays for the cart. */
        JsonObject confirmation;
    }

    Line line(Cart cart, int productId, List<Integer> formulaIds, Boolean hot) {
        for (Line line : cart.lines) {
            if (line.sameAs(productId, formulaIds, hot)) return line;
        }
        return null;
    }

    BigDecimal linePrice(Line line) {
        JsonObject product = products.get(line.productId);
        BigDecimal unit = price(product);
        for (Integer part : line.formulaIds) {
            JsonObject partProduct = products.get(part);
            if (partProduct != null && partProduct.has("formulaExtraPrice")) {
                unit = unit.add(BigDecimal.valueOf(partProduct.get("formulaExtraPrice").getAsDouble()));
            }
        }
        return unit.multiply(BigDecimal.valueOf(line.quantity));
    }

    BigDecimal subtotal(Cart cart) {
        BigDecimal total = BigDecimal.ZERO;
        for (Line line : cart.lines) total = total.add(linePrice(line));
        return total;
    }

    /** The promo code's credit for this cart, or null when the code does not apply. */
    JsonObject promoCheck(String code, BigDecimal subtotal) {
        if (code == null || code.isEmpty()) return null;
        JsonObject promo = promoCodes.get(code.toUpperCase(Locale.ROOT));
        if (promo == null || !promo.get("active").getAsBoolean()) return null;
        if (subtotal.compareTo(BigDecimal.valueOf(promo.get("min_amount_basket").getAsDouble())) < 0) return null;
        return promo;
    }

    /** What a promo code takes off a subtotal: its percentage ("percent") or its amount, at most the subtotal. */
    static BigDecimal promoCredit(JsonObject promo, BigDecimal subtotal) {
        if (promo == null) return BigDecimal.ZERO;
        if (promo.has("percent")) return subtotal.multiply(BigDecimal.valueOf(promo.get("percent").getAsDouble())).divide(BigDecimal.valueOf(100), 2, RoundingMode.HALF_UP);
        return BigDecimal.valueOf(promo.get("amount").getAsDouble()).min(subtotal);
    }

    JsonObject postalCodeOf(Member member) {
        if (member == null) return null;
        for (JsonObject address : member.addresses) {
            if (address.has("default_shipping") && address.get("default_shipping").getAsBoolean()) {
                String postalCode = address.get("postal_code").getAsString();
                return postalCodes.stream().filter(p -> p.get("postal_code").getAsString().equals(postalCode)).findFirst().orElse(null);
            }
        }
        return null;
    }

    JsonObject cartJson(Cart cart, Member member, String promoCode) {
        if (promoCode != null && !promoCode.isEmpty()) cart.promoCode = promoCode;
        BigDecimal subtotal = subtotal(cart);
        JsonObject promo = promoCheck(cart.promoCode, subtotal);
        BigDecimal promoCredit = promoCredit(promo, subtotal);
        BigDecimal afterPromo = subtotal.subtract(promoCredit);
        BigDecimal memberCredits = member == null ? BigDecimal.ZERO : BigDecimal.valueOf(member.profile.get("credits").getAsDouble());
        BigDecimal creditsUsed = memberCredits.min(afterPromo);
        BigDecimal shipping = BigDecimal.ZERO;
        JsonObject postalCode = postalCodeOf(member);
        if (postalCode != null && !cart.lines.isEmpty() && subtotal.compareTo(BigDecimal.valueOf(postalCode.get("free_shipping_from_v2").getAsDouble())) < 0) {
            shipping = BigDecimal.valueOf(postalCode.get("shipping_fee").getAsDouble());
        }
        BigDecimal toPay = afterPromo.subtract(creditsUsed).add(shipping);
        BigDecimal trEligible = BigDecimal.ZERO;
        int count = 0;
        JsonArray lines = new JsonArray();
        for (Line line : cart.lines) {
            JsonObject product = products.get(line.productId);
            count += line.quantity;
            if (product.has("is_restaurant_ticket_eligible") && product.get("is_restaurant_ticket_eligible").getAsBoolean()) {
                trEligible = trEligible.add(linePrice(line));
            }
            JsonObject item = new JsonObject();
            item.addProperty("id", String.valueOf(line.productId));
            item.add("product", product);
            item.addProperty("quantity", line.quantity);
            // The line's price (the app's CartItem.price is the line total: pack price times quantity).
            item.addProperty("price", money(linePrice(line)));
            item.addProperty("stock_status", available(product, line.quantity) ? "available" : (stock(product) > 0 ? "partially_available" : "not_available"));
            if (!line.formulaIds.isEmpty()) {
                JsonArray content = new JsonArray();
                for (Integer part : line.formulaIds) {
                    JsonObject partProduct = products.get(part);
                    JsonObject c = new JsonObject();
                    c.addProperty("id", part);
                    c.addProperty("quantity", 1);
                    c.addProperty("selling_name", partProduct == null ? "" : partProduct.get("selling_name").getAsString());
                    c.addProperty("thumbnail_url", partProduct == null ? "" : partProduct.get("picture_thumbnail_url").getAsString());
                    c.add("formulaExtraPrice", partProduct != null && partProduct.has("formulaExtraPrice") ? partProduct.get("formulaExtraPrice") : JsonNull.INSTANCE);
                    content.add(c);
                }
                item.add("formula_content", content);
            }
            if (line.hot != null) {
                JsonObject option = new JsonObject();
                option.addProperty("hot", line.hot);
                item.add("product_options", option);
            }
            lines.add(item);
        }
        double trTotal = 0;
        JsonArray papers = new JsonArray();
        for (double[] paper : cart.trPapers) {
            trTotal += paper[0] * paper[1];
            JsonObject p = new JsonObject();
            p.addProperty("unit_amount", paper[0]);
            p.addProperty("quantity", (int) paper[1]);
            papers.add(p);
        }
        BigDecimal trApplied = BigDecimal.valueOf(trTotal).min(trEligible).min(toPay);
        BigDecimal finalToPay = toPay.subtract(trApplied);
        JsonArray details = new JsonArray();
        if (trTotal > 0) {
            JsonObject paper = new JsonObject();
            paper.addProperty("type", "tr_paper");
            paper.addProperty("amount", trApplied.doubleValue());
            JsonObject paperDetail = new JsonObject();
            paperDetail.addProperty("total_tr_amount", trTotal);
            paperDetail.addProperty("applied_amount", trApplied.doubleValue());
            paperDetail.addProperty("to_credit_amount", BigDecimal.valueOf(trTotal).subtract(trApplied).doubleValue());
            paper.add("paper_tr", paperDetail);
            details.add(paper);
        }
        if (promoCredit.signum() > 0) {
            JsonObject discount = new JsonObject();
            discount.addProperty("type", "discount");
            discount.addProperty("amount", promoCredit.doubleValue());
            details.add(discount);
        }
        if (shipping.signum() > 0) {
            JsonObject fees = new JsonObject();
            fees.addProperty("type", "shipping");
            fees.addProperty("amount", shipping.doubleValue());
            details.add(fees);
        }
        JsonObject card = new JsonObject();
        card.addProperty("type", "card");
        card.addProperty("amount", finalToPay.doubleValue());
        details.add(card);

        JsonObject json = new JsonObject();
        json.addProperty("price", money(subtotal));
        json.addProperty("price_to_pay", money(toPay));
        json.addProperty("staff_price", money(member != null && member.profile.get("is_staff").getAsBoolean() ? subtotal.multiply(new BigDecimal("0.9")) : subtotal));
        json.addProperty("credits_used", money(creditsUsed));
        json.addProperty("credits", money(memberCredits));
        json.addProperty("is_staff", member != null && member.profile.get("is_staff").getAsBoolean());
        json.addProperty("needs_truck_delivery", count > 30);
        json.addProperty("products_count", count);
        json.add("products", lines);
        json.add("alternates", member == null ? new JsonArray() : member.alternatesJson());
        json.add("warnings", new JsonArray());
        json.add("paymentDetails", details);
        json.add("paper_tr_detail", papers);
        json.addProperty("is_restaurant_ticket_eligible", trEligible.signum() > 0);
        json.addProperty("final_price_to_pay", finalToPay.doubleValue());
        json.addProperty("shipping_fees", shipping.doubleValue());
        json.addProperty("promo_code_credit", promoCredit.doubleValue());
        return json;
    }

    // ---- orders ----

    JsonObject createOrder(Member member, Cart cart, JsonObject body, String status) {
        int id = newId();
        BigDecimal total = new BigDecimal(cartJson(cart, member, null).get("price_to_pay").getAsString());
        JsonArray lines = new JsonArray();
        BigDecimal withoutVat = BigDecimal.ZERO;
        for (Line line : cart.lines) {
            JsonObject product = products.get(line.productId);
            BigDecimal lineTotal = linePrice(line);
            withoutVat = withoutVat.add(lineTotal.divide(new BigDecimal("1.055"), 2, RoundingMode.HALF_UP));
            JsonObject item = new JsonObject();
            item.addProperty("product_id", String.valueOf(line.productId));
            item.addProperty("selling_name", product.get("selling_name").getAsString());
            item.addProperty("quantity", product.has("quantity") ? product.get("quantity").getAsDouble() : 1.0);
            item.addProperty("total_ttc", lineTotal.doubleValue());
            item.addProperty("unit_ttc", lineTotal.divide(BigDecimal.valueOf(line.quantity), 2, RoundingMode.HALF_UP).doubleValue());
            item.addProperty("vat_rate", 5.5);
            item.addProperty("thumb", product.get("picture_thumbnail_url").getAsString());
            item.addProperty("quantity_bought", line.quantity);
            lines.add(item);
            if (!unlimited(product)) product.addProperty("stock_quantity", Math.max(0, stock(product) - line.quantity));
        }
        ZonedDateTime time = now();
        JsonObject address = member.addresses.stream().filter(a -> a.has("default_shipping") && a.get("default_shipping").getAsBoolean()).findFirst().orElse(null);
        JsonObject order = new JsonObject();
        order.addProperty("id", id);
        order.add("shipping_address", address);
        order.add("billing_address", address);
        order.add("products", lines);
        order.addProperty("total", money(total));
        order.addProperty("total_discounted_without_vat_and_delivery_fee", money(withoutVat));
        order.addProperty("source", "android");
        order.addProperty("is_important", false);
        order.addProperty("order_time", time.format(DateTimeFormatter.ISO_OFFSET_DATE_TIME));
        long slot = body != null && body.has("slot") && !body.get("slot").isJsonNull() ? body.get("slot").getAsLong() : time.plusHours(2).toEpochSecond();
        ZonedDateTime shipping = ZonedDateTime.ofInstant(java.time.Instant.ofEpochSecond(slot), PARIS);
        order.addProperty("shipping_time", shipping.format(DateTimeFormatter.ISO_OFFSET_DATE_TIME));
        order.addProperty("max_shipping_time", shipping.plusHours(2).format(DateTimeFormatter.ISO_OFFSET_DATE_TIME));
        order.addProperty("number_of_bags", Math.max(1, (cart.lines.size() + 4) / 5));
        order.addProperty("status", status);
        order.addProperty("statusMessage", "received".equals(status) ? "Livrée" : "Payée");
        order.addProperty("random_id", id * 7 % 10000);
        order.addProperty("uniq_id", "CMD-" + id);
        order.addProperty("additional_information", address != null && address.has("additional_information") ? address.get("additional_information").getAsString() : "");
        order.addProperty("is_gift", body != null && body.has("is_gift") && body.get("is_gift").getAsBoolean());
        order.addProperty("option_tranquility", body != null && body.has("tranquility") && body.get("tranquility").getAsBoolean());
        order.add("gift_message", body != null && body.has("gift_message") ? body.get("gift_message") : JsonNull.INSTANCE);
        order.addProperty("user", member.id);
        order.addProperty("tracking_url", "https://suivi.grocery.example/commande/" + id);
        order.addProperty("display_trustpilot", member.orders.isEmpty());
        order.addProperty("display_rate_store", member.orders.size() == 1);
        member.orders.add(0, order);
        member.profile.addProperty("count_orders", member.orders.size());
        if (!"received".equals(status)) {
            JsonObject pending = new JsonObject();
            pending.addProperty("id", String.valueOf(id));
            pending.addProperty("estimate_time_arrival", shipping.format(DateTimeFormatter.ISO_OFFSET_DATE_TIME));
            pending.addProperty("estimate_time_arrival_label", "Arrivée estimée à " + shipping.format(DateTimeFormatter.ofPattern("HH'h'mm")));
            pending.addProperty("shipping_date_label", shipping.format(DateTimeFormatter.ofPattern("dd/MM/yyyy")));
            pending.addProperty("shipping_slot_label", shipping.format(DateTimeFormatter.ofPattern("HH'h'mm")) + " - " + shipping.plusHours(2).format(DateTimeFormatter.ofPattern("HH'h'mm")));
            pending.addProperty("slot_title_label", "Votre livraison");
            pending.addProperty("status", "paid");
            pending.addProperty("status_message", "Commande payée, en préparation");
            pending.addProperty("placed_at", System.currentTimeMillis());
            pending.addProperty("tracking_url", "https://suivi.grocery.example/commande/" + id);
            member.pendingOrders.add(pending);
            member.addNotification("Votre commande " + "CMD-" + id + " est confirmée.", "push", "Commande");
        }
        return order;
    }

    /** How far the stand-in's clock runs ahead of the machine's (StandInServer.advanceClock). */
    volatile long clockShift;

    /** A pending order as it stands now: its status moves on with the time since it was placed (seed "pendingSteps"). */
    JsonObject pendingNow(JsonObject pending) {
        JsonObject json = pending.deepCopy();
        long seconds = (System.currentTimeMillis() + clockShift - json.remove("placed_at").getAsLong()) / 1000;
        for (JsonElement element : pendingSteps) {
            JsonObject step = element.getAsJsonObject();
            if (seconds < step.get("after_seconds").getAsLong()) break;
            json.add("status", step.get("status"));
            json.add("status_message", step.get("status_message"));
        }
        // The carrier's tracking page exists once the order is on its way.
        if (!"shipping".equals(json.get("status").getAsString())) json.remove("tracking_url");
        return json;
    }

    // ---- slots ----

    /**
     * The slots of a canteen (by id, uuid or hash; null for a home address): a closed canteen answers
     * its closed info; the delivery warning shows while the cart holds one of its products.
     */
    JsonObject slotsResponse(String canteenKey, Cart cart) {
        JsonObject canteen = canteenKey == null ? null : canteens.stream().filter(c -> canteenKey.equals(c.get("hash").getAsString())
            || canteenKey.equals(c.getAsJsonObject("canteen").get("id").getAsString()) || canteenKey.equals(c.getAsJsonObject("canteen").get("uuid").getAsString())).findFirst().orElse(null);
        JsonObject response = slotsResponse(canteenKey != null);
        if (canteen != null && canteen.has("closed_info")) {
            response.add("slotsList", new JsonArray());
            response.add("closedInfo", canteen.get("closed_info"));
        }
        JsonObject warning = deliveryWarning;
        if (warning != null && cart.lines.stream().anyMatch(l -> warning.getAsJsonArray("productIds").contains(new com.google.gson.JsonPrimitive(l.productId)))) {
            response.add("deliveryWarning", warning);
        }
        return response;
    }

    JsonObject slotsResponse(boolean canteen) {
        JsonArray slots = new JsonArray();
        ZonedDateTime today = now();
        for (JsonObject slot : deliverySlots) {
            boolean speed = slot.has("is_speed") && slot.get("is_speed").getAsBoolean();
            ZonedDateTime from;
            ZonedDateTime to;
            String fromText = slot.get("from").getAsString();
            if (fromText.startsWith("+")) {
                from = today.plusHours(Integer.parseInt(fromText.substring(1, 3))).withSecond(0).withNano(0);
                to = today.plusHours(Integer.parseInt(slot.get("to").getAsString().substring(1, 3))).withSecond(0).withNano(0);
            } else {
                ZonedDateTime day = today.plusDays(slot.get("day_offset").getAsInt());
                from = day.withHour(Integer.parseInt(fromText.substring(0, 2))).withMinute(0).withSecond(0).withNano(0);
                to = day.withHour(Integer.parseInt(slot.get("to").getAsString().substring(0, 2))).withMinute(0).withSecond(0).withNano(0);
            }
            if (!from.isAfter(today)) continue;
            String label = from.format(DateTimeFormatter.ofPattern("EEEE d MMMM", Locale.FRENCH)) + " entre " + from.format(DateTimeFormatter.ofPattern("HH'h'mm")) + " et " + to.format(DateTimeFormatter.ofPattern("HH'h'mm"));
            JsonObject json = new JsonObject();
            json.addProperty("key", from.toEpochSecond() + "-" + to.toEpochSecond());
            json.addProperty("value", from.toEpochSecond());
            json.addProperty("maxDeliveryTime", to.toEpochSecond());
            json.addProperty("text", label);
            json.addProperty("shortText", from.format(DateTimeFormatter.ofPattern("EEE HH'h'mm", Locale.FRENCH)));
            json.addProperty("fee", slot.get("fee").getAsDouble());
            json.addProperty("extraFee", speed ? 2.0 : 0.0);
            json.addProperty("minFreeFee", 50.0);
            json.addProperty("minPaidFee", 25.0);
            json.addProperty("isSpeed", speed);
            json.addProperty("isCanteen", canteen);
            json.addProperty("tranquilityAllowed", !speed);
            json.addProperty("maxOrdersCount", 40);
            json.addProperty("info1", 0);
            json.addProperty("info2", 0);
            json.addProperty("description", speed ? "Livraison express" : "Livraison sur créneau");
            if (slot.has("full") && slot.get("full").getAsBoolean()) {
                // A full slot is listed as an announcement the app shows without choosing it.
                json.addProperty("key", "0-0");
                json.addProperty("text", label + " : complet");
            }
            slots.add(json);
        }
        JsonObject response = new JsonObject();
        response.add("deliveryWarning", JsonNull.INSTANCE);
        response.add("slotsList", slots);
        response.add("closedInfo", JsonNull.INSTANCE);
        return response;
    }

    // ---- members ----

    Member memberByEmail(String email) {
        for (Member member : members.values()) {
            if (member.profile.get("email").getAsString().equalsIgnoreCase(email)) return member;
        }
        return null;
    }

    String newToken(Member member) {
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, member.id);
        return token;
    }

    /** A member of the shop: the profile as the app reads it, and the member's own data. */
    static final class Member {
        final int id;
        final JsonObject profile = new JsonObject();
        String password;
        final List<JsonObject> addresses = new ArrayList<>();
        final List<JsonObject> cards = new ArrayList<>();
        final List<JsonObject> giftCodes = new ArrayList<>();
        final List<JsonObject> notifications = new ArrayList<>();
        final List<JsonObject> productLists = new ArrayList<>();
        final Set<Integer> favoriteRecipes = new LinkedHashSet<>();
        final Set<Integer> purchasedRecipes = new LinkedHashSet<>();
        final List<JsonObject> orders = new ArrayList<>();
        final List<JsonObject> pendingOrders = new ArrayList<>();
        final List<String> alternateKeys = new ArrayList<>();
        final Cart cart = new Cart();
        Integer referredBy;
        final JsonArray seedOrders;
        private int nextNotification = 1;

        Member(JsonObject seed, Store store) {
            id = seed.get("user_id").getAsInt();
            password = seed.get("password").getAsString();
            for (String key : new String[]{"user_id", "email", "first_name", "last_name", "phone_number", "civility", "credits", "is_staff", "company", "optin_email", "optin_sms", "optin_push", "is_replace_allowed", "main_psp"}) {
                profile.add(key, seed.get(key));
            }
            profile.addProperty("referral_link", "https://www.shop.example/r/" + java.util.Base64.getEncoder().withoutPadding().encodeToString(String.valueOf(id).getBytes()));
            profile.addProperty("hash_id", "m" + id);
            profile.addProperty("count_orders", 0);
            profile.add("used_promo_codes", new JsonArray());
            referredBy = seed.get("referred_by").isJsonNull() ? null : seed.get("referred_by").getAsInt();
            seed.getAsJsonArray("addresses").forEach(e -> addresses.add(e.getAsJsonObject()));
            seed.getAsJsonArray("cards").forEach(e -> cards.add(e.getAsJsonObject()));
            seed.getAsJsonArray("giftCodes").forEach(e -> giftCodes.add(e.getAsJsonObject()));
            seed.getAsJsonArray("productLists").forEach(e -> productLists.add(e.getAsJsonObject()));
            seed.getAsJsonArray("favoriteRecipes").forEach(e -> favoriteRecipes.add(e.getAsInt()));
            if (seed.has("purchasedRecipes")) seed.getAsJsonArray("purchasedRecipes").forEach(e -> purchasedRecipes.add(e.getAsInt()));
            seed.getAsJsonArray("notifications").forEach(e -> {
                JsonObject n = e.getAsJsonObject();
                addNotification(n.get("message").getAsString(), n.get("transport_label").getAsString(), n.get("event_label").getAsString());
            });
            seedOrders = seed.getAsJsonArray("orders");
        }

        void addNotification(String message, String transport, String event) {
            JsonObject n = new JsonObject();
            n.addProperty("id", nextNotification++);
            n.addProperty("message", message);
            n.addProperty("transport_label", transport);
            n.addProperty("event_label", event);
            n.addProperty("created_at", OffsetDateTime.now(PARIS).format(DateTimeFormatter.ISO_OFFSET_DATE_TIME));
            notifications.add(0, n);
        }

        JsonArray alternatesJson() {
            JsonArray array = new JsonArray();
            for (int i = 0; i < alternateKeys.size(); i++) {
                JsonObject alternate = new JsonObject();
                alternate.addProperty("key", alternateKeys.get(i));
                alternate.addProperty("filter", i == 0);
                array.add(alternate);
            }
            return array;
        }

        JsonObject json() {
            JsonObject json = profile.deepCopy();
            JsonObject address = addresses.stream().filter(a -> a.has("default_shipping") && a.get("default_shipping").getAsBoolean()).findFirst().orElse(null);
            json.add("default_shipping_address", address);
            json.add("alternates", alternatesJson());
            return json;
        }
    }
}
