// Stand-in for NeoForge: net.neoforged.neoforge.attachment.IAttachmentCopyHandler, which no registry serves. Only what the mod calls.
package net.neoforged.neoforge.attachment;

import net.minecraft.core.HolderLookup;

import org.jspecify.annotations.Nullable;

/** Copies an attachment to a new holder; null drops it. */
@FunctionalInterface
public interface IAttachmentCopyHandler<T> {
    @Nullable T copy(T attachment, IAttachmentHolder holder, HolderLookup.Provider provider);
}
