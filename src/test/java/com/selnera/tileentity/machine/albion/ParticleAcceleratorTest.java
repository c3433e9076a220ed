package com.selnera.tileentity.machine.albion;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.selnera.TestGame;
import com.selnera.blocks.machine.ModMachineBlocks;

import java.nio.file.Files;
import java.nio.file.Path;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.fml.ModLoader;
import net.neoforged.fml.loading.FMLLoader;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.server.ServerStartedEvent;

import org.junit.jupiter.api.Test;

/**
 * A particle source, a beamline and a detector set in a row by a player: the particle leaves the
 * source's end, passes the beamline and makes the recipe's product in the detector; a pair without a
 * recipe ends the run as such, and a particle in flight outlasts a save and load of the source.
 */
class ParticleAcceleratorTest {
    @Test
    void particleReachesTheDetector() throws Throwable {
        FMLLoader.launch(Dist.CLIENT, Probe.class.getName());
    }

    /** Runs in the launch's class loader. */
    public static final class Probe {
        public static void main(String[] args) throws Exception {
            ModLoader.load();
            Path pack = Files.createTempDirectory("hbm-pa");
            Files.writeString(Files.createDirectories(pack.resolve("data/hbm/particle_accelerator")).resolve("test.json"),
                    "{\"input1\":{\"ingredient\":\"minecraft:coal\"},\"input2\":{\"ingredient\":\"minecraft:iron_ingot\"},"
                    + "\"momentum\":10,\"output1\":\"minecraft:diamond\"}");
            MinecraftServer server = TestGame.withPack(pack);
            NeoForge.EVENT_BUS.post(new ServerStartedEvent(server));
            ServerLevel level = server.overworld();
            ServerPlayer player = new ServerPlayer(server, level, "physicist");

            // Looking south the player sets the source, whose beam leaves eastward; looking west the beamline and detector.
            TileEntityPASource source = assertInstanceOf(TileEntityPASource.class,
                    place(level, player, ModMachineBlocks.pa_source.get(), 0F, new BlockPos(0, 63, 0), new BlockPos(0, 65, 0)));
            assertInstanceOf(TileEntityPABeamline.class,
                    place(level, player, ModMachineBlocks.pa_beamline.get(), 90F, new BlockPos(5, 63, 0), new BlockPos(5, 65, 0)));
            TileEntityPADetector detector = assertInstanceOf(TileEntityPADetector.class,
                    place(level, player, ModMachineBlocks.pa_detector.get(), 90F, new BlockPos(7, 63, 0), new BlockPos(7, 65, 0)));
            for (TileEntityCooledBase part : new TileEntityCooledBase[] {source, detector}) {
                part.temperature = 20D;
                part.coolantTanks[0].setFill(4_000);
                part.setPower(part.getMaxPower());
            }

            source.inventory.setStackInSlot(1, new ItemStack(Items.COAL));
            source.inventory.setStackInSlot(2, new ItemStack(Items.IRON_INGOT));
            for (int i = 0; i < 3; i++) level.tickBlockEntities();
            assertEquals(TileEntityPASource.PAState.SUCCESS, source.state);
            assertTrue(detector.inventory.getStackInSlot(3).is(Items.DIAMOND), "the detector made nothing");
            assertTrue(source.inventory.getStackInSlot(1).isEmpty() && source.inventory.getStackInSlot(2).isEmpty());

            source.inventory.setStackInSlot(1, new ItemStack(Items.COAL));
            source.inventory.setStackInSlot(2, new ItemStack(Items.COAL));
            for (int i = 0; i < 3; i++) level.tickBlockEntities();
            assertEquals(TileEntityPASource.PAState.CRASH_NORECIPE, source.state);
            assertEquals(1, detector.inventory.getStackInSlot(3).getCount());

            // A particle in flight when the source is saved and loaded again still reaches the detector.
            source.inventory.setStackInSlot(1, new ItemStack(Items.COAL));
            source.inventory.setStackInSlot(2, new ItemStack(Items.IRON_INGOT));
            level.tickBlockEntities();
            TileEntityPASource reloaded = assertInstanceOf(TileEntityPASource.class, BlockEntity.loadStatic(source.getBlockPos(),
                    source.getBlockState(), source.saveWithFullMetadata(level.registryAccess()), level.registryAccess()));
            level.setBlockEntity(reloaded);
            for (int i = 0; i < 2; i++) level.tickBlockEntities();
            assertEquals(TileEntityPASource.PAState.SUCCESS, reloaded.state);
            assertEquals(2, detector.inventory.getStackInSlot(3).getCount());
        }

        /** A player facing {@code yaw} uses the part's item on the floor block {@code floor}; returns the block entity at {@code core}. */
        private static Object place(ServerLevel level, ServerPlayer player, Block block, float yaw, BlockPos floor, BlockPos core) {
            level.setBlockAndUpdate(floor, Blocks.STONE.defaultBlockState());
            player.setYRot(yaw);
            ItemStack stack = new ItemStack(block.asItem());
            player.setItemInHand(InteractionHand.MAIN_HAND, stack);
            stack.getItem().useOn(new UseOnContext(player, InteractionHand.MAIN_HAND, new BlockHitResult(Vec3.atCenterOf(floor), Direction.UP, floor, false)));
            return level.getBlockEntity(core);
        }
    }
}
