/* Stand-in server routes for the push screens' requests; see LocalServer. */
package stubs;

final class PushRoutes {
	private PushRoutes() {
	}

	static void register(LocalServer server) {
	}
}
