package stubs.server;

/**
 * The app server stand-in's paths for scenic-area map data of the older API.
 */
class ScenicMaps {

	ScenicMaps(AppServer server) {
	}
}
