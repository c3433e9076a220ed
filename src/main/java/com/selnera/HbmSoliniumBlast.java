/*
 * Server-side Solinium blast effects. start passes the blast to the shared FLEIJA blast code.
 * transformBlock turns soil-tagged blocks into dirt and removes organic-tagged ones.
 * radiationPulse gives a dose to every living entity within the radius, falling off linearly with
 * distance.
 */
package com.selnera;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

/** Server-side effects of a Solinium blast. */
public final class HbmSoliniumBlast {
	private static final TagKey<Block> ORGANIC = TagKey.create(Registries.BLOCK, ResourceLocation.fromNamespaceAndPath("hbm", "solinium_organic"));
	private static final TagKey<Block> SOIL = TagKey.create(Registries.BLOCK, ResourceLocation.fromNamespaceAndPath("hbm", "solinium_soil"));

	private HbmSoliniumBlast() {}
	public static void start(ServerLevel level, BlockPos center, int radius) { HbmFleijaBlast.startSolinium(level, center, radius); }

	static void transformBlock(ServerLevel level, BlockPos pos, BlockState state) {
		if (state.isAir()) return;
		// Soil is tested first, so a block in both tags becomes dirt. Flag 3 updates neighbours
		// and sends the change to clients.
		if (state.is(SOIL)) level.setBlock(pos, Blocks.DIRT.defaultBlockState(), 3);
		else if (state.is(ORGANIC)) level.setBlock(pos, Blocks.AIR.defaultBlockState(), 3);
	}

	static float radiationAt(double distance, double radius) {
		if (radius <= 0 || distance > radius) return 0F;
		// The dose falls linearly from 250,000 at the centre to 15,000 at the edge. For example,
		// distance 25 with radius 100 gives 15,000 + 235,000 × 0.75 = 191,250. A negative distance
		// counts as the centre.
		return (float) (15_000 + 235_000 * (1 - Math.max(0, distance) / radius));
	}

	static void radiationPulse(ServerLevel level, BlockPos center, int radius) {
		Vec3 origin = center.getCenter();
		// The search box is a cube, so entities in its corners lie past the radius, get 0 from
		// radiationAt and are skipped below.
		for (LivingEntity entity : (List<LivingEntity>) level.getEntitiesOfClass(LivingEntity.class, new AABB(origin, origin).inflate(radius))) {
			float amount = radiationAt(entity.position().distanceTo(origin), radius);
			if (amount > 0) HbmSoliniumRadiation.contaminate(entity, amount);
		}
	}
}
