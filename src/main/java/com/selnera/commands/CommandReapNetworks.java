/*
 * Registers the level-4 ntmreapnetworks command, which calls EndpointRegistry.clearLevel on every
 * level the server holds and then sends a yellow success message. On an exception it logs it,
 * reports it through CommandReloadRecipes.reportError and rethrows, so the command still fails.
 */
package com.selnera.commands;

import com.selnera.Constants;
import com.selnera.uninos.graph.EndpointRegistry;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;

import dev.golem.core.command.Permissions;

import net.minecraft.ChatFormatting;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;

/**
 * Clears the endpoint registry of every level.
 */
public final class CommandReapNetworks {
    private CommandReapNetworks() {}

    public static LiteralArgumentBuilder<CommandSourceStack> build() {
        return Commands.<CommandSourceStack>literal("ntmreapnetworks")
                .requires(Permissions.level(4))
                .executes(ctx -> {
                    CommandSourceStack source = ctx.getSource();
                    try {
                        // Levels cleared before an exception stay cleared; nothing here undoes
                        // them.
                        for (ServerLevel level : source.getServer().getAllLevels()) {
                            EndpointRegistry.clearLevel(level);
                        }
                        source.sendSuccess(() -> Component.translatable("commands.hbm.ntmreapnetworks.success")
                                .withStyle(ChatFormatting.YELLOW), false);
                        return 1;
                    } catch (Exception ex) {
                        Constants.LOG.error("/ntmreapnetworks failed", ex);
                        CommandReloadRecipes.reportError(source, "commands.hbm.ntmreapnetworks.error", ex);
                        // Rethrowing after the report lets the exception reach the command
                        // dispatcher instead of ending as a silent return value.
                        throw ex;
                    }
                });
    }
}
