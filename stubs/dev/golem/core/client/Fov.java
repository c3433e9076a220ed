// Stand-in for dev.golem.core, the library the multi-loader version runs on: dev.golem.core.client.Fov, which no registry serves. Only what the mod calls.
package dev.golem.core.client;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import net.minecraft.world.item.ItemStack;

/** Modifiers of the field of view by the held item, applied in the order they came. */
public final class Fov {
    private static final List<Modifier> MODIFIERS = new CopyOnWriteArrayList<>();

    private Fov() {}

    @FunctionalInterface
    public interface Modifier {
        float fov(ItemStack stack, float fov, float partialTick);
    }

    public static void register(Modifier modifier) {
        MODIFIERS.add(modifier);
    }
}
