package com.selnera.mixin;

import com.selnera.interfaces.injected.FuseContainerOwner;

import net.minecraft.world.SimpleContainer;

import org.jspecify.annotations.Nullable;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;

/** Remembers which fuse owner a plain container was opened for. */
@Mixin(SimpleContainer.class)
public abstract class MixinSimpleContainer implements FuseContainerOwner {

    /** Null until an owner is bound. */
    @Unique private @Nullable Object hbm$fuseOwner;

    @Override public @Nullable Object hbm$fuseOwner() { return hbm$fuseOwner; }

    @Override public void hbm$fuseOwner(@Nullable Object owner) { hbm$fuseOwner = owner; }
}
