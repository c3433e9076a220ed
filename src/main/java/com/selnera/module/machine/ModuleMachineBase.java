/*
 * Runs one crafting lane inside a machine. Each tick the owner calls update. If canProcess passes,
 * update charges power for that tick and advances progress; when progress reaches 1, process takes
 * the inputs and adds the outputs. Subclasses supply only the recipe set. Slots and tanks are
 * public arrays set after construction: the slot arrays start empty and the tank arrays start
 * null. Recipe and progress go to disk through writeToNBT and readFromNBT; the network form also
 * carries didProcess and restrictedMode.
 */
package com.selnera.module.machine;

import com.selnera.api.energymk2.IEnergyHandlerMK2;
import com.selnera.config.GeneralConfig;
import com.selnera.inventory.NTMItemHandler;
import com.selnera.inventory.RecipesCommon;
import com.selnera.inventory.fluid.FluidStack;
import com.selnera.inventory.fluid.tank.FluidTankNTM;
import com.selnera.inventory.recipes.loader.GenericRecipe;
import com.selnera.inventory.recipes.loader.GenericRecipes;
import com.selnera.items.machine.ItemBlueprints;

import dev.golem.core.data.DataIn;
import dev.golem.core.data.DataOut;

import java.util.concurrent.ThreadLocalRandom;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.world.item.ItemStack;

import org.jspecify.annotations.Nullable;

/**
 * One crafting lane of a machine: it runs the selected recipe of its recipe set from its input
 * slots and tanks into its output slots and tanks, drawing power from the machine's battery.
 * Progress runs from 0 to 1; a recipe of duration d needs d ticks at speed 1.
 */
public abstract class ModuleMachineBase {

    public final int index;
    public final IEnergyHandlerMK2 battery;
    public final NTMItemHandler inventory;

    /**
     * Recipe input i is read from inputSlots[i], and output i goes to outputSlots[i]. Items are
     * matched by position, not by searching the slots.
     */
    public int[] inputSlots = new int[0];
    public int[] outputSlots = new int[0];
    /**
     * Null until assigned; canProcess refuses a recipe that has fluids while the matching array is
     * null, and setup skips a null array.
     */
    public FluidTankNTM[] inputTanks;
    public FluidTankNTM[] outputTanks;

    /** Internal name of the selected recipe, "null" for none. */
    public String recipe = "null";
    /**
     * Fraction of the current craft, from 0 to 1; reset to 0 on every tick the module cannot run.
     */
    public double progress;
    /** Whether the module worked on this tick. */
    public boolean didProcess;
    /** Whether the module changed its slots or tanks on this tick. */
    public boolean markDirty;
    /** Whether the selected recipe needs a blueprint that is not in place. */
    public boolean restrictedMode;

    protected ModuleMachineBase(int index, IEnergyHandlerMK2 battery, NTMItemHandler inventory) {
        this.index = index;
        this.battery = battery;
        this.inventory = inventory;
    }

    public abstract GenericRecipes getRecipeSet();

    /** The selected recipe's name, empty when none is selected. */
    public String getRecipeName() {
        // Treats both null and the "null" marker as no selection.
        return recipe == null || "null".equals(recipe) ? "" : recipe;
    }

    public @Nullable GenericRecipe getRecipe() {
        // Passes the raw name, "null" included, to the recipe set, which decides what a missing
        // name returns.
        return getRecipeSet().getRecipe(recipe);
    }

    /** Selects a recipe by internal name; a different recipe starts over, as may the same one when asked. */
    public void setRecipe(String name, boolean resetProgress) {
        // Selecting the same recipe without a reset keeps progress, so 0.4 stays 0.4; any other
        // name sets it to 0. markDirty is raised even when nothing changed.
        if (!name.equals(recipe) || resetProgress) progress = 0;
        recipe = name;
        markDirty = true;
    }

    /** Sets the tanks to the recipe's fluids; tanks past the recipe's fluids are left alone. */
    public void setupTanks(@Nullable GenericRecipe recipe) {
        // Returns without touching the tanks when no recipe is given.
        if (recipe == null) return;
        setup(inputTanks, inputFluids(recipe));
        setup(outputTanks, recipe.outputFluid);
    }

    private static void setup(FluidTankNTM @Nullable [] tanks, FluidStack @Nullable [] fluids) {
        if (tanks == null || fluids == null) return;
        // Pairs tanks and fluids by index up to the shorter array, so with 3 tanks and 2 fluids
        // the third tank keeps its type. Only the type changes here; fills are left as they are.
        for (int i = 0; i < tanks.length && i < fluids.length; i++) {
            if (tanks[i] != null && fluids[i] != null && tanks[i].getTankType() != fluids[i].type) {
                tanks[i].setTankType(fluids[i].type);
            }
        }
    }

    private static RecipesCommon.AStack @Nullable [] inputItems(GenericRecipe recipe) {
        // Expensive mode uses the Ex array only when the recipe defines one, and otherwise falls
        // back to the normal inputs.
        return GeneralConfig.enableExpensiveMode && recipe.inputItemEx != null ? recipe.inputItemEx : recipe.inputItem;
    }

    private static FluidStack @Nullable [] inputFluids(GenericRecipe recipe) {
        return GeneralConfig.enableExpensiveMode && recipe.inputFluidEx != null ? recipe.inputFluidEx : recipe.inputFluid;
    }

    /**
     * Runs one tick: {@code speed} scales how fast the recipe advances, {@code consumption} how
     * much power each tick takes; {@code enabled} false holds the module; the blueprint decides
     * which pooled recipes are allowed.
     */
    public void update(double speed, double consumption, boolean enabled, ItemStack blueprint) {
        // Both flags are cleared first, so after update they describe only this tick.
        didProcess = false;
        markDirty = false;
        GenericRecipe recipe = getRecipe();
        // Computed before the enabled and canProcess checks, so a disabled module still reports a
        // missing blueprint.
        restrictedMode = recipe != null && recipe.isPooled() && !recipe.isPartOfPool(ItemBlueprints.grabPool(blueprint));
        // Any failure resets progress, so work is lost rather than paused; 0.9 progress followed
        // by one tick short of power goes back to 0.
        if (recipe == null || !enabled || !canProcess(recipe, blueprint, consumption)) {
            progress = 0;
            return;
        }
        setupTanks(recipe);
        // Power is charged on every working tick, not only when a craft completes. canProcess has
        // already checked that the battery holds at least this amount.
        battery.setPower(battery.getPower() - power(recipe, consumption));
        // With duration 200 and speed 1, progress gains 0.005 per tick and finishes in 200 ticks;
        // at speed 2 it finishes in 100 ticks. Math.max treats a duration of 0 or less as 1, so
        // such a recipe completes in one tick at speed 1.
        progress += speed / Math.max(1, recipe.duration);
        didProcess = true;
        // Any overshoot is discarded because progress is set to 0, not reduced by 1, so each tick
        // crafts at most once.
        if (progress >= 1D) {
            progress = 0;
            process(recipe);
            markDirty = true;
        }
    }

    private static long power(GenericRecipe recipe, double consumption) {
        // Rounds up: power 100 at consumption 0.333 gives 33.3, which is charged as 34.
        return (long) Math.ceil(recipe.power * consumption);
    }

    protected boolean canProcess(GenericRecipe recipe, ItemStack blueprint, double consumption) {
        if (recipe.isPooled() && !recipe.isPartOfPool(ItemBlueprints.grabPool(blueprint))) return false;
        if (battery.getPower() < power(recipe, consumption)) return false;
        RecipesCommon.AStack[] items = inputItems(recipe);
        if (items != null) {
            if (items.length > inputSlots.length) return false;
            for (int i = 0; i < items.length; i++) {
                ItemStack stack = inventory.getStackInSlot(inputSlots[i]);
                // Besides matching the recipe entry, the slot must hold at least the required
                // count; a stack of 3 fails an input that needs 4.
                if (!items[i].matchesRecipe(stack, true) || stack.getCount() < items[i].stacksize) return false;
            }
        }
        FluidStack[] fluids = inputFluids(recipe);
        if (fluids != null) {
            if (inputTanks == null || fluids.length > inputTanks.length) return false;
            for (int i = 0; i < fluids.length; i++) {
                FluidTankNTM tank = inputTanks[i];
                // Type and pressure must match exactly, and the tank must hold at least the
                // required fill.
                if (tank.getTankType() != fluids[i].type || tank.getPressure() != fluids[i].pressure || tank.getFill() < fluids[i].fill) return false;
            }
        }
        if (recipe.outputItem != null) {
            if (recipe.outputItem.length > outputSlots.length) return false;
            for (int i = 0; i < recipe.outputItem.length; i++) {
                if (!fits(outputSlots[i], recipe.outputItem[i])) return false;
            }
        }
        if (recipe.outputChoices != null) {
            for (GenericRecipe.OutputChoice choice : recipe.outputChoices) {
                // Every possible choice must fit in the first output slot, because the weighted
                // pick is made only later in process.
                if (outputSlots.length == 0 || !fits(outputSlots[0], choice.stack())) return false;
            }
        }
        if (recipe.outputFluid != null) {
            if (outputTanks == null || recipe.outputFluid.length > outputTanks.length) return false;
            for (int i = 0; i < recipe.outputFluid.length; i++) {
                FluidTankNTM tank = outputTanks[i];
                FluidStack out = recipe.outputFluid[i];
                // A tank of another type is accepted only while it is empty; process then switches
                // it to the output type.
                if (tank.getTankType() != out.type && tank.getFill() > 0) return false;
                // The new fluid must fit on top of the current fill: 900 held plus 200 produced in
                // a 1000 tank fails.
                if (tank.getFill() + out.fill > tank.getMaxFill()) return false;
            }
        }
        return true;
    }

    /** Whether the whole stack can go into the slot. */
    private boolean fits(int slot, ItemStack out) {
        // An empty or null output always fits, since nothing is added for it.
        if (out == null || out.isEmpty()) return true;
        ItemStack held = inventory.getStackInSlot(slot);
        if (held.isEmpty()) return true;
        // Requires the same item and components and a total within the stack limit: 60 held plus 8
        // produced with a limit of 64 does not fit.
        return ItemStack.isSameItemSameComponents(held, out) && held.getCount() + out.getCount() <= held.getMaxStackSize();
    }

    /** Takes the inputs and adds the outputs; each output comes only with its chance. */
    protected void process(GenericRecipe recipe) {
        RecipesCommon.AStack[] items = inputItems(recipe);
        if (items != null) {
            for (int i = 0; i < items.length; i++) {
                // Copies before shrinking so the slot's own stack is not changed in place, then
                // writes the result back through setStackInSlot.
                ItemStack stack = inventory.getStackInSlot(inputSlots[i]).copy();
                stack.shrink(items[i].stacksize);
                inventory.setStackInSlot(inputSlots[i], stack.isEmpty() ? ItemStack.EMPTY : stack);
            }
        }
        FluidStack[] fluids = inputFluids(recipe);
        if (fluids != null) {
            // No checks are made here; the amounts rely on canProcess having passed earlier in the
            // same update.
            for (int i = 0; i < fluids.length; i++) inputTanks[i].setFill(inputTanks[i].getFill() - fluids[i].fill);
        }
        if (recipe.outputItem != null) {
            for (int i = 0; i < recipe.outputItem.length; i++) {
                // nextFloat lies in [0,1), so a chance of 1 always yields the output and a chance
                // of 0 never does. Room was reserved by canProcess either way.
                if (ThreadLocalRandom.current().nextFloat() < recipe.getChance(i)) add(outputSlots[i], recipe.outputItem[i]);
            }
        }
        if (recipe.outputChoices != null) {
            int total = 0;
            for (GenericRecipe.OutputChoice choice : recipe.outputChoices) total += choice.weight();
            // Weighted pick: with weights 3 and 1 (total 4), rolls 0 to 2 give the first choice
            // and 3 gives the second. With a total of 0 the roll stays at 0, never drops below 0,
            // and nothing is added.
            int roll = total > 0 ? ThreadLocalRandom.current().nextInt(total) : 0;
            for (GenericRecipe.OutputChoice choice : recipe.outputChoices) {
                roll -= choice.weight();
                if (roll < 0) {
                    add(outputSlots[0], choice.stack());
                    break;
                }
            }
        }
        if (recipe.outputFluid != null) {
            for (int i = 0; i < recipe.outputFluid.length; i++) {
                FluidTankNTM tank = outputTanks[i];
                // Switches an empty tank of another type to the output type before filling, as
                // canProcess allowed.
                if (tank.getTankType() != recipe.outputFluid[i].type) tank.setTankType(recipe.outputFluid[i].type);
                tank.setFill(tank.getFill() + recipe.outputFluid[i].fill);
            }
        }
    }

    private void add(int slot, ItemStack out) {
        if (out == null || out.isEmpty()) return;
        ItemStack held = inventory.getStackInSlot(slot);
        if (held.isEmpty()) {
            // Stores a copy, so the recipe's own stack never sits in the inventory.
            inventory.setStackInSlot(slot, out.copy());
        } else {
            ItemStack grown = held.copy();
            // Grows without a limit check; the stack limit was already checked by fits in
            // canProcess.
            grown.grow(out.getCount());
            inventory.setStackInSlot(slot, grown);
        }
    }

    public void serialize(RegistryFriendlyByteBuf buf) {
        // The write order must match the read order in deserialize.
        buf.writeUtf(recipe);
        buf.writeDouble(progress);
        buf.writeBoolean(didProcess);
        buf.writeBoolean(restrictedMode);
    }

    public void deserialize(RegistryFriendlyByteBuf buf) {
        recipe = buf.readUtf();
        progress = buf.readDouble();
        didProcess = buf.readBoolean();
        restrictedMode = buf.readBoolean();
    }

    /**
     * Only the recipe and progress are saved; the flags are recomputed on the next update.
     */
    public void writeToNBT(DataOut out, String prefix) {
        out.putString(prefix + "recipe", recipe);
        out.putDouble(prefix + "progress", progress);
    }

    public void readFromNBT(DataIn in, String prefix) {
        // A missing recipe key reads back as "null" (no selection), and missing progress as 0.
        recipe = in.getStringOr(prefix + "recipe", "null");
        progress = in.getDoubleOr(prefix + "progress", 0D);
    }
}
