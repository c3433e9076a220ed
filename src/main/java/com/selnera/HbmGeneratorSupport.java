/*
 * Offers a generator's energy to adjacent HbmEnergyReceiver block entities in Direction.values()
 * order (down, up, north, south, west, east). It subtracts what each one accepts, stops once
 * nothing is left and returns the remainder.
 */
package com.selnera;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.Level;

final class HbmGeneratorSupport {
  private HbmGeneratorSupport() {}

  static long send(Level level, BlockPos pos, long energy) {
    for (Direction direction : Direction.values()) {
      if (energy <= 0) {
        break;
      }
      if (level.getBlockEntity(pos.relative(direction)) instanceof HbmEnergyReceiver receiver) {
        energy -= receiver.receiveEnergy(energy);
      }
    }
    return energy;
  }
}
