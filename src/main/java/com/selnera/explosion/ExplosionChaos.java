package com.selnera.explosion;

import com.selnera.blocks.ModBlocks;
import com.selnera.blocks.ModTerrainBlocks;
import com.selnera.entity.projectile.EntityBombletZeta;
import com.selnera.lib.ModDamageSources;
import com.selnera.util.ArmorRegistry;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.Mth;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

/** The odd effects of warheads and gases: cluster bomblets, fire, poison and chlorine, hardened crystal. */
public final class ExplosionChaos {

	private ExplosionChaos() {}

	/**
	 * Releases {@code count} bomblets heading along {@code (yaw, pitch)} in degrees, each turned by up
	 * to {@code spreadYaw} and {@code spreadPitch} radians, at {@code speed} blocks a tick.
	 */
	public static void cluster(Level level, double x, double y, double z, int count, float yaw, float pitch,
			float spreadYaw, float spreadPitch, float speed) {
		if (level.isClientSide()) return;
		for (int i = 0; i < count; i++) {
			float y1 = yaw * Mth.DEG_TO_RAD + (level.getRandom().nextFloat() * 2 - 1) * spreadYaw;
			float p1 = pitch * Mth.DEG_TO_RAD + (level.getRandom().nextFloat() * 2 - 1) * spreadPitch;
			Vec3 motion = new Vec3(-Mth.sin(y1) * Mth.cos(p1), -Mth.sin(p1), Mth.cos(y1) * Mth.cos(p1)).scale(speed);
			EntityBombletZeta bomblet = new EntityBombletZeta(level, x, y, z);
			bomblet.setDeltaMovement(motion);
			level.addFreshEntity(bomblet);
		}
	}

	/** Sets fire on every free block above solid ground within {@code radius}. */
	public static void igniteAllBlocks(ServerLevel level, int x, int y, int z, int radius) {
		ignite(level, x, y, z, radius, false);
	}

	/** Sets fire above every block within {@code radius} that burns. */
	public static void igniteFlammableBlocks(ServerLevel level, int x, int y, int z, int radius) {
		ignite(level, x, y, z, radius, true);
	}

	private static void ignite(ServerLevel level, int x, int y, int z, int radius, boolean flammableOnly) {
		for (BlockPos pos : BlockPos.betweenClosed(x - radius, y - radius, z - radius, x + radius, y + radius, z + radius)) {
			if (pos.distSqr(new BlockPos(x, y, z)) > radius * radius) continue;
			BlockState below = level.getBlockState(pos);
			BlockPos above = pos.above();
			if (!level.getBlockState(above).isAir()) continue;
			if (flammableOnly ? below.ignitedByLava() : below.isSolidRender()) level.setBlockAndUpdate(above, Blocks.FIRE.defaultBlockState());
		}
	}

	/** Poisons the living within {@code radius} that wear no mask against gases. */
	public static void poison(Level level, double x, double y, double z, double radius) {
		for (LivingEntity living : breathers(level, x, y, z, radius)) {
			living.addEffect(new MobEffectInstance(MobEffects.POISON, 100, 2));
		}
	}

	/** Chokes the living within {@code radius} that wear no mask against gases. */
	public static void chlorine(Level level, double x, double y, double z, double radius) {
		if (!(level instanceof ServerLevel server)) return;
		for (LivingEntity living : breathers(level, x, y, z, radius)) {
			living.hurtServer(server, ModDamageSources.source(server, ModDamageSources.CLOUD), 2.0F);
			living.addEffect(new MobEffectInstance(MobEffects.BLINDNESS, 100, 0));
			living.addEffect(new MobEffectInstance(MobEffects.POISON, 100, 2));
			living.addEffect(new MobEffectInstance(MobEffects.WITHER, 100, 1));
		}
	}

	private static java.util.List<LivingEntity> breathers(Level level, double x, double y, double z, double radius) {
		return level.getEntitiesOfClass(LivingEntity.class, new AABB(x, y, z, x, y, z).inflate(radius),
				living -> living.distanceToSqr(x, y, z) <= radius * radius
						&& !ArmorRegistry.hasProtection(living, EquipmentSlot.HEAD, ArmorRegistry.HazardClass.GAS_LUNG));
	}

	/**
	 * Turns the crystal virus within {@code bound} blocks of {@code pos} into inert pulsar crystal.
	 */
	public static void hardenVirus(Level level, BlockPos pos, int bound) {
		if (level.isClientSide()) return;
		BlockState pulsar = ModTerrainBlocks.crystal_pulsar.get().defaultBlockState();
		for (BlockPos at : BlockPos.betweenClosed(pos.offset(-bound, -bound, -bound), pos.offset(bound, bound, bound))) {
			if (level.getBlockState(at).is(ModBlocks.CRYSTAL_VIRUS.get())) level.setBlock(at, pulsar, 2);
		}
	}
}
