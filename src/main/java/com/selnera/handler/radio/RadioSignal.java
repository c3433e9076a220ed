/*
 * Defines a sealed set of five value kinds that can travel on a frequency, each rendering its
 * value as text through text().
 */
package com.selnera.handler.radio;

/**
 * A value transmitted on a {@link RadioSystem} frequency.
 */
public sealed interface RadioSignal {
    /** The signal as text. */
    String text();

    /**
     * The record's own text() accessor implements the interface method, so the string comes back
     * exactly as stored.
     */
    record Text(String text) implements RadioSignal {
    }

    record Char(char value) implements RadioSignal {
        @Override
        public String text() {
            return String.valueOf(value);
        }
    }

    record Int32(int value) implements RadioSignal {
        @Override
        public String text() {
            return Integer.toString(value);
        }
    }

    record Int64(long value) implements RadioSignal {
        @Override
        public String text() {
            return Long.toString(value);
        }
    }

    record Decimal(double value) implements RadioSignal {
        @Override
        public String text() {
            // Whole values keep a fraction, so 3.0 renders as "3.0", and 1e10 renders as "1.0E10".
            return Double.toString(value);
        }
    }
}
