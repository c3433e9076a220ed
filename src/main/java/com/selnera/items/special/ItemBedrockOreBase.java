/*
 * Works out how much of each bedrock ore type an item stack holds, stores it on the stack and
 * shows it in the tooltip. A column's yield comes from the SOURCE hook, where the first listener
 * giving a non-null field wins, or else from Perlin noise sampled at the chunk centre.
 * setOreAmount writes either a name-keyed Composition or a fixed BedrockOreDensity. Reads check
 * COMPOSITION first and fall back to DENSITY. The tooltip then lists each type's amount, cut to
 * two decimals, with a rating band.
 */
package com.selnera.items.special;

import com.selnera.inventory.fluid.FluidStack;
import com.selnera.world.feature.LegacyPerlinNoise;
import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import dev.golem.core.data.GolemComponent;
import dev.golem.core.hook.Hook;
import dev.golem.core.world.CompatItem;
import dev.golem.core.world.CompatTooltipContext;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.util.Mth;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.levelgen.LegacyRandomSource;

import org.jspecify.annotations.Nullable;

public class ItemBedrockOreBase extends CompatItem {

	/**
	 * Fallback store for ore amounts; getOreAmount only reads it when the stack has no
	 * COMPOSITION.
	 */
	public static final GolemComponent<BedrockOreDensity> DENSITY = GolemComponent.of(
			"hbm", "bedrock_ore_density", BedrockOreDensity.CODEC);

	/**
	 * Per-stack mining result: the origin plus an amount per ore type.
	 * Amounts are stored by type name; the {@code BedrockOreType} enum is only consulted at read-time.
	 */
	public record Composition(String origin, List<Amount> amounts) {
		/**
		 * A missing origin decodes as "", which the tooltip treats as having no origin.
		 */
		public static final Codec<Composition> CODEC = RecordCodecBuilder.create(i -> i.group(
				Codec.STRING.optionalFieldOf("origin", "").forGetter(Composition::origin),
				Amount.CODEC.listOf().fieldOf("amounts").forGetter(Composition::amounts)
		).apply(i, Composition::new));
	}

	public record Amount(String type, double amount) {
		public static final Codec<Amount> CODEC = RecordCodecBuilder.create(i -> i.group(
				Codec.STRING.fieldOf("type").forGetter(Amount::type),
				Codec.DOUBLE.fieldOf("amount").forGetter(Amount::amount)
		).apply(i, Amount::new));
	}

	/** Composition component; takes precedence over {@code DENSITY} when present. */
	public static final GolemComponent<Composition> COMPOSITION = GolemComponent.of(
			"hbm", "bedrock_ore_composition", Composition.CODEC);

	/**
	 * The mining result for the queried column: ore levels per type, with an optional
	 * origin and bore fluid.
	 */
	public record OreField(@Nullable String origin, Map<BedrockOreType, Double> levels, @Nullable FluidStack boreFluid) {

		/**
		 * Copies the given map into a LinkedHashMap, keeping its iteration order, and wraps it
		 * read-only, so later changes to the caller's map do not reach this record.
		 */
		public OreField {
			levels = Collections.unmodifiableMap(new LinkedHashMap<>(levels));
		}

		public double average() {
			double total = 0;
			for (double v : levels.values()) total += v;
			// An empty map gives 0 instead of dividing 0 by 0.
			return levels.isEmpty() ? 0 : total / levels.size();
		}
	}

	/**
	 * What a bedrock-ore column yields. The first listener returning a non-null field wins;
	 * null passes through.
	 */
	@FunctionalInterface
	public interface Source { @Nullable OreField field(ResourceKey<Level> dimension, long seed, int x, int z); }

	/**
	 * Tries listeners in order and returns null when there are none or all return null.
	 */
	public static final Hook<Source> SOURCE = Hook.of(listeners -> (dimension, seed, x, z) -> {
		for (Source source : listeners) {
			OreField field = source.field(dimension, seed, x, z);
			if (field != null) return field;
		}
		return null;
	});

	/**
	 * Never returns null: if no listener answers, it builds the noise field for this column.
	 */
	public static OreField field(ResourceKey<Level> dimension, long seed, int x, int z) {
		OreField field = SOURCE.invoker().field(dimension, seed, x, z);
		if (field != null) return field;

		// In the noise fallback, dimension and seed are ignored and there is no origin or bore
		// fluid.
		Map<BedrockOreType, Double> levels = new LinkedHashMap<>();
		for (BedrockOreType type : BedrockOreType.VALUES) {
			levels.put(type, getOreLevel(x, z, type));
		}
		return new OreField(null, levels, null);
	}

	public static OreField field(LevelReader level, int x, int z) {
		// Only a WorldGenLevel supplies a seed; other readers pass 0. The dimension comes from the
		// WorldGenLevel's level, or a plain Level, or else defaults to OVERWORLD.
		long seed = level instanceof WorldGenLevel w ? w.getSeed() : 0;
		ResourceKey<Level> dimension = level instanceof WorldGenLevel w
				? w.getLevel().dimension()
				: level instanceof Level l ? l.dimension() : Level.OVERWORLD;
		return field(dimension, seed, x, z);
	}

	// One Perlin sampler for the overall level plus one per ore type (seed offset by ordinal).
	private static final LegacyPerlin LEVEL = new LegacyPerlin(2114043L);
	/**
	 * Indexed by BedrockOreType ordinal, so its length matches VALUES.
	 */
	private static final LegacyPerlin[] ORES = createOreNoises();

	/**
	 * Empty body; calling it still forces class initialization, which creates the components and
	 * noise samplers.
	 */
	public static void init() {
	}

	public ItemBedrockOreBase(Item.Properties properties) {
		super(properties);
	}

	public static double getOreAmount(ItemStack stack, BedrockOreType type) {
		// When a composition exists it decides alone: a type missing from it reads as 0, not as
		// its DENSITY value.
		Composition comp = COMPOSITION.get(stack).orElse(null);
		if (comp != null) {
			for (Amount a : comp.amounts()) {
				if (a.type().equals(type.name())) return a.amount();
			}
			return 0;
		}
		return DENSITY.getOr(stack, BedrockOreDensity.ZERO).get(type);
	}

	/** Distinct materials present in this stack's composition: every type, if it has no composition. */
	public static List<BedrockOreType> types(ItemStack stack) {
		Composition comp = COMPOSITION.get(stack).orElse(null);
		// No composition means every type is listed, matching the DENSITY fallback.
		if (comp == null) return List.of(BedrockOreType.VALUES);
		List<BedrockOreType> types = new ArrayList<>();
		for (Amount a : comp.amounts()) {
			BedrockOreType type = BedrockOreType.byName(a.type());
			// Entries whose name byName maps to null are dropped; duplicate names stay as repeated
			// entries.
			if (type != null) types.add(type);
		}
		return types;
	}

	/**
	 * Writes the ore amounts for the given column. If a {@code SOURCE} listener answers, its levels
	 * and origin are stored as a composition; otherwise the noise-based density is stored.
	 * @param level the level, used for its dimension and seed
	 * @param stack the stack being written to
	 * @param x block x
	 * @param z block z
	 * @param mult multiplier applied to every amount
	 */

	public static void setOreAmount(Level level, ItemStack stack, int x, int z, double mult) {
		long seed = level instanceof WorldGenLevel w ? w.getSeed() : 0;
		// The dimension comes straight from the level, and the seed follows the same WorldGenLevel
		// rule as field(LevelReader, int, int).
		OreField field = SOURCE.invoker().field(level.dimension(), seed, x, z);
		if (field == null) {
			setOreAmount(stack, x, z, mult);
			return;
		}

		List<Amount> amounts = new ArrayList<>();
		for (var e : field.levels().entrySet()) {
			// Each level is scaled by mult, so a level of 0.8 with mult 1.5 is stored as 1.2.
			amounts.add(new Amount(e.getKey().name(), e.getValue() * mult));
		}
		// DENSITY is removed so the stack carries only the composition.
		DENSITY.remove(stack);
		// A null origin is stored as "" so the codec always has a string to write.
		COMPOSITION.set(stack, new Composition(field.origin() == null ? "" : field.origin(), amounts));
	}

	/** Multiplier defaults to 1.0. */
	public static void setOreAmount(ItemStack stack, int x, int z) { setOreAmount(stack, x, z, 1.0); }

	public static void setOreAmount(ItemStack stack, int x, int z, double mult) {
		// Samples each of the six types separately at this column and scales it by mult.
		DENSITY.set(stack, new BedrockOreDensity(
				getOreLevel(x, z, BedrockOreType.LIGHT_METAL) * mult,
				getOreLevel(x, z, BedrockOreType.HEAVY_METAL) * mult,
				getOreLevel(x, z, BedrockOreType.RARE_EARTH) * mult,
				getOreLevel(x, z, BedrockOreType.ACTINIDE) * mult,
				getOreLevel(x, z, BedrockOreType.NON_METAL) * mult,
				getOreLevel(x, z, BedrockOreType.CRYSTALLINE) * mult
		));
	}

	public static double getOreLevel(int x, int z, BedrockOreType type) {
		final double scale = 0.01; // noise coordinate scale

		// snap to the center of the containing chunk
		x = ((x >> 4) << 4) + 8;
		z = ((z >> 4) << 4) + 8;

		// Snapping gives every block in a chunk the same level: x=37 becomes 2*16+8=40 and x=-5
		// becomes -16+8=-8, since >> rounds down. That sample is then taken at 40*0.01=0.4.
		final double noise_level = LEVEL.value(x * scale, z * scale);

		final double noise_ore = ORES[type.ordinal()].value(x * scale, z * scale);

		// The overall noise times the type noise, as an absolute value times 0.05, is clamped to
		// [0, 2]. For example, 6 and -4 give 24*0.05=1.2, while a product of 50 would give 2.5 and
		// be clamped to 2.
		return Mth.clamp(Math.abs(noise_level * noise_ore) * 0.05, 0, 2);
	}

	private static LegacyPerlin[] createOreNoises() {
		LegacyPerlin[] noises = new LegacyPerlin[BedrockOreType.VALUES.length];
		for (int ordinal = 0; ordinal < noises.length; ordinal++) {
			// Each type's seed is offset by its ordinal, so the type noises differ from each other
			// and from LEVEL.
			noises[ordinal] = new LegacyPerlin(2082127L + ordinal);
		}
		return noises;
	}

	/** Mean noise-based ore level across all ore types. */
	public static double averageOreLevel(int x, int z) {
		double total = 0;
		for (BedrockOreType type : BedrockOreType.VALUES) {
			total += getOreLevel(x, z, type);
		}
		// Unlike OreField.average, this has no guard for an empty type list.
		return total / BedrockOreType.VALUES.length;
	}

	@Override
	public Component getName(ItemStack stack) {
		// The name is the same for every stack, whatever its composition.
		return Component.translatableWithFallback("item.hbm.bedrock_ore_base", "Raw Bedrock Ore");
	}


	@Override
    protected void appendCompatHoverText(ItemStack stack, CompatTooltipContext context, List<Component> tooltip, TooltipFlag flag) {
		Composition comp = COMPOSITION.get(stack).orElse(null);
		// The origin string is shown as a translation key.
		if (comp != null && !comp.origin().isEmpty()) {
			tooltip.add(Component.literal("Mined on: ").append(Component.translatable(comp.origin())));
		}
		for (BedrockOreType type : types(stack)) {
			double density = getOreAmount(stack, type);
			// Truncates toward zero to two decimals: 1.23789 becomes 123.789, then 123, then 1.23.
			// The rating below still uses the untruncated value.
			double displayDensity = (int) (density * 100) / 100D;
			tooltip.add(Component.translatableWithFallback("item.bedrock_ore.type." + type.suffix + ".name", type.displayName)
					.append(": " + displayDensity + " (")
					.append(Component.translatableWithFallback(densityKey(density), densityFallback(density)).withStyle(densityColor(density)))
					.append(")"));
		}
	}

	private static String densityKey(double density) {
		// Bands are ≤0.1, ≤0.35 and ≤0.75 from below, then ≥1.9, ≥1.65 and ≥1.25 from above, with
		// moderate in between. densityFallback and densityColor repeat the same thresholds and
		// must change together.
		if (density <= 0.1)  return "item.ore_density_scanner.verypoor";
		if (density <= 0.35) return "item.ore_density_scanner.poor";
		if (density <= 0.75) return "item.ore_density_scanner.low";
		if (density >= 1.9)  return "item.ore_density_scanner.excellent";
		if (density >= 1.65) return "item.ore_density_scanner.veryhigh";
		if (density >= 1.25) return "item.ore_density_scanner.high";
		return "item.ore_density_scanner.moderate";
	}

	private static String densityFallback(double density) {
		if (density <= 0.1)  return "Very Poor";
		if (density <= 0.35) return "Poor";
		if (density <= 0.75) return "Low";
		if (density >= 1.9)  return "Excellent";
		if (density >= 1.65) return "Very High";
		if (density >= 1.25) return "High";
		return "Moderate";
	}

	private static ChatFormatting densityColor(double density) {
		if (density <= 0.1)  return ChatFormatting.DARK_RED;
		if (density <= 0.35) return ChatFormatting.RED;
		if (density <= 0.75) return ChatFormatting.GOLD;
		if (density >= 1.9)  return ChatFormatting.AQUA;
		if (density >= 1.65) return ChatFormatting.BLUE;
		if (density >= 1.25) return ChatFormatting.GREEN;
		return ChatFormatting.YELLOW;
	}

	/**
	 * Holds a LegacyPerlinNoise built from a LegacyRandomSource with the given seed and samples it
	 * at 2D points.
	 */
	private static final class LegacyPerlin {
		private final LegacyPerlinNoise noise;

		private LegacyPerlin(long seed) {
			this.noise = new LegacyPerlinNoise(new LegacyRandomSource(seed), 4);
		}

		private double value(double x, double z) {
			return noise.getValue(x, z);
		}
	}
}
