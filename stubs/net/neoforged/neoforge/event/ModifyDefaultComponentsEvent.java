// Stand-in for NeoForge: net.neoforged.neoforge.event.ModifyDefaultComponentsEvent, which no registry serves. Only what the mod calls.
package net.neoforged.neoforge.event;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.minecraft.core.HolderLookup;
import net.minecraft.core.component.DataComponentMap;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.ItemLike;
import net.neoforged.bus.api.Event;
import net.neoforged.fml.event.IModBusEvent;

/** Fired on the mod bus to change the default components of items. */
public class ModifyDefaultComponentsEvent extends Event implements IModBusEvent {
    /** Changes the default components of one item. */
    @FunctionalInterface
    public interface ComponentModifier {
        void modify(DataComponentMap.Builder components, HolderLookup.Provider context, ResourceKey<Item> item);
    }

    public record Modification(ItemLike item, ComponentModifier modifier) {}

    private final List<Modification> modifications = new ArrayList<>();

    /** Queues {@code modifier} for {@code item}; modifiers run in the order they were added. */
    public void modify(ItemLike item, ComponentModifier modifier) {
        modifications.add(new Modification(item, modifier));
    }

    public List<Modification> getModifications() {
        return Collections.unmodifiableList(modifications);
    }
}
