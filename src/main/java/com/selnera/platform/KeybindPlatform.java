package com.selnera.platform;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.input.InputQuirks;

public class KeybindPlatform {

    /** Two bindings share a chord when the first is bound and both key and modifier are
     *  equal.
     */
    public static boolean sameChord(KeyMapping first, KeyMapping second) {
        // An unbound first mapping never shares a chord, even with another unbound mapping.
        return !first.isUnbound() && first.getKey().equals(second.getKey()) && first.getKeyModifier() == second.getKeyModifier();
    }

    /** {@code true} when the modifier bitmask satisfies the modifier the binding demands.
     *  {@code CONTROL_OR_COMMAND} reads as cmd where
     *  {@link InputQuirks#REPLACE_CTRL_KEY_WITH_CMD_KEY} is set and ctrl elsewhere.
     */
    public static boolean modifierMatches(KeyMapping mapping, int modifiers) {
        // each mask covers the left and right key of one modifier
        int mask = switch (mapping.getKeyModifier()) {
            case NONE -> 0;
            case SHIFT -> 3;
            case CONTROL -> 192;
            case CONTROL_OR_COMMAND -> InputQuirks.REPLACE_CTRL_KEY_WITH_CMD_KEY ? 3072 : 192;
            case ALT -> 768;
        };
        // NONE accepts any modifier state, and extra held modifiers do not reject a match.
        return mask == 0 || (modifiers & mask) != 0;
    }
}
