/*
 * Recipe ingredient that accepts a stack when any one of a non-empty list of vanilla ingredients
 * accepts it. test, items and display combine all the alternatives. acceptsState requires a single
 * alternative to both match the stack and have its state accepted by RecipeInputState, so one
 * alternative's item test is never paired with another's state rule. The type is registered under
 * the hbm namespace through a deferred register that subscribe attaches to the mod event bus.
 */
package com.selnera.inventory.recipes.ingredient;

import com.selnera.util.RegistryUtil;
import com.mojang.serialization.MapCodec;

import java.util.List;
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

public record HbmAnyIngredient(List<Ingredient> ingredients) implements IngredientState, ICustomIngredient {
    public static final Identifier ID = RegistryUtil.id("any");
    /**
     * Data form is a field named ingredients holding at least one ingredient; an empty list fails
     * to decode.
     */
    private static final MapCodec<HbmAnyIngredient> CODEC = Ingredient.CODEC.listOf(1, Integer.MAX_VALUE)
            .fieldOf("ingredients")
            .xmap(HbmAnyIngredient::new, HbmAnyIngredient::ingredients);
    /**
     * Network form is a list of ingredient contents, rebuilt through the canonical constructor.
     */
    private static final StreamCodec<RegistryFriendlyByteBuf, HbmAnyIngredient> STREAM_CODEC = Ingredient.CONTENTS_STREAM_CODEC.apply(ByteBufCodecs.list())
            .map(HbmAnyIngredient::new, HbmAnyIngredient::ingredients);

    public HbmAnyIngredient {
        // List.copyOf makes an unmodifiable copy and throws on a null list or element, so later
        // changes to the caller's list never reach the record.
        ingredients = List.copyOf(ingredients);
        assert !ingredients.isEmpty();
    }

    @Override
    public boolean test(ItemStack stack) {
        for (Ingredient ingredient : this.ingredients) {
            if (ingredient.test(stack)) return true;
        }
        return false;
    }

    @Override
    public boolean acceptsState(ItemStack stack) {
        return acceptsState(stack, DataComponentMatchers.ANY);
    }

    @Override
    public boolean acceptsState(ItemStack stack, DataComponentMatchers additional) {
        for (Ingredient ingredient : this.ingredients) {
            // Both checks apply to the same alternative: if a stack matches A and B, it passes
            // when either A or B accepts its state, but a stack matching only A is judged by A's
            // state rule alone.
            if (ingredient.test(stack) && RecipeInputState.accepts(ingredient, stack, additional)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public Stream<Holder<Item>> items() {
        // Items from every alternative are concatenated without removing duplicates, so an item
        // present in two alternatives appears twice.
        return this.ingredients.stream().flatMap(Ingredient::items);
    }

    @Override
    public SlotDisplay display() {
        // Shows every alternative inside one composite slot, in list order.
        return new SlotDisplay.Composite(this.ingredients.stream().map(Ingredient::display).toList());
    }

    private static final DeferredRegister<IngredientType<?>> INGREDIENT_TYPES = DeferredRegister.create(NeoForgeRegistries.Keys.INGREDIENT_TYPES, "hbm");
    public static final DeferredHolder<IngredientType<?>, IngredientType<HbmAnyIngredient>> TYPE = INGREDIENT_TYPES.register(ID.getPath(), () -> new IngredientType<>(HbmAnyIngredient.CODEC, HbmAnyIngredient.STREAM_CODEC));

    public static void subscribe(IEventBus modBus) {
        INGREDIENT_TYPES.register(modBus);
    }

    @Override
    public boolean isSimple() {
        // Reported as not simple because the wrapped ingredients, and the state checks, may depend
        // on more than the item type.
        return false;
    }

    @Override
    public IngredientType<?> getType() {
        return TYPE.get();
    }
}
