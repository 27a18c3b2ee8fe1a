/*
 * Holds the content the app shows (headline texts, contact details and lists of services, products
 * and blog posts) and builds it from one JSON document in fromJson. Scalar fields start with
 * built-in defaults that the JSON may replace, and the three lists start empty and are filled in
 * array order. The nested item classes are Serializable so single items can travel to the detail
 * activities as Intent extras.
 */
package com.midenex.app;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class SyncData {
    /**
     * Stays empty unless the JSON has a brand object carrying syncedAt.
     */
    public String syncedAt = "";

    public String heroHeadline = "Engineering High-Growth Websites, Performance Ads & Software Products.";
    public String heroSubheadline = "International-grade digital marketing agency & software engineering partner.";
    public String contactEmail = "contact@brightlinelabs.example";
    public String contactPhone = "+00 12345 67890";
    public String contactAddress = "Example Park, Sample District";
    public String whatsappUrl = "https://wa.me/001234567890";

    /**
     * These final lists are filled in place by fromJson, with items appended in the order their
     * JSON arrays list them.
     */
    public final List<ServiceItem> services = new ArrayList<>();
    public final List<ProductItem> products = new ArrayList<>();
    public final List<BlogItem> blogs = new ArrayList<>();

    public static class ServiceItem implements Serializable {
        public String id;
        public String slug;
        public String name;
        public String category;
        public String shortDesc;
        public String fullDesc;
        public String url;
        /**
         * Final and created empty, so a service with no deliverables array has an empty list
         * rather than null.
         */
        public final List<String> deliverables = new ArrayList<>();
    }

    public static class ProductItem implements Serializable {
        public String id;
        public String slug;
        public String name;
        public String category;
        public String version;
        public String shortDesc;
        public String fullDesc;
        public String compatibility;
        public String systemRequirements;
        public String buyUrl; // Official store clickable URL link
        public String detailUrl;
        /**
         * False unless the JSON sets it.
         */
        public boolean isFeatured;
    }

    public static class BlogItem implements Serializable {
        public String id;
        public String slug;
        public String title;
        public String category;
        public String excerpt;
        public String content;
        public String readTime;
        public String authorName;
        public String url;
    }

    /**
     * Never returns null: a null or malformed string makes the JSONObject constructor throw, and
     * the catch then leaves an instance holding only the defaults and empty lists.
     */
    public static SyncData fromJson(String jsonString) {
        SyncData data = new SyncData();
        try {
            JSONObject root = new JSONObject(jsonString);

            // brand info
            JSONObject brand = root.optJSONObject("brand");
            if (brand != null) {
                data.syncedAt = brand.optString("syncedAt", "");
            }

            // settings info
            JSONObject settings = root.optJSONObject("settings");
            // Each setting replaces its default only when present and non-empty, so an empty
            // string in the JSON keeps the built-in value.
            if (settings != null) {
                String h = settings.optString("heroHeadline", "");
                if (!h.isEmpty()) data.heroHeadline = h;
                String sub = settings.optString("heroSubheadline", "");
                if (!sub.isEmpty()) data.heroSubheadline = sub;

                String email = settings.optString("contactEmail", "");
                if (!email.isEmpty()) data.contactEmail = email;
                String phone = settings.optString("contactPhone", "");
                if (!phone.isEmpty()) data.contactPhone = phone;
                String addr = settings.optString("contactAddress", "");
                if (!addr.isEmpty()) data.contactAddress = addr;
                String wa = settings.optString("whatsappUrl", "");
                if (!wa.isEmpty()) data.whatsappUrl = wa;
            }

            // services array
            JSONArray servicesArray = root.optJSONArray("services");
            if (servicesArray != null) {
                for (int i = 0; i < servicesArray.length(); i++) {
                    // Array entries that are not objects are skipped, and the loop goes on with
                    // the next index.
                    JSONObject obj = servicesArray.optJSONObject(i);
                    if (obj != null) {
                        ServiceItem item = new ServiceItem();
                        // optString without a fallback yields an empty string for a missing key,
                        // so id, slug, name and shortDesc are never null here.
                        item.id = obj.optString("id");
                        item.slug = obj.optString("slug");
                        item.name = obj.optString("name");
                        item.category = obj.optString("category", "Agency Service");
                        item.shortDesc = obj.optString("shortDesc");
                        // shortDesc must be read first because it is the fallback when fullDesc is
                        // missing; a present but empty fullDesc is kept as empty.
                        item.fullDesc = obj.optString("fullDesc", item.shortDesc);
                        // A missing url is built by appending the slug to a fixed services path;
                        // with no slug either, the path ends in a bare slash.
                        item.url = obj.optString("url", "https://brightlinelabs.example/services/" + item.slug);

                        JSONArray deliverablesArray = obj.optJSONArray("deliverables");
                        if (deliverablesArray != null) {
                            for (int j = 0; j < deliverablesArray.length(); j++) {
                                // Each index adds one entry; a non-string element is added as its
                                // text form rather than skipped.
                                item.deliverables.add(deliverablesArray.optString(j));
                            }
                        }
                        data.services.add(item);
                    }
                }
            }

            // products array
            JSONArray productsArray = root.optJSONArray("products");
            if (productsArray != null) {
                for (int i = 0; i < productsArray.length(); i++) {
                    JSONObject obj = productsArray.optJSONObject(i);
                    if (obj != null) {
                        ProductItem item = new ProductItem();
                        item.id = obj.optString("id");
                        item.slug = obj.optString("slug");
                        item.name = obj.optString("name");
                        item.category = obj.optString("category", "Software");
                        item.version = obj.optString("version", "1.0.0");
                        item.shortDesc = obj.optString("shortDesc");
                        item.fullDesc = obj.optString("fullDesc", item.shortDesc);
                        item.compatibility = obj.optString("compatibility", "Windows, macOS, Web");
                        // These defaults shape the detail screen: an empty systemRequirements
                        // omits that line, and an empty buyUrl sends ProductDetailActivity to its
                        // website branch, while compatibility defaults to a fixed platform list.
                        item.systemRequirements = obj.optString("systemRequirements", "");
                        item.buyUrl = obj.optString("buyUrl", "");
                        // When absent, detailUrl is built from the slug the same way as service
                        // URLs.
                        item.detailUrl = obj.optString("detailUrl", "https://brightlinelabs.example/products/" + item.slug);
                        item.isFeatured = obj.optBoolean("isFeatured", false);
                        data.products.add(item);
                    }
                }
            }

            // blogs array
            JSONArray blogsArray = root.optJSONArray("blogs");
            if (blogsArray != null) {
                for (int i = 0; i < blogsArray.length(); i++) {
                    JSONObject obj = blogsArray.optJSONObject(i);
                    if (obj != null) {
                        BlogItem item = new BlogItem();
                        item.id = obj.optString("id");
                        item.slug = obj.optString("slug");
                        item.title = obj.optString("title");
                        item.category = obj.optString("category", "Insights");
                        item.excerpt = obj.optString("excerpt");
                        // excerpt is read first because it backs content; the readTime and
                        // authorName defaults match the fallbacks ServiceDetailActivity applies to
                        // empty values.
                        item.content = obj.optString("content", item.excerpt);
                        item.readTime = obj.optString("readTime", "5 min read");
                        item.authorName = obj.optString("authorName", "Brightline Labs Team");
                        item.url = obj.optString("url", "https://brightlinelabs.example/blog/" + item.slug);
                        data.blogs.add(item);
                    }
                }
            }

        } catch (Exception e) {
            // Keep whatever was parsed before the error
        }
        return data;
    }
}
