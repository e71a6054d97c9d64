/*
 * Part of the OA server stand-in: its in-memory tables. Each row is a JSON object with an
 * "objectId" from its table's counter.
 */
package oa.server;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

public class Store {
    private final Map<String, List<JSONObject>> tables = new HashMap<>();
    private final Map<String, Integer> counters = new HashMap<>();
    /** Files by name, served under /oa/files/. */
    final Map<String, byte[]> files = new HashMap<>();
    /** The last verification code sent to each phone. */
    final Map<String, String> codes = new HashMap<>();

    /** The verification code last sent to a phone, as the phone's owner would read it. */
    public String sentCode(String phone) {
        return codes.get(phone);
    }

    public List<JSONObject> all(String table) {
        return tables.computeIfAbsent(table, t -> new ArrayList<>());
    }

    public JSONObject insert(String table, JSONObject row) {
        int id = counters.merge(table, 1, Integer::sum);
        row.put("objectId", id);
        all(table).add(row);
        return row;
    }

    public List<JSONObject> where(String table, Predicate<JSONObject> test) {
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject row : all(table)) {
            if (test.test(row)) {
                rows.add(row);
            }
        }
        return rows;
    }

    public JSONObject first(String table, Predicate<JSONObject> test) {
        for (JSONObject row : all(table)) {
            if (test.test(row)) {
                return row;
            }
        }
        return null;
    }

    public JSONObject get(String table, long id) {
        return first(table, r -> r.getLongValue("objectId") == id);
    }

    /** Keeps a base64 picture as a file and answers the path the app loads it from. */
    public String saveFile(String base64, String extension) {
        String name = "f" + (files.size() + 1) + "." + extension;
        files.put(name, Base64.getMimeDecoder().decode(base64));
        return "http://127.0.0.1:" + OaServer.PORT + "/oa/files/" + name;
    }
}
