package stubs.server;

/**
 * The app server stand-in's paths for home page, scenic areas and points, news, weather, settings and update check.
 */
class Places {

	Places(AppServer server) {
	}
}
