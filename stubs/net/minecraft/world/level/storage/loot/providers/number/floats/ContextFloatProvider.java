// Stand-in for Minecraft: net.minecraft.world.level.storage.loot.providers.number.floats.ContextFloatProvider, which no registry serves. Only what the mod calls.
package net.minecraft.world.level.storage.loot.providers.number.floats;

import com.mojang.serialization.MapCodec;

import net.minecraft.world.level.storage.loot.LootContext;
import net.minecraft.world.level.storage.loot.LootContextUser;

public interface ContextFloatProvider extends LootContextUser {
    MapCodec<? extends ContextFloatProvider> codec();

    float getFloatUnsafe(LootContext context);

    default float getFloat(LootContext context) { return getFloatUnsafe(context); }
}
