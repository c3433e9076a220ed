// Stand-in for Minecraft: net.minecraft.client.resources.model.geometry.BakedQuad, which no registry serves. Only what the mod calls.
package net.minecraft.client.resources.model.geometry;

import net.minecraft.client.renderer.chunk.ChunkSectionLayer;
import net.minecraft.client.renderer.rendertype.RenderType;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.core.Direction;
import org.joml.Vector3fc;
import org.jspecify.annotations.Nullable;

public record BakedQuad(Vector3fc position0, Vector3fc position1, Vector3fc position2, Vector3fc position3, long packedUV0,
        long packedUV1, long packedUV2, long packedUV3, Direction direction, MaterialInfo materialInfo) {
    public Vector3fc position(int vertex) {
        return switch (vertex) {
            case 0 -> this.position0;
            case 1 -> this.position1;
            case 2 -> this.position2;
            case 3 -> this.position3;
            default -> throw new IndexOutOfBoundsException(vertex);
        };
    }

    public long packedUV(int vertex) {
        return switch (vertex) {
            case 0 -> this.packedUV0;
            case 1 -> this.packedUV1;
            case 2 -> this.packedUV2;
            case 3 -> this.packedUV3;
            default -> throw new IndexOutOfBoundsException(vertex);
        };
    }

    public static long packUV(float u, float v) {
        return (long) Float.floatToRawIntBits(u) << 32 | Float.floatToRawIntBits(v) & 0xFFFFFFFFL;
    }

    public static float unpackU(long packedUV) {
        return Float.intBitsToFloat((int) (packedUV >>> 32));
    }

    public static float unpackV(long packedUV) {
        return Float.intBitsToFloat((int) packedUV);
    }

    public boolean isTinted() {
        return this.materialInfo.tintIndex() != -1;
    }

    public record MaterialInfo(TextureAtlasSprite sprite, ChunkSectionLayer layer, @Nullable RenderType itemRenderType,
            @Nullable RenderType itemGlintRenderType, @Nullable RenderType itemGlintSpecialRenderType, int tintIndex,
            @Nullable Direction shadeDirection, int lightEmission, boolean ambientOcclusion) {
        public static final int FLAG_TRANSLUCENT = 1;
        public static final int FLAG_CUTOUT = 2;
        public static final int FLAG_TINTED = 4;
        public static final int FLAG_EMISSIVE = 8;

        public int flags() {
            int flags = switch (this.layer) {
                case TRANSLUCENT -> FLAG_TRANSLUCENT;
                case CUTOUT -> FLAG_CUTOUT;
                case SOLID -> 0;
            };
            if (this.tintIndex != -1) flags |= FLAG_TINTED;
            if (this.lightEmission > 0) flags |= FLAG_EMISSIVE;
            return flags;
        }
    }
}
