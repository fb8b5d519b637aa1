package stubs.server;

/**
 * The app server stand-in's paths for map searches and members nearby.
 */
class Maps {

	Maps(AppServer server) {
	}
}
