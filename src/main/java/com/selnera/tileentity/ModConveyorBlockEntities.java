/*
 * Registers nine block entity types for the crane blocks into one deferred register under the
 * namespace hbm. Each entry pairs a constructor reference, tick callbacks and the single block
 * from ModConveyorBlocks it belongs to. All of this sits inside a supplier, so the block lookup
 * and the type construction wait until the supplier is called instead of running while the class
 * loads. Eight entries tick only on the server, through the entity's own serverTick; the piston
 * inserter also gets a client callback. Calling init makes the class load, which builds these
 * static fields.
 */
package com.selnera.tileentity;

import com.selnera.blocks.ModConveyorBlocks;
import com.selnera.registration.Reg;
import com.selnera.tileentity.network.TileEntityCraneBoxer;
import com.selnera.tileentity.network.TileEntityCraneExtractor;
import com.selnera.tileentity.network.TileEntityCraneGrabber;
import com.selnera.tileentity.network.TileEntityCraneInserter;
import com.selnera.tileentity.network.TileEntityCranePartitioner;
import com.selnera.tileentity.network.TileEntityCraneRouter;
import com.selnera.tileentity.network.TileEntityCraneSplitter;
import com.selnera.tileentity.network.TileEntityCraneUnboxer;
import com.selnera.tileentity.network.TileEntityPistonInserter;

import dev.golem.core.registry.BlockEntities;
import dev.golem.core.registry.DeferredRegister;
import dev.golem.core.registry.RegistryObject;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.level.block.entity.BlockEntityType;

/**
 * Block entities for the conveyor crane network.
 */
public final class ModConveyorBlockEntities {

    /**
     * The constructor is private because the class only holds static registrations and is never
     * instantiated.
     */
    private ModConveyorBlockEntities() {
    }

    /**
     * This is a separate register from the ones in the other holders in this package, but it is
     * created with the same registry key and namespace.
     */
    public static final DeferredRegister<BlockEntityType<?>> BLOCK_ENTITIES =
            DeferredRegister.create(Registries.BLOCK_ENTITY_TYPE, "hbm");

    /**
     * REG is declared after BLOCK_ENTITIES because static fields initialize top to bottom and
     * Reg.of needs the register to exist already; every entry below is added through this helper.
     */
    private static final Reg REG = Reg.of(BLOCK_ENTITIES);

    // --- Conveyor crane network ---------------------------------------------
    // The cranes only tick on the server; the piston inserter ticks on both sides.

    public static final RegistryObject<BlockEntityType<TileEntityCraneInserter>> CRANE_INSERTER =
            REG.blockEntity("crane_inserter", () ->
                    BlockEntities.serverTicking(TileEntityCraneInserter::new,
                            (level, pos, state, be) -> be.serverTick(),
                            ModConveyorBlocks.CRANE_INSERTER.get()));

    /**
     * The tick lambda ignores level, pos and state and calls serverTick on the entity, which
     * arrives already typed as TileEntityCraneExtractor; every crane entry uses the same pattern.
     */
    public static final RegistryObject<BlockEntityType<TileEntityCraneExtractor>> CRANE_EXTRACTOR =
            REG.blockEntity("crane_extractor", () ->
                    BlockEntities.serverTicking(TileEntityCraneExtractor::new,
                            (level, pos, state, be) -> be.serverTick(),
                            ModConveyorBlocks.CRANE_EXTRACTOR.get()));

    /**
     * The block is read with get inside the outer lambda, so ModConveyorBlocks.CRANE_GRABBER must
     * already be registered by the time this supplier is invoked.
     */
    public static final RegistryObject<BlockEntityType<TileEntityCraneGrabber>> CRANE_GRABBER =
            REG.blockEntity("crane_grabber", () ->
                    BlockEntities.serverTicking(TileEntityCraneGrabber::new,
                            (level, pos, state, be) -> be.serverTick(),
                            ModConveyorBlocks.CRANE_GRABBER.get()));

    public static final RegistryObject<BlockEntityType<TileEntityCraneRouter>> CRANE_ROUTER =
            REG.blockEntity("crane_router", () ->
                    BlockEntities.serverTicking(TileEntityCraneRouter::new,
                            (level, pos, state, be) -> be.serverTick(),
                            ModConveyorBlocks.CRANE_ROUTER.get()));

    public static final RegistryObject<BlockEntityType<TileEntityCraneBoxer>> CRANE_BOXER =
            REG.blockEntity("crane_boxer", () ->
                    BlockEntities.serverTicking(TileEntityCraneBoxer::new,
                            (level, pos, state, be) -> be.serverTick(),
                            ModConveyorBlocks.CRANE_BOXER.get()));

    public static final RegistryObject<BlockEntityType<TileEntityCraneUnboxer>> CRANE_UNBOXER =
            REG.blockEntity("crane_unboxer", () ->
                    BlockEntities.serverTicking(TileEntityCraneUnboxer::new,
                            (level, pos, state, be) -> be.serverTick(),
                            ModConveyorBlocks.CRANE_UNBOXER.get()));

    public static final RegistryObject<BlockEntityType<TileEntityCraneSplitter>> CRANE_SPLITTER =
            REG.blockEntity("crane_splitter", () ->
                    BlockEntities.serverTicking(TileEntityCraneSplitter::new,
                            (level, pos, state, be) -> be.serverTick(),
                            ModConveyorBlocks.CRANE_SPLITTER.get()));

    /**
     * In this file the registry name always matches the field name, so crane_partitioner pairs
     * with CRANE_PARTITIONER.
     */
    public static final RegistryObject<BlockEntityType<TileEntityCranePartitioner>> CRANE_PARTITIONER =
            REG.blockEntity("crane_partitioner", () ->
                    BlockEntities.serverTicking(TileEntityCranePartitioner::new,
                            (level, pos, state, be) -> be.serverTick(),
                            ModConveyorBlocks.CRANE_PARTITIONER.get()));

    /**
     * This entry uses ticking instead of serverTicking: the lambda calling clientTick comes before
     * the one calling serverTick, the same order the missile launcher entries use.
     */
    public static final RegistryObject<BlockEntityType<TileEntityPistonInserter>> PISTON_INSERTER =
            REG.blockEntity("piston_inserter", () ->
                    BlockEntities.ticking(TileEntityPistonInserter::new,
                            (level, pos, state, be) -> be.clientTick(),
                            (level, pos, state, be) -> be.serverTick(),
                            ModConveyorBlocks.PISTON_INSERTER.get()));

    /**
     * Called once so this class's static registrations run.
     */
    public static void init() {
    }
}
