package com.selnera.hazard;

import com.selnera.hazard.modifier.IHazardModifier;
import com.selnera.hazard.type.IHazardType;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;

import org.jspecify.annotations.Nullable;

/** One hazard of a stack: its type, its level before modifiers, the modifiers and an optional payload. */
public class HazardEntry {

	public final IHazardType type;
	public final double baseLevel;
	public final @Nullable Object payload;
	/** Applied in order, each on the result of the one before. */
	public final List<IHazardModifier> mods = new ArrayList<>();

	public HazardEntry(IHazardType type) {
		this(type, 1D);
	}

	public HazardEntry(IHazardType type, double level) {
		this(type, level, null);
	}

	public HazardEntry(IHazardType type, double level, @Nullable Object payload) {
		this.type = type;
		this.baseLevel = level;
		this.payload = payload;
	}

	public HazardEntry addMod(IHazardModifier mod) {
		this.mods.add(mod);
		return this;
	}

	/** The level after the modifiers, for this stack and holder (which may be null). */
	public double level(ItemStack stack, @Nullable LivingEntity holder) {
		return IHazardModifier.evalAllModifiers(stack, holder, baseLevel, mods);
	}

	public void applyHazard(ItemStack stack, LivingEntity entity) {
		type.onUpdate(entity, level(stack, entity), stack, payload);
	}

	public IHazardType getType() {
		return type;
	}

	@Override
	public HazardEntry clone() {
		return clone(1D);
	}

	/** A copy with the base level scaled; the modifiers are shared by value. */
	public HazardEntry clone(double mult) {
		HazardEntry copy = new HazardEntry(type, baseLevel * mult, payload);
		copy.mods.addAll(mods);
		return copy;
	}
}
