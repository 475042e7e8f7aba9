/* Stand-in server routes for the home screens' requests; see LocalServer. */
package stubs;

final class HomeRoutes {
	private HomeRoutes() {
	}

	static void register(LocalServer server) {
	}
}
