// Stand-in for the app's API server (not available): the answers of StubServer, one per "api",
// computed from stubs/server/data.json and the request, shaped as the app's beans
// (com.quanonor.mjg.bean.**) parse them: {"state":"ok"|other,"msg":...,"data":...}. What requests
// change (users, favourites, claims, applications, sign-ins, score, gold, replies, likes) is kept
// in memory, with the PayPal risk pictures' files. Paths "/img/...", "/apk/...", "/up/..." and
// "/h5/..." in answers get this server's address.
// The store's payment (paydo) is a billing stand-in: it is always answered unpaid.
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Calendar;
import java.util.Collection;
import java.util.Comparator;
import java.util.Date;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.function.Predicate;

final class Api {
    /** The state CheckLoginJson.TOKEN_FAILURE reads as "token is no longer valid". */
    static final String TOKEN_FAILURE = "token_failure";
    private static final Set<String> NEEDS_USER = new HashSet<>(Arrays.asList(
            "get_user_info", "favorite_list", "game_favorite", "user_card_list", "user_couponlist", "invite_list",
            "invite_task_do", "jianglishenqing_tijiao_v2", "jianglishenqing_list_v2", "jianglishenqing_fankuitijiao",
            "task_page", "sign_do", "get_task_reward", "payorder", "paydo", "check_fail_pay", "intergral_change",
            "intergral_log", "order_record", "vip_mt", "vip_mt_receive", "vip_mt_novice", "comment_reply",
            "comment_like", "reply_like", "getcard"));
    private static final List<String> CURRENCIES = Arrays.asList("TWD", "USD", "HKD", "CNY", "MYR", "SGD", "THB", "IDR", "VND");
    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    private final JsonObject d;
    private final Map<String, JsonObject> games = new LinkedHashMap<>();
    /** Click statistics from position_json: "position_id/position_extend_id" -> clicks. */
    final Map<String, Integer> clicks = new TreeMap<>();
    private int nextId = 1000;
    // the request being answered (one at a time)
    private Map<String, String> p;
    private JsonObject u;
    private List<byte[]> files = new ArrayList<>();
    /** Uploaded files by id, served under /up/<id>. */
    final Map<String, byte[]> uploads = new java.util.concurrent.ConcurrentHashMap<>();

    static JsonObject loadData() {
        try (Reader r = new InputStreamReader(Files.newInputStream(StubServer.dataFile().toPath()), StandardCharsets.UTF_8)) {
            return new JsonParser().parse(r).getAsJsonObject();
        } catch (Exception e) {
            throw new IllegalStateException("stub server data " + StubServer.dataFile() + ": " + e, e);
        }
    }

    Api(JsonObject data) {
        d = data;
        stamp(d);
        for (JsonObject g : list("games")) games.put(s(g, "id"), g);
    }

    /** Relative dates of the data ("days" from today, "hour") become absolute "time" seconds. */
    private static void stamp(JsonElement e) {
        if (e.isJsonArray()) {
            for (JsonElement x : e.getAsJsonArray()) stamp(x);
        } else if (e.isJsonObject()) {
            JsonObject o = e.getAsJsonObject();
            if (o.has("days") && !o.has("time")) o.addProperty("time", day(n(o, "days")) + 3600L * (o.has("hour") ? n(o, "hour") : 12));
            for (Map.Entry<String, JsonElement> en : o.entrySet()) stamp(en.getValue());
        }
    }

    String json(JsonObject answer, String host) {
        return GSON.toJson(answer).replace("\"/img/", "\"" + host + "/img/")
                .replace("\"/apk/", "\"" + host + "/apk/").replace("\"/h5/", "\"" + host + "/h5/").replace("\"/up/", "\"" + host + "/up/");
    }

    /** A request with the files of its multipart form. */
    synchronized JsonObject handle(Map<String, String> params, List<byte[]> files) {
        this.files = files;
        return handle(params);
    }

    synchronized JsonObject handle(Map<String, String> params) {
        p = params;
        u = null;
        count(p("position_json"));
        String api = p("api");
        if (!p("token").isEmpty()) {
            u = user(p("username"));
            if (u == null || !p("token").equals(token(u))) return fail(TOKEN_FAILURE, "Your sign-in has expired, please sign in again");
        }
        if (NEEDS_USER.contains(api) && u == null) return fail("err", "Please sign in first");
        switch (api) {
            case "app_init_v2": return ok(d.get("menu"));
            case "get_downurl": return ok(o("tgid", p("tgid").isEmpty() ? "1" : p("tgid"), "game_download", "/apk/"));
            case "getAppVersion": return version();
            case "get_user_info": return userInfo();
            case "loginv2": case "login_by_auth": return login(api.equals("login_by_auth"));
            case "register": case "register_email": return register(api.equals("register_email"));
            case "index_page": case "index_page_game": return indexPage();
            case "gamelist_v4": return gameList();
            case "genre_list": return genres();
            case "gameinfo_v3": return gameInfo();
            case "comment_list": return commentList();
            case "comment_info": return commentInfo();
            case "reply_list": return replyList();
            case "comment_reply": return commentReply();
            case "comment_like": return commentLike();
            case "reply_like": return replyLike();
            case "search_all": return search();
            case "serverlist": return serverList();
            case "gameranking": return ranking();
            case "huodong_piclist": return activities();
            case "huodong_info": return activityInfo();
            case "gonggao_list": return announcements();
            case "newsinfo": return newsInfo();
            case "kefu_info": return ok(d.get("kefu"));
            case "favorite_list": return favorites();
            case "game_favorite": return favorite();
            case "user_card_list": return cards();
            case "getcard": return getCard();
            case "user_couponlist": return coupons();
            case "invite_task": return inviteTask();
            case "invite_task_do": return inviteTaskDo();
            case "invite_list": return inviteList();
            case "invite_data_v2": return inviteData();
            case "gamelist_fanli": return rebateSearch();
            case "jianglishenqing_gamelist_v2": return rebateGames();
            case "jianglishenqing_tijiao_v2": return applyReward();
            case "jianglishenqing_list_v2": return applications();
            case "jianglishenqing_fankuitijiao": return applicationFeedback();
            case "task_page": return taskPage();
            case "sign_do": return signDo();
            case "get_task_reward": return taskReward();
            case "payorder": return payOrder();
            case "get_currency_rate": return rate();
            case "paydo": return payDo();
            case "check_fail_pay": return ok(o("fail_pay_max", String.valueOf(a(u, "pays").size())));
            case "paypal_risk_upload": case "paypal_risk_pics": return riskPics(api.equals("paypal_risk_upload"));
            case "intergral_good": return goods();
            case "intergral_change": return exchange();
            case "intergral_log": return scoreLog();
            case "order_record": return coinLog();
            case "vip_mt": return vipMt();
            case "vip_mt_receive": return vipReceive();
            case "vip_mt_novice": return novice();
            default: return fail("err", "Unknown api: " + api);
        }
    }

    // ---------------------------------------------------------------- start-up and account

    private JsonObject version() {
        JsonObject v = d.getAsJsonObject("version");
        if (!s(v, "packagename").equals(p("packageName"))) return fail("err", "Unknown app: " + p("packageName"));
        return ok(o("vercode", n(v, "vercode"), "isforce", n(v, "isforce"), "updateContent", s(v, "content"),
                "appdir", "/apk/update_" + n(v, "vercode") + ".apk"));
    }

    private JsonObject userInfo() {
        u.addProperty("login_day", today());
        return ok(profile(u));
    }

    private JsonObject profile(JsonObject x) {
        return o("uid", s(x, "uid"), "username", s(x, "username"), "nickname", s(x, "nickname"), "chongzhi",
                recharged(x) + ".00", "pingtaibi", String.valueOf(n(x, "pingtaibi")),
                "gold", String.valueOf(n(x, "gold")), "tgid", s(x, "tgid").isEmpty() ? "1" : s(x, "tgid"), "mob", s(x, "mob"),
                "regtime", String.valueOf(time(x)), "email", s(x, "email"), "token", token(x), "auth", auth(x),
                "user_icon", "/img/u" + s(x, "uid") + ".png", "sfzname", "", "sfzid", "", "has_pay_pwd", s(x, "paypwd").isEmpty() ? 0 : 1,
                "paypassword", s(x, "paypwd").isEmpty() ? "0" : "1", "comment_got_total", 0, "share_got_total", "0",
                "is_special", 0, "intergral_total", n(x, "score"), "is_chongzhi", recharged(x) > 0 ? 1 : 0);
    }

    private JsonObject login(boolean byAuth) {
        JsonObject x = user(p("username"));
        if (x == null) return fail("err", "No such account");
        if (byAuth ? !p("auth").equals(auth(x)) : !p("password").equals(s(x, "password"))) {
            return fail("err", byAuth ? "Sign-in expired, please enter your password" : "Wrong password");
        }
        x.addProperty("login_day", today());
        return ok(profile(x));
    }

    private JsonObject register(boolean byEmail) {
        String name = byEmail ? p("email") : p("username"), pwd = p("password");
        if (byEmail ? !name.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+") : !name.matches("[A-Za-z0-9_]{4,20}")) {
            return fail("err", byEmail ? "Please enter a valid e-mail address" : "User names have 4-20 letters, digits or _");
        }
        if (pwd.length() < 6) return fail("err", "Passwords have at least 6 characters");
        if (!pwd.equals(p("repassword"))) return fail("err", "The passwords differ");
        if (user(name) != null) return fail("err", "This account already exists");
        int uid = 10000;
        for (JsonObject x : list("users")) uid = Math.max(uid, n(x, "uid"));
        JsonObject x = o("uid", String.valueOf(uid + 1), "username", name, "password", pwd, "nickname", "",
                "email", byEmail ? name : "", "tgid", p("tgid"), "time", now(), "login_day", today(), "score", 0, "gold", 0);
        d.getAsJsonArray("users").add(x);
        return ok(profile(x));
    }

    // ---------------------------------------------------------------- games

    private JsonObject game(JsonObject g) {
        String id = s(g, "id"), type = s(g, "type");
        JsonArray tags = new JsonArray();
        for (JsonObject t : list(g.getAsJsonArray("tags"))) tags.add(o("biaoqian", s(t, "name"), "bgcolor", s(t, "color")));
        boolean fav = u != null && a(u, "favorites").contains(new JsonPrimitive(id));
        int comments = count(list("comments"), c -> s(c, "game").equals(id));
        return o("gameid", id, "gamename", s(g, "name"), "gameicon", "/img/g" + id + ".png", "game_type", type,
                "genre", String.join(",", strings(g.getAsJsonArray("genre"))), "genre_name", genreNames(g), "genre2", "",
                "apksize", s(g, "size"), "iossize", s(g, "size"), "packagename", s(g, "pkg"), "discount", s(g, "discount"),
                "hide_discount_label", "0", "payrate", s(g, "discount"), "game_download", download(g),
                "game_intro", s(g, "intro"), "gamedes", s(g, "intro"), "online_time", date(time(g)),
                "game_online_time", String.valueOf(time(g)), "bt_1vipshuzi", s(g, "vip"), "hd_xianshi_biaoti", s(g, "hd"),
                "hd_changgui_biaoti", s(g, "hd"), "fl_zuigaobili", s(g, "rebate"), "biaoqianarr", tags,
                "label", tags.size() > 0 ? s(tags.get(0), "biaoqian") : "", "comment_count", String.valueOf(comments),
                "index_tutui", "1".equals(p("index_tutui")) ? String.valueOf(n(g, "tutui")) : "0",
                "pic", "/img/p" + id + "_360x160.png", "imgurl", "/img/p" + id + "_360x160.png",
                "has_coupon", count(list("goods"), x -> s(x, "game").equals(id)) > 0 ? "1" : "0", "is_index", "0",
                "is_ios_lost", "0", "client_type", "android", "is_favorite", fav ? "1" : "0", "title", s(g, "name"),
                "title2", s(g, "hd"), "isTypeCollection", "0", "plat_id", "1", "shouchong_amount", "");
    }

    /** H5 games play at /h5/game/<id> (the uid lets the page record the play); others download. */
    private String download(JsonObject g) {
        return "3".equals(s(g, "type")) ? "/h5/game/" + s(g, "id") + (u == null ? "" : "?uid=" + s(u, "uid")) : "/apk/" + s(g, "id") + ".apk";
    }

    private String genreNames(JsonObject g) {
        List<String> names = new ArrayList<>();
        for (String id : strings(g.getAsJsonArray("genre"))) {
            for (JsonObject x : list("genres")) if (s(x, "id").equals(id)) names.add(s(x, "name"));
        }
        return String.join(",", names);
    }

    private boolean typeIs(JsonObject g, String type) {
        return type.isEmpty() || "0".equals(type) || s(g, "type").equals(type);
    }

    private List<JsonObject> gamesOf(String type, Predicate<JsonObject> keep) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject g : games.values()) if (typeIs(g, type) && keep.test(g)) l.add(g);
        return l;
    }

    private static final Comparator<JsonObject> HOT = Comparator.comparingInt(g -> -n(g, "hits"));
    private static final Comparator<JsonObject> NEWEST = Comparator.comparingLong(g -> -time(g));

    private JsonObject indexPage() {
        String type = p("game_type");
        List<JsonObject> acts = list("huodong");
        acts.removeIf(x -> games.get(s(x, "game")) == null || !typeIs(games.get(s(x, "game")), type));
        acts.sort(NEWEST);
        JsonArray banners = new JsonArray(), ads = new JsonArray();
        for (JsonObject x : acts.subList(0, Math.min(5, acts.size()))) {
            banners.add(o("pic", "/img/a" + s(x, "id") + "_360x160.png", "title", s(x, "title"), "jianjie", s(x, "title2"),
                    "url", "/h5/huodong/" + s(x, "id"), "jump_type", "1"));
        }
        for (JsonObject g : gamesOf(type, g -> n(g, "jinpin") == 1)) {
            ads.add(o("id", s(g, "id"), "gameid", s(g, "id"), "game_type", s(g, "type"), "pic", "/img/p" + s(g, "id") + "_360x160.png",
                    "title", s(g, "name"), "typeid", "1", "url", "", "newsid", "", "apppage", "", "paixu", "1"));
        }
        List<JsonObject> hot = gamesOf(type, g -> true), fresh = gamesOf(type, g -> true);
        hot.sort(HOT);
        fresh.sort(NEWEST);
        return ok(o("lunbotu", banners, "chapingguanggao", tj(ads, 1 + 2 * pi("game_type", 0), 1), "hot_list", games(hot.subList(0, Math.min(6, hot.size()))),
                "new_list", games(fresh.subList(0, Math.min(6, fresh.size())))));
    }

    /** Game centre and home lists: type, genre, activity and order filters, pages, featured, H5 history. */
    private JsonObject gameList() {
        String genre = p("genre_id"), order = p("order");
        boolean hd = "1".equals(p("has_hd")) || "activity".equals(order);
        List<JsonObject> l = gamesOf(p("game_type"), g -> (genre.isEmpty() || strings(g.getAsJsonArray("genre")).contains(genre))
                && (!hd || !s(g, "hd").isEmpty())
                && (Arrays.asList("", "hot", "new", "all", "activity").contains(order) || !s(g, "vip").isEmpty()));
        if ("new".equals(order)) l.sort(NEWEST);
        else if (!"all".equals(order)) l.sort(HOT);
        JsonObject r = o("list", tj(games(page(l, 10)), 2 + 2 * pi("game_type", 0), 1 + (pageNo() - 1) * Math.max(1, pi("pagecount", 10))));
        if ("1".equals(p("need_jinpin")) && !"1".equals(p("no_jinpin")) && pageNo() == 1) {
            JsonArray jp = new JsonArray();
            int i = 0;
            for (JsonObject g : gamesOf(p("game_type"), g -> n(g, "jinpin") == 1)) {
                JsonObject x = game(g);
                x.addProperty("tj_position", i++);
                jp.add(x);
            }
            r.add("jinpin", jp);
        }
        if ("1".equals(p("need_history")) && u != null) {
            JsonArray h = new JsonArray();
            for (String id : strings(a(u, "played"))) if (games.containsKey(id) && typeIs(games.get(id), p("game_type"))) h.add(game(games.get(id)));
            r.add("game_history", h);
        }
        return ok(r);
    }

    /** Click statistics: the items' place (tj_position, by list and home tab) and their numbers there, from first. */
    private static JsonArray tj(JsonArray items, int position, int first) {
        for (JsonElement x : items) {
            x.getAsJsonObject().addProperty("tj_position", position);
            x.getAsJsonObject().addProperty("tj_position_id", first++);
        }
        return items;
    }

    private JsonArray games(List<JsonObject> l) {
        JsonArray r = new JsonArray();
        for (JsonObject g : l) r.add(game(g));
        return r;
    }

    private JsonObject genres() {
        JsonArray r = new JsonArray();
        for (JsonObject x : list("genres")) r.add(o("id", s(x, "id"), "name", s(x, "name"), "genre_type", "1", "app_show", "1"));
        return ok(r);
    }

    private JsonObject gameInfo() {
        JsonObject g = games.get(p("gameid"));
        if (g == null) return fail("err", "This game is not available");
        String id = s(g, "id");
        JsonObject r = game(g);
        JsonArray shots = new JsonArray(), servers = new JsonArray(), cards = new JsonArray(), like = new JsonArray(), acts = new JsonArray();
        for (int i = 1; i <= 3; i++) {
            shots.add("/img/s" + id + "_" + i + "_240x400.png");
            r.addProperty("gameshoot" + i, "/img/s" + id + "_" + i + "_240x400.png");
        }
        for (JsonObject x : list("servers")) {
            if (s(x, "game").equals(id)) servers.add(o("serverid", s(x, "id"), "servername", s(x, "name"), "begintime", String.valueOf(time(x))));
        }
        for (JsonObject c : list("cards")) if (s(c, "game").equals(id)) cards.add(card(c));
        for (JsonObject x : gamesOf(s(g, "type"), x -> !x.equals(g))) {
            if (like.size() < 4) like.add(o("gameid", s(x, "id"), "gamename", s(x, "name"), "gameicon", "/img/g" + s(x, "id") + ".png",
                    "game_type", s(x, "type"), "label", genreNames(x)));
        }
        for (JsonObject x : list("huodong")) {
            if (s(x, "game").equals(id)) acts.add(o("id", s(x, "id"), "title", s(x, "title"), "title2", s(x, "title2"),
                    "url", "/h5/huodong/" + s(x, "id"), "is_newest", time(x) > now() - 7 * 86400 ? "1" : "0"));
        }
        r.add("game_shoot_list", shots);
        r.add("serverlist", servers);
        r.add("cardlist", cards);
        r.add("like_game_list", like);
        r.add("dujiahuodong", acts);
        return ok(r);
    }

    private JsonObject card(JsonObject c) {
        int total = n(c, "total"), got = n(c, "got");
        return o("cardid", s(c, "id"), "cardname", s(c, "name"), "cardcontent", s(c, "content"), "cardusage", s(c, "usage"),
                "cardcountall", String.valueOf(total), "cardcountget", String.valueOf(got), "gameid", s(c, "game"),
                "libaokucun", String.valueOf(total == 0 ? 0 : 100 * (total - got) / total), "card_type", "1",
                "begintime", date(day(-30)), "endtime", date(day(60)), "cardimage", "/img/card" + s(c, "id") + ".png");
    }

    // ---------------------------------------------------------------- comments

    private JsonObject comment(JsonObject c, int replies) {
        String cid = s(c, "cid");
        JsonObject g = games.getOrDefault(s(c, "game"), new JsonObject()), au = byUid(s(c, "uid"));
        List<JsonObject> rs = replies(cid);
        List<JsonObject> same = list("comments");
        same.removeIf(x -> !s(x, "game").equals(s(c, "game")) || time(x) > time(c));
        JsonArray pics = new JsonArray(), rl = new JsonArray();
        for (int i = 1; i <= n(c, "pics"); i++) {
            pics.add(o("pic_id", cid + "_" + i, "pic_path", "/img/c" + cid + "_" + i + "_240x160.png",
                    "high_pic_path", "/img/c" + cid + "_" + i + "_720x480.png"));
        }
        for (JsonObject r : rs.subList(0, Math.min(replies, rs.size()))) rl.add(reply(r));
        return o("cid", cid, "content", s(c, "content"), "floor", String.valueOf(same.size()), "gameid", s(c, "game"),
                "gamename", s(g, "name"), "gameicon", "/img/g" + s(c, "game") + ".png", "game_type", s(g, "type"),
                "genre_name", g.has("genre") ? genreNames(g) : "", "like_count", String.valueOf(n(c, "likes")),
                "me_like", u != null && a(u, "liked").contains(new JsonPrimitive(cid)) ? 1 : 0, "pic_list", pics,
                "release_time", dateTime(time(c)), "reply_count", String.valueOf(rs.size()), "reply_list", rl,
                "uid", s(c, "uid"), "user_icon", "/img/u" + s(c, "uid") + ".png", "user_nickname", nick(au), "nickname", nick(au),
                "like_user_icon_list", new JsonArray(), "reward_gold_amount", "0", "reward_intergral_amount", "0");
    }

    private JsonObject reply(JsonObject r) {
        JsonObject au = byUid(s(r, "uid")), to = byUid(s(r, "to"));
        return o("rid", s(r, "rid"), "cid", s(r, "cid"), "content", s(r, "content"), "like_count", String.valueOf(n(r, "likes")),
                "me_like", u != null && a(u, "liked_replies").contains(new JsonPrimitive(s(r, "rid"))) ? 1 : 0,
                "nickname", nick(au), "uid", s(r, "uid"), "user_icon", "/img/u" + s(r, "uid") + ".png",
                "reply_time", dateTime(time(r)), "touid", s(r, "to"), "tonickname", to == null ? "" : nick(to));
    }

    private List<JsonObject> replies(String cid) {
        List<JsonObject> rs = list("replies");
        rs.removeIf(r -> !s(r, "cid").equals(cid));
        rs.sort(Comparator.comparingLong(Api::time));
        return rs;
    }

    private JsonObject findComment(String cid) {
        for (JsonObject c : list("comments")) if (s(c, "cid").equals(cid)) return c;
        return null;
    }

    private JsonObject commentList() {
        List<JsonObject> l = list("comments");
        l.removeIf(c -> !s(c, "game").equals(p("gameid")));
        l.sort(NEWEST);
        JsonArray r = new JsonArray();
        for (JsonObject c : page(l, 10)) r.add(comment(c, "1".equals(p("reply_list")) ? 3 : 0));
        return ok(r);
    }

    private JsonObject commentInfo() {
        JsonObject c = findComment(p("cid"));
        return c == null ? fail("err", "This comment has been removed") : ok(comment(c, "1".equals(p("reply_list")) ? 3 : 0));
    }

    private JsonObject replyList() {
        JsonArray r = new JsonArray();
        for (JsonObject x : page(replies(p("cid")), 10)) r.add(reply(x));
        return ok(r);
    }

    private JsonObject commentReply() {
        JsonObject c = findComment(p("cid"));
        if (c == null) return fail("err", "This comment has been removed");
        String text = unbase64(p("content"));
        if (text == null) return fail("err", "Unreadable content");
        if (text.trim().isEmpty()) return fail("err", "Please write something");
        String to = "";
        if (!p("rid").isEmpty()) {
            for (JsonObject r : list("replies")) if (s(r, "rid").equals(p("rid"))) to = s(r, "uid");
            if (to.isEmpty()) return fail("err", "This reply has been removed");
        }
        JsonObject r = o("rid", String.valueOf(nextId++), "cid", s(c, "cid"), "uid", s(u, "uid"), "content", text,
                "time", now(), "likes", 0, "to", to);
        d.getAsJsonArray("replies").add(r);
        return ok(reply(r));
    }

    private JsonObject commentLike() {
        JsonObject c = findComment(p("cid"));
        if (c == null) return fail("err", "This comment has been removed");
        boolean liked = a(u, "liked").remove(new JsonPrimitive(s(c, "cid")));
        if (!liked) a(u, "liked").add(s(c, "cid"));
        c.addProperty("likes", n(c, "likes") + (liked ? -1 : 1));
        return ok(o("like_shift", liked ? -1 : 1));
    }

    private JsonObject replyLike() {
        for (JsonObject r : list("replies")) {
            if (!s(r, "rid").equals(p("rid"))) continue;
            if (a(u, "liked_replies").contains(new JsonPrimitive(s(r, "rid")))) return fail("err", "You liked this already");
            a(u, "liked_replies").add(s(r, "rid"));
            r.addProperty("likes", n(r, "likes") + 1);
            return ok(o("like_count", n(r, "likes")));
        }
        return fail("err", "This reply has been removed");
    }

    // ---------------------------------------------------------------- search, servers, ranks, news

    private JsonObject search() {
        String word = p("word_v").toLowerCase();
        List<JsonObject> rec = gamesOf("", g -> true);
        rec.sort(HOT);
        JsonArray gl = new JsonArray(), res = new JsonArray();
        for (JsonObject g : rec.subList(0, Math.min(4, rec.size()))) gl.add(game(g));
        if ("server".equals(p("search_type"))) {
            List<JsonObject> l = list("servers");
            l.removeIf(x -> games.get(s(x, "game")) == null || !s(games.get(s(x, "game")), "name").toLowerCase().contains(word));
            l.sort(NEWEST);
            for (JsonObject x : page(l, 12)) res.add(server(x));
        } else {
            for (JsonObject g : page(gamesOf("", g -> s(g, "name").toLowerCase().contains(word)
                    || genreNames(g).toLowerCase().contains(word)), 12)) res.add(game(g));
        }
        return ok(o("gamelist", gl, "search_result", res));
    }

    private JsonObject server(JsonObject x) {
        JsonObject r = game(games.get(s(x, "game")));
        r.addProperty("serverid", s(x, "id"));
        r.addProperty("servername", s(x, "name"));
        r.addProperty("begintime", String.valueOf(time(x)));
        r.addProperty("discount", n(games.get(s(x, "game")), "discount")); // a whole number in server rows
        return r;
    }

    /** dt: today, tomorrow or lishi (before today, newest first). */
    private JsonObject serverList() {
        String dt = p("dt");
        long from = "tomorrow".equals(dt) ? day(1) : "lishi".equals(dt) ? 0 : day(0);
        long to = "tomorrow".equals(dt) ? day(2) : "lishi".equals(dt) ? day(0) : day(1);
        List<JsonObject> l = list("servers");
        l.removeIf(x -> games.get(s(x, "game")) == null || !typeIs(games.get(s(x, "game")), p("game_type"))
                || time(x) < from || time(x) >= to);
        l.sort("lishi".equals(dt) ? NEWEST : NEWEST.reversed());
        JsonArray r = new JsonArray();
        for (JsonObject x : page(l, 12)) r.add(server(x));
        return ok(r);
    }

    private JsonObject ranking() {
        List<JsonObject> hot = gamesOf("", g -> true), fresh = gamesOf("", g -> true);
        hot.sort(HOT);
        fresh.sort(NEWEST);
        return ok(o("hotlist", games(hot.subList(0, Math.min(20, hot.size()))), "newlist", games(fresh.subList(0, Math.min(20, fresh.size())))));
    }

    private JsonObject activity(JsonObject x) {
        JsonObject g = games.getOrDefault(s(x, "game"), new JsonObject());
        return o("id", s(x, "id"), "title", s(x, "title"), "title2", s(x, "title2"), "pic", "/img/a" + s(x, "id") + "_360x160.png",
                "url", "/h5/huodong/" + s(x, "id"), "redirect", "", "fabutime", date(time(x)), "gameid", s(x, "game"),
                "gameids", s(x, "game"), "gamename", s(g, "name"), "gameicon", "/img/g" + s(x, "game") + ".png",
                "icon", "/img/g" + s(x, "game") + ".png", "apksize", s(g, "size"), "payrate", s(g, "discount"),
                "genre_name", g.has("genre") ? genreNames(g) : "", "content", s(x, "content"));
    }

    private JsonObject activities() {
        List<JsonObject> l = list("huodong");
        l.sort(NEWEST);
        JsonArray r = new JsonArray();
        for (JsonObject x : page(l, 10)) r.add(activity(x));
        return ok(r);
    }

    private JsonObject activityInfo() {
        for (JsonObject x : list("huodong")) if (s(x, "id").equals(p("id"))) return ok(activity(x));
        return fail("err", "This activity has ended");
    }

    private JsonObject announcements() {
        List<JsonObject> l = list("news");
        l.removeIf(x -> !"gonggao".equals(s(x, "kind")));
        l.sort(NEWEST);
        JsonArray r = new JsonArray();
        for (JsonObject x : page(l, 10)) {
            r.add(o("id", s(x, "id"), "title", s(x, "title"), "title2", s(x, "title2"), "fabutime", date(time(x)),
                    "gameid", s(x, "game"), "gameids", s(x, "game"), "icon", "/img/n" + s(x, "id") + ".png", "url", "/h5/news/" + s(x, "id")));
        }
        return ok(r);
    }

    private JsonObject newsInfo() {
        for (JsonObject x : list("news")) {
            if (!s(x, "id").equals(p("id_v"))) continue;
            x.addProperty("hits", n(x, "hits") + 1);
            return ok(o("info", o("id", s(x, "id"), "id_v", s(x, "id"), "title", s(x, "title"), "title2", s(x, "title2"),
                    "content", s(x, "content"), "fabutime", time(x), "gameid", s(x, "game"), "gameids", s(x, "game"),
                    "hits", String.valueOf(n(x, "hits")), "typeid", s(x, "kind"), "xiaobian", "Service team", "laiyuan", "Official")));
        }
        return fail("err", "This article is not available");
    }

    /** The H5 pages the data links to: games (a play by ?uid= is recorded), activities, news, invitations. */
    synchronized String page(String path, String query) {
        String[] part = path.split("/", 2);
        String id = part.length > 1 ? part[1] : "", title = "Not found", body = "";
        if ("game".equals(part[0]) && games.containsKey(id)) {
            JsonObject g = games.get(id);
            title = s(g, "name");
            body = s(g, "intro");
            JsonObject player = query.startsWith("uid=") ? byUid(query.substring(4)) : null;
            if (player != null) played(player, id);
        } else if ("huodong".equals(part[0]) || "news".equals(part[0])) {
            for (JsonObject x : list("huodong".equals(part[0]) ? "huodong" : "news")) {
                if (s(x, "id").equals(id)) {
                    title = s(x, "title");
                    body = s(x, "content");
                }
            }
        } else if ("invite".equals(part[0]) && byUid(id) != null) {
            title = s(d.getAsJsonObject("invite"), "copy_title");
            body = "<p>" + nick(byUid(id)) + ": " + s(d.getAsJsonObject("invite"), "description") + "</p>";
        }
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h1>"
                + title + "</h1>" + body + "</body></html>";
    }

    // ---------------------------------------------------------------- my games

    private JsonObject favorites() {
        List<JsonObject> l = new ArrayList<>();
        for (String id : strings(a(u, "favorites"))) if (games.containsKey(id)) l.add(games.get(id));
        return ok(games(page(l, 10)));
    }

    /** status_v 2 removes a favourite; mGameType 2 adds one, 3 records a download. */
    private JsonObject favorite() {
        String id = p("gameid");
        if (!games.containsKey(id)) return fail("err", "This game is not available");
        JsonPrimitive g = new JsonPrimitive(id);
        if ("2".equals(p("status_v"))) {
            return a(u, "favorites").remove(g) ? ok(null) : fail("err", "This game is not in your favourites");
        }
        if ("3".equals(p("mGameType"))) {
            played(u, id);
            return ok(null);
        }
        if (a(u, "favorites").contains(g)) return fail("err", "This game is in your favourites already");
        a(u, "favorites").add(g);
        return ok(null);
    }

    /** The user's played (downloaded or H5-played) games, latest first. */
    private static void played(JsonObject x, String id) {
        a(x, "played").remove(new JsonPrimitive(id));
        JsonArray played = new JsonArray();
        played.add(id);
        played.addAll(a(x, "played"));
        x.add("played", played);
    }

    private JsonObject cards() {
        List<JsonObject> l = list(a(u, "cards"));
        l.sort(NEWEST);
        JsonArray r = new JsonArray();
        int i = 0;
        for (JsonObject x : page(l, 10)) {
            JsonObject c = new JsonObject();
            for (JsonObject k : list("cards")) if (s(k, "id").equals(s(x, "cardid"))) c = k;
            JsonObject g = games.getOrDefault(s(c, "game"), new JsonObject());
            r.add(o("id", s(x, "cardid") + "_" + i++, "card", s(x, "code"), "gettime", String.valueOf(time(x)), "cardid", s(x, "cardid"),
                    "cardname", s(c, "name"), "gameid", s(c, "game"), "gamename", s(g, "name"),
                    "gameicon", "/img/g" + s(c, "game") + ".png", "game_type", s(g, "type")));
        }
        return ok(r);
    }

    /** A game's gift card for the user: a new code, once per user, while any are left. */
    private JsonObject getCard() {
        for (JsonObject c : list("cards")) {
            if (!s(c, "id").equals(p("cardid")) || !s(c, "game").equals(p("gameid"))) continue;
            if (count(list(a(u, "cards")), x -> s(x, "cardid").equals(s(c, "id"))) > 0) return fail("err", "You have already taken this gift card");
            if (n(c, "got") >= n(c, "total")) return fail("err", "No gift cards left");
            String m = StubServer.md5(s(u, "uid") + ":" + s(c, "id") + ":" + nextId++).toUpperCase();
            String code = m.substring(0, 4) + "-" + m.substring(4, 8) + "-" + m.substring(8, 12);
            c.addProperty("got", n(c, "got") + 1);
            a(u, "cards").add(o("cardid", s(c, "id"), "code", code, "time", now()));
            return ok(o("cardid", s(c, "id"), "cardname", s(c, "name"), "card", code, "gettime", String.valueOf(now())));
        }
        return fail("err", "No such gift card");
    }

    /** status_v: 1 usable, 2 used, 3 expired (anything else: all). */
    private JsonObject coupons() {
        List<JsonObject> l = list(a(u, "coupons"));
        String st = p("status_v");
        if (Arrays.asList("1", "2", "3").contains(st)) l.removeIf(c -> !st.equals(couponState(c)));
        l.sort(Comparator.comparingLong(Api::time));
        JsonArray r = new JsonArray();
        for (JsonObject c : page(l, 10)) {
            JsonObject g = games.get(s(c, "game"));
            r.add(o("id_v", s(c, "id"), "coupon_name", s(c, "name"), "pft", s(c, "pft"), "cdt_desc", s(c, "cdt_desc"),
                    "cdt", "1".equals(couponState(c)) ? "1" : "0", "coupon_des", s(c, "cdt_desc"), "coupon_type", "1",
                    "expiry", date(time(c)), "gameid", s(c, "game"), "gamename", g == null ? "All games" : s(g, "name"),
                    "game_type", g == null ? "" : s(g, "type")));
        }
        return ok(r);
    }

    private static String couponState(JsonObject c) {
        return n(c, "used") == 1 ? "2" : time(c) < now() ? "3" : "1";
    }

    // ---------------------------------------------------------------- invitations

    private List<JsonObject> friends() {
        List<JsonObject> l = list("users");
        l.removeIf(x -> !s(x, "inviter").equals(s(u, "username")) || s(x, "inviter").isEmpty());
        return l;
    }

    private JsonObject inviteTask() {
        JsonArray claimed = new JsonArray();
        int count = 0, paid = 0;
        if (u != null) {
            for (String id : strings(a(u, "invite_claims"))) claimed.add(o("task_id", id, "index_v", id));
            count = friends().size();
            paid = count(friends(), x -> recharged(x) > 0);
        }
        return ok(o("count", count, "success_invite", paid, "list", claimed,
                "reg_url", "/h5/invite/" + (u == null ? "0" : s(u, "uid"))));
    }

    /** Task i (1..5) needs more than thresholds[i-1]-1 friends and pays rewards[i-1] score, once. */
    private JsonObject inviteTaskDo() {
        JsonObject inv = d.getAsJsonObject("invite");
        int task = pi("task_id", 0);
        List<String> need = strings(inv.getAsJsonArray("thresholds")), reward = strings(inv.getAsJsonArray("rewards"));
        if (task < 1 || task > need.size()) return fail("err", "No such task");
        if (a(u, "invite_claims").contains(new JsonPrimitive(String.valueOf(task)))) return fail("err", "This reward has been claimed");
        if (friends().size() < Integer.parseInt(need.get(task - 1))) return fail("err", "Invite more friends first");
        a(u, "invite_claims").add(String.valueOf(task));
        addScore(u, Integer.parseInt(reward.get(task - 1)), "Invitation reward " + task, "invite");
        return ok(o("intergral", reward.get(task - 1)));
    }

    private JsonObject inviteList() {
        JsonArray r = new JsonArray();
        for (JsonObject x : friends()) {
            r.add(o("uid", s(x, "uid"), "username", s(x, "username"), "nickname", nick(x), "pic_path", "/img/u" + s(x, "uid") + ".png",
                    "lastlogintime", day(n(x, "login_days")) + 12 * 3600));
        }
        return ok(o("time_v", n(d.getAsJsonObject("invite"), "wake_after"), "list", r,
                "reg_url", "/h5/invite/" + s(u, "uid")));
    }

    private JsonObject inviteData() {
        JsonObject inv = d.getAsJsonObject("invite");
        String url = "/h5/invite/" + (u == null ? "0" : s(u, "uid"));
        return ok(o("invite_info", o("url", url, "url_2", url + "?via=2", "copy_title", s(inv, "copy_title"),
                "copy_description", s(inv, "copy_description"), "description", s(inv, "description"), "icon", "/img/logo.png")));
    }

    // ---------------------------------------------------------------- reward applications

    private JsonObject rebate(JsonObject g, int type) {
        return o("type", type, "gameid", s(g, "id"), "gamename", s(g, "name"), "gameicon", "/img/g" + s(g, "id") + ".png",
                "game_type", s(g, "type"), "fl_zuigaobili", s(g, "rebate"));
    }

    private JsonObject rebateSearch() {
        String word = p("word_v").toLowerCase();
        JsonArray r = new JsonArray();
        for (JsonObject g : page(gamesOf("", g -> !s(g, "rebate").isEmpty() && s(g, "name").toLowerCase().contains(word)), 12)) r.add(rebate(g, 3));
        return ok(r);
    }

    /** Titles (1), the user's recharged games (4), then the other reward games, a toggle (2) after three. */
    private JsonObject rebateGames() {
        List<String> types = Arrays.asList(p("game_type").split("_"));
        Predicate<JsonObject> typeOk = g -> p("game_type").isEmpty() || types.contains(s(g, "type"));
        JsonArray r = new JsonArray();
        Set<String> seen = new HashSet<>();
        if (u != null) {
            r.add(o("type", 1, "title", "Your recharges"));
            for (JsonObject x : list(a(u, "recharge"))) {
                JsonObject g = games.get(s(x, "game"));
                if (g == null || s(g, "rebate").isEmpty() || !typeOk.test(g)) continue;
                JsonObject row = rebate(g, 4);
                row.addProperty("rechargeTime", date(time(x)));
                row.addProperty("rechargeAmount", s(x, "amount"));
                row.addProperty("usershowname", s(u, "username"));
                r.add(row);
                seen.add(s(g, "id"));
            }
        }
        r.add(o("type", 1, "title", "Games with rewards"));
        List<JsonObject> rest = gamesOf("", g -> !s(g, "rebate").isEmpty() && typeOk.test(g) && !seen.contains(s(g, "id")));
        for (int i = 0; i < rest.size(); i++) {
            if (i == 3) r.add(o("type", 2, "title", "More"));
            r.add(rebate(rest.get(i), 3));
        }
        return ok(r);
    }

    private JsonObject applyReward() {
        JsonObject g = games.get(p("gameid"));
        if (g == null || s(g, "rebate").isEmpty()) return fail("err", "This game has no rewards to apply for");
        for (String k : Arrays.asList("day", "total", "youxiqufu", "jueseming")) if (p(k).isEmpty()) return fail("err", "Please fill in every field");
        if (!p("total").matches("\\d+(\\.\\d+)?")) return fail("err", "The amount must be a number");
        for (JsonObject x : list(a(u, "applications"))) {
            if (s(x, "game").equals(p("gameid")) && s(x, "day").equals(p("day")) && "0".equals(s(x, "status"))) {
                return fail("err", "You applied for this day already");
            }
        }
        String note = p("user_beizhu");
        if ("user_beizhu".equals(p("base64field"))) note = unbase64(note);
        if (note == null) return fail("err", "Unreadable remark");
        a(u, "applications").add(o("id", String.valueOf(nextId++), "game", s(g, "id"), "day", p("day"), "total", p("total"),
                "youxiqufu", p("youxiqufu"), "jueseming", p("jueseming"), "jueseid", p("jueseid"), "xh_username", p("xh_username"),
                "note", note, "reward", p("goods_reward"), "status", "0", "time", now()));
        return ok(null);
    }

    private JsonObject applications() {
        List<String> types = Arrays.asList(p("game_type").split("_"));
        List<JsonObject> l = list(a(u, "applications"));
        l.removeIf(x -> games.get(s(x, "game")) == null || (!p("id").isEmpty() && !s(x, "id").equals(p("id")))
                || (!p("game_type").isEmpty() && !types.contains(s(games.get(s(x, "game")), "type"))));
        l.sort(NEWEST);
        JsonArray r = new JsonArray();
        for (JsonObject x : l) {
            JsonObject g = games.get(s(x, "game"));
            r.add(o("id", s(x, "id"), "game_type", s(g, "type"), "gamename", s(g, "name"), "gameicon", "/img/g" + s(g, "id") + ".png",
                    "day", s(x, "day").isEmpty() ? date(time(x)) : s(x, "day"), "total", s(x, "total"), "youxiqufu", s(x, "youxiqufu"), "jueseming", s(x, "jueseming"),
                    "status", s(x, "status")));
        }
        return ok(r);
    }

    /** Feedback on one's own application; a refused one (2) goes back to review (0). */
    private JsonObject applicationFeedback() {
        if (p("fankui_shuoming").isEmpty() || !p("fankui_email").contains("@")) return fail("err", "Please describe the problem and give your e-mail");
        for (JsonObject x : list(a(u, "applications"))) {
            if (!s(x, "id").equals(p("id"))) continue;
            a(x, "feedback").add(o("text", p("fankui_shuoming"), "email", p("fankui_email"), "time", now()));
            if ("2".equals(s(x, "status"))) x.addProperty("status", "0");
            return ok(null);
        }
        return fail("err", "No such application");
    }

    // ---------------------------------------------------------------- tasks and sign-in

    /** How often the user did a task's action today (dt_*) or at all (nt_*). */
    private int progress(String icon) {
        switch (icon) {
            case "dt_1": return count(list("replies"), r -> s(r, "uid").equals(s(u, "uid")) && time(r) >= day(0));
            case "dt_2": return 0; // top-ups never complete here (billing stand-in)
            case "dt_3": return today().equals(s(u, "login_day")) ? 1 : 0;
            case "dt_4": return count(list(a(u, "scorelog")), x -> "exchange".equals(s(x, "kind")) && time(x) >= day(0));
            case "nt_1": return !s(u, "nickname").isEmpty() && !s(u, "nickname").equals(s(u, "username")) ? 1 : 0;
            case "nt_2": return s(u, "paypwd").isEmpty() ? 0 : 1;
            case "nt_3": return s(u, "email").isEmpty() ? 0 : 1;
            default: return 0;
        }
    }

    private String claimKey(JsonObject t) {
        return s(t, "icon").startsWith("dt") ? s(t, "tid") + "@" + today() : s(t, "tid");
    }

    /** "10" claimed, "1" done and claimable, "0" to do. */
    private String taskStatus(JsonObject t) {
        return a(u, "claims").contains(new JsonPrimitive(claimKey(t))) ? "10" : progress(s(t, "icon")) >= n(t, "count") ? "1" : "0";
    }

    private JsonObject taskPage() {
        JsonArray daily = new JsonArray(), fresh = new JsonArray();
        for (JsonObject t : list("tasks")) {
            boolean dt = s(t, "icon").startsWith("dt");
            (dt ? daily : fresh).add(o("tid", s(t, "tid"), "task_name", s(t, "name"), "description", s(t, "desc"),
                    "task_icon", s(t, "icon"), "task_type", dt ? "1" : "2", "reward_intergral", String.valueOf(n(t, "score")),
                    "task_count", String.valueOf(n(t, "count")), "finished_count", String.valueOf(Math.min(n(t, "count"), progress(s(t, "icon")))),
                    "status", taskStatus(t)));
        }
        List<JsonObject> rec = gamesOf("1", g -> count(list("replies"), r -> s(r, "uid").equals(s(u, "uid"))
                && s(findComment(s(r, "cid")), "game").equals(s(g, "id"))) == 0);
        rec.sort(HOT);
        JsonArray days = new JsonArray();
        for (int i = -3; i <= 3; i++) {
            days.add(o("intergral", String.valueOf(signReward(i)), "day_time", new SimpleDateFormat("MMdd").format(new Date(day(i) * 1000)),
                    "is_sign", signs().contains(new JsonPrimitive(key(day(i)))) ? "1" : "0", "is_today", i == 0 ? "1" : i == 1 ? "2" : "0"));
        }
        boolean signed = signs().contains(new JsonPrimitive(today()));
        return ok(o("task_dt", daily, "task_nt", fresh, "recommend_gameid", rec.isEmpty() ? "" : s(rec.get(0), "id"),
                "sign_arr", o("sign_intergral", String.valueOf(signReward(0)), "continued_days", String.valueOf(streak()),
                        "got_intergral", String.valueOf(signed ? signReward(0) : 0), "intergral", String.valueOf(n(u, "score")),
                        "signed_days", String.valueOf(signs().size()), "sign_list", days)));
    }

    private JsonArray signs() {
        return a(u, "signs");
    }

    /** Sign-in score of the day offset days from today: more at weekends. */
    private int signReward(int offset) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(day(offset) * 1000);
        JsonObject sg = d.getAsJsonObject("sign");
        int dow = c.get(Calendar.DAY_OF_WEEK);
        return n(sg, dow == Calendar.SATURDAY || dow == Calendar.SUNDAY ? "weekend" : "score");
    }

    private int streak() {
        int i = signs().contains(new JsonPrimitive(today())) ? 0 : -1, n = 0;
        while (signs().contains(new JsonPrimitive(key(day(i - n))))) n++;
        return n;
    }

    private JsonObject signDo() {
        if (signs().contains(new JsonPrimitive(today()))) return fail("err", "You signed in today already");
        signs().add(today());
        addScore(u, signReward(0), "Daily sign-in", "sign");
        return ok(o("intergral", signReward(0), "continued_days", streak()));
    }

    private JsonObject taskReward() {
        for (JsonObject t : list("tasks")) {
            if (!s(t, "tid").equals(p("task_id"))) continue;
            String st = taskStatus(t);
            if (!"1".equals(st)) return fail("err", "10".equals(st) ? "This reward has been claimed" : "Finish the task first");
            a(u, "claims").add(claimKey(t));
            addScore(u, n(t, "score"), "Task: " + s(t, "name"), "task");
            return ok(o("intergral", n(t, "score")));
        }
        return fail("err", "No such task");
    }

    // ---------------------------------------------------------------- store (billing stand-in)

    private JsonObject payOrder() {
        JsonObject r = d.getAsJsonObject("store").deepCopy();
        JsonArray rec = new JsonArray();
        for (int type : new int[]{1, 2, 3}) {
            rec.add(o("paytype", type, "paytype_code_id", 10 + type, "currency_code", "USD", "is_success_pay", 0));
        }
        r.add("pay_recommend_arr", rec);
        return ok(r);
    }

    /** rate_id is 1 + the index in the store's currency list; the rates are against rate_arr's base. */
    private JsonObject rate() {
        int id = pi("rate_id", 0);
        if (id < 1 || id > CURRENCIES.size()) return fail("err", "Unknown currency");
        return ok(d.getAsJsonObject("store").get("rate_arr"));
    }

    /** Checks the order, records it as failed, and answers unpaid: no payment is ever made here. */
    private JsonObject payDo() {
        JsonObject st = d.getAsJsonObject("store");
        int type = pi("paytype", 0);
        String cur = p("currency_code");
        if (type < 1 || type > 3) return fail("err", "Unknown payment type");
        if (!p("amount").isEmpty() && !cur.isEmpty()
                && (!st.has(cur.toLowerCase()) || !strings(st.getAsJsonArray(cur.toLowerCase())).contains(p("amount")))) {
            return fail("err", "Unknown amount");
        }
        a(u, "pays").add(o("paytype", type, "amount", p("amount"), "currency", cur, "time", now(), "paid", false));
        return fail("unpaid", "Payment is not available here: the order was not paid");
    }

    /** PayPal risk pictures: an upload keeps the request's files for the user; both answer ids and URLs. */
    private JsonObject riskPics(boolean upload) {
        if (u == null) return fail("err", "Please sign in first");
        if (!upload) return ok(a(u, "risk_pics"));
        if (files.isEmpty()) return fail("err", "No pictures received");
        JsonArray r = new JsonArray();
        for (byte[] f : files) {
            String id = String.valueOf(nextId++);
            uploads.put(id, f);
            r.add(o("pic_id", id, "httpUrl", "/up/" + id));
        }
        a(u, "risk_pics").addAll(r);
        return ok(r);
    }

    // ---------------------------------------------------------------- score shop and records

    private JsonObject goods() {
        JsonArray r = new JsonArray();
        for (JsonObject x : list("goods")) {
            JsonObject g = games.get(s(x, "game"));
            r.add(o("coupon_id", s(x, "id"), "coupon_name", s(x, "name"), "amount", s(x, "amount"), "intergral", String.valueOf(n(x, "score")),
                    "gameid", s(x, "game"), "game_type", g == null ? "" : s(g, "type"), "range", g == null ? s(x, "range") : s(g, "name"),
                    "total_count", String.valueOf(n(x, "total")), "get_count", String.valueOf(n(x, "got")),
                    "user_limit_count", String.valueOf(n(x, "limit")), "use_cdt", s(x, "cdt_desc"), "goods_type", "1",
                    "goods_pic", "/img/goods" + s(x, "id") + ".png", "expiry", n(x, "valid_days") > 0 ? n(x, "valid_days") + " days" : ""));
        }
        return ok(o("list", r));
    }

    /** Score for a coupon: stock, the user's limit and score are checked. */
    private JsonObject exchange() {
        for (JsonObject x : list("goods")) {
            if (!s(x, "id").equals(p("coupon_id"))) continue;
            if (n(x, "got") >= n(x, "total")) return fail("err", "Sold out");
            if (count(list(a(u, "coupons")), c -> s(c, "good").equals(s(x, "id"))) >= n(x, "limit")) return fail("err", "You reached the limit for this item");
            if (n(u, "score") < n(x, "score")) return fail("err", "Not enough score");
            x.addProperty("got", n(x, "got") + 1);
            addScore(u, -n(x, "score"), "Exchange: " + s(x, "name"), "exchange");
            a(u, "coupons").add(o("id", String.valueOf(nextId++), "name", s(x, "name"), "game", s(x, "game"), "pft", s(x, "amount"),
                    "cdt_desc", s(x, "cdt_desc"), "time", day(Math.max(1, n(x, "valid_days"))), "used", 0, "good", s(x, "id")));
            return ok(o("intergral_total", n(u, "score")));
        }
        return fail("err", "No such item");
    }

    private JsonObject scoreLog() {
        boolean spent = "1".equals(p("cost_intergral"));
        List<JsonObject> l = list(a(u, "scorelog"));
        l.removeIf(x -> (n(x, "amount") < 0) != spent);
        l.sort(NEWEST);
        JsonArray r = new JsonArray();
        for (JsonObject x : page(l, 10)) {
            r.add(o("add_time", time(x), "amount", (n(x, "amount") > 0 ? "+" : "") + n(x, "amount"), "remark", s(x, "remark"),
                    "mGameType", spent ? "3" : "2"));
        }
        return ok(o("list", r));
    }

    /** type 2: gold received (recharges, rewards), 3: gold spent. */
    private JsonObject coinLog() {
        boolean spent = "3".equals(p("type"));
        List<JsonObject> l = list(a(u, "coinlog"));
        l.removeIf(x -> (n(x, "total") < 0) != spent);
        l.sort(NEWEST);
        JsonArray r = new JsonArray();
        for (JsonObject x : page(l, 10)) {
            r.add(o("logtime", time(x), "total", (n(x, "total") > 0 ? "+" : "") + n(x, "total"), "remark", s(x, "remark"),
                    "content", s(x, "remark"), "typename", spent ? "Spent" : "Received", "mGameType", spent ? "3" : "2", "client_type", "android",
                    "appid", s(x, "appid")));
        }
        return ok(o("list", r));
    }

    // ---------------------------------------------------------------- VIP and new-player gift

    private JsonObject vipLevel() {
        JsonObject best = null;
        for (JsonObject v : list("vip")) if (recharged(u) >= n(v, "need")) best = v;
        return best;
    }

    private JsonObject vipBean(JsonObject v, String id) {
        return o("mt_record_id", id, "title", "VIP" + n(v, "level") + " monthly reward", "content", s(v, "content"),
                "gold", String.valueOf(n(v, "gold")), "intergral", String.valueOf(n(v, "score")),
                "gold_explain", "Gold x" + n(v, "gold"), "intergral_explain", "Score x" + n(v, "score"),
                "begintime", date(monthStart(0)), "endtime", date(monthStart(1) - 1), "add_time", String.valueOf(now()),
                "usable", a(u, "claims").contains(new JsonPrimitive(id)) ? "0" : "1", "is_show_tip", "0");
    }

    private String vipId(JsonObject v) {
        return "vip-" + s(u, "uid") + "-" + new SimpleDateFormat("yyyyMM").format(new Date()) + "-" + n(v, "level");
    }

    private JsonObject vipMt() {
        JsonObject v = vipLevel();
        return v == null ? fail("err", "Recharge to become a VIP") : ok(vipBean(v, vipId(v)));
    }

    private JsonObject vipReceive() {
        JsonObject v = vipLevel();
        if (v == null || !vipId(v).equals(p("mt_record_id"))) return fail("err", "This reward is not yours or has expired");
        if (a(u, "claims").contains(new JsonPrimitive(vipId(v)))) return fail("err", "This reward has been claimed");
        a(u, "claims").add(vipId(v));
        addGold(u, n(v, "gold"), "VIP" + n(v, "level") + " monthly reward");
        addScore(u, n(v, "score"), "VIP" + n(v, "level") + " monthly reward", "vip");
        return ok(vipBean(v, vipId(v)));
    }

    /** Once, for accounts younger than novice.days: gold, score and a coupon. */
    private JsonObject novice() {
        JsonObject nv = d.getAsJsonObject("novice");
        if (time(u) < now() - 86400L * n(nv, "max_age_days")) return fail("err", "The gift is for new players");
        if (a(u, "claims").contains(new JsonPrimitive("novice"))) return fail("err", "The gift has been claimed");
        a(u, "claims").add("novice");
        addGold(u, n(nv, "gold"), s(nv, "title"));
        addScore(u, n(nv, "score"), s(nv, "title"), "novice");
        JsonObject c = nv.getAsJsonObject("coupon");
        a(u, "coupons").add(o("id", String.valueOf(nextId++), "name", s(c, "name"), "game", "", "pft", s(c, "pft"),
                "cdt_desc", s(c, "cdt_desc"), "time", day(n(c, "valid_days")), "used", 0));
        JsonArray names = new JsonArray();
        names.add(s(c, "name"));
        return ok(o("title", s(nv, "title"), "content", s(nv, "content"), "gold", String.valueOf(n(nv, "gold")),
                "intergral", String.valueOf(n(nv, "score")), "gold_explain", "Gold x" + n(nv, "gold"),
                "intergral_explain", "Score x" + n(nv, "score"), "coupon_names", names));
    }

    // ---------------------------------------------------------------- users, score, gold

    private JsonObject user(String name) {
        for (JsonObject x : list("users")) if (!name.isEmpty() && s(x, "username").equals(name)) return x;
        return null;
    }

    private JsonObject byUid(String uid) {
        for (JsonObject x : list("users")) if (!uid.isEmpty() && s(x, "uid").equals(uid)) return x;
        return null;
    }

    private static String nick(JsonObject x) {
        return x == null ? "" : s(x, "nickname").isEmpty() ? s(x, "username") : s(x, "nickname");
    }

    private static String token(JsonObject x) {
        return StubServer.md5(s(x, "uid") + ":" + s(x, "password") + ":token").toLowerCase();
    }

    private static String auth(JsonObject x) {
        return StubServer.md5(s(x, "username") + ":" + s(x, "password") + ":auth").toLowerCase();
    }

    private static int recharged(JsonObject x) {
        int sum = 0;
        for (JsonObject r : list(a(x, "recharge"))) sum += n(r, "amount");
        return sum;
    }

    private static void addScore(JsonObject x, int amount, String remark, String kind) {
        x.addProperty("score", n(x, "score") + amount);
        a(x, "scorelog").add(o("time", now(), "amount", amount, "remark", remark, "kind", kind));
    }

    private static void addGold(JsonObject x, int amount, String remark) {
        x.addProperty("gold", n(x, "gold") + amount);
        a(x, "coinlog").add(o("time", now(), "total", amount, "remark", remark));
    }

    /** position_json: Base64 of [{position_id, position_extend_id, click_num}], or empty. */
    private void count(String b64) {
        if (b64.isEmpty()) return;
        try {
            String js = unbase64(b64);
            if (js == null || js.trim().isEmpty()) return;
            for (JsonElement e : new JsonParser().parse(js).getAsJsonArray()) {
                clicks.merge(s(e, "position_id") + "/" + s(e, "position_extend_id"), Math.max(1, n(e, "click_num")), Integer::sum);
            }
            System.out.println("stub server: clicks " + clicks);
        } catch (RuntimeException e) {
            System.out.println("stub server: unreadable position_json");
        }
    }

    // ---------------------------------------------------------------- JSON and request helpers

    static JsonObject ok(Object data) {
        return o("state", "ok", "msg", "success", "data", data);
    }

    static JsonObject fail(String state, String msg) {
        return o("state", state, "msg", msg);
    }

    /** An object from key, value pairs; a null value is left out. */
    static JsonObject o(Object... kv) {
        JsonObject r = new JsonObject();
        for (int i = 0; i + 1 < kv.length; i += 2) if (kv[i + 1] != null) r.add((String) kv[i], el(kv[i + 1]));
        return r;
    }

    private static JsonElement el(Object v) {
        if (v == null) return JsonNull.INSTANCE;
        if (v instanceof JsonElement) return (JsonElement) v;
        if (v instanceof Number) return new JsonPrimitive((Number) v);
        if (v instanceof Boolean) return new JsonPrimitive((Boolean) v);
        if (v instanceof Collection) {
            JsonArray a = new JsonArray();
            for (Object x : (Collection<?>) v) a.add(el(x));
            return a;
        }
        return new JsonPrimitive(String.valueOf(v));
    }

    static String s(JsonElement o, String k) {
        JsonElement e = o == null || !o.isJsonObject() ? null : o.getAsJsonObject().get(k);
        return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    static int n(JsonElement o, String k) {
        try {
            return (int) Double.parseDouble(s(o, k));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static long time(JsonObject o) {
        try {
            return Long.parseLong(s(o, "time"));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** The array under k, created when missing. */
    static JsonArray a(JsonObject o, String k) {
        if (!o.has(k) || !o.get(k).isJsonArray()) o.add(k, new JsonArray());
        return o.getAsJsonArray(k);
    }

    private List<JsonObject> list(String k) {
        return list(a(d, k));
    }

    /** A new list of the array's objects (the objects themselves are shared). */
    private static List<JsonObject> list(JsonArray arr) {
        List<JsonObject> l = new ArrayList<>();
        if (arr != null) for (JsonElement e : arr) if (e.isJsonObject()) l.add(e.getAsJsonObject());
        return l;
    }

    private static List<String> strings(JsonArray arr) {
        List<String> l = new ArrayList<>();
        if (arr != null) for (JsonElement e : arr) l.add(e.getAsString());
        return l;
    }

    private static <T> int count(List<T> l, Predicate<T> test) {
        int c = 0;
        for (T x : l) if (test.test(x)) c++;
        return c;
    }

    private String p(String k) {
        String v = p.get(k);
        return v == null ? "" : v;
    }

    private int pi(String k, int def) {
        try {
            return Integer.parseInt(p(k).trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }

    private int pageNo() {
        return Math.max(1, pi("page", 1));
    }

    /** The request's page (page, pagecount) of l. */
    private <T> List<T> page(List<T> l, int defCount) {
        int size = Math.max(1, pi("pagecount", defCount)), from = Math.min(l.size(), (pageNo() - 1) * size);
        return l.subList(from, Math.min(l.size(), from + size));
    }

    /** UTF-8 text of Base64 with or without padding; null when unreadable. */
    private static String unbase64(String b64) {
        String b = b64.trim().replace(' ', '+');
        while (b.length() % 4 != 0) b += "=";
        try {
            return new String(Base64.getDecoder().decode(b), StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    // ---------------------------------------------------------------- time (seconds, local days)

    static long now() {
        return System.currentTimeMillis() / 1000;
    }

    /** Start of the local day offset days from today. */
    static long day(int offset) {
        Calendar c = Calendar.getInstance();
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        c.add(Calendar.DAY_OF_MONTH, offset);
        return c.getTimeInMillis() / 1000;
    }

    private static long monthStart(int offset) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(day(0) * 1000);
        c.set(Calendar.DAY_OF_MONTH, 1);
        c.add(Calendar.MONTH, offset);
        return c.getTimeInMillis() / 1000;
    }

    private static String key(long secs) {
        return new SimpleDateFormat("yyyyMMdd").format(new Date(secs * 1000));
    }

    private static String today() {
        return key(now());
    }

    private static String date(long secs) {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date(secs * 1000));
    }

    private static String dateTime(long secs) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(secs * 1000));
    }
}
