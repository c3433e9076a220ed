/*
 * Registers ntmcustomize, which passes the text after it, split on whitespace, to the customize
 * method of the ICustomizable item in the player's main hand. Non-player sources and hands without
 * such an item get a red error and result 0; otherwise the result is 1.
 */
package com.selnera.commands;

import com.selnera.items.ICustomizable;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;

import dev.golem.core.command.Permissions;

import net.minecraft.ChatFormatting;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;

/** Customizes the held item with the given arguments. */
public final class CommandCustomize {
    private CommandCustomize() {}

    public static LiteralArgumentBuilder<CommandSourceStack> build() {
        // The bare command runs with an empty string; the greedy args argument captures everything
        // after it, spaces included.
        return Commands.<CommandSourceStack>literal("ntmcustomize")
                .requires(Permissions.any())
                .executes(ctx -> run(ctx.getSource(), ""))
                .then(Commands.argument("args", StringArgumentType.greedyString())
                        .executes(ctx -> run(ctx.getSource(), StringArgumentType.getString(ctx, "args"))));
    }

    static int run(CommandSourceStack source, String raw) {
        if (!(source.getEntity() instanceof ServerPlayer player)) {
            source.sendSystemMessage(Component.translatable("commands.hbm.ntmcustomize.player_only").withStyle(ChatFormatting.RED));
            return 0;
        }
        ItemStack held = player.getMainHandItem();
        if (held.isEmpty() || !(held.getItem() instanceof ICustomizable item)) {
            source.sendSystemMessage(Component.translatable("commands.hbm.ntmcustomize.not_customizable").withStyle(ChatFormatting.RED));
            return 0;
        }
        String trimmed = raw.trim();
        // Trimming first avoids a leading empty token, and an empty string yields no args instead
        // of split's single empty element. Example: "  red  big " becomes ["red", "big"].
        String[] args = trimmed.isEmpty() ? new String[0] : trimmed.split("\\s+");
        item.customize(player, held, args);
        return 1;
    }
}
