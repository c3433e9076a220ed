package com.selnera.compat.computercraft.rbmk;

import com.selnera.compat.computercraft.SnapshotPeripheral;

import dan200.computercraft.api.lua.IArguments;
import dan200.computercraft.api.lua.ILuaContext;
import dan200.computercraft.api.lua.LuaException;
import dan200.computercraft.api.lua.MethodResult;
import dan200.computercraft.api.peripheral.IComputerAccess;
import dan200.computercraft.api.peripheral.IDynamicPeripheral;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.function.ToDoubleFunction;
import java.util.function.ToIntFunction;
import java.util.function.ToLongFunction;

import net.minecraft.world.level.block.entity.BlockEntity;

import org.jspecify.annotations.Nullable;

/**
 * A peripheral over a block entity's units: one info method that returns a
 * unit's fields as a table, one setter method per settable field, and any
 * extra reads and writes.
 *
 * <p>Every per-unit method takes the 1-based unit index as its first argument.
 *
 * <p>Reads answer from the captured snapshot. Writes run on the main thread
 * against the live machine and mark it changed only when a value changed.
 *
 * @param <BE> the block entity the panel reads and edits
 * @param <U>  the per-unit handle (boiler, column, slot)
 */
public final class RBMKPanelPeripheral<BE extends BlockEntity, U> extends SnapshotPeripheral<BE> implements IDynamicPeripheral {

	private final Panel<BE, U> panel;

	RBMKPanelPeripheral(BE machine, Panel<BE, U> panel) {
		// Snapshot buffers are sized for all units at once. For example, 4 units whose fields are
		// a flag, a number, a text and a series of length 3 give longStride 5 and refStride 1, so
		// 20 number slots and 4 reference slots.
		super(machine, panel.type, panel.count * panel.longStride, panel.count * panel.refStride);
		this.panel = panel;
	}

	@Override
	protected void capture(BE machine) {
		U[] units = panel.units.apply(machine);
		Field<U>[] fields = panel.fields;
		for (int u = 0; u < panel.count; u++) {
			// The units function must return at least count entries, or this index runs past the
			// array.
			U unit = units[u];
			for (int f = 0; f < fields.length; f++) {
				// A unit's slots form one contiguous block of stride width. In the example above,
				// unit 2's series starts at 2 * 5 + 2 = 12.
				fields[f].capture(this, unit, u * panel.longStride + panel.longSlots[f], u * panel.refStride + panel.refSlots[f]);
			}
		}
	}

	@Override
	public String[] getMethodNames() {
		return panel.names;
	}

	@Override
	public MethodResult callMethod(IComputerAccess computer, ILuaContext context, int method, IArguments args) throws LuaException {
		Method call = panel.methods[method];
		// Scripts count units from 1, so 0, negatives and anything above count fall outside [0,
		// count).
		int unit = args.getInt(0) - 1;
		boolean known = unit >= 0 && unit < panel.count;
		if (call instanceof Read reader) {
			// Reads answer straight from the captured snapshot, without waiting for the main
			// thread. An unknown index answers the read's invalid value plus the range message
			// instead of throwing.
			return MethodResult.of(known
				? read(reader.perUnit[unit])
				: new Object[] { reader.invalid, panel.invalidIndex });
		}
		Write<BE, U> write = (Write<BE, U>) call;
		IArguments escaped = args.escapes();
		return context.executeMainThreadTask(() -> {
			// The index check runs inside the task, so an out-of-range write still answers through
			// the main thread, with false and the range message.
			if (!known) return new Object[] { false, panel.invalidIndex };
			BE machine = machine();
			// Units are resolved afresh from the live machine, not from the snapshot, so the write
			// edits current state.
			return write.task.run(machine, panel.units.apply(machine)[unit], escaped);
		});
	}

	/**
	 * Sets one flag field of one unit. Runs on the main thread against the
	 * live machine, and only when the value differs.
	 */
	@FunctionalInterface
	public interface FlagSet<U> {
		void set(U unit, boolean value);
	}

	/** {@link FlagSet}, but for a range-checked integer. */
	@FunctionalInterface
	public interface WholeSet<U> {
		void set(U unit, long value);
	}

	/** {@link FlagSet}, but the replacement is text. */
	@FunctionalInterface
	public interface TextSet<U> {
		void set(U unit, String value);
	}

	/**
	 * A method that does more than edit one unit's field.
	 *
	 * <p>Runs on the main thread with the live machine and the picked unit.
	 * Nothing marks the machine here -- a task that edits is responsible for calling {@code setChanged}.
	 */
	@FunctionalInterface
	public interface UnitTask<BE, U> {
		/**
		 * @param machine the live machine
		 * @param unit    the picked unit, resolved on the main thread
		 * @param args    the call's arguments
		 * @return the reply returned to the method call
		 */
		Object[] run(BE machine, U unit, IArguments args) throws LuaException;
	}

	/**
	 * Reads one value out of a published snapshot, given the unit's first
	 * number slot.
	 *
	 * @see SnapshotPeripheral.Readout
	 */
	@FunctionalInterface
	public interface UnitReadout {
		Object[] read(SnapshotPeripheral<?> published, int unit);
	}

	/**
	 * One field the info table carries, read off each unit in {@link #capture}.
	 */
	private sealed interface Field<U> permits Flag, Whole, Text, Fraction, Series {

		/** The field's name in the info table. */
		String key();

		/** The setter method the field exposes, or {@code null} if it has none. */
		default @Nullable String setter() {
			return null;
		}

		/** The {@code long}s it publishes. */
		default int numbers() {
			return 1;
		}

		/** The strings it publishes. */
		default int texts() {
			return 0;
		}

		/** Publishes its value into {@code unit}'s slots. */
		void capture(RBMKPanelPeripheral<?, U> peripheral, U unit, int number, int text);

		/** Reads its value back out of {@code unit}'s slots into an info table. */
		Object value(SnapshotPeripheral<?> published, int number, int text);

		/** Applies the setter's argument, reporting whether it changed. The caller marks. */
		default boolean write(U unit, IArguments args) throws LuaException {
			throw new IllegalStateException(key() + " has no setter");
		}
	}

	/**
	 * A readable, settable flag.
	 *
	 * <p>A writer re-reads the flag before applying, so a redundant {@code enable}
	 * changes nothing and touches nothing.
	 */
	private record Flag<U>(String key, Predicate<U> get, @Nullable String setter, @Nullable FlagSet<U> set) implements Field<U> {
		@Override
		public void capture(RBMKPanelPeripheral<?, U> peripheral, U unit, int number, int text) {
			peripheral.put(number, this.get.test(unit));
		}

		@Override
		public Object value(SnapshotPeripheral<?> published, int number, int text) {
			return published.booleanAt(number);
		}

		@Override
		public boolean write(U unit, IArguments args) throws LuaException {
			boolean value = args.getBoolean(1);
			// Comparing first means a redundant set returns false, and the machine is not marked
			// changed.
			if (this.get.test(unit) == value) return false;
			this.set.set(unit, value);
			return true;
		}
	}

	/**
	 * A readable, settable integer, or a packed RGB color.
	 *
	 * <p>{@code wide} publishes a {@code Long} rather than an {@code Integer}.
	 * A setter argument outside {@code [min, max]} is refused with {@code refusal}
	 * if there is one, else clamped.
	 */
	private record Whole<U>(String key, ToLongFunction<U> get, boolean wide, @Nullable String setter, @Nullable WholeSet<U> set, long min, long max, @Nullable String refusal) implements Field<U> {
		@Override
		public void capture(RBMKPanelPeripheral<?, U> peripheral, U unit, int number, int text) {
			peripheral.put(number, this.get.applyAsLong(unit));
		}

		@Override
		public Object value(SnapshotPeripheral<?> published, int number, int text) {
			// The cast to Object keeps the conditional from promoting the int branch to long, so
			// narrow fields really publish an Integer.
			return this.wide ? (Object) published.longAt(number) : published.intAt(number);
		}

		@Override
		public boolean write(U unit, IArguments args) throws LuaException {
			// getInt only accepts values in the int range, so min and max beyond that range are
			// never reached from a script.
			long value = args.getInt(1);
			if (value < this.min || value > this.max) {
				if (this.refusal != null) {
					throw new LuaException(this.refusal);
				}
				// Without a refusal, an out-of-range value is pulled to the nearest bound. For a
				// color, 0x1000000 becomes 0xFFFFFF and -5 becomes 0.
				value = Math.clamp(value, this.min, this.max);
			}
			// The comparison uses the clamped value, so clamping onto the current value still
			// counts as no change.
			if (this.get.applyAsLong(unit) == value) return false;
			this.set.set(unit, value);
			return true;
		}
	}

	/**
	 * A readable, settable string, published in a reference slot rather than a
	 * number slot.
	 */
	private record Text<U>(String key, Function<U, String> get, @Nullable String setter, @Nullable TextSet<U> set) implements Field<U> {
		@Override
		public int numbers() {
			return 0;
		}

		@Override
		public int texts() {
			return 1;
		}

		@Override
		public void capture(RBMKPanelPeripheral<?, U> peripheral, U unit, int number, int text) {
			peripheral.putRef(text, this.get.apply(unit));
		}

		@Override
		public Object value(SnapshotPeripheral<?> published, int number, int text) {
			return published.refAt(text);
		}

		@Override
		public boolean write(U unit, IArguments args) throws LuaException {
			String value = args.getString(1);
			// The string is compared with equals, not by identity, so an equal string from the
			// script is not a change.
			if (value.equals(this.get.apply(unit))) return false;
			this.set.set(unit, value);
			return true;
		}
	}

	/**
	 * A 0..1 reading, published as a {@code double}. It has no setter.
	 */
	private record Fraction<U>(String key, ToDoubleFunction<U> get) implements Field<U> {
		@Override
		public void capture(RBMKPanelPeripheral<?, U> peripheral, U unit, int number, int text) {
			peripheral.put(number, this.get.applyAsDouble(unit));
		}

		@Override
		public Object value(SnapshotPeripheral<?> published, int number, int text) {
			return published.doubleAt(number);
		}
	}

	/**
	 * {@code length} numbers the info table carries as one array rather than one
	 * field each, with no setter.
	 */
	private record Series<U>(String key, Function<U, long[]> get, int length) implements Field<U> {
		@Override
		public int numbers() {
			return this.length;
		}

		@Override
		public void capture(RBMKPanelPeripheral<?, U> peripheral, U unit, int number, int text) {
			long[] samples = this.get.apply(unit);
			// The getter must return at least length samples each capture, or this loop runs past
			// the array.
			for (int i = 0; i < this.length; i++) {
				peripheral.put(number + i, samples[i]);
			}
		}

		@Override
		public Object value(SnapshotPeripheral<?> published, int number, int text) {
			// Samples are boxed into a Long[] so the info table carries one array value for the
			// series.
			Long[] samples = new Long[this.length];
			for (int i = 0; i < this.length; i++) {
				samples[i] = published.longAt(number + i);
			}
			return samples;
		}
	}

	/** A method ready to bind, in registration order. */
	private sealed interface Method permits Read, Write {
	}

	/**
	 * A read, pre-bound to each unit's reader. {@code invalid} is answered
	 * alongside the invalid-index message for an out-of-range index.
	 */
	private record Read(Object invalid, Readout[] perUnit) implements Method {
	}

	private record Write<BE, U>(UnitTask<BE, U> task) implements Method {
	}

	/**
	 * A panel's shape: how many units it has, what the info table carries, and what
	 * it can be asked.
	 *
	 * <p>Built with {@link #builder}. Construction lays out each unit's snapshot
	 * slots and the method list: <i>info</i> lands in slot 0, then setters, then extras.
	 *
	 * @param <BE> the block entity the panel reads and edits
	 * @param <U>  the per-unit handle (boiler, column, slot)
	 */
	public static final class Panel<BE extends BlockEntity, U> {

		private final String type;
		private final int count;
		private final Function<BE, U[]> units;
		private final String invalidIndex;

		private final Field<U>[] fields;
		private final int[] longSlots;
		private final int[] refSlots;
		private final int longStride;
		private final int refStride;

		private final String[] names;
		private final Method[] methods;

		private Panel(Builder<BE, U> builder) {
			this.type = builder.type;
			this.count = builder.count;
			this.units = builder.units;
			// The range message quotes the 1-based bounds, for example "Invalid index (1-4)" when
			// count is 4.
			this.invalidIndex = "Invalid index (1-" + this.count + ")";

			@SuppressWarnings("unchecked")
			Field<U>[] declared = builder.fields.toArray(new Field[0]);
			this.fields = declared;
			this.longSlots = new int[this.fields.length];
			this.refSlots = new int[this.fields.length];
			int numbers = 0;
			int texts = 0;
			// These are running totals: each field's offset is the sum of the widths of the fields
			// before it. Text fields add 0 numbers and Flag, Whole and Fraction add 1 each, so
			// numberOf must count the same way.
			for (int f = 0; f < this.fields.length; f++) {
				this.longSlots[f] = numbers;
				this.refSlots[f] = texts;
				numbers += this.fields[f].numbers();
				texts += this.fields[f].texts();
			}
			this.longStride = numbers;
			this.refStride = texts;

			List<String> names = new ArrayList<>();
			List<Method> methods = new ArrayList<>();
			names.add(builder.info);
			// The info method is always method 0. Its invalid value is null, so an out-of-range
			// info call answers null plus the range message.
			methods.add(new Read(null, readouts(this::info)));
			for (Field<U> field : this.fields) {
				if (field.setter() != null) {
					names.add(field.setter());
					// A generated setter marks the machine only when the field reports a change,
					// but it replies true either way.
					methods.add(new Write<BE, U>((machine, unit, args) -> {
						if (field.write(unit, args)) {
							machine.setChanged();
						}
						return new Object[]{true};
					}));
				}
			}
			for (Builder.ExtraRead extra : builder.reads) {
				names.add(extra.name);
				UnitReadout reader = extra.reader;
				// An extra reader is handed the unit's first number slot, not its index. For unit
				// 2 with stride 5 it gets 10, and adds numberOf(key) to reach a field.
				methods.add(new Read(extra.invalid, readouts((published, unit) -> reader.read(published, unit * this.longStride))));
			}
			for (Builder.ExtraWrite<BE, U> extra : builder.writes) {
				names.add(extra.name);
				// Extra writes come last, so a write's method number follows every setter and
				// extra read.
				methods.add(new Write<>(extra.task));
			}
			this.names = names.toArray(String[]::new);
			this.methods = methods.toArray(Method[]::new);
			// Names are checked only after the arrays are built, but a duplicate makes the
			// constructor throw, so no panel with clashing method names is ever returned.
			if (new HashSet<>(names).size() != names.size()) {
				throw new IllegalStateException(this.type + " declares a method twice");
			}
		}

		private Readout[] readouts(UnitRead read) {
			Readout[] perUnit = new Readout[this.count];
			for (int u = 0; u < this.count; u++) {
				// A per-iteration copy is needed because the lambda can only capture an
				// effectively final variable.
				int unit = u;
				perUnit[u] = published -> read.read(published, unit);
			}
			return perUnit;
		}

		private Object[] info(SnapshotPeripheral<?> published, int unit) {
			// A capacity of twice the field count keeps the map under the default 0.75 load
			// factor, so filling it never rehashes.
			Map<String, Object> table = new HashMap<>(2 * this.fields.length);
			for (int f = 0; f < this.fields.length; f++) {
				table.put(this.fields[f].key(), this.fields[f].value(published, unit * this.longStride + this.longSlots[f], unit * this.refStride + this.refSlots[f]));
			}
			return new Object[] { table };
		}

		/**
		 * Starts a panel of {@code count} units -- the 1-based unit index is the first
		 * argument of every per-unit method.
		 *
		 * @param type  the peripheral type, quoted in declaration errors
		 * @param info  the name of the method that returns a unit's table
		 * @param count the number of units held
		 * @param units maps the panel's block entity to its units, applied afresh on
		 *              every capture and write
		 */
		public static <BE extends BlockEntity, U> Builder<BE, U> builder(String type, String info, int count, Function<BE, U[]> units) {
			return new Builder<>(type, info, count, units);
		}

		/**
		 * Reads one unit's values out of a published snapshot.
		 */
		@FunctionalInterface
		private interface UnitRead {
			Object[] read(SnapshotPeripheral<?> published, int unit);
		}
	}

	/**
	 * Collects fields and extra methods, and their order <i>is</i> the layout.
	 *
	 * <p>The {@code info} table orders slots by registration, so read the slots
	 * back through {@link #numberOf} instead of copying indices from a call site.
	 *
	 * <p>Extra write methods take no slot.
	 */
	public static final class Builder<BE extends BlockEntity, U> {

		/** {@code 0xRRGGBB}, the largest color value. */
		private static final long COLOR_MAX = 0xFFFFFF;

		private final String type;
		private final String info;
		private final int count;
		private final Function<BE, U[]> units;
		private final List<Field<U>> fields = new ArrayList<>();
		private final List<ExtraRead> reads = new ArrayList<>();
		private final List<ExtraWrite<BE, U>> writes = new ArrayList<>();

		private record ExtraRead(String name, Object invalid, UnitReadout reader) {
		}

		private record ExtraWrite<BE, U>(String name, UnitTask<BE, U> task) {
		}

		private Builder(String type, String info, int count, Function<BE, U[]> units) {
			this.type = type;
			this.info = info;
			this.count = count;
			this.units = units;
		}

		/** A read-only flag. */
		public Builder<BE, U> flag(String key, Predicate<U> get) {
			this.fields.add(new Flag<>(key, get, null, null));
			return this;
		}

		/** A flag the script can set directly. */
		public Builder<BE, U> flag(String key, Predicate<U> get, String setter, FlagSet<U> set) {
			this.fields.add(new Flag<>(key, get, setter, set));
			return this;
		}

		/** A readable, settable {@code 0xRRGGBB}, clamped to {@code [0, COLOR_MAX]}. */
		public Builder<BE, U> color(String key, ToIntFunction<U> get, String setter, WholeSet<U> set) {
			this.fields.add(new Whole<>(key, get::applyAsInt, false, setter, set, 0, COLOR_MAX, null));
			return this;
		}

		/** A signed number published as a {@code Long}; a set value is clamped to the {@code int} range. */
		public Builder<BE, U> number(String key, ToLongFunction<U> get, @Nullable String setter, @Nullable WholeSet<U> set) {
			// Values read through the getter may be any long, but a set value is clamped to the
			// int range.
			this.fields.add(new Whole<>(key, get, true, setter, set, Integer.MIN_VALUE, Integer.MAX_VALUE, null));
			return this;
		}

		/**
		 * A setter bounded to {@code [min, max]}, rejecting a value outside it rather
		 * than clamping it.
		 */
		public Builder<BE, U> bounded(String key, ToLongFunction<U> get, String setter, WholeSet<U> set, int min, int max) {
			// The refusal message quotes the bounds, for example "Invalid value (0-100)", and is
			// raised as a LuaException to the script.
			this.fields.add(new Whole<>(key, get, true, setter, set, min, max, "Invalid value (" + min + "-" + max + ")"));
			return this;
		}

		/** A read-only string. */
		public Builder<BE, U> text(String key, Function<U, String> get) {
			this.fields.add(new Text<>(key, get, null, null));
			return this;
		}

		/** A readable, settable string. */
		public Builder<BE, U> text(String key, Function<U, String> get, String setter, TextSet<U> set) {
			this.fields.add(new Text<>(key, get, setter, set));
			return this;
		}

		/** A 0..1 reading the info table carries as a {@code double} -- never a scaled integer. */
		public Builder<BE, U> fraction(String key, ToDoubleFunction<U> get) {
			this.fields.add(new Fraction<>(key, get));
			return this;
		}

		/** {@code length} numbers the info table carries as one array. */
		public Builder<BE, U> series(String key, Function<U, long[]> get, int length) {
			this.fields.add(new Series<>(key, get, length));
			return this;
		}

		/**
		 * The first number slot of {@code key} within a unit, counting only number
		 * slots, since text fields publish none.
		 */
		public int numberOf(String key) {
			// This must stay in step with the longSlots computation in Panel, because extra
			// readers use this offset against the same layout.
			int at = 0;
			for (Field<U> field : this.fields) {
				if (field.key().equals(key)) {
					return at;
				}
				at += field.numbers();
			}
			// Asking for an undeclared key fails at build time, not on the first script call.
			throw new IllegalArgumentException(this.type + " declares no " + key);
		}

		/**
		 * A read the {@code info} table does not carry. {@code invalid} is answered
		 * for an out-of-range index; the reader gets the unit's first number slot.
		 */
		public Builder<BE, U> read(String name, Object invalid, UnitReadout reader) {
			this.reads.add(new ExtraRead(name, invalid, reader));
			return this;
		}

		/**
		 * An action not settable like an ordinary field.
		 */
		public Builder<BE, U> write(String name, UnitTask<BE, U> task) {
			this.writes.add(new ExtraWrite<>(name, task));
			return this;
		}

		public Panel<BE, U> build() {
			// Building more than once gives independent panels over the same registered fields and
			// methods.
			return new Panel<>(this);
		}
	}
}
