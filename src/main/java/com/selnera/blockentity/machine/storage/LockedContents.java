package com.selnera.blockentity.machine.storage;

import com.selnera.inventory.ItemContents;
import com.mojang.serialization.Codec;

import io.netty.buffer.ByteBuf;

import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.item.component.ItemContainerContents;

import org.jspecify.annotations.Nullable;

/**
 * The contents of a locked container carried on its item. They are sealed: only a server level
 * opens them, and clients receive the deadline and whether anything inside holds references, never
 * the items themselves.
 */
public final class LockedContents {

    /** Saved form: the contents; the summary is derived again on load. */
    public static final Codec<LockedContents> CODEC = ItemContainerContents.CODEC.xmap(LockedContents::new, locked -> locked.contents);

    /** Network form: the summary only, so a client cannot open the contents. */
    public static final StreamCodec<ByteBuf, LockedContents> STREAM_CODEC = StreamCodec.composite(
            ByteBufCodecs.VAR_LONG, LockedContents::minimumDeadline,
            ByteBufCodecs.BOOL, LockedContents::hasReferences,
            (deadline, references) -> new LockedContents(null, deadline, references));

    private final @Nullable ItemContainerContents contents;
    private final long minimumDeadline;
    private final boolean hasReferences;

    private LockedContents(ItemContainerContents contents) {
        this(contents, ItemContents.minimumDeadline(contents), ItemContents.hasReferences(contents));
    }

    private LockedContents(@Nullable ItemContainerContents contents, long minimumDeadline, boolean hasReferences) {
        this.contents = contents;
        this.minimumDeadline = minimumDeadline;
        this.hasReferences = hasReferences;
    }

    /** Seals {@code contents} on the server. */
    public static LockedContents seal(ServerLevel level, ItemContainerContents contents) {
        return new LockedContents(contents);
    }

    /** The sealed contents; null without a server level or on a client copy. */
    public @Nullable ItemContainerContents open(@Nullable ServerLevel level) {
        return level == null ? null : contents;
    }

    /** The earliest deadline of anything inside; {@link Long#MAX_VALUE} for none. */
    public long minimumDeadline() {
        return minimumDeadline;
    }

    public boolean hasReferences() {
        return hasReferences;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof LockedContents that && minimumDeadline == that.minimumDeadline
                && hasReferences == that.hasReferences && java.util.Objects.equals(contents, that.contents);
    }

    @Override
    public int hashCode() {
        return java.util.Objects.hash(contents, minimumDeadline, hasReferences);
    }
}
