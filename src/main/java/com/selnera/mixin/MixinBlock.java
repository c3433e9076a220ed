/*
 * Adds per-instance fields to every Block: a bulk kind fetched from BulkRegistry once the
 * constructor finishes, two packed flag bits, and a machine-caps slot filled from outside. The
 * flags and the kind are computed once at construction. After that, only the bulk-managed bit can
 * change, through its setter.
 */
package com.selnera.mixin;

import com.selnera.blocks.ClimbBox;
import com.selnera.capability.MachineCaps;
import com.selnera.interfaces.injected.BlockEntityLifecycle;
import com.selnera.interfaces.injected.ClimbBoxBlockAccess;
import com.selnera.interfaces.injected.MachineCapsHolder;
import com.selnera.world.bulk.BulkRegistry;

import net.minecraft.world.level.block.Block;

import org.jspecify.annotations.Nullable;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(Block.class)
public abstract class MixinBlock implements MachineCapsHolder, BlockEntityLifecycle, ClimbBoxBlockAccess {

    @Unique private @Nullable MachineCaps hbm$machineCaps;

    /** See {@link BlockEntityLifecycle#hbm$bulkManaged()}. */
    @Unique private static final byte BULK_MANAGED = 1;
    @Unique private static final byte CLIMB_BOX   = 1 << 1;

    /**
     * Bit 0 is bulk-managed and bit 1 is climb box. A ClimbBox whose kind is 0 ends up with flags
     * 2.
     */
    @Unique private byte hbm$flags;
    @Unique private int hbm$bulkKind;

    @Override public boolean hbm$bulkManaged()            { return (hbm$flags & BULK_MANAGED) != 0; }
    /**
     * Sets or clears only BULK_MANAGED and leaves the climb-box bit as it was.
     */
    @Override public void    hbm$bulkManaged(boolean v)   { if(v) hbm$flags |= BULK_MANAGED; else hbm$flags &= ~BULK_MANAGED; }

    @Inject(method = "<init>", at = @At("TAIL"))
    private void hbm$bindBulk(CallbackInfo ci) {
        // getClass gives the concrete subclass, so the kind is looked up per Block type. A result
        // of 0 leaves the bulk-managed bit clear.
        this.hbm$bulkKind = BulkRegistry.bind(this.getClass());
        // Decided per type, not per placement
        this.hbm$flags = (byte) ((hbm$bulkKind != 0 ? BULK_MANAGED : 0)
                | (this instanceof ClimbBox ? CLIMB_BOX : 0));
    }

    @Override public boolean hbm$mayHaveClimbBox()        { return (hbm$flags & CLIMB_BOX) != 0; }

    @Override public int     hbm$bulkKind()               { return this.hbm$bulkKind; }

    @Override public @Nullable MachineCaps hbm$machineCaps()              { return this.hbm$machineCaps; }
    /**
     * Null until set here; the getter above returns null for blocks that never received caps.
     */
    @Override public void      hbm$machineCaps(MachineCaps value)     { this.hbm$machineCaps = value; }

}
