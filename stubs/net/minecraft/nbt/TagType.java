// Stand-in for Minecraft: net.minecraft.nbt.TagType, which no registry serves. Only what the mod calls.
package net.minecraft.nbt;

/** The kind of a tag: its id and name. */
public record TagType<T extends Tag>(byte id, String getName) {
    static TagType<?> byId(int id) {
        return switch (id) {
            case Tag.TAG_END -> EndTag.TYPE;
            case Tag.TAG_BYTE -> ByteTag.TYPE;
            case Tag.TAG_SHORT -> ShortTag.TYPE;
            case Tag.TAG_INT -> IntTag.TYPE;
            case Tag.TAG_LONG -> LongTag.TYPE;
            case Tag.TAG_FLOAT -> FloatTag.TYPE;
            case Tag.TAG_DOUBLE -> DoubleTag.TYPE;
            case Tag.TAG_BYTE_ARRAY -> ByteArrayTag.TYPE;
            case Tag.TAG_STRING -> StringTag.TYPE;
            case Tag.TAG_LIST -> ListTag.TYPE;
            case Tag.TAG_COMPOUND -> CompoundTag.TYPE;
            case Tag.TAG_INT_ARRAY -> IntArrayTag.TYPE;
            case Tag.TAG_LONG_ARRAY -> LongArrayTag.TYPE;
            default -> throw new IllegalArgumentException("Unknown tag type " + id);
        };
    }
}
