// Stand-in for the application engine server: runs ApplicationClient's command jobs on this machine.
package appengine;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

import oracle.dbtools.raptor.migration.applications.client.CommandRunner;

public class ApplicationEngine {

	public static void main(String[] args) throws Exception {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 7777;
		serve(new ServerSocket(port, 50, InetAddress.getLocalHost()));
	}

	/**
	 * Answers one work package per connection until a lastJob package, then closes the server.
	 */
	public static void serve(ServerSocket server) throws IOException, ClassNotFoundException {
		System.out.println("Application engine listening on " + server.getLocalSocketAddress());
		try (server) {
			boolean last = false;
			while (!last) {
				try (Socket socket = server.accept()) {
					CommandRunner job = (CommandRunner) new ObjectInputStream(socket.getInputStream()).readObject();
					last = job.lastJob;
					String reply = last ? "Engine stopped" : run(job.getCommand());
					new ObjectOutputStream(socket.getOutputStream()).writeObject(reply);
				}
			}
		}
	}

	private static String run(String command) {
		try {
			Process p = new ProcessBuilder(command.trim().split("\\s+")).redirectErrorStream(true).start();
			String output = new String(p.getInputStream().readAllBytes());
			return output + "Exit status: " + p.waitFor();
		} catch (IOException | InterruptedException e) {
			return "Failed: " + e.getMessage();
		}
	}
}
