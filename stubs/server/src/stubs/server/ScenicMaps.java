package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * The app server stand-in's paths for scenic-area map data of the older API: a scenic area with
 * its attractions (MCSScenic), one facility on its map (MCFFacilitieQIdSimple), and the panorama
 * stations of the 3D entrance (/scenic/xny_list.htm). The data are places.json's "mapScenics",
 * "mapAttractions" (each with its area's sceId), "mapFacilities" and "panoramaStations".
 */
class ScenicMaps {

	ScenicMaps(AppServer server) {
		server.code("MCSScenic", request -> {
			JsonObject scenic = server.data.byId("mapScenics", id(request, "sid"));
			if (scenic == null)
				return AppServer.oldFail("没有该景区");
			JsonObject answer = scenic.deepCopy();
			JsonArray attractions = new JsonArray();
			for (JsonElement e : server.data.list("mapAttractions"))
				if (e.getAsJsonObject().get("sceId").getAsLong() == scenic.get("id").getAsLong())
					attractions.add(e);
			answer.add("attrList", attractions);
			answer.addProperty("attrNum", attractions.size());
			return AppServer.oldOk(answer);
		});
		server.code("MCFFacilitieQIdSimple", request -> {
			JsonObject facility = server.data.byId("mapFacilities", id(request, "id"));
			return facility == null ? AppServer.oldFail("没有该设施") : AppServer.oldOk(facility);
		});
		server.path("/scenic/xny_list.htm",
				request -> AppServer.page(AppServer.items(server.data.list("panoramaStations")), request));
	}

	/** The numeric parameter of an older-API request, -1 when it is missing. */
	private static long id(Request request, String name) {
		JsonElement id = request.json().get(name);
		return id == null || id.isJsonNull() ? -1 : id.getAsLong();
	}
}
