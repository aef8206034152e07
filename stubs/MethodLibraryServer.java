/*
 * Stand-in for the method library web server that NetworkUpdateActivity reads
 * (http://methods.example/MethodLibraries/), which can't be reached from here.
 *
 * It serves the files of one folder as /MethodLibraries/NAME and answers 404 for a name that the
 * folder does not hold. The app keeps its URL and is pointed here through the JVM's proxy settings
 * (http.proxyHost=localhost, http.proxyPort=PORT), so requests arrive in absolute form and are
 * served by their path.
 *
 * Start: java stubs/MethodLibraryServer.java PORT FOLDER
 */
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

public class MethodLibraryServer {

	private static final String PREFIX = "/MethodLibraries/";

	public static void main(String[] args) throws IOException {
		int port = Integer.parseInt(args[0]);
		Path folder = Paths.get(args[1]).toAbsolutePath().normalize();
		HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext(PREFIX, exchange -> {
			Path file = folder.resolve(exchange.getRequestURI().getPath().substring(PREFIX.length())).normalize();
			if (!file.startsWith(folder) || !Files.isRegularFile(file)) {
				exchange.sendResponseHeaders(404, -1);
				exchange.close();
				return;
			}
			byte[] body = Files.readAllBytes(file);
			exchange.sendResponseHeaders(200, body.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(body);
			}
		});
		server.start();
		System.out.println("Serving " + folder + PREFIX + " on port " + port);
	}
}
