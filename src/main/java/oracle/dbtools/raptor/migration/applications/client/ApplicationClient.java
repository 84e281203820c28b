package oracle.dbtools.raptor.migration.applications.client;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.InetAddress;
import java.net.Socket;
import java.net.UnknownHostException;

import oracle.dbtools.raptor.migration.applications.engine.WorkPackageDescriptor;

/**
 * Connects to the given port on the local host as soon as it is constructed.
 */
public class ApplicationClient {
	private int m_port;
	private Socket socket;

	
	public ApplicationClient(int port){
		m_port = port;
		// Resolve and connect failures are only printed, so socket stays null after a failed
		// construction.
		try {
			InetAddress addr = InetAddress.getLocalHost();
			socket = new Socket(addr.getHostName(), m_port);
		} catch (UnknownHostException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	public void stopEngine(){
		// An empty name and command, flagged with lastJob.
		CommandRunner engine = new CommandRunner("", "");
		engine.lastJob = true;
		submitJob(engine);
	}
	
	public void submitJob(String processName, String process){
		submitJob(new CommandRunner(processName, process));
	}

	/**
	 * Sends one descriptor, then blocks for a single String reply. Closing a socket stream closes
	 * the socket, so each job after the first connects again.
	 */
	private void submitJob(WorkPackageDescriptor w){
		try {
			if (socket.isClosed()) {
				socket = new Socket(InetAddress.getLocalHost().getHostName(), m_port);
			}
			ObjectOutputStream out = new ObjectOutputStream(socket.getOutputStream());
	        
	        out.writeObject(w);
	        ObjectInputStream input = new ObjectInputStream(socket.getInputStream());
	        String message = (String)input.readObject();
	        System.out.println("Message: " + message);
	        input.close();
	        out.close();
	    	
		} catch (UnknownHostException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
	    }

	}
	
	/**
	 * Demo: port 7777 on the local host, one shell command, then the stop request.
	 */
	public static void main(String[] args) {
		ApplicationClient client = new ApplicationClient(7777);
		client.submitJob("OS Job", "ls -al");
		client.stopEngine();
	}
	
	
}
