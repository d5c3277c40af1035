/*
 * Stand-in for the app's backend (http://203.0.113.10:8080: /mcvpj/*.do and the pictures under
 * /mcvserver10/upload/img/), its update download and the four job-story feeds, none of which can
 * be had here. JDK only. It keeps accounts, posts, favourites and feedback in memory while it runs.
 * The app reaches it through the JDK's proxy settings (http.proxyHost=127.0.0.1,
 * http.proxyPort=its port), so every request arrives with its full URL.
 *
 *   java stubs/server/stub/BackendStub.java 8080 [latest version]
 */
package stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.xml.sax.helpers.DefaultHandler;

public final class BackendStub {
	static final String IMG = "http://203.0.113.10:8080/mcvserver10/upload/img/";
	static final String UPDATE = "http://203.0.113.10:8080/mcvserver10/update/vitae.apk";
	static final int PAGE = 10;
	static final String[] RECR_TAGS = {"user_id", "recr_no", "status", "job_type", "industry", "posittion", "deptment",
			"location", "recr_num", "salary", "position_desc", "position_require", "company_name", "company_desc",
			"publishymd", "endymd", "favourite_num", "transfer_num", "apply_num", "nickname", "picture_url", "update_date"};
	static final String[] SEEK_TAGS = {"user_id", "seek_no", "status", "job_type", "industry", "posittion", "location",
			"salary", "self_assessment", "publishymd", "endymd", "favourite_num", "transfer_num", "nickname",
			"picture_url", "update_date"};
	static final String[] PROFILE_TAGS = {"nickname", "realname", "gander", "pmobile", "pemail", "pcity", "pperson_desc"};

	private final HttpServer server;
	private final Path dir;
	private final String latestVersion;
	/**
	 * The update download served here is a short text, not an Android package such as the real
	 * .apk download would give.
	 */
	private final byte[] update = "vitae update package".getBytes(StandardCharsets.UTF_8);
	private final Map<String, Map<String, String>> users = new LinkedHashMap<>();
	private final List<Map<String, String>> posts = new ArrayList<>();
	private final List<Map<String, String>> favourites = new ArrayList<>();
	private final Map<String, byte[]> images = new HashMap<>();
	public final List<String> feedback = new ArrayList<>();
	private int nextUser, nextPost, nextFavourite;

	private BackendStub(int port, String latestVersion) throws IOException {
		this.latestVersion = latestVersion;
		dir = Paths.get("stubs", "server");
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/", this::handle);
		server.start();
	}

	/** Starts the stand-in on a loopback port (0 picks a free one). */
	public static BackendStub start(int port, String latestVersion) throws IOException {
		return new BackendStub(port, latestVersion);
	}

	public int port() {
		return server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
	}

	public static void main(String[] args) throws IOException {
		BackendStub stub = start(Integer.parseInt(args[0]), args.length > 1 ? args[1] : "1.7");
		System.out.println("backend stand-in on 127.0.0.1:" + stub.port());
	}

	private synchronized void handle(HttpExchange exchange) throws IOException {
		try {
			URI uri = exchange.getRequestURI();
			String host = uri.getHost() == null ? "" : uri.getHost();
			String path = uri.getPath();
			byte[] body = readAll(exchange.getRequestBody());
			if (!host.isEmpty() && !host.equals("203.0.113.10")) {
				feed(exchange, host + path + (uri.getQuery() == null ? "" : "?" + uri.getQuery()));
			} else if (path.startsWith("/mcvserver10/upload/img/")) {
				byte[] image = images.get(path.substring(path.lastIndexOf('/') + 1));
				send(exchange, image == null ? 404 : 200, image == null ? new byte[0] : image);
			} else if (path.equals("/mcvserver10/update/vitae.apk")) {
				send(exchange, 200, update);
			} else if (path.startsWith("/mcvpj/") && path.endsWith("IF.do") && !path.equals("/mcvpj/updateImageIF.do")
					&& !wellFormed(body)) {
				send(exchange, 400, new byte[0]);
			} else if (path.startsWith("/mcvpj/") && path.endsWith(".do")) {
				String name = path.substring(7, path.length() - 3);
				String reply = name.equals("updateImageIF") ? updateImage(uri.getQuery(), body)
						: call(name, fields(new String(body, StandardCharsets.UTF_8)));
				send(exchange, reply == null ? 404 : 200,
						reply == null ? new byte[0] : ("<?xml version=\"1.0\" encoding=\"utf-8\"?>" + reply).getBytes(StandardCharsets.UTF_8));
			} else {
				send(exchange, 404, new byte[0]);
			}
		} catch (RuntimeException e) {
			e.printStackTrace();
			send(exchange, 500, new byte[0]);
		}
	}

	private void feed(HttpExchange exchange, String url) throws IOException {
		String[] urls = {"www.beniao.com/rssFeed.aspx?cid=22", "www.ming-deng.com/data/rss/61.xml",
				"news.hexun.com/rss/career.xml", "www.beniao.com/rssFeed.aspx?cid=14"};
		for (int i = 0; i < urls.length; i++) {
			if (urls[i].equals(url)) {
				// Each known feed URL is answered with a fixed local file,
				// stubs/server/feeds/feed<i>.xml in the order of urls, rather than the site's
				// current feed. Any other outside URL gets 404.
				send(exchange, 200, Files.readAllBytes(dir.resolve("feeds/feed" + i + ".xml")));
				return;
			}
		}
		send(exchange, 404, new byte[0]);
	}

	private String call(String name, Map<String, String> in) throws IOException {
		switch (name) {
			case "registerUserNameIF": {
				String userName = in.getOrDefault("p_username", "");
				if (userName.isEmpty() || findUser(userName) != null) {
					return reply("register_username_if_res", "01", "用户名已被使用", "");
				}
				Map<String, String> user = new HashMap<>();
				user.put("user_id", String.valueOf(21000000100L + nextUser++));
				user.put("username", userName);
				user.put("password", in.getOrDefault("p_password", ""));
				user.put("user_type", in.getOrDefault("p_user_type", "P"));
				user.put("login_num", "0");
				users.put(user.get("user_id"), user);
				return reply("register_username_if_res", "00", "注册成功", tags(user, "user_id", "login_num"));
			}
			case "userLoginIF": {
				Map<String, String> user = findUser(in.getOrDefault("p_username", ""));
				if (user == null || !user.get("password").equals(in.get("p_password"))) {
					return reply("user_login_if_res", "01", "用户名或密码错误", "");
				}
				user.put("login_num", String.valueOf(Integer.parseInt(user.get("login_num")) + 1));
				return reply("user_login_if_res", "00", "登录成功",
						tags(user, "user_id", "user_type", "username", "password", "nickname", "login_num"));
			}
			case "registerUserInfoIF": {
				Map<String, String> user = users.get(in.get("p_user_id"));
				if (user == null) {
					return reply("register_userinfo_if_res", "01", "用户不存在", "");
				}
				user.put("nickname", in.getOrDefault("nickname", ""));
				user.put("position", in.getOrDefault("p_position", ""));
				user.put("pperson_desc", in.getOrDefault("p_position_desc", ""));
				return reply("register_userinfo_if_res", "00", "保存成功", "");
			}
			case "getProfileIF": {
				Map<String, String> user = users.get(in.get("p_user_id"));
				if (user == null) {
					return reply("get_profile_if_res", "01", "用户不存在", "");
				}
				return reply("get_profile_if_res", "00", "获取成功", tags(user, "user_id", "user_type", "username")
						+ tag("picture_url", picture(user, true)) + tags(user, "login_num") + tags(user, PROFILE_TAGS));
			}
			case "updateProfileIF": {
				Map<String, String> user = users.get(in.get("p_user_id"));
				if (user == null) {
					return reply("update_profile_if_res", "01", "用户不存在", "");
				}
				for (String tag : PROFILE_TAGS) {
					user.put(tag, in.getOrDefault("p_" + tag, ""));
				}
				return reply("update_profile_if_res", "00", "保存成功", "");
			}
			case "getCityListIF": {
				StringBuilder items = new StringBuilder();
				for (String[] city : cities()) {
					items.append("<lists>").append(tag("city_id", city[0])).append(tag("city_name", city[1])).append("</lists>");
				}
				return reply("get_city_list_if_res", "00", "获取成功", items.toString());
			}
			case "userFeedbackIF":
				feedback.add(in.getOrDefault("p_feedback", ""));
				return reply("user_feedback_if_res", "00", "感谢您的反馈", "");
			case "versionUpCheckAction": {
				boolean older = compareVersions(in.getOrDefault("p_codeVersion", ""), latestVersion) < 0;
				return reply("VERSION_UP_CHECK", "00", older ? "发现新版本" : "已是最新版本",
						tag("CHECKRESULT", older ? "00" : "01") + tag("FILEFULLPATH", older ? UPDATE : "none"));
			}
			case "postRecrIF":
				return post("1", "post_recr_if_res", in);
			case "postSeekIF":
				return post("2", "post_seek_if_res", in);
			case "getAllRecrListIF":
				return list("get_all_recr_list_if_res", in, posts("1", cityName(in.get("p_city_id")), null), RECR_TAGS);
			case "getAllSeekListIF":
				return list("get_all_seek_list_if_res", in, posts("2", cityName(in.get("p_city_id")), null), SEEK_TAGS);
			case "searchRecrIF":
				return list("search_recr_if_res", in, posts("1", null, in.getOrDefault("p_search_key", "")), RECR_TAGS);
			case "searchSeekIF":
				return list("search_seek_if_res", in, posts("2", null, in.getOrDefault("p_search_key", "")),
						SEEK_TAGS).replace("posittion>", "position>");
			case "getCompanyListIF":
				return list("get_company_list_if_res", in, people("E"), "user_id", "user_type", "username", "nickname", "picture_url");
			case "getPersonListIF":
				return list("get_person_list_if_res", in, people("P"), "user_id", "user_type", "username", "nickname", "picture_url");
			case "createFavouriteIF": {
				Map<String, String> post = findPost(in.get("p_info_type"), in.get("p_favourite_info_no"));
				if (post == null) {
					return reply("create_favourite_if_res", "01", "信息不存在", "");
				}
				for (Map<String, String> favourite : favourites) {
					if (favourite.get("user_id").equals(in.get("p_user_id")) && favourite.get("post").equals(post.get("no"))) {
						return reply("create_favourite_if_res", "02", "已经收藏过了", "");
					}
				}
				Map<String, String> favourite = new HashMap<>();
				favourite.put("favourite_no", String.valueOf(++nextFavourite));
				favourite.put("user_id", in.getOrDefault("p_user_id", ""));
				favourite.put("post", post.get("no"));
				favourites.add(0, favourite);
				post.put("favourite_num", String.valueOf(Integer.parseInt(post.get("favourite_num")) + 1));
				return reply("create_favourite_if_res", "00", "收藏成功", "");
			}
			case "getFavouriteListIF": {
				List<Map<String, String>> items = new ArrayList<>();
				for (Map<String, String> favourite : favourites) {
					if (favourite.get("user_id").equals(in.get("p_user_id"))) {
						Map<String, String> post = findPost(null, favourite.get("post"));
						Map<String, String> item = new HashMap<>(post);
						item.put("favourite_no", favourite.get("favourite_no"));
						item.put("info_type", post.get("kind"));
						item.put("info_no", post.get("no"));
						item.put("position", post.get("posittion"));
						item.put("position_desc", post.get("kind").equals("1") ? post.get("position_desc") : post.get("self_assessment"));
						items.add(item);
					}
				}
				return list("get_favourite_list_if_res", in, items, "favourite_no", "info_type", "user_id", "info_no",
						"nickname", "position", "position_desc", "publishymd", "apply_num", "picture_url");
			}
			case "deleteFavouriteIF": {
				for (Map<String, String> favourite : favourites) {
					if (favourite.get("user_id").equals(in.get("p_user_id"))
							&& favourite.get("favourite_no").equals(in.get("p_favourite_no"))) {
						favourites.remove(favourite);
						return reply("delete_favourite_if_res", "00", "删除成功", "");
					}
				}
				return reply("delete_favourite_if_res", "01", "收藏不存在", "");
			}
			default:
				return null;
		}
	}

	private String updateImage(String query, byte[] png) {
		String userId = query == null ? "" : query.replaceFirst("^.*p_user_id=([^&]*).*$", "$1");
		Map<String, String> user = users.get(userId);
		if (user == null || png.length < 8 || png[1] != 'P' || png[2] != 'N' || png[3] != 'G') {
			return reply("update_image_if_res", "01", "上传失败", "");
		}
		String file = userId + "_" + images.size() + ".png";
		images.put(file, png);
		user.put("picture_url", file);
		return reply("update_image_if_res", "00", "上传成功", "");
	}

	private String post(String kind, String root, Map<String, String> in) {
		Map<String, String> user = users.get(in.get("p_user_id"));
		if (user == null) {
			return reply(root, "01", "用户不存在", "");
		}
		Map<String, String> post = new HashMap<>();
		for (Map.Entry<String, String> field : in.entrySet()) {
			post.put(field.getKey().substring(2), field.getValue());
		}
		post.put("kind", kind);
		post.put("no", String.valueOf(++nextPost));
		post.put(kind.equals("1") ? "recr_no" : "seek_no", post.get("no"));
		post.put("posittion", kind.equals("1") ? in.getOrDefault("p_posittion", "") : in.getOrDefault("p_position", ""));
		post.put("salary", in.getOrDefault(kind.equals("1") ? "p_offered_salary" : "p_salary", ""));
		String now = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
		post.put("publishymd", now);
		post.put("update_date", now);
		post.put("favourite_num", "0");
		post.put("apply_num", "0");
		post.put("nickname", user.getOrDefault("nickname", ""));
		post.put("picture_url", picture(user, true));
		posts.add(0, post);
		return reply(root, "00", "发布成功", "");
	}

	private List<Map<String, String>> posts(String kind, String city, String key) {
		List<Map<String, String>> found = new ArrayList<>();
		for (Map<String, String> post : posts) {
			if (post.get("kind").equals(kind) && (city == null || post.getOrDefault("location", "").contains(city))
					&& (key == null || post.get("posittion").contains(key)
							|| post.getOrDefault(kind.equals("1") ? "position_desc" : "self_assessment", "").contains(key))) {
				found.add(post);
			}
		}
		return found;
	}

	private List<Map<String, String>> people(String type) {
		List<Map<String, String>> found = new ArrayList<>();
		for (Map<String, String> user : users.values()) {
			if (user.get("user_type").equals(type)) {
				Map<String, String> item = new HashMap<>(user);
				item.put("picture_url", picture(user, false));
				found.add(item);
			}
		}
		return found;
	}

	/** One page of ten: p_change_page "2" with p_current_page asks for that page, anything else the first. */
	private String list(String root, Map<String, String> in, List<Map<String, String>> all, String... names) {
		int page = "2".equals(in.get("p_change_page")) ? Math.max(1, toInt(in.get("p_current_page"))) : 1;
		int from = Math.min(all.size(), (page - 1) * PAGE), to = Math.min(all.size(), from + PAGE);
		StringBuilder out = new StringBuilder()
				.append(tag("numOfOnePage", String.valueOf(PAGE))).append(tag("startIndex", String.valueOf(from + 1)))
				.append(tag("endIndex", String.valueOf(to))).append(tag("currentPage", String.valueOf(page)))
				.append(tag("totalPage", String.valueOf((all.size() + PAGE - 1) / PAGE)))
				.append(tag("totalRecord", String.valueOf(all.size())));
		for (Map<String, String> item : all.subList(from, to)) {
			out.append("<lists>").append(tags(item, names)).append("</lists>");
		}
		return reply(root, "00", "获取成功", out.toString());
	}

	private String picture(Map<String, String> user, boolean fullUrl) {
		String file = user.getOrDefault("picture_url", "");
		return file.isEmpty() || !fullUrl ? file : IMG + file;
	}

	private Map<String, String> findUser(String userName) {
		for (Map<String, String> user : users.values()) {
			if (user.get("username").equals(userName)) {
				return user;
			}
		}
		return null;
	}

	private Map<String, String> findPost(String kind, String no) {
		for (Map<String, String> post : posts) {
			if (post.get("no").equals(no) && (kind == null || post.get("kind").equals(kind))) {
				return post;
			}
		}
		return null;
	}

	private List<String[]> cities() throws IOException {
		List<String[]> cities = new ArrayList<>();
		for (String line : Files.readAllLines(dir.resolve("cities.txt"), StandardCharsets.UTF_8)) {
			if (line.contains(",")) {
				cities.add(line.split(",", 2));
			}
		}
		return cities;
	}

	private String cityName(String cityId) throws IOException {
		if (cityId == null || cityId.isEmpty()) {
			return null;
		}
		for (String[] city : cities()) {
			if (city[0].equals(cityId)) {
				return city[1];
			}
		}
		return null;
	}

	static int compareVersions(String a, String b) {
		String[] x = a.split("\\."), y = b.split("\\.");
		for (int i = 0; i < Math.max(x.length, y.length); i++) {
			int d = (i < x.length ? toInt(x[i]) : 0) - (i < y.length ? toInt(y[i]) : 0);
			if (d != 0) {
				return d;
			}
		}
		return 0;
	}

	static int toInt(String text) {
		try {
			return Integer.parseInt(text.trim());
		} catch (RuntimeException e) {
			return 0;
		}
	}

	/** The request's leaf elements, read leniently: some requests have no root element. */
	/** An interface request (…IF.do) that is not one XML document is refused, as a real XML reader would. */
	static boolean wellFormed(byte[] body) {
		try {
			DocumentBuilder reader = DocumentBuilderFactory.newInstance().newDocumentBuilder();
			reader.setErrorHandler(new DefaultHandler());
			reader.parse(new ByteArrayInputStream(body));
			return true;
		} catch (Exception e) {
			return false;
		}
	}

	static Map<String, String> fields(String body) {
		Map<String, String> fields = new HashMap<>();
		Matcher m = Pattern.compile("<(\\w+)>([^<]*)</\\1>").matcher(body);
		while (m.find()) {
			fields.put(m.group(1), m.group(2).replace("&lt;", "<").replace("&gt;", ">").replace("&quot;", "\"")
					.replace("&#39;", "'").replace("&amp;", "&"));
		}
		return fields;
	}

	static String reply(String root, String ret, String info, String body) {
		return "<" + root + ">" + tag("ret", ret) + tag("info", info) + body + "</" + root + ">";
	}

	static String tags(Map<String, String> values, String... names) {
		StringBuilder out = new StringBuilder();
		for (String name : names) {
			out.append(tag(name, values.getOrDefault(name, "")));
		}
		return out.toString();
	}

	static String tag(String name, String value) {
		String text = value == null ? "" : value.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
		return "<" + name + ">" + text + "</" + name + ">";
	}

	static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		in.transferTo(out);
		return out.toByteArray();
	}

	static void send(HttpExchange exchange, int status, byte[] body) throws IOException {
		exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
		OutputStream out = exchange.getResponseBody();
		out.write(body);
		out.close();
	}
}
