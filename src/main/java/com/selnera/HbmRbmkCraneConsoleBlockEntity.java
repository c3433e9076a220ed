/*
 * Drives an RBMK crane console: player input moves whole-block target offsets, and each tick eases
 * the crane's fractional position toward them. A cycle lowers the grab, swaps one item between
 * slot 0 and the column under the crane, then raises the grab again. The server tick and the
 * client tick run the same motion state machine so the client can animate between syncs, but only
 * the server moves the item and sends block updates. Travel limits come from scanning for air
 * around a girder row above the linked source. Positions, phases and limits are written to NBT and
 * shown to menus through read-only container data.
 */
package com.selnera;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.component.DataComponents;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.ContainerData;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.CustomData;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

public final class HbmRbmkCraneConsoleBlockEntity extends HbmRbmkComponentBlockEntity {
    /**
     * Whole-block offsets the crane is heading for: front runs opposite the console's facing, and
     * left runs toward its counter-clockwise side. Both are clamped by the span fields.
     */
    private int targetFront;
    private int targetLeft;
    /**
     * Travel limits in blocks from the centre, 0 to 16; they stay at 16 until configureSpans scans
     * the girder.
     */
    private int spanFront = 16;
    private int spanBack = 16;
    private int spanLeft = 16;
    private int spanRight = 16;
    /**
     * Quarter turns of the drawn bridge, kept in 0..3.
     */
    private int bridgeRotation;
    private boolean spansConfigured;
    /**
     * Current fractional crane position, eased toward the targets by TRAVEL_SPEED per tick, so one
     * block takes 20 ticks.
     */
    private double posFront;
    private double posLeft;
    /**
     * Values from the start of the tick; the renderer interpolates between these and the current
     * ones.
     */
    private double previousFront;
    private double previousLeft;
    /**
     * Grab height, where 1.0 is fully raised and 0.0 fully lowered; the renderer places the crane
     * at a height of 6 minus 3.25 times (1 - grab).
     */
    private double grab = 1.0D;
    private double previousGrab = 1.0D;
    /**
     * cycling marks an active lower-and-raise cycle; interacted tells whether the lowering phase
     * has ended and the swap has run.
     */
    private boolean cycling;
    private boolean interacted;

    private static final double TRAVEL_SPEED = 0.05D;

    public HbmRbmkCraneConsoleBlockEntity(BlockPos pos, BlockState state) {
        super(HbmBlockEntities.RBMK_CRANE_CONSOLE.get(), pos, state, 35);
    }

    public static void tick(Level level, BlockPos pos, BlockState state, HbmRbmkCraneConsoleBlockEntity crane) {
        // The parent tick runs first, then the previous values are captured before any change, so
        // interpolation covers exactly this tick's movement.
        HbmRbmkComponentBlockEntity.tick(level, pos, state, crane);
        crane.previousFront = crane.posFront;
        crane.previousLeft = crane.posLeft;
        crane.previousGrab = crane.grab;
        // Spans are set up lazily the first time a link exists, which also covers a link that was
        // loaded rather than made through tryLink.
        if (!crane.spansConfigured && crane.linkedSource != null) {
            crane.configureSpans();
        }
        HbmRbmkComponentBlockEntity indicated = crane.targetColumn();
        if (indicated != null) {
            // The column is re-marked every tick, while the server pushes its state to clients
            // only every fifth game tick.
            indicated.markCraneTarget();
            if (!level.isClientSide && level.getGameTime() % 5L == 0L) {
                level.sendBlockUpdated(indicated.getBlockPos(), indicated.getBlockState(), indicated.getBlockState(), 2);
            }
        }
        // Three phases: travel while idle, lower the grab by 0.04 per tick (about 25 ticks from
        // 1.0 to 0.0), then raise it back. Position stays frozen while cycling.
        if (!crane.cycling) {
            crane.posFront = approach(crane.posFront, crane.targetFront, TRAVEL_SPEED);
            crane.posLeft = approach(crane.posLeft, crane.targetLeft, TRAVEL_SPEED);
        } else if (!crane.interacted) {
            crane.grab = Math.max(0.0D, crane.grab - 0.04D);
            if (crane.grab <= 0.0D) {
                // Only the server moves items, but interacted is set on both sides so the raising
                // phase starts either way.
                if (!level.isClientSide) crane.interactTarget();
                crane.interacted = true;
            }
        } else {
            crane.grab = Math.min(1.0D, crane.grab + 0.04D);
            if (crane.grab >= 1.0D) {
                crane.cycling = false;
                crane.interacted = false;
            }
        }
        // While anything changes, the entity is marked dirty and clients get a sync every second
        // game tick.
        if (crane.isMoving() || crane.cycling) {
            crane.setChanged();
            if (!level.isClientSide && level.getGameTime() % 2L == 0L) {
                level.sendBlockUpdated(pos, state, state, Block.UPDATE_CLIENTS);
            }
        }
    }

    /**
     * Repeats the motion part of tick so the client animates between server syncs. It skips span
     * setup, column marking, updates and the item swap, and each synced load overwrites its
     * results.
     */
    public static void clientTick(Level level, BlockPos pos, BlockState state, HbmRbmkCraneConsoleBlockEntity crane) {
        crane.previousFront = crane.posFront;
        crane.previousLeft = crane.posLeft;
        crane.previousGrab = crane.grab;
        if (!crane.cycling) {
            crane.posFront = approach(crane.posFront, crane.targetFront, TRAVEL_SPEED);
            crane.posLeft = approach(crane.posLeft, crane.targetLeft, TRAVEL_SPEED);
        } else if (!crane.interacted) {
            crane.grab = Math.max(0.0D, crane.grab - 0.04D);
            if (crane.grab <= 0.0D) crane.interacted = true;
        } else {
            crane.grab = Math.min(1.0D, crane.grab + 0.04D);
            if (crane.grab >= 1.0D) {
                crane.cycling = false;
                crane.interacted = false;
            }
        }
    }

    /**
     * Moves value one step toward target and snaps when within a step: approach(0.98, 1, 0.05)
     * gives 1, and approach(0, -2, 0.05) gives -0.05.
     */
    private static double approach(double value, double target, double step) {
        if (Math.abs(target - value) <= step) return target;
        return value + Math.copySign(step, target - value);
    }

    /**
     * Compares the fractional position with the integer target using a 0.001 tolerance.
     */
    private boolean isMoving() {
        return Math.abs(posFront - targetFront) > 0.001D || Math.abs(posLeft - targetLeft) > 0.001D;
    }

    /**
     * Only the sign of each argument counts, so one call moves the target by at most one block per
     * axis. Calls are ignored during a cycle.
     */
    public void move(int forward, int sideways) {
        if (cycling) return;
        targetFront = Math.clamp(targetFront + Integer.signum(forward), -spanBack, spanFront);
        targetLeft = Math.clamp(targetLeft + Integer.signum(sideways), -spanRight, spanLeft);
        setChanged();
    }

    /**
     * A cycle can start only when no cycle is running and the crane has reached its target.
     */
    public void cycle() {
        if (cycling || isMoving()) return;
        cycling = true;
        interacted = false;
        setChanged();
    }

    /**
     * Resolves the block under the crane. It starts from the linked source, or three blocks ahead
     * of the console when unlinked, then offsets by the current position rounded half up (2.5
     * becomes 3, -0.5 becomes 0). The indicated column therefore follows the crane while it
     * travels.
     */
    private BlockPos target() {
        Direction facing = getBlockState().getValue(HbmRbmkCraneConsoleBlock.FACING);
        Direction side = facing.getCounterClockWise();
        BlockPos center = linkedSource != null ? linkedSource : worldPosition.relative(facing, 3);
        int forward = (int) Math.floor(posFront + 0.5D);
        int sideways = (int) Math.floor(posLeft + 0.5D);
        return center.relative(facing.getOpposite(), forward).relative(side, sideways);
    }

    private HbmRbmkComponentBlockEntity targetColumn() {
        if (level == null) return null;
        BlockPos at = target();
        // Searches five heights from two below to two above and returns the lowest loadable
        // column.
        for (int y = -2; y <= 2; y++) {
            if (level.getBlockEntity(at.offset(0, y, 0)) instanceof HbmRbmkComponentBlockEntity column && column.isCraneLoadable()) {
                return column;
            }
        }
        return null;
    }

    private boolean canInteractTarget() {
        HbmRbmkComponentBlockEntity column = targetColumn();
        if (column == null) return false;
        ItemStack held = items.get(0);
        // An empty slot 0 means the crane would pull an item out; a held item means it would put
        // one in.
        return held.isEmpty() ? column.canCraneUnload() : column.canCraneLoad(held);
    }

    private CompoundTag heldRodData() {
        ItemStack held = items.get(0);
        // Returns a copy of the held item's custom data, or an empty tag, so key lookups give 0
        // when nothing is held.
        return held.isEmpty() ? new CompoundTag() : held.getOrDefault(DataComponents.CUSTOM_DATA, CustomData.EMPTY).copyTag();
    }

    private void interactTarget() {
        HbmRbmkComponentBlockEntity column = targetColumn();
        if (column == null) return;
        ItemStack held = items.get(0);
        if (held.isEmpty()) {
            if (!column.canCraneUnload()) return;
            // The extracted stack replaces slot 0 only when it is non-empty; otherwise the slot
            // stays empty.
            ItemStack extracted = column.craneExtract();
            if (!extracted.isEmpty()) items.set(0, extracted);
        } else if (column.canCraneLoad(held)) {
            // split(1) takes one item off the held stack and passes that single item to the
            // column.
            column.craneInsert(held.split(1));
        }
        column.setChanged();
        setChanged();
    }

    @Override
    public boolean tryLink(ItemStack tool, Player player) {
        BlockPos previous = linkedSource;
        boolean handled = super.tryLink(tool, player);
        // Spans are rescanned only when the link changed to a new non-null position.
        if (handled && linkedSource != null && !linkedSource.equals(previous)) configureSpans();
        return handled;
    }

    private void configureSpans() {
        if (level == null || linkedSource == null) return;
        Direction facing = getBlockState().getValue(HbmRbmkCraneConsoleBlock.FACING);
        // The girder row is taken 11 blocks above the linked source. Front scans opposite the
        // facing and left scans toward the counter-clockwise side, matching target().
        BlockPos girder = linkedSource.above(11);
        spanFront = findExtent(girder, facing.getOpposite());
        spanBack = findExtent(girder, facing);
        spanLeft = findExtent(girder, facing.getCounterClockWise());
        spanRight = findExtent(girder, facing.getClockWise());
        // Existing targets are pulled inside the new limits, so a smaller span cannot leave the
        // crane aimed past a solid block.
        targetFront = Math.clamp(targetFront, -spanBack, spanFront);
        targetLeft = Math.clamp(targetLeft, -spanRight, spanLeft);
        spansConfigured = true;
        setChanged();
    }

    private int findExtent(BlockPos origin, Direction direction) {
        // Counts clear air blocks outward up to 16: a non-air block at distance 4 gives 3, and all
        // air gives 16.
        for (int distance = 1; distance <= 16; distance++) {
            if (!level.getBlockState(origin.relative(direction, distance)).isAir()) return distance - 1;
        }
        return 16;
    }

    void rotateBridge() {
        // Masking with 3 wraps 3 back to 0.
        bridgeRotation = (bridgeRotation + 1) & 3;
        setChanged();
        if (level != null) level.sendBlockUpdated(worldPosition, getBlockState(), getBlockState(), Block.UPDATE_CLIENTS);
    }

    public float bridgeRotationDegrees() { return bridgeRotation * 90.0F; }
    public double interpolatedGrab(float partial) { return previousGrab + (grab - previousGrab) * partial; }
    public double interpolatedFront(float partial) { return previousFront + (posFront - previousFront) * partial; }
    public double interpolatedLeft(float partial) { return previousLeft + (posLeft - previousLeft) * partial; }
    public int craneFront() { return targetFront; }
    public int craneLeft() { return targetLeft; }

    @Override
    public ContainerData data() {
        // Indices 0 to 10 come from the parent data and 11 to 23 describe the crane and held item.
        // Any index of 24 or more falls back to the parent.
        ContainerData parent = super.data();
        return new ContainerData() {
            @Override
            public int get(int index) {
                if (index < 11) return parent.get(index);
                return switch (index) {
                    case 11 -> targetFront;
                    case 12 -> targetLeft;
                    // Grab is scaled to thousandths, so 0.5 gives 500.
                    case 13 -> (int) (grab * 1000.0D);
                    case 14 -> items.get(0).isEmpty() ? 0 : 1;
                    case 15 -> targetColumn() == null ? 0 : 1;
                    // Heat values are truncated to int and capped at Integer.MAX_VALUE.
                    case 16 -> (int) Math.min(Integer.MAX_VALUE, heldRodData().getDouble("hbm_rbmk_hull_heat"));
                    // Scaled by 10 and rounded to keep one decimal, so 42.37 gives 424.
                    case 17 -> (int) Math.round(HbmRbmkAutoloaderBlockEntity.remainingPercent(items.get(0)) * 10.0D);
                    case 18 -> isMoving() ? 1 : 0;
                    case 19 -> bridgeRotation;
                    case 20 -> (int) Math.round(heldRodData().getDouble("hbm_rbmk_xenon") * 10.0D);
                    case 21 -> (int) Math.min(Integer.MAX_VALUE, heldRodData().getDouble("hbm_rbmk_core_heat"));
                    case 22 -> canInteractTarget() ? 1 : 0;
                    case 23 -> cycling ? 1 : 0;
                    default -> parent.get(index);
                };
            }
            // Writes are ignored, so menus can only read this data.
            @Override public void set(int index, int value) {}
            @Override public int getCount() { return 24; }
        };
    }

    @Override
    protected void loadAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.loadAdditional(tag, registries);
        // Targets are clamped to ±16 here, whatever the stored spans are.
        targetFront = Math.clamp(tag.getInt("CraneFront"), -16, 16);
        targetLeft = Math.clamp(tag.getInt("CraneLeft"), -16, 16);
        // A missing position falls back to the target, so the crane loads at rest.
        double nextFront = tag.contains("CranePosFront") ? tag.getDouble("CranePosFront") : targetFront;
        double nextLeft = tag.contains("CranePosLeft") ? tag.getDouble("CranePosLeft") : targetLeft;
        double nextGrab = Math.clamp(tag.getDouble("CraneGrab"), 0.0D, 1.0D);
        // On the client, a synced load keeps the old position as previous, so rendering eases into
        // the new state instead of jumping. On the server, or before a level is set, previous
        // equals the new values.
        if (level != null && level.isClientSide) {
            previousFront = posFront;
            previousLeft = posLeft;
            previousGrab = grab;
            posFront = nextFront;
            posLeft = nextLeft;
            grab = nextGrab;
        } else {
            posFront = nextFront;
            previousFront = nextFront;
            posLeft = nextLeft;
            previousLeft = nextLeft;
            grab = nextGrab;
            previousGrab = nextGrab;
        }
        cycling = tag.getBoolean("CraneCycling");
        interacted = tag.getBoolean("CraneInteracted");
        // A missing span key defaults to the full 16.
        spanFront = tag.contains("CraneSpanFront") ? Math.clamp(tag.getInt("CraneSpanFront"), 0, 16) : 16;
        spanBack = tag.contains("CraneSpanBack") ? Math.clamp(tag.getInt("CraneSpanBack"), 0, 16) : 16;
        spanLeft = tag.contains("CraneSpanLeft") ? Math.clamp(tag.getInt("CraneSpanLeft"), 0, 16) : 16;
        spanRight = tag.contains("CraneSpanRight") ? Math.clamp(tag.getInt("CraneSpanRight"), 0, 16) : 16;
        bridgeRotation = Math.clamp(tag.getInt("CraneBridgeRotation"), 0, 3);
        spansConfigured = tag.getBoolean("CraneSpansConfigured");
    }

    @Override
    protected void saveAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.saveAdditional(tag, registries);
        // These keys must match the ones read in loadAdditional.
        tag.putInt("CraneFront", targetFront);
        tag.putInt("CraneLeft", targetLeft);
        tag.putDouble("CranePosFront", posFront);
        tag.putDouble("CranePosLeft", posLeft);
        tag.putDouble("CraneGrab", grab);
        tag.putBoolean("CraneCycling", cycling);
        tag.putBoolean("CraneInteracted", interacted);
        tag.putInt("CraneSpanFront", spanFront);
        tag.putInt("CraneSpanBack", spanBack);
        tag.putInt("CraneSpanLeft", spanLeft);
        tag.putInt("CraneSpanRight", spanRight);
        tag.putInt("CraneBridgeRotation", bridgeRotation);
        tag.putBoolean("CraneSpansConfigured", spansConfigured);
    }
}
