/*
 * Declares a mixin over a list of vanilla and other mods' container and inventory classes, with
 * priority 500 and remapping turned off. The class body is empty, so by itself it adds no fields
 * or methods to those targets.
 */
package com.selnera.mixin;

import org.spongepowered.asm.mixin.Mixin;

/**
 * Targets are given as binary-name strings, so nested classes such as LecternBlockEntity$1 can be
 * named. With remap false the names are used as written, and priority 500 is below the Mixin
 * default of 1000, so this mixin is applied before default-priority mixins.
 */
@Mixin(targets = {
        "net.minecraft.world.level.block.entity.BaseContainerBlockEntity",
        "net.minecraft.world.level.block.entity.ChestBlockEntity",
        "net.minecraft.world.level.block.entity.BarrelBlockEntity",
        "net.minecraft.world.level.block.entity.HopperBlockEntity",
        "net.minecraft.world.level.block.entity.DispenserBlockEntity",
        "net.minecraft.world.level.block.entity.ShulkerBoxBlockEntity",
        "net.minecraft.world.level.block.entity.BrewingStandBlockEntity",
        "net.minecraft.world.level.block.entity.CrafterBlockEntity",
        "net.minecraft.world.level.block.entity.CampfireBlockEntity",
        "net.minecraft.world.level.block.entity.ShelfBlockEntity",
        "net.minecraft.world.level.block.entity.ChiseledBookShelfBlockEntity",
        "net.minecraft.world.level.block.entity.LecternBlockEntity",
        "net.minecraft.world.level.block.entity.LecternBlockEntity$1",
        "net.minecraft.world.level.block.entity.BrushableBlockEntity",
        "net.minecraft.world.level.block.entity.JukeboxBlockEntity",
        "net.minecraft.world.level.block.entity.DecoratedPotBlockEntity",
        "net.minecraft.world.level.block.entity.vault.VaultBlockEntity",
        "net.minecraft.world.inventory.TransientCraftingContainer",
        "com.tom.storagemod.util.CraftingMatrix",
        "com.witchica.compactstorage.block.entity.base.BaseCompactStorageBlockEntity",
        "com.witchica.compactstorage.block.entity.base.BaseItemDrumBlockEntity",
        "techreborn.blockentity.storage.item.StorageUnitBaseBlockEntity$1",
        "net.neoforged.neoforge.transfer.StacksResourceHandler",
        "appeng.util.inv.CombinedInternalInventory",
        "appeng.helpers.patternprovider.PatternProviderReturnInventory",
        "appeng.parts.CableBusContainer",
        "net.p3pp3rf1y.sophisticatedcore.inventory.ContainerContents$InventoryData",
        "net.p3pp3rf1y.sophisticatedcore.inventory.ContainerContents$UpgradeData"}, priority = 500, remap = false)
public abstract class MixinStorageTargets {
}
