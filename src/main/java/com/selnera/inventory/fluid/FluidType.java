package com.selnera.inventory.fluid;

import com.selnera.inventory.fluid.trait.FluidTraitSimple;
import com.selnera.inventory.fluid.trait.FluidTraitTooltip;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.resources.Identifier;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.Fluid;
import net.minecraft.world.level.material.FluidState;

/**
 * One of the mod's fluids: a token fluid that only lives in tanks, registered under
 * {@code <namespace>:<key>}, with its color, tint, temperature, hazard diamond and traits. The
 * traits are the phase and flag objects of {@link Fluids} and the {@code FT_*} trait objects.
 */
public class FluidType extends Fluid {

	private final String namespace;
	private final String key;
	/** The legacy numeric id, the position in {@link Fluids#getAll()}. */
	int id = -1;
	private int color;
	private int tint;
	/** Temperature in degrees Celsius. */
	public int temperature;
	private FluidHazard hazard;
	private final List<Object> traits = new ArrayList<>();

	public FluidType(String namespace, String key, int color, int temperature, FluidHazard hazard, Object... traits) {
		this.namespace = namespace;
		this.key = key;
		this.color = color;
		this.tint = color;
		this.temperature = temperature;
		this.hazard = hazard;
		Collections.addAll(this.traits, traits);
	}

	/** The upper-case name the fluid is known by in old saves and recipe texts, e.g. {@code STEAM}. */
	public String getName() {
		return key.toUpperCase(Locale.ROOT);
	}

	public String getNamespace() {
		return namespace;
	}

	/** The path of the registry name, e.g. {@code steam}. */
	public String getKey() {
		return key;
	}

	public String getRegistryName() {
		return namespace + ":" + key;
	}

	public Identifier getIdentifier() {
		return Identifier.fromNamespaceAndPath(namespace, key);
	}

	public int getID() {
		return id;
	}

	public int getColor() {
		return color;
	}

	public int getTint() {
		return tint;
	}

	public FluidHazard getHazard() {
		return hazard;
	}

	/** The traits in the order they were given. Read-only. */
	public List<Object> traits() {
		return Collections.unmodifiableList(traits);
	}

	/** The first trait of {@code type}, or null. */
	public <T> T getTrait(Class<T> type) {
		for (Object trait : traits) if (type.isInstance(trait)) return type.cast(trait);
		return null;
	}

	public boolean hasTrait(Class<?> type) {
		return getTrait(type) != null;
	}

	/** Replaces everything a property file holds. */
	public void applyProperties(int color, int tint, int temperature, FluidHazard hazard, List<Object> traits) {
		this.color = color;
		this.tint = tint;
		this.temperature = temperature;
		this.hazard = hazard == null ? FluidHazard.NONE : hazard;
		this.traits.clear();
		this.traits.addAll(traits);
	}

	public String getTranslationKey() {
		return (namespace.equals("hbm") ? "hbmfluid." : "hbmfluid." + namespace + ".") + key;
	}

	public MutableComponent getDisplayName() {
		return Component.translatable(getTranslationKey());
	}

	public String getDisplayNameString() {
		return getDisplayName().getString();
	}

	/** The fluid outside the mod this type stands for. */
	public Fluid getFluid() {
		return Fluids.toVanilla(this);
	}

	/** Adds the temperature and trait lines to a tooltip. */
	public void addInfo(List<Component> tooltip) {
		FluidTraitTooltip.describe(this, tooltip::add);
	}

	/** The droplet icon sprite of the fluid in the item atlas. */
	public Identifier getIconSprite() {
		return Identifier.fromNamespaceAndPath(namespace, "items/fluid_icon_" + key);
	}

	/** The texture tanks draw the fluid with. */
	public Identifier getTexture() {
		return Identifier.fromNamespaceAndPath(namespace, "textures/gui/fluids/" + key + ".png");
	}

	/** 100 degrees and above. */
	public boolean isHot() {
		return temperature >= 100;
	}

	/** A fluid added by another mod. */
	public boolean isForeign() {
		return !namespace.equals("hbm");
	}

	public boolean needsLeadContainer() {
		return hasTrait(FluidTraitSimple.FT_LeadContainer.class);
	}

	public boolean hasNoContainer() {
		return hasTrait(FluidTraitSimple.FT_NoContainer.class);
	}

	public boolean isGaseous() {
		return hasTrait(FluidTraitSimple.FT_Gaseous.class);
	}

	@Override
	public boolean isEmpty() {
		return this == Fluids.NONE;
	}

	@Override
	protected BlockState createLegacyBlock(FluidState state) {
		// a token fluid never forms a block
		return Blocks.AIR.defaultBlockState();
	}

	@Override
	public String toString() {
		return getRegistryName();
	}
}
