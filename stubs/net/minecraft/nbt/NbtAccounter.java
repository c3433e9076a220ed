// Stand-in for Minecraft: net.minecraft.nbt.NbtAccounter, which no registry serves. Only what the mod calls.
package net.minecraft.nbt;

/** Counts the bytes and depth read, failing past the limits. */
public class NbtAccounter {
    private final long quota;
    private final int maxDepth;
    private long usage;
    private int depth;

    public NbtAccounter(long quota, int maxDepth) {
        this.quota = quota;
        this.maxDepth = maxDepth;
    }

    public static NbtAccounter create(long quota) { return new NbtAccounter(quota, 512); }

    public static NbtAccounter defaultQuota() { return create(2097152L); }

    public static NbtAccounter unlimitedHeap() { return new NbtAccounter(Long.MAX_VALUE, 512); }

    public void accountBytes(long bytes) {
        if (usage + bytes > quota) throw new RuntimeException("Tried to read NBT tag that was too big; tried to allocate: " + usage + " + " + bytes + " bytes where max allowed: " + quota);
        usage += bytes;
    }

    public void pushDepth() {
        if (depth >= maxDepth) throw new RuntimeException("Tried to read NBT tag with too high complexity, depth > " + maxDepth);
        depth++;
    }

    /**
     * Minecraft throws when popping at depth zero; this stub lets the depth go negative.
     */
    public void popDepth() { depth--; }

    public long getUsage() { return usage; }

    public int getDepth() { return depth; }
}
