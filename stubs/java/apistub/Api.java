// Stand-in for the app's web API, which can't be had: every endpoint the app calls, answered in memory.
package apistub;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.InputStreamReader;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.YearMonth;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.UUID;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

import javax.imageio.ImageIO;

/**
 * Stand-in for the app's web API, which can't be had: every endpoint the app calls, answered from an
 * in-memory store (accounts, tokens, readings, shelves, papers, feeds, comments, likes, follows,
 * notifications, rewards, scans) and the made-up book list in catalog.json. Replies carry `Result`
 * 1 on success, -99 for an unknown or missing token, -104 for an app version below the usable one,
 * and the app's own codes otherwise, with `ErrMsg`; the web pages the app opens are small HTML pages.
 * Settings: system properties bookple.api.latestVersion, bookple.api.usableVersion (default 1.0.0,
 * the app's versionName) and bookple.api.popupType.
 */
final class Api {
    static final class U {
        int key, type = 1;
        String email = "", pw = "", nick, face = "", header = "";
        boolean bookple;
        final Map<String, Object> set = new HashMap<>();
        final Set<Integer> follows = new LinkedHashSet<>(), likedItems = new LinkedHashSet<>(), skipRecom = new HashSet<>();
        final Map<Integer, Rd> reads = new LinkedHashMap<>();
        final Map<Integer, Set<Integer>> orders = new HashMap<>();
        final List<String> faces = new ArrayList<>(), headers = new ArrayList<>();
        final List<N> notis = new ArrayList<>();
        final Map<String, Integer> steps = new TreeMap<>();
        final Map<Integer, int[]> alarms = new TreeMap<>();
        int stampsUsed;
    }

    static final class Rd { int item, status, rank, year, month; long time; }

    static final class P {
        int id, user, item, community, category, secret, rank, copy, source, feed;
        String title = "", content = "", images = "";
        final List<Map<String, Object>> unders = new ArrayList<>();
        final List<Integer> items = new ArrayList<>();
        final Set<Integer> likes = new LinkedHashSet<>();
        long time;
    }

    /** A feed; rows: each other reader's own copy of it in their feeds (reader key -> its FeedId), the writer's FeedId being id. */
    static final class F { int id, user, type, paper, item, secret = 1; long time; final Set<Integer> hidden = new HashSet<>(); final Map<Integer, Integer> rows = new HashMap<>(); }

    static final class C { int id, paper, parent, user, secret; String text; long time; final Set<Integer> likes = new LinkedHashSet<>(); }

    static final class N { int id, type, fk; String msg, image; boolean read; long time; }

    static final class RR { int id, user, item; String date; }

    static final class Fail extends RuntimeException {
        final int code;

        Fail(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    interface H { Object run(Req r); }

    private static final Set<String> OPEN = new HashSet<>(Arrays.asList("Login", "CustomerJoin", "GoogleLogin", "NaverLogin",
            "TwitterLogin", "SamsungPassLogin", "GoogleCustomerJoin", "NaverCustomerJoin", "TwitterCustomerJoin",
            "SamsungPassCustomerJoin", "Logout", "GetVersion", "GetLoginSession", "SetLoginAuthToken"));
    private static final String[][] PROVIDERS = {{"Naver", "NaverToken.Access_Token"}, {"Google", "GoogleToken.Access_Token"},
            {"Twitter", "TwitterToken.OAuthToken"}, {"SamsungPass", "SamsungPassToken.Access_Token"}};
    /** Mission stamps: id, name, what is counted (see count()), how many. */
    private static final Object[][] STAMPS = {{1, "첫 서재", "read", 1}, {2, "열 권 완독", "read", 10}, {3, "첫 독서노트", "paper", 1},
            {4, "첫 밑줄", "underline", 1}, {5, "첫 친구", "friend", 1}, {6, "첫 댓글", "comment", 1}};

    private final Gson gson = new Gson();
    private final Map<String, H> table = new HashMap<>();
    private final Map<Integer, U> users = new LinkedHashMap<>();
    private final Map<String, Integer> tokens = new HashMap<>(), links = new HashMap<>();
    private final Map<Integer, P> papers = new LinkedHashMap<>();
    private final Map<Integer, Integer> rowFeeds = new HashMap<>();
    private final Map<Integer, F> feeds = new LinkedHashMap<>();
    private final Map<Integer, C> comments = new LinkedHashMap<>();
    private final Map<Integer, RR> rewardReads = new LinkedHashMap<>();
    private final Map<String, Map<Integer, Long>> scans = new HashMap<>();
    private final Map<String, byte[]> uploads = new HashMap<>();
    private final Map<String, Object> catalog;
    /** Made-up e-book viewer highlights (highlights.json), kept apart from underlines: each on the day DaysAgo before today. */
    private final List<Map<String, Object>> viewer;
    private final Map<Integer, Map<String, Object>> items = new LinkedHashMap<>();
    private int seq = 100, tickets;

    Api() {
        catalog = gson.fromJson(new InputStreamReader(Api.class.getResourceAsStream("catalog.json"), StandardCharsets.UTF_8),
                new TypeToken<Map<String, Object>>() { }.getType());
        for (Map<String, Object> it : list("Items")) items.put(num(it.get("ItemId")), it);
        viewer = gson.fromJson(new InputStreamReader(Api.class.getResourceAsStream("highlights.json"), StandardCharsets.UTF_8),
                new TypeToken<List<Map<String, Object>>>() { }.getType());
        routes();
    }

    // ---------------------------------------------------------------- dispatch

    synchronized byte[] json(Req r) {
        String m = r.s("method"), key = m.isEmpty() ? r.segment() : m;
        H h = table.get(key);
        Object out;
        try {
            if (h == null) throw new Fail(-1, "알 수 없는 요청입니다: " + (m.isEmpty() ? r.path : m));
            if (!OPEN.contains(key) && !key.equals("TokenValid") && below(r.s("version"), System.getProperty("bookple.api.usableVersion",
                    System.getProperty("bookple.api.latestVersion", "1.0.0")))) throw new Fail(-104, "새 버전의 앱으로 업데이트해 주세요.");
            if (!OPEN.contains(key) && !r.s("token").isEmpty()) {
                Integer k = tokens.get(r.s("token"));
                if (k == null) throw new Fail(-99, "로그인 정보가 만료되었습니다. 다시 로그인해 주세요.");
                r.user = users.get(k);
            }
            out = h.run(r);
        } catch (Fail f) {
            out = err(f.code, f.getMessage());
        }
        return (out instanceof String ? (String) out : gson.toJson(out)).getBytes(StandardCharsets.UTF_8);
    }

    /** Whether the dotted version an app sent is below v (an app that sent none is not). */
    private static boolean below(String sent, String v) {
        String[] a = sent.split("\\."), b = v.split("\\.");
        for (int i = 0; !sent.isEmpty() && i < Math.max(a.length, b.length); i++) {
            int x = i < a.length ? Integer.parseInt("0" + digits(a[i])) : 0, y = i < b.length ? Integer.parseInt("0" + digits(b[i])) : 0;
            if (x != y) return x < y;
        }
        return false;
    }

    private void on(String names, H h) {
        for (String n : names.split(",")) table.put(n, h);
    }

    private static Map<String, Object> m(Object... kv) {
        Map<String, Object> o = new LinkedHashMap<>();
        for (int i = 0; i + 1 < kv.length; i += 2) if (kv[i + 1] != null) o.put((String) kv[i], kv[i + 1]);
        return o;
    }

    private static Map<String, Object> ok(Object... kv) {
        Map<String, Object> o = m("Result", 1, "ErrMsg", "");
        o.putAll(m(kv));
        return o;
    }

    private static Map<String, Object> err(int code, String msg) {
        return m("Result", code, "ErrMsg", msg);
    }

    private static U me(Req r) {
        if (r.user == null) throw new Fail(-99, "로그인이 필요합니다.");
        return r.user;
    }

    private static int num(Object o) {
        return o instanceof Number ? ((Number) o).intValue() : Integer.parseInt(String.valueOf(o));
    }

    @SuppressWarnings("unchecked")
    private List<Map<String, Object>> list(String k) {
        return (List<Map<String, Object>>) catalog.get(k);
    }

    private int next() {
        return ++seq;
    }

    /** The feed a FeedId names: a reader's row of it, or the feed itself. */
    private int fid(int feedId) {
        return rowFeeds.getOrDefault(feedId, feedId);
    }

    private static String date(long t) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(t));
    }

    private static String today() {
        return new SimpleDateFormat("yyyyMMdd").format(new Date());
    }

    private static String digits(String s) {
        return s.replaceAll("\\D", "");
    }

    /** yyyyMMdd as the app reads a DateStamp: yyyy-MM-dd. */
    private static String iso(String d) {
        return d.substring(0, 4) + "-" + d.substring(4, 6) + "-" + d.substring(6, 8);
    }

    /** Page/ViewRowCount paging of a computed list. */
    private static Map<String, Object> page(Req r, List<?> all, String key, Object... more) {
        int size = r.i("ViewRowCount", 25), pg = Math.max(1, r.i("Page", 1)), total = all.size();
        if (size <= 0) size = 25;
        int from = Math.min(total, (pg - 1) * size);
        Map<String, Object> o = ok(more);
        o.put(key, new ArrayList<>(all.subList(from, Math.min(total, from + size))));
        o.putAll(m("CurrentPage", pg, "PageSize", size, "TotalRowCount", total, "MaxPageCount", Math.max(1, (total + size - 1) / size)));
        return o;
    }

    // ---------------------------------------------------------------- look-ups and JSON shapes

    private U user(String key) {
        try {
            U u = users.get(Integer.parseInt(key.trim()));
            if (u != null) return u;
        } catch (NumberFormatException ignored) {
        }
        for (U u : users.values()) if (u.nick.equals(key)) return u;
        return null;
    }

    /** The user named by custkey/blogid, else the caller; a blog id no user has fails. */
    private U target(Req r) {
        U t = user(r.any("custkey", "blogid"));
        if (t == null && !r.s("blogid").isEmpty()) throw new Fail(-1, "블로그가 없습니다.");
        if (t == null) t = me(r);
        return t;
    }

    private Map<String, Object> item(String id) {
        for (Map<String, Object> it : items.values())
            if (id.equals(String.valueOf(num(it.get("ItemId")))) || id.equals(it.get("ISBN"))) return it;
        return null;
    }

    private Map<String, Object> itemOf(Req r) {
        Map<String, Object> it = item(r.any("ItemId", "itemid", "ISBN", "UUID"));
        if (it == null) throw new Fail(-1, "상품 정보가 없습니다.");
        return it;
    }

    private String img(Req r, String name) {
        return r.base + "images/" + name + ".png";
    }

    private Map<String, Object> blog(U u, Req r) {
        return m("Custkey", String.valueOf(u.key), "NickName", u.nick, "FaceImage", u.face.isEmpty() ? img(r, "face/" + u.key) : u.face);
    }

    /** Users who have the item on a shelf: with this ReadStatus, or any (status < 0). */
    private List<U> readers(int item, int status) {
        return users.values().stream().filter(u -> u.reads.containsKey(item)
                && (status < 0 ? u.reads.get(item).status > 0 : read(u.reads.get(item).status) == read(status))).collect(Collectors.toList());
    }

    /** The books the user has read (finished). */
    private List<Integer> readIds(U u) {
        return u.reads.values().stream().filter(d -> read(d.status) == 1).map(d -> d.item).collect(Collectors.toList());
    }

    /** The app marks a book read with ReadStatus 2 and asks for the read shelf with 1 (1 is also a rated book): both are the read shelf. */
    private static int read(int status) {
        return status == 2 ? 1 : status;
    }

    /** The top categories: the n-th branch's categories are those under the n-th. */
    private List<Integer> roots() {
        return list("Category").stream().filter(c -> num(c.get("Upper")) == 0).map(c -> num(c.get("CID"))).collect(Collectors.toList());
    }

    /** The top category above cid (cid itself when it is one). */
    private int top(int cid) {
        for (Map<String, Object> c : list("Category")) if (num(c.get("CID")) == cid && num(c.get("Upper")) > 0) return top(num(c.get("Upper")));
        return cid;
    }

    /** The book's branch type: the branch paired with the top category above the book's. */
    private int branchOf(int id) {
        int b = roots().indexOf(top(items.containsKey(id) ? num(items.get(id).get("CID")) : 0));
        return b < 0 || b >= list("Branch").size() ? 0 : num(list("Branch").get(b).get("Type"));
    }

    /** Whether the shelf filters the app sends (BranchType, CID, SearchRank 1 / 2: rated by the shelf's owner or not, LoginReadStatus: the asker's own status) keep the book. */
    private boolean kept(Req r, int item, int ownerRank) {
        int bt = r.i("BranchType", 0), cid = r.i("CID", 0), rank = r.i("SearchRank", 0), mine = r.i("LoginReadStatus", 0);
        Rd own = r.user == null ? null : r.user.reads.get(item);
        return (bt <= 0 || branchOf(item) == bt) && (cid <= 0 || items.containsKey(item) && num(items.get(item).get("CID")) == cid)
                && (rank != 1 || ownerRank > 0) && (rank != 2 || ownerRank == 0) && (mine <= 0 || own != null && own.status > 0 && read(own.status) == read(mine));
    }

    private Map<String, Object> itemJson(int id, Req r) {
        Map<String, Object> it = items.get(id);
        if (it == null) return m("ItemId", id, "Title", "", "Author", "", "Cover", "", "BranchType", 1, "CoverWidth", 120, "CoverHeight", 174);
        List<Integer> ranks = users.values().stream().filter(u -> u.reads.containsKey(id) && u.reads.get(id).rank > 0)
                .map(u -> u.reads.get(id).rank).collect(Collectors.toList());
        return m("ItemId", id, "ISBN", it.get("ISBN"), "Title", it.get("Title"), "Author", it.get("Author"),
                "Cover", img(r, "cover/" + id), "CoverBest", img(r, "cover/" + id), "CoverWidth", 120, "CoverHeight", 174, "BranchType", branchOf(id),
                "ReaderCount", readers(id, 1).size(), "IngReaderCount", readers(id, 3).size(), "WishReaderCount", readers(id, 4).size(),
                "TotalReviewCount", ranks.size(),
                // the app halves this rank for its five stars: twice the readers' 1-5 average
                "TotalReviewRank", (int) Math.round(2 * ranks.stream().mapToInt(x -> x).average().orElse(0)));
    }

    private int underCount(U u, int item) {
        return papers.values().stream().filter(p -> p.user == u.key && p.item == item).mapToInt(p -> p.unders.size()).sum();
    }

    private Map<String, Object> reading(U u, int item, Req r) {
        Rd d = u.reads.get(item);
        return m("Blog", blog(u, r), "ItemId", item, "ItemRank", d == null ? 0 : d.rank, "ReadStatus", d == null ? 0 : d.status,
                "ReadYear", d == null ? 0 : d.year, "ReadMonth", d == null ? 0 : d.month, "UnderlineCount", underCount(u, item));
    }

    private Map<String, Object> view(U owner, int item, Req r) {
        return m("Item", itemJson(item, r), "MasterReading", reading(owner, item, r), "LoginerReading", r.user == null ? null : reading(r.user, item, r));
    }

    /** A shelf's SortOrder (SortOptionDialog's ids): 3 title, 2/10 published newest/oldest, 7/8 read date, 4 own rating, 5 all readers' rating, 9 first added; else last added first. */
    private Comparator<Rd> order(int sort) {
        Comparator<Rd> added = Comparator.comparingLong((Rd d) -> -d.time);
        Function<Rd, String> field = d -> String.valueOf(items.getOrDefault(d.item, new HashMap<>()).getOrDefault(sort == 3 ? "Title" : "PublishDate", ""));
        switch (sort) {
            case 3: return Comparator.comparing(field).thenComparing(added);
            case 2: case 10: return (sort == 2 ? Comparator.comparing(field).reversed() : Comparator.comparing(field)).thenComparing(added);
            case 7: case 8: return (sort == 7 ? Comparator.comparingInt((Rd d) -> -(d.year * 100 + d.month)) : Comparator.comparingInt((Rd d) -> d.year * 100 + d.month)).thenComparing(added);
            case 4: return Comparator.comparingInt((Rd d) -> -d.rank).thenComparing(added);
            case 5: return Comparator.comparingDouble((Rd d) -> -users.values().stream().filter(u -> u.reads.containsKey(d.item))
                    .mapToInt(u -> u.reads.get(d.item).rank).filter(x -> x > 0).average().orElse(0)).thenComparing(added);
            case 9: return added.reversed();
            default: return added;
        }
    }

    private Map<String, Object> readingList(Req r, U owner, Collection<Integer> ids, int listType) {
        return page(r, ids.stream().map(i -> view(owner, i, r)).collect(Collectors.toList()), "ReadingList", "ListType", listType);
    }

    private boolean friends(U a, U b) {
        return a.follows.contains(b.key) && b.follows.contains(a.key);
    }

    /** BPFriendStatusType as seen by the caller: 5 me, 1 friend, 2 asked, 3 asked by them, 0 stranger. */
    private int status(Req r, U u) {
        U v = r.user;
        if (v == null) return 0;
        if (v == u) return 5;
        return friends(v, u) ? 1 : v.follows.contains(u.key) ? 2 : u.follows.contains(v.key) ? 3 : 0;
    }

    private boolean visible(F f, U v) {
        U o = users.get(f.user);
        return (v != null && f.user == v.key) || (f.secret == 1 || (f.secret == 2 && v != null && friends(o, v))) && (v == null || !f.hidden.contains(v.key));
    }

    private List<C> commentsOf(int paper) {
        return comments.values().stream().filter(c -> c.paper == paper).collect(Collectors.toList());
    }

    private Map<String, Object> feed(F f, Req r) {
        U o = users.get(f.user);
        P p = papers.get(f.paper);
        int row = r.user == null || r.user == o ? f.id : f.rows.computeIfAbsent(r.user.key, k -> next());
        rowFeeds.put(row, f.id);
        Map<String, Object> j = m("FeedId", String.valueOf(row), "OrgFeedId", String.valueOf(f.id), "PaperId", f.paper, "FeedType", f.type,
                "FeedKind", p != null ? 1 : 2, "IsShow", true, "SecretLevel", f.secret, "FeedDate", date(f.time), "FeedUser", blog(o, r),
                "OrgFeedUser", blog(o, r), "CommentCount", p == null ? 0 : commentsOf(p.id).size(), "LikeCount", p == null ? 0 : p.likes.size(),
                "LoginerLikeType", p != null && r.user != null && p.likes.contains(r.user.key) ? 1 : 0, "ReviewRank", p == null ? 0 : p.rank,
                "Title", p == null ? "" : p.title, "MainMsg", p != null ? p.content : o.nick + activity(f.type), "SubMsg", "",
                "Images", p == null ? "" : p.images, "CopyType", p == null ? 0 : p.copy, "SourceId", p == null ? 0 : p.source, "FeedLink", "",
                "IsSpoiler", false, "YearsAgo", LocalDate.now().getYear() - Integer.parseInt(date(f.time).substring(0, 4)), "UnderlineMsg", p == null || p.unders.isEmpty() ? "" : p.unders.get(0).get("under_comment"));
        if (f.item > 0) j.putAll(m("Item", itemJson(f.item, r), "LoginerReading", r.user == null ? null : reading(r.user, f.item, r)));
        P source = p == null ? null : papers.get(p.source);
        if (source != null && source != p && feeds.containsKey(source.feed)) j.put("SourceFeed", feed(feeds.get(source.feed), r));
        return j;
    }

    private static String activity(int type) {
        return type == 12 ? " 님이 다 읽었습니다." : type == 13 ? " 님이 읽고 있습니다." : type == 14 ? " 님이 읽고 싶어합니다." : " 님이 별점을 남겼습니다.";
    }

    private F addFeed(U u, int type, int paper, int item, int secret) {
        F f = new F();
        f.id = next();
        f.user = u.key;
        f.type = type;
        f.paper = paper;
        f.item = item;
        f.secret = secret;
        f.time = System.currentTimeMillis();
        feeds.put(f.id, f);
        return f;
    }

    /** Cursor paging, newest first: pagenext gives older feeds than it, pagefirst newer. */
    private Map<String, Object> feedPage(Req r, Predicate<F> which) {
        int nextKey = fid(r.i("pagenext", 0)), firstKey = fid(r.i("pagefirst", 0)), size = r.i("ViewRowCount", 20);
        List<F> all = feeds.values().stream().filter(f -> visible(f, r.user) && which.test(f))
                .sorted(Comparator.comparingInt((F f) -> f.id).reversed()).collect(Collectors.toList());
        List<Map<String, Object>> out = all.stream().filter(f -> (nextKey <= 0 || f.id < nextKey) && f.id > firstKey)
                .limit(size > 0 ? size : 20).map(f -> feed(f, r)).collect(Collectors.toList());
        // past the last feed the bottom key is left out (null), the end of the list for every feed screen
        return ok("Cursor", m("type", "feed", "topkey", out.isEmpty() ? "" : out.get(0).get("FeedId"),
                "bottomkey", out.isEmpty() ? null : out.get(out.size() - 1).get("FeedId"), "TotalRowCount", all.size()), "FeedList", out);
    }

    private void noti(U to, U from, int type, int fk, String msg, Req r) {
        if (to == null || to == from) return;
        N n = new N();
        n.id = next();
        n.type = type;
        n.fk = fk;
        n.msg = from.nick + msg;
        n.image = blog(from, r).get("FaceImage").toString();
        n.time = System.currentTimeMillis();
        to.notis.add(0, n);
    }

    private int newCount(U u) {
        return (int) u.notis.stream().filter(n -> !n.read).count();
    }

    private Map<String, Object> friendRow(U u, Req r) {
        long together = r.user == null ? 0 : u.reads.keySet().stream().filter(r.user.reads::containsKey).count();
        return m("Blog", blog(u, r), "FriendStatus", status(r, u), "TogetherCount", (int) together, "LeaderRank", myLeaders(u, r).isEmpty() ? 0 : 1);
    }

    // ---------------------------------------------------------------- leaders (most books read in a group)

    /** Groups: 1 item (ItemId), 2 category (CID), 3 author, 4 series (numbered in catalog order). */
    private List<Object[]> groups() {
        List<Object[]> g = new ArrayList<>();
        for (Map<String, Object> it : items.values()) g.add(new Object[]{1, num(it.get("ItemId")), it.get("Title")});
        for (Map<String, Object> c : list("Category")) if (num(c.get("Upper")) > 0) g.add(new Object[]{2, num(c.get("CID")), c.get("Name")});
        for (String key : new String[]{"Author", "Series"}) {
            List<Object> seen = items.values().stream().map(i -> i.get(key)).filter(x -> x != null).distinct().collect(Collectors.toList());
            for (int i = 0; i < seen.size(); i++) g.add(new Object[]{key.equals("Author") ? 3 : 4, i + 1, seen.get(i)});
        }
        return g;
    }

    private boolean inGroup(Map<String, Object> it, Object[] g) {
        int type = (int) g[0];
        return type == 1 ? num(it.get("ItemId")) == (int) g[1] : type == 2 ? num(it.get("CID")) == (int) g[1]
                : g[2].equals(it.get(type == 3 ? "Author" : "Series"));
    }

    private int score(U u, Object[] g) {
        int s = 0;
        for (Rd d : u.reads.values()) {
            Map<String, Object> it = items.get(d.item);
            if (it != null && read(d.status) == 1 && inGroup(it, g)) s += 10 + d.rank;
        }
        return s;
    }

    /** Users leading a group, best first (score > 0, at most 10). */
    private List<U> leaders(Object[] g) {
        return users.values().stream().filter(u -> score(u, g) > 0).sorted(Comparator.comparingInt((U u) -> -score(u, g))).limit(10)
                .collect(Collectors.toList());
    }

    private Object[] group(int type, int value) {
        return groups().stream().filter(g -> (int) g[0] == type && (int) g[1] == value).findFirst().orElseThrow(() -> new Fail(-1, "리더 분야가 없습니다."));
    }

    /** The groups the user leads; a group's picture is the cover of its first book. */
    private List<Map<String, Object>> myLeaders(U u, Req r) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Object[] g : groups()) {
            List<U> l = leaders(g);
            if (!l.contains(u)) continue;
            Object first = items.values().stream().filter(it -> inGroup(it, g)).map(it -> it.get("ItemId")).findFirst().orElse(0);
            out.add(m("LeaderTitle", g[2], "LeaderRank", l.indexOf(u) + 1, "LeaderImage", img(r, "cover/" + num(first)), "LeaderType", g[0],
                    "LeaderValue", g[1], "LeaderScore", score(u, g), "TotalCount", l.size()));
        }
        return out;
    }

    private List<Map<String, Object>> leaderRows(Object[] g, Req r) {
        List<Map<String, Object>> out = new ArrayList<>();
        List<U> l = leaders(g);
        for (U u : l) {
            int best = u.reads.values().stream().filter(d -> items.containsKey(d.item) && read(d.status) == 1 && inGroup(items.get(d.item), g))
                    .max(Comparator.comparingInt(d -> d.rank)).map(d -> d.item).orElse(0);
            Map<String, Object> row = reading(u, best, r);
            row.putAll(m("FriendStatus", status(r, u), "LeaderRank", l.indexOf(u) + 1));
            out.add(row);
        }
        return out;
    }

    // ---------------------------------------------------------------- rewards

    /** A mission day: a book read and the day's steps goal walked, both. */
    private boolean stamped(U u, String day) {
        return rewardReads.values().stream().anyMatch(x -> x.user == u.key && digits(x.date).equals(day)) && walked(u, day);
    }

    /** Whether the day's steps (yyyyMMdd) reach its goal, the weekend goal on Saturdays and Sundays. */
    private boolean walked(U u, String day) {
        boolean weekend = LocalDate.parse(day, DateTimeFormatter.BASIC_ISO_DATE).getDayOfWeek().getValue() >= 6;
        return u.steps.getOrDefault(day, 0) >= num(reward(u).get(weekend ? "StepsGoalWeekend" : "StepsGoal"));
    }

    private Set<String> days(U u, String month) {
        Set<String> d = new HashSet<>(u.steps.keySet());
        rewardReads.values().stream().filter(x -> x.user == u.key).forEach(x -> d.add(digits(x.date)));
        return d.stream().filter(x -> x.startsWith(month) && stamped(u, x)).collect(Collectors.toSet());
    }

    private Map<String, Object> reward(U u) {
        @SuppressWarnings("unchecked")
        Map<String, Object> d = (Map<String, Object>) u.set.computeIfAbsent("reward", k -> m("CustKey", u.key, "InDate", date(System.currentTimeMillis()),
                "onMyRanking", true, "onMyReading", true, "onMyViewerApp", false, "StepsGoal", 6000, "StepsGoalWeekend", 4000));
        return d;
    }

    private List<Map<String, Object>> underParts(P p) {
        return p == null ? new ArrayList<>() : p.unders.stream().map(x -> {
            // a photo underline is an image part (2) of its picture; the app modifies and deletes an underline by its PartGroupId
            boolean photo = String.valueOf(x.get("under_comment")).isEmpty() && !String.valueOf(x.get("under_photoimage")).isEmpty();
            Map<String, Object> part = part(p.id, photo ? 2 : 5, num(x.get("under_id")), x.get(photo ? "under_photoimage" : "under_comment"), x.get("under_photoimage"), x.get("under_pageno"));
            part.put("PartGroupId", x.get("under_id"));
            return part;
        }).collect(Collectors.toList());
    }

    /** One part of a paper (MainMsg / Underline shape): 1 text, 2 image, 3 book, 5 underline. */
    private static Map<String, Object> part(int paper, int type, int fk, Object msg, Object link, Object opt) {
        return m("PaperId", paper, "PartType", type, "PartFkId", fk, "PartMsg", msg, "PartLink", link, "PartOpt1", opt, "PartGroupId", 0);
    }

    private P latestPaper(U u, int item) {
        return papers.values().stream().filter(p -> p.user == u.key && p.item == item).reduce((a, b) -> b).orElse(null);
    }

    private Map<String, Object> ranking(U u, String month, Req r) {
        int steps = u.steps.entrySet().stream().filter(e -> e.getKey().startsWith(month)).mapToInt(Map.Entry::getValue).sum();
        List<RR> rd = rewardReads.values().stream().filter(x -> x.user == u.key && digits(x.date).startsWith(month)).collect(Collectors.toList());
        int under = rd.stream().mapToInt(x -> underCount(u, x.item)).sum();
        return m("Blog", blog(u, r), "Mission", days(u, month).size(), "Reading", rd.size(), "Steps", steps, "Underline", under);
    }

    private List<Map<String, Object>> rankings(Req r, String month) {
        // RankType 1 (a day) ranks books, then steps and underlines; 2 (a month) mission days, then books and steps: the figures each row shows
        Comparator<Map<String, Object>> by = Comparator.comparingInt(x -> 0);
        for (String key : r.i("RankType", 1) == 2 ? new String[]{"Mission", "Reading", "Steps"} : new String[]{"Reading", "Steps", "Underline"})
            by = by.thenComparingInt(x -> -num(x.get(key)));
        // ranked: members with a record (steps or a book) in the period who have not hidden themselves (OnMyRanking 0)
        List<Map<String, Object>> l = users.values().stream().filter(u -> !Boolean.FALSE.equals(((Map<?, ?>) u.set.getOrDefault("reward", m())).get("onMyRanking")))
                .map(u -> ranking(u, month, r)).filter(x -> num(x.get("Steps")) > 0 || num(x.get("Reading")) > 0).sorted(by).collect(Collectors.toList());
        for (int i = 0; i < l.size(); i++) l.get(i).put("Rank", i + 1);
        return l;
    }

    // ---------------------------------------------------------------- accounts

    private Map<String, Object> login(U u, Req r) {
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, u.key);
        return ok("LoginResult", m("Blog", blog(u, r), "Token", token, "UID", String.valueOf(u.key), "IsBookple", u.bookple,
                "hasOrderItem", !u.orders.isEmpty(), "hasFavorite", !u.follows.isEmpty(),
                "hasFriendRequest", users.values().stream().anyMatch(o -> o.follows.contains(u.key) && !u.follows.contains(o.key))),
                "UserName", u.nick, "Email", u.email, "CustomerType", u.type);
    }

    private U newUser(String email, String pw, String name, int type) {
        U u = new U();
        u.key = next();
        u.email = email;
        u.pw = pw;
        u.type = type;
        u.nick = !name.isEmpty() ? name : email.contains("@") ? email.substring(0, email.indexOf('@')) : "reader" + u.key;
        users.put(u.key, u);
        return u;
    }

    private U byEmail(String email) {
        return users.values().stream().filter(u -> !email.isEmpty() && u.email.equalsIgnoreCase(email)).findFirst().orElse(null);
    }

    /** The provider whose token this request carries: {name, token}, or null. */
    private static String[] provider(Req r, String method) {
        for (String[] p : PROVIDERS)
            if (method.startsWith(p[0]) || !r.s(p[1]).isEmpty()) return new String[]{p[0], r.s(p[1])};
        return null;
    }

    /** The provider token stands for the provider identity; one that looks like an e-mail is also its address. */
    private Object providerLogin(Req r, boolean join) {
        String method = r.s("method");
        String[] p = provider(r, method);
        if (p == null || p[1].isEmpty()) return err(-9, p == null ? "로그인 정보가 없습니다." : p[0] + " 로그인에 실패했습니다. 다시 시도해 주세요.");
        String id = p[0] + ":" + p[1], email = !r.s("Email").isEmpty() ? r.s("Email") : p[1].contains("@") ? p[1] : "";
        Integer linked = links.get(id);
        if (linked != null) return login(users.get(linked), r);
        U match = byEmail(email);
        if (!join) {
            U asked = user(r.s("MatchCustkey"));
            if (r.i("ArgCIMatchLogin", 0) == 1 && asked != null) {
                links.put(id, asked.key);
                return login(asked, r);
            }
            if (match != null) {
                Map<String, Object> o = err(-105, match.email + " 계정이 이미 있습니다.");
                o.putAll(m("MatchCustkey", String.valueOf(match.key), "Email", match.email, "UserName", match.nick));
                return o;
            }
            Map<String, Object> o = err(-102, p[0] + " 계정으로 가입해 주세요.");
            o.putAll(m("UserName", email.isEmpty() ? "" : email.substring(0, email.indexOf('@')), "Email", email));
            return o;
        }
        if (match != null) {
            Map<String, Object> o = err(-101, email + " 은(는) 이미 가입된 이메일입니다. 이메일로 로그인해 주세요.");
            o.put("CustomerType", match.type);
            o.put("Email", match.email);
            return o;
        }
        U u = newUser(email, r.s("Password"), "", 11);
        links.put(id, u.key);
        return login(u, r);
    }

    // ---------------------------------------------------------------- routes

    private void routes() {
        on("Login", r -> {
            String id = r.any("Id", "id", "Email", "UserId", "CustomerId", "LoginId"), pw = r.any("Password", "Pwd", "pw", "password");
            U u = byEmail(id);
            if (u == null) throw new Fail(-1, "가입되지 않은 아이디입니다.");
            if (!u.pw.equals(pw)) throw new Fail(-2, "비밀번호가 맞지 않습니다.");
            String[] p = provider(r, "");
            if (p != null && !p[1].isEmpty()) links.put(p[0] + ":" + p[1], u.key);
            return login(u, r);
        });
        on("CustomerJoin", r -> {
            String email = r.s("Email"), pw = r.s("Password");
            if (!email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) throw new Fail(-1, "이메일 주소를 확인해 주세요.");
            if (pw.length() < 4) throw new Fail(-2, "비밀번호는 4자 이상입니다.");
            if (!pw.equals(r.s("PasswordVerify"))) throw new Fail(-3, "비밀번호가 서로 다릅니다.");
            if (byEmail(email) != null) throw new Fail(-4, "이미 가입된 이메일입니다.");
            return login(newUser(email, pw, r.s("CustomerName"), 1), r);
        });
        on("GoogleLogin,NaverLogin,TwitterLogin,SamsungPassLogin", r -> providerLogin(r, false));
        on("GoogleCustomerJoin,NaverCustomerJoin,TwitterCustomerJoin,SamsungPassCustomerJoin", r -> providerLogin(r, true));
        on("Logout", r -> {
            tokens.remove(r.s("token"));
            return ok();
        });
        on("TokenValid", r -> ok("IsBookple", me(r).bookple));
        on("BookpleStartSet", r -> {
            me(r).bookple = true;
            return ok();
        });
        on("GetLoginSession", r -> ok("SessionId", UUID.nameUUIDFromBytes(r.s("uuid").getBytes(StandardCharsets.UTF_8)).toString()));
        on("SetLoginAuthToken", r -> ok());
        on("GetVersion", r -> {
            String v = System.getProperty("bookple.api.latestVersion", "1.0.0");
            return m("LatestVersion", v, "UsableVersion", System.getProperty("bookple.api.usableVersion", v),
                    "PopupType", Integer.getInteger("bookple.api.popupType", 2));
        });
        on("BranchList", r -> ok("Branch", list("Branch")));
        Function<Integer, List<Map<String, Object>>> browse = up -> list("Category").stream().filter(c -> num(c.get("Upper")) == up)
                .map(c -> m("CID", num(c.get("CID")), "Name", c.get("Name"), "EndCategory", list("Category").stream()
                        .noneMatch(x -> num(x.get("Upper")) == num(c.get("CID"))), "Selected", false)).collect(Collectors.toList());
        on("BrowseList", r -> {
            List<Integer> roots = roots();
            int b = list("Branch").stream().map(x -> num(x.get("Type"))).collect(Collectors.toList()).indexOf(r.i("BranchType", 0));
            return ok("Browse", b < 0 || b >= roots.size() ? new ArrayList<>() : browse.apply(roots.get(b)));
        });
        on("JinyBrowseList", r -> ok("Branch", list("Branch"), "SelectedCID", 1001, "Browse1", browse.apply(0), "Browse2", browse.apply(1000),
                "Browse3", new ArrayList<>()));
        on("JinyChildBrowseList", r -> ok("Browse", browse.apply(r.i("upperid", 0))));
        addBooks();
        addSocial();
        addPapers();
        addProducts();
        addRewards();
        addSearch();
        addUser();
        addPages();
    }

    private void addBooks() {
        on("myreadinglist", r -> {
            U t = target(r);
            int type = r.i("ReadStatus", 0), item = r.i("ItemId", 0), sort = r.i("SortOrder", 0);
            // a leader's author or series row (AuthorId, SeriesId: the LeaderValue of that group)
            List<Object[]> of = new ArrayList<>();
            if (r.i("AuthorId", 0) > 0) of.add(group(3, r.i("AuthorId", 0)));
            if (r.i("SeriesId", 0) > 0) of.add(group(4, r.i("SeriesId", 0)));
            // the 5-star shelf asks for all books (ReadStatus 0) by own rating (SortOrder 4)
            List<Rd> l = t.reads.values().stream().filter(d -> d.status > 0 && (type == 1 || type == 3 || type == 4 ? read(d.status) == type : true)
                    && kept(r, d.item, d.rank) && (item <= 0 || d.item == item)
                    && of.stream().allMatch(g -> items.containsKey(d.item) && inGroup(items.get(d.item), g))
                    && (sort != 4 || type != 0 || d.rank == 5)).sorted(order(sort)).collect(Collectors.toList());
            return readingList(r, t, l.stream().map(d -> d.item).collect(Collectors.toList()), type);
        });
        on("MyReadingUnderlineList", r -> {
            U t = target(r);
            return readingList(r, t, t.reads.keySet().stream().filter(i -> underCount(t, i) > 0).collect(Collectors.toList()), 98);
        });
        on("MyReadingDetailList", r -> {
            U t = target(r);
            List<Map<String, Object>> out = new ArrayList<>();
            for (String s : r.s("itemids").split(",")) {
                if (s.trim().isEmpty()) continue;
                int id = Integer.parseInt(s.trim());
                List<Map<String, Object>> log = new ArrayList<>();
                papers.values().stream().filter(p -> p.user == t.key && p.item == id)
                        .forEach(p -> log.add(m("LogDate", date(p.time), "LogLinkId", p.feed, "LogTitle", p.title.isEmpty() && items.containsKey(id) ? items.get(id).get("Title") : p.title, "LogType", p.community)));
                Rd d = t.reads.get(id);
                if (d != null && d.status > 0) log.add(m("LogDate", date(d.time), "LogLinkId", id, "LogTitle", t.nick + activity(10 + d.status), "LogType", 10 + d.status));
                out.add(m("ItemId", id, "MasterReadingLogList", log));
            }
            return ok("ReadingDetailList", out);
        });
        on("MyReading", r -> {
            Map<String, Object> it = itemOf(r);
            return ok("Item", itemJson(num(it.get("ItemId")), r), "Reading", reading(me(r), num(it.get("ItemId")), r));
        });
        on("FeedReadingList", r -> {
            F f = feeds.get(fid(r.i("feedid", 0)));
            if (f == null) throw new Fail(-1, "피드가 없습니다.");
            P p = papers.get(f.paper);
            Set<Integer> ids = new LinkedHashSet<>();
            if (f.item > 0) ids.add(f.item);
            if (p != null) ids.addAll(p.items);
            return readingList(r, users.get(f.user), ids, 2);
        });
        on("JinyReadingList,JinySteadyReadingList", r -> {
            U u = me(r);
            return readingList(r, u, items.keySet().stream().filter(i -> !u.reads.containsKey(i) && !u.skipRecom.contains(i))
                    .sorted(Comparator.comparingInt(i -> -readers(i, -1).size())).collect(Collectors.toList()), 0);
        });
        on("JinyDeleteRecommend", r -> {
            me(r).skipRecom.add(r.i("ItemId", 0));
            return ok();
        });
        on("SaveOrderList", r -> {
            U t = target(r);
            List<Integer> l = t.orders.getOrDefault(r.i("CommunityType", 11), new LinkedHashSet<>()).stream()
                    .filter(i -> kept(r, i, t.reads.containsKey(i) ? t.reads.get(i).rank : 0)).collect(Collectors.toList());
            return readingList(r, t, l, r.i("CommunityType", 11));
        });
        on("SaveOrderAdd,SaveOrderDelete", r -> {
            int type = r.i("CommunityType", 0), id = num(itemOf(r).get("ItemId"));
            if (type != 11 && type != 12) throw new Fail(-1, "목록 종류가 맞지 않습니다.");
            Set<Integer> s = me(r).orders.computeIfAbsent(type, k -> new LinkedHashSet<>());
            if (r.s("method").endsWith("Add")) s.add(id);
            else s.remove(id);
            return ok();
        });
        on("UpdateReadStatus,UpdateItemRank", r -> {
            U u = me(r);
            int id = num(itemOf(r).get("ItemId"));
            Rd d = u.reads.computeIfAbsent(id, k -> new Rd());
            int old = d.status, oldRank = d.rank;
            d.item = id;
            d.time = System.currentTimeMillis();
            d.status = r.i("ReadStatus", d.status);
            d.rank = d.status == 4 ? 0 : r.i("ItemRank", d.rank);
            d.year = r.i("ReadYear", d.year);
            d.month = r.i("ReadMonth", d.month);
            if (d.rank > 0 && d.status == 0) d.status = 1;
            if (d.status != old && d.status > 0) addFeed(u, read(d.status) == 1 ? 12 : d.status == 3 ? 13 : 14, 0, id, 1);
            else if (d.rank != oldRank && d.rank > 0) addFeed(u, 15, 0, id, 1);
            return ok();
        });
    }

    private void addSocial() {
        on("NewsFeedList", r -> {
            U u = me(r);
            return feedPage(r, f -> f.user == u.key || u.follows.contains(f.user));
        });
        on("hotfeedlist", r -> {
            Map<String, Object> o = feedPage(r, f -> true);
            @SuppressWarnings("unchecked")
            List<Map<String, Object>> l = (List<Map<String, Object>>) o.get("FeedList");
            l.sort(Comparator.comparingInt(x -> -num(x.get("LikeCount")) - num(x.get("CommentCount"))));
            return o;
        });
        on("OnThisDayFeedList", r -> {
            U u = me(r);
            String md = new SimpleDateFormat("MMdd").format(new Date()), y = new SimpleDateFormat("yyyy").format(new Date());
            return feedPage(r, f -> f.user == u.key && new SimpleDateFormat("MMdd").format(new Date(f.time)).equals(md)
                    && !new SimpleDateFormat("yyyy").format(new Date(f.time)).equals(y));
        });
        on("myfeedlist,ItemFeedList", r -> {
            U t = user(r.s("custkey"));
            int item = r.i("ItemId", 0);
            boolean mine = r.i("IsMine", 0) == 1, friend = r.i("IsFriend", 0) == 1;
            return feedPage(r, f -> (t == null || f.user == t.key) && (item <= 0 || f.item == item)
                    && (!mine || r.user != null && f.user == r.user.key) && (!friend || r.user != null && friends(r.user, users.get(f.user))));
        });
        on("feeddetail", r -> {
            F f = feeds.get(fid(r.i("feedid", 0)));
            if (f == null || !visible(f, r.user)) throw new Fail(0, "삭제되었거나 볼 수 없는 글입니다."); // 0: the detail shows the message and closes
            P p = papers.get(f.paper);
            List<Map<String, Object>> parts = new ArrayList<>();
            if (p != null) {
                parts.add(part(p.id, 1, 0, p.content, "", ""));
                for (String im : p.images.split(","))
                    if (!im.isEmpty()) parts.add(part(p.id, 2, 0, im, im, ""));
                for (int i : p.items) parts.add(part(p.id, 3, i, img(r, "cover/" + i), "", "")); // a book part carries its cover
                for (Map<String, Object> x : underParts(p)) parts.add(x);
            }
            Map<String, Object> detail = m("MainMsgList", parts);
            if (f.item > 0) detail.put("TargetReadingPaging", m("CurrentPage", 1, "MaxPageCount", 1, "PageSize", 1, "TotalRowCount", 1,
                    "ReadingList", Arrays.asList(view(users.get(f.user), f.item, r))));
            List<Map<String, Object>> likes = p == null ? new ArrayList<>() : p.likes.stream().map(k -> m("Blog", blog(users.get(k), r), "LikeType", 1)).collect(Collectors.toList());
            return ok("Feed", feed(f, r), "FeedDetail", detail, "LikeList", likes);
        });
        on("FeedHide,FeedDelete,FeedUpdateSecretLevel", r -> {
            U u = me(r);
            F f = feeds.get(fid(r.i("feedid", 0)));
            if (f == null) throw new Fail(-1, "피드가 없습니다.");
            String m = r.s("method");
            if (m.equals("FeedHide")) f.hidden.add(u.key);
            else if (f.user != u.key) throw new Fail(-1, "내 글만 바꿀 수 있습니다.");
            else if (m.equals("FeedDelete")) {
                feeds.remove(f.id);
                papers.remove(f.paper);
            } else {
                f.secret = r.i("secretlevel", f.secret);
                if (papers.containsKey(f.paper)) papers.get(f.paper).secret = f.secret;
            }
            return ok();
        });
        // comments
        on("CommentList", r -> {
            P p = papers.get(r.i("PaperId", 0));
            if (p == null) throw new Fail(-1, "글이 없습니다.");
            int prev = r.i("pageprev", Integer.MAX_VALUE), size = r.i("ViewRowCount", 20);
            List<C> all = commentsOf(p.id), older = all.stream().filter(c -> c.id < prev).collect(Collectors.toList());
            List<Map<String, Object>> out = older.subList(Math.max(0, older.size() - Math.max(1, size)), older.size()).stream()
                    .map(c -> comment(c, r)).collect(Collectors.toList());
            return ok("CommentList", out, "IsCommentable", r.user != null, "IsAnonymousCommentWrite", false, "Cursor", m("type", "comment",
                    "topkey", out.isEmpty() ? "" : String.valueOf(out.get(0).get("CommentId")),
                    "bottomkey", out.isEmpty() ? "" : String.valueOf(out.get(out.size() - 1).get("CommentId")), "TotalRowCount", all.size()));
        });
        on("CommentWrite", r -> {
            U u = me(r);
            P p = papers.get(r.i("PaperId", 0));
            if (p == null) throw new Fail(-1, "글이 없습니다.");
            if (r.s("comment").isEmpty()) throw new Fail(-1, "댓글을 입력해 주세요.");
            C c = new C();
            c.id = next();
            c.paper = p.id;
            c.parent = r.i("commentId", 0);
            c.user = u.key;
            c.secret = r.i("isSecret", 0);
            c.text = r.s("comment");
            c.time = System.currentTimeMillis();
            comments.put(c.id, c);
            noti(users.get(p.user), u, 1, p.feed, " 님이 댓글을 남겼습니다: " + c.text, r);
            return ok("Comment", comment(c, r));
        });
        on("CommentModify,CommentDelete,CommentLike", r -> {
            U u = me(r);
            C c = comments.get(r.i("commentId", 0));
            if (c == null) throw new Fail(-1, "댓글이 없습니다.");
            String m = r.s("method");
            boolean own = c.user == u.key, paperOwner = papers.containsKey(c.paper) && papers.get(c.paper).user == u.key;
            if (m.equals("CommentLike")) {
                if (r.i("LikeType", 1) == 1 && c.likes.add(u.key)) noti(users.get(c.user), u, 3, papers.containsKey(c.paper) ? papers.get(c.paper).feed : 0, " 님이 댓글을 좋아합니다.", r);
                else if (r.i("LikeType", 1) != 1) c.likes.remove(u.key);
            } else if (!own && !(paperOwner && m.equals("CommentDelete"))) throw new Fail(-1, "권한이 없습니다.");
            else if (m.equals("CommentDelete")) comments.values().removeIf(x -> x.id == c.id || x.parent == c.id);
            else {
                c.text = r.s("comment");
                c.secret = r.i("isSecret", c.secret);
            }
            return ok();
        });
        on("PaperLike", r -> {
            U u = me(r);
            P p = papers.get(r.i("PaperId", 0));
            if (p == null) throw new Fail(-1, "글이 없습니다.");
            if (r.i("LikeType", 1) != 1) p.likes.remove(u.key);
            else if (p.likes.add(u.key)) noti(users.get(p.user), u, 2, p.feed, " 님이 글을 좋아합니다.", r);
            return ok();
        });
        // friends
        on("FriendCounting", r -> {
            U t = target(r);
            List<U> fr = users.values().stream().filter(u -> u != t && friends(u, t)).collect(Collectors.toList());
            return ok("FriendCount", fr.size(), "FollowerCount", (int) users.values().stream().filter(u -> u.follows.contains(t.key)).count(),
                    "FollowingCount", t.follows.size(), "FriendWithCount", (int) fr.stream().filter(u -> r.user != null && u != r.user && friends(u, r.user)).count());
        });
        on("FriendList,FollowerList,FollowingList,FavoriteList,LeaderRecomList,Rank4RecomList,Rank4RecomListAll,RecomList,WeeklyBestList", r -> {
            U t = target(r);
            String m = r.s("method");
            List<U> l = users.values().stream().filter(u -> u != t).filter(
                    m.equals("FriendList") ? u -> friends(u, t) && (r.i("Filter", 0) == 0 || r.user != null && friends(u, r.user))
                            : m.equals("FollowerList") ? u -> u.follows.contains(t.key)
                            : m.equals("FollowingList") || m.equals("FavoriteList") ? u -> t.follows.contains(u.key)
                            : m.equals("LeaderRecomList") ? u -> !t.follows.contains(u.key) && !myLeaders(u, r).isEmpty()
                            : m.startsWith("Rank4") ? u -> !t.follows.contains(u.key) && u.reads.values().stream().anyMatch(d -> d.rank >= 4 && t.reads.containsKey(d.item))
                            : u -> !t.follows.contains(u.key)).collect(Collectors.toList());
            List<Map<String, Object>> rows = l.stream().map(u -> friendRow(u, r)).collect(Collectors.toList());
            if (!m.endsWith("List") || m.contains("Recom") || m.startsWith("Weekly")) rows.sort(Comparator.comparingInt(x -> -num(x.get("TogetherCount"))));
            return page(r, rows, "FriendList");
        });
        on("FriendRequest,FriendCancel", r -> {
            U u = me(r), t = user(r.s("custkey"));
            // FriendPostParser reads FriendStatus from every reply, and the app shows ErrMsg as a toast on success too
            if (t == null || t == u) return m("Result", -1, "ErrMsg", "친구로 맺을 수 없는 회원입니다.", "FriendStatus", t == null ? 0 : 5);
            boolean cancel = r.s("method").equals("FriendCancel");
            if (cancel) u.follows.remove(t.key);
            else if (u.follows.add(t.key)) noti(t, u, t.follows.contains(u.key) ? 6 : 5, u.key, t.follows.contains(u.key) ? " 님과 친구가 되었습니다." : " 님이 친구를 신청했습니다.", r);
            return m("Result", 1, "ErrMsg", t.nick + (cancel ? " 님과의 친구 맺기를 취소했습니다." : friends(u, t) ? " 님과 친구가 되었습니다." : " 님에게 친구를 신청했습니다."), "FriendStatus", status(r, t));
        });
        on("RecomCategory", r -> {
            U u = me(r);
            return ok("Rank4Count", (int) users.values().stream().filter(o -> o != u && o.reads.values().stream().anyMatch(d -> d.rank >= 4 && u.reads.containsKey(d.item))).count(),
                    "LeaderCount", (int) users.values().stream().filter(o -> o != u && !myLeaders(o, r).isEmpty()).count());
        });
        on("FavoriteToFriendRequest", r -> {
            U u = me(r);
            for (P p : papers.values()) if (p.likes.contains(u.key) && p.user != u.key) u.follows.add(p.user);
            return ok();
        });
        on("SNSInviteLog", r -> {
            me(r).set.put("invite" + r.s("SNSType"), r.s("SNSUserId"));
            return ok();
        });
        // leaders offered to follow: the asker (FriendStatus 5) left out
        on("BrowseLeaderList", r -> page(r, leaderRows(group(2, r.i("CID", 0)), r).stream().filter(x -> num(x.get("FriendStatus")) != 5).collect(Collectors.toList()), "LeaderList"));
        // notifications
        on("NewCount", r -> ok("NewCount", newCount(me(r))));
        on("MyNotiList", r -> page(r, me(r).notis.stream().map(n -> m("BlogNotiId", n.id, "NotiType", n.type, "NotiMessage", n.msg,
                "NotiImage", n.image, "NotiImageBorderStyle", 1, "NotiLinkApp", "", "NotiCommentType", 0, "NotiFkId", n.fk, "IsRead", n.read ? 1 : 0,
                "InDate", date(n.time))).collect(Collectors.toList()), "NotiList"));
        on("NotiRead", r -> {
            U u = me(r);
            u.notis.stream().filter(n -> n.id == r.i("BlogNotiId", 0)).forEach(n -> n.read = true);
            return ok("NewCount", newCount(u));
        });
        on("TokenUpdate,TokenDelete", r -> {
            me(r).set.put("AppToken", r.s("method").equals("TokenUpdate") ? r.s("AppToken") : "");
            return ok();
        });
    }

    private Map<String, Object> comment(C c, Req r) {
        U v = r.user;
        P p = papers.get(c.paper);
        boolean own = v != null && v.key == c.user, paperOwner = v != null && p != null && p.user == v.key, view = c.secret == 0 || own || paperOwner;
        String text = view ? c.text : "비밀 댓글입니다.";
        return m("CommentId", c.id, "PaperId", c.paper, "CommentFeedId", p == null ? 0 : p.feed, "Comment", text,
                "CommentShort", text.length() > 40 ? text.substring(0, 40) : text, "CommentType", 1, "CommentInDate", date(c.time),
                "IsSecret", c.secret == 1, "IsParent", c.parent == 0, "ParentId", c.parent, "Custkey", c.user, "GuestName", "",
                "LikeCount", c.likes.size(), "LoginerLikeType", v != null && c.likes.contains(v.key) ? 1 : 0, "Blog", blog(users.get(c.user), r),
                "Access", m("View", view, "Delete", own || paperOwner, "Reply", v != null, "Modify", own), "IsView", view);
    }

    private Map<String, Object> paperJson(P p, Req r) {
        return m("PaperId", p.id, "Custkey", p.user, "UserAgentType", 2, "CommunityType", p.community, "SecretLevel", p.secret,
                "CategoryId", p.category, "ReviewRank", p.rank, "FeedId", p.feed, "SourceId", p.source, "PaperTitle", p.title,
                "PaperInDate", date(p.time), "PaperShort", p.content.length() > 60 ? p.content.substring(0, 60) : p.content, "IsView", true,
                "Blog", blog(users.get(p.user), r), "Item", p.item > 0 ? itemJson(p.item, r) : null,
                "PaperBody", m("PaperContent", p.content, "PaperImage", p.images, "PaperItem", p.items.stream().map(i -> itemJson(i, r)).collect(Collectors.toList())),
                "Underline", p.unders);
    }

    private List<Map<String, Object>> categories(U u) {
        List<Map<String, Object>> l = new ArrayList<>();
        String[] names = {"독서노트", "리뷰", "밑줄"};
        for (int i = 0; i < names.length; i++) l.add(m("Id", i + 1, "Name", names[i], "SecretLevel", 1));
        return l;
    }

    private void addPapers() {
        on("writeconfig", r -> {
            U u = me(r);
            P p = papers.get(r.i("PaperId", 0));
            return ok("DefaultCategoryId", 1, "CategoryList", categories(u), "Paper", p != null && p.user == u.key ? paperJson(p, r) : null);
        });
        on("SavePaper", r -> {
            U u = me(r);
            P p = papers.get(r.i("PaperId", 0));
            if (p != null && p.user != u.key) throw new Fail(-1, "내 글만 고칠 수 있습니다.");
            if (r.s("PaperContent").isEmpty() && r.s("PaperTitle").isEmpty() && r.all("under_id").isEmpty()) throw new Fail(-1, "내용을 입력해 주세요.");
            boolean fresh = p == null;
            if (fresh) {
                p = new P();
                p.id = next();
                p.user = u.key;
                p.time = System.currentTimeMillis();
            }
            p.community = r.i("CommunityType", 1);
            p.category = r.i("CategoryId", 1);
            p.secret = r.i("SecretLevel", 1);
            p.source = r.i("SourceId", 0); // the shared post's PaperId, as the note form sends it
            p.rank = r.i("ReviewRank", 0);
            p.copy = r.i("CopyType", 0);
            p.title = r.s("PaperTitle");
            p.content = r.s("PaperContent");
            p.images = String.join(",", r.all("PaperImage"));
            p.items.clear();
            for (String s : r.all("PaperItemId")) if (items.containsKey(Integer.parseInt(s.trim()))) p.items.add(Integer.parseInt(s.trim()));
            p.item = r.i("ItemId", p.items.isEmpty() ? 0 : p.items.get(0));
            // the stars given to a book (a review's ReviewRank, a note's PaperItemRank) are the writer's own rating of it
            List<String> rated = r.all("PaperItemId");
            for (int i = -1; i < rated.size(); i++) { // -1: the review's book
                int id = i < 0 ? p.item : Integer.parseInt(rated.get(i).trim()), rank = i < 0 ? p.rank : Integer.parseInt("0" + digits(at(r, "PaperItemRank", i)));
                if (rank <= 0 || !items.containsKey(id)) continue;
                Rd d = u.reads.computeIfAbsent(id, k -> new Rd());
                if (d.status == 0) { // a rated book is on the read shelf, as UpdateItemRank puts it
                    d.item = id;
                    d.status = 1;
                    d.time = System.currentTimeMillis();
                }
                d.rank = rank;
            }
            p.unders.clear();
            List<String> ids = r.all("under_id");
            for (int i = 0; i < ids.size(); i++) {
                int id = Integer.parseInt(ids.get(i).trim());
                p.unders.add(m("under_id", id > 0 ? id : next(), "under_comment", at(r, "under_comment", i), "under_photoimage", at(r, "under_photoimage", i),
                        "under_sortorder", Integer.parseInt("0" + digits(at(r, "under_sortorder", i))), "under_ocr", Integer.parseInt("0" + digits(at(r, "under_ocr", i))),
                        "under_pageno", at(r, "under_pageno", i), "under_first", i == 0 ? 1 : 0));
            }
            papers.put(p.id, p);
            F f = fresh ? addFeed(u, p.community == 14 ? 2 : p.community, p.id, p.item, p.secret) : feeds.get(p.feed);
            if (f == null) f = addFeed(u, p.community, p.id, p.item, p.secret);
            f.secret = p.secret;
            f.item = p.item;
            p.feed = f.id;
            return ok("PaperId", p.id, "Feed", feed(f, r));
        });
        on("Underline,UnderlineDelete,UnderlineModify", r -> {
            U u = me(r);
            int id = r.i("UnderlineId", 0);
            for (P p : papers.values())
                for (Map<String, Object> x : p.unders) {
                    if (num(x.get("under_id")) != id) continue;
                    String m = r.s("method");
                    if (!m.equals("Underline") && p.user != u.key) throw new Fail(-1, "내 밑줄만 고칠 수 있습니다.");
                    if (m.equals("UnderlineDelete")) p.unders.remove(x);
                    if (m.equals("UnderlineModify")) {
                        x.put("under_comment", r.s("Underline"));
                        if (!r.s("Page").isEmpty()) x.put("under_pageno", r.s("Page"));
                    }
                    return m.equals("Underline") ? ok("Underline", underParts(p).stream().filter(y -> num(y.get("PartFkId")) == id).findFirst().orElse(null)) : ok();
                }
            throw new Fail(-1, "밑줄이 없습니다.");
        });
        on("PaperLikeCounting", r -> {
            P p = papers.get(r.i("PaperId", 0));
            if (p == null) throw new Fail(-1, "글이 없습니다.");
            return ok("LikeCount", p.likes.size(), "FriendLikeCount", (int) p.likes.stream().filter(k -> r.user != null && friends(users.get(k), r.user)).count());
        });
        on("PaperLikeList", r -> likes(r, "PaperId", "Paper", papers.values().stream().map(p -> new Object[]{p.id, p.user, p.feed, p.likes, p})));
        on("CommentLikeList", r -> likes(r, "commentId", "Comment", comments.values().stream().map(c -> new Object[]{c.id, c.user,
                papers.containsKey(c.paper) ? papers.get(c.paper).feed : 0, c.likes, c})));
        on("UploadImage", r -> ok("ImageURL", upload(r, "paper", me(r))));
    }

    /**
     * Who liked one paper or comment (idKey sent; friends only with friendFilter=1), else what the caller liked.
     * Each liked thing: {id, owner, feed id, likers, the paper or comment}.
     */
    @SuppressWarnings("unchecked")
    private Map<String, Object> likes(Req r, String idKey, String what, java.util.stream.Stream<Object[]> all) {
        List<Map<String, Object>> l = new ArrayList<>();
        for (Object[] x : (Iterable<Object[]>) all::iterator) {
            Set<Integer> likers = (Set<Integer>) x[3];
            String feed = String.valueOf(x[2]);
            if (r.s(idKey).isEmpty()) {
                if (likers.contains(me(r).key)) l.add(m("Blog", blog(users.get((int) x[1]), r), "LikeType", 1, "FeedId", feed,
                        what, x[4] instanceof P ? paperJson((P) x[4], r) : comment((C) x[4], r)));
            } else if ((int) x[0] == r.i(idKey, 0))
                for (int k : likers)
                    if (r.i("friendFilter", 0) != 1 || r.user != null && friends(users.get(k), r.user))
                        l.add(m("Blog", blog(users.get(k), r), "LikeType", 1, "FeedId", feed));
        }
        return page(r, l, "LikeList");
    }

    private static String at(Req r, String k, int i) {
        List<String> l = r.all(k);
        return i < l.size() ? l.get(i) : "";
    }

    private String upload(Req r, String kind, U u) {
        byte[] b = r.files.get("uploadFile");
        if (b == null || b.length == 0) throw new Fail(-1, "파일이 없습니다.");
        String name = "upload/" + kind + "-" + u.key + "-" + next();
        uploads.put(name, b);
        return img(r, name);
    }

    private void addProducts() {
        on("GetItem", r -> ok("Item", itemJson(num(itemOf(r).get("ItemId")), r)));
        on("ItemDetail", r -> {
            Map<String, Object> it = itemOf(r);
            int id = num(it.get("ItemId"));
            Function<Integer, List<Map<String, Object>>> rd = st -> readers(id, st).stream().map(u -> reading(u, id, r)).collect(Collectors.toList());
            Set<Integer> related = new LinkedHashSet<>();
            readers(id, 1).forEach(u -> related.addAll(readIds(u)));
            related.remove(id);
            return ok("Item", itemJson(id, r), "ItemDetail", m("ItemId", id, "BranchType", branchOf(id), "Publisher", it.get("Publisher"), "PublishDate", it.get("PublishDate")),
                    "ItemLeaderList", leaderRows(group(1, id), r), "ItemReaderList", rd.apply(1), "ItemWishReaderList", rd.apply(4),
                    "ItemIngReaderList", rd.apply(3), "LoginerReading", r.user == null ? null : reading(r.user, id, r),
                    "ReaderRelationItemList", related.stream().map(i -> itemJson(i, r)).collect(Collectors.toList()));
        });
        on("ItemDetailFeed", r -> {
            int id = r.i("ItemId", 0);
            return ok("MyFeed", feedPage(r, f -> f.item == id && r.user != null && f.user == r.user.key),
                    "FriendFeed", feedPage(r, f -> f.item == id && r.user != null && friends(r.user, users.get(f.user))), "AllFeed", feedPage(r, f -> f.item == id));
        });
        on("ItemReaderCounting", r -> {
            List<U> l = readers(num(itemOf(r).get("ItemId")), r.i("ReadStatus", 0) > 0 ? r.i("ReadStatus", 0) : -1);
            return ok("ReaderCount", l.size(), "FriendReaderCount", (int) l.stream().filter(u -> r.user != null && friends(u, r.user)).count());
        });
        on("ItemReaderList", r -> {
            int id = num(itemOf(r).get("ItemId"));
            return page(r, readers(id, r.i("ReadStatus", 0) > 0 ? r.i("ReadStatus", 0) : -1).stream()
                    .filter(u -> r.i("friendFilter", 0) != 1 || r.user != null && friends(u, r.user)).map(u -> reading(u, id, r)).collect(Collectors.toList()), "ItemReaderList");
        });
        on("ItemReaderRelationList", r -> {
            int id = num(itemOf(r).get("ItemId"));
            Map<Integer, Integer> n = new LinkedHashMap<>();
            readers(id, 1).forEach(u -> readIds(u).stream().filter(i -> i != id).forEach(i -> n.merge(i, 1, Integer::sum)));
            return page(r, n.keySet().stream().sorted(Comparator.comparingInt(i -> -n.get(i))).map(i -> itemJson(i, r)).collect(Collectors.toList()), "ItemList");
        });
        on("ItemRelatedLeaderList", r -> {
            Map<String, Object> it = itemOf(r);
            List<Map<String, Object>> out = new ArrayList<>();
            for (Object[] g : groups())
                if ((int) g[0] > 1 && inGroup(it, g) && !leaders(g).isEmpty())
                    out.add(m("LeaderList", leaderRows(g, r), "LeaderTitle", g[2], "LeaderType", g[0], "LeaderValue", g[1]));
            return ok("ItemRelatedLeaderList", out);
        });
        on("ItemUnderlineList", r -> {
            U t = target(r);
            int id = r.i("ItemId", 0);
            return page(r, papers.values().stream().filter(p -> p.user == t.key && p.item == id).flatMap(p -> underParts(p).stream()).collect(Collectors.toList()), "UnderlineList");
        });
        on("ItemLike", r -> {
            int id = num(itemOf(r).get("ItemId"));
            if (r.i("LikeType", 1) == 1) me(r).likedItems.add(id);
            else me(r).likedItems.remove(id);
            return ok();
        });
        on("LeaderListByType", r -> page(r, leaderRows(group(r.i("LeaderType", 1), r.i("LeaderValue", 0)), r), "LeaderList"));
    }

    private void addRewards() {
        on("Settings", r -> {
            U u = me(r);
            // a user who never started the reward (no settings, no record) gets -1: the app shows its intro
            if (!u.set.containsKey("reward") && u.steps.isEmpty() && rewardReads.values().stream().noneMatch(x -> x.user == u.key))
                throw new Fail(-1, "독보적을 시작하지 않았습니다.");
            return ok("Default", reward(u), "AlarmList", alarms(u), "Noti", m("onReward", u.set.getOrDefault("onReward", true), "onRewardBreak", u.set.getOrDefault("onRewardBreak", true)));
        });
        on("SettingSet", r -> {
            Map<String, Object> d = reward(me(r));
            // the app sends OnMyRanking, StepsGoalWeekEnd...: field names match the stored ones without case
            for (String k : r.fields.keySet())
                for (String dk : new ArrayList<>(d.keySet()))
                    if (dk.equalsIgnoreCase(k) && !k.equals("CustKey")) d.put(dk, d.get(dk) instanceof Boolean ? (Object) (r.i(k, 0) == 1) : (Object) r.i(k, 0));
            return ok("ReturnValue", 1, "AlarmId", 0);
        });
        on("AlarmSet", r -> {
            U u = me(r);
            int id = next();
            u.alarms.put(id, new int[]{r.i("Hour", 0), r.i("Min", 0)});
            return ok("AlarmId", id);
        });
        on("AlarmDelete", r -> {
            if (me(r).alarms.remove(r.i("AlarmId", 0)) == null) throw new Fail(-1, "알림이 없습니다.");
            return ok();
        });
        on("Alarm", r -> ok("AlarmList", alarms(me(r))));
        on("Get", r -> {
            U u = me(r);
            return ok("StampTotalCount", days(u, "").size() - u.stampsUsed);
        });
        on("Set", r -> {
            U u = me(r);
            int n = r.i("StampCount", 0);
            if (n <= 0 || n > days(u, "").size() - u.stampsUsed) throw new Fail(-1, "스탬프가 모자랍니다.");
            u.stampsUsed += n;
            return ok("MyTicketNo", ++tickets);
        });
        on("MonthlyRecord", r -> {
            U u = me(r);
            String month = digits(r.s("MonthStamp"));
            Set<String> all = new HashSet<>(u.steps.keySet());
            rewardReads.values().stream().filter(x -> x.user == u.key).forEach(x -> all.add(digits(x.date)));
            List<Map<String, Object>> l = all.stream().filter(d -> d.startsWith(month)).sorted().map(d -> m("DateStamp", iso(d),
                    "RecordType", (rewardReads.values().stream().anyMatch(x -> x.user == u.key && digits(x.date).equals(d)) ? 1 : 0) + (walked(u, d) ? 2 : 0),
                    "Stamp", stamped(u, d))).collect(Collectors.toList());
            int missions = days(u, month).size();
            return ok("RecordList", l, "ValidCheck", m("DictionaryScore", 0, "ErrMsg", "", "MissionCount", missions, "Result", 1, "ResultType", 1));
        });
        on("History", r -> {
            U u = me(r);
            String month = digits(r.s("MonthStamp"));
            List<RR> rd = rewardReads.values().stream().filter(x -> x.user == u.key && digits(x.date).startsWith(month)).collect(Collectors.toList());
            // every day of the month from the 1st: the history chart puts its n-th entry on day n
            YearMonth ym = YearMonth.parse(month, DateTimeFormatter.ofPattern("yyyyMM"));
            List<Map<String, Object>> steps = IntStream.rangeClosed(1, ym.lengthOfMonth()).mapToObj(i -> ym.atDay(i).format(DateTimeFormatter.BASIC_ISO_DATE))
                    .map(d -> m("DateStamp", iso(d), "IsWalking", walked(u, d), "Steps", u.steps.getOrDefault(d, 0))).collect(Collectors.toList());
            int total = steps.stream().mapToInt(x -> num(x.get("Steps"))).sum(), walkDays = (int) u.steps.keySet().stream().filter(d -> d.startsWith(month)).count();
            List<Map<String, Object>> hl = highlights(u, 0, month);
            Map<String, Object> me = rankings(r, month).stream().filter(x -> x.get("Blog").equals(blog(u, r))).findFirst().orElse(m("Rank", 0));
            // The month's highlight is its day of most steps, by which the history page scales its chart.
            Map<String, Object> top = steps.stream().max(Comparator.comparingInt(x -> num(x.get("Steps"))))
                    .map(x -> m("DateStamp", x.get("DateStamp"), "Steps", x.get("Steps"))).get();
            return ok("Highlights", top, "ItemList", rd.stream().map(x -> m("Item", itemJson(x.item, r))).collect(Collectors.toList()),
                    "Rank", me.get("Rank"), "Steps", steps, "Item", rd.isEmpty() ? null : itemJson(rd.get(rd.size() - 1).item, r),
                    "Summary", m("AvgSteps", walkDays == 0 ? 0 : total / walkDays, "InDate", String.valueOf(reward(u).get("InDate")).substring(0, 10), "ItemCount", (int) rd.stream().map(x -> x.item).distinct().count(),
                            "MissionCount", days(u, month).size(), "ReviewCount", (int) papers.values().stream().filter(p -> p.user == u.key && digits(date(p.time)).startsWith(month)).count(),
                            "StampCount", days(u, month).size(), "TotalSteps", total, "UnderlineCount", hl.size()));
        });
        on("MyRanking", r -> {
            U u = me(r);
            return ok("Ranking", rankings(r, digits(r.s("RankDate")).substring(0, Math.min(r.i("RankType", 1) == 2 ? 6 : 8, digits(r.s("RankDate")).length())))
                    .stream().filter(x -> x.get("Blog").equals(blog(u, r))).findFirst().orElse(null));
        });
        on("Rankings", r -> {
            String d = digits(r.s("RankDate")).isEmpty() ? today() : digits(r.s("RankDate"));
            return page(r, rankings(r, d.substring(0, Math.min(r.i("RankType", 1) == 2 ? 6 : 8, d.length()))), "Rankings", "LastRankDate", iso(today()));
        });
        on("Record", r -> {
            U u = me(r);
            String d = digits(r.s("DateStamp"));
            List<Map<String, Object>> l = rewardReads.values().stream().filter(x -> x.user == u.key && digits(x.date).equals(d)).map(x -> {
                P p = latestPaper(u, x.item);
                return m("Item", itemJson(x.item, r), "PaperId", p == null ? "" : String.valueOf(p.id), "ReadingId", x.id, "UnderlineList", underParts(p));
            }).collect(Collectors.toList());
            int steps = u.steps.getOrDefault(d, 0);
            return ok("DateStamp", r.s("DateStamp"), "IsReading", !l.isEmpty(), "IsWalking", walked(u, d), "Steps", steps, "RewardReadingList", l);
        });
        on("ReadingSet", r -> {
            U u = me(r);
            int id = num(itemOf(r).get("ItemId"));
            RR x = rewardReads.values().stream().filter(y -> y.user == u.key && y.item == id && digits(y.date).equals(digits(r.s("DateStamp")))).findFirst().orElse(null);
            if (x == null) {
                x = new RR();
                x.id = next();
                x.user = u.key;
                x.item = id;
                x.date = r.s("DateStamp");
                rewardReads.put(x.id, x);
            }
            return ok("ReadingId", x.id);
        });
        on("ReadingDelete", r -> {
            RR x = rewardReads.get(r.i("ReadingId", 0));
            if (x == null || x.user != me(r).key) throw new Fail(-1, "기록이 없습니다.");
            rewardReads.remove(x.id);
            return ok();
        });
        on("WalkingSet", r -> {
            me(r).steps.put(digits(r.s("DateStamp")), r.i("Steps", 0));
            return ok();
        });
        on("StampSet", r -> {
            me(r).steps.merge(digits(r.s("DateStamp")), num(reward(me(r)).get("StepsGoal")), Math::max);
            return ok();
        });
        on("UnderlineList", r -> {
            RR x = rewardReads.get(r.i("ReadingId", 0));
            if (x == null) throw new Fail(-1, "기록이 없습니다.");
            P p = latestPaper(users.get(x.user), x.item);
            return ok("PaperId", p == null ? "" : String.valueOf(p.id), "UnderlineList", underParts(p));
        });
        on("HilightList", r -> { // the viewer's highlights of the book (itemId), of the day asked (DateStamp) when one is
            U u = me(r);
            List<Map<String, Object>> l = new ArrayList<>();
            for (int i = 0; i < viewer.size(); i++) {
                Map<String, Object> h = viewer.get(i);
                String day = LocalDate.now().minusDays(num(h.get("DaysAgo"))).toString();
                if ((r.i("itemId", 0) <= 0 || num(h.get("ItemId")) == r.i("itemId", 0)) && (r.s("DateStamp").isEmpty() || digits(r.s("DateStamp")).equals(digits(day))))
                    l.add(m("ChapterNo", num(h.get("ChapterNo")), "DateStamp", day, "EbookSeq", num(h.get("ItemId")), "RegDate", day + " " + h.get("Time"),
                            "ScrapType", 1, "Seq", i + 1, "Steps", u.steps.getOrDefault(digits(day), 0), "Text", h.get("Text")));
            }
            return page(r, l, "HilightList");
        });
    }

    private List<Map<String, Object>> alarms(U u) {
        return u.alarms.entrySet().stream().map(e -> m("AlarmId", e.getKey(), "Hour", e.getValue()[0], "Min", e.getValue()[1])).collect(Collectors.toList());
    }

    /** The caller's underlines (all items when item is 0), within a month prefix: the history's underline count. */
    private List<Map<String, Object>> highlights(U u, int item, String month) {
        List<Map<String, Object>> l = new ArrayList<>();
        for (P p : papers.values())
            if (p.user == u.key && (item <= 0 || p.item == item) && digits(date(p.time)).startsWith(month))
                for (Map<String, Object> x : p.unders)
                    l.add(m("ChapterNo", 0, "DateStamp", date(p.time).substring(0, 10), "EbookSeq", p.item, "RegDate", date(p.time),
                            "ScrapType", 1, "Seq", x.get("under_id"), "Steps", u.steps.getOrDefault(digits(date(p.time)).substring(0, 8), 0), "Text", x.get("under_comment")));
        return l;
    }

    private void addSearch() {
        on("search3api", r -> {
            String w = r.s("SearchWord").toLowerCase();
            // MyLibrary is the app's SEARCH_TARGET_USER: members (their libraries), no books
            boolean members = r.s("SearchTarget").equalsIgnoreCase("MyLibrary");
            // the result tabs' SortOrder: 1 title, 2 sales (members' order lists), 5 newest published; else (11) title matches first, in catalog order
            int sort = r.i("SortOrder", 11);
            Comparator<Map<String, Object>> by = sort == 1 ? Comparator.comparing(it -> String.valueOf(it.get("Title")))
                    : sort == 2 ? Comparator.comparingLong(it -> -users.values().stream().filter(u -> u.orders.getOrDefault(12, new HashSet<>()).contains(num(it.get("ItemId")))).count())
                    : sort == 5 ? Comparator.comparing((Map<String, Object> it) -> String.valueOf(it.get("PublishDate"))).reversed()
                    : Comparator.comparing(it -> !String.valueOf(it.get("Title")).toLowerCase().contains(w));
            List<Map<String, Object>> hits = items.values().stream().filter(it -> !members
                    && (it.get("Title") + " " + it.get("Author") + " " + it.get("ISBN") + " " + it.get("Publisher")).toLowerCase().contains(w))
                    .sorted(by).map(it -> itemJson(num(it.get("ItemId")), r)).collect(Collectors.toList());
            List<Map<String, Object>> blogs = w.isEmpty() ? new ArrayList<>() : users.values().stream().filter(u -> u.nick.toLowerCase().contains(w))
                    .map(u -> friendRow(u, r)).collect(Collectors.toList());
            Map<String, Object> ev = list("Events").stream().filter(e -> !w.isEmpty() && e.get("EventTitle").toString().toLowerCase().contains(w)).findFirst().orElse(null);
            return members ? page(r, blogs, "BlogList", "ItemList", hits) : page(r, hits, "ItemList", "BlogList", blogs, "Event", ev == null ? null : event(ev));
        });
        on("getAutoComplete_m", r -> {
            String q = r.s("q");
            for (int i = 0; i < 2 && q.contains("%"); i++) q = URLDecoder.decode(q, StandardCharsets.UTF_8);
            String w = q.toLowerCase();
            return ok("Keyword", q, "List", items.values().stream().filter(it -> !w.isEmpty() && it.get("Title").toString().toLowerCase().contains(w))
                    .limit(10).map(it -> m("Title", it.get("Title"), "ItemId", String.valueOf(num(it.get("ItemId"))))).collect(Collectors.toList()));
        });
        on("LikeItem,OrderItem,PaperItem,ReadItem,RewardItem,SaveItem,WishItem,Event,EventItem", r -> {
            String m = r.s("method");
            Map<String, Object> ev = list("Events").isEmpty() ? null : list("Events").get(0);
            if (m.startsWith("Event")) {
                @SuppressWarnings("unchecked")
                List<Object> ids = ev == null ? new ArrayList<>() : (List<Object>) ev.get("ItemIds");
                return page(r, ids.stream().map(i -> itemJson(num(i), r)).collect(Collectors.toList()), "ItemList", "Event", ev == null ? null : event(ev));
            }
            U u = me(r);
            Collection<Integer> ids = m.equals("LikeItem") ? u.likedItems : m.equals("OrderItem") ? u.orders.getOrDefault(12, new HashSet<>())
                    : m.equals("SaveItem") ? u.orders.getOrDefault(11, new HashSet<>())
                    : m.equals("PaperItem") ? papers.values().stream().filter(p -> p.user == u.key && p.item > 0).map(p -> p.item).collect(Collectors.toCollection(LinkedHashSet::new))
                    : m.equals("RewardItem") ? rewardReads.values().stream().filter(x -> x.user == u.key).map(x -> x.item).collect(Collectors.toCollection(LinkedHashSet::new))
                    : u.reads.values().stream().filter(d -> read(d.status) == (m.equals("ReadItem") ? 1 : 4)).map(d -> d.item).collect(Collectors.toList());
            List<Integer> l = new ArrayList<>(ids);
            java.util.Collections.reverse(l);
            return page(r, l.stream().map(i -> itemJson(i, r)).collect(Collectors.toList()), "ItemList");
        });
        on("scanresult", r -> {
            String who = scanner(r);
            Map<String, Object> it = item(digits(r.s("barcode")));
            if (it == null) throw new Fail(-1, "찾을 수 없는 바코드입니다.");
            Map<Integer, Long> s = scans.computeIfAbsent(who, k -> new LinkedHashMap<>());
            s.remove(num(it.get("ItemId")));
            s.put(num(it.get("ItemId")), System.currentTimeMillis());
            return ok("Item", itemJson(num(it.get("ItemId")), r), "Count", s.size());
        });
        on("scanhistorylist", r -> {
            List<Integer> l = new ArrayList<>(scans.getOrDefault(scanner(r), new HashMap<>()).keySet());
            java.util.Collections.reverse(l);
            return page(r, l.stream().map(i -> r.user == null ? m("Item", itemJson(i, r), "LoginerReading", m("ItemId", i)) : view(r.user, i, r)).collect(Collectors.toList()), "ReadingList", "ListType", 0);
        });
        on("scanhistorydelete", r -> {
            if (scans.getOrDefault(scanner(r), new HashMap<>()).remove(r.i("ItemId", 0)) == null) throw new Fail(-1, "기록이 없습니다.");
            return ok();
        });
    }

    /** Scans are kept per device (uuid), else per user. */
    private static String scanner(Req r) {
        String d = r.any("uuid", "UUID", "DeviceId", "deviceid", "deviceId");
        return !d.isEmpty() ? d : r.user != null ? "u" + r.user.key : r.s("lcustkey");
    }

    private static Map<String, Object> event(Map<String, Object> e) {
        return m("EventId", num(e.get("EventId")), "EventTitle", e.get("EventTitle"), "StartDate", e.get("StartDate"), "EndDate", e.get("EndDate"));
    }

    private int count(U u, String what) {
        switch (what) {
            case "read": return (int) u.reads.values().stream().filter(d -> read(d.status) == 1).count();
            case "paper": return (int) papers.values().stream().filter(p -> p.user == u.key).count();
            case "underline": return papers.values().stream().filter(p -> p.user == u.key).mapToInt(p -> p.unders.size()).sum();
            case "friend": return (int) users.values().stream().filter(o -> o != u && friends(o, u)).count();
            default: return (int) comments.values().stream().filter(c -> c.user == u.key).count();
        }
    }

    private List<Map<String, Object>> stamps(U u, Req r) {
        List<Map<String, Object>> l = new ArrayList<>();
        for (Object[] s : STAMPS) {
            boolean earned = count(u, (String) s[2]) >= (int) s[3]; // the app takes a StampId > 0 as earned, else as a mission
            l.add(m("StampId", earned ? s[0] : 0, "StampName", s[1], "StampType", s[0], "StampImage", img(r, "stamp/" + s[0]), "MissionStatus",
                    earned ? 1 : 0, "IsNew", false, "EventId", 0, "StartDate", "", "EndDate", ""));
        }
        return l;
    }

    private List<Map<String, Object>> shelf(U u, Predicate<Rd> p, Req r) {
        return u.reads.values().stream().filter(p).map(d -> itemJson(d.item, r)).collect(Collectors.toList());
    }

    private void addUser() {
        on("ActivitySummary", r -> {
            U t = target(r);
            List<U> fr = users.values().stream().filter(o -> o != t && friends(o, t)).collect(Collectors.toList());
            List<Map<String, Object>> read = shelf(t, d -> read(d.status) == 1, r), ing = shelf(t, d -> d.status == 3, r), wish = shelf(t, d -> d.status == 4, r),
                    five = shelf(t, d -> d.rank == 5, r), under = shelf(t, d -> underCount(t, d.item) > 0, r);
            List<Map<String, Object>> save = t.orders.getOrDefault(11, new HashSet<>()).stream().map(i -> itemJson(i, r)).collect(Collectors.toList()),
                    order = t.orders.getOrDefault(12, new HashSet<>()).stream().map(i -> itemJson(i, r)).collect(Collectors.toList());
            List<Map<String, Object>> st = stamps(t, r).stream().filter(s -> num(s.get("MissionStatus")) == 1).collect(Collectors.toList());
            long better = users.values().stream().filter(o -> count(o, "read") > count(t, "read")).count();
            return ok("FirstFeed", feedPage(r, f -> f.user == t.key), "FriendCount", fr.size(), "FriendErrMsg", "", "FriendResult", true,
                    "FriendList", fr.stream().map(o -> blog(o, r)).collect(Collectors.toList()), "ReadItemCount", read.size(), "ReadItemList", read,
                    "IngItemCount", ing.size(), "IngItemList", ing, "WishItemCount", wish.size(), "WishItemList", wish, "Rank5ItemCount", five.size(),
                    "Rank5ItemList", five, "UnderlineItemCount", under.size(), "UnderlineItemList", under, "SaveItemCount", save.size(), "SaveItemList", save,
                    "OrderItemCount", order.size(), "OrderItemList", order, "StampCount", st.size(), "StampList", st, "LeaderList", myLeaders(t, r),
                    "LeaderCount", myLeaders(t, r).size(), "StatBookReadRank", (int) better + 1, "StatSecretLevel", t.set.getOrDefault("StatSecretLevel", 1),
                    "OrderListSecretLevel", t.set.getOrDefault("OrderListSecretLevel", 1), "SaveListSecretLevel", t.set.getOrDefault("SaveListSecretLevel", 1));
        });
        on("BlogDetail", r -> {
            U t = target(r);
            return ok("Blog", blog(t, r), "FriendStatus", status(r, t), "HeaderImage", t.header, "MobileBlogUrl", r.base + "blog/" + t.key,
                    "FacebookUserId", 0, "TwitterUserId", 0);
        });
        on("GetBlog", r -> ok("Blog", blog(target(r), r)));
        on("BlogSetting", r -> {
            U u = me(r);
            Map<String, Object> o = ok("Blog", blog(u, r), "Email", u.email, "HeaderImage", u.header, "LatestVersion", System.getProperty("bookple.api.latestVersion", "1.0.0"),
                    "IsWishToSaveList", u.set.getOrDefault("IsWishToSaveList", false), "IsFacebook", false, "IsFacebookCustomer", false);
            for (String k : new String[]{"StatSecretLevel", "OrderListSecretLevel", "FriendSecretLevel", "SaveListSecretLevel"}) o.put(k, u.set.getOrDefault(k, 1));
            return o;
        });
        on("BlogSettingSet", r -> {
            U u = me(r);
            if (!r.s("NickName").isEmpty()) {
                if (users.values().stream().anyMatch(o -> o != u && o.nick.equals(r.s("NickName")))) throw new Fail(0, "이미 쓰이는 닉네임입니다."); // 0: the settings show the reason
                u.nick = r.s("NickName");
            }
            if (!r.s("FaceImage").isEmpty()) u.face = r.s("FaceImage");
            if (!r.s("HeaderImage").isEmpty()) u.header = r.s("HeaderImage");
            for (String k : r.fields.keySet())
                if (k.endsWith("SecretLevel")) u.set.put(k, r.i(k, 1));
                else if (k.equals("IsWishToSaveList")) u.set.put(k, r.i(k, 0) == 1);
            return ok();
        });
        on("StampList", r -> ok("StampList", stamps(target(r), r)));
        on("StampDetail", r -> {
            U t = target(r);
            int id = r.i("stampId", r.i("stampType", 0)); // each mission's stamp is its own type
            for (Object[] s : STAMPS)
                if ((int) s[0] == id) {
                    int n = count(t, (String) s[2]);
                    return ok("StampId", n >= (int) s[3] ? id : 0, "StampName", s[1], "StampImage", img(r, "stamp/" + id), "StampType", id, "StampLevel", n >= (int) s[3] ? 1 : 0,
                            "StampDate", "", "MissionDesc", s[1] + ": " + s[3] + "회", "MissionStatusDesc", Math.min(n, (int) s[3]) + " / " + s[3]);
                }
            throw new Fail(-1, "스탬프가 없습니다.");
        });
        on("LeaderListSummary", r -> {
            U t = target(r);
            Map<String, Object> o = ok();
            String[] names = {"Item", "Category", "Author", "Series"};
            for (int i = 0; i < 4; i++) {
                int type = i + 1;
                List<Map<String, Object>> l = myLeaders(t, r).stream().filter(x -> num(x.get("LeaderType")) == type).collect(Collectors.toList());
                o.put(names[i] + "LeaderCount", l.size());
                o.put(names[i] + "LeaderList", l);
            }
            return o;
        });
        on("LeaderList", r -> page(r, myLeaders(target(r), r).stream().filter(x -> num(x.get("LeaderType")) == r.i("LeaderType", 1)).collect(Collectors.toList()), "LeaderList"));
        on("FaceImageList", r -> ok("FaceImageList", me(r).faces));
        on("HeaderImageList", r -> ok("HeaderImageList", me(r).headers));
        on("LikeCounting", r -> {
            U t = target(r);
            return ok("PaperLikeCount", (int) papers.values().stream().filter(p -> p.likes.contains(t.key)).count(),
                    "CommentLikeCount", (int) comments.values().stream().filter(c -> c.likes.contains(t.key)).count());
        });
        String[] notis = {"onComment", "onRecomComment", "onRecom", "onItemLike", "onFriend", "onReview", "onStamp", "onLeader", "onThisDay", "onReward", "onRewardBreak"};
        on("NotiSetting", r -> {
            U u = me(r);
            Map<String, Object> o = ok("Error", 0);
            for (String k : notis) o.put(k, u.set.getOrDefault(k, true));
            return o;
        });
        on("NotiSettingSet", r -> {
            U u = me(r);
            for (String k : notis) if (!r.s(k).isEmpty()) u.set.put(k, r.i(k, 0) == 1);
            return ok();
        });
        on("CategorySetting", r -> ok("CategoryList", list("Category").stream().filter(c -> num(c.get("Upper")) > 0)
                .map(c -> m("CID", num(c.get("CID")), "Name", c.get("Name"), "IsActive", !me(r).set.containsKey("off" + num(c.get("CID"))))).collect(Collectors.toList())));
        on("CategorySettingSet", r -> {
            if (r.i("IsActive", 1) == 1) me(r).set.remove("off" + r.i("CID", 0));
            else me(r).set.put("off" + r.i("CID", 0), true);
            return ok();
        });
        on("UploadFaceImage,UploadHeaderImage", r -> {
            U u = me(r);
            boolean face = r.s("method").equals("UploadFaceImage");
            String url = upload(r, face ? "face" : "header", u);
            if (face) {
                u.faces.add(url);
            } else {
                u.header = url;
                u.headers.add(url);
            }
            return ok("ImageURL", url, "FaceImage", face ? url.substring(url.lastIndexOf('/') + 1) : u.face);
        });
    }

    // ---------------------------------------------------------------- web pages (the app's web views)

    /** A small HTML page: a title, then one paragraph per id and text. */
    private static String html(String title, Object... idText) {
        StringBuilder b = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + esc(title) + "</title></head><body><h1>" + esc(title) + "</h1>");
        for (int i = 0; i + 1 < idText.length; i += 2) b.append("<p id=\"").append(idText[i]).append("\">").append(esc(String.valueOf(idText[i + 1]))).append("</p>");
        return b.append("</body></html>").toString();
    }

    private static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    private void addPages() {
        on("mProvision", r -> {
            String[] terms = {"서비스 이용약관", "개인정보 수집 및 이용", "개인정보 처리방침"};
            int type = r.i("pType", 0);
            if (type < 1 || type > 3) throw new Fail(-1, "약관이 없습니다.");
            return html(terms[type - 1], "scope", "이 문서는 북플 서비스(" + r.s("partner") + ")의 " + terms[type - 1] + "입니다.");
        });
        on("mcscenter", r -> r.s("pType").equals("faqmain") ? html("자주 묻는 질문", "q1", "책을 서재에 담으려면? 책 검색이나 바코드 스캔에서 읽은 상태를 고르세요.",
                "q2", "스탬프는 언제 받나요? 하루에 독서와 걷기 미션을 모두 마치면 받습니다.") : html("고객센터", "contact", "문의: 설정의 '문의하기'로 메일을 보내 주세요."));
        on("reward_guide", r -> html("독보적 가이드", "reading", "그날 읽은 책을 기록하면 독서 미션을 마칩니다.", "walking", "그날 목표 걸음 수를 채우면 걷기 미션을 마칩니다.",
                "stamp", "두 미션을 모두 마친 날마다 스탬프를 하나 받고, 모은 스탬프는 응모권으로 바꿉니다."));
        on("mproduct", r -> {
            Map<String, Object> it = itemOf(r);
            P thanks = papers.get(r.i("ThanksToPaperId", 0));
            return html(String.valueOf(it.get("Title")), "author", it.get("Author"), "publisher", it.get("Publisher") + " " + it.get("PublishDate"),
                    "isbn", "ISBN " + it.get("ISBN"), "thanks", thanks == null ? "" : users.get(thanks.user).nick + " 님의 글을 보고 찾은 책");
        });
        on("WebLoginForBookpleApp", r -> { // the statistics page of blogCustKey (else the caller), from their shelves and papers
            U t = user(r.s("blogCustKey"));
            U u = t != null ? t : me(r);
            return html(u.nick + " 님의 독서 통계", "read", "다 읽은 책 " + count(u, "read") + "권",
                    "reading", "읽고 있는 책 " + u.reads.values().stream().filter(d -> d.status == 3).count() + "권",
                    "wish", "읽고 싶은 책 " + u.reads.values().stream().filter(d -> d.status == 4).count() + "권",
                    "papers", "쓴 글 " + count(u, "paper") + "편", "underlines", "밑줄 " + count(u, "underline") + "개");
        });
    }

    // ---------------------------------------------------------------- images

    /** A stored upload, else a plain placeholder picture, one solid colour per name. */
    synchronized byte[] image(String path) throws java.io.IOException {
        // A face image the app names by its file name (Community/myface/NAME) is the upload of that name.
        String name = (path.matches(".*/myface(thumb)?/[^/]+") ? "upload/" + path.substring(path.lastIndexOf('/') + 1)
                : path.substring(path.indexOf("images/") + 7)).replaceAll("\\.(png|jpe?g)$", "");
        if (uploads.containsKey(name)) return uploads.get(name);
        BufferedImage im = new BufferedImage(60, 87, BufferedImage.TYPE_INT_RGB);
        java.awt.Graphics2D g = im.createGraphics();
        g.setColor(Color.getHSBColor((name.hashCode() & 0xff) / 255f, 0.45f, 0.8f));
        g.fillRect(0, 0, 60, 87);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(im, "png", out);
        return out.toByteArray();
    }
}
