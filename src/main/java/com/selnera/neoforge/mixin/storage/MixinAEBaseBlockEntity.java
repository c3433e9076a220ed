/*
 * Makes every AE2 base block entity a TrackedStorage whose inventory sources are listed by
 * AE2Inventories, with the block entity itself passed in.
 */
package com.selnera.neoforge.mixin.storage;

import appeng.blockentity.AEBaseBlockEntity;

import com.selnera.inventory.TrackedStorage;
import com.selnera.neoforge.inventory.AE2Inventories;

import java.util.function.Consumer;

import net.minecraft.world.level.block.entity.BlockEntity;

import org.spongepowered.asm.mixin.Mixin;

/** Publishes the inventories of AE2 block entities as tracked storage sources. */
@Mixin(value = AEBaseBlockEntity.class, remap = false)
public abstract class MixinAEBaseBlockEntity implements TrackedStorage {
    @Override
    public void inventorySources(Consumer<Object> sources) {
        // The cast goes through Object because the mixin class is not statically a BlockEntity.
        AE2Inventories.sources((BlockEntity) (Object) this, sources);
    }
}
