/*
 * Holds a compact compressor's state. It has single-fluid input and output tanks of 16,000 each, a
 * pressure level per tank, a progress counter, and an energy buffer of 100,000. Fluid enters only
 * the input tank through acceptFluid and leaves only the output tank through drainFluid. On each
 * tick that the server sees enough input, enough output room, a matching output type and energy,
 * it spends 2,500 energy and advances progress; a full batch then moves from input to output.
 * Every 20 game ticks the entity pushes to the fluid network, and all fields persist to NBT.
 */
package com.selnera;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Compact compressor controller with one input tank, one output tank and an energy buffer.
 */
public final class HbmCompactCompressorBlockEntity extends BlockEntity implements HbmFluidNode, HbmEnergyReceiver {
    /**
     * An empty string means the tank holds no fluid type.
     */
    private String input = "";
    private String output = "";
    private int inAmount;
    private int outAmount;
    private int inPressure;
    private int outPressure;
    private int progress;
    private long power;

    public HbmCompactCompressorBlockEntity(BlockPos pos, BlockState state) {
        super(HbmBlockEntities.COMPACT_COMPRESSOR.get(), pos, state);
    }

    @Override
    public long receiveEnergy(long energy) {
        // Negative offers count as zero, and the amount accepted is capped at the free space. With
        // power at 99,000 and 5,000 offered, 1,000 is accepted.
        long accepted = Math.min(Math.max(0, energy), 100_000L - power);
        power += accepted;
        return accepted;
    }

    @Override
    public int acceptFluid(String fluid, int amount) {
        // While the input tank holds a fluid, it accepts only that fluid. With 15,500 stored and
        // 1,000 offered, 500 is accepted.
        if (!input.isEmpty() && !input.equals(fluid)) return 0;
        int accepted = Math.min(Math.max(0, amount), 16_000 - inAmount);
        if (accepted > 0) {
            input = fluid;
            inAmount += accepted;
            setChanged();
        }
        return accepted;
    }

    @Override
    public int drainFluid(String fluid, int amount) {
        // Only the output tank can be drained. When it reaches zero its type resets, so the next
        // batch may produce any fluid.
        if (!output.equals(fluid)) return 0;
        int removed = Math.min(Math.max(0, amount), outAmount);
        outAmount -= removed;
        if (outAmount == 0) output = "";
        return removed;
    }

    @Override
    public String fluidType() {
        // The reported contents are the output tank while it holds anything, otherwise the input
        // tank.
        return outAmount > 0 ? output : input;
    }

    @Override
    public int fluidAmount() {
        return outAmount > 0 ? outAmount : inAmount;
    }

    @Override
    public int fluidCapacity() {
        return 16_000;
    }

    public static void tick(Level level, BlockPos pos, BlockState state, HbmCompactCompressorBlockEntity entity) {
        // Petroleum uses 2,000 per batch. Every other input, including blood at pressure 3, uses
        // 1,000.
        int inputUse = entity.input.equals("blood") && entity.inPressure == 3 ? 1_000
            : entity.input.equals("petroleum") ? 2_000 : 1_000;
        // A batch takes this many powered ticks: 200 for blood, 50 for any fluid whose name
        // contains "perfluoro", 20 for petroleum and 100 for anything else.
        int duration = entity.input.equals("blood") ? 200
            : entity.input.contains("perfluoro") ? 50 : entity.input.equals("petroleum") ? 20 : 100;
        String resolvedOutput = entity.input.equals("petroleum") && entity.inPressure == 1 ? "lpg"
            : entity.input.equals("blood") && entity.inPressure == 3 ? "heavyoil"
                : entity.input.equals("perfluoromethyl") && entity.inPressure == 1 ? "perfluoromethyl_cold"
                    : entity.input;
        // For example, petroleum at pressure 1 uses 2,000 input and yields 1,000 lpg after 20
        // powered ticks, costing 50,000 energy in total.
        int outputAmount = entity.input.equals("petroleum") && entity.inPressure == 1 ? 1_000
            : entity.input.equals("blood") && entity.inPressure == 3 ? 250 : inputUse;
        // Any tick that fails one of these conditions resets progress to zero, so a partial batch
        // is lost.
        if (!entity.input.isEmpty() && entity.inAmount >= inputUse && entity.outAmount + outputAmount <= 16_000
            && (entity.output.isEmpty() || entity.output.equals(resolvedOutput)) && entity.power >= 2_500) {
            entity.power -= 2_500;
            entity.progress++;
            if (entity.progress >= duration) {
                entity.progress = 0;
                entity.inAmount -= inputUse;
                entity.output = resolvedOutput;
                entity.outAmount += outputAmount;
                // An unchanged fluid leaves one pressure level higher, while a converted fluid
                // leaves at pressure 0. For example, 1,000 water at pressure 0 becomes output
                // water at pressure 1.
                entity.outPressure = resolvedOutput.equals(entity.input) ? entity.inPressure + 1 : 0;
                // When the input runs dry, its type is cleared and its pressure is set to the
                // output's.
                if (entity.inAmount == 0) {
                    entity.input = "";
                    entity.inPressure = entity.outPressure;
                }
            }
        } else {
            entity.progress = 0;
        }
        // The fluid network push runs only on ticks where the game time is divisible by 20.
        if (level instanceof ServerLevel server && server.getGameTime() % 20L == 0) {
            HbmFluidNetwork.push(server, pos, entity);
        }
        // The entity is marked changed on every tick, whether or not anything moved.
        entity.setChanged();
    }

    @Override
    protected void loadAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.loadAdditional(tag, registries);
        // Missing keys read as an empty string or zero, so a fresh tag loads as an empty,
        // unpowered machine.
        input = tag.getString("Input");
        output = tag.getString("Output");
        inAmount = tag.getInt("In");
        outAmount = tag.getInt("Out");
        inPressure = tag.getInt("InPressure");
        outPressure = tag.getInt("OutPressure");
        progress = tag.getInt("Progress");
        power = tag.getLong("Power");
    }

    @Override
    protected void saveAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.saveAdditional(tag, registries);
        tag.putString("Input", input);
        tag.putString("Output", output);
        tag.putInt("In", inAmount);
        tag.putInt("Out", outAmount);
        tag.putInt("InPressure", inPressure);
        tag.putInt("OutPressure", outPressure);
        tag.putInt("Progress", progress);
        tag.putLong("Power", power);
    }
}
