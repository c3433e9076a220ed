/*
 * Loads the mods and builds a server from a frozen registry access plus a temporary directory. A
 * player then uses a murky anvil item on the top face of a stone block at (0, 63, 0), so the anvil
 * should stand at (0, 64, 0). The player then uses that block empty-handed. The player's open menu
 * must be a ContainerAnvil whose tier equals the tier field of the murky anvil block.
 */
package com.selnera.blocks.machine;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;

import com.selnera.blocks.ModAnvilBlocks;
import com.selnera.inventory.container.ContainerAnvil;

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

/** An anvil a player sets down opens its menu at the anvil's tier when used. */
class AnvilMenuTest {
    @Test
    void usedAnvilOpensItsMenu() throws Throwable {
        FMLLoader.launch(Dist.CLIENT, Probe.class.getName());
    }

    /** Runs in the launch's class loader. */
    public static final class Probe {
        public static void main(String[] args) throws Exception {
            // Mods load before anything else, so the registry access built next is taken from
            // BuiltInRegistries once the mods have loaded.
            ModLoader.load();
            // The registry access wraps every registry that BuiltInRegistries.REGISTRY streams,
            // and is frozen. The temporary "hbm-anvil" directory is handed to the server as its
            // path.
            MinecraftServer server = new MinecraftServer(new RegistryAccess.ImmutableRegistryAccess(
                    BuiltInRegistries.REGISTRY.stream().toList()).freeze(), Files.createTempDirectory("hbm-anvil"));
            ServerLevel level = server.overworld();
            ServerPlayer player = new ServerPlayer(server, level, "smith");
            // pos is (0, 64, 0), the cell above the floor where the anvil should land.
            BlockPos floor = new BlockPos(0, 63, 0), pos = floor.above();
            level.setBlockAndUpdate(floor, Blocks.STONE.defaultBlockState());
            ItemStack stack = new ItemStack(ModAnvilBlocks.anvil_murky.get().asItem());
            player.setItemInHand(InteractionHand.MAIN_HAND, stack);
            // The hit is on the floor's centre with face UP, so the item's placement aims at the
            // block above the floor, which is pos.
            stack.getItem().useOn(new UseOnContext(player, InteractionHand.MAIN_HAND, new BlockHitResult(Vec3.atCenterOf(floor), Direction.UP, floor, false)));

            // The interaction is the no-item one, run on whatever state now stands at pos.
            level.getBlockState(pos).useWithoutItem(level, player, new BlockHitResult(Vec3.atCenterOf(pos), Direction.UP, pos, false));
            ContainerAnvil menu = assertInstanceOf(ContainerAnvil.class, player.containerMenu, "using the anvil opened no anvil menu");
            // The menu's tier is compared with the tier field of the very block that was placed,
            // not with a fixed number.
            assertEquals(ModAnvilBlocks.anvil_murky.get().tier, menu.tier);
        }
    }
}
