/*
 * Stand-in for the app's server, which can't be had here: its one API endpoint communicate.php
 * (command calls and multipart uploads) and the web pages under the config's site_url. It keeps
 * its state in memory, starting from stubs/server/data.json (or the file named by the system
 * property stubserver.data), and answers every command from that state.
 */
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import org.codehaus.jackson.map.ObjectMapper;

import javax.imageio.ImageIO;
import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.*;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.*;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Predicate;
import java.util.regex.Pattern;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import static java.nio.charset.StandardCharsets.ISO_8859_1;
import static java.nio.charset.StandardCharsets.UTF_8;

@SuppressWarnings({"unchecked", "rawtypes"})
public class StandInServer {
    private static final ObjectMapper JSON = new ObjectMapper();
    private static final int SIGN_POINTS = 5;
    private static final String[] ENTP_BASE = {"username", "comtelphone", "com_mobile", "companyname", "companyfax",
            "companycode", "email", "companyoper", "faceemail", "contentname", "companyzip", "companyadd", "website",
            "comintroduce", "productsinfo", "companyfiled", "userfile", "userfile2", "companyregdate", "selectscale",
            "selectpro", "companyacc", "province", "selectcity", "selecttrade", "selectsubtrade"};
    private static final String[] ENTP_REVIEW = {"com_regstate", "com_pripost", "com_selectmodel", "com_score",
            "com_postnumber", "com_recomnumber", "self_action"};

    private final HttpServer http;
    private final ExecutorService pool;
    private final File uploads;
    private final String site;
    private Map<String, Object> db;

    /** A refusal, answered as succeed 0 with its text. */
    private static class Refusal extends RuntimeException {
        Refusal(String text) {
            super(text);
        }
    }

    private StandInServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        site = "http://127.0.0.1:" + http.getAddress().getPort() + "/";
        uploads = Files.createTempDirectory("standin-uploads").toFile();
        uploads.deleteOnExit();
        pool = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stand-in server");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(pool);
        http.createContext("/", this::handle);
        reset();
        http.start();
    }

    public static StandInServer start(int port) {
        try {
            return new StandInServer(port);
        } catch (IOException e) {
            throw new IllegalStateException("stand-in server cannot start on port " + port, e);
        }
    }

    public static void main(String[] a) {
        System.out.println("stand-in server at " + start(a.length > 0 ? Integer.parseInt(a[0]) : 18380).site);
    }

    /** Back to the starting state of the data file; uploaded files are dropped. */
    public synchronized void reset() {
        try {
            File f = new File(System.getProperty("stubserver.data", "stubs/server/data.json"));
            db = JSON.readValue(new String(Files.readAllBytes(f.toPath()), UTF_8).replace("http://127.0.0.1:18380/", site), Map.class);
        } catch (IOException e) {
            throw new IllegalStateException("stand-in server cannot read its data file", e);
        }
        for (File f : Objects.requireNonNull(uploads.listFiles())) {
            f.delete();
        }
        long now = now();
        for (String[] t : new String[][]{{"infos", "date"}, {"comments", "date"}, {"notices", "uptime"},
                {"messages", "time"}, {"actions", "time"}, {"jobs", "time"}}) {
            for (Map r : t(t[0])) {
                Object age = r.remove("age");
                r.put(t[1], now - (long) (age == null ? 0 : ((Number) age).doubleValue() * 86400));
            }
        }
        t("jobs").forEach(j -> j.put("date", day(num(j.get("time")))));
        t("messages").forEach(m -> m.put("posttime", clock(num(m.get("time")))));
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    /** The site root this server answers on, with its trailing slash. */
    public String url() {
        return site;
    }

    /** A copy of the current rows of one table of the state, for tests that check what was stored. */
    public synchronized List<Map<String, Object>> rows(String table) {
        try {
            return JSON.readValue(JSON.writeValueAsBytes(t(table)), List.class);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    // ---------------------------------------------------------------- HTTP

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            Map<String, String> q = query(ex.getRequestURI().getRawQuery());
            byte[] body = ex.getRequestBody().readAllBytes();
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            Object out;
            if (path.equals("/communicate.php")) {
                Map<String, Object> up = new HashMap<>(q);
                if (type != null && type.startsWith("multipart/form-data")) {
                    up.putAll(multipart(body, type));
                }
                synchronized (this) {
                    out = command((String) up.get("command"), (String) up.get("info"), up);
                }
                send(ex, 200, "application/json; charset=utf-8", JSON.writeValueAsBytes(out));
                return;
            }
            synchronized (this) {
                out = web(path.substring(1), q);
            }
            if (out instanceof byte[]) {
                String p = path.toLowerCase();
                send(ex, 200, p.endsWith(".gif") ? "image/gif" : p.matches(".*\\.jpe?g") ? "image/jpeg" : "image/png", (byte[]) out);
            } else {
                send(ex, out == null ? 404 : 200, "text/html; charset=utf-8", (out == null ? html("404", "没有这个页面") : (String) out).getBytes(UTF_8));
            }
        } catch (Exception e) {
            send(ex, 500, "text/plain; charset=utf-8", String.valueOf(e).getBytes(UTF_8));
        }
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    /** Query parameters, percent-decoded as UTF-8 ('+' stays '+'). */
    private static Map<String, String> query(String raw) {
        Map<String, String> q = new HashMap<>();
        for (String p : raw == null ? new String[0] : raw.split("&")) {
            int i = p.indexOf('=');
            q.put(decode(i < 0 ? p : p.substring(0, i)), i < 0 ? "" : decode(p.substring(i + 1)));
        }
        return q;
    }

    private static String decode(String s) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (int i = 0; i < s.length(); i++) {
            if (s.charAt(i) == '%' && i + 2 < s.length() && s.substring(i + 1, i + 3).matches("\\p{XDigit}{2}")) {
                out.write(Integer.parseInt(s.substring(i + 1, i + 3), 16));
                i += 2;
            } else {
                out.writeBytes(s.substring(i, i + 1).getBytes(UTF_8));
            }
        }
        return out.toString(UTF_8);
    }

    /** The parts of a multipart/form-data body: text parts by name, the file part as "file" and "filename". */
    private static Map<String, Object> multipart(byte[] body, String type) {
        Map<String, Object> parts = new HashMap<>();
        String boundary = type.replaceAll(".*boundary=\"?([^\";]+)\"?.*", "$1");
        for (String part : new String(body, ISO_8859_1).split("--" + Pattern.quote(boundary))) {
            int head = part.indexOf("\r\n\r\n");
            if (head >= 0) {
                String headers = part.substring(0, head);
                byte[] bytes = part.substring(head + 4, Math.max(head + 4, part.length() - 2)).getBytes(ISO_8859_1);
                if (headers.contains("filename=")) {
                    parts.put("file", bytes);
                    parts.put("filename", headers.replaceAll("(?is).*filename=\"([^\"]*)\".*", "$1"));
                } else {
                    String cs = headers.matches("(?is).*charset=[\\w-]+.*") ? headers.replaceAll("(?is).*charset=([\\w-]+).*", "$1") : "UTF-8";
                    parts.put(headers.replaceAll("(?is).*?\\bname=\"([^\"]*)\".*", "$1"), new String(bytes, Charset.forName(cs)));
                }
            }
        }
        return parts;
    }

    // ---------------------------------------------------------------- replies and state

    private static Map obj(Object... kv) {
        Map m = new LinkedHashMap();
        for (int i = 0; i < kv.length; i += 2) {
            m.put(kv[i], kv[i + 1]);
        }
        return m;
    }

    /** The values of some keys of a row, as stored. */
    private static Map pick(Map r, String... keys) {
        Map m = new LinkedHashMap();
        for (String k : keys) {
            if (r.containsKey(k)) {
                m.put(k, r.get(k));
            }
        }
        return m;
    }

    private static Map ok(Object data) {
        return obj("status", obj("succeed", 1, "error_desc", ""), "data", data);
    }

    /** One page of a list, as info's page and count (or COUNT) ask. */
    private static Map page(Stream<?> items, Map in) {
        List<?> all = items.toList();
        int page = (int) Math.max(1, num(in.get("page"))), count = (int) num(in.containsKey("count") ? in.get("count") : in.get("COUNT"));
        count = count > 0 ? count : 10;
        int from = Math.min(all.size(), (page - 1) * count), to = Math.min(all.size(), from + count);
        Map r = ok(all.subList(from, to));
        r.put("paginated", obj("more", to < all.size() ? 1 : 0, "current_page", page, "total", all.size(), "limit", count));
        return r;
    }

    private static void check(boolean ok, String text) {
        if (!ok) {
            throw new Refusal(text);
        }
    }

    private static long num(Object o) {
        try {
            return o instanceof Number ? ((Number) o).longValue() : o == null ? 0 : Long.parseLong(o.toString().trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static int num(Map m, String k) {
        return (int) num(m.get(k));
    }

    private static String str(Object o) {
        return o == null ? "" : o instanceof Double && (Double) o == Math.rint((Double) o) ? "" + ((Double) o).longValue() : o.toString();
    }

    private static String s(Map m, String k) {
        return m == null ? "" : str(m.get(k)).trim();
    }

    private static boolean has(Map m, String k) {
        return !s(m, k).isEmpty();
    }

    /** Whether row r's key equals the value of key k in map m (an absent or empty filter matches every row). */
    private static boolean same(Map r, String key, Map m, String k) {
        return !has(m, k) || s(r, key).equals(s(m, k));
    }

    private static Map map(Object o) {
        return o instanceof Map ? (Map) o : new HashMap();
    }

    private static List<Object> list(Object o) {
        return o instanceof List ? (List) o : o instanceof Map ? List.of(o) : new ArrayList<>();
    }

    private List<Map> t(String table) {
        return (List<Map>) db.computeIfAbsent(table, k -> new ArrayList<>());
    }

    private Stream<Map> where(String table, Predicate<Map> p) {
        return t(table).stream().filter(p);
    }

    private Map find(String table, String key, Object value) {
        String v = str(value).trim();
        return v.isEmpty() ? null : where(table, r -> s(r, key).equals(v)).findFirst().orElse(null);
    }

    private Map need(String table, String key, Object value, String text) {
        Map r = find(table, key, value);
        check(r != null, text);
        return r;
    }

    private long nextId(String table, String key) {
        return t(table).stream().mapToLong(r -> num(r.get(key))).max().orElse(0) + 1;
    }

    private static long now() {
        return System.currentTimeMillis() / 1000;
    }

    private static String day(long seconds) {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date(seconds * 1000));
    }

    private static String clock(long seconds) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(seconds * 1000));
    }

    private static Comparator<Map> newest(String key) {
        // rows of the same second: the one added later (the higher id) is newer
        return Comparator.comparingLong((Map r) -> num(r.get(key))).thenComparingLong(r -> num(r.get("id"))).reversed();
    }

    // ---------------------------------------------------------------- commands

    private Object command(String cmd, String info, Map<String, Object> up) {
        Map in;
        try {
            in = info == null || !info.trim().startsWith("{") ? new HashMap() : JSON.readValue(info, Map.class);
        } catch (IOException e) {
            in = new HashMap();
        }
        try {
            return up.containsKey("file") ? upload(str(cmd), in, (byte[]) up.get("file"), (String) up.get("filename")) : run(str(cmd), in);
        } catch (Refusal r) {
            return obj("status", obj("succeed", 0, "error_desc", r.getMessage()));
        }
    }

    private Object run(String cmd, Map in) {
        Map cd = map(in.get("clientData"));
        switch (cmd) {
            case "System.GetConfig":
                return ok(db.get("config"));
            case "System.GetVersion":
                return ok(db.get("version"));
            case "User.Register": {
                check(has(in, "phone") && find("users", "phone", in.get("phone")) == null, "该手机号已注册");
                Map u = obj("id", "" + nextId("users", "id"), "phone", s(in, "phone"), "pwd", s(in, "pwd"), "nickname", s(in, "name"),
                        "level", 1, "integral", 0, "sex", 0, "headico", site + "pic/avatar.png");
                t("users").add(u);
                return ok(obj("session", session(u)));
            }
            case "User.Login": {
                Map u = find("users", "phone", has(in, "phone") ? in.get("phone") : in.get("name"));
                check(u != null && s(u, "pwd").equalsIgnoreCase(s(in, "pwd")), "手机号或密码错误");
                session(u);
                return ok(profile(u));
            }
            case "User.GetProfile":
                return ok(profile(auth(in)));
            case "User.Sign": {
                Map u = need("users", "id", in.get("userid"), "用户不存在");
                check(!day(now()).equals(u.get("signday")), "今天已经签到过了");
                u.put("signday", day(now()));
                u.put("integral", num(u, "integral") + SIGN_POINTS);
                return ok(obj("integral", SIGN_POINTS));
            }
            case "User.BindDevice":
                auth(in).put("channleid", s(in, "channleid"));
                return ok(null);
            case "GZ.BindDevice":
                t("devices").removeIf(d -> same(d, "usertype", in, "usertype") && same(d, "userid", in, "userid"));
                t("devices").add(pick(in, "userid", "usertype", "channleid", "teltype"));
                return ok(null);
            case "User.ModifyPassword": {
                Map u = auth(in);
                check(s(u, "pwd").equalsIgnoreCase(s(in, "oldpwd")), "原密码错误");
                u.put("pwd", s(in, "newpwd"));
                return ok(profile(u));
            }
            case "User.Verify":
                need("users", "phone", in.get("phone"), "该手机号未注册");
                return ok(null);
            case "User.ResetPassword":
                need("users", "phone", in.get("phone"), "该手机号未注册").put("pwd", s(in, "newpwd"));
                return ok(null);
            case "User.UpdateProfile": {
                Map u = auth(in);
                u.putAll(pick(in, "nickname", "sex", "headico"));
                return ok(profile(u));
            }
            case "User.GetNotices": {
                String id = s(auth(in), "id");
                return page(where("notices", n -> s(n, "userid").equals("0") || s(n, "userid").equals(id)).sorted(newest("uptime"))
                        .map(n -> pick(n, "id", "title", "type", "uptime")), in);
            }
            case "Information.GetList":
                return page(items(i -> s(i, "casekey").equals(s(in, "casekey")) && (num(in, "type") == 0 || num(i, "type") == num(in, "type")),
                        s(in, "userid")), in);
            case "Information.GetJobNews":
                return page(items(i -> s(i, "casekey").equals("jobnew"), "0"), in);
            case "Information.GetIndex":
                return ok(t("sections").stream().map(c -> obj("casekey", c.get("casekey"), "casename", c.get("casename"),
                        "list", items(i -> s(i, "casekey").equals(s(c, "casekey")), s(in, "userid")).limit(5).toList())).toList());
            case "Information.GetBanner":
                return ok(t("banners"));
            case "Information.GetModule":
                return ok(t("modules"));
            case "Information.MyCollection":
                return page(where("likes", l -> s(l, "userid").equals(s(in, "userid"))).sorted(newest("date"))
                        .map(l -> find("infos", "id", l.get("item"))).filter(Objects::nonNull).map(i -> item(i, s(in, "userid"))), in);
            case "Information.MyPostInformation":
                return page(items(i -> s(i, "userid").equals(s(in, "userid")), s(in, "userid")), in);
            case "Information.MyPostComments":
                return page(where("comments", c -> s(c, "userid").equals(s(in, "userid")) && find("infos", "id", c.get("item")) != null)
                        .sorted(newest("date")).map(c -> obj("description", c.get("description"), "date", c.get("date"),
                                "infodiffusion", item(find("infos", "id", c.get("item")), s(in, "userid")))), in);
            case "Information.GetComments":
                return page(where("comments", c -> s(c, "item").equals(s(in, "item"))).sorted(newest("date"))
                        .map(c -> obj("user", author(s(c, "userid")), "date", c.get("date"), "description", c.get("description"))), in);
            case "Information.PostComment": {
                Map u = auth(in), item = need("infos", "id", in.get("item"), "内容不存在");
                t("comments").add(obj("id", "" + nextId("comments", "id"), "item", s(item, "id"), "userid", s(u, "id"),
                        "description", str(in.get("description")), "date", now()));
                if (!s(item, "userid").equals(s(u, "id")) && find("users", "id", item.get("userid")) != null) {
                    t("notices").add(obj("id", "" + nextId("notices", "id"), "userid", s(item, "userid"),
                            "title", s(u, "nickname") + "评论了你的发布：" + s(item, "title"), "type", "评论", "uptime", now()));
                }
                return ok(null);
            }
            case "Information.PostInformation": {
                Map u = auth(in);
                check(has(in, "casekey"), "发布内容不完整");
                Object imgs = in.get("imgs");
                try {
                    imgs = imgs instanceof String ? JSON.readValue((String) imgs, List.class) : list(imgs);
                } catch (IOException e) {
                    throw new Refusal("图片信息有误");
                }
                t("infos").add(obj("id", "" + nextId("infos", "id"), "casekey", s(in, "casekey"), "type", num(in, "type"),
                        "title", s(in, "title"), "description", s(in, "description"), "cover", s(in, "cover"),
                        "imgs", imgs, "userid", s(u, "id"), "date", now()));
                return ok(null);
            }
            case "Information.Collection": {
                String uid = s(auth(in), "id"), item = s(need("infos", "id", in.get("item"), "内容不存在"), "id");
                boolean had = t("likes").removeIf(l -> s(l, "userid").equals(uid) && s(l, "item").equals(item));
                if (!had) {
                    t("likes").add(obj("userid", uid, "item", item, "date", now()));
                }
                return ok(obj("collection", had ? 0 : 1));
            }

            case "Student.Login":
                return ok(studentAccount(login("students", "base_account", in)));
            case "Enterprise.Login":
                return ok(pick(login("employers", "username", in), "user_id", "com_regid", "user_truename"));
            case "Admin.Login":
                return ok(pick(login("staff", "name", in), "user_id", "user_truename", "user_email"));
            case "Student.GetJobStateCondition":
                return ok(db.get("conditions"));
            case "Student.GetJobState": {
                Object id = in.containsKey("studentid") ? in.get("studentid") : in.get("Studentid");
                return ok(find("jobstates", "accept_studentid", s(need("students", "base_id", id, "学生不存在"), "base_id")));
            }
            case "Student.EditJobState": {
                Map st = need("students", "base_id", cd.get("accept_studentid"), "学生不存在"), rec = jobState(st);
                cd.forEach((k, v) -> rec.put(k, str(v)));
                st.put("state", has(rec, "accept_comname") ? 1 : 0);
                return ok(null);
            }
            case "Student.GetMsgList":
                return page(where("messages", m -> s(m, "base_id").equals(s(cd, "base_id"))).sorted(newest("time"))
                        .map(m -> pick(m, "id", "title", "message", "posttime")), in);
            case "Student.GetJobClasses":
                return ok(t("jobclasses").stream().map(c -> pick(c, "jobclass_id", "MZ")).toList());
            case "Student.GetJobSubclasses":
                return ok(where("jobsubclasses", c -> s(c, "jobclass_id").equals(s(in, "id"))).map(c -> pick(c, "subclass_id", "MZ")).toList());
            case "Student.SearchJobs":
                return page(where("jobs", j -> jobMatches(j, cd)).sorted(newest("time")).map(this::jobItem), in);
            case "Student.SubmitResume":
                act("selfrec", cd);
                return ok(null);

            case "Enterprise.GetRegInfo":
                return ok(t("trades"));
            case "Enterprise.CheckName":
                return ok(obj("is_username", find("employers", "username", in.get("username")) == null ? "0" : "1"));
            case "Enterprise.Register": {
                String pwd = s(cd, "password");
                cd.remove("password");
                if (num(in, "id") != 0) {
                    need("companies", "com_regid", in.get("id"), "企业不存在").putAll(cd);
                    return ok(null);
                }
                check(has(cd, "username") && has(cd, "companyname"), "注册信息不全");
                check(find("employers", "username", cd.get("username")) == null, "该用户名已被注册");
                long id = nextId("companies", "com_regid");
                Map c = obj("com_regid", id, "com_regdate", day(now()), "com_regstate", 0, "com_pripost", 0, "com_selectmodel", 0,
                        "com_score", 0, "com_postnumber", "", "com_recomnumber", "", "self_action", "");
                c.putAll(cd);
                t("companies").add(c);
                t("employers").add(obj("user_id", nextId("employers", "user_id"), "username", s(cd, "username"), "pwd", pwd,
                        "user_truename", s(cd, "contentname"), "com_regid", id));
                return ok(null);
            }
            case "Enterprise.GetInfo": {
                Map c = need("companies", "com_regid", in.get("id"), "企业不存在"), r = pick(c, ENTP_BASE);
                r.put("id", c.get("com_regid"));
                return ok(r);
            }
            case "Enterprise.NoticeStudents":
            case "Admin.RecommendStudents":
                list(in.get("clientData")).forEach(w -> act(cmd.startsWith("Admin") ? "recommend" : "interview", map(w)));
                return ok(null);
            case "Admin.GetEnterpriseList": {
                Map f = in.containsKey("clientData") ? cd : in;
                // The search text is matched against the field of the chosen category.
                String field = s(f, "category").equals("联系电话") ? "com_mobile" : s(f, "category").equals("联系人姓名") ? "contentname" : "companyname";
                return page(where("companies", c -> (!f.containsKey("state") || num(c, "com_regstate") == num(f, "state"))
                        && s(c, field).contains(s(f, "company"))).sorted(newest("com_regid")).map(this::entpDetail), in);
            }
            case "Admin.JudgeEnterprise":
                need("companies", "com_regid", in.get("id"), "企业不存在").putAll(pick(cd, ENTP_REVIEW));
                return ok(null);
            case "Admin.SearchStudents":
                return page(where("students", st -> studentMatches(st, cd)).map(this::studentItem), in);
            case "Admin.GetYears":
                return ok(t("classes").stream().map(c -> s(c, "gradyear")).collect(Collectors.toCollection(TreeSet::new))
                        .descendingSet().stream().map(y -> obj("gradyear", y)).toList());
            case "Admin.GetDeps":
                return ok(t("deps").stream().map(d -> pick(d, "dep_id", "MZ")).toList());
            case "Admin.GetMajors":
                return ok(where("majors", m -> s(m, "dep_id").equals(s(in, "depid"))).map(m -> pick(m, "major_id", "MZ")).toList());
            case "Admin.GetClasses":
                return ok(where("classes", c -> same(c, "gradyear", in, "gradyear") && same(c, "major_id", in, "majorid")
                        && same(find("majors", "major_id", c.get("major_id")), "dep_id", in, "depid")).map(c -> pick(c, "class_id", "MZ")).toList());
            default:
                throw new Refusal("未知的命令：" + cmd);
        }
    }

    private Object upload(String cmd, Map in, byte[] bytes, String filename) {
        Map st = cmd.equals("UpdateImage.PostServerImage") ? need("students", "base_id", in.get("studentid"), "学生不存在") : null;
        Map u = cmd.equals("UpdateImage.PostAvatar") ? auth(in) : null;
        check(cmd.startsWith("UpdateImage."), "未知的命令：" + cmd);
        String name = t("uploads").size() + 1 + "_" + str(filename).replaceAll("[^\\w.-]", "_");
        File f = new File(uploads, name);
        BufferedImage im;
        try {
            Files.write(f.toPath(), bytes);
            im = ImageIO.read(f);
        } catch (IOException e) {
            throw new Refusal("文件保存失败");
        }
        String url = site + "upload/" + name;
        t("uploads").add(obj("name", name, "command", cmd, "info", in));
        if (u != null) {
            u.put("headico", url);
            return ok(obj("headico", url));
        }
        if (st != null) {
            jobState(st).put("userfile", url);
        }
        return ok(obj("img", url, "width", im == null ? 0 : im.getWidth(), "height", im == null ? 0 : im.getHeight()));
    }

    // ---------------------------------------------------------------- accounts

    private String session(Map u) {
        String token = UUID.randomUUID().toString().replace("-", "");
        u.put("session", token);
        return token;
    }

    /** The user whose session info carries (and whose phone, when info names one); else a refusal. */
    private Map auth(Map in) {
        Map u = find("users", "session", in.get("session"));
        check(u != null && same(u, "phone", in, "phone"), "登录已失效，请重新登录");
        return u;
    }

    private Map profile(Map u) {
        boolean signed = day(now()).equals(u.get("signday"));
        Map p = pick(u, "id", "phone", "session", "nickname", "level", "integral", "headico", "sex");
        p.putAll(obj("integraltoday", signed ? SIGN_POINTS : 0, "ifcheck", signed ? 1 : 0));
        return p;
    }

    private Map author(String userid) {
        Map u = find("users", "id", userid);
        return u == null ? obj("nickname", "校园网", "headico", site + "pic/avatar.png") : pick(u, "nickname", "headico");
    }

    private Map login(String table, String key, Map in) {
        Map a = find(table, key, in.get("name"));
        check(a != null && s(a, "pwd").equalsIgnoreCase(s(in, "pwd")), "用户名或密码错误");
        return a;
    }

    // ---------------------------------------------------------------- information

    /** Items that pass the filter, newest first, as user userid sees them. */
    private Stream<Map> items(Predicate<Map> p, String userid) {
        return where("infos", p).sorted(newest("date")).map(i -> item(i, userid));
    }

    private Map item(Map i, String userid) {
        String id = s(i, "id");
        List<Object> imgs = list(i.get("imgs"));
        String photo;
        try {
            photo = JSON.writeValueAsString(imgs);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        Map r = pick(i, "id", "casekey", "title", "description", "date");
        r.putAll(obj("cover", !has(i, "cover") && !imgs.isEmpty() ? s(map(imgs.get(0)), "url") : s(i, "cover"),
                "phone", s(find("users", "id", i.get("userid")), "phone"), "user", author(s(i, "userid")),
                "comment", where("comments", c -> s(c, "item").equals(id)).count(),
                "collection", where("likes", l -> s(l, "item").equals(id)).count(),
                "iscollection", where("likes", l -> s(l, "item").equals(id) && s(l, "userid").equals(userid)).count(),
                "imgs", imgs, "photo", photo));
        return r;
    }

    // ---------------------------------------------------------------- employment

    private Map studentAccount(Map st) {
        Map c = find("classes", "class_id", st.get("class_id")), m = find("majors", "major_id", s(c, "major_id")),
                d = find("deps", "dep_id", s(m, "dep_id"));
        Map a = pick(st, "base_id", "base_gender", "base_name", "base_email", "base_qqno", "base_mobile", "base_account");
        a.putAll(obj("class_id", s(c, "class_id"), "class_name", s(c, "MZ"), "major_id", s(m, "major_id"), "major_name", s(m, "MZ"),
                "dep_id", s(d, "dep_id"), "dep_name", s(d, "MZ"), "class_gradyear", s(c, "gradyear")));
        return a;
    }

    private Map studentItem(Map st) {
        Map a = studentAccount(st);
        return obj("base_id", s(st, "base_id"), "state", num(st, "state"), "base_account", a.get("base_account"),
                "base_name", a.get("base_name"), "base_major", a.get("major_name"), "base_class", a.get("class_name"),
                "base_dep", a.get("dep_name"), "base_classid", a.get("class_id"), "base_depid", a.get("dep_id"),
                "base_majorid", a.get("major_id"), "base_gender", a.get("base_gender"));
    }

    private Map jobState(Map st) {
        Map rec = find("jobstates", "accept_studentid", st.get("base_id"));
        if (rec == null) {
            t("jobstates").add(rec = obj("accept_studentid", s(st, "base_id")));
        }
        return rec;
    }

    /** Student search: year, department, major, class, gender (2: any), keyword (type 1: number, else name), trades and areas wished. */
    private boolean studentMatches(Map st, Map f) {
        Map a = studentAccount(st);
        return same(a, "class_gradyear", f, "gradyear") && same(a, "dep_id", f, "depid") && same(a, "major_id", f, "majorid")
                && same(a, "class_id", f, "classid") && (num(f, "gender") == 2 || same(st, "base_gender", f, "gender"))
                && s(st, num(f, "type") == 1 ? "base_account" : "base_name").contains(s(f, "keyword"))
                && wants(st, "trades", f.get("tradeabcd")) && wants(st, "areas", f.get("areaabcd"));
    }

    /** Whether a student wishes one of the comma-separated ids (one who wishes nothing takes any). */
    private static boolean wants(Map st, String key, Object ids) {
        List<String> wished = list(st.get(key)).stream().map(StandInServer::str).toList();
        return str(ids).isBlank() || wished.isEmpty() || Arrays.stream(str(ids).split(",")).anyMatch(wished::contains);
    }

    /** Job search: company, state, keyword, job class and subclass, province, city, publishing date (index of 1, 3, 7, 30 days). */
    private boolean jobMatches(Map j, Map f) {
        int[] days = {0, 1, 3, 7, 30};
        int d = num(f, "date");
        return same(j, "com_regid", f, "com_regid") && same(j, "state", f, "state") && same(j, "jobclass_id", f, "trade1")
                && same(j, "subclass_id", f, "trade2") && same(j, "province", f, "province") && same(j, "city", f, "city")
                && (s(j, "job_name").contains(s(f, "keyword")) || s(find("companies", "com_regid", j.get("com_regid")), "companyname").contains(s(f, "keyword")))
                && (d <= 0 || d >= days.length || num(j.get("time")) >= now() - days[d] * 86400L);
    }

    private Map jobItem(Map j) {
        Map r = pick(j, "job_id", "job_name", "date", "com_city", "gender", "state", "subtrade_id", "com_regid", "subclass_id");
        r.put("com_regname", s(find("companies", "com_regid", j.get("com_regid")), "companyname"));
        for (String kind : new String[]{"interview", "recommend", "selfrec"}) {
            r.put(kind, where("actions", a -> s(a, "kind").equals(kind) && s(a, "job_id").equals(s(j, "job_id"))).count());
        }
        return r;
    }

    private Map entpDetail(Map c) {
        Map r = obj("com_regid", c.get("com_regid"), "com_regname", s(c, "companyname"), "user_truename", s(c, "contentname"),
                "com_mobile", s(c, "com_mobile"), "com_regdate", s(c, "com_regdate"));
        for (String k : ENTP_REVIEW) {
            r.put(k, k.endsWith("number") || k.equals("self_action") ? s(c, k) : num(c, k));
        }
        r.put("job", where("jobs", j -> s(j, "com_regid").equals(s(c, "com_regid"))).map(this::jobItem).toList());
        return r;
    }

    /** Records an interview notice, recommendation or self-recommendation, once per job and student. */
    private void act(String kind, Map w) {
        Map job = need("jobs", "job_id", w.get("job_id"), "职位不存在"), st = need("students", "base_id", w.get("base_id"), "学生不存在");
        String sid = s(st, "base_id"), jid = s(job, "job_id");
        if (where("actions", a -> s(a, "kind").equals(kind) && s(a, "job_id").equals(jid) && s(a, "base_id").equals(sid)).findAny().isPresent()) {
            return;
        }
        t("actions").add(obj("kind", kind, "job_id", jid, "base_id", sid, "time", now()));
        if (kind.equals("interview")) {
            t("messages").add(obj("id", "" + nextId("messages", "id"), "base_id", sid, "title", "面试通知：" + s(job, "job_name"),
                    "message", jobItem(job).get("com_regname") + "邀请你参加“" + s(job, "job_name") + "”职位的面试，请保持电话畅通。",
                    "time", now(), "posttime", clock(now()), "job_id", jid));
        }
    }

    // ---------------------------------------------------------------- web pages

    private static String esc(Object o) {
        return str(o).replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    /** A page; the title is escaped here, the paragraphs are HTML already. */
    private static String html(String title, String... paragraphs) {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + esc(title) + "</title></head><body><h1 id=\"title\">"
                + esc(title) + "</h1>" + Arrays.stream(paragraphs).map(p -> "<p>" + p + "</p>").collect(Collectors.joining()) + "</body></html>";
    }

    /** Lines of what a job (students' names) or a student (jobs and companies) had of one kind of action. */
    private String acted(String kind, String key, String id) {
        String lines = where("actions", a -> s(a, "kind").equals(kind) && s(a, key).equals(id)).map(a -> esc(key.equals("job_id")
                ? s(find("students", "base_id", a.get("base_id")), "base_name")
                : s(find("jobs", "job_id", a.get("job_id")), "job_name") + " - " + jobItem(find("jobs", "job_id", a.get("job_id"))).get("com_regname")))
                .collect(Collectors.joining("<br>"));
        return lines.isEmpty() ? "暂无记录" : lines;
    }

    private Object web(String path, Map<String, String> q) throws IOException {
        if (path.startsWith("pic/")) {
            BufferedImage im = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
            Color c = Color.getHSBColor((path.hashCode() & 0xff) / 255f, 0.45f, 0.85f);
            for (int i = 0; i < 64 * 64; i++) {
                im.setRGB(i % 64, i / 64, c.getRGB());
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(im, "png", out);
            return out.toByteArray();
        }
        if (path.startsWith("upload/")) {
            // The stored file whose name the path starts with, so a size suffix a client adds still finds it.
            File[] f = uploads.listFiles((dir, n) -> path.substring(7).startsWith(n));
            return f == null || f.length == 0 ? null : Files.readAllBytes(f[0].toPath());
        }
        for (Map m : t("modules")) {
            if (s(m, "url").equals(path)) {
                return html(s(m, "name"), esc(s(m, "name")) + "：暂无数据。");
            }
        }
        String id = q.get("id"), user = q.get("userid"), jobId = q.get("job_id");
        Map st = find("students", "base_id", user), job = find("jobs", "job_id", jobId), rec = find("jobstates", "accept_studentid", user);
        Map i = find("infos", "id", id), c = find("companies", "com_regid", q.get("com_regid")), m = find("messages", "id", id);
        Map a = st == null ? null : studentAccount(st);
        switch (path) {
            case "privacy-policy.html":
                return html("隐私政策", "我们只为提供服务而收集你的手机号和昵称，不会向第三方提供。");
            case "info.php":
                return i == null ? null : html(s(i, "title"), day(num(i.get("date"))), esc(s(i, "description")), list(i.get("imgs")).stream()
                        .map(o -> "<img src=\"" + esc(s(map(o), "url")) + "\" alt=\"" + esc(s(map(o), "dec")) + "\">").collect(Collectors.joining()));
            case "notice.php": {
                Map n = find("notices", "id", id);
                return n == null ? null : html(s(n, "title"), esc(s(n, "type")), clock(num(n.get("uptime"))));
            }
            case "job/company-review.php":
                return c == null ? null : html(s(c, "companyname"), esc("联系人：" + s(c, "contentname") + "　电话：" + s(c, "com_mobile")),
                        esc("地址：" + s(c, "companyadd")), esc(s(c, "comintroduce")),
                        "审核状态：" + (num(c, "com_regstate") == 1 ? "已通过" : num(c, "com_regstate") == 2 ? "未通过" : "待审核"),
                        "职位：" + where("jobs", j -> same(j, "com_regid", c, "com_regid")).map(j -> esc(s(j, "job_name"))).collect(Collectors.joining("<br>")));
            case "job/position-review.php":
                return job == null ? null : html(s(job, "job_name"), esc("单位：" + jobItem(job).get("com_regname") + "　城市：" + s(job, "com_city")),
                        "发布：" + s(job, "date"), esc(s(job, "description")));
            case "job/report_student.php": {
                long n = t("students").size(), in = where("students", x -> num(x, "state") != 0).count();
                return html("就业统计", "学生：" + n + "　已就业：" + in + "　未就业：" + (n - in));
            }
            case "job/resume.php":
            case "job/archives-review.php":
                return st == null ? null : html(s(st, "base_name"), esc("学号：" + s(a, "base_account") + "　性别：" + (num(st, "base_gender") == 0 ? "男" : "女")),
                        esc(s(a, "dep_name") + " " + s(a, "major_name") + " " + s(a, "class_name")),
                        esc("电话：" + s(a, "base_mobile") + "　邮箱：" + s(a, "base_email")));
            case "job/recommend.php":
                return st == null ? null : html("推荐记录", acted("recommend", "base_id", user));
            case "job/interview-notice.php":
                return st == null ? null : html("面试通知", acted("interview", "base_id", user));
            case "job/employment-record.php":
            case "job/work-history.php":
                return st == null ? null : html(path.contains("work") ? "工作经历" : "就业记录",
                        rec == null ? "暂无记录" : esc(s(rec, "accept_comname") + " " + s(rec, "accept_jobname")), "投档：" + acted("selfrec", "base_id", user));
            case "job/jobmessage.php":
                return m == null ? null : html(s(m, "title"), esc(s(m, "posttime")), esc(s(m, "message")));
            case "job/interview-company.php":
                return job == null ? null : html("通知面试：" + s(job, "job_name"), acted("interview", "job_id", jobId));
            case "job/employment-company.php":
                return job == null ? null : html("投档：" + s(job, "job_name"), acted("selfrec", "job_id", jobId));
            case "job/recommend-company.php":
                return job == null ? null : html("推荐：" + s(job, "job_name"), acted("recommend", "job_id", jobId));
            default:
                return null;
        }
    }
}
