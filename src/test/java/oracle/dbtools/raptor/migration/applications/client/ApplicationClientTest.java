/*
 * Runs the application engine on its own thread over a server socket bound to a free local port.
 * It sends a command job and then a stop request through ApplicationClient, then checks that the
 * engine thread ended, the socket is closed and the command's output was printed.
 */
package oracle.dbtools.raptor.migration.applications.client;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.net.InetAddress;
import java.net.ServerSocket;

import org.junit.jupiter.api.Test;

import appengine.ApplicationEngine;

public class ApplicationClientTest {

	@Test
	public void jobReachesEngineThenStopsIt() throws Exception {
		// Port 0 lets the system pick a free port, which the client reads back from getLocalPort.
		ServerSocket server = new ServerSocket(0, 50, InetAddress.getLocalHost());
		Thread engine = new Thread(() -> {
			try {
				ApplicationEngine.serve(server);
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
		});
		engine.start();
		PrintStream stdout = System.out;
		ByteArrayOutputStream captured = new ByteArrayOutputStream();
		// System.out is swapped before the client runs, so the engine thread's printing is
		// captured as well; the original is restored in finally.
		System.setOut(new PrintStream(captured, true));
		try {
			ApplicationClient client = new ApplicationClient(server.getLocalPort());
			client.submitJob("OS Job", "echo hello-engine");
			client.stopEngine();
		} finally {
			System.setOut(stdout);
		}
		// Waits at most 5 seconds, so an engine that never stops fails the assertion instead of
		// hanging the test.
		engine.join(5000);
		assertFalse(engine.isAlive());
		assertTrue(server.isClosed());
		assertTrue(captured.toString().contains("Message: hello-engine"), captured.toString());
	}
}
