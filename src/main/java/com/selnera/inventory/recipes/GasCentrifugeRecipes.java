/*
 * Drives the gas centrifuge cascade from two data tables. PSEUDO_FLUIDS rows write their numbers
 * into the mutable fields of the PseudoFluidType constants and fill fluidConversions. DISPLAY rows
 * become the GasCentrifugeRecipe entries in RECIPES. Each table's change listener rebuilds only
 * its own part. The enum fields and both collections are shared state that is reset and rewritten
 * on every reload.
 */
package com.selnera.inventory.recipes;

import com.selnera.inventory.fluid.FluidStack;
import com.selnera.inventory.fluid.FluidType;
import com.selnera.inventory.recipes.loader.DataRecipeTable;
import com.selnera.inventory.recipes.loader.GenericRecipeCodec;
import com.selnera.inventory.recipes.loader.ItemSpec;

import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Optional;

import net.minecraft.world.item.ItemStack;

/**
 * The gas centrifuge's cascade. A centrifuge works on a pseudo fluid: it takes an amount, gives
 * items and an amount of the next pseudo fluid of the cascade. Which real fluid enters the
 * cascade as which pseudo fluid, and each step's numbers, come from the pseudo fluid table; the
 * display table lists whole cascades for the recipe viewer.
 */
public final class GasCentrifugeRecipes {

    private GasCentrifugeRecipes() {}

    /** The steps of the cascades; {@link #NONE} ends one. */
    public enum PseudoFluidType {
        /**
         * No row ever configures NONE; it marks the end of a cascade and keeps its reset values.
         */
        NONE, NUF6, LEUF6, MEUF6, HEUF6, PF6, NUF, LEUF, MEUF, HEUF;

        /**
         * These fields are shared by every user of the constant. They are rewritten only by
         * reindexPseudoFluids and stay at zero, NONE and empty until a row sets them.
         */
        private int consumed;
        private int produced;
        private PseudoFluidType next;
        private List<ItemStack> output = List.of();
        private boolean highSpeed;

        public int getFluidConsumed() { return consumed; }

        public int getFluidProduced() { return produced; }

        /**
         * An unset step reads as NONE, so callers never get null.
         */
        public PseudoFluidType getOutputType() { return next == null ? NONE : next; }

        public List<ItemStack> getOutput() { return output; }

        public boolean getIfHighSpeed() { return highSpeed; }

        /**
         * Locale.ROOT keeps the key the same under any default locale, for example a Turkish one,
         * where "I" would lowercase to a dotless i.
         */
        public String getNameKey() { return "hbmpseudofluid." + name().toLowerCase(Locale.ROOT); }
    }

    /** A whole cascade as the recipe viewer shows it. */
    public static final class GasCentrifugeRecipe {
        public final FluidStack input;
        public final List<ItemStack> outputs;
        public final int centrifuges;
        public final boolean highSpeed;

        public GasCentrifugeRecipe(FluidStack input, List<ItemStack> outputs, int centrifuges, boolean highSpeed) {
            this.input = input;
            // The list is copied, so later changes to the caller's list do not reach the recipe.
            this.outputs = List.copyOf(outputs);
            this.centrifuges = centrifuges;
            this.highSpeed = highSpeed;
        }
    }

    /**
     * from names the real fluid that enters the cascade as this step, and next names the step that
     * follows it.
     */
    public record PseudoRow(String name, List<ItemSpec> outputs, int consumed, int produced, Optional<FluidType> from,
                            Optional<String> next, boolean highSpeed) {}

    public record DisplayRow(List<ItemSpec> outputs, FluidStack input, int centrifuges, boolean highSpeed) {}

    public static final MapCodec<PseudoRow> PSEUDO_CODEC = RecordCodecBuilder.mapCodec(i -> i.group(
            Codec.STRING.fieldOf("name").forGetter(PseudoRow::name),
            ItemSpec.CODEC.listOf().fieldOf("outputs").forGetter(PseudoRow::outputs),
            Codec.INT.fieldOf("consumed").forGetter(PseudoRow::consumed),
            Codec.INT.fieldOf("produced").forGetter(PseudoRow::produced),
            GenericRecipeCodec.FLUID.optionalFieldOf("from").forGetter(PseudoRow::from),
            Codec.STRING.optionalFieldOf("next").forGetter(PseudoRow::next),
            Codec.BOOL.optionalFieldOf("high_speed", false).forGetter(PseudoRow::highSpeed)
    ).apply(i, PseudoRow::new));

    public static final MapCodec<DisplayRow> DISPLAY_CODEC = RecordCodecBuilder.mapCodec(i -> i.group(
            ItemSpec.CODEC.listOf().fieldOf("outputs").forGetter(DisplayRow::outputs),
            GenericRecipeCodec.FLUID_STACK.fieldOf("input").forGetter(DisplayRow::input),
            Codec.INT.fieldOf("centrifuges").forGetter(DisplayRow::centrifuges),
            Codec.BOOL.optionalFieldOf("high_speed", false).forGetter(DisplayRow::highSpeed)
    ).apply(i, DisplayRow::new));

    /**
     * The cascade steps, keyed by name.
     */
    public static final DataRecipeTable<PseudoRow> PSEUDO_FLUIDS = new DataRecipeTable<>("gas_centrifuge_pseudo_fluids", () -> PSEUDO_CODEC);
    /**
     * The whole cascades the recipe viewer shows.
     */
    public static final DataRecipeTable<DisplayRow> DISPLAY = new DataRecipeTable<>("gas_centrifuge", () -> DISPLAY_CODEC);

    /** The pseudo fluid each real fluid enters the cascade as. */
    public static final Map<FluidType, PseudoFluidType> fluidConversions = new HashMap<>();

    /** Every cascade, as of the last load. */
    public static final List<GasCentrifugeRecipe> RECIPES = new ArrayList<>();

    static {
        // Each table gets its own listener, so a change to one table leaves the other table's data
        // as it was.
        PSEUDO_FLUIDS.changed.register(GasCentrifugeRecipes::reindexPseudoFluids);
        DISPLAY.changed.register(GasCentrifugeRecipes::reindexDisplay);
    }

    public static void declare() {}

    /**
     * Every constant is reset first, so a step whose row was removed goes back to zeros, NONE and
     * no outputs instead of keeping its old values.
     */
    private static synchronized void reindexPseudoFluids() {
        fluidConversions.clear();
        for (PseudoFluidType type : PseudoFluidType.values()) {
            type.consumed = 0;
            type.produced = 0;
            type.next = PseudoFluidType.NONE;
            type.output = List.of();
            type.highSpeed = false;
        }
        for (PseudoRow row : PSEUDO_FLUIDS.rows()) {
            PseudoFluidType type = byName(row.name());
            // A row with an unknown name, or one named NONE, is skipped.
            if (type == null || type == PseudoFluidType.NONE) continue;
            type.consumed = row.consumed();
            type.produced = row.produced();
            // A next name that matches no constant becomes NONE, which ends the cascade at this
            // step.
            type.next = row.next().map(GasCentrifugeRecipes::byName).orElse(PseudoFluidType.NONE);
            if (type.next == null) type.next = PseudoFluidType.NONE;
            type.output = row.outputs().stream().map(ItemSpec::stack).toList();
            type.highSpeed = row.highSpeed();
            // If two rows name the same real fluid, the later row's step wins.
            row.from().ifPresent(fluid -> fluidConversions.put(fluid, type));
        }
    }

    /**
     * RECIPES is rebuilt from scratch, in table order.
     */
    private static synchronized void reindexDisplay() {
        RECIPES.clear();
        for (DisplayRow row : DISPLAY.rows())
            RECIPES.add(new GasCentrifugeRecipe(row.input(), row.outputs().stream().map(ItemSpec::stack).toList(), row.centrifuges(), row.highSpeed()));
    }

    /**
     * Matches names without regard to case, so "nuf6" finds NUF6; returns null when no constant
     * matches.
     */
    private static PseudoFluidType byName(String name) {
        for (PseudoFluidType type : PseudoFluidType.values()) if (type.name().equalsIgnoreCase(name)) return type;
        return null;
    }

    /** Loads both tables. */
    public static void register() {
        PSEUDO_FLUIDS.rows();
        DISPLAY.rows();
    }
}
