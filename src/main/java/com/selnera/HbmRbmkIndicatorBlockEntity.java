/*
 * Holds six separately configured indicators, each with active, polling and lit flags, a color, a
 * label, an RTTY channel name and a min/max range. Each processTick call samples the channel of
 * every active indicator that has one, parses the signal as a number, and lights the indicator
 * when decide accepts that number. Text commands passed to configure edit the same arrays. The
 * three flag arrays reach the menu as bitmasks through data(), the bounds-checked getters serve
 * the renderers, and every field is saved to and loaded from the block's tag.
 */
package com.selnera;

import java.util.Locale;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.inventory.ContainerData;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;

/** State owner for the RBMK RTTY indicator, lighting six indicators from channel values. */
public final class HbmRbmkIndicatorBlockEntity extends HbmRbmkComponentBlockEntity {
    private final boolean[] active = new boolean[6];
    private final boolean[] polling = new boolean[6];
    private final boolean[] light = new boolean[6];
    /**
     * Colors are packed 24-bit RGB; configure and loadAdditional both clamp them to 0 to 0xffffff.
     */
    private final int[] color = {0xff0000, 0xffff00, 0xff0000, 0xffff00, 0xff0000, 0xffff00};
    private final String[] label = {"Indicator 1", "Indicator 2", "Indicator 3", "Indicator 4", "Indicator 5", "Indicator 6"};
    /**
     * A blank channel makes processTick skip the indicator, so its lit state stays frozen.
     */
    private final String[] channel = {"", "", "", "", "", ""};
    /**
     * Together with maximum, these give each indicator a default range of 0 to 100.
     */
    private final long[] minimum = new long[6];
    private final long[] maximum = {100, 100, 100, 100, 100, 100};

    public HbmRbmkIndicatorBlockEntity(BlockPos position, BlockState state) {
        super(HbmBlockEntities.RBMK_INDICATOR.get(), position, state, 40);
    }

    void processTick(Level level) {
        boolean changed = false;
        for (int i = 0; i < 6; i++) {
            if (!active[i] || channel[i].isBlank()) {
                continue;
            }
            // A null result means the channel has no current value; below, that leaves the light
            // unchanged unless polling is on.
            HbmRttySystem.Channel value = HbmRttySystem.listen(level, channel[i]);
            Long sample = null;
            if (value != null) {
                // A signal that cannot be parsed as a number counts as 0 rather than being
                // skipped.
                try { sample = Long.parseLong(value.signal()); }
                catch (NumberFormatException malformed) { sample = 0L; }
            } else if (polling[i]) {
                sample = 0L;
            }
            if (sample == null) {
                continue;
            }
            boolean next = decide(i, sample);
            // Only a real change in the lit state marks the block dirty, so a steady signal causes
            // no save or client update.
            if (next != light[i]) {
                light[i] = next;
                changed = true;
            }
        }
        // One save mark and one client update cover all six indicators changed in this tick.
        if (changed) {
            setChanged();
            level.sendBlockUpdated(worldPosition, getBlockState(), getBlockState(), Block.UPDATE_CLIENTS);
        }
    }

    /**
     * With min <= max, the indicator lights inside the closed range. With min > max, it lights
     * outside the gap between them: for min 80 and max 20, the value 10 or 90 lights it, while 50
     * does not, and neither does exactly 20 or exactly 80.
     */
    private boolean decide(int index, long sample) {
        return minimum[index] <= maximum[index]
                ? sample >= minimum[index] && sample <= maximum[index]
                : sample < maximum[index] || sample > minimum[index];
    }

    /**
     * Takes commands of the form "indicator <1-6> <key> [value]". The split limit of 4 keeps any
     * spaces inside the value, so "indicator 2 label Core Temp" stores "Core Temp". A null
     * command, a malformed command or an out-of-range index changes nothing.
     */
    void configure(String command) {
        if (command == null) return;
        String[] parts = command.strip().split("\\s+", 4);
        if (parts.length < 3 || !parts[0].equalsIgnoreCase("indicator")) return;
        int index;
        try { index = Integer.parseInt(parts[1]) - 1; }
        catch (NumberFormatException malformed) { return; }
        if (index < 0 || index >= 6) return;
        String key = parts[2].toLowerCase(Locale.ROOT);
        String value = parts.length == 4 ? parts[3] : "";
        try {
            switch (key) {
                // For the three flags, a missing value toggles the current state; otherwise truth
                // decides the new state.
                case "active" -> active[index] = value.isBlank() ? !active[index] : truth(value);
                case "poll", "polling" -> polling[index] = value.isBlank() ? !polling[index] : truth(value);
                case "light" -> light[index] = value.isBlank() ? !light[index] : truth(value);
                // Takes hex with or without a leading "#", so "#ff8800" and "ff8800" are the same
                // color. An empty or non-hex value throws, and the catch below returns with
                // nothing stored.
                case "color" -> color[index] = Math.clamp(Integer.parseInt(value.replace("#", ""), 16), 0, 0xffffff);
                case "label" -> label[index] = value;
                case "channel", "chan" -> channel[index] = value;
                case "min" -> minimum[index] = Long.parseLong(value);
                case "max" -> maximum[index] = Long.parseLong(value);
                // An unknown key returns early, so it neither marks the block dirty nor sends an
                // update.
                default -> { return; }
            }
        } catch (NumberFormatException malformed) { return; }
        // The level can be null before the block entity is placed in a world, so the client update
        // is sent only when a level exists.
        setChanged();
        if (level != null) {
            level.sendBlockUpdated(worldPosition, getBlockState(), getBlockState(), Block.UPDATE_CLIENTS);
        }
    }

    /**
     * Only "on", "true" (in any case) and "1" count as true; every other value, such as "yes",
     * sets the flag to false.
     */
    private static boolean truth(String value) {
        return value.equalsIgnoreCase("on") || value.equalsIgnoreCase("true") || value.equals("1");
    }

    /**
     * Each getter returns a fixed fallback for an index outside 0 to 5 instead of throwing.
     */
    public boolean indicatorActive(int index) { return index >= 0 && index < 6 && active[index]; }
    public boolean indicatorLit(int index) { return index >= 0 && index < 6 && light[index]; }
    public int indicatorColor(int index) { return index >= 0 && index < 6 ? color[index] : 0xffffff; }
    public String indicatorLabel(int index) { return index >= 0 && index < 6 ? label[index] : ""; }
    public String indicatorChannel(int index) { return index >= 0 && index < 6 ? channel[index] : ""; }
    public long indicatorMin(int index) { return index >= 0 && index < 6 ? minimum[index] : 0L; }
    public long indicatorMax(int index) { return index >= 0 && index < 6 ? maximum[index] : 100L; }

    /**
     * Wraps the parent's data and replaces only slots 11, 12 and 13 with flag bitmasks; writes and
     * the slot count still go to the parent.
     */
    @Override public ContainerData data() {
        ContainerData parent = super.data();
        return new ContainerData() {
            @Override public int get(int value) {
                return switch (value) {
                    case 11 -> mask(active);
                    case 12 -> mask(polling);
                    case 13 -> mask(light);
                    default -> parent.get(value);
                };
            }
            @Override public void set(int value, int input) { parent.set(value, input); }
            @Override public int getCount() { return parent.getCount(); }
        };
    }

    /**
     * Packs index i into bit i; for example, indicators 1 and 3 active (indices 0 and 2) give
     * 0b101 = 5.
     */
    private static int mask(boolean[] values) {
        int result = 0;
        for (int i = 0; i < values.length; i++) {
            if (values[i]) result |= 1 << i;
        }
        return result;
    }

    @Override protected void loadAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.loadAdditional(tag, registries);
        for (int i = 0; i < 6; i++) {
            active[i] = tag.getBoolean("IndicatorActive" + i);
            polling[i] = tag.getBoolean("IndicatorPolling" + i);
            light[i] = tag.getBoolean("IndicatorLight" + i);
            // Flags and the channel are always read, so missing keys give false and an empty
            // string. Color, label, min and max are overwritten only when their key is present,
            // which keeps the field defaults for tags that lack them.
            if (tag.contains("IndicatorColor" + i)) color[i] = Math.clamp(tag.getInt("IndicatorColor" + i), 0, 0xffffff);
            if (tag.contains("IndicatorLabel" + i)) label[i] = tag.getString("IndicatorLabel" + i);
            channel[i] = tag.getString("IndicatorChannel" + i);
            if (tag.contains("IndicatorMin" + i)) minimum[i] = tag.getLong("IndicatorMin" + i);
            if (tag.contains("IndicatorMax" + i)) maximum[i] = tag.getLong("IndicatorMax" + i);
        }
    }

    /**
     * Writes every field for all six indicators, so a reload restores the same state.
     */
    @Override protected void saveAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.saveAdditional(tag, registries);
        for (int i = 0; i < 6; i++) {
            tag.putBoolean("IndicatorActive" + i, active[i]);
            tag.putBoolean("IndicatorPolling" + i, polling[i]);
            tag.putBoolean("IndicatorLight" + i, light[i]);
            tag.putInt("IndicatorColor" + i, color[i]);
            tag.putString("IndicatorLabel" + i, label[i]);
            tag.putString("IndicatorChannel" + i, channel[i]);
            tag.putLong("IndicatorMin" + i, minimum[i]);
            tag.putLong("IndicatorMax" + i, maximum[i]);
        }
    }
}
