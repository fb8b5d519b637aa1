package stubs.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The app server stand-in's paths for members nearby: members' positions, kept in memory, and
 * the members nearby a point. The members of the data file's nearbyMembers section are made
 * accounts of Members at start, with the position they have there. The places the map screens
 * show come from the paths of Places and Merchants.
 */
class Maps {

	private final AppServer server;
	/** Member id to its last position: {lon, lat}. */
	private final Map<Long, double[]> positions = new ConcurrentHashMap<Long, double[]>();

	Maps(AppServer server) {
		this.server = server;
		server.path("/mem/update_position.htm", this::updatePosition);
		server.path("/mem/nearby_list.htm", this::nearbyList);
		for (JsonElement e : server.data.list("nearbyMembers")) {
			JsonObject seed = e.getAsJsonObject();
			JsonObject account = server.members.create(seed.get("email").getAsString(), null, seed.get("nickName").getAsString(), null);
			for (String field : seed.keySet())
				if (!field.equals("lon") && !field.equals("lat") && !field.equals("email"))
					account.add(field, seed.get(field));
			positions.put(account.get("id").getAsLong(),
					new double[] { seed.get("lon").getAsDouble(), seed.get("lat").getAsDouble() });
		}
	}

	/** Metres between two points (lon, lat in degrees), on a sphere. */
	static double distance(double lon1, double lat1, double lon2, double lat2) {
		double dLat = Math.toRadians(lat2 - lat1);
		double dLon = Math.toRadians(lon2 - lon1);
		double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(lat1))
				* Math.cos(Math.toRadians(lat2)) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
		return 6371000 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
	}

	/** lon and lat: the logged-in member's position. */
	private String updatePosition(Request r) {
		Long id = server.memberOf(r);
		if (id == null)
			return AppServer.notLoggedIn();
		if (r.param("lon") == null || r.param("lat") == null)
			return AppServer.fail(2, "无法获取您的位置");
		positions.put(id, new double[] { r.doubleParam("lon", 0), r.doubleParam("lat", 0) });
		return AppServer.ok(null);
	}

	/**
	 * The members with a known position other than the asking one, nearest first, as the app's
	 * MemInfoSimple: around lon/lat, within maxDistance metres when given, of one sex (1 men, 2
	 * women) when given.
	 */
	private String nearbyList(Request r) {
		if (r.param("lon") == null || r.param("lat") == null)
			return AppServer.fail(2, "无法获取您的位置");
		double lon = r.doubleParam("lon", 0), lat = r.doubleParam("lat", 0);
		int maxDistance = r.intParam("maxDistance", 0);
		int sex = r.intParam("sex", 0);
		Long me = server.memberOf(r);
		List<JsonObject> found = new ArrayList<JsonObject>();
		for (Map.Entry<Long, double[]> p : positions.entrySet()) {
			JsonObject account = server.members.byId(p.getKey());
			if (account == null || p.getKey().equals(me))
				continue;
			if (sex > 0 && (!account.has("sex") || account.get("sex").getAsInt() != sex))
				continue;
			double d = distance(lon, lat, p.getValue()[0], p.getValue()[1]);
			if (maxDistance > 0 && d > maxDistance)
				continue;
			JsonObject view = Members.view(account);
			view.addProperty("distance", (int) d);
			view.addProperty("currentLon", p.getValue()[0]);
			view.addProperty("currentLat", p.getValue()[1]);
			found.add(view);
		}
		found.sort(Comparator.comparingInt(o -> o.get("distance").getAsInt()));
		return AppServer.page(new ArrayList<JsonElement>(found), r);
	}
}
