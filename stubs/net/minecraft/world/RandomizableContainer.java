// Stand-in for Minecraft: net.minecraft.world.RandomizableContainer, which no registry serves. Only what the mod calls.
package net.minecraft.world;

import net.minecraft.resources.ResourceKey;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.storage.loot.LootTable;
import org.jspecify.annotations.Nullable;

public interface RandomizableContainer extends Container {
    @Nullable ResourceKey<LootTable> getLootTable();

    void setLootTable(@Nullable ResourceKey<LootTable> lootTable);

    void unpackLootTable(@Nullable Player player);
}
