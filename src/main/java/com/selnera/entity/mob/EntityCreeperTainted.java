/*
 * Replaces the creeper blast with one that breaks no blocks, then turns random nearby solid blocks
 * into taint. Being powered raises the blast power from 2 to 5, the cube reach from 4 to 7 and the
 * number of tries from 15 to 30.
 */
package com.selnera.entity.mob;

import com.selnera.blocks.bomb.BlockTaint;
import com.selnera.blocks.bomb.ModBombBlocks;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.monster.Creeper;
import net.minecraft.world.level.Level;

/** A creeper eaten through by the taint: its blast seeds taint in the blocks around it. */
public class EntityCreeperTainted extends CreeperBaseEntity {

    public EntityCreeperTainted(EntityType<? extends EntityCreeperTainted> type, Level level) {
        super(type, level);
    }

    public static AttributeSupplier.Builder createAttributes() {
        return Creeper.createAttributes()
                .add(Attributes.MAX_HEALTH, 15)
                .add(Attributes.MOVEMENT_SPEED, 0.35);
    }

    @Override
    public void detonate(ServerLevel level) {
        level.explode(this, getX(), getY(), getZ(), isPowered() ? 5.0F : 2.0F, Level.ExplosionInteraction.NONE);
        int reach = isPowered() ? 7 : 4;
        int seeds = isPowered() ? 30 : 15;
        for (int i = 0; i < seeds; i++) {
            // nextInt(reach * 2 + 1) - reach gives an offset from -reach to reach. With reach 4,
            // nextInt(9) yields 0 to 8, shifted to -4 to 4, so the tries cover a 9×9×9 cube. Picks
            // may repeat, and a repeat just rewrites the same block.
            BlockPos pos = blockPosition().offset(random.nextInt(reach * 2 + 1) - reach, random.nextInt(reach * 2 + 1) - reach,
                    random.nextInt(reach * 2 + 1) - reach);
            if (level.getBlockState(pos).isRedstoneConductor(level, pos)) {
                // Only blocks that conduct redstone are replaced, so air and non-solid blocks are
                // skipped. The taint level starts at 5, 6 or 7, and flag 2 sends the change to
                // clients without neighbour updates.
                level.setBlock(pos, ModBombBlocks.taint.get().defaultBlockState().setValue(BlockTaint.TAINTAGE, random.nextInt(3) + 5), 2);
            }
        }
    }
}
