package com.selnera.platform;

import com.selnera.capability.Binding;
import com.selnera.capability.ForeignBridges;
import com.selnera.capability.NtmCapabilities;
import com.selnera.capability.port.CapabilityPortProvider;
import com.selnera.capability.port.ItemPort;
import com.selnera.inventory.SlotCapacity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Supplier;

import net.fabricmc.fabric.api.transfer.v1.item.ContainerStorage;
import net.fabricmc.fabric.api.transfer.v1.item.ItemStorage;
import net.fabricmc.fabric.api.transfer.v1.item.ItemVariant;
import net.fabricmc.fabric.api.transfer.v1.storage.SlottedStorage;
import net.fabricmc.fabric.api.transfer.v1.storage.Storage;
import net.fabricmc.fabric.api.transfer.v1.storage.StorageView;
import net.fabricmc.fabric.api.transfer.v1.storage.base.CombinedStorage;
import net.fabricmc.fabric.api.transfer.v1.storage.base.SingleSlotStorage;
import net.fabricmc.fabric.api.transfer.v1.transaction.TransactionContext;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.WorldlyContainer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

import org.jspecify.annotations.Nullable;

/// Exposes NTM block entities through Fabric's `ItemStorage.SIDED`: the slots come from the side or from
/// the host's port, insertion and extraction are gated by the port, and insertion stays capped by
/// NTM's `SlotCapacity`.
public final class FabricItemOutbound {
  private FabricItemOutbound() {}

  /// Registers `types` and, for each cell registration, a cell-side face over the attached core's inventory.
  public static void register(List<Supplier<? extends BlockEntityType<?>>> types,
                              List<Supplier<? extends Block>> cells) {
    // Maps each block to the block entity type that lists it; a block listed by several types
    // keeps the last one.
    Map<Block, BlockEntityType<?>> coreTypes = new IdentityHashMap<>();
    for (Supplier<? extends BlockEntityType<?>> type : types)
      for (Block block : type.get().validBlocks) coreTypes.put(block, type.get());

    Set<Block> cellBlocks = Collections.newSetFromMap(new IdentityHashMap<>());
    for (Supplier<? extends Block> block : cells) cellBlocks.add(block.get());

    for (Supplier<? extends BlockEntityType<?>> typeSupplier : types) {
      BlockEntityType<?> type = typeSupplier.get();
      // Blocks that are also cells get the combined registration below instead.
      Block[] coreOnly = type.validBlocks.stream().filter(block -> !cellBlocks.contains(block)).toArray(Block[]::new);
      // Skip types whose blocks are all cells; a registration with no blocks is never made.
      if (coreOnly.length == 0) continue;
      ItemStorage.SIDED.registerForBlocks((level, pos, state, be, side) -> core(type, be, side), coreOnly);
    }
    for (var blockSupplier : cells) {
      BlockEntityType<?> type = coreTypes.get(blockSupplier.get());
      ItemStorage.SIDED.registerForBlocks((level, pos, state, be, side) -> {
        // The block's own matching inventory wins; only when it has none does the query go on to
        // the owner the cell points at.
        Face core = type == null ? null : core(type, be, side);
        return core != null ? core : cell(level, pos, state, side);
      }, blockSupplier.get());
    }
  }

  private static @Nullable Face core(BlockEntityType<?> type, @Nullable BlockEntity be, @Nullable Direction side) {
    // The type check keeps a block entity of another type at this position from being exposed
    // through this registration.
    return be != null && be.getType() == type && be instanceof WorldlyContainer
        ? Faces.of(be).face(be, null, side) : null;
  }

  private static @Nullable Face cell(Level level, BlockPos pos, BlockState state, @Nullable Direction side) {
    // A cell needs a side to find its owner, so side-less queries expose nothing.
    if (side == null) return null;
    BlockEntity owner = NtmCapabilities.itemOwnerAt(level, pos, state, side);
    if (!(owner instanceof WorldlyContainer)) return null;
    if (owner instanceof CapabilityPortProvider host) {
      ItemPort access = host.itemAccess(pos, side);
      // A port that exists but is empty hides the face completely; a missing port falls through to
      // the plain face.
      if (access != null) return access.isEmpty() ? null : Faces.of(owner).face(owner, access, side);
    }
    return Faces.of(owner).face(owner, null, side);
  }

  /// Per-block-entity cache of faces, kept in [ForeignBridges#items]: severing empties every face,
  /// re-arming refills them from the inventory.
  private static final class Faces implements Binding {
    private static final Direction[] SIDES = Direction.values();
    /// Index used for the `null` side.
    private static final int NULL_SIDE = SIDES.length;
    /// Faces per side for queries without a port.
    private final Face[] plain = new Face[NULL_SIDE + 1];
    /// Faces per side for each port, keyed by identity.
    private final IdentityHashMap<ItemPort, Face[]> ported = new IdentityHashMap<>(2);
    private boolean severed;

    static Faces of(BlockEntity be) {
      ForeignBridges bridges = ForeignBridges.of(be);
      // Reuses the cache already held, so repeated queries return the same Face objects.
      if (bridges.items() instanceof Faces held) return held;
      Faces faces = new Faces();
      bridges.items(faces);
      return faces;
    }

    Face face(BlockEntity be, @Nullable ItemPort access, @Nullable Direction side) {
      // Ports are keyed by identity, so two equal but distinct ports get separate face arrays.
      Face[] bySide = access == null ? plain : ported.computeIfAbsent(access, port -> new Face[NULL_SIDE + 1]);
      int index = side == null ? NULL_SIDE : side.ordinal();
      Face face = bySide[index];
      if (face == null) bySide[index] = face = new Face();
      // While severed, a cached face is handed out as it is, with no slots, and is not refilled.
      if (!severed) face.serve((WorldlyContainer) be, access, side);
      return face;
    }

    /**
     * Severing keeps the cached faces, so holders of a Face see it go empty rather than hold a
     * stale inventory.
     */
    @Override public void sever() { severed = true; turn(null); }

    /**
     * Re-arming refills every cached face from the given block entity, which must be a
     * WorldlyContainer.
     */
    @Override public void rearm(BlockEntity be) { severed = false; turn((WorldlyContainer) be); }

    private void turn(@Nullable WorldlyContainer inventory) {
      turn(plain, inventory, null);
      for (var entry : ported.entrySet()) turn(entry.getValue(), inventory, entry.getKey());
    }

    private static void turn(Face[] bySide, @Nullable WorldlyContainer inventory, @Nullable ItemPort access) {
      for (int i = 0; i < bySide.length; i++) {
        Face face = bySide[i];
        if (face == null) continue;
        if (inventory == null) face.sever();
        else face.serve(inventory, access, i == NULL_SIDE ? null : SIDES[i]);
      }
    }
  }

  /// One queryable view of an inventory's slots. [#serve(WorldlyContainer, ItemPort, Direction)] rebuilds
  /// the slot list only when the exposed slot set changed.
  private static final class Face extends CombinedStorage<ItemVariant, SingleSlotStorage<ItemVariant>>
      implements SlottedStorage<ItemVariant> {
    /// `null` = all slots of the inventory; cached only to detect a slot set change.
    private int @Nullable [] reach;

    Face() { super(List.of()); }

    void serve(WorldlyContainer inventory, @Nullable ItemPort access, @Nullable Direction side) {
      // Slot source in order: port slots, then the side's slots, then null for all slots of the
      // inventory.
      int[] reach = access != null ? access.slots() : side != null ? inventory.getSlotsForFace(side) : null;
      int count = reach != null ? reach.length : inventory.getContainerSize();
      // Rebuild only when the count or the slot indices differ; with reach null, a size change of
      // the inventory still triggers it.
      if (count == parts.size() && Arrays.equals(reach, this.reach)) return;
      this.reach = reach;
      SlottedStorage<ItemVariant> backing = (SlottedStorage<ItemVariant>) ContainerStorage.of(inventory, null);
      List<SingleSlotStorage<ItemVariant>> slots = new ArrayList<>(count);
      for (int i = 0; i < count; i++) {
        int index = reach != null ? reach[i] : i;
        // Each wrapper keeps the inventory slot index, not the position in the list, for capacity
        // and port checks.
        slots.add(new Slot(backing.getSlot(index), inventory, access, side, index));
      }
      // Replacing the list at once means readers see either the old slot set or the new one.
      parts = slots;
    }

    /// Leaves the face queryable but without slots.
    void sever() {
      parts = List.of();
    }

    @Override public int getSlotCount() {
      return parts.size();
    }

    @Override public SingleSlotStorage<ItemVariant> getSlot(int slot) {
      return parts.get(slot);
    }
  }

  /// Wraps a backing slot: insertion is bounded by NTM's [SlotCapacity] and gated by the port,
  /// extraction is gated by the port.
  private record Slot(SingleSlotStorage<ItemVariant> backing, WorldlyContainer inventory,
                      @Nullable ItemPort access, @Nullable Direction side,
                      int index) implements SingleSlotStorage<ItemVariant> {
    @Override public long insert(ItemVariant resource, long maxAmount, TransactionContext transaction) {
      // Zero is answered at once, without building a stack or asking the port.
      if (maxAmount == 0) return 0L;
      // Capacity on the actual stack first, then the port verdict.
      ItemStack offered = resource.toStack((int) Math.min(maxAmount, Integer.MAX_VALUE));
      int room = SlotCapacity.room(inventory, index, offered);
      if (room == 0) return 0L;
      // The port judges the stack trimmed to the room left, e.g. 64 offered with room 10 is judged
      // as 10.
      if (room < offered.getCount()) offered.setCount(room);
      return ItemPort.mayInsert(inventory, access, index, offered, side)
          ? backing.insert(resource, Math.min(maxAmount, room), transaction) : 0L;
    }

    @Override public long extract(ItemVariant resource, long maxAmount, TransactionContext transaction) {
      // Extraction asks only the port; SlotCapacity plays no part here.
      return ItemPort.mayExtract(inventory, access, index, side) ? backing.extract(resource, maxAmount, transaction) : 0L;
    }

    @Override public boolean isResourceBlank() {
      return backing.isResourceBlank();
    }

    @Override public ItemVariant getResource() {
      return backing.getResource();
    }

    @Override public long getAmount() {
      return backing.getAmount();
    }

    @Override public long getCapacity() {
      // Bounded by NTM's slot capacity for the current resource.
      long capacity = backing.getCapacity();
      // An empty slot reports the backing capacity, since there is no resource to ask the limit
      // about.
      return inventory instanceof SlotCapacity limit && !backing.isResourceBlank()
          ? Math.min(capacity, limit.slotCapacity(index, backing.getResource().toStack())) : capacity;
    }

    @Override public StorageView<ItemVariant> getUnderlyingView() {
      return backing.getUnderlyingView();
    }
  }
}
