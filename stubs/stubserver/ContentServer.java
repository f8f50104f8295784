/*
 * Stand-in for the app's content server (no real server can be had): answers every request that
 * com.fenvatro.function.InternetURL builds, computed from the data file stubs/server-data.tsv.
 * Run from the repository root: java stubs/stubserver/ContentServer.java [data file]
 * (the port comes from serverurlhead in src/main/res/values/strings.xml); tests call start() and stop().
 */
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;
import java.util.stream.Stream;
import javax.imageio.ImageIO;

public class ContentServer {

	private static final String JSON = "application/json; charset=utf-8", HTML = "text/html; charset=utf-8",
			TEXT = "text/plain; charset=utf-8";

	/** A nav, menu or banner record. */
	private record Link(String kind, String title, int category, String jsonUrl, String color) {}

	/** An article or content record (a content has no click and no daodu). */
	private record Item(int id, int category, String addTime, int click, String title, String daodu, String text) {}

	private final HttpServer server;
	private final String base;
	private String appId;
	private int width, height;
	private final List<Link> links = new ArrayList<>();
	private final List<Item> articles = new ArrayList<>(), contents = new ArrayList<>();
	private final Map<Integer, String> pushes = new HashMap<>();

	private ContentServer(int port, File data) throws IOException {
		base = "http://127.0.0.1:" + port + "/";
		String text = Files.readString(data.toPath(), StandardCharsets.UTF_8).replace("{server}", base);
		for (String line : text.split("\r?\n")) {
			if (line.isBlank() || line.startsWith("#"))
				continue;
			String[] f = line.split("\t", -1);
			switch (f[0]) {
				case "app" -> { appId = f[1]; width = Integer.parseInt(f[2]); height = Integer.parseInt(f[3]); }
				case "nav" -> links.add(new Link("nav", f[1], Integer.parseInt(f[2]), f[3], null));
				case "menu", "banner" -> links.add(new Link(f[0], f[1], Integer.parseInt(f[2]), f[3], f[4]));
				case "article" -> articles.add(new Item(Integer.parseInt(f[1]), Integer.parseInt(f[2]), f[3],
						Integer.parseInt(f[4]), f[5], f[6], f[7]));
				case "content" -> contents.add(new Item(Integer.parseInt(f[1]), Integer.parseInt(f[2]), f[3], 0,
						f[4], "", f[5]));
				case "push" -> pushes.put(Integer.parseInt(f[1]), f[2]);
				default -> throw new IOException(data + ": unknown record: " + line);
			}
		}
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", this::handle);
	}

	/** Binds 127.0.0.1:port, loads the data file and starts serving. */
	public static ContentServer start(int port, File data) throws IOException {
		ContentServer cs = new ContentServer(port, data);
		cs.server.start();
		return cs;
	}

	/** The base URL, "http://127.0.0.1:PORT/", that {server} in the data file stands for. */
	public String baseUrl() {
		return base;
	}

	public void stop() {
		server.stop(0);
	}

	public static void main(String[] args) throws IOException {
		File data = new File(args.length > 0 ? args[0] : "stubs/server-data.tsv");
		File strings = new File("src/main/res/values/strings.xml");
		Matcher m = Pattern.compile("name=\"serverurlhead\"[^>]*>\\s*https?://[^<:/]*:(\\d+)")
				.matcher(Files.readString(strings.toPath(), StandardCharsets.UTF_8));
		if (!m.find())
			throw new IOException(strings + ": no port in the string serverurlhead");
		ContentServer cs = start(Integer.parseInt(m.group(1)), data);
		System.out.println("Content server for app " + cs.appId + " listens at " + cs.base + " (data: " + data + ")");
	}

	private void handle(HttpExchange ex) throws IOException {
		try {
			String path = ex.getRequestURI().getPath();
			Map<String, String> q = new HashMap<>();
			String raw = ex.getRequestURI().getRawQuery();
			for (String pair : raw == null ? new String[0] : raw.split("&")) {
				String[] kv = pair.split("=", 2);
				q.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8),
						kv.length < 2 ? "" : URLDecoder.decode(kv[1], StandardCharsets.UTF_8));
			}
			if (!List.of("/article", "/content", "/picture").contains(path) && !appId.equals(q.get("appId"))) {
				send(ex, 404, TEXT, "not found: " + path + " for appId " + q.get("appId"));
				return;
			}
			switch (path) {
				case "/app" -> send(ex, 200, JSON, "{\"width\":" + width + ",\"height\":" + height
						+ ",\"navigation\":" + links("nav") + ",\"menus\":" + links("menu")
						+ ",\"adbanners\":" + links("banner") + "}");
				case "/articles/pages" -> send(ex, 200, JSON, pages(articles, q));
				case "/contents/pages" -> send(ex, 200, JSON, pages(contents, q));
				case "/articles" -> send(ex, 200, JSON, json(page(articles, q), true));
				case "/contents" -> send(ex, 200, JSON, json(page(contents, q), false));
				case "/article" -> show(ex, articles, q, true);
				case "/content" -> show(ex, contents, q, false);
				case "/search" -> {
					String k = need(q, "keyword");
					send(ex, 200, JSON, json(sorted(articles, i -> (i.title + "\n" + i.daodu + "\n" + i.text).contains(k),
							"TD"), true));
				}
				case "/push" -> send(ex, 200, JSON, pushes.keySet().stream().max(Integer::compare)
						.map(id -> "{\"id\":" + id + ",\"content\":" + str(pushes.get(id)) + "}").orElse("{}"));
				case "/picture" -> picture(ex, q);
				default -> send(ex, 404, TEXT, "not found: " + path);
			}
		} catch (IllegalArgumentException e) {
			send(ex, 400, TEXT, "bad request: " + e.getMessage());
		} finally {
			ex.close();
		}
	}

	private String links(String kind) {
		return links.stream().filter(l -> l.kind.equals(kind)).map(l -> "{\"title\":" + str(l.title) + ",\"category\":"
				+ l.category + ",\"jsonUrl\":" + str(l.jsonUrl) + (l.color == null ? "" : ",\"picture\":"
				+ str(base + "picture?color=" + l.color + (kind.equals("menu") ? "&width=96&height=96"
						: "&width=" + width + "&height=" + height)))
				+ "}").collect(Collectors.joining(",", "[", "]"));
	}

	private static String pages(List<Item> items, Map<String, String> q) {
		int category = num(q, "category"), size = num(q, "size");
		long count = items.stream().filter(i -> i.category == category).count();
		return "{\"pages\":" + (count + size - 1) / size + "}";
	}

	private static Stream<Item> page(List<Item> items, Map<String, String> q) {
		int category = num(q, "category"), page = num(q, "page"), size = num(q, "size");
		return sorted(items, i -> i.category == category, need(q, "order")).skip((long) (page - 1) * size).limit(size);
	}

	private static Stream<Item> sorted(List<Item> items, Predicate<Item> which, String order) {
		Comparator<Item> c = switch (order) {
			case "TD" -> Comparator.comparing(Item::addTime).reversed();
			case "TA" -> Comparator.comparing(Item::addTime);
			case "CD" -> Comparator.comparingInt(Item::click).reversed();
			default -> throw new IllegalArgumentException("order must be TD, TA or CD, not " + order);
		};
		return items.stream().filter(which).sorted(c.thenComparingInt(Item::id));
	}

	private static String json(Stream<Item> items, boolean article) {
		return items.map(i -> "{\"id\":" + i.id + ",\"title\":" + str(i.title) + (article ? ",\"daodu\":"
				+ str(i.daodu) + ",\"click\":" + i.click : "") + ",\"addTime\":" + str(i.addTime) + "}")
				.collect(Collectors.joining(",", "[", "]"));
	}

	private static void show(HttpExchange ex, List<Item> items, Map<String, String> q, boolean article)
			throws IOException {
		int id = num(q, "id");
		Item i = items.stream().filter(x -> x.id == id).findFirst().orElse(null);
		if (i == null) {
			send(ex, 404, TEXT, "no " + (article ? "article " : "content ") + id);
			return;
		}
		send(ex, 200, HTML, "<!DOCTYPE html>\n<html><head><meta charset=\"utf-8\"><meta name=\"viewport\" "
				+ "content=\"width=device-width\"><title>" + html(i.title) + "</title></head>\n<body><h1>"
				+ html(i.title) + "</h1>\n<p>" + html(i.addTime) + (article ? "　点击：" + i.click : "") + "</p>\n<div>"
				+ html(i.text) + "</div></body></html>\n");
	}

	private static void picture(HttpExchange ex, Map<String, String> q) throws IOException {
		String color = need(q, "color");
		int w = num(q, "width"), h = num(q, "height");
		BufferedImage image = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = image.createGraphics();
		g.setColor(new Color(Integer.parseInt(color, 16)));
		g.fillRect(0, 0, w, h);
		g.dispose();
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		ImageIO.write(image, "png", png);
		send(ex, 200, "image/png", png.toByteArray());
	}

	private static String need(Map<String, String> q, String name) {
		String v = q.get(name);
		if (v == null)
			throw new IllegalArgumentException("missing " + name);
		return v;
	}

	private static int num(Map<String, String> q, String name) {
		return Integer.parseInt(need(q, name));
	}

	/** A JSON string literal. */
	private static String str(String s) {
		StringBuilder b = new StringBuilder("\"");
		for (char c : s.toCharArray()) {
			switch (c) {
				case '"', '\\' -> b.append('\\').append(c);
				case '\n' -> b.append("\\n");
				case '\r' -> b.append("\\r");
				case '\t' -> b.append("\\t");
				default -> b.append(c < 0x20 ? String.format("\\u%04x", (int) c) : String.valueOf(c));
			}
		}
		return b.append('"').toString();
	}

	private static String html(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;")
				.replace("'", "&#39;");
	}

	private static void send(HttpExchange ex, int code, String type, String body) throws IOException {
		send(ex, code, type, body.getBytes(StandardCharsets.UTF_8));
	}

	private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
		if (body.length > 0)
			ex.getResponseBody().write(body);
	}
}
