// Stand-in web service endpoints (see ApiServer): car applications, their approval and dispatch, drivers' tasks,
// and expense claims.
// An application's state: 0 draft, 1 awaiting approval, 3 approved, 4 refused, 5 withdrawn, 6 dispatched;
// disstate (dispatch): 1 awaiting, 2 dispatched, 3 refused; businessstate "1" under way, "2" done.
// An approval's state: 1 awaiting, 2 agreed, 3 refused. A claim's state: 1 awaiting, 2 agreed, 3 refused, 4 withdrawn.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import static server.ApiServer.*;
import static server.Endpoints.has;
import static server.Endpoints.now;
import static server.Endpoints.pageData;

class ApplyEndpoints {
    static String number(String prefix, JsonObject row) {
        return prefix + new SimpleDateFormat("yyyyMMdd").format(new Date()) + String.format("%04d", Integer.parseInt(str(row, "id")));
    }

    static double dbl(String v) {
        try { return Double.parseDouble(v); } catch (NumberFormatException e) { return 0; }
    }

    static int integer(String v) {
        try { return Integer.parseInt(v.trim()); } catch (NumberFormatException e) { return 0; }
    }

    static String name(ApiServer s, String table, String key, String id, String field) { return str(s.one(table, key, id), field); }

    /** Fills an application from the posted form (the fields saveArrangeVehicle and interventionSchedule share). */
    static void fill(ApiServer s, JsonObject a, ApiServer.Req r) {
        put(a, r, "tranpeople", "trantel", "trantime", "returntime", "remark", "saddr", "eaddr", "areaid", "causeid");
        for (String f : new String[]{"cartypeid", "ks", "peoplenum", "vehiclenum"}) a.addProperty(f, integer(r.s(f)));
        for (String f : new String[]{"slat", "slng", "elat", "elng"}) a.addProperty(f, dbl(r.s(f)));
        a.addProperty("cartypename", name(s, "cartypes", "id", r.s("cartypeid"), "typename"));
        a.addProperty("areaname", name(s, "areas", "id", r.s("areaid"), "areaname"));
        a.addProperty("causename", name(s, "causes", "id", r.s("causeid"), "causename"));
        s.t("pics").removeIf(p -> str(p, "applicationno").equals(str(a, "applicationno")));
        for (String p : r.s("picpath").split(","))
            if (!p.isEmpty()) s.add("pics", obj("applicationno", str(a, "applicationno"), "picpath", p, "createtime", now()));
        if (!r.s("tranpeople").isEmpty() && s.all("contacts", "userid", r.s("userid"), "phone", r.s("trantel")).isEmpty())
            s.add("contacts", obj("userid", r.s("userid"), "name", r.s("tranpeople"), "phone", r.s("trantel")));
    }

    static JsonObject newApp(ApiServer s, ApiServer.Req r) {
        JsonObject u = s.one("users", "id", r.s("userid"));
        JsonObject a = s.add("apps", obj("userid", r.s("userid"), "username", str(u, "name"), "loginname", str(u, "loginname"),
                "proposer", str(u, "name"), "applicanttel", str(u, "phone"), "deptid", integer(str(u, "deptid")), "deptname", str(u, "depname"),
                "createtime", now(), "state", 0, "disstate", 0, "businessstate", "", "returnstate", "", "completiontime", "",
                "distime", "", "disuserid", 0, "disusername", "", "disremark", "", "approvaluserid", "", "approvalusername", ""));
        a.addProperty("applicationno", number("YC", a));
        return a;
    }

    /** An application with its dispatches (slist), approvals (vlist), pictures and dispatch records, seen by userid. */
    static JsonObject detail(ApiServer s, JsonObject a, String userid) {
        JsonObject o = a.deepCopy();
        String no = str(a, "applicationno");
        int dis = (int) CarEndpoints.num(a, "disstate");
        List<JsonObject> pending = s.all("approvals", "applicationno", no, "userid", userid, "state", "1");
        o.addProperty("examflag", !pending.isEmpty());
        o.addProperty("ddflag", dis == 1);
        o.addProperty("bhddflag", dis == 1);
        o.addProperty("xgddflag", dis == 2);
        o.addProperty("chddflag", dis == 2);
        o.addProperty("ycwcflag", dis == 2);
        o.add("slist", arr(s.all("dispatches", "applicationno", no)));
        o.add("vlist", arr(s.all("approvals", "applicationno", no)));
        o.add("piclist", arr(s.all("pics", "applicationno", no)));
        o.add("recordlist", arr(s.all("records", "applicationno", no)));
        return o;
    }

    static void record(ApiServer s, JsonObject a, String userid, String what, String remark) {
        s.add("records", obj("applicationno", str(a, "applicationno"), "disuserid", integer(userid),
                "disusername", name(s, "users", "id", userid, "name"), "opertime", now(), "statedesc", what, "remark", remark));
    }

    /** Sends each car/driver pair (comma-separated ids) out on the application. */
    static void dispatch(ApiServer s, JsonObject a, String carids, String driverids, String userid, String remark) {
        String[] cars = carids.split(","), drivers = driverids.split(",");
        for (int i = 0; i < cars.length; i++) {
            JsonObject d = s.one("drivers", "driverid", i < drivers.length ? drivers[i] : "");
            s.add("dispatches", obj("applicationno", str(a, "applicationno"), "carid", integer(cars[i]),
                    "carnumber", name(s, "cars", "carid", cars[i], "carnumber"), "driverid", integer(str(d, "driverid")),
                    "drivername", str(d, "drivername"), "driverphone", str(d, "phone"), "businessstate", "1", "returnstate", "1",
                    "createtime", now(), "completiontime", "", "smileage", "", "emileage", "", "mileage", "", "toll", "", "fuelcost", "",
                    "parkingfee", "", "runtime", "", "worktime", "", "remark", "", "evalcontent", "", "evalgrade", "", "evaltime", "", "evaluserid", ""));
            if (d != null) d.addProperty("dispatchstate", 1);
        }
        a.addProperty("state", 6);
        a.addProperty("disstate", 2);
        a.addProperty("businessstate", "1");
        a.addProperty("returnstate", "1");
        a.addProperty("distime", now());
        a.addProperty("disuserid", integer(userid));
        a.addProperty("disusername", name(s, "users", "id", userid, "name"));
        a.addProperty("disremark", remark);
    }

    static JsonObject app(ApiServer s, ApiServer.Req r) { return s.one("apps", "applicationno", r.s("applicationno")); }

    /** A claim's isarea: 3 when the claimant has no administrative area (users' "area"), 2 when the addresses of both
     *  of its points lie in it, else 1. */
    static int isarea(JsonObject u, ApiServer.Req r) {
        String area = str(u, "area");
        return area.isEmpty() ? 3 : r.s("saddr").contains(area) && r.s("eaddr").contains(area) ? 2 : 1;
    }

    static void register(ApiServer s) {
        // ---- choices for the application form ----
        s.routes.put("getCarTypeList", r -> ok("data", arr(s.t("cartypes"))));
        s.routes.put("getVehicleAreaList", r -> ok("data", arr(s.t("areas"))));
        s.routes.put("api/getVehicleCauseList", r -> ok("data", arr(s.t("causes"))));
        s.routes.put("getApproversList", r -> {
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject u : s.all("users", "approver", "1"))
                rows.add(obj("userid", integer(str(u, "id")), "username", str(u, "name"), "deptname", str(u, "depname")));
            return ok("data", arr(rows));
        });
        s.routes.put("getArrangeVehicleContacts", r -> ok("data", arr(s.all("contacts", "userid", r.s("userid")))));
        s.routes.put("getArrangeVehicleDeptList", r -> ok("data", arr(s.filter(s.t("depts"), d -> has(str(d, "deptname"), r.s("deptname"))))));
        s.routes.put("saveArrangeVehiclePic", r -> ok("picpath", s.upload(r, "filearr")));
        s.routes.put("deleteArrangeVehiclePic", r -> s.t("pics").removeIf(p -> str(p, "id").equals(r.s("id"))) ? ok() : fail("图片不存在"));

        // ---- applying ----
        // submitway 1 (提交) sends the application to the approver; 2 (保存) keeps it a draft
        s.routes.put("saveArrangeVehicle", r -> {
            JsonObject a = r.s("applicationno").isEmpty() ? newApp(s, r) : app(s, r);
            if (a == null) return fail("申请不存在");
            fill(s, a, r);
            a.addProperty("approvaluserid", r.s("approvaluserid"));
            a.addProperty("approvalusername", name(s, "users", "id", r.s("approvaluserid"), "name"));
            if ("1".equals(r.s("submitway"))) {
                if (r.s("approvaluserid").isEmpty()) return fail("请选择审批人");
                a.addProperty("state", 1);
                JsonObject u = s.one("users", "id", r.s("approvaluserid"));
                s.add("approvals", obj("applicationno", str(a, "applicationno"), "userid", integer(r.s("approvaluserid")),
                        "username", str(u, "name"), "loginname", str(u, "loginname"), "seq", 1, "state", 1, "remark", "",
                        "createtime", now(), "eatime", ""));
            }
            return ok("applicationno", str(a, "applicationno"));
        });
        s.routes.put("getArrangeVehicleList", r -> pageData(s.all("apps", "userid", r.s("userid"), "state", r.s("type")), r));
        s.routes.put("getArrangeVehicleDetails", r -> {
            JsonObject a = s.one("apps", "id", r.s("id"));
            return a == null ? fail("申请不存在") : ok("data", detail(s, a, r.s("userid")));
        });
        s.routes.put("withdrawApplication", r -> {
            JsonObject a = app(s, r);
            if (a == null) return fail("申请不存在");
            if ((int) CarEndpoints.num(a, "state") > 3) return fail("该申请不能撤回");
            a.addProperty("state", 5);
            a.addProperty("disstate", 0);
            s.t("approvals").removeIf(v -> str(v, "applicationno").equals(str(a, "applicationno")) && str(v, "state").equals("1"));
            return ok();
        });

        // ---- approving: type 1 awaiting this approver, 2 already answered ----
        s.routes.put("getExamApprovalVehicleList", r -> {
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject v : s.all("approvals", "userid", r.s("userid"))) {
                boolean waiting = str(v, "state").equals("1");
                JsonObject a = s.one("apps", "applicationno", str(v, "applicationno"));
                if (a == null || waiting != "1".equals(r.s("type")) || !has(str(a, "deptname"), r.s("deptname")) || !str(a, "trantime").startsWith(r.s("trantime"))) continue;
                JsonObject o = a.deepCopy();
                o.addProperty("state", (int) CarEndpoints.num(v, "state"));
                rows.add(o);
            }
            return pageData(rows, r);
        });
        // state 2 agrees, 3 refuses
        s.routes.put("examineApprove", r -> {
            JsonObject a = app(s, r);
            List<JsonObject> v = s.all("approvals", "applicationno", r.s("applicationno"), "userid", r.s("userid"), "state", "1");
            if (a == null || v.isEmpty()) return fail("没有待审批的申请");
            boolean agree = "2".equals(r.s("state"));
            v.get(0).addProperty("state", agree ? 2 : 3);
            v.get(0).addProperty("remark", r.s("remark"));
            v.get(0).addProperty("eatime", now());
            a.addProperty("state", agree ? 3 : 4);
            a.addProperty("disstate", agree ? 1 : 0);
            return ok();
        });

        // ---- dispatching: type/state 1 awaiting, 2 dispatched, 3 refused ----
        s.routes.put("getSchedulingList", r -> {
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject a : s.all("apps", "disstate", r.s("state"))) {
                if (!has(str(a, "deptname"), r.s("deptname")) || !str(a, "trantime").startsWith(r.s("trantime"))) continue;
                JsonObject o = a.deepCopy();
                JsonArray cars = new JsonArray();
                for (JsonObject v : s.all("dispatches", "applicationno", str(a, "applicationno")))
                    cars.add(obj("carnumber", str(v, "carnumber"), "drivername", str(v, "drivername"), "phone", str(v, "driverphone")));
                o.add("carlist", cars);
                rows.add(o);
            }
            return pageData(rows, r);
        });
        s.routes.put("getSchedulingDetails", r -> {
            JsonObject a = s.one("apps", "id", r.s("id"));
            if (a == null) return fail("申请不存在");
            JsonObject d = detail(s, a, r.s("userid"));
            d.addProperty("state", (int) CarEndpoints.num(a, "disstate"));
            return ok("data", d);
        });
        s.routes.put("getSchedulingCarList", r -> pageData(s.filter(CarEndpoints.deptCars(s, r.s("userid"), ""),
                c -> has(str(c, "carnumber"), r.s("carnumber"))), r));
        s.routes.put("getDriverInfoList", r -> {
            JsonObject u = s.one("users", "id", r.s("userid"));
            List<String> depts = CarEndpoints.deptTree(s, str(u, "deptid"));
            return pageData(s.filter(s.t("drivers"), d -> depts.contains(str(d, "deptid")) && has(str(d, "drivername"), r.s("drivername"))
                    && (r.s("carid").isEmpty() || str(d, "carid").equals(r.s("carid")))), r);
        });
        // state 2 sends the car and driver out, 3 refuses to dispatch
        s.routes.put("vehicleDispatch", r -> {
            JsonObject a = app(s, r);
            if (a == null || (int) CarEndpoints.num(a, "disstate") != 1) return fail("该申请不能调度");
            if ("3".equals(r.s("state"))) {
                a.addProperty("disstate", 3);
                a.addProperty("disremark", r.s("remark"));
                record(s, a, r.s("userid"), "驳回调度", r.s("remark"));
                return ok();
            }
            if (r.s("carid").isEmpty() || r.s("driverid").isEmpty()) return fail("请选择车辆和司机");
            dispatch(s, a, r.s("carid"), r.s("driverid"), r.s("userid"), r.s("remark"));
            record(s, a, r.s("userid"), "派车", r.s("remark"));
            return ok();
        });
        // vid: the dispatch changed
        s.routes.put("updateVehicleDispatch", r -> {
            JsonObject a = app(s, r), v = s.one("dispatches", "id", r.s("vid"));
            if (a == null || v == null) return fail("调度不存在");
            JsonObject d = s.one("drivers", "driverid", r.s("driverid"));
            v.addProperty("carid", integer(r.s("carid")));
            v.addProperty("carnumber", name(s, "cars", "carid", r.s("carid"), "carnumber"));
            v.addProperty("driverid", integer(r.s("driverid")));
            v.addProperty("drivername", str(d, "drivername"));
            v.addProperty("driverphone", str(d, "phone"));
            record(s, a, r.s("userid"), "修改调度", r.s("reason"));
            return ok();
        });
        s.routes.put("revocationVehicleDispatch", r -> {
            JsonObject a = app(s, r);
            if (a == null || (int) CarEndpoints.num(a, "disstate") != 2) return fail("该申请不能撤回调度");
            s.t("dispatches").removeIf(v -> str(v, "applicationno").equals(r.s("applicationno")));
            a.addProperty("state", 3);
            a.addProperty("disstate", 1);
            a.addProperty("businessstate", "");
            record(s, a, r.s("userid"), "撤回调度", "");
            return ok();
        });
        // a dispatcher's own application, sent out at once
        s.routes.put("interventionSchedule", r -> {
            if (r.s("caridstr").isEmpty() || r.s("driveridstr").isEmpty()) return fail("请选择车辆和司机");
            JsonObject a = newApp(s, r);
            fill(s, a, r);
            // deptid: the unit the car is for (用车机构)
            a.addProperty("deptid", integer(r.s("deptid")));
            a.addProperty("deptname", name(s, "depts", "deptid", r.s("deptid"), "deptname"));
            dispatch(s, a, r.s("caridstr"), r.s("driveridstr"), r.s("userid"), r.s("remark"));
            record(s, a, r.s("userid"), "干预调度", r.s("remark"));
            return ok();
        });
        s.routes.put("businessDone", r -> {
            JsonObject a = app(s, r);
            if (a == null) return fail("申请不存在");
            // carid and completiontime: comma-separated, one time for each car done
            List<String> cars = Arrays.asList(r.s("carid").split(","));
            String[] times = r.s("completiontime").split(",");
            boolean all = true;
            for (JsonObject v : s.all("dispatches", "applicationno", r.s("applicationno"))) {
                int k = cars.indexOf(str(v, "carid"));
                if (r.s("carid").isEmpty() || k >= 0) {
                    v.addProperty("businessstate", "2");
                    v.addProperty("completiontime", k >= 0 && k < times.length ? times[k] : r.s("completiontime"));
                }
                all &= str(v, "businessstate").equals("2");
            }
            if (all) {
                a.addProperty("businessstate", "2");
                a.addProperty("completiontime", times[times.length - 1]);
            }
            return ok();
        });
        s.routes.put("saveDriverEvaluate", r -> {
            List<JsonObject> v = s.all("dispatches", "applicationno", r.s("applicationno"), "driverid", r.s("driverid"));
            if (v.isEmpty()) return fail("调度不存在");
            put(v.get(0), r, "evaluserid", "evalgrade", "evalcontent");
            v.get(0).addProperty("evaltime", now());
            return ok();
        });

        // ---- a driver's tasks (one row per dispatch; its id is the dispatch's): type 1 under way, 2 back ----
        s.routes.put("getDriverSchedulingList", r -> {
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject v : s.all("dispatches", "driverid", r.s("driverid"))) {
                JsonObject a = s.one("apps", "applicationno", str(v, "applicationno"));
                if (a == null || str(v, "returnstate").equals("1") != "1".equals(r.s("state"))) continue;
                if (!has(str(a, "deptname"), r.s("deptname")) || !has(str(a, "tranpeople"), r.s("tranpeople"))) continue;
                rows.add(task(a, v));
            }
            return pageData(rows, r);
        });
        s.routes.put("getDriverSchedulingDetails", r -> {
            JsonObject v = s.one("dispatches", "id", r.s("id"));
            JsonObject a = v == null ? null : s.one("apps", "applicationno", str(v, "applicationno"));
            return a == null ? fail("任务不存在") : ok("data", task(detail(s, a, ""), v));
        });
        s.routes.put("driverBack", r -> {
            JsonObject v = s.one("dispatches", "id", r.s("id"));
            if (v == null) return fail("任务不存在");
            put(v, r, "smileage", "emileage", "toll", "fuelcost", "parkingfee", "remark");
            double m = dbl(r.s("emileage")) - dbl(r.s("smileage"));
            v.addProperty("mileage", m > 0 ? String.valueOf(m) : "");
            v.addProperty("returnstate", "2");
            JsonObject d = s.one("drivers", "driverid", str(v, "driverid"));
            if (d != null) d.addProperty("dispatchstate", 0);
            return ok();
        });

        // ---- expense claims ----
        s.routes.put("saveBxApplyPic", r -> ok("picpath", s.upload(r, "filearr")));
        s.routes.put("saveBxApply", r -> {
            JsonObject u = s.one("users", "id", r.s("userid"));
            JsonObject b = s.add("claims", put(obj("proposer", str(u, "name"), "applicanttel", str(u, "phone"), "deptname", str(u, "depname"),
                    "createtime", now(), "state", 1, "isarea", isarea(u, r), "exammileage", "", "money", "", "picpath", r.s("picpath")), r,
                    "userid", "travelpeople", "traveltel", "traveltime", "remark", "saddr", "slat", "slng", "eaddr", "elat", "elng", "traveldesc", "mileage"));
            b.addProperty("applicationno", number("BX", b));
            for (String p : r.s("picpath").split(","))
                if (!p.isEmpty()) s.add("claimpics", obj("applicationno", str(b, "applicationno"), "picpath", p));
            JsonObject approver = s.all("users", "approver", "1").get(0);
            s.add("claimapprovals", obj("applicationno", str(b, "applicationno"), "userid", str(approver, "id"),
                    "username", str(approver, "name"), "state", 1, "remark", "", "createtime", now()));
            return ok();
        });
        s.routes.put("getBxApplyList", r -> pageData(s.all("claims", "userid", r.s("userid"), "state", r.s("type")), r));
        s.routes.put("getBxApplyDetails", r -> {
            JsonObject b = s.one("claims", "applicationno", r.s("applicationno"));
            if (b == null) return fail("报销不存在");
            JsonObject o = b.deepCopy();
            o.add("vlist", arr(s.all("claimapprovals", "applicationno", r.s("applicationno"))));
            o.add("piclist", arr(s.all("claimpics", "applicationno", r.s("applicationno"))));
            o.addProperty("examflag", !s.all("claimapprovals", "applicationno", r.s("applicationno"), "userid", r.s("userid"), "state", "1").isEmpty());
            return ok("data", o);
        });
        s.routes.put("cancelBxApply", r -> {
            JsonObject b = s.one("claims", "applicationno", r.s("applicationno"));
            if (b == null || !str(b, "state").equals("1")) return fail("该报销不能撤回");
            b.addProperty("state", 4);
            s.t("claimapprovals").removeIf(v -> str(v, "applicationno").equals(r.s("applicationno")) && str(v, "state").equals("1"));
            return ok();
        });
        s.routes.put("getExamBxApplyList", r -> {
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject v : s.all("claimapprovals", "userid", r.s("userid"))) {
                JsonObject b = s.one("claims", "applicationno", str(v, "applicationno"));
                if (b == null || str(v, "state").equals("1") != "1".equals(r.s("type"))) continue;
                if (has(str(b, "deptname"), r.s("deptname")) && str(b, "traveltime").startsWith(r.s("traveltime"))) rows.add(b);
            }
            return pageData(rows, r);
        });
        // state 2 agrees (with the mileage the approver accepts; money = mileage x the rate per km), 3 refuses
        s.routes.put("examBxApply", r -> {
            JsonObject b = s.one("claims", "applicationno", r.s("applicationno"));
            List<JsonObject> v = s.all("claimapprovals", "applicationno", r.s("applicationno"), "userid", r.s("userid"), "state", "1");
            if (b == null || v.isEmpty()) return fail("没有待审批的报销");
            boolean agree = "2".equals(r.s("state"));
            v.get(0).addProperty("state", agree ? 2 : 3);
            v.get(0).addProperty("remark", r.s("remark"));
            b.addProperty("state", agree ? 2 : 3);
            if (agree) {
                String mile = r.s("mileage").isEmpty() ? str(b, "mileage") : r.s("mileage");
                b.addProperty("exammileage", mile);
                b.addProperty("money", String.format("%.2f", dbl(mile) * CarEndpoints.num(s.t("settings").get(0), "bxrate")));
            }
            return ok();
        });
    }

    static JsonObject task(JsonObject a, JsonObject v) {
        JsonObject o = a.deepCopy();
        o.addProperty("id", (int) CarEndpoints.num(v, "id"));
        o.addProperty("returnstate", str(v, "returnstate"));
        o.addProperty("businessstate", str(v, "businessstate"));
        return o;
    }
}
