package stubs.server;

/**
 * The app server stand-in's paths for hotels, restaurants, entertainment, local specialties and shops, convenience and traffic pages, travel guides.
 */
class Merchants {

	Merchants(AppServer server) {
	}
}
