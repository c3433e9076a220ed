// Stand-in for dev.golem.core, the library the multi-loader version runs on: dev.golem.core.client.Tooltips, which no registry serves. Only what the mod calls.
package dev.golem.core.client;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BiConsumer;

import net.fabricmc.fabric.api.client.item.v1.ItemTooltipCallback;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.ItemTooltipEvent;

/** Listeners that add to an item's tooltip lines as the running loader's tooltip event (NeoForge's or Fabric's) comes. */
public final class Tooltips {
    private static final List<BiConsumer<ItemStack, List<Component>>> LISTENERS = new CopyOnWriteArrayList<>();

    static {
        NeoForge.EVENT_BUS.addListener(ItemTooltipEvent.class, e -> LISTENERS.forEach(l -> l.accept(e.getItemStack(), e.getToolTip())));
        ItemTooltipCallback.EVENT.register((stack, context, flag, lines) -> LISTENERS.forEach(l -> l.accept(stack, lines)));
    }

    private Tooltips() {}

    public static void onItemTooltip(BiConsumer<ItemStack, List<Component>> listener) {
        LISTENERS.add(listener);
    }
}
