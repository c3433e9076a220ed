/*
 * Keeps four independently configured gauges that read whole-number values from named channels
 * through HbmRttySystem.listen. They take text commands to change their settings, smooth their
 * readings for drawing, and save everything to NBT. processTick pulls new values and pushes one
 * block update when any value changes, and configure parses commands of the form "gauge <n>
 * <action> [argument]". gaugePosition turns the stored value into a needle fraction from 0 to 1,
 * and data() exposes the active and polling flags as bitmasks in slots 11 and 12. All per-gauge
 * state lives in parallel arrays indexed 0 to 3.
 */
package com.selnera;

import java.util.Locale;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.inventory.ContainerData;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

public final class HbmRbmkGaugeBlockEntity extends HbmRbmkComponentBlockEntity {
    private final boolean[] active = new boolean[4];
    private final boolean[] polling = new boolean[4];
    /**
     * Packed 0xRRGGBB colours; values set by command or loaded from NBT are clamped to
     * 0..0xFFFFFF.
     */
    private final int[] color = {0x800000, 0x804000, 0x808000, 0x80};
    private final String[] label = {"Gauge 1", "Gauge 2", "Gauge 3", "Gauge 4"};
    private final String[] channel = {"", "", "", ""};
    private final long[] minimum = {0L, 0L, 0L, 0L};
    private final long[] maximum = {100L, 100L, 100L, 100L};
    private final long[] value = new long[4];
    /**
     * Smoothing state used only for drawing; it is not saved and is reset to the stored value on
     * load.
     */
    private final double[] renderValue = new double[4];
    private final double[] previousRenderValue = new double[4];

    public HbmRbmkGaugeBlockEntity(BlockPos position, BlockState state) {
        super((BlockEntityType) HbmBlockEntities.RBMK_GAUGE.get(), position, state, 36);
    }

    void processTick(Level level) {
        var changed = false;
        for (var i = 0; i < 4; i++) {
            // Inactive gauges and gauges with a blank channel keep their last value untouched.
            if (!active[i] || channel[i].isBlank()) continue;
            var signal = HbmRttySystem.listen(level, channel[i]);
            var next = value[i];
            // A signal that is not a long reads as 0, so "42" gives 42 but "abc" gives 0. With no
            // signal, a polling gauge drops to 0 while a non-polling gauge holds its value.
            if (signal != null) {
                try {
                    next = Long.parseLong(signal.signal());
                } catch (final NumberFormatException ignored) {
                    next = 0L;
                }
            } else if (polling[i]) {
                next = 0L;
            }
            if (next != value[i]) {
                value[i] = next;
                changed = true;
            }
        }
        // One update covers all four gauges and is sent only if some value changed; flag 2 sends
        // the change to clients.
        if (changed) {
            setChanged();
            level.sendBlockUpdated(worldPosition, getBlockState(), getBlockState(), 2);
        }
    }

    void configure(String command) {
        if (command == null) return;
        // The split limit of 4 keeps spaces in the argument, so "gauge 2 label Core Temp" gives
        // gauge index 1, action "label" and argument "Core Temp".
        var parts = command.strip().split("\\s+", 4);
        if (parts.length < 3 || !parts[0].equalsIgnoreCase("gauge")) return;
        int index;
        try {
            index = Integer.parseInt(parts[1]) - 1;
        } catch (final NumberFormatException ignored) {
            return;
        }
        // Gauge numbers in commands are 1-based, so only 1 to 4 are accepted.
        if (index < 0 || index >= 4) return;
        var action = parts[2].toLowerCase(Locale.ROOT);
        var argument = parts.length == 4 ? parts[3] : "";
        try {
            switch (action) {
                // With no argument, active and polling toggle; otherwise truth() decides the new
                // value.
                case "active" -> active[index] = argument.isBlank() ? !active[index] : truth(argument);
                case "poll", "polling" -> polling[index] = argument.isBlank() ? !polling[index] : truth(argument);
                // Accepts hex with or without '#', so "#FF8000" gives 0xFF8000; negative input
                // clamps to 0.
                case "color" -> color[index] = Math.clamp(Integer.parseInt(argument.replace("#", ""), 16), 0, 0xFFFFFF);
                case "label" -> label[index] = argument;
                case "channel", "chan" -> channel[index] = argument;
                case "min" -> minimum[index] = Long.parseLong(argument);
                case "max" -> maximum[index] = Long.parseLong(argument);
                case "value" -> value[index] = Long.parseLong(argument);
                // Unknown actions and unparsable numbers return before setChanged, so nothing is
                // marked dirty.
                default -> {
                    return;
                }
            }
        } catch (final NumberFormatException ignored) {
            return;
        }
        setChanged();
        // level is null until the entity is placed in a world.
        if (level != null) level.sendBlockUpdated(worldPosition, getBlockState(), getBlockState(), 2);
    }

    private static boolean truth(String text) {
        // Only "on" or "true" (any case) or "1" count as true; any other text, such as "yes", sets
        // the flag to false.
        return text.equalsIgnoreCase("on") || text.equalsIgnoreCase("true") || text.equals("1");
    }

    public boolean gaugeActive(int index) {
        return index >= 0 && index < 4 && active[index];
    }

    public int gaugeColor(int index) {
        return index >= 0 && index < 4 ? color[index] : 0xFFFFFF;
    }

    public String gaugeLabel(int index) {
        return index >= 0 && index < 4 ? label[index] : "";
    }

    public String gaugeChannel(int index) {
        return index >= 0 && index < 4 ? channel[index] : "";
    }

    public long gaugeMin(int index) {
        return index >= 0 && index < 4 ? minimum[index] : 0L;
    }

    public long gaugeMax(int index) {
        return index >= 0 && index < 4 ? maximum[index] : 100L;
    }

    /**
     * Each call moves renderValue 10% of the way toward value, so smoothing advances once per call
     * rather than once per tick. With min 0, max 100, value 50, renderValue 0 and partialTick 1,
     * renderValue becomes 5 and the result is 0.05.
     */
    public double gaugePosition(int index, float partialTick) {
        if (index < 0 || index >= 4) return 0.0;
        previousRenderValue[index] = renderValue[index];
        renderValue[index] += (value[index] - renderValue[index]) * 0.1;
        var interpolated = previousRenderValue[index] + (renderValue[index] - previousRenderValue[index]) * partialTick;
        var low = Math.min(minimum[index], maximum[index]);
        var high = Math.max(minimum[index], maximum[index]);
        // Equal bounds are widened by one to avoid dividing by zero.
        if (low == high) high += 1L;
        var position = (interpolated - low) / (high - low);
        // When min is above max the scale runs backwards: with min 100, max 0 and value 25, the
        // position 0.25 flips to 0.75.
        if (minimum[index] > maximum[index]) position = 1.0 - position;
        return Math.clamp(position, 0.0, 1.0);
    }

    @Override
    public ContainerData data() {
        var parent = super.data();
        return new ContainerData() {
            @Override
            public int get(int index) {
                // Bit i of each mask is set when gauge i has the flag; every other slot, and every
                // write, goes to the parent data.
                return switch (index) {
                    case 11 -> mask(active);
                    case 12 -> mask(polling);
                    default -> parent.get(index);
                };
            }

            @Override
            public void set(int index, int value) {
                parent.set(index, value);
            }

            @Override
            public int getCount() {
                return parent.getCount();
            }
        };
    }

    private static int mask(boolean[] values) {
        var result = 0;
        // For example, {true, false, true, false} gives 0b0101, which is 5.
        for (var i = 0; i < values.length; i++) if (values[i]) result |= 1 << i;
        return result;
    }

    @Override
    protected void loadAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.loadAdditional(tag, registries);
        for (var i = 0; i < 4; i++) {
            // Absent flags, channel and value fall back to false, "" and 0, while an absent
            // colour, label, min or max keeps its current default.
            active[i] = tag.getBoolean("GaugeActive" + i);
            polling[i] = tag.getBoolean("GaugePolling" + i);
            if (tag.contains("GaugeColor" + i)) color[i] = Math.clamp(tag.getInt("GaugeColor" + i), 0, 0xFFFFFF);
            if (tag.contains("GaugeLabel" + i)) label[i] = tag.getString("GaugeLabel" + i);
            channel[i] = tag.getString("GaugeChannel" + i);
            if (tag.contains("GaugeMin" + i)) minimum[i] = tag.getLong("GaugeMin" + i);
            if (tag.contains("GaugeMax" + i)) maximum[i] = tag.getLong("GaugeMax" + i);
            value[i] = tag.getLong("GaugeValue" + i);
            // Resetting the smoothing stops the needle from sweeping up from zero after a load.
            renderValue[i] = previousRenderValue[i] = value[i];
        }
    }

    @Override
    protected void saveAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.saveAdditional(tag, registries);
        for (var i = 0; i < 4; i++) {
            tag.putBoolean("GaugeActive" + i, active[i]);
            tag.putBoolean("GaugePolling" + i, polling[i]);
            tag.putInt("GaugeColor" + i, color[i]);
            tag.putString("GaugeLabel" + i, label[i]);
            tag.putString("GaugeChannel" + i, channel[i]);
            tag.putLong("GaugeMin" + i, minimum[i]);
            tag.putLong("GaugeMax" + i, maximum[i]);
            tag.putLong("GaugeValue" + i, value[i]);
        }
    }
}
