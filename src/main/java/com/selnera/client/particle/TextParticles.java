/*
 * Shows floating text labels on the client that rise slowly and disappear. Labels live in one
 * static list that spawn fills. register hooks an end-of-tick update, a per-frame WorldEffects
 * text draw and a resource-reload clear, and does so only once. The tick moves each label up with
 * decaying speed, removes it after 100 ticks and empties the list when the client level changes.
 * The draw faces each label toward the local player's view.
 */
package com.selnera.client.particle;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import dev.golem.core.client.ClientResourceReloads;
import dev.golem.core.client.ClientTicks;
import dev.golem.core.client.Frames;
import dev.golem.core.render.CameraInfo;
import dev.golem.core.render.WorldEffects;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.util.RandomSource;

/**
 * Floating text particles: a colored, scaled text billboard that drifts upward and is removed
 * after 100 ticks.
 */
public final class TextParticles {

    private static final List<Text> ACTIVE = new ArrayList<>();
    private static boolean initialized;
    private static ClientLevel lastLevel;

    private TextParticles() {
    }

    public static void register() {
        if (initialized) {
            return;
        }
        initialized = true;
        WorldEffects.init();
        ClientTicks.onEndTick(TextParticles::tick);
        WorldEffects.onBegin(camera -> {
            if (Minecraft.getInstance().level == null || ACTIVE.isEmpty()) {
                return;
            }
            float partial = Frames.partialTick();
            for (Text text : List.copyOf(ACTIVE)) {
                text.submit(camera, partial);
            }
        });
        ClientResourceReloads.register("hbm", "text_particles", ACTIVE::clear);
    }

    public static void spawn(ClientLevel level, double x, double y, double z, int color, String text, float scale) {
        RandomSource rand = level.getRandom();
        // The random factor lies in [1.0, 2.0), so scale 1 yields 1 to 2, which submit later
        // multiplies by 0.01.
        float particleScale = (rand.nextFloat() * 0.5F + 0.5F) * 2.0F * scale;
        ACTIVE.add(new Text(x, y, z, color, text, particleScale));
    }

    /**
     * Returns a new list of the live labels' strings; changing it does not affect the particles.
     */
    public static List<String> active() {
        List<String> out = new ArrayList<>();
        for (Text text : ACTIVE) {
            out.add(text.text);
        }
        return out;
    }

    private static void tick() {
        ClientLevel level = Minecraft.getInstance().level;
        if (level != lastLevel) {
            ACTIVE.clear();
            lastLevel = level;
        }
        if (level == null) {
            return;
        }
        // Walking backward lets remove(i) skip no unvisited label.
        for (int i = ACTIVE.size() - 1; i >= 0; i--) {
            Text text = ACTIVE.get(i);
            // prevY is saved before the move so that submit can interpolate; since age is checked
            // before the increment, a label moves 100 times and is removed on the 101st tick.
            text.prevY = text.y;
            if (text.age++ >= 100) {
                ACTIVE.remove(i);
            } else {
                text.y += text.motionY;
                // The speed decays by 2% per tick, so over 100 ticks starting at 0.01 a label
                // rises about 0.43 blocks.
                text.motionY *= 0.98;
            }
        }
    }

    private static final class Text {
        final double x;
        final double z;
        double y;
        double prevY;
        double motionY = 0.01;
        final int color;
        final String text;
        final float scale;
        int age;

        Text(double x, double y, double z, int color, String text, float scale) {
            this.x = x;
            this.prevY = this.y = y;
            this.z = z;
            this.color = color;
            this.text = text;
            this.scale = scale;
        }

        void submit(CameraInfo camera, float partial) {
            LocalPlayer player = Minecraft.getInstance().player;
            if (player == null) {
                return;
            }
            Font font = Minecraft.getInstance().font;
            // Only y is interpolated because x and z never change.
            double py = prevY + (y - prevY) * partial;
            PoseStack pose = new PoseStack();
            pose.translate(x - camera.pos.x, py - camera.pos.y, z - camera.pos.z);
            // billboard toward the player's view
            pose.mulPose(Axis.YP.rotationDegrees(-player.getViewYRot(partial)));
            pose.mulPose(Axis.XP.rotationDegrees(player.getViewXRot(partial)));
            // flip for text rendering, then scale down to world size
            pose.scale(-1.0F, -1.0F, 1.0F);
            pose.scale(scale * 0.01F, scale * 0.01F, scale * 0.01F);
            // The text is centered using integer halves of its width and line height, the color is
            // forced fully opaque by OR-ing in the alpha byte, and it is drawn with a shadow at
            // full-bright packed light.
            WorldEffects.submitText(pose, 20, font, text,
                    -(font.width(text) / 2), -(font.lineHeight / 2), 0xFF000000 | color,
                    true, Font.DisplayMode.NORMAL, 0, 0xF000F0);
        }
    }
}
