/*
 * Builds one entry per mining satellite stack from a cargo pool read through the client level,
 * then lays each entry out by hand. The layout has the satellite as input, up to 18 output slots
 * in a six-column grid that cycle through any overflowing stacks, a chance tooltip for each stack,
 * and the dock as crafting station. draw then paints the slot and grid backgrounds after the base
 * class draws.
 */
package com.selnera.handler.jei;

import com.selnera.blocks.ModSatelliteBlocks;
import com.selnera.itempool.ItemPool;
import com.selnera.items.ModSatelliteItems;
import com.selnera.items.machine.ItemSatellite;
import com.selnera.saveddata.satellites.SatelliteMiner;

import dev.golem.core.viewer.Drawable;
import dev.golem.core.viewer.Role;
import dev.golem.core.viewer.SlotLayout;
import dev.golem.core.viewer.ViewerType;
import dev.golem.core.world.ItemStacks;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;

/**
 * Mining satellite cargo. The cargo list is read from each mining satellite's {@code ItemPool}
 * through the client's {@link Minecraft#level}, so the page tracks the pool. Chances are each
 * entry's pool weight as a fraction of the pool's total weight.
 */
public class SatelliteRecipeHandler extends HbmRecipeCategory<SatelliteRecipeHandler.Entry> {

    public static final ViewerType<Entry> TYPE = ViewerType.create("hbm", "satellite", Entry.class);

    public record Entry(ItemStack satellite, List<ItemStack> outputs, List<Float> chances) {
    }

    /**
     * These are regions of gui_nei_anvil.png: an 18 by 18 slot, a 108 by 54 area that fits a 6 by
     * 3 grid of 18-pixel slots, and an 18 by 36 strip.
     */
    private final Drawable smallSlot = Drawable.texture(tex("gui_nei_anvil.png"), 113, 105, 18, 18);
    private final Drawable area108 = Drawable.texture(tex("gui_nei_anvil.png"), 5, 87, 108, 54);
    private final Drawable opRecycle = Drawable.texture(tex("gui_nei_anvil.png"), 131, 96, 18, 36);

    public SatelliteRecipeHandler() {
        super(TYPE, Component.literal("Satellite"),
                new ItemStack(ModSatelliteBlocks.sat_dock.get()), "gui_nei_anvil.png");
    }

    private static List<ItemStack> miningSatellites() {
        return List.of(
                ItemSatellite.make(ItemSatellite.EnumSatType.MINER_ASTRO),
                ItemSatellite.make(ItemSatellite.EnumSatType.MINER_LUNAR),
                new ItemStack(ModSatelliteItems.sat_miner.get()),
                new ItemStack(ModSatelliteItems.sat_lunar_miner.get())
        );
    }

    public static List<Entry> buildRecipes() {
        List<Entry> recipes = new ArrayList<>();
        // Without a client level there are no registries from which to read pools, so an empty
        // list is returned.
        ClientLevel level = Minecraft.getInstance().level;
        if (level == null) return recipes;
        for (ItemStack satellite : miningSatellites()) {
            String poolName = SatelliteMiner.getCargoForItem(satellite);
            // A satellite with no cargo pool name gets no entry.
            if (poolName == null) continue;

            List<ItemPool.Entry> pool = ItemPool.read(level.registryAccess(), poolName);
            // The denominator is the total weight of every pool entry, so weights 3 and 1 give
            // chances of 75 and 25 percent.
            int weight = pool.stream().mapToInt(ItemPool.Entry::weight).sum();
            List<ItemStack> outs = new ArrayList<>();
            List<Float> chances = new ArrayList<>();
            for (ItemPool.Entry entry : pool) {
                // An empty entry gets no output, but its weight stays in the total, so the listed
                // chances can sum to less than 100.
                if (entry.isEmpty()) continue;
                // Each shown stack carries the entry's maximum count.
                outs.add(ItemStacks.copyWithCount(entry.template(), entry.max()));
                chances.add(100f * entry.weight() / weight);
            }
            recipes.add(new Entry(satellite, outs, chances));
        }
        return recipes;
    }

    @Override
    public void setRecipe(SlotLayout builder, Entry recipe) {
        builder.addSlot(Role.INPUT, 12, 24).addItemStacks(List.of(recipe.satellite()));

        // Outputs beyond 18 wrap onto the same slots: output n goes to slot n % 18 as its (n /
        // 18)th cycled stack. With 40 outputs, overflow is 2, slot 3 cycles outputs 3, 21 and 39,
        // and slot 5 cycles 5 and 23 because 41 is out of range.
        int overflow = recipe.outputs().size() / 18;
        for (int i = 0; i < Math.min(recipe.outputs().size(), 18); i++) {
            List<ItemStack> stacks = new ArrayList<>();
            List<Float> chances = new ArrayList<>();
            for (int j = 0; j < overflow + 1 && j * 18 + i < recipe.outputs().size(); j++) {
                stacks.add(recipe.outputs().get(j * 18 + i));
                chances.add(recipe.chances().get(j * 18 + i));
            }

            // Slots fill a grid six columns wide starting at x 48, y 6, with 18-pixel steps. Slot
            // 7 lands in column 1, row 1, at (66, 24), and 18 slots use rows 0 to 2.
            builder.addSlot(Role.OUTPUT, 48 + 18 * (i % 6), 6 + 18 * (i / 6)).addItemStacks(stacks)
                    .addTooltipCallback((shown, tooltip) -> {
                        // The tooltip matches by item only, so if two cycled stacks in one slot
                        // share an item, both show the first one's chance.
                        int k = indexOf(stacks, shown);
                        if (k >= 0) {
                            // The chance is cut to one decimal place: 12.37 becomes (int) 123.7 =
                            // 123, and 123 / 10 prints as 12.3%.
                            tooltip.add(Component.literal((int) (10f * chances.get(k)) / 10f + "%")
                                    .withStyle(ChatFormatting.RED));
                        }
                    });
        }

        builder.addSlot(Role.CRAFTING_STATION, 30, 31)
                .addItemStacks(List.of(new ItemStack(ModSatelliteBlocks.sat_dock.get())));
    }

    /**
     * This is a linear search by item. It returns -1 when the shown stack matches none of the
     * slot's stacks, and the tooltip then adds nothing.
     */
    private static int indexOf(List<ItemStack> stacks, ItemStack shown) {
        for (int k = 0; k < stacks.size(); k++) {
            if (ItemStack.isSameItem(stacks.get(k), shown)) return k;
        }
        return -1;
    }

    @Override
    public void draw(Entry recipe, GuiGraphicsExtractor g, double mouseX, double mouseY) {
        // super.draw runs first, so the three textures are drawn after whatever the base class
        // paints.
        super.draw(recipe, g, mouseX, mouseY);

        smallSlot.draw(g, 11, 23);
        area108.draw(g, 47, 5);
        opRecycle.draw(g, 29, 14);
    }
}
