// Stand-in for the app's web API (the hosts MyUrl names are not reachable here): a small working
// server (JDK com.sun.net.httpserver) for every endpoint the app calls, listening on the port of
// the system property apiBaseUrl, the base MyUrl reads. Users, verification codes, tokens, avatars,
// suggestions and the latest-version record with its APK are kept in memory. The "sign" header is
// not checked. Sending a code by SMS or e-mail is an outside service: the code is logged and kept
// for an in-process caller ({@link #lastCode}).
// Answers are JSON {code, msg, data}; the codes: 200 ok, 10001 a parameter is missing, 10002 the
// account is already registered, 10003 the account is not registered, 10004 wrong password,
// 10005 wrong verification code, 10006 token invalid or expired.
package webapi;

import com.alibaba.fastjson.JSON;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public final class WebApiServer {
    private static final long TOKEN_LIFE = 30L * 24 * 3600 * 1000;
    private static final Map<Integer, String> MESSAGES = Map.of(10001, "参数不完整", 10002, "账号已注册",
            10003, "账号未注册", 10004, "密码错误", 10005, "验证码错误", 10006, "token 无效或已过期");

    private static HttpServer server;
    private static String base;
    private static final Map<String, User> users = new HashMap<>();
    private static final Map<String, Token> tokens = new HashMap<>();
    private static final Map<String, String> codes = new HashMap<>();
    private static final Random random = new Random();
    private static final Map<String, Object> latest = new LinkedHashMap<>();
    private static byte[] apk;

    private static class User {
        int id;
        String account, pwd, img = "";
        final List<Map<String, Object>> suggestions = new ArrayList<>();
    }

    private static class Token {
        User user;
        long expires;
    }

    /** Starts the server on the port of apiBaseUrl, with no users and version 1.0.7 as the latest. */
    public static synchronized void start() throws IOException {
        base = System.getProperty("apiBaseUrl");
        if (base == null) {
            throw new IllegalStateException("set -DapiBaseUrl=http://127.0.0.1:<port>/");
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", URI.create(base).getPort()), 0);
        server.createContext(URI.create(base).getPath(), WebApiServer::handle);
        server.start();
        setLatestVersion("1.0.7", false, "新版本");
        System.out.println("[web-api stand-in] listening at " + base);
    }

    /** Stops the server and forgets its state. */
    public static synchronized void stop() {
        server.stop(0);
        users.clear();
        tokens.clear();
        codes.clear();
    }

    /** The last code sent to the account, as the SMS or e-mail would deliver it. */
    public static synchronized String lastCode(String account) {
        return codes.get(account);
    }

    /** Publishes a version; its APK is served at the url of getLatestVersion. */
    public static synchronized void setLatestVersion(String version, boolean enforce, String remark) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            // The served APK is a zip holding only classes.dex, filled with random bytes seeded by
            // the version string, so the same version always gives the same bytes. A real APK also
            // carries AndroidManifest.xml, so Android's package installer cannot install this one.
            zip.putNextEntry(new ZipEntry("classes.dex"));
            byte[] content = new byte[96 * 1024];
            new Random(version.hashCode()).nextBytes(content);
            zip.write(content);
        }
        apk = bytes.toByteArray();
        latest.putAll(Map.of("version", version, "url", base + "apk/xinhua_latuo-" + version + ".apk",
                "enforce", enforce, "remark", remark));
    }

    /** Registers an account (as user/register does after its code check) and returns a new token. */
    public static synchronized String addUser(String account, String pwd) {
        return issueToken(newUser(account, pwd));
    }

    private static void handle(HttpExchange exchange) throws IOException {
        try (exchange) {
            String path = exchange.getRequestURI().getPath();
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            byte[] answer;
            int status = 200;
            synchronized (WebApiServer.class) {
                if (path.equals(URI.create((String) latest.get("url")).getPath())) {
                    answer = apk;
                } else {
                    Map<String, Object> result = answer(path.substring(URI.create(base).getPath().length()), params(body));
                    status = result == null ? 404 : 200;
                    answer = JSON.toJSONString(result == null ? error(404) : result).getBytes(StandardCharsets.UTF_8);
                }
            }
            exchange.sendResponseHeaders(status, answer.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(answer);
            }
        }
    }

    private static Map<String, String> params(String body) {
        Map<String, String> params = new HashMap<>();
        if (body.startsWith("{")) {
            JSON.parseObject(body).forEach((key, value) -> params.put(key, String.valueOf(value)));
            return params;
        }
        for (String pair : body.split("&")) {
            String[] kv = pair.split("=", 2);
            if (kv.length == 2) {
                params.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8), URLDecoder.decode(kv[1], StandardCharsets.UTF_8));
            }
        }
        return params;
    }

    private static Map<String, Object> answer(String path, Map<String, String> p) {
        String account = p.getOrDefault("account", "");
        User owner = users.get(account);
        switch (path) {
            case "version/getLatestVersion":
                return ok(latest);
            case "user/sendCode":
                if (account.isEmpty()) {
                    return error(10001);
                }
                codes.put(account, String.format("%06d", random.nextInt(1_000_000)));
                System.out.println("[web-api stand-in] code for " + account + ": " + codes.get(account));
                return ok(null);
            case "user/register":
                if (account.isEmpty() || p.getOrDefault("pwd", "").isEmpty()) {
                    return error(10001);
                }
                if (owner != null) {
                    return error(10002);
                }
                if (!useCode(account, p.get("validateCode"))) {
                    return error(10005);
                }
                return login(newUser(account, p.get("pwd")));
            case "user/loginByCode":
                if (owner == null) {
                    return error(10003);
                }
                return useCode(account, p.get("code")) ? login(owner) : error(10005);
            case "user/login":
                if (owner == null) {
                    return error(10003);
                }
                return owner.pwd.equals(p.get("pwd")) ? login(owner) : error(10004);
            case "user/checkUserExist":
                return owner == null ? error(10003) : ok(true);
            case "user/resetPwd":
                if (owner == null) {
                    return error(10003);
                }
                if (p.getOrDefault("newPwd", "").isEmpty()) {
                    return error(10001);
                }
                if (!useCode(account, p.get("code"))) {
                    return error(10005);
                }
                owner.pwd = p.get("newPwd");
                tokens.values().removeIf(token -> token.user == owner);
                return ok(null);
        }
        Token token = tokens.get(p.get("token"));
        if (token != null && token.expires < System.currentTimeMillis()) {
            tokens.remove(p.get("token"));
            token = null;
        }
        if (token == null) {
            return error(10006);
        }
        User user = token.user;
        switch (path) {
            case "user/refreshToken":
                token.expires = System.currentTimeMillis() + TOKEN_LIFE;
                return ok(true);
            case "user/getUser":
                return ok(Map.of("id", user.id, "account", user.account, "img", user.img));
            case "user/setImg":
                user.img = p.getOrDefault("imgBase64", "");
                return ok(null);
            case "user/checkAccount":
                return owner == null ? error(10003) : ok(true);
            case "user/checkCode":
                return ok(p.getOrDefault("code", "").equals(codes.get(account)));
            case "user/bindAccount":
                if (owner != null && owner != user) {
                    return error(10002);
                }
                if (!useCode(account, p.get("code"))) {
                    return error(10005);
                }
                users.remove(user.account);
                user.account = account;
                users.put(account, user);
                return ok(null);
            case "user/updatePwd":
                if (!user.pwd.equals(p.get("oldPwd"))) {
                    return error(10004);
                }
                user.pwd = p.get("newPwd");
                return ok(null);
            case "suggest/postSuggest":
                if (p.getOrDefault("content", "").isEmpty()) {
                    return error(10001);
                }
                user.suggestions.add(0, Map.of("content", p.get("content"), "type", p.get("type"),
                        "addTime", System.currentTimeMillis()));
                return ok(null);
            case "suggest/getSuggest":
                return ok(user.suggestions);
        }
        return null;
    }

    /** Checks a code against the last one sent to the account; a code is used once. */
    private static boolean useCode(String account, String code) {
        return code != null && codes.remove(account, code);
    }

    private static User newUser(String account, String pwd) {
        User user = new User();
        user.id = users.size() + 1;
        user.account = account;
        user.pwd = pwd;
        users.put(account, user);
        return user;
    }

    private static Map<String, Object> login(User user) {
        return ok(Map.of("id", user.id, "token", issueToken(user)));
    }

    private static String issueToken(User user) {
        Token token = new Token();
        token.user = user;
        token.expires = System.currentTimeMillis() + TOKEN_LIFE;
        String id = UUID.randomUUID().toString().replace("-", "");
        tokens.put(id, token);
        return id;
    }

    private static Map<String, Object> ok(Object data) {
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("code", 200);
        answer.put("msg", "ok");
        answer.put("data", data);
        return answer;
    }

    private static Map<String, Object> error(int code) {
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("code", code);
        answer.put("msg", MESSAGES.getOrDefault(code, "no such endpoint"));
        return answer;
    }
}
