// Stand-in for Minecraft: net.minecraft.network.syncher.EntityDataAccessor, which no registry serves. Only what the mod calls.
package net.minecraft.network.syncher;

/** The id and serializer of one synced value of an entity class. */
public record EntityDataAccessor<T>(int id, EntityDataSerializer<T> serializer) {
    public int getId() { return id; }

    public EntityDataSerializer<T> getSerializer() { return serializer; }
}
