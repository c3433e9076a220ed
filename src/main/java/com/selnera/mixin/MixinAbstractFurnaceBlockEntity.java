package com.selnera.mixin;

import net.minecraft.world.level.block.entity.AbstractFurnaceBlockEntity;

import org.spongepowered.asm.mixin.Mixin;

/**
 * Declares no members: the furnace base is woven by its own mixin rather than the storage marker,
 * and its storage layout is applied once this mixin has been.
 */
@Mixin(value = AbstractFurnaceBlockEntity.class, priority = 500)
public abstract class MixinAbstractFurnaceBlockEntity {
}
