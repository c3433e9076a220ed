package com.selnera.mixin;

import com.selnera.items.special.UnstableItemData;

import net.minecraft.world.item.ItemStackTemplate;

import org.jspecify.annotations.Nullable;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;

/** The unstable deadline and interior reference caches of a stack template. */
@Mixin(ItemStackTemplate.class)
public abstract class MixinItemStackTemplate {

    @Unique public long hbm$unstableDeadline = UnstableItemData.UNRESOLVED;
    /** Null until the references are summarized. */
    @Unique public Object @Nullable [] hbm$interiorReferences;
    @Unique public boolean hbm$opaqueReferences;
}
