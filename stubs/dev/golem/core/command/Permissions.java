// Stand-in for dev.golem.core, the library the multi-loader version runs on: dev.golem.core.command.Permissions, which no registry serves. Only what the mod calls.
package dev.golem.core.command;

import java.util.function.Predicate;

import net.minecraft.commands.CommandSourceStack;

/** Who may run a command. */
public final class Permissions {

    private Permissions() {}

    public static Predicate<CommandSourceStack> any() {
        return source -> true;
    }

    /** Sources with at least the given operator level. */
    public static Predicate<CommandSourceStack> level(int level) {
        return source -> source.hasPermission(level);
    }
}
