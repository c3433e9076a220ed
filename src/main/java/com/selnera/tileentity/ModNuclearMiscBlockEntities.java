/*
 * Registers the block-entity types for the radiolysis machine, the reactor machines, the reactor
 * controller and four graphite pile blocks, each given a server tick method. The registry ids are
 * the quoted strings and several differ from the field names, so code that looks a type up by id
 * must use the string, not the field name. Blocks come from ModNuclearMiscBlocks and are fetched
 * only when each supplier runs.
 */
package com.selnera.tileentity;

import com.selnera.blocks.ModNuclearMiscBlocks;
import com.selnera.registration.Reg;
import com.selnera.tileentity.machine.TileEntityMachineRadiolysis;
import com.selnera.tileentity.machine.TileEntityMachineReactorBreeding;
import com.selnera.tileentity.machine.TileEntityReactorControl;
import com.selnera.tileentity.machine.TileEntityReactorResearch;
import com.selnera.tileentity.machine.pile.TileEntityPileBreedingFuel;
import com.selnera.tileentity.machine.pile.TileEntityPileFuel;
import com.selnera.tileentity.machine.pile.TileEntityPileNeutronDetector;
import com.selnera.tileentity.machine.pile.TileEntityPileSource;

import dev.golem.core.registry.BlockEntities;
import dev.golem.core.registry.DeferredRegister;
import dev.golem.core.registry.RegistryObject;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.level.block.entity.BlockEntityType;

/** Block-entity types owned by the miscellaneous nuclear machines/piles. */
public final class ModNuclearMiscBlockEntities {

    private ModNuclearMiscBlockEntities() {}

    public static final DeferredRegister<BlockEntityType<?>> BLOCK_ENTITIES =
            DeferredRegister.create(Registries.BLOCK_ENTITY_TYPE, "hbm");
    /**
     * Must stay between BLOCK_ENTITIES and the holders, since static fields initialize in textual
     * order and every holder calls REG.
     */
    private static final Reg REG = Reg.of(BLOCK_ENTITIES);

    public static final RegistryObject<BlockEntityType<TileEntityMachineRadiolysis>> RADIOLYSIS = REG.blockEntity("machine_radiolysis",
            () -> BlockEntities.serverTicking(TileEntityMachineRadiolysis::new, TileEntityMachineRadiolysis::serverTick,
                    ModNuclearMiscBlocks.MACHINE_RADIOLYSIS.get()));
    /**
     * Registered as "machine_reactor", not under a name matching REACTOR_BREEDING.
     */
    public static final RegistryObject<BlockEntityType<TileEntityMachineReactorBreeding>> REACTOR_BREEDING = REG.blockEntity("machine_reactor",
            () -> BlockEntities.serverTicking(TileEntityMachineReactorBreeding::new, TileEntityMachineReactorBreeding::serverTick,
                    ModNuclearMiscBlocks.MACHINE_REACTOR_BREEDING.get()));
    /**
     * The only ticking entry in this file, so TileEntityReactorResearch gets a client tick
     * reference in addition to its server one.
     */
    public static final RegistryObject<BlockEntityType<TileEntityReactorResearch>> REACTOR_RESEARCH = REG.blockEntity("machine_reactor_small",
            () -> BlockEntities.ticking(TileEntityReactorResearch::new, TileEntityReactorResearch::clientTick, TileEntityReactorResearch::serverTick,
                    ModNuclearMiscBlocks.REACTOR_RESEARCH.get()));
    /**
     * The block is MACHINE_CONTROLLER and the id "machine_controller", while the field and entity
     * class say ReactorControl.
     */
    public static final RegistryObject<BlockEntityType<TileEntityReactorControl>> REACTOR_CONTROL = REG.blockEntity("machine_controller",
            () -> BlockEntities.serverTicking(TileEntityReactorControl::new, TileEntityReactorControl::serverTick,
                    ModNuclearMiscBlocks.MACHINE_CONTROLLER.get()));

    /**
     * Pile entries use the graphite block constants as hosts; here BLOCK_GRAPHITE_FUEL hosts
     * TileEntityPileFuel.
     */
    public static final RegistryObject<BlockEntityType<TileEntityPileFuel>> PILE_FUEL = REG.blockEntity("pile_fuel",
            () -> BlockEntities.serverTicking(TileEntityPileFuel::new, TileEntityPileFuel::serverTick,
                    ModNuclearMiscBlocks.BLOCK_GRAPHITE_FUEL.get()));
    public static final RegistryObject<BlockEntityType<TileEntityPileBreedingFuel>> PILE_BREEDING_FUEL = REG.blockEntity("pile_breeding_fuel",
            () -> BlockEntities.serverTicking(TileEntityPileBreedingFuel::new, TileEntityPileBreedingFuel::serverTick,
                    ModNuclearMiscBlocks.BLOCK_GRAPHITE_LITHIUM.get()));
    /**
     * The one type in this file bound to two blocks, so entities in BLOCK_GRAPHITE_SOURCE and
     * BLOCK_GRAPHITE_PLUTONIUM are both TileEntityPileSource and share its serverTick.
     */
    public static final RegistryObject<BlockEntityType<TileEntityPileSource>> PILE_SOURCE = REG.blockEntity("pile_source",
            () -> BlockEntities.serverTicking(TileEntityPileSource::new, TileEntityPileSource::serverTick,
                    ModNuclearMiscBlocks.BLOCK_GRAPHITE_SOURCE.get(), ModNuclearMiscBlocks.BLOCK_GRAPHITE_PLUTONIUM.get()));
    public static final RegistryObject<BlockEntityType<TileEntityPileNeutronDetector>> PILE_NEUTRON_DETECTOR = REG.blockEntity("pile_neutron_detector",
            () -> BlockEntities.serverTicking(TileEntityPileNeutronDetector::new, TileEntityPileNeutronDetector::serverTick,
                    ModNuclearMiscBlocks.BLOCK_GRAPHITE_DETECTOR.get()));

    /**
     * Calling this empty method loads the class, running the eight holder initializers above in
     * order.
     */
    public static void init() {
    }
}
