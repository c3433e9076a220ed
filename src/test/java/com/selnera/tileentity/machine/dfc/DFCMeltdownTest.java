/*
 * Launches NeoForge, builds a bare server and places a dark fusion core at the origin with no
 * stabilizer near it. A player places an emitter so that it sits three blocks west of the core and
 * faces east. The emitter is then filled, given a wattage and switched on. Before every tick its
 * power is set back to the maximum. After twenty ticks the beam must reach the core and a meltdown
 * must have begun. After the core's meltdown length in further ticks, the core block must be gone.
 */
package com.selnera.tileentity.machine.dfc;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.selnera.blocks.machine.dfc.ModDFCBlocks;

import java.nio.file.Files;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.fml.ModLoader;
import net.neoforged.fml.loading.FMLLoader;

import org.junit.jupiter.api.Test;

/** An emitter a player aims at a dark fusion core with no stabilizer heats it to the full and the core melts down. */
class DFCMeltdownTest {
    @Test
    void coreWithoutStabilizersMeltsDown() throws Throwable {
        FMLLoader.launch(Dist.CLIENT, Probe.class.getName());
    }

    /** Runs in the launch's class loader. */
    public static final class Probe {
        public static void main(String[] args) throws Exception {
            ModLoader.load();
            MinecraftServer server = new MinecraftServer(new RegistryAccess.ImmutableRegistryAccess(
                    BuiltInRegistries.REGISTRY.stream().toList()).freeze(), Files.createTempDirectory("hbm-dfc"));
            ServerLevel level = server.overworld();
            BlockPos pos = new BlockPos(0, 64, 0);
            level.setBlockAndUpdate(pos, ModDFCBlocks.dfc_core.get().defaultBlockState());
            // assertInstanceOf both checks and casts, so a wrong block entity fails here with a
            // clear message rather than later.
            TileEntityCore core = assertInstanceOf(TileEntityCore.class, level.getBlockEntity(pos));

            // The player sets the emitter against the east face of a block west of the core, so it aims east at it.
            BlockPos wall = new BlockPos(-4, 64, 0);
            level.setBlockAndUpdate(wall, Blocks.STONE.defaultBlockState());
            ServerPlayer player = new ServerPlayer(server, level, "operator");
            ItemStack stack = new ItemStack(ModDFCBlocks.dfc_emitter.get().asItem());
            player.setItemInHand(InteractionHand.MAIN_HAND, stack);
            // Using the item on the wall's east face puts the emitter in the block beside that
            // face, wall.east() at x -3, which is where its block entity is looked up next.
            stack.getItem().useOn(new UseOnContext(player, InteractionHand.MAIN_HAND, new BlockHitResult(Vec3.atCenterOf(wall), Direction.EAST, wall, false)));
            TileEntityCoreEmitter emitter = assertInstanceOf(TileEntityCoreEmitter.class, level.getBlockEntity(wall.east()));
            emitter.tanks[0].setFill(64_000);
            emitter.setWatts(10);
            emitter.toggle();

            // Its network keeps the emitter's buffer full.
            for (int i = 0; i < 20; i++) {
                // The buffer is refilled before each tick, in the way a connected network would
                // keep it full, so the emitter never fires short of power.
                emitter.setPower(TileEntityCoreEmitter.MAX_POWER);
                level.tickBlockEntities();
            }
            // 3 is the distance from the emitter at x -3 to the core at x 0, so the beam is
            // expected to end at the core.
            assertEquals(3, emitter.beam, "the beam missed the core");
            assertTrue(core.meltdownTick > 0, "no meltdown began at full heat without a field");
            // Once the meltdown has begun, MELTDOWN_TICKS more ticks with power kept up must carry
            // it to the end, when the core block is replaced.
            for (int i = 0; i < TileEntityCore.MELTDOWN_TICKS; i++) {
                emitter.setPower(TileEntityCoreEmitter.MAX_POWER);
                level.tickBlockEntities();
            }
            assertFalse(level.getBlockState(pos).is(ModDFCBlocks.dfc_core.get()), "the core outlasted its meltdown");
        }
    }
}
