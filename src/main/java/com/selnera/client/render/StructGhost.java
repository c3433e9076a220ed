package com.selnera.client.render;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.world.level.block.Block;

/** One ghost block of a structure preview: its offset from the core and the sprite it shows. */
public record StructGhost(int x, int y, int z, TextureAtlasSprite sprite) {

    /** Half-transparent white, so the world shows through. */
    private static final int COLOR = 0x80FFFFFF;
    /** The six faces as normal, then the four corners of each, counter-clockwise seen from outside. */
    private static final int[][] FACES = {
            {0, -1, 0, 0, 0, 0, 1, 0, 0, 1, 0, 1, 0, 0, 1},
            {0, 1, 0, 0, 1, 0, 0, 1, 1, 1, 1, 1, 1, 1, 0},
            {0, 0, -1, 0, 0, 0, 0, 1, 0, 1, 1, 0, 1, 0, 0},
            {0, 0, 1, 0, 0, 1, 1, 0, 1, 1, 1, 1, 0, 1, 1},
            {-1, 0, 0, 0, 0, 0, 0, 0, 1, 0, 1, 1, 0, 1, 0},
            {1, 0, 0, 1, 0, 0, 1, 1, 0, 1, 1, 1, 1, 0, 1}};

    /** The sprite a block's particles use, standing for the whole block. */
    public static TextureAtlasSprite sprite(Block block) {
        return Minecraft.getInstance().getModelManager().getBlockStateModelSet()
                .getParticleMaterial(block.defaultBlockState()).sprite();
    }

    /** Writes the ghost's cube, each face showing the whole sprite. */
    public static void cube(PoseStack.Pose pose, VertexConsumer buffer, int light, StructGhost ghost) {
        TextureAtlasSprite sprite = ghost.sprite;
        float[] us = {sprite.getU0(), sprite.getU1(), sprite.getU1(), sprite.getU0()};
        float[] vs = {sprite.getV1(), sprite.getV1(), sprite.getV0(), sprite.getV0()};
        for (int[] face : FACES) {
            for (int corner = 0; corner < 4; corner++) {
                int i = 3 + corner * 3;
                buffer.addVertex(pose, ghost.x + face[i], ghost.y + face[i + 1], ghost.z + face[i + 2]).setColor(COLOR)
                        .setUv(us[corner], vs[corner]).setOverlay(OverlayTexture.NO_OVERLAY).setLight(light)
                        .setNormal(pose, face[0], face[1], face[2]);
            }
        }
    }
}
