/*
 * Carries the server's recipes to a client as one packet payload. snapshot() drops any recipe
 * whose serializer has no registry id, and encode() needs that id for every holder it writes, so
 * build the list with snapshot(). The payload is a count, then for each recipe its id string, its
 * serializer's id string and the body that serializer's own stream codec writes. decode() reads
 * the same fields in the same order and uses the serializer id to choose the codec for each body.
 */
package com.selnera.inventory.recipes.loader;

import dev.golem.core.Ids;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.item.crafting.Recipe;
import net.minecraft.world.item.crafting.RecipeHolder;
import net.minecraft.world.item.crafting.RecipeSerializer;

import io.netty.handler.codec.DecoderException;

/**
 * The server's recipes on the wire: per recipe its id, its serializer's id and the recipe as that
 * serializer writes it.
 */
public final class RecipeSyncCodecs {

    private RecipeSyncCodecs() {}

    /**
     * Both directions must stay field for field in step: a field added on one side only shifts
     * every later read.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, List<RecipeHolder<?>>> RECIPES =
            StreamCodec.of(RecipeSyncCodecs::encode, RecipeSyncCodecs::decode);

    /** The server's recipes whose serializer is registered. */
    public static List<RecipeHolder<?>> snapshot(MinecraftServer server) {
        List<RecipeHolder<?>> out = new ArrayList<>();
        // Registry.getKey gives null for a serializer that is not registered; such holders are
        // left out here rather than failing later at toString() in encode.
        for (RecipeHolder<?> holder : server.getRecipeManager().getRecipes())
            if (BuiltInRegistries.RECIPE_SERIALIZER.getKey(holder.value().getSerializer()) != null) out.add(holder);
        return out;
    }

    @SuppressWarnings("unchecked")
    private static void encode(RegistryFriendlyByteBuf buf, List<RecipeHolder<?>> recipes) {
        // The count comes first so decode knows how many id, serializer, body groups to read, for
        // example 10 followed by ten groups.
        buf.writeVarInt(recipes.size());
        for (RecipeHolder<?> holder : recipes) {
            RecipeSerializer<Recipe<?>> serializer = (RecipeSerializer<Recipe<?>>) holder.value().getSerializer();
            buf.writeUtf(holder.id().identifier().toString());
            buf.writeUtf(BuiltInRegistries.RECIPE_SERIALIZER.getKey(serializer).toString());
            serializer.streamCodec().encode(buf, holder.value());
        }
    }

    @SuppressWarnings("unchecked")
    private static List<RecipeHolder<?>> decode(RegistryFriendlyByteBuf buf) {
        int count = buf.readVarInt();
        // A negative varint cannot be a real size, so it is rejected before the loop.
        if (count < 0) throw new DecoderException("Invalid recipe count " + count);
        // Preallocation is capped at 4096 so a huge claimed count cannot force a huge array up
        // front; the list still grows past that if that many recipes really arrive.
        List<RecipeHolder<?>> out = new ArrayList<>(Math.min(count, 4096));
        for (int i = 0; i < count; i++) {
            ResourceKey<Recipe<?>> id = ResourceKey.create(Registries.RECIPE, Ids.parse(buf.readUtf()));
            String serializerId = buf.readUtf();
            RecipeSerializer<Recipe<?>> serializer = (RecipeSerializer<Recipe<?>>) BuiltInRegistries.RECIPE_SERIALIZER.getValue(Ids.parse(serializerId));
            // The body has no length prefix, so without its serializer the rest of the buffer
            // cannot be read; the whole decode fails instead.
            if (serializer == null) throw new DecoderException("Unknown recipe serializer " + serializerId);
            out.add(new RecipeHolder<>(id, serializer.streamCodec().decode(buf)));
        }
        return out;
    }
}
