/*
 * Part of the OA server stand-in: statistics, every figure computed from the records, applications
 * and tasks it holds for the period asked (dateType 1 a year "y", 2 a month "y-M", 3 the week of
 * "y-M-d", 4 a day "y-M-d").
 */
package oa.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

import oa.server.OaServer.Ok;
import oa.server.OaServer.Req;

public class Statistics {

    /** Whether a moment lies in the period of a date text and its type. */
    static boolean in(String date, long dateType, long millis) {
        if (dateType != 3) {
            return Attendance.within(dateType == 1 ? date.split("-")[0] : dateType == 2 && date.split("-").length > 2
                    ? date.substring(0, date.lastIndexOf('-')) : date, millis);
        }
        Calendar a = Calendar.getInstance();
        a.setTime(java.sql.Date.valueOf(date.trim()));
        Calendar b = Calendar.getInstance();
        b.setTimeInMillis(millis);
        return a.get(Calendar.YEAR) == b.get(Calendar.YEAR) && a.get(Calendar.WEEK_OF_YEAR) == b.get(Calendar.WEEK_OF_YEAR);
    }

    static long when(JSONObject approval) {
        String start = approval.getString(approval.getIntValue("subcategories") == 2 ? "startDate" : "createDate");
        return java.sql.Date.valueOf(start.substring(0, 10)).getTime();
    }

    /** The approved applications of a kind that the predicate keeps, in the request's period. */
    static List<JSONObject> approved(Store db, Req req, int kind, Predicate<JSONObject> who, String dateKey) {
        String date = req.str(dateKey);
        long type = req.optNum("dateType", 2);
        return db.where("approvals", a -> a.getIntValue("subcategories") == kind && a.getIntValue("state") == 2
                && who.test(a) && in(date, type, when(a)));
    }

    static Predicate<JSONObject> of(JSONObject user) {
        return a -> a.getLongValue("memberId") == user.getLongValue("objectId");
    }

    /** Sums a value of the approvals by their type, as the statistics lists show them. */
    static JSONArray byType(List<JSONObject> approvals, String[] names, String typeKey, String valueKey) {
        Map<Integer, Double> sums = new LinkedHashMap<>();
        for (int i = 1; i < names.length; i++) {
            sums.put(i, 0.0);
        }
        for (JSONObject a : approvals) {
            sums.merge(a.getIntValue(typeKey), a.getDoubleValue(valueKey), Double::sum);
        }
        JSONArray list = new JSONArray();
        for (Map.Entry<Integer, Double> e : sums.entrySet()) {
            JSONObject t = new JSONObject();
            t.put("typeCode", e.getKey());
            t.put("typeName", names[e.getKey()]);
            t.put("count", e.getValue());
            list.add(t);
        }
        return list;
    }

    static JSONObject taskCount(String name, List<JSONObject> tasks) {
        JSONObject c = new JSONObject();
        c.put("nickName", name);
        c.put("allMission", tasks.size());
        c.put("doneMission", tasks.stream().filter(t -> t.getIntValue("state") == 1).count());
        c.put("notDidMission", tasks.stream().filter(t -> t.getIntValue("state") != 1 && t.getIntValue("state") != 3).count());
        return c;
    }

    static void register(OaServer server) {
        Store db = server.store;
        server.route("recordToApp/recordsForMember", req -> {
            JSONObject user = Accounts.member(db, req.num("userId"));
            String date = req.str("clockDate");
            long type = req.optNum("dateType", 2);
            List<JSONObject> list = db.where("records", r -> r.getLongValue("memberId") == user.getLongValue("objectId")
                    && in(date, type, r.getLongValue("clockDate")));
            JSONObject result = new JSONObject();
            result.put("normalCount", list.stream().filter(r -> r.getIntValue("status") == 1).count());
            result.put("lateCount", list.stream().filter(r -> r.getIntValue("status") == 2).count());
            result.put("leaveCount", list.stream().filter(r -> r.getIntValue("status") == 3).count());
            result.put("absentismCount", 0);
            result.put("leavesCount", approved(db, req, 2, of(user), "clockDate").size());
            return new Ok("成功", result);
        });
        server.route("AccountToApp/accountForMember", req -> {
            JSONObject user = Accounts.member(db, req.num("userId"));
            List<JSONObject> list = approved(db, req, 3, of(user), "searchDate");
            JSONObject result = new JSONObject();
            result.put("account", byType(list, Approvals.ACCOUNT_TYPES, "accountType", "amount"));
            result.put("total", list.stream().mapToDouble(a -> a.getDoubleValue("amount")).sum());
            return new Ok("成功", result);
        });
        server.route("recordToApp/leavesForMember", req -> {
            JSONObject user = Accounts.member(db, req.num("userId"));
            List<JSONObject> list = approved(db, req, 2, of(user), "clockDate");
            for (JSONObject a : list) {
                a.put("days", Double.parseDouble(a.getString("leaveNum").replace("天", "")));
            }
            JSONObject result = new JSONObject();
            result.put("leaves", byType(list, Approvals.LEAVE_TYPES, "leaveType", "days"));
            return new Ok("成功", result);
        });
        server.route("AccountToApp/accountsByType", req -> {
            JSONObject user = Accounts.member(db, req.num("userId"));
            long type = req.num("type");
            JSONArray list = new JSONArray();
            for (JSONObject a : approved(db, req, 3, of(user), "searchDate")) {
                if (a.getIntValue("accountType") == type) {
                    JSONObject v = new JSONObject();
                    v.put("projectName", a.get("projectName"));
                    v.put("money", a.get("money"));
                    v.put("accountDate", a.get("createDate"));
                    list.add(v);
                }
            }
            JSONObject result = new JSONObject();
            result.put("account", list);
            return new Ok("成功", result);
        });
        server.route("LeaveToApp/leavesByType", req -> {
            JSONObject user = Accounts.member(db, req.num("userId"));
            long type = req.num("type");
            JSONArray list = new JSONArray();
            for (JSONObject a : approved(db, req, 2, of(user), "searchDate")) {
                if (a.getIntValue("leaveType") == type) {
                    JSONObject v = new JSONObject();
                    v.put("nickName", user.get("nickName"));
                    v.put("leaveNum", a.get("leaveNum"));
                    v.put("time", a.get("time"));
                    list.add(v);
                }
            }
            JSONObject result = new JSONObject();
            result.put("leave", list);
            return new Ok("成功", result);
        });
        server.route("WorkToApp/worksForMember", req -> {
            JSONObject user = Accounts.member(db, req.num("userId"));
            String date = req.str("clockDate");
            JSONObject result = new JSONObject();
            String[] keys = {"", "yearCount", "monthCount", "weekCount", "dayCount"};
            for (int t = 1; t <= 4; t++) {
                long type = t;
                result.put(keys[t], db.where("approvals", a -> a.getIntValue("subcategories") == 5 && a.getIntValue("state") == 2
                        && of(user).test(a) && in(date, type, java.sql.Date.valueOf(a.getString("workDate").trim()).getTime()))
                        .stream().mapToDouble(a -> Double.parseDouble(a.getString("workNum").replaceAll("[^0-9.]", ""))).sum());
            }
            return new Ok("成功", result);
        });
        server.route("missionToApp/missionToMe", req -> {
            JSONObject user = Accounts.member(db, req.num("userId"));
            String date = req.str("clockDate");
            JSONObject result = new JSONObject();
            String[] keys = {"", "yearCount", "monthCount", "weekCount", "dayCount"};
            for (int t = 1; t <= 4; t++) {
                long type = t;
                result.put(keys[t], taskCount(user.getString("nickName"), db.where("missions", m -> m.getLongValue("dutyMan") == user.getLongValue("objectId")
                        && in(date, type, java.sql.Date.valueOf(m.getString("createDate").substring(0, 10)).getTime()))));
            }
            return new Ok("成功", result);
        });
        server.route("missionToApp/missionFromMe", req -> {
            JSONObject user = Accounts.member(db, req.num("userId"));
            String date = req.str("clockDate");
            long type = req.optNum("dateType", 1);
            Map<Long, List<JSONObject>> byDuty = new LinkedHashMap<>();
            for (JSONObject m : db.where("missions", m -> m.getLongValue("memberId") == user.getLongValue("objectId")
                    && in(date, type, java.sql.Date.valueOf(m.getString("createDate").substring(0, 10)).getTime()))) {
                byDuty.computeIfAbsent(m.getLongValue("dutyMan"), k -> new java.util.ArrayList<>()).add(m);
            }
            JSONArray counts = new JSONArray();
            for (Map.Entry<Long, List<JSONObject>> e : byDuty.entrySet()) {
                counts.add(taskCount(db.get("members", e.getKey()).getString("nickName"), e.getValue()));
            }
            JSONObject result = new JSONObject();
            result.put("missionsFromMe", counts);
            return new Ok("成功", result);
        });
    }
}
