/*
 * Serialises as a base ingredient plus a remainder flag that may be omitted in data, where it
 * defaults to false. It is registered under the path recipe_input in the hbm namespace once
 * subscribe has attached the deferred register to the mod bus. acceptsState and test differ:
 * acceptsState judges state alone, without the base item test.
 */
package com.selnera.inventory.recipes.ingredient;

import com.selnera.util.RegistryUtil;
import com.mojang.serialization.Codec;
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
 * A recipe input that forwards its items and display to a wrapped
 * {@link Ingredient}, but whose {@link #test} additionally requires the stack's
 * state to be accepted by {@link RecipeInputState}. With {@code remainder} set,
 * a stack whose state is not accepted still passes if it preserves a remainder.
 */
public record HbmRecipeIngredient(Ingredient base, boolean remainder) implements IngredientState, ICustomIngredient {
    public static final Identifier ID = RegistryUtil.id("recipe_input");
    private static final MapCodec<HbmRecipeIngredient> CODEC = RecordCodecBuilder.mapCodec(i -> i.group(
            Ingredient.CODEC.fieldOf("base").forGetter(HbmRecipeIngredient::base),
            Codec.BOOL.optionalFieldOf("remainder", false).forGetter(HbmRecipeIngredient::remainder)
    ).apply(i, HbmRecipeIngredient::new));
    /**
     * Network form writes the base contents and then the flag, in the order the constructor takes
     * them.
     */
    private static final StreamCodec<RegistryFriendlyByteBuf, HbmRecipeIngredient> STREAM_CODEC = StreamCodec.composite(
            Ingredient.CONTENTS_STREAM_CODEC, HbmRecipeIngredient::base,
            ByteBufCodecs.BOOL, HbmRecipeIngredient::remainder,
            HbmRecipeIngredient::new
    );

    @Override
    public boolean test(ItemStack stack) {
        // && binds tighter than ||, so this reads base && (accepted || (remainder && preserves)).
        // Example: a stack the base matches but whose state is rejected passes only with remainder
        // true and preservesRemainder true; a stack the base does not match always fails.
        return this.base.test(stack) && (RecipeInputState.accepts(this.base, stack)
                || this.remainder && RecipeInputState.preservesRemainder(stack));
    }

    @Override
    public boolean acceptsState(ItemStack input) {
        // Checks state only; callers that also need the item test must call test.
        return RecipeInputState.accepts(this.base, input);
    }

    @Override
    public boolean acceptsState(ItemStack input, DataComponentMatchers additional) {
        // Hands the additional matcher straight to RecipeInputState instead of using the interface
        // default, which would OR it with acceptsState.
        return RecipeInputState.accepts(this.base, input, additional);
    }

    @Override
    public Stream<Holder<Item>> items() {
        return this.base.items();
    }

    @Override
    public SlotDisplay display() {
        return this.base.display();
    }

    private static final DeferredRegister<IngredientType<?>> INGREDIENT_TYPES = DeferredRegister.create(NeoForgeRegistries.Keys.INGREDIENT_TYPES, "hbm");
    /**
     * The supplier defers building the IngredientType until the registry event fires; getType
     * depends on that having happened.
     */
    public static final DeferredHolder<IngredientType<?>, IngredientType<HbmRecipeIngredient>> TYPE = INGREDIENT_TYPES.register(
            ID.getPath(), () -> new IngredientType<>(CODEC, STREAM_CODEC)
    );

    public static void subscribe(IEventBus modBus) {
        INGREDIENT_TYPES.register(modBus);
    }

    @Override
    public boolean isSimple() {
        // Not simple, since the result depends on stack state as well as the item.
        return false;
    }

    @Override
    public IngredientType<?> getType() {
        return TYPE.get();
    }
}
