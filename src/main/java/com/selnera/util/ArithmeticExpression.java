package com.selnera.util;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.math.MathContext;
import java.util.NoSuchElementException;

/**
 * Evaluates an arithmetic string to a double. Carets are first folded into plain numbers in the
 * text. The remainder then runs through a two-stack operator pass.
 */
public final class ArithmeticExpression {

	/**
	 * Caps the recursion that foldPowers drives, since each base and exponent span re-enters
	 * evaluate.
	 */
	private static final int MAX_DEPTH = 256;

	/**
	 * Holds 0! through 170!, built once when the class loads.
	 */
	private static final double[] FACTORIALS = factorials();

	private ArithmeticExpression() {
	}

	public static double evaluate(String expr) {
		return evaluate(expr, 0);
	}

	private static double evaluate(String expr, int depth) {
		// Each caret operand evaluates at depth + 1, and more than 256 nested levels throws.
		if (depth > MAX_DEPTH) throw new IllegalArgumentException("Expression nests too deeply");
		return infix(foldPowers(expr, depth));
	}

	// `^` binds tighter than the infix operators and is right-associative, so the
	// rightmost caret folds first; its operands are whatever spans adjacent to it. The infix pass
	// has no power operator, so every caret is folded away before it runs.
	private static String foldPowers(String expr, int depth) {
		int caret;
		// Taking the last caret first makes powers right-associative. For example, "2^3^2" folds
		// 3^2 to 9 and then 2^9 to 512.
		while ((caret = expr.lastIndexOf('^')) >= 0) {
			int start = baseStart(expr, caret);
			int end = exponentEnd(expr, caret);
			double base = evaluate(expr.substring(start, caret), depth + 1);
			double exponent = evaluate(expr.substring(caret + 1, end), depth + 1);
			// Rendered as a plain decimal string, or as a bracketed division for infinity and NaN,
			// so the infix pass can parse it back as a number.
			double result = Math.pow(base, exponent);
			String power = Double.isNaN(result) ? "(0/0)"
					: Double.isInfinite(result) ? (result > 0 ? "(1/0)" : "(-1/0)")
					: new BigDecimal(result, MathContext.DECIMAL64).toPlainString();
			expr = expr.substring(0, start) + power + expr.substring(end);
		}
		return expr;
	}

	/**
	 * Returns where the base span begins. The caret must not be the first character.
	 */
	private static int baseStart(String expr, int caret) {
		int i = caret - 1;
		if (expr.charAt(i) == ')') {
			// Walk back past the matching `(` and keep anything glued to it, such as a function
			// name (`sqrt(2)^3`); only a top-level operator ends the base.
			int depth = 1;
			for (--i; i >= 0; --i) {
				char c = expr.charAt(i);
				if (c == ')') depth++;
				else if (c == '(') {
					// At depth zero we are outside the base's own parentheses, so an enclosing `(`
					// ends the base.
					if (depth == 0) break;
					depth--;
				} else if (depth == 0 && operator(c)) break;
			}
			if (depth > 0) throw new IllegalArgumentException("Incomplete parentheses");
		} else while (i >= 0 && !spanDelimiter(expr.charAt(i))) --i;
		return i + 1;
	}

	/**
	 * Returns the exclusive end of the exponent span. The caret must not be the last character.
	 */
	private static int exponentEnd(String expr, int caret) {
		int i = caret + 1;
		int len = expr.length();
		while (i < len && asciiLetter(expr.charAt(i))) ++i;
		// A bracketed exponent, with any function name before it, runs past its `)` until a
		// top-level operator or an unmatched `)`.
		if (i < len && expr.charAt(i) == '(') {
			int depth = 1;
			for (++i; i < len; ++i) {
				char c = expr.charAt(i);
				if (c == '(') depth++;
				else if (c == ')') {
					if (depth == 0) break;
					depth--;
				} else if (depth == 0 && operator(c)) break;
			}
			if (depth > 0) throw new IllegalArgumentException("Incomplete parentheses");
		} else {
			if (i == caret + 1 && i < len && expr.charAt(i) == '-') ++i;
			while (i < len && !spanDelimiter(expr.charAt(i))) ++i;
		}
		return i;
	}

	private static boolean operator(char c) {
		return c == '+' || c == '-' || c == '*' || c == '/' || c == '%' || c == '^';
	}

	private static boolean spanDelimiter(char c) {
		return c == '(' || c == ')' || operator(c);
	}

	/**
	 * A '-' following any of these characters starts a negative literal instead of meaning
	 * subtraction.
	 */
	private static boolean signPrefix(char c) {
		return c == '%' || c == '(' || operator(c);
	}

	private static boolean asciiLetter(char c) {
		return c >= 'a' && c <= 'z' || c >= 'A' && c <= 'Z';
	}

	/**
	 * Operands go on one stack, and pending operators, brackets and word ids go on the int stack.
	 * Each character pushes at most one entry, so length is enough capacity for both.
	 */
	private static double infix(String expr) {
		final int length = expr.length();
		final Operands operands = new Operands(length);
		final int[] pending = new int[length];
		int sp = 0;

		int i = 0;
		while (i < length) {
			char c = expr.charAt(i);
			// Because of the sign rule, "3*-2" reads -2 as a single literal.
			if (Character.isDigit(c) || c == '.' || c == '-' && (i == 0 || signPrefix(expr.charAt(i - 1)))) {
				int end = i + 1;
				while (end < length && (Character.isDigit(expr.charAt(end)) || expr.charAt(end) == '.')) {
					end++;
				}
				// A malformed run such as "1.2.3" or a lone "." makes parseDouble throw
				// NumberFormatException.
				operands.push(Double.parseDouble(expr.substring(i, end)));
				i = end;
				continue;
			}
			if (asciiLetter(c)) {
				// Word run: `pi`/`e` resolve directly to their double values; everything else is
				// pushed as a pending word and a function is applied when the matching `)` pops it.
				int end = i + 1;
				while (end < length && asciiLetter(expr.charAt(end))) end++;
				int nameLen = end - i;
				if (nameLen == 2 && expr.regionMatches(true, i, "pi", 0, 2)) operands.push(Math.PI);
				else if (nameLen == 1 && (c == 'e' || c == 'E')) operands.push(Math.E);
				else pending[sp++] = nameLen == 1 ? LETTER : functionId(expr, i, nameLen);
				i = end;
				continue;
			}
			switch (c) {
				case '(' -> pending[sp++] = OPEN;
				case ')' -> {
					while (sp > 0 && pending[sp - 1] != OPEN) {
						operands.apply(pending[--sp]);
					}
					// An unmatched ')' throws here.
					if (sp == 0) throw new NoSuchElementException();
					--sp; // discard the open paren itself
					// A word directly before the bracket is applied to the bracket's value.
					if (sp > 0 && named(pending[sp - 1])) operands.replaceTop(function(pending[--sp], operands.top()));
				}
				case '+', '-' -> {
					// Every pending operator is the same tier or higher, so popping them all keeps
					// left-to-right order. "8-3-2" gives 3.
					while (sp > 0 && operatorLike(pending[sp - 1])) {
						operands.apply(pending[--sp]);
					}
					pending[sp++] = c;
				}
				case '*', '/' -> {
					// Only same-tier entries are popped, and a pending + or - waits for the lower
					// tier.
					while (sp > 0 && operatorLike(pending[sp - 1]) && pending[sp - 1] != '+' && pending[sp - 1] != '-') {
						operands.apply(pending[--sp]);
					}
					pending[sp++] = c;
				}
				case '%' -> {
					// Same tier as * and /, computed as a remainder.
					while (sp > 0 && operatorLike(pending[sp - 1]) && pending[sp - 1] != '+' && pending[sp - 1] != '-') {
						operands.apply(pending[--sp]);
					}
					pending[sp++] = c;
				}
				// Postfix '!' acts at once on the top operand, so "3!+1" gives 7.
				case '!' -> operands.replaceTop(factorial(operands.top()));
			}
			i++;
		}
		while (sp > 0) {
			operands.apply(pending[--sp]);
		}
		// An empty expression has no operand, so this throws NoSuchElementException.
		return operands.top();
	}

	private static boolean operatorLike(int entry) {
		return entry == '+' || entry == '-' || entry == '*' || entry == '/' || entry == '%' || entry == LETTER;
	}

	private static boolean named(int entry) {
		return entry >= UNKNOWN && entry <= ROUND;
	}

	/**
	 * OPEN reuses the code of '(', which cannot collide with ids 1 to 14. named() relies on
	 * UNKNOWN to ROUND being contiguous.
	 */
	private static final int OPEN = '(', LETTER = 1, UNKNOWN = 2, SQRT = 3, SIN = 4, COS = 5, TAN = 6,
			ASIN = 7, ACOS = 8, ATAN = 9, LOG = 10, LN = 11, CEIL = 12, FLOOR = 13, ROUND = 14;

	private static final String[] FUNCTION_NAMES = {
			"sqrt", "sin", "cos", "tan", "asin", "acos", "atan", "log", "ln", "ceil", "floor", "round"
	};

	// Ids are SQRT + index; unknown names map to UNKNOWN.
	private static int functionId(String expr, int start, int length) {
		for (int i = 0; i < FUNCTION_NAMES.length; i++) {
			String name = FUNCTION_NAMES[i];
			if (name.length() == length && expr.regionMatches(true, start, name, 0, length)) return SQRT + i;
		}
		return UNKNOWN;
	}

	private static double function(int id, double a) {
		return switch (id) {
			case SQRT -> Math.sqrt(a);
			case SIN -> Math.sin(a);
			case COS -> Math.cos(a);
			case TAN -> Math.tan(a);
			case ASIN -> Math.asin(a);
			case ACOS -> Math.acos(a);
			case ATAN -> Math.atan(a);
			case LOG -> Math.log10(a);
			case LN -> Math.log(a);
			case CEIL -> Math.ceil(a);
			case FLOOR -> Math.floor(a);
			case ROUND -> Math.round(a); // long, converted to double
			default -> 0d; // non-empty function word wasn't a known builtin
		};
	}

	// Exact for n <= 22 and double-precise up to n = 170, which is the double domain anyway.
	private static double factorial(double value) {
		// The argument is rounded first, so 3.6! is 4!, which is 24.
		long n = Math.round(value);
		if (n < 0) throw new IllegalArgumentException("Factorial needs n >= 0");
		if (n < FACTORIALS.length) return FACTORIALS[(int) n];
		// Anything above 170! already overflows a double.
		return Double.POSITIVE_INFINITY;
	}

	private static double[] factorials() {
		// There are 171 entries because 170! is the largest factorial below Double.MAX_VALUE.
		double[] table = new double[171];
		BigInteger f = BigInteger.ONE;
		table[0] = 1d;
		for (int i = 1; i < table.length; i++) {
			// The products stay exact in BigInteger and each is rounded to a double only once, so
			// error never compounds.
			f = f.multiply(BigInteger.valueOf(i));
			table[i] = f.doubleValue();
		}
		return table;
	}

	// `^` never reaches this stack: foldPowers removes every caret first.
	private static final class Operands {

		private final double[] values;
		private int size;

		private Operands(int capacity) {
			values = new double[capacity];
		}

		private void push(double value) {
			values[size++] = value;
		}

		private double top() {
			if (size == 0) throw new NoSuchElementException();
			return values[size - 1];
		}

		private void replaceTop(double value) {
			values[size - 1] = value;
		}

		private void apply(int entry) {
			// Every operator is binary, so "1+" throws when the final unwind reaches '+'.
			if (size < 2) throw new NoSuchElementException();
			double b = values[--size];
			double a = values[size - 1];
			values[size - 1] = switch (entry) {
				case '+' -> a + b;
				case '-' -> a - b;
				case '*' -> a * b;
				case '/' -> a / b;
				case '%' -> a % b;
				default -> 0d;
			};
		}
	}
}
