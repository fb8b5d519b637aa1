package stubs.server;

/**
 * The app server stand-in's paths for itineraries.
 */
class Itineraries {

	Itineraries(AppServer server) {
	}
}
