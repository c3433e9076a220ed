/*
 * Converts generic recipes between their runtime objects and one flat serialized map, and renders
 * them as deterministic text for comparison. The public `codec` overloads stack three layers:
 * `base` reads and writes the shared fields, `MODES` the optional expensive-mode and requirement
 * lists, and caller-supplied extras, all merged into the same map. Ingredients pass through
 * `STACK`, which dispatches on a `type` string, then on a `material` key, and otherwise on the
 * plain item-or-tag form. Decoded outputs and icons land in the recipe's pending fields, and
 * encoding reads those pending fields before the resolved ones. `describe` walks the same recipe
 * fields to build a string snapshot.
 */
package com.selnera.inventory.recipes.loader;

import com.selnera.inventory.FluidContainerStack;
import com.selnera.inventory.RecipesCommon;
import com.selnera.inventory.fluid.FluidStack;
import com.selnera.inventory.fluid.FluidType;
import com.selnera.inventory.fluid.Fluids;
import com.selnera.inventory.material.MaterialShapes;
import com.selnera.inventory.material.Mats;
import com.selnera.inventory.material.NTMMaterial;
import com.selnera.items.ModDataComponents;
import com.mojang.datafixers.util.Either;
import com.mojang.datafixers.util.Pair;
import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.DynamicOps;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import dev.golem.core.world.ItemStacks;
import dev.golem.core.world.RecipeFields;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.Optional;
import java.util.function.BiConsumer;
import java.util.function.Function;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

/**
 * The codec of the generic recipe family — {@link GenericRecipe} itself and every recipe built on
 * it. The family's fields sit flat in one map, so subclasses can merge their own fields beside
 * them and one merged map carries a whole recipe. The {@link #describe} snapshot renders every
 * field for comparison.
 */
public final class GenericRecipeCodec {

    /** The raw ingredient shape: an item tag or an item. */
    public static final Codec<Either<TagKey<Item>, Item>> INGREDIENT = Codec.either(
            TagKey.hashedCodec(Registries.ITEM), ItemStacks.itemCodec());

    /**
     * Decoded shape of a plain ingredient before it becomes a stack; `exact` and `data` together
     * decide between a comparable stack and an exact one in `fromInput`.
     */
    private record Input(Either<TagKey<Item>, Item> ingredient, int count, boolean exact, Optional<ItemData> data) {
    }

    /**
     * A missing `count` reads as 1 and a missing `exact` as false. When writing, a value equal to
     * its default is left out, so a plain single item needs only `ingredient`.
     */
    private static final Codec<Input> INPUT = RecordCodecBuilder.create(i -> i.group(
            INGREDIENT.fieldOf("ingredient").forGetter(Input::ingredient),
            Codec.INT.optionalFieldOf("count", 1).forGetter(Input::count),
            Codec.BOOL.optionalFieldOf("exact", false).forGetter(Input::exact),
            ItemData.CODEC.optionalFieldOf("item_data").forGetter(Input::data)).apply(i, Input::new));

    /**
     * Intermediate form of a material ingredient; `STACK` turns it into a
     * `RecipesCommon.MaterialStack` on decode and rebuilds it from one on encode.
     */
    private record MaterialInput(NTMMaterial material, MaterialShapes shape, int count) {
    }

    /**
     * The material is looked up by name and written back as `mat.name`. An unknown name becomes a
     * `DataResult` error rather than a null material, so decoding fails at this field.
     */
    private static final Codec<MaterialInput> MATERIAL_INPUT = RecordCodecBuilder.create(i -> i.group(
            Codec.STRING.comapFlatMap(name -> {
                NTMMaterial material = Mats.byName(name);
                return material == null
                        ? DataResult.error(() -> "unknown material " + name) : DataResult.success(material);
            }, mat -> mat.name).fieldOf("material").forGetter(MaterialInput::material),
            Codec.STRING.comapFlatMap(name -> {
                try {
                    // The shape name is upper-cased before `valueOf` and lower-cased when written,
                    // so "foo" reads as `FOO` and `FOO` writes as "foo". Any case is accepted on
                    // input.
                    return DataResult.success(MaterialShapes.valueOf(name.toUpperCase(Locale.ROOT)));
                } catch (IllegalArgumentException e) {
                    // `valueOf` throws for a name with no matching constant; turning that into a
                    // `DataResult` error keeps decoding inside the codec's error channel.
                    return DataResult.error(() -> "unknown material shape " + name);
                }
            }, shape -> shape.name().toLowerCase(Locale.ROOT)).fieldOf("shape").forGetter(MaterialInput::shape),
            Codec.INT.optionalFieldOf("count", 1).forGetter(MaterialInput::count)).apply(i, MaterialInput::new));

    /** A fluid is written by its name in the fluid registry. */
    public static final Codec<FluidType> FLUID = BuiltInRegistries.FLUID.byNameCodec().comapFlatMap(fluid -> {
        // `fromVanilla` yields `Fluids.NONE` for a fluid it cannot map. That result is accepted
        // only for the vanilla empty fluid; any other unmapped registry fluid is a decode error.
        FluidType type = Fluids.fromVanilla(fluid);
        return type == Fluids.NONE && fluid != net.minecraft.world.level.material.Fluids.EMPTY
                ? DataResult.error(() -> "not an HBM fluid: " + fluid) : DataResult.success(type);
    }, Fluids::toVanilla);

    /**
     * `type` and `amount` are required, while `pressure` defaults to 0 and is omitted when 0.
     */
    public static final Codec<FluidStack> FLUID_STACK = RecordCodecBuilder.create(i -> i.group(
            FLUID.fieldOf("type").forGetter(f -> f.type),
            Codec.INT.fieldOf("amount").forGetter(f -> f.fill),
            Codec.INT.optionalFieldOf("pressure", 0).forGetter(f -> f.pressure))
            .apply(i, FluidStack::new));

    // Discriminators of the typed ingredient forms.
    private static final String TYPE_FLUID_CONTAINER = "hbm:fluid_container";
    private static final String TYPE_COLD = "hbm:cold";
    private static final String TYPE_ANY_OF = "hbm:any_of";
    private static final String TYPE_FLUID_ITEM = "hbm:fluid_item";

    /**
     * On encode the stack's fluid name is resolved through `Fluids.fromName` so it can be written
     * by registry name. On decode the stack is rebuilt from the fluid's name and amount.
     */
    private static final Codec<FluidContainerStack> FLUID_CONTAINER = typed(TYPE_FLUID_CONTAINER,
            RecordCodecBuilder.mapCodec(i -> i.group(
                    FLUID.fieldOf("fluid").forGetter(s -> Fluids.fromName(s.fluid())),
                    Codec.INT.fieldOf("amount").forGetter(FluidContainerStack::amount),
                    Codec.INT.optionalFieldOf("count", 1).forGetter(s -> s.stacksize))
                    .apply(i, (fluid, amount, count) -> {
                        FluidContainerStack stack = new FluidContainerStack(fluid.getName(), amount);
                        // The constructor takes only fluid and amount, so the decoded `count` has
                        // to be written into `stacksize` afterwards; without this line every
                        // container ingredient would keep the constructor's count.
                        stack.stacksize = count;
                        return stack;
                    })));

    /**
     * An item with a count that defaults to 1, wrapped with the discriminator by `typed`.
     */
    private static final Codec<RecipeIngredients.Cold> COLD = typed(TYPE_COLD,
            RecordCodecBuilder.mapCodec(i -> i.group(
                    ItemStacks.itemCodec().fieldOf("item").forGetter(s -> s.item),
                    Codec.INT.optionalFieldOf("count", 1).forGetter(s -> s.stacksize))
                    .apply(i, RecipeIngredients.Cold::new)));

    /**
     * An any-of choice may itself be any ingredient, including another any-of. Delegating at call
     * time lets this codec refer to {@link #STACK} before that is built.
     */
    private static final Codec<RecipesCommon.AStack> NESTED = new Codec<>() {
        @Override
        public <T> DataResult<Pair<RecipesCommon.AStack, T>> decode(DynamicOps<T> ops, T input) {
            // Each call goes through `STACK` again, so a choice can be any form, and any-of lists
            // can nest as deeply as the data does.
            return STACK.decode(ops, input);
        }

        @Override
        public <T> DataResult<T> encode(RecipesCommon.AStack input, DynamicOps<T> ops, T prefix) {
            return STACK.encode(input, ops, prefix);
        }
    };

    /**
     * Each entry of `of` is decoded by the full ingredient codec via `NESTED`, so choices may be
     * tags, items, materials or further typed forms.
     */
    private static final Codec<RecipeIngredients.AnyOf> ANY_OF = typed(TYPE_ANY_OF,
            RecordCodecBuilder.mapCodec(i -> i.group(
                    NESTED.listOf().fieldOf("of").forGetter(s -> s.choices),
                    Codec.INT.optionalFieldOf("count", 1).forGetter(s -> s.stacksize))
                    .apply(i, RecipeIngredients.AnyOf::new)));

    /**
     * Pairs an item with a fluid type; the fluid uses the same registry-name rule as `FLUID`.
     */
    private static final Codec<RecipeIngredients.FluidItem> FLUID_ITEM = typed(TYPE_FLUID_ITEM,
            RecordCodecBuilder.mapCodec(i -> i.group(
                    ItemStacks.itemCodec().fieldOf("item").forGetter(s -> s.item),
                    FLUID.fieldOf("fluid").forGetter(s -> s.fluid),
                    Codec.INT.optionalFieldOf("count", 1).forGetter(s -> s.stacksize))
                    .apply(i, RecipeIngredients.FluidItem::new)));

    /**
     * An ingredient. The special stack kinds carry a {@code type} discriminator; a material stack
     * is recognised by its {@code material} field, and everything else is the plain item or tag
     * input.
     */
    public static final Codec<RecipesCommon.AStack> STACK = new Codec<>() {
        @Override
        public <T> DataResult<Pair<RecipesCommon.AStack, T>> decode(DynamicOps<T> ops, T input) {
            // `type` counts only when it is a string. A missing or non-string `type` falls through
            // to the material and plain forms below.
            Optional<String> type = ops.get(input, "type").flatMap(ops::getStringValue).result();
            if (type.isPresent()) {
                // Each typed codec checks the discriminator again through `typed`. `mapFirst(s ->
                // s)` only widens the decoded subtype to `AStack` so all branches share one result
                // type.
                DataResult<Pair<RecipesCommon.AStack, T>> typed = switch (type.get()) {
                    case TYPE_FLUID_CONTAINER -> FLUID_CONTAINER.decode(ops, input).map(p -> p.mapFirst(s -> s));
                    case TYPE_COLD -> COLD.decode(ops, input).map(p -> p.mapFirst(s -> s));
                    case TYPE_ANY_OF -> ANY_OF.decode(ops, input).map(p -> p.mapFirst(s -> s));
                    case TYPE_FLUID_ITEM -> FLUID_ITEM.decode(ops, input).map(p -> p.mapFirst(s -> s));
                    // A `type` string that matches none of the four discriminators fails here
                    // instead of being read as a plain input.
                    default -> DataResult.error(() -> "unknown ingredient type " + type.get());
                };
                return typed;
            }
            // The mere presence of a `material` key picks the material form, whatever its value.
            // Only the plain form goes on to `fromInput`, which can still reject the result, for
            // example an exact tag.
            return ops.get(input, "material").result().isPresent()
                    ? MATERIAL_INPUT.decode(ops, input).map(p -> p.mapFirst(
                    m -> (RecipesCommon.AStack) new RecipesCommon.MaterialStack(m.material(), m.shape(), m.count())))
                    : INPUT.decode(ops, input).flatMap(p -> fromInput(p.getFirst())
                            .map(stack -> Pair.of(stack, p.getSecond())));
        }

        @Override
        public <T> DataResult<T> encode(RecipesCommon.AStack stack, DynamicOps<T> ops, T prefix) {
            // Every specialised kind is tested before the fallback, so only tag and comparable
            // stacks (an exact ingredient included) reach `input`. The material form is written
            // without a `type`, matching how decode recognises it by its `material` key.
            if (stack instanceof RecipesCommon.MaterialStack material) {
                return MATERIAL_INPUT.encode(
                        new MaterialInput(material.material, material.shape, material.stacksize), ops, prefix);
            }
            if (stack instanceof FluidContainerStack container) {
                return FLUID_CONTAINER.encode(container, ops, prefix);
            }
            if (stack instanceof RecipeIngredients.Cold cold) {
                return COLD.encode(cold, ops, prefix);
            }
            if (stack instanceof RecipeIngredients.AnyOf anyOf) {
                return ANY_OF.encode(anyOf, ops, prefix);
            }
            if (stack instanceof RecipeIngredients.FluidItem fluidItem) {
                return FLUID_ITEM.encode(fluidItem, ops, prefix);
            }
            // `input` returns an error for any kind it does not know, so an unsupported stack
            // fails encoding instead of being written in a lossy form.
            return input(stack).flatMap(i -> INPUT.encode(i, ops, prefix));
        }
    };

    /**
     * Wraps a map codec as {@code {"type": <type>, ...<body>}}; decoding refuses any other type.
     */
    private static <A> Codec<A> typed(String type, MapCodec<A> body) {
        // Reads `type` and the body fields from one map, then checks `type` against the expected
        // discriminator. If `FLUID_CONTAINER` is given a map whose `type` is the cold one, the
        // result is "expected ingredient type …, got …". Encoding always writes the fixed
        // discriminator next to the body fields.
        return RecordCodecBuilder.<Typed<A>>create(i -> i.group(
                Codec.STRING.fieldOf("type").forGetter(Typed::type),
                body.forGetter(Typed::body)).apply(i, Typed::new))
                .flatXmap(
                        t -> type.equals(t.type()) ? DataResult.success(t.body())
                                : DataResult.error(() -> "expected ingredient type " + type + ", got " + t.type()),
                        a -> DataResult.success(new Typed<>(type, a)));
    }

    /**
     * Carrier pairing the discriminator with the body so `RecordCodecBuilder` can read both from
     * the same map.
     */
    private record Typed<A>(String type, A body) {
    }

    /**
     * The item form of a result stack: a bare item and a count. A stack carrying data is refused.
     */
    public record ItemOut(Item item, int count) {
        /**
         * Builds a fresh stack from item and count, with no data components.
         */
        public ItemStack stack() {
            return new ItemStack(item, count);
        }

        public static ItemOut of(ItemStack stack) {
            // A bare copy with the same item and count. If the original differs from it by data,
            // the stack cannot be expressed as item plus count and is refused.
            ItemStack bare = new ItemStack(stack.getItem(), stack.getCount());
            if (!ItemStacks.sameItemAndData(stack, bare)) {
                throw new IllegalArgumentException("item data is not in the recipe schema yet: " + stack);
            }
            return new ItemOut(stack.getItem(), stack.getCount());
        }
    }

    /**
     * A count of 1 is written as just the item id. Any other count is written as `{"id",
     * "count"}`, for example 3 items become an object with `count` 3. A bare id reads back with
     * count 1.
     */
    public static final Codec<ItemOut> ITEM_OUT = Codec.either(ItemStacks.itemCodec(),
            RecordCodecBuilder.<ItemOut>create(i -> i.group(
                    ItemStacks.itemCodec().fieldOf("id").forGetter(ItemOut::item),
                    Codec.INT.optionalFieldOf("count", 1).forGetter(ItemOut::count)).apply(i, ItemOut::new)))
            .xmap(e -> e.map(item -> new ItemOut(item, 1), o -> o),
                    o -> o.count() == 1 ? Either.left(o.item()) : Either.right(o));

    /**
     * An output: an item spec with an optional roll chance, or a tag slot whose spec holds AIR
     * and the slot's count.
     */
    private record Output(ItemSpec spec, Optional<Float> chance, Optional<TagKey<Item>> tag) {
    }

    /** One weighted entry of an output choice. */
    private record Choice(ItemSpec spec, float weight) {
    }

    /**
     * Either weighted choices or plain outputs, never both when built by `of`. Choices win over
     * items, and within each kind the decoded pending arrays win over the resolved ones.
     */
    private record Outputs(List<Output> items, List<Choice> choices) {
        static Outputs of(GenericRecipe recipe) {
            // Pending choices come from a decode whose specs have not been resolved into stacks
            // yet; they are written back as stored, with weights read from the parallel array at
            // the same index.
            if (recipe.pendingChoices != null) {
                List<Choice> choices = new ArrayList<>();
                for (int i = 0; i < recipe.pendingChoices.length; i++) {
                    choices.add(new Choice(recipe.pendingChoices[i], recipe.pendingChoiceWeights[i]));
                }
                return new Outputs(List.of(), choices);
            }
            // Resolved choices are converted back to specs. `spec` throws if a stack cannot be
            // expressed, which aborts encoding outright instead of returning a `DataResult` error.
            if (recipe.outputChoices != null) {
                List<Choice> choices = new ArrayList<>();
                for (GenericRecipe.OutputChoice choice : recipe.outputChoices) {
                    choices.add(new Choice(spec(recipe, choice.stack()), choice.weight()));
                }
                return new Outputs(List.of(), choices);
            }
            List<Output> items = new ArrayList<>();
            // Pending outputs already hold specs, and for a tag slot this includes the AIR
            // placeholder, so tags and chances are attached by index as they are.
            if (recipe.pendingOutputs != null) {
                for (int i = 0; i < recipe.pendingOutputs.length; i++) {
                    items.add(new Output(recipe.pendingOutputs[i], chance(recipe, i), outputTag(recipe, i)));
                }
            } else if (recipe.outputItem != null) {
                // a tag slot is written as its tag and count, not as the stack it holds
                for (int i = 0; i < recipe.outputItem.length; i++) {
                    // For a tag slot the stored stack is not used. The spec carries AIR and
                    // `outputTagCount(i)`, which `TAG_OUTPUT` writes as the slot's count.
                    Optional<TagKey<Item>> tag = outputTag(recipe, i);
                    ItemSpec spec = tag.isPresent()
                            ? new ItemSpec(Items.AIR, recipe.outputTagCount(i), ItemData.NONE)
                            : spec(recipe, recipe.outputItem[i]);
                    items.add(new Output(spec, chance(recipe, i), tag));
                }
            }
            return new Outputs(items, List.of());
        }

        /** The tag of an output slot, if the slot is a tag output. */
        private static Optional<TagKey<Item>> outputTag(GenericRecipe recipe, int i) {
            // A missing tag array, a shorter one or a null entry all mean "not a tag slot", so the
            // arrays need not be as long as the outputs.
            return recipe.outputTags != null && i < recipe.outputTags.length
                    ? Optional.ofNullable(recipe.outputTags[i]) : Optional.empty();
        }

        private static Optional<Float> chance(GenericRecipe recipe, int i) {
            // Like `outputTag`: with no chance array, or an index past its end, the slot gets no
            // chance and none is written.
            return recipe.outputChance != null && i < recipe.outputChance.length
                    ? Optional.of(recipe.outputChance[i]) : Optional.empty();
        }
    }

    /**
     * An item spec's fields plus an optional `chance` in one map. It never yields a tag, so tag
     * slots must go through `TAG_OUTPUT`.
     */
    private static final Codec<Output> OUTPUT_OBJECT = RecordCodecBuilder.create(i -> i.group(
            ItemSpec.MAP_CODEC.forGetter(Output::spec),
            Codec.FLOAT.optionalFieldOf("chance").forGetter(Output::chance))
            .apply(i, (spec, chance) -> new Output(spec, chance, Optional.empty())));

    /**
     * Encoding calls `orElseThrow` on the tag; this is reached only for outputs that have a tag,
     * since `OUTPUT` routes tag outputs here and all others elsewhere. On decode the count lands
     * in an AIR spec, the same placeholder `Outputs.of` builds.
     */
    private static final Codec<Output> TAG_OUTPUT = RecordCodecBuilder.create(i -> i.group(
            TagKey.codec(Registries.ITEM).fieldOf("tag").forGetter(o -> o.tag().orElseThrow()),
            Codec.INT.optionalFieldOf("count", 1).forGetter(o -> o.spec().count()),
            Codec.FLOAT.optionalFieldOf("chance").forGetter(Output::chance))
            .apply(i, (tag, count, chance) -> new Output(
                    new ItemSpec(Items.AIR, count, ItemData.NONE), chance, Optional.of(tag))));

    /**
     * An output is written as a bare item id when it is a single plain item, otherwise as a tag
     * object or an item spec object with an optional chance.
     */
    private static final Codec<Output> OUTPUT = Codec.either(ItemStacks.itemCodec(),
                    Codec.either(TAG_OUTPUT, OUTPUT_OBJECT))
            .xmap(e -> e.map(item -> new Output(new ItemSpec(item, 1, ItemData.NONE), Optional.empty(), Optional.empty()),
                            object -> object.map(o -> o, o -> o)),
                    o -> o.tag().isPresent()
                            ? Either.right(Either.left(o))
                            : o.spec().count() == 1 && o.spec().data().isEmpty() && o.chance().isEmpty()
                            ? Either.left(o.spec().item()) : Either.right(Either.right(o)));

    /**
     * Reads any float. When writing, a whole value below one billion in magnitude is written as an
     * int, so 3.0 becomes 3 while 2.5 stays 2.5. The bound keeps `intValue()` within the int
     * range, whose limit is about 2.1 billion.
     */
    private static final Codec<Float> WEIGHT = new Codec<>() {
        @Override
        public <T> DataResult<Pair<Float, T>> decode(DynamicOps<T> ops, T input) {
            return Codec.FLOAT.decode(ops, input);
        }

        @Override
        public <T> DataResult<T> encode(Float input, DynamicOps<T> ops, T prefix) {
            // write whole weights as integers; fractional weights keep their float form
            return input == Math.rint(input) && Math.abs(input) < 1_000_000_000
                    ? Codec.INT.encode(input.intValue(), ops, prefix) : Codec.FLOAT.encode(input, ops, prefix);
        }
    };

    /** One weighted choice: the item spec under {@code data} and its weight. */
    private static final Codec<Choice> CHOICE = RecordCodecBuilder.create(i -> i.group(
            ItemSpec.CODEC.fieldOf("data").forGetter(Choice::spec),
            WEIGHT.fieldOf("weight").forGetter(Choice::weight)).apply(i, Choice::new));

    /**
     * The output slots: plain outputs, or one list of weighted choices, which must then be the
     * only entry.
     */
    private static final Codec<Outputs> OUTPUTS = Codec.either(OUTPUT, CHOICE.listOf())
            .listOf().flatXmap(entries -> {
                // Flattens the mixed list: single outputs go to `items`, and each embedded choice
                // list is appended to `choices`.
                List<Output> items = new ArrayList<>();
                List<Choice> choices = new ArrayList<>();
                for (Either<Output, List<Choice>> entry : entries) {
                    entry.ifLeft(items::add);
                    entry.ifRight(choices::addAll);
                }
                // Choices are allowed only as the sole entry. Something like `[item, [choice]]` is
                // rejected, while `[[]]` passes and decodes to empty outputs because an empty
                // choice list adds nothing.
                return !choices.isEmpty() && entries.size() != 1
                        ? DataResult.error(() -> "a weighted output must be the only entry of output_items")
                        : DataResult.success(new Outputs(items, choices));
            }, outputs -> {
                // Choices are written first as one nested list. Since `Outputs.of` fills only one
                // of the two lists, the result is either that single list or the plain outputs.
                List<Either<Output, List<Choice>>> entries = new ArrayList<>();
                if (!outputs.choices().isEmpty()) {
                    entries.add(Either.right(outputs.choices()));
                }
                for (Output output : outputs.items()) {
                    entries.add(Either.left(output));
                }
                return DataResult.success(entries);
            });

    /** The expensive-mode inputs, the 528 blueprint pools and the requirements, all optional. */
    private record Modes(Optional<List<RecipesCommon.AStack>> itemsEx, Optional<List<FluidStack>> fluidsEx,
                         Optional<List<String>> pools528, Optional<List<String>> requires) {
        /**
         * Null arrays on the recipe become empty optionals, so those fields are left out of the
         * map.
         */
        static Modes of(GenericRecipe recipe) {
            return new Modes(Optional.ofNullable(recipe.inputItemEx).map(Arrays::asList),
                    Optional.ofNullable(recipe.inputFluidEx).map(Arrays::asList),
                    names(recipe.blueprintPools528), names(recipe.requires));
        }

        /**
         * Runs after the base fields are applied. An absent field sets the recipe's array to null,
         * replacing anything the factory or `setup` put there.
         */
        void applyTo(GenericRecipe recipe) {
            recipe.inputItemEx = itemsEx.map(l -> l.toArray(RecipesCommon.AStack[]::new)).orElse(null);
            recipe.inputFluidEx = fluidsEx.map(l -> l.toArray(FluidStack[]::new)).orElse(null);
            recipe.blueprintPools528 = pools528.map(l -> l.toArray(String[]::new)).orElse(null);
            recipe.requires = requires.map(l -> l.toArray(String[]::new)).orElse(null);
        }
    }

    /**
     * Each list is optional, with no default; absence maps to null through `applyTo`.
     */
    private static final MapCodec<Modes> MODES = RecordCodecBuilder.mapCodec(i -> i.group(
            STACK.listOf().optionalFieldOf("input_items_expensive").forGetter(Modes::itemsEx),
            FLUID_STACK.listOf().optionalFieldOf("input_fluids_expensive").forGetter(Modes::fluidsEx),
            Codec.STRING.listOf().optionalFieldOf("blueprint_pools_528").forGetter(Modes::pools528),
            Codec.STRING.listOf().optionalFieldOf("requires").forGetter(Modes::requires)).apply(i, Modes::new));

    /**
     * Static holder only; never instantiated.
     */
    private GenericRecipeCodec() {
    }

    private static DataResult<Input> input(RecipesCommon.AStack stack) {
        // A tag ingredient is never written as exact and carries no data.
        if (stack instanceof RecipesCommon.TagStack tag) {
            return DataResult.success(new Input(Either.left(tag.tag), tag.stacksize, false, Optional.empty()));
        } else if (stack instanceof RecipesCommon.ComparableStack comparable) {
            Optional<ItemData> exact;
            try {
                // `exactData` signals a display stack whose data cannot be expressed by throwing;
                // the exception is caught and turned into a `DataResult` error so encoding fails
                // softly.
                exact = exactData(comparable);
            } catch (IllegalArgumentException e) {
                return DataResult.error(e::getMessage);
            }
            // The `exact` flag is set by whether `exactData` found data at all, but `item_data` is
            // written only when that data is non-empty. An exact ingredient with empty data
            // therefore writes `exact: true` alone, and `fromInput` rebuilds it with
            // `ItemData.NONE`.
            return DataResult.success(new Input(Either.right(comparable.item), comparable.stacksize,
                    exact.isPresent(), exact.filter(data -> !data.isEmpty())));
        } else {
            return DataResult.error(() -> "ingredient kind is not in the recipe schema: " + stack.getClass().getName());
        }
    }

    private static DataResult<RecipesCommon.AStack> fromInput(Input input) {
        // Tags must be non-exact and without data, or decoding fails. An item with neither flag
        // becomes a comparable stack; if either is set it becomes an exact ingredient, using
        // `ItemData.NONE` when no data was given.
        return input.ingredient().map(
                tag -> !input.exact() && input.data().isEmpty() ? DataResult.success((RecipesCommon.AStack) new RecipesCommon.TagStack(tag, input.count()))
                        : DataResult.error(() -> "a tag ingredient cannot be exact: #" + tag.location()),
                item -> DataResult.success(!input.exact() && input.data().isEmpty()
                        ? new RecipesCommon.ComparableStack(item, input.count())
                        : new RecipeIngredients.Exact(item, input.count(), input.data().orElse(ItemData.NONE))));
    }

    /**
     * The data an exact ingredient encodes: the recorded data of an exact ingredient, nothing when
     * the ingredient also matches a stack carrying unrelated data, and otherwise the data of its
     * display stack.
     */
    static Optional<ItemData> exactData(RecipesCommon.ComparableStack stack) {
        // An exact ingredient reports its recorded data as-is, without probing.
        if (stack instanceof RecipeIngredients.Exact exact) {
            return Optional.of(exact.data);
        }
        // a stack with an arbitrary component value: matching it means the ingredient ignores data
        ItemStack probe = new ItemStack(stack.item);
        // The probe carries a component value the ingredient has no reason to expect. If it still
        // matches, the ingredient ignores data and is written as non-exact.
        ModDataComponents.HAZARD_RADIATION.set(probe, -12345f);
        if (stack.matchesRecipe(probe, true)) {
            return Optional.empty();
        }
        // Otherwise the display stack's data is taken as the data to match. If it cannot be
        // expressed, an `IllegalArgumentException` carries the error message, or a fallback naming
        // the item.
        DataResult<ItemData> data = ItemData.of(stack.getDisplayStack());
        return Optional.of(data.result().orElseThrow(() ->
                new IllegalArgumentException(data.error().map(DataResult.Error::message).orElse("exact ingredient " + stack.item))));
    }

    private static ItemSpec spec(GenericRecipe recipe, ItemStack stack) {
        // Converts a result stack to a spec, throwing with the recipe's internal name prefixed so
        // a failing output points to its recipe.
        DataResult<ItemSpec> spec = ItemSpec.of(stack);
        return spec.result().orElseThrow(() ->
                new IllegalArgumentException(recipe.getInternalName() + ": "
                        + spec.error().map(DataResult.Error::message).orElse(String.valueOf(stack))));
    }

    private static Optional<ItemSpec> icon(GenericRecipe recipe) {
        // A decoded but not yet resolved icon is written back unchanged. Otherwise the resolved
        // override is used, and an empty stack means no icon field.
        if (recipe.pendingIcon != null) return Optional.of(recipe.pendingIcon);
        ItemStack icon = recipe.iconOverride();
        return icon.isEmpty() ? Optional.empty() : Optional.of(spec(recipe, icon));
    }

    private static <T> List<T> list(T[] array) {
        // Treats a null array as empty so the list-valued fields can use their `List.of()`
        // defaults.
        return array == null ? List.of() : Arrays.asList(array);
    }

    private static Optional<List<String>> names(String[] array) {
        // Keeps null distinct from empty: null becomes an absent field, while an empty array is
        // written as an empty list.
        return Optional.ofNullable(array).map(Arrays::asList);
    }

    /**
     * The shared fields of {@link GenericRecipe}, as a {@code MapCodec} so subclasses can merge
     * further fields into the same map rather than nest an object. The factory carries the
     * subclass it must return.
     */
    private static <T extends GenericRecipe> MapCodec<T> base(Function<String, T> factory) {
        // Only `name` is required. Every other field has a default or is optional, and values
        // equal to their defaults are left out when writing.
        return RecordCodecBuilder.mapCodec(i -> i.group(
                Codec.STRING.fieldOf("name").forGetter(GenericRecipe::getInternalName),
                STACK.listOf().optionalFieldOf("input_items", List.of()).forGetter(r -> list(r.normalInputItems())),
                FLUID_STACK.listOf().optionalFieldOf("input_fluids", List.of()).forGetter(r -> list(r.normalInputFluids())),
                OUTPUTS.optionalFieldOf("output_items", new Outputs(List.of(), List.of())).forGetter(Outputs::of),
                FLUID_STACK.listOf().optionalFieldOf("output_fluids", List.of()).forGetter(r -> list(r.outputFluid)),
                Codec.INT.optionalFieldOf("duration", 0).forGetter(r -> r.duration),
                Codec.LONG.optionalFieldOf("power", 0L).forGetter(r -> r.power),
                ItemSpec.MAP_CODEC.codec().optionalFieldOf("icon").forGetter(GenericRecipeCodec::icon),
                Codec.BOOL.optionalFieldOf("custom_localization", false).forGetter(r -> r.customLocalization),
                Codec.STRING.optionalFieldOf("name_wrapper").forGetter(r -> Optional.ofNullable(r.nameWrapper)),
                Codec.STRING.listOf().optionalFieldOf("blueprint_pools")
                        .forGetter(r -> names(r.normalPools())),
                Codec.STRING.optionalFieldOf("auto_switch_group").forGetter(r -> Optional.ofNullable(r.autoSwitchGroup)),
                Codec.INT.optionalFieldOf("order", Integer.MAX_VALUE).forGetter(r -> r.order))
                .apply(i, (name, inputItems, inputFluids, outputs, outputFluids, duration, power, icon,
                           customLocalization, nameWrapper, pools, autoSwitchGroup, order) -> {
                    // The factory builds the recipe from its name, then `setup` applies duration
                    // and power before any other field is assigned.
                    T recipe = factory.apply(name);
                    recipe.setup(duration, power);
                    // Empty lists leave `inputItem` and `inputFluid` as the factory left them,
                    // rather than setting empty arrays.
                    if (!inputItems.isEmpty()) recipe.inputItem = inputItems.toArray(RecipesCommon.AStack[]::new);
                    if (!inputFluids.isEmpty()) recipe.inputFluid = inputFluids.toArray(FluidStack[]::new);
                    if (!outputs.choices().isEmpty()) {
                        // Choice specs and weights go into two parallel arrays with matching
                        // indices; `Outputs.of` reads them back by the same index.
                        recipe.pendingChoices = outputs.choices().stream().map(Choice::spec).toArray(ItemSpec[]::new);
                        recipe.pendingChoiceWeights = new float[outputs.choices().size()];
                        for (int index = 0; index < outputs.choices().size(); index++) {
                            recipe.pendingChoiceWeights[index] = outputs.choices().get(index).weight();
                        }
                    } else if (!outputs.items().isEmpty()) {
                        List<Output> outs = outputs.items();
                        // Plain outputs are kept as specs in `pendingOutputs`. Tag slots keep
                        // their AIR placeholder, with the tag stored at the same index below.
                        recipe.pendingOutputs = outs.stream().map(Output::spec).toArray(ItemSpec[]::new);
                        if (outs.stream().anyMatch(o -> o.tag().isPresent())) {
                            // The tag array is allocated only if some output is a tag. Non-tag
                            // slots hold null, which `outputTag` reads back as empty.
                            TagKey<Item>[] tags = new TagKey[outs.size()];
                            for (int j = 0; j < outs.size(); j++) tags[j] = outs.get(j).tag().orElse(null);
                            recipe.outputTags = tags;
                        }
                        if (outs.stream().anyMatch(o -> o.chance().isPresent())) {
                            // Allocated only if some output has a chance. Slots without one get 1,
                            // so `[a, {b, chance 0.5}]` yields `[1.0, 0.5]`.
                            recipe.outputChance = new float[outs.size()];
                            for (int j = 0; j < outs.size(); j++) {
                                recipe.outputChance[j] = outs.get(j).chance().orElse(1f);
                            }
                        }
                    }
                    if (!outputFluids.isEmpty()) recipe.outputFluid = outputFluids.toArray(FluidStack[]::new);
                    // The icon stays a pending spec here; encoding writes it back unchanged
                    // through `icon`.
                    icon.ifPresent(stack -> recipe.pendingIcon = stack);
                    recipe.customLocalization = customLocalization;
                    recipe.nameWrapper = nameWrapper.orElse(null);
                    recipe.blueprintPools = pools.map(l -> l.toArray(String[]::new)).orElse(null);
                    recipe.autoSwitchGroup = autoSwitchGroup.orElse(null);
                    // A missing `order` gives `Integer.MAX_VALUE`, and a recipe with that value
                    // omits the field when written.
                    recipe.order = order;
                    return recipe;
                }));
    }

    /** The codec of the plain generic recipe. */
    public static MapCodec<GenericRecipe> codec() {
        // Uses the generic recipe's own constructor as the factory, with no extra fields.
        return codec(GenericRecipe::new);
    }

    /** The codec of a subclass's recipe: the family's fields plus the optional modes. */
    public static <T extends GenericRecipe> MapCodec<T> codec(Function<String, T> factory) {
        // The base fields and `MODES` read from and write to the same map. The recipe is built by
        // `base` first, and the mode lists are applied to it afterwards.
        return RecordCodecBuilder.mapCodec(i -> i.group(
                base(factory).forGetter(r -> r),
                MODES.forGetter(Modes::of))
                .apply(i, (recipe, modes) -> {
                    modes.applyTo(recipe);
                    return recipe;
                }));
    }

    /**
     * The codec of a subclass that has fields of its own, merged into the family's one map.
     */
    public static <T extends GenericRecipe, E> MapCodec<T> codec(Function<String, T> factory,
                                                                 MapCodec<E> extras,
                                                                 Function<T, E> extract,
                                                                 BiConsumer<T, E> apply) {
        // Extras share the one map with all family fields. `extract` supplies them when writing,
        // and `apply` sets them on the already-built recipe, after the modes.
        return RecordCodecBuilder.mapCodec(i -> i.group(
                codec(factory).forGetter(r -> r),
                extras.forGetter(extract))
                .apply(i, (recipe, e) -> {
                    apply.accept(recipe, e);
                    return recipe;
                }));
    }

    /**
     * A compact, deterministic rendering of an ingredient, for comparing recipes.
     */
    public static String describe(RecipesCommon.AStack stack) {
        String body;
        if (stack instanceof RecipesCommon.TagStack tag) {
            // Tags render by their location after a `#`; materials render by name and shape.
            body = "#" + tag.tag.location();
        } else if (stack instanceof RecipesCommon.MaterialStack mat) {
            body = "mat:" + mat.material.name + "/" + mat.shape;
        } else if (stack instanceof RecipesCommon.ComparableStack cs) {
            // May throw through `exactData`; nothing here catches it. Only ingredients that
            // compare data get an `!exact` suffix.
            Optional<ItemData> exact = exactData(cs);
            body = BuiltInRegistries.ITEM.getKey(cs.item)
                    + (exact.map(data -> "!exact" + data.describe()).orElse(""));
        } else if (stack instanceof FluidContainerStack fc) {
            body = "fc:" + Fluids.fromName(fc.fluid()).getKey() + "/" + fc.amount();
        } else if (stack instanceof RecipeIngredients.Cold cold) {
            body = "cold:" + BuiltInRegistries.ITEM.getKey(cold.item);
        } else if (stack instanceof RecipeIngredients.FluidItem fi) {
            body = "fi:" + BuiltInRegistries.ITEM.getKey(fi.item) + "/" + fi.fluid.getKey();
        } else if (stack instanceof RecipeIngredients.AnyOf anyOf) {
            List<String> parts = new ArrayList<>();
            for (RecipesCommon.AStack choice : anyOf.choices) {
                // Choices are rendered recursively in list order and joined with `|`, so nested
                // any-of forms render as nested `any(...)`.
                parts.add(describe(choice));
            }
            body = "any(" + String.join("|", parts) + ")";
        } else {
            // An unknown kind still renders, by class name, instead of failing the snapshot.
            body = "?" + stack.getClass().getName();
        }
        // The count is always appended, so a tag ingredient of 4 renders as `#<tag location>x4`.
        return body + "x" + stack.stacksize;
    }

    private static String stacks(RecipesCommon.AStack[] stacks) {
        // Each entry is followed by a comma, including the last; a null array renders as an empty
        // string.
        StringBuilder sb = new StringBuilder();
        for (RecipesCommon.AStack stack : list(stacks)) {
            sb.append(describe(stack)).append(',');
        }
        return sb.toString();
    }

    private static String fluids(FluidStack[] fluids) {
        // One entry per fluid as key, fill and pressure: a fill of 1000 at pressure 0 gives
        // `<key>x1000@0,`.
        StringBuilder sb = new StringBuilder();
        for (FluidStack fluid : list(fluids)) {
            sb.append(fluid.type.getKey()).append('x').append(fluid.fill).append('@').append(fluid.pressure).append(',');
        }
        return sb.toString();
    }

    private static String stack(ItemStack stack) {
        // If the stack's data cannot be expressed, the raw stack is rendered in `{?...}` instead
        // of throwing.
        return BuiltInRegistries.ITEM.getKey(stack.getItem()) + "x" + stack.getCount()
                + ItemData.of(stack).result().map(ItemData::describe).orElse("{?" + stack + "}");
    }

    /**
     * A deterministic rendering of a whole recipe, covering every field the model has, the
     * subclass-owned ones included through {@link GenericRecipe#describeExtra()}.
     */
    public static String describe(GenericRecipe recipe) {
        // Sections appear in a fixed order. The optional sections after `order` appear only when
        // their fields are non-null, so two recipes that render the same string match on every
        // field this method reads.
        StringBuilder sb = new StringBuilder(recipe.getInternalName());
        sb.append(" d=").append(recipe.duration).append(" p=").append(recipe.power);
        sb.append(" in=").append(stacks(recipe.inputItem));
        sb.append(" fin=").append(fluids(recipe.inputFluid));
        sb.append(" out=");
        // Reads the resolved output stacks and chances via `getChance`, not the pending specs that
        // encoding may use.
        if (recipe.outputItem != null) {
            for (int i = 0; i < recipe.outputItem.length; i++) {
                sb.append(stack(recipe.outputItem[i])).append('%').append(recipe.getChance(i)).append(',');
            }
        }
        sb.append(" fout=").append(fluids(recipe.outputFluid));
        // An empty override renders as `-`, otherwise as item, count and data.
        sb.append(" icon=").append(recipe.iconOverride().isEmpty() ? "-" : stack(recipe.iconOverride()));
        sb.append(" named=").append(recipe.customLocalization).append(" wrap=").append(recipe.nameWrapper);
        // Null pools render as `-`, while an empty array renders as nothing after `pools=`.
        sb.append(" pools=").append(recipe.blueprintPools == null ? "-" : String.join("|", recipe.blueprintPools));
        sb.append(" group=").append(recipe.autoSwitchGroup).append(" order=").append(recipe.order);
        if (recipe.outputChoices != null) {
            sb.append(" choices=");
            for (GenericRecipe.OutputChoice choice : recipe.outputChoices) {
                sb.append(stack(choice.stack())).append('w').append(choice.weight()).append(',');
            }
        }
        if (recipe.inputItemEx != null) sb.append(" ex=").append(stacks(recipe.inputItemEx));
        if (recipe.inputFluidEx != null) sb.append(" fex=").append(fluids(recipe.inputFluidEx));
        if (recipe.blueprintPools528 != null) {
            sb.append(" pools528=").append(String.join("|", recipe.blueprintPools528));
        }
        if (recipe.requires != null) {
            sb.append(" requires=").append(String.join("|", recipe.requires));
        }
        // The subclass contribution is appended after one space, and only when non-empty.
        String extra = recipe.describeExtra();
        if (!extra.isEmpty()) sb.append(' ').append(extra);
        return sb.toString();
    }

    /** The fields of the family, with their camel-case aliases. */
    public static final RecipeFields FIELDS = RecipeFields.of()
            .add(RecipeFields.field("name", RecipeFields.Kind.STRING))
            .add(RecipeFields.field("output_items", RecipeFields.Kind.ITEM_OUT).list().optional()
                    .shape(RecipeShapes.OUTPUT).alias("outputItems"))
            .add(RecipeFields.field("input_items", RecipeFields.Kind.ITEM_IN).list().optional()
                    .shape(RecipeShapes.INGREDIENT).alias("inputItems"))
            .add(RecipeFields.field("output_fluids", RecipeFields.Kind.FLUID_OUT).list().optional()
                    .shape(RecipeShapes.FLUID_STACK).alias("outputFluids"))
            .add(RecipeFields.field("input_fluids", RecipeFields.Kind.FLUID_IN).list().optional()
                    .shape(RecipeShapes.FLUID_STACK).alias("inputFluids"))
            .add(RecipeFields.field("duration", RecipeFields.Kind.INT).optional())
            .add(RecipeFields.field("power", RecipeFields.Kind.LONG).optional())
            .add(RecipeFields.field("icon", RecipeFields.Kind.ITEM_OUT).role(RecipeFields.Role.OTHER).optional()
                    .shape(RecipeShapes.STACK_OUT_OBJECT))
            .add(RecipeFields.field("custom_localization", RecipeFields.Kind.BOOLEAN).optional()
                    .alias("customLocalization"))
            .add(RecipeFields.field("name_wrapper", RecipeFields.Kind.STRING).optional()
                    .alias("nameWrapper"))
            .add(RecipeFields.field("blueprint_pools", RecipeFields.Kind.STRING).list().optional()
                    .alias("blueprintPools"))
            .add(RecipeFields.field("auto_switch_group", RecipeFields.Kind.STRING).optional()
                    .alias("autoSwitchGroup"))
            .add(RecipeFields.field("order", RecipeFields.Kind.INT).optional())
            .add(RecipeFields.field("input_items_expensive", RecipeFields.Kind.ITEM_IN).list().optional()
                    .shape(RecipeShapes.INGREDIENT).alias("inputItemsExpensive"))
            .add(RecipeFields.field("input_fluids_expensive", RecipeFields.Kind.FLUID_IN).list().optional()
                    .shape(RecipeShapes.FLUID_STACK).alias("inputFluidsExpensive"))
            .add(RecipeFields.field("blueprint_pools_528", RecipeFields.Kind.STRING).list().optional()
                    .alias("blueprintPools528"))
            .add(RecipeFields.field("requires", RecipeFields.Kind.STRING).list().optional());
}
