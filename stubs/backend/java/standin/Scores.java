// Stand-in for the club's web services (not the real service): leagues, week and date lists,
// scores, conferences and the score ticker, from data/leagues.json. Game days in the data are
// offsets from today, so every run has live, pre-game and final games; each answer is filtered by
// the league, date, week and conference the request names.
package standin;

import java.time.LocalDate;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Builds league week lists, score lists and ticker events from the map that load stores, putting
 * each game on today's date plus its day offset and filtering by date, week or conference; load
 * must run before any league lookup, because those methods read the static leagues map.
 */
public class Scores {

	private static Map<String, Object> leagues;

	static final DateTimeFormatter ISO = DateTimeFormatter.ofPattern("yyyy-MM-dd");
	private static final DateTimeFormatter LOOSE = DateTimeFormatter.ofPattern("yyyy-M-d");

	static void load(Map<String, Object> data) {
		leagues = data;
	}

	/** Today on this machine's clock (java.time, which a Robolectric run does not fake). */
	static LocalDate today() {
		return LocalDate.now();
	}

	@SuppressWarnings("unchecked")
	static Map<String, Object> league(String code) {
		for (Map.Entry<String, Object> e : leagues.entrySet())
			if (!e.getKey().startsWith("_") && e.getKey().equalsIgnoreCase(code))
				return (Map<String, Object>) e.getValue();
		return null;
	}

	static String code(Map<String, Object> league) {
		for (Map.Entry<String, Object> e : leagues.entrySet())
			if (e.getValue() == league)
				return e.getKey();
		return "";
	}

	private static boolean byDate(Map<String, Object> l) {
		return Boolean.TRUE.equals(l.get("byDate"));
	}

	@SuppressWarnings("unchecked")
	private static List<Map<String, Object>> games(Map<String, Object> l) {
		return (List<Map<String, Object>>) l.get("games");
	}

	@SuppressWarnings("unchecked")
	private static List<Object> team(Map<String, Object> l, Object abbr) {
		for (Object t : (List<Object>) l.get("teams")) {
			List<Object> row = (List<Object>) t;
			if (row.get(2).equals(abbr))
				return row;
		}
		throw new IllegalArgumentException("no team " + abbr);
	}

	static LocalDate date(Map<String, Object> game) {
		return today().plusDays(((Number) game.get("day")).longValue());
	}

	static LocalDate parseDate(String s) {
		return LocalDate.parse(s.trim(), LOOSE);
	}

	private static String s(Object o) {
		return o == null ? "" : String.valueOf(o);
	}

	// ---------------------------------------------------------------- lists

	/** GameWeek_Updated.txt: the strip entries per league key (mlb, nfl, ...). */
	static Map<String, Object> weeks() {
		Map<String, Object> out = Json.obj();
		DateTimeFormatter text = DateTimeFormatter.ofPattern("MMM d", Locale.US);
		DateTimeFormatter day = DateTimeFormatter.ofPattern("EEE", Locale.US);
		for (Map.Entry<String, Object> e : leagues.entrySet()) {
			if (e.getKey().startsWith("_"))
				continue;
			Map<String, Object> l = league(e.getKey());
			List<Object> list = new ArrayList<Object>();
			if (byDate(l)) {
				List<?> days = (List<?>) l.get("days");
				long from = ((Number) days.get(0)).longValue(), to = ((Number) days.get(1)).longValue();
				for (long d = from; d <= to; d++) {
					LocalDate date = today().plusDays(d);
					list.add(Json.obj("gameWeekId", date.format(ISO), "gameWeekDisplayText", date.format(text), "gameday", date.format(day)));
				}
			} else {
				long weeks = ((Number) l.get("weeks")).longValue();
				for (long w = 1; w <= weeks; w++)
					list.add(Json.obj("gameWeekId", String.valueOf(w), "gameWeekDisplayText", "Week " + w, "gameday", ""));
			}
			out.put(e.getKey().toLowerCase(Locale.US), list);
		}
		return out;
	}

	static Map<String, Object> current(Map<String, Object> l) {
		long day = l.get("currentDay") == null ? 0 : ((Number) l.get("currentDay")).longValue();
		Map<String, Object> out = Json.obj("CurrentDate", today().plusDays(day).format(ISO));
		if (!byDate(l))
			out.put("CurrentWeek", s(l.get("currentWeek")));
		return out;
	}

	@SuppressWarnings("unchecked")
	static List<Object> conferences(Map<String, Object> l) {
		List<Object> out = new ArrayList<Object>();
		List<Object> confs = (List<Object>) l.get("conferences");
		if (confs != null)
			for (Object c : confs) {
				List<Object> row = (List<Object>) c;
				out.add(Json.obj("ConferenceId", row.get(0), "ConferenceName", row.get(1), "SortOrder", row.get(2)));
			}
		return out;
	}

	// ---------------------------------------------------------------- scores

	/**
	 * Scores of one league: by date (date not null) or by week (week not null), and by conference
	 * when conf is not null (a game matches when either team is in it).
	 */
	static List<Object> scores(Map<String, Object> l, LocalDate date, String week, String conf) {
		List<Object> out = new ArrayList<Object>();
		for (Map<String, Object> g : games(l)) {
			if (date != null && !date(g).equals(date))
				continue;
			if (week != null && !week.equals(s(g.get("week"))))
				continue;
			if (conf != null && !conf.equals(team(l, g.get("home")).get(7)) && !conf.equals(team(l, g.get("away")).get(7)))
				continue;
			out.add(score(l, g));
		}
		return out;
	}

	private static Map<String, Object> score(Map<String, Object> l, Map<String, Object> g) {
		List<Object> home = team(l, g.get("home"));
		List<Object> away = team(l, g.get("away"));
		int status = ((Number) g.get("status")).intValue();
		Map<String, Object> m = Json.obj();
		m.put("EventId", s(g.get("id")));
		m.put("EventName", s(g.get("event")));
		m.put("EventStatusId", String.valueOf(status));
		m.put("EventStatusDescription", description(g));
		m.put("GameState", state(l, g));
		m.put("League", code(l));
		m.put("StartTime", date(g).format(ISO) + "T" + g.get("time") + ":00");
		side(m, "Home", home, g.get("hs"), status);
		side(m, "Away", away, g.get("as"), status);
		m.put("Inning", s(g.get("inning")));
		if (g.get("div") != null)
			m.put("InningDivision", s(g.get("div")));
		m.put("Period", s(g.get("period")));
		m.put("TimeRemaining", s(g.get("clock")));
		if (Boolean.TRUE.equals(g.get("live")))
			m.put("GamebreakLiveUrl", "/Live/Game?eventId=" + g.get("id") + "&wv=1");
		m.put("IsBWWSpecialEvent", Boolean.TRUE.equals(g.get("special")));
		return m;
	}

	private static void side(Map<String, Object> m, String side, List<Object> team, Object score, int status) {
		m.put(side + "Team", team.get(1));
		m.put(side + "TeamId", s(team.get(0)));
		m.put(side + "TeamRank", s(team.get(6)));
		m.put(side + "TeamScore", status == 1 ? "" : s(score));
		m.put(side + "TeamWins", s(team.get(3)));
		m.put(side + "TeamLosses", s(team.get(4)));
		m.put(side + "TeamTies", s(team.get(5)));
	}

	static String description(Map<String, Object> g) {
		if (g.get("desc") != null)
			return s(g.get("desc"));
		switch (((Number) g.get("status")).intValue()) {
		case 1: return "Scheduled";
		case 2: return "In Progress";
		case 4: return "Final";
		case 5: return "Postponed";
		case 9: return "Canceled";
		case 23: return "Delayed";
		default: return "";
		}
	}

	/** What the game is at: "Top 7th", "Q3 8:15", "Halftime", a start time, or the final status. */
	static String state(Map<String, Object> l, Map<String, Object> g) {
		int status = ((Number) g.get("status")).intValue();
		if (status == 1) {
			String t = s(g.get("time")).equals("TBA") ? "TBA"
					: LocalTime.parse(s(g.get("time"))).format(DateTimeFormatter.ofPattern("h:mm a", Locale.US)) + " ET";
			if (!date(g).equals(today()))
				t = date(g).format(DateTimeFormatter.ofPattern("EEE", Locale.US)) + " " + t;
			return t;
		}
		if (status != 2)
			return description(g);
		if (g.get("state") != null)
			return s(g.get("state"));
		if (g.get("inning") != null)
			return s(g.get("div")) + " " + ordinal(Integer.parseInt(s(g.get("inning"))));
		String period = s(g.get("period"));
		String name = s(l.get("periodName"));
		String label = period.equalsIgnoreCase("ot") ? "OT" : name.substring(0, 1) + period;
		return label + " " + s(g.get("clock"));
	}

	private static String ordinal(int n) {
		String suffix = (n % 100 >= 11 && n % 100 <= 13) ? "th" : n % 10 == 1 ? "st" : n % 10 == 2 ? "nd" : n % 10 == 3 ? "rd" : "th";
		return n + suffix;
	}

	// ---------------------------------------------------------------- ticker

	/** The ticker's events of one league: on the date given, or in the current week when date is null. */
	static List<Object> ticker(Map<String, Object> l, LocalDate date) {
		List<Object> out = new ArrayList<Object>();
		String week = null;
		if (date == null) {
			if (byDate(l))
				date = today();
			else
				week = s(l.get("currentWeek"));
		}
		boolean mlb = l.get("gameId").equals("1");
		for (Map<String, Object> g : games(l)) {
			if (date != null && !date(g).equals(date))
				continue;
			if (week != null && !week.equals(s(g.get("week"))))
				continue;
			int status = ((Number) g.get("status")).intValue();
			Map<String, Object> e = Json.obj("EventId", s(g.get("id")), "League", code(l), "EventStatusId", status,
					"TickerText", state(l, g), "StartTime", date(g).format(ISO) + "T" + g.get("time") + ":00");
			for (String side : new String[] { "Home", "Away" }) {
				List<Object> team = team(l, g.get(side.equals("Home") ? "home" : "away"));
				String total = status == 1 ? "" : s(g.get(side.equals("Home") ? "hs" : "as"));
				Map<String, Object> t = Json.obj("Abbr", team.get(2), "Name", team.get(1), "Total", total);
				if (mlb)
					t.put("Runs", total);
				e.put(side, t);
			}
			out.add(e);
		}
		return out;
	}

	// ---------------------------------------------------------------- pages

	/** "AWAY at HOME: 3 - 5, Final" for a game page, or null for an unknown event. */
	static String describe(String eventId) {
		for (Map.Entry<String, Object> e : leagues.entrySet()) {
			if (e.getKey().startsWith("_"))
				continue;
			Map<String, Object> l = league(e.getKey());
			for (Map<String, Object> g : games(l))
				if (s(g.get("id")).equals(eventId)) {
					List<Object> home = team(l, g.get("home"));
					List<Object> away = team(l, g.get("away"));
					String score = ((Number) g.get("status")).intValue() == 1 ? "" : " " + s(g.get("as")) + " - " + s(g.get("hs")) + ",";
					return e.getKey() + ": " + away.get(1) + " at " + home.get(1) + "," + score + " " + state(l, g)
							+ " (" + date(g).format(ISO) + ")";
				}
		}
		return null;
	}
}
