// Part of the tender-server stand-in (see TenderServer): each user's notifications, newest first, the unread count
// and marking one read. They live in the top-level "notifications" list, one entry per receiver:
// {id, employeeId (the receiver), notificationName, notificationMessage, notificationState:{key:UnRead|Read,value},
// sendEmployeeId, sendDate, notificationType, bidOpportunityId}; the routes that change a package append to it.
package stubserver;

import com.google.gson.JsonObject;

import java.util.Comparator;
import java.util.List;

import static stubserver.TenderServer.num;
import static stubserver.TenderServer.page;
import static stubserver.TenderServer.str;

final class NotificationRoutes {
    private final TenderServer s;

    private NotificationRoutes(TenderServer s) { this.s = s; }

    static void register(TenderServer s) {
        NotificationRoutes n = new NotificationRoutes(s);
        s.on("GET", "bidusernotification/count", false,
                r -> n.mine(r).stream().filter(x -> "UnRead".equals(str(x.getAsJsonObject("notificationState"), "key"))).count());
        s.on("GET", "bidusernotification/{id}/readnotification", false, n::read);
        s.on("GET", "bidusernotification/{page}/{size}", false,
                r -> page(n.mine(r).stream().map(n::out).toList(), r.id("page"), r.id("size")));
    }

    /** The signed-in user's notifications, newest first. */
    private List<JsonObject> mine(TenderServer.Req r) {
        int me = num(r.user, "employeeId");
        return s.list("notifications").stream().filter(x -> num(x, "employeeId") == me)
                .sorted(Comparator.<JsonObject>comparingLong(x -> x.get("sendDate").getAsLong())
                        .thenComparingInt(x -> num(x, "id")).reversed()).toList();
    }

    /** The NotificationObj the list reads: the stored entry with its sender and the names of its package. */
    private JsonObject out(JsonObject x) {
        JsonObject o = x.deepCopy();
        o.add("sendEmployee", s.emp(num(x, "sendEmployeeId")));
        s.list("packages").stream().filter(p -> num(p, "bidOpportunityId") == num(x, "bidOpportunityId")).findFirst().ifPresent(p -> {
            o.add("bidOpportunityName", p.get("opportunityName"));
            o.add("projectName", p.get("projectName"));
        });
        return o;
    }

    private Object read(TenderServer.Req r) {
        JsonObject x = mine(r).stream().filter(n -> num(n, "id") == r.id("id")).findFirst()
                .orElseThrow(() -> new TenderServer.Fail("NotFound", s.msg("notificationNotFound")));
        x.add("notificationState", TenderServer.kv("Read", s.msg("notificationRead")));
        return null;
    }
}
