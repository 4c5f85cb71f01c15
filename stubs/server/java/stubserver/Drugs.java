package stubserver;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * MAServer A9 getnrdl.jsp: the medical-insurance drug catalogue (drugs.json), filtered by barcode, name, grade and class.
 */
class Drugs {
    static void register(StubServer server) {
        server.route("/MAServer/getnrdl.jsp", request -> {
            JSONArray rows = new JSONArray();
            for (JSONObject drug : StubServer.seed("drugs.json")) {
                if ((request.param("barcode").isEmpty() || drug.getString("barcode").equals(request.param("barcode")))
                        && drug.getString("name").contains(request.param("name"))
                        && (request.param("ngrade").isEmpty() || drug.getString("grade").equals(request.param("ngrade")))
                        && (request.param("nclass").isEmpty() || drug.getString("category").equals(request.param("nclass")))) {
                    rows.put(new JSONArray().put(drug.getString("category")).put(drug.getString("name"))
                            .put(drug.getString("grade")).put(drug.getString("form")).put(drug.getString("injury"))
                            .put(drug.getString("maternity")).put(drug.getString("remark")));
                }
            }
            return new JSONObject().put("nrdls", rows).toString();
        });
    }
}
