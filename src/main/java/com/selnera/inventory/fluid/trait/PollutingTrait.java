package com.selnera.inventory.fluid.trait;

import com.selnera.handler.pollution.PollutionHandler;
import com.selnera.handler.pollution.PollutionType;
import com.selnera.inventory.fluid.tank.FluidTankNTM;

import java.util.Collections;
import java.util.EnumMap;
import java.util.Map;
import java.util.function.Consumer;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.world.level.Level;

/**
 * "Release X of pollution type P per mB when spilled or burned".
 *
 * <p>Built through {@link #builder()}: a two-table configuration, one spill
 * amount and one burn amount per pollution type; a type in neither table
 * simply is not produced.
 */
public record PollutingTrait(Map<PollutionType, Float> spilled,
                             Map<PollutionType, Float> burned) implements FluidTrait {

	/** Read-only copies in one canonical type order. */
	public PollutingTrait {
		// Copying into an EnumMap makes iteration follow the PollutionType declaration order,
		// whatever order the caller supplied, and detaches the record from the caller's map.
		spilled = ordered(spilled);
		burned = ordered(burned);
	}

	public static Builder builder() {
		return new Builder();
	}

	/** The configured table for one release route; nothing is produced on {@link FluidReleaseType#DISCARD}. */
	public Map<PollutionType, Float> of(FluidReleaseType route) {
		// The switch covers every route without a default, so a new release type will fail to
		// compile here until it is handled.
		return switch (route) {
			case DISCARD -> Map.of();
			case BURN -> this.burned;
			case SPILL -> this.spilled;
		};
	}

	@Override
	public void describe(Consumer<Component> lines) {
		lines.accept(FluidTraitText.label("hbmfluid.trait.polluting", ChatFormatting.GOLD));
	}

	@Override
	public void describeDetails(Consumer<Component> lines) {
		table(lines, this.spilled, "hbmfluid.trait.spilled", ChatFormatting.GREEN);
		table(lines, this.burned, "hbmfluid.trait.burned", ChatFormatting.RED);
	}

	@Override
	public void onRelease(Level level, BlockPos pos, FluidTankNTM tank, int amount, FluidReleaseType route) {
		for (Map.Entry<PollutionType, Float> entry : of(route).entrySet()) {
			// The per-mB rate is multiplied by the released amount: 0.5 per mB over 200 mB adds
			// 100.
			PollutionHandler.add(level, pos, entry.getKey(), entry.getValue() * amount);
		}
	}

	private static void table(Consumer<Component> lines, Map<PollutionType, Float> table, String header, ChatFormatting color) {
		// An empty table prints neither its header nor any lines.
		if (table.isEmpty()) return;

		lines.accept(Component.empty().append(Component.translatable(header).withStyle(color)).append(Component.literal(":").withStyle(color)));
		for (Map.Entry<PollutionType, Float> entry : table.entrySet()) {
			lines.accept(Component.empty()
					.append(Component.literal(" - " + entry.getValue() + " ").withStyle(color))
					.append(Component.translatable(entry.getKey().traitKey()).withStyle(color))
					.append(Component.literal(" ").withStyle(color))
					.append(Component.translatable("hbmfluid.trait.perMB").withStyle(color)));
		}
	}

	private static Map<PollutionType, Float> ordered(Map<PollutionType, Float> table) {
		EnumMap<PollutionType, Float> out = new EnumMap<>(PollutionType.class);
		out.putAll(table);
		return Collections.unmodifiableMap(out);
	}

	/** Tables fill by typed call; whatever is left unstated is not produced. */
	public static final class Builder {

		private final Map<PollutionType, Float> spilled = new EnumMap<>(PollutionType.class);
		private final Map<PollutionType, Float> burned = new EnumMap<>(PollutionType.class);

		private Builder() {}

		public Builder spill(PollutionType type, float perMb) {
			this.spilled.put(type, perMb);
			return this;
		}

		public Builder burn(PollutionType type, float perMb) {
			this.burned.put(type, perMb);
			return this;
		}

		public PollutingTrait build() {
			// The constructor copies both maps, so the builder can keep being used without
			// affecting built traits.
			return new PollutingTrait(this.spilled, this.burned);
		}
	}
}
