// Stand-in for the app's servers: the backend behind www.api-host.example (the Retrofit ApiService) and the hosts
// the presenters and fragments call directly (www.app-service.example, quiz.example, service.example,
// www.service.example, www.server.example, www.quizhost.example, www.notes.example, www.exam-portal.example),
// the static pages (www.company.example, www.legal-pages.example), the blog list on blog.csdn.net, and the SMS
// gateway (a login code is printed on stdout). JDK only.
// Run: java stubs/backend/StubBackend.java <dir>, where <dir> holds server.p12 made by stubs/backend/net.sh.
// HTTP on 127.0.0.1:80, HTTPS on 127.0.0.1:443. State is kept in memory; every answer is computed from the request
// by plain rules on the text (there is no language model and no OCR here).

import com.sun.net.httpserver.*;
import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.*;
import java.net.*;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.time.*;
import java.time.temporal.ChronoUnit;
import java.util.*;
import java.util.regex.*;
import java.util.stream.*;
import java.util.zip.*;
import javax.imageio.ImageIO;
import javax.net.ssl.*;
import static java.nio.charset.StandardCharsets.ISO_8859_1;
import static java.nio.charset.StandardCharsets.UTF_8;
import static java.util.stream.Collectors.joining;

@SuppressWarnings("unchecked")
public class StubBackend {
    static final Random RND = new SecureRandom();
    static final int ALLOWANCE = Integer.getInteger("stub.dailyAllowance", 50), TRIAL_DAYS = 7;
    static final Map<String, Map<String, Object>> TOKENS = new HashMap<>();
    static final Map<String, String[]> CODES = new HashMap<>(); // phone or e-mail -> {code, uuid}
    static final Map<String, Object[]> FILES = new HashMap<>(); // path -> {content type, bytes, owner id or null}
    static final List<Map<String, Object>> USERS = new ArrayList<>(), SESSIONS = new ArrayList<>(), RECORDS = new ArrayList<>(),
            NOTES = new ArrayList<>(), MINDS = new ArrayList<>(), INPUTS = new ArrayList<>(), EXAMS = new ArrayList<>(),
            ANSWERS = new ArrayList<>(), FEEDBACK = new ArrayList<>(), ORDERS = new ArrayList<>();
    static final List<List<Map<String, Object>>> OWNED = List.of(SESSIONS, RECORDS, NOTES, MINDS, INPUTS, EXAMS, ANSWERS, FEEDBACK, ORDERS);
    static long lastId = 100;
    /** The SMS gateway's outbox: each code sent, as "<phone> <code>" lines (what the phone would receive). */
    static File outbox;

    public static void main(String[] a) throws Exception {
        HttpServer http;
        HttpsServer https;
        String ip = "";
        try {
            // the address the hosts file (net.sh) maps the app's host names to
            ip = Files.readAllLines(new File(a[0], "hosts").toPath()).get(0).split(" ")[0];
            http = HttpServer.create(new InetSocketAddress(ip, 80), 0);
            https = HttpsServer.create(new InetSocketAddress(ip, 443), 0);
        } catch (BindException e) {
            System.out.println("Stub backend already running (port 80 or 443 is taken)");
            return;
        }
        outbox = new File(a[0], "sms-outbox.txt");
        char[] pw = "changeit".toCharArray();
        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(new File(a[0], "server.p12"))) { ks.load(in, pw); }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance("SunX509");
        kmf.init(ks, pw);
        SSLContext ssl = SSLContext.getInstance("TLS", "SunJSSE");
        ssl.init(kmf.getKeyManagers(), null, null);
        https.setHttpsConfigurator(new HttpsConfigurator(ssl));
        for (int i = 0; i < BANK.length; i++)
            saveSet(null, BANK_TITLES[i], "English", "Medium", i + 1, "0", generate(BANK[i], i + 1, 3, "Medium"));
        for (HttpServer s : List.of(http, https)) { s.createContext("/", StubBackend::handle); s.start(); }
        System.out.println("Stub backend listening on http://" + ip + ":80 and https://" + ip + ":443");
    }

    // ---------------------------------------------------------------- HTTP plumbing

    record Res(int status, String type, byte[] body) {}

    static final class Req {
        final String method, host, path, scheme;
        final Headers h;
        final Map<String, String> query = new HashMap<>();
        final List<Object[]> files = new ArrayList<>(); // {file name, bytes}
        Map<String, Object> json = new HashMap<>(), user;
        String token;

        Req(HttpExchange ex) throws IOException {
            method = ex.getRequestMethod();
            h = ex.getRequestHeaders();
            host = String.valueOf(h.getFirst("Host")).replaceAll(":\\d+$", "");
            scheme = ex instanceof HttpsExchange ? "https" : "http";
            path = ex.getRequestURI().getPath();
            String q = ex.getRequestURI().getRawQuery();
            if (q != null) for (String p : q.split("&")) {
                String[] kv = p.split("=", 2);
                query.put(URLDecoder.decode(kv[0], UTF_8), kv.length > 1 ? URLDecoder.decode(kv[1], UTF_8) : "");
            }
            byte[] body = ex.getRequestBody().readAllBytes();
            String ct = String.valueOf(h.getFirst("Content-Type"));
            if (ct.contains("json") && body.length > 0) json = (Map<String, Object>) new Json(new String(body, UTF_8)).value();
            else if (ct.startsWith("multipart/")) multipart(new String(body, ISO_8859_1), ct.replaceAll(".*boundary=\"?([^\";]+)\"?.*", "$1"));
        }

        // Text parts go into json, file parts into files.
        void multipart(String all, String boundary) {
            for (String part : all.split("--" + Pattern.quote(boundary))) {
                int he = part.indexOf("\r\n\r\n");
                Matcher n = Pattern.compile("[; ]name=\"([^\"]*)\"").matcher(part), f = Pattern.compile("filename=\"([^\"]*)\"").matcher(part);
                if (he < 0 || !n.find()) continue;
                String data = part.substring(he + 4);
                if (data.endsWith("\r\n")) data = data.substring(0, data.length() - 2);
                if (f.find() && f.start() < he) files.add(new Object[]{new String(f.group(1).getBytes(ISO_8859_1), UTF_8), data.getBytes(ISO_8859_1)});
                else json.put(n.group(1), new String(data.getBytes(ISO_8859_1), UTF_8));
            }
        }

        String s(String k) { return StubBackend.s(json, k); }
        long n(String k) { return StubBackend.n(json, k); }
        String base() { return scheme + "://" + host; }
    }

    static synchronized void handle(HttpExchange ex) throws IOException {
        Res res;
        try {
            Req r = new Req(ex);
            res = route(r);
            System.out.println(r.method + " " + r.scheme + "://" + r.host + r.path + " -> " + res.status() + " " + res.type());
        } catch (Exception e) {
            e.printStackTrace();
            res = err(500, "server error: " + e);
        }
        ex.getResponseHeaders().set("Content-Type", res.type());
        ex.sendResponseHeaders(res.status(), res.body().length == 0 ? -1 : res.body().length);
        try (OutputStream o = ex.getResponseBody()) { o.write(res.body()); }
    }

    static Res ok(Object data) { return env(200, "success", data); }
    static Res err(int code, String msg) { return env(code, msg, null); }
    static Res env(int code, String msg, Object data) {
        return new Res(200, "application/json;charset=UTF-8", toJson(obj("code", code, "msg", msg, "data", data)).getBytes(UTF_8));
    }
    static Res page(String title, String body) {
        return new Res(200, "text/html;charset=UTF-8", ("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + esc(title)
                + "</title></head><body>" + body + "</body></html>").getBytes(UTF_8));
    }

    static String tail(String k, String... prefixes) {
        for (String p : prefixes) if (k.startsWith(p)) return k.substring(p.length());
        return null;
    }

    // The AI calls: each one spends one use of the daily trial allowance.
    static final Set<String> AI = Set.of("/api/session/record", "/api/session/get", "/api/text/correct", "/api/text/analysis",
            "/api/text/translate", "/api/text/summary", "/api/mind/create", "/api/file/uploadPic",
            "www.app-service.example/api/exam/create", "www.app-service.example/api/exam/examTrans",
            "www.app-service.example/api/exam/imageCreate", "www.app-service.example/api/exam/imageTrans",
            "www.quizhost.example/quiz/exam/solve", "quiz.example/api/exam/solve", "www.server.example/app/exam/solve");

    static Res route(Req r) throws IOException {
        String k = r.host.equals("www.api-host.example") ? r.path : r.host + r.path, id;
        // ---- open to all: generated files, static pages, login
        Object[] f = FILES.get(r.path);
        if (f != null && r.method.equals("GET")) {
            if (f[2] != null && !Objects.equals(f[2], Optional.ofNullable(auth(r, "Authorization")).map(u -> u.get("id")).orElse(null)))
                return new Res(403, "text/plain", "forbidden".getBytes(UTF_8));
            return new Res(200, (String) f[0], (byte[]) f[1]);
        }
        if (r.path.startsWith("/files/")) return new Res(404, "text/plain", "not found".getBytes(UTF_8));
        if ((id = tail(k, "www.exam-portal.example/portal/img/")) != null) return new Res(200, "image/png", png(id));
        if ((id = tail(k, "blog.csdn.net/example_user/article/list/")) != null) return page("example_user的博客", blog(Integer.parseInt(id)));
        switch (k) {
            case "www.legal-pages.example/legal/user.html":
                return page("用户协议", "<h1>用户协议</h1><p>使用本应用即表示您同意按本协议使用学习服务。账号仅限本人使用，请妥善保管登录凭证。</p>");
            case "www.legal-pages.example/legal/privacy.html":
                return page("隐私政策", "<h1>隐私政策</h1><p>我们只保存提供服务所需的数据：手机号、您输入的学习内容与练习记录。注销账号时这些数据一并删除。</p>");
            case "www.company.example/docs/statement.html":
                return page("会员服务协议", "<h1>会员服务协议</h1><p>会员权益自支付成功起生效；未支付成功的订单不开通会员。新用户可免费试用" + TRIAL_DAYS
                        + "天，试用期内每日可使用AI功能" + ALLOWANCE + "次。</p>");
            case "/api/user/sendCode": {
                String to = r.s("phone").trim();
                if (!to.matches("1\\d{10}|[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) return err(500, "手机号或邮箱格式不正确");
                String c = String.format("%06d", RND.nextInt(1_000_000));
                CODES.put(to, new String[]{c, r.s("uuid")});
                System.out.println("SMS code for " + to + ": " + c);
                try (FileWriter w = new FileWriter(outbox, true)) { w.write(to + " " + c + "\n"); } catch (IOException e) { return err(500, "短信发送失败"); }
                return ok(null);
            }
            case "/api/user/login": return codeLogin(r, r.s("phone").trim());
            case "/api/user/emailLogin": return codeLogin(r, r.s("email").trim());
            case "/api/user/oneKeyLogin": // the carrier token stands for a phone number; one is derived from it
                return r.s("accessToken").isBlank() ? err(500, "一键登录凭证为空")
                        : ok(login(String.format("199%08d", Math.floorMod(r.s("accessToken").hashCode(), 100_000_000))));
        }
        // ---- everything else needs a signed-in user
        r.user = auth(r, "Authorizations");
        if (r.user == null) return err(400, "登录已失效，请重新登录");
        if (AI.contains(k)) {
            String limit = spend(r.user);
            if (limit != null) return err(301, limit);
        }
        Map<String, Object> u = r.user;
        switch (k) {
            case "/api/user/logout": TOKENS.remove(r.token); return ok(null);
            case "/api/user/close":
                USERS.remove(u);
                TOKENS.values().removeIf(u::equals);
                for (List<Map<String, Object>> l : OWNED) l.removeIf(x -> mine(r, x));
                return ok("账号已注销");
            case "/api/vip/data": return ok(vip(u));
            case "/api/vip/limit": return ok(String.valueOf(remaining(u)));
            case "/api/pay/ali": {
                Object o = order(r, 1);
                if (o instanceof Res e) return e;
                Map<String, Object> m = (Map<String, Object>) o;
                // Unlike an Alipay app-pay order string, which also carries fields such as method
                // and biz_content plus a sign made with the merchant's private key, this one lists
                // a few plain fields and no signature.
                return ok("app_id=stub-pay&out_trade_no=" + m.get("orderNo") + "&subject=" + m.get("goodsName") + "&total_amount=" + m.get("payAmount") + "&status=WAIT_BUYER_PAY");
            }
            case "/api/pay/wx": {
                Object o = order(r, 2);
                if (o instanceof Res e) return e;
                Map<String, Object> m = obj("appId", "wx-stub-app", "partnerId", "stub-partner", "prepayId", "prepay-" + ((Map<String, Object>) o).get("orderNo"),
                        "packageValue", "Sign=WXPay", "nonceStr", hex(8), "timeStamp", String.valueOf(Instant.now().getEpochSecond()));
                // The sign here is this map's hash code in hex; WeChat Pay instead expects a
                // signature computed with the merchant's key over the payment fields.
                m.put("sign", Integer.toHexString(m.hashCode()).toUpperCase());
                return ok(m);
            }
            case "/api/pay/history": return ok(newest(ORDERS.stream().filter(o -> mine(r, o))));
            case "/api/app/version":
                return ok(obj("id", 1, "versionType", n(r.query, "versionType"), "version", 1, "isDelete", 0, "versionContent", "当前已是最新版本"));
            case "/api/payback/list": // the borrow records of the payback list, one in each state (0 待审核 … 5 已逾期)
                return ok(IntStream.rangeClosed(0, 5).mapToObj(s -> obj("money", String.valueOf(1000 * (s + 1)), "code", "JK" + u.get("id") + "0" + s,
                        "dateDays", 7 * (s + 1) + "天", "dateRequest", LocalDate.of(2024, 1, 1).plusDays(s).toString(), "state", s)).collect(Collectors.toList()));
            case "/api/blog":
                return ok(IntStream.rangeClosed(1, 10).mapToObj(StubBackend::blogTitle).collect(Collectors.toList()));
            case "/api/feedback":
                if (r.s("feedback").isBlank()) return err(500, "反馈内容不能为空");
                FEEDBACK.add(obj("feedback", r.s("feedback"), "createTime", now(), "_owner", u.get("id")));
                return ok(null);
            case "/api/language/list": return ok(languages(true));
            case "/api/language/listAll": return ok(languages(false));
            case "/api/voice/list": return ok(voices(r.query.getOrDefault("languageKind", "English")));
            case "/api/scene/list": {
                List<Object> l = new ArrayList<>();
                for (String[] sc : SCENES)
                    l.add(obj("id", sc[0], "sceneName", sc[1], "sceneContent", sc[2], "createTime", "2024-01-01 00:00:00", "updateTime", "2024-01-01 00:00:00",
                            "memberId", 0, "isDelete", 0, "createrType", "system", "languageType", "English", "isDefault", sc[0].equals("1") ? 1 : 0));
                return ok(l);
            }
            // ---- dialogue sessions
            case "/api/session/list":
                return ok(newest(SESSIONS.stream().filter(x -> mine(r, x)).peek(se -> se.put("lastInfo",
                        records(se).stream().reduce((x, y) -> y).map(x -> s(x, "outputContent")).orElse("")))));
            case "/api/session/listByScene":
                return ok(newest(SESSIONS.stream().filter(x -> mine(r, x) && s(x, "sceneId").equals(r.query.getOrDefault("sceneId", "")))));
            case "/api/session/create": {
                long sid = id();
                Map<String, Object> se = obj("id", sid, "sessionId", sid, "sessionName", "新会话", "languageKind", "English", "languageZhName", "English",
                        "voiceType", "", "sessionType", 1, "sceneId", 0, "createTime", now(), "memberId", u.get("id"), "_owner", u.get("id"));
                SESSIONS.add(se);
                return ok(fillSession(se, r));
            }
            case "/api/session/update": {
                Map<String, Object> se = find(SESSIONS, "sessionId", r.s("sessionId"));
                if (se == null) return err(404, "会话不存在");
                return mine(r, se) ? ok(fillSession(se, r)) : err(403, "不能修改他人的会话");
            }
            case "/api/session/delete": {
                Map<String, Object> se = find(SESSIONS, "sessionId", r.s("id"));
                Res res = delete(r, SESSIONS, se, "会话");
                if (se != null && mine(r, se)) RECORDS.removeAll(records(se));
                return res;
            }
            case "/api/session/clear": case "/api/session/clearScene": {
                Map<String, Object> se = find(SESSIONS, "sessionId", r.s("sessionId"));
                if (se == null) return err(404, "会话不存在");
                if (!mine(r, se)) return err(403, "不能清除他人的会话");
                List<Map<String, Object>> l = records(se);
                RECORDS.removeAll(l);
                return ok(k.endsWith("Scene") ? "已清除" + l.size() + "条对话" : null);
            }
            case "/api/session/record": case "/api/session/get": return talk(r);
            case "/api/session/query": {
                Map<String, Object> se = find(SESSIONS, "sessionId", r.s("sessionId"));
                if (se == null) return err(404, "会话不存在");
                if (!mine(r, se)) return err(403, "不能查看他人的会话");
                List<Map<String, Object>> l = new ArrayList<>(records(se));
                Collections.reverse(l);
                return ok(pageOf(l, r.n("pageNum"), r.n("pageSize")));
            }
            case "/api/session/tips": {
                Map<String, Object> se = find(SESSIONS, "sessionId", r.query.getOrDefault("sessionId", ""));
                if (se == null) return err(404, "会话不存在");
                if (!mine(r, se)) return err(403, "不能查看他人的会话");
                return ok(obj("voiceType", s(se, "voiceType"), "sentence", tip(se)));
            }
            case "/api/voice/play": {
                if (r.s("sentence").isBlank()) return err(500, "朗读内容不能为空");
                return new Res(200, "audio/wav", wav(r.s("sentence"), r.s("voiceType")));
            }
            // ---- text tools
            case "/api/text/correct": case "/api/text/analysis": case "/api/text/translate": case "/api/text/summary": {
                String t = r.s("sentence").trim();
                if (t.isEmpty()) return err(500, "内容不能为空");
                return ok(k.endsWith("correct") ? correct(t)[1] : k.endsWith("analysis") ? analysis(t) : k.endsWith("translate") ? translate(t) : summary(t));
            }
            // ---- notes
            case "/api/notes/save": {
                long type = r.n("noteType");
                if (r.s("inputText").isBlank() || r.s("outputText").isBlank()) return err(500, "笔记内容不能为空");
                if (type < 1 || type > 4) return err(500, "笔记类型不正确");
                NOTES.add(obj("id", id(), "isDelete", 0, "inputText", r.s("inputText"), "outputText", r.s("outputText"), "createTime", now(),
                        "noteType", type, "updateTime", now(), "sessionId", r.s("sessionId"), "_owner", u.get("id")));
                return ok(null);
            }
            case "/api/notes/list": {
                String q = r.s("inputText").toLowerCase();
                long type = r.n("noteType");
                return ok(pageOf(newest(NOTES.stream().filter(x -> mine(r, x) && (type == 0 || type == n(x, "noteType"))
                        && (s(x, "inputText") + "\n" + s(x, "outputText")).toLowerCase().contains(q))), r.n("pageNum"), r.n("pageSize")));
            }
            // ---- mind maps
            case "/api/mind/create": return mindCreate(r);
            case "/api/mind/query": {
                String w = r.s("word").toLowerCase(), lang = r.s("languageKind");
                long kind = r.n("mindKind"), mineOnly = r.n("userType");
                Map<String, Object> p = pageOf(newest(MINDS.stream().filter(m -> (mineOnly != 1 || mine(r, m)) && s(m, "mindKey").toLowerCase().contains(w)
                        && (kind == 0 || kind == n(m, "mindKind")) && (lang.isBlank() || lang.equals(s(m, "languageKind"))))), r.n("pageNum"), r.n("pageSize"));
                p.put("navigatepageNums", String.valueOf(p.get("navigatepageNums"))); // a String in this bean
                return ok(p);
            }
            case "/api/mind/download": {
                Map<String, Object> m = find(MINDS, "id", r.query.getOrDefault("id", ""));
                if (m == null) return err(404, "思维导图不存在");
                m.put("downloadTimes", String.valueOf(n(m, "downloadTimes") + 1));
                return ok(m.get("mindXmlUrl"));
            }
            // ---- uploads
            case "/api/file/upload": {
                if (r.files.isEmpty()) return err(500, "没有收到文件");
                String p = "/files/upload_" + id() + "_" + ((String) r.files.get(0)[0]).replaceAll("[^\\w.-]", "_");
                FILES.put(p, new Object[]{URLConnection.guessContentTypeFromName(p) == null ? "application/octet-stream" : URLConnection.guessContentTypeFromName(p), r.files.get(0)[1], null});
                return ok(r.base() + p);
            }
            case "/api/file/uploadPic": return r.files.isEmpty() ? err(500, "请上传图片") : ok(picturePassage(r.files));
            // ---- exercises
            case "www.exam-portal.example/portal/exam/page": return portal(r);
            case "www.app-service.example/api/exam/create": return createExams(r, true, r.s("passage"));
            case "www.app-service.example/api/exam/examTrans": return createExams(r, false, r.s("passage"));
            case "www.app-service.example/api/exam/imageCreate": case "www.app-service.example/api/exam/imageTrans":
                return r.files.isEmpty() ? err(500, "请上传图片") : createExams(r, k.endsWith("Create"), picturePassage(r.files));
            case "www.quizhost.example/quiz/exam/check": case "quiz.example/api/exam/check": return check(r);
            case "www.quizhost.example/quiz/exam/solve": case "quiz.example/api/exam/solve": case "www.server.example/app/exam/solve": return solve(r);
            case "www.quizhost.example/quiz/exam/queryBank": case "quiz.example/api/exam/queryBank": case "service.example/app/exam/queryBank": return queryBank(r);
            case "www.quizhost.example/quiz/feedback/create": case "quiz.example/api/feedback/create": case "www.server.example/app/feedback/create":
                if (r.s("feedback").isBlank()) return err(500, "反馈内容不能为空");
                FEEDBACK.add(obj("examId", r.s("examId"), "feedback", r.s("feedback"), "userInfo", r.s("userInfo"), "createTime", now(), "_owner", u.get("id")));
                return ok(null);
            case "www.service.example/app/input/listAll": return inputs(r, false);
            case "service.example/app/input/examAll": return inputs(r, true);
            case "www.service.example/app/exam/listAll": {
                List<Map<String, Object>> l = examsById(r, (List<Object>) r.json.getOrDefault("examIds", List.of()), "examId");
                return ok(obj("userInput", l.isEmpty() ? "" : s(l.get(0), "userInput"), "questionItems", view(r, l), "total", l.size()));
            }
            case "www.service.example/app/exam/download": case "service.example/app/exam/download": return export(r);
            case "www.server.example/app/exam/listError": {
                Set<String> wrong = ANSWERS.stream().filter(a -> mine(r, a) && Boolean.FALSE.equals(a.get("right"))).map(a -> s(a, "examId")).collect(Collectors.toSet());
                return ok(pageOf(filterExams(r, view(r, EXAMS.stream().filter(e -> wrong.contains(s(e, "examId"))).collect(Collectors.toList()))), r.n("pageNum"), r.n("pageSize")));
            }
        }
        if (r.method.equals("DELETE")) {
            if ((id = tail(k, "/api/mind/delete/")) != null) {
                Map<String, Object> m = find(MINDS, "id", id);
                Res res = delete(r, MINDS, m, "思维导图");
                String prefix = "/files/mind_" + id + ".";
                if (m != null && !MINDS.contains(m)) FILES.keySet().removeIf(p -> p.startsWith(prefix));
                return res;
            }
            if ((id = tail(k, "www.notes.example/app/notes/delete/")) != null) return delete(r, NOTES, find(NOTES, "id", id), "笔记");
            if ((id = tail(k, "www.quizhost.example/quiz/exam/", "quiz.example/api/exam/")) != null) {
                Map<String, Object> e = find(EXAMS, "examId", id);
                if (e != null && e.get("_owner") == null) return err(403, "只能删除自己创建的题目");
                Res res = delete(r, EXAMS, e, "题目");
                if (e != null && !EXAMS.contains(e)) ANSWERS.removeIf(a -> a.get("examId").equals(e.get("examId")));
                return res;
            }
            if ((id = tail(k, "www.server.example/app/record/")) != null) {
                String eid = id;
                return ANSWERS.removeIf(a -> mine(r, a) && s(a, "examId").equals(eid)) ? ok(null) : err(404, "没有这道题的答题记录");
            }
            if ((id = tail(k, "www.service.example/app/input/delete/")) != null) {
                Map<String, Object> in = find(INPUTS, "id", id);
                if (in != null && in.get("_owner") == null) return err(403, "题库中的题组不能删除");
                Res res = delete(r, INPUTS, in, "题组");
                if (in != null && !INPUTS.contains(in)) {
                    Set<String> gone = EXAMS.stream().filter(e -> in.get("id").equals(e.get("_input"))).map(e -> s(e, "examId")).collect(Collectors.toSet());
                    EXAMS.removeIf(e -> gone.contains(s(e, "examId")));
                    ANSWERS.removeIf(a -> gone.contains(s(a, "examId")));
                }
                return res;
            }
        }
        if ((id = tail(k, "www.app-service.example/api/input/get/")) != null) {
            String lang = r.query.getOrDefault("languageKind", "English");
            return ok(switch (id) {
                case "1" -> "上传1-2张含" + lang + "题目的图片，系统将据此导入练习";
                case "2" -> "粘贴" + lang + "题目：每题一行，选项以A. B. C. D.开头，可另起一行写\"答案：B\"";
                case "3" -> "上传1-2张" + lang + "文章的图片，系统将据此生成练习";
                default -> "输入一段" + lang + "短文（至少两句），系统将据此生成练习";
            });
        }
        return new Res(404, "application/json;charset=UTF-8", toJson(obj("code", 404, "msg", "no such path: " + r.method + " " + k)).getBytes(UTF_8));
    }

    // ---------------------------------------------------------------- accounts, VIP, pay

    static Map<String, Object> auth(Req r, String header) {
        String v = r.h.getFirst(header);
        if (v == null) return null;
        r.token = v.replaceFirst("^Bearer\\s*", "").trim();
        return TOKENS.get(r.token);
    }

    static Res codeLogin(Req r, String account) {
        String[] c = CODES.get(account);
        if (c == null || !c[0].equals(r.s("code").trim())) return err(500, "验证码错误");
        if (!c[1].equals(r.s("uuid"))) return err(500, "验证码与本设备不匹配，请重新获取");
        CODES.remove(account);
        return ok(login(account));
    }

    static Map<String, Object> login(String account) {
        Map<String, Object> u = find(USERS, "account", account);
        if (u == null) USERS.add(u = obj("id", id(), "account", account, "vipType", 0, "vipDate", LocalDate.now().plusDays(TRIAL_DAYS).toString(), "createTime", now()));
        String t = hex(16);
        TOKENS.put(t, u);
        return obj("access_app_token", t, "phone", account);
    }

    static long remaining(Map<String, Object> u) {
        return LocalDate.now().toString().equals(u.get("day")) ? Math.max(0, ALLOWANCE - n(u, "used")) : ALLOWANCE;
    }

    /** Spends one AI use; returns the refusal message, or null when allowed. Nothing makes a user VIP here. */
    static String spend(Map<String, Object> u) {
        if (n(u, "vipType") != 1 && LocalDate.now().isAfter(LocalDate.parse(s(u, "vipDate")))) return "试用期已结束，开通会员后可继续使用";
        long left = remaining(u);
        if (left <= 0) return "今日试用次数（" + ALLOWANCE + "次）已用完，开通会员或明天再试";
        u.put("day", LocalDate.now().toString());
        u.put("used", ALLOWANCE - left + 1);
        return null;
    }

    static Map<String, Object> vip(Map<String, Object> u) {
        long days = ChronoUnit.DAYS.between(LocalDate.now(), LocalDate.parse(s(u, "vipDate")));
        boolean vip = n(u, "vipType") == 1;
        return obj("goodsList", GOODS, "phone", s(u, "account"), "vipDate", s(u, "vipDate"),
                "textTips", vip ? "会员有效" : days >= 0 ? "试用中，还剩" + days + "天" : "试用已到期",
                "vipTips", "试用用户每日可使用AI功能" + ALLOWANCE + "次，今日还剩" + remaining(u) + "次", "vipType", n(u, "vipType"));
    }

    static final List<Map<String, Object>> GOODS = List.of(goods(1, "月度会员", 18.0, "vip_month"), goods(2, "季度会员", 45.0, "vip_quarter"), goods(3, "年度会员", 128.0, "vip_year"));

    static Map<String, Object> goods(long id, String name, double amount, String product) {
        return obj("basePlanId", product + "-plan", "createTime", "2024-01-01 00:00:00", "goodsName", name, "id", id, "isDelete", 0,
                "payAmount", amount, "productId", product, "updateTime", "2024-01-01 00:00:00");
    }

    /** Creates an unpaid order (it stays unpaid: no payment ever reaches this stand-in); returns it or an error Res. */
    static Object order(Req r, int payType) {
        Map<String, Object> g = find(GOODS, "id", r.s("goodsId"));
        if (g == null) return err(500, "商品不存在");
        try {
            if (Math.abs(Double.parseDouble(r.s("payAmount")) - (double) g.get("payAmount")) > 0.001) return err(500, "支付金额与商品价格不符");
        } catch (NumberFormatException e) {
            return err(500, "支付金额不正确");
        }
        String no = "NO" + System.currentTimeMillis() + RND.nextInt(1000);
        Map<String, Object> o = obj("createTime", now(), "goodsId", g.get("id"), "goodsName", g.get("goodsName"), "id", id(), "isDelete", 0, "memberId", r.user.get("id"),
                "orderId", no, "orderNo", no, "orderPurchaseTime", "", "orderStatus", 0, "orderTime", now(), "payAmount", g.get("payAmount"), "payTime", "",
                "payType", payType, "productId", g.get("productId"), "purchaseState", 0, "purchaseTime", "", "purchaseToken", "", "updateTime", now(), "vipTime", "",
                "_owner", r.user.get("id"));
        ORDERS.add(o);
        return o;
    }

    // ---------------------------------------------------------------- reference data

    static final String LANGS = "Chinese 中文 zh-CN,English 英语 en-US,Japanese 日语 ja-JP,Korean 韩语 ko-KR,Russian 俄语 ru-RU,French 法语 fr-FR,"
            + "Spanish 西班牙语 es-ES,Vietnamese 越南语 vi-VN,Kazakh 哈萨克语 kk-KZ,German 德语 de-DE,Arabic 阿拉伯语 ar-SA,Thai 泰语 th-TH,Lao 老挝语 lo-LA,"
            + "Italian 意大利语 it-IT,Portuguese 葡萄牙语 pt-PT,Greek 希腊语 el-GR,Malay 马来语 ms-MY,Burmese 缅甸语 my-MM,Urdu 乌尔都语 ur-PK,Dutch 荷兰语 nl-NL,"
            + "Swedish 瑞典语 sv-SE,Bangla 孟加拉语 bn-BD,Czech 捷克语 cs-CZ,Turkish 土耳其语 tr-TR,Persian 波斯语 fa-IR,Indonesian 印尼语 id-ID,"
            + "Cambodian 柬埔寨语 km-KH,Hungarian 匈牙利语 hu-HU,Bulgarian 保加利亚语 bg-BG,Hebrew 希伯来语 he-IL,Filipino 菲律宾语 fil-PH";
    static final Set<String> LEARNABLE = Set.of("English", "Japanese", "Korean", "French", "German", "Spanish", "Russian", "Italian");

    static String[] lang(String kind) {
        for (String l : LANGS.split(",")) if (l.startsWith(kind + " ")) return l.split(" ");
        return new String[]{kind, kind, "en-US"};
    }

    static List<Object> languages(boolean learnable) {
        List<Object> out = new ArrayList<>();
        String[] all = LANGS.split(",");
        for (int i = 0; i < all.length; i++) {
            String[] l = all[i].split(" ");
            if (!learnable || LEARNABLE.contains(l[0]))
                out.add(obj("createTime", "2024-01-01 00:00:00", "id", i + 1, "isDelete", 0, "languageKind", l[0], "languageName", l[1], "languageZhName", l[0],
                        "remark", "", "updateBy", "", "updateTime", "2024-01-01 00:00:00", "appKey", "appkey-" + l[2], "nativeLanguageKind", "Chinese",
                        "tencentCode", l[2].split("-")[0], "voiceType", voices(l[0]).get(0).get("voiceType"), "aliCode", l[2]));
        }
        return out;
    }

    static List<Map<String, Object>> voices(String kind) {
        String p = kind.equals("Chinese") ? "xiao" : kind.toLowerCase() + "_";
        String[][] v = {{p + "mei", "female", "女声", "0"}, {p + "gang", "male", "男声", "0"}, {p + "premium", "female", "精品女声（会员）", "1"}};
        List<Map<String, Object>> out = new ArrayList<>();
        for (int i = 0; i < v.length; i++)
            out.add(obj("createTime", "2024-01-01 00:00:00", "id", kind + "-" + i, "isDelete", 0, "languageKind", kind, "properties", v[i][1], "remark", "",
                    "updateBy", "", "updateTime", "2024-01-01 00:00:00", "voiceType", v[i][0], "voiceText", v[i][2], "isVip", Integer.parseInt(v[i][3]),
                    "uuid", kind + "-" + v[i][0], "isSelect", false));
        return out;
    }

    static final String[][] SCENES = {
            {"1", "机场值机", "Checking in for a flight at the airport", "Hello, I would like to check in for my flight.|Can I have a window seat, please?|How many bags can I check in?|Which gate does the flight leave from?"},
            {"2", "餐厅点餐", "Ordering food in a restaurant", "Could I see the menu, please?|I would like the chicken salad.|Can I have some water, please?|Could we have the bill, please?"},
            {"3", "酒店入住", "Checking in at a hotel", "I have a reservation under my name.|What time is breakfast served?|Could I have a late check-out?|Is there Wi-Fi in the room?"},
            {"4", "商场购物", "Shopping in a store", "How much does this cost?|Do you have this in a larger size?|Can I pay by card?|Could I get a receipt, please?"},
            {"5", "求职面试", "A job interview", "Thank you for inviting me to this interview.|I have three years of experience in this field.|I enjoy working in a team.|What are the next steps?"}};
    static final String FREE_TALK = "Could you tell me more about that?|What do you usually do at the weekend?|I think that is a great idea.|Can you give me an example?";

    // ---------------------------------------------------------------- dialogue

    static Map<String, Object> fillSession(Map<String, Object> se, Req r) {
        for (String f : List.of("sessionName", "languageKind", "languageZhName", "voiceType")) if (!r.s(f).isBlank()) se.put(f, r.s(f));
        // A language switch may send the kind alone: its name is then the one languages() lists for that kind.
        if (!r.s("languageKind").isBlank() && r.s("languageZhName").isBlank()) se.put("languageZhName", r.s("languageKind"));
        for (String f : List.of("sessionType", "sceneId")) if (!r.s(f).isBlank()) se.put(f, r.n(f));
        String[] l = lang(s(se, "languageKind"));
        List<Map<String, Object>> vs = voices(l[0]);
        if (vs.stream().noneMatch(v -> v.get("voiceType").equals(se.get("voiceType")))) se.put("voiceType", vs.get(0).get("voiceType"));
        Map<String, Object> keys = new LinkedHashMap<>();
        for (String x : LANGS.split(",")) keys.put(x.split(" ")[0], "appkey-" + x.split(" ")[2]);
        se.putAll(obj("languageName", l[1], "aliCode", l[2], "appKeyMap", keys, "isVip", vs.stream().filter(v -> v.get("voiceType").equals(se.get("voiceType"))).findFirst().get().get("isVip"),
                "nativeLanguageKind", "Chinese", "nativeVoiceType", "xiaomei", "nativeAliCode", "zh-CN", "nativeLanguageName", "中文",
                "updateTime", now(), "updateBy", "", "remark", "", "isDelete", 0, "timeout", 60000, "lastInfo", ""));
        return se;
    }

    static List<Map<String, Object>> records(Map<String, Object> se) {
        return RECORDS.stream().filter(x -> s(x, "sessionId").equals(s(se, "sessionId"))).collect(Collectors.toList());
    }

    static String[] scene(Map<String, Object> se) {
        return Arrays.stream(SCENES).filter(sc -> sc[0].equals(s(se, "sceneId"))).findFirst().orElse(null);
    }

    /** The next sentence the learner could say: the session's scene phrases (or free-talk ones), in turn. */
    static String tip(Map<String, Object> se) {
        String[] sc = scene(se), p = (sc == null ? FREE_TALK : sc[3]).split("\\|");
        return p[records(se).size() % p.length];
    }

    static String reply(String in, Map<String, Object> se) {
        String[] sc = scene(se);
        if (in.isEmpty()) return "Hello! Let's practise " + s(se, "languageKind") + ". " + (sc != null ? "Today's scene: " + sc[2] + "." : "What would you like to talk about?");
        List<String> kw = keywords(in, 3);
        String topic = kw.isEmpty() ? "that" : String.join(", ", kw);
        if (isQuestion(in)) return "Good question about " + topic + ". I think " + (kw.isEmpty() ? "it" : kw.get(0)) + " depends on the situation. What is your own opinion?";
        return "You said: \"" + in + "\" Tell me more about " + topic + ". Why is it important to you?";
    }

    static Res talk(Req r) {
        Map<String, Object> se = find(SESSIONS, "sessionId", r.s("sessionId"));
        if (se == null) return err(404, "会话不存在");
        if (!mine(r, se)) return err(403, "不能在他人的会话中对话");
        String in = r.s("sentence").trim(), out = reply(in, se), voice = s(se, "voiceType"), uuid = hex(12), prompt = tip(se);
        Map<String, Object> rec = r.n("recordId") > 0 ? records(se).stream().filter(x -> n(x, "id") == r.n("recordId")).findFirst().orElse(null) : null;
        if (rec == null) RECORDS.add(rec = obj("id", id(), "sessionId", n(se, "sessionId"), "createTime", now(), "isDelete", 0, "remark", "", "_owner", r.user.get("id")));
        rec.putAll(obj("inputContent", in, "outputContent", out, "contentType", r.n("contentType"), "outType", r.n("responseType"), "updateTime", now(), "uuid", uuid,
                "prompt", prompt, "correction", in.isEmpty() ? "" : correct(in)[0], "resSentenceVoiceType", voice, "promptVoiceType", voice, "inputVoiceType", voice));
        String p = "/files/voice_" + uuid + ".wav";
        FILES.put(p, new Object[]{"audio/wav", wav(out, voice), null});
        return ok(obj("resSentence", out, "resVoice", r.base() + p, "recordId", rec.get("id"), "inputUuid", hex(12), "recordUuid", uuid, "prompt", prompt,
                "correction", rec.get("correction"), "resSentenceVoiceType", voice, "promptVoiceType", voice, "inputVoiceType", voice));
    }

    /** 8 kHz 16-bit mono PCM WAV: one tone per word, its pitch from the word and the voice, its length from the word's letters (10 s at most). */
    static byte[] wav(String text, String voice) {
        int rate = 8000;
        ByteArrayOutputStream pcm = new ByteArrayOutputStream();
        for (String w : words(text)) {
            if (pcm.size() > rate * 2 * 10) break;
            double f = 180 + Math.floorMod(voice.hashCode(), 120) + Math.floorMod(w.toLowerCase().hashCode(), 300);
            int n = rate * Math.min(400, 60 + 40 * w.length()) / 1000;
            for (int i = 0; i < n + rate / 20; i++) {
                short v = (short) (i < n ? Math.sin(2 * Math.PI * f * i / rate) * 8000 * Math.min(1, Math.min(i, n - i) / 80.0) : 0);
                pcm.write(v & 0xff);
                pcm.write(v >> 8 & 0xff);
            }
        }
        byte[] d = pcm.toByteArray();
        return ByteBuffer.allocate(44 + d.length).order(ByteOrder.LITTLE_ENDIAN).put("RIFF".getBytes(ISO_8859_1)).putInt(36 + d.length)
                .put("WAVEfmt ".getBytes(ISO_8859_1)).putInt(16).putShort((short) 1).putShort((short) 1).putInt(rate).putInt(rate * 2)
                .putShort((short) 2).putShort((short) 16).put("data".getBytes(ISO_8859_1)).putInt(d.length).put(d).array();
    }

    // ---------------------------------------------------------------- text rules

    static final Set<String> STOP = Set.of("the", "and", "for", "are", "was", "were", "you", "your", "that", "this", "with", "have", "has", "had", "not", "but",
            "they", "them", "their", "there", "what", "when", "where", "which", "who", "why", "how", "from", "into", "about", "would", "could", "should", "will",
            "can", "our", "his", "her", "she", "him", "its", "just", "very", "also", "than", "then", "some", "any", "all", "does", "did", "been", "being");

    static List<String> words(String t) {
        List<String> l = new ArrayList<>();
        Matcher m = Pattern.compile("[\\p{L}\\p{N}']+").matcher(t);
        while (m.find()) l.add(m.group());
        return l;
    }

    /** Longest words first (ties keep their order), lower case, without stop words. */
    static List<String> keywords(String t, int n) {
        return words(t).stream().filter(w -> w.length() > 2 && !STOP.contains(w.toLowerCase())).map(String::toLowerCase).distinct()
                .sorted(Comparator.comparingInt(String::length).reversed()).limit(n).collect(Collectors.toList());
    }

    static List<String> sentences(String t) {
        List<String> l = new ArrayList<>();
        for (String s : t.trim().split("(?<=[.!?。！？])\\s*|\\n+")) if (!s.isBlank()) l.add(s.trim());
        return l;
    }

    static boolean isQuestion(String s) {
        return s.endsWith("?") || s.endsWith("？") || s.toLowerCase().matches("(what|why|how|when|where|who|which|do|does|did|can|could|is|are|will|would)\\b.*");
    }

    static boolean han(int c) { return Character.UnicodeScript.of(c) == Character.UnicodeScript.HAN; }

    static final Map<String, String> DICT = new HashMap<>();
    static {
        for (String p : ("hello 你好,world 世界,good 好,morning 早上,i 我,you 你,we 我们,he 他,she 她,like 喜欢,love 爱,study 学习,learn 学会,english 英语,"
                + "book 书,read 读,water 水,food 食物,eat 吃,go 去,school 学校,teacher 老师,student 学生,friend 朋友,day 天,today 今天,time 时间,happy 快乐,"
                + "big 大,small 小,city 城市,home 家,work 工作,is 是,a 一个,and 和,my 我的,thank 谢谢,please 请,yes 是的,no 不,cat 猫,dog 狗,"
                + "weather 天气,sun 太阳,rain 雨,beautiful 美丽,music 音乐,family 家庭,park 公园,library 图书馆,flower 花,honey 蜂蜜").split(",")) {
            String[] kv = p.split(" ");
            DICT.put(kv[0], kv[1]);
            DICT.putIfAbsent(kv[1], kv[0]);
        }
    }

    /** Word by word through the small built-in dictionary (English to Chinese, or Chinese to English by longest match). */
    static String translate(String t) {
        StringBuilder out = new StringBuilder();
        List<String> gloss = new ArrayList<>();
        if (t.codePoints().anyMatch(StubBackend::han)) {
            for (int i = 0; i < t.length(); ) {
                String hit = null;
                for (int len = 3; len >= 1 && hit == null; len--)
                    if (i + len <= t.length() && han(t.charAt(i)) && DICT.containsKey(t.substring(i, i + len))) hit = t.substring(i, i + len);
                if (hit == null) { out.append(t.charAt(i++)); continue; }
                out.append(' ').append(DICT.get(hit)).append(' ');
                gloss.add(hit + " → " + DICT.get(hit));
                i += hit.length();
            }
        } else {
            Matcher m = Pattern.compile("[A-Za-z']+|[^A-Za-z']+").matcher(t);
            while (m.find()) {
                String w = m.group(), v = DICT.get(w.toLowerCase());
                if (v != null) gloss.add(w + " → " + v);
                out.append(v != null ? v : w);
            }
        }
        if (gloss.isEmpty()) return "〔译〕" + t + "\n\n（内置词典未收录其中的词，原文照录）";
        return "译文（逐词）：" + out.toString().replaceAll(" {2,}", " ").trim() + "\n\n词汇表\n" + gloss.stream().distinct().collect(joining("\n"));
    }

    /** {corrected text, Markdown report listing the changes}. */
    static String[] correct(String t) {
        List<String> ch = new ArrayList<>();
        String c = t.trim();
        if (c.contains("  ")) { c = c.replaceAll(" {2,}", " "); ch.add("合并多余的空格"); }
        if (c.contains(" ,") || c.contains(" .")) { c = c.replaceAll(" +([,.])", "$1"); ch.add("删除标点前的空格"); }
        Matcher m = Pattern.compile("(^|[.!?]\\s+)([a-z])").matcher(c);
        StringBuilder b = new StringBuilder();
        while (m.find()) {
            ch.add("句首大写：" + m.group(2) + " → " + m.group(2).toUpperCase());
            m.appendReplacement(b, Matcher.quoteReplacement(m.group(1) + m.group(2).toUpperCase()));
        }
        c = m.appendTail(b).toString();
        if (Pattern.compile("\\bi\\b").matcher(c).find()) { c = c.replaceAll("\\bi\\b", "I"); ch.add("代词 i → I"); }
        if (!c.isEmpty() && !c.matches("(?s).*[.!?。！？…\"']$")) {
            c += c.codePoints().anyMatch(StubBackend::han) ? "。" : isQuestion(c) ? "?" : ".";
            ch.add("补上句末标点");
        }
        return new String[]{c, "**修改后**：" + c + "\n\n**修改说明**\n" + (ch.isEmpty() ? "- 没有发现需要修改的地方" : ch.stream().map(x -> "- " + x).collect(joining("\n")))};
    }

    static String analysis(String t) {
        List<String> ss = sentences(t), ws = words(t);
        StringBuilder b = new StringBuilder("## 文本分析\n\n- 句子数：" + ss.size() + "\n- 词数：" + ws.size() + "\n- 不同的词：" + ws.stream().map(String::toLowerCase).distinct().count()
                + "\n- 最长的词：" + ws.stream().map(String::toLowerCase).distinct().sorted(Comparator.comparingInt(String::length).reversed()).limit(5).collect(joining(", "))
                + "\n\n### 句子\n");
        for (int i = 0; i < ss.size(); i++) b.append(i + 1).append(". ").append(ss.get(i)).append("（").append(words(ss.get(i)).size()).append("词）\n");
        return b.toString();
    }

    static String summary(String t) {
        List<String> ss = sentences(t);
        String rich = ss.stream().max(Comparator.comparingInt(x -> words(x).size())).orElse(t);
        return "## 摘要\n\n" + ss.get(0) + (rich.equals(ss.get(0)) ? "" : " " + rich) + "\n\n（取首句与词数最多的一句）";
    }

    // ---------------------------------------------------------------- mind maps

    static Map<String, Object> node(String value, String key, int level, List<Map<String, Object>> children) {
        return obj("children", children, "value", value, "key", key, "lastLevel", children.isEmpty(), "level", level);
    }

    static List<Map<String, Object>> kids(Map<String, Object> n) { return (List<Map<String, Object>>) n.get("children"); }

    static final String[] PREFIXES = {"un", "re", "dis", "pre", "mis", "over", "under", "inter"}, SUFFIXES = {"ness", "ment", "tion", "able", "ful", "less", "ing", "ed", "er", "ly", "s"};

    /** Root = first sentence, children = the other sentences, grandchildren = their key words. One sentence: its key
     *  words. One word: by kind (1 affixes, 2 word forms, 3 root). */
    static Map<String, Object> mindTree(String t, int kind) {
        List<String> ss = sentences(t), ws = words(t);
        List<Map<String, Object>> ch = new ArrayList<>();
        if (ws.size() == 1) {
            String w = ws.get(0).toLowerCase(), pre = Arrays.stream(PREFIXES).filter(p -> w.startsWith(p) && w.length() > p.length() + 2).findFirst().orElse(""),
                    suf = Arrays.stream(SUFFIXES).filter(x -> w.endsWith(x) && w.length() > x.length() + 2).findFirst().orElse(""),
                    stem = w.substring(pre.length(), w.length() - suf.length());
            List<String> vals = kind == 1 ? List.of("前缀：" + (pre.isEmpty() ? "无" : pre + "-"), "后缀：" + (suf.isEmpty() ? "无" : "-" + suf))
                    : kind == 2 ? List.of(stem + "s", stem + "ed", stem + "ing", stem + "er") : List.of("词根：" + stem, "un" + stem, stem + "ness");
            for (String v : vals) ch.add(node(v, "1-" + (ch.size() + 1), 2, List.of()));
            return node(ws.get(0), "1", 1, ch);
        }
        if (ss.size() > 1) for (int i = 1; i < ss.size(); i++) {
            List<Map<String, Object>> g = new ArrayList<>();
            for (String kw : keywords(ss.get(i), 3)) g.add(node(kw, "1-" + i + "-" + (g.size() + 1), 3, List.of()));
            ch.add(node(ss.get(i), "1-" + i, 2, g));
        }
        else for (String kw : keywords(t, 6)) ch.add(node(kw, "1-" + (ch.size() + 1), 2, List.of()));
        return node(ss.isEmpty() ? t : ss.get(0), "1", 1, ch);
    }

    static Res mindCreate(Req r) throws IOException {
        String t = r.s("sentence").trim();
        if (t.isEmpty()) return err(500, "内容不能为空");
        long kind = Math.max(1, Math.min(3, r.n("mindKind"))), id = id();
        Map<String, Object> root = mindTree(t, (int) kind);
        String view = "/files/mind_" + id + ".html", xm = "/files/mind_" + id + ".xmind", title = s(root, "value");
        FILES.put(view, new Object[]{"text/html;charset=UTF-8", ("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + esc(title) + "</title><style>"
                + "body{font-family:sans-serif}ul{border-left:2px solid #4a90e2;margin-left:10px;padding-left:14px}li{margin:6px 0}</style></head><body><ul>"
                + li(root) + "</ul></body></html>").getBytes(UTF_8), null});
        FILES.put(xm, new Object[]{"application/vnd.xmind.workbook", xmind(root), null});
        MINDS.add(obj("id", String.valueOf(id), "memberId", s(r.user, "id"), "mindKey", title.length() > 40 ? title.substring(0, 40) + "…" : title,
                "languageKind", r.s("languageKind"), "languageZhName", r.s("languageZhName"), "mindKind", kind, "mindXmlUrl", r.base() + xm,
                "mindPicUrl", r.base() + view, "downloadTimes", "0", "mindData", toJson(root), "createTime", now(), "_owner", r.user.get("id")));
        return ok(obj("node", root, "xmindUrl", r.base() + xm, "viewUrl", r.base() + view, "id", String.valueOf(id)));
    }

    static String li(Map<String, Object> n) {
        String sub = kids(n).stream().map(StubBackend::li).collect(joining());
        return "<li>" + esc(s(n, "value")) + (sub.isEmpty() ? "" : "<ul>" + sub + "</ul>") + "</li>";
    }

    /** An .xmind file: a zip holding content.json (one sheet, the tree as topics), metadata.json and manifest.json. */
    static byte[] xmind(Map<String, Object> root) throws IOException {
        ByteArrayOutputStream bo = new ByteArrayOutputStream();
        try (ZipOutputStream z = new ZipOutputStream(bo)) {
            Map<String, String> parts = Map.of("content.json", toJson(List.of(obj("id", "sheet-1", "class", "sheet", "title", s(root, "value"), "rootTopic", topic(root)))),
                    "metadata.json", "{}", "manifest.json", toJson(obj("file-entries", obj("content.json", obj(), "metadata.json", obj()))));
            for (Map.Entry<String, String> e : parts.entrySet()) {
                z.putNextEntry(new ZipEntry(e.getKey()));
                z.write(e.getValue().getBytes(UTF_8));
                z.closeEntry();
            }
        }
        return bo.toByteArray();
    }

    static Map<String, Object> topic(Map<String, Object> n) {
        Map<String, Object> t = obj("id", "topic-" + s(n, "key"), "class", "topic", "title", s(n, "value"));
        if (!kids(n).isEmpty()) t.put("children", obj("attached", kids(n).stream().map(StubBackend::topic).collect(Collectors.toList())));
        return t;
    }

    // ---------------------------------------------------------------- exercises

    static final String[] BANK_TITLES = {"Tom's Day", "The New Reading Room", "Busy Bees"}, BANK = {
            "Tom gets up at six every morning. He walks his dog in the park before breakfast. Then he takes the bus to school. "
                    + "His favourite subject is science because he likes doing experiments. After school he plays football with his friends.",
            "The city library opened a new reading room last month. It has large windows and comfortable chairs. Students come there to study "
                    + "quietly in the afternoon. Volunteers help younger children choose books. The library also lends laptops to visitors.",
            "Bees are small insects that live together in large groups. They collect nectar from flowers and turn it into honey. "
                    + "While they fly from flower to flower, they carry pollen. This helps many plants produce fruit and seeds. Without bees, farmers would grow much less food."};
    static final List<String> FILL = List.of("because", "although", "quickly", "window", "river", "yesterday");

    static Map<String, Object> question(long seq, String sub, String answer, List<String> opts, String explanation) {
        List<Object> o = new ArrayList<>();
        for (int i = 0; i < opts.size(); i++) o.add(obj("optionName", String.valueOf((char) ('A' + i)), "optionValue", opts.get(i)));
        return obj("subExamId", id(), "subQuestion", sub, "answers", List.of(obj("optionSeq", seq, "answer", answer, "explanation", explanation, "options", o)));
    }

    /** A choice question whose right option is `right` among distractors from the passage's own words. */
    static Map<String, Object> choice(long seq, String sub, String right, List<String> pool, String explanation) {
        List<String> o = new ArrayList<>(List.of(right));
        for (String w : pool) if (o.size() < 4 && !o.contains(w)) o.add(w);
        for (String w : FILL) if (o.size() < 4 && !o.contains(w)) o.add(w);
        Collections.shuffle(o, RND);
        return question(seq, sub, String.valueOf((char) ('A' + o.indexOf(right))), o, explanation);
    }

    /** The word to blank out: the shortest key word for "Esay", the middle one for "Medium", the longest otherwise. */
    static String pick(String sentence, String level) {
        List<String> k = keywords(sentence, 20);
        if (k.isEmpty()) return words(sentence).stream().reduce((a, b) -> b).orElse(null);
        return k.get(level.equals("High") ? 0 : level.equals("Medium") ? k.size() / 2 : k.size() - 1);
    }

    static String blank(String s, String w, String mark) {
        return s.replaceFirst("(?i)(?<![\\p{L}])" + Pattern.quote(w) + "(?![\\p{L}])", Matcher.quoteReplacement(mark));
    }

    static Map<String, Object> exam(String passage, int type, String text, List<Map<String, Object>> qs, int seq) {
        return obj("examId", id(), "passage", passage, "questionType", type, "questionsSeq", String.valueOf(seq), "questions", qs, "isTest", "0", "_text", text);
    }

    /** Type 1: a sentence with one blank; 2: the passage with up to five numbered blanks; 3: reading, alternating
     *  true/false statements and fill-in choices. Item i starts at sentence i, so items differ. */
    static List<Map<String, Object>> generate(String text, int type, int count, String level) {
        List<String> ss = sentences(text), pool = new ArrayList<>(keywords(text, 50));
        List<Map<String, Object>> out = new ArrayList<>();
        for (int i = 0; i < count && !ss.isEmpty(); i++) {
            Collections.shuffle(pool, RND);
            List<Map<String, Object>> qs = new ArrayList<>();
            if (type == 1) {
                String s = ss.get(i % ss.size()), w = pick(s, level);
                if (w == null) continue;
                qs.add(choice(i + 1, "", w, pool, "原句：" + s + " 空缺处应填 \"" + w + "\"。"));
                out.add(exam(blank(s, w, "____"), 1, text, qs, i + 1));
            } else if (type == 2) {
                List<String> parts = new ArrayList<>(ss);
                for (int j = 0; j < ss.size() && qs.size() < 5; j++) {
                    int si = (i + j) % ss.size();
                    String w = pick(ss.get(si), level);
                    if (w == null) continue;
                    parts.set(si, blank(parts.get(si), w, "(" + (qs.size() + 1) + ")____"));
                    qs.add(choice(qs.size() + 1, "", w, pool, "第" + (qs.size() + 1) + "空原文为 \"" + w + "\"：" + ss.get(si)));
                }
                out.add(exam(String.join(" ", parts), 2, text, qs, i + 1));
            } else {
                for (int j = 0; j < Math.min(4, ss.size()); j++) {
                    String s = ss.get((i + j) % ss.size()), w = pick(s, level);
                    if (w == null) continue;
                    if (j % 2 == 0) {
                        String other = pool.stream().filter(x -> !x.equals(w)).findFirst().orElse(null);
                        boolean alter = other != null && RND.nextBoolean();
                        String st = alter ? blank(s, w, other) : s;
                        qs.add(question(qs.size() + 1, "True or false: " + st, alter ? "B" : "A", List.of("True", "False"),
                                alter ? "原文是：" + s + "（\"" + other + "\" 应为 \"" + w + "\"）" : "与原文一致：" + s));
                    } else qs.add(choice(qs.size() + 1, "Which word completes the sentence: " + blank(s, w, "____"), w, pool, "原文：" + s));
                }
                out.add(exam(text, 3, text, qs, i + 1));
            }
        }
        return out;
    }

    /** Imported questions: numbered stems, options "A. ..." and optional "答案：B"/"Answer: B" lines. Type 1 gives one
     *  item per question; 2 and 3 one item whose passage is the text before the first question. Without any question
     *  that has options, the text is treated as a passage and exercises are generated from it. */
    static List<Map<String, Object>> importExams(String text, int type, boolean withAnswers, String level) {
        List<Object[]> qs = new ArrayList<>(); // {stem, options, answer}
        StringBuilder lead = new StringBuilder();
        Object[] cur = null;
        for (String line : text.split("\\r?\\n")) {
            line = line.trim();
            Matcher o = Pattern.compile("^([A-Da-d])\\s*[.、．):：]\\s*(.+)").matcher(line),
                    a = Pattern.compile("^(?:答案|answer)\\s*[:：]?\\s*([A-Da-d])\\b", Pattern.CASE_INSENSITIVE).matcher(line);
            if (line.isEmpty()) continue;
            if (a.find() && cur != null) cur[2] = a.group(1).toUpperCase();
            else if (o.find() && cur != null) ((List<String>) cur[1]).add(o.group(2));
            else if (line.matches("^\\d+\\s*[.、．)].*") || cur != null && !((List<?>) cur[1]).isEmpty())
                qs.add(cur = new Object[]{line.replaceFirst("^\\d+\\s*[.、．)]\\s*", ""), new ArrayList<String>(), ""});
            else if (cur == null) lead.append(line).append('\n');
            else cur[0] = cur[0] + " " + line;
        }
        qs.removeIf(q -> ((List<?>) q[1]).size() < 2);
        if (qs.isEmpty()) return generate(text, type, 3, level);
        List<Map<String, Object>> out = new ArrayList<>(), sub = new ArrayList<>();
        for (int i = 0; i < qs.size(); i++) {
            Object[] q = qs.get(i);
            String ans = withAnswers ? (String) q[2] : "";
            Map<String, Object> one = question(i + 1, type == 1 ? "" : (String) q[0], ans, (List<String>) q[1], ans.isEmpty() ? "导入时没有提供答案" : "导入的答案：" + ans);
            if (type == 1) out.add(exam((String) q[0], 1, (String) q[0], List.of(one), i + 1));
            else sub.add(one);
        }
        if (type != 1) out.add(exam(lead.toString().trim(), type, text, sub, 1));
        return out;
    }

    /** No OCR here: the passage is made from what is known of each uploaded picture, its file name and size. */
    static String picturePassage(List<Object[]> files) {
        StringBuilder b = new StringBuilder();
        int i = 0;
        for (Object[] f : files)
            b.append("Picture ").append(++i).append(" is called ").append(((String) f[0]).replaceAll("\\.[^.]*$", "").replaceAll("[_\\-]+", " "))
                    .append(". It holds ").append(((byte[]) f[1]).length).append(" bytes of image data. ");
        return b.toString().trim();
    }

    static Map<String, Object> saveSet(Object owner, String title, String lang, String level, int type, String createType, List<Map<String, Object>> ex) {
        Map<String, Object> in = obj("id", id(), "userInput", title, "examIds", "", "languageKind", lang, "nativeLanguageKind", "Chinese", "level", level,
                "createTime", iso(), "updateTime", iso(), "isDelete", 0, "questionType", type, "pageSize", 10, "pageNum", 1, "createType", createType, "remark", "", "_owner", owner);
        List<Object> ids = new ArrayList<>();
        for (Map<String, Object> e : ex) {
            e.putAll(obj("createType", createType, "userInput", title, "level", level, "languageKind", lang, "_owner", owner, "_input", in.get("id")));
            ids.add(e.get("examId"));
        }
        in.put("examIds", toJson(ids));
        INPUTS.add(in);
        EXAMS.addAll(ex);
        return in;
    }

    static Res createExams(Req r, boolean create, String passage) {
        if (passage.isBlank()) return err(500, "请输入文章或题目内容");
        int type = (int) Math.max(1, Math.min(3, r.n("questionType")));
        String level = r.s("level").isBlank() ? "Medium" : r.s("level"), title = r.s("userInput").isBlank() ? sentences(passage).get(0) : r.s("userInput");
        List<Map<String, Object>> ex = create ? generate(passage, type, (int) Math.max(1, Math.min(5, r.n("examsNum"))), level)
                : importExams(passage, type, !r.s("isHaveAnswer").equals("0"), level);
        if (ex.isEmpty()) return err(500, "这段文字太短，无法出题");
        saveSet(r.user.get("id"), title, r.s("languageKind"), level, type, create ? "1" : "2", ex);
        return ok(obj("userInput", title, "questionItems", view(r, ex), "total", ex.size()));
    }

    /** Copies for this user: isTest "1" once the user has answered the item. */
    static List<Map<String, Object>> view(Req r, List<Map<String, Object>> exams) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> e : exams) {
            Map<String, Object> c = new LinkedHashMap<>(e);
            c.put("isTest", ANSWERS.stream().anyMatch(a -> mine(r, a) && s(a, "examId").equals(s(e, "examId"))) ? "1" : "0");
            out.add(c);
        }
        return out;
    }

    static boolean visible(Req r, Map<String, Object> x) { return x.get("_owner") == null || mine(r, x); }

    static List<Map<String, Object>> examsById(Req r, List<Object> ids, String key) {
        Set<String> want = ids.stream().map(String::valueOf).collect(Collectors.toSet());
        return EXAMS.stream().filter(e -> visible(r, e) && want.contains(s(e, key))).collect(Collectors.toList());
    }

    static List<Map<String, Object>> filterExams(Req r, List<Map<String, Object>> l) {
        String lv = r.s("level"), qt = r.s("questionType"), lang = r.s("languageKind");
        return l.stream().filter(e -> (lv.isEmpty() || lv.equals(s(e, "level"))) && (qt.isEmpty() || qt.equals("0") || qt.equals(s(e, "questionType")))
                && (lang.isEmpty() || lang.equals(s(e, "languageKind")))).collect(Collectors.toList());
    }

    static Res inputs(Req r, boolean bank) {
        String q = r.s("userInput").toLowerCase(), ct = r.s("createType");
        List<Map<String, Object>> l = newest(INPUTS.stream().filter(i -> (bank ? i.get("_owner") == null : mine(r, i)) && s(i, "userInput").toLowerCase().contains(q)
                && (bank || ct.isEmpty() || ct.equals("0") || ct.equals(s(i, "createType")))));
        return ok(pageOf(filterExams(r, l), r.n("pageNum"), r.n("pageSize")));
    }

    /** queryType: "2" all, "1" answered, "0" not answered. */
    static Res queryBank(Req r) {
        Map<String, Object> in = find(INPUTS, "id", r.s("inputId"));
        if (in == null) return err(404, "题组不存在");
        if (!visible(r, in)) return err(403, "不能查看他人的题组");
        String done = r.s("queryType"), qt = r.s("questionType");
        List<Map<String, Object>> l = view(r, EXAMS.stream().filter(e -> in.get("id").equals(e.get("_input"))).collect(Collectors.toList())).stream()
                .filter(e -> (done.isEmpty() || done.equals("2") || done.equals(e.get("isTest"))) && (qt.isEmpty() || qt.equals("0") || qt.equals(s(e, "questionType"))))
                .collect(Collectors.toList());
        return ok(pageOf(l, r.n("pageNum"), r.n("pageSize")));
    }

    static Map<String, Object>[] sub(Req r) {
        Map<String, Object> e = find(EXAMS, "examId", r.s("examId"));
        if (e == null || !visible(r, e)) return null;
        Map<String, Object> q = ((List<Map<String, Object>>) e.get("questions")).stream().filter(x -> s(x, "subExamId").equals(r.s("subExamId"))).findFirst().orElse(null);
        return new Map[]{e, q, q == null ? null : ((List<Map<String, Object>>) q.get("answers")).get(0)};
    }

    static String norm(String s) { return s.trim().toUpperCase().replaceAll("[\\s.。]", ""); }

    static Res check(Req r) {
        Map<String, Object>[] x = sub(r);
        if (x == null || x[1] == null) return err(404, "题目不存在");
        String right = s(x[2], "answer");
        Boolean good = right.isEmpty() ? null : norm(right).equals(norm(r.s("userAnswer")));
        ANSWERS.removeIf(a -> mine(r, a) && s(a, "subExamId").equals(r.s("subExamId")));
        ANSWERS.add(obj("examId", x[0].get("examId"), "subExamId", x[1].get("subExamId"), "userAnswer", r.s("userAnswer"), "right", good, "createTime", now(), "_owner", r.user.get("id")));
        return ok(obj("right", good, "answer", right));
    }

    /** subExamId "0": close reading of the passage; otherwise the answer to one question explained. */
    static Res solve(Req r) {
        Map<String, Object>[] x = sub(r);
        if (x == null) return err(404, "题目不存在");
        if (x[1] == null) return ok("## 精读\n\n" + analysis(s(x[0], "_text")).replaceFirst("## 文本分析\n\n", "") + "\n### 关键词\n"
                + keywords(s(x[0], "_text"), 8).stream().map(w -> "- " + w + (DICT.containsKey(w) ? "：" + DICT.get(w) : "")).collect(joining("\n")));
        String ans = s(x[2], "answer");
        String value = ((List<Map<String, Object>>) x[2].get("options")).stream().filter(o -> s(o, "optionName").equals(ans)).map(o -> s(o, "optionValue")).findFirst().orElse("");
        return ok((ans.isEmpty() ? "**正确答案**：未提供" : "**正确答案**：" + ans + ". " + value) + "\n\n**解析**：" + s(x[2], "explanation")
                + (value.isEmpty() ? "" : "\n\n\"" + value + "\" 在原文中出现 " + words(s(x[0], "_text")).stream().filter(value::equalsIgnoreCase).count() + " 次。"));
    }

    /** type 0: {examIds}; type 1: {inputIds}. Writes a PDF listing the questions, served to its owner at the URL returned. */
    static Res export(Req r) {
        boolean sets = r.n("type") == 1;
        List<Map<String, Object>> ex = examsById(r, (List<Object>) r.json.getOrDefault(sets ? "inputIds" : "examIds", List.of()), sets ? "_input" : "examId");
        if (ex.isEmpty()) return err(404, "没有可导出的题目");
        List<String> lines = new ArrayList<>(List.of("Exercises exported " + now(), ""));
        List<String> key = new ArrayList<>(List.of("", "Answers"));
        int n = 0;
        for (Map<String, Object> e : ex) {
            lines.add(++n + ". " + s(e, "userInput") + "  (type " + s(e, "questionType") + ", " + s(e, "level") + ")");
            for (String w : s(e, "passage").replaceAll("(.{1,90})(\\s+|$)", "$1\n").split("\n")) lines.add("   " + w);
            for (Map<String, Object> q : (List<Map<String, Object>>) e.get("questions")) {
                Map<String, Object> a = ((List<Map<String, Object>>) q.get("answers")).get(0);
                lines.add("   (" + s(a, "optionSeq") + ") " + s(q, "subQuestion"));
                lines.add("      " + ((List<Map<String, Object>>) a.get("options")).stream().map(o -> s(o, "optionName") + ". " + s(o, "optionValue")).collect(joining("    ")));
                key.add(n + "(" + s(a, "optionSeq") + "): " + (s(a, "answer").isEmpty() ? "-" : s(a, "answer")));
            }
            lines.add("");
        }
        lines.addAll(key);
        String p = "/files/exercises_" + id() + ".pdf";
        FILES.put(p, new Object[]{"application/pdf", pdf(lines), r.user.get("id")});
        return ok(r.base() + p);
    }

    /** A minimal PDF (Helvetica, 50 lines a page); characters outside ASCII print as '?', as the font has no others. */
    static byte[] pdf(List<String> lines) {
        List<String> objs = new ArrayList<>(Arrays.asList("<< /Type /Catalog /Pages 2 0 R >>", "", "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>"));
        StringBuilder pageRefs = new StringBuilder();
        int pages = Math.max(1, (lines.size() + 49) / 50);
        for (int p = 0; p < pages; p++) {
            StringBuilder c = new StringBuilder("BT /F1 10 Tf 14 TL 40 800 Td\n");
            for (String l : lines.subList(p * 50, Math.min(lines.size(), p * 50 + 50)))
                c.append('(').append(l.replaceAll("[^\\x20-\\x7e]", "?").replace("\\", "\\\\").replace("(", "\\(").replace(")", "\\)")).append(") Tj T*\n");
            c.append("ET");
            pageRefs.append(objs.size() + 1).append(" 0 R ");
            objs.add("<< /Type /Page /Parent 2 0 R /MediaBox [0 0 595 842] /Resources << /Font << /F1 3 0 R >> >> /Contents " + (objs.size() + 2) + " 0 R >>");
            objs.add("<< /Length " + c.length() + " >>\nstream\n" + c + "\nendstream");
        }
        objs.set(1, "<< /Type /Pages /Kids [" + pageRefs + "] /Count " + pages + " >>");
        StringBuilder out = new StringBuilder("%PDF-1.4\n");
        List<Integer> offsets = new ArrayList<>();
        for (int i = 0; i < objs.size(); i++) {
            offsets.add(out.length());
            out.append(i + 1).append(" 0 obj\n").append(objs.get(i)).append("\nendobj\n");
        }
        int xref = out.length();
        out.append("xref\n0 ").append(objs.size() + 1).append("\n0000000000 65535 f \n");
        for (int o : offsets) out.append(String.format("%010d 00000 n \n", o));
        out.append("trailer\n<< /Size ").append(objs.size() + 1).append(" /Root 1 0 R >>\nstartxref\n").append(xref).append("\n%%EOF\n");
        return out.toString().getBytes(ISO_8859_1);
    }

    /** The exercise tab's entries (seq picks the screen) with this user's counts, and image URLs served below. */
    static Res portal(Req r) {
        long made = INPUTS.stream().filter(i -> mine(r, i) && s(i, "createType").equals("1")).count(),
                imported = INPUTS.stream().filter(i -> mine(r, i) && s(i, "createType").equals("2")).count(),
                bank = INPUTS.stream().filter(i -> i.get("_owner") == null).count(),
                wrong = ANSWERS.stream().filter(a -> mine(r, a) && Boolean.FALSE.equals(a.get("right"))).map(a -> s(a, "examId")).distinct().count(),
                maps = MINDS.stream().filter(m -> mine(r, m)).count();
        String[][] e = {{"生成习题", "输入文字或图片，自动生成练习"}, {"导入习题", "把已有的题目导入练习"}, {"创建记录", "已生成 " + made + " 组"},
                {"导入记录", "已导入 " + imported + " 组"}, {"题库", "共 " + bank + " 组"}, {"错题笔记", "错题 " + wrong + " 道"}, {"思维导图", "已生成 " + maps + " 张"}};
        String[] colors = {"#4A90E2", "#50C878", "#F5A623", "#9B59B6", "#E74C3C", "#1ABC9C", "#34495E"};
        List<Object> pages = new ArrayList<>();
        for (int i = 0; i < e.length; i++)
            pages.add(obj("title", e[i][0], "titleIntro", e[i][1], "seq", String.valueOf(i + 1), "imageUrl", r.base() + "/portal/img/" + (i + 1) + ".png",
                    "imageColor", colors[i], "textColor", "#FFFFFF"));
        return ok(obj("imageUrl", r.base() + "/portal/img/bg.png", "pages", pages));
    }

    static byte[] png(String name) throws IOException {
        boolean bg = name.startsWith("bg");
        int w = bg ? 360 : 96, h = bg ? 200 : 96;
        float hue = Math.floorMod(name.hashCode(), 360) / 360f;
        BufferedImage im = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < h; y++) for (int x = 0; x < w; x++) im.setRGB(x, y, Color.HSBtoRGB(hue + y / (float) h / 6, 0.35f, 0.95f - x / (float) w / 5));
        ByteArrayOutputStream o = new ByteArrayOutputStream();
        ImageIO.write(im, "png", o);
        return o.toByteArray();
    }

    static final String[] TOPICS = {"Kotlin 协程入门", "RecyclerView 复用原理", "Retrofit 与 RxJava 配合", "自定义 View 绘制流程", "Gradle 构建提速", "Jetpack ViewModel 生命周期"};

    static String blogTitle(int n) { return "学习笔记第" + n + "篇：" + TOPICS[n % TOPICS.length]; }

    /** A list page in the blog's own markup: div.article-item-box > h4 > a, p.content, span.date. */
    static String blog(int page) {
        StringBuilder b = new StringBuilder("<div class=\"article-list\">");
        for (int n = (page - 1) * 10 + 1; n <= page * 10; n++)
            b.append("<div class=\"article-item-box csdn-tracking-statistics\" data-articleid=\"").append(n).append("\"><h4 class=\"\"><a href=\"https://blog.csdn.net/example_user/article/details/")
                    .append(n).append("\">").append(blogTitle(n)).append("</a></h4><p class=\"content\">").append(TOPICS[n % TOPICS.length])
                    .append("的要点整理。</p><div class=\"info-box\"><span class=\"date\">").append(LocalDate.of(2024, 1, 1).plusDays(n)).append("</span></div></div>");
        return b.append("</div>").toString();
    }

    // ---------------------------------------------------------------- small helpers

    static long id() { return ++lastId; }
    static String now() { return LocalDateTime.now().withNano(0).toString().replace('T', ' '); }
    static String iso() { return OffsetDateTime.now().withNano(0).toString(); }
    static String hex(int bytes) { StringBuilder b = new StringBuilder(); for (int i = 0; i < bytes; i++) b.append(String.format("%02x", RND.nextInt(256))); return b.toString(); }
    static String esc(String s) { return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;"); }

    static Map<String, Object> obj(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    static String s(Map<String, ?> m, String k) {
        Object v = m.get(k);
        return v == null ? "" : v instanceof Double d && d == Math.rint(d) ? String.valueOf(d.longValue()) : String.valueOf(v);
    }

    static long n(Map<String, ?> m, String k) {
        try { return (long) Double.parseDouble(s(m, k).trim()); } catch (NumberFormatException e) { return 0; }
    }

    static boolean mine(Req r, Map<String, Object> x) { return r.user.get("id").equals(x.get("_owner")); }

    static Map<String, Object> find(List<Map<String, Object>> l, String k, String v) {
        return l.stream().filter(x -> s(x, k).equals(v)).findFirst().orElse(null);
    }

    static Res delete(Req r, List<Map<String, Object>> l, Map<String, Object> x, String what) {
        if (x == null) return err(404, what + "不存在");
        if (!mine(r, x)) return err(403, "不能删除他人的" + what);
        l.remove(x);
        return ok(null);
    }

    static List<Map<String, Object>> newest(Stream<Map<String, Object>> s) {
        List<Map<String, Object>> l = s.collect(Collectors.toList());
        Collections.reverse(l);
        return l;
    }

    /** A page in the PageHelper shape the beans read (total, list, pageNum, pages, ...). */
    static Map<String, Object> pageOf(List<?> all, long pageNum, long pageSize) {
        long ps = Math.max(1, pageSize), pn = Math.max(1, pageNum), pages = (all.size() + ps - 1) / ps, from = Math.min(all.size(), (pn - 1) * ps);
        List<?> l = all.subList((int) from, (int) Math.min(all.size(), from + ps));
        return obj("total", all.size(), "list", l, "pageNum", pn, "pageSize", ps, "size", l.size(), "startRow", l.isEmpty() ? 0 : from + 1, "endRow", from + l.size(),
                "pages", pages, "prePage", pn > 1 ? pn - 1 : 0, "nextPage", pn < pages ? pn + 1 : 0, "isFirstPage", pn == 1, "isLastPage", pn >= pages,
                "hasPreviousPage", pn > 1, "hasNextPage", pn < pages, "navigatePages", 8, "navigatepageNums", LongStream.rangeClosed(1, pages).boxed().collect(Collectors.toList()),
                "navigateFirstPage", Math.min(1, pages), "navigateLastPage", pages);
    }

    // ---------------------------------------------------------------- JSON (keys starting with '_' stay private)

    static String toJson(Object v) {
        StringBuilder b = new StringBuilder();
        write(b, v);
        return b.toString();
    }

    static void write(StringBuilder b, Object v) {
        if (v instanceof Map<?, ?> m) {
            b.append('{');
            String sep = "";
            for (Map.Entry<?, ?> e : m.entrySet()) {
                if (((String) e.getKey()).startsWith("_")) continue;
                b.append(sep);
                sep = ",";
                write(b, e.getKey());
                b.append(':');
                write(b, e.getValue());
            }
            b.append('}');
        } else if (v instanceof Collection<?> c) {
            b.append('[');
            String sep = "";
            for (Object o : c) { b.append(sep); sep = ","; write(b, o); }
            b.append(']');
        } else if (v == null || v instanceof Number || v instanceof Boolean) b.append(v);
        else {
            b.append('"');
            for (char c : v.toString().toCharArray())
                if (c == '"' || c == '\\') b.append('\\').append(c);
                else if (c < 0x20) b.append(String.format("\\u%04x", (int) c));
                else b.append(c);
            b.append('"');
        }
    }

    static final class Json {
        final String s;
        int i;

        Json(String s) { this.s = s; }

        Object value() {
            ws();
            char c = s.charAt(i);
            if (c == '{') {
                Map<String, Object> m = new LinkedHashMap<>();
                i++;
                ws();
                if (s.charAt(i) == '}') { i++; return m; }
                do { ws(); String k = string(); ws(); i++; m.put(k, value()); ws(); } while (s.charAt(i++) == ',');
                return m;
            }
            if (c == '[') {
                List<Object> l = new ArrayList<>();
                i++;
                ws();
                if (s.charAt(i) == ']') { i++; return l; }
                do { l.add(value()); ws(); } while (s.charAt(i++) == ',');
                return l;
            }
            if (c == '"') return string();
            int st = i;
            while (i < s.length() && (Character.isLetterOrDigit(s.charAt(i)) || "+-.".indexOf(s.charAt(i)) >= 0)) i++;
            String t = s.substring(st, i);
            return switch (t) {
                case "true" -> true;
                case "false" -> false;
                case "null" -> null;
                default -> t.matches("-?\\d{1,18}") ? (Object) Long.parseLong(t) : (Object) Double.parseDouble(t);
            };
        }

        void ws() { while (i < s.length() && Character.isWhitespace(s.charAt(i))) i++; }

        String string() {
            StringBuilder b = new StringBuilder();
            i++;
            for (char c; (c = s.charAt(i++)) != '"'; ) {
                if (c != '\\') { b.append(c); continue; }
                c = s.charAt(i++);
                switch (c) {
                    case 'u' -> { b.append((char) Integer.parseInt(s.substring(i, i + 4), 16)); i += 4; }
                    case 'n' -> b.append('\n');
                    case 't' -> b.append('\t');
                    case 'r' -> b.append('\r');
                    case 'b' -> b.append('\b');
                    case 'f' -> b.append('\f');
                    default -> b.append(c);
                }
            }
            return b.toString();
        }
    }
}
