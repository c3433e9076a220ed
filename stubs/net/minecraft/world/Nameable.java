// Stand-in for Minecraft: net.minecraft.world.Nameable, which no registry serves. Only what the mod calls.
package net.minecraft.world;

import net.minecraft.network.chat.Component;
import org.jspecify.annotations.Nullable;

public interface Nameable {
    Component getName();

    default boolean hasCustomName() { return getCustomName() != null; }

    default Component getDisplayName() { return getName(); }

    default @Nullable Component getCustomName() { return null; }
}
