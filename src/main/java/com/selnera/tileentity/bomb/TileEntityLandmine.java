/*
 * Drives a landmine's arming and triggering from a per-tick server check of entities around the
 * block. A mine can start deferred, waiting until a player enters a 25-block box. It then arms,
 * playing a sound and setting primed, only on a tick when no qualifying living entity is inside
 * twice the block's range and height. Once primed, the first living entity within the normal range
 * makes it explode. Both flags go through saveData and loadData, so the phase survives reloads.
 */
package com.selnera.tileentity.bomb;

import com.selnera.blocks.bomb.Landmine;
import com.selnera.sound.ModSounds;
import com.selnera.tileentity.ModExplosivesBlockEntities;

import dev.golem.core.data.CompatBlockEntity;
import dev.golem.core.data.DataIn;
import dev.golem.core.data.DataOut;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;

public class TileEntityLandmine extends CompatBlockEntity {

	private boolean isPrimed = false;
	public boolean waitingForPlayer = false;
	public TileEntityLandmine(BlockPos pos, BlockState state) {
		super(ModExplosivesBlockEntities.LANDMINE.get(), pos, state);
	}
	public boolean isPrimed() {
		return isPrimed;
	}
	/** Holds the mine unarmed until a player comes within 25 blocks. */
	public void deferUntilPlayerNear() {
		waitingForPlayer = true;
		setChanged();
	}

    public static void serverTick(Level world, BlockPos pos, BlockState state, TileEntityLandmine te) {
        if (world.isClientSide()) return;
        if (!(state.getBlock() instanceof Landmine landmine)) return;
        double range = landmine.range;
        double height = landmine.height;
        // The box size depends on the phase: 25 each way while waiting, double the block's values
        // while unarmed, and the block's own values once primed. For example, a range of 3 gives
        // an unarmed x span from x-6 to x+7.
        if (te.waitingForPlayer) {
            range = 25D;
            height = 25D;
        } else if(!te.isPrimed) {
            range *= 2D;
            height *= 2D;
        }
        // If there's a block above, don't "click".
        if (!world.getBlockState(pos.above()).isAir()) return;
        // The +1 on the upper x and z bounds centres the box on the block's full width; the y
        // bounds have no +1.
        final List<Entity> list = world.getEntitiesOfClass(Entity.class, new AABB(pos.getX() - range, pos.getY() - height, pos.getZ() - range, pos.getX() + range + 1, pos.getY() + height, pos.getZ() + range + 1));
        for (final Entity e : list) {
            final MobCategory mobType = e.getType().getCategory();
            // Water and ambient categories are ignored in every phase, so they neither trigger the
            // mine nor hold off arming.
            if(mobType == MobCategory.WATER_CREATURE || mobType == MobCategory.WATER_AMBIENT || mobType == MobCategory.AMBIENT) continue;
            // While waiting, only a Player counts. The first one clears the wait and ends the
            // tick, so arming can start on the next tick at the earliest.
            if (te.waitingForPlayer) {
                if (e instanceof Player) {
                    te.waitingForPlayer = false;
                    te.setChanged();
                    return;
                }
                continue;
            }
            if (!(e instanceof LivingEntity)) continue;
            // An unprimed mine also returns here. Any living entity inside the doubled area
            // therefore blocks arming for this tick instead of triggering it.
            if (te.isPrimed) landmine.explode(world, pos, e);
            return;
        }
        // This is reached only when the loop found no qualifying entity, and it is the only path
        // to arming.
        if (!te.isPrimed && !te.waitingForPlayer) {
            world.playSound(null, pos, ModSounds.FSTBMB_START.get(), SoundSource.BLOCKS, 3.0F, 1.0F);
            te.isPrimed = true;
            te.setChanged();
        }
    }

    @Override
    protected void loadData(DataIn input) {
        // Missing keys load as false, giving an unarmed, non-waiting mine that arms once its
        // doubled area is clear.
        isPrimed = input.getBooleanOr("primed", false);
        waitingForPlayer = input.getBooleanOr("waiting", false);
    }

    @Override
    protected void saveData(DataOut output) {
        output.putBoolean("primed", isPrimed);
        output.putBoolean("waiting", waitingForPlayer);
    }
}
