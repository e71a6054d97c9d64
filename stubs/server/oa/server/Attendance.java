/*
 * Part of the OA server stand-in: field sign-in (legworkToApp/*), check-in and attendance rules.
 */
package oa.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import oa.server.OaServer.Fail;
import oa.server.OaServer.Ok;

public class Attendance {

    static String day(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date(millis));
    }

    /** Whether a y-M-d, y-M or y date text covers the moment. */
    static boolean within(String period, long millis) {
        String[] p = period.trim().split("-");
        String[] d = day(millis).split("-");
        for (int i = 0; i < p.length && i < 3; i++) {
            if (Integer.parseInt(p[i]) != Integer.parseInt(d[i])) {
                return false;
            }
        }
        return true;
    }

    static List<JSONObject> legworks(Store db, JSONObject user, String period) {
        return db.where("legworks", l -> l.getLongValue("memberId") == user.getLongValue("objectId")
                && within(period, l.getLongValue("clockDate")));
    }

    static void register(OaServer server) {
        Store db = server.store;
        server.route("legworkToApp/addLegwork", req -> {
            JSONObject user = Accounts.member(db, req.num("userId"));
            String position = req.opt("position", null);
            if (position == null) {
                throw new Fail("请选择签到地址");
            }
            JSONObject l = new JSONObject();
            l.put("memberId", user.get("objectId"));
            l.put("corporationId", user.get("defaultCorporationId"));
            l.put("clockDate", System.currentTimeMillis());
            l.put("position", position.replace('.', ' '));
            l.put("remark", req.opt("remark", ""));
            l.put("type", req.opt("type", "1"));
            String img = req.opt("legworkImg", null);
            l.put("picturePath", img == null ? null : db.saveFile(img, "jpg"));
            JSONObject customer = db.get("customers", req.optNum("customerId", 0));
            l.put("customerName", customer == null ? null : customer.get("corporationName"));
            db.insert("legworks", l);
            return new Ok("签到成功", null);
        });
        server.route("legworkToApp/legworkNum", req -> {
            JSONObject result = new JSONObject();
            result.put("signedNum", legworks(db, Accounts.member(db, req.num("userId")), day(System.currentTimeMillis())).size());
            return new Ok("成功", result);
        });
        server.route("legworkToApp/legwork", req -> {
            List<JSONObject> list = legworks(db, Accounts.member(db, req.num("userId")), req.str("clockDate"));
            JSONArray signeds = new JSONArray();
            for (JSONObject l : list) {
                JSONObject s = new JSONObject();
                s.put("objectId", l.get("objectId"));
                s.put("picturePath", l.get("picturePath"));
                s.put("customerName", l.get("customerName"));
                s.put("position", l.get("position"));
                s.put("clockDate", new SimpleDateFormat("HH:mm").format(new Date(l.getLongValue("clockDate"))));
                signeds.add(s);
            }
            JSONObject result = new JSONObject();
            result.put("totalCount", list.size());
            result.put("signeds", signeds);
            return new Ok("成功", result);
        });
        server.route("legworkToApp/legworks", req -> {
            Map<String, JSONArray> days = new TreeMap<>();
            for (JSONObject l : legworks(db, Accounts.member(db, req.num("userId")), req.str("clockDate"))) {
                JSONObject w = new JSONObject();
                w.put("legWorkId", l.get("objectId"));
                w.put("customerName", l.get("customerName"));
                w.put("clockDate", l.get("clockDate"));
                w.put("address", l.get("position"));
                w.put("img", l.get("picturePath"));
                days.computeIfAbsent(day(l.getLongValue("clockDate")), k -> new JSONArray()).add(w);
            }
            JSONArray data = new JSONArray();
            for (Map.Entry<String, JSONArray> e : days.entrySet()) {
                JSONObject d = new JSONObject();
                d.put("legWorkDate", e.getKey());
                d.put("count", e.getValue().size());
                d.put("legWorks", e.getValue());
                data.add(d);
            }
            JSONObject result = new JSONObject();
            result.put("dataResult", data);
            return new Ok("成功", result);
        });
    }
}
