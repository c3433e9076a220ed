/*
 * Shows the X and Z target stored on the stack in hand and turns clicks into server packets that
 * change it; the screen never writes the stack itself. Each click is matched against a fixed
 * button layout and mapped to an operator, a step and an axis, which send posts as a
 * ManualDesignatorPayload after the click sound.
 */
package com.selnera.inventory.gui;

import com.selnera.items.ModDataComponents;
import com.selnera.packet.ManualDesignatorPayload;

import dev.golem.core.Ids;
import dev.golem.core.gui.CompatScreen;
import dev.golem.core.gui.GuiDraw;
import dev.golem.core.gui.MouseInput;
import dev.golem.core.net.GolemNetwork;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.world.item.ItemStack;

/** The manual designator: the target it stores, and buttons moving X or Z by 1, 10 or 100 either way, or onto where the player stands. */
public class GUIScreenDesignator extends CompatScreen {

    private static final Identifier TEXTURE = Ids.of("hbm", "textures/gui/machine/gui_designator.png");
    private static final int WIDTH = 176;
    private static final int HEIGHT = 78;
    /**
     * Read again on every frame, so the labels show whatever values the stack carries at draw
     * time.
     */
    private final ItemStack stack;

    private int guiLeft;
    private int guiTop;

    public GUIScreenDesignator(ItemStack stack) {
        super(Component.empty());
        this.stack = stack;
    }

    @Override
    protected void init() {
        // Centres the panel; every drawn position and click box below is an offset from guiLeft
        // and guiTop, so this must run before either.
        guiLeft = (width - WIDTH) / 2;
        guiTop = (height - HEIGHT) / 2;
    }

    @Override
    protected void extractBackgroundCompat(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
        GuiDraw.blit(graphics, TEXTURE, guiLeft, guiTop, 0, 0, WIDTH, HEIGHT, 256, 256);
    }

    @Override
    protected void extractForegroundCompat(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
        GuiDraw.text(graphics, font, "X: " + ModDataComponents.DESIGNATOR_X.getOr(stack, 0), guiLeft + 70, guiTop + 14, 0xFF00FF00, false);
        GuiDraw.text(graphics, font, "Z: " + ModDataComponents.DESIGNATOR_Z.getOr(stack, 0), guiLeft + 70, guiTop + 50, 0xFF00FF00, false);
    }

    @Override
    protected boolean mouseClickedCompat(MouseInput event, boolean doubleClick) {
        // Left buttons use the steps in this order and right buttons in reverse, so the row reads
        // -100 -10 -1 on the left and +1 +10 +100 on the right.
        int[] steps = {100, 10, 1};
        for (int axis = 0; axis < 2; axis++) {
            // Row top per axis: 10 for X and 46 for Z; the step buttons sit 12 below it, at 22 and
            // 58.
            int y = 26 + axis * 36 - 16;
            for (int i = 0; i < 3; i++) {
                if (over(event.x(), event.y(), 8 + i * 18, y + 12, 16, 12)) return send(1, steps[i], axis);
                // For i = 0 the right button at x 116 sends operator 0 with steps[2] = 1, so on
                // both sides the buttons nearest the centre carry the smallest step.
                if (over(event.x(), event.y(), 116 + i * 18, y + 12, 16, 12)) return send(0, steps[2 - i], axis);
            }
            // The 36-wide box between the two button groups, at x 70, sends operator 2 with no
            // step.
            if (over(event.x(), event.y(), 70, y + 14, 36, 10)) return send(2, 0, axis);
        }
        return false;
    }

    /** Operator 0 adds value to the axis (0 X, 1 Z), 1 subtracts it, 2 takes the player's position. */
    private boolean send(int operator, int value, int axis) {
        GuiUtil.playClickSound();
        GolemNetwork.sendToServer(ManualDesignatorPayload.CODEC, new ManualDesignatorPayload(operator, value, axis));
        return true;
    }

    /** Whether the mouse is over the box x, y, width, height of the panel. */
    private boolean over(double mouseX, double mouseY, int x, int y, int w, int h) {
        return GuiUtil.hover(mouseX, mouseY, guiLeft + x, guiTop + y, w, h);
    }

    @Override
    public boolean isPauseScreen() {
        return false;
    }
}
