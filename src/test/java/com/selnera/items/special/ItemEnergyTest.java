package com.selnera.items.special;

import static org.junit.jupiter.api.Assertions.assertTrue;

import com.selnera.TestGame;
import com.selnera.items.ModConsumableTailItems;
import com.selnera.items.ModItems;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.fml.loading.FMLLoader;

import org.junit.jupiter.api.Test;

/** A player drinks the last bottle of a stack: the empty bottle stays in the hand and the cap goes to the inventory. */
class ItemEnergyTest {
    @Test
    void theLastBottleDrunkLeavesBothTheEmptyBottleAndTheCap() throws Throwable {
        FMLLoader.launch(Dist.CLIENT, Probe.class.getName());
    }

    /** Runs in the launch's class loader. */
    public static final class Probe {
        public static void main(String[] args) throws Exception {
            MinecraftServer server = TestGame.start("drink");
            ServerLevel level = server.overworld();
            ServerPlayer player = new ServerPlayer(server, level, "drinker");
            level.addFreshEntity(player);
            player.getInventory().setItem(player.getInventory().getSelectedSlot(), new ItemStack(ModConsumableTailItems.bottle_nuka.get()));
            player.getInventory().add(new ItemStack(ModConsumableTailItems.bottle_opener.get()));

            // The player starts drinking; the host finishes the use once its time has run out.
            player.getMainHandItem().getItem().use(level, player, InteractionHand.MAIN_HAND);
            for (int tick = 0; tick < 32 && player.isUsingItem(); tick++) player.tick();

            assertTrue(player.getMainHandItem().is(ModItems.bottle_empty.get()), "the hand holds " + player.getMainHandItem());
            assertTrue(player.getInventory().contains(new ItemStack(ModItems.cap_nuka.get())), "the cap was lost");
        }
    }
}
