/*
 * Irradiates living entities around a dud bomb block on every second game tick. The dose depends
 * on the block's bomb type and falls off linearly with distance. serverTick chooses a dose
 * multiplier and a radius for the type and passes them to affectEntities. affectEntities gathers
 * entities in a cube around the block centre and applies the effect only to those within the
 * spherical range.
 */
package com.selnera.tileentity.bomb;

import com.selnera.blocks.bomb.BlockCrashedBomb;
import com.selnera.tileentity.ModExplosivesBlockEntities;
import com.selnera.util.ContaminationUtil;

import dev.golem.core.data.CompatBlockEntity;

import java.util.List;
import java.util.function.BiConsumer;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;

public class TileEntityCrashedBomb extends CompatBlockEntity {

	public TileEntityCrashedBomb(BlockPos pos, BlockState state) {
		super(ModExplosivesBlockEntities.CRASHED_BOMB.get(), pos, state);
	}

	public static void serverTick(Level level, BlockPos pos, BlockState state, TileEntityCrashedBomb dud) {
		if(level.isClientSide()) return;
		// Runs only on even game ticks, which halves how often entities are dosed.
		if(level.getGameTime() % 2 != 0) return;

		if (state.getBlock() instanceof BlockCrashedBomb blockCrashedBomb) {
            // BALEFIRE reaches 15 blocks with multiplier 1, NUKE and SALTED reach 10 blocks with
            // 0.25 and 0.5, and any type without a case does nothing.
            switch (blockCrashedBomb.type) {
                case BALEFIRE -> dud.affectEntities((e, f) -> ContaminationUtil.contaminate(e, ContaminationUtil.HazardType.RADIATION, ContaminationUtil.ContaminationType.CREATIVE, 1F * f), 15);
                case NUKE -> dud.affectEntities((e, f) -> ContaminationUtil.contaminate(e, ContaminationUtil.HazardType.RADIATION, ContaminationUtil.ContaminationType.CREATIVE, 0.25F * f), 10);
                case SALTED -> dud.affectEntities((e, f) -> ContaminationUtil.contaminate(e, ContaminationUtil.HazardType.RADIATION, ContaminationUtil.ContaminationType.CREATIVE, 0.5F * f), 10);
            }
        }
	}

    /**
     * Passes each living entity within range of the block centre to effect, together with an
     * intensity that runs from 1 at the centre to 0 at the edge.
     */
    public void affectEntities(BiConsumer<LivingEntity, Float> effect, double range) {

        double cx = worldPosition.getX() + 0.5;
        double cy = worldPosition.getY() + 0.5;
        double cz = worldPosition.getZ() + 0.5;

        // A zero-size box at the centre, inflated by range on each axis, becomes a cube of side 2
        // * range; its corners lie beyond range, so the loop below filters by true distance.
        List<LivingEntity> list = level.getEntitiesOfClass(LivingEntity.class, new AABB(
                cx, cy, cz, cx, cy, cz)
                .inflate(range, range, range));

        for(LivingEntity entity : list) {
            // Distance is measured from the block centre to the entity's mid-height rather than to
            // its feet.
            double dist = Math.sqrt(worldPosition.distToCenterSqr(entity.getX(), entity.getY() + (double)(entity.getBbHeight() / 2.0F), entity.getZ()));
            if (dist > range) continue;

            // With range 10, an entity 4 blocks away gets intensity 0.6, so a NUKE dud passes 0.25
            // * 0.6 = 0.15 to contaminate.
            float intensity = (float)(1.0D - dist / range);

            effect.accept(entity, intensity);
        }
    }
}
