/*
 * Starts a game, places a radar at the origin and a screen three blocks east, links the screen to
 * the radar and powers the radar with a creative battery in slot 0. Two missiles are launched, one
 * 300 blocks out and one at 1,500, and the join event is posted for each. Forty server ticks
 * follow, each with the post-tick event posted by hand. The radar must then list only the nearer
 * missile, and the screen's entries must equal the radar's.
 */
package com.selnera.tileentity.machine.radar;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;

import com.selnera.TestGame;
import com.selnera.blocks.ModRadarUtilityBlocks;
import com.selnera.entity.missile.Missile;
import com.selnera.entity.missile.MissileVariants;
import com.selnera.items.ModEntityItems;
import com.selnera.tileentity.machine.TileEntityMachineRadarNT;
import com.selnera.tileentity.machine.TileEntityMachineRadarScreen;

import net.minecraft.core.BlockPos;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.item.ItemStack;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.fml.loading.FMLLoader;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.EntityJoinLevelEvent;
import net.neoforged.neoforge.event.tick.ServerTickEvent;

import org.junit.jupiter.api.Test;

/** A powered radar lists the missiles flying within its range, and the screen linked to it shows them. */
class RadarDetectionTest {
    @Test
    void poweredRadarListsTheMissileInRangeOnItsScreen() throws Throwable {
        FMLLoader.launch(Dist.CLIENT, Probe.class.getName());
    }

    /** Runs in the launch's class loader. */
    public static final class Probe {
        public static void main(String[] args) throws Exception {
            MinecraftServer server = TestGame.start("hbm-radar");
            ServerLevel level = server.overworld();
            BlockPos at = new BlockPos(0, 64, 0);
            level.setBlockAndUpdate(at, ModRadarUtilityBlocks.machine_radar.get().defaultBlockState());
            level.setBlockAndUpdate(at.east(3), ModRadarUtilityBlocks.radar_screen.get().defaultBlockState());
            TileEntityMachineRadarNT radar = assertInstanceOf(TileEntityMachineRadarNT.class, level.getBlockEntity(at));
            TileEntityMachineRadarScreen screen = assertInstanceOf(TileEntityMachineRadarScreen.class, level.getBlockEntity(at.east(3)));
            // The screen is linked by the radar's position; its entries are compared with the
            // radar's at the end.
            screen.link(at);
            radar.inventory.insertItem(0, new ItemStack(ModEntityItems.battery_creative.get()), false);

            // One missile 300 blocks out, one beyond the radar's 1000 blocks.
            Missile near = missile(level, 300);
            missile(level, 1500);
            for (int tick = 0; tick < 40; tick++) {
                server.tickServer(() -> true);
                // The post-tick event is posted after each server tick so that its handlers run
                // here too.
                NeoForge.EVENT_BUS.post(new ServerTickEvent.Post(() -> true, server));
            }

            // The entries go into the message so that a wrong count shows what the radar picked
            // up.
            assertEquals(1, radar.entries.size(), "contacts: " + radar.entries);
            assertEquals(near.getId(), radar.entries.getFirst().entityId());
            assertEquals(radar.entries, screen.entries, "the linked screen does not show the radar's contacts");
        }

        private static Missile missile(ServerLevel level, double x) {
            Missile missile = MissileVariants.GENERIC.create(level);
            // The given x is the launch's first argument, with 400 added for the fourth; the test
            // relies on it to put the missile 300 or 1,500 blocks from the radar at x 0.
            missile.launch(x, 150, 0.5, (int) x + 400, 0);
            level.addFreshEntity(missile);
            // The loader's entity-join event, as the game posts it for an added entity.
            NeoForge.EVENT_BUS.post(new EntityJoinLevelEvent(missile, level));
            return missile;
        }
    }
}
