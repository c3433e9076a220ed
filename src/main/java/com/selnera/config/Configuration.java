/*
 * Keeps a tree of named categories holding typed properties in memory, and reads and writes them
 * as a brace-delimited text file. load parses the file into Category and Property objects without
 * checking values. The get overloads then register each expected key with its default and comment:
 * they replace a property whose kind or type doesn't match, and they reset text that doesn't parse
 * back to the default. load replaces properties outright and drops comments, so the working order
 * is load, then get, then save. save writes every category in name order, and writes only the
 * comments given through get or addCustomCategoryComment.
 */
package com.selnera.config;

import com.selnera.Constants;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Deque;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public final class Configuration {
	private static final String COMMENT_SEPARATOR = "##########################################################################################################";
	private static final String COMMENT_RULE = "#--------------------------------------------------------------------------------------------------------#";
	/**
	 * Output uses the platform separator; readLine in load accepts \n, \r\n or \r, so a file
	 * reloads whichever one was used.
	 */
	private static final String NL = System.lineSeparator();

	private final Path file;
	private final Map<String, Category> categories = new TreeMap<>();

	public Configuration(Path file) {
		this.file = file;
	}

	public Path file() {
		return file;
	}

	/* ---- value model ---- */

	public enum Type {
		/**
		 * The letter is written before ':' by save and turned back into a type by load.
		 */
		STRING('S'), INTEGER('I'), BOOLEAN('B'), DOUBLE('D');

		final char id;

		Type(char id) {
			this.id = id;
		}

		/**
		 * Returns null for an unknown letter; load then treats the line as having no type prefix.
		 */
		static Type of(char c) {
			for (Type t : values()) if (t.id == c) return t;
			return null;
		}
	}

	/** A scalar or list property, holding its text value(s) plus comment and default. */
	public static final class Property {
		private final String name;
		Type type;
		/**
		 * A scalar uses value and defaultValue and a list uses values and defaultValues; the other
		 * pair stays null. A property that was only loaded and never registered has null defaults.
		 */
		private String value;
		private String[] values;
		private String defaultValue;
		private String[] defaultValues;
		final boolean isList;
		public String comment;

		Property(String name, String value, Type type) {
			this.name = name;
			this.value = value;
			this.type = type;
			this.isList = false;
		}

		Property(String name, String[] values, Type type) {
			this.name = name;
			this.values = values;
			this.type = type;
			this.isList = true;
		}

		public String getName() {
			return name;
		}

		public boolean isList() {
			return isList;
		}

		public String getString() {
			return value;
		}

		public String[] getStringList() {
			return values;
		}

		/**
		 * Falls back to the registered default, and to 0 if that is missing or unparsable, e.g.
		 * value "abc" with default "5" gives 5.
		 */
		public int getInt() {
			return getInt(parseIntOr(defaultValue, 0));
		}

		public int getInt(int def) {
			return parseIntOr(value, def);
		}

		/**
		 * Boolean.parseBoolean of a null default is false, so an unregistered property whose text
		 * isn't true or false reads false.
		 */
		public boolean getBoolean() {
			return getBoolean(Boolean.parseBoolean(defaultValue));
		}

		public boolean getBoolean(boolean def) {
			// Both the check and parseBoolean ignore case, so "TRUE" reads as true.
			return isBooleanValue(value) ? Boolean.parseBoolean(value) : def;
		}

		public double getDouble() {
			return getDouble(parseDoubleOr(defaultValue, 0D));
		}

		public double getDouble(double def) {
			return parseDoubleOr(value, def);
		}

		/**
		 * Entries are trimmed and parsed with no fallback, so a non-integer entry throws
		 * NumberFormatException; get with an int[] default resets such lists beforehand.
		 */
		public int[] getIntList() {
			int[] out = new int[values.length];
			for (int i = 0; i < values.length; i++) out[i] = Integer.parseInt(values[i].trim());
			return out;
		}

		/**
		 * Text is stored unchecked; the typed getters fall back to the default when it doesn't
		 * parse.
		 */
		public void set(String value) {
			this.value = value;
		}

		public void set(String[] values) {
			this.values = values;
		}

		public String getDefault() {
			return defaultValue;
		}

		public String[] getDefaults() {
			return defaultValues;
		}
	}

	private static final class Category {
		final String name;
		/**
		 * Set only through addCustomCategoryComment; properties is a TreeMap, so keys are written
		 * in sorted order.
		 */
		String comment;
		final Map<String, Property> properties = new TreeMap<>();

		Category(String name) {
			this.name = name;
		}
	}

	private Category category(String name) {
		// Creates the category on first use; peek and properties read the map directly, so they
		// never create one.
		return categories.computeIfAbsent(name, Category::new);
	}

	/* ---- lookup / export ---- */

	/** Attaches a header comment to a category. */
	public void addCustomCategoryComment(String category, String comment) {
		category(category).comment = comment;
	}

	/** Names of all known categories. */
	public List<String> categoryNames() {
		return new ArrayList<>(categories.keySet());
	}

	/** The property with this name under a category, or {@code null}. */
	public Property peek(String category, String key) {
		Category cat = categories.get(category);
		return cat == null ? null : cat.properties.get(key);
	}

	/** All properties in a category, as a read-only view; empty if the category is unknown. */
	public Map<String, Property> properties(String category) {
		Category cat = categories.get(category);
		// The view is live, so properties registered later appear in it.
		return cat == null ? Map.of() : Collections.unmodifiableMap(cat.properties);
	}

	/* ---- value registration + retrieval ---- */

	private Property scalar(String category, String key, String def, String comment, Type type) {
		// An existing scalar of the same type is reused, which keeps a value read by load. A
		// missing key, or a list under that key, gets a fresh property holding def. A scalar of
		// another type is rebuilt with its old text for the caller to check, e.g. a loaded
		// S:size=12 read through get with default 4 becomes INTEGER 12.
		Category cat = category(category);
		Property prop = cat.properties.get(key);
		if (prop == null || prop.isList) {
			prop = new Property(key, def, type);
			cat.properties.put(key, prop);
		} else if (prop.type != type) {
			prop = new Property(key, prop.value, type);
			cat.properties.put(key, prop);
		}
		// Defaults are refreshed on every call, but a null comment keeps the existing one.
		prop.defaultValue = def;
		if (comment != null) prop.comment = comment;
		return prop;
	}

	private Property list(String category, String key, String[] def, String comment, Type type) {
		Category cat = category(category);
		Property prop = cat.properties.get(key);
		if (prop == null || !prop.isList) {
			// def is cloned for both values and defaultValues, so later edits to the caller's
			// array or to values don't reach the defaults.
			prop = new Property(key, def.clone(), type);
			cat.properties.put(key, prop);
		} else if (prop.type != type) {
			// On a type change, the loaded entries move into the new property as the same array.
			prop = new Property(key, prop.values, type);
			cat.properties.put(key, prop);
		}
		prop.defaultValues = def.clone();
		if (comment != null) prop.comment = comment;
		return prop;
	}

	/* ---- per-type convenience overloads : retrieve the effective property ---- */

	public Property get(String category, String key, int def) { return get(category, key, def, null); }

	public Property get(String category, String key, int def, String comment) {
		Property prop = scalar(category, key, Integer.toString(def), comment, Type.INTEGER);
		// Text that doesn't parse as an integer is reset to def, e.g. size=abc with default 4
		// becomes 4.
		if (!isIntValue(prop.value)) prop.value = Integer.toString(def);
		return prop;
	}

	public Property get(String category, String key, boolean def) { return get(category, key, def, null); }

	public Property get(String category, String key, boolean def, String comment) {
		Property prop = scalar(category, key, Boolean.toString(def), comment, Type.BOOLEAN);
		if (!isBooleanValue(prop.value)) prop.value = Boolean.toString(def);
		return prop;
	}

	public Property get(String category, String key, double def) { return get(category, key, def, null); }

	public Property get(String category, String key, double def, String comment) {
		Property prop = scalar(category, key, Double.toString(def), comment, Type.DOUBLE);
		if (!isDoubleValue(prop.value)) prop.value = Double.toString(def);
		return prop;
	}

	public Property get(String category, String key, String def) { return get(category, key, def, null); }

	public Property get(String category, String key, String def, String comment) {
		return scalar(category, key, def, comment, Type.STRING);
	}

	public Property get(String category, String key, int[] def) { return get(category, key, def, null); }

	public Property get(String category, String key, int[] def, String comment) {
		String[] strings = Arrays.stream(def).mapToObj(Integer::toString).toArray(String[]::new);
		Property prop = list(category, key, strings, comment, Type.INTEGER);
		// One bad entry replaces the whole list with a copy of the defaults, e.g. 1, x, 3 with
		// default {5} becomes just 5.
		for (String v : prop.values) {
			if (!isIntValue(v)) {
				prop.values = strings.clone();
				break;
			}
		}
		return prop;
	}

	public Property get(String category, String key, String[] def) { return get(category, key, def, null); }

	public Property get(String category, String key, String[] def, String comment) {
		return list(category, key, def, comment, Type.STRING);
	}

	/* ---- value checks / parsing ---- */

	/** Whether {@code s} parses as an integer. */
	static boolean isIntValue(String s) {
		if (s == null) return false;
		try {
			// Surrounding spaces are allowed, so " 12 " counts; numbers beyond int range, e.g.
			// 3000000000, fail and later reset to the default.
			Integer.parseInt(s.trim());
			return true;
		} catch (NumberFormatException e) {
			return false;
		}
	}

	/** Whether {@code s} is the literal {@code true} or {@code false}. */
	static boolean isBooleanValue(String s) {
		// Ignores case; null gives false.
		return "true".equalsIgnoreCase(s) || "false".equalsIgnoreCase(s);
	}

	/** Whether {@code s} parses as a double. */
	static boolean isDoubleValue(String s) {
		if (s == null) return false;
		try {
			// Double.parseDouble also accepts forms such as "1e3", "NaN" and "Infinity".
			Double.parseDouble(s.trim());
			return true;
		} catch (NumberFormatException e) {
			return false;
		}
	}

	private static int parseIntOr(String s, int def) {
		return isIntValue(s) ? Integer.parseInt(s.trim()) : def;
	}

	private static double parseDoubleOr(String s, double def) {
		return isDoubleValue(s) ? Double.parseDouble(s.trim()) : def;
	}

	/* ---- name quoting ---- */

	private static String quoted(String name) {
		// Names made only of letters, digits, '.', '_' and '-' are written bare; anything else,
		// e.g. "max clock", is wrapped in double quotes.
		for (int i = 0; i < name.length(); i++) {
			char c = name.charAt(i);
			if (!Character.isLetterOrDigit(c) && c != '.' && c != '_' && c != '-') return "\"" + name + "\"";
		}
		return name;
	}

	private static String unquote(String s) {
		s = s.trim();
		// Only a matching pair of outer quotes is removed; a lone '"' of length 1 is left as is.
		if (s.length() >= 2 && s.startsWith("\"") && s.endsWith("\"")) return s.substring(1, s.length() - 1);
		return s;
	}

	/* ---- reader ---- */

	/** Reads the file into memory. Safe to call when absent. */
	public void load() {
		// A missing file leaves the configuration unchanged and logs nothing.
		if (!Files.exists(file)) return;
		try (BufferedReader reader = Files.newBufferedReader(file, StandardCharsets.UTF_8)) {
			// The stack holds full dotted names, so a block b nested inside a becomes category
			// "a.b"; each opening brace creates its category even if it stays empty.
			Deque<String> stack = new ArrayDeque<>();
			Property openList = null;
			List<String> listValues = null;
			String line;
			int number = 0;
			while ((line = reader.readLine()) != null) {
				number++;
				String trimmed = line.trim();

				// While a list is open, each non-empty trimmed line up to a lone ">" is an entry,
				// even one starting with '#'. If the file ends first, the property keeps its empty
				// array.
				if (openList != null) {
					if (trimmed.equals(">")) {
						openList.values = listValues.toArray(new String[0]);
						openList = null;
						listValues = null;
					} else if (!trimmed.isEmpty()) {
						listValues.add(trimmed);
					}
					continue;
				}
				if (trimmed.isEmpty() || trimmed.startsWith("#")) continue;

				// A line ending in '{' opens a category only if it has no '=' outside quotes;
				// "a=x{" is read as a property.
				if (trimmed.endsWith("{") && indexOfAssignment(trimmed) < 0) {
					String name = unquote(trimmed.substring(0, trimmed.length() - 1));
					stack.push(stack.isEmpty() ? name : stack.peek() + "." + name);
					category(stack.peek());
				} else if (trimmed.equals("}")) {
					// An unmatched '}' is ignored.
					if (!stack.isEmpty()) stack.pop();
				} else if (stack.isEmpty()) {
					Constants.LOG.warn("{}:{}: property outside a category, ignored", file, number);
				} else {
					Type type = null;
					String rest = trimmed;
					// optional "T:" type prefix
					if (rest.length() > 2 && rest.charAt(1) == ':' && Type.of(rest.charAt(0)) != null) {
						type = Type.of(rest.charAt(0));
						rest = rest.substring(2);
					}
					Category cat = category(stack.peek());
					// The list property goes into the map at once with an empty array, replacing
					// any earlier property of that name.
					if (rest.endsWith("<") && indexOfAssignment(rest) < 0) {
						String name = unquote(rest.substring(0, rest.length() - 1));
						openList = new Property(name, new String[0], type == null ? Type.STRING : type);
						listValues = new ArrayList<>();
						cat.properties.put(name, openList);
					} else {
						// A property line that ends in '{' or '<' is still read here, because it
						// has an '=' outside quotes.
						int eq = indexOfAssignment(rest);
						if (eq < 0) {
							Constants.LOG.warn("{}:{}: unreadable line '{}', ignored", file, number, trimmed);
						} else {
							// Only the name is unquoted; the value is everything after the first
							// unquoted '=', kept as is. A repeated name replaces the earlier
							// property.
							String name = unquote(rest.substring(0, eq));
							cat.properties.put(name,
									new Property(name, rest.substring(eq + 1), type == null ? Type.STRING : type));
						}
					}
				}
			}
		} catch (IOException e) {
			Constants.LOG.warn("Unable to read {}", file, e);
		}
	}

	/** Index of the first {@code '='} outside double quotes, or -1. */
	private static int indexOfAssignment(String s) {
		// Quotes toggle the flag, so for "a=b"=c the result is 5, the '=' after the closing quote.
		boolean quote = false;
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			if (c == '"') quote = !quote;
			else if (c == '=' && !quote) return i;
		}
		return -1;
	}

	/* ---- writer ---- */

	/** Writes all categories to the file. */
	public void save() {
		try {
			// Parent directories are created first; an IO failure is only logged, and the write
			// stops where it failed.
			Path parent = file.getParent();
			if (parent != null) Files.createDirectories(parent);
			try (BufferedWriter out = Files.newBufferedWriter(file, StandardCharsets.UTF_8)) {
				out.write("# Configuration file" + NL + NL);
				for (Category cat : categories.values()) {
					write(out, cat);
					out.write(NL);
				}
			}
		} catch (IOException e) {
			Constants.LOG.warn("Unable to write {}", file, e);
		}
	}

	private static void write(BufferedWriter out, Category cat) throws IOException {
		String pad1 = "    ";
		String pad2 = "        ";
		// The header block appears only for a non-empty comment; split with limit -1 keeps
		// trailing empty comment lines.
		if (cat.comment != null && !cat.comment.isEmpty()) {
			out.write(COMMENT_SEPARATOR + NL);
			out.write("# " + cat.name + NL);
			out.write(COMMENT_RULE + NL);
			for (String line : cat.comment.split("\r?\n", -1)) out.write("# " + line + NL);
			out.write(COMMENT_SEPARATOR + NL + NL);
		}
		// Nested categories are written flat under their dotted name; since '.' needs no quotes,
		// "a.b {" reloads as category "a.b".
		out.write(quoted(cat.name) + " {" + NL);
		boolean first = true;
		for (Property prop : cat.properties.values()) {
			if (prop.comment != null && !prop.comment.isEmpty()) {
				// A blank line separates a commented property from the one before it, but not from
				// the top of the block.
				if (!first) out.write(NL);
				for (String line : prop.comment.split("\r?\n", -1)) out.write(pad1 + "# " + line + NL);
			}
			first = false;
			String name = quoted(prop.name);
			if (prop.isList) {
				// Lists are written as the type letter, name and " <", one entry per line, then "
				// >", which load matches after trimming.
				out.write(pad1 + prop.type.id + ":" + name + " <" + NL);
				for (String v : prop.values) out.write(pad2 + v + NL);
				out.write(pad1 + " >" + NL);
			} else {
				// The value is written unquoted; load takes everything after the first unquoted
				// '=', so it comes back the same apart from trailing spaces, which load trims.
				out.write(pad1 + prop.type.id + ":" + name + "=" + prop.value + NL);
			}
		}
		out.write("}" + NL + NL);
	}
}
