package com.selnera.tileentity;

import com.selnera.blocks.ModCustomMachineBlocks;
import com.selnera.registration.Reg;
import com.selnera.tileentity.machine.TileEntityCMPort;
import com.selnera.tileentity.machine.TileEntityCustomMachine;

import dev.golem.core.registry.BlockEntities;
import dev.golem.core.registry.DeferredRegister;
import dev.golem.core.registry.RegistryObject;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntityType;

/**
 * Static registrations for the custom-machine (CM) block entities.
 */
public final class ModCustomMachineBlockEntities {

    /**
     * Holds only static registrations, so it is never instantiated.
     */
    private ModCustomMachineBlockEntities() {
    }

    /**
     * Must be attached to the mod event bus before registry events fire, or neither type below is
     * registered.
     */
    public static final DeferredRegister<BlockEntityType<?>> BLOCK_ENTITIES =
            DeferredRegister.create(Registries.BLOCK_ENTITY_TYPE, "hbm");

    /**
     * Built after BLOCK_ENTITIES by static field order, which it depends on.
     */
    private static final Reg REG = Reg.of(BLOCK_ENTITIES);

    /**
     * The central CM BE, driven server-tick.
     */
    public static final RegistryObject<BlockEntityType<TileEntityCustomMachine>> CUSTOM_MACHINE =
            REG.blockEntity("custom_machine", () ->
                    BlockEntities.serverTicking(TileEntityCustomMachine::new,
                            (level, pos, state, be) ->
                                    TileEntityCustomMachine.serverTick(level, pos, state, be),
                            ModCustomMachineBlocks.custom_machine.get()));

    /**
     * One BE type shared by every {@link ModCustomMachineBlocks#cm_port} block;
     * the BE never ticks, so no tick hooks are wired.
     */
    public static final RegistryObject<BlockEntityType<TileEntityCMPort>> CM_PORT =
            REG.blockEntity("cm_port", () ->
                    BlockEntities.type(TileEntityCMPort::new,
                            ModCustomMachineBlocks.cm_port.stream()
                                    .map(RegistryObject::get)
                                    .toArray(Block[]::new)));

    /**
     * Called once so this class's static registrations run.
     */
    public static void init() {
    }
}
