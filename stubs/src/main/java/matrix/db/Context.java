// Stand-in for the platform's matrix.db.Context. It holds the stand-in database: a text file of
// KEY=VALUE lines (split at the first '=', the key's fields joined by '|'), loaded when the Context
// is made and written back after each change.
package matrix.db;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import matrix.util.MatrixException;

public class Context {

	private final Path file;
	private final Map<String, String> entries = new LinkedHashMap<>();
	private final Map<String, Object> cache = new HashMap<>();

	public Context(String path) throws MatrixException {
		file = Paths.get(path);
		try {
			for (String line : Files.readAllLines(file, StandardCharsets.UTF_8)) {
				int equals = line.indexOf('=');
				if (equals > 0) {
					entries.put(line.substring(0, equals), line.substring(equals + 1));
				}
			}
		} catch (IOException e) {
			throw new MatrixException("Cannot load the database " + path + ": " + e);
		}
	}

	/** The entry's value, or null when there is none. */
	public String get(String key) {
		return entries.get(key);
	}

	/** Sets the entry and writes the database back. */
	public void put(String key, String value) throws MatrixException {
		entries.put(key, value);
		List<String> lines = new ArrayList<>();
		entries.forEach((k, v) -> lines.add(k + "=" + v));
		try {
			Files.write(file, lines, StandardCharsets.UTF_8);
		} catch (IOException e) {
			throw new MatrixException("Cannot write the database " + file + ": " + e);
		}
	}

	/** True when an entry is the given key or lies below it (key|...). */
	public boolean holds(String key) {
		for (String k : entries.keySet()) {
			if (k.equals(key) || k.startsWith(key + "|")) {
				return true;
			}
		}
		return false;
	}

	public List<String> keys() {
		return new ArrayList<>(entries.keySet());
	}

	/** The named values that CacheUtil keeps. */
	public Map<String, Object> cache() {
		return cache;
	}
}
