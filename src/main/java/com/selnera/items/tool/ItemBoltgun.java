package com.selnera.items.tool;

import com.selnera.api.block.IToolable;
import com.selnera.lib.ModDamageSources;
import com.selnera.sound.ModSounds;

import dev.golem.core.world.Attacks;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;

/**
 * The boltgun: a {@link IToolable.ToolType#BOLT} tool that fastens bolts, and that shoots a bolt
 * into whatever its holder punches.
 */
public class ItemBoltgun extends ItemTooling {

	public static final float DAMAGE = 10F;

	public ItemBoltgun(Item.Properties properties) {
		super(properties, IToolable.ToolType.BOLT);
	}

	/** Hooks the attack of players holding a boltgun. */
	public static void installAttack() {
		Attacks.install();
		Attacks.onPlayerAttack(ItemBoltgun::handleAttack);
	}

	/** A punch with the boltgun in hand shoots a bolt into a living target; whether one was fired. */
	public static boolean handleAttack(Player player, Entity target) {
		if (!(player.getMainHandItem().getItem() instanceof ItemBoltgun) || !(target instanceof LivingEntity living)) return false;
		if (player.level() instanceof ServerLevel level) {
			living.invulnerableTime = 0;
			living.hurtServer(level, ModDamageSources.source(level, ModDamageSources.BOLTGUN), DAMAGE);
			level.playSound(null, player.getX(), player.getY(), player.getZ(), ModSounds.BOLTGUN.get(), SoundSource.PLAYERS, 1F, 1F);
		}
		return true;
	}
}
