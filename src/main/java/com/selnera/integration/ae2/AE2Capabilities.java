/*
 * Registers AE2's ME_STORAGE capability for three targets. The mass storage and arc furnace block
 * entities get their ME inventory wrappers for every side. Each block from ModBlocks.cellHandles()
 * gets a block-level provider that resolves the owning block entity for the queried side through
 * NtmCapabilities.itemOwnerAt and wraps it only if it is a large arc furnace.
 */
package com.selnera.integration.ae2;

import appeng.api.AECapabilities;

import com.selnera.tileentity.machine.TileEntityMachineArcFurnaceLarge;
import com.selnera.tileentity.ModBlockEntities;
import com.selnera.blocks.ModBlocks;
import com.selnera.capability.NtmCapabilities;
import com.selnera.platform.Caps;

import net.minecraft.core.Direction;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.neoforged.neoforge.capabilities.RegisterCapabilitiesEvent;

public final class AE2Capabilities {
    private AE2Capabilities() {
    }

    public static void register(RegisterCapabilitiesEvent event) {
        Caps.registerBlockEntity(event, AECapabilities.ME_STORAGE, ModBlockEntities.MASS_STORAGE.get(),
                (blockEntity, side) -> new MassStorageMEInventory(blockEntity));
        Caps.registerBlockEntity(event, AECapabilities.ME_STORAGE, ModBlockEntities.MACHINE_ARC_FURNACE.get(),
                (blockEntity, side) -> new ArcFurnaceMEInventory(blockEntity));
        Caps.registerBlock(event, AECapabilities.ME_STORAGE, (level, pos, state, entity, side) -> {
            Direction direction = side;
            // A query with no side gets no capability, because itemOwnerAt needs a direction.
            if (direction == null) {
                return null;
            }
            BlockEntity owner = NtmCapabilities.itemOwnerAt(level, pos, state, direction);
            return owner instanceof TileEntityMachineArcFurnaceLarge furnace ? new ArcFurnaceMEInventory(furnace) : null;
        }, ModBlocks.cellHandles().stream().map(handle -> handle.get()).toArray(Block[]::new));
    }
}
