/*
 * Mirrors a 15 by 15 grid of reactor columns, centred on the linked source position, into flat
 * per-index arrays so a menu can draw a map and live readouts without touching the world.
 * processTick rebuilds the arrays on the server every tenth game tick. data() exposes them as one
 * ContainerData of 1667 slots, along with summary counts, a 60-sample flux history and six
 * configurable screens. Map actions take a BitSet of grid indices, resolve each one through
 * mapPosition using the same rotation as the scan, and change the column block entities directly.
 * The colour-group actions instead search a 15 by 5 by 15 box around the link. Only the rotation,
 * the selected group and the screen setup are saved, and the next scan rebuilds the grid.
 */
package com.selnera;

import java.util.Arrays;
import java.util.BitSet;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.inventory.ContainerData;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;

public final class HbmRbmkConsoleBlockEntity extends HbmRbmkComponentBlockEntity {
    /**
     * -1 selects every manually controlled rod; 0 to 4 restrict the group actions to rods whose
     * rodColor matches.
     */
    private int selectedColor = -1;
    /**
     * Quarter turns, 0 to 3, applied when grid indices are turned into world offsets.
     */
    private int mapRotation;
    /**
     * Index i is column i % 15 and row i / 15 of the grid; -1 marks a cell with no column.
     */
    private final byte[] columnTypes = new byte[225];
    private final int[] columnHeat = new int[225];
    private final int[] columnFlux = new int[225];
    private final int[] columnState = new int[225];
    private final int[] columnColor = new int[225];
    private final int[] columnCoreHeat = new int[225];
    /**
     * Oldest total flux at index 0, newest at 59; shifted left by one each scan.
     */
    private final int[] fluxHistory = new int[60];
    private int columnCount;

    private int fuelCount;
    private int controlCount;
    private int boilerCount;
    private int peakHeat;
    private int totalFlux;
    private final int[] screenTypes = new int[6];
    /**
     * Each set holds the grid indices averaged by the matching screen; screenTypes picks the
     * quantity, and 0 shows nothing.
     */
    private final BitSet[] screenColumns = new BitSet[6];

    public HbmRbmkConsoleBlockEntity(final BlockPos pos, final BlockState state) {
        super(HbmBlockEntities.RBMK_CONSOLE.get(), pos, state, 34);
        for (int i = 0; i < screenColumns.length; i++) {
            screenColumns[i] = new BitSet(225);
        }
    }

    int mapRotation() {
        return mapRotation;
    }

    void rotateMap() {
        // + binds tighter than &, so this wraps 3 back to 0.
        mapRotation = mapRotation + 1 & 3;
        setChanged();
        if (level != null) {
            level.sendBlockUpdated(worldPosition, getBlockState(), getBlockState(), Block.UPDATE_CLIENTS);
        }
    }

    void processTick(final Level level) {
        // Scans run only on the server, and only when the game time is a multiple of 10.
        if (level.isClientSide || level.getGameTime() % 10L != 0L) {
            return;
        }
        // Everything is cleared first, so cells whose column has gone read as empty. With no link,
        // the history still advances with a zero total.
        Arrays.fill(columnTypes, (byte) -1);
        Arrays.fill(columnHeat, 0);
        Arrays.fill(columnFlux, 0);
        Arrays.fill(columnState, 0);
        Arrays.fill(columnColor, 0);
        Arrays.fill(columnCoreHeat, 0);
        totalFlux = 0;
        peakHeat = 0;
        boilerCount = 0;
        controlCount = 0;
        fuelCount = 0;
        columnCount = 0;
        if (linkedSource != null) {
            for (int index = 0; index < 225; index++) {
                // Index 16 gives localX -6, localZ -6. The rotation then turns the offset: with
                // rotation 1, index 0 at (-7, -7) becomes x 7, z -7.
                final int localX = index % 15 - 7;
                final int localZ = index / 15 - 7;
                // mapPosition repeats this mapping, so both must change together or map clicks
                // would act on columns other than those displayed.
                final int x = switch (mapRotation) {
                    case 1 -> -localZ;
                    case 2 -> -localX;
                    case 3 -> localZ;
                    default -> localX;
                };
                final int z = switch (mapRotation) {
                    case 1 -> localX;
                    case 2 -> -localZ;
                    case 3 -> -localX;
                    default -> localZ;
                };
                if (level.getBlockEntity(linkedSource.offset(x, 0, z)) instanceof final HbmRbmkComponentBlockEntity column
                        && column.mode < 34) {
                    columnTypes[index] = (byte) column.mode;
                    columnHeat[index] = (int) Math.round(column.heat);
                    columnFlux[index] = (int) Math.round(column.flux);
                    // Burn and poison are clamped to 0..1000 so each fits a 10-bit field in
                    // columnState.
                    final int burn = Math.clamp((int) Math.round(column.depletion), 0, 1000);
                    final int poison = Math.clamp((int) Math.round(column.xenon * 10.0D), 0, 1000);
                    // Boilers put their steamType in the rod field instead of a rod level.
                    final int rod = column.mode == 2
                            ? column.steamType
                            : Math.clamp((int) Math.round(column.rodLevel * 1000.0D), 0, 1000);
                    // Bits 0-9 hold burn, 10-19 poison and 20-29 rod. For example, burn 500, xenon
                    // 12.3 (123) and rod 0.75 (750) give 500 | 123 << 10 | 750 << 20.
                    columnState[index] = burn | poison << 10 | rod << 20;
                    // The colour cell is the boiler steamType, or rodColor + 1 for manual rods (0
                    // when rodColor is -1), otherwise 0.
                    columnColor[index] = column.mode == 2 ? column.steamType
                            : column.isManualControl() ? column.rodColor + 1 : 0;
                    columnCoreHeat[index] = (int) Math.round(column.coreHeat);
                    if (column.isManualControl()) {
                        // For manual rods, bits 0-2 are overwritten with rodColor + 1, which is 0
                        // to 5 for colours -1 to 4.
                        columnState[index] = columnState[index] & ~0x7 | column.rodColor + 1;
                    }
                    columnCount++;
                    peakHeat = Math.max(peakHeat, columnHeat[index]);
                    // Negative flux is ignored, and the long addition lets the sum saturate at
                    // Integer.MAX_VALUE instead of wrapping.
                    totalFlux = (int) Math.min(Integer.MAX_VALUE, (long) totalFlux + Math.max(0, columnFlux[index]));
                    if (column.isFuel()) {
                        fuelCount++;
                    }
                    // Control columns are mode 1 or 23 to 26; the same ranges decide which cells
                    // screen type 2 averages.
                    if (column.mode == 1 || column.mode >= 23 && column.mode <= 26) {
                        controlCount++;
                    }
                    if (column.mode == 2) {
                        boilerCount++;
                    }
                }
            }
        }
        // Drops the oldest sample and appends this scan's total.
        System.arraycopy(fluxHistory, 1, fluxHistory, 0, fluxHistory.length - 1);
        fluxHistory[fluxHistory.length - 1] = totalFlux;
        setChanged();
        level.sendBlockUpdated(worldPosition, getBlockState(), getBlockState(), Block.UPDATE_CLIENTS);
    }

    public byte columnType(final int index) {
        // Out-of-range indices read as an empty cell instead of throwing.
        return index >= 0 && index < columnTypes.length ? columnTypes[index] : -1;
    }

    public int columnHeat(final int index) {
        return index >= 0 && index < columnHeat.length ? columnHeat[index] : 0;
    }

    public int columnFlux(final int index) {
        return index >= 0 && index < columnFlux.length ? columnFlux[index] : 0;
    }

    public int fluxHistory(final int index) {
        return index >= 0 && index < fluxHistory.length ? fluxHistory[index] : 0;
    }

    private int packColumn(final int index) {
        // + binds before &, so an empty cell (-1) sends 0 and mode 5 sends 6, which leaves 0
        // meaning no column.
        return columnTypes[index] + 1 & 63;
    }

    private BlockPos mapPosition(final int index) {
        // null covers both a missing link and any index outside 0..224; callers treat it as no
        // column.
        if (linkedSource == null || index < 0 || index >= columnTypes.length) {
            return null;
        }
        final int localX = index % 15 - 7;
        final int localZ = index / 15 - 7;
        final int x = switch (mapRotation) {
            case 1 -> -localZ;
            case 2 -> -localX;
            case 3 -> localZ;
            default -> localX;
        };
        final int z = switch (mapRotation) {
            case 1 -> localX;
            case 2 -> -localZ;
            case 3 -> -localX;
            default -> localZ;
        };
        return linkedSource.offset(x, 0, z);
    }

    private HbmRbmkComponentBlockEntity selectedManualRod(final int index) {
        final BlockPos pos = mapPosition(index);
        // Only manually controlled rods qualify for rod actions; anything else resolves to null.
        return pos != null && level != null && level.getBlockEntity(pos) instanceof final HbmRbmkComponentBlockEntity rod
                && rod.isManualControl() ? rod : null;
    }

    void setMapControlRods(final BitSet selection, final double target) {
        final double wanted = Math.clamp(target, 0.0D, 1.0D);
        // Visits the set bits in ascending order and stops at 225, so bits beyond the grid are
        // ignored.
        for (int index = selection.nextSetBit(0); index >= 0 && index < columnTypes.length; index = selection
                .nextSetBit(index + 1)) {
            final HbmRbmkComponentBlockEntity rod = selectedManualRod(index);
            if (rod != null) {
                rod.setRodTarget(wanted);
                level.sendBlockUpdated(rod.getBlockPos(), rod.getBlockState(), rod.getBlockState(),
                        Block.UPDATE_CLIENTS);
            }
        }
        // The console's own rodTargetLevel records the requested level even when no rod was
        // selected.
        rodTargetLevel = wanted;
        setChanged();
    }

    void adjustMapControlRods(final BitSet selection, final double delta) {
        double total = 0.0D;
        int count = 0;
        for (int index = selection.nextSetBit(0); index >= 0 && index < columnTypes.length; index = selection
                .nextSetBit(index + 1)) {
            final HbmRbmkComponentBlockEntity rod = selectedManualRod(index);
            if (rod != null) {
                total += rod.rodTargetLevel;
                count++;
            }
        }
        // Moves every selected manual rod to their average target plus delta, so mixed rods
        // converge. For example, targets 0.2 and 0.6 with delta 0.1 both become 0.5. Nothing
        // happens if no manual rod is selected.
        if (count > 0) {
            setMapControlRods(selection, total / count + delta);
        }
    }

    void scramMapControlRods(final BitSet selection) {
        setMapControlRods(selection, 0.0D);
        if (level != null) {
            // The sound plays even when the selection held no manual rod.
            level.playSound(null, worldPosition, SoundEvents.IRON_TRAPDOOR_CLOSE, SoundSource.BLOCKS, 1.0F, 0.6F);
        }
    }

    boolean mapIndexIsManualControl(final int index) {
        return selectedManualRod(index) != null;
    }

    boolean mapIndexExists(final int index) {
        final BlockPos pos = mapPosition(index);
        // Accepts any component entity with mode below 34, the same test the scan uses.
        return pos != null && level != null
                && level.getBlockEntity(pos) instanceof final HbmRbmkComponentBlockEntity column
                && column.mode < 34;
    }

    boolean mapIndexIsSelectable(final int index) {
        final BlockPos pos = mapPosition(index);
        return pos != null && level != null
                && level.getBlockEntity(pos) instanceof final HbmRbmkComponentBlockEntity column
                && (column.isManualControl() || column.mode == 2);
    }

    void cycleMapBoilers(final BitSet selection) {
        if (level == null) {
            return;
        }
        for (int index = selection.nextSetBit(0); index >= 0 && index < columnTypes.length; index = selection
                .nextSetBit(index + 1)) {
            final BlockPos pos = mapPosition(index);
            if (pos != null && level.getBlockEntity(pos) instanceof final HbmRbmkComponentBlockEntity boiler
                    && boiler.mode == 2) {
                boiler.cycleSteamType();
                level.sendBlockUpdated(pos, boiler.getBlockState(), boiler.getBlockState(), Block.UPDATE_CLIENTS);
            }
        }
        setChanged();
    }

    void setMapRodColor(final BitSet selection, final int color) {
        // -1 clears the group; values outside -1..4 are clamped.
        final int wanted = Math.clamp(color, -1, 4);
        for (int index = selection.nextSetBit(0); index >= 0 && index < columnTypes.length; index = selection
                .nextSetBit(index + 1)) {
            final HbmRbmkComponentBlockEntity rod = selectedManualRod(index);
            if (rod != null) {
                rod.rodColor = wanted;
                rod.setChanged();
                level.sendBlockUpdated(rod.getBlockPos(), rod.getBlockState(), rod.getBlockState(),
                        Block.UPDATE_CLIENTS);
            }
        }
        setChanged();
    }

    void cycleMapRodColors(final BitSet selection) {
        // The next colour comes from the first manual rod in index order and is then applied to
        // all of them, so a mixed selection ends on one colour. For example, if the first rod is
        // at 4, every selected rod wraps to -1.
        Integer next = null;
        for (int index = selection.nextSetBit(0); index >= 0 && index < columnTypes.length; index = selection
                .nextSetBit(index + 1)) {
            final HbmRbmkComponentBlockEntity rod = selectedManualRod(index);
            if (rod != null) {
                next = rod.rodColor >= 4 ? -1 : rod.rodColor + 1;
                break;
            }
        }
        if (next == null) {
            return;
        }
        for (int index = selection.nextSetBit(0); index >= 0 && index < columnTypes.length; index = selection
                .nextSetBit(index + 1)) {
            final HbmRbmkComponentBlockEntity rod = selectedManualRod(index);
            if (rod != null) {
                rod.rodColor = next;
                rod.setChanged();
                level.sendBlockUpdated(rod.getBlockPos(), rod.getBlockState(), rod.getBlockState(),
                        Block.UPDATE_CLIENTS);
            }
        }
        setChanged();
    }

    void cycleScreen(final int slot) {
        if (slot < 0 || slot >= screenTypes.length) {
            return;
        }
        // Cycles through 0 to 5; 0 turns the screen off.
        screenTypes[slot] = (screenTypes[slot] + 1) % 6;
        setChanged();
    }

    void assignScreen(final int slot, final BitSet selection) {
        if (slot < 0 || slot >= screenColumns.length) {
            return;
        }
        // Cloned so that later edits to the caller's set do not change the screen.
        screenColumns[slot] = (BitSet) selection.clone();
        setChanged();
    }

    int screenValue(final int slot) {
        // Averages one quantity over the assigned cells that hold a column suited to the screen
        // type; empty cells are skipped.
        if (slot < 0 || slot >= screenTypes.length || screenTypes[slot] == 0) {
            return 0;
        }
        long sum = 0L;
        int count = 0;
        for (int i = screenColumns[slot].nextSetBit(0); i >= 0 && i < columnTypes.length; i = screenColumns[slot]
                .nextSetBit(i + 1)) {
            final int type = columnTypes[i];
            final int state = columnState[i];
            if (type < 0) {
                continue;
            }
            // null marks columns that do not apply to the selected screen type
            final Integer value = switch (screenTypes[slot]) {
                case 1 -> columnHeat[i];
                case 2 -> {
                    // Rod level (bits 20-29) counts only for control columns.
                    if (type != 1 && (type < 23 || type > 26)) {
                        yield null;
                    }
                    yield state >>> 20 & 1023;
                }
                case 3 -> {
                    // Burn (bits 0-9) counts only for fuel columns, mode 0 or 20 to 22.
                    if (type != 0 && (type < 20 || type > 22)) {
                        yield null;
                    }
                    yield state & 1023;
                }
                case 4 -> {
                    if (type != 0 && (type < 20 || type > 22)) {
                        yield null;
                    }
                    yield state >>> 10 & 1023;
                }
                case 5 -> type == 0 || type >= 20 && type <= 22 ? (Integer) columnCoreHeat[i]
                        : null;
                default -> null;
            };
            if (value != null) {
                sum += value;
                count++;
            }
        }
        // Integer mean, truncated toward zero: heats 100 and 101 give 100. The result is 0 when no
        // cell qualified.
        return count == 0 ? 0 : (int) (sum / count);
    }

    void cycleControlGroup() {
        // Steps -1, 0, ..., 4 and then back to -1.
        selectedColor = selectedColor >= 4 ? -1 : selectedColor + 1;
        setChanged();
    }

    void setSelectedControlRods(final double target) {
        if (level == null) {
            return;
        }
        final double wanted = Math.clamp(target, 0.0D, 1.0D);
        // Falls back to the console's own position when unlinked. The box spans 15 by 5 by 15
        // blocks, two layers above and below, unlike the single-layer map.
        final BlockPos center = linkedSource != null ? linkedSource : worldPosition;
        for (final BlockPos pos : BlockPos.betweenClosed(center.offset(-7, -2, -7), center.offset(7, 2, 7))) {
            if (level.getBlockEntity(pos) instanceof final HbmRbmkComponentBlockEntity rod && rod.isManualControl()
                    && (selectedColor < 0 || rod.rodColor == selectedColor)) {
                rod.setRodTarget(wanted);
                level.sendBlockUpdated(pos, rod.getBlockState(), rod.getBlockState(), Block.UPDATE_CLIENTS);
            }
        }
        rodTargetLevel = wanted;
        setChanged();
    }

    void scram() {
        if (level == null) {
            return;
        }
        final BlockPos center = linkedSource != null ? linkedSource : worldPosition;
        boolean found = false;
        for (final BlockPos pos : BlockPos.betweenClosed(center.offset(-7, -2, -7), center.offset(7, 2, 7))) {
            // Ignores selectedColor and lowers every manual rod in the box; the sound plays only
            // if at least one was found.
            if (level.getBlockEntity(pos) instanceof final HbmRbmkComponentBlockEntity rod && rod.isManualControl()) {
                rod.setRodTarget(0.0D);
                level.sendBlockUpdated(pos, rod.getBlockState(), rod.getBlockState(), Block.UPDATE_CLIENTS);
                found = true;
            }
        }
        if (found) {
            level.playSound(null, worldPosition, SoundEvents.IRON_TRAPDOOR_CLOSE, SoundSource.BLOCKS, 1.0F, 0.6F);
        }
        rodTargetLevel = 0.0D;
        setChanged();
    }

    void adjustSelectedControlRods(final double delta) {
        if (level == null) {
            return;
        }
        final BlockPos center = linkedSource != null ? linkedSource : worldPosition;
        double total = 0.0D;
        int count = 0;
        for (final BlockPos pos : BlockPos.betweenClosed(center.offset(-7, -2, -7), center.offset(7, 2, 7))) {
            if (level.getBlockEntity(pos) instanceof final HbmRbmkComponentBlockEntity rod && rod.isManualControl()
                    && (selectedColor < 0 || rod.rodColor == selectedColor)) {
                total += rod.rodTargetLevel;
                count++;
            }
        }
        // Same averaging as adjustMapControlRods, but over the selected colour group in the box.
        if (count > 0) {
            setSelectedControlRods(total / count + delta);
        }
    }

    /**
     * Read through data slot 19, so the 1125-block box is rescanned each time that slot is read.
     */
    private int selectedRodCount() {
        if (level == null) {
            return 0;
        }
        int count = 0;
        final BlockPos center = linkedSource != null ? linkedSource : worldPosition;
        for (final BlockPos pos : BlockPos.betweenClosed(center.offset(-7, -2, -7), center.offset(7, 2, 7))) {
            if (level.getBlockEntity(pos) instanceof final HbmRbmkComponentBlockEntity rod && rod.isManualControl()
                    && (selectedColor < 0 || rod.rodColor == selectedColor)) {
                count++;
            }
        }
        return count;
    }

    @Override
    public ContainerData data() {
        // Any slot not handled below, including 0 to 10, comes from the parent.
        final ContainerData parent = super.data();
        return new ContainerData() {
            @Override
            public int get(final int index) {
                // Slots 11-19 hold summary values, with 18 sending selectedColor + 1 so -1 becomes
                // 0. Then 20-244 packed types, 245-304 flux history, 305-529 packed state, 530-535
                // screen types, 536-541 screen averages, 542-766 heat, 767-991 flux, 992-1216
                // poison, 1217-1441 rod field and 1442-1666 colour; index 600 is the heat of cell
                // 58. Heat and flux are clamped to 0..32767, the range of the signed 16-bit values
                // that menu data slots are synced as.
                return switch (index) {
                    case 11 -> columnCount;
                    case 12 -> fuelCount;
                    case 13 -> controlCount;
                    case 14 -> boilerCount;
                    case 15 -> peakHeat;
                    case 16 -> totalFlux;
                    case 17 -> mapRotation;
                    case 18 -> selectedColor + 1;
                    case 19 -> selectedRodCount();
                    default -> index >= 20 && index < 245 ? packColumn(index - 20)
                            : index >= 245 && index < 305 ? fluxHistory[index - 245]
                                    : index >= 305 && index < 530 ? columnState[index - 305]
                                            : index >= 530 && index < 536 ? screenTypes[index - 530]
                                                    : index >= 536 && index < 542 ? screenValue(index - 536)
                                                            : index >= 542 && index < 767
                                                                    ? Math.clamp(columnHeat[index - 542], 0, 32767)
                                                                    : index >= 767 && index < 992
                                                                            ? Math.clamp(columnFlux[index - 767], 0,
                                                                                    32767)
                                                                            : index >= 992 && index < 1217
                                                                                    ? columnState[index - 992] >>> 10
                                                                                            & 1023
                                                                                    : index >= 1217 && index < 1442
                                                                                            ? columnState[index
                                                                                                    - 1217] >>> 20
                                                                                                    & 1023
                                                                                            : index >= 1442
                                                                                                    && index < 1667
                                                                                                            ? columnColor[index
                                                                                                                    - 1442]
                                                                                                            : parent.get(index);
                };
            }

            @Override
            public void set(final int index, final int value) {
                // Every write goes to the parent; the console's own slots are read-only.
                parent.set(index, value);
            }

            @Override
            public int getCount() {
                // Must cover the highest slot used above, 1666.
                return 1667;
            }
        };
    }

    @Override
    protected void loadAdditional(final CompoundTag tag, final HolderLookup.Provider registries) {
        super.loadAdditional(tag, registries);
        // Checked with contains because a missing key reads as 0, which is a real colour group and
        // not -1.
        selectedColor = tag.contains("SelectedColor") ? Math.clamp(tag.getInt("SelectedColor"), -1, 4) : -1;
        // Masked so any stored value lands in 0..3.
        mapRotation = tag.getInt("MapRotation") & 3;
        for (int i = 0; i < screenTypes.length; i++) {
            screenTypes[i] = Math.clamp(tag.getInt("ScreenType" + i), 0, 5);
            // A missing array reads as empty, which gives an empty column set.
            screenColumns[i] = BitSet.valueOf(tag.getLongArray("ScreenColumns" + i));
        }
    }

    @Override
    protected void saveAdditional(final CompoundTag tag, final HolderLookup.Provider registries) {
        super.saveAdditional(tag, registries);
        // The grid arrays are not saved; the next scan rebuilds them.
        tag.putInt("SelectedColor", selectedColor);
        tag.putInt("MapRotation", mapRotation);
        for (int i = 0; i < screenTypes.length; i++) {
            tag.putInt("ScreenType" + i, screenTypes[i]);
            tag.putLongArray("ScreenColumns" + i, screenColumns[i].toLongArray());
        }
    }
}
