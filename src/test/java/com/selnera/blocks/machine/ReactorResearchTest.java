/*
 * Starts a test server and loads the mod's data pack together with a temporary pack holding one
 * fuel plate data map entry. It then posts ServerStartedEvent and fills a 3 by 3 by 3 block of
 * water at y 64 to 66 around x = 0, z = 0. Three research reactors are placed from their item. The
 * reactor in the water and a dry one at x = 10 each get a PU238BE plate with the rods at 1. After
 * 100 ticks, the wet one must count 12 water and run cooler than the dry one. A third reactor at x
 * = 20 gets the RA226BE plate, whose entry sets a life_time of 40. After 40 ticks its flux must be
 * 0, and it must stay 0 after the plate is taken out and put back.
 */
package com.selnera.blocks.machine;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.selnera.TestGame;
import com.selnera.blocks.ModNuclearMiscBlocks;
import com.selnera.blocks.multiblock.MultiblockSurface;
import com.selnera.items.ModIngredientItems;
import com.selnera.tileentity.machine.TileEntityReactorResearch;

import dev.golem.core.dejson.Data;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.packs.PathPackResources;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.fml.loading.FMLLoader;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.server.ServerStartedEvent;

import org.junit.jupiter.api.Test;

/**
 * A research reactor set down in a pool of water three blocks deep is cooled by it; one on dry ground is not.
 * A spent fuel plate taken out and put back stays spent.
 */
class ReactorResearchTest {
    @Test
    void waterAroundTheReactorCoolsIt() throws Throwable {
        FMLLoader.launch(Dist.CLIENT, Probe.class.getName());
    }

    /** Runs in the launch's class loader. */
    public static final class Probe {
        public static void main(String[] args) throws Exception {
            MinecraftServer server = TestGame.start("hbm-research");
            Path pack = Files.createTempDirectory("hbm-research-pack");
            // The temporary pack's file sits at data/hbm/data_maps/item/plate_fuel.json. It holds
            // one entry for plate_fuel_ra226be: life_time 40, function PASSIVE and reactivity 1.
            Files.writeString(Files.createDirectories(pack.resolve("data/hbm/data_maps/item")).resolve("plate_fuel.json"),
                    "{\"values\":{\"hbm:plate_fuel_ra226be\":{\"life_time\":40,\"function\":\"PASSIVE\",\"reactivity\":1}}}");
            // Both packs are loaded in one call, the generated pack first and the temporary one
            // second.
            server.loadDataPacks(List.of(Data.pack(), new PathPackResources("test", pack)));
            // The event is posted after the packs are loaded, so its handlers run with the test
            // entry in place.
            NeoForge.EVENT_BUS.post(new ServerStartedEvent(server));
            ServerLevel level = server.overworld();
            ServerPlayer player = new ServerPlayer(server, level, "researcher");
            // betweenClosed over -1..1, 64..66, -1..1 sets 27 water blocks around the column where
            // the wet reactor will stand.
            for (BlockPos pos : BlockPos.betweenClosed(-1, 64, -1, 1, 66, 1)) level.setBlockAndUpdate(pos, Blocks.WATER.defaultBlockState());

            // The wet reactor is used on (0, 63, 0), so its blocks rise through the middle of the
            // water.
            TileEntityReactorResearch wet = place(level, player, new BlockPos(0, 63, 0));
            // At x = 10 there is no water, so this reactor differs from the wet one only in its
            // surroundings.
            TileEntityReactorResearch dry = place(level, player, new BlockPos(10, 63, 0));
            for (TileEntityReactorResearch reactor : new TileEntityReactorResearch[] {wet, dry}) {
                reactor.inventory.setStackInSlot(0, new ItemStack(ModIngredientItems.plateFuel(ModIngredientItems.PlateFuelType.PU238BE)));
                // Both reactors get the same plate and the same rod request, so heat is the only
                // thing compared.
                reactor.requestRodPosition(1);
            }
            for (int i = 0; i < 100; i++) level.tickBlockEntities();
            // 12 is four sides times the reactor's three blocks of height, each face touching
            // water.
            assertEquals(12, wet.water, "water on the four sides of the reactor's three blocks");
            // dry.heat > 0 keeps the comparison from passing with both heats at zero.
            assertTrue(dry.heat > 0 && wet.heat < dry.heat, "water did not cool the reactor: " + wet.heat + " against " + dry.heat);

            TileEntityReactorResearch spent = place(level, player, new BlockPos(20, 63, 0));
            spent.inventory.setStackInSlot(0, new ItemStack(ModIngredientItems.plateFuel(ModIngredientItems.PlateFuelType.RA226BE)));
            spent.requestRodPosition(1);
            // Forty ticks match the life_time of 40 written into the data map.
            for (int i = 0; i < 40; i++) level.tickBlockEntities();
            assertEquals(0, spent.totalFlux, "the plate outlived its lifetime of 40");
            ItemStack plate = spent.inventory.getStackInSlot(0);
            // The plate is taken out for one tick and put back for another. Its flux must still be
            // 0, so a spent plate does not count as fresh.
            spent.inventory.setStackInSlot(0, ItemStack.EMPTY);
            level.tickBlockEntities();
            spent.inventory.setStackInSlot(0, plate);
            level.tickBlockEntities();
            assertEquals(0, spent.totalFlux, "the spent plate reacted again once put back");
        }

        /** A player uses the reactor's item on the floor block {@code floor}; returns the reactor it put down. */
        private static TileEntityReactorResearch place(ServerLevel level, ServerPlayer player, BlockPos floor) {
            // Stone is set at the floor first, so each call has a floor to use the item on, even
            // at x = 10 and x = 20.
            level.setBlockAndUpdate(floor, Blocks.STONE.defaultBlockState());
            ItemStack stack = new ItemStack(ModNuclearMiscBlocks.REACTOR_RESEARCH.get().asItem());
            player.setItemInHand(InteractionHand.MAIN_HAND, stack);
            stack.getItem().useOn(new UseOnContext(player, InteractionHand.MAIN_HAND, new BlockHitResult(Vec3.atCenterOf(floor), Direction.UP, floor, false)));
            // coreEntity resolves the cell above the floor to the reactor's core block entity,
            // whichever cell the placement made the core.
            return assertInstanceOf(TileEntityReactorResearch.class, MultiblockSurface.coreEntity(level, floor.above()));
        }
    }
}
