/*
 * Defines a NeoForge custom ingredient that wraps a base Ingredient and also requires stacks to
 * pass data component matchers. test needs both checks to pass, acceptsState defers to
 * RecipeInputState, and items and display come from the base alone. The type is registered in the
 * hbm namespace with a map codec for data and a stream codec for the network. subscribe must run
 * on the mod bus before getType is called.
 */
package com.selnera.inventory.recipes.ingredient;

import com.selnera.util.RegistryUtil;

import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.stream.Stream;

import net.minecraft.advancements.predicates.DataComponentMatchers;
import net.minecraft.core.Holder;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.resources.Identifier;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.item.crafting.display.SlotDisplay;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.common.crafting.ICustomIngredient;
import net.neoforged.neoforge.common.crafting.IngredientType;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;
import net.neoforged.neoforge.registries.NeoForgeRegistries;

/**
 * A wrapped {@link Ingredient} whose stacks must also pass component matchers; a stack whose
 * state the matchers claim is accepted with that state.
 */
public record HbmMatchersIngredient(Ingredient base, DataComponentMatchers matchers) implements IngredientState, ICustomIngredient {
    public static final Identifier ID = RegistryUtil.id("matchers");

    /**
     * The matchers codec is itself a map codec, so its fields sit inline beside "base" rather than
     * under a key of their own.
     */
    private static final MapCodec<HbmMatchersIngredient> CODEC = RecordCodecBuilder.mapCodec(i -> i.group(
            Ingredient.CODEC.fieldOf("base").forGetter(HbmMatchersIngredient::base),
            DataComponentMatchers.CODEC.forGetter(HbmMatchersIngredient::matchers)
    ).apply(i, HbmMatchersIngredient::new));

    /**
     * Sends the base's contents first, then the matchers through their own codec with registry
     * access.
     */
    private static final StreamCodec<RegistryFriendlyByteBuf, HbmMatchersIngredient> STREAM_CODEC = StreamCodec.composite(
            Ingredient.CONTENTS_STREAM_CODEC, HbmMatchersIngredient::base,
            ByteBufCodecs.fromCodecWithRegistries(DataComponentMatchers.CODEC.codec()), HbmMatchersIngredient::matchers,
            HbmMatchersIngredient::new);

    @Override
    public boolean test(ItemStack stack) {
        // A stack the base rejects is refused whatever its components.
        return base.test(stack) && matchers.test(stack);
    }

    @Override
    public boolean acceptsState(ItemStack input) {
        // Passes where the stack has no state, where the base's custom ingredient accepts it, or
        // where these matchers pass it and claim every component it carries.
        return RecipeInputState.accepts(base, input, matchers);
    }

    @Override
    public Stream<Holder<Item>> items() {
        // Only the base's items are listed, so the matchers narrow matching but not the items
        // shown.
        return base.items();
    }

    @Override
    public SlotDisplay display() {
        return base.display();
    }

    private static final DeferredRegister<IngredientType<?>> INGREDIENT_TYPES = DeferredRegister.create(NeoForgeRegistries.Keys.INGREDIENT_TYPES, "hbm");
    public static final DeferredHolder<IngredientType<?>, IngredientType<HbmMatchersIngredient>> TYPE = INGREDIENT_TYPES.register(
            ID.getPath(), () -> new IngredientType<>(CODEC, STREAM_CODEC));

    /** Must be called on the mod bus during setup, or TYPE.get() fails at runtime. */
    public static void subscribe(IEventBus modBus) {
        INGREDIENT_TYPES.register(modBus);
    }

    @Override
    public boolean isSimple() {
        // Not simple, so each stack is checked through test and not by its item alone.
        return false;
    }

    @Override
    public IngredientType<?> getType() {
        return TYPE.get();
    }
}
