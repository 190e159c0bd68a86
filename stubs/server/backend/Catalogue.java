// Stand-in for the app's own backend server, run on 127.0.0.1 for the tests and the start.
// This file holds the catalogue: the fixed shop data read from /backend/catalogue.json.
package backend;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.time.LocalDateTime;
import java.time.OffsetDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

/** The catalogue as read from JSON; fields map from snake_case names (image_url -> imageUrl). */
final class Catalogue {
    static final DateTimeFormatter PRODUCT_TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm");
    static final DateTimeFormatter FEED_TIME = DateTimeFormatter.ofPattern("MM-dd HH:mm");

    static final class Gender { String id, name; }

    static final class Style { String id, name, genderId; }

    static final class Brand {
        String id, name, imageUrl, picPath, detail, imagePath, note;
        List<String> styleIds, genders;
    }

    static final class Product {
        String id, itemId, name, price, oldPrice, discount, brandDiscount, from, countComment;
        String brandId, gender, imageUrl, detail, time, url, secondUrl, tmallId;
        List<String> picPaths, tags;
        int love;
    }

    static final class Notice { String title, content, createdAt, brandId; }

    /** A shop's sale; the shop is the brand with the same id. */
    static final class Activity {
        String id, shopId, name, imageUrl, url, wapUrl, secondUrl, timeInfo;
        Discount discount;
        Shop shop;
        List<String> productIds;
    }

    /** ptype is the app's kind of discount: discount, min_discount, max_discount, full_discount, ... */
    static final class Discount { String fullPrice, lessPrice, discount, ptype; }

    static final class Shop { String name; }

    /** A product label (products carry label names in their tags) as a list's second-level tag. */
    static final class SubTag { String id, name; }
    List<SubTag> subTags;
    List<String> originalBrandIds; // designer brands, listed under had_brand=false
    Map<String, String> brandInitials; // brand id -> initial letter of its name (pinyin for Chinese)

    List<Gender> genders;
    List<Style> styles;
    List<Brand> brands;
    List<Product> products;
    List<Notice> notices;
    List<Activity> activities;

    /** Products sorted newest first by their time; notices newest first by created_at. */
    transient List<Product> newest;
    transient List<Notice> newestNotices;

    static Catalogue load() {
        Gson gson = new GsonBuilder()
                .setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES).create();
        try (InputStream in = Catalogue.class.getResourceAsStream("/backend/catalogue.json")) {
            if (in == null) throw new IllegalStateException("/backend/catalogue.json is not on the class path");
            try (Reader r = new InputStreamReader(in, StandardCharsets.UTF_8)) {
                Catalogue c = gson.fromJson(r, Catalogue.class);
                c.newest = new ArrayList<>(c.products);
                c.newest.sort(Comparator.comparing((Product p) -> LocalDateTime.parse(p.time, PRODUCT_TIME)).reversed());
                c.newestNotices = new ArrayList<>(c.notices);
                c.newestNotices.sort(Comparator.comparing((Notice n) -> OffsetDateTime.parse(n.createdAt)).reversed());
                return c;
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    Gender gender(String id) { return genders.stream().filter(g -> g.id.equals(id)).findFirst().orElse(null); }

    Brand brand(String id) { return brands.stream().filter(b -> b.id.equals(id)).findFirst().orElse(null); }

    Product product(String id) { return products.stream().filter(p -> p.id.equals(id)).findFirst().orElse(null); }

    Activity activity(String id) { return activities.stream().filter(a -> a.id.equals(id)).findFirst().orElse(null); }

    Style style(String id) { return styles.stream().filter(s -> s.id.equals(id)).findFirst().orElse(null); }

    String subTagName(String id) { return subTags.stream().filter(t -> t.id.equals(id)).map(t -> t.name).findFirst().orElse(null); }

    /** Gender "1" means all: every brand counts for it. */
    static boolean hasGender(Brand b, String genderId) { return "1".equals(genderId) || b.genders.contains(genderId); }

    static String feedTime(Product p) { return LocalDateTime.parse(p.time, PRODUCT_TIME).format(FEED_TIME); }
}
