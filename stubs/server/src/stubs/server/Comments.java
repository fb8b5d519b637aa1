package stubs.server;

/**
 * The app server stand-in's paths for comments and their scores.
 */
class Comments {

	Comments(AppServer server) {
	}
}
