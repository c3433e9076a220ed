/*
 * Turns a fed fluid into its heated product by spending the component's inherited heat, using one
 * feed tank and one output tank of 16,000 units each. Each server tick, processTick may pick the
 * feed type from the item in slot 0. It then runs as many conversions as the feed, the free output
 * space and the available heat allow. Every fifth game tick it pushes output to the fluid network
 * at its own position, four blocks up, and at a loader one or two blocks below. acceptFluid and
 * drainFluid are the network's way in and out and keep feedType and outputType matched to the
 * recipe table, while data() hands the tank levels to HbmRbmkHeaterMenu at indices 11 to 14.
 */
package com.selnera;

import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ContainerData;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

public final class HbmRbmkHeaterBlockEntity extends HbmRbmkComponentBlockEntity {
    /**
     * Used as the size of both the feed tank and the output tank, and reported to the menu at
     * index 13.
     */
    public static final int TANK_CAPACITY = 16_000;

    /**
     * threshold is the heat that must be exceeded before conversion starts. input and outputAmount
     * are the units consumed and produced per operation, heatRequired is the heat units each
     * operation costs, and displayId is what the menu receives at index 14.
     */
    private record Heating(String output, int threshold, int heatRequired, int input, int outputAmount, double efficiency, int displayId) {}

    /**
     * Keys are feed fluid names. A fluid missing from this table is refused by acceptFluid and
     * cleared on load.
     */
    private static final Map<String, Heating> RECIPES = Map.ofEntries(
            Map.entry("water", new Heating("steam", 100, 200, 1, 100, 0.25D, 1)),
            Map.entry("oil", new Heating("hotoil", 350, 10, 1, 1, 1.0D, 2)),
            Map.entry("oil_ds", new Heating("hotoil_ds", 350, 10, 1, 1, 1.0D, 3)),
            Map.entry("crackoil", new Heating("hotcrackoil", 350, 10, 1, 1, 1.0D, 4)),
            Map.entry("crackoil_ds", new Heating("hotcrackoil_ds", 350, 10, 1, 1, 1.0D, 5)),
            Map.entry("coolant", new Heating("coolant_hot", 600, 300, 1, 1, 1.0D, 6)),
            Map.entry("perfluoromethyl", new Heating("perfluoromethyl_hot", 250, 300, 1, 1, 1.0D, 7)),
            Map.entry("mug", new Heating("mug_hot", 500, 400, 1, 1, 1.0D, 8)),
            Map.entry("blood", new Heating("blood_hot", 666, 500, 1, 1, 1.0D, 9))
    );

    /**
     * An empty string means no feed is selected; the output tank is cleared the same way once it
     * is empty.
     */
    private String feedType = "";
    private String outputType = "";
    private int feed;
    private int output;

    public HbmRbmkHeaterBlockEntity(BlockPos pos, BlockState state) {
        super((BlockEntityType) HbmBlockEntities.RBMK_HEATER.get(), pos, state, 31);
    }

    @Override
    void processTick(Level level, BlockPos pos) {
        // The slot item is only read to choose the recipe, never consumed, and it can change the
        // selection only when heat is at most 50 or the feed tank is empty.
        if ((heat <= 50.0D || feed == 0) && !items.get(0).isEmpty()) {
            String selected = HbmFluidContainers.fluid(items.get(0));
            if (RECIPES.containsKey(selected)) {
                feedType = selected;
            }
        }

        Heating recipe = RECIPES.get(feedType);
        // Conversion needs a selected recipe, an output tank that is empty or already holding this
        // recipe's product, and heat strictly above the threshold.
        if (recipe != null && (output == 0 || outputType.equals(recipe.output)) && heat > recipe.threshold) {
            double temperatureRange = heat - recipe.threshold;
            double tuPerDegree = 2_000.0D * recipe.efficiency;

            int inputOps = feed / recipe.input;
            int outputOps = (TANK_CAPACITY - output) / recipe.outputAmount;
            // Example for water at heat 300 with an empty output tank and 1,000 feed: the range is
            // 200 and tuPerDegree is 500. That gives temperatureOps = floor(200*500/200) = 500,
            // outputOps = 16,000/100 = 160 and inputOps = 1,000, so 160 operations run.
            int temperatureOps = (int) Math.floor(temperatureRange * tuPerDegree / recipe.heatRequired);
            int operations = Math.min(inputOps, Math.min(outputOps, temperatureOps));

            if (operations > 0) {
                feed -= recipe.input * operations;
                output += recipe.outputAmount * operations;
                outputType = recipe.output;
                // Continuing the water example: 200*160/500*0.25 = 16 degrees are removed. Heat
                // never drops below 20 here.
                this.heat = Math.max(20.0D, this.heat - recipe.heatRequired * operations / tuPerDegree * recipe.efficiency);
                // Clearing the type lets the next feed, or the slot item, choose a different
                // recipe.
                if (feed == 0) {
                    feedType = "";
                }
                setChanged();
            }
        }

        if (level instanceof ServerLevel server && output > 0 && server.getGameTime() % 5L == 0L) {
            HbmFluidNetwork.push(server, pos, this);
            HbmFluidNetwork.push(server, pos.above(4), this);
            // A loader directly below is preferred over one two blocks below.
            BlockPos loaderPos = level.getBlockState(pos.below()).is(HbmMachines.RBMK_LOADER.get()) ? pos.below()
                    : level.getBlockState(pos.below(2)).is(HbmMachines.RBMK_LOADER.get()) ? pos.below(2) : null;
            if (loaderPos != null) {
                HbmFluidNetwork.push(server, loaderPos, this);
            }
        }
    }

    /**
     * Used by the menu both to filter slot 0 and to route shift-clicks.
     */
    static boolean isHeatableFluidItem(ItemStack stack) {
        return RECIPES.containsKey(HbmFluidContainers.fluid(stack));
    }

    @Override
    public int acceptFluid(String fluid, int amount) {
        // Refuses unknown fluids, and refuses a different fluid while any feed remains.
        if (!RECIPES.containsKey(fluid) || feed > 0 && !feedType.equals(fluid)) {
            return 0;
        }

        Heating recipe = RECIPES.get(fluid);
        // Also refuses feed whose product would not match what already sits in the output tank,
        // because processTick could not convert it.
        if (output > 0 && !outputType.equals(recipe.output)) {
            return 0;
        }

        // Negative offers are treated as zero. Example: with 15,500 feed, an offer of 1,000
        // accepts 500.
        int accepted = Math.min(Math.max(0, amount), TANK_CAPACITY - feed);
        if (accepted > 0) {
            feedType = fluid;
            feed += accepted;
            setChanged();
        }
        return accepted;
    }

    @Override
    public int drainFluid(String fluid, int amount) {
        // Only the current product can be drained; feed is never drained here.
        if (!outputType.equals(fluid)) {
            return 0;
        }

        int drained = Math.min(Math.max(0, amount), output);
        if (drained > 0) {
            output -= drained;
            if (output == 0) {
                outputType = "";
            }
            setChanged();
        }
        return drained;
    }

    @Override
    public String fluidType() {
        // The network sees a single tank: the output while any is present, otherwise the feed.
        return output > 0 ? outputType : feedType;
    }

    @Override
    public int fluidAmount() {
        return output > 0 ? output : feed;
    }

    @Override
    public int fluidCapacity() {
        return TANK_CAPACITY;
    }

    @Override
    public ContainerData data() {
        // Indices 11 to 14 are answered from this block entity; every other index, and every
        // write, goes to the parent data.
        ContainerData parent = super.data();
        return new ContainerData() {
            @Override public int get(int index) {
                Heating recipe = RECIPES.get(feedType);
                return switch (index) {
                    case 11 -> feed;
                    case 12 -> output;
                    case 13 -> TANK_CAPACITY;
                    // 0 is reported when no feed type is selected.
                    case 14 -> recipe == null ? 0 : recipe.displayId;
                    default -> parent.get(index);
                };
            }
            @Override public void set(int index, int value) { parent.set(index, value); }
            @Override public int getCount() { return parent.getCount(); }
        };
    }

    @Override
    public AbstractContainerMenu createMenu(int id, Inventory inventory, Player player) {
        return new HbmRbmkHeaterMenu(id, inventory, this, data());
    }

    @Override
    protected void loadAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.loadAdditional(tag, registries);
        feedType = tag.getString("FeedType");
        outputType = tag.getString("OutputType");
        // Clamping keeps saved amounts inside the tank range.
        feed = Math.clamp(tag.getInt("Feed"), 0, TANK_CAPACITY);
        output = Math.clamp(tag.getInt("Output"), 0, TANK_CAPACITY);
        // An unknown saved feed type is cleared along with its amount.
        if (!RECIPES.containsKey(feedType)) {
            feedType = "";
            feed = 0;
        }
        if (output == 0) {
            outputType = "";
        }
    }

    @Override
    protected void saveAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.saveAdditional(tag, registries);
        tag.putString("FeedType", feedType);
        tag.putString("OutputType", outputType);
        tag.putInt("Feed", feed);
        tag.putInt("Output", output);
    }
}
