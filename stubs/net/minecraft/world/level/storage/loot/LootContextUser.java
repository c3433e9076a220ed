// Stand-in for Minecraft: net.minecraft.world.level.storage.loot.LootContextUser, which no registry serves. Only what the mod calls.
package net.minecraft.world.level.storage.loot;

import java.util.Set;

import net.minecraft.util.context.ContextKey;

public interface LootContextUser {
    default Set<ContextKey<?>> getReferencedContextParams() { return Set.of(); }
}
