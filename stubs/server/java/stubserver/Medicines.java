package stubserver;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * mobs M19–M21: medicines for a disease category and symptom (medicines.json), one medicine's detail, and health
 * foods for a category and function (health_foods.json).
 */
class Medicines {
    static void register(StubServer server) {
        // M19: the category is read from "responce" by the list and from "type" by the detail, so both are sent
        server.route("/mobs/getMedicineList.shtml", request -> {
            JSONArray list = new JSONArray();
            for (JSONObject medicine : matching("medicines.json", request)) {
                list.put(new JSONObject(medicine.toString()).put("responce", medicine.getString("type")));
            }
            return new JSONObject().put("medicineList", list).toString();
        });
        // M20: {"medicine":{…}}, without "medicine" when the id is unknown
        server.route("/mobs/getMedicine.shtml", request -> {
            JSONObject reply = new JSONObject();
            JSONArray medicines = StubServer.seed("medicines.json");
            for (int i = 0; i < medicines.length(); i++) {
                if (medicines.getJSONObject(i).getString("id").equals(request.param("id"))) {
                    reply.put("medicine", medicines.getJSONObject(i));
                }
            }
            return reply.toString();
        });
        // M21
        server.route("/mobs/getHealthFoods.shtml", request -> {
            JSONArray list = new JSONArray();
            for (JSONObject food : matching("health_foods.json", request)) {
                list.put(food);
            }
            return new JSONObject().put("healthFoodsList", list).toString();
        });
    }

    /** The seed entries whose type and zType are those asked for (an empty parameter matches all). */
    private static List<JSONObject> matching(String seed, StubServer.Request request) throws Exception {
        List<JSONObject> found = new ArrayList<>();
        JSONArray all = StubServer.seed(seed);
        for (int i = 0; i < all.length(); i++) {
            JSONObject entry = all.getJSONObject(i);
            if ((request.param("type").isEmpty() || entry.getString("type").equals(request.param("type")))
                    && (request.param("zType").isEmpty() || entry.getString("zType").equals(request.param("zType")))) {
                found.add(entry);
            }
        }
        return found;
    }
}
