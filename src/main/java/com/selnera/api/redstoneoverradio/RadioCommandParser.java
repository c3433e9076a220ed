/*
 * Parses radio commands shaped name!param:param into a lowercased name and parameter strings, and
 * turns parameter text into range-checked ints. Both command methods call fieldsEnd first, so they
 * agree on where the fields stop. Every failure is a RadioCommandException carrying one of the
 * message constants.
 */
package com.selnera.api.redstoneoverradio;

import java.util.Locale;

public final class RadioCommandParser {

    public static final String VAL = "VAL:";
    public static final String FUN = "FUN:";

    public static final String NAME_SEP = "!";
    public static final String PARAM_SEP = ":";

    public static final String NULL_COMMAND = "Exception: Null Command";
    public static final String EXTRA_SEPARATORS = "Exception: Multiple Name Separators";
    public static final String BAD_PARAMETER = "Exception: Parameter in Invalid Format";

    private static final String[] NO_PARAMS = new String[0];

    private RadioCommandParser() {}

    /**
     * Takes the text before the single '!', or the whole trimmed command if there is none. A
     * leading '!' leaves an empty name, so "!x" throws NULL_COMMAND, while "Set!5" gives "set".
     */
    public static String commandName(String command) {
        int end = fieldsEnd(command);
        int sep = command.indexOf('!');
        int name = sep >= 0 && sep < end ? sep : end;
        if (name == 0)   throw new RadioCommandException(NULL_COMMAND);
        return command.substring(0, name).toLowerCase(Locale.ROOT);
    }

    /**
     * Splits the text after '!' on ':' once trailing colons are dropped, and keeps empty fields in
     * the middle: "a!5:x::" gives ["5","x"], "a!1::2" gives ["1","","2"], and both "a!" and "a!::"
     * give no params.
     */
    public static String[] commandParams(String command) {
        int end = fieldsEnd(command);
        int sep = command.indexOf('!');
        if (sep < 0 || sep >= end)   return NO_PARAMS;
        int start = sep + 1;
        while (end > start && command.charAt(end - 1) == ':')   end--;
        if (end == start)   return NO_PARAMS;
        int count = 1;
        for (int i = start; i < end; i++)
            if (command.charAt(i) == ':')   count++;
        String[] params = new String[count];
        int field = 0;
        for (int i = start; i < end; i++)
            if (command.charAt(i) == ':') {
                params[field++] = command.substring(start, i);
                start = i + 1;
            }
        params[field] = command.substring(start, end);
        return params;
    }

    /**
     * Returns the length without any trailing '!', so "a!b!" counts as one separator. "!!!" trims
     * to zero, and a second '!' before the end throws EXTRA_SEPARATORS.
     */
    private static int fieldsEnd(String command) {
        if (command == null || command.isEmpty())   throw new RadioCommandException(NULL_COMMAND);
        int end = command.length();
        while (end > 0 && command.charAt(end - 1) == '!')   end--;
        if (end == 0)   throw new RadioCommandException(EXTRA_SEPARATORS);
        int sep = command.indexOf('!');
        if (sep >= 0 && sep < end && command.indexOf('!', sep + 1) >= 0 && command.indexOf('!', sep + 1) < end)
            throw new RadioCommandException(EXTRA_SEPARATORS);
        return end;
    }

    public static int intParam(String value) {
        return intParam(value, Integer.MIN_VALUE, Integer.MAX_VALUE);
    }

    /**
     * An optionally signed run of digits goes through Integer.parseInt. Anything else, or an int
     * overflow, is parsed as a double and rounded with Math.round, so "2.5" gives 3, "-2.5" gives
     * -2 and "1e3" gives 1000. Holding the value in a long lets an overflowing "3000000000" reach
     * the range check and fail it.
     */
    public static int intParam(String value, int min, int max) {
        if (value == null)   throw new RadioCommandException(BAD_PARAMETER);
        long candidate;
        if (integral(value)) {
            try {
                candidate = Integer.parseInt(value);
            } catch (NumberFormatException overflow) {
                candidate = rounded(value);
            }
        } else {
            candidate = rounded(value);
        }
        if (candidate < min || candidate > max)   throw new RadioCommandException(BAD_PARAMETER);
        return (int) candidate;
    }

    private static boolean integral(String value) {
        int length = value.length();
        int start = length > 0 && (value.charAt(0) == '-' || value.charAt(0) == '+') ? 1 : 0;
        if (start == length)   return false;
        for (int i = start; i < length; i++)
            if (!Character.isDigit(value.charAt(i)))   return false;
        return true;
    }

    /**
     * Rejects text that Double.parseDouble cannot read, as well as NaN and infinities. Huge finite
     * values clamp inside Math.round and then fail the caller's range check.
     */
    private static long rounded(String value) {
        double parsed;
        try {
            parsed = Double.parseDouble(value);
        } catch (NumberFormatException notANumber) {
            throw new RadioCommandException(BAD_PARAMETER);
        }
        if (!Double.isFinite(parsed))   throw new RadioCommandException(BAD_PARAMETER);
        return Math.round(parsed);
    }
}
