/*
 * Part of the OA server stand-in: approval flows (FlowToApp/*) and applications (approvalToApp/*).
 */
package oa.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import oa.server.OaServer.Ok;

public class Approvals {

    static void register(OaServer server) {
        Store db = server.store;
        server.route("FlowToApp/findApproveFlow", req -> {
            JSONObject company = Org.company(db, Accounts.member(db, req.num("userId")));
            JSONArray approves = new JSONArray();
            for (JSONObject f : db.where("flows", f -> f.getLongValue("corporationId") == company.getLongValue("objectId"))) {
                JSONObject v = new JSONObject();
                v.put("objectId", f.get("objectId"));
                v.put("flowName", f.get("flowName"));
                approves.add(v);
            }
            JSONObject result = new JSONObject();
            result.put("approves", approves);
            return new Ok("成功", result);
        });
    }
}
