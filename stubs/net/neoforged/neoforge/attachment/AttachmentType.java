// Stand-in for NeoForge: net.neoforged.neoforge.attachment.AttachmentType, which no registry serves. Only what the mod calls.
package net.neoforged.neoforge.attachment;

public class AttachmentType<T> {
    public static class Builder<T> {}
}
