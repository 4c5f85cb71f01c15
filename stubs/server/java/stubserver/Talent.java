package stubserver;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * mobs talent market (talent_jobs.json): the job list filtered by title, company, address, salary band and city,
 * newest first, 30 a page; a job by its id.
 */
class Talent {
    private static final int PAGE_SIZE = 30;

    static void register(StubServer server) {
        server.route("/mobs/outMobileJobList2.shtml", Talent::list);
        server.route("/mobs/outMobileJob.shtml", request -> {
            JSONObject job = StubServer.find("talent_jobs.json", "id", request.param("job.id"));
            return job == null ? "{}" : new JSONObject().put("job", job).toString();
        });
    }

    /** Start is the page index; rows are [id, company, title, salary, time]. */
    private static String list(StubServer.Request request) throws Exception {
        String city = request.param("job.workingPlace").replace("市", "");
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject job : StubServer.seed("talent_jobs.json")) {
            if (job.getString("jobName").contains(request.param("job.jobName"))
                    && job.getString("companyName").contains(request.param("job.companyName"))
                    && job.getString("companyAddress").contains(request.param("job.companyAddress"))
                    && job.getString("workingPlace").contains(city)
                    && inBand(job.getInt("salary"), request.param("job.djh"))) {
                found.add(job);
            }
        }
        found.sort((a, b) -> b.optString("inTime").compareTo(a.optString("inTime")));
        JSONArray rows = new JSONArray();
        for (JSONObject job : StubServer.page(found, request.param("start").isEmpty() ? 0 : Integer.parseInt(request.param("start")),
                PAGE_SIZE)) {
            rows.put(new JSONArray().put(job.getString("id")).put(job.getString("companyName")).put(job.getString("jobName"))
                    .put(job.getString("salary")).put(job.getString("inTime").replace('T', ' ')));
        }
        return new JSONObject().put("jobList", rows).toString();
    }

    /** The salary band of job.djh: "" any, "3000" at most 3000, "3000-5000" and "5000-8000", "8000" at least 8000. */
    private static boolean inBand(int salary, String band) {
        if (band.isEmpty()) {
            return true;
        }
        String[] range = band.split("-");
        if (range.length == 2) {
            return salary >= Integer.parseInt(range[0]) && salary <= Integer.parseInt(range[1]);
        }
        return "3000".equals(band) ? salary <= 3000 : salary >= Integer.parseInt(band);
    }
}
