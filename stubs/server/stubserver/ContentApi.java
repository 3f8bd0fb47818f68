// Stand-in for the app's content server: the API endpoints (/api/cartoon/*, /api/user/guide_ad).
// Each answer is computed from data.json and the request, with per-user state kept in memory.
// Replies use the entity classes' own field names, the only keys Gson fills on the app side.
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

final class ContentApi {

    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    // Keys of the app's entity classes (Gson fills them by field name).
    private static final String[] CARTOON_INFO = {"id", "title", "cover", "cover_down_path", "intro", "chapters", "hot",
            "status", "old_book_id", "coverl", "coverl_down_path", "addtime", "last_volume", "fullflag_other", "read",
            "hot_const", "free_num", "jump_url", "item_category", "category"};
    private static final String[] BOOK_INFO = {"id", "novel_id", "title", "addtime", "author", "cover", "intro", "anchor",
            "read", "hot", "hh", "np", "chapters", "hot_const", "recommend", "module", "free_num", "category"};
    private static final String[] DETAILS = {"id", "title", "author", "cover", "type", "sort", "intro", "addtime", "follow",
            "view_num", "up_num", "user_up", "free_num", "hot", "read", "end", "blood", "slow", "fast", "hot_const",
            "record_id", "novel_status", "category", "chapters", "comment"};
    private static final String[] BANNER = {"height", "id", "image_path", "jump_url", "width"};
    private static final String[] COMMENT = {"name", "time", "content", "avatar"};
    private static final String[] APP = {"id", "title", "name", "icon", "desc", "describe", "date", "size", "number", "tag",
            "item_category", "jump_url", "package_name", "down_path"};
    private static final String[] REWARD_TASK = {"step", "type", "package_name", "down_path", "tips", "title",
            "submit_left", "submit_right", "cover", "sub_tab", "btn_close"};
    private static final String[] SECTION = {"data_title", "data_type", "is_more", "item_category"};

    private final JsonObject data;
    private final JsonObject settings;
    private final Map<String, User> users = new LinkedHashMap<>();
    private final Map<String, String> deviceToUser = new HashMap<>();
    private final Map<String, Integer> views = new HashMap<>();
    private int nextUserNumber;
    private boolean tasksEnabled = true;
    private final Map<String, JsonElement> configOverrides = new LinkedHashMap<>();

    /** One guest's state. */
    private static final class User {
        final String id;
        final String device;
        int vipVideos;
        boolean vip;
        int appUnlocks;
        int lookNum;
        final Set<String> followedCartoons = new LinkedHashSet<>();
        final Set<String> followedNovels = new LinkedHashSet<>();
        final Set<String> likedCartoons = new LinkedHashSet<>();
        final Set<String> unlockedChapters = new LinkedHashSet<>();
        final Set<String> readChapters = new LinkedHashSet<>();
        final Map<String, String> lastRead = new LinkedHashMap<>();
        final Map<String, Integer> unlockVideos = new LinkedHashMap<>();
        final Set<String> offeredTasks = new LinkedHashSet<>();

        User(String id, String device) {
            this.id = id;
            this.device = device;
        }
    }

    ContentApi(JsonObject data) {
        this.data = data;
        this.settings = data.getAsJsonObject("settings");
        reset();
    }

    synchronized void reset() {
        users.clear();
        deviceToUser.clear();
        views.clear();
        nextUserNumber = setting("first_userid", 10001);
        tasksEnabled = true;
        configOverrides.clear();
    }

    synchronized void setConfig(String key, JsonElement value) {
        configOverrides.put(key, value);
    }

    /** data.json's config with the keys a test replaced. */
    private JsonObject config() {
        JsonObject config = data.getAsJsonObject("config").deepCopy();
        for (Map.Entry<String, JsonElement> e : configOverrides.entrySet()) {
            config.add(e.getKey(), e.getValue());
        }
        return config;
    }

    synchronized void setTasksEnabled(boolean enabled) {
        tasksEnabled = enabled;
    }

    synchronized String userIdForDevice(String device) {
        return deviceToUser.get(device);
    }

    synchronized List<String> userIds() {
        return new ArrayList<>(users.keySet());
    }

    synchronized Map<String, Object> userState(String userid) {
        User u = users.get(userid);
        if (u == null) {
            return null;
        }
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("userid", u.id);
        m.put("device_id", u.device);
        m.put("is_vip", u.vip ? "1" : "0");
        m.put("vip_videos", u.vipVideos);
        m.put("vip_config", setting("vip_video_num", 3));
        m.put("app_unlocks", u.appUnlocks);
        m.put("look_num", u.lookNum);
        m.put("followed_cartoons", new ArrayList<>(u.followedCartoons));
        m.put("followed_novels", new ArrayList<>(u.followedNovels));
        m.put("liked_cartoons", new ArrayList<>(u.likedCartoons));
        m.put("unlocked_chapters", new ArrayList<>(u.unlockedChapters));
        m.put("read_chapters", new ArrayList<>(u.readChapters));
        m.put("last_read", new LinkedHashMap<>(u.lastRead));
        m.put("unlock_videos", new LinkedHashMap<>(u.unlockVideos));
        m.put("offered_tasks", new ArrayList<>(u.offeredTasks));
        return Collections.unmodifiableMap(m);
    }

    /** Answers one API call ("cartoon/get_config", "user/guide_ad", ...); null for an unknown path. */
    synchronized JsonObject call(String path, Map<String, String> p) {
        if (path.equals("user/guide_ad")) {
            return guideAd(p);
        }
        if (!path.startsWith("cartoon/")) {
            return null;
        }
        switch (path.substring(8)) {
            case "get_config":
                return ok(config());
            case "guest_login":
                return ok(userInfo(user(p)));
            case "get_user_info":
                return ok(userInfo(user(p)));
            case "item_adv":
                return itemAdv(p);
            case "chapter_adv":
                return chapterAdv(p);
            case "cartoon_follow":
                return p.containsKey("book_id") ? toggle(user(p).followedCartoons, cartoon(p.get("book_id")))
                        : lockStatus(p, false);
            case "add_video_num":
                return lockStatus(p, true);
            case "addRecord":
                return addRecord(p);
            case "version_compare":
                return versionCompare(p);
            case "cartoon_follow_list":
                return cartoonFollowList(p);
            case "cartoon_index":
                return cartoonIndex(p);
            case "cartoon_like":
                return cartoonLike(p);
            case "cartoon_list":
                return cartoonList(p);
            case "cartoon_detail":
                return details(user(p), cartoon(p.get("book_id")), "1");
            case "cartoon_chapter":
            case "turn_page":
                return chapter(user(p), "1", cartoon(p.get("book_id")), p.get("chapter_id"));
            case "cartoon_up":
                return toggle(user(p).likedCartoons, cartoon(p.get("book_id")));
            case "novelTypeList":
                return novelTypeList(p);
            case "novelView":
                return novelView(p);
            case "collect":
                return toggle(user(p).followedNovels, novel(p.get("novel_id")));
            case "detail":
                return details(user(p), novel(p.get("novel_id")), "2");
            case "next_chapter":
                return chapter(user(p), "2", novel(p.get("novel_id")), p.get("chapter_id"));
            case "recommend":
                return recommend();
            case "softList":
                return softList(p);
            case "recommendList":
                return recommendList(p);
            default:
                return null;
        }
    }

    // ---- users --------------------------------------------------------------------------------

    /** The caller: by userid, else by device (device_id, equipment, imeil), else a new guest. */
    private User user(Map<String, String> p) {
        User u = users.get(str(p.get("userid")));
        if (u != null) {
            return u;
        }
        String device = first(p.get("device_id"), p.get("equipment"), p.get("imeil"));
        if (!device.isEmpty() && deviceToUser.containsKey(device)) {
            return users.get(deviceToUser.get(device));
        }
        u = new User(String.valueOf(nextUserNumber++), device);
        users.put(u.id, u);
        if (!device.isEmpty()) {
            deviceToUser.put(device, u.id);
        }
        return u;
    }

    private JsonObject userInfo(User u) {
        JsonObject o = new JsonObject();
        o.addProperty("userid", u.id);
        o.addProperty("nickname", "Guest " + u.id);
        o.addProperty("signature", "");
        o.addProperty("avatar", "{base}/img/avatar-" + u.id + "_96x96.png");
        o.addProperty("is_vip", u.vip ? "1" : "0");
        o.addProperty("vip", String.valueOf(u.vipVideos));
        o.addProperty("config", String.valueOf(setting("vip_video_num", 3)));
        o.addProperty("position", "0");
        return o;
    }

    // ---- user / ads ---------------------------------------------------------------------------

    /** type "1": one more VIP video (VIP once the count reaches vip_video_num); type "2": an app unlock. */
    private JsonObject itemAdv(Map<String, String> p) {
        User u = user(p);
        String type = str(p.get("type"));
        if ("1".equals(type)) {
            if (!u.vip) {
                u.vipVideos++;
                if (u.vipVideos >= setting("vip_video_num", 3)) {
                    u.vip = true;
                }
            }
        } else if ("2".equals(type)) {
            u.appUnlocks++;
        } else {
            return fail(2, "unknown type");
        }
        return ok(apiResult(p));
    }

    private JsonObject guideAd(Map<String, String> p) {
        User u = user(p);
        int num = Math.max(0, num(p.get("num"), 1));
        JsonArray list = new JsonArray();
        if (tasksEnabled) {
            for (JsonElement e : array("reward_tasks")) {
                JsonObject t = e.getAsJsonObject();
                String id = str(t, "id");
                if (list.size() >= num || u.offeredTasks.contains(id)) {
                    continue;
                }
                u.offeredTasks.add(id);
                list.add(copy(t, REWARD_TASK));
            }
        }
        return ok(listOf(list));
    }

    private JsonObject chapterAdv(Map<String, String> p) {
        String type = str(p.get("type"));
        JsonObject book = "2".equals(type) ? novel(p.get("book_id")) : cartoon(p.get("book_id"));
        JsonObject ch = findChapter(book, p.get("chapter_id"));
        if (ch == null) {
            return fail(2, "chapter not found");
        }
        user(p).unlockedChapters.add(chapterKey("2".equals(type) ? "2" : "1", book, ch));
        return ok(apiResult(p));
    }

    private JsonObject apiResult(Map<String, String> p) {
        JsonObject o = new JsonObject();
        o.addProperty("click_ad", str(p.get("ad_type")));
        o.addProperty("up", "1");
        return o;
    }

    /** Whole-book unlock by watched videos (id + type "1" cartoon / "2" novel). */
    private JsonObject lockStatus(Map<String, String> p, boolean addVideo) {
        String type = str(p.get("type"));
        JsonObject book = "2".equals(type) ? novel(p.get("id")) : cartoon(p.get("id"));
        if (book == null) {
            return fail(2, "not found");
        }
        User u = user(p);
        String key = ("2".equals(type) ? "2" : "1") + ":" + str(book, "id");
        int config = num(str(book, "unlock_num"), setting("unlock_video_num", 2));
        int count = u.unlockVideos.getOrDefault(key, 0);
        if (addVideo && count < config) {
            count++;
            u.unlockVideos.put(key, count);
        }
        JsonObject o = new JsonObject();
        o.addProperty("configNum", String.valueOf(config));
        o.addProperty("num", String.valueOf(count));
        o.addProperty("numCode", count >= config ? "1" : "0");
        return ok(o);
    }

    private JsonObject addRecord(Map<String, String> p) {
        User u = user(p);
        int total = Math.max(1, setting("deblocking_video_num", 5));
        u.lookNum++;
        double progress = Math.min(1.0, u.lookNum / (double) total);
        JsonObject o = new JsonObject();
        o.addProperty("progress", String.valueOf(progress));
        o.addProperty("coin", String.valueOf(u.lookNum * setting("coin_per_video", 10)));
        o.addProperty("look_num", String.valueOf(u.lookNum));
        return ok(o);
    }

    private JsonObject versionCompare(Map<String, String> p) {
        int latest = setting("latest_version_code", 44001);
        JsonObject o = new JsonObject();
        o.addProperty("version", String.valueOf(latest));
        o.addProperty("is_update", num(p.get("app_version"), 0) < latest ? "1" : "0");
        o.addProperty("url", "{base}/apk/update.apk");
        return ok(o);
    }

    // ---- cartoons -----------------------------------------------------------------------------

    private JsonObject cartoonFollowList(Map<String, String> p) {
        User u = user(p);
        JsonArray list = new JsonArray();
        for (String id : u.followedCartoons) {
            JsonObject c = cartoon(id);
            if (c != null) {
                list.add(cartoonInfo(u, c));
            }
        }
        return ok(listOf(list));
    }

    private JsonObject cartoonIndex(Map<String, String> p) {
        User u = user(p);
        int size = num(p.get("page_size"), 6);
        JsonObject o = new JsonObject();
        JsonArray banners = new JsonArray();
        for (JsonElement e : array("cartoon_banners")) {
            banners.add(copy(e.getAsJsonObject(), BANNER));
        }
        o.add("banners", banners);
        JsonArray all = array("cartoons");
        if (all.size() > 0) {
            o.add("banner", cartoonInfo(u, all.get(0).getAsJsonObject()));
        }
        JsonArray sections = new JsonArray();
        for (JsonElement e : array("cartoon_sections")) {
            JsonObject s = copy(e.getAsJsonObject(), SECTION);
            JsonArray books = new JsonArray();
            for (JsonObject c : inCategory(all, str(s, "data_type"))) {
                if (books.size() < size) {
                    books.add(cartoonInfo(u, c));
                }
            }
            s.add("books", books);
            sections.add(s);
        }
        o.add("list", sections);
        if (settings.has("feed_ad")) {
            o.add("ad_item_config", settings.get("feed_ad"));
        }
        return ok(o);
    }

    /** "You may like": cartoons ranked by likes, then hot, then data order; scene "2" (details) leaves out followed ones. */
    private JsonObject cartoonLike(Map<String, String> p) {
        User u = user(p);
        List<JsonObject> ranked = new ArrayList<>();
        for (JsonElement e : array("cartoons")) {
            JsonObject c = e.getAsJsonObject();
            if (!"2".equals(p.get("scene")) || !u.followedCartoons.contains(str(c, "id"))) {
                ranked.add(c);
            }
        }
        ranked.sort((a, b) -> {
            int d = likes(b) - likes(a);
            return d != 0 ? d : num(str(b, "hot"), 0) - num(str(a, "hot"), 0);
        });
        JsonArray list = new JsonArray();
        for (JsonObject c : ranked) {
            if (list.size() < setting("like_count", 6)) {
                list.add(cartoonInfo(u, c));
            }
        }
        JsonObject o = new JsonObject();
        o.add("list", list);
        return ok(o);
    }

    private JsonObject cartoonList(Map<String, String> p) {
        User u = user(p);
        JsonArray list = new JsonArray();
        for (JsonObject c : page(inCategory(array("cartoons"), str(p.get("data_type"))), p)) {
            list.add(cartoonInfo(u, c));
        }
        JsonObject o = new JsonObject();
        o.add("list", list);
        return ok(o);
    }

    private JsonObject cartoonInfo(User u, JsonObject c) {
        JsonObject o = copy(c, CARTOON_INFO);
        JsonArray chapters = chapters(c);
        o.addProperty("chapters", String.valueOf(chapters.size()));
        if (chapters.size() > 0) {
            o.addProperty("last_volume", str(chapters.get(chapters.size() - 1).getAsJsonObject(), "chapter_name"));
        }
        o.addProperty("free_num", String.valueOf(freeCount(u, "1", c)));
        o.addProperty("read", String.valueOf(views.getOrDefault("1:" + str(c, "id"), 0)));
        o.add("category", categories(c, "cartoon_categories"));
        return o;
    }

    // ---- novels -------------------------------------------------------------------------------

    private JsonObject novelView(Map<String, String> p) {
        User u = user(p);
        int size = setting("index_page_size", 6);
        JsonArray all = array("novels");
        JsonObject o = new JsonObject();
        if (all.size() > 0) {
            o.add("bannner", bookInfo(u, all.get(0).getAsJsonObject()));
        }
        JsonArray sections = new JsonArray();
        for (JsonElement e : array("novel_sections")) {
            JsonObject s = copy(e.getAsJsonObject(), SECTION);
            JsonArray books = new JsonArray();
            for (JsonObject n : inCategory(all, str(s, "data_type"))) {
                if (books.size() < size) {
                    books.add(bookInfo(u, n));
                }
            }
            s.add("novels", books);
            sections.add(s);
        }
        o.add("list", sections);
        if (settings.has("feed_ad")) {
            o.add("ad_item_config", settings.get("feed_ad"));
        }
        return ok(o);
    }

    private JsonObject novelTypeList(Map<String, String> p) {
        User u = user(p);
        JsonArray list = new JsonArray();
        for (JsonObject n : page(inCategory(array("novels"), str(p.get("data_type"))), p)) {
            list.add(bookInfo(u, n));
        }
        return ok(listOf(list));
    }

    private JsonObject bookInfo(User u, JsonObject n) {
        JsonObject o = copy(n, BOOK_INFO);
        o.addProperty("novel_id", str(n, "id"));
        o.addProperty("chapters", String.valueOf(chapters(n).size()));
        o.addProperty("free_num", String.valueOf(freeCount(u, "2", n)));
        o.addProperty("read", String.valueOf(views.getOrDefault("2:" + str(n, "id"), 0)));
        o.add("category", categories(n, "novel_categories"));
        return o;
    }

    // ---- details and chapters (type "1" cartoon, "2" novel) -----------------------------------

    private JsonObject details(User u, JsonObject book, String type) {
        if (book == null) {
            return fail(2, "not found");
        }
        String id = str(book, "id");
        int viewNum = views.merge(type + ":" + id, 1, Integer::sum);
        JsonObject o = copy(book, DETAILS);
        o.addProperty("type", type);
        Set<String> follows = "1".equals(type) ? u.followedCartoons : u.followedNovels;
        o.addProperty("follow", follows.contains(id) ? "1" : "0");
        o.addProperty("view_num", String.valueOf(viewNum));
        o.addProperty("read", String.valueOf(viewNum));
        o.addProperty("up_num", String.valueOf(likes(book)));
        o.addProperty("user_up", "1".equals(type) && u.likedCartoons.contains(id) ? "1" : "0");
        o.addProperty("free_num", String.valueOf(freeCount(u, type, book)));
        o.addProperty("record_id", str(u.lastRead.get(type + ":" + id)));
        o.add("category", categories(book, "1".equals(type) ? "cartoon_categories" : "novel_categories"));
        JsonArray chapters = new JsonArray();
        int order = 1;
        for (JsonElement e : chapters(book)) {
            JsonObject ch = e.getAsJsonObject();
            String key = chapterKey(type, book, ch);
            JsonObject c = new JsonObject();
            c.addProperty("id", str(ch, "id"));
            c.addProperty("chapter_name", str(ch, "chapter_name"));
            c.addProperty("chapterorder", String.valueOf(order++));
            if (ch.has("chaptercover")) {
                c.add("chaptercover", ch.get("chaptercover"));
            }
            c.addProperty("is_read", u.readChapters.contains(key) ? "1" : "0");
            c.addProperty("free", isFree(u, type, book, ch) ? "1" : "0");
            if (ch.has("addtime")) {
                c.add("addtime", ch.get("addtime"));
            }
            chapters.add(c);
        }
        o.add("chapters", chapters);
        JsonArray comments = new JsonArray();
        for (JsonElement e : arrayOf(book, "comment")) {
            comments.add(copy(e.getAsJsonObject(), COMMENT));
        }
        o.add("comment", comments);
        return ok(o);
    }

    /**
     * One chapter: locked and not unlocked by this user → 4000; VIP-only and the user is not VIP
     * → 0; else the images (cartoon) or the text (novel), and the chapter counts as read.
     */
    private JsonObject chapter(User u, String type, JsonObject book, String chapterId) {
        JsonArray list = chapters(book);
        int index = -1;
        for (int i = 0; i < list.size(); i++) {
            if (str(list.get(i).getAsJsonObject(), "id").equals(str(chapterId))) {
                index = i;
            }
        }
        if (book == null || index < 0) {
            return fail(2, "chapter not found");
        }
        JsonObject ch = list.get(index).getAsJsonObject();
        String key = chapterKey(type, book, ch);
        if (bool(ch, "locked") && !u.unlockedChapters.contains(key)) {
            return fail(4000, "chapter locked");
        }
        if (bool(ch, "vip") && !u.vip) {
            return fail(0, "VIP needed");
        }
        u.readChapters.add(key);
        u.lastRead.put(type + ":" + str(book, "id"), str(ch, "id"));
        JsonObject next = index + 1 < list.size() ? list.get(index + 1).getAsJsonObject() : null;
        JsonObject o = new JsonObject();
        o.addProperty("now_chapter_id", str(ch, "id"));
        o.addProperty("next_chapter_id", next == null ? "" : str(next, "id"));
        o.addProperty("next_chapter_title", next == null ? "" : str(next, "chapter_name"));
        if ("2".equals(type)) {
            o.addProperty("current_chapter_title", str(ch, "chapter_name"));
            o.addProperty("content", str(ch, "content"));
        } else {
            JsonArray images = new JsonArray();
            for (JsonElement e : arrayOf(ch, "images")) {
                String url = e.getAsString();
                JsonObject img = new JsonObject();
                img.addProperty("img_path", url);
                img.addProperty("width", sizePart(url, 1, "720"));
                img.addProperty("height", sizePart(url, 2, "960"));
                img.addProperty("item_category", "");
                images.add(img);
            }
            o.add("list", images);
        }
        return ok(o);
    }

    private boolean isFree(User u, String type, JsonObject book, JsonObject ch) {
        if (bool(ch, "locked") && !u.unlockedChapters.contains(chapterKey(type, book, ch))) {
            return false;
        }
        return !bool(ch, "vip") || u.vip;
    }

    private int freeCount(User u, String type, JsonObject book) {
        int n = 0;
        for (JsonElement e : chapters(book)) {
            if (isFree(u, type, book, e.getAsJsonObject())) {
                n++;
            }
        }
        return n;
    }

    private static String chapterKey(String type, JsonObject book, JsonObject ch) {
        return type + ":" + str(book, "id") + ":" + str(ch, "id");
    }

    private JsonObject findChapter(JsonObject book, String chapterId) {
        for (JsonElement e : chapters(book)) {
            if (str(e.getAsJsonObject(), "id").equals(str(chapterId))) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** Follow or like toggle; the reply is an empty CartoonResult. */
    private JsonObject toggle(Set<String> set, JsonObject book) {
        if (book == null) {
            return fail(2, "not found");
        }
        String id = str(book, "id");
        if (!set.remove(id)) {
            set.add(id);
        }
        return ok(new JsonObject());
    }

    private int likes(JsonObject cartoon) {
        int n = num(str(cartoon, "up_num"), 0);
        for (User u : users.values()) {
            if (u.likedCartoons.contains(str(cartoon, "id"))) {
                n++;
            }
        }
        return n;
    }

    // ---- apps ---------------------------------------------------------------------------------

    private JsonObject recommend() {
        JsonArray list = new JsonArray();
        for (JsonElement e : array("recommend_apps")) {
            list.add(copy(e.getAsJsonObject(), APP));
        }
        return ok(listOf(list));
    }

    /** Apps of one apps_tab (type), a page at a time; the pages go round, for "change batch". */
    private JsonObject softList(Map<String, String> p) {
        List<JsonObject> matching = new ArrayList<>();
        for (JsonElement e : array("apps")) {
            if (str(e.getAsJsonObject(), "type").equals(str(p.get("type")))) {
                matching.add(e.getAsJsonObject());
            }
        }
        JsonArray list = new JsonArray();
        for (JsonObject a : pageOf(matching, num(p.get("page"), 1), num(p.get("page_size"), 6), true)) {
            list.add(copy(a, APP));
        }
        return ok(listOf(list));
    }

    /** Apps of one group: the id of an app entry with item_category "1". */
    private JsonObject recommendList(Map<String, String> p) {
        JsonArray list = new JsonArray();
        for (JsonElement e : array("apps")) {
            if (str(e.getAsJsonObject(), "group").equals(str(p.get("id"))) && !str(p.get("id")).isEmpty()) {
                list.add(copy(e.getAsJsonObject(), APP));
            }
        }
        return ok(listOf(list));
    }

    // ---- helpers ------------------------------------------------------------------------------

    /** Items whose category_ids hold the category; all items for an empty one. */
    private static List<JsonObject> inCategory(JsonArray items, String category) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : items) {
            JsonObject o = e.getAsJsonObject();
            if (category.isEmpty() || arrayOf(o, "category_ids").contains(new JsonPrimitive(category))) {
                out.add(o);
            }
        }
        return out;
    }

    /** page (from 1) of page_size; data_scene "0" (index blocks, "change batch") goes round. */
    private static List<JsonObject> page(List<JsonObject> items, Map<String, String> p) {
        return pageOf(items, num(p.get("page"), 1), num(p.get("page_size"), 18), "0".equals(p.get("data_scene")));
    }

    private static List<JsonObject> pageOf(List<JsonObject> items, int page, int size, boolean wrap) {
        size = Math.max(1, size);
        page = Math.max(1, page);
        int pages = (items.size() + size - 1) / size;
        if (wrap && pages > 0) {
            page = (page - 1) % pages + 1;
        }
        int from = (page - 1) * size;
        if (from >= items.size()) {
            return Collections.emptyList();
        }
        return items.subList(from, Math.min(items.size(), from + size));
    }

    private JsonArray categories(JsonObject item, String table) {
        JsonArray out = new JsonArray();
        for (JsonElement id : arrayOf(item, "category_ids")) {
            for (JsonElement c : array(table)) {
                if (str(c.getAsJsonObject(), "id").equals(id.getAsString())) {
                    JsonObject o = new JsonObject();
                    o.addProperty("title", str(c.getAsJsonObject(), "title"));
                    o.addProperty("color", str(c.getAsJsonObject(), "color"));
                    out.add(o);
                }
            }
        }
        return out;
    }

    private JsonObject cartoon(String id) {
        return byId("cartoons", id);
    }

    private JsonObject novel(String id) {
        return byId("novels", id);
    }

    private JsonObject byId(String table, String id) {
        for (JsonElement e : array(table)) {
            if (str(e.getAsJsonObject(), "id").equals(str(id))) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private static JsonArray chapters(JsonObject book) {
        return book == null ? new JsonArray() : arrayOf(book, "chapter_list");
    }

    private JsonArray array(String key) {
        return arrayOf(data, key);
    }

    private static JsonArray arrayOf(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e != null && e.isJsonArray() ? e.getAsJsonArray() : new JsonArray();
    }

    private static JsonObject copy(JsonObject src, String[] keys) {
        JsonObject o = new JsonObject();
        for (String k : keys) {
            if (src.has(k)) {
                o.add(k, src.get(k).deepCopy());
            }
        }
        return o;
    }

    private static JsonObject listOf(JsonArray list) {
        JsonObject o = new JsonObject();
        o.add("list", list);
        return o;
    }

    private static JsonObject ok(JsonElement data) {
        JsonObject o = new JsonObject();
        o.addProperty("code", 1);
        o.addProperty("message", "ok");
        o.addProperty("msg", "ok");
        o.add("data", data == null ? null : data.deepCopy());
        return o;
    }

    private static JsonObject fail(int code, String message) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("message", message);
        o.addProperty("msg", message);
        return o;
    }

    /** Width (group 1) or height (group 2) from an image URL ending in _WxH.png. */
    private static String sizePart(String url, int group, String def) {
        java.util.regex.Matcher m = java.util.regex.Pattern.compile(".*_(\\d+)x(\\d+)\\.png$").matcher(url);
        return m.matches() ? m.group(group) : def;
    }

    private int setting(String key, int def) {
        return settings != null && settings.has(key) ? num(settings.get(key).getAsString(), def) : def;
    }

    private static boolean bool(JsonObject o, String key) {
        return o.has(key) && o.get(key).isJsonPrimitive() && o.get(key).getAsBoolean();
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    private static String str(String s) {
        return s == null ? "" : s;
    }

    private static String first(String... values) {
        for (String v : values) {
            if (v != null && !v.isEmpty() && !"null".equals(v)) {
                return v;
            }
        }
        return "";
    }

    private static int num(String s, int def) {
        try {
            return s == null ? def : (int) Double.parseDouble(s.trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }
}
