/*
 * Makes the world upgrader treat a chunk or entity-chunk tag as changed, so that it gets
 * rewritten, when HbmDataFixers reports it is not current. This applies even when vanilla's fixers
 * changed nothing.
 */
package com.selnera.mixin;

import com.selnera.util.datafix.HbmDataFixers;
import com.llamalad7.mixinextras.sugar.Local;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.util.datafix.DataFixTypes;
import net.minecraft.util.worldupdate.RegionStorageUpgrader;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.ModifyVariable;

@Mixin(RegionStorageUpgrader.class)
public abstract class MixinRegionStorageUpgrader {
    @Shadow
    @Final
    protected DataFixTypes dataFixType;

    /**
     * Hooks the first store to the local named changed.
     */
    @ModifyVariable(
            method = "tryProcessOnePosition",
            at = @At(value = "STORE", ordinal = 0),
            name = "changed"
    )
    private boolean hbm$writeVersionedUpgrade(final boolean changed,
                                               @Local(name = "chunkTag") final CompoundTag chunkTag) {
        // For example, an unchanged chunk tag that chunkCurrent rejects yields true. The same tag
        // under any other fix type keeps vanilla's value.
        return changed || (dataFixType == DataFixTypes.CHUNK || dataFixType == DataFixTypes.ENTITY_CHUNK)
                && !HbmDataFixers.chunkCurrent(chunkTag);
    }
}
