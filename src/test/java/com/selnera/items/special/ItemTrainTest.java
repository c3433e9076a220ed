/*
 * Uses one cargo tram stack, held in the player's selected slot, first on a stone block and then
 * on a large straight rail. Both hits are aimed at the top face from the block's centre. After the
 * stone, the level must hold no rail car and the stack must still hold its one item. After the
 * rail, exactly one car must exist and the stack must be empty. Because the same stack object is
 * used both times, the counts show that only the placement on the rail shrank it.
 */
package com.selnera.items.special;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.selnera.TestGame;
import com.selnera.blocks.ModRailBlocks;
import com.selnera.entity.train.RailCarBaseEntity;
import com.selnera.items.ModEntityItems;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.fml.loading.FMLLoader;

import org.junit.jupiter.api.Test;

/** A player uses a tram item on a block: only a rail takes the car, and only then is the item used up. */
class ItemTrainTest {
    @Test
    void theCarIsPutDownOnARailOnly() throws Throwable {
        FMLLoader.launch(Dist.CLIENT, Probe.class.getName());
    }

    /** Runs in the launch's class loader. */
    public static final class Probe {
        public static void main(String[] args) throws Exception {
            MinecraftServer server = TestGame.start("train");
            ServerLevel level = server.overworld();
            ServerPlayer player = new ServerPlayer(server, level, "driver");
            level.addFreshEntity(player);
            // A new stack holds one item, so a single successful use takes the count from 1 to 0.
            ItemStack tram = new ItemStack(ModEntityItems.train.handle(ItemTrain.EnumTrainType.CARGO_TRAM).get());
            player.getInventory().setItem(player.getInventory().getSelectedSlot(), tram);

            BlockPos stone = new BlockPos(0, 63, 0);
            level.setBlockAndUpdate(stone, Blocks.STONE.defaultBlockState());
            // useOn is called on the stack directly, not through the player's interaction flow.
            tram.useOn(new UseOnContext(player, InteractionHand.MAIN_HAND, hit(stone)));
            assertEquals(0, cars(level), "a car was put down on stone");
            assertEquals(1, tram.getCount(), "the item was used up on stone");

            // The rail is placed at its own position, so the stone from the first try stays where
            // it is.
            BlockPos rail = new BlockPos(8, 63, 8);
            level.setBlockAndUpdate(rail, ModRailBlocks.rail_large_straight.get().defaultBlockState());
            tram.useOn(new UseOnContext(player, InteractionHand.MAIN_HAND, hit(rail)));
            assertEquals(1, cars(level), "no car was put down on the rail");
            assertEquals(0, tram.getCount());
        }

        /**
         * The hit is on the top face at the block's centre, with the inside flag false.
         */
        private static BlockHitResult hit(BlockPos pos) {
            return new BlockHitResult(Vec3.atCenterOf(pos), Direction.UP, pos, false);
        }

        /**
         * Every RailCarBaseEntity counts, whatever its kind, so a car of any type put down on
         * stone would fail the first check.
         */
        private static int cars(ServerLevel level) {
            int n = 0;
            for (Entity e : level.getAllEntities()) if (e instanceof RailCarBaseEntity) n++;
            return n;
        }
    }
}
