/*
 * Stand-in for the game's web API, which can't be had here. It answers the URL forms that
 * SmiteAPIFunctions builds, .../<method>xml/<devId>/<signature>/<session>/<timestamp>/<arguments>,
 * on 127.0.0.1:
 * - createsessionxml/<devId>/<signature>/<timestamp> issues a new session id;
 * - any other method with a session id that it did not issue answers
 *   <ret_msg>Invalid session id.</ret_msg>;
 * - else it answers the file <method>_<argument>_<argument>.xml of its data folder (for no
 *   arguments <method>.xml), and an empty list where there is none.
 * Signatures and timestamps are not checked.
 */
package smiteapi;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class SmiteApiStandIn {

	private final HttpServer server;
	private final File dataFolder;
	private final Set<String> sessions = ConcurrentHashMap.newKeySet();

	/** Its own data: stubs/data, from the project's folder. */
	public SmiteApiStandIn() throws IOException {
		this(new File("stubs/data"));
	}

	public SmiteApiStandIn(File dataFolder) throws IOException {
		this.dataFolder = dataFolder;
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			byte[] reply = answer(exchange.getRequestURI().getPath()).getBytes(StandardCharsets.UTF_8);
			exchange.sendResponseHeaders(200, reply.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(reply);
			}
		});
		server.start();
	}

	/** The address to give SmiteAPIFunctions.baseAddr (system property smiteapp.baseAddr). */
	public String baseAddr() {
		return "http://127.0.0.1:" + server.getAddress().getPort() + "/smiteapi.svc/";
	}

	public void stop() {
		server.stop(0);
	}

	private String answer(String path) throws IOException {
		String[] parts = path.split("/");
		int at = 0;
		while (!parts[at].endsWith("xml")) {
			at++;
		}
		String method = parts[at].substring(0, parts[at].length() - 3);
		if (method.equals("createsession")) {
			String session = UUID.randomUUID().toString().replace("-", "").toUpperCase();
			sessions.add(session);
			return "<Session><ret_msg>Approved</ret_msg><session_id>" + session + "</session_id><timestamp>"
					+ parts[parts.length - 1] + "</timestamp></Session>";
		}
		if (parts.length <= at + 3 || !sessions.contains(parts[at + 3])) {
			return "<ret_msg>Invalid session id.</ret_msg>";
		}
		StringBuilder name = new StringBuilder(method);
		for (int i = at + 5; i < parts.length; i++) {
			name.append('_').append(parts[i]);
		}
		File file = new File(dataFolder, name + ".xml");
		if (!file.isFile()) {
			return "<ArrayOfResult></ArrayOfResult>";
		}
		return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8).trim();
	}
}
