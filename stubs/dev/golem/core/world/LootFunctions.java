// Stand-in for dev.golem.core, the library the multi-loader version runs on: dev.golem.core.world.LootFunctions, which no registry serves. Only what the mod calls.
package dev.golem.core.world;

import java.util.LinkedHashMap;
import java.util.Map;

import com.mojang.serialization.MapCodec;

import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.storage.loot.LootContext;

/** Loot functions of the mod: a stack transform read from loot tables by its id ("function": "ns:name"). */
public interface LootFunctions {
    Map<String, MapCodec<? extends Transform>> TYPES = new LinkedHashMap<>();

    interface Transform {
        ItemStack apply(ItemStack stack, LootContext context);
    }

    static void register(String ns, String name, MapCodec<? extends Transform> codec) { TYPES.put(ns + ":" + name, codec); }
}
