package com.selnera.inventory.fluid.trait;

import com.selnera.util.ArmorRegistry;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import net.minecraft.resources.ResourceKey;
import net.minecraft.world.damagesource.DamageType;
import net.minecraft.world.effect.MobEffectInstance;

/** What touching or breathing the fluid does, entry by entry. */
public class FT_Toxin {

	public final List<ToxinEntry> entries = new ArrayList<>();

	public FT_Toxin addEntry(ToxinEntry entry) {
		entries.add(entry);
		return this;
	}

	/** One harm; {@code clazz} is the protection that stops it, {@code fullBody} asks for a whole suit as well. */
	public abstract static class ToxinEntry {
		public final ArmorRegistry.HazardClass clazz;
		public final boolean fullBody;

		protected ToxinEntry(ArmorRegistry.HazardClass clazz, boolean fullBody) {
			this.clazz = clazz;
			this.fullBody = fullBody;
		}
	}

	/** {@code amount} damage of {@code damage} every {@code delay} ticks. */
	public static class ToxinDirectDamage extends ToxinEntry {
		public final ResourceKey<DamageType> damage;
		public final float amount;
		public final int delay;

		public ToxinDirectDamage(ResourceKey<DamageType> damage, float amount, int delay, ArmorRegistry.HazardClass clazz, boolean fullBody) {
			super(clazz, fullBody);
			this.damage = damage;
			this.amount = amount;
			this.delay = delay;
		}
	}

	/** Status effects, each built afresh when given. */
	public static class ToxinEffects extends ToxinEntry {
		public final List<Supplier<MobEffectInstance>> effects = new ArrayList<>();

		public ToxinEffects(ArmorRegistry.HazardClass clazz, boolean fullBody) {
			super(clazz, fullBody);
		}

		public ToxinEffects add(Supplier<MobEffectInstance> effect) {
			effects.add(effect);
			return this;
		}
	}
}
