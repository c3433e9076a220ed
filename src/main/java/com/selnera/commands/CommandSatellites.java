/*
 * Registers an operator command over the level's satellite saved data. The list subcommand prints
 * each satellite's frequency, kind and target, and remove deletes one by frequency and marks the
 * data for saving. Both return a count as the command result, zero when nothing was found.
 */
package com.selnera.commands;

import com.selnera.saveddata.SatelliteSavedData;
import com.selnera.saveddata.satellites.Satellite;
import com.mojang.brigadier.arguments.IntegerArgumentType;

import dev.golem.core.command.Permissions;

import java.util.Map;
import java.util.TreeMap;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.network.chat.Component;

/**
 * {@code ntmsatellites list}: the satellites above the sender's level by frequency;
 * {@code ntmsatellites remove <frequency>}: takes one out of orbit.
 */
public final class CommandSatellites {
    private CommandSatellites() {}

    public static void register(Commands commands) {
        // Both subcommands sit behind the gate from Permissions.level(2); the frequency may be any
        // int, negatives included.
        commands.getDispatcher().register(Commands.<CommandSourceStack>literal("ntmsatellites")
                .requires(Permissions.level(2))
                .then(Commands.literal("list").executes(ctx -> list(ctx.getSource())))
                .then(Commands.literal("remove")
                        .then(Commands.argument("frequency", IntegerArgumentType.integer())
                                .executes(ctx -> remove(ctx.getSource(), IntegerArgumentType.getInteger(ctx, "frequency"))))));
    }

    private static int list(CommandSourceStack source) {
        SatelliteSavedData data = SatelliteSavedData.get(source.getLevel());
        if (data.sats.isEmpty()) {
            source.sendSuccess(() -> Component.literal("No satellites in orbit"), false);
            return 0;
        }
        // A TreeMap copy orders the lines by rising frequency, e.g. frequencies 7, 2 and 5 print
        // as 2, 5, 7.
        for (Map.Entry<Integer, Satellite> entry : new TreeMap<>(data.sats).entrySet()) {
            Satellite sat = entry.getValue();
            source.sendSuccess(() -> Component.literal(entry.getKey() + ": " + sat.kind().name()
                    + " aimed at " + sat.targetX() + ", " + sat.targetZ()), false);
        }
        // The result is the number of satellites listed, e.g. 3 for three satellites.
        return data.sats.size();
    }

    private static int remove(CommandSourceStack source, int frequency) {
        SatelliteSavedData data = SatelliteSavedData.get(source.getLevel());
        // Map.remove returns null when no satellite had that frequency, so a miss is reported and
        // changes nothing.
        if (data.sats.remove(frequency) == null) {
            source.sendFailure(Component.literal("No satellite on frequency " + frequency));
            return 0;
        }
        // Without setDirty the removal would not be written when the level saves.
        data.setDirty();
        // The true flag also broadcasts the removal to other operators.
        source.sendSuccess(() -> Component.literal("Removed the satellite on frequency " + frequency), true);
        return 1;
    }
}
