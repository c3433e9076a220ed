// Stand-in for Trinkets: eu.pb4.trinkets.api.TrinketAttachment, which no registry serves. Only what the mod calls.
package eu.pb4.trinkets.api;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.world.Container;
import net.minecraft.world.SimpleContainer;

/** The trinket slots of one entity, an inventory per slot group. */
public final class TrinketAttachment {
    private final Map<String, Container> inventories = new LinkedHashMap<>();

    public Map<String, Container> getInventories() {
        return Collections.unmodifiableMap(inventories);
    }

    /** The inventory of a slot group, made with the given size the first time. */
    public Container getInventory(String group, int size) {
        return inventories.computeIfAbsent(group, key -> new SimpleContainer(size));
    }
}
