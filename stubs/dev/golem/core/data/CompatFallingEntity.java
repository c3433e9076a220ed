// Stand-in for dev.golem.core, the library the multi-loader version runs on: dev.golem.core.data.CompatFallingEntity, which no registry serves. Only what the mod calls.
package dev.golem.core.data;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.item.FallingBlockEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

/** A falling block whose tick the subclass writes out of the steps offered here. */
public abstract class CompatFallingEntity extends FallingBlockEntity {

    private boolean cancelDrop;

    protected CompatFallingEntity(EntityType<? extends FallingBlockEntity> type, Level level) {
        super(type, level);
    }

    public void setCarriedBlockState(BlockState state) {
        this.blockState = state;
    }

    @Override
    public void disableDrop() {
        cancelDrop = true;
        super.disableDrop();
    }

    /** Whether landing places nothing and drops nothing. */
    protected boolean cancelDropCompat() {
        return cancelDrop;
    }

    protected void compatApplyGravity() {
        applyGravity();
    }

    /** Applies what the blocks the entity is inside do to it; the host's blocks do nothing to falling blocks. */
    protected void compatApplyEffectsFromBlocks() {}

    /** Takes a portal the entity stands in; the host has no portals. */
    protected void compatHandlePortal() {}

    /** Whether a copy left behind by a teleport keeps ticking; the host makes no such copies. */
    protected boolean compatForceTickAfterTeleportToDuplicate() {
        return false;
    }
}
