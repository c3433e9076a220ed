/*
 * Holds one deposit, set by setDeposit or loadDeposit, and answers extract calls by checking the
 * drill, the stored resource, the tier and the fluid, in that order. A passing extract drains the
 * required fluid from the given tank and returns a copy of the resource. If that copy is the
 * bedrock ore base item, its ore amount is set from this block's X and Z and from the drill's
 * fortune. The getters hand out copy() results rather than the stored objects, and the deposit is
 * written by saveDeposit and read back by loadDeposit.
 */
package com.selnera.tileentity;

import com.selnera.blocks.ModOreBlocks;
import com.selnera.inventory.fluid.FluidStack;
import com.selnera.inventory.fluid.FluidType;
import com.selnera.inventory.fluid.Fluids;
import com.selnera.inventory.fluid.tank.FluidTankNTM;
import com.selnera.items.ModItems;
import com.selnera.items.machine.DrillBitType;
import com.selnera.items.special.ItemBedrockOreBase;

import dev.golem.core.data.CompatBlockEntity;
import dev.golem.core.data.DataIn;
import dev.golem.core.data.DataOut;

import net.minecraft.core.BlockPos;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.state.BlockState;

import org.jspecify.annotations.Nullable;

/**
 * Holds a bedrock ore deposit: the resource it yields, the drill tier it
 * needs and the optional fluid consumed per extraction.
 */
public class BedrockOreBlockEntity extends CompatBlockEntity {
    /**
     * NONE marks success; each other value names the first check in extract that failed.
     */
    public enum ExtractionFailure {
        NONE,
        NO_DRILL,
        NO_RESOURCE,
        TIER,
        FLUID_TYPE,
        FLUID_AMOUNT
    }

    /**
     * Failures built through failure() always carry ItemStack.EMPTY, and successful() looks only
     * at the failure value.
     */
    public record ExtractionResult(ItemStack output, ExtractionFailure failure) {
        public static ExtractionResult failure(ExtractionFailure failure) {
            return new ExtractionResult(ItemStack.EMPTY, failure);
        }

        public boolean successful() {
            return failure == ExtractionFailure.NONE;
        }
    }

    /**
     * A new entity starts empty, so extract returns NO_RESOURCE until a deposit is set or loaded.
     */
    private ItemStack resource = ItemStack.EMPTY;
    /**
     * Null means extraction needs no fluid at all.
     */
    @Nullable
    private FluidStack acidRequirement;
    private int tier;
    private int color;
    private int shape;

    public BedrockOreBlockEntity(BlockPos pos, BlockState state) {
        super(ModOreBlocks.BEDROCK_ORE_BLOCK_ENTITY.get(), pos, state);
    }

    /**
     * Stores copies of both stacks so later edits to the caller's objects leave the deposit alone,
     * then calls setChanged so the new deposit gets saved.
     */
    public void setDeposit(ItemStack resource, @Nullable FluidStack acidRequirement, int tier, int color, int shape) {
        this.resource = resource.copy();
        this.acidRequirement = acidRequirement == null ? null : acidRequirement.copy();
        this.tier = tier;
        this.color = color;
        this.shape = shape;
        this.setChanged();
    }

    public ItemStack getResource() {
        return this.resource.copy();
    }

    @Nullable
    public FluidStack getAcidRequirement() {
        return this.acidRequirement == null ? null : this.acidRequirement.copy();
    }

    public int getTier() {
        return this.tier;
    }

    public int getColor() {
        return this.color;
    }

    public int getShape() {
        return this.shape;
    }

    /**
     * The checks run in a fixed order and the first failure returns at once, so the tank is only
     * drained once every earlier check has passed. Nothing after the drain can fail, so the fluid
     * is never taken without an output. Example: deposit tier 3 with drill tier 2 gives TIER and
     * leaves the tank as it was; an acid need of 100 with a 250 tank of the right type leaves 150.
     */
    public ExtractionResult extract(@Nullable DrillBitType drill, @Nullable FluidTankNTM tank) {
        if (drill == null) return ExtractionResult.failure(ExtractionFailure.NO_DRILL);
        if (this.resource.isEmpty()) return ExtractionResult.failure(ExtractionFailure.NO_RESOURCE);
        // Equal tiers pass; only a deposit tier above the drill tier fails.
        if (this.tier > drill.tier) return ExtractionResult.failure(ExtractionFailure.TIER);
        if (this.acidRequirement != null) {
            // A null tank counts as the wrong fluid type, not as too little fluid, and types are
            // compared by reference.
            if (tank == null || tank.getTankType() != this.acidRequirement.type) {
                return ExtractionResult.failure(ExtractionFailure.FLUID_TYPE);
            }
            if (tank.getFill() < this.acidRequirement.fill) {
                return ExtractionResult.failure(ExtractionFailure.FLUID_AMOUNT);
            }
            tank.setFill(tank.getFill() - this.acidRequirement.fill);
        }
        ItemStack output = this.resource.copy();
        // The amount multiplier is 1 + fortune × 0.25, so fortune 2 gives 1.5.
        if (output.is(ModOreBlocks.bedrock_ore_base.get())) {
            // With no level the overload without a level argument is used, so output can still be
            // built before the entity is placed in a world.
            if (this.level != null) {
                ItemBedrockOreBase.setOreAmount(this.level, output, this.worldPosition.getX(), this.worldPosition.getZ(), 1.0D + drill.fortune * 0.25D);
            } else {
                ItemBedrockOreBase.setOreAmount(output, this.worldPosition.getX(), this.worldPosition.getZ(), 1.0D + drill.fortune * 0.25D);
            }
        }
        return new ExtractionResult(output, ExtractionFailure.NONE);
    }

    protected boolean syncFullTagOnChunkLoad() {
        return true;
    }

    @Override
    protected void saveData(DataOut output) {
        this.saveDeposit(output);
    }

    @Override
    protected void loadData(DataIn input) {
        this.loadDeposit(input);
    }

    /**
     * Empty resources and a missing acid requirement write no keys, which loadDeposit then reads
     * back with its defaults.
     */
    public void saveDeposit(DataOut output) {
        if (!this.resource.isEmpty()) {
            output.store("resource", ItemStack.CODEC, this.resource);
        }
        if (this.acidRequirement != null) {
            Fluids.write(output, "fluid", this.acidRequirement.type);
            output.putInt("amount", this.acidRequirement.fill);
        }
        output.putInt("tier", this.tier);
        output.putInt("color", this.color);
        output.putInt("shape", this.shape);
    }

    /**
     * A missing or empty resource loads as iron powder, so a deposit saved empty does not reload
     * empty. A missing fluid key reads as "minecraft:empty", and any name that resolves to
     * Fluids.NONE gives no fluid requirement.
     */
    public void loadDeposit(DataIn input) {
        this.resource = input.read("resource", ItemStack.CODEC)
                .filter(stack -> !stack.isEmpty())
                .orElseGet(() -> new ItemStack(ModItems.powder_iron.get()));
        FluidType fluid = Fluids.byRegistryName(input.getStringOr("fluid", "minecraft:empty"));
        this.acidRequirement = fluid == Fluids.NONE ? null : new FluidStack(fluid, input.getIntOr("amount", 0));
        this.tier = input.getIntOr("tier", 0);
        this.color = input.getIntOr("color", 0);
        this.shape = input.getIntOr("shape", 0);
    }
}
