// Stand-in for NeoForge: net.neoforged.neoforge.common.crafting.IngredientType, which no registry serves. Only what the mod calls.
package net.neoforged.neoforge.common.crafting;

import com.mojang.serialization.MapCodec;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;

/** How a kind of custom ingredient is written to data and to the network. */
public record IngredientType<T extends ICustomIngredient>(MapCodec<T> codec, StreamCodec<? super RegistryFriendlyByteBuf, T> streamCodec) {}
