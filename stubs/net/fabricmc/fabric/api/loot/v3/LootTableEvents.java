// Stand-in for Fabric: net.fabricmc.fabric.api.loot.v3.LootTableEvents, which no registry serves. Only what the mod calls.
package net.fabricmc.fabric.api.loot.v3;

import java.util.List;

import net.fabricmc.fabric.api.event.Event;
import net.fabricmc.fabric.api.event.EventFactory;
import net.minecraft.core.Holder;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.storage.loot.LootContext;
import net.minecraft.world.level.storage.loot.LootTable;

/** Events of loot tables. */
public final class LootTableEvents {
    private LootTableEvents() {}

    /** After a loot table rolled its drops; listeners may change the list. */
    public static final Event<ModifyDrops> MODIFY_DROPS = EventFactory.createArrayBacked(ModifyDrops.class,
            listeners -> (table, context, drops) -> {
                for (ModifyDrops listener : listeners) listener.modifyLootTableDrops(table, context, drops);
            });

    @FunctionalInterface
    public interface ModifyDrops {
        void modifyLootTableDrops(Holder<LootTable> table, LootContext context, List<ItemStack> drops);
    }
}
