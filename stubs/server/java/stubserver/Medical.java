/*
 * Looks up medical.json by cardid only when it equals the logged-in person's own ID; months are
 * compared as strings, and both bounds are inclusive.
 */
package stubserver;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * MAServer personPayService.jsp (medical.json, keyed by ID number): a person's individual-account allotments
 * in a month range (ctype=seekMedIndiRecordInfo) and medical card issuance (ctype=seekPersonMediCardInfo).
 * Plain JSON arrays; "NotLogin" for an unknown session.
 */
class Medical {
    static void register(StubServer server) {
        server.route("/MAServer/personPayService.jsp", request -> {
            JSONObject person = Accounts.person(request.param("ssid"));
            if (person == null) {
                return "NotLogin";
            }
            JSONObject record = StubServer.find("medical.json", "id",
                    person.getString("id").equals(request.param("cardid")) ? request.param("cardid") : "");
            JSONArray rows = new JSONArray();
            if ("seekMedIndiRecordInfo".equals(request.param("ctype"))) {
                JSONArray allotments = record == null ? new JSONArray() : record.getJSONArray("allotments");
                for (int i = 0; i < allotments.length(); i++) {
                    String month = allotments.getJSONObject(i).getString("money_prd");
                    if (month.compareTo(request.param("startdate")) >= 0 && month.compareTo(request.param("enddate")) <= 0) {
                        rows.put(allotments.getJSONObject(i));
                    }
                }
            } else if ("seekPersonMediCardInfo".equals(request.param("ctype"))) {
                if (record != null && record.has("card")) {
                    rows.put(record.getJSONObject("card"));
                }
            } else {
                return null;
            }
            return rows.toString();
        });
    }
}
