package stubs.server;

/**
 * The app server stand-in's paths for travel notes, trips and check-ins.
 */
class TravelNotes {

	TravelNotes(AppServer server) {
	}
}
