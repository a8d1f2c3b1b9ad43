package backend;

import backend.StandInServer.Request;
import backend.StandInServer.Response;
import backend.Store.Cart;
import backend.Store.Line;
import backend.Store.Member;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.UUID;
import java.util.function.Predicate;

/**
 * The backend's endpoints, as the app's ApiService and RecipeApi call them, and the search
 * service under /search/.
 */
final class Api {

    /** An answer with an error status and an error body. */
    static final class HttpError extends RuntimeException {
        final int status;
        final JsonObject body;

        HttpError(int status, String message) {
            super(message);
            this.status = status;
            this.body = new JsonObject();
            this.body.addProperty("message", message);
        }

        HttpError(int status, JsonObject body) {
            super(String.valueOf(body));
            this.status = status;
            this.body = body;
        }
    }

    private final Store store;
    private final Request req;
    private final List<String> p;

    Api(Store store, Request req) {
        this.store = store;
        this.req = req;
        this.p = req.parts;
    }

    private boolean is(String method, String... parts) {
        if (!req.method.equals(method) || p.size() != parts.length) return false;
        for (int i = 0; i < parts.length; i++) {
            if (!parts[i].equals("*") && !parts[i].equals(p.get(i))) return false;
        }
        return true;
    }

    Response route() {
        if (is("GET", "search")) return Response.ok(search());
        // session
        if (is("POST", "auth", "login")) return Response.ok(login());
        if (is("POST", "auth", "register")) return Response.ok(register());
        if (is("POST", "auth", "logout")) { store.tokens.remove(req.token); return Response.empty(); }
        if (is("POST", "auth", "password", "reset")) return resetPassword();
        if (is("POST", "auth", "password", "reset", "confirm")) return confirmReset();
        if (is("POST", "auth", "ephemeral-token")) return Response.ok(ephemeralToken());
        if (is("POST", "auth", "real-token")) return Response.ok(realToken());
        // configuration
        if (is("GET", "bootstrap")) return Response.ok(store.bootstrap);
        if (is("GET", "banners")) return Response.ok(page(new ArrayList<>(store.banners)));
        if (is("GET", "postal_codes", "find")) return Response.ok(postalCodes());
        // catalogue
        if (is("GET", "categories")) return Response.ok(categories());
        if (is("GET", "categories", "sections")) return Response.ok(sections());
        if (is("GET", "extra-categories")) return Response.ok(extraCategories());
        if (is("GET", "products")) return Response.ok(products());
        if (is("GET", "products", "by-ids")) return Response.ok(byIds(req.params("ids")));
        if (is("GET", "products", "most-ordered")) return Response.ok(mostOrdered());
        if (is("GET", "products", "frequently-ordered")) return Response.ok(frequentlyOrdered());
        if (is("POST", "products", "recommendations") || is("POST", "cart", "recommendations")) return Response.ok(recommendations());
        if (is("GET", "products", "lists")) return Response.ok(productLists());
        if (is("DELETE", "products", "lists", "*", "products")) return Response.ok(productList(p.get(2)));
        if (is("GET", "products", "*")) return Response.ok(product(p.get(1)));
        if (is("GET", "code-promo", "*", "verify")) return Response.ok(verifyPromo(p.get(1)));
        // recipes
        if (is("GET", "recettes", "recipes")) return Response.ok(recipes(r -> true));
        if (is("GET", "recettes", "recipes", "favorites")) return Response.ok(recipes(r -> member().favoriteRecipes.contains(r)));
        if (is("GET", "recettes", "recipes", "purchased")) return Response.ok(recipes(r -> member().purchasedRecipes.contains(r)));
        if (is("GET", "recettes", "recipes", "*", "products")) return Response.ok(recipe(id(p.get(2))));
        if (is("POST", "recettes", "recipes", "*", "favorite")) return Response.ok(toggleFavorite(id(p.get(2))));
        if (is("POST", "recettes", "recipes", "*", "buy")) return Response.ok(buyRecipe(id(p.get(2))));
        // member
        if (is("GET", "members", "me")) return Response.ok(member().json());
        if (is("GET", "members")) return Response.ok(page(membersVisibleTo(member())));
        if (is("PATCH", "members", "me") || is("PUT", "members", "me")) return Response.ok(updateMember());
        if (is("PATCH", "members", "me", "identifiers")) return Response.ok(updateIdentifiers(req.field("email"), req.field("password"), null));
        if (is("POST", "members", "me", "email")) return Response.ok(updateIdentifiers(req.field("new_email"), null, req.field("current_password")));
        if (is("POST", "members", "me", "password")) return updatePassword();
        if (is("PATCH", "members", "me", "default-address")) return Response.ok(defaultAddress(req.field("default_shipping_address_id")));
        if (is("GET", "members", "me", "godsons")) return Response.ok(godsons());
        if (is("GET", "members", "me", "referrals")) return Response.ok(page(referrals()));
        if (is("GET", "gift-codes")) return Response.ok(page(new ArrayList<>(member().giftCodes)));
        if (is("GET", "alternates")) return Response.ok(alternates());
        if (is("POST", "members", "me", "alternates")) { member().alternateKeys.remove(req.field("key")); member().alternateKeys.add(0, req.field("key")); return Response.ok(alternatesOf(member())); }
        if (is("DELETE", "members", "me", "alternates")) { member().alternateKeys.remove(req.param("key")); return Response.ok(alternatesOf(member())); }
        // cart
        if (is("GET", "cart")) return Response.ok(cartJson(req.param("promo_code")));
        if (is("DELETE", "cart")) { cart().lines.clear(); cart().trPapers.clear(); return Response.ok(cartJson(null)); }
        if (is("POST", "cart", "items")) return Response.ok(changeItem(1));
        if (is("POST", "cart", "items", "remove")) return Response.ok(changeItem(-1));
        if (is("POST", "cart", "bulk")) return Response.ok(bulk());
        if (is("GET", "cart", "stock")) return Response.ok(stock());
        if (is("PUT", "cart", "paper-tr")) return Response.ok(paperTr());
        if (is("POST", "cart", "pay")) return Response.ok(pay(false));
        if (is("POST", "payments", "confirm")) return Response.ok(pay(true));
        // payment methods
        if (is("GET", "payment-methods")) return Response.ok(cards());
        if (is("POST", "payment-methods")) return Response.ok(setupIntent());
        if (is("DELETE", "payment-methods", "*")) { int id = id(p.get(1)); if (!member().cards.removeIf(c -> c.get("id").getAsInt() == id)) throw new HttpError(404, "Moyen de paiement introuvable"); return Response.empty(); }
        if (is("GET", "payment-providers", "*", "auth-link")) return Response.ok(authLink(p.get(1)));
        if (is("GET", "paygreen", "pay", "*")) return providerPage(p.get(2));
        // addresses and canteens
        if (is("GET", "addresses")) return Response.ok(page(new ArrayList<>(member().addresses)));
        if (is("POST", "addresses")) return Response.ok(saveAddress(null));
        if (is("PUT", "addresses", "*")) return Response.ok(saveAddress(id(p.get(1))));
        if (is("DELETE", "addresses", "*")) { int id = id(p.get(1)); if (!member().addresses.removeIf(a -> a.get("id").getAsInt() == id)) throw new HttpError(404, "Adresse introuvable"); return Response.empty(); }
        if (is("POST", "addresses", "default")) return Response.ok(saveAddress(req.object().has("id") && !req.object().get("id").isJsonNull() ? req.object().get("id").getAsInt() : null, true));
        if (is("GET", "canteens")) return Response.ok(page(canteens(req.param("search"))));
        if (is("POST", "canteens", "*", "join")) return joinCanteen(p.get(1));
        if (is("GET", "delivery-slots")) return Response.ok(store.slotsResponse(req.param("canteen") != null ? req.param("canteen") : req.param("address_hash"), cart()));
        // orders and notifications
        if (is("GET", "orders")) return Response.ok(page(new ArrayList<>(member().orders)));
        if (is("GET", "orders", "latest")) return latestOrder();
        if (is("GET", "orders", "pending")) { List<JsonObject> now = new ArrayList<>(); member().pendingOrders.forEach(o -> now.add(store.pendingNow(o))); return Response.ok(page(now)); }
        if (is("GET", "orders", "*")) return Response.ok(order(id(p.get(1))));
        if (is("GET", "notifications")) return Response.ok(page(new ArrayList<>(member().notifications)));
        throw new HttpError(404, "Aucune ressource à l'adresse /" + req.path);
    }

    // ---- helpers ----

    private static int id(String value) {
        try {
            return Integer.parseInt(value);
        } catch (NumberFormatException e) {
            throw new HttpError(404, "Identifiant inconnu : " + value);
        }
    }

    private Member member() {
        Integer id = req.token == null ? null : store.tokens.get(req.token);
        if (id == null) throw new HttpError(401, "Authentification requise");
        return store.members.get(id);
    }

    private Member memberOrNull() {
        Integer id = req.token == null ? null : store.tokens.get(req.token);
        return id == null ? null : store.members.get(id);
    }

    private Cart cart() {
        Member member = memberOrNull();
        if (member != null) return member.cart;
        return store.visitorCarts.computeIfAbsent(String.valueOf(req.userId), k -> new Cart());
    }

    private JsonObject cartJson(String promoCode) {
        return store.cartJson(cart(), memberOrNull(), promoCode);
    }

    /** One page of items, as PaginatedResult: limit/offset, or page/size, as the request asks. */
    private JsonObject page(List<? extends JsonElement> items) {
        int limit = req.intParam("limit", req.intParam("size", req.intParam("per_page", 20)));
        int offset = req.intParam("offset", req.param("page") != null ? Math.max(0, req.intParam("page", 1) - 1) * limit : 0);
        int end = Math.min(items.size(), offset + limit);
        JsonArray results = new JsonArray();
        for (int i = Math.min(offset, items.size()); i < end; i++) results.add(items.get(i));
        JsonObject page = new JsonObject();
        page.addProperty("count", items.size());
        page.addProperty("next", end < items.size() ? pageLink(end, limit) : null);
        page.addProperty("previous", offset > 0 ? pageLink(Math.max(0, offset - limit), limit) : null);
        page.add("results", results);
        return page;
    }

    /** The request's own address and query at another offset, as a paging link gives it. */
    private String pageLink(int offset, int limit) {
        StringBuilder link = new StringBuilder(req.base + req.path + "/?");
        req.query.forEach((name, values) -> { if (!name.equals("offset") && !name.equals("limit")) values.forEach(v -> link.append(name).append('=').append(java.net.URLEncoder.encode(v, java.nio.charset.StandardCharsets.UTF_8)).append('&')); });
        return link.append("offset=").append(offset).append("&limit=").append(limit).toString();
    }

    private static JsonObject error(String field, String message) {
        JsonObject body = new JsonObject();
        JsonObject errors = new JsonObject();
        JsonArray list = new JsonArray();
        list.add(message);
        errors.add(field, list);
        body.add("errors", errors);
        body.addProperty("message", message);
        return body;
    }

    // ---- session ----

    private JsonObject login() {
        Member member = store.memberByEmail(String.valueOf(req.field("email")));
        if (member == null || !member.password.equals(req.field("password"))) {
            throw new HttpError(400, error("password", "E-mail ou mot de passe incorrect."));
        }
        JsonElement initial = req.object().get("initial_address");
        boolean chosen = initial != null && initial.isJsonObject() && initial.getAsJsonObject().has("canteenUuid");
        // The app sends the address chosen before signing in (initial_address); its canteen is joined.
        joinIfAsked(member, chosen ? initial.getAsJsonObject().get("canteenUuid").getAsString() : req.field("canteen_uuid"));
        JsonObject token = new JsonObject();
        token.addProperty("auth_token", store.newToken(member));
        return token;
    }

    private JsonObject register() {
        String email = req.field("email");
        String password = req.field("password");
        if (email == null || !email.contains("@")) throw new HttpError(400, error("email", "Saisissez une adresse e-mail valide."));
        if (store.memberByEmail(email) != null) throw new HttpError(400, error("email", "Un compte existe déjà avec cette adresse e-mail."));
        if (password == null || password.length() < 6) throw new HttpError(400, error("password", "Le mot de passe doit contenir au moins 6 caractères."));
        JsonObject seed = new JsonObject();
        int id = store.newId();
        seed.addProperty("user_id", id);
        seed.addProperty("email", email);
        seed.addProperty("password", password);
        seed.addProperty("first_name", "");
        seed.addProperty("last_name", "");
        seed.addProperty("phone_number", "");
        seed.add("civility", JsonNull.INSTANCE);
        seed.addProperty("credits", 0.0);
        seed.addProperty("is_staff", false);
        seed.addProperty("company", "");
        seed.addProperty("optin_email", intOf(req.field("optin_email")));
        seed.addProperty("optin_sms", intOf(req.field("optin_sms")));
        seed.addProperty("optin_push", intOf(req.field("optin_push")));
        seed.addProperty("is_replace_allowed", true);
        seed.addProperty("main_psp", "stripe");
        Member referrer = referrer(req.field("referral"));
        seed.add("referred_by", referrer == null ? JsonNull.INSTANCE : new com.google.gson.JsonPrimitive(referrer.id));
        for (String list : new String[]{"addresses", "cards", "giftCodes", "notifications", "productLists", "favoriteRecipes", "orders"}) seed.add(list, new JsonArray());
        Member member = new Member(seed, store);
        store.members.put(id, member);
        member.addNotification("Bienvenue ! Votre compte est créé.", "email", "Inscription");
        joinIfAsked(member, req.field("canteen_uuid"));
        JsonObject answer = new JsonObject();
        answer.addProperty("id", id);
        answer.addProperty("email", email);
        answer.addProperty("token", store.newToken(member));
        answer.addProperty("is_stationf", false);
        return answer;
    }

    private static int intOf(String value) {
        return value == null ? 0 : ("true".equals(value) || "1".equals(value) ? 1 : 0);
    }

    private Member referrer(String code) {
        if (code == null || code.isBlank()) return null;
        for (Member m : store.members.values()) {
            if (m.profile.get("referral_link").getAsString().endsWith("/" + code) || String.valueOf(m.id).equals(code)) return m;
        }
        return null;
    }

    private Response resetPassword() {
        Member member = store.memberByEmail(String.valueOf(req.field("email")));
        if (member == null) throw new HttpError(400, error("email", "Aucun compte n'est associé à cette adresse e-mail."));
        String token = UUID.randomUUID().toString().substring(0, 8);
        store.resetTokens.put(token, member.id);
        store.mailbox.computeIfAbsent(req.field("email"), k -> new ArrayList<>()).add("https://www.shop.example/password/reset/confirm/" + member.id + "/" + token);
        return Response.empty();
    }

    private Response confirmReset() {
        String uid = req.field("uid");
        Member member = uid == null ? null : store.members.get(Integer.valueOf(uid.replaceAll("\\D", "0")));
        if (member == null || !Integer.valueOf(member.id).equals(store.resetTokens.get(String.valueOf(req.field("token"))))) throw new HttpError(400, error("token", "Ce lien de réinitialisation n'est plus valide."));
        String password = req.field("new_password");
        if (password == null || password.length() < 6) throw new HttpError(400, error("new_password", "Le mot de passe doit contenir au moins 6 caractères."));
        member.password = password;
        store.resetTokens.remove(req.field("token"));
        return Response.empty();
    }

    private JsonObject ephemeralToken() {
        String token = "eph-" + UUID.randomUUID();
        store.ephemeralTokens.put(token, member().id);
        JsonObject json = new JsonObject();
        json.addProperty("ephemeral_auth_token", token);
        return json;
    }

    private JsonObject realToken() {
        Integer id = store.ephemeralTokens.remove(req.field("ephemeral_auth_token"));
        if (id == null) throw new HttpError(400, "Jeton expiré");
        JsonObject json = new JsonObject();
        json.addProperty("token", store.newToken(store.members.get(id)));
        json.add("context", new JsonObject());
        return json;
    }

    // ---- configuration and catalogue ----

    private JsonArray postalCodes() {
        String code = String.valueOf(req.param("postal_code"));
        JsonArray found = new JsonArray();
        store.postalCodes.stream().filter(pc -> pc.get("postal_code").getAsString().startsWith(code)).forEach(found::add);
        if (found.isEmpty()) throw new HttpError(404, store.bootstrap.get("header_postal_code_no_result_text").getAsString());
        return found;
    }

    private JsonArray categories() {
        // The fast order (the products the member ordered, its child their past orders) is served to a member who has orders.
        Member member = memberOrNull();
        int orders = member == null ? 0 : member.orders.size();
        JsonArray array = new JsonArray();
        store.categories.stream().filter(c -> c.get("parentId") == null || c.get("parentId").isJsonNull())
            .filter(c -> orders > 0 || !"fast_order".equals(c.get("id").getAsString()))
            .sorted(Comparator.comparingDouble(c -> c.get("order").getAsDouble()))
            .forEach(c -> {
                JsonObject tree = store.categoryTree(c);
                if ("fast_order".equals(c.get("id").getAsString())) tree.getAsJsonArray("descendent").forEach(d -> d.getAsJsonObject().addProperty("numberOfProducts", orders));
                array.add(tree);
            });
        return array;
    }

    private JsonObject sections() {
        JsonObject json = new JsonObject();
        JsonArray array = new JsonArray();
        store.sections.forEach(array::add);
        json.add("sections", array);
        return json;
    }

    private JsonObject extraCategories() {
        JsonObject json = new JsonObject();
        json.addProperty("alternate", store.extraCatalogue.get("alternate").getAsString());
        JsonArray categories = new JsonArray();
        JsonArray ids = new JsonArray();
        for (JsonElement id : store.extraCatalogue.getAsJsonArray("category_ids")) {
            JsonObject category = store.category(id.getAsString());
            if (category != null) {
                categories.add(store.categoryTree(category));
                ids.add(id.getAsString());
            }
        }
        json.add("categories", categories);
        JsonArray sections = new JsonArray();
        JsonObject section = new JsonObject();
        section.addProperty("name", store.extraCatalogue.get("section").getAsString());
        section.add("categoryIds", ids);
        sections.add(section);
        json.add("sections", sections);
        return json;
    }

    private List<JsonObject> productsMatching() {
        List<JsonObject> list = new ArrayList<>();
        String category = req.param("category_with_child_id");
        Set<String> categories = category == null ? null : store.categoryAndChildren(category);
        String search = req.param("search");
        boolean onlyInStock = "1".equals(req.param("stock"));
        List<String> ids = new ArrayList<>();
        for (String value : req.params("ids")) for (String id : value.split(",")) if (!id.isBlank()) ids.add(id.trim());
        for (JsonObject product : store.products.values()) {
            if (categories != null && !categories.contains(product.get("category_id").getAsString())) continue;
            if (!ids.isEmpty() && !ids.contains(product.get("id").getAsString())) continue;
            if (search != null && !Store.fold(product.get("selling_name").getAsString()).contains(Store.fold(search))) continue;
            if (onlyInStock && !store.available(product, 1)) continue;
            if ("1".equals(req.param("promo")) && !(product.has("is_on_sale") && product.get("is_on_sale").getAsBoolean())) continue;
            list.add(product);
        }
        String sort = req.param("sort_by") != null ? req.param("sort_by") : req.param("sort");
        if ("price_asc".equals(sort) || "1".equals(sort)) list.sort(Comparator.comparing(store::price));
        if ("price_desc".equals(sort) || "2".equals(sort)) list.sort(Comparator.comparing(store::price).reversed());
        return list;
    }

    private JsonObject products() {
        List<JsonObject> products = productsMatching();
        if (!"basic_item".equals(req.param("format_response"))) return page(products);
        List<JsonObject> items = new ArrayList<>();
        for (JsonObject product : products) {
            JsonObject item = new JsonObject();
            item.addProperty("type", "product");
            item.addProperty("type_id", product.get("id").getAsString());
            item.add("product", product);
            item.addProperty("category_id", product.get("category_id").getAsString());
            item.addProperty("category_name", product.get("category_name").getAsString());
            item.addProperty("is_last_category_item", false);
            items.add(item);
        }
        return page(items);
    }

    private JsonObject product(String id) {
        JsonObject product = store.products.get(id(id));
        if (product == null) throw new HttpError(404, "Produit introuvable");
        return product;
    }

    private JsonArray byIds(List<String> ids) {
        JsonArray array = new JsonArray();
        for (String value : ids) for (String id : value.split(",")) {
            JsonObject product = id.isBlank() ? null : store.products.get(id(id.trim()));
            if (product != null) array.add(product);
        }
        return array;
    }

    /** Products ranked by the quantity the member, or everyone, ordered. */
    private List<JsonObject> ranked(boolean ownOrders) {
        java.util.Map<String, Integer> counts = new java.util.HashMap<>();
        Member me = memberOrNull();
        for (Member member : store.members.values()) {
            if (ownOrders && member != me) continue;
            for (JsonObject order : member.orders) for (JsonElement line : order.getAsJsonArray("products")) {
                counts.merge(line.getAsJsonObject().get("product_id").getAsString(), line.getAsJsonObject().get("quantity_bought").getAsInt(), Integer::sum);
            }
        }
        List<JsonObject> list = new ArrayList<>();
        counts.entrySet().stream().sorted((a, b) -> b.getValue() - a.getValue())
            .forEach(e -> { JsonObject product = store.products.get(Integer.valueOf(e.getKey())); if (product != null) list.add(product); });
        return list;
    }

    private JsonObject mostOrdered() {
        return page(ranked(false));
    }

    private JsonObject frequentlyOrdered() {
        String search = req.param("search");
        List<JsonObject> list = ranked(true);
        if (search != null) list.removeIf(product -> !Store.fold(product.get("selling_name").getAsString()).contains(Store.fold(search)));
        return page(list);
    }

    /** Products of the categories of the cart's products that are not in the cart yet. */
    private JsonObject recommendations() {
        Set<String> inCart = new java.util.HashSet<>();
        Set<String> categories = new java.util.HashSet<>();
        JsonObject body = req.object();
        JsonArray lines = body.has("cart") ? body.getAsJsonObject("cart").getAsJsonArray("products") : null;
        if (lines != null) for (JsonElement line : lines) {
            JsonObject product = store.products.get(line.getAsJsonObject().get("id").getAsInt());
            if (product == null) continue;
            inCart.add(product.get("id").getAsString());
            categories.add(product.get("category_id").getAsString());
        }
        JsonArray products = new JsonArray();
        for (JsonObject product : store.products.values()) {
            if (categories.contains(product.get("category_id").getAsString()) && !inCart.contains(product.get("id").getAsString()) && store.available(product, 1)) products.add(product);
        }
        JsonObject json = new JsonObject();
        json.add("products", products);
        return json;
    }

    private JsonObject verifyPromo(String code) {
        BigDecimal subtotal = store.subtotal(cart());
        JsonObject promo = store.promoCodes.get(code.toUpperCase(Locale.ROOT));
        // A refusal carries no cart: the app reads a cart in it as the promo check's data.
        if (promo == null || !promo.get("active").getAsBoolean()) {
            JsonObject body = new JsonObject();
            body.addProperty("errors", "Ce code promo n'est pas valide.");
            body.addProperty("message", "Ce code promo n'est pas valide.");
            throw new HttpError(400, body);
        }
        if (store.promoCheck(code, subtotal) == null) {
            JsonObject body = new JsonObject();
            body.addProperty("errors", "Ce code est valable dès " + Store.shown(promo.get("min_amount_basket").getAsDouble()) + " d'achat.");
            body.addProperty("message", body.get("errors").getAsString());
            throw new HttpError(400, body);
        }
        cart().promoCode = code;
        JsonObject check = new JsonObject();
        check.addProperty("code", promo.get("code").getAsString());
        check.addProperty("amount", Store.promoCredit(promo, subtotal).doubleValue());
        check.addProperty("message", "Code appliqué : " + Store.shown(Store.promoCredit(promo, subtotal).doubleValue()) + " de réduction.");
        check.addProperty("valid", true);
        check.addProperty("min_amount_basket", promo.get("min_amount_basket").getAsDouble());
        check.addProperty("description", promo.get("description").getAsString());
        return check;
    }

    private JsonObject search() {
        String query = Store.fold(req.param("q"));
        boolean recipes = String.valueOf(req.param("index")).toLowerCase(Locale.ROOT).contains("recipe");
        List<JsonObject> hits = new ArrayList<>();
        if (recipes) {
            for (JsonObject recipe : store.recipes.values()) if (Store.fold(recipe.get("name").getAsString() + " " + recipe.get("description").getAsString()).contains(query)) hits.add(recipeJson(recipe));
        } else {
            String exclude = req.param("exclude");
            for (JsonObject product : store.products.values()) {
                if (!Store.fold(product.get("selling_name").getAsString() + " " + product.get("category_name").getAsString()).contains(query)) continue;
                if (exclude != null && product.has("canteen_excluded") && product.get("canteen_excluded").getAsString().equals(exclude)) continue;
                hits.add(product);
            }
        }
        int perPage = req.intParam("per_page", 20);
        int page = Math.max(1, req.intParam("page", 1));
        JsonArray slice = new JsonArray();
        for (int i = (page - 1) * perPage; i < Math.min(hits.size(), page * perPage); i++) slice.add(hits.get(i));
        JsonObject params = new JsonObject();
        params.addProperty("per_page", perPage);
        params.addProperty("q", req.param("q"));
        params.addProperty("original_q", req.param("q"));
        params.addProperty("collection_name", req.param("index"));
        JsonObject result = new JsonObject();
        result.addProperty("found", hits.size());
        result.addProperty("page", page);
        result.addProperty("perPage", perPage);
        result.add("hits", slice);
        result.add("request_params", params);
        return result;
    }

    // ---- recipes ----

    /** A recipe as RecipeBody: its ingredients carry the catalogue's products. */
    private JsonObject recipeJson(JsonObject recipe) {
        JsonObject json = recipe.deepCopy();
        BigDecimal price = BigDecimal.ZERO;
        JsonArray ingredients = new JsonArray();
        for (JsonElement element : recipe.getAsJsonArray("ingredients")) {
            JsonObject ingredient = element.getAsJsonObject().deepCopy();
            JsonObject product = store.products.get(ingredient.remove("product_id").getAsInt());
            int quantity = ingredient.remove("product_quantity").getAsInt();
            JsonObject measure = new JsonObject();
            measure.addProperty("name", ingredient.get("measure_name").getAsString());
            measure.addProperty("unit", ingredient.get("measure_name").getAsString());
            ingredient.add("measure", measure);
            JsonObject container = new JsonObject();
            container.addProperty("id", product.get("id").getAsInt());
            container.addProperty("quantity", quantity);
            container.addProperty("real_quantity", (double) quantity);
            JsonObject body = new JsonObject();
            body.addProperty("id", product.get("id").getAsInt());
            body.addProperty("selling_name", product.get("selling_name").getAsString());
            body.addProperty("item_name", product.get("selling_name").getAsString());
            body.addProperty("pack_price", product.get("price").getAsString());
            body.addProperty("gross_selling_price", product.get("gross_selling_price").getAsString());
            body.addProperty("picture_thumbnail_url", product.get("picture_thumbnail_url").getAsString());
            body.addProperty("picture_thumbnail_big_url", product.get("picture_thumbnail_big_url").getAsString());
            body.addProperty("unit_notation", product.get("unit_notation").getAsString());
            body.addProperty("pack_unit_notation", product.get("pack_unit_notation").getAsString());
            body.addProperty("disponibility", product.get("disponibility").getAsString());
            body.addProperty("stock_quantity", (double) store.stock(product));
            body.addProperty("unlimited_stocks", store.unlimited(product));
            body.addProperty("pack", product.get("pack").getAsInt());
            body.addProperty("tranche", product.get("quantity").getAsDouble());
            body.addProperty("unit_in_product", 1.0);
            container.add("product", body);
            ingredient.add("product", container);
            JsonArray alternatives = new JsonArray();
            alternatives.add(container);
            ingredient.add("products", alternatives);
            ingredients.add(ingredient);
            price = price.add(store.price(product).multiply(BigDecimal.valueOf(quantity)));
        }
        json.add("ingredients", ingredients);
        json.addProperty("price", price.doubleValue());
        json.addProperty("real_price", price.doubleValue());
        Member member = memberOrNull();
        int id = recipe.get("id").getAsInt();
        json.addProperty("is_favorite", member != null && member.favoriteRecipes.contains(id));
        int bought = 0;
        for (Member m : store.members.values()) if (m.purchasedRecipes.contains(id)) bought++;
        json.addProperty("buy_times", bought);
        json.addProperty("buy_times_me", member != null && member.purchasedRecipes.contains(id) ? 1 : 0);
        if (!json.has("video_providers")) json.add("video_providers", new JsonArray());
        return json;
    }

    private JsonObject recipes(Predicate<Integer> filter) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject recipe : store.recipes.values()) if (filter.test(recipe.get("id").getAsInt())) list.add(recipeJson(recipe));
        int offset = req.intParam("offset", 0);
        int limit = req.intParam("limit", 20);
        JsonArray rows = new JsonArray();
        for (int i = offset; i < Math.min(list.size(), offset + limit); i++) rows.add(list.get(i));
        JsonObject json = new JsonObject();
        json.add("rows", rows);
        json.addProperty("count", list.size());
        return json;
    }

    private JsonObject recipe(int id) {
        JsonObject recipe = store.recipes.get(id);
        if (recipe == null) throw new HttpError(404, "Recette introuvable");
        return recipeJson(recipe);
    }

    private JsonObject toggleFavorite(int id) {
        Member member = member();
        recipe(id);
        if (!member.favoriteRecipes.remove(id)) member.favoriteRecipes.add(id);
        return recipe(id);
    }

    private JsonObject buyRecipe(int id) {
        Member member = member();
        JsonObject recipe = recipe(id);
        // The app reports here the products it put in the cart for the recipe: the recipe counts as bought.
        member.purchasedRecipes.add(id);
        return recipe;
    }

    private JsonArray productLists() {
        JsonArray array = new JsonArray();
        member().productLists.forEach(array::add);
        return array;
    }

    /** Empties a product list and answers with the list. */
    private JsonObject productList(String listId) {
        JsonObject list = member().productLists.stream().filter(l -> l.get("id").getAsString().equals(listId)).findFirst().orElse(null);
        if (list == null) throw new HttpError(404, "Liste introuvable");
        list.add("products", new JsonArray());
        return list;
    }

    // ---- member ----

    private List<JsonObject> membersVisibleTo(Member member) {
        List<JsonObject> list = new ArrayList<>();
        for (Member m : store.members.values()) if (m == member || m.referredBy != null && m.referredBy == member.id) list.add(m.json());
        return list;
    }

    private JsonObject updateMember() {
        Member member = member();
        JsonObject profile = member.profile;
        String[][] names = {{"email", "email"}, {"first_name", "first_name"}, {"firstname", "first_name"}, {"last_name", "last_name"}, {"lastname", "last_name"},
            {"phone_number", "phone_number"}, {"birthdate", "birthdate"}, {"onesignal_player_id", "onesignal_player_id"}, {"onesignal_id", "onesignal_id"}, {"company", "company"}};
        for (String[] name : names) {
            String value = req.field(name[0]);
            if (value != null) profile.addProperty(name[1], value);
        }
        String civility = req.field("civility");
        if (civility != null) profile.addProperty("civility", Integer.parseInt(civility));
        for (String optin : new String[]{"optin_email", "optin_sms", "optin_push"}) {
            String value = req.field(optin);
            if (value != null) profile.addProperty(optin, intOf(value));
        }
        String replace = req.field("is_replace_allowed");
        if (replace != null) profile.addProperty("is_replace_allowed", Boolean.parseBoolean(replace));
        return member.json();
    }

    private JsonObject updateIdentifiers(String email, String newPassword, String currentPassword) {
        Member member = member();
        if (currentPassword != null && !member.password.equals(currentPassword)) throw new HttpError(400, error("current_password", "Mot de passe incorrect."));
        if (email != null) {
            Member other = store.memberByEmail(email);
            if (other != null && other != member) throw new HttpError(400, error("email", "Un compte existe déjà avec cette adresse e-mail."));
            member.profile.addProperty("email", email);
        }
        if (newPassword != null) member.password = newPassword;
        return member.json();
    }

    private Response updatePassword() {
        Member member = member();
        if (!member.password.equals(req.field("current_password"))) throw new HttpError(400, error("current_password", "Mot de passe actuel incorrect."));
        String password = req.field("new_password");
        if (password == null || password.length() < 6) throw new HttpError(400, error("new_password", "Le mot de passe doit contenir au moins 6 caractères."));
        member.password = password;
        return Response.empty();
    }

    private JsonObject defaultAddress(String id) {
        Member member = member();
        boolean found = false;
        for (JsonObject address : member.addresses) {
            boolean chosen = address.get("id").getAsString().equals(id);
            found |= chosen;
            address.addProperty("default_shipping", chosen);
        }
        if (!found) throw new HttpError(404, "Adresse introuvable");
        return member.json();
    }

    private JsonArray godsons() {
        JsonArray array = new JsonArray();
        Member me = member();
        for (Member m : store.members.values()) {
            if (m.referredBy == null || m.referredBy != me.id) continue;
            JsonObject godson = new JsonObject();
            godson.addProperty("key", m.profile.get("first_name").getAsString());
            godson.addProperty("filter", !m.orders.isEmpty());
            array.add(godson);
        }
        return array;
    }

    private List<JsonObject> referrals() {
        List<JsonObject> list = new ArrayList<>();
        Member me = member();
        for (Member m : store.members.values()) if (m.referredBy != null && m.referredBy == me.id) list.add(m.json());
        return list;
    }

    private JsonObject alternatesOf(Member member) {
        JsonObject json = new JsonObject();
        json.add("alternates", member.alternatesJson());
        return json;
    }

    /** The catalogue variants for an address: the extra catalogue for canteens, none otherwise. */
    private JsonObject alternates() {
        JsonArray array = new JsonArray();
        if (req.param("b2b_client") != null || req.param("canteen") != null) {
            JsonObject alternate = new JsonObject();
            alternate.addProperty("key", store.extraCatalogue.get("alternate").getAsString());
            alternate.addProperty("filter", true);
            array.add(alternate);
        }
        JsonObject json = new JsonObject();
        json.add("alternates", array);
        return json;
    }

    // ---- cart ----

    private static List<Integer> ids(List<String> values) {
        List<Integer> ids = new ArrayList<>();
        for (String value : values) if (!value.isBlank()) ids.add(Integer.valueOf(value.trim()));
        ids.sort(null);
        return ids;
    }

    private static List<Integer> formulaIds(JsonElement content) {
        List<Integer> ids = new ArrayList<>();
        if (content != null && content.isJsonArray()) for (JsonElement e : content.getAsJsonArray()) ids.add(e.getAsJsonObject().get("id").getAsInt());
        ids.sort(null);
        return ids;
    }

    /** Adds (or takes away) a quantity; a stock too small adds an error and leaves the line. */
    private void add(Cart cart, int productId, int quantity, List<Integer> formula, Boolean hot, JsonArray errors) {
        JsonObject product = store.products.get(productId);
        if (product == null) {
            JsonObject e = new JsonObject();
            e.addProperty("product", String.valueOf(productId));
            e.addProperty("error", "Ce produit n'existe plus.");
            errors.add(e);
            return;
        }
        Line line = store.line(cart, productId, formula, hot);
        int current = line == null ? 0 : line.quantity;
        int wanted = Math.max(0, current + quantity);
        List<Integer> parts = new ArrayList<>(formula);
        parts.add(0, productId);
        for (Integer part : parts) {
            JsonObject partProduct = store.products.get(part);
            if (quantity > 0 && partProduct != null && !store.available(partProduct, wanted)) {
                JsonObject e = new JsonObject();
                e.addProperty("product", String.valueOf(productId));
                int left = store.stock(partProduct);
                e.addProperty("error", left == 0 ? partProduct.get("selling_name").getAsString() + " est en rupture de stock."
                    : "Il ne reste que " + left + " exemplaire(s) de " + partProduct.get("selling_name").getAsString() + ".");
                errors.add(e);
                return;
            }
        }
        if (line == null && wanted > 0) cart.lines.add(new Line(productId, wanted, formula, hot));
        else if (line != null && wanted == 0) cart.lines.remove(line);
        else if (line != null) line.quantity = wanted;
    }

    private JsonObject answer(Cart cart, JsonArray errors) {
        JsonObject json = cartJson(req.param("promo_code"));
        if (errors.size() == 0) return json;
        JsonObject body = new JsonObject();
        body.add("cart", json);
        body.addProperty("message", errors.get(0).getAsJsonObject().get("error").getAsString());
        // A JSON object body (CartItemBody, BuyBulkProductBody) reads the list; a form or a bare list reads one string.
        if (req.json != null && req.json.isJsonObject()) body.add("errors", errors); else body.add("errors", body.get("message"));
        throw new HttpError(400, body);
    }

    private JsonObject changeItem(int sign) {
        Cart cart = cart();
        JsonArray errors = new JsonArray();
        String product = req.field("product");
        if (product == null) throw new HttpError(400, error("product", "Produit manquant."));
        int quantity = Integer.parseInt(req.field("quantity") == null ? "1" : req.field("quantity"));
        List<Integer> formula;
        Boolean hot;
        if (req.json != null) {
            formula = formulaIds(req.object().get("formula_content"));
            JsonElement options = req.object().get("product_options");
            hot = options != null && options.isJsonObject() && options.getAsJsonObject().has("hot") && !options.getAsJsonObject().get("hot").isJsonNull() ? options.getAsJsonObject().get("hot").getAsBoolean() : null;
        } else {
            formula = ids(req.fields("formula_content"));
            hot = req.field("hot") == null ? null : Boolean.valueOf(req.field("hot"));
        }
        add(cart, Integer.parseInt(product.replaceFirst("^\\.", "").split("\\.")[0]), sign * quantity, formula, hot, errors);
        return answer(cart, errors);
    }

    private JsonObject bulk() {
        Cart cart = cart();
        JsonArray errors = new JsonArray();
        JsonArray items = req.json == null ? new JsonArray() : req.json.isJsonArray() ? req.json.getAsJsonArray() : req.object().getAsJsonArray("products_data");
        for (JsonElement element : items) {
            JsonObject item = element.getAsJsonObject();
            int productId = Integer.parseInt(item.get("product").getAsString().replaceFirst("^\\.", "").split("\\.")[0]);
            int quantity = item.get("quantity").getAsInt();
            List<Integer> formula = formulaIds(item.get("formula_content"));
            JsonElement options = item.get("product_options");
            Boolean hot = options != null && options.isJsonObject() && options.getAsJsonObject().has("hot") && !options.getAsJsonObject().get("hot").isJsonNull() ? options.getAsJsonObject().get("hot").getAsBoolean() : null;
            boolean absolute = item.has("absolute") && item.get("absolute").getAsBoolean();
            Line line = store.line(cart, productId, formula, hot);
            int delta = absolute && line != null ? quantity - line.quantity : quantity;
            add(cart, productId, delta, formula, hot, errors);
        }
        return answer(cart, errors);
    }

    private JsonObject stock() {
        // For another catalogue variant (alternate), products outside its categories are not delivered there.
        Set<String> reach = null;
        if (req.param("alternate") != null && req.param("alternate").equals(store.extraCatalogue.get("alternate").getAsString())) {
            reach = new java.util.HashSet<>();
            for (JsonElement id : store.extraCatalogue.getAsJsonArray("category_ids")) reach.addAll(store.categoryAndChildren(id.getAsString()));
        }
        JsonArray available = new JsonArray();
        JsonArray partially = new JsonArray();
        JsonArray missing = new JsonArray();
        for (Line line : cart().lines) {
            JsonObject product = store.products.get(line.productId);
            JsonObject item = new JsonObject();
            item.addProperty("product_id", String.valueOf(line.productId));
            item.addProperty("quantity", line.quantity);
            item.addProperty("stock_quantity", store.unlimited(product) ? line.quantity : store.stock(product));
            item.addProperty("selling_name", product.get("selling_name").getAsString());
            if (reach != null && !reach.contains(product.get("category_id").getAsString())) missing.add(item);
            else if (store.available(product, line.quantity)) available.add(item);
            else if (store.stock(product) > 0) partially.add(item);
            else missing.add(item);
        }
        JsonObject json = new JsonObject();
        json.add("available", available);
        json.add("partially_available", partially);
        json.add("not_available", missing);
        return json;
    }

    private JsonObject paperTr() {
        Cart cart = cart();
        cart.trPapers.clear();
        JsonArray detail = req.object().has("detail") ? req.object().getAsJsonArray("detail") : new JsonArray();
        for (JsonElement element : detail) {
            JsonObject paper = element.getAsJsonObject();
            cart.trPapers.add(new double[]{paper.get("unit_amount").getAsDouble(), paper.get("quantity").getAsInt()});
        }
        return cartJson(null);
    }

    /**
     * A meal-voucher provider's payment page (Paygreen): paying there makes the order from the cart,
     * then the page sends the browser to the app's success (or, with ?cancel, failure) address.
     */
    private Response providerPage(String token) {
        Integer memberId = store.providerPayments.remove(token);
        if (memberId == null) return Response.redirect(req.base + "paygreen/" + token + "/payment-failure?reason=expired&message=Paiement%20expir%C3%A9");
        if (req.param("cancel") != null) return Response.redirect(req.base + "paygreen/" + token + "/payment-failure?reason=cancel&message=Paiement%20annul%C3%A9");
        Member member = store.members.get(memberId);
        store.createOrder(member, member.cart, member.cart.confirmation, "paid");
        member.cart.lines.clear();
        member.cart.trPapers.clear();
        member.cart.promoCode = null;
        return Response.redirect(req.base + "paygreen/" + token + "/payment-success");
    }

    /** Pays the member's cart: the order is made from its lines, then the cart is emptied. */
    private JsonObject pay(boolean async) {
        Member member = member();
        if (async && "solnonor".equals(req.field("payment_provider")) && !member.cart.lines.isEmpty()) {
            // Meal vouchers are paid on the provider's page; the order is made once paid there.
            String token = "pg" + store.newId();
            store.providerPayments.put(token, member.id);
            member.cart.confirmation = req.object();
            JsonObject answer = new JsonObject();
            answer.addProperty("payment_url", req.base + "paygreen/pay/" + token);
            answer.addProperty("payment_provider", "solnonor");
            answer.addProperty("is_stripe", false);
            return answer;
        }
        Cart cart = member.cart;
        JsonObject body = req.object();
        List<String> problems = new ArrayList<>();
        if (cart.lines.isEmpty()) problems.add("Votre panier est vide.");
        for (Line line : cart.lines) {
            JsonObject product = store.products.get(line.productId);
            if (!store.available(product, line.quantity)) problems.add(product.get("selling_name").getAsString() + " n'est plus disponible en quantité suffisante.");
        }
        boolean card = body.has("card") && !body.get("card").isJsonNull() || body.has("payment_method_id") && !body.get("payment_method_id").isJsonNull()
            || body.has("payment_intent_id") && !body.get("payment_intent_id").isJsonNull() || body.has("payment_provider") && !body.get("payment_provider").isJsonNull();
        JsonObject totals = cartJson(body.has("codepromo") && !body.get("codepromo").isJsonNull() ? body.get("codepromo").getAsString() : null);
        if (!card && totals.get("final_price_to_pay").getAsDouble() > 0) problems.add("Choisissez un moyen de paiement.");
        // The card's bank answers: Stripe's test card for a decline (pm_card_chargeDeclined) is refused.
        JsonElement cardId = body.get("card");
        JsonObject paidWith = cardId == null || cardId.isJsonNull() ? null : member.cards.stream().filter(c -> c.get("id").getAsInt() == cardId.getAsInt()).findFirst().orElse(null);
        if (paidWith != null && "pm_card_chargeDeclined".equals(paidWith.get("stripe_token").getAsString())) problems.add("Votre carte a été refusée.");
        JsonObject answer = new JsonObject();
        if (!problems.isEmpty()) {
            // The first problem is the message, the others (if any) its details: the app shows both.
            JsonArray errors = new JsonArray();
            problems.subList(1, problems.size()).forEach(errors::add);
            answer.addProperty("error", problems.get(0));
            if (problems.size() > 1) answer.add("errors", errors);
            throw new HttpError(400, answer);
        }
        String promo = cart.promoCode;
        JsonObject order = store.createOrder(member, cart, body, "paid");
        if (promo != null && store.promoCheck(promo, BigDecimal.valueOf(Double.MAX_VALUE)) != null) member.profile.getAsJsonArray("used_promo_codes").add(promo);
        double creditsUsed = Double.parseDouble(totals.get("credits_used").getAsString());
        member.profile.addProperty("credits", member.profile.get("credits").getAsDouble() - creditsUsed);
        cart.lines.clear();
        cart.trPapers.clear();
        cart.promoCode = null;
        String intent = "pi_" + order.get("id").getAsInt();
        if (async) {
            answer.addProperty("payment_intent", intent + "_secret");
            answer.addProperty("payment_intent_id", intent);
            answer.addProperty("customer", "cus_" + member.id);
            answer.addProperty("ephemeral_key", "ek_" + UUID.randomUUID());
            answer.addProperty("publishable_key", "pk_test_standin");
            answer.addProperty("merchant_display_name", "Épicerie");
            answer.addProperty("is_stripe", true);
            answer.addProperty("payment_provider", "stripe");
            answer.add("order", order);
        } else {
            answer.addProperty("id", order.get("id").getAsString());
            answer.addProperty("requires_action", false);
            answer.addProperty("payment_intent_client_secret", intent + "_secret");
            answer.addProperty("status", "paid");
        }
        return answer;
    }

    // ---- payment methods ----

    private JsonObject cards() {
        Member member = member();
        List<String> providers = List.of(String.valueOf(req.param("providers")).split(","));
        JsonArray results = new JsonArray();
        for (JsonObject card : member.cards) if (providers.contains(card.get("payment_provider").getAsString())) results.add(card);
        JsonObject json = new JsonObject();
        json.add("results", results);
        json.addProperty("count", results.size());
        json.add("next", JsonNull.INSTANCE);
        json.add("previous", JsonNull.INSTANCE);
        return json;
    }

    private JsonObject setupIntent() {
        Member member = member();
        String provider = req.field("payment_provider") == null ? member.profile.get("main_psp").getAsString() : req.field("payment_provider");
        JsonObject json = new JsonObject();
        json.addProperty("id", "seti_" + store.newId());
        json.addProperty("setup_intent", json.get("id").getAsString() + "_secret");
        json.addProperty("ephemeral_key", "ek_" + UUID.randomUUID());
        json.addProperty("customer", "cus_" + member.id);
        json.addProperty("publishable_key", "pk_test_standin");
        json.addProperty("payment_provider", provider);
        json.addProperty("environment", "sandbox");
        return json;
    }

    private JsonObject authLink(String provider) {
        JsonObject json = new JsonObject();
        json.addProperty("authenticationUrl", req.base + "providers/" + provider.toLowerCase(Locale.ROOT) + "/connect?user=" + member().id);
        return json;
    }

    // ---- addresses ----

    private JsonObject saveAddress(Integer id) {
        return saveAddress(id, false);
    }

    private JsonObject saveAddress(Integer id, boolean makeDefault) {
        Member member = member();
        JsonObject body = req.object();
        for (String required : new String[]{"street", "postal_code", "city"}) {
            if (!body.has(required) || body.get(required).isJsonNull() || body.get(required).getAsString().isBlank()) throw new HttpError(400, error(required, "Ce champ ne peut être vide."));
        }
        JsonObject address = id == null ? null : member.addresses.stream().filter(a -> a.get("id").getAsInt() == id).findFirst().orElse(null);
        if (id != null && address == null && !makeDefault) throw new HttpError(404, "Adresse introuvable");
        if (address == null) {
            address = new JsonObject();
            address.addProperty("id", store.newId());
            member.addresses.add(address);
        }
        for (String key : body.keySet()) if (!key.equals("id") && !body.get(key).isJsonNull()) address.add(key, body.get(key));
        if (makeDefault || member.addresses.size() == 1) {
            for (JsonObject other : member.addresses) other.addProperty("default_shipping", other == address);
        }
        return address;
    }

    private List<JsonObject> canteens(String search) {
        List<JsonObject> list = new ArrayList<>();
        String query = Store.fold(search);
        for (JsonObject canteen : store.canteens) {
            String text = Store.fold(canteen.get("name").getAsString() + " " + canteen.get("canteen_name").getAsString() + " " + canteen.get("city").getAsString() + " " + canteen.get("postal_code").getAsString());
            if (text.contains(query)) list.add(canteen);
        }
        return list;
    }

    private void joinIfAsked(Member member, String uuid) {
        if (uuid == null || uuid.isBlank()) return;
        for (JsonObject canteen : store.canteens) {
            if (canteen.getAsJsonObject("canteen").get("uuid").getAsString().equals(uuid)) {
                JsonObject address = canteen.deepCopy();
                address.addProperty("default_shipping", true);
                member.addresses.forEach(a -> a.addProperty("default_shipping", false));
                member.addresses.removeIf(a -> a.get("id").getAsInt() == canteen.get("id").getAsInt());
                member.addresses.add(address);
                return;
            }
        }
    }

    private Response joinCanteen(String uuid) {
        boolean known = store.canteens.stream().anyMatch(c -> c.getAsJsonObject("canteen").get("uuid").getAsString().equals(uuid));
        if (!known) throw new HttpError(404, "Cantine introuvable");
        Member member = memberOrNull();
        if (member != null) joinIfAsked(member, uuid);
        return Response.empty();
    }

    // ---- orders ----

    private JsonObject order(int id) {
        for (JsonObject order : member().orders) if (order.get("id").getAsInt() == id) return order;
        throw new HttpError(404, "Commande introuvable");
    }

    private Response latestOrder() {
        Member member = member();
        int days = req.intParam("max_age_days", 30);
        for (JsonObject order : member.orders) {
            java.time.ZonedDateTime time = java.time.ZonedDateTime.parse(order.get("order_time").getAsString());
            if (time.isAfter(Store.now().minusDays(days))) return Response.ok(order);
        }
        return Response.empty();
    }
}
