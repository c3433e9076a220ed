/*
 * Builds block entity types for five power-generation machines and gives each to REG with an id in
 * the "hbm" namespace, from its own DeferredRegister.create call. Three builder calls are used:
 * ticking with both a clientTick and a serverTick lambda (CHUNGUS, HEPHAESTUS), serverTicking with
 * a serverTick lambda alone (SIREN), and type with no tick lambda (LPW2, INDUSTRIAL_GENERATOR).
 */
package com.selnera.tileentity;

import com.selnera.blocks.ModPowerGenBlocks;
import com.selnera.registration.Reg;
import com.selnera.tileentity.machine.TileEntityChungus;
import com.selnera.tileentity.machine.TileEntityMachineHephaestus;
import com.selnera.tileentity.machine.TileEntityMachineIGenerator;
import com.selnera.tileentity.machine.TileEntityMachineLPW2;
import com.selnera.tileentity.machine.TileEntityMachineSiren;

import dev.golem.core.registry.BlockEntities;
import dev.golem.core.registry.DeferredRegister;
import dev.golem.core.registry.RegistryObject;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.level.block.entity.BlockEntityType;

public final class ModPowerGenBlockEntities {
    private ModPowerGenBlockEntities() {}

    /**
     * Must stay above REG, because REG's initializer reads it by simple name.
     */
    public static final DeferredRegister<BlockEntityType<?>> BLOCK_ENTITIES =
            DeferredRegister.create(Registries.BLOCK_ENTITY_TYPE, "hbm");

    private static final Reg REG = Reg.of(BLOCK_ENTITIES);

    /**
     * The first lambda forwards to the static clientTick and the second to the static serverTick,
     * each getting all four arguments, so the order of the two lambdas decides which method each
     * slot reaches.
     */
    public static final RegistryObject<BlockEntityType<TileEntityChungus>> CHUNGUS =
            REG.blockEntity("machine_chungus",
                    () -> BlockEntities.ticking(
                            TileEntityChungus::new,
                            (level, pos, state, be) -> TileEntityChungus.clientTick(level, pos, state, be),
                            (level, pos, state, be) -> TileEntityChungus.serverTick(level, pos, state, be),
                            ModPowerGenBlocks.MACHINE_CHUNGUS.get()
                    ));

    /**
     * No tick lambda is passed, so this type has no tick method attached here.
     */
    public static final RegistryObject<BlockEntityType<TileEntityMachineLPW2>> LPW2 =
            REG.blockEntity("machine_lpw2",
                    () -> BlockEntities.type(TileEntityMachineLPW2::new, ModPowerGenBlocks.MACHINE_LPW2.get()));

    public static final RegistryObject<BlockEntityType<TileEntityMachineHephaestus>> HEPHAESTUS =
            REG.blockEntity("machine_hephaestus",
                    () -> BlockEntities.ticking(
                            TileEntityMachineHephaestus::new,
                            (level, pos, state, be) -> TileEntityMachineHephaestus.clientTick(level, pos, state, be),
                            (level, pos, state, be) -> TileEntityMachineHephaestus.serverTick(level, pos, state, be),
                            ModPowerGenBlocks.MACHINE_HEPHAESTUS.get()
                    ));

    public static final RegistryObject<BlockEntityType<TileEntityMachineIGenerator>> INDUSTRIAL_GENERATOR =
            REG.blockEntity("machine_industrial_generator",
                    () -> BlockEntities.type(TileEntityMachineIGenerator::new, ModPowerGenBlocks.MACHINE_INDUSTRIAL_GENERATOR.get()));

    /**
     * Only one lambda is given, and it forwards to the static serverTick.
     */
    public static final RegistryObject<BlockEntityType<TileEntityMachineSiren>> SIREN =
            REG.blockEntity("machine_siren",
                    () -> BlockEntities.serverTicking(
                            TileEntityMachineSiren::new,
                            (level, pos, state, be) -> TileEntityMachineSiren.serverTick(level, pos, state, be),
                            ModPowerGenBlocks.MACHINE_SIREN.get()
                    ));

    /**
     * The body is empty, but invoking it initializes the class and so runs every registration
     * above.
     */
    public static void init() {}
}
