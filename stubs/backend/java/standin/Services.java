// Stand-in for the club's web services (not the real service): every call the app makes, answered
// by path and query (SOAP by SOAPAction) whatever the host, from the data files in
// stubs/backend/data and the state earlier calls left in memory: customers, devices and their
// push preferences, and the locations the app sent (listed at /standin/locations).
package standin;

import java.io.File;
import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Routes each request by method and lowercased path (SOAP calls by SOAPAction, or else by the
 * Body's operation) to handlers over the data that init reads, and keeps customers, devices,
 * sign-ins and posted locations in memory until the next init; init must run before handle, and
 * both are synchronized on the class, so requests share that state one at a time.
 */
public class Services {

	/** One HTTP answer. */
	public static class Response {
		final int status;
		final String type;
		final byte[] body;

		Response(int status, String type, byte[] body) {
			this.status = status;
			this.type = type;
			this.body = body;
		}

		static Response text(int status, String s) {
			return new Response(status, "text/plain; charset=utf-8", s.getBytes(StandardCharsets.UTF_8));
		}

		static Response json(Object v) {
			return new Response(200, "application/json; charset=utf-8", Json.write(v).getBytes(StandardCharsets.UTF_8));
		}

		static Response soap(Soap.Reply r) {
			return new Response(r.status, "text/xml; charset=utf-8", r.xml.getBytes(StandardCharsets.UTF_8));
		}

		static Response html(String title, String text) {
			String page = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + Soap.esc(title)
					+ "</title></head><body><h1>" + Soap.esc(title) + "</h1><p>" + Soap.esc(text) + "</p></body></html>";
			return new Response(200, "text/html; charset=utf-8", page.getBytes(StandardCharsets.UTF_8));
		}

		static Response notFound(String what) {
			return text(404, "not found: " + what);
		}
	}

	private static File dataDir;
	private static Map<String, Object> config, content;
	private static List<Map<String, Object>> customers, teams, products, stores, zips;
	/** customer id -> token -> device (Token, DeviceName, DeviceRoleType, prefs: product id -> "id,id") */
	private static Map<Long, Map<String, Map<String, Object>>> devices;
	private static List<Object> locations;
	private static Set<Long> signedIn;
	private static byte[] png;

	static File dataDir() {
		if (dataDir == null) {
			String p = System.getProperty("backend.data");
			File f = p != null ? new File(p) : new File("stubs/backend/data");
			if (!f.isDirectory() && p == null) {
				// from target/test-classes (or a jar beside it) back to the project
				try {
					File here = new File(Services.class.getProtectionDomain().getCodeSource().getLocation().toURI());
					for (File d = here; d != null; d = d.getParentFile())
						if (new File(d, "stubs/backend/data").isDirectory()) {
							f = new File(d, "stubs/backend/data");
							break;
						}
				} catch (Exception e) {
					// keep the relative path
				}
			}
			dataDir = f;
		}
		return dataDir;
	}

	@SuppressWarnings("unchecked")
	private static Map<String, Object> read(String name) {
		try {
			byte[] b = Files.readAllBytes(new File(dataDir(), name).toPath());
			return (Map<String, Object>) Json.parse(new String(b, StandardCharsets.UTF_8));
		} catch (IOException e) {
			throw new IllegalStateException("stand-in data " + name + " not readable in " + dataDir().getAbsolutePath(), e);
		}
	}

	/** Loads the data files and forgets every change earlier calls made. */
	@SuppressWarnings("unchecked")
	static synchronized void init() {
		config = read("config.json");
		content = read("content.json");
		Map<String, Object> c = read("customers.json");
		customers = (List<Map<String, Object>>) c.get("customers");
		teams = (List<Map<String, Object>>) c.get("teams");
		products = (List<Map<String, Object>>) read("products.json").get("products");
		Map<String, Object> s = read("stores.json");
		stores = (List<Map<String, Object>>) s.get("stores");
		zips = (List<Map<String, Object>>) s.get("zips");
		Scores.load(read("leagues.json"));
		devices = new LinkedHashMap<Long, Map<String, Map<String, Object>>>();
		locations = new ArrayList<Object>();
		signedIn = new HashSet<Long>();
		try {
			png = Files.readAllBytes(new File(dataDir(), "placeholder.png").toPath());
		} catch (IOException e) {
			throw new IllegalStateException("stand-in placeholder.png missing", e);
		}
	}

	// ---------------------------------------------------------------- dispatch

	static synchronized Response handle(String method, String target, Map<String, String> headers, byte[] body) {
		String path = target, query = "";
		int q = target.indexOf('?');
		if (q >= 0) {
			path = target.substring(0, q);
			query = target.substring(q + 1);
		}
		String lower = path.toLowerCase(Locale.US);
		Map<String, String> params = params(query);
		String text = new String(body, StandardCharsets.UTF_8);
		Matcher m;
		String down = System.getProperty("backend.down");
		if (down != null && (lower.contains(down) || lower.endsWith(".svc") && Soap.actionName(headers.get("soapaction")).equals(down)))
			return Response.text(503, "Service Unavailable");

		if (method.equals("POST")) {
			if (lower.endsWith(".svc"))
				return Response.soap(soap(headers.get("soapaction"), text));
			if (lower.equals("/account/forgotpassword"))
				return forgotPassword(text);
			if (lower.equals("/standin/reset")) {
				init();
				return Response.text(200, "reset");
			}
			return Response.notFound(path);
		}
		if (!method.equals("GET") && !method.equals("HEAD"))
			return Response.text(405, "method not allowed");

		// configs
		if (lower.endsWith("/app_config.txt")) {
			Map<String, Object> app = new LinkedHashMap<String, Object>(map(config.get("app")));
			String v = System.getProperty("backend.appVersion");
			if (v != null)
				app.put("version", Long.valueOf(v.trim()));
			return Response.json(app);
		}
		if (lower.endsWith("client_config_final.txt")) {
			Map<String, Object> client = new LinkedHashMap<String, Object>(map(config.get("client")));
			String left = System.getProperty("backend.clientLeavesOut");
			if (left != null)
				client.remove(left);
			return Response.json(client);
		}
		if (lower.endsWith("/gameweek_updated.txt"))
			return Response.json(Scores.weeks());

		// images: team logos, product icons, headline and home/sponsor/login images
		if (lower.startsWith("/content/"))
			return new Response(200, "image/png", png);

		// content service
		if ((m = Pattern.compile(".*/content/\\d+/top/(\\d+)/multi/headlines").matcher(lower)).matches())
			return Response.json(headlines(Integer.parseInt(m.group(1))));
		if ((m = Pattern.compile(".*/content/marketing/([a-z]+)/(\\d+)").matcher(lower)).matches())
			return Response.json(marketing(m.group(1), m.group(2)));
		if ((m = Pattern.compile(".*/content/\\d+/preferences/(\\d+)/type/(\\d+)").matcher(lower)).matches())
			return Response.json(devicePreferenceList(m.group(1), m.group(2)));

		// fantasy teams and products
		if (lower.endsWith("/fteamservice.svc/fteam/active"))
			return Response.json(activeTeams(params.get("c")));
		if (lower.endsWith("/fteamservice.svc/fteam/all"))
			return Response.json(allTeams(params.get("c")));
		if (lower.endsWith("/productservice.svc/product/all")) {
			List<Object> out = new ArrayList<Object>();
			for (Map<String, Object> p : sortedProducts())
				out.add(product(p));
			return Response.json(out);
		}

		// customer service REST: the device's saved push preferences
		if ((m = Pattern.compile(".*/customerservice\\.svc/customer/([^/]+)/device/([^/]*)", Pattern.CASE_INSENSITIVE).matcher(path)).matches())
			return customerDevices(decode(m.group(1).replace("+", "%2B")), decode(m.group(2).replace("+", "%2B")));

		// scores
		int score = lower.indexOf("/scoreservice.svc/score/league/");
		if (score >= 0)
			return scoreService(path.substring(score + "/scoreservice.svc/score/league/".length()));
		if ((m = Pattern.compile(".*/league/([a-z]+)/events(?:/([0-9-]+))?/?").matcher(lower)).matches()) {
			Map<String, Object> l = Scores.league(m.group(1));
			if (l == null)
				return Response.notFound(path);
			if (m.group(1).equalsIgnoreCase(System.getProperty("backend.tickerFault", "")))
				return Response.html("Service Unavailable", "The ticker is down for maintenance.");
			return Response.json(Scores.ticker(l, m.group(2) == null ? null : Scores.parseDate(m.group(2))));
		}

		// account
		if (lower.equals("/account/startwebviewsession")) {
			Map<String, Object> c = customer(params.get("id"));
			String s = params.get("s");
			return Response.text(200, c != null && s != null && !s.isEmpty() ? "true" : "false");
		}
		if (lower.equals("/account/updatemobilelocation")) {
			locations.add(Json.obj("lat", params.get("lat"), "lng", params.get("lng"), "acc", params.get("acc"),
					"host", headers.get("host"), "time", LocalDateTime.now().withNano(0).toString()));
			return Response.text(200, "true");
		}
		if (lower.equals("/standin/locations"))
			return Response.json(locations);

		// maps
		if (lower.equals("/maps/api/geocode/json"))
			return Response.json(geocode(params.get("components")));

		// web pages the app's WebViews open
		return page(lower, params, path);
	}

	private static Map<String, String> params(String query) {
		Map<String, String> out = new LinkedHashMap<String, String>();
		if (query.isEmpty())
			return out;
		for (String kv : query.split("&")) {
			int e = kv.indexOf('=');
			String k = e < 0 ? kv : kv.substring(0, e);
			out.put(decode(k).toLowerCase(Locale.US), e < 0 ? "" : decode(kv.substring(e + 1)));
		}
		return out;
	}

	private static String decode(String s) {
		try {
			return URLDecoder.decode(s, "UTF-8");
		} catch (Exception e) {
			return s;
		}
	}

	@SuppressWarnings("unchecked")
	private static Map<String, Object> map(Object o) {
		return (Map<String, Object>) o;
	}

	@SuppressWarnings("unchecked")
	private static List<Map<String, Object>> list(Object o) {
		return (List<Map<String, Object>>) o;
	}

	private static String s(Object o) {
		return o == null ? "" : String.valueOf(o);
	}

	private static long num(Object o) {
		return o == null ? 0 : ((Number) o).longValue();
	}

	/** A .NET JSON date, "/Date(ms)/", for midnight UTC of today plus the offset. */
	private static String netDate(long dayOffset) {
		return "/Date(" + Scores.today().plusDays(dayOffset).atStartOfDay(ZoneOffset.UTC).toInstant().toEpochMilli() + ")/";
	}

	// ---------------------------------------------------------------- content

	private static List<Object> headlines(int top) {
		List<Object> out = new ArrayList<Object>();
		List<Map<String, Object>> all = list(content.get("headlines"));
		for (int i = 0; i < all.size() && i < top; i++) {
			Map<String, Object> h = all.get(i);
			Object id = h.get("id");
			out.add(Json.obj("ContentId", id, "Title", h.get("Title"), "Summary", h.get("Summary"),
					"ImageUrl", "http://www.fanportal.example/Content/native/headlines/" + id + ".png",
					"Link", "http://www.fanportal.example/News/Article?id=" + id, "PublishDate", netDate(-i / 3)));
		}
		return out;
	}

	private static List<Object> marketing(String language, String id) {
		List<Object> out = new ArrayList<Object>();
		List<Map<String, Object>> items = list(map(content.get("marketing")).get(id));
		if (!language.equals("en") || items == null)
			return out;
		List<Object> ci = new ArrayList<Object>();
		for (int i = 0; i < items.size(); i++) {
			Map<String, Object> it = items.get(i);
			ci.add(Json.obj("BodyText", it.get("BodyText"), "ContentId", Long.parseLong(id) * 100 + i + 1, "LanguageFK", 1L,
					"OuterHTMLClasses", it.get("OuterHTMLClasses"), "OuterHTMLTag", it.get("OuterHTMLTag"), "SortOrder", (long) (i + 1)));
		}
		out.add(Json.obj("ContentGroupId", Long.valueOf(id), "LanguageCode", "EN", "ContentItems", ci));
		return out;
	}

	/** content/1/preferences/{productID}/type/4: the push preferences a product offers. */
	private static List<Object> devicePreferenceList(String productId, String type) {
		List<Object> out = new ArrayList<Object>();
		List<Map<String, Object>> prefs = list(map(content.get("devicePreferences")).get(productId));
		if (!type.equals("4") || prefs == null)
			return out;
		for (Map<String, Object> p : prefs)
			out.add(Json.obj("Description", p.get("Description"), "ElementType", "Checkbox", "ErrorMessage", "",
					"IsCustomizable", true, "IsEditable", true, "IsEnabled", true, "IsRequired", false,
					"PreferenceID", p.get("PreferenceID"), "UniqueName", p.get("UniqueName")));
		return out;
	}

	// ---------------------------------------------------------------- products and teams

	private static List<Map<String, Object>> sortedProducts() {
		List<Map<String, Object>> out = new ArrayList<Map<String, Object>>(products);
		Collections.sort(out, new Comparator<Map<String, Object>>() {
			public int compare(Map<String, Object> a, Map<String, Object> b) {
				return Long.compare(num(a.get("sort")), num(b.get("sort")));
			}
		});
		return out;
	}

	private static Map<String, Object> productById(Object id) {
		for (Map<String, Object> p : products)
			if (s(p.get("ProductID")).equals(s(id)))
				return p;
		return null;
	}

	private static String gatewayUrl(Map<String, Object> p, Object fteamId) {
		return "http://www.fantasyplay.example/Entry/MobileGateway?" + (fteamId != null ? "fteamID=" + fteamId + "&" : "")
				+ "productID=" + p.get("ProductID") + "&packageID=" + p.get("PackageID") + "&wv=1";
	}

	private static Map<String, Object> product(Map<String, Object> p) {
		List<?> dates = (List<?>) p.get("dates");
		List<?> orientation = (List<?>) p.get("Orientation");
		List<Object> leagues = new ArrayList<Object>();
		for (Object o : (List<?>) p.get("Leagues")) {
			List<?> l = (List<?>) o;
			leagues.add(Json.obj("LeagueID", l.get(0), "Abbreviation", l.get(1), "Description", l.get(2), "SportID", l.get(3)));
		}
		long sort = num(p.get("sort"));
		Map<String, Object> m = Json.obj();
		m.put("ProductID", p.get("ProductID"));
		m.put("PackageID", p.get("PackageID"));
		m.put("Description", p.get("Description"));
		m.put("ShortDescription", p.get("ShortDescription"));
		m.put("LongDescription", p.get("LongDescription"));
		m.put("Sport", p.get("Sport"));
		m.put("Season", String.valueOf(Scores.today().getYear()));
		m.put("ScoringType", p.get("ScoringType"));
		m.put("PeriodType", p.get("PeriodType"));
		m.put("Status", p.get("Status"));
		m.put("StartRegistration", netDate(num(dates.get(0))));
		m.put("EndRegistration", netDate(num(dates.get(1))));
		m.put("StartScoring", netDate(num(dates.get(2))));
		m.put("EndScoring", netDate(num(dates.get(3))));
		m.put("TeamLimitPerAccount", p.get("TeamLimitPerAccount"));
		m.put("MinimumAge", p.get("MinimumAge"));
		m.put("OverviewModule", p.get("LongDescription"));
		m.put("HowToPlayModule", "How to play " + p.get("Description") + ": " + p.get("ShortDescription") + ".");
		m.put("RulesModule", "One entry per person, up to " + p.get("TeamLimitPerAccount") + " team(s) per account. Players must be " + p.get("MinimumAge") + " or older.");
		m.put("PrizesModule", "Prizes every " + s(p.get("PeriodType")).toLowerCase(Locale.US) + " period at your favorite store.");
		m.put("IconUrl", "http://www.fantasyplay.example/Content/native/products/" + p.get("ProductID") + ".png");
		m.put("GameUrl", "/Entry/MobileGateway?productID=" + p.get("ProductID") + "&packageID=" + p.get("PackageID"));
		m.put("GameUrlNative", gatewayUrl(p, null));
		m.put("MyTeamsDisplayType", "List");
		m.put("DisplayOnMyGameBreak_SortOrder", sort);
		m.put("DisplayOnLeaderboard_SortOrder", sort);
		m.put("DisplayOnLeaderboardWidget_SortOrder", sort);
		m.put("Leagues", leagues);
		m.put("Orientation", Json.obj("OrientationID", orientation.get(0), "Description", orientation.get(1)));
		return m;
	}

	private static Map<String, Object> team(Map<String, Object> t, boolean fullProduct) {
		Map<String, Object> p = productById(t.get("ProductID"));
		Map<String, Object> prod;
		if (fullProduct) {
			prod = product(p);
		} else {
			List<?> orientation = (List<?>) p.get("Orientation");
			prod = Json.obj("ProductID", p.get("ProductID"), "PackageID", p.get("PackageID"), "Description", p.get("Description"),
					"Orientation", Json.obj("OrientationID", orientation.get(0), "Description", orientation.get(1)));
		}
		return Json.obj("FTeamID", t.get("FTeamID"), "TeamName", t.get("TeamName"), "Points", t.get("Points"),
				"IsActive", t.get("IsActive"), "Preferences", t.get("Preferences"), "CustomerID", t.get("CustomerID"), "Product", prod);
	}

	/** fteam/active: the customer's active teams (none without a known c) and the active products. */
	private static Map<String, Object> activeTeams(String customerId) {
		List<Object> fteams = new ArrayList<Object>();
		Map<String, Object> c = customer(customerId);
		if (c != null)
			for (Map<String, Object> t : teams)
				if (num(t.get("CustomerID")) == num(c.get("CustomerID")) && Boolean.TRUE.equals(t.get("IsActive")))
					fteams.add(team(t, true));
		List<Object> active = new ArrayList<Object>();
		for (Map<String, Object> p : sortedProducts())
			if ("Active".equals(p.get("Status")))
				active.add(product(p));
		return Json.obj("ActiveFTeams", fteams, "ActiveProducts", active);
	}

	/** fteam/all: every team of the customer, active or not. */
	private static List<Object> allTeams(String customerId) {
		List<Object> out = new ArrayList<Object>();
		Map<String, Object> c = customer(customerId);
		if (c != null)
			for (Map<String, Object> t : teams)
				if (num(t.get("CustomerID")) == num(c.get("CustomerID")))
					out.add(team(t, false));
		return out;
	}

	// ---------------------------------------------------------------- scores

	private static Response scoreService(String rest) {
		String[] seg = rest.split("/");
		Map<String, Object> l = Scores.league(seg[0]);
		if (l == null || seg.length < 2)
			return Response.notFound(rest);
		String what = seg[1].toLowerCase(Locale.US);
		if (seg.length == 2 && (what.equals("currentdate") || what.equals("currentweek")))
			return Response.json(Scores.current(l));
		if (seg.length == 2 && what.equals("conferences"))
			return Response.json(Scores.conferences(l));
		String conf = null;
		int ci = indexOf(seg, "conference");
		if (ci >= 0 && ci + 1 < seg.length)
			conf = seg[ci + 1];
		if (what.equals("score") && seg.length >= 3)
			return Response.json(Scores.scores(l, Scores.parseDate(seg[2]), null, conf));
		if (what.equals("week") && seg.length >= 4 && seg[seg.length - 1].equalsIgnoreCase("score"))
			return Response.json(Scores.scores(l, null, seg[2], conf));
		return Response.notFound(rest);
	}

	private static int indexOf(String[] seg, String name) {
		for (int i = 0; i < seg.length; i++)
			if (seg[i].equalsIgnoreCase(name))
				return i;
		return -1;
	}

	// ---------------------------------------------------------------- maps

	private static Map<String, Object> geocode(String components) {
		// Only a postal_code part of components is read; address, key and every other parameter
		// are ignored, only zips listed in stores.json match, and every result names the United
		// States, while any other code gives ZERO_RESULTS. The public geocoding service this path
		// imitates also geocodes addresses and answers a request without a key with
		// REQUEST_DENIED.
		String zip = "";
		if (components != null)
			for (String part : components.split("\\|"))
				if (part.toLowerCase(Locale.US).startsWith("postal_code:"))
					zip = part.substring("postal_code:".length()).trim();
		for (Map<String, Object> z : zips)
			if (z.get("zip").equals(zip)) {
				List<Object> comps = new ArrayList<Object>();
				comps.add(Json.obj("long_name", zip, "short_name", zip, "types", Collections.singletonList("postal_code")));
				comps.add(Json.obj("long_name", z.get("city"), "short_name", z.get("city"), "types", java.util.Arrays.asList("locality", "political")));
				comps.add(Json.obj("long_name", z.get("state"), "short_name", z.get("state"), "types", java.util.Arrays.asList("administrative_area_level_1", "political")));
				comps.add(Json.obj("long_name", "United States", "short_name", "US", "types", java.util.Arrays.asList("country", "political")));
				Map<String, Object> location = Json.obj("lat", z.get("lat"), "lng", z.get("lng"));
				Map<String, Object> result = Json.obj("address_components", comps,
						"formatted_address", z.get("city") + ", " + z.get("state") + " " + zip + ", USA",
						"geometry", Json.obj("location", location, "location_type", "APPROXIMATE"),
						"place_id", "standin-" + zip, "types", Collections.singletonList("postal_code"));
				return Json.obj("results", Collections.singletonList(result), "status", "OK");
			}
		return Json.obj("results", new ArrayList<Object>(), "status", "ZERO_RESULTS");
	}

	// ---------------------------------------------------------------- account (JSON / plain)

	private static Response forgotPassword(String body) {
		String email = "";
		try {
			Object o = Json.parse(body);
			if (o instanceof Map)
				email = s(map(o).get("email")).trim();
		} catch (RuntimeException e) {
			// not JSON: no email
		}
		for (Map<String, Object> c : customers)
			if (s(c.get("Email")).equalsIgnoreCase(email) && !email.isEmpty())
				return new Response(200, "application/json; charset=utf-8", "true".getBytes(StandardCharsets.UTF_8));
		return new Response(200, "application/json; charset=utf-8", "false".getBytes(StandardCharsets.UTF_8));
	}

	private static Response customerDevices(String customerId, String token) {
		Map<String, Object> c = customer(customerId);
		if (c == null)
			return Response.notFound("customer " + customerId);
		List<Object> list = new ArrayList<Object>();
		Map<String, Map<String, Object>> mine = devices.get(num(c.get("CustomerID")));
		if (mine != null && mine.containsKey(token))
			list.add(deviceJson(c, mine.get(token)));
		return Response.json(Json.obj("CustomerID", c.get("CustomerID"), "Devices", list));
	}

	@SuppressWarnings("unchecked")
	private static Map<String, Object> deviceJson(Map<String, Object> c, Map<String, Object> d) {
		StringBuilder prefs = new StringBuilder();
		for (Map.Entry<String, String> e : ((Map<String, String>) d.get("prefs")).entrySet()) {
			if (prefs.length() > 0)
				prefs.append('&');
			prefs.append('P').append(e.getKey()).append('=').append(e.getValue());
		}
		return Json.obj("CreatedDate", d.get("created"), "UpdatedDate", d.get("updated"), "CustomerID", c.get("CustomerID"),
				"DeviceId", d.get("Token"), "DeviceName", d.get("DeviceName"), "DeviceRoleType", d.get("DeviceRoleType"),
				"OsType", "Android", "Token", d.get("Token"), "Preferences", prefs.length() == 0 ? null : prefs.toString(),
				"FirstName", c.get("FirstName"), "LastName", c.get("LastName"), "FacebookUserID", c.get("FacebookUserID"),
				"IsReturning", signedIn.contains(num(c.get("CustomerID"))), "UserTypeID", c.get("UserTypeID"), "Customer", null);
	}

	// ---------------------------------------------------------------- pages

	private static Response page(String lower, Map<String, String> params, String path) {
		Matcher m = Pattern.compile("/scoreboard/([a-z]+)/game/([^/]+)").matcher(lower);
		if (m.matches()) {
			String d = Scores.describe(m.group(2));
			return d == null ? Response.notFound(path) : Response.html("Game " + m.group(2), d);
		}
		if (lower.equals("/live/game")) {
			String d = Scores.describe(s(params.get("eventid")));
			return d == null ? Response.notFound(path) : Response.html("Watch live", d);
		}
		if (lower.equals("/news/article")) {
			for (Map<String, Object> h : list(content.get("headlines")))
				if (s(h.get("id")).equals(params.get("id")))
					return Response.html(s(h.get("Title")), s(h.get("Summary")));
			return Response.notFound(path);
		}
		if (lower.equals("/entry/mobilegateway")) {
			Map<String, Object> p = productById(params.get("productid"));
			if (p == null)
				return Response.notFound(path);
			String team = "";
			for (Map<String, Object> t : teams)
				if (s(t.get("FTeamID")).equals(params.get("fteamid")))
					team = " - " + t.get("TeamName");
			return Response.html(s(p.get("Description")) + team, s(p.get("LongDescription")));
		}
		Object title = map(content.get("pages")).get(lower);
		if (title != null) {
			String sport = params.get("sport");
			return Response.html(s(title) + (sport != null ? " - " + sport.toUpperCase(Locale.US) : ""), "GameBreak");
		}
		return Response.notFound(path);
	}

	// ---------------------------------------------------------------- SOAP

	private static Soap.Reply soap(String soapAction, String xml) {
		Soap.El op;
		try {
			op = Soap.operation(Soap.parse(xml));
		} catch (RuntimeException e) {
			return Soap.fault("s:Client", "The request could not be read: " + e.getMessage());
		}
		String name = Soap.actionName(soapAction);
		if (name.isEmpty() && op != null)
			name = op.name;
		if (op == null)
			return Soap.fault("s:Client", "The request has no operation in its Body.");
		if (name.equals("Login"))
			return login(op);
		if (name.equals("GetCustomer"))
			return getCustomer(op);
		if (name.equals("FacebookConnect"))
			return facebookConnect(op);
		if (name.equals("CreateCustomer"))
			return createCustomer(op);
		if (name.equals("UpdateCustomer"))
			return updateCustomer(op);
		if (name.equals("UpdateDeviceToken"))
			return updateDeviceToken(op);
		if (name.equals("UpdateDevicePreferences"))
			return updateDevicePreferences(op);
		if (name.equals("GetStore"))
			return getStore(op);
		if (name.equals("GetNearestStores"))
			return getNearestStores(op);
		if (name.equals("GetPreferences"))
			return getPreferences(op);
		return Soap.fault("a:ActionNotSupported", "The action '" + soapAction + "' is not supported by this service.");
	}

	private static Map<String, Object> customer(String id) {
		if (id == null)
			return null;
		try {
			long n = Long.parseLong(id.trim());
			for (Map<String, Object> c : customers)
				if (num(c.get("CustomerID")) == n)
					return c;
		} catch (NumberFormatException e) {
			// not an id
		}
		return null;
	}

	/** The SOAP Customer, fields in WCF's (ordinal) order; CustomerID is property 1. */
	private static Map<String, Object> customerSoap(Map<String, Object> c, boolean returning) {
		Map<String, Object> m = Json.obj();
		for (String k : new String[] { "BirthDate", "CustomerID", "Email", "FacebookUserID", "FavoriteStoreID", "FirstName" })
			m.put(k, s(c.get(k)));
		m.put("IsReturning", returning);
		for (String k : new String[] { "LastName", "MobilePhone", "Password", "Preferences", "UserTypeID", "Username", "Zipcode" })
			m.put(k, s(c.get(k)));
		return m;
	}

	private static Soap.Reply login(Soap.El op) {
		String user = op.get("username"), pass = op.get("password");
		for (Map<String, Object> c : customers)
			if ((s(c.get("Username")).equalsIgnoreCase(user) || s(c.get("Email")).equalsIgnoreCase(user)) && !user.isEmpty()
					&& s(c.get("Password")).equals(pass)) {
				boolean returning = !signedIn.add(num(c.get("CustomerID")));
				return Soap.result("Login", customerSoap(c, returning));
			}
		return Soap.fault("The username or password you entered is incorrect.");
	}

	private static Soap.Reply getCustomer(Soap.El op) {
		Map<String, Object> found = customer(op.get("customerID"));
		for (Map<String, Object> c : customers) {
			if (found != null)
				break;
			if ((!op.get("username").isEmpty() && s(c.get("Username")).equalsIgnoreCase(op.get("username")))
					|| (!op.get("email").isEmpty() && s(c.get("Email")).equalsIgnoreCase(op.get("email")))
					|| (!op.get("fbUserID").isEmpty() && !op.get("fbUserID").equals("0") && s(c.get("FacebookUserID")).equals(op.get("fbUserID"))))
				found = c;
		}
		if (found == null)
			return Soap.fault("No customer was found for the given details.");
		return Soap.result("GetCustomer", customerSoap(found, signedIn.contains(num(found.get("CustomerID")))));
	}

	private static Soap.Reply facebookConnect(Soap.El op) {
		String fb = op.get("fbUserID");
		if (!fb.isEmpty() && !fb.equals("0"))
			for (Map<String, Object> c : customers)
				if (s(c.get("FacebookUserID")).equals(fb)) {
					boolean returning = !signedIn.add(num(c.get("CustomerID")));
					return Soap.result("FacebookConnect", customerSoap(c, returning));
				}
		return Soap.fault("This Facebook account is not linked to a customer.");
	}

	/** "6/15/1990", "06/15/1990 " or "1990-06-15" to "1990-06-15T00:00:00"; null when not a date. */
	private static String birthDate(String text) {
		String t = text.trim();
		try {
			if (t.contains("/"))
				return LocalDate.parse(t, DateTimeFormatter.ofPattern("M/d/yyyy")).format(Scores.ISO) + "T00:00:00";
			return LocalDate.parse(t.length() > 10 ? t.substring(0, 10) : t, Scores.ISO).format(Scores.ISO) + "T00:00:00";
		} catch (RuntimeException e) {
			return null;
		}
	}

	/** The store id to keep: 0 for none ("" or "0"), the id of a known store, or -1 for an unknown one. */
	private static long storeId(String text) {
		String t = text.trim();
		if (t.isEmpty() || t.equals("0"))
			return 0;
		return store(t) != null ? Long.parseLong(t) : -1;
	}

	private static String taken(Map<String, Object> self, String username, String email) {
		for (Map<String, Object> c : customers) {
			if (c == self)
				continue;
			if (s(c.get("Username")).equalsIgnoreCase(username))
				return "The username " + username + " is already taken.";
			if (s(c.get("Email")).equalsIgnoreCase(email))
				return "An account with the email address " + email + " already exists.";
		}
		return null;
	}

	private static Soap.Reply createCustomer(Soap.El op) {
		String username = op.get("username"), email = op.get("email"), password = op.get("password");
		if (username.isEmpty() || email.isEmpty() || password.isEmpty())
			return Soap.fault("Username, password and email address are required.");
		String clash = taken(null, username, email);
		if (clash != null)
			return Soap.fault(clash);
		long store = storeId(op.get("favStoreID"));
		if (store < 0)
			return Soap.fault("The favorite store " + op.get("favStoreID") + " was not found.");
		String birth = birthDate(op.get("birthDate"));
		if (birth == null)
			return Soap.fault("The birth date " + op.get("birthDate") + " is not a valid date.");
		long fb = 0;
		try {
			fb = op.get("facebookUserID").isEmpty() ? 0 : Long.parseLong(op.get("facebookUserID"));
		} catch (NumberFormatException e) {
			return Soap.fault("The Facebook user id is not valid.");
		}
		if (fb != 0)
			for (Map<String, Object> c : customers)
				if (num(c.get("FacebookUserID")) == fb)
					return Soap.fault("This Facebook account is already linked to a customer.");
		long id = 1000;
		for (Map<String, Object> c : customers)
			id = Math.max(id, num(c.get("CustomerID")));
		Map<String, Object> c = Json.obj("CustomerID", id + 1, "Username", username, "Password", password, "Email", email,
				"FirstName", op.get("firstName"), "LastName", op.get("lastName"), "MobilePhone", op.get("mobilePhone"),
				"Zipcode", op.get("zipcode"), "FavoriteStoreID", store, "BirthDate", birth,
				"FacebookUserID", fb, "UserTypeID", op.get("userTypeID").isEmpty() ? 1L : Long.valueOf(op.get("userTypeID")),
				"Preferences", op.get("preferences").replaceAll(",+$", ""));
		customers.add(c);
		return Soap.result("CreateCustomer", customerSoap(c, false));
	}

	private static Soap.Reply updateCustomer(Soap.El op) {
		Map<String, Object> c = customer(op.get("customerID"));
		if (c == null)
			return Soap.fault("No customer was found for the given details.");
		String username = op.get("username"), email = op.get("email");
		if (username.isEmpty() || email.isEmpty())
			return Soap.fault("Username and email address are required.");
		String clash = taken(c, username, email);
		if (clash != null)
			return Soap.fault(clash);
		String newPassword = op.get("newPassword");
		if (!newPassword.isEmpty() && !op.get("oldPassword").equals(s(c.get("Password"))))
			return Soap.fault("The current password is not correct.");
		long store = storeId(op.get("favStoreID"));
		if (store < 0)
			return Soap.fault("The favorite store " + op.get("favStoreID") + " was not found.");
		c.put("Username", username);
		c.put("Email", email);
		if (!newPassword.isEmpty())
			c.put("Password", newPassword);
		c.put("FirstName", op.get("firstName"));
		c.put("LastName", op.get("lastName"));
		c.put("MobilePhone", op.get("mobilePhone"));
		c.put("Zipcode", op.get("zipcode"));
		c.put("FavoriteStoreID", store);
		String birth = birthDate(op.get("birthDate"));
		if (birth != null)
			c.put("BirthDate", birth);
		return Soap.result("UpdateCustomer", customerSoap(c, signedIn.contains(num(c.get("CustomerID")))));
	}

	@SuppressWarnings("unchecked")
	private static Map<String, Object> device(Map<String, Object> c, String token) {
		long id = num(c.get("CustomerID"));
		// a device (token) belongs to one customer: the latest one to register it
		for (Map.Entry<Long, Map<String, Map<String, Object>>> e : devices.entrySet())
			if (e.getKey() != id)
				e.getValue().remove(token);
		Map<String, Map<String, Object>> mine = devices.get(id);
		if (mine == null)
			devices.put(id, mine = new LinkedHashMap<String, Map<String, Object>>());
		Map<String, Object> d = mine.get(token);
		String now = LocalDateTime.now().withNano(0).toString();
		if (d == null)
			mine.put(token, d = Json.obj("Token", token, "DeviceName", "", "DeviceRoleType", "", "created", now,
					"prefs", new LinkedHashMap<String, String>()));
		d.put("updated", now);
		return d;
	}

	private static Soap.Reply updateDeviceToken(Soap.El op) {
		Map<String, Object> c = customer(op.get("customerID"));
		if (c == null)
			return Soap.fault("No customer was found for the given details.");
		if (op.get("token").isEmpty())
			return Soap.fault("A device token is required.");
		Map<String, Object> d = device(c, op.get("token"));
		d.put("DeviceName", op.get("deviceName"));
		d.put("DeviceRoleType", op.get("deviceTypeID"));
		return Soap.result("UpdateDeviceToken", "true");
	}

	@SuppressWarnings("unchecked")
	private static Soap.Reply updateDevicePreferences(Soap.El op) {
		Map<String, Object> c = customer(op.get("customerID"));
		if (c == null)
			return Soap.fault("No customer was found for the given details.");
		if (op.get("token").isEmpty())
			return Soap.fault("A device token is required.");
		Map<String, String> prefs = (Map<String, String>) device(c, op.get("token")).get("prefs");
		String product = op.get("productID"), ids = op.get("preferences").replaceAll("^,+|,+$", "");
		if (ids.isEmpty())
			prefs.remove(product);
		else
			prefs.put(product, ids);
		return Soap.result("UpdateDevicePreferences", "true");
	}

	private static Map<String, Object> store(String id) {
		for (Map<String, Object> st : stores)
			if (s(st.get("StoreID")).equals(id.trim()))
				return st;
		return null;
	}

	private static Soap.Reply getStore(Soap.El op) {
		Map<String, Object> st = store(op.get("storeID"));
		if (st == null)
			return Soap.fault("The store " + op.get("storeID") + " was not found.");
		Map<String, Object> m = Json.obj();
		for (String k : new String[] { "Address1", "Address2", "City", "Latitude", "Longitude", "Phone", "State", "StoreID", "StoreName", "Zipcode" })
			m.put(k, s(st.get(k)));
		return Soap.result("GetStore", m);
	}

	/** Great-circle distance in miles. */
	static double miles(double lat1, double lng1, double lat2, double lng2) {
		double p1 = Math.toRadians(lat1), p2 = Math.toRadians(lat2);
		double dp = p2 - p1, dl = Math.toRadians(lng2 - lng1);
		double a = Math.sin(dp / 2) * Math.sin(dp / 2) + Math.cos(p1) * Math.cos(p2) * Math.sin(dl / 2) * Math.sin(dl / 2);
		return 3958.8 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
	}

	private static Soap.Reply getNearestStores(Soap.El op) {
		final double lat, lng, radius;
		int top;
		try {
			lat = Double.parseDouble(op.get("srcLatitude"));
			lng = Double.parseDouble(op.get("srcLongitude"));
			radius = op.get("radiusInMiles").isEmpty() ? 25 : Double.parseDouble(op.get("radiusInMiles"));
			top = op.get("topNResults").isEmpty() ? 10 : Integer.parseInt(op.get("topNResults"));
		} catch (NumberFormatException e) {
			return Soap.fault("srcLatitude, srcLongitude, radiusInMiles and topNResults must be numbers.");
		}
		List<Map<String, Object>> near = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> st : stores) {
			double d = miles(lat, lng, ((Number) st.get("Latitude")).doubleValue(), ((Number) st.get("Longitude")).doubleValue());
			if (d <= radius) {
				Map<String, Object> m = Json.obj("Address1", st.get("Address1"), "City", st.get("City"),
						"DistanceToStore", String.format(Locale.US, "%.2f", d), "State", st.get("State"), "StoreID", s(st.get("StoreID")),
						"StoreName", st.get("StoreName"),
						"Store_And_Distance_Text", st.get("StoreName") + " - " + st.get("Address1") + ", " + st.get("City") + ", "
								+ st.get("State") + " (" + String.format(Locale.US, "%.1f", d) + " mi)",
						"Store_Latitude", s(st.get("Latitude")), "Store_Longitude", s(st.get("Longitude")));
				m.put("_d", d);
				if (Boolean.TRUE.equals(st.get("NameOnly")))
					m.put("_nameOnly", true);
				near.add(m);
			}
		}
		Collections.sort(near, new Comparator<Map<String, Object>>() {
			public int compare(Map<String, Object> a, Map<String, Object> b) {
				return Double.compare((Double) a.get("_d"), (Double) b.get("_d"));
			}
		});
		if (near.size() > top)
			near = new ArrayList<Map<String, Object>>(near.subList(0, Math.max(0, top)));
		List<Object> out = new ArrayList<Object>();
		for (Map<String, Object> m : near) {
			m.remove("_d");
			// a store not yet open is listed by its name alone
			out.add(m.remove("_nameOnly") != null ? m.get("StoreName") : m);
		}
		return Soap.result("GetNearestStores", new Soap.Items("StoreLocation", out));
	}

	private static Soap.Reply getPreferences(Soap.El op) {
		List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> p : list(content.get("registrationPreferences"))) {
			Object options = null;
			if (p.get("options") != null) {
				List<Map<String, Object>> opts = new ArrayList<Map<String, Object>>();
				for (Map<String, Object> o : list(p.get("options")))
					opts.add(preference(o, Json.obj("IsCustomizable", true, "IsRequired", false, "IsEnabled", true), null));
				options = new Soap.Items("Preference", opts);
			}
			out.add(preference(p, p, options));
		}
		return Soap.result("GetPreferences", new Soap.Items("Preference", out));
	}

	private static Map<String, Object> preference(Map<String, Object> p, Map<String, Object> flags, Object options) {
		return Json.obj("Description", p.get("Description"), "ElementType", p.get("ElementType"), "ErrorMessage", p.get("ErrorMessage"),
				"IsCustomizable", flags.get("IsCustomizable"), "IsEnabled", flags.get("IsEnabled"), "IsRequired", flags.get("IsRequired"),
				"PreferenceID", p.get("PreferenceID"), "PreferenceOptions", options, "UniqueName", p.get("UniqueName"));
	}
}
