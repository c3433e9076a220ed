/*
 * Builds eleven block entity types for the production machines and gives each to REG with an id.
 * Each field's supplier looks up its block with ModProductionBlocks and picks a builder. Five use
 * ticking with a clientTick and a serverTick lambda: the rotary furnace, thresher, conveyor press,
 * excavator and ore slopper. The other six use serverTicking with a serverTick lambda alone. Every
 * lambda forwards level, pos, state and be unchanged to a static method on the entity class.
 */
package com.selnera.tileentity;

import com.selnera.blocks.ModProductionBlocks;
import com.selnera.registration.Reg;
import com.selnera.tileentity.machine.TileEntityConveyorPress;
import com.selnera.tileentity.machine.TileEntityDiFurnaceRTG;
import com.selnera.tileentity.machine.TileEntityMachineAnnihilator;
import com.selnera.tileentity.machine.TileEntityMachineAutocrafter;
import com.selnera.tileentity.machine.TileEntityMachineExcavator;
import com.selnera.tileentity.machine.TileEntityMachineFunnel;
import com.selnera.tileentity.machine.TileEntityMachineOreSlopper;
import com.selnera.tileentity.machine.TileEntityMachineRotaryFurnace;
import com.selnera.tileentity.machine.TileEntityMachineThresher;
import com.selnera.tileentity.machine.TileEntityMicrowave;
import com.selnera.tileentity.machine.TileEntityRtgFurnace;

import dev.golem.core.registry.BlockEntities;
import dev.golem.core.registry.DeferredRegister;
import dev.golem.core.registry.RegistryObject;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.level.block.entity.BlockEntityType;

/**
 * Block entity types for the production machines, registered under "hbm". Unlike
 * its sibling classes, the private constructor here comes after the fields, which has no effect on
 * initialization.
 */
public final class ModProductionBlockEntities {
    /**
     * Declared before REG because REG's initializer reads it, and Java rejects that forward
     * reference otherwise.
     */
    public static final DeferredRegister<BlockEntityType<?>> BLOCK_ENTITIES =
            DeferredRegister.create(Registries.BLOCK_ENTITY_TYPE, "hbm");

    /**
     * Every RegistryObject field below calls this wrapper during class initialization, so it must
     * be assigned first.
     */
    private static final Reg REG = Reg.of(BLOCK_ENTITIES);

    /**
     * The lambdas go in the order client, then server. Swapping them would run the server logic in
     * the client slot and the client logic in the server slot.
     */
    public static final RegistryObject<BlockEntityType<TileEntityMachineRotaryFurnace>> ROTARY_FURNACE =
            REG.blockEntity("machine_rotary_furnace",
                    () -> BlockEntities.ticking(
                            TileEntityMachineRotaryFurnace::new,
                            (level, pos, state, be) -> TileEntityMachineRotaryFurnace.clientTick(level, pos, state, be),
                            (level, pos, state, be) -> TileEntityMachineRotaryFurnace.serverTick(level, pos, state, be),
                            ModProductionBlocks.MACHINE_ROTARY_FURNACE.get()
                    ));

    /**
     * Same two-lambda pattern as the rotary furnace. The block lookup stays inside the supplier,
     * so it runs only when the supplier is invoked.
     */
    public static final RegistryObject<BlockEntityType<TileEntityMachineThresher>> THRESHER =
            REG.blockEntity("machine_thresher",
                    () -> BlockEntities.ticking(
                            TileEntityMachineThresher::new,
                            (level, pos, state, be) -> TileEntityMachineThresher.clientTick(level, pos, state, be),
                            (level, pos, state, be) -> TileEntityMachineThresher.serverTick(level, pos, state, be),
                            ModProductionBlocks.MACHINE_THRESHER.get()
                    ));

    /**
     * Only a serverTick lambda is passed, so no clientTick method of this class is referenced
     * here.
     */
    public static final RegistryObject<BlockEntityType<TileEntityMicrowave>> MICROWAVE =
            REG.blockEntity("machine_microwave",
                    () -> BlockEntities.serverTicking(
                            TileEntityMicrowave::new,
                            (level, pos, state, be) -> TileEntityMicrowave.serverTick(level, pos, state, be),
                            ModProductionBlocks.MACHINE_MICROWAVE.get()
                    ));

    /**
     * Server-tick-only, like the microwave. The block comes from
     * ModProductionBlocks.MACHINE_AUTOCRAFTER when the supplier runs.
     */
    public static final RegistryObject<BlockEntityType<TileEntityMachineAutocrafter>> AUTOCRAFTER =
            REG.blockEntity("machine_autocrafter",
                    () -> BlockEntities.serverTicking(
                            TileEntityMachineAutocrafter::new,
                            (level, pos, state, be) -> TileEntityMachineAutocrafter.serverTick(level, pos, state, be),
                            ModProductionBlocks.MACHINE_AUTOCRAFTER.get()
                    ));

    /**
     * Both tick lambdas are passed, in the same client-then-server order as the other ticking
     * entries.
     */
    public static final RegistryObject<BlockEntityType<TileEntityConveyorPress>> CONVEYOR_PRESS =
            REG.blockEntity("machine_conveyor_press",
                    () -> BlockEntities.ticking(
                            TileEntityConveyorPress::new,
                            (level, pos, state, be) -> TileEntityConveyorPress.clientTick(level, pos, state, be),
                            (level, pos, state, be) -> TileEntityConveyorPress.serverTick(level, pos, state, be),
                            ModProductionBlocks.MACHINE_CONVEYOR_PRESS.get()
                    ));

    /**
     * Server-tick-only entry. The ticker passes all four arguments through to the static
     * serverTick.
     */
    public static final RegistryObject<BlockEntityType<TileEntityMachineFunnel>> FUNNEL =
            REG.blockEntity("machine_funnel",
                    () -> BlockEntities.serverTicking(
                            TileEntityMachineFunnel::new,
                            (level, pos, state, be) -> TileEntityMachineFunnel.serverTick(level, pos, state, be),
                            ModProductionBlocks.MACHINE_FUNNEL.get()
                    ));

    /**
     * Two-lambda entry. Keep the clientTick and serverTick references in this order if the
     * entity's methods are renamed.
     */
    public static final RegistryObject<BlockEntityType<TileEntityMachineExcavator>> EXCAVATOR =
            REG.blockEntity("machine_excavator",
                    () -> BlockEntities.ticking(
                            TileEntityMachineExcavator::new,
                            (level, pos, state, be) -> TileEntityMachineExcavator.clientTick(level, pos, state, be),
                            (level, pos, state, be) -> TileEntityMachineExcavator.serverTick(level, pos, state, be),
                            ModProductionBlocks.MACHINE_EXCAVATOR.get()
                    ));

    /**
     * Same two-lambda pattern. The id "machine_ore_slopper" matches the field name, which is not
     * true of the two RTG entries below.
     */
    public static final RegistryObject<BlockEntityType<TileEntityMachineOreSlopper>> ORE_SLOPPER =
            REG.blockEntity("machine_ore_slopper",
                    () -> BlockEntities.ticking(
                            TileEntityMachineOreSlopper::new,
                            (level, pos, state, be) -> TileEntityMachineOreSlopper.clientTick(level, pos, state, be),
                            (level, pos, state, be) -> TileEntityMachineOreSlopper.serverTick(level, pos, state, be),
                            ModProductionBlocks.MACHINE_ORE_SLOPPER.get()
                    ));

    /**
     * Server-tick-only entry for the annihilator block.
     */
    public static final RegistryObject<BlockEntityType<TileEntityMachineAnnihilator>> ANNIHILATOR =
            REG.blockEntity("machine_annihilator",
                    () -> BlockEntities.serverTicking(
                            TileEntityMachineAnnihilator::new,
                            (level, pos, state, be) -> TileEntityMachineAnnihilator.serverTick(level, pos, state, be),
                            ModProductionBlocks.MACHINE_ANNIHILATOR.get()
                    ));

    /**
     * The id string ends in "_off", while the field and the block constant have no such suffix.
     * The id is taken as written.
     */
    public static final RegistryObject<BlockEntityType<TileEntityRtgFurnace>> RTG_FURNACE =
            REG.blockEntity("machine_rtg_furnace_off",
                    () -> BlockEntities.serverTicking(
                            TileEntityRtgFurnace::new,
                            (level, pos, state, be) -> TileEntityRtgFurnace.serverTick(level, pos, state, be),
                            ModProductionBlocks.MACHINE_RTG_FURNACE.get()
                    ));

    /**
     * Also has an id ending in "_off". It is bound to MACHINE_DIFURNACE_RTG with a serverTick
     * lambda only.
     */
    public static final RegistryObject<BlockEntityType<TileEntityDiFurnaceRTG>> DIFURNACE_RTG =
            REG.blockEntity("machine_difurnace_rtg_off",
                    () -> BlockEntities.serverTicking(
                            TileEntityDiFurnaceRTG::new,
                            (level, pos, state, be) -> TileEntityDiFurnaceRTG.serverTick(level, pos, state, be),
                            ModProductionBlocks.MACHINE_DIFURNACE_RTG.get()
                    ));

    /**
     * Private so that no instance can be made.
     */
    private ModProductionBlockEntities() {
    }

    /**
     * The body is empty, but calling it triggers class initialization and with it all eleven
     * REG.blockEntity calls above.
     */
    public static void init() {
    }
}
