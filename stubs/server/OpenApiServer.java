/*
 * Stand-in for the channel's account and charge server (the OpenApi that fastaccess.json names).
 * It keeps accounts and orders in memory and answers over HTTP on 127.0.0.1, port 8765 unless a
 * port is given: java stubs/server/OpenApiServer.java [port]. Parameters come in the query, or in
 * a POST's form body. Requested URLs are kept as an access log. Orders are recorded unpaid; only a
 * caller's own markPaid pays one. Codes and passwords that a real server would send as a text
 * message are printed on the console instead.
 */
package openapi;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class OpenApiServer {

    private static final Pattern NOTIFY_CHANNEL = Pattern.compile("validate_(\\w+)\\.hl");

    private final HttpServer server;
    private final Random random = new Random();
    private String controller = "12345";
    private final StringBuilder accessLog = new StringBuilder();
    private final List<Map<String, String>> orders = new ArrayList<Map<String, String>>();
    private final Map<String, String> passwords = new HashMap<String, String>();
    private final Map<String, Long> uids = new HashMap<String, Long>();
    private final Map<String, String> codes = new HashMap<String, String>();
    private long nextUid = 10001;
    private int nextOrder = 1;

    public OpenApiServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", new HttpHandler() {
            public void handle(HttpExchange exchange) throws IOException {
                String path = exchange.getRequestURI().getPath();
                Map<String, String> q = query(exchange.getRequestURI().getRawQuery());
                q.putAll(query(new BufferedReader(new InputStreamReader(exchange.getRequestBody(), "UTF-8")).readLine()));
                String answer;
                synchronized (OpenApiServer.this) {
                    accessLog.append(exchange.getRequestURI()).append('\n');
                    answer = answer(path, q);
                }
                byte[] body = (answer == null ? "not found" : answer).getBytes("UTF-8");
                exchange.getResponseHeaders().set("Content-Type", "text/plain; charset=UTF-8");
                exchange.sendResponseHeaders(answer == null ? 404 : 200, body.length);
                OutputStream out = exchange.getResponseBody();
                out.write(body);
                out.close();
            }
        });
    }

    public static void main(String[] args) throws IOException {
        OpenApiServer server = new OpenApiServer(args.length > 0 ? Integer.parseInt(args[0]) : 8765);
        server.start();
        System.out.println("OpenApiServer on http://127.0.0.1:" + server.server.getAddress().getPort());
    }

    public void start() {
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    /** The pay methods that the pay screen opens, as digits (1 Alipay ... 5 one-key pay). */
    public synchronized void setController(String openMethods) {
        controller = openMethods;
    }

    /** Marks an order paid, as the pay provider's notification would. */
    public synchronized void markPaid(String orderId) {
        for (Map<String, String> order : orders) {
            if (order.get("orderId").equals(orderId)) {
                order.put("status", "0");
                order.put("status_desc", "支付成功");
            }
        }
    }

    /** The URLs requested so far, one a line. */
    public synchronized String accessLog() {
        return accessLog.toString();
    }

    /** The last code printed for this mobile number. */
    public synchronized String codeFor(String mobile) {
        return codes.get(mobile);
    }

    private String answer(String path, Map<String, String> q) {
        if (path.equals("/getOpenOrCloseController.hl")) {
            return controller;
        } else if (path.equals("/getOrderInfo.hl")) {
            Map<String, String> order = record(q.get("callBackInfo"), q.get("notifyUrl"), q.get("amount"));
            return "out_trade_no=\"" + order.get("orderId") + "\"&subject=\"" + q.get("itemName")
                    + "\"&total_fee=\"" + yuan(order.get("money")) + "\"&notify_url=\"" + q.get("notifyUrl") + "\"";
        } else if (path.equals("/yeepay.hl")) {
            Map<String, String> order = record(q.get("pa_MP"), q.get("notifyUrl"),
                    String.valueOf(Integer.parseInt(q.get("pa7_cardAmt")) * 100));
            return "{\"msg\":\"订单" + order.get("orderId") + "已提交，等待充值卡验证\"}";
        } else if (path.equals("/getPayUrl.hl")) {
            Map<String, String> order = record(q.get("callBackInfo"), q.get("notifyUrl"), q.get("amount"));
            return "http://127.0.0.1:" + server.getAddress().getPort() + "/pay/page.hl?orderId=" + order.get("orderId");
        } else if (path.equals("/pay/mobile_pay.hl")) {
            return page(record(q.get("attach"), "yj", q.get("amount")).get("orderId"));
        } else if (path.equals("/pay/page.hl")) {
            return page(q.get("orderId"));
        } else if (path.equals("/belrevex_order.hl")) {
            return ordersOf(q.get("uid"), q.get("notLoginUid"));
        } else if (path.startsWith("/login/")) {
            return account(path.substring("/login/".length()), q);
        }
        return null;
    }

    private String account(String call, Map<String, String> q) {
        String mobile = q.get("mobile");
        if (call.equals("getRegisterCode.hl") || call.equals("getFindPasswordCode.hl")) {
            boolean registering = call.equals("getRegisterCode.hl");
            if (mobile == null || passwords.containsKey(mobile) == registering) {
                return fail(registering ? "手机号已注册" : "手机号未注册");
            }
            codes.put(mobile, sixDigits());
            System.out.println("code for " + mobile + ": " + codes.get(mobile));
            return "{\"code\":\"SUCCESS\"}";
        } else if (call.equals("registerByCode.hl") || call.equals("findPassword.hl")) {
            if (mobile == null || !q.get("code").equals(codes.get(mobile))) {
                return fail("验证码错误");
            }
            codes.remove(mobile);
            return save(mobile, sixDigits(), true);
        } else if (call.equals("register.hl")) {
            if (passwords.containsKey(q.get("account"))) {
                return fail("账号已存在");
            }
            return save(q.get("account"), q.get("password"), false);
        } else if (call.equals("login.hl")) {
            String password = passwords.get(q.get("account"));
            if (password == null || !password.equals(q.get("password"))) {
                return "{\"success\":false,\"desc\":\"账号或密码错误\"}";
            }
            return "{\"success\":true,\"desc\":\"登录成功\",\"value\":{\"uid\":" + uids.get(q.get("account")) + "}}";
        }
        return null;
    }

    private String save(String account, String password, boolean print) {
        passwords.put(account, password);
        if (!uids.containsKey(account)) {
            uids.put(account, nextUid++);
        }
        if (print) {
            System.out.println("password for " + account + ": " + password);
        }
        return "{\"code\":\"SUCCESS\"}";
    }

    /** callBackInfo is uid|channelId|notLoginUid|||info, or uid|channelId|||info before a login. */
    private Map<String, String> record(String callBackInfo, String notifyUrl, String amount) {
        String[] parts = callBackInfo.split("\\|", -1);
        Matcher channel = NOTIFY_CHANNEL.matcher(notifyUrl);
        Map<String, String> order = new HashMap<String, String>();
        order.put("orderId", new SimpleDateFormat("yyyyMMdd").format(new Date()) + String.format("%05d", nextOrder++));
        order.put("uid", parts[0]);
        order.put("notLoginUid", parts[2].isEmpty() ? "null" : parts[2]);
        order.put("channel", channel.find() ? channel.group(1) : notifyUrl);
        order.put("money", String.valueOf(Integer.parseInt(amount)));
        order.put("order_date", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        order.put("status", "1");
        order.put("status_desc", "等待支付");
        orders.add(order);
        return order;
    }

    private String ordersOf(String uid, String notLoginUid) {
        boolean byAccount = notLoginUid != null && !notLoginUid.equals("null");
        StringBuilder json = new StringBuilder("[");
        for (Map<String, String> order : orders) {
            if (byAccount ? notLoginUid.equals(order.get("notLoginUid"))
                    : order.get("notLoginUid").equals("null") && order.get("uid").equals(uid)) {
                json.append(json.length() > 1 ? "," : "").append('{');
                String separator = "";
                for (String key : new String[] {"orderId", "status", "status_desc", "channel", "money", "order_date"}) {
                    json.append(separator).append(quote(key)).append(':').append(quote(order.get(key)));
                    separator = ",";
                }
                json.append('}');
            }
        }
        return json.append(']').toString();
    }

    private String page(String orderId) {
        return "<html><body><p>订单 " + orderId + "</p>"
                + "<a href=\"http://belrevex.tenpay.payback.fail?orderId=" + orderId + "\">返回</a></body></html>";
    }

    private String fail(String desc) {
        return "{\"code\":\"FAIL\",\"desc\":" + quote(desc) + "}";
    }

    private String sixDigits() {
        return String.format("%06d", random.nextInt(1000000));
    }

    private static String yuan(String fen) {
        return String.format("%.2f", Integer.parseInt(fen) / 100.0);
    }

    private static String quote(String value) {
        return "\"" + value.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }

    private static Map<String, String> query(String raw) throws UnsupportedEncodingException {
        Map<String, String> values = new HashMap<String, String>();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int equals = pair.indexOf('=');
                if (equals > 0) {
                    values.put(pair.substring(0, equals), URLDecoder.decode(pair.substring(equals + 1), "UTF-8"));
                }
            }
        }
        return values;
    }
}
