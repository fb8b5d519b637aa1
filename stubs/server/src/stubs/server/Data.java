package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashSet;
import java.util.Set;

/**
 * The places the server stand-in serves, read from its data file: a JSON object whose sections
 * (scenic areas, hotels, ...) are arrays of objects with the fields the app reads.
 */
class Data {

	private final JsonObject root;
	/**
	 * The paths of the pictures the file names (its texts, or their comma-separated parts, that are such
	 * paths, or whole addresses of pictures, whose path is kept).
	 */
	final Set<String> pictures = new HashSet<String>();

	Data(File file) throws IOException {
		root = JsonParser.parseString(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8))
				.getAsJsonObject();
		collectPictures(root);
	}

	private void collectPictures(JsonElement e) {
		if (e.isJsonObject())
			e.getAsJsonObject().asMap().values().forEach(this::collectPictures);
		else if (e.isJsonArray())
			e.getAsJsonArray().forEach(this::collectPictures);
		else if (e.isJsonPrimitive())
			for (String part : e.getAsString().split(",")) {
				String path = part.replaceFirst("^https?://[^/]+", "");
				if (path.matches("/\\S+\\.(jpg|png|gif)"))
					pictures.add(path);
			}
	}

	/** The section's items (empty when the file has no such section). */
	JsonArray list(String section) {
		JsonElement list = root.get(section);
		return list == null ? new JsonArray() : list.getAsJsonArray();
	}

	/** The section that is an object (empty when the file has no such section). */
	JsonObject object(String section) {
		JsonElement object = root.get(section);
		return object == null ? new JsonObject() : object.getAsJsonObject();
	}

	/** The section's item with the id, or null. */
	JsonObject byId(String section, long id) {
		for (JsonElement e : list(section)) {
			JsonObject item = e.getAsJsonObject();
			if (item.has("id") && item.get("id").getAsLong() == id)
				return item;
		}
		return null;
	}
}
