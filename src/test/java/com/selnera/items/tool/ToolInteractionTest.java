/*
 * Places an oil burner from its item on a stone floor through the host's use path, then finds
 * where its block entity ended up. A screwdriver is then used on that spot, and the test checks
 * that the setting stepped and the screwdriver took one point of damage. The search covers the 9
 * by 9 layer above the floor because placing the item does not say where the burner's entity
 * lands.
 */
package com.selnera.items.tool;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.selnera.TestGame;
import com.selnera.blocks.machine.ModMachineBlocks;
import com.selnera.items.ModToolItems;
import com.selnera.tileentity.machine.TileEntityHeaterOilburner;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.fml.loading.FMLLoader;

import org.junit.jupiter.api.Test;

/** A screwdriver a player uses on a placed oil burner steps its fuel setting, and wears by one point. */
class ToolInteractionTest {
    @Test
    void screwdriverStepsTheOilBurnersSetting() throws Throwable {
        FMLLoader.launch(Dist.CLIENT, Probe.class.getName());
    }

    /** Runs in the launch's class loader. */
    public static final class Probe {
        public static void main(String[] args) throws Exception {
            MinecraftServer server = TestGame.start("hbm-tools");
            ServerLevel level = server.overworld();
            ServerPlayer player = new ServerPlayer(server, level, "fitter");
            // The floor has to exist before the burner item can be placed on it.
            for (int x = -4; x <= 4; x++) for (int z = -4; z <= 4; z++) level.setBlockAndUpdate(new BlockPos(x, 63, z), Blocks.STONE.defaultBlockState());

            // The burner item is used on the stone at (0, 63, 0).
            use(level, player, new ItemStack(ModMachineBlocks.heater_oilburner.get()), new BlockPos(0, 63, 0));
            BlockPos core = null;
            // The scan covers y 64 from -4 to 4 on both axes. If several positions match, the last
            // one found is kept.
            for (int x = -4; x <= 4; x++) for (int z = -4; z <= 4; z++) {
                BlockPos pos = new BlockPos(x, 64, z);
                if (level.getBlockEntity(pos) instanceof TileEntityHeaterOilburner) core = pos;
            }
            // The test fails here if the scan found no burner entity anywhere.
            assertTrue(core != null, "no oil burner was placed");
            TileEntityHeaterOilburner burner = (TileEntityHeaterOilburner) level.getBlockEntity(core);
            // The setting is read before the screwdriver is used, so the expected next value can
            // be worked out.
            int setting = burner.setting;
            ItemStack screwdriver = new ItemStack(ModToolItems.screwdriver.get());
            use(level, player, screwdriver, core);
            // The expected value wraps from 10 back to 1: setting 3 gives 4, 10 gives 1, and 0
            // gives 1.
            assertEquals(setting % 10 + 1, burner.setting, "the screwdriver did not step the oil burner's setting");
            // The fresh screwdriver starts at 0 damage, so one use must leave it at exactly 1.
            assertEquals(1, screwdriver.getDamageValue(), "the screwdriver did not wear");
        }

        /** A right click with the stack in hand, through the host's use. */
        private static void use(ServerLevel level, ServerPlayer player, ItemStack stack, BlockPos pos) {
            player.setItemInHand(InteractionHand.MAIN_HAND, stack);
            player.gameMode.useItemOn(player, level, stack, InteractionHand.MAIN_HAND, new BlockHitResult(Vec3.atCenterOf(pos), Direction.UP, pos, false));
        }
    }
}
