// Stand-in for dev.golem.core, the library the multi-loader version runs on: dev.golem.core.client.EquipProgress, which no registry serves. Only what the mod calls.
package dev.golem.core.client;

import net.minecraft.client.Minecraft;
import net.minecraft.world.item.ItemStack;

/** How far the main-hand item is raised into view (0 to 1), this tick and the last; a new item starts lowered. */
public final class EquipProgress {
    private static ItemStack held = ItemStack.EMPTY;
    private static float mainHand = 1.0F;
    private static float previousMainHand = 1.0F;

    static {
        ClientTicks.onEndTick(EquipProgress::tick);
    }

    private EquipProgress() {}

    public static synchronized float mainHand() {
        return mainHand;
    }

    public static synchronized float previousMainHand() {
        return previousMainHand;
    }

    private static synchronized void tick() {
        var player = Minecraft.getInstance().player;
        ItemStack now = player == null ? ItemStack.EMPTY : player.getMainHandItem();
        previousMainHand = mainHand;
        if (!ItemStack.matches(held, now)) {
            held = now.copy();
            mainHand = 0.0F;
        } else {
            mainHand = Math.min(1.0F, mainHand + 0.4F);
        }
    }
}
