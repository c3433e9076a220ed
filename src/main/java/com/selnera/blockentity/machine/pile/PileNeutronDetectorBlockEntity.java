/*
 * Neutron detector inside a pile: it adds up the neutrons absorbed during a tick, then compares
 * the total with a saved threshold to decide whether to trigger the rods, and clears the count for
 * the next tick.
 */
package com.selnera.blockentity.machine.pile;

import com.selnera.blockentity.BlockEntityTicks;
import com.selnera.blocks.ModBlockEntities;
import com.selnera.blocks.machine.pile.DrilledGraphiteBlock;
import com.selnera.blocks.machine.pile.GraphiteNeutronDetectorBlock;
import com.selnera.handler.neutron.PileNeutronReceiver;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;

public final class PileNeutronDetectorBlockEntity extends BlockEntity implements BlockEntityTicks, PileNeutronReceiver {

    /**
     * Neutrons counted since the last server tick, and the previous tick's total.
     */
    public int deposited;
    public int previousDeposit;
    /**
     * Saved as "maxNeutrons"; it defaults to 10 when the saved value is missing.
     */
    public int tripThreshold = 10;

    public PileNeutronDetectorBlockEntity(BlockPos pos, BlockState state) {
        super(ModBlockEntities.PILE_NEUTRONDETECTOR.get(), pos, state);
    }

    @Override
    public void absorbNeutrons(int neutrons) {
        this.deposited += neutrons;
    }

    @Override
    public void tickServer() {
        BlockState state = getBlockState();
        boolean withdrawn = state.getValue(DrilledGraphiteBlock.WITHDRAWN);

        // When withdrawn, rods trigger once a tick reaches the threshold (10 of 10 triggers).
        // Otherwise both ticks must be below it, so with a threshold of 10, a tick of 3 after a
        // tick of 12 does not trigger, but a following tick of 5 does. Rods are triggered again on
        // every tick the condition holds.
        if (withdrawn ? deposited >= tripThreshold : deposited < tripThreshold && previousDeposit < tripThreshold) {
            ((GraphiteNeutronDetectorBlock) state.getBlock()).triggerRods(level, worldPosition);
        }
        // The previous total must be stored before the count is cleared, or the next non-withdrawn
        // check would only see zero.
        previousDeposit = deposited;
        deposited = 0;
    }

    @Override
    protected void loadAdditional(ValueInput input) {
        super.loadAdditional(input);
        tripThreshold = input.getIntOr("maxNeutrons", 10);
        // The counters are not saved, so a loaded detector starts with empty history.
        deposited = 0;
        previousDeposit = 0;
    }

    @Override
    protected void saveAdditional(ValueOutput output) {
        super.saveAdditional(output);
        output.putInt("maxNeutrons", tripThreshold);
    }
}
