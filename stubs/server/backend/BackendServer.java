// Stand-in for the app's own backend server, run on 127.0.0.1 for the tests and the start.
// It answers the paths of the API contract from the catalogue (catalogue.json) and the state
// that requests build up while it runs (accounts, likes, followed brands, records, clicks).
package backend;

import backend.Catalogue.Activity;
import backend.Catalogue.Brand;
import backend.Catalogue.Product;
import backend.Catalogue.Style;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Function;
import java.util.stream.Collectors;

/**
 * All state lives in memory in the fields below. handle runs route while holding this object's
 * lock, so each request reads and changes users, records, clicks and every User on its own,
 * although the cached pool serves exchanges on several threads at once.
 */
public final class BackendServer {
    private static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();

    /** One account. Guests have phone "" and the device they signed up from. */
    static final class User {
        final int id;
        /**
         * The sign-up date in ISO form (yyyy-MM-dd), fixed when the User is built and sent as
         * "time" by userJson.
         */
        final String time = LocalDate.now().toString();
        /**
         * genderId starts as "1"; styles() treats "1" as "every style", and homeBrands uses this
         * value as the user's gender.
         */
        String phone, name, password, device, email = "", birthday = "", genderId = "1";
        /**
         * False until a successful addRecord; userJson sends it as the string "true" or "false".
         */
        boolean interest;
        final Set<String> styles = new LinkedHashSet<>();
        final Set<String> likes = new LinkedHashSet<>();   // product ids in order of liking
        final Set<String> follows = new LinkedHashSet<>(); // brand ids in order of following
        final List<Collect> collections = new ArrayList<>();
        /**
         * Only ever incremented by storeUp, so a deleted collection's id is not handed out again:
         * add 1 and 2, delete 1, and the next is 3.
         */
        int nextCollectionId = 1;

        User(int id) { this.id = id; }
    }

    record Collect(int id, String name, String shopId, String url) {}

    /**
     * Snapshot of a user's choices taken by addRecord; the copied lists keep their values when the
     * user's sets change later.
     */
    record Record(int userId, String genderId, List<String> styleIds, List<String> brandIds, LocalDateTime at) {}

    /**
     * userId is 0 when the click came from nobody signed in.
     */
    record Click(int userId, String productId, LocalDateTime at) {}

    private final Catalogue cat;
    private final byte[] placeholder;
    private final HttpServer http;
    private final ExecutorService pool;
    private final String url;

    /**
     * A user's id is its position plus one, because newUser numbers by size and nothing removes
     * users.
     */
    private final List<User> users = new ArrayList<>();
    private final List<Record> records = new ArrayList<>();
    /**
     * Read by the clicks route and by list's "order_count-desc" sort.
     */
    private final List<Click> clicks = new ArrayList<>();

    /**
     * The catalogue and placeholder load before the socket is bound. A missing placeholder throws,
     * so start fails instead of serving empty images.
     */
    private BackendServer() throws IOException {
        cat = Catalogue.load();
        try (InputStream in = BackendServer.class.getResourceAsStream("/backend/placeholder.png")) {
            if (in == null) throw new IllegalStateException("/backend/placeholder.png is not on the class path");
            placeholder = in.readAllBytes();
        }
        http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 50);
        // Daemon threads keep a server that was never stopped from holding the JVM open after the
        // tests end.
        pool = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "backend-stub");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(pool);
        // One context for "/" sends every path to handle, which picks the answer by path in route.
        http.createContext("/", this::handle);
        // Built after binding because the chosen port is known only then.
        url = "http://127.0.0.1:" + http.getAddress().getPort();
    }

    /** Starts a server with fresh, empty state on a free port of 127.0.0.1. */
    public static BackendServer start() {
        // The server is created and bound first, then started, so url() is valid as soon as start
        // returns. An IOException is rethrown unchecked.
        try {
            BackendServer s = new BackendServer();
            s.http.start();
            return s;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** "http://127.0.0.1:PORT", without a trailing slash. */
    public String url() { return url; }

    public void stop() {
        // stop(0) closes the listener at once without waiting for open exchanges; shutdownNow then
        // interrupts the worker threads.
        http.stop(0);
        pool.shutdownNow();
    }

    // ---------------------------------------------------------------- HTTP plumbing

    private void handle(HttpExchange ex) throws IOException {
        try {
            // Drops one leading slash so "/sign_in" matches the case "sign_in" in route;
            // "//sign_in" keeps one slash and gets 404.
            String path = ex.getRequestURI().getPath().replaceFirst("^/", "");
            // Image requests are answered before any parameters are read or the lock is taken.
            if (path.startsWith("images/") && path.endsWith(".png")) {
                send(ex, 200, "image/png", placeholder);
                return;
            }
            // The query is parsed before the body, so a name in both takes the body's value:
            // "?page=1" with body "page=2" gives page 2.
            Map<String, String> p = new LinkedHashMap<>();
            parseForm(ex.getRequestURI().getRawQuery(), p);
            parseForm(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), p);
            JsonElement answer;
            // Only routing, which reads and changes the shared state, runs under the lock. Parsing
            // and sending stay outside it.
            synchronized (this) {
                answer = route(path, p);
            }
            if (answer == null) {
                send(ex, 404, "text/plain; charset=utf-8", ("Not found: /" + path).getBytes(StandardCharsets.UTF_8));
            } else {
                send(ex, 200, "application/json; charset=utf-8", GSON.toJson(answer).getBytes(StandardCharsets.UTF_8));
            }
        } catch (RuntimeException e) {
            send(ex, 500, "text/plain; charset=utf-8", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        } finally {
            // Runs on every path, including an IOException while sending, so the exchange is
            // always released.
            ex.close();
        }
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        // Length -1 tells HttpServer there is no body. A length of 0 would mean chunked transfer,
        // so an empty body must not pass 0.
        ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    /** Adds the pairs of a query string or form body; a later value for a name wins. */
    private static void parseForm(String s, Map<String, String> into) {
        // A pair without '=' gives the name with an empty value. URLDecoder turns '+' into a space
        // and decodes %XX as UTF-8.
        if (s == null || s.isEmpty()) return;
        for (String pair : s.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
    }

    /** Null for an unknown path (answered 404). Both GET and POST are accepted on every path. */
    private JsonElement route(String path, Map<String, String> p) {
        // Every path in the contract maps to one method; anything else gives null, which handle
        // turns into a 404.
        return switch (path) {
            case "sign_up_guest" -> signUpGuest(p);
            case "sign_up" -> signUp(p);
            case "sign_in" -> signIn(p);
            case "user_info" -> userInfo(p);
            case "edit_info" -> editInfo(p);
            case "reset_passwd" -> resetPasswd(p);
            case "change_gender" -> changeGender(p);
            case "genders" -> genders();
            case "styles" -> styles(p);
            case "favo_brands" -> favoBrands(p);
            case "add_record" -> addRecord(p);
            case "my_brands" -> myBrands(p);
            case "other_brands" -> otherBrands(p);
            case "add_love" -> addLove(p);
            case "cancel_love" -> cancelLove(p);
            case "check_focus" -> checkFocus(p);
            case "brand_detail" -> brandDetail(p);
            case "brand_products" -> brandProducts(p);
            case "feeds" -> feeds(p);
            case "to_buy" -> toBuy(p);
            case "clicks" -> clicks(p);
            case "loves" -> loves(p);
            case "product_detail" -> productDetail(p);
            case "list" -> list(p);
            case "list_count" -> listCount(p);
            case "sub_tags" -> subTags(p);
            case "brand_styles" -> brandStyles();
            case "hot_brands" -> hotBrands();
            case "brands_alpha" -> brandsAlpha();
            case "notices" -> notices();
            case "collections" -> collections(p);
            case "del_collection" -> delCollection(p);
            case "home_activities" -> homeActivities();
            case "home_brands" -> homeBrands(p);
            // brand_theme_index pages through every activity, while activity_list pages only those
            // tagged with the style in tag_id.
            case "brand_theme_index" -> activities(cat.activities, p);
            case "activity_list" -> activities(tagged(str(p, "tag_id")), p);
            case "message_info" -> messageInfo(p);
            case "activity_brands" -> activityBrands(p);
            case "mall_activities" -> mallActivities(p);
            case "store_up" -> storeUp(p);
            default -> null;
        };
    }

    // ---------------------------------------------------------------- accounts

    private JsonElement signUpGuest(Map<String, String> p) {
        // A blank device is rejected. A device that signed up before gets its existing guest back,
        // so repeated calls never create a second account for it.
        String device = str(p, "device");
        if (device.isEmpty()) return status("error", "缺少设备号");
        User u = users.stream().filter(x -> device.equals(x.device)).findFirst().orElse(null);
        if (u == null) {
            u = newUser();
            u.device = device;
            u.phone = "";
            // Guests are named from their id: user 3 becomes 游客3.
            u.name = "游客" + u.id;
            // The password is taken only when the guest is created; later calls for the same
            // device ignore it.
            u.password = str(p, "password");
        }
        return withUser(status("ok", "欢迎"), u);
    }

    private JsonElement signUp(Map<String, String> p) {
        // Phone numbers are unique among accounts. A blank name falls back to the phone number.
        String phone = str(p, "phone"), password = str(p, "password"), name = str(p, "name");
        if (phone.isEmpty() || password.isEmpty()) return status("error", "请填写手机号和密码");
        if (byPhone(phone) != null) return status("error", "该手机号已注册");
        User u = newUser();
        u.phone = phone;
        u.name = name.isEmpty() ? phone : name;
        u.password = password;
        return withUser(status("ok", "注册成功"), u);
    }

    private JsonElement signIn(Map<String, String> p) {
        // byPhone returns null for an empty phone, so a guest (phone "") cannot sign in here.
        User u = byPhone(str(p, "phone"));
        if (u == null) return status("error", "该手机号尚未注册");
        if (!u.password.equals(str(p, "password"))) return status("error", "密码错误");
        return withUser(status("ok", "登录成功"), u);
    }

    private JsonElement userInfo(Map<String, String> p) {
        User u = user(p);
        JsonObject o = new JsonObject();
        // Unlike the status answers, this reply carries a boolean "flag" and the user under
        // "web_user".
        o.addProperty("flag", u != null);
        if (u == null) {
            o.addProperty("message", "用户不存在");
        } else {
            o.addProperty("notice", "");
            o.addProperty("message", "");
            o.add("web_user", userJson(u));
        }
        return o;
    }

    private JsonElement editInfo(Map<String, String> p) {
        User u = user(p);
        if (u == null) return mustSignIn();
        // Only non-blank fields change; str treats a blank value as absent, so a field cannot be
        // cleared this way.
        if (!str(p, "name").isEmpty()) u.name = str(p, "name");
        if (!str(p, "email").isEmpty()) u.email = str(p, "email");
        if (!str(p, "birthday").isEmpty()) u.birthday = str(p, "birthday");
        return status("ok", "修改成功");
    }

    private JsonElement resetPasswd(Map<String, String> p) {
        User u = user(p);
        if (u == null) return mustSignIn();
        // The old password is checked before the new one, so a wrong old password wins over an
        // empty new one.
        if (!u.password.equals(str(p, "old_passwd"))) return status("error", "原密码错误");
        if (str(p, "new_passwd").isEmpty()) return status("error", "新密码不能为空");
        u.password = str(p, "new_passwd");
        return status("ok", "密码修改成功");
    }

    private JsonElement changeGender(Map<String, String> p) {
        User u = user(p);
        if (u == null) return mustSignIn();
        // Only gender ids that exist in the catalogue are accepted.
        if (cat.gender(str(p, "gender_id")) == null) return status("error", "性别不存在");
        u.genderId = str(p, "gender_id");
        return status("ok", "修改成功");
    }

    // ---------------------------------------------------------------- genders, styles, brands

    private JsonElement genders() {
        return array(cat.genders, g -> {
            JsonObject o = new JsonObject();
            o.addProperty("id", g.id);
            o.addProperty("name", g.name);
            return o;
        });
    }

    private JsonElement styles(Map<String, String> p) {
        // Gender "1", which is also the default, keeps every style. Any other gender keeps only
        // the styles with that genderId. status marks the styles that the user's last addRecord
        // saved.
        String gender = str(p, "gender_id", "1");
        User u = user(p);
        List<Style> list = cat.styles.stream().filter(s -> "1".equals(gender) || s.genderId.equals(gender)).toList();
        return array(list, s -> {
            JsonObject o = new JsonObject();
            o.addProperty("id", s.id);
            o.addProperty("name", s.name);
            o.addProperty("status", u != null && u.styles.contains(s.id));
            return o;
        });
    }

    private JsonElement favoBrands(Map<String, String> p) {
        // Without a well-formed style_ids, all three lists stay empty and total is "0".
        List<String> styleIds = parseIds(p.get("style_ids"));
        String gender = str(p, "gender_id", "1");
        User u = user(p);
        Set<String> follows = u == null ? Set.of() : u.follows;
        List<Brand> brands = new ArrayList<>(), guess = new ArrayList<>(), mine = new ArrayList<>();
        if (styleIds != null) {
            // Each brand of the gender goes to brands when it shares a style with style_ids,
            // otherwise to guess unless the user follows it. Example: with style_ids [2], A (style
            // 2), followed B (style 3) and C (style 3) give brands [A], guess [C], and then
            // user_brands [B].
            for (Brand b : cat.brands) {
                if (!Catalogue.hasGender(b, gender)) continue;
                if (b.styleIds.stream().anyMatch(styleIds::contains)) brands.add(b);
                else if (!follows.contains(b.id)) guess.add(b);
            }
            // Followed brands are added whatever their gender, unless they are already in brands.
            for (String id : follows) if (!brands.contains(cat.brand(id))) mine.add(cat.brand(id));
        }
        JsonObject o = new JsonObject();
        // total counts only the style matches and is sent as a string.
        o.addProperty("total", String.valueOf(brands.size()));
        o.add("brands", array(brands, this::brandJson));
        o.add("user_brands", array(mine, this::brandJson));
        o.add("guess_brands", array(guess, this::brandJson));
        return o;
    }

    private JsonElement addRecord(Map<String, String> p) {
        User u = user(p);
        if (u == null) return mustSignIn();
        List<String> styleIds = parseIds(p.get("style_ids")), brandIds = parseIds(p.get("brand_ids"));
        String gender = str(p, "gender_id");
        // Everything is validated before the user changes, so a bad request leaves the styles,
        // follows and gender as they were.
        if (styleIds == null || brandIds == null || (!gender.isEmpty() && cat.gender(gender) == null)) {
            return status("error", "参数错误");
        }
        if (!gender.isEmpty()) u.genderId = gender;
        // The saved styles and follows replace the old ones rather than adding to them. Ids
        // unknown to the catalogue are dropped silently.
        u.styles.clear();
        styleIds.stream().filter(id -> cat.style(id) != null).forEach(u.styles::add);
        u.follows.clear();
        brandIds.stream().filter(id -> cat.brand(id) != null).forEach(u.follows::add);
        u.interest = true;
        // Records the state after the change; List.copyOf gives fixed copies that stay the same
        // when the sets change later.
        records.add(new Record(u.id, u.genderId, List.copyOf(u.styles), List.copyOf(u.follows), LocalDateTime.now()));
        return status("ok", "保存成功");
    }

    private JsonElement myBrands(Map<String, String> p) {
        User u = user(p);
        // Follows hold only catalogue brand ids, since addRecord and love check them before
        // adding, so cat::brand finds each.
        List<Brand> followed = u == null ? List.of() : u.follows.stream().map(cat::brand).toList();
        JsonObject o = new JsonObject();
        // total is the whole count, while items is one 20-brand page in follow order.
        o.addProperty("total", followed.size());
        o.add("items", array(page(followed, page(p), 20), this::brandJson));
        return o;
    }

    private JsonElement otherBrands(Map<String, String> p) {
        User u = user(p);
        // Signed out, every brand counts as "other". The reply is a bare array with no total.
        List<Brand> others = cat.brands.stream().filter(b -> u == null || !u.follows.contains(b.id)).toList();
        return array(page(others, page(p), 20), this::brandJson);
    }

    private JsonElement brandDetail(Map<String, String> p) {
        Brand b = cat.brand(str(p, "id"));
        // An unknown brand gives an empty object, not a 404.
        if (b == null) return new JsonObject();
        User u = user(p);
        JsonArray items = new JsonArray();
        // Groups the brand's products, newest first, under each catalogue gender name, and skips
        // genders that have none.
        for (Catalogue.Gender g : cat.genders) {
            List<Product> list = cat.newest.stream().filter(x -> x.brandId.equals(b.id) && x.gender.equals(g.id)).toList();
            if (list.isEmpty()) continue;
            JsonObject item = new JsonObject();
            item.addProperty("gender", g.name);
            item.addProperty("num", list.size());
            item.add("products", array(list, x -> feedJson(x, u)));
            items.add(item);
        }
        JsonObject o = new JsonObject();
        o.addProperty("name", b.name);
        o.addProperty("detail", b.detail);
        o.addProperty("image_path", abs(b.imagePath));
        o.add("items", items);
        return o;
    }

    private JsonElement brandProducts(Map<String, String> p) {
        String brandId = str(p, "brand_id");
        List<Product> list = cat.newest.stream().filter(x -> x.brandId.equals(brandId)).toList();
        return array(page(list, page(p), 10), this::productJson);
    }

    // ---------------------------------------------------------------- likes and follows

    private JsonElement addLove(Map<String, String> p) {
        return love(p, true);
    }

    private JsonElement cancelLove(Map<String, String> p) {
        return love(p, false);
    }

    /** Adds or removes a like (type "product") or a follow (type "brand"); sets keep one entry per id. */
    private JsonElement love(Map<String, String> p, boolean add) {
        User u = user(p);
        if (u == null) return mustSignIn();
        String id = str(p, "id"), type = str(p, "type");
        Set<String> set;
        // The id must exist for its type. The reply is 不存在 for a known type with an unknown id,
        // and 类型错误 for any other type.
        if ("product".equals(type) && cat.product(id) != null) set = u.likes;
        else if ("brand".equals(type) && cat.brand(id) != null) set = u.follows;
        else return status("error", "product".equals(type) || "brand".equals(type) ? "不存在" : "类型错误");
        // Adding twice keeps one entry, and removing an id that is not there still answers "ok".
        if (add) set.add(id);
        else set.remove(id);
        // Compares by identity to tell which set was chosen, and so which of the four messages to
        // send.
        boolean product = set == u.likes;
        return status("ok", add ? (product ? "收藏成功" : "关注成功") : (product ? "已取消收藏" : "已取消关注"));
    }

    private JsonElement checkFocus(Map<String, String> p) {
        User u = user(p);
        String id = str(p, "id"), type = str(p, "type");
        // Any other type, or no user signed in, gives false.
        boolean flag = u != null && ("product".equals(type) ? u.likes.contains(id) : "brand".equals(type) && u.follows.contains(id));
        return flag(flag);
    }

    private JsonElement loves(Map<String, String> p) {
        User u = user(p);
        List<Product> liked = new ArrayList<>();
        // Inserting at index 0 reverses like order: likes 5, 9, 2 are listed as 2, 9, 5.
        if (u != null) u.likes.forEach(id -> liked.add(0, cat.product(id))); // most recent like first
        JsonObject o = new JsonObject();
        o.addProperty("total", liked.size());
        o.add("items", array(page(liked, page(p), 20), this::productJson));
        return o;
    }

    // ---------------------------------------------------------------- products

    private JsonElement feeds(Map<String, String> p) {
        User u = user(p);
        return array(page(cat.newest, page(p), 10), x -> feedJson(x, u));
    }

    private JsonElement toBuy(Map<String, String> p) {
        Product x = cat.product(str(p, "id"));
        if (x == null) return status("error", "不存在");
        User u = user(p);
        // The click is stored even when nobody is signed in, under user 0; an unknown product
        // stores nothing.
        clicks.add(new Click(u == null ? 0 : u.id, x.id, LocalDateTime.now()));
        return status("ok", "");
    }

    /** The ids of the products that this user (0: nobody signed in) went to buy, in click order. */
    private JsonElement clicks(Map<String, String> p) {
        // Without user_id this lists the clicks of nobody signed in. A product clicked twice
        // appears twice.
        int id = toInt(str(p, "user_id", "0"));
        return array(clicks.stream().filter(c -> c.userId() == id).toList(), c -> GSON.toJsonTree(c.productId()));
    }

    private JsonElement productDetail(Map<String, String> p) {
        Product x = cat.product(str(p, "id"));
        if (x == null) return new JsonObject();
        // Up to 4 other products of the same brand, in newest-first order.
        List<Product> related = cat.newest.stream()
                .filter(r -> r.brandId.equals(x.brandId) && !r.id.equals(x.id)).limit(4).toList();
        JsonObject o = new JsonObject();
        o.addProperty("id", x.id);
        o.addProperty("name", x.name);
        o.addProperty("price", x.price);
        o.addProperty("discount", x.discount);
        o.addProperty("brand_discount", x.brandDiscount);
        o.addProperty("from", x.from);
        o.addProperty("count_comment", x.countComment);
        o.addProperty("image_url", abs(x.imageUrl));
        o.add("brand", brandJson(cat.brand(x.brandId)));
        o.add("relation_list", array(related, this::productJson));
        o.addProperty("tmall_id", x.tmallId);
        o.addProperty("url_map", x.url);
        o.addProperty("second_url", x.secondUrl);
        return o;
    }

    // ---------------------------------------------------------------- product lists and brand browsing

    /** The filtered products (see filtered), sorted by sort_type, 10 per page. */
    private JsonElement list(Map<String, String> p) {
        List<Product> list = filtered(p);
        String sort = str(p, "sort_type");
        // Both sorts are stable, so products with equal keys keep the newest-first order. The
        // click count is negated to put the most-bought first, and it is recounted on every
        // comparison. Any other sort_type leaves newest-first order.
        if (sort.equals("order_count-desc")) {
            list.sort(Comparator.comparingLong(x -> -clicks.stream().filter(c -> c.productId().equals(x.id)).count()));
        } else if (sort.equals("discount-asc")) {
            // A discount that cannot be read counts as 10.
            list.sort(Comparator.comparingDouble(x -> number(x.discount, 10)));
        }
        return array(page(list, page(p), 10), this::productJson);
    }

    private JsonElement listCount(Map<String, String> p) {
        JsonObject o = new JsonObject();
        // Counts the same filters as list but ignores page and sort.
        o.addProperty("sum", filtered(p).size());
        return o;
    }

    /**
     * Newest first, the products whose brand has the style tag_id, that carry the label sub_tag_id, cost
     * from `from` to `to` ("max": no limit), are at most `discount` 折 and, with had_brand "true" or
     * "false", are not or are of one of the catalogue's original (designer) brands.
     */
    private List<Product> filtered(Map<String, String> p) {
        String style = str(p, "tag_id"), label = str(p, "sub_tag_id"), hadBrand = str(p, "had_brand");
        // Blank parameters remove their limit, and discount defaults to 10. A product whose
        // discount cannot be read counts as 10, so discount=7 keeps "6.5折" but drops "8折" and the
        // unreadable ones. A "to" of "max" is not a number, so it becomes Double.MAX_VALUE.
        double discount = number(str(p, "discount"), 10), from = number(str(p, "from"), 0);
        double to = number(str(p, "to"), Double.MAX_VALUE);
        return cat.newest.stream()
                .filter(x -> style.isEmpty() || cat.brand(x.brandId).styleIds.contains(style))
                .filter(x -> label.isEmpty() || x.tags.contains(cat.subTagName(label)))
                .filter(x -> number(x.discount, 10) <= discount)
                .filter(x -> number(x.price, 0) >= from && number(x.price, 0) <= to)
                .filter(x -> !hadBrand.equals("true") || !cat.originalBrandIds.contains(x.brandId))
                .filter(x -> !hadBrand.equals("false") || cat.originalBrandIds.contains(x.brandId))
                .collect(Collectors.toList());
    }

    /** The labels under a style, each with the url of its list; [] for an unknown style. */
    private JsonElement subTags(Map<String, String> p) {
        Style style = cat.style(str(p, "tag_id"));
        // Every known style gets the same full list of labels. An unknown style gives an empty
        // list, so the lambda never dereferences the null style.
        return array(style == null ? List.<Catalogue.SubTag>of() : cat.subTags, t -> {
            JsonObject o = new JsonObject();
            o.addProperty("id", t.id);
            o.addProperty("sub_tag_name", t.name);
            // A relative link: style 3 and label 7 give "product_list?tag_id=3&sub_tag_id=7".
            o.addProperty("url", "product_list?tag_id=" + style.id + "&sub_tag_id=" + t.id);
            return o;
        });
    }

    private JsonElement brandStyles() {
        return array(cat.styles, s -> {
            JsonObject o = new JsonObject();
            o.addProperty("id", s.id);
            o.addProperty("name", s.name);
            // Styles that no brand has are still listed, with an empty value.
            o.add("value", array(cat.brands.stream().filter(b -> b.styleIds.contains(s.id)).toList(), this::brandJson));
            return o;
        });
    }

    /** All brands, the most followed first (catalogue order among equals). */
    private JsonElement hotBrands() {
        List<Brand> list = new ArrayList<>(cat.brands);
        // The follow count is negated to put the most followed first. The stable sort keeps
        // catalogue order among ties.
        list.sort(Comparator.comparingLong(b -> -users.stream().filter(u -> u.follows.contains(b.id)).count()));
        return array(list, this::brandJson);
    }

    /** {"A":[brand,...],"B":[...],...}: only the letters that begin some brand's name. */
    private JsonElement brandsAlpha() {
        JsonObject o = new JsonObject();
        for (char c = 'A'; c <= 'Z'; c++) {
            String letter = String.valueOf(c);
            // Brands whose initial is not one of A–Z, or that have no initial, appear under no
            // key.
            List<Brand> list = cat.brands.stream().filter(b -> letter.equals(cat.brandInitials.get(b.id))).toList();
            if (!list.isEmpty()) o.add(letter, array(list, this::brandJson));
        }
        return o;
    }

    /** The number in s ("7.5折" gives 7.5), or absent when there is none. */
    private static double number(String s, double absent) {
        try {
            // Only the 折 sign is removed, so "折" alone leaves an empty string, fails to parse and
            // gives absent; a null s also gives absent.
            return Double.parseDouble(s.replace("折", "").trim());
        } catch (NumberFormatException | NullPointerException e) {
            return absent;
        }
    }

    // ---------------------------------------------------------------- notices and collections

    private JsonElement notices() {
        return array(cat.newestNotices, n -> {
            JsonObject o = new JsonObject();
            o.addProperty("title", n.title);
            o.addProperty("content", n.content);
            o.addProperty("created_at", n.createdAt);
            o.add("brand", brandJson(cat.brand(n.brandId)));
            return o;
        });
    }

    private JsonElement collections(Map<String, String> p) {
        User u = user(p);
        return array(u == null ? List.<Collect>of() : u.collections, c -> {
            JsonObject o = new JsonObject();
            o.addProperty("id", c.id());
            o.addProperty("name", c.name());
            o.addProperty("shopId", c.shopId());
            o.addProperty("url", c.url());
            return o;
        });
    }

    private JsonElement delCollection(Map<String, String> p) {
        User u = user(p);
        int id = toInt(str(p, "id"));
        // The flag is true only when a collection was removed. A bad id parses to 0, which matches
        // none because ids start at 1.
        return flag(u != null && u.collections.removeIf(c -> c.id() == id));
    }

    // ---------------------------------------------------------------- activities

    private static final int ACTIVITY_PAGE = 6;

    /** The banner: each activity's picture with the brand of its shop. */
    private JsonElement homeActivities() {
        // When the shop is not a catalogue brand, the shop's own name is used and the logo is "".
        return array(cat.activities, a -> {
            Brand b = cat.brand(a.shopId);
            JsonObject o = new JsonObject();
            o.addProperty("brand_id", a.shopId);
            o.addProperty("name", b == null ? a.shop.name : b.name);
            o.addProperty("brand_logo", b == null ? "" : abs(b.picPath));
            o.addProperty("image_url", abs(a.imageUrl));
            return o;
        });
    }

    /** Up to 10 brands of the user's gender that the user does not follow yet. */
    private JsonElement homeBrands(Map<String, String> p) {
        User u = user(p);
        // Signed out, gender "1" is used. The first 10 matching brands are taken in catalogue
        // order.
        String gender = u == null ? "1" : u.genderId;
        return array(cat.brands.stream().filter(b -> Catalogue.hasGender(b, gender))
                .filter(b -> u == null || !u.follows.contains(b.id)).limit(10).toList(), this::brandJson);
    }

    private JsonElement activities(List<Activity> list, Map<String, String> p) {
        return array(page(list, page(p), ACTIVITY_PAGE), this::activityJson);
    }

    /** A tag is a style: the activities whose shop's brand has that style. */
    private List<Activity> tagged(String styleId) {
        return cat.activities.stream().filter(a -> {
            Brand b = cat.brand(a.shopId);
            // A blank tag_id reaches here as "", so only a brand listing a style "" would match.
            return b != null && b.styleIds.contains(styleId);
        }).toList();
    }

    /** What a push message points at; null for an unknown activity or ptype. */
    private JsonElement messageInfo(Map<String, String> p) {
        Activity a = cat.activity(str(p, "activity_id"));
        // JsonNull is not Java null, so route answers 200 with the body "null" instead of 404.
        if (a == null) return JsonNull.INSTANCE;
        return switch (str(p, "ptype")) {
            case "activity" -> activityJson(a);
            case "activities" -> activities(List.of(a), p);
            // The activity's products are listed in the activity's order, 10 per page.
            case "products" -> array(page(a.productIds.stream().map(cat::product).toList(), page(p), 10), this::productJson);
            default -> JsonNull.INSTANCE;
        };
    }

    /** The brands of the activity's products, each once. */
    private JsonElement activityBrands(Map<String, String> p) {
        Activity a = cat.activity(str(p, "activity_id"));
        Set<String> ids = new LinkedHashSet<>();
        // LinkedHashSet keeps each brand once, in the order its first product appears. An unknown
        // activity gives [].
        if (a != null) a.productIds.forEach(id -> ids.add(cat.product(id).brandId));
        return array(ids, id -> brandJson(cat.brand(id)));
    }

    private JsonElement mallActivities(Map<String, String> p) {
        String shop = str(p, "shop_id"), id = str(p, "activity_id");
        // The shop's other activities, leaving out the one being viewed.
        return array(cat.activities.stream().filter(a -> a.shopId.equals(shop) && !a.id.equals(id)).toList(),
                this::activityJson);
    }

    /** Adds a collection; flag false when the user has one with this url already. */
    private JsonElement storeUp(Map<String, String> p) {
        User u = user(p);
        if (u == null) return mustSignIn();
        String url = str(p, "url");
        // Duplicates are judged by url alone. Both answers carry status "ok", so only flag tells
        // whether a collection was added.
        if (u.collections.stream().anyMatch(c -> c.url().equals(url))) {
            JsonObject o = status("ok", "已收藏过");
            o.addProperty("flag", false);
            return o;
        }
        u.collections.add(new Collect(u.nextCollectionId++, str(p, "name"), str(p, "shop_id"), url));
        JsonObject o = status("ok", "收藏成功");
        o.addProperty("flag", true);
        return o;
    }

    private JsonObject activityJson(Activity a) {
        JsonObject o = new JsonObject();
        o.addProperty("id", a.id);
        o.addProperty("shop_id", a.shopId);
        o.addProperty("name", a.name);
        o.addProperty("image_url", abs(a.imageUrl));
        o.addProperty("url", a.url);
        o.addProperty("wap_url", a.wapUrl);
        o.addProperty("second_url", a.secondUrl);
        o.addProperty("time_info", a.timeInfo);
        JsonObject d = new JsonObject();
        d.addProperty("full_price", a.discount.fullPrice);
        d.addProperty("less_price", a.discount.lessPrice);
        d.addProperty("discount", a.discount.discount);
        d.addProperty("ptype", a.discount.ptype);
        o.add("activity_discount", d);
        JsonObject shop = new JsonObject();
        shop.addProperty("name", a.shop.name);
        o.add("shop", shop);
        return o;
    }

    // ---------------------------------------------------------------- JSON shapes

    private JsonObject userJson(User u) {
        JsonObject o = new JsonObject();
        o.addProperty("id", u.id);
        o.addProperty("name", u.name);
        o.addProperty("phone", u.phone);
        o.addProperty("email", u.email);
        o.addProperty("birthday", u.birthday);
        o.addProperty("icon", "");
        o.addProperty("gender_id", u.genderId);
        o.addProperty("time", u.time);
        // Sent as a string, not a JSON boolean.
        o.addProperty("interest", String.valueOf(u.interest));
        return o;
    }

    private JsonObject brandJson(Brand b) {
        JsonObject o = new JsonObject();
        o.addProperty("id", b.id);
        o.addProperty("name", b.name);
        o.addProperty("image_url", abs(b.imageUrl));
        o.addProperty("pic_path", abs(b.picPath));
        JsonArray value = new JsonArray();
        // Style ids missing from the catalogue are skipped, so value may be shorter than styleIds.
        b.styleIds.stream().map(cat::style).filter(s -> s != null).forEach(s -> value.add(s.name));
        o.add("value", value);
        o.addProperty("note", b.note);
        return o;
    }

    private JsonObject productJson(Product x) {
        JsonObject o = new JsonObject();
        o.addProperty("id", x.id);
        o.addProperty("item_id", x.itemId);
        o.addProperty("name", x.name);
        o.addProperty("price", x.price);
        o.addProperty("old_price", x.oldPrice);
        o.addProperty("image_url", abs(x.imageUrl));
        o.add("brand", brandJson(cat.brand(x.brandId)));
        return o;
    }

    private JsonObject feedJson(Product x, User u) {
        JsonObject o = new JsonObject();
        o.addProperty("id", x.id);
        o.addProperty("item_id", x.itemId);
        o.addProperty("name", x.name);
        o.addProperty("detail", x.detail);
        o.addProperty("price", x.price);
        o.addProperty("old_price", x.oldPrice);
        o.addProperty("image_url", abs(x.imageUrl));
        o.add("pic_paths", array(x.picPaths, path -> GSON.toJsonTree(abs(path))));
        // The catalogue's base count plus the users who like it now: base 12 with two users liking
        // it gives 14.
        o.addProperty("love", x.love + users.stream().filter(v -> v.likes.contains(x.id)).count());
        o.addProperty("is_love", u != null && u.likes.contains(x.id));
        o.addProperty("time", Catalogue.feedTime(x));
        o.addProperty("url", x.url);
        o.add("brand", brandJson(cat.brand(x.brandId)));
        return o;
    }

    private JsonObject withUser(JsonObject answer, User u) {
        answer.add("user_info", userJson(u));
        return answer;
    }

    private static JsonObject status(String status, String msg) {
        JsonObject o = new JsonObject();
        o.addProperty("status", status);
        o.addProperty("msg", msg);
        return o;
    }

    private static JsonObject mustSignIn() { return status("error", "请先登录"); }

    private static JsonObject flag(boolean flag) {
        JsonObject o = new JsonObject();
        o.addProperty("flag", flag);
        return o;
    }

    private static <T> JsonArray array(Collection<T> items, Function<T, JsonElement> toJson) {
        JsonArray a = new JsonArray();
        items.forEach(t -> a.add(toJson.apply(t)));
        return a;
    }

    /**
     * A null or empty path gives "" rather than a bare server url. "images/a.png" becomes url +
     * "/images/a.png", which handle answers with the placeholder.
     */
    private String abs(String path) { return path == null || path.isEmpty() ? "" : url + "/" + path; }

    // ---------------------------------------------------------------- parameters and state helpers

    private static String str(Map<String, String> p, String name) { return str(p, name, ""); }

    private static String str(Map<String, String> p, String name, String absent) {
        String v = p.get(name);
        // A blank value counts as absent, and a present value is trimmed.
        return v == null || v.isBlank() ? absent : v.trim();
    }

    /**
     * Anything that does not parse, including numbers beyond int range, gives 0.
     */
    private static int toInt(String s) {
        try {
            return Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** Pages start at 1; a missing or bad page is page 1. */
    private static int page(Map<String, String> p) { return Math.max(1, toInt(str(p, "page", "1"))); }

    private static <T> List<T> page(List<T> all, int page, int size) {
        // Computed in long so a huge page number cannot overflow. 25 items, size 10: page 3 gives
        // items 20–24, and page 4 starts at 30 and gives an empty list.
        long from = (long) (page - 1) * size;
        return from >= all.size() ? List.of() : all.subList((int) from, (int) Math.min(all.size(), from + size));
    }

    /** Parses "[4,9]", "[3, 5]", "[]" (also ["4","9"]) into id strings; null when malformed or absent. */
    static List<String> parseIds(String s) {
        if (s == null) return null;
        s = s.trim();
        if (!s.startsWith("[") || !s.endsWith("]")) return null;
        String inner = s.substring(1, s.length() - 1).trim();
        if (inner.isEmpty()) return List.of();
        List<String> ids = new ArrayList<>();
        for (String part : inner.split(",")) {
            // Surrounding quotes are stripped, then each id must be 1 to 9 digits, so parseInt
            // cannot overflow. Leading zeros are normalised ("007" gives "7"). An empty part as in
            // "[1,,2]", or a sign as in "[-1]", makes the whole input null.
            String id = part.trim().replaceAll("^\"(.*)\"$", "$1").trim();
            if (!id.matches("\\d{1,9}")) return null;
            ids.add(String.valueOf(Integer.parseInt(id)));
        }
        // Duplicates are dropped, keeping the first: ["4", 9, 4] gives 4, 9.
        return ids.stream().distinct().collect(Collectors.toList());
    }

    private User user(Map<String, String> p) {
        int id = toInt(str(p, "user_id", "0"));
        // A missing, unreadable or non-positive user_id means nobody signed in; otherwise the
        // users are searched in order.
        return id <= 0 ? null : users.stream().filter(u -> u.id == id).findFirst().orElse(null);
    }

    private User byPhone(String phone) {
        // An empty phone finds nobody, so the guests' "" phones never match each other.
        if (phone.isEmpty()) return null;
        return users.stream().filter(u -> phone.equals(u.phone)).findFirst().orElse(null);
    }

    private User newUser() {
        // Ids run 1, 2, 3 and so on, because users is only appended to.
        User u = new User(users.size() + 1);
        users.add(u);
        return u;
    }
}
