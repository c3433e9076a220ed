/*
 * Registers the level-4 ntmloadchunk x z command, which reads a chunk that is not loaded straight
 * from storage and lists each stored block entity's id and chunk-local coordinates. Entries
 * outside the chunk's 16 by 16 columns or the build height show red, others green, and the result
 * is the number of entries listed.
 */
package com.selnera.commands;

import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;

import dev.golem.core.command.Permissions;
import dev.golem.core.data.Tags;

import java.util.Optional;

import net.minecraft.ChatFormatting;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.ChunkPos;

public final class CommandDebugChunkLoad {
    private CommandDebugChunkLoad() {}

    public static LiteralArgumentBuilder<CommandSourceStack> build() {
        return Commands.<CommandSourceStack>literal("ntmloadchunk")
                .requires(Permissions.level(4))
                .then(Commands.argument("x", IntegerArgumentType.integer())
                        .then(Commands.argument("z", IntegerArgumentType.integer())
                                .executes(ctx -> run(
                                        ctx.getSource(),
                                        IntegerArgumentType.getInteger(ctx, "x"),
                                        IntegerArgumentType.getInteger(ctx, "z")))));
    }

    private static int run(CommandSourceStack source, int x, int z) {
        ServerLevel level = source.getLevel();
        // x and z are block coordinates; shifting right by 4 floor-divides by 16, also for
        // negatives: x = -1 gives chunk -1, x = 37 gives chunk 2.
        int cX = x >> 4;
        int cZ = z >> 4;

        // getChunkNow returns only a chunk already loaded, so a non-null result means the command
        // refuses.
        if (level.getChunkSource().getChunkNow(cX, cZ) != null) {
            source.sendFailure(Component.translatable("commands.hbm.ntmloadchunk.loaded")); //Can't be used on already loaded chunk.
            return 0;
        }

        try {
            // empty = chunk doesn't exist in storage.
            Optional<CompoundTag> stored = level.getChunkSource().chunkMap.read(new ChunkPos(cX, cZ)).join();

            if (stored.isEmpty()) {
                source.sendFailure(Component.translatable("commands.hbm.ntmloadchunk.null")); //Chunk returned null.
                return 0;
            }

            ListTag tagList = Tags.getListOrEmpty(stored.get(), "block_entities");

            // Only a message is sent here; execution continues, the loop runs zero times and the
            // command returns 0.
            if (tagList.isEmpty()) {
                source.sendFailure(Component.translatable("commands.hbm.ntmloadchunk.empty")); //Block_entities tag is empty or null.
            }

            for (int n = 0; n < tagList.size(); n++) {
                CompoundTag tile = Tags.getCompoundOrEmpty(tagList, n);
                // Stored positions are absolute, so subtracting the chunk origin gives offsets
                // expected in 0..15. Example: cX = 2 and stored x = 37 give i = 5, while x = 50
                // gives 18 and a red line. A missing tag reads as 0, giving -cX*16.
                int i = Tags.getIntOr(tile, "x", 0) - cX * 16;
                int j = Tags.getIntOr(tile, "y", 0);
                int k = Tags.getIntOr(tile, "z", 0) - cZ * 16;
                String name = Tags.getStringOr(tile, "id", "");

                boolean outside = i < 0 || i > 15 || level.isOutsideBuildHeight(j) || k < 0 || k > 15;
                Component line = Component.literal(name + " " + i + " " + j + " " + k)
                        .withStyle(outside ? ChatFormatting.RED : ChatFormatting.GREEN);
                source.sendSuccess(() -> line, false);
            }

            return tagList.size();
        } catch (Exception e) {
            source.sendFailure(Component.literal(String.valueOf(e.getLocalizedMessage())));
            return 0;
        }
    }
}
