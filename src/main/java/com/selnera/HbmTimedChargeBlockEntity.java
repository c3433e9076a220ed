/*
 * Holds the countdown for a timed charge block: a delay chosen from fixed steps and an armed flag.
 * A server tick counts the delay down, plays a sound once a second, and detonates the block at
 * zero.
 */
package com.selnera;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

public final class HbmTimedChargeBlockEntity extends BlockEntity {
  /**
   * Delays are in ticks, and 0 means unset, which arm refuses.
   */
  private static final int[] TIMER_CHOICES = {0, 100, 200, 300, 600, 1200, 3600, 6000};
  private int timer;
  private boolean started;

  public HbmTimedChargeBlockEntity(BlockPos pos, BlockState state) {
    super(HbmBlockEntities.TIMED_CHARGE.get(), pos, state);
  }

  public int timer() { return timer; }

  public boolean started() { return started; }

  /**
   * Steps to the next choice and wraps from 6000 back to 0. A value not in the list, such as 157
   * left behind after stop, resets to 0. Nothing changes while armed.
   */
  public void cycleTimer() {
    if (started) {
      return;
    }
    for (int i = 0; i < TIMER_CHOICES.length; i++) {
      if (timer == TIMER_CHOICES[i]) {
        timer = TIMER_CHOICES[(i + 1) % TIMER_CHOICES.length];
        setChanged();
        return;
      }
    }
    timer = 0;
    setChanged();
  }

  public boolean arm() {
    if (!started && timer > 0) {
      started = true;
      setChanged();
      return true;
    }
    return false;
  }

  public void stop() {
    started = false;
    setChanged();
  }

  public static void serverTick(Level level, BlockPos pos, BlockState state,
      HbmTimedChargeBlockEntity charge) {
    if (!charge.started || !(state.getBlock() instanceof HbmTimedChargeBlock block)) {
      return;
    }
    // The timer is decremented before the test, so an armed timer of 100 detonates on the 100th
    // tick, and the sound plays at 80, 60, 40 and 20.
    if (--charge.timer > 0) {
      if (charge.timer % 20 == 0) {
        level.playSound(null, pos, SoundEvents.NOTE_BLOCK_HAT.value(), SoundSource.BLOCKS,
            0.5F, 1.4F);
      }
      // The entity is marked dirty only once a second rather than on every tick.
      if (charge.timer % 20 == 0) {
        charge.setChanged();
      }
      return;
    }
    // The flag is cleared before detonating, so the spent timer, now 0, is not ticked again.
    charge.started = false;
    block.detonate(level, pos);
  }

  @Override
  protected void loadAdditional(CompoundTag tag, HolderLookup.Provider registries) {
    super.loadAdditional(tag, registries);
    // Negative stored values are clamped to 0.
    timer = Math.max(0, tag.getInt("Timer"));
    started = tag.getBoolean("Started");
  }

  @Override
  protected void saveAdditional(CompoundTag tag, HolderLookup.Provider registries) {
    super.saveAdditional(tag, registries);
    tag.putInt("Timer", timer);
    tag.putBoolean("Started", started);
  }
}
