/*
 * Checks that each hbm block entity that is a MachineBlockEntity carries a kind bound through
 * ModBulkBindings, and that the cell block class is bound too. Probe.main loads the mods and
 * builds one block entity per hbm EntityBlock at BlockPos.ZERO from its default state, keeping the
 * machines. For each machine it compares the kind the entity carries with the kind bound for
 * MachineBlockEntity. It also asks the bindings whether the machine's state is a cell (no) and
 * relevant (yes). Stone, which nothing binds, checks that kind 0 keeps its default hooks.
 */
package com.selnera.world.bulk;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.selnera.blockentity.MachineBlockEntity;
import com.selnera.blocks.multiblock.MultiblockGeometryCellBlock;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.fml.ModLoader;
import net.neoforged.fml.loading.FMLLoader;

import org.junit.jupiter.api.Test;

/** The bulk registry binds the mod's classes to kinds through ModBulkBindings, named in the service file. */
class BulkRegistryTest {
    @Test
    void theModsMachinesAndCellsAreBoundToItsKinds() throws Throwable {
        FMLLoader.launch(Dist.CLIENT, Probe.class.getName());
    }

    /** Runs in the launch's class loader. */
    public static final class Probe {
        public static void main(String[] args) throws Exception {
            ModLoader.load();
            List<BlockEntity> machines = new ArrayList<>();
            for (Block block : BuiltInRegistries.BLOCK) {
                // Only blocks that make block entities and sit in the hbm namespace are tried.
                if (!(block instanceof EntityBlock entityBlock) || !BuiltInRegistries.BLOCK.getKey(block).getNamespace().equals("hbm")) continue;
                BlockEntity be = entityBlock.newBlockEntity(BlockPos.ZERO, block.defaultBlockState());
                // Block entities that are not MachineBlockEntity are dropped, so the checks below
                // cover machines only.
                if (be instanceof MachineBlockEntity) machines.add(be);
            }
            // Without this, an empty list would let the loop below pass without checking anything.
            assertFalse(machines.isEmpty(), "the mod registered no machine");
            for (BlockEntity machine : machines) {
                // Each block entity takes its kind on construction, from its most specific bound parent.
                int kind = BulkRegistry.kind(machine);
                assertInstanceOf(ModBulkBindings.class, BulkRegistry.bindings(kind), machine + " is bound to no module");
                // Every machine must carry the kind bound to MachineBlockEntity itself, so no
                // machine class has a more specific binding.
                assertEquals(BulkRegistry.bind(MachineBlockEntity.class), kind);
                assertFalse(BulkRegistry.bindings(kind).cell(BulkRegistry.local(kind), machine.getBlockState()));
                assertTrue(BulkRegistry.bindings(kind).relevant(BulkRegistry.local(kind), machine.getBlockState()));
            }
            // bind gives the kind for the cell class, and that kind's cell hook must accept even
            // stone's state.
            int cell = BulkRegistry.bind(MultiblockGeometryCellBlock.class);
            BlockState stone = Blocks.STONE.defaultBlockState();
            assertInstanceOf(ModBulkBindings.class, BulkRegistry.bindings(cell));
            assertTrue(BulkRegistry.bindings(cell).cell(BulkRegistry.local(cell), stone));
            // Classes the mod does not bind keep kind 0, whose hooks keep their defaults.
            assertEquals(0, BulkRegistry.kind(Blocks.STONE));
            // Kind 0's relevant hook must return false for stone.
            assertFalse(BulkRegistry.bindings(0).relevant(0, stone));
        }
    }
}
