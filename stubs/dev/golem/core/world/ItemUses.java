// Stand-in for dev.golem.core, the library the multi-loader version runs on: dev.golem.core.world.ItemUses, which no registry serves. Only what the mod calls.
package dev.golem.core.world;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BiConsumer;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;

/** Items used up (eaten, drunk); listeners get a copy of the stack as it was before. */
public final class ItemUses {
    private static final List<BiConsumer<LivingEntity, ItemStack>> FINISH = new CopyOnWriteArrayList<>();

    private ItemUses() {}

    public static void onFinish(BiConsumer<LivingEntity, ItemStack> listener) { FINISH.add(listener); }

    /** Run by the host when the entity finished using the item. */
    public static void finished(LivingEntity entity, ItemStack before) { FINISH.forEach(l -> l.accept(entity, before)); }
}
