// Stand-in web service endpoints (see ApiServer): accounts, version, ads, messages and chat contacts.
// Car, alarm and statistics endpoints are in CarEndpoints, applications/dispatch/claims in ApplyEndpoints.
package server;

import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Random;

import static server.ApiServer.*;

class Endpoints {
    static final Random RANDOM = new Random();

    static String now() { return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()); }

    static boolean has(String field, String text) { return text.isEmpty() || field.contains(text); }

    static void register(ApiServer s) {
        accounts(s);
        messages(s);
        chat(s);
        CarEndpoints.register(s);
        ApplyEndpoints.register(s);
    }

    static void accounts(ApiServer s) {
        s.routes.put("appLogin", r -> {
            JsonObject u = s.one("users", "phone", r.s("phone"));
            if (u == null) return fail("账号不存在");
            if (!str(u, "password").equals(r.s("password"))) return fail("密码错误");
            JsonObject o = ok("su", "1", "userid", str(u, "id"), "slist", arr(s.t("services")));
            for (String k : u.keySet()) if (!k.equals("password") && !k.equals("id")) o.add(k, u.get(k));
            return o;
        });
        s.routes.put("driverLogin", r -> {
            JsonObject d = s.one("drivers", "phone", r.s("phone"));
            if (d == null) return fail("账号不存在");
            if (!str(d, "password").equals(r.s("password"))) return fail("密码错误");
            return ok("su", "1", "driverid", str(d, "driverid"), "drivername", str(d, "drivername"), "deptid", str(d, "deptid"));
        });
        s.routes.put("sendAuthcode", r -> {
            String code = String.format("%04d", RANDOM.nextInt(10000));
            s.t("authcodes").removeIf(c -> str(c, "phone").equals(r.s("phone")));
            s.add("authcodes", obj("phone", r.s("phone"), "code", code, "createtime", now()));
            System.out.println("auth code for " + r.s("phone") + ": " + code);
            return ok("su", "0");
        });
        // su: 0 done, 1 wrong code, 3 phone already registered, 4 no such account
        s.routes.put("registApp", r -> {
            if (!codeOk(s, r)) return ok("su", "1", "message", "验证码错误");
            if (s.one("users", "phone", r.s("phone")) != null) return ok("su", "3", "message", "账号已存在");
            s.add("users", obj("usertype", 2, "phone", r.s("phone"), "password", r.s("password"), "loginname", r.s("phone"),
                    "nickname", r.s("phone"), "name", r.s("username"), "deptid", r.s("deptid"), "gender", "", "region", "", "birthday", "", "qq", "", "email", "",
                    "phone1", "", "phone2", "", "picpath", "", "remark", "", "createtime", now()));
            return ok("su", "0");
        });
        s.routes.put("findPassword", r -> resetPassword(s, r, "users"));
        s.routes.put("driverLoginPasswordReset", r -> resetPassword(s, r, "drivers"));
        s.routes.put("getAppUserInfo", r -> {
            JsonObject u = s.one("users", "phone", r.s("phone"));
            return u == null ? fail("用户不存在") : ok("data", u);
        });
        s.routes.put("updateAppUserInfo", r -> {
            JsonObject u = s.one("users", "phone", r.s("phone"));
            if (u == null) return fail("用户不存在");
            put(u, r, "birthday", "email", "gender", "name", "nickname", "phone1", "phone2", "qq", "region");
            if (!r.s("filearr").isEmpty()) u.addProperty("picpath", s.upload(r, "filearr"));
            return ok("su", "修改成功", "picpath", str(u, "picpath"));
        });
        // the JPush registration id of the device a user last logged in from
        s.routes.put("saveRegistId", r -> {
            s.t("registids").removeIf(x -> str(x, "userid").equals(r.s("userid")) && str(x, "usertype").equals(r.s("usertype")));
            s.add("registids", put(new JsonObject(), r, "userid", "usertype", "clienttype", "jgid"));
            return ok();
        });
        s.routes.put("saveLoginLog", r -> {
            s.add("loginlogs", put(obj("logintime", now()), r, "userid", "loginname", "usertype", "loginip", "status", "platform", "mac", "imei", "deptid"));
            return ok();
        });
        s.routes.put("saveAdviceFeedback", r -> {
            s.add("feedback", put(obj("createtime", now()), r, "type", "version", "content"));
            return ok("remark", "1");
        });
        // VersionBiz: newest version, about text, and whether the account is now logged in on another device (state 2)
        s.routes.put("getVersion", r -> ok("data", s.t("settings").get(0)));
        s.routes.put("getAboutContent", r -> ok("content", str(s.t("settings").get(0), "about")));
        s.routes.put("isLogin", r -> {
            JsonObject reg = null;
            for (JsonObject x : s.all("registids", "userid", r.s("userid"), "usertype", r.s("usertype"))) reg = x;
            boolean other = reg != null && !str(reg, "jgid").equals(r.s("jgid"));
            return ok("state", other ? 2 : 1);
        });
    }

    static boolean codeOk(ApiServer s, ApiServer.Req r) {
        JsonObject c = s.one("authcodes", "phone", r.s("phone"));
        return c != null && str(c, "code").equals(r.s("code"));
    }

    static JsonObject resetPassword(ApiServer s, ApiServer.Req r, String table) {
        if (!codeOk(s, r)) return ok("su", "1", "message", "验证码错误");
        JsonObject u = s.one(table, "phone", r.s("phone"));
        if (u == null) return ok("su", "4", "message", "账号不存在");
        u.addProperty("password", r.s("password"));
        s.t("authcodes").removeIf(c -> str(c, "phone").equals(r.s("phone")));
        return ok("su", "0");
    }

    /** A message's msgstate: 1 unread, 2 read. */
    static void messages(ApiServer s) {
        s.routes.put("getScrollAdvertList", r -> {
            List<JsonObject> ads = s.all("ads", "type", r.s("type"));
            return ok("version", String.valueOf(ads.hashCode() & 0x7fffffff), "data", arr(ads));
        });
        s.routes.put("getMsgTypeList", r -> ok("list", arr(s.t("msgtypes"))));
        s.routes.put("getMsgList", r -> {
            List<JsonObject> rows = s.filter(mine(s, r), m -> (r.s("msgtype").isEmpty() || str(m, "typeid").equals(r.s("msgtype")))
                    && (r.s("msgstate").isEmpty() || str(m, "msgstate").equals(r.s("msgstate"))) && has(str(m, "title"), r.s("msgtitle")));
            return pageData(rows, r);
        });
        s.routes.put("getMsgDetails", r -> {
            JsonObject m = s.one("msgs", "id", r.s("id"));
            return m == null ? fail("消息不存在") : ok("data", m);
        });
        s.routes.put("getMsgTotal", r -> {
            int n = s.filter(mine(s, r), m -> str(m, "msgstate").equals("1")).size();
            return ok("unreadTolal", n, "data", obj("unreadTolal", n));
        });
        s.routes.put("updateMsgState", r -> {
            JsonObject m = s.one("msgs", "id", r.s("id"));
            if (m == null) return fail("消息不存在");
            m.addProperty("msgstate", 2);
            return ok();
        });
        s.routes.put("updateMsgStateAll", r -> {
            for (JsonObject m : mine(s, r)) m.addProperty("msgstate", 2);
            return ok();
        });
    }

    static List<JsonObject> mine(ApiServer s, ApiServer.Req r) {
        return s.all("msgs", "userid", r.s("userid"), "usertype", r.s("usertype"));
    }

    /** A page of rows as {data:{result, totalCount, totalPages}}. */
    static JsonObject pageData(List<JsonObject> rows, ApiServer.Req r) {
        JsonObject p = page(rows, r, "result");
        p.remove("status");
        p.remove("message");
        return ok("data", p);
    }

    static void chat(ApiServer s) {
        s.routes.put("getAppUserList", r -> page(s.filter(s.t("users"), u -> (has(str(u, "loginname"), r.s("searchtext"))
                || has(str(u, "nickname"), r.s("searchtext")) || has(str(u, "phone"), r.s("searchtext")))), r, "data"));
        s.routes.put("getAppUserDetails", r -> {
            JsonObject u = s.one("users", "id", r.s("id"));
            return u == null ? fail("用户不存在") : ok("data", u);
        });
        s.routes.put("getAppUserFriendsList", r -> {
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject f : s.all("friends", "userid", r.s("userid"))) rows.add(profile(s, str(f, "vid"), f));
            return page(rows, r, "data");
        });
        s.routes.put("getAppUserInviteList", r -> {
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject i : s.all("invites", "userid", r.s("userid"))) rows.add(profile(s, str(i, "vid"), i));
            return ok("data", arr(rows));
        });
        // userid: the user invited; vid: the user who invites
        s.routes.put("saveAppUserInvite", r -> {
            if (s.one("users", "id", r.s("userid")) == null) return fail("用户不存在");
            s.t("invites").removeIf(i -> str(i, "userid").equals(r.s("userid")) && str(i, "vid").equals(r.s("vid")));
            s.add("invites", put(obj("invitetime", now()), r, "userid", "vid", "remark"));
            return ok();
        });
        // userid: the user answering; phone: the login name of the one who invited; isagree 1 agree, 2 refuse
        s.routes.put("updateAppUserInvite", r -> {
            JsonObject from = s.one("users", "loginname", r.s("phone"));
            if (from == null) return fail("用户不存在");
            String vid = str(from, "id");
            s.t("invites").removeIf(i -> str(i, "userid").equals(r.s("userid")) && str(i, "vid").equals(vid));
            if ("1".equals(r.s("isagree")) && s.all("friends", "userid", r.s("userid"), "vid", vid).isEmpty()) {
                s.add("friends", obj("userid", r.s("userid"), "vid", vid));
                s.add("friends", obj("userid", vid, "vid", r.s("userid")));
            }
            return ok();
        });
        s.routes.put("deleteAppUserFriends", r -> {
            s.t("friends").removeIf(f -> str(f, "userid").equals(r.s("userid")) && str(f, "vid").equals(r.s("vid"))
                    || str(f, "userid").equals(r.s("vid")) && str(f, "vid").equals(r.s("userid")));
            return ok();
        });
        s.routes.put("getAppGroupList", r -> page(s.filter(s.t("groups"), g -> has(str(g, "groupname"), r.s("searchtext"))), r, "data"));
        s.routes.put("getCreateGroupList", r -> ok("data", arr(s.all("groups", "userid", r.s("userid")))));
        s.routes.put("getJoinGroupList", r -> {
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject m : s.all("groupusers", "userid", r.s("userid"))) {
                JsonObject g = s.one("groups", "id", str(m, "gid"));
                if (g != null) rows.add(g);
            }
            return ok("data", arr(rows));
        });
        s.routes.put("saveAppGroup", r -> {
            JsonObject g = put(obj("describe", "", "tag", "", "grouplogo", "", "createtime", now()), r, "userid", "groupname", "addr", "lat", "lng");
            if (!r.s("filearr").isEmpty()) g.addProperty("grouplogo", s.upload(r, "filearr"));
            s.add("groups", g);
            s.add("groupusers", obj("gid", str(g, "id"), "userid", r.s("userid")));
            return ok("id", str(g, "id"));
        });
        s.routes.put("saveAppGroupUser", r -> {
            if (s.one("groups", "id", r.s("gid")) == null) return fail("群不存在");
            // status 9: already a member
            if (!s.all("groupusers", "gid", r.s("gid"), "userid", r.s("userid")).isEmpty()) return obj("status", 9, "message", "已加入该群");
            s.add("groupusers", put(new JsonObject(), r, "gid", "userid"));
            return ok();
        });
        s.routes.put("delAppGroupUser", r -> {
            s.t("groupusers").removeIf(m -> str(m, "gid").equals(r.s("gid")) && str(m, "userid").equals(r.s("userid")));
            return ok();
        });
        s.routes.put("delAppGroup", r -> {
            s.t("groups").removeIf(g -> str(g, "id").equals(r.s("id")));
            s.t("groupusers").removeIf(m -> str(m, "gid").equals(r.s("id")));
            return ok();
        });
        // the phone's address book, sent as comma-separated columns; num = how many entries the user now has
        s.routes.put("sysContacts", r -> {
            String[] names = r.s("name").split(","), phones = r.s("phone").split(",");
            for (int i = 0; i < names.length && i < phones.length; i++) {
                String phone = phones[i];
                s.t("phonebook").removeIf(c -> str(c, "userid").equals(r.s("userid")) && str(c, "phone").equals(phone));
                s.add("phonebook", obj("userid", r.s("userid"), "name", names[i], "phone", phone));
            }
            return ok("num", s.all("phonebook", "userid", r.s("userid")).size());
        });
    }

    /** A link row (friend or invite) joined with the profile of the user it points to. */
    static JsonObject profile(ApiServer s, String userId, JsonObject link) {
        JsonObject u = s.one("users", "id", userId), o = link.deepCopy();
        for (String k : new String[]{"gender", "loginname", "name", "nickname", "picpath"}) o.addProperty(k, str(u, k));
        return o;
    }
}
