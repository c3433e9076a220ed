package com.selnera.blockentity.machine.storage;

import com.selnera.api.environment.Environment;
import com.selnera.blockentity.Tiltable;
import com.selnera.blocks.ModBlockEntities;
import com.selnera.blocks.ModBlocks;
import com.selnera.blocks.multiblock.MultiblockCoreBlock;
import com.selnera.config.BalanceConfig;
import com.selnera.data.MachineData;
import com.selnera.inventory.fluid.NTMFluidProperties;
import com.selnera.inventory.fluid.trait.FluidTraitSimple;
import com.selnera.sound.ModSounds;
import com.selnera.util.TickPhase;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.BlockTags;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.FallingBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.Fluid;

import org.jspecify.annotations.Nullable;

public class BigAssTankBlockEntity extends FluidBarrelBlockEntity implements Tiltable {
    public static final int CAPACITY = 16_000_000;

    private static final long RATE_FLOOR = 50_000L;

    /** Reach of the auto-ports passed to the fluid graph. */
    private static final int PORT_REACH = 6;

    /** Sampled support blocks per tilt check. */
    private static final int FLOOR_PROBES = 16;

    private int comparator;

    // tilt-scan state: probes checked so far and how many of them gave valid support
    private int hbm$tiltChecked;
    private int hbm$tiltValid;

    public BigAssTankBlockEntity(BlockPos pos, BlockState state) {
        super(ModBlockEntities.BIGASSTANK.get(), pos, state, CAPACITY);
    }

    @Override
    public void tickServer() {
        // Tilt is settled before the parent tick, so the rates in this tick already see the
        // current TILT state.
        tickTilt(Tiltable.Policy.UNAVOIDABLE, true);
        super.tickServer();

        // The parent tick or the hazard check may have destroyed the tank; touching block state or
        // comparator output after that would act on a missing block.
        if (isRemoved()) return;

        int now = getComparatorPower();
        if (now != comparator) {
            comparator = now;
            setChanged();
            ((MultiblockCoreBlock) getBlockState().getBlock()).updateComparatorOutput((ServerLevel) level, worldPosition);
        }
    }

    // ─── pumping ────────────────────────────────────────────────────

    /** A tipped tank counts as leaning. */
    @Override
    protected boolean leaning() {
        return isTilted();
    }

    @Override
    public int getSupportCheckCount() {
        return FLOOR_PROBES;
    }

    @Override
    public @Nullable BlockPos getSupportCheckPosition(int index) {
        return floorGrid7(index);
    }

    @Override
    protected long receiveRate() {
        // Intake scales with free space: an empty 16,000,000 tank takes 160,000 per call, and once
        // free space drops below 5,000,000 the 50,000 floor applies. A tilted tank takes nothing.
        return getMode().receives() && !isTilted()
                ? Math.max(RATE_FLOOR, (tank.getMaxFill() - tank.getFill()) / 100L) : 0L;
    }

    /**
     * Destroys the tank with a block-breaking blast when the held fluid carries {@code FT_Amat}.
     */
    @Override
    protected void checkHazards() {
        if (!NTMFluidProperties.hasTrait(tank.getTankType(), FluidTraitSimple.FT_Amat.class)) return;
        // The block is removed before the blast so the tank drops nothing and is not caught by its
        // own explosion.
        level.destroyBlock(worldPosition, false);
        level.explode(null, worldPosition.getX() + 0.5, worldPosition.getY() + 0.5,
                worldPosition.getZ() + 0.5, 10.0F, true, Level.ExplosionInteraction.BLOCK);
    }

    @Override
    protected long provideRate() {
        TransferMode mode = getMode();
        boolean ends = mode == TransferMode.BUFFER
                || mode == TransferMode.SEND && !isTilted();
        // Output is 1% of the current fill with the same 50,000 floor. BUFFER keeps providing
        // while tilted, SEND stops.
        return !ends ? 0L : Math.max(RATE_FLOOR, tank.getFill() / 100L);
    }

    // ─── fluid traffic connects where it stands ─────────────────────

    @Override
    protected boolean hasArms() {
        return false;
    }

    @Override
    protected void joinFluidGraph(ServerLevel server, Fluid fluid) {
        // Ports are derived from the block state, so joining and leaving must pass the same state
        // and reach, or leave would not find the cells that join registered.
        FluidBufferCells.join(server, worldPosition, FluidBufferCells.endPorts(worldPosition, getBlockState(), PORT_REACH), fluid);
    }

    @Override
    protected void leaveFluidGraph(ServerLevel server) {
        FluidBufferCells.leave(server, FluidBufferCells.endPorts(worldPosition, getBlockState(), PORT_REACH));
    }

    // ─── naming ─────────────────────────────────────────────────────

    @Override
    protected Component getDefaultName() {
        return Component.translatable("container.bigAssTank");
    }

    // ─── Main tilt logic ─────────────────────

    @Override
    public boolean isTilted() {
        return getBlockState().getValue(TILT);
    }

    @Override
    public void tickTilt(Policy policy, boolean extraHeavy) {
        var level = getLevel();

        final boolean doesTilt;
        {
            final boolean gravity = policy == Policy.UNAVOIDABLE
                    ? Environment.unavoidableGravity(level)
                    : MachineData.ENABLE_MACHINE_GRAVITY.get() || BalanceConfig.enable528MachineGravity;
            doesTilt = gravity && !Environment.orbital(level);
        }

        // Without gravity, or in orbit, the tank is forced upright every tick and any partial
        // probe tally is left as it stands.
        if (!doesTilt || getSupportCheckCount() <= 0) {
            hbm$settle(false);
            return;
        }

        // probe one support block per second
        if(!TickPhase.every(this, 20)) return;

        // Probes accumulate one per second, so with 16 probes a full verdict lands every 16
        // seconds; the tally is judged and reset before the next probe is taken, so the probe
        // index below always starts again at zero.
        if(this.hbm$tiltChecked >= getSupportCheckCount()) {
            // upon collecting enough, do the check

            boolean isHangingAir = hbm$tiltValid < (hbm$tiltChecked * 0.95); // tilts unless at least 95% of the probes give valid support
            // just play a loud thud if the state changes from not-leaning to leaning
            if(isHangingAir && !isTilted()) {
                var sound = ModSounds.METAL_IMPACT.get();
                level.playSound(null, this.getBlockPos(), sound, SoundSource.BLOCKS, 3.0f, 1.0f);
            }
            hbm$settle(isHangingAir);
            // reset the count
            this.hbm$tiltChecked = 0;
            this.hbm$tiltValid = 0;
        }

        // A null position returns before the counter advances, so that probe index is tried again
        // on the next second rather than skipped.
        final BlockPos support = getSupportCheckPosition(this.hbm$tiltChecked);
        if(support == null) return;
        final BlockState below = level.getBlockState(support);
        // Counted before the support tests, so a rejected block still uses up a probe and lowers
        // the valid share.
        this.hbm$tiltChecked++;

        if(extraHeavy) {
            // blocks that are not solid or are signal sources give no support
            if(!below.isSolidRender() || below.isSignalSource()) return;

            // falling blocks, soft ground and wool don't count
            if(below.getBlock() instanceof FallingBlock
                || below.is(BlockTags.MINEABLE_WITH_SHOVEL)
                || below.is(BlockTags.WOOL)) return;

            // blocks less blast resistant than stone don't count
            if(below.getBlock().getExplosionResistance() < Blocks.STONE.getExplosionResistance()) return;

            // then we just count this as valid
            this.hbm$tiltValid++;
        } else {
            // no support without a sturdy top face
            if(!below.isFaceSturdy(level, support, Direction.UP)) return;
            // falling blocks don't count
            if(below.getBlock() instanceof FallingBlock) return;
            // dead/oily dirt and cracked stone don't count
            if(below.is(ModBlocks.DIRT_DEAD.get()) ||
                    below.is(ModBlocks.DIRT_OILY.get()) ||
                    below.is(ModBlocks.STONE_CRACKED.get())) return;

            // then we just count this as valid
            this.hbm$tiltValid++;
        }
    }

    /** Sets the TILT property if it differs from the given value. */
    private void hbm$settle(boolean tilted) {
        var state = getBlockState();
        if (state.getValue(TILT) == tilted) return;
        state = state.setValue(TILT, tilted);
        // Flag value 530 is 2 | 16 | 512: notify clients, skip neighbour shape updates, and skip
        // the light/neighbour follow-up, so toggling TILT does not ripple through the multiblock.
        getLevel().setBlock(getBlockPos(), state, 530);
    }
}
