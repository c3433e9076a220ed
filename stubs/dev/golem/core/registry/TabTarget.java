// Stand-in for dev.golem.core, the library the multi-loader version runs on: dev.golem.core.registry.TabTarget, which no registry serves. Only what the mod calls.
package dev.golem.core.registry;

import net.minecraft.world.item.Item;

/** A creative tab that lists declared items. */
public interface TabTarget {

    void list(RegistryObject<? extends Item> item);
}
