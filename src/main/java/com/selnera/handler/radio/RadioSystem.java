package com.selnera.handler.radio;

import it.unimi.dsi.fastutil.objects.Object2ObjectOpenHashMap;

import java.lang.invoke.CallSite;
import java.lang.invoke.MethodHandle;
import java.lang.invoke.MethodHandles;
import java.lang.invoke.MethodType;
import java.lang.invoke.WrongMethodTypeException;
import java.lang.runtime.SwitchBootstraps;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.atomic.AtomicReferenceArray;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;

import org.jspecify.annotations.Nullable;

/**
 * Frequency keyed state shared by every transmitter and receiver in a {@link Level}.
 *
 * <p>Channels are addressed by {@link String} name.
 *
 * <p>There is no propagation, no antennas, and no signal loss over distance.
 */
public final class RadioSystem {
    /**
     * The channel that carries the test melody, republished every tick by {@link #publish}.
     */
    public static final String TEST_CHANNEL = "2012-08-06";

    /**
     * The test melody, one row per tick as {@code tick notes}, the notes joined by {@code -}. Ticks
     * without a row carry empty text.
     */
    private static final RadioSignal.Text[] MELODY = melody(
            "0 4:6:0\n" + "8 4:8:0-4:11:0-4:3:0\n" + "16 4:8:0-4:11:0-4:3:0\n" + "24 4:6:0\n"
            + "32 4:10:0-4:1:0-4:5:0\n" + "48 4:8:0\n" + "56 4:11:0-4:3:0-4:6:1\n" + "64 4:11:0-4:3:0-4:6:1\n"
            + "72 4:6:0\n" + "80 4:10:0-4:1:0-4:5:0\n" + "96 4:6:0\n" + "104 4:8:0-4:11:0-4:3:0\n"
            + "112 4:8:0-4:11:0-4:3:0\n" + "120 4:6:0\n" + "128 4:10:0-4:1:0-4:5:0\n" + "144 4:8:0\n"
            + "152 4:8:0-4:11:0-4:3:0\n" + "160 4:8:0-4:11:0-4:3:0\n" + "168 4:6:0\n"
            + "176 4:10:0-4:1:0-4:5:0\n" + "192 4:6:0-7:8:0\n" + "200 7:11:0\n" + "208 4:8:0-4:11:0-4:3:0-7:8:1\n"
            + "216 4:8:0-4:11:0-4:3:0\n" + "224 4:6:0-7:8:0\n" + "232 7:11:0\n" + "240 4:10:0-4:1:0-4:5:0-7:8:1\n"
            + "256 4:8:0-7:10:1\n" + "264 4:11:0-4:3:0-4:6:1\n" + "268 7:11:1\n"
            + "272 4:11:0-4:3:0-4:6:1-7:10:1\n" + "276 7:11:1\n" + "280 4:6:0-7:10:1\n" + "284 7:5:1\n"
            + "288 4:10:0-4:1:0-4:5:0-7:3:1\n" + "304 4:1:0-7:3:1\n" + "312 4:8:0-4:11:0-4:5:1-7:8:0\n"
            + "320 4:8:0-4:11:0-4:5:1-7:11:0\n" + "324 7:1:1\n" + "328 4:8:0-7:3:1\n" + "336 4:6:0-4:11:0-4:3:0\n"
            + "352 4:1:0-7:3:1\n" + "360 4:8:0-4:11:0-4:5:1-7:8:0\n" + "368 4:8:0-4:11:0-4:5:1-7:11:0\n"
            + "372 4:5:1-7:1:1\n" + "376 4:11:0-7:10:0\n" + "384 4:6:0-4:11:0-4:3:0\n" + "400 4:6:0-7:8:0\n"
            + "404 7:11:0\n" + "408 4:8:0-4:11:0-4:5:1-7:8:1\n" + "416 4:8:0-4:11:0-4:5:1\n"
            + "424 4:6:0-7:8:0\n" + "428 7:11:0\n" + "432 4:10:0-4:1:0-4:5:1-7:8:1\n" + "448 4:8:0-7:10:1\n"
            + "456 4:11:0-4:3:0-4:6:1\n" + "460 7:11:1\n" + "464 4:11:0-4:3:0-4:6:1-7:10:1\n" + "468 7:11:1\n"
            + "472 4:6:0-7:10:1\n" + "476 7:6:1\n" + "480 4:10:0-4:1:0-4:5:1-7:3:1\n" + "496 4:1:0-7:3:1\n"
            + "504 4:8:0-4:11:0-4:3:1-7:8:0\n" + "512 4:8:0-4:11:0-4:3:1-7:11:0\n" + "516 7:1:1\n"
            + "520 4:11:0-7:3:1\n" + "528 4:6:0-4:10:0-4:3:1-4:1:0\n" + "536 7:3:1\n" + "544 4:6:0-7:8:0\n"
            + "552 4:8:0-4:11:0-4:3:1\n" + "560 4:8:0-4:11:0-4:3:1\n");

    private RadioSystem() {
    }

    /** All channels of a single level. */
    public static final class Table {
        /**
         * Channels are created on first send, seed or test publish and only removed by forget, so
         * the map grows with every name ever used.
         */
        private final Object2ObjectOpenHashMap<String, RadioChannel> channels = new Object2ObjectOpenHashMap<>();

        /** Channels with a queued transmission, drained by {@link RadioSystem#publish}. */
        private final ArrayList<RadioChannel> queue = new ArrayList<>();

        /**
         * Creates and stores an empty channel on a miss, so callers never see null; lookups that
         * must not create use channels.get directly.
         */
        private RadioChannel channel(String name) {
            RadioChannel found = channels.get(name);
            if (found == null) channels.put(name, found = new RadioChannel());
            return found;
        }
    }

    /** @see #send(Level, String, RadioSignal) */
    public static void send(Level level, String channel, String text) {
        send(level, channel, new RadioSignal.Text(text));
    }

    /** @see #send(Level, String, RadioSignal) */
    public static void send(Level level, String channel, char value) {
        send(level, channel, new RadioSignal.Char(value));
    }

    /** @see #send(Level, String, RadioSignal) */
    public static void send(Level level, String channel, int value) {
        send(level, channel, new RadioSignal.Int32(value));
    }

    /** @see #send(Level, String, RadioSignal) */
    public static void send(Level level, String channel, long value) {
        send(level, channel, new RadioSignal.Int64(value));
    }

    /** @see #send(Level, String, RadioSignal) */
    public static void send(Level level, String channel, double value) {
        send(level, channel, new RadioSignal.Decimal(value));
    }


    /**
     * Queues a transmission for the next broadcast on {@code channel}. The signal becomes visible to
     * receivers at {@link Level#getGameTime()} of that broadcast.
     *
     * <p>Several transmissions to one channel within a tick coalesce, integers sum into a {@link
     * RadioSignal.Text}, whatever else arrives replaces the signal.
     */
    public static void send(Level level, String channel, RadioSignal signal) {
        Table table = table(level);
        RadioChannel target = table.channel(channel);
        RadioSignal queued = target.queued;
        // Only the first transmission in a tick enqueues the channel, so each channel appears in
        // the queue at most once per queued transmission.
        if (queued == null) {
            table.queue.add(target);
            target.queued = signal;
        } else if (integral(queued) && integral(signal)) {
            // Two integers coalesce into their exact decimal sum as Text, e.g. Int32 5 then Char
            // '7' queue "12"; the Text can be summed again on a later send in the same tick.
            target.queued = new RadioSignal.Text(sum(integerValue(queued), integerValue(signal)));
        } else {
            target.queued = signal;
        }
    }

    /**
     * The {@link RadioChannel} value carried by {@code channel}, or {@code null} when nothing has ever
     * been broadcast on it.
     */
    public static @Nullable RadioChannel read(Level level, String channel) {
        RadioChannel found = table(level).channels.get(channel);
        // A channel that exists only because something was sent or queued to it stays invisible
        // until its first publish.
        return found != null && found.readable() ? found : null;
    }

    /**
     * Broadcasts everything queued and republishes the test channel, for every level of the server.
     */
    public static void publish(MinecraftServer server) {
        for (ServerLevel level : server.getAllLevels()) {
            Table table = level.hbm$radio();
            long time = level.getGameTime();

            // The queue may hold channels whose transmission was unqueued or which were forgotten;
            // their queued field is null and they are skipped.
            ArrayList<RadioChannel> queue = table.queue;
            int size = queue.size();
            for (int i = 0; i < size; i++) {
                RadioChannel channel = queue.get(i);
                RadioSignal signal = channel.queued;
                // null when the transmission was unqueued or the channel forgotten
                if (signal != null) {
                    channel.queued = null;
                    channel.publish(time, signal);
                }
            }
            // Cleared after the loop rather than per entry, so every entry is visited once and the
            // next tick starts empty.
            queue.clear();

            // Published after the queue is drained, so the test melody replaces anything sent to
            // the test channel during the tick.
            table.channel(TEST_CHANNEL).publish(time, testTransmission(time));
        }
    }

    /**
     * The test pattern's value on the given game time, one {@link RadioSignal.Text} per tick, the
     * melody wraps every {@code 640} ticks.
     */
    public static RadioSignal.Text testTransmission(long gameTime) {
        // floorMod keeps the index in 0 to 639 even for negative game times, e.g. -1 maps to 639.
        return MELODY[Math.floorMod(gameTime, MELODY.length)];
    }

    /**
     * Inserts a value exactly as if it had been broadcast at the given game time, without going
     * through the queue.
     */
    public static void seed(Level level, String channel, long stamp, RadioSignal signal) {
        // Bypasses the queue and any pending transmission, which stays queued and overwrites this
        // value at the next publish.
        table(level).channel(channel).publish(stamp, signal);
    }

    /**
     * The transmission waiting to go out on {@code channel} at the next {@link #publish}, or {@code
     * null} when nothing is queued.
     */
    public static @Nullable RadioSignal queued(Level level, String channel) {
        RadioChannel found = table(level).channels.get(channel);
        return found == null ? null : found.queued;
    }

    /** Removes and returns the queued transmission, see {@link #queued}. */
    public static @Nullable RadioSignal unqueue(Level level, String channel) {
        RadioChannel found = table(level).channels.get(channel);
        if (found == null) return null;
        RadioSignal queued = found.queued;
        // The channel stays in the table queue; publish skips it because queued is now null.
        found.queued = null;
        return queued;
    }

    /**
     * Forgets a frequency entirely, value, timestamp and any queued transmission.
     */
    public static void forget(Level level, String channel) {
        RadioChannel found = table(level).channels.remove(channel);
        // Clearing queued lets publish skip the removed channel if it is still in the table queue.
        if (found != null) found.queued = null;
    }

    private static Table table(Level level) {
        // Throws ClassCastException for a client-side Level; only server levels carry a radio
        // table.
        return ((ServerLevel) level).hbm$radio();
    }


    private static boolean integral(RadioSignal signal) {
        return switch (signal) {
            case RadioSignal.Int32 n -> true;
            case RadioSignal.Int64 n -> true;
            // A Char counts only as a single decimal digit, matching integerValue's c - '0'.
            case RadioSignal.Char c -> c.value() >= '0' && c.value() <= '9';
            // Checked without parsing so integerValue's Long.parseLong cannot throw for a Text
            // accepted here.
            case RadioSignal.Text t -> integerText(t.text());
            case RadioSignal.Decimal d -> false;
        };
    }

    private static long integerValue(RadioSignal signal) {
        return switch (signal) {
            case RadioSignal.Int32 n -> n.value();
            case RadioSignal.Int64 n -> n.value();
            case RadioSignal.Char c -> c.value() - '0';
            case RadioSignal.Text t -> Long.parseLong(t.text());
            // Unreachable from send, which calls integerValue only after integral returned true
            // for both signals.
            case RadioSignal.Decimal d -> throw new IllegalArgumentException("not an integer");
        };
    }

    /**
     * Whether {@code text} is an optional sign followed by digits whose value fits in a {@link Long},
     * checked without throwing. Leading zeros are read as decimal digits, as {@link Long#parseLong} does.
     */
    static boolean integerText(String text) {
        int length = text.length();
        // A lone sign, like "-" or "+", leaves start equal to length and is rejected below, as is
        // the empty string.
        int start = length > 0 && (text.charAt(0) == '-' || text.charAt(0) == '+') ? 1 : 0;
        if (start == length) return false;
        // A digit string starting with 0 is still decimal, so "08", "09", "0", "07" and "-0"
        // all pass.
        char maxDigit = '9';
        // Accumulating as a negative number lets "-9223372036854775808" fit, whose magnitude
        // exceeds Long.MAX_VALUE; positive input is capped at -Long.MAX_VALUE.
        long limit = text.charAt(0) == '-' ? Long.MIN_VALUE : -Long.MAX_VALUE;
        long floor = limit / 10;
        long negated = 0;
        for (int i = start; i < length; i++) {
            char c = text.charAt(i);
            if (c < '0' || c > maxDigit) return false;
            int digit = c - '0';
            // Multiplying would pass the limit, e.g. a 20th digit of a positive number; the check
            // happens before the multiply so nothing wraps.
            if (negated < floor) return false;
            negated *= 10;
            // Written as limit + digit so the comparison cannot overflow; subtracting the digit
            // first could wrap past Long.MIN_VALUE.
            if (negated < limit + digit) return false;
            negated -= digit;
        }
        return true;
    }

    /** The exact decimal sum, going through {@link BigInteger} only when the long addition overflows. */
    private static String sum(long a, long b) {
        long sum = a + b;
        // Overflow happened exactly when the sum's sign differs from both operands, e.g.
        // Long.MAX_VALUE + 1; BigInteger then gives "9223372036854775808".
        if (((a ^ sum) & (b ^ sum)) < 0) return BigInteger.valueOf(a).add(BigInteger.valueOf(b)).toString();
        return Long.toString(sum);
    }

    /** Expands {@link #MELODY}'s source, run once at class load. */
    private static RadioSignal.Text[] melody(String chords) {
        // 640 rows, so every row tick in the source must be below 640 or the store throws at class
        // load.
        RadioSignal.Text[] melody = new RadioSignal.Text[640];
        // One shared empty Text fills every tick without a row; its identity is shared, its
        // content is immutable.
        Arrays.fill(melody, new RadioSignal.Text(""));
        for (String row : chords.split("\n")) {
            int split = row.indexOf(' ');
            // Parses only the characters before the first space, so each row needs exactly one
            // space before its notes.
            melody[Integer.parseInt(row, 0, split, 10)] = new RadioSignal.Text(row.substring(split + 1));
        }
        return melody;
    }

    /*
     * Type switch call sites linked by hand through SwitchBootstraps.typeSwitch, each link cached
     * in a Linkage cell.
     */

    /**
     * {@code MethodType.methodType(CallSite.class, Lookup.class, String.class, MethodType.class,
     * Object[].class)}, the type of the switch bootstrap.
     */
    private static MethodType bootstrapType() {
        Class<?>[] descriptor = new Class<?>[]{MethodHandles.Lookup.class, String.class, MethodType.class, Object[].class};
        return MethodType.methodType(CallSite.class, descriptor);
    }

    /**
     * {@code MethodType.methodType(int.class, RadioSignal.class, int.class)}, the type of a switch
     * call site: subject and restart index in, case index out.
     */
    private static MethodType switchSiteType() {
        Class<?>[] descriptor = new Class<?>[]{RadioSignal.class, int.class};
        return MethodType.methodType(int.class, descriptor);
    }

    /**
     * Takes the subject and a restart index and returns the matching case index in the order
     * Int32, Int64, Char, Text, Decimal.
     */
    private static int integralSwitch(RadioSignal signal, int index) {
        Linkage linked = Linkage.cells.get(Linkage.INTEGRAL);
        // Linked on first use; a LinkageError is cached so later calls rethrow it instead of
        // linking again.
        if (linked == null) try {
            linked = Linkage.keep(
                    Linkage.INTEGRAL,
                    Linkage.site(
                            switchBootstrap(),
                            MethodHandles.lookup(),
                            "typeSwitch",
                            switchSiteType(),
                            RadioSignal.Int32.class,
                            RadioSignal.Int64.class,
                            RadioSignal.Char.class,
                            RadioSignal.Text.class,
                            RadioSignal.Decimal.class),
                    null);
        } catch (LinkageError thrown) {
            linked = Linkage.keep(Linkage.INTEGRAL, null, thrown);
        }
        try {
            // invokeExact needs the exact (RadioSignal, int)int type, which site checked when
            // linking.
            return (int) ((CallSite) linked.get()).getTarget().invokeExact(signal, index);
        } catch (Throwable thrown) {
            // Rethrows any Throwable unchanged, including checked ones, without wrapping.
            throw Linkage.pass(thrown);
        }
    }

    /**
     * {@code SwitchBootstraps.typeSwitch}, resolved once and shared by both switch sites.
     */
    private static MethodHandle switchBootstrap() {
        Linkage linked = Linkage.cells.get(Linkage.BOOTSTRAP);
        if (linked == null) try {
            linked = Linkage.keep(
                    Linkage.BOOTSTRAP, MethodHandles.lookup().findStatic(SwitchBootstraps.class, "typeSwitch", bootstrapType()), null);
        } catch (ReflectiveOperationException thrown) {
            // A reflective failure is converted so the cell only ever records a LinkageError.
            linked = Linkage.keep(Linkage.BOOTSTRAP, null, Linkage.failure(thrown));
        } catch (LinkageError thrown) {
            linked = Linkage.keep(Linkage.BOOTSTRAP, null, thrown);
        }
        return (MethodHandle) linked.get();
    }

    private static int valueSwitch(RadioSignal signal, int index) {
        Linkage linked = Linkage.cells.get(Linkage.VALUE);
        if (linked == null) try {
            linked = Linkage.keep(
                    Linkage.VALUE,
                    Linkage.site(
                            switchBootstrap(),
                            MethodHandles.lookup(),
                            "typeSwitch",
                            switchSiteType(),
                            RadioSignal.Int32.class,
                            RadioSignal.Int64.class,
                            RadioSignal.Char.class,
                            RadioSignal.Text.class,
                            RadioSignal.Decimal.class),
                    null);
        } catch (LinkageError thrown) {
            linked = Linkage.keep(Linkage.VALUE, null, thrown);
        }
        try {
            return (int) ((CallSite) linked.get()).getTarget().invokeExact(signal, index);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * One cached link: the linked value, or the {@link LinkageError} raised while linking it, which
     * {@link #get()} rethrows instead of linking again.
     */
    private static final class Linkage {
        /**
         * One cell per index below; a null cell means not yet linked.
         */
        static final AtomicReferenceArray<Linkage> cells = new AtomicReferenceArray<>(3);

        private static final int INTEGRAL = 0, BOOTSTRAP = 1, VALUE = 2;

        final Object value;
        final LinkageError error;

        Linkage(Object value, LinkageError error) {
            this.value = value;
            this.error = error;
        }

        /**
         * Fills an empty cell, the first link wins when two racing links both miss, and returns
         * whichever occupies it now.
         */
        static Linkage keep(int cell, Object value, LinkageError error) {
            // compareAndSet only succeeds on an empty cell, so a losing racer returns the winner's
            // link and both callers see the same site.
            cells.compareAndSet(cell, null, new Linkage(value, error));
            return cells.get(cell);
        }

        /**
         * The cached {@link CallSite} or {@link MethodHandle}, or the recorded {@link LinkageError}
         * thrown again.
         */
        Object get() {
            if (error != null) throw error;
            return value;
        }

        /**
         * Invokes the bootstrap and checks that it returned a {@link CallSite} of the requested type.
         */
        static Object site(MethodHandle bootstrap, Object... args) {
            try {
                Object made = bootstrap.invokeWithArguments(args);
                if (!(made instanceof CallSite)) {
                    throw new ClassCastException();
                }
                // args[2] is the requested call site type, the third argument after lookup and
                // name.
                if (!((CallSite) made).getTarget().type().equals(args[2])) {
                    throw new WrongMethodTypeException();
                }

                return made;
            } catch (Error thrown) {
                throw thrown;
            } catch (Throwable thrown) {
                throw new BootstrapMethodError(thrown);
            }
        }

        /** Invokes a constant bootstrap and converts its result to the requested type. */
        static Object constant(MethodHandle bootstrap, Object... args) {
            try {
                if (bootstrap.type().parameterCount() < 2 || bootstrap.type().parameterType(0) != MethodHandles.Lookup.class) throw new BootstrapMethodError();
                return MethodHandles.identity((Class<?>) args[2]).invoke(bootstrap.invokeWithArguments(args));
            } catch (Error thrown) {
                throw thrown;
            } catch (Throwable thrown) {
                throw new BootstrapMethodError(thrown);
            }
        }

        /**
         * Maps a reflection failure to the matching {@link LinkageError}.
         */
        static LinkageError failure(ReflectiveOperationException thrown) {
            // A LinkageError cause is returned as is rather than wrapped in a new error.
            if (thrown.getCause() instanceof LinkageError) return (LinkageError) thrown.getCause();
            LinkageError error = new IncompatibleClassChangeError(thrown.getMessage());
            if (thrown instanceof IllegalAccessException) error = new IllegalAccessError(thrown.getMessage());
            if (thrown instanceof NoSuchMethodException) error = new NoSuchMethodError(thrown.getMessage());
            if (thrown instanceof NoSuchFieldException) error = new NoSuchFieldError(thrown.getMessage());
            error.initCause(thrown.getCause() == null ? thrown : thrown.getCause());
            return error;
        }

        @SuppressWarnings("unchecked")
        static <T extends Throwable> RuntimeException pass(Throwable thrown) throws T {
            // The unchecked cast erases to Throwable, so checked exceptions escape undeclared; the
            // declared return exists only so callers can write throw.
            throw (T) thrown;
        }
    }
}
