/* Stand-in server routes for the receipt screens' requests; see LocalServer. */
package stubs;

final class ReceiptRoutes {
	private ReceiptRoutes() {
	}

	static void register(LocalServer server) {
	}
}
