/*
 * Registers the level-4 ntmlocate command with a usage reply, a list subcommand and structure
 * <name>. Names come from NBTStructure.listStructures and from structure registry entries in the
 * hbm namespace, merged into one sorted set. Only registry names are passed to vanilla locate as
 * hbm:<name>; a name known only to NBTStructure gets the none_found message, and any other name
 * gets no_match.
 */
package com.selnera.commands;

import com.selnera.world.gen.nbt.NBTStructure;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.suggestion.SuggestionProvider;

import dev.golem.core.Ids;
import dev.golem.core.command.Permissions;

import java.util.Locale;
import java.util.TreeSet;

import net.minecraft.ChatFormatting;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;

/**
 * {@code ntmlocate structure <name>}: tab-completes the names known to {@link NBTStructure}
 * and the {@code hbm} structure registry, then hands registered ones off to vanilla
 * {@code /locate structure hbm:<name>}.
 */
public final class CommandLocate {
    private CommandLocate() {}

    public static LiteralArgumentBuilder<CommandSourceStack> build() {
        // Suggests each known name starting with the typed text, ignoring case; an empty remainder
        // matches every name. The set is rebuilt from both sources on each request.
        SuggestionProvider<CommandSourceStack> names = (ctx, builder) -> {
            String remaining = builder.getRemaining().toLowerCase(Locale.ROOT);
            for (String name : names(ctx.getSource())) {
                if (name.toLowerCase(Locale.ROOT).startsWith(remaining)) builder.suggest(name);
            }
            return builder.buildFuture();
        };
        return Commands.<CommandSourceStack>literal("ntmlocate")
                .requires(Permissions.level(4))
                .executes(ctx -> usage(ctx.getSource()))
                .then(Commands.literal("list")
                        .executes(ctx -> {
                            String list = String.join(", ", names(ctx.getSource()));
                            ctx.getSource().sendSuccess(() -> Component.literal(list), false);
                            return 1;
                        }))
                .then(Commands.literal("structure")
                        .executes(ctx -> usage(ctx.getSource()))
                        .then(Commands.argument("name", StringArgumentType.word())
                                .suggests(names)
                                .executes(ctx -> {
                                    CommandSourceStack source = ctx.getSource();
                                    // Called for its exception only: a non-player source fails the
                                    // command before the name is looked at.
                                    source.getPlayerOrException();
                                    String name = StringArgumentType.getString(ctx, "name");
                                    // An exact, case-sensitive match against registry paths; a
                                    // differently cased name falls through to the messages below.
                                    if (registered(source).contains(name)) {
                                        // Runs the vanilla command as the same source and returns
                                        // 1 whatever that command reports.
                                        source.getServer().getCommands().performPrefixedCommand(source, "locate structure hbm:" + name);
                                        return 1;
                                    }
                                    String key = NBTStructure.getStructure(name) != null
                                            ? "commands.locate.none_found" : "commands.locate.no_match";
                                    source.sendSystemMessage(Component.translatable(key).withStyle(ChatFormatting.RED));
                                    return 0;
                                })));
    }

    /**
     * Returns 0, so the bare forms count as unsuccessful.
     */
    private static int usage(CommandSourceStack source) {
        source.sendSystemMessage(Component.translatable("commands.hbm.ntmlocate.usage").withStyle(ChatFormatting.GREEN));
        return 0;
    }

    private static TreeSet<String> names(CommandSourceStack source) {
        // The TreeSet sorts names and drops duplicates, so a name known to both sources appears
        // once.
        TreeSet<String> names = new TreeSet<>(NBTStructure.listStructures());
        names.addAll(registered(source));
        return names;
    }

    private static TreeSet<String> registered(CommandSourceStack source) {
        TreeSet<String> names = new TreeSet<>();
        // Keeps only ids in the hbm namespace and stores their path, so hbm:foo is listed as foo.
        source.getServer().registryAccess().lookupOrThrow(Registries.STRUCTURE)
                .listElementIds()
                .map(Ids::keyId)
                .filter(id -> "hbm".equals(id.getNamespace()))
                .forEach(id -> names.add(id.getPath()));
        return names;
    }
}
