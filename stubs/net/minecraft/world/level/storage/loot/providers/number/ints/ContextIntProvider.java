// Stand-in for Minecraft: net.minecraft.world.level.storage.loot.providers.number.ints.ContextIntProvider, which no registry serves. Only what the mod calls.
package net.minecraft.world.level.storage.loot.providers.number.ints;

import com.mojang.serialization.MapCodec;

import net.minecraft.world.level.storage.loot.LootContext;
import net.minecraft.world.level.storage.loot.LootContextUser;

public interface ContextIntProvider extends LootContextUser {
    MapCodec<? extends ContextIntProvider> codec();

    int getIntUnsafe(LootContext context);

    default int getInt(LootContext context) { return getIntUnsafe(context); }
}
