/*
 * Starts a test server and lays a 9 by 9 stone floor. It checks that the electric heater block is
 * among the exposed energy blocks, then places the heater from its item on (0, 63, 0). The core's
 * position is not returned by the placement, so the layer above the floor is scanned for the
 * heater's block entity. From the cell east of the core, three lookups must reach the core: the
 * multiblock surface, the look overlay and a screwdriver's use. The screwdriver use must step the
 * core's setting by one, wrapping at 11.
 */
package com.selnera.blocks.machine;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.selnera.TestGame;
import com.selnera.blocks.multiblock.MultiblockSurface;
import com.selnera.capability.NtmContracts;
import com.selnera.items.ModToolItems;
import com.selnera.platform.Caps;
import com.selnera.tileentity.machine.TileEntityHeaterElectric;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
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
import net.neoforged.fml.loading.FMLLoader;

import org.junit.jupiter.api.Test;

/**
 * The electric heater is the first-commit block: placed from its item it builds its 3x3 plate, a
 * screwdriver on any cell reaches its tool interaction at the core, its look overlay answers at the
 * core, and its energy is exposed to other mods.
 */
class HeaterBlockJoinTest {
    @Test
    void placedHeaterTakesTheScrewdriverAtItsCoreAndExposesEnergy() throws Throwable {
        FMLLoader.launch(Dist.CLIENT, Probe.class.getName());
    }

    /** Runs in the launch's class loader. */
    public static final class Probe {
        public static void main(String[] args) throws Exception {
            MinecraftServer server = TestGame.start("hbm-heater");
            ServerLevel level = server.overworld();
            ServerPlayer player = new ServerPlayer(server, level, "builder");
            // x and z each run from -4 to 4, giving 81 stone blocks at y = 63 around the spot the
            // heater is used on.
            for (int x = -4; x <= 4; x++) for (int z = -4; z <= 4; z++) level.setBlockAndUpdate(new BlockPos(x, 63, z), Blocks.STONE.defaultBlockState());

            HeaterElectricBlock heater = ModMachineBlocks.heater_electric.get();
            // The exposure check runs before placement. It compares each listed supplier's block
            // by identity with the registered heater block.
            assertTrue(Caps.energyBlockExposures.stream().anyMatch(b -> b.get() == heater), "the heater's energy is not exposed");
            use(player, new ItemStack(heater), new BlockPos(0, 63, 0));
            // core stays null if no heater block entity turns up. If several turn up, the scan
            // keeps the last one in x-then-z order.
            BlockPos core = null;
            for (int x = -4; x <= 4; x++) for (int z = -4; z <= 4; z++) {
                BlockPos pos = new BlockPos(x, 64, z);
                if (level.getBlockEntity(pos) instanceof TileEntityHeaterElectric) core = pos;
            }
            assertTrue(core != null, "no heater core was placed");
            // The east neighbour is a cell that is not the core, so every lookup from it has to be
            // redirected to the core to pass.
            BlockPos cell = core.east();
            assertEquals(core, MultiblockSurface.coreOfCell(level, cell), "the plate has no cell beside its core");
            assertEquals(core, NtmContracts.LOOK_OVERLAY.target(level, cell).pos(), "the look overlay of a cell is not read at the core");

            TileEntityHeaterElectric entity = assertInstanceOf(TileEntityHeaterElectric.class, level.getBlockEntity(core));
            // The setting is read before the screwdriver use. The expected value is (setting + 1)
            // % 11, so 3 becomes 4 and 10 wraps to 0.
            int setting = entity.setting;
            use(player, new ItemStack(ModToolItems.screwdriver.get()), cell);
            assertEquals((setting + 1) % 11, entity.setting, "the screwdriver did not reach the heater's setting");
        }

        private static void use(ServerPlayer player, ItemStack stack, BlockPos pos) {
            player.setItemInHand(InteractionHand.MAIN_HAND, stack);
            // Only the item's useOn is called here, so the screwdriver reaches the heater through
            // the item's own handling.
            stack.getItem().useOn(new UseOnContext(player, InteractionHand.MAIN_HAND,
                    new BlockHitResult(Vec3.atCenterOf(pos), Direction.UP, pos, false)));
        }
    }
}
