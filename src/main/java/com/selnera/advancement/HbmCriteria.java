/*
 * Creates one shared instance of each advancement trigger and queues each for registration in the
 * hbm namespace as the class loads, and offers static entry points that fire the detonation and
 * item-produced triggers. The static fields queue their registrations only once the class is
 * loaded, which calling init brings about.
 */
package com.selnera.advancement;

import com.selnera.registration.Reg;

import dev.golem.core.registry.DeferredRegister;

import net.minecraft.advancements.triggers.CriterionTrigger;
import net.minecraft.core.registries.Registries;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

/** The mod's advancement triggers, registered as {@code hbm:<name>}. */
public final class HbmCriteria {
	private HbmCriteria() {
	}

	public static final DeferredRegister<CriterionTrigger<?>> TRIGGERS = DeferredRegister.create(Registries.TRIGGER_TYPE, "hbm");
	/**
	 * Must stay above the trigger fields: static fields initialise in textual order, and register
	 * would otherwise meet a null REG.
	 */
	private static final Reg REG = Reg.of(TRIGGERS);

	public static final HbmTrigger BOLTED = register(new HbmTrigger("bolted"));
	public static final HbmTrigger PARTICLE_PRODUCED = register(new HbmTrigger("particle_produced"));
	public static final HbmTrigger SMOKED = register(new HbmTrigger("smoked"));
	public static final HbmTrigger DISSOLVED = register(new HbmTrigger("dissolved"));
	public static final DetonationTrigger DETONATION = register(new DetonationTrigger());
	public static final HbmTrigger ROOM_OPENED = register(new HbmTrigger("room_opened"));
	public static final HbmTrigger CRUSHED = register(new HbmTrigger("crushed"));
	public static final HbmTrigger ORBIT = register(new HbmTrigger("orbit"));
	public static final HbmTrigger SATELLITE_ACTION = register(new HbmTrigger("satellite_action"));
	public static final HbmTrigger BOSS_KILLED = register(new HbmTrigger("boss_killed"));
	public static final HbmTrigger RADIATION = register(new HbmTrigger("radiation"));
	public static final HbmTrigger BLED_OUT = register(new HbmTrigger("bled_out"));
	public static final HbmTrigger DIGAMMA = register(new HbmTrigger("digamma"));
	public static final HbmTrigger CONSUMED = register(new HbmTrigger("consumed"));
	public static final HbmTrigger ITEM_PRODUCED = register(new HbmTrigger("item_produced"));

	/**
	 * Registers under the trigger's own name and returns the same instance, so the public field
	 * and the supplier hand out one object whose listeners are shared.
	 */
	private static <T extends HbmTrigger> T register(T trigger) {
		REG.register(Registries.TRIGGER_TYPE, trigger.name, () -> trigger);
		return trigger;
	}

	/** Loads the class, so the triggers are queued for registration. */
	public static void init() {
	}

	public static void detonation(ServerPlayer player, DetonationTrigger.Kind kind) {
		DETONATION.fire(player, kind);
	}

	/** An item came out of a machine the player runs, or was made by them. */
	public static void produced(Player player, ItemStack stack) {
		// Only a ServerPlayer can be fired for; any other Player is ignored.
		if (player instanceof ServerPlayer server) ITEM_PRODUCED.fire(server, stack);
	}

	public static void itemCrafted(ServerPlayer player, ItemStack stack) {
		ITEM_PRODUCED.fire(player, stack);
	}
}
