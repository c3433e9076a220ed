package com.selnera.inventory.fluid;

import java.util.IdentityHashMap;
import java.util.Map;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.world.level.material.Fluid;

import org.jspecify.annotations.Nullable;

/**
 * The properties of the mod's own fluids, read off their {@link FluidType}s. A client takes the
 * server's through {@link #acceptSync}.
 */
public final class NTMFluidProperties {

	private NTMFluidProperties() {}

	/** Whether {@code fluid} is one of the mod's fluids (vanilla water and lava count as theirs). */
	public static boolean isOwn(@Nullable Fluid fluid) {
		return fluid != null && Fluids.fromVanilla(fluid) != Fluids.NONE;
	}

	/** The fluid's properties, null for a fluid that is not the mod's. */
	public static @Nullable NTMFluidProperty get(@Nullable Fluid fluid) {
		return isOwn(fluid) ? NTMFluidProperty.of(Fluids.fromVanilla(fluid)) : null;
	}

	public static <T> @Nullable T getTrait(@Nullable Fluid fluid, Class<T> type) {
		NTMFluidProperty property = get(fluid);
		return property == null ? null : property.getTrait(type);
	}

	public static boolean hasTrait(@Nullable Fluid fluid, Class<?> type) {
		return getTrait(fluid, type) != null;
	}

	/** The translation key of the fluid named {@code id}. */
	public static String nameKey(Identifier id) {
		return id.getNamespace().equals("hbm") ? "hbmfluid." + id.getPath() : "hbmfluid." + id.getNamespace() + "." + id.getPath();
	}

	/** The fluid's name; the mod's own by its key, none as the empty fluid. */
	public static Component getDisplayName(@Nullable Fluid fluid) {
		return Fluids.fromVanilla(fluid).getDisplayName();
	}

	/** The fluid's name as the client shows it. */
	public static Component clientName(@Nullable Fluid fluid) {
		return getDisplayName(fluid);
	}

	/** The properties of every own fluid, as the server sends them. */
	public static Map<Fluid, NTMFluidProperty> snapshot() {
		Map<Fluid, NTMFluidProperty> out = new IdentityHashMap<>();
		for (FluidType type : Fluids.getAll()) if (type != Fluids.NONE) out.put(type, NTMFluidProperty.of(type));
		return out;
	}

	/** Takes the server's properties over onto the fluid types. */
	public static void acceptSync(Map<Fluid, NTMFluidProperty> properties) {
		for (var entry : properties.entrySet()) {
			FluidType type = Fluids.fromVanilla(entry.getKey());
			if (type == Fluids.NONE) continue;
			FluidProperties.Properties p = entry.getValue().properties();
			int color = p.color() != null ? p.color() : type.getColor();
			type.applyProperties(color, p.tint() != null ? p.tint() : color, p.temperature(), p.hazard(), p.traits());
		}
	}
}
