/*
 * Rereads drugs.json on every request and answers each matching drug as a row of seven strings,
 * category first.
 */
package stubserver;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * MAServer getnrdl.jsp: the medical-insurance drug catalogue (drugs.json), filtered by barcode, name, grade and class.
 */
class Drugs {
    static void register(StubServer server) {
        server.route("/MAServer/getnrdl.jsp", request -> {
            JSONArray rows = new JSONArray();
            for (JSONObject drug : StubServer.seed("drugs.json")) {
                if (request.matches("barcode", drug.getString("barcode")) && drug.getString("name").contains(request.param("name"))
                        && request.matches("ngrade", drug.getString("grade")) && request.matches("nclass", drug.getString("category"))) {
                    rows.put(new JSONArray().put(drug.getString("category")).put(drug.getString("name"))
                            .put(drug.getString("grade")).put(drug.getString("form")).put(drug.getString("injury"))
                            .put(drug.getString("maternity")).put(drug.getString("remark")));
                }
            }
            return new JSONObject().put("nrdls", rows).toString();
        });
    }
}
