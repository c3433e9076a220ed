/*
 * Maps item types to explosive contributions across seven channels and totals a container's stacks
 * into a ChargeYield. A base table is declared in code, then the EDITS consumer may add, replace
 * or remove rows and change the antimatter prerequisite. The result is frozen in the Ready holder
 * when one of lookup, fallingAccessory or evaluate first reads it. evaluate sums additive values
 * and multiplies factors per channel, combines them, then zeroes later stages whose prerequisite
 * stage is too weak.
 */
package com.selnera.explosion.assembly;

import com.selnera.registration.OverridePoint;

import java.util.Iterator;
import java.util.List;
import java.util.Objects;
import java.util.function.Consumer;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

import org.jspecify.annotations.Nullable;

public final class ChargeIngredients {

    /**
     * Hook for outside edits to the table. Its default consumer changes nothing, so with no
     * override only declareBase's rows apply. It is read once, while Ready initializes, and the
     * table is frozen after that.
     */
    public static final OverridePoint<Consumer<Editor>> EDITS = OverridePoint.of(
            Identifier.fromNamespaceAndPath("hbm", "custom_nuke_entries"),
            editor -> {
            }
    );

    /**
     * Explosive stages, each totalled separately in evaluate. The display label is only text and
     * takes no part in the arithmetic.
     */
    public enum Channel {
        CONVENTIONAL("TNT"),
        NUCLEAR("Nuclear"),
        THERMONUCLEAR("Hydrogen"),
        ANTIMATTER("Antimatter"),
        FALLOUT("Salted"),
        SCHRABIDIUM("Schrabidium"),
        ANTI_MASS("Anti Mass");

        private final String displayLabel;

        Channel(String displayLabel) {
            this.displayLabel = displayLabel;
        }

        public String displayLabel() {
            return displayLabel;
        }
    }

    public enum Mode {
        ADD,
        MULTIPLY
    }

    /**
     * One row of the table. The value must be finite but may be zero or negative. Under ADD it is
     * scaled by stack count, and under MULTIPLY it is raised to the power of the stack count.
     */
    public record Contribution(Channel channel, float value, Mode mode) {
        public Contribution {
            Objects.requireNonNull(channel);
            Objects.requireNonNull(mode);
            if (!Float.isFinite(value)) throw new IllegalArgumentException("Non-finite ingredient contribution");
        }
    }

    public static final class Editor {
        /**
         * Indexed by the registry's numeric item id and sized to the registry as it stands when
         * the editor is built. A null slot means the item contributes nothing.
         */
        private final Contribution[] rows =
                new Contribution[BuiltInRegistries.ITEM.size()];
        /**
         * Minimum gated nuclear total that antimatter needs before it counts.
         */
        private float antimatterNuclearThreshold = 50.0F;

        private Editor() {
        }

        /**
         * Replaces any row already held for the item, so a later put wins over the row that
         * declareBase set.
         */
        public void put(Item item, Contribution contribution) {
            rows[BuiltInRegistries.ITEM.getId(item)] = Objects.requireNonNull(contribution);
        }

        public void remove(Item item) {
            rows[BuiltInRegistries.ITEM.getId(item)] = null;
        }

        /**
         * Rejects NaN, infinities and negative values. Zero lets antimatter count even when
         * nuclear has been gated to zero, because 0 < 0 is false.
         */
        public void antimatterNuclearThreshold(float threshold) {
            if (!Float.isFinite(threshold) || threshold < 0.0F) {
                throw new IllegalArgumentException("Invalid antimatter nuclear prerequisite");
            }
            this.antimatterNuclearThreshold = threshold;
        }
    }

    /**
     * Holder whose static fields the JVM builds once, through class initialization, when they are
     * first read. Every public query goes through it. A missing required item surfaces as an
     * initialization error of this class.
     */
    private static final class Ready {
        private static final Contribution[] ROWS;
        private static final float ANTIMATTER_NUCLEAR_THRESHOLD;
        private static final Item FALLING_ACCESSORY;

        static {
            // Base rows go in first and edits second, so edits can overwrite or remove any base
            // row.
            Editor editor = new Editor();
            declareBase(editor);
            EDITS.get().accept(editor);
            // Snapshot of the edited rows. The editor itself is not kept.
            ROWS = editor.rows.clone();
            ANTIMATTER_NUCLEAR_THRESHOLD = editor.antimatterNuclearThreshold;
            FALLING_ACCESSORY = requiredItem(Identifier.fromNamespaceAndPath("hbm", "custom_fall"));
        }
    }

    private ChargeIngredients() {
    }

    /**
     * Returns the frozen row for the stack's item, or null for an empty stack or for an item with
     * no row. Stack count plays no part in the result.
     */
    @Nullable
    public static Contribution lookup(ItemStack stack) {
        if (stack.isEmpty()) return null;
        return Ready.ROWS[
                BuiltInRegistries.ITEM.getId(stack.getItem())
        ];
    }

    public static Item fallingAccessory() {
        return Ready.FALLING_ACCESSORY;
    }

    /**
     * The result depends only on item types and counts, not on slot order, apart from float
     * rounding.
     */
    public static ChargeYield evaluate(Iterable<ItemStack> contents) {
        Contribution[] contributions = Ready.ROWS;

        List<ItemStack> indexedContents;
        Iterator<ItemStack> iterator;
        // Lists are walked by index without creating an iterator, and other iterables use their
        // iterator. Both paths feed the same loop body.
        if (contents instanceof List<ItemStack> list) {
            indexedContents = list;
            iterator = null;
        } else {
            indexedContents = null;
            iterator = contents.iterator();
        }

        float conventionalAdd = 0, nuclearAdd = 0, thermoAdd = 0, antimatterAdd = 0,
                falloutAdd = 0, schrabidiumAdd = 0, antiMassAdd = 0,
                conventionalMultiplier = 1, nuclearMultiplier = 1, thermoMultiplier = 1, antimatterMultiplier = 1,
                falloutMultiplier = 1, schrabidiumMultiplier = 1;
        int index = 0;

        while (true) {
            ItemStack stack;
            if (indexedContents != null) {
                if (index == indexedContents.size()) break;
                stack = indexedContents.get(index++);
            } else {
                if (!iterator.hasNext()) break;
                stack = iterator.next();
            }

            // Empty stacks are skipped before the registry lookup.
            if (stack.isEmpty()) continue;

            Contribution contribution =
                    contributions[BuiltInRegistries.ITEM.getId(stack.getItem())];
            if (contribution == null) continue;

            // Stack count scales the value. For MULTIPLY the factor is applied once per item, so
            // 3 redstone gives about 1.158 whether in one stack or in three.
            float amount = contribution.mode() == Mode.ADD
                    ? contribution.value() * stack.getCount()
                    : (float) Math.pow(contribution.value(), stack.getCount());
            // ADD example: 5 TNT give 4.0 * 5 = 20 conventional, the same as five single TNT
            // stacks.
            if (contribution.mode() == Mode.ADD) {
                switch (contribution.channel()) {
                    case CONVENTIONAL -> conventionalAdd += amount;
                    case NUCLEAR -> nuclearAdd += amount;
                    case THERMONUCLEAR -> thermoAdd += amount;
                    case ANTIMATTER -> antimatterAdd += amount;
                    case FALLOUT -> falloutAdd += amount;
                    case SCHRABIDIUM -> schrabidiumAdd += amount;
                    case ANTI_MASS -> antiMassAdd += amount;
                }
            } else {
                switch (contribution.channel()) {
                    case CONVENTIONAL -> conventionalMultiplier *= amount;
                    case NUCLEAR -> nuclearMultiplier *= amount;
                    case THERMONUCLEAR -> thermoMultiplier *= amount;
                    case ANTIMATTER -> antimatterMultiplier *= amount;
                    case FALLOUT -> falloutMultiplier *= amount;
                    case SCHRABIDIUM -> schrabidiumMultiplier *= amount;
                    // ANTI_MASS factors land here and are ignored, so anti mass is purely
                    // additive.
                    default -> {
                    }
                }
            }
        }

        // Each channel is its additive sum times its product of factors. With no additive items
        // the channel stays zero, whatever multipliers are present.
        float convRaw = conventionalAdd * conventionalMultiplier;
        float nukeRaw = nuclearAdd * nuclearMultiplier;
        float hydroRaw = thermoAdd * thermoMultiplier;
        float antimatterRaw = antimatterAdd * antimatterMultiplier;
        float falloutRaw = falloutAdd * falloutMultiplier;
        float schrabidiumRaw = schrabidiumAdd * schrabidiumMultiplier;

        // Each stage only counts when the preceding stage is strong enough
        if (convRaw < 16.0f) {
            // Example: 19 gunpowder give 15.2 conventional, so all nuclear is dropped. 4 TNT give
            // exactly 16 and pass.
            nukeRaw = 0.0f;
        }
        // The remaining checks read nukeRaw after the gate above. Weak conventional therefore also
        // removes thermonuclear and schrabidium, and antimatter too unless its threshold is zero.
        // Example: 4 plutonium-239 ingots give 100, which passes this gate, and one plutonium
        // ingot lifts that to 100 * 1.15 = 115.
        if (nukeRaw < 100.0f) {
            hydroRaw = 0.0f;
        }
        if (nukeRaw < Ready.ANTIMATTER_NUCLEAR_THRESHOLD) {
            antimatterRaw = 0.0f;
        }
        // Fallout has no gate and is reported as computed.
        if (nukeRaw < 50.0f) {
            schrabidiumRaw = 0.0f;
        }

        // Anti mass is reported only when schrabidium survived its gate.
        return new ChargeYield(
                convRaw,
                nukeRaw,
                hydroRaw,
                antimatterRaw,
                falloutRaw,
                schrabidiumRaw,
                schrabidiumRaw == 0 ? 0.0f : antiMassAdd
        );
    }

    /**
     * Fails fast with IllegalArgumentException when the id is absent, so a row naming a missing
     * item stops table building instead of being skipped.
     */
    private static Item requiredItem(Identifier itemId) {
        if (!BuiltInRegistries.ITEM.containsKey(itemId)) {
            throw new IllegalArgumentException("Missing charge ingredient item " + itemId);
        }
        return BuiltInRegistries.ITEM.getValue(itemId);
    }

    private static void row(Editor editor, String itemId,
                            Channel channel, Mode mode, float value) {
        editor.put(requiredItem(Identifier.parse(itemId)), new Contribution(channel, value, mode));
    }

    /**
     * Order matters only if an item repeats, because put keeps the last row given for an item.
     */
    private static void declareBase(Editor editor) {
        // Conventional
        row(editor, "minecraft:gunpowder", Channel.CONVENTIONAL, Mode.ADD, 0.8f);
        row(editor, "minecraft:tnt", Channel.CONVENTIONAL, Mode.ADD, 4.0f);
        row(editor, "hbm:det_cord", Channel.CONVENTIONAL, Mode.ADD, 1.5f);
        row(editor, "hbm:ingot_semtex", Channel.CONVENTIONAL, Mode.ADD, 8.0f);
        row(editor, "hbm:det_charge", Channel.CONVENTIONAL, Mode.ADD, 15.0f);
        row(editor, "hbm:red_barrel", Channel.CONVENTIONAL, Mode.ADD, 2.5f);
        row(editor, "hbm:pink_barrel", Channel.CONVENTIONAL, Mode.ADD, 4.0f);
        row(editor, "hbm:custom_tnt", Channel.CONVENTIONAL, Mode.ADD, 10.0f);
        // Nuclear
        row(editor, "hbm:ingot_u233", Channel.NUCLEAR, Mode.ADD, 15.0f);
        row(editor, "hbm:ingot_u235", Channel.NUCLEAR, Mode.ADD, 15.0f);
        row(editor, "hbm:ingot_pu239", Channel.NUCLEAR, Mode.ADD, 25.0f);
        row(editor, "hbm:ingot_pu241", Channel.NUCLEAR, Mode.ADD, 25.0f);
        row(editor, "hbm:ingot_neptunium", Channel.NUCLEAR, Mode.ADD, 30.0f);
        row(editor, "hbm:nugget_u233", Channel.NUCLEAR, Mode.ADD, 1.5f);
        row(editor, "hbm:nugget_u235", Channel.NUCLEAR, Mode.ADD, 1.5f);
        row(editor, "hbm:nugget_pu239", Channel.NUCLEAR, Mode.ADD, 2.5f);
        row(editor, "hbm:nugget_pu241", Channel.NUCLEAR, Mode.ADD, 2.5f);
        row(editor, "hbm:nugget_neptunium", Channel.NUCLEAR, Mode.ADD, 3.0f);
        row(editor, "hbm:powder_neptunium", Channel.NUCLEAR, Mode.ADD, 30.0f);
        row(editor, "hbm:custom_nuke", Channel.NUCLEAR, Mode.ADD, 30.0f);
        // Hydrogen
        row(editor, "hbm:cell_deuterium", Channel.THERMONUCLEAR, Mode.ADD, 20.0f);
        row(editor, "hbm:cell_tritium", Channel.THERMONUCLEAR, Mode.ADD, 30.0f);
        row(editor, "hbm:lithium", Channel.THERMONUCLEAR, Mode.ADD, 20.0f);
        row(editor, "hbm:custom_hydro", Channel.THERMONUCLEAR, Mode.ADD, 30.0f);
        // Antimatter
        row(editor, "hbm:cell_antimatter", Channel.ANTIMATTER, Mode.ADD, 5.0f);
        row(editor, "hbm:custom_amat", Channel.ANTIMATTER, Mode.ADD, 15.0f);
        row(editor, "hbm:egg_balefire_shard", Channel.ANTIMATTER, Mode.ADD, 15.0f);
        row(editor, "hbm:egg_balefire", Channel.ANTIMATTER, Mode.ADD, 150.0f);
        // Salted
        row(editor, "hbm:ingot_tungsten", Channel.FALLOUT, Mode.ADD, 1.0f);
        row(editor, "hbm:custom_dirty", Channel.FALLOUT, Mode.ADD, 10.0f);
        // Schrabidium
        row(editor, "hbm:ingot_schrabidium", Channel.SCHRABIDIUM, Mode.ADD, 5.0f);
        row(editor, "hbm:block_schrabidium", Channel.SCHRABIDIUM, Mode.ADD, 50.0f);
        row(editor, "hbm:nugget_schrabidium", Channel.SCHRABIDIUM, Mode.ADD, 0.5f);
        row(editor, "hbm:powder_schrabidium", Channel.SCHRABIDIUM, Mode.ADD, 5.0f);
        row(editor, "hbm:cell_sas3", Channel.SCHRABIDIUM, Mode.ADD, 7.5f);
        row(editor, "hbm:cell_anti_schrabidium", Channel.SCHRABIDIUM, Mode.ADD, 15.0f);
        row(editor, "hbm:custom_schrab", Channel.SCHRABIDIUM, Mode.ADD, 15.0f);
        // Euphemium
        row(editor, "hbm:nugget_euphemium", Channel.ANTI_MASS, Mode.ADD, 1.0f);
        row(editor, "hbm:ingot_euphemium", Channel.ANTI_MASS, Mode.ADD, 1.0f);
        // Multipliers
        row(editor, "minecraft:redstone", Channel.CONVENTIONAL, Mode.MULTIPLY, 1.05f);
        row(editor, "minecraft:redstone_block", Channel.CONVENTIONAL, Mode.MULTIPLY, 1.50f);
        row(editor, "hbm:ingot_uranium", Channel.NUCLEAR, Mode.MULTIPLY, 1.05f);
        row(editor, "hbm:ingot_plutonium", Channel.NUCLEAR, Mode.MULTIPLY, 1.15f);
        row(editor, "hbm:ingot_u238", Channel.NUCLEAR, Mode.MULTIPLY, 1.10f);
        row(editor, "hbm:ingot_pu238", Channel.NUCLEAR, Mode.MULTIPLY, 1.15f);
        row(editor, "hbm:nugget_uranium", Channel.NUCLEAR, Mode.MULTIPLY, 1.005f);
        row(editor, "hbm:nugget_plutonium", Channel.NUCLEAR, Mode.MULTIPLY, 1.15f);
        row(editor, "hbm:nugget_u238", Channel.NUCLEAR, Mode.MULTIPLY, 1.01f);
        row(editor, "hbm:nugget_pu238", Channel.NUCLEAR, Mode.MULTIPLY, 1.015f);
        row(editor, "hbm:powder_uranium", Channel.NUCLEAR, Mode.MULTIPLY, 1.05f);
        row(editor, "hbm:powder_plutonium", Channel.NUCLEAR, Mode.MULTIPLY, 1.15f);
        row(editor, "hbm:ingot_pu240", Channel.FALLOUT, Mode.MULTIPLY, 1.05f);
        row(editor, "hbm:nuclear_waste", Channel.FALLOUT, Mode.MULTIPLY, 1.025f);
        row(editor, "hbm:block_waste", Channel.FALLOUT, Mode.MULTIPLY, 1.25f);
        row(editor, "hbm:yellow_barrel", Channel.FALLOUT, Mode.MULTIPLY, 1.20f);
    }
}
