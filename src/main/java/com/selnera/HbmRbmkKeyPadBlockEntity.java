/*
 * Stores and drives a four-button key pad whose buttons each have an enabled flag, a polling flag,
 * a pressed state, a colour, a label, a channel and a command. A momentary button (polling off)
 * passes its channel and command to HbmRttySystem.broadcast once per press, then stays pressed
 * until processTick counts its timer down. A polling button toggles pressed on each press, and
 * every processTick call broadcasts again while it is pressed. configure edits buttons from text
 * messages, the NBT methods persist every per-button array, and data() exposes the pressed, active
 * and polling flags to menus as bitmasks.
 */
package com.selnera;

import java.util.Locale;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.inventory.ContainerData;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

public final class HbmRbmkKeyPadBlockEntity extends HbmRbmkComponentBlockEntity {
    private static final int BUTTON_COUNT = 4;
    private final boolean[] active = new boolean[BUTTON_COUNT];
    private final boolean[] polling = new boolean[BUTTON_COUNT];
    private final boolean[] pressed = new boolean[BUTTON_COUNT];
    private final int[] colors = {0xFF0000, 0xFFFF00, 0x0080FF, 0x00FF00};
    private final int[] timers = new int[BUTTON_COUNT];
    private final String[] labels = {"Button 1", "Button 2", "Button 3", "Button 4"};
    private final String[] channels = {"", "", "", ""};
    private final String[] commands = {"", "", "", ""};

    public HbmRbmkKeyPadBlockEntity(BlockPos pos, BlockState state) {
        super(HbmBlockEntities.RBMK_KEY_PAD.get(), pos, state, 39);
    }

    void processTick(Level level) {
        for (int index = 0; index < BUTTON_COUNT; index++) {
            if (!active[index]) {
                continue;
            }
            // A polling button broadcasts on every call while pressed, but only once both its
            // channel and its command are non-empty.
            if (polling[index] && pressed[index] && canSend(index)) {
                HbmRttySystem.broadcast(level, channels[index], commands[index]);
            }
            // The post-decrement compares the old value, so after press sets the timer to 7, the
            // checks see 7, 6, … 1 and then 0; the button is released on the eighth call and the
            // timer is left at -1.
            if (!polling[index] && pressed[index] && timers[index]-- <= 0) {
                pressed[index] = false;
            }
        }
    }

    void press(int index) {
        // Out-of-range indices, disabled buttons and an entity with no level are ignored without a
        // sound or update.
        if (index < 0 || index >= BUTTON_COUNT || !active[index] || level == null) {
            return;
        }
        if (polling[index]) {
            pressed[index] = !pressed[index];
        } else {
            if (canSend(index)) {
                HbmRttySystem.broadcast(level, channels[index], commands[index]);
            }
            pressed[index] = true;
            timers[index] = 7;
        }
        // The pitch tells the two states apart: 1.0 when the button ends up pressed, 0.75 when a
        // polling button is toggled off.
        level.playSound(null, worldPosition, SoundEvents.STONE_BUTTON_CLICK_ON, SoundSource.BLOCKS, 1F,
                pressed[index] ? 1F : 0.75F);
        setChanged();
        // Flag 2 sends the changed entity data to clients so that renderers see the new pressed
        // state.
        level.sendBlockUpdated(worldPosition, getBlockState(), getBlockState(), 2);
    }

    void configure(String message) {
        if (message == null) {
            return;
        }
        // The split limit of 4 keeps any spaces inside the value, so "key 2 label Reactor scram"
        // gives index 1, field "label" and value "Reactor scram".
        String[] parts = message.strip().split("\\s+", 4);
        if (parts.length < 2 || !parts[0].equalsIgnoreCase("key")) {
            return;
        }
        int index;
        try {
            // Button numbers in messages start at 1, so "key 1 …" addresses array slot 0.
            index = Integer.parseInt(parts[1]) - 1;
        } catch (NumberFormatException ignored) {
            return;
        }
        if (index < 0 || index >= BUTTON_COUNT || parts.length < 3) {
            return;
        }
        String field = parts[2].toLowerCase(Locale.ROOT);
        String value = parts.length == 4 ? parts[3] : "";
        switch (field) {
            // With no value, active and polling flip their current state; with a value, truth
            // decides, so "yes" counts as false.
            case "active" -> active[index] = value.isEmpty() ? !active[index] : truth(value);
            case "poll", "polling" -> polling[index] = value.isEmpty() ? !polling[index] : truth(value);
            // Leaving the value out clears the channel, command or label to "", which makes
            // canSend false for that button.
            case "channel", "chan" -> channels[index] = value;
            case "command", "cmd" -> commands[index] = value;
            case "label" -> labels[index] = value;
            case "color" -> {
                try {
                    // Integer.decode accepts decimal, "0x" and "#" forms, so "#00FF00" gives
                    // 65280; negatives clamp to 0 and larger values clamp to 0xFFFFFF, and an
                    // empty value throws and is ignored.
                    colors[index] = Math.clamp(Integer.decode(value), 0, 0xFFFFFF);
                } catch (NumberFormatException ignored) {
                    // an unparsable colour keeps the previous one
                }
            }
            case "press" -> {
                // press does its own save and client update, so this case returns before the
                // shared ones below; unknown fields also return and change nothing.
                press(index);
                return;
            }
            default -> {
                return;
            }
        }
        setChanged();
        if (level != null) {
            level.sendBlockUpdated(worldPosition, getBlockState(), getBlockState(), 2);
        }
    }

    private static boolean truth(String value) {
        // Only "on" and "true" (in any case) and "1" count as true.
        return value.equalsIgnoreCase("on") || value.equalsIgnoreCase("true") || value.equals("1");
    }

    private boolean canSend(int index) {
        return !channels[index].isEmpty() && !commands[index].isEmpty();
    }

    /**
     * The getters accept any index and return false, 0 or "" outside 0–3, so renderers can query
     * them without bounds checks.
     */
    public boolean pressed(int index) {
        return index >= 0 && index < BUTTON_COUNT && pressed[index];
    }

    public int color(int index) {
        return index >= 0 && index < BUTTON_COUNT ? colors[index] : 0;
    }

    public String label(int index) {
        return index >= 0 && index < BUTTON_COUNT ? labels[index] : "";
    }

    public String channel(int index) {
        return index >= 0 && index < BUTTON_COUNT ? channels[index] : "";
    }

    public String command(int index) {
        return index >= 0 && index < BUTTON_COUNT ? commands[index] : "";
    }

    @Override
    public ContainerData data() {
        ContainerData parent = super.data();
        return new ContainerData() {
            @Override
            public int get(int index) {
                // Slots 11, 12 and 13 are computed on each read from the live arrays; every other
                // slot comes from the parent.
                return index == 11 ? mask(pressed) : index == 12 ? mask(active) : index == 13 ? mask(polling) : parent.get(index);
            }

            @Override
            public void set(int index, int value) {
                // Writes, including writes to slots 11–13, go only to the parent, so they never
                // change the button arrays.
                parent.set(index, value);
            }

            @Override
            public int getCount() {
                return parent.getCount();
            }
        };
    }

    /**
     * Bit i holds button i, so pressed flags {true, false, true, false} give 0b0101 = 5.
     */
    private static int mask(boolean[] values) {
        int result = 0;
        for (int index = 0; index < values.length; index++) {
            if (values[index]) {
                result |= 1 << index;
            }
        }
        return result;
    }

    @Override
    protected void loadAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.loadAdditional(tag, registries);
        for (int index = 0; index < BUTTON_COUNT; index++) {
            active[index] = tag.getBoolean("Active" + index);
            polling[index] = tag.getBoolean("Polling" + index);
            pressed[index] = tag.getBoolean("Pressed" + index);
            // A missing colour key keeps the current colour, but missing flags read as false and
            // missing strings as "", so a tag without labels clears the default names.
            colors[index] = tag.contains("Color" + index) ? Math.clamp(tag.getInt("Color" + index), 0, 0xFFFFFF) : colors[index];
            labels[index] = tag.getString("Label" + index);
            channels[index] = tag.getString("Channel" + index);
            commands[index] = tag.getString("Command" + index);
            // Negative stored timers load as 0, so a pressed momentary button is released on the
            // first tick after loading.
            timers[index] = Math.max(0, tag.getInt("Timer" + index));
        }
    }

    @Override
    protected void saveAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.saveAdditional(tag, registries);
        for (int index = 0; index < BUTTON_COUNT; index++) {
            tag.putBoolean("Active" + index, active[index]);
            tag.putBoolean("Polling" + index, polling[index]);
            tag.putBoolean("Pressed" + index, pressed[index]);
            tag.putInt("Color" + index, colors[index]);
            tag.putString("Label" + index, labels[index]);
            tag.putString("Channel" + index, channels[index]);
            tag.putString("Command" + index, commands[index]);
            tag.putInt("Timer" + index, timers[index]);
        }
    }
}
