/*
 * Tracks Solinium dose on living entities and reacts to it every tick. contaminate adds to the
 * dose stored through HbmRadiation, skipping some players and scaling by player protection.
 * livingTick runs on the server after each entity tick, only for non-player mobs that already
 * carry dose data. Past a threshold it replaces cows and villagers; otherwise it applies dose
 * effects.
 */
package com.selnera;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.animal.Cow;
import net.minecraft.world.entity.animal.MushroomCow;
import net.minecraft.world.entity.animal.Ocelot;
import net.minecraft.world.entity.monster.AbstractSkeleton;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.entity.npc.Villager;
import net.minecraft.world.entity.player.Player;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.attachment.AttachmentType;
import net.neoforged.neoforge.event.tick.EntityTickEvent;

/** Solinium fallout: dose contamination and dose-driven mob conversion. */
@EventBusSubscriber(modid = "hbm")
public final class HbmSoliniumRadiation {
	private HbmSoliniumRadiation() {}

	/**
	 * Both contaminate and livingTick check this, so these mobs neither build up dose nor convert.
	 * It also stops a mooshroom made from a cow from being handled again.
	 */
	static boolean immune(LivingEntity entity) {
		return entity instanceof Zombie || entity instanceof AbstractSkeleton
			|| entity instanceof MushroomCow || entity instanceof Ocelot;
	}

	/** Adds dose; creative, spectator and freshly spawned players are skipped, and player protection reduces it. */
	static void contaminate(LivingEntity entity, float amount) {
		if (amount <= 0 || !entity.isAlive() || immune(entity)) return;
		if (entity instanceof Player player) {
			// tickCount below 200 gives a new player about ten seconds of exemption at the normal
			// 20 ticks per second.
			if (player.isCreative() || player.isSpectator() || player.tickCount < 200) return;
			// Protection works as a fraction taken off the dose. For example, protection 0.75
			// turns 1,000 into 250.
			amount *= 1 - HbmRadiation.getProtection(player);
		}
		HbmRadiation.setDose(entity, HbmRadiation.getDose(entity) + amount);
	}

	@SubscribeEvent
	public static void livingTick(EntityTickEvent.Post event) {
		// The hasData check skips mobs that have never been given any dose.
		if (!(event.getEntity() instanceof LivingEntity entity) || entity instanceof Player
			|| entity.level().isClientSide || !entity.isAlive() || !entity.hasData((AttachmentType<?>) HbmRadiation.DOSE.get()) || immune(entity)) return;
		float dose = HbmRadiation.getDose(entity);
		LivingEntity replacement = null;
		// Cows convert at a dose of 50 and villagers at 500. The dose is not copied, so the
		// replacement starts without it.
		if (entity instanceof Cow && dose >= 50) replacement = EntityType.MOOSHROOM.create(entity.level());
		else if (entity instanceof Villager && dose >= 500) replacement = EntityType.ZOMBIE.create(entity.level());
		if (replacement != null) {
			replacement.moveTo(entity.getX(), entity.getY(), entity.getZ(), entity.getYRot(), entity.getXRot());
			// Returning here keeps dose effects off the discarded entity.
			entity.level().addFreshEntity(replacement); entity.discard(); return;
		}
		HbmRadiation.applyDoseEffects(entity, dose);
	}
}
