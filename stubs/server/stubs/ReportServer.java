/*
 * Stands in for the analytics report server the bundled SDK (com.yandex.metrica) sends to. It takes
 * the SDK's POST to <url>report?...&api_key=...&..., un-gzips the body, decodes the ReportEnvelope
 * protobuf with protobuf-java's generic UnknownFieldSet and keeps the sessions and events it names
 * in memory, per api key. Answers 200 (what the SDK takes as sent) or 400 for what it cannot read.
 */
package stubs;

import com.google.protobuf.ByteString;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.UnknownFieldSet;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.GZIPInputStream;

public class ReportServer {
	public static final int PORT = 8766;
	public static final String URL = "http://127.0.0.1:" + PORT + "/";

	/** A session as reported; later reports of the same session add their events to it. */
	public static class Session {
		public final String apiKey;
		public final long id;
		public final long startTime;
		public final String locale;
		public final List<Event> events = new ArrayList<Event>();

		Session(String apiKey, long id, long startTime, String locale) {
			this.apiKey = apiKey;
			this.id = id;
			this.startTime = startTime;
			this.locale = locale;
		}
	}

	/** type is the envelope's EventType number: 1 INIT, 2 START, 3 CRASH, 4 CLIENT, 5 REFERRER, 6 ERROR, 7 ALIVE. */
	public static class Event {
		public final long number;
		public final long time;
		public final int type;
		public final String name;
		public final String value;

		Event(long number, long time, int type, String name, String value) {
			this.number = number;
			this.time = time;
			this.type = type;
			this.name = name;
			this.value = value;
		}
	}

	private final List<Session> sessions = new ArrayList<Session>();
	private HttpServer server;

	public synchronized void start() throws IOException {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", PORT), 0);
		server.createContext("/report", exchange -> {
			try {
				exchange.sendResponseHeaders(handle(exchange) ? 200 : 400, -1);
			} finally {
				exchange.close();
			}
		});
		server.start();
	}

	public synchronized void stop() {
		if (server != null) {
			server.stop(0);
			server = null;
		}
	}

	/** Copies of the sessions received so far, with their events. */
	public synchronized List<Session> getSessions() {
		List<Session> copy = new ArrayList<Session>();
		for (Session s : sessions) {
			Session c = new Session(s.apiKey, s.id, s.startTime, s.locale);
			c.events.addAll(s.events);
			copy.add(c);
		}
		return copy;
	}

	private boolean handle(HttpExchange exchange) throws IOException {
		Map<String, String> query = new HashMap<String, String>();
		String raw = exchange.getRequestURI().getRawQuery();
		for (String pair : raw != null ? raw.split("&") : new String[0]) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				query.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
			}
		}
		String apiKey = query.get("api_key");
		if (!"POST".equals(exchange.getRequestMethod()) || apiKey == null || apiKey.isEmpty()) {
			return false;
		}
		InputStream in = exchange.getRequestBody();
		if ("gzip".equals(exchange.getRequestHeaders().getFirst("Content-Encoding"))) {
			in = new GZIPInputStream(new ByteArrayInputStream(readAll(in)));
		}
		UnknownFieldSet envelope;
		try {
			envelope = UnknownFieldSet.parseFrom(readAll(in));
		} catch (InvalidProtocolBufferException e) {
			return false;
		}
		// send_time (1) is required
		if (!envelope.hasField(1)) {
			return false;
		}
		for (ByteString bytes : envelope.getField(3).getLengthDelimitedList()) {
			receive(apiKey, UnknownFieldSet.parseFrom(bytes));
		}
		return true;
	}

	/** SessionRecord{1 id, 2 SessionInfo{1 TimeInfo{1 timestamp}, 2 locale}, 3 repeated EventRecord}. */
	private synchronized void receive(String apiKey, UnknownFieldSet record) throws InvalidProtocolBufferException {
		long id = varint(record, 1);
		Session session = null;
		for (Session s : sessions) {
			if (s.apiKey.equals(apiKey) && s.id == id) {
				session = s;
			}
		}
		if (session == null) {
			UnknownFieldSet info = message(record, 2);
			session = new Session(apiKey, id, varint(message(info, 1), 1), string(info, 2));
			sessions.add(session);
		}
		for (ByteString bytes : record.getField(3).getLengthDelimitedList()) {
			// EventRecord{1 number, 2 time, 3 type, 4 name, 5 value}
			UnknownFieldSet event = UnknownFieldSet.parseFrom(bytes);
			session.events.add(new Event(varint(event, 1), varint(event, 2), (int) varint(event, 3),
					string(event, 4), string(event, 5)));
		}
	}

	private static long varint(UnknownFieldSet set, int number) {
		List<Long> values = set.getField(number).getVarintList();
		return values.isEmpty() ? 0 : values.get(0);
	}

	private static String string(UnknownFieldSet set, int number) {
		List<ByteString> values = set.getField(number).getLengthDelimitedList();
		return values.isEmpty() ? "" : values.get(0).toStringUtf8();
	}

	private static UnknownFieldSet message(UnknownFieldSet set, int number) throws InvalidProtocolBufferException {
		List<ByteString> values = set.getField(number).getLengthDelimitedList();
		return values.isEmpty() ? UnknownFieldSet.getDefaultInstance() : UnknownFieldSet.parseFrom(values.get(0));
	}

	private static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[8192];
		int count;
		while ((count = in.read(buffer)) != -1) {
			out.write(buffer, 0, count);
		}
		return out.toByteArray();
	}

	public static void main(String[] args) throws IOException {
		new ReportServer().start();
		System.out.println("Report server stand-in on " + URL);
	}
}
