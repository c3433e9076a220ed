// Stand-in for Fabric: net.fabricmc.fabric.api.recipe.v1.ingredient.CustomIngredientSerializer, which no registry serves. Only what the mod calls.
package net.fabricmc.fabric.api.recipe.v1.ingredient;

import com.mojang.serialization.MapCodec;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.resources.Identifier;

import org.jspecify.annotations.Nullable;

/** How a kind of custom ingredient is written to data and to the network; registered by id. */
public interface CustomIngredientSerializer<T> {
    Map<Identifier, CustomIngredientSerializer<?>> REGISTERED = new ConcurrentHashMap<>();

    static void register(CustomIngredientSerializer<?> serializer) {
        if (REGISTERED.putIfAbsent(serializer.getIdentifier(), serializer) != null) {
            throw new IllegalArgumentException("CustomIngredientSerializer with identifier " + serializer.getIdentifier() + " already registered.");
        }
    }

    static @Nullable CustomIngredientSerializer<?> get(Identifier identifier) {
        return REGISTERED.get(identifier);
    }

    Identifier getIdentifier();

    MapCodec<T> getCodec();

    StreamCodec<RegistryFriendlyByteBuf, T> getPacketCodec();
}
