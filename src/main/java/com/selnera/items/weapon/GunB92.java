package com.selnera.items.weapon;

import com.selnera.items.weapon.sedna.BulletConfig;
import com.selnera.lib.ModDamageSources;
import com.selnera.sound.ModGunSounds;

import dev.golem.core.world.CompatItem;
import dev.golem.core.world.CompatTooltipContext;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

/**
 * The B92 energy pistol. Holding use charges a shot for up to {@link #MAX_CHARGE} ticks; letting
 * go fires a beam whose damage grows with the charge, drawing one shot from a B92 cell carried in
 * the inventory. Creative players need no cell.
 */
public class GunB92 extends CompatItem {

	/** Ticks of holding for a full charge. */
	public static final int MAX_CHARGE = 40;
	/** How far the beam reaches. */
	public static final double RANGE = 100D;
	/** Damage of an uncharged and of a fully charged shot. */
	public static final float MIN_DAMAGE = 5F;
	public static final float MAX_DAMAGE = 60F;

	public GunB92(Item.Properties properties) {
		super(properties);
	}

	@Override
	protected InteractionResult compatUse(Level level, Player player, InteractionHand hand) {
		if (!player.getAbilities().instabuild && findCell(player).isEmpty()) return InteractionResult.FAIL;
		player.startUsingItem(hand);
		if (!level.isClientSide()) {
			level.playSound(null, player.getX(), player.getY(), player.getZ(), ModGunSounds.B92_RELOAD.get(), SoundSource.PLAYERS, 1F, 1F);
		}
		return InteractionResult.CONSUME;
	}

	@Override
	protected int compatUseDuration(ItemStack stack, LivingEntity user) {
		return 72000;
	}

	@Override
	protected UseAnimation compatUseAnimation(ItemStack stack) {
		return UseAnimation.BOW;
	}

	@Override
	public boolean releaseUsing(ItemStack stack, Level level, LivingEntity entity, int timeLeft) {
		if (!(entity instanceof Player player) || !(level instanceof ServerLevel server)) return false;
		int charge = Math.min(MAX_CHARGE, getUseDuration(stack, entity) - timeLeft);
		if (!player.getAbilities().instabuild) {
			ItemStack cell = findCell(player);
			if (cell.isEmpty()) return false;
			GunB92Cell.setEnergy(cell, GunB92Cell.getEnergy(cell) - 1);
		}
		fire(server, player, MIN_DAMAGE + (MAX_DAMAGE - MIN_DAMAGE) * charge / MAX_CHARGE);
		return true;
	}

	/** Fires one beam from the player's eyes, hurting the first thing in its path. */
	private static void fire(ServerLevel level, Player player, float damage) {
		Vec3 eye = player.getEyePosition(1F);
		Vec3 look = player.getViewVector(1F);
		Vec3 end = eye.add(look.scale(RANGE));
		BlockHitResult block = level.clip(new ClipContext(eye, end, ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, player));
		if (block.getType() == HitResult.Type.BLOCK) end = block.getLocation();
		Entity closest = null;
		double best = eye.distanceTo(end);
		for (Entity other : level.getEntities(player, new AABB(eye, end).inflate(1), e -> e.isPickable() && e.isAlive())) {
			var clip = other.getBoundingBox().inflate(0.3).clip(eye, end);
			if (clip.isPresent() && eye.distanceTo(clip.get()) < best) {
				best = eye.distanceTo(clip.get());
				closest = other;
				end = clip.get();
			}
		}
		if (closest != null) {
			closest.invulnerableTime = 0;
			closest.hurtServer(level, BulletConfig.getDamage(level, player, player, ModDamageSources.DamageClass.LASER.type()), damage);
		}
		// The beam's path, drawn as a line of sparks.
		double length = eye.distanceTo(end);
		for (double d = 1; d < length; d += 0.5) {
			Vec3 at = eye.add(look.scale(d));
			level.sendParticles(ParticleTypes.ELECTRIC_SPARK, at.x, at.y, at.z, 1, 0, 0, 0, 0);
		}
		level.playSound(null, player.getX(), player.getY(), player.getZ(), ModGunSounds.SPARK_SHOOT[level.getRandom().nextInt(ModGunSounds.SPARK_SHOOT.length)].get(), SoundSource.PLAYERS, 1F, 1F);
	}

	/** The first B92 cell in the player's inventory that still holds a shot; empty when there is none. */
	public static ItemStack findCell(Player player) {
		for (int i = 0; i < player.getInventory().getContainerSize(); i++) {
			ItemStack stack = player.getInventory().getItem(i);
			if (stack.getItem() instanceof GunB92Cell && GunB92Cell.getEnergy(stack) > 0) return stack;
		}
		return ItemStack.EMPTY;
	}

	@Override
	protected void appendCompatHoverText(ItemStack stack, CompatTooltipContext context, List<Component> tooltip, TooltipFlag flag) {
		tooltip.add(Component.literal("Hold to charge, release to fire.").withStyle(ChatFormatting.GRAY));
		tooltip.add(Component.literal("Uses B92 energy cells.").withStyle(ChatFormatting.GRAY));
	}
}
