/*
 * Simulates a large explosion around a point offset 4.5 blocks on every axis from the given
 * block's centre. It casts rays from the cube shell outward, and each ray loses strength per step
 * and per solid block it passes, adding the blocks it breaks through to a set. Living entities
 * within 50 blocks that have a clear line to the centre then take falling-off damage and
 * knockback. After that the collected blocks are removed, with a small drop chance. Sound and
 * explosion particles finish the blast, plus bubbles when fluid sits just above the block.
 */
package com.selnera;

import java.util.HashSet;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.LiquidBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

public final class HbmWaterBlast {
   private HbmWaterBlast() {
   }

   public static void explode(ServerLevel level, BlockPos mine) {
      // The centre of the block plus 4.5 on each axis: for a block at (0,0,0) the blast centre is
      // (5.5,5.5,5.5).
      double x = mine.getX() + 0.5 + 4.5;
      double y = mine.getY() + 0.5 + 4.5;
      double z = mine.getZ() + 0.5 + 4.5;
      // With 32 steps per axis, only the shell cells cast rays: 32³ − 30³ = 32768 − 27000 = 5768
      // rays.
      int rays = 32;
      int maxLength = 25;
      // Positions are collected first and removed later, so every ray traces the unchanged world,
      // and the set drops duplicates hit by several rays.
      Set<BlockPos> destroyed = new HashSet<>();
      Vec3 center = new Vec3(x, y, z);

      for (int i = 0; i < rays; i++) {
         for (int j = 0; j < rays; j++) {
            for (int k = 0; k < rays; k++) {
               // only cast rays through the outer shell of the cube
               if (i == 0 || i == rays - 1 || j == 0 || j == rays - 1 || k == 0 || k == rays - 1) {
                  // Maps index 0..31 onto −1..1 (0 gives −1, 31 gives 1); the normalisation below
                  // makes corner rays unit length like face rays.
                  double dx = i / (rays - 1.0) * 2.0 - 1.0;
                  double dy = j / (rays - 1.0) * 2.0 - 1.0;
                  double dz = k / (rays - 1.0) * 2.0 - 1.0;
                  double length = Math.sqrt(dx * dx + dy * dy + dz * dz);
                  dx /= length;
                  dy /= length;
                  dz /= length;
                  // Each ray starts with a random strength between 17.5 (25 × 0.7) and 32.5 (25 ×
                  // 1.3).
                  float blast = maxLength * (0.7F + level.random.nextFloat() * 0.6F);
                  double cx = x;
                  double cy = y;
                  double cz = z;

                  while (blast > 0.0F) {
                     BlockPos pos = BlockPos.containing(cx, cy, cz);
                     // Stops the ray at the build limits or at an unloaded chunk, so tracing never
                     // reaches past loaded terrain.
                     if (level.isOutsideBuildHeight(pos) || !level.hasChunkAt(pos)) {
                        break;
                     }

                     BlockState state = level.getBlockState(pos);
                     boolean fluid = state.getBlock() instanceof LiquidBlock;
                     if (!state.isAir() && !fluid) {
                        // Cost per solid block sample: a resistance of 6 costs (6 + 0.3) × 0.3 =
                        // 1.89, and the block is only marked if strength remains after paying.
                        blast -= (state.getBlock().getExplosionResistance() + 0.3F) * 0.3F;
                        if (blast > 0.0F) {
                           destroyed.add(pos);
                        }
                     }

                     // Steps 0.3 blocks per sample and loses 0.225 each step, so a strength-25 ray
                     // through air runs about 112 steps, roughly 33 blocks.
                     cx += dx * 0.3;
                     cy += dy * 0.3;
                     cz += dz * 0.3;
                     blast -= 0.225F;
                  }
               }
            }
         }
      }

      double range = 50.0;

      for (LivingEntity entity : level.getEntitiesOfClass(
         LivingEntity.class, new AABB(x - range, y - range, z - range, x + range, y + range, z + range)
      )) {
         double distance = entity.position().distanceTo(center);
         // The entity query uses a cube, and this distance test trims it to a sphere of radius 50.
         if (!(distance >= range)) {
            Vec3 eyes = entity.getEyePosition();
            // Line of sight runs from the blast centre to the eyes against collision shapes,
            // ignoring fluids; only an unobstructed trace (MISS) hurts the entity.
            BlockHitResult trace = level.clip(new ClipContext(center, eyes, ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, entity));
            if (trace.getType() == HitResult.Type.MISS) {
               // Damage falls off linearly: 60 at the centre, 30 at 25 blocks, 0 at 50.
               entity.hurt(level.damageSources().explosion(null, null), (float)(60.0 * (1.0 - distance / range)));
               // Knockback points away from the centre with magnitude 1.5 × (1 − distance/50).
               Vec3 push = entity.position().subtract(center).normalize().scale((1.0 - distance / range) * 1.5);
               entity.push(push.x, push.y, push.z);
            }
         }
      }

      for (BlockPos pos : destroyed) {
         // The state is read again because earlier removals in this loop or other changes may have
         // altered the position.
         BlockState state = level.getBlockState(pos);
         if (!state.isAir() && !(state.getBlock() instanceof LiquidBlock)) {
            float hardness = state.getDestroySpeed(level, pos);
            // A negative destroy speed marks an unbreakable block such as bedrock, and those are
            // left in place.
            if (!(hardness < 0.0F)) {
               // Each removed block has a 4% chance to drop its normal loot first.
               if (level.random.nextFloat() < 0.04F) {
                  for (ItemStack drop : Block.getDrops(state, level, pos, level.getBlockEntity(pos))) {
                     Block.popResource(level, pos, drop);
                  }
               }

               level.removeBlock(pos, false);
            }
         }
      }

      level.playSound(null, mine, SoundEvents.GENERIC_EXPLODE.value(), SoundSource.BLOCKS, 4.0F, 0.8F);
      level.sendParticles(ParticleTypes.EXPLOSION_EMITTER, x, y, z, 8, 2.0, 2.0, 2.0, 0.0);
      boolean water = false;

      search:
      for (int ix = -1; ix <= 1; ix++) {
         for (int iz = -1; iz <= 1; iz++) {
            if (!level.getFluidState(mine.offset(ix, 1, iz)).isEmpty()) {
               water = true;
               break search;
            }
         }
      }

      if (water) {
         level.sendParticles(ParticleTypes.BUBBLE, mine.getX() + 0.5, mine.getY() + 1.0, mine.getZ() + 0.5, 120, 2.0, 1.0, 2.0, 0.1);
      }
   }
}
