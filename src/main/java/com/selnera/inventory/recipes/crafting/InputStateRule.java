/*
 * Describes how a recipe input's component state is treated: matchers constrain the components the
 * input must have, and preserve says whether that state goes to the result, to the remainder, or
 * nowhere. bind pairs a rule with an ingredient as a Bound, which answers placement tests,
 * post-match checks, display and the vanilla placement ingredient. resultError validates the
 * result that a result-preserving rule would produce.
 */
package com.selnera.inventory.recipes.crafting;

import com.selnera.inventory.recipes.ingredient.HbmMatchersIngredient;
import com.selnera.inventory.recipes.ingredient.HbmRecipeIngredient;
import com.selnera.inventory.recipes.ingredient.RecipeInputState;
import com.selnera.util.DataCodecs;
import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import net.minecraft.advancements.predicates.DataComponentMatchers;
import net.minecraft.world.entity.player.StackedContents;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.ItemStackTemplate;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.item.crafting.display.SlotDisplay;

import org.jspecify.annotations.Nullable;

public record InputStateRule(
        DataComponentMatchers matchers,
        Preservation preserve
) {
    public enum Preservation {
        NONE,
        RESULT,
        REMAINDER
    }

    /**
     * Only the strings result and remainder decode; an absent preserve field means NONE, and any
     * other string fails with an error.
     */
    private static final Codec<Preservation> PRESERVATION_CODEC = Codec.STRING.comapFlatMap(
            value -> switch(value) {
                case "result" -> DataResult.success(Preservation.RESULT);
                case "remainder" -> DataResult.success(Preservation.REMAINDER);
                default -> DataResult.error(() -> "Unknown preserve destination '" + value + "'; expected result or remainder");
            },
            preserve -> preserve == Preservation.RESULT ? "result" : "remainder"
    );

    public static final Codec<InputStateRule> CODEC = DataCodecs.strict(RecordCodecBuilder.<InputStateRule>mapCodec(i -> i.group(
            DataComponentMatchers.CODEC.forGetter(InputStateRule::matchers),
            PRESERVATION_CODEC.optionalFieldOf("preserve", Preservation.NONE).forGetter(InputStateRule::preserve)
    ).apply(i, InputStateRule::new))).codec();

    /**
     * Accepts any components and preserves nothing.
     */
    public static final InputStateRule STRICT = new InputStateRule(DataComponentMatchers.ANY, Preservation.NONE);

    public record Bound(Ingredient ingredient, DataComponentMatchers matchers, Preservation preserve)
            implements StackedContents.IngredientInfo<ItemStack> {

        public boolean acceptsItem(ItemStack stack) {
            // The ingredient and matchers must both pass first. Then NONE defers to
            // RecipeInputState.accepts with the matchers, RESULT takes any state, and REMAINDER
            // needs a state that survives as a remainder.
            return ingredient.test(stack) && matchers.test(stack) && switch(preserve) {
                case NONE -> RecipeInputState.accepts(ingredient, stack, matchers);
                case RESULT -> true;
                case REMAINDER -> RecipeInputState.preservesRemainder(stack);
            };
        }

        public boolean permitsMatched(ItemStack input, ItemStack output, boolean returnsRemainders) {
            // Checked once the output is known: NONE passes when remainders are returned or the
            // input yields no crafting fluid, RESULT needs the input's components kept in an
            // output that also satisfies the matchers, and REMAINDER passes only when remainders
            // are returned.
            return switch(preserve) {
                case NONE -> returnsRemainders || RecipeInputState.craftingFluid(ingredient, input, matchers) == null;
                case RESULT -> RecipeInputState.preservesComponents(input, output) && matchers.test(output);
                case REMAINDER -> returnsRemainders;
            };
        }

        public SlotDisplay display() {
            return matchers.isEmpty() ? ingredient.display() : new HbmMatchersIngredient(ingredient, matchers).display();
        }

        public Ingredient placementIngredient() {
            // Matchers are wrapped in only when non-empty. A RESULT rule leaves the ingredient
            // without the HbmRecipeIngredient wrapper, while NONE and REMAINDER get it with a flag
            // that is true only for REMAINDER.
            Ingredient constrained = matchers.isEmpty() ? ingredient :
                    new HbmMatchersIngredient(ingredient, matchers).toVanilla();
            return preserve == Preservation.RESULT ? constrained :
                    new HbmRecipeIngredient(constrained, preserve == Preservation.REMAINDER).toVanilla();
        }
    }

    public Bound bind(Ingredient ingredient) {
        // A rule that preserves state cannot be bound to an ingredient that drains fluid; binding
        // one throws.
        if(preserve != Preservation.NONE && RecipeInputState.drainsFluid(ingredient)) {
            throw new IllegalArgumentException("Fluid draining cannot also preserve the whole input state");
        }
        return new Bound(ingredient, matchers, preserve);
    }

    public @Nullable String resultError(ItemStackTemplate result) {
        // Returns null when the result is usable, otherwise a message naming the first problem
        // found.
        if(result.count() != 1) {
            return "result preservation requires count 1";
        }

        // a result component override must not contradict an exact component the input is required to carry
        for(var expected: matchers.exact().asPatch().map.entrySet()) {
            // If the input must carry a component with value a, a result overriding it with a
            // passes and b returns the conflict message; overrides of other component types are
            // ignored.
            for(var override: result.components().map.entrySet()) {
                if(override.getKey() == expected.getKey() && !override.getValue().equals(expected.getValue())) {
                    return "result component override conflicts with a preserved input requirement: " + expected.getKey();
                }
            }
        }
        return null;
    }
}
