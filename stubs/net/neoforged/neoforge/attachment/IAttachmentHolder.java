// Stand-in for NeoForge: net.neoforged.neoforge.attachment.IAttachmentHolder, which no registry serves. Only what the mod calls.
package net.neoforged.neoforge.attachment;

/** An object that data attachments are stored on (entities, chunks, block entities, levels). */
public interface IAttachmentHolder {}
