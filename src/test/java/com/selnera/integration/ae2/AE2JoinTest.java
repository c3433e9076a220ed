/*
 * Checks, in a client launch with AE2 on the loader's mod list, that the mod's mass storage
 * answers AE2's ME storage capability and that AE2 controllers reach the mod's power network
 * through a foreign energy adapter. The JUnit method only starts the loader, which runs Probe.main
 * in the launch's class loader. Probe starts a test game, places blocks in the overworld and
 * asserts on what the capability and the adapter return. The storage half sets the unit's filter
 * to gold before any insert. In the energy half, each controller joins its grid, or not, before it
 * is put into the level.
 */
package com.selnera.integration.ae2;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;

import appeng.api.AECapabilities;
import appeng.api.config.Actionable;
import appeng.api.networking.security.IActionSource;
import appeng.api.stacks.AEItemKey;
import appeng.api.storage.MEStorage;
import appeng.blockentity.networking.ControllerBlockEntity;
import appeng.me.Grid;
import appeng.me.ManagedGridNode;

import com.selnera.TestGame;
import com.selnera.api.energymk2.ForeignEnergyAdapters;
import com.selnera.api.energymk2.ForeignEnergyNode;
import com.selnera.blocks.machine.storage.ModStorageBlocks;
import com.selnera.tileentity.machine.storage.TileEntityMassStorage;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.fml.loading.FMLLoader;

import org.junit.jupiter.api.Test;

/** With AE2 in the loader's mod list, the NeoForge start joins the mod's ME storage and AE2's energy. */
class AE2JoinTest {
    @Test
    void massStorageIsMeStorageAndControllersOfOneGridAreOneConsumer() throws Throwable {
        // The launch arguments name AE2 as a mod, and both halves of the probe depend on that.
        FMLLoader.launch(Dist.CLIENT, Probe.class.getName(), "--mod", "ae2");
    }

    /** Runs in the launch's class loader. */
    public static final class Probe {
        public static void main(String[] args) throws Exception {
            MinecraftServer server = TestGame.start("hbm-ae2");
            ServerLevel level = server.overworld();

            BlockPos pos = new BlockPos(0, 64, 0);
            level.setBlockAndUpdate(pos, ModStorageBlocks.mass_storage.get().defaultBlockState());
            // The cast expects the placed block's entity to be a mass storage unit; any other
            // entity fails the test with a ClassCastException.
            TileEntityMassStorage unit = (TileEntityMassStorage) level.getBlockEntity(pos);
            unit.setFilter(new ItemStack(Items.GOLD_INGOT));
            // The storage is asked for at the unit's own position, from its top face.
            MEStorage storage = level.getCapability(AECapabilities.ME_STORAGE, pos, Direction.UP);
            assertNotNull(storage, "the mass storage answers no ME storage");
            AEItemKey gold = AEItemKey.of(new ItemStack(Items.GOLD_INGOT));
            // MODULATE really stores the 40 ingots rather than simulating the insert; each call
            // passes an empty anonymous action source.
            assertEquals(40, storage.insert(gold, 40, Actionable.MODULATE, new IActionSource() {}));
            // Diamonds do not match the gold filter, so none of the 5 are taken.
            assertEquals(0, storage.insert(AEItemKey.of(new ItemStack(Items.DIAMOND)), 5, Actionable.MODULATE, new IActionSource() {}));
            assertEquals(15, storage.extract(gold, 15, Actionable.MODULATE, new IActionSource() {}));
            // The stockpile is 40 inserted minus 15 extracted, which is 25.
            assertEquals(25, unit.getStockpile());

            // Two controllers of one grid are one consumer of the power network; a controller without a grid is none.
            Grid grid = new Grid();
            // There are three controllers: the first two share the grid and the third joins none.
            ForeignEnergyNode[] nodes = new ForeignEnergyNode[3];
            for (int i = 0; i < 3; i++) {
                // The positions are x = 4, 6 and 8, so each controller has its own block with a
                // gap between them.
                BlockPos at = new BlockPos(4 + 2 * i, 64, 0);
                level.setBlockAndUpdate(at, Blocks.CHEST.defaultBlockState());
                // The controller entity is built with the chest's type and state, so it can stand
                // on the chest block placed just above.
                ControllerBlockEntity controller = new ControllerBlockEntity(BlockEntityType.CHEST, at, Blocks.CHEST.defaultBlockState());
                // Only i = 0 and i = 1 join, which leaves the third controller with no grid.
                if (i < 2) ((ManagedGridNode) controller.getMainNode()).join(grid);
                level.setBlockEntity(controller);
                // The adapter is asked for a node at each controller's position, from the top
                // face.
                nodes[i] = ForeignEnergyAdapters.node(level, at, Direction.UP);
            }
            // A null first node means no AE2 adapter answered for a controller that has a grid.
            assertNotNull(nodes[0], "AE2's energy adapter was not registered");
            assertEquals(ForeignEnergyNode.Kind.CONSUMER, nodes[0].kind());
            // Equal identities mean both controllers of the one grid count as a single consumer.
            assertEquals(nodes[0].identity(), nodes[1].identity());
            // The controller with no grid gives no node at all.
            assertNull(nodes[2]);
        }
    }
}
