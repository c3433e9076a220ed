/*
 * Builds a server from the loaded mods. Lays a stone floor, and one player places a blast door
 * from its item on (0, 63, 0). A second player walks three blocks along z through the doorway
 * twice, starting from the same spot each time. The first walk happens with the door shut and must
 * end short of z = 0. Then the first player uses a block beside the door and the block entities
 * tick for the door's travel time. The second walk, with the door open, must reach z = 2.
 */
package com.selnera.blocks.machine;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.selnera.blocks.ModDoorBlocks;
import com.selnera.tileentity.machine.TileEntityBlastDoor;

import java.nio.file.Files;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.MoverType;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.fml.ModLoader;
import net.neoforged.fml.loading.FMLLoader;

import org.junit.jupiter.api.Test;

/** A blast door a player sets and opens stops a walker while shut and lets it through once open. */
class BlastDoorTest {
    @Test
    void openDoorLetsAnEntityThrough() throws Throwable {
        FMLLoader.launch(Dist.CLIENT, Probe.class.getName());
    }

    /** Runs in the launch's class loader. */
    public static final class Probe {
        public static void main(String[] args) throws Exception {
            ModLoader.load();
            MinecraftServer server = new MinecraftServer(new RegistryAccess.ImmutableRegistryAccess(
                    BuiltInRegistries.REGISTRY.stream().toList()).freeze(), Files.createTempDirectory("hbm-blastdoor"));
            ServerLevel level = server.overworld();
            // x from -4 to 4 and z from -3 to 3 gives 9 by 7 stone blocks at y = 63. That covers
            // the door's spot and the walk from z = -1 to z = 2.
            for (int x = -4; x <= 4; x++) for (int z = -3; z <= 3; z++) level.setBlockAndUpdate(new BlockPos(x, 63, z), Blocks.STONE.defaultBlockState());
            ServerPlayer player = new ServerPlayer(server, level, "warden");
            BlockPos floor = new BlockPos(0, 63, 0), pos = floor.above();
            ItemStack stack = new ItemStack(ModDoorBlocks.BLAST_DOOR.get().asItem());
            player.setItemInHand(InteractionHand.MAIN_HAND, stack);
            stack.getItem().useOn(new UseOnContext(player, InteractionHand.MAIN_HAND, new BlockHitResult(Vec3.atCenterOf(floor), Direction.UP, floor, false)));
            // The door's block entity is looked up at pos, the cell above the floor the item was
            // used on. A missing or wrong entity fails here.
            TileEntityBlastDoor door = assertInstanceOf(TileEntityBlastDoor.class, level.getBlockEntity(pos));
            // The placer's hand is emptied, so the later use on the frame is an empty-handed one.
            player.setItemInHand(InteractionHand.MAIN_HAND, ItemStack.EMPTY);

            ServerPlayer walker = new ServerPlayer(server, level, "walker");
            // A result below 0 means the walker stopped before the z = 0 face of the door's cell
            // after setting out from z = -1.
            assertTrue(walk(walker) < 0, "the shut door let the walker through");

            // The block used to open the door is the one one step east and one step up from pos.
            BlockPos frame = pos.east().above();
            level.getBlockState(frame).useWithoutItem(level, player, new BlockHitResult(Vec3.atCenterOf(frame), Direction.NORTH, frame, false));
            // Block entities tick exactly TRAVEL_TICKS times before isOpen is read, one tick per
            // step of the door's travel.
            for (int i = 0; i < TileEntityBlastDoor.TRAVEL_TICKS; i++) level.tickBlockEntities();
            assertTrue(door.isOpen, "the door did not open");
            // With nothing in the way, the 3-block move from z = -1 ends at z = 2.0, checked to
            // within 1.0E-6.
            assertEquals(2.0, walk(walker), 1.0E-6, "the open door stopped the walker");
        }

        /** The z the walker reaches setting out from z = -1 through the doorway to z = 2. */
        private static double walk(ServerPlayer walker) {
            // snapTo resets the walker to x 0.5, y 64, z -1.0, facing yaw 0 and pitch 0. Both
            // walks therefore start alike, whatever the first one left behind.
            walker.snapTo(0.5, 64, -1.0, 0F, 0F);
            // A SELF move runs collision, so a block in the way cuts the 3-block step short. The z
            // the move ends at is the result.
            walker.move(MoverType.SELF, new Vec3(0, 0, 3));
            return walker.getZ();
        }
    }
}
