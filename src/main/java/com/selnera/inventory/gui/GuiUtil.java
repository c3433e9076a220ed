package com.selnera.inventory.gui;

import com.selnera.inventory.fluid.tank.FluidTankNTM;
import com.selnera.lib.Library;
import com.selnera.packet.ControlEventPayload;
import com.selnera.tileentity.IUpgradeInfoProvider;
import com.selnera.items.machine.upgrade.UpgradeType;

import dev.golem.core.Ids;
import dev.golem.core.gui.GuiDraw;
import dev.golem.core.net.GolemNetwork;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.item.ItemStack;

/** Drawing and tooltip helpers the machine screens share. */
public final class GuiUtil {
    private static final Identifier UTILITY = Ids.of("hbm", "textures/gui/gui_utility.png");

    private GuiUtil() {}

    /** Whether the mouse lies in the box x, y, width, height. */
    public static boolean hover(double mouseX, double mouseY, int x, int y, int width, int height) {
        return mouseX >= x && mouseX < x + width && mouseY >= y && mouseY < y + height;
    }

    public static void tooltip(GuiGraphicsExtractor graphics, Font font, List<? extends Component> lines, int x, int y) {
        GuiDraw.tooltip(graphics, font, lines, Optional.empty(), x, y);
    }

    public static List<Component> lines(String... lines) {
        List<Component> list = new ArrayList<>(lines.length);
        for (String line : lines) list.add(Component.literal(line));
        return list;
    }

    public static List<Component> tankTooltip(FluidTankNTM tank) {
        return TankDisplay.tooltip(tank);
    }

    public static List<Component> energyTooltip(long power, long maxPower) {
        return List.of(Component.literal(Library.getShortNumber(power) + "/" + Library.getShortNumber(maxPower) + "HE"));
    }

    /** The upgrades the machine takes, each with the highest level that counts. */
    public static List<Component> upgradeInfo(IUpgradeInfoProvider provider) {
        List<Component> lines = new ArrayList<>();
        lines.add(Component.translatable("desc.gui.upgrade").withStyle(ChatFormatting.GOLD));
        for (Map.Entry<UpgradeType, Integer> entry : provider.getValidUpgrades().entrySet()) {
            UpgradeType type = entry.getKey();
            Component name = type.panelKey != null ? Component.translatable(type.panelKey) : Component.literal(type.name());
            lines.add(Component.literal(" - ").append(name).append(" (max " + entry.getValue() + ")").withStyle(ChatFormatting.YELLOW));
        }
        return lines;
    }

    /** The tank's fill drawn upwards from the bottom edge y. */
    public static void tank(GuiGraphicsExtractor graphics, FluidTankNTM tank, int x, int y, int width, int height) {
        NuclearMiscGuiUtil.drawTank(graphics, tank, x, y - height, width, height);
    }

    /** The tank's fill drawn rightwards from the left edge x, in the box whose bottom edge is y. */
    public static void tankHorizontal(GuiGraphicsExtractor graphics, FluidTankNTM tank, int x, int y, int width, int height) {
        int level = tank.getMaxFill() <= 0 ? 0 : (int) ((long) tank.getFill() * width / tank.getMaxFill());
        if (level > 0) GuiDraw.fill(graphics, x, y - height, x + level, y, TankDisplay.tint(tank));
    }

    /** One of the small info panels beside a machine screen; type picks its icon. */
    public static void drawInfoPanel(GuiGraphicsExtractor graphics, int x, int y, int type) {
        GuiDraw.blit(graphics, UTILITY, x, y, 16 * (type % 16), 16 * (type / 16), 16, 16, 256, 256);
    }

    /** The info panel naming the upgrades a machine takes. */
    public static void drawUpgradeInfoPanel(GuiGraphicsExtractor graphics, int x, int y) {
        drawInfoPanel(graphics, x, y, 9);
    }

    /** A gauge needle pointing at progress (0 to 1) over a 270 degree sweep. */
    public static void drawSmoothGauge(GuiGraphicsExtractor graphics, int x, int y, double progress, double tipLength,
            double backLength, double backSide, int color) {
        PneumaticScreenBase.drawSmoothGauge(graphics, x, y, progress, tipLength, backLength, backSide, color, 0x000000);
    }

    /** A tooltip of rows mixing item stacks (shown by name) and text. */
    public static void stackText(GuiGraphicsExtractor graphics, Font font, int width, int height, List<Object[]> rows, int mouseX, int mouseY) {
        List<Component> lines = new ArrayList<>(rows.size());
        for (Object[] row : rows) {
            StringBuilder line = new StringBuilder();
            for (Object part : row) {
                if (line.length() > 0) line.append(' ');
                line.append(part instanceof ItemStack stack ? stack.getHoverName().getString() : String.valueOf(part));
            }
            lines.add(Component.literal(line.toString()));
        }
        tooltip(graphics, font, lines, Math.min(mouseX, width), Math.min(mouseY, height));
    }

    /** Plays the click and sends the machine at pos a control message. */
    public static void control(BlockPos pos, CompoundTag data) {
        playClickSound();
        GolemNetwork.sendToServer(ControlEventPayload.CODEC, new ControlEventPayload(pos, data));
    }

    public static void playClickSound() {
        Minecraft.getInstance().getSoundManager().play(SimpleSoundInstance.forUI(SoundEvents.UI_BUTTON_CLICK, 1.0F));
    }
}
