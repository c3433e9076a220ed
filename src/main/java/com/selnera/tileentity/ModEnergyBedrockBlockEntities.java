/*
 * Declares three block entity types and queues them in a DeferredRegister for the block entity
 * type registry under the "hbm" namespace, using the Reg helper. The cable box and the coated wire
 * get plain types, while the charger gets both a client and a server tick callback.
 */
package com.selnera.tileentity;

import com.selnera.blocks.ModEnergyBedrockBlocks;
import com.selnera.registration.Reg;
import com.selnera.tileentity.machine.TileEntityCharger;
import com.selnera.tileentity.network.TileEntityCableBox;
import com.selnera.tileentity.network.TileEntityWireCoated;

import dev.golem.core.registry.BlockEntities;
import dev.golem.core.registry.DeferredRegister;
import dev.golem.core.registry.RegistryObject;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntityType;

/**
 * Block entity types for the cable box, the coated wire and the charger.
 */
public final class ModEnergyBedrockBlockEntities {

    private ModEnergyBedrockBlockEntities() {
    }

    public static final DeferredRegister<BlockEntityType<?>> BLOCK_ENTITIES =
            DeferredRegister.create(Registries.BLOCK_ENTITY_TYPE, "hbm");
    /**
     * Must follow BLOCK_ENTITIES and come before the entries, since Java runs static initializers
     * in textual order and each entry below calls REG.
     */
    private static final Reg REG = Reg.of(BLOCK_ENTITIES);

    /**
     * Block lookups sit inside the supplier, so they run only when it is invoked, not when the
     * class loads; cableBoxes() stands where the other entries list their hosting blocks.
     */
    public static final RegistryObject<BlockEntityType<TileEntityCableBox>> ENERGY_CABLE_BOX =
            REG.blockEntity("red_cable_box", () -> BlockEntities.type(TileEntityCableBox::new, ModEnergyBedrockBlocks.cableBoxes()));
    public static final RegistryObject<BlockEntityType<TileEntityWireCoated>> ENERGY_WIRE_COATED =
            REG.blockEntity("red_wire_coated", () -> BlockEntities.type(TileEntityWireCoated::new, (Block) ModEnergyBedrockBlocks.red_wire_coated.get()));
    public static final RegistryObject<BlockEntityType<TileEntityCharger>> CHARGER =
            REG.blockEntity("charger", () -> BlockEntities.ticking(TileEntityCharger::new, TileEntityCharger::clientTick, TileEntityCharger::serverTick, (Block) ModEnergyBedrockBlocks.charger.get()));

    /** Only here so the class gets loaded. */
    public static void init() {
    }
}
