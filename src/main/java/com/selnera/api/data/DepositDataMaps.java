package com.selnera.api.data;

import com.selnera.inventory.fluid.FluidType;
import com.selnera.inventory.fluid.Fluids;
import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import dev.golem.core.data.DataMaps;

import java.util.Map;
import java.util.Optional;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.Property;

import org.jspecify.annotations.Nullable;

/**
 * Fluid deposits. One {@link Deposit block} map for deposits that ignore
 * state, and one {@link StateDeposits state keyed block} map for deposits that
 * depend on a property.
 *
 * {@link #deposit(BlockState)} prefers the state keyed map and falls back to
 * {@link #deposit(Block)}. {@link #isEmptyDeposit} checks both maps.
 */
public final class DepositDataMaps {

	private DepositDataMaps() {
	}

	/**
	 * A deposit: its primary fluid, optionally a secondary, and what the block
	 * becomes once drained, along with yields and drain.
	 */
	public record Deposit(String primary, String secondary, Optional<String> empty, double yield, Optional<Double> secondaryYield, double drain, boolean frackingOnly) {

		/**
		 * Defaults: secondary is minecraft:empty, yield and drain are 1.0, fracking_only is false.
		 */
		public static final Codec<Deposit> CODEC = RecordCodecBuilder.create(i -> i.group(
			Codec.STRING.fieldOf("primary").forGetter(Deposit::primary),
			Codec.STRING.optionalFieldOf("secondary", "minecraft:empty").forGetter(Deposit::secondary),
			Codec.STRING.optionalFieldOf("empty").forGetter(Deposit::empty),
			Codec.DOUBLE.optionalFieldOf("yield", 1.0).forGetter(Deposit::yieldValue),
			Codec.DOUBLE.optionalFieldOf("secondary_yield").forGetter(Deposit::secondaryYield),
			Codec.DOUBLE.optionalFieldOf("drain", 1.0).forGetter(Deposit::drain),
			Codec.BOOL.optionalFieldOf("fracking_only", false).forGetter(Deposit::frackingOnly)
		).apply(i, Deposit::new));

		public FluidType primaryFluid() {
			return Fluids.byRegistryName(primary);
		}

		public FluidType secondaryFluid() {
			return Fluids.byRegistryName(secondary);
		}

		/** What the block becomes when spent, or null to leave it untouched. */
		public @Nullable Block emptyBlock() {
			// An empty block resolving to air counts as no empty block, so the deposit is left in
			// place.
			return empty.map(WorldDataMaps::blockOf).filter(b -> b != Blocks.AIR).orElse(null);
		}

		/** Primary yield for a base amount. */
		public int primaryAmount(int base) {
			// Rounded to nearest: a base of 100 with yield 0.25 gives 25; base 3 with yield 0.5
			// gives 2.
			return (int) Math.round(base * yield);
		}

		/** Secondary yield, falling back to the primary yield when unspecified. */
		public int secondaryAmount(int base) {
			// Without secondary_yield the primary yield applies; base 100, yield 0.5 gives 50.
			return (int) Math.round(base * secondaryYield.orElse(yield));
		}

		public double yieldValue() {
			return yield;
		}
	}

	/** Block keyed deposits. */
	public static final DataMaps.DataMap<Block, Deposit> FLUID_DEPOSIT =
		DataMaps.map(DepositDataMaps.class, "hbm", "fluid_deposit", "block",
			() -> BuiltInRegistries.BLOCK, Deposit.CODEC);

	public static @Nullable Deposit deposit(Block block) {
		return FLUID_DEPOSIT.get(block);
	}

	/**
	 * State keyed deposits. {@code property} names the block state property, and
	 * {@code values} maps each of its value names to a deposit.
	 */
	public record StateDeposits(String property, Map<String, Deposit> values) {

		public static final Codec<StateDeposits> CODEC = RecordCodecBuilder.create(i -> i.group(
			Codec.STRING.fieldOf("property").forGetter(StateDeposits::property),
			Codec.unboundedMap(Codec.STRING, Deposit.CODEC).fieldOf("values").forGetter(StateDeposits::values)
		).apply(i, StateDeposits::new));

		/** The deposit for {@code state}. Null if {@code property} is not present. */
		public @Nullable Deposit of(BlockState state) {
			Property<?> prop = state.getBlock().getStateDefinition().getProperty(property);
			// A present property whose value name has no entry also yields null.
			return prop == null ? null : values.get(valueName(state, prop));
		}
	}

	/** State keyed deposits, keyed by block. */
	public static final DataMaps.DataMap<Block, StateDeposits> FLUID_DEPOSIT_STATES =
		DataMaps.map(DepositDataMaps.class, "hbm", "fluid_deposit_states", "block",
			() -> BuiltInRegistries.BLOCK, StateDeposits.CODEC);

	/**
	 * What {@code state} contains. The state keyed deposit if any, otherwise the
	 * deposit for its block.
	 */
	public static @Nullable Deposit deposit(BlockState state) {
		StateDeposits byState = FLUID_DEPOSIT_STATES.get(state.getBlock());
		if (byState != null) {
			Deposit deposit = byState.of(state);
			// Falls through to the block map when the state map has no entry for this value.
			if (deposit != null) return deposit;
		}
		return deposit(state.getBlock());
	}

	/** Whether {@code block} is what an emptied deposit becomes. */
	public static boolean isEmptyDeposit(Block block) {
		// Scans every entry, both by id and by tag, in both maps, so the cost grows with the data.
		for (Map.Entry<String, Deposit> entry : FLUID_DEPOSIT.byId().entrySet()) {
			if (entry.getValue().emptyBlock() == block) return true;
		}
		for (Map.Entry<String, Deposit> entry : FLUID_DEPOSIT.byTag()) {
			if (entry.getValue().emptyBlock() == block) return true;
		}
		for (Map.Entry<String, StateDeposits> entry : FLUID_DEPOSIT_STATES.byId().entrySet()) {
			for (Deposit deposit : entry.getValue().values().values()) {
				if (deposit.emptyBlock() == block) return true;
			}
		}
		for (Map.Entry<String, StateDeposits> entry : FLUID_DEPOSIT_STATES.byTag()) {
			for (Deposit deposit : entry.getValue().values().values()) {
				if (deposit.emptyBlock() == block) return true;
			}
		}
		return false;
	}

	/** Whether the block has an entry in either deposit map. */
	public static boolean hasDeposit(Block block) {
		// Counts a state-keyed entry even if no value of the current state maps to a deposit.
		return deposit(block) != null || FLUID_DEPOSIT_STATES.get(block) != null;
	}

	/**
	 * Carries a deposited state onto what it turns into.
	 * Copies every property the target shares with the deposit
	 * (e.g. waterlogging). Properties the target lacks are dropped
	 */
	public static BlockState emptyState(BlockState full, Block empty) {
		// Starts from the target's default state; only properties sharing a name are carried over.
		BlockState out = empty.defaultBlockState();
		for (var prop : full.getProperties()) {
			var target = empty.getStateDefinition().getProperty(prop.getName());
			// Values are matched by name, so a same-named property with a different value set
			// keeps the default.
			if (target != null) out = copy(out, target, valueName(full, prop));
		}
		return out;
	}

	private static <T extends Comparable<T>> String valueName(BlockState state, Property<T> prop) {
		return prop.getName(state.getValue(prop));
	}

	/** Sets {@code prop} to {@code value}, keeping the state unchanged if the value is not valid. */
	private static <T extends Comparable<T>> BlockState copy(BlockState state, Property<T> prop, String value) {
		// Returns the state unchanged when the name is not a valid value for the target property.
		return prop.getValue(value).map(v -> state.setValue(prop, v)).orElse(state);
	}

	/** Calling this loads the class so the static maps bind before any lookup. */
	public static void declare() {
	}
}
