/* Stand-in server routes for the web screens' requests; see LocalServer. */
package stubs;

final class WebRoutes {
	private WebRoutes() {
	}

	static void register(LocalServer server) {
	}
}
