package com.selnera.tileentity;

import com.selnera.blocks.ModProductionBlocks;
import com.selnera.registration.Reg;
import com.selnera.tileentity.machine.TileEntityConveyorPress;
import com.selnera.tileentity.machine.TileEntityMachineAutocrafter;
import com.selnera.tileentity.machine.TileEntityMachineFunnel;
import com.selnera.tileentity.machine.TileEntityMachineRotaryFurnace;
import com.selnera.tileentity.machine.TileEntityMachineThresher;
import com.selnera.tileentity.machine.TileEntityMicrowave;

import dev.golem.core.registry.BlockEntities;
import dev.golem.core.registry.DeferredRegister;
import dev.golem.core.registry.RegistryObject;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.level.block.entity.BlockEntityType;

/**
 * Block entity types for the first group of production machines, registered under "hbm". Unlike
 * its sibling classes, the private constructor here comes after the fields, which has no effect on
 * initialization.
 */
public final class ModProductionBlockEntities {
    public static final DeferredRegister<BlockEntityType<?>> BLOCK_ENTITIES =
            DeferredRegister.create(Registries.BLOCK_ENTITY_TYPE, "hbm");

    /**
     * Must stay below BLOCK_ENTITIES. Static fields initialize in textual order, and Reg.of would
     * otherwise receive null.
     */
    private static final Reg REG = Reg.of(BLOCK_ENTITIES);

    /**
     * ticking() takes the client ticker first and the server ticker second. The block lookup stays
     * inside the supplier so it happens only when the type is built.
     */
    public static final RegistryObject<BlockEntityType<TileEntityMachineRotaryFurnace>> ROTARY_FURNACE =
            REG.blockEntity("machine_rotary_furnace",
                    () -> BlockEntities.ticking(
                            TileEntityMachineRotaryFurnace::new,
                            (level, pos, state, be) -> TileEntityMachineRotaryFurnace.clientTick(level, pos, state, be),
                            (level, pos, state, be) -> TileEntityMachineRotaryFurnace.serverTick(level, pos, state, be),
                            ModProductionBlocks.MACHINE_ROTARY_FURNACE.get()
                    ));

    public static final RegistryObject<BlockEntityType<TileEntityMachineThresher>> THRESHER =
            REG.blockEntity("machine_thresher",
                    () -> BlockEntities.ticking(
                            TileEntityMachineThresher::new,
                            (level, pos, state, be) -> TileEntityMachineThresher.clientTick(level, pos, state, be),
                            (level, pos, state, be) -> TileEntityMachineThresher.serverTick(level, pos, state, be),
                            ModProductionBlocks.MACHINE_THRESHER.get()
                    ));

    /**
     * The microwave only ticks on the server.
     */
    public static final RegistryObject<BlockEntityType<TileEntityMicrowave>> MICROWAVE =
            REG.blockEntity("machine_microwave",
                    () -> BlockEntities.serverTicking(
                            TileEntityMicrowave::new,
                            (level, pos, state, be) -> TileEntityMicrowave.serverTick(level, pos, state, be),
                            ModProductionBlocks.MACHINE_MICROWAVE.get()
                    ));

    public static final RegistryObject<BlockEntityType<TileEntityMachineAutocrafter>> AUTOCRAFTER =
            REG.blockEntity("machine_autocrafter",
                    () -> BlockEntities.serverTicking(
                            TileEntityMachineAutocrafter::new,
                            (level, pos, state, be) -> TileEntityMachineAutocrafter.serverTick(level, pos, state, be),
                            ModProductionBlocks.MACHINE_AUTOCRAFTER.get()
                    ));

    /**
     * The conveyor press ticks on both sides, with client and server handled by separate static
     * methods.
     */
    public static final RegistryObject<BlockEntityType<TileEntityConveyorPress>> CONVEYOR_PRESS =
            REG.blockEntity("machine_conveyor_press",
                    () -> BlockEntities.ticking(
                            TileEntityConveyorPress::new,
                            (level, pos, state, be) -> TileEntityConveyorPress.clientTick(level, pos, state, be),
                            (level, pos, state, be) -> TileEntityConveyorPress.serverTick(level, pos, state, be),
                            ModProductionBlocks.MACHINE_CONVEYOR_PRESS.get()
                    ));

    public static final RegistryObject<BlockEntityType<TileEntityMachineFunnel>> FUNNEL =
            REG.blockEntity("machine_funnel",
                    () -> BlockEntities.serverTicking(
                            TileEntityMachineFunnel::new,
                            (level, pos, state, be) -> TileEntityMachineFunnel.serverTick(level, pos, state, be),
                            ModProductionBlocks.MACHINE_FUNNEL.get()
                    ));

    /**
     * Prevents instantiation. The class only holds static registrations.
     */
    private ModProductionBlockEntities() {
    }

    /**
     * Empty hook. Calling it loads the class so that every field above is registered.
     */
    public static void init() {
    }
}
