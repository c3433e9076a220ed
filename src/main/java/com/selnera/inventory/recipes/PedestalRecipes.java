package com.selnera.inventory.recipes;

import com.selnera.api.registry.NamedRegistry;
import com.selnera.extprop.HbmPlayerProps;
import com.selnera.inventory.recipes.loader.DataRecipeTable;
import com.selnera.inventory.recipes.loader.TableCodecs;
import com.mojang.datafixers.util.Either;
import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import dev.golem.core.Ids;
import dev.golem.core.world.ItemStacks;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Optional;
import java.util.function.IntPredicate;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

import org.jspecify.annotations.Nullable;

/** The pedestal rituals: nine pedestal slots, each with an item (or nothing),
 *  an output, and an optional world-state condition. */
public final class PedestalRecipes {
    private PedestalRecipes() {}

    /** A named world-state condition a ritual may require. */
    public static final class PedestalExtraCondition {

        /** The world state a ritual's extra condition tests: the pedestal's
         *  level, position, sky and the players nearby. */
        public record Site(Level level, BlockPos pos, float celestialAngle, int moonPhase, List<Player> nearbyPlayers) {}

        @FunctionalInterface
        public interface Test {
            boolean holds(Site site);
        }

        /** The condition's icon: a sheet (null for the default one) and its u/v. */
        public record Icon(@Nullable Identifier sheet, int u, int v) {}

        /**
         * Conditions are looked up by their name, which makes the name the key in config rows.
         */
        public static final NamedRegistry<PedestalExtraCondition> REGISTRY = new NamedRegistry<>("pedestal condition",
            PedestalExtraCondition::name);

        private static boolean night(Site site) {
            // Night is the middle of the celestial cycle; both bounds are inclusive, so an angle
            // of exactly 0.35 or 0.65 already counts.
            return site.celestialAngle() >= 0.35 && site.celestialAngle() <= 0.65;
        }

        /**
         * True if at least one nearby player's reputation passes; with no players nearby it is
         * always false.
         */
        private static boolean karma(Site site, IntPredicate reputation) {
            for (Player player : site.nearbyPlayers()) {
                if (reputation.test(HbmPlayerProps.getReputation(player))) return true;
            }
            return false;
        }

        /**
         * NONE always holds and has no icon; rows that omit "extra" get it.
         */
        public static final PedestalExtraCondition NONE = register("NONE", null, site -> true);
        public static final PedestalExtraCondition FULL_MOON = register("FULL_MOON", new Icon(null, 0, 32), site ->
            night(site) && site.moonPhase() == 0);
        public static final PedestalExtraCondition NEW_MOON = register("NEW_MOON", new Icon(null, 0, 48), site ->
            night(site) && site.moonPhase() == 4);
        public static final PedestalExtraCondition SUN = register("SUN", new Icon(null, 0, 64), site ->
            site.celestialAngle() <= 0.15 || site.celestialAngle() >= 0.85);
        public static final PedestalExtraCondition GOOD_KARMA = register("GOOD_KARMA", null, site ->
            karma(site, r -> r >= 10));
        public static final PedestalExtraCondition BAD_KARMA = register("BAD_KARMA", null, site ->
            karma(site, r -> r <= -10));

        /** Config codec: the condition's registered name (lowercase accepted). */
        public static final Codec<PedestalExtraCondition> CODEC = Codec.STRING.comapFlatMap(name -> {
            // The exact name is tried first, then its uppercase form, so both "full_moon" and
            // "FULL_MOON" decode.
            PedestalExtraCondition condition = REGISTRY.get(name);
            if (condition == null) condition = REGISTRY.get(name.toUpperCase(Locale.ROOT));
            // A second local is needed because the error lambda may only capture an effectively
            // final variable.
            PedestalExtraCondition value = condition;
            return value != null ? DataResult.success(value) : DataResult.error(() -> "unknown pedestal condition " + name);
        }, condition -> REGISTRY.get(condition.name().toUpperCase(Locale.ROOT)) == condition ? condition.name().toLowerCase(Locale.ROOT) : condition.name());

        private final String name;
        public final @Nullable Icon icon;
        private final Test test;

        /**
         * Private, so every instance goes through register and ends up in REGISTRY.
         */
        private PedestalExtraCondition(String name, @Nullable Icon icon, Test test) {
            this.name = name;
            this.icon = icon;
            this.test = test;
        }

        /** Registers an extra condition under its name. */
        public static PedestalExtraCondition register(String name, @Nullable Icon icon, Test test) {
            // The registry's return value is the constant itself, which lets the static fields be
            // initialised in a single line.
            return REGISTRY.register(new PedestalExtraCondition(name, icon, test));
        }

        public boolean holds(Site site) {
            return test.holds(site);
        }

        public String name() {
            return name;
        }

        /** Every registered condition. */
        public static List<PedestalExtraCondition> values() {
            return REGISTRY.values();
        }

        @Override
        public String toString() {
            return name;
        }
    }

    /** One required pedestal slot: an item id or a "#namespace:path" tag, with a count. */
    public record Input(String id, int count) {}

    /** A pedestal ritual, built from a table row. */
    public static final class PedestalRecipe {

        /** The output item id, resolved against the registry by {@link PedestalRecipes#output}. */
        public final String output;
        public final int outputCount;
        /** The nine pedestal slots; null for a pedestal without an item. */
        public final Input[] input;
        /**
         * Defaults to NONE, so a recipe built without extra() has no world condition.
         */
        public PedestalExtraCondition extra = PedestalExtraCondition.NONE;
        /** The recipe set this ritual belongs to. */
        public int recipeSet = 0;

        /**
         * The grid is kept without copying; null entries stand for empty pedestals.
         */
        public PedestalRecipe(String output, int outputCount, Input... input) {
            this.output = output;
            this.outputCount = outputCount;
            this.input = input;
        }

        public PedestalRecipe extra(PedestalExtraCondition extra) {
            this.extra = extra;
            return this;
        }

        public PedestalRecipe set(int set) {
            this.recipeSet = set;
            return this;
        }
    }

    /** One pedestal of a ritual row: a bare item or tag id (count 1) or a full
     *  {"id": "mod:item", "count": n}. */
    private static final Codec<Input> INPUT = Codec.either(Codec.STRING, RecordCodecBuilder.<Input>create(i -> i.group(
        Codec.STRING.fieldOf("id").forGetter(Input::id),
        Codec.INT.optionalFieldOf("count", 1).forGetter(Input::count)
    ).apply(i, Input::new))).xmap(
        either -> either.map(id -> new Input(id, 1), input -> input),
        input -> input.count() == 1 ? Either.left(input.id()) : Either.right(input));

    /** A pedestal slot; an empty id means no item. */
    private static final Codec<Optional<Input>> SLOT = INPUT.xmap(
        input -> input.id().isEmpty() ? Optional.empty() : Optional.of(input),
        slot -> slot.orElse(new Input("", 1)));

    /** One ritual: the output and its count, the nine pedestal slots, "extra" a
     *  world-state condition by name, "set" the recipe set, "order" the
     *  display rank. */
    public record Row(String output, int count, List<Optional<Input>> grid,
                      PedestalExtraCondition extra, int set, int order) {}

    /**
     * The grid must hold exactly 9 slots; any other size fails decoding with the size in the
     * message. An omitted "order" sorts last.
     */
    public static final MapCodec<Row> CODEC = RecordCodecBuilder.mapCodec(i -> i.group(
        Codec.STRING.fieldOf("output").forGetter(Row::output),
        Codec.INT.optionalFieldOf("count", 1).forGetter(Row::count),
        SLOT.listOf().comapFlatMap(
            grid -> grid.size() == 9 ? DataResult.success(grid)
                : DataResult.error(() -> "a pedestal ritual has 9 pedestals, not " + grid.size()),
            grid -> grid
        ).fieldOf("grid").forGetter(Row::grid),
        PedestalExtraCondition.CODEC.optionalFieldOf("extra", PedestalExtraCondition.NONE).forGetter(Row::extra),
        Codec.INT.optionalFieldOf("set", 0).forGetter(Row::set),
        Codec.INT.optionalFieldOf("order", Integer.MAX_VALUE).forGetter(Row::order)
    ).apply(i, Row::new));

    public static final DataRecipeTable<Row> TABLE =
        new DataRecipeTable<>("pedestal", () -> CODEC);

    /** Number of recipe sets. */
    public static final int SETS = 2;

    private record Index(List<PedestalRecipe> recipes, List<List<PedestalRecipe>> sets) {}

    /**
     * Starts with empty lists, one per set, so reads before the first reindex still find SETS
     * lists.
     */
    private static volatile Index current = new Index(List.of(), List.of(List.of(), List.of()));

    static {
        // Every table change rebuilds the index, which is replaced whole so readers never see it
        // half built.
        TABLE.changed.register(PedestalRecipes::reindex);
    }

    /**
     * Calling this loads the class, which runs the static block and hooks up the listener.
     */
    public static void declare() {}

    private static void reindex() {
        List<PedestalRecipe> all = new ArrayList<>();
        List<List<PedestalRecipe>> sets = new ArrayList<>();
        for (int set = 0; set < SETS; set++) sets.add(new ArrayList<>());
        // Rows sorted by "order"; rows that share an order keep whatever sequence
        // TableCodecs.ordered gives them.
        for (Row row : TableCodecs.ordered(TABLE.rows(), Row::order)) {
            PedestalRecipe recipe = new PedestalRecipe(row.output(), row.count(),
                row.grid().stream().map(slot -> slot.orElse(null)).toArray(Input[]::new))
                .extra(row.extra()).set(row.set());
            all.add(recipe);
            // The set number folds into 0..SETS-1: set 3 and set -1 both land in set 1.
            // Math.abs(Integer.MIN_VALUE) stays negative, though, so that value would index out of
            // range.
            sets.get(Math.abs(recipe.recipeSet) % SETS).add(recipe);
        }
        current = new Index(List.copyOf(all), sets.stream().map(List::copyOf).toList());
    }

    private static Index index() {
        // Touching the rows loads the table, and the load fires the change event that runs
        // reindex. An empty table causes this on every call.
        if (current.recipes().isEmpty()) TABLE.rows();
        return current;
    }

    /** Every ritual, in table order. */
    public static List<PedestalRecipe> recipes() {
        return index().recipes();
    }

    /** The rituals of one recipe set; the set number folds modulo SETS. */
    public static List<PedestalRecipe> recipeSet(int set) {
        // Folds the set number the same way reindex does, with the same Integer.MIN_VALUE limit.
        return index().sets().get(Math.abs(set) % SETS);
    }

    public static boolean matches(Input input, ItemStack stack) {
        // The count has to be equal, not just at least: a stack of 3 does not match an input of 2.
        if (stack.isEmpty() || stack.getCount() != input.count()) return false;
        String id = input.id();
        // A leading "#" marks a tag; what follows it is parsed as the tag id.
        if (id.startsWith("#")) {
            return stack.is(TagKey.create(Registries.ITEM, Ids.parse(id.substring(1))));
        }
        return ItemStacks.matchesItemId(stack, id);
    }

    /** The output item, or EMPTY when the id names no registered item. */
    public static ItemStack output(PedestalRecipe recipe) {
        Identifier id = Ids.parse(recipe.output);
        // An unknown id gives EMPTY rather than air or an exception.
        if (!BuiltInRegistries.ITEM.containsKey(id)) return ItemStack.EMPTY;
        return new ItemStack(BuiltInRegistries.ITEM.getValue(id), recipe.outputCount);
    }
}
