package com.selnera.inventory.recipes;

import com.selnera.inventory.fluid.FluidType;
import com.selnera.inventory.recipes.loader.DataRecipeTable;
import com.selnera.inventory.recipes.loader.GenericRecipeCodec;
import com.selnera.inventory.recipes.loader.ItemSpec;
import com.selnera.inventory.recipes.loader.TableCodecs;

import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import dev.golem.core.world.ItemStacks;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

/**
 * The annihilator's payouts: what it destroys is counted per item, fluid or item tag, and each
 * milestone of that count it passes pays out a stack.
 */
public final class AnnihilatorRecipes {

    private AnnihilatorRecipes() {}

    /** Passing {@code amount} destroyed pays out {@code payout}. */
    public record Milestone(long amount, ItemStack payout) {}

    /** The milestones of one key, in order. */
    public static final class AnnihilatorRecipe {
        public final List<Milestone> milestones;

        public AnnihilatorRecipe(List<Milestone> milestones) {
            this.milestones = List.copyOf(milestones);
        }
    }

    private record MilestoneRow(long amount, ItemSpec payout) {}

    private static final Codec<MilestoneRow> MILESTONE = RecordCodecBuilder.create(i -> i.group(
            Codec.LONG.fieldOf("amount").forGetter(MilestoneRow::amount),
            ItemSpec.CODEC.fieldOf("payout").forGetter(MilestoneRow::payout)
    ).apply(i, MilestoneRow::new));

    /** One row: the milestones of an item, a tag (by id) or a fluid. */
    public record Row(List<MilestoneRow> milestones, Optional<Item> item, Optional<String> tag, Optional<FluidType> fluid, List<String> requires) {}

    public static final MapCodec<Row> CODEC = RecordCodecBuilder.mapCodec(i -> i.group(
            MILESTONE.listOf().fieldOf("milestones").forGetter(Row::milestones),
            ItemStacks.itemCodec().optionalFieldOf("item").forGetter(Row::item),
            Codec.STRING.optionalFieldOf("tag").forGetter(Row::tag),
            GenericRecipeCodec.FLUID.optionalFieldOf("fluid").forGetter(Row::fluid),
            TableCodecs.REQUIRES.optionalFieldOf("requires", List.of()).forGetter(Row::requires)
    ).apply(i, Row::new));

    public static final DataRecipeTable<Row> TABLE = new DataRecipeTable<>("annihilator", () -> CODEC);

    public static void declare() {}

    /** The recipes by key: an {@link Item}, a {@link FluidType} or an item tag id. */
    public static Map<Object, AnnihilatorRecipe> recipes() {
        Map<Object, AnnihilatorRecipe> out = new LinkedHashMap<>();
        for (Row row : TABLE.rows()) {
            if (!TableCodecs.holds(row.requires())) continue;
            Object key = row.item().<Object>map(item -> item)
                    .or(() -> row.fluid().map(fluid -> fluid))
                    .or(() -> row.tag().map(tag -> tag.startsWith("#") ? tag.substring(1) : tag))
                    .orElse(null);
            if (key == null) continue;
            AnnihilatorRecipe recipe = new AnnihilatorRecipe(row.milestones().stream()
                    .sorted(java.util.Comparator.comparingLong(MilestoneRow::amount))
                    .map(m -> new Milestone(m.amount(), m.payout().stack())).toList());
            out.put(key, recipe);
        }
        return Collections.unmodifiableMap(out);
    }
}
