package com.selnera.tileentity.network;

import com.selnera.util.SavedIds;

import dev.golem.core.data.DataIn;
import dev.golem.core.data.DataOut;
import dev.golem.core.data.Tags;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

import org.jspecify.annotations.Nullable;

/**
 * Shared paint state for paintable ducts.
 * <p>
 * Compose into the host block entity, delegate {@link #save}/{@link #load} from its save and load code
 * (under the key {@code "paint"}), and use the {@link #settings()}/{@link #paste} pair for copy and paste.
 * Mutate ONLY through {@link #set} — it marks the host dirty and rebroadcasts so a changed paint reaches clients.
 */
public final class DuctPaint {

    private @Nullable BlockState paint;

    public @Nullable BlockState get() { return paint; }

    /** Sets the paint and pushes it to the client (the host TE is the world position). */
    public void set(BlockEntity owner, @Nullable BlockState paint) {
        // The field is set before setChanged and the update so the save and the client packet both
        // carry the new value.
        this.paint = paint;
        owner.setChanged();
        Level level = owner.getLevel();
        // Only the server sends the update. On the client, or with no level yet, the value is just
        // stored locally.
        if (level != null && !level.isClientSide()) {
            // Old and new state are both the host's unchanged block state; the call only serves to
            // resend the block entity data to clients.
            level.sendBlockUpdated(owner.getBlockPos(), owner.getBlockState(),
                    owner.getBlockState(), 3);
        }
    }

    /** Writes the paint into the host's save tag. */
    public void save(DataOut output) {
        // Unpainted writes no key, and load reads a missing key back as null.
        if (paint != null) output.store("paint", BlockState.CODEC, paint);
    }

    /** Reads the paint from the host's save tag. Returns whether the stored value changed. */
    public boolean load(DataIn input) {
        BlockState old = paint;
        paint = input.read("paint", BlockState.CODEC).orElse(null);
        // This compares references, so a decoded state that equals the old one may still report a
        // change.
        return old != paint;
    }

    /** The copy fragment: the paint state, or an empty compound when unpainted. */
    public CompoundTag settings() {
        CompoundTag nbt = new CompoundTag();
        // Unpainted gives an empty tag, and paste ignores an empty tag, so pasting it never clears
        // an existing paint.
        if (paint != null) SavedIds.putState(nbt, "paintblock", paint);
        return nbt;
    }

    /** Applies a pasted paint state to the host, rebroadcasting through {@link #set}. */
    public void paste(BlockEntity owner, CompoundTag nbt) {
        // The current paint is passed as the fallback for when the stored state can't be read.
        if (Tags.contains(nbt, "paintblock"))
            set(owner, SavedIds.getState(nbt, "paintblock", paint));
    }

    /**
     * Implemented by block entities that carry a {@link DuctPaint}.
     */
    public interface Holder {
        DuctPaint paint();
    }
}
