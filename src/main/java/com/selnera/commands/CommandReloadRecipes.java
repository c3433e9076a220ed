package com.selnera.commands;

import net.minecraft.ChatFormatting;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.network.chat.Component;

/** Reporting shared by the mod's maintenance commands. */
public final class CommandReloadRecipes {
    private CommandReloadRecipes() {}

    /** Tells the sender a command failed: the translated message, then the exception's own text. */
    public static void reportError(CommandSourceStack source, String key, Exception ex) {
        String detail = ex.getMessage() == null ? ex.getClass().getSimpleName() : ex.getMessage();
        source.sendFailure(Component.translatable(key).append(Component.literal(": " + detail)).withStyle(ChatFormatting.RED));
    }
}
