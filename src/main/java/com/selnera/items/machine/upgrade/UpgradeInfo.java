/*
 * Builds tooltip lines that describe what a machine upgrade does in a given machine. append first
 * writes a header naming the block, but only when the machine's limits allow at least one upgrade
 * of that type. It then writes a blinking overdrive line or passes the type and tier to the
 * provider for the effect lines. The static helpers turn a tier into signed percentages and emit
 * them through percent, which colors good effects green and costs red.
 */
package com.selnera.items.machine.upgrade;

import com.selnera.blockentity.UpgradeInfoProvider;
import com.selnera.util.GameTime;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.world.level.block.Block;

public final class UpgradeInfo {

    private UpgradeInfo() {
    }

    public static void append(Block block, UpgradeInfoProvider upgradeInfo, MachineUpgradeItem item, List<Component> tooltip) {
        if (appendHeader(block, upgradeInfo.upgradeCaps(), item, tooltip)) {
            if (item.type == UpgradeType.OVERDRIVE) {
                overdrive(tooltip);
            } else {
                upgradeInfo.appendUpgradeInfo(item.type, item.tier, tooltip);
            }
        }
    }

    public static boolean appendHeader(Block block, UpgradeLimits limits, MachineUpgradeItem item, List<Component> tooltip) {
        // A limit of zero or below means the machine takes none of this type, so nothing is
        // written and the false result stops append from adding effect lines.
        if (limits.max(item.type) <= 0) return false;

        tooltip.add(Component.translatable("tooltip.hbm.upgrade.machine", block.getName()).withStyle(ChatFormatting.YELLOW));
        return true;
    }

    private static void overdrive(List<Component> tooltip) {
        // The color switches between red and dark gray every half of each 1000 ms cycle of
        // GameTime.millis(), so it changes as that value advances.
        tooltip.add(Component.translatable("tooltip.hbm.upgrade.overdrive").withStyle(GameTime.millis() % 1000 < 500 ? ChatFormatting.RED : ChatFormatting.DARK_GRAY));
    }

    public static void electricFurnace(UpgradeType type, int tier, List<Component> text) {
        if (type == UpgradeType.SPEED) {
            // Tier 2 speed shows delay -50% and consumption +200%; every other type is treated as
            // a power upgrade, where tier 2 shows consumption -60% and delay +20%.
            speedAndPower(text, -25 * tier, 100 * tier);
        } else {
            powerAndDelay(text, -30 * tier, 10 * tier);
        }
    }

    public static void centrifuge(UpgradeType type, int tier, List<Component> text) {
        if (type == UpgradeType.OVERDRIVE) {
            overdrive(text);
        } else if (type == UpgradeType.SPEED) {
            // reduction(tier + 1) uses integer division: tier 1 gives 100/2-100 = -50, tier 2
            // gives 33-100 = -67, and tier 0 gives 0.
            speedAndPower(text, reduction(tier + 1), 100 * tier);
        } else {
            percent(text, "upgrade.consumption", reduction(tier + 1), true);
        }
    }

    public static void soldering(UpgradeType type, int tier, List<Component> text) {
        if (type == UpgradeType.SPEED) {
            // Integer division truncates toward zero: tier 1 shows -16% and tier 3 shows -50%.
            speedAndPower(text, -100 * tier / 6, 100 * tier);
        } else {
            powerAndDelay(text, -100 * tier / 6, 100 * tier / 3);
        }
    }

    public static void processor(UpgradeType type, int tier, List<Component> text) {
        if (type == UpgradeType.SPEED) {
            percent(text, "upgrade.speed", 100 * tier / 3, true);
            percent(text, "upgrade.consumption", 100 * tier, false);
        } else {
            percent(text, "upgrade.consumption", -25 * tier, true);
        }
    }

    /**
     * @param n 2 stands for ½, i.e. {@link UpgradeInfo#percent(List, String, int, boolean)} in the negative direction
     */
    public static int reduction(int n) {
        // Integer arithmetic, and n must be nonzero or this throws ArithmeticException; n = 4
        // gives 25-100 = -75.
        return 100 / n - 100;
    }

    public static Component percentage(int n) {
        // Only non-negative values get an explicit "+", since negatives already carry "-"; zero
        // shows "+0".
        return Component.translatable("tooltip.hbm.upgrade.percent", (n >= 0 ? "+" : "") + n);
    }

    public static void percent(List<Component> text, String key, int percent, boolean good) {
        text.add(Component.translatable(key, percentage(percent)).withStyle(good ? ChatFormatting.GREEN : ChatFormatting.RED));
    }

    public static void speedAndPower(List<Component> text, int delayPercent, int powerPercent) {
        // Roles are the reverse of powerAndDelay: here the delay change is the green line and the
        // power change the red one.
        percent(text, "upgrade.delay", delayPercent, true);
        percent(text, "upgrade.consumption", powerPercent, false);
    }

    public static void powerAndDelay(List<Component> text, int powerPercent, int delayPercent) {
        percent(text, "upgrade.consumption", powerPercent, true);
        percent(text, "upgrade.delay", delayPercent, false);
    }

    public static void range(List<Component> text, int n) {
        text.add(Component.translatable("upgrade.range", Component.translatable("tooltip.hbm.upgrade.meters", n)).withStyle(ChatFormatting.GREEN));
    }
}
