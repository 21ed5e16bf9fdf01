// Stand-in for the app's backend server (config, users, orders, the older /api/* calls), on 127.0.0.1:8866.
package com.gartadex.stub;

import static com.gartadex.stub.StubServer.obj;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Two answer forms share the accounts and tokens (in memory):
 * current version {"success","message","data"} (/app/config, /user/*, /order/alipay);
 * older version {"code":200|400,"msg","data"} (/api/*, token in header "token").
 * Sign-in is a plain stand-in: no SMS is sent and the code is only checked for being non-empty.
 * The older version's video courses are the few below; its pay orders are kept but never paid.
 */
final class Backend implements HttpHandler {

    private static final class Account {
        int id;
        String phone, password, name, introduction = "";
        byte[] avatar;
        int avatarVersion;
    }

    private final File settingsFile;
    private final Map<String, Account> byPhone = new HashMap<>();
    private final Map<String, Account> byToken = new HashMap<>();
    private final Map<Integer, Account> byId = new HashMap<>();
    private final List<Map<String, Object>> orders = new ArrayList<>();
    private int nextId = 10001, nextOrder = 1;

    /** Video courses: id, name, info, then their lessons; two to a page of api/playList. */
    private static final String[][] COURSES = {
            {"274", "Word入门教程", "从零开始：界面、输入、保存与打印", "认识Word界面", "输入与编辑文字", "保存与打印文档"},
            {"275", "Word进阶技巧", "样式、目录、页眉页脚与分节", "样式与多级标题", "自动生成目录", "页眉页脚与分节符"},
            {"276", "Word排版攻略", "长文档排版的常用做法", "表格与图片排版", "查找替换的高级用法", "邮件合并"},
            {"277", "Word常见问题", "Word常见问题解析", "删除空白页", "去掉页眉横线", "页码从第三页开始", "表格跨页断行", "修订与批注"},
    };

    Backend(File settingsFile) {
        this.settingsFile = settingsFile;
    }

    @Override
    public synchronized void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        if (Boolean.parseBoolean(settings().getProperty("down", "false").trim())) { // the server is down: an error page
            StubServer.send(ex, 503, "text/html; charset=utf-8", "<html><body>503 Service Unavailable</body></html>".getBytes(StandardCharsets.UTF_8));
            return;
        }
        if (path.startsWith("/avatar/") && path.endsWith(".png")) {
            Account a = byId.get(parseInt(path.substring(8, path.length() - 4)));
            if (a == null || a.avatar == null) StubServer.send(ex, 404, "text/plain", "no avatar".getBytes(StandardCharsets.UTF_8));
            else StubServer.send(ex, 200, "image/png", a.avatar);
            return;
        }
        if (path.equals("/api/editMineData")) {
            editMineData(ex, StubServer.multipart(ex));
            return;
        }
        Map<String, String> f = StubServer.form(ex);
        String headerToken = ex.getRequestHeaders().getFirst("token");
        switch (path) {
            case "/app/config": {
                Properties p = settings();
                answer(ex, true, "获取成功", obj(
                        "paySwitch", Boolean.parseBoolean(p.getProperty("paySwitch", "false").trim()),
                        "adSwitch", Boolean.parseBoolean(p.getProperty("adSwitch", "true").trim()),
                        "version", parseInt(p.getProperty("version", "1"))));
                break;
            }
            case "/user/info": {
                Account a = byToken.get(f.getOrDefault("token", ""));
                if (a == null) answer(ex, false, "请先登录", null);
                else answer(ex, true, "获取成功", obj("name", a.name, "avatar", avatarUrl(a), "introduction", a.introduction));
                break;
            }
            case "/user/edit": {
                Account a = byToken.get(f.getOrDefault("token", ""));
                if (a == null) {
                    answer(ex, false, "请先登录", null);
                    break;
                }
                if (f.containsKey("name") && !f.get("name").isEmpty()) a.name = f.get("name");
                if (f.containsKey("introduction")) a.introduction = f.get("introduction");
                String avatar = f.getOrDefault("avatar", "").trim();
                if (!avatar.isEmpty()) setAvatar(a, Base64.getMimeDecoder().decode(avatar));
                answer(ex, true, "修改成功", null);
                break;
            }
            case "/user/delete": {
                Account a = byToken.get(f.getOrDefault("token", ""));
                if (a == null) {
                    answer(ex, false, "请先登录", null);
                    break;
                }
                byPhone.remove(a.phone);
                byId.remove(a.id);
                byToken.values().removeIf(x -> x == a);
                answer(ex, true, "注销成功", null);
                break;
            }
            case "/order/alipay":
                order(ex, f.getOrDefault("orderId", ""), f.getOrDefault("userId", ""));
                break;
            case "/api/sendCode":
                if (f.getOrDefault("phone", "").isEmpty()) old(ex, 400, "请输入手机号", null);
                else old(ex, 200, "验证码已发送", null);
                break;
            case "/api/register": {
                String phone = f.getOrDefault("phone", ""), code = f.getOrDefault("code", ""), pw = f.getOrDefault("password", "");
                if (phone.isEmpty() || code.isEmpty() || pw.isEmpty()) {
                    old(ex, 400, "请填写手机号、验证码和密码", null);
                } else if (byPhone.containsKey(phone)) {
                    old(ex, 400, "该手机号已注册", null);
                } else {
                    Account a = new Account();
                    a.id = nextId++;
                    a.phone = phone;
                    a.password = pw;
                    a.name = "用户" + phone.substring(Math.max(0, phone.length() - 4));
                    byPhone.put(phone, a);
                    byId.put(a.id, a);
                    old(ex, 200, "注册成功", null);
                }
                break;
            }
            case "/api/login": {
                Account a = byPhone.get(f.getOrDefault("phone", ""));
                if (a == null || !a.password.equals(f.getOrDefault("password", ""))) {
                    old(ex, 400, "账号或密码错误", null);
                } else {
                    String token = UUID.randomUUID().toString().replace("-", "");
                    byToken.put(token, a);
                    old(ex, 200, "登录成功", obj("access_token", token));
                }
                break;
            }
            case "/api/resetPassword": {
                Account a = byPhone.get(f.getOrDefault("phone", ""));
                if (a == null) old(ex, 400, "该手机号未注册", null);
                else {
                    a.password = f.getOrDefault("password", "");
                    old(ex, 200, "密码已重置", null);
                }
                break;
            }
            case "/api/mineData": {
                Account a = byToken.get(headerToken == null ? f.getOrDefault("token", "") : headerToken);
                if (a == null) old(ex, 400, "请先登录", null);
                else old(ex, 200, "获取成功", obj("user_info", obj("avatar", avatarUrl(a), "nickname", a.name,
                        "introduction", a.introduction, "is_vip", "0")));
                break;
            }
            case "/api/playList": {
                List<Object> page = new ArrayList<>();
                int first = (parseInt(f.getOrDefault("page", "1")) - 1) * 2;
                for (int i = Math.max(first, 0); i < Math.min(first + 2, COURSES.length); i++) {
                    page.add(obj("id", COURSES[i][0], "name", COURSES[i][1], "pic", "/course/" + COURSES[i][0] + ".png"));
                }
                old(ex, 200, "获取成功", obj("current_page", parseInt(f.getOrDefault("page", "1")), "data", page));
                break;
            }
            case "/api/playDetail": {
                String[] c = null;
                for (String[] course : COURSES) {
                    if (course[0].equals(f.getOrDefault("id", ""))) c = course;
                }
                if (c == null) {
                    old(ex, 400, "课程不存在", null);
                    break;
                }
                List<Object> materials = new ArrayList<>();
                for (int i = 3; i < c.length; i++) {
                    materials.add(obj("name", c[i], "url", "https://media.example/video/" + c[0] + "-" + (i - 2) + ".mp4"));
                }
                old(ex, 200, "获取成功", obj("id", c[0], "name", c[1], "info", c[2], "pic", "/course/" + c[0] + ".png", "materials", materials));
                break;
            }
            case "/api/getAllVip":
                old(ex, 200, "暂无会员", null); // no older order is ever paid
                break;
            case "/api/setNotLoginVip": {
                String tradeNo = oldOrder(f);
                old(ex, 200, "下单成功", obj("appid", "YOUR_WECHAT_APP_ID", "partnerid", "stub", "prepayid", tradeNo,
                        "noncestr", UUID.randomUUID().toString().replace("-", ""), "timestamp", String.valueOf(System.currentTimeMillis() / 1000),
                        "sign", "stub"));
                break;
            }
            case "/api/setZfbPay":
                old(ex, 200, "下单成功", alipayOrder(oldOrder(f), f.getOrDefault("price", ""), f.getOrDefault("subject", ""),
                        f.getOrDefault("requestId", "")));
                break;
            default:
                if (path.startsWith("/api/")) old(ex, 404, "接口不存在", null);
                else answer(ex, false, "接口不存在", null);
        }
    }

    private void editMineData(HttpExchange ex, Map<String, Object> parts) throws IOException {
        String token = ex.getRequestHeaders().getFirst("token");
        Account a = byToken.get(token == null ? "" : token);
        if (a == null) {
            old(ex, 400, "请先登录", null);
            return;
        }
        Object nickname = parts.get("nickname"), introduction = parts.get("introduction"), avatar = parts.get("avatar");
        if (nickname instanceof String && !((String) nickname).isEmpty()) a.name = (String) nickname;
        if (introduction instanceof String) a.introduction = (String) introduction;
        if (avatar instanceof byte[] && ((byte[]) avatar).length > 0) setAvatar(a, (byte[]) avatar);
        old(ex, 200, "修改成功", null);
    }

    private void order(HttpExchange ex, String plan, String userId) throws IOException {
        String subject, amount;
        switch (plan) {
            case "44": subject = "Word会员-天卡"; amount = "3.00"; break;
            case "45": subject = "Word会员-季卡"; amount = "25.00"; break;
            case "46": subject = "Word会员-年卡"; amount = "68.00"; break;
            default:
                answer(ex, false, "套餐不存在", null);
                return;
        }
        String tradeNo = tradeNo();
        orders.add(obj("out_trade_no", tradeNo, "plan", plan, "userId", userId, "total_amount", amount));
        answer(ex, true, "下单成功", obj("sign", alipayOrder(tradeNo, amount, subject, userId)));
    }

    /** An older-version order (api/setNotLoginVip, api/setZfbPay): kept, unpaid; returns its trade number. */
    private String oldOrder(Map<String, String> f) {
        String tradeNo = tradeNo();
        orders.add(obj("out_trade_no", tradeNo, "userId", f.getOrDefault("requestId", ""), "total_amount", f.getOrDefault("price", ""),
                "subject", f.getOrDefault("subject", "")));
        return tradeNo;
    }

    private String tradeNo() {
        return String.format("STUB%tY%<tm%<td%06d", new java.util.Date(), nextOrder++);
    }

    /** The signed order string Alipay's PayTask.payV2 takes. */
    private static String alipayOrder(String tradeNo, String amount, String subject, String userId) {
        String biz = StubServer.json(obj("out_trade_no", tradeNo, "total_amount", amount, "subject", subject,
                "product_code", "QUICK_MSECURITY_PAY", "passback_params", userId));
        String unsigned = "app_id=stub&biz_content=" + biz + "&charset=utf-8&method=alipay.trade.app.pay&sign_type=RSA2&version=1.0";
        return unsigned + "&sign=" + StubServer.enc(Base64.getEncoder().encodeToString(sha256(unsigned)));
    }

    private Properties settings() throws IOException {
        Properties p = new Properties();
        if (settingsFile.isFile()) {
            try (InputStream in = new FileInputStream(settingsFile)) {
                p.load(in);
            }
        }
        for (String name : System.getProperties().stringPropertyNames()) {
            if (name.startsWith("stub.setting.")) p.setProperty(name.substring(13), System.getProperty(name));
        }
        return p;
    }

    private void setAvatar(Account a, byte[] png) {
        a.avatar = png;
        a.avatarVersion++;
    }

    private static String avatarUrl(Account a) {
        return a.avatar == null ? "" : "http://127.0.0.1:" + StubServer.BACKEND_PORT + "/avatar/" + a.id + ".png?v=" + a.avatarVersion;
    }

    private static void answer(HttpExchange ex, boolean success, String message, Object data) throws IOException {
        StubServer.sendJson(ex, obj("success", success, "message", message, "data", data));
    }

    private static void old(HttpExchange ex, int code, String msg, Object data) throws IOException {
        StubServer.sendJson(ex, obj("code", code, "msg", msg, "data", data));
    }

    private static int parseInt(String s) {
        try {
            return Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    private static byte[] sha256(String s) {
        try {
            return MessageDigest.getInstance("SHA-256").digest(s.getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
