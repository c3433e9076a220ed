/*
 * Loads soldering rows through the codec and, whenever the table changes or the condition
 * fingerprint moves, rebuilds an immutable Index. That rebuild orders the rows by `order`, drops
 * rows whose `requires` do not hold, turns each survivor into a SolderingRecipe with array groups,
 * and collects union sets of every topping, pcb and solder ingredient. The public list and set
 * views read the current index through index(). getRecipe walks that ordered list and returns the
 * first recipe whose three groups fit grid slots 0-2, 3-4 and 5.
 */
package com.selnera.inventory.recipes;

import com.selnera.inventory.RecipesCommon.AStack;
import com.selnera.inventory.fluid.FluidStack;
import com.selnera.inventory.recipes.loader.DataRecipeTable;
import com.selnera.inventory.recipes.loader.GenericRecipeCodec;
import com.selnera.inventory.recipes.loader.ItemSpec;
import com.selnera.inventory.recipes.loader.RecipeConditions;
import com.selnera.inventory.recipes.loader.TableCodecs;
import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Optional;
import java.util.Set;

import net.minecraft.world.item.ItemStack;

/** The circuit-board assembly table, loaded from the {@code "soldering"} data table. */
public final class SolderingRecipes {

    public record Row(
            ItemSpec output,
            int duration,
            long consumption,
            Optional<FluidStack> fluid,
            List<AStack> toppings,
            List<AStack> pcb,
            List<AStack> solder,
            List<String> requires,
            int order
    ) {}

    /**
     * Only output, duration and consumption are required; missing ingredient groups and requires
     * decode as empty lists, a missing order becomes Integer.MAX_VALUE, and fluid stays an
     * Optional.
     */
    public static final MapCodec<Row> CODEC = RecordCodecBuilder.mapCodec(i -> i.group(
            ItemSpec.CODEC.fieldOf("output").forGetter(Row::output),
            Codec.INT.fieldOf("duration").forGetter(Row::duration),
            Codec.LONG.fieldOf("consumption").forGetter(Row::consumption),
            GenericRecipeCodec.FLUID_STACK.optionalFieldOf("fluid").forGetter(Row::fluid),
            TableCodecs.INGREDIENT.listOf().optionalFieldOf("toppings", List.of()).forGetter(Row::toppings),
            TableCodecs.INGREDIENT.listOf().optionalFieldOf("pcb", List.of()).forGetter(Row::pcb),
            TableCodecs.INGREDIENT.listOf().optionalFieldOf("solder", List.of()).forGetter(Row::solder),
            TableCodecs.REQUIRES.optionalFieldOf("requires", List.of()).forGetter(Row::requires),
            Codec.INT.optionalFieldOf("order", Integer.MAX_VALUE).forGetter(Row::order)
    ).apply(i, Row::new));

    public static final DataRecipeTable<Row> TABLE =
            new DataRecipeTable<>("soldering", () -> CODEC);

    /**
     * Has no body; calling it still loads the class, which runs the static block that hooks
     * reindex to the table.
     */
    public static void declare() {
    }

    /**
     * Built only by reindex from an admitted row; fluid is null when the row had none, and each
     * array keeps its row list's order.
     */
    public static final class SolderingRecipe {
        public final ItemStack output;
        public final int duration;
        public final long consumption;
        public final FluidStack fluid;
        public final AStack[] toppings;
        public final AStack[] pcb;
        public final AStack[] solder;

        SolderingRecipe(ItemStack output, int duration, long consumption, FluidStack fluid,
                        AStack[] toppings, AStack[] pcb, AStack[] solder) {
            this.output = output;
            this.duration = duration;
            this.consumption = consumption;
            this.fluid = fluid;
            this.toppings = toppings;
            this.pcb = pcb;
            this.solder = solder;
        }
    }

    /**
     * flags records the fingerprint the index was filtered under; the initial null never equals a
     * fingerprint string, so the first index() call rebuilds.
     */
    private record Index(
            List<SolderingRecipe> recipes,
            Set<AStack> toppings,
            Set<AStack> pcb,
            Set<AStack> solder,
            String flags
    ) {}

    // Published whole: a concurrent reindex never blends two indexes.
    private static volatile Index current = new Index(List.of(), Set.of(), Set.of(), Set.of(), null);

    /** Live view of the loaded recipes. */
    public static final List<SolderingRecipe> recipes = TableCodecs.view(() -> index().recipes());

    /**
     * Each set is the union over admitted rows, so an ingredient used by several recipes appears
     * once.
     */
    public static final Set<AStack> toppings = TableCodecs.setView(() -> index().toppings());
    public static final Set<AStack> pcb = TableCodecs.setView(() -> index().pcb());
    public static final Set<AStack> solder = TableCodecs.setView(() -> index().solder());

    /** Rebuilds the index whenever the table's rows change. */
    static {
        TABLE.changed.register(SolderingRecipes::reindex);
    }

    /**
     * Synchronized so two rebuilds cannot interleave; the fingerprint is read before filtering so
     * the stored flags match the conditions actually applied.
     */
    private static synchronized void reindex() {
        String flags = RecipeConditions.fingerprint();
        List<SolderingRecipe> next = new ArrayList<>();
        Set<AStack> top = new HashSet<>();
        Set<AStack> board = new HashSet<>();
        Set<AStack> sold = new HashSet<>();
        for (Row row : TableCodecs.ordered(TABLE.rows(), Row::order)) {
            // A skipped row adds neither a recipe nor any of its ingredients to the three sets.
            if (!TableCodecs.holds(row.requires())) continue;
            next.add(new SolderingRecipe(row.output().stack(), row.duration(), row.consumption(),
                    row.fluid().orElse(null),
                    row.toppings().toArray(AStack[]::new),
                    row.pcb().toArray(AStack[]::new),
                    row.solder().toArray(AStack[]::new)));
            top.addAll(row.toppings());
            board.addAll(row.pcb());
            sold.addAll(row.solder());
        }
        current = new Index(
                List.copyOf(next),
                Collections.unmodifiableSet(top),
                Collections.unmodifiableSet(board),
                Collections.unmodifiableSet(sold),
                flags);
    }

    /** Triggers a load on first use, re-filters on a condition-flag change. */
    private static Index index() {
        // Called only for its loading side effect and the result is discarded; while no recipe is
        // admitted this runs on every lookup.
        if (current.recipes().isEmpty()) TABLE.rows();
        // A condition change after loading re-filters the same rows without reloading the table.
        if (!RecipeConditions.fingerprint().equals(current.flags())) reindex();
        return current;
    }

    /** Forces the index to be built. */
    public static void register() {
        index();
    }

    /**
     * The first recipe whose toppings, pcb and solder groups match the grid slots
     * 0-2, 3-4 and 5, each slot claimed at most once.
     *
     * @param inputs the PCB table's grid slots.
     * @return The matched recipe, or {@code null} to idle.
     */
    public static SolderingRecipe getRecipe(ItemStack[] inputs) {
        // The first match in order wins, so a lower `order` decides between recipes that fit the
        // same grid.
        for (SolderingRecipe recipe : index().recipes()) {
            // Reads slots 0 through 5, so inputs needs at least six entries; each group is checked
            // on its own, so a slot's item can only satisfy its own group.
            if (matches(new ItemStack[]{inputs[0], inputs[1], inputs[2]}, recipe.toppings)
                    && matches(new ItemStack[]{inputs[3], inputs[4]}, recipe.pcb)
                    && matches(new ItemStack[]{inputs[5]}, recipe.solder)) return recipe;
        }
        return null;
    }

    /** True when each entry of {@code required} claims a distinct slot (first fit)
     *  and every unclaimed slot is empty. */
    private static boolean matches(ItemStack[] slots, AStack[] required) {
        // Marks slots already claimed so two requirements cannot share one stack.
        boolean[] used = new boolean[slots.length];
        for (AStack req : required) {
            boolean found = false;
            for (int i = 0; i < slots.length; i++) {
                // A slot must match and hold at least stacksize items, so a stack of 2 cannot meet
                // a requirement of 3.
                if (used[i] || !req.matchesRecipe(slots[i], true)
                        || slots[i].getCount() < req.stacksize) continue;
                used[i] = true;
                found = true;
                break;
            }
            if (!found) return false;
        }
        // Extra items reject the match: one required topping with slots {A, B, empty} claims A,
        // then B's slot is unclaimed and non-empty, so false.
        for (int i = 0; i < slots.length; i++) {
            if (!used[i] && !slots[i].isEmpty()) return false;
        }
        return true;
    }

    private SolderingRecipes() {}
}
