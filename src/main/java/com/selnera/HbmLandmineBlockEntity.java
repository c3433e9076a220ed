/*
 * Runs a landmine's arm-then-trigger cycle on the server. Each tick the mine scans a box around
 * itself for living entities. An unarmed mine arms only after a tick finds none in a doubled box.
 * An armed mine detonates through its block when one is inside the normal box. The armed flag is
 * the only state, and it is kept in the block entity's tag.
 */
package com.selnera;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;

/** Landmine trigger/arm state. */
public final class HbmLandmineBlockEntity extends BlockEntity {
    private boolean armed;

    public HbmLandmineBlockEntity(BlockPos p, BlockState s) {
        super(HbmBlockEntities.LANDMINE.get(), p, s);
    }

    public boolean armed() { return armed; }

    public static void serverTick(Level l, BlockPos p, BlockState s, HbmLandmineBlockEntity m) {
        // Range, height and detonation all come from the landmine block, so the tick stops if that
        // block is gone.
        if (l.isClientSide || !(s.getBlock() instanceof HbmLandmineBlock land)) return;
        // Any non-air block directly above stops both arming and triggering.
        if (!l.getBlockState(p.above()).isAir()) return;
        // An unarmed mine checks twice the area and only arms once it is clear.
        double r = land.type().range() * (m.armed ? 1D : 2D);
        double h = land.type().height() * (m.armed ? 1D : 2D);
        // Example, range 1, height 1, unarmed: r = h = 2, so x runs from X-2 to X+3 and y from Y-2
        // to Y+2.
        AABB trigger = new AABB(p.getX() - r, p.getY() - h, p.getZ() - r,
                p.getX() + r + 1, p.getY() + h, p.getZ() + r + 1);
        for (Entity e: l.getEntities((Entity)null, trigger, x -> x instanceof LivingEntity)) {
            MobCategory cat = e.getType().getCategory();
            // Water and ambient mobs are skipped. Any other living entity ends the tick, firing an
            // armed mine or holding back an unarmed one.
            if (cat == MobCategory.WATER_CREATURE || cat == MobCategory.UNDERGROUND_WATER_CREATURE
                    || cat == MobCategory.WATER_AMBIENT || cat == MobCategory.AMBIENT) continue;
            if (m.armed) land.detonate(l, p);
            return;
        }
        // Reached only when no qualifying entity was found. setChanged keeps the new flag in the
        // save.
        if (!m.armed) {
            m.armed = true;
            m.setChanged();
            l.playSound(null, p, SoundEvents.LEVER_CLICK, SoundSource.BLOCKS, 0.6F, 1.6F);
        }
    }

    @Override protected void loadAdditional(CompoundTag t, HolderLookup.Provider a) {
        super.loadAdditional(t, a);
        armed = t.getBoolean("Armed");
    }

    @Override protected void saveAdditional(CompoundTag t, HolderLookup.Provider a) {
        super.saveAdditional(t, a);
        t.putBoolean("Armed", armed);
    }
}
