/* Stand-in server routes for the service screens' requests; see LocalServer. */
package stubs;

final class ServiceRoutes {
	private ServiceRoutes() {
	}

	static void register(LocalServer server) {
	}
}
