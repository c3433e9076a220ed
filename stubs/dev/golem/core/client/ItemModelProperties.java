// Stand-in for dev.golem.core, the library the multi-loader version runs on: dev.golem.core.client.ItemModelProperties, which no registry serves. Only what the mod calls.
package dev.golem.core.client;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.ToIntFunction;

import net.minecraft.resources.Identifier;
import net.minecraft.world.item.ItemStack;

/** Item model properties by id: a number the item models select on, read from the stack. */
public final class ItemModelProperties {
    private static final Map<Identifier, ToIntFunction<ItemStack>> PROPERTIES = new LinkedHashMap<>();

    private ItemModelProperties() {}

    public static synchronized void register(String namespace, String name, ToIntFunction<ItemStack> property) {
        if (PROPERTIES.putIfAbsent(Identifier.fromNamespaceAndPath(namespace, name), property) != null)
            throw new IllegalStateException("item model property " + namespace + ":" + name + " registered twice");
    }
}
