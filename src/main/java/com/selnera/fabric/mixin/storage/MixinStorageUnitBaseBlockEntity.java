package com.selnera.fabric.mixin.storage;

import org.spongepowered.asm.mixin.Mixin;

import techreborn.blockentity.storage.item.StorageUnitBaseBlockEntity;

/**
 * Declares no members: the storage unit is woven by its own mixin, and its storage layout (the
 * stored stack's writes and the load hook) is applied once this mixin has been.
 */
@Mixin(value = StorageUnitBaseBlockEntity.class, priority = 500, remap = false)
public abstract class MixinStorageUnitBaseBlockEntity {
}
