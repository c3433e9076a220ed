/*
 * Registers the five block-entity types of the ICF machines, each bound to exactly one block and
 * given a server tick method. Only ICF_CONTROLLER is built with ticking and so also receives a
 * client tick reference. As in the fluid network holder, block lookups sit inside the suppliers
 * and run only when a supplier is invoked.
 */
package com.selnera.tileentity;

import com.selnera.blocks.ModIcfBlocks;
import com.selnera.registration.Reg;
import com.selnera.tileentity.machine.TileEntityBlockICF;
import com.selnera.tileentity.machine.TileEntityICF;
import com.selnera.tileentity.machine.TileEntityICFController;
import com.selnera.tileentity.machine.TileEntityICFPress;
import com.selnera.tileentity.machine.TileEntityICFStruct;

import dev.golem.core.registry.BlockEntities;
import dev.golem.core.registry.DeferredRegister;
import dev.golem.core.registry.RegistryObject;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.level.block.entity.BlockEntityType;

/** Block-entity types owned by the ICF family. */
public final class ModIcfBlockEntities {

    private ModIcfBlockEntities() {}

    /**
     * A register of its own with the same registry key and namespace string as the other holders,
     * so these entries are kept apart from theirs.
     */
    public static final DeferredRegister<BlockEntityType<?>> BLOCK_ENTITIES =
            DeferredRegister.create(Registries.BLOCK_ENTITY_TYPE, "hbm");
    /**
     * Declared before the holders because their initializers call it and static fields initialize
     * in textual order.
     */
    private static final Reg REG = Reg.of(BLOCK_ENTITIES);

    public static final RegistryObject<BlockEntityType<TileEntityICF>> ICF = REG.blockEntity("tileentity_icf",
            () -> BlockEntities.serverTicking(TileEntityICF::new, TileEntityICF::serverTick,
                    ModIcfBlocks.icf.get()));
    /**
     * Both ticks are passed here, the client reference first, matching the argument order of
     * FLOW_CONTROL_PUMP.
     */
    public static final RegistryObject<BlockEntityType<TileEntityICFController>> ICF_CONTROLLER = REG.blockEntity("tileentity_icf_controller",
            () -> BlockEntities.ticking(TileEntityICFController::new, TileEntityICFController::clientTick, TileEntityICFController::serverTick,
                    ModIcfBlocks.icf_controller.get()));
    public static final RegistryObject<BlockEntityType<TileEntityICFPress>> ICF_PRESS = REG.blockEntity("tileentity_icf_press",
            () -> BlockEntities.serverTicking(TileEntityICFPress::new, TileEntityICFPress::serverTick,
                    ModIcfBlocks.machine_icf_press.get()));
    public static final RegistryObject<BlockEntityType<TileEntityICFStruct>> ICF_STRUCT = REG.blockEntity("tileentity_icf_struct",
            () -> BlockEntities.serverTicking(TileEntityICFStruct::new, TileEntityICFStruct::serverTick,
                    ModIcfBlocks.struct_icf_core.get()));
    public static final RegistryObject<BlockEntityType<TileEntityBlockICF>> ICF_BLOCK = REG.blockEntity("tileentity_block_icf",
            () -> BlockEntities.serverTicking(TileEntityBlockICF::new, TileEntityBlockICF::serverTick,
                    ModIcfBlocks.icf_block.get()));

    /**
     * Empty; the call's effect is class initialization, after which all five holders exist.
     */
    public static void init() {
    }
}
