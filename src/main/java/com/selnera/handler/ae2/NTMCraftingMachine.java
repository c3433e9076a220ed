package com.selnera.handler.ae2;

import com.selnera.inventory.RecipesCommon;
import com.selnera.inventory.fluid.FluidStack;
import com.selnera.inventory.fluid.Fluids;
import com.selnera.inventory.fluid.tank.FluidTankNTM;
import com.selnera.inventory.recipes.loader.GenericRecipe;
import com.selnera.items.machine.ItemBlueprints;
import com.selnera.module.machine.ModuleMachineBase;

import dev.golem.core.autocraft.CraftingMachine;
import dev.golem.core.autocraft.CraftingPlan;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.entity.BlockEntity;

import org.jspecify.annotations.Nullable;

/**
 * Adapter onto one NTM crafting machine — a {@link ModuleMachineBase} and its block entity.
 * Recipes come from {@link ModuleMachineBase#getRecipeSet()}.
 *
 * <p>This class picks which recipe a plan wants, selects it on the machine and stages the
 * plan's items and fluids into the input slots and tanks. One plan is pushed at a time, and
 * only while the machine is idle with empty input slots.
 */
public record NTMCraftingMachine(BlockEntity machine, ModuleMachineBase module, int blueprintSlot) implements CraftingMachine {

    /**
     * A machine accepts a plan only when nothing is in progress and every input slot is empty, so
     * a push never mixes with leftovers from an earlier batch.
     */
    @Override
    public boolean acceptsPlans() {
        if (module.progress > 0) return false;
        for (int i : module.inputSlots) {
            if (!module.inventory.getStackInSlot(i).isEmpty()) return false;
        }
        return true;
    }

    @Override
    public ItemStack icon() {
        return new ItemStack(this.machine.getBlockState().getBlock());
    }

    @Override
    public boolean push(CraftingPlan plan) {
        // Checked again here because the caller may push without asking first; output slots are
        // checked only on push, not in acceptsPlans.
        if (!acceptsPlans()) return false;
        // Refuse while finished output is still waiting in the output slots.
        if (module.outputSlots != null) {
            for (int i : module.outputSlots) {
                if (!module.inventory.getStackInSlot(i).isEmpty()) return false;
            }
        }

        // The pool comes from whatever blueprint sits in blueprintSlot; pooled recipes outside
        // that pool are skipped below.
        final String currentPool = ItemBlueprints.grabPool(module.inventory.getStackInSlot(blueprintSlot));

        // The first recipe in list order that makes the wanted output and fits the plan exactly
        // wins, so list order decides between recipes with the same output.
        for (GenericRecipe recipe : module.getRecipeSet().recipeOrderedList) {
            // Pooled recipes are only available when the installed blueprint covers their pool.
            if (recipe.isPooled() && !recipe.isPartOfPool(currentPool)) continue;
            if (!makes(recipe, plan)) continue;

            final Placement placement = place(recipe, plan);
            if (placement == null) continue;

            apply(recipe, placement);
            return true;
        }
        // No available recipe produces what the plan asks for; nothing is moved.
        return false;
    }

    private record Placement(ItemStack[] items, int[] fluids) {}

    /** Whether this recipe's declared output is what the plan wants. */
    private static boolean makes(GenericRecipe recipe, CraftingPlan plan) {
        if (plan.primaryItem() != null) {
            if (recipe.outputItem != null) {
                for (ItemStack out : recipe.outputItem) {
                    if (out != null && ItemStack.isSameItem(out, plan.primaryItem())) return true;
                }
            }
            if (recipe.outputChoices != null) {
                for (GenericRecipe.OutputChoice out : recipe.outputChoices) {
                    if (ItemStack.isSameItem(out.stack(), plan.primaryItem())) return true;
                }
            }
        }
        if (plan.primaryFluid() != null && recipe.outputFluid != null) {
            for (FluidStack out : recipe.outputFluid) {
                if (out != null && out.type == Fluids.fromVanilla(plan.primaryFluid())) return true;
            }
        }
        return false;
    }

    /**
     * Assigns plan contents onto the recipe's declared inputs, slot for slot.
     *
     * <p>Returns null unless the plan's items and fluids are used up entirely by the recipe's
     * inputs and every input tank has room for the fluid staged into it.
     */
    private @Nullable Placement place(GenericRecipe recipe, CraftingPlan plan) {
        // Null input arrays count as empty, so a recipe with neither item nor fluid inputs is
        // rejected rather than staged as nothing.
        final RecipesCommon.AStack[] wantItems = recipe.inputItem == null ? new RecipesCommon.AStack[0] : recipe.inputItem;
        final FluidStack[] wantFluids = recipe.inputFluid == null ? new FluidStack[0] : recipe.inputFluid;

        if (wantItems.length == 0 && wantFluids.length == 0) return null;
        // Input i is staged into inputSlots[i] and inputTanks[i] by position, so a recipe with
        // more inputs than slots or tanks cannot be placed.
        if (wantItems.length > module.inputSlots.length) return null;
        if (wantFluids.length > 0 && (module.inputTanks == null || wantFluids.length > module.inputTanks.length)) return null;

        final List<ItemStack> items = new ArrayList<>();
        // Plan stacks are copied because take splits them; the plan itself stays untouched if
        // placement fails partway.
        for (ItemStack stack : plan.items()) items.add(stack.copy());

        final ItemStack[] placed = new ItemStack[wantItems.length];
        for (int i = 0; i < wantItems.length; i++) {
            placed[i] = take(items, wantItems[i]);
            if (placed[i] == null) return null;
        }
        // Leftover plan items mean the plan does not fit this recipe.
        for (ItemStack left : items) if (!left.isEmpty()) return null;

        final List<CraftingPlan.FluidAmount> fluids = new ArrayList<>(plan.fluids());
        final int[] fills = new int[wantFluids.length];
        // Each wanted fluid takes the first plan entry of that type and removes it, so two inputs
        // of one fluid need two separate plan entries.
        for (int i = 0; i < wantFluids.length; i++) {
            final FluidStack want = wantFluids[i];
            boolean found = false;
            for (int j = 0; j < fluids.size(); j++) {
                if (Fluids.fromVanilla(fluids.get(j).fluid()) == want.type) {
                    fills[i] = fluids.remove(j).mB();
                    found = true;
                    break;
                }
            }
            // A wanted fluid with no plan entry means the plan does not fit this recipe.
            if (!found) return null;
            // The staged amount is whatever the plan carries; it only has to fit into the tank.
            final FluidTankNTM tank = module.inputTanks[i];
            // Fluid already in the tank counts toward capacity only when type and pressure match;
            // otherwise setupTanks is assumed to reset it. Example: 6000 of 8000 mB held plus 3000
            // staged gives 9000 and is refused.
            final boolean same = tank.getTankType() == want.type && tank.getPressure() == want.pressure;
            final int fill = (same ? tank.getFill() : 0) + fills[i];
            if (fill > tank.getMaxFill()) return null;
        }
        // Any plan fluid not claimed by an input means the plan carries more than this recipe
        // uses.
        if (!fluids.isEmpty()) return null;

        return new Placement(placed, fills);
    }

    /** Splits the input's stack size off the first plan stack matching it, or null. */
    private static @Nullable ItemStack take(List<ItemStack> items, RecipesCommon.AStack want) {
        // Takes from the first matching stack only; if that stack holds fewer than stacksize, the
        // split returns a short stack rather than drawing from another one.
        for (ItemStack got : items) {
            if (want.matchesRecipe(got, false)) return got.split(want.stacksize);
        }
        return null;
    }

    private void apply(GenericRecipe recipe, Placement placement) {
        // The recipe is set and tanks are set up before the fluid fill, because setupTanks may
        // change the tank types the fill goes into.
        module.setRecipe(recipe.getInternalName(), false);
        module.setupTanks(recipe);

        for (int i = 0; i < placement.items().length; i++) {
            module.inventory.setStackInSlot(module.inputSlots[i], placement.items()[i]);
        }
        for (int i = 0; i < placement.fluids().length; i++) {
            // Fluid is added to the current fill, which place already checked against the tank's
            // maximum.
            if (placement.fluids()[i] > 0) module.inputTanks[i].setFill(module.inputTanks[i].getFill() + placement.fluids()[i]);
        }

        module.markDirty = true;
        this.machine.setChanged();
    }
}
