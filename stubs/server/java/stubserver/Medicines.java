package stubserver;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * mobs: medicines for a disease category and symptom (medicines.json), one medicine's detail, and health
 * foods for a category and function (health_foods.json).
 */
class Medicines {
    static void register(StubServer server) {
        // The category is read from "responce" by the list and from "type" by the detail, so both are sent
        server.route("/mobs/getMedicineList.shtml", request -> {
            JSONArray list = new JSONArray();
            for (JSONObject medicine : matching("medicines.json", request)) {
                list.put(new JSONObject(medicine.toString()).put("responce", medicine.getString("type")));
            }
            return new JSONObject().put("medicineList", list).toString();
        });
        // {"medicine":{…}}, without "medicine" when the id is unknown
        server.route("/mobs/getMedicine.shtml",
                request -> new JSONObject().putOpt("medicine", StubServer.find("medicines.json", "id", request.param("id"))).toString());
        server.route("/mobs/getHealthFoods.shtml",
                request -> new JSONObject().put("healthFoodsList", new JSONArray(matching("health_foods.json", request))).toString());
    }

    /** The seed entries whose type and zType are those asked for (an empty parameter matches all). */
    private static List<JSONObject> matching(String seed, StubServer.Request request) throws Exception {
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject entry : StubServer.seed(seed)) {
            if (request.matches("type", entry.getString("type")) && request.matches("zType", entry.getString("zType"))) {
                found.add(entry);
            }
        }
        return found;
    }
}
