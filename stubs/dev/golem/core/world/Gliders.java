// Stand-in for dev.golem.core, the library the multi-loader version runs on: dev.golem.core.world.Gliders, which no registry serves. Only what the mod calls.
package dev.golem.core.world;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Function;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;

/** Elytra-like gliding from other sources than a worn elytra. */
public final class Gliders {
    private static final List<Source> SOURCES = new CopyOnWriteArrayList<>();
    private static final List<Function<ItemStack, ItemStack>> WINGS = new CopyOnWriteArrayList<>();

    private Gliders() {}

    public interface Source {
        boolean canGlide(LivingEntity entity);

        /** Called while the entity glides with this source. */
        void wear(LivingEntity entity);
    }

    public static void register(Source source) { SOURCES.add(source); }

    /** Where to find the wings drawn on a chest item (empty for none). */
    public static void registerWings(Function<ItemStack, ItemStack> wings) { WINGS.add(wings); }

    /** An elytra that would not break on its next use. */
    public static boolean hasFlightLeft(ItemStack elytra) {
        return !elytra.isEmpty() && (!elytra.isDamageableItem() || elytra.getDamageValue() < elytra.getMaxDamage() - 1);
    }

    /** Run by the host: whether the entity may glide, wearing the first source that allows it. */
    public static boolean glide(LivingEntity entity) {
        for (Source s : SOURCES) {
            if (s.canGlide(entity)) {
                s.wear(entity);
                return true;
            }
        }
        return false;
    }
}
