package com.selnera.mixin;

import com.selnera.items.special.UnstableItemData;

import net.minecraft.core.component.PatchedDataComponentMap;

import org.jspecify.annotations.Nullable;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;

/**
 * Caches kept on a stack's component map, so they travel with the map: the inventory slot that
 * holds the stack, the unstable deadline and the interior references.
 */
@Mixin(PatchedDataComponentMap.class)
public abstract class MixinPatchedDataComponentMap {

    /** Null while no inventory source holds the stack. */
    @Unique public @Nullable Object hbm$inventorySource;
    @Unique public int hbm$inventorySlot;
    @Unique public long hbm$unstableDeadline = UnstableItemData.UNRESOLVED;
    /** Null until the references are summarized. */
    @Unique public Object @Nullable [] hbm$interiorReferences;
    @Unique public boolean hbm$opaqueReferences;
}
