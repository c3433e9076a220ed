package com.selnera.blocks;

import java.util.List;
import java.util.Objects;
import java.util.function.BooleanSupplier;

import net.minecraft.ChatFormatting;
import net.minecraft.locale.Language;
import net.minecraft.network.chat.Component;

// Standard per-block info tool tips: a 'Hold <LSHIFT> to display more info' hint until shift
// is held, then the block's lang lines (loc key + ".N" suffixes, YELLOW).
public final class StandardInfo {
    // The shift-key poll; reports "not held" until one is installed.
    private static volatile BooleanSupplier shiftHeld = () -> false;

    private StandardInfo() {
    }

    // Install the shift poll.
    public static void setShiftHeldPoll(BooleanSupplier poll) {
        // Null is rejected so shiftHeld() can call the poll unguarded; volatile makes a poll
        // installed on one thread visible to tooltip rendering on another.
        shiftHeld = Objects.requireNonNull(poll);
    }

    public static boolean shiftHeld() {
        return shiftHeld.getAsBoolean();
    }

    // Append a block's description to a tooltip: the info lines while shift is held, else the
    // hint line.
    public static void add(List<Component> tooltip, String descLocKey) {
        if (shiftHeld()) {
            addLines(tooltip, descLocKey);
        } else {
            tooltip.add(holdShift());
        }
    }

    // The lang lines under a desc loc key: key.0, key.1, … in order, YELLOW. Falls back to the
    // raw key when the block carries no info lines at all.
    public static void addLines(List<Component> tooltip, String descLocKey) {
        Language lang = Language.getInstance();
        // With no ".0" line the raw key is shown in yellow, so a missing translation stays visible
        // rather than leaving the tooltip empty.
        if (!lang.has(descLocKey + ".0")) {
            tooltip.add(Component.literal(descLocKey).withStyle(ChatFormatting.YELLOW));
            return;
        }
        // Stops at the first missing index: with .0, .1 and .3 defined, only .0 and .1 are shown.
        for (int i = 0; lang.has(descLocKey + "." + i); i++) {
            tooltip.add(Component.translatable(descLocKey + "." + i)
                    .withStyle(ChatFormatting.YELLOW));
        }
    }

    // The hint line for "more info".
    public static Component holdShift() {
        return holdShift("more info");
    }

    // The grey italic "Hold <" + yellow italic "LSHIFT" + grey italic "> to display " + what,
    // in three styled runs.
    public static Component holdShift(String what) {
        // Each run sets its own style, so the yellow LSHIFT does not carry over into the trailing
        // grey text.
        return Component.literal("Hold <").withStyle(ChatFormatting.DARK_GRAY, ChatFormatting.ITALIC)
                .append(Component.literal("LSHIFT").withStyle(ChatFormatting.YELLOW, ChatFormatting.ITALIC))
                .append(Component.literal("> to display " + what)
                        .withStyle(ChatFormatting.DARK_GRAY, ChatFormatting.ITALIC));
    }
}
