/*
 * On each hit, the server applies the one effect picked by the weapon's Kind: a push, a second
 * magic hit, an explosion that also uses up the weapon, or a sound. Kinds without a case add
 * nothing. Setting hurtMarked after the switch sends the new motion to clients.
 */
package com.selnera.items.tool;

import dev.golem.core.world.CompatSwordItem;
import dev.golem.core.world.ToolTier;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

/**
 * A melee weapon with a trick of its own, chosen by its {@link Kind}: hammers throw what they hit
 * into the air or far away, the caber blows up, gavels and signs bang.
 */
public class WeaponSpecial extends CompatSwordItem {

	public enum Kind {
		SCHRABIDIUM_HAMMER, SHIMMER_SLEDGE, SHIMMER_AXE, WRENCH_FLIPPED, MEMESPOON, WOOD_GAVEL, LEAD_GAVEL, DIAMOND_GAVEL,
		STOPSIGN, SOPSIGN, CHERNOBYLSIGN, ULLAPOOL_CABER, BOTTLE_OPENER
	}

	public final Kind kind;

	public WeaponSpecial(Item.Properties properties, ToolTier tier, Kind kind) {
		// The same stats as ModSword: uses are at least 1, and damage is the tier bonus plus 4.
		super(properties, Math.max(tier.uses(), 1), tier.attackDamageBonus() + 4F, -2.4F, tier.repairs() == null ? null : tier.repairs().get());
		this.kind = kind;
	}

	@Override
	public void hurtEnemy(ItemStack stack, LivingEntity target, LivingEntity attacker) {
		// Client calls return at once, so each effect runs only on the server.
		if (!(attacker.level() instanceof ServerLevel level)) return;
		Vec3 look = attacker.getLookAngle();
		switch (kind) {
			// Adds 5 upward to the current motion, so a target at rest gets (0, 5, 0).
			case SCHRABIDIUM_HAMMER -> target.setDeltaMovement(target.getDeltaMovement().add(0, 5, 0));
			// Replaces the motion with the attacker's horizontal look times 3, plus 0.5 up.
			// Looking along +x gives (3, 0.5, 0).
			case SHIMMER_SLEDGE -> target.setDeltaMovement(look.x * 3, 0.5, look.z * 3);
			case SHIMMER_AXE -> {
				// Clearing invulnerableTime lets this second hit land. It deals half the health
				// left, so 20 deals 10.
				target.invulnerableTime = 0;
				target.hurtServer(level, level.damageSources().magic(), target.getHealth() / 2F);
			}
			case ULLAPOOL_CABER -> {
				// A power 2.5 blast at the middle of the target's height. NONE leaves blocks
				// intact. The stack then takes its full max damage.
				level.explode(attacker, target.getX(), target.getY() + target.getBbHeight() / 2, target.getZ(), 2.5F, Level.ExplosionInteraction.NONE);
				dev.golem.core.world.Durability.hurt(stack, stack.getMaxDamage(), attacker, EquipmentSlot.MAINHAND);
			}
			case WOOD_GAVEL, LEAD_GAVEL, DIAMOND_GAVEL -> level.playSound(null, target.getX(), target.getY(), target.getZ(), SoundEvents.ANVIL_LAND, SoundSource.PLAYERS, 1F, 1.5F);
			case STOPSIGN, SOPSIGN, CHERNOBYLSIGN -> level.playSound(null, target.getX(), target.getY(), target.getZ(), SoundEvents.METAL_HIT, SoundSource.PLAYERS, 2F, 0.8F);
			default -> { }
		}
		target.hurtMarked = true;
	}
}
