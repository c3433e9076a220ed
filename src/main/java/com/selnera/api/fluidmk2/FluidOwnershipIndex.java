package com.selnera.api.fluidmk2;

import it.unimi.dsi.fastutil.HashCommon;

import java.util.Arrays;

import net.minecraft.world.level.material.Fluid;

/**
 * Exact open-addressed ownership index for stable fluid transition positions.
 */
final class FluidOwnershipIndex {
  /** Open-addressed state anchors. */
  private Object[] scopes = new Object[16];
  /** Open-addressed fluid identities. */
  private Fluid[] fluids = new Fluid[16];
  /** Open-addressed transition positions. */
  private long[] positions = new long[16];
  /** Open-addressed owner slots. */
  private int[] values = new int[16];
  /** Occupied table slots for deterministic rehashing and clearing. */
  private int[] occupied = new int[8];
  /** Number of stored entries. */
  private int size;

  /** Returns an exact owner slot, or `-1` when absent. */
  int get(Object scope, Fluid fluid, long position) {
    int slot = slot(scope, fluid, position);
    // An empty scope marks an empty slot, so null scopes cannot be stored.
    return this.scopes[slot] == null ? -1 : this.values[slot];
  }

  /** Stores or replaces one exact position owner. */
  void put(Object scope, Fluid fluid, long position, int value) {
    int slot = slot(scope, fluid, position);
    if (this.scopes[slot] != null) {
      this.values[slot] = value;
      return;
    }
    // Grows when size reaches half the table (occupied is half its length), keeping probe chains
    // short.
    if (this.size == this.occupied.length) {
      Object[] oldScopes = this.scopes;
      Fluid[] oldFluids = this.fluids;
      long[] oldPositions = this.positions;
      int[] oldValues = this.values;
      int[] oldOccupied = this.occupied;
      this.scopes = new Object[oldScopes.length * 2];
      this.fluids = new Fluid[this.scopes.length];
      this.positions = new long[this.scopes.length];
      this.values = new int[this.scopes.length];
      this.occupied = Arrays.copyOf(this.occupied, this.occupied.length * 2);
      // Rehashing follows the occupied list, so the new insertion order is deterministic.
      for (int i = 0; i < this.size; i++) {
        int old = oldOccupied[i];
        int at = slot(oldScopes[old], oldFluids[old], oldPositions[old]);
        this.scopes[at] = oldScopes[old];
        this.fluids[at] = oldFluids[old];
        this.positions[at] = oldPositions[old];
        this.values[at] = oldValues[old];
        this.occupied[i] = at;
      }
      // The probe slot must be recomputed because the mask changed.
      slot = slot(scope, fluid, position);
    }
    this.scopes[slot] = scope;
    this.fluids[slot] = fluid;
    this.positions[slot] = position;
    this.values[slot] = value;
    this.occupied[this.size++] = slot;
  }

  /** Returns the exact slot or first empty probe position. */
  private int slot(Object scope, Fluid fluid, long position) {
    int mask = this.scopes.length - 1;
    // Uses identity hashes and identity comparison, so equal but distinct scope or fluid objects
    // are different keys.
    int slot = HashCommon.mix(
      System.identityHashCode(scope) ^ System.identityHashCode(fluid) ^ HashCommon.long2int(HashCommon.mix(position))
    ) & mask;
    while (this.scopes[slot] != null && (this.scopes[slot] != scope
      || this.fluids[slot] != fluid
      || this.positions[slot] != position))
      slot = (slot + 1) & mask;
    return slot;
  }

  /** Clears all ownership state while retaining allocated capacity. */
  void clear() {
    // Only occupied slots are nulled, so clearing costs the entry count rather than the table
    // size. Positions and values keep stale data, which is harmless because a null scope marks the
    // slot as empty.
    for (int i = 0; i < this.size; i++) {
      int slot = this.occupied[i];
      this.scopes[slot] = null;
      this.fluids[slot] = null;
    }
    this.size = 0;
  }
}
