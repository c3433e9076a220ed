/*
 * Runs two numeric displays on one RBMK component. Each display has flags for active, polling,
 * shortening and leading zeroes, plus a 7-bit digit mask, a value, a label and a channel.
 * processTick reads the channel of each active display through HbmRttySystem and stores the number
 * it parses. configure applies text commands. displayText formats a value into exactly seven
 * characters. All fields are saved to NBT, and the four flag arrays are exposed as bitmasks
 * through ContainerData fields 11 to 14. Every accepted change marks the entity dirty and sends a
 * block update with flag 2, so clients resync.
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

public final class HbmRbmkNumitronBlockEntity extends HbmRbmkComponentBlockEntity {
    private final boolean[] active = new boolean[2];
    private final boolean[] polling = new boolean[2];
    /**
     * These default to true and are overwritten on load only when their tag key exists.
     */
    private final boolean[] shorten = {true, true};
    private final boolean[] leadingZeroes = {true, true};
    /**
     * 0x7F enables all seven character positions; bit 0x40 is the leftmost character.
     */
    private final long[] activeDigits = {0x7FL, 0x7FL};
    private final long[] value = new long[2];
    private final String[] label = {"Display 1", "Display 2"};
    private final String[] channel = {"", ""};

    public HbmRbmkNumitronBlockEntity(BlockPos pos, BlockState state) {
        super(HbmBlockEntities.RBMK_NUMITRON.get(), pos, state, 42);
    }

    void processTick(Level level) {
        boolean changed = false;
        for (int i = 0; i < 2; i++) {
            // An inactive display, or one with a blank channel, keeps its last value.
            if (!active[i] || channel[i].isBlank()) {
                continue;
            }

            HbmRttySystem.Channel signal = HbmRttySystem.listen(level, channel[i]);
            long next = value[i];
            // A signal that does not parse, such as "12a", gives 0. With no signal, polling
            // displays drop to 0 and other displays hold their last value.
            if (signal != null) {
                try {
                    next = Long.parseLong(signal.signal());
                } catch (NumberFormatException ignored) {
                    next = 0;
                }
            } else if (polling[i]) {
                next = 0;
            }
            if (next != value[i]) {
                value[i] = next;
                changed = true;
            }
        }
        if (changed) {
            setChanged();
            // Flag 2 sends the unchanged state to clients so they pick up the new values.
            level.sendBlockUpdated(worldPosition, getBlockState(), getBlockState(), 2);
        }
    }

    /**
     * Accepts "display N setting [value]" or "numitron N setting [value]" with N being 1 or 2, as
     * in "numitron 2 digits 0x3F". The split limit of 4 lets the value keep its spaces, as in
     * "display 1 label Core temp". Any rejected or unparsable command returns before setChanged,
     * so nothing is saved or synced.
     */
    void configure(String input) {
        if (input == null) {
            return;
        }
        String[] parts = input.strip().split("\\s+", 4);
        if (parts.length < 3 || (!parts[0].equalsIgnoreCase("display")
                && !parts[0].equalsIgnoreCase("numitron"))) {
            return;
        }
        int slot;
        try {
            slot = Integer.parseInt(parts[1]) - 1;
        } catch (NumberFormatException ignored) {
            return;
        }
        if (slot < 0 || slot >= 2) {
            return;
        }

        String setting = parts[2].toLowerCase(Locale.ROOT);
        String query = parts.length == 4 ? parts[3] : "";
        try {
            switch (setting) {
                // A blank value toggles the flag; any other value goes through truth, so "off" and
                // "yes" both give false.
                case "active" -> active[slot] = query.isBlank() ? !active[slot] : truth(query);
                case "poll", "polling" -> polling[slot] =
                        query.isBlank() ? !polling[slot] : truth(query);
                case "short", "shorten" -> shorten[slot] =
                        query.isBlank() ? !shorten[slot] : truth(query);
                case "zero", "zeroes", "leading" -> leadingZeroes[slot] =
                        query.isBlank() ? !leadingZeroes[slot] : truth(query);
                case "digits", "mask" -> {
                    // Only a lowercase "0x" prefix is read as hex, so "0x3F" gives 63 and "0X3F"
                    // fails to parse and is ignored.
                    long digits = query.startsWith("0x")
                            ? Long.parseLong(query.substring(2), 16)
                            : Long.parseLong(query);
                    // Masks outside 0 to 127 (1L << 7 is 128) are rejected and the old mask stays.
                    if (digits < 0 || digits >= 1L << 7) {
                        return;
                    }
                    activeDigits[slot] = digits;
                }
                case "label" -> label[slot] = query;
                // An empty channel turns off listening in processTick without touching active.
                case "channel", "chan" -> channel[slot] = query;
                // For an active display with a channel, the next processTick may replace this
                // value.
                case "value" -> value[slot] = Long.parseLong(query);
                default -> {
                    return;
                }
            }
        } catch (NumberFormatException ignored) {
            return;
        }
        setChanged();
        if (level != null) {
            level.sendBlockUpdated(worldPosition, getBlockState(), getBlockState(), 2);
        }
    }

    /**
     * "on" and "true" match without regard to case, and "1" must match exactly; anything else is
     * false.
     */
    private static boolean truth(String text) {
        return text.equalsIgnoreCase("on")
                || text.equalsIgnoreCase("true")
                || text.equals("1");
    }

    public boolean displayActive(int index) {
        return index >= 0 && index < 2 && active[index];
    }

    public String displayLabel(int index) {
        return index >= 0 && index < 2 ? label[index] : "";
    }

    public String displayChannel(int index) {
        return index >= 0 && index < 2 ? channel[index] : "";
    }

    /**
     * Produces exactly seven characters. For example, -42 with leading zeroes gives "-000042", -42
     * without them gives "    -42", and 1234 with them gives "0001234". Without shortening, the
     * value is clamped to -999999..9999999, so it already fits in seven characters.
     */
    public String displayText(int index) {
        if (index < 0 || index >= 2) {
            // Seven blanks, so a bad index still gives full display width.
            return "       ";
        }

        String text = shorten[index]
                ? shortNumber(value[index])
                : Long.toString(Math.clamp(value[index], -999_999L, 9_999_999L));
        // Fit the text into seven characters, padding after a leading sign.
        if (text.length() > 7) {
            text = text.substring(0, 7);
        }
        if (leadingZeroes[index] && text.startsWith("-")) {
            String magnitude = text.substring(1);
            while (magnitude.length() < 6) {
                magnitude = '0' + magnitude;
            }
            text = '-' + magnitude;
        } else {
            char fill = leadingZeroes[index] ? '0' : ' ';
            while (text.length() < 7) {
                text = fill + text;
            }
        }
        StringBuilder result = new StringBuilder(7);
        for (int segment = 0; segment < 7; segment++) {
            // Segment 0 tests bit 0x40, segment 6 tests bit 0x01; mask 0x0F shows "0001234" as "
            // 1234".
            boolean enabled = (activeDigits[index] & (0x40L >> segment)) != 0;
            result.append(enabled ? text.charAt(segment) : ' ');
        }
        return result.toString();
    }

    /**
     * Divides by 1000 until under 1000 and picks the matching suffix, then prints 0, 1 or 2
     * decimals for 100+, 10+ or smaller results. Trailing zeros and a bare dot are stripped. For
     * example, 1234567 gives 1.234567 and "1.23M", 12000 gives "12.0" then "12k", -1500 gives
     * "-1.5k", and 999 stays "999".
     */
    private static String shortNumber(long value) {
        long magnitude = value == Long.MIN_VALUE ? Long.MAX_VALUE : Math.abs(value);
        String[] suffixes = {"", "k", "M", "G", "T", "P", "E"};
        int magnitudeIndex = 0;
        double scaled = value;
        while (Math.abs(scaled) >= 1_000.0 && magnitudeIndex < suffixes.length - 1) {
            scaled /= 1_000.0;
            magnitudeIndex++;
        }
        if (magnitudeIndex == 0) {
            return Long.toString(value);
        }
        String formatted;
        if (Math.abs(scaled) >= 100.0) {
            formatted = String.format(Locale.ROOT, "%.0f", scaled);
        } else if (Math.abs(scaled) >= 10.0) {
            formatted = String.format(Locale.ROOT, "%.1f", scaled);
        } else {
            formatted = String.format(Locale.ROOT, "%.2f", scaled);
        }
        formatted = formatted.contains(".") ? formatted.replaceAll("\\.?0+$", "") : formatted;
        return formatted + suffixes[magnitudeIndex];
    }

    @Override
    public ContainerData data() {
        // Fields 11 to 14 are computed from the flag arrays; every other read, and all writes and
        // the count, go to the parent, so setting fields 11 to 14 does not change these flags.
        ContainerData parent = super.data();
        return new ContainerData() {
            @Override
            public int get(int field) {
                return switch (field) {
                    case 11 -> mask(active);
                    case 12 -> mask(polling);
                    case 13 -> mask(shorten);
                    case 14 -> mask(leadingZeroes);
                    default -> parent.get(field);
                };
            }

            @Override
            public void set(int field, int newValue) {
                parent.set(field, newValue);
            }

            @Override
            public int getCount() {
                return parent.getCount();
            }
        };
    }

    /**
     * Bit i holds element i: {true, false} gives 1, {false, true} gives 2, and both true give 3.
     */
    private static int mask(boolean[] values) {
        int result = 0;
        for (int i = 0; i < values.length; i++) {
            if (values[i]) {
                result |= 1 << i;
            }
        }
        return result;
    }

    @Override
    protected void loadAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        // active, polling, channel and value are read even when their key is missing, which gives
        // CompoundTag's false, empty and 0. The other fields keep their current value when their
        // key is absent.
        super.loadAdditional(tag, registries);
        for (int i = 0; i < 2; i++) {
            active[i] = tag.getBoolean("NumActive" + i);
            polling[i] = tag.getBoolean("NumPolling" + i);
            if (tag.contains("NumShorten" + i)) {
                shorten[i] = tag.getBoolean("NumShorten" + i);
            }
            if (tag.contains("NumLeading" + i)) {
                leadingZeroes[i] = tag.getBoolean("NumLeading" + i);
            }
            if (tag.contains("NumDigits" + i)) {
                // A stored mask out of range is clamped, not masked, so 200 loads as 127.
                activeDigits[i] = Math.clamp(tag.getLong("NumDigits" + i), 0L, 0x7FL);
            }
            if (tag.contains("NumLabel" + i)) {
                label[i] = tag.getString("NumLabel" + i);
            }
            channel[i] = tag.getString("NumChannel" + i);
            value[i] = tag.getLong("NumValue" + i);
        }
    }

    @Override
    protected void saveAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        // Writes each field once per display, with keys suffixed 0 and 1 to match what
        // loadAdditional reads.
        super.saveAdditional(tag, registries);
        for (int i = 0; i < 2; i++) {
            tag.putBoolean("NumActive" + i, active[i]);
            tag.putBoolean("NumPolling" + i, polling[i]);
            tag.putBoolean("NumShorten" + i, shorten[i]);
            tag.putBoolean("NumLeading" + i, leadingZeroes[i]);
            tag.putLong("NumDigits" + i, activeDigits[i]);
            tag.putString("NumLabel" + i, label[i]);
            tag.putString("NumChannel" + i, channel[i]);
            tag.putLong("NumValue" + i, value[i]);
        }
    }
}
