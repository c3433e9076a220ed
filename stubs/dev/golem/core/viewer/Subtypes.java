// Stand-in for dev.golem.core, the library the multi-loader version runs on: dev.golem.core.viewer.Subtypes, which no registry serves. Only what the mod calls.
package dev.golem.core.viewer;

import dev.golem.core.data.GolemComponent;

import net.minecraft.world.item.Item;

/** Tells a viewer which components make stacks of an item separate entries. */
@FunctionalInterface
public interface Subtypes {

    void components(Item item, GolemComponent<?>[] components);
}
