// Stand-in for the platform's matrix.db.MQLCommand. It answers the MQL commands that the parts send
// against the Context's stand-in database, and fails on an absent object or any other command.
package matrix.db;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.StringJoiner;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import matrix.util.MatrixException;

public class MQLCommand {

	/** to[REL].from.SELECT or from[REL].to.SELECT, followed over the connections. */
	private static final Pattern FOLLOW = Pattern.compile("(to|from)\\[([^\\]]+)\\]\\.(from|to)\\.(.+)");
	private static final Pattern STATE = Pattern.compile("state\\[(.+)\\]\\.current");
	private static final Pattern ATTRIBUTE = Pattern.compile("attribute\\[(.+)\\]");

	private String result = "";

	/**
	 * Splits the command at white space (a trailing ';' dropped) and replaces each $N token whole
	 * by args[N-1], then runs it.
	 */
	public void executeCommand(Context context, String command, String... args) throws MatrixException {
		String text = command.trim();
		if (text.endsWith(";")) {
			text = text.substring(0, text.length() - 1).trim();
		}
		// The text is split only at white space and quotes are not parsed, unlike the platform's
		// MQL, so a quoted value with spaces in the command text breaks into several tokens. Such
		// values have to come in as $N arguments, which replace a token whole.
		String[] t = text.split("\\s+");
		for (int i = 0; i < t.length; i++) {
			if (t[i].matches("\\$[1-9][0-9]*")) {
				int index = Integer.parseInt(t[i].substring(1)) - 1;
				if (index >= args.length) {
					throw new MatrixException("No value for " + t[i] + " in: " + command);
				}
				t[i] = args[index];
			}
		}
		result = run(context, t);
	}

	public String getResult() {
		return result;
	}

	private String run(Context c, String[] t) throws MatrixException {
		if (form(t, "list expression _") || form(t, "list page _")) {
			return c.get(t[1] + "|" + t[2]) == null ? "" : t[2];
		}
		if (form(t, "list expression _ select value dump")) {
			String value = c.get("expression|" + t[2]);
			return value == null ? "" : value;
		}
		if (form(t, "print expression _ select value dump ?") || form(t, "print page _ select content dump")) {
			return existing(c, t[1] + "|" + t[2]);
		}
		if (form(t, "add expression _") || form(t, "add page _ content _")) {
			if (c.get(t[1] + "|" + t[2]) != null) {
				throw new MatrixException(t[1] + " " + t[2] + " already exists");
			}
			c.put(t[1] + "|" + t[2], t.length > 3 ? t[4] : "");
			return "";
		}
		if (form(t, "modify expression _ value _") || form(t, "modify page _ content _")) {
			existing(c, t[1] + "|" + t[2]);
			c.put(t[1] + "|" + t[2], t[4]);
			return "";
		}
		if (form(t, "print command _ select user dump")) {
			return existing(c, "command|" + t[2] + "|user");
		}
		if (form(t, "print command _ select blocked[user] dump ?")) {
			existing(c, "command|" + t[2] + "|user");
			StringJoiner blocked = new StringJoiner(t.length > 6 ? t[6] : ",");
			for (String user : list(c.get("command|" + t[2] + "|blocked"))) {
				blocked.add("user," + user);
			}
			return blocked.length() == 0 ? "FALSE" : blocked.toString();
		}
		if (form(t, "modify command _ _ user _") && Arrays.asList("add", "remove", "block", "unblock").contains(t[3])) {
			existing(c, "command|" + t[2] + "|user");
			String key = "command|" + t[2] + (t[3].endsWith("block") ? "|blocked" : "|user");
			List<String> users = list(c.get(key));
			if (!t[3].equals("add") && !t[3].equals("block")) {
				users.remove(t[5]);
			} else if (!users.contains(t[5])) {
				users.add(t[5]);
			}
			c.put(key, String.join(",", users));
			return "";
		}
		if (form(t, "print type _ select _ dump") && t[4].matches("property\\[.+\\]\\.value")) {
			requireObject(c, "type|" + t[2]);
			String value = c.get("type|" + t[2] + "|" + t[4]);
			return value == null ? "" : value;
		}
		if (form(t, "mod type _ add property _ value _")) {
			requireObject(c, "type|" + t[2]);
			c.put("type|" + t[2] + "|property[" + t[5] + "].value", t[7]);
			return "";
		}
		if (form(t, "temp query bus _ _ _")) {
			return c.holds("bus|" + object(t, 3)) ? String.join(" ", t[3], t[4], t[5]) : "";
		}
		if (form(t, "print bus _ select _ dump")) {
			return select(c, t[2], t[4], ",");
		}
		if (form(t, "print bus _ _ _ select _ dump ?")) {
			return select(c, object(t, 2), t[6], t.length > 8 ? t[8] : ",");
		}
		if (form(t, "mod bus _ _ _ _ _")) {
			String bus = requireObject(c, "bus|" + object(t, 2));
			c.put(bus + "|attribute[" + t[5] + "]", t[6]);
			return "";
		}
		if (form(t, "promote bus _ _ _") || form(t, "demote bus _ _ _")) {
			String bus = requireObject(c, "bus|" + object(t, 2));
			List<String> states = list(c.get(bus + "|states"));
			int current = states.indexOf(c.get(bus + "|current"));
			int next = current + (t[0].equals("promote") ? 1 : -1);
			if (current < 0 || next < 0 || next >= states.size()) {
				throw new MatrixException("Cannot " + t[0] + " " + object(t, 2) + " from its current state");
			}
			c.put(bus + "|current", states.get(next));
			return "";
		}
		// Any command outside the forms above fails here, whereas the platform's MQL accepts its
		// full command language.
		throw new MatrixException("Unsupported command: " + String.join(" ", t));
	}

	/** One selectable of a business object: exists, current, state[X].current, attribute[A], id, or a followed one. */
	private String select(Context c, String object, String selectable, String separator) throws MatrixException {
		String bus = "bus|" + object;
		if (selectable.equals("exists")) {
			return c.holds(bus) ? "TRUE" : "FALSE";
		}
		requireObject(c, bus);
		Matcher follow = FOLLOW.matcher(selectable);
		if (follow.matches() && !follow.group(1).equals(follow.group(3))) {
			boolean towards = follow.group(1).equals("to");
			String prefix = "connection|" + follow.group(2) + "|";
			StringJoiner values = new StringJoiner(separator);
			for (String key : c.keys()) {
				String[] ends = key.startsWith(prefix) ? key.substring(prefix.length()).split("\\|") : new String[0];
				if (ends.length == 2 && ends[towards ? 1 : 0].equals(object)) {
					values.add(select(c, ends[towards ? 0 : 1], follow.group(4), separator));
				}
			}
			return values.toString();
		}
		Matcher state = STATE.matcher(selectable);
		if (state.matches()) {
			return state.group(1).equals(c.get(bus + "|current")) ? "TRUE" : "FALSE";
		}
		if (selectable.equals("id")) {
			return object;
		}
		if (selectable.equals("current") || ATTRIBUTE.matcher(selectable).matches()) {
			String value = c.get(bus + "|" + selectable);
			return value == null ? "" : value;
		}
		// Only the selectables handled above are answered. The platform's MQL knows many more, and
		// this stub throws on the rest.
		throw new MatrixException("Unsupported selectable: " + selectable);
	}

	/** Whether the tokens have the pattern's words, '_' standing for any token and a final '?' for an optional one. */
	private static boolean form(String[] t, String pattern) {
		String[] p = pattern.split(" ");
		int words = p[p.length - 1].equals("?") ? p.length - 1 : p.length;
		if (t.length != words && t.length != p.length) {
			return false;
		}
		for (int i = 0; i < words; i++) {
			if (!p[i].equals("_") && !p[i].equals(t[i])) {
				return false;
			}
		}
		return true;
	}

	private static String object(String[] t, int from) {
		return t[from] + "|" + t[from + 1] + "|" + t[from + 2];
	}

	private static String existing(Context c, String key) throws MatrixException {
		String value = c.get(key);
		if (value == null) {
			throw new MatrixException(key.replace('|', ' ') + " does not exist");
		}
		return value;
	}

	private static String requireObject(Context c, String key) throws MatrixException {
		if (!c.holds(key)) {
			throw new MatrixException(key.replace('|', ' ') + " does not exist");
		}
		return key;
	}

	private static List<String> list(String value) {
		return value == null || value.isEmpty() ? new ArrayList<>() : new ArrayList<>(Arrays.asList(value.split(",")));
	}
}
