/* Stand-in server routes for the translation screens' requests; see LocalServer. */
package stubs;

final class TranslationRoutes {
	private TranslationRoutes() {
	}

	static void register(LocalServer server) {
	}
}
