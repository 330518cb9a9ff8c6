// Stand-in web service endpoints (see ApiServer): cars, positions, tracks, statistics, alarms, reminders,
// remote control, violations, car expenses, car clubs, departments, brands, and the Baidu place search.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import static server.ApiServer.*;
import static server.Endpoints.has;
import static server.Endpoints.now;

class CarEndpoints {
    /** Whether a time text lies in [from, to]; an empty bound does not limit, a bound without a time takes the whole day. */
    static boolean in(String t, String from, String to) {
        t = pad(t);
        from = pad(from);
        to = pad(to);
        return (from.isEmpty() || t.compareTo(from) >= 0) && (to.isEmpty() || t.substring(0, Math.min(t.length(), to.length())).compareTo(to) <= 0);
    }

    /** A time text with one-digit fields given two digits, as the app sends "2026-9-1". */
    static String pad(String t) { return t.trim().replaceAll("(?<!\\d)(\\d)(?!\\d)", "0$1"); }

    static double num(JsonObject o, String f) {
        try { return Double.parseDouble(str(o, f)); } catch (NumberFormatException e) { return 0; }
    }

    /** A department's id and the ids of all departments under it. */
    static List<String> deptTree(ApiServer s, String deptid) {
        List<String> ids = new ArrayList<>();
        ids.add(deptid);
        for (int i = 0; i < ids.size(); i++) for (JsonObject d : s.all("depts", "parentid", ids.get(i))) ids.add(str(d, "deptid"));
        return ids;
    }

    /** The cars a department manager sees: those of the manager's department and below. */
    static List<JsonObject> deptCars(ApiServer s, String userid, String deptid) {
        JsonObject u = s.one("users", "id", userid);
        List<String> ids = deptTree(s, deptid.isEmpty() ? str(u, "deptid") : deptid);
        return s.filter(s.t("cars"), c -> ids.contains(str(c, "deptid")));
    }

    static JsonObject deptNode(ApiServer s, JsonObject d) {
        JsonObject o = d.deepCopy();
        List<String> ids = deptTree(s, str(d, "deptid"));
        int total = 0, offline = 0, longOffline = 0;
        for (JsonObject c : s.t("cars")) {
            if (!ids.contains(str(c, "deptid"))) continue;
            total++;
            if (str(c, "carstatus").equals("2")) offline++;
            if (str(c, "carstatus").equals("1")) longOffline++;
        }
        o.addProperty("totalcars", total);
        o.addProperty("inlinecars", total - offline - longOffline);
        o.addProperty("offlinecars", offline);
        o.addProperty("longofflinecars", longOffline);
        o.addProperty("carstatus", String.valueOf(total));
        JsonArray kids = new JsonArray();
        for (JsonObject k : s.all("depts", "parentid", str(d, "deptid"))) kids.add(deptNode(s, k));
        o.add("list", kids);
        return o;
    }

    static JsonObject car(ApiServer s, ApiServer.Req r) { return s.one("cars", "carid", r.s("carid")); }

    static void register(ApiServer s) {
        s.routes.put("getNewDepInfolist", r -> {
            JsonObject root = null;
            if (!r.s("deptname").isEmpty()) {
                for (JsonObject d : s.t("depts")) if (root == null && str(d, "deptname").contains(r.s("deptname"))) root = d;
                if (root == null) return fail("没有找到该部门");
            } else {
                String id = r.s("deptid").isEmpty() ? str(s.one("users", "id", r.s("userid")), "deptid") : r.s("deptid");
                root = s.one("depts", "deptid", id);
                if (root == null) return fail("部门不存在");
            }
            return ok("data", deptNode(s, root));
        });
        s.routes.put("getCarBrandList", r -> ok("list", arr(s.filter(s.t("brands"), b -> has(str(b, "factory"), r.s("factory"))))));
        s.routes.put("getCarModelList", r -> ok("list", arr(s.all("models", "factory_id", r.s("factoryid")))));

        // ---- a private owner's cars ----
        s.routes.put("getAppCarList", r -> ok("list", arr(s.all("cars", "phone", r.s("phone")))));
        s.routes.put("getAppCarInfo", r -> {
            JsonObject c = car(s, r);
            return c == null ? fail("车辆不存在") : ok("data", c);
        });
        // type 1 adds a car, 2 edits the owner's car with that device (or plate); su 0 = done
        s.routes.put("saveCarBind", r -> {
            JsonObject c = null;
            for (JsonObject x : s.all("cars", "phone", r.s("phone")))
                if (str(x, "terminal").equals(r.s("terminal")) || str(x, "carnumber").equals(r.s("carnumber"))) c = x;
            if ("2".equals(r.s("type"))) {
                if (c == null) return ok("su", "1", "message", "车辆不存在");
            } else {
                if (s.one("cars", "carnumber", r.s("carnumber")) != null) return ok("su", "1", "message", "该车牌已绑定");
                c = s.add("cars", s.t("cars").isEmpty() ? new JsonObject() : blankCar(s.t("cars").get(0)));
                c.addProperty("carid", str(c, "id"));
                c.addProperty("createtime", now());
            }
            put(c, r, "phone", "carnumber", "factory", "carnumbercolor", "terminal", "terphone", "oiltype", "vin",
                    "enginenumber", "drivlicnum", "createtime", "insuranceexpires", "inspectiondate", "licensedate");
            c.addProperty("carmodelname", r.s("carmodel"));
            c.addProperty("carmodel", r.s("carmodel"));
            c.addProperty("carcolor", r.i("carnumbercolor", 0));
            JsonObject b = s.one("brands", "factory", r.s("factory"));
            if (b != null) c.addProperty("factoryid", str(b, "factory_id"));
            return ok("su", "0", "carid", str(c, "carid"));
        });
        s.routes.put("deleteAppCar", r -> {
            boolean gone = s.t("cars").removeIf(c -> str(c, "carid").equals(r.s("carid")) && str(c, "phone").equals(r.s("phone")));
            return ok("su", gone ? "1" : "0");
        });

        // ---- a car's state ----
        s.routes.put("getCarInfoDetail", r -> {
            JsonObject c = car(s, r);
            return c == null ? fail("车辆不存在") : ok("data", c);
        });
        // the device's view of the car: its phone is the device's SIM number
        s.routes.put("getDeviceInfo", r -> {
            JsonObject c = car(s, r);
            if (c == null) return fail("车辆不存在");
            JsonObject d = c.deepCopy();
            d.addProperty("phone", str(c, "terphone"));
            return ok("data", d);
        });
        // a position's createtime is its time (a car's own createtime is when it was added)
        s.routes.put("getLastPosition", r -> {
            JsonObject c = car(s, r);
            if (c == null) return fail("车辆不存在");
            JsonObject o = ok();
            for (String k : c.keySet()) o.add(k, c.get(k));
            o.addProperty("createtime", str(c, "gpstime"));
            return o;
        });
        s.routes.put("getmaskdata", r -> condition(s, r));
        s.routes.put("getnewmaskdata", r -> condition(s, r));
        s.routes.put("getcarlist", r -> {
            // status 0 (or none) means every car
            List<JsonObject> cars = s.filter(deptCars(s, r.s("userid"), r.s("deptid")), c -> (r.s("status").isEmpty() || r.s("status").equals("0")
                    || str(c, "carstatus").equals(r.s("status"))) && (has(str(c, "terminal"), r.s("terminal")) || has(str(c, "carnumber"), r.s("terminal"))));
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject c : cars) {
                JsonObject o = c.deepCopy();
                o.addProperty("createtime", str(c, "gpstime"));
                rows.add(o);
            }
            return Endpoints.pageData(rows, r);
        });
        // the car's status icons go at the top level, beside the track points
        s.routes.put("getHistoricalPosition", r -> {
            JsonObject c = car(s, r), o = ok("list", arr(track(s, r)));
            for (int i = 2; i <= 7; i++) o.addProperty("icon" + i, str(c, "icon" + i));
            return o;
        });
        s.routes.put("findNotStopCarTrackPointList", r -> {
            List<JsonObject> rows = new ArrayList<>();
            double sum = 0;
            for (JsonObject p : track(s, r)) {
                if (num(p, "speed") <= 0) continue;
                JsonObject o = p.deepCopy();
                sum += num(p, "mileage");
                o.addProperty("summileage", Math.round(sum * 10) / 10.0);
                rows.add(o);
            }
            return ok("data", arr(rows));
        });
        s.routes.put("reportPosition", r -> {
            s.add("positions", obj("phone", r.s("phone"), "lat", r.s("Lat"), "lng", r.s("lng"), "createtime", now()));
            return ok();
        });
        s.routes.put("sendRemoteControl", r -> {
            if (s.one("cars", "terminal", r.s("terminal")) == null) return fail("设备不存在");
            s.add("commands", obj("terminal", r.s("terminal"), "type", r.s("type"), "createtime", now()));
            return ok("message", "指令已发送");
        });

        // ---- statistics ----
        s.routes.put("getCarData", r -> {
            List<JsonObject> days = days(s, r.s("carid"), r.s("type"), r.s("time"));
            JsonObject d = new JsonObject();
            for (String f : new String[]{"oil", "mile", "oilprice", "runtime", "acceleracount", "deceleracount", "steeringcount", "alarmnumber"}) {
                double sum = 0;
                for (JsonObject x : days) sum += num(x, f);
                d.addProperty(f, f.endsWith("count") || f.equals("runtime") || f.equals("alarmnumber") ? (Number) (int) sum : (Number) (Math.round(sum * 100) / 100.0));
            }
            double avg = 0;
            for (JsonObject x : days) avg += num(x, "avgspeed") / days.size();
            d.addProperty("avgspeed", Math.round(avg * 10) / 10.0);
            d.addProperty("avgoil", num(d, "mile") > 0 ? Math.round(num(d, "oil") * 10000 / num(d, "mile")) / 100.0 : 0);
            d.addProperty("alarmcount", d.get("alarmnumber").getAsInt());
            return ok("data", d);
        });
        for (String name : new String[]{"getMileList", "getAvgSpeedList", "getAlarmNumList", "getRuntimeList"})
            s.routes.put(name, r -> ok("data", arr(s.filter(s.all("daystats", "carid", r.s("carid")),
                    x -> in(str(x, "createtime"), r.s("stime"), r.s("etime"))))));
        s.routes.put("findGpsCarTripList", r -> {
            List<JsonObject> trips = s.filter(s.all("trips", "carid", r.s("carid")), t -> str(t, "stime").startsWith(r.s("time")));
            double mile = 0, speed = 0;
            int time = 0;
            for (JsonObject t : trips) {
                mile += num(t, "mileage");
                time += (int) num(t, "triptime");
                speed += num(t, "avgspeed") / trips.size();
            }
            return ok("data", arr(trips), "avgspeed", Math.round(speed * 10) / 10.0, "sumtriptime", time, "summileage", Math.round(mile * 10) / 10.0);
        });

        // ---- alarms, faults, reminders ----
        s.routes.put("getCarAlarmTypelist", r -> {
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject t : s.t("alarmtypes")) {
                int n = s.all("alarms", "carid", r.s("carid"), "alarmtype", str(t, "alarmtype"), "status", "0").size();
                if (n > 0) { JsonObject o = t.deepCopy(); o.addProperty("alarmnum", n); rows.add(o); }
            }
            return ok("list", arr(rows));
        });
        // alarm type 0 (or none) means every type
        s.routes.put("getCarAlarmlist", r -> Endpoints.pageData(s.all("alarms", "carid", r.s("carid"), "alarmtype", r.s("alarmtype").replaceAll("^0$", "")), r));
        s.routes.put("getCompanyAlarmlist", r -> {
            List<String> cars = new ArrayList<>();
            for (JsonObject c : deptCars(s, r.s("userid"), "")) if (has(str(c, "terminal"), r.s("terminal"))) cars.add(str(c, "carid"));
            return Endpoints.pageData(s.filter(s.all("alarms", "alarmtype", r.s("alarmtype")), a -> cars.contains(str(a, "carid"))), r);
        });
        s.routes.put("updateAlarmStatus", r -> {
            for (JsonObject a : s.all("alarms", "carid", r.s("carid"), "alarmtype", r.s("alarmtype").replaceAll("^0$", ""))) a.addProperty("status", 1);
            return ok();
        });
        s.routes.put("deleteCarAlarm", r -> {
            // ids and carids come comma-joined, one pair per alarm
            List<String> ids = java.util.Arrays.asList(r.s("id").split(",")), cars = java.util.Arrays.asList(r.s("carid").split(","));
            boolean gone = s.t("alarms").removeIf(a -> ids.contains(str(a, "id")) && (r.s("carid").isEmpty() || cars.contains(str(a, "carid"))));
            return gone ? ok() : fail("报警不存在");
        });
        s.routes.put("getAlarmOnOffstateList", r -> {
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject t : s.t("alarmtypes")) {
                JsonObject o = t.deepCopy();
                List<JsonObject> set = s.all("alarmsettings", "userid", r.s("userid"), "usertype", r.s("usertype"), "alarmtype", str(t, "alarmtype"));
                o.addProperty("onoffstate", set.isEmpty() ? 1 : (int) num(set.get(0), "onoffstate"));
                rows.add(o);
            }
            return ok("list", arr(rows));
        });
        // alarm type 0 switches every type
        s.routes.put("updateAlarmOnOffstate", r -> {
            for (JsonObject t : s.t("alarmtypes")) {
                String type = str(t, "alarmtype");
                if (!r.s("alarmtype").equals("0") && !r.s("alarmtype").equals(type)) continue;
                List<JsonObject> set = s.all("alarmsettings", "userid", r.s("userid"), "usertype", r.s("usertype"), "alarmtype", type);
                JsonObject o = set.isEmpty() ? s.add("alarmsettings", put(obj("alarmtype", type), r, "userid", "usertype")) : set.get(0);
                o.addProperty("onoffstate", r.i("onoffstate", 1));
            }
            return ok();
        });
        s.routes.put("getFaultAndAlarmCount", r -> {
            JsonObject c = car(s, r);
            int faults = s.filter(s.all("faults", "carid", r.s("carid")), f -> in(str(f, "createtime"), r.s("stime"), r.s("etime"))).size();
            int alarms = s.filter(s.all("alarms", "carid", r.s("carid")), a -> in(str(a, "gpstime"), r.s("stime"), r.s("etime"))).size();
            return ok("data", obj("carnumber", str(c, "carnumber"), "faultnumber", faults, "alarmnumber", alarms));
        });
        // type 1 pages the faults, 2 the alarms
        s.routes.put("getFaultAndAlarmDetails", r -> {
            boolean faults = !"2".equals(r.s("type"));
            List<JsonObject> rows = faults ? s.filter(s.all("faults", "carid", r.s("carid")), f -> in(str(f, "createtime"), r.s("stime"), r.s("etime")))
                    : s.filter(s.all("alarms", "carid", r.s("carid")), a -> in(str(a, "gpstime"), r.s("stime"), r.s("etime")));
            JsonObject p = page(rows, r, faults ? "faultData" : "alarmData");
            p.add(faults ? "alarmData" : "faultData", new JsonArray());
            if (!faults) for (com.google.gson.JsonElement e : p.getAsJsonArray("alarmData")) {
                JsonObject a = e.getAsJsonObject();
                a.addProperty("alarmtypevalue", str(a, "alarmname"));
            }
            return p;
        });
        s.routes.put("getCarRemindList", r -> page(s.all("reminds", "carid", r.s("carid")), r, "list"));
        s.routes.put("getDeptCarRemindList", r -> {
            List<String> ids = deptTree(s, r.s("deptid"));
            return page(s.filter(s.t("reminds"), m -> ids.contains(str(m, "deptid")) && (has(str(m, "terminal"), r.s("terminal")) || has(str(m, "carnumber"), r.s("terminal")))), r, "list");
        });
        s.routes.put("submitInsuranceInfo", r -> {
            s.add("insurance", put(obj("createtime", now()), r, "userid", "usertype"));
            return ok("message", "提交成功");
        });
        // one red envelope per user; the amount is recorded
        s.routes.put("openRedEnvelope", r -> {
            if (!s.all("envelopes", "userid", r.s("userid"), "usertype", r.s("usertype")).isEmpty()) return fail("红包已领取");
            String money = String.format("%.2f", 1 + Endpoints.RANDOM.nextInt(900) / 100.0);
            s.add("envelopes", put(obj("money", money, "createtime", now()), r, "userid", "usertype"));
            return ok("money", money);
        });

        // ---- violations ----
        s.routes.put("getBreakAppInfoList", r -> page(s.all("breakapps", "phone", r.s("phone")), r, "data"));
        s.routes.put("saveBreakAppInfo", r -> {
            JsonObject a = s.add("breakapps", put(obj("createtime", now()), r, "phone", "carnumber", "cartype", "city", "drivercrednum",
                    "enginenumber", "framenumber", "name", "usertype", "address"));
            for (JsonObject rule : s.all("breakrules", "carnumber", r.s("carnumber"))) rule.addProperty("appid", str(a, "id"));
            return ok();
        });
        s.routes.put("getBreakHistoryInfoByCarnumber", r -> {
            List<JsonObject> apps = s.all("breakapps", "carnumber", r.s("carnumber"));
            return apps.isEmpty() ? fail("没有记录") : ok("data", apps.get(apps.size() - 1));
        });
        s.routes.put("getBreakRulesInfoList", r -> page(s.all("breakrules", "appid", r.s("appid")), r, "data"));
        s.routes.put("getBreakRulesInfoById", r -> {
            JsonObject rule = s.one("breakrules", "id", r.s("rulesid"));
            return rule == null ? fail("违章不存在") : ok("data", rule, "list", arr(s.all("ruledeals", "rulesid", r.s("rulesid"))));
        });
        s.routes.put("updateRulesStatusForIds", r -> {
            for (String id : r.s("ids").split(",")) {
                JsonObject rule = s.one("breakrules", "id", id.trim());
                if (rule == null) continue;
                rule.addProperty("status", r.s("status"));
                rule.addProperty("optstatus", r.s("status"));
                s.add("ruledeals", obj("rulesid", id.trim(), "status", r.s("status"), "createtime", now(), "dealtime", now(), "remark", ""));
            }
            return ok();
        });

        // ---- car expenses ----
        s.routes.put("saveAppCarAccount", r -> {
            s.add("accounts", put(new JsonObject(), r, "phone", "type", "money", "uploadtime", "address", "lat", "lng", "remark"));
            return ok();
        });
        s.routes.put("getAppCarAccountList", r -> {
            List<JsonObject> rows = s.filter(s.all("accounts", "phone", r.s("phone")), a -> str(a, "uploadtime").startsWith(r.s("time")));
            double sum = 0;
            for (JsonObject a : rows) sum += num(a, "money");
            return ok("data", arr(rows), "allmoney", String.format("%.2f", sum));
        });
        s.routes.put("getAppCarAccountById", r -> {
            JsonObject a = s.one("accounts", "id", r.s("id"));
            return a == null ? fail("记录不存在") : ok("data", a);
        });
        s.routes.put("deleteAppCarAccountById", r -> s.t("accounts").removeIf(a -> str(a, "id").equals(r.s("id"))) ? ok() : fail("记录不存在"));

        // ---- car clubs ----
        s.routes.put("getCarClubList", r -> page(s.t("clubs"), r, "data"));
        s.routes.put("getCarClubInfoById", r -> {
            JsonObject c = s.one("clubs", "id", r.s("id"));
            return c == null ? fail("车友会不存在") : ok("data", c);
        });
        s.routes.put("getCarClubEventList", r -> page(s.all("clubevents", "clubid", r.s("clubid")), r, "data"));
        s.routes.put("getCarClubEventInfoById", r -> {
            JsonObject e = s.one("clubevents", "id", r.s("id"));
            return e == null ? fail("活动不存在") : ok("data", e);
        });

        // ---- Baidu place web API: places whose name, address or tag has the query, in the region ----
        s.routes.put("place/v2/search", r -> {
            // Only query and region are read here, so ak, location, radius and the other request
            // parameters have no effect. Baidu's place service refuses a request without a valid
            // ak; this stub answers it anyway.
            List<JsonObject> hits = new ArrayList<>();
            String q = r.s("query").toLowerCase(Locale.ROOT);
            for (JsonObject p : s.places) {
                if (!r.s("region").isEmpty() && !str(p, "city").contains(r.s("region")) && !r.s("region").contains(str(p, "city"))) continue;
                // A place matches when the query occurs, ignoring case, in its name, address or
                // tag. Baidu uses its own search and ranking, so the results and their order here
                // need not match the real service.
                if (!(str(p, "name") + "|" + str(p, "address") + "|" + str(p, "tag")).toLowerCase(Locale.ROOT).contains(q)) continue;
                hits.add(obj("name", str(p, "name"), "location", obj("lat", num(p, "lat"), "lng", num(p, "lng")), "address", str(p, "address"),
                        "province", str(p, "province"), "city", str(p, "city"), "area", str(p, "district"), "telephone", str(p, "phone"), "uid", "p" + s.places.indexOf(p)));
            }
            int size = Math.max(1, r.i("page_size", 10)), from = Math.min(hits.size(), r.i("page_num", 0) * size);
            return ok("total", hits.size(), "results", arr(hits.subList(from, Math.min(hits.size(), from + size))));
        });
    }

    /** A new car row with the same fields as an existing one, each empty (or 0 for numbers). */
    static JsonObject blankCar(JsonObject like) {
        JsonObject o = new JsonObject();
        for (String k : like.keySet()) {
            if (k.equals("id")) continue;
            if (like.get(k).isJsonPrimitive() && like.get(k).getAsJsonPrimitive().isNumber()) o.addProperty(k, 0); else o.addProperty(k, "");
        }
        return o;
    }

    static JsonObject condition(ApiServer s, ApiServer.Req r) {
        JsonObject c = car(s, r), d = s.one("conditions", "carid", r.s("carid"));
        if (c == null) return fail("车辆不存在");
        // the readings value1..value64 a device does not report come as null
        JsonObject data = d == null ? new JsonObject() : d.deepCopy();
        for (int i = 1; d != null && i <= 64; i++) if (!data.has("value" + i)) data.add("value" + i, com.google.gson.JsonNull.INSTANCE);
        return ok("flag", String.valueOf(d != null), "devicetype", str(c, "devicetype"), "data", data);
    }

    static List<JsonObject> track(ApiServer s, ApiServer.Req r) {
        return s.filter(s.all("tracks", "carid", r.s("carid")), p -> in(str(p, "createtime"), r.s("stime"), r.s("etime")));
    }

    /** Daily statistics of a car: type 2 = its week (from Monday) up to time; otherwise the days starting with time (a day or a month). */
    static List<JsonObject> days(ApiServer s, String carid, String type, String time) {
        if ("2".equals(type) && time.length() >= 10) {
            String end = time.substring(0, 10), start = LocalDate.parse(end).minusDays(LocalDate.parse(end).getDayOfWeek().getValue() - 1).toString();
            return s.filter(s.all("daystats", "carid", carid), x -> in(str(x, "createtime"), start, end));
        }
        return s.filter(s.all("daystats", "carid", carid), x -> str(x, "createtime").startsWith(time));
    }
}
