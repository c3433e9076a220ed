/*
 * Keeps two scrolling 30-sample graphs for a console block, filled on the server from RTTY
 * channels and set up by text commands. Every 10 game ticks tick() reads each active graph's
 * channel through HbmRttySystem and shifts a value into that graph's history, while configure()
 * edits the flags, label, channel and fixed bounds. Both paths mark the block dirty and push a
 * client update, so the renderer can read the state through the graph* getters. The flags also
 * leave as bitmasks through data(), and all of the state round-trips through NBT.
 */
package com.selnera;

import java.util.Arrays;
import java.util.Locale;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.inventory.ContainerData;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

public final class HbmRbmkGraphBlockEntity extends HbmRbmkComponentBlockEntity {
    /**
     * One history per graph, with index 0 the oldest sample and the last index the newest; push()
     * and loading both rely on the fixed length of 30.
     */
    private final long[][] history = {
            new long[30],
            new long[30]};
    private final boolean[] active = new boolean[2];
    private final boolean[] polling = new boolean[2];
    private final boolean[] minBound = new boolean[2];
    private final boolean[] maxBound = new boolean[2];
    private final String[] label = {"Graph 1", "Graph 2"};
    private final String[] channel = {"", ""};
    private final long[] minimum = new long[2];
    private final long[] maximum = new long[2];

    public HbmRbmkGraphBlockEntity(BlockPos pos, BlockState state) {
        super(HbmBlockEntities.RBMK_GRAPH.get(), pos, state, 37);
    }

    public static void tick(Level level, BlockPos pos, BlockState state, HbmRbmkGraphBlockEntity graph) {
        if (level.isClientSide) return;
        HbmRbmkComponentBlockEntity.tick(level, pos, state, graph);
        // After the shared component tick, sampling runs only on game ticks divisible by 10.
        if (level.getGameTime() % 10L != 0L) return;
        boolean changed = false;
        for (int i = 0; i < 2; i++) {
            if (!graph.active[i] || graph.channel[i].isBlank()) continue;
            var signal = HbmRttySystem.listen(level, graph.channel[i]);
            // A null value means nothing is pushed. A signal that is not a whole number pushes 0,
            // no signal pushes 0 only while polling is on, and otherwise the graph stays
            // unchanged.
            Long value = null;
            if (signal != null) {
                try {
                    value = Long.parseLong(signal.signal());
                } catch (NumberFormatException ignored) {
                    value = 0L;
                }
            } else if (graph.polling[i]) value = 0L;
            if (value != null) {
                graph.push(i, value);
                changed = true;
            }
        }
        if (changed) {
            graph.setChanged();
            level.sendBlockUpdated(pos, state, state, Block.UPDATE_CLIENTS);
        }
    }

    /**
     * Drops the oldest sample by shifting indices 1 to 29 down by one, then writes the new value
     * at index 29, so a history ending [..., 4, 7] becomes [..., 7, value].
     */
    private void push(int i, long value) {
        System.arraycopy(history[i], 1, history[i], 0, history[i].length - 1);
        history[i][history[i].length - 1] = value;
    }

    /**
     * Parses 'graph <1|2> <action> [argument]' and turns the 1-based number into index 0 or 1. The
     * split limit of 4 keeps everything after the action as one argument, so 'graph 2 label Core
     * temp' sets label[1] to 'Core temp'. A bad prefix, a bad index, an unknown action or an
     * unparsable number returns before anything is saved or synced.
     */
    void configure(String raw) {
        if (raw == null) return;
        String[] parts = raw.strip().split("\\s+", 4);
        if (parts.length < 3 || !parts[0].equalsIgnoreCase("graph")) return;
        int i;
        try {
            i = Integer.parseInt(parts[1]) - 1;
        } catch (NumberFormatException ignored) {
            return;
        }
        if (i < 0 || i >= 2) return;
        String action = parts[2].toLowerCase(Locale.ROOT);
        String argument = parts.length == 4 ? parts[3] : "";
        try {
            switch (action) {
                // A blank argument toggles the flag; otherwise only on, true or 1 turn it on, and
                // any other text turns it off.
                case "active" -> active[i] = argument.isBlank() ? !active[i] : truth(argument);
                case "poll", "polling" -> polling[i] = argument.isBlank() ? !polling[i] : truth(argument);
                case "label" -> label[i] = argument;
                case "channel", "chan" -> channel[i] = argument;
                case "min" -> {
                    // auto or off hands the bound back to history-derived scaling, and a number
                    // fixes it.
                    if (argument.equalsIgnoreCase("auto") || argument.equalsIgnoreCase("off")) minBound[i] = false;
                    else {
                        minimum[i] = Long.parseLong(argument);
                        minBound[i] = true;
                    }
                }
                case "max" -> {
                    if (argument.equalsIgnoreCase("auto") || argument.equalsIgnoreCase("off")) maxBound[i] = false;
                    else {
                        maximum[i] = Long.parseLong(argument);
                        maxBound[i] = true;
                    }
                }
                case "value", "push" -> push(i, Long.parseLong(argument));
                case "clear" -> Arrays.fill(history[i], 0L);
                default -> { return; }
            }
        } catch (NumberFormatException ignored) {
            return;
        }
        // Keeps min <= max when both bounds are fixed, so 'min 50' followed by 'max 10' ends with
        // minimum 10 and maximum 50.
        if (minBound[i] && maxBound[i] && maximum[i] < minimum[i]) {
            long swap = maximum[i];
            maximum[i] = minimum[i];
            minimum[i] = swap;
        }
        setChanged();
        if (level != null) level.sendBlockUpdated(worldPosition, getBlockState(), getBlockState(), Block.UPDATE_CLIENTS);
    }

    private static boolean truth(String text) { return text.equalsIgnoreCase("on") || text.equalsIgnoreCase("true") || text.equals("1"); }
    public boolean graphActive(int i) { return i >= 0 && i < 2 && active[i]; }
    public long[] graphHistory(int i) { return i >= 0 && i < 2 ? history[i] : new long[0]; }

    /**
     * Without a fixed minimum, this returns the smallest of the 30 samples; it falls back to 0
     * only when every sample equals Long.MAX_VALUE.
     */
    public long graphLow(int i) {
        if (minBound[i]) return minimum[i];
        long value = Long.MAX_VALUE;
        for (long n : history[i]) value = Math.min(value, n);
        return value == Long.MAX_VALUE ? 0L : value;
    }

    public long graphHigh(int i) {
        if (maxBound[i]) return maximum[i];
        long value = Long.MIN_VALUE;
        for (long n : history[i]) value = Math.max(value, n);
        return value == Long.MIN_VALUE ? 0L : value;
    }

    public String graphLabel(int i) { return i >= 0 && i < 2 ? label[i] : ""; }
    public String graphChannel(int i) { return i >= 0 && i < 2 ? channel[i] : ""; }

    @Override
    public ContainerData data() {
        // Slots 11 to 14 carry this block's flag masks, while every other slot, every write and
        // the slot count come from the parent.
        ContainerData parent = super.data();
        return new ContainerData() {
            @Override
            public int get(int i) {
                return switch (i) {
                    case 11 -> mask(active);
                    case 12 -> mask(polling);
                    case 13 -> mask(minBound);
                    case 14 -> mask(maxBound);
                    default -> parent.get(i);
                };
            }

            @Override
            public void set(int i, int v) { parent.set(i, v); }

            @Override
            public int getCount() { return parent.getCount(); }
        };
    }

    /**
     * Puts graph 0 in bit 0 and graph 1 in bit 1, so {true, false} gives 1 and {true, true} gives
     * 3.
     */
    private static int mask(boolean[] values) {
        int result = 0;
        for (int i = 0; i < values.length; i++) if (values[i]) result |= 1 << i;
        return result;
    }

    @Override
    protected void loadAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.loadAdditional(tag, registries);
        for (int i = 0; i < 2; i++) {
            active[i] = tag.getBoolean("GraphActive" + i);
            polling[i] = tag.getBoolean("GraphPolling" + i);
            minBound[i] = tag.getBoolean("GraphMinBound" + i);
            maxBound[i] = tag.getBoolean("GraphMaxBound" + i);
            // Absent keys read as false, empty or 0, but a missing label keeps the current default
            // name.
            if (tag.contains("GraphLabel" + i)) label[i] = tag.getString("GraphLabel" + i);
            channel[i] = tag.getString("GraphChannel" + i);
            minimum[i] = tag.getLong("GraphMin" + i);
            maximum[i] = tag.getLong("GraphMax" + i);
            long[] saved = tag.getLongArray("GraphHistory" + i);
            // Aligns saved samples to the newest end: a 10-entry array fills indices 20 to 29, a
            // 40-entry array keeps only its last 30, and an absent key copies nothing.
            System.arraycopy(saved, Math.max(0, saved.length - history[i].length), history[i], Math.max(0, history[i].length - saved.length), Math.min(history[i].length, saved.length));
        }
    }

    @Override
    protected void saveAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.saveAdditional(tag, registries);
        for (int i = 0; i < 2; i++) {
            tag.putBoolean("GraphActive" + i, active[i]);
            tag.putBoolean("GraphPolling" + i, polling[i]);
            tag.putBoolean("GraphMinBound" + i, minBound[i]);
            tag.putBoolean("GraphMaxBound" + i, maxBound[i]);
            tag.putString("GraphLabel" + i, label[i]);
            tag.putString("GraphChannel" + i, channel[i]);
            tag.putLong("GraphMin" + i, minimum[i]);
            tag.putLong("GraphMax" + i, maximum[i]);
            tag.putLongArray("GraphHistory" + i, history[i]);
        }
    }
}
