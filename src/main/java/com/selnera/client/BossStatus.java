package com.selnera.client;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.game.ClientboundBossEventPacket;
import net.minecraft.world.BossEvent;
import net.minecraft.world.entity.LivingEntity;

/**
 * A boss health bar shown through vanilla's boss overlay. Each {@code set} call
 * keeps the bar up for a limited number of render calls.
 */
public final class BossStatus {

    /**
     * Static holder only; never instantiated.
     */
    private BossStatus() {}

    /**
     * A name-based UUID is the same every run. Add and remove packets therefore always target the
     * same single overlay entry.
     */
    private static final UUID BAR = UUID.nameUUIDFromBytes("hbm:boss_status".getBytes(StandardCharsets.UTF_8));

    // The latest reported boss; the bar stays up while statusBarTime is left.
    private static Component bossName;
    private static float healthScale;
    private static BossEvent.BossBarColor color = BossEvent.BossBarColor.PINK;
    private static int statusBarTime = 0;

    // What is currently on the overlay, so it is only updated on a change.
    private static Component shownName;
    private static float shownHealth;
    private static BossEvent.BossBarColor shownColor;
    // The level the shown bar belongs to; a new level starts with an empty overlay.
    private static ClientLevel shownLevel;

    /** Shows the boss's name and current health fraction. */
    public static void set(LivingEntity boss, BossEvent.BossBarColor barColor) {
        float max = boss.getMaxHealth();
        // Clamped to 0–1; a zero or negative max gives 0 without dividing. 30 of 40 health gives
        // 0.75.
        healthScale = max > 0 ? Math.max(0f, Math.min(1f, boss.getHealth() / max)) : 0f;
        bossName = boss.getDisplayName();
        color = barColor;
        // Counted in render calls, not ticks: a set keeps the bar for 100 renders unless
        // refreshed.
        statusBarTime = 100;
    }

    /** Shows the given name and health. */
    public static void set(Component name, float health, float maxHealth, BossEvent.BossBarColor barColor) {
        healthScale = maxHealth > 0 ? Math.max(0f, Math.min(1f, health / maxHealth)) : 0f;
        bossName = name;
        color = barColor;
        statusBarTime = 100;
    }

    /** Adds, refreshes or removes the bar on the overlay, counting down its display time. */
    public static void render(GuiGraphicsExtractor graphics) {
        Minecraft mc = Minecraft.getInstance();
        if (mc.level != shownLevel) {
            // New level, empty overlay: forget the shown bar.
            shownLevel = mc.level;
            shownName = null;
        }

        // A remove is sent only when a bar is shown, so repeated calls with nothing to show stay
        // quiet.
        if (bossName == null || statusBarTime <= 0 || mc.level == null) {
            if (shownName != null) {
                mc.gui.getBossOverlay().update(ClientboundBossEventPacket.createRemovePacket(BAR));
                shownName = null;
            }
            return;
        }
        // The countdown runs only while the bar is meant to be up.
        statusBarTime--;

        // Only a change touches the overlay.
        if (shownName == null
                || !bossName.equals(shownName)
                || healthScale != shownHealth
                || color != shownColor) {
            Bar bar = new Bar(bossName, healthScale, color);
            mc.gui.getBossOverlay().update(ClientboundBossEventPacket.createAddPacket(bar));
            shownName = bossName;
            shownHealth = healthScale;
            shownColor = color;
        }
    }

    /** The boss event sent to the overlay, always under the {@link #BAR} id. */
    private static final class Bar extends BossEvent {
        Bar(Component name, float progress, BossEvent.BossBarColor color) {
            super(BossStatus.BAR, name, color, BossEvent.BossBarOverlay.PROGRESS);
            setProgress(progress);
        }
    }

    /** Whether the bar is currently on the overlay. */
    public static boolean showing() { return shownName != null; }

    public static Component shownName() { return shownName; }
}
