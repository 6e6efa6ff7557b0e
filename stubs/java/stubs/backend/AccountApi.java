// Account endpoints of the backend stand-in: login, register, codes, passwords, profile.
package stubs.backend;

import com.google.gson.JsonObject;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;

import static stubs.backend.BackendServer.MAIN;
import static stubs.backend.BackendServer.X3;
import static stubs.backend.BackendServer.fail;
import static stubs.backend.Store.text;

/** Users keep "password" = md5 hex of the plain password, which is what login/autologin/signup send. */
public final class AccountApi {
    private static final SecureRandom RANDOM = new SecureRandom();
    private static final String[] PROFILE = {"nick", "realName", "signInfo", "avatar", "coverImage", "sex"};

    private AccountApi() { }

    public static void register(BackendServer s) {
        Store db = s.store();
        s.route(MAIN + "login", r -> login(r));
        s.route(MAIN + "autologin", r -> login(r));
        s.route(MAIN + "logout", r -> { s.logout(r.ex); return ""; });
        s.route(MAIN + "sendVerify", r -> {
            String type = r.arg(0), mobile = r.str("mobile");
            if (!type.matches("[028]")) throw fail("未知的验证码类型");
            if (mobile.isEmpty()) throw fail("请填写手机号");
            boolean known = byPhone(db, mobile) != null;
            if (type.equals("2") != known) throw fail(known ? "该手机号已注册" : "该手机号未注册");
            // The code only goes into the validcode table; nothing is sent to the phone, whereas
            // the real service has to deliver it for a user to type it in.
            newCode(db, type, mobile);
            return "";
        });
        s.route(MAIN + "signup", r -> {
            String phone = r.str("account");
            if (phone.isEmpty() || r.str("password").isEmpty()) throw fail("请完成信息填写");
            if (byPhone(db, phone) != null) throw fail("该手机号已注册");
            useCode(db, "0", phone, r.str("validcode"), true);
            JsonObject u = new JsonObject();
            u.addProperty("account", phone);
            u.addProperty("mobile", phone);
            u.addProperty("password", r.str("password"));
            u.addProperty("isTeacher", "0");
            u.addProperty("sex", 0);
            u.addProperty("operDate", BackendServer.now());
            return account(db.insert("user", u));
        });
        s.route(MAIN + "forgot", r -> {
            JsonObject u = byPhone(db, r.str("account"));
            if (u == null) throw fail("该手机号未注册");
            if (r.str("password").isEmpty()) throw fail("请填写新密码");
            useCode(db, "2", r.str("account"), r.str("validcode"), true);
            u.addProperty("password", r.str("password"));
            return "";
        });
        s.route(MAIN + "modifyInfo", r -> {
            JsonObject u = r.me();
            if (r.has("mobile")) {
                String mobile = r.str("mobile");
                JsonObject other = byPhone(db, mobile);
                if (mobile.isEmpty() || other != null && other != u) throw fail("该手机号已被使用");
                useCode(db, "8", mobile, r.str("validcode"), false);
                u.addProperty("mobile", mobile);
            }
            for (String f : new String[]{"nick", "realName", "signInfo"})
                if (r.has(f) && (r.str(f).trim().isEmpty() || r.str(f).length() > (f.equals("signInfo") ? 50 : 20)))
                    throw fail("内容不能为空，名字不超过20个字，签名不超过50个字");
            for (String f : PROFILE) if (r.body.has(f)) u.add(f, r.body.get(f));
            u.addProperty("operDate", BackendServer.now());
            return account(u);
        });
        s.route(X3 + "user/send/editpwd/email/code", r -> {
            JsonObject u = byPhone(db, r.query("account"));
            if (u == null || r.query("email").isEmpty() || !text(u, "email").equalsIgnoreCase(r.query("email")))
                throw fail("账号与邮箱不匹配");
            newCode(db, "email", r.query("email"));
            return "";
        });
        s.route(X3 + "user/edit/pwd/byEmail", r -> {
            JsonObject u = byPhone(db, r.str("account"));
            if (u == null || !text(u, "email").equalsIgnoreCase(r.str("email"))) throw fail("账号与邮箱不匹配");
            if (r.str("pwd").isEmpty()) throw fail("请填写新密码");
            useCode(db, "email", r.str("email"), r.str("code"), false);
            u.addProperty("password", md5(r.str("pwd")));
            return "";
        });
    }

    private static Object login(BackendServer.Req r) {
        JsonObject u = byPhone(r.store(), r.str("account"));
        if (u == null || r.str("password").isEmpty() || !r.str("password").equalsIgnoreCase(text(u, "password")))
            throw fail("账号或密码错误");
        r.server().login(r.ex, u);
        return account(u);
    }

    /** The user by login account, else by bound mobile. */
    public static JsonObject byPhone(Store db, String phone) {
        if (phone.isEmpty()) return null;
        JsonObject u = db.find("user", "account", phone);
        return u != null ? u : db.find("user", "mobile", phone);
    }

    /** The Account the app reads (login resmsg): every field present, id as text, no password. */
    public static JsonObject account(JsonObject u) {
        JsonObject a = new JsonObject();
        for (String f : new String[]{"id", "account", "mobile", "nick", "realName", "avatar", "coverImage", "signInfo", "isTeacher"})
            a.addProperty(f, text(u, f));
        a.addProperty("sex", u.has("sex") ? u.get("sex").getAsInt() : 0);
        if (text(u, "isTeacher").isEmpty()) a.addProperty("isTeacher", "0");
        return a;
    }

    /** Makes a fresh 6-digit code for type ("0" register, "2" forgot, "8" new phone, "email") and target. */
    static String newCode(Store db, String type, String to) {
        db.delete("validcode", "type", type, "to", to);
        JsonObject c = new JsonObject();
        c.addProperty("type", type);
        c.addProperty("to", to);
        c.addProperty("code", String.format("%06d", RANDOM.nextInt(1000000)));
        c.addProperty("time", BackendServer.now());
        db.table("validcode").add(c);
        return text(c, "code");
    }

    /** Checks a code (sent plain, or as md5(md5(code))) and uses it up. */
    private static void useCode(Store db, String type, String to, String sent, boolean hashed) {
        JsonObject c = db.find("validcode", "type", type, "to", to);
        String code = c == null ? null : text(c, "code");
        if (code == null || !(hashed ? md5(md5(code)) : code).equalsIgnoreCase(sent)) throw fail("验证码错误");
        db.table("validcode").remove(c);
    }

    public static String md5(String s) {
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, d));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
