package stubs.server;

/**
 * The app server stand-in's paths for orders of rooms, set meals, specialties and tickets.
 */
class Orders {

	Orders(AppServer server) {
	}
}
