/*
 * Shows a plain screen for one pump block entity, not a container screen. Each frame reads the
 * pump's rate, pressure and priority fields directly. A click on a row's left or right arrow works
 * out that row's new absolute value from those fields. It sends the value in a tag, with the
 * pump's block position, through GuiUtil.control. Only the first row whose arrow is hit is
 * handled.
 */
package com.selnera.inventory.gui;

import com.selnera.uninos.ConnectionPriority;
import com.selnera.tileentity.network.TileEntityFlowControlPump;

import dev.golem.core.Ids;
import dev.golem.core.gui.CompatScreen;
import dev.golem.core.gui.GuiDraw;
import dev.golem.core.gui.MouseInput;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;

/** The flow control pump: how much it moves a tick, the pressure it pumps at and its priority on the network, each raised or lowered by a click on its arrows. */
public class GUIPump extends CompatScreen {

    private static final Identifier TEXTURE = Ids.of("hbm", "textures/gui/machine/gui_pump.png");
    private static final int WIDTH = 176;
    private static final int HEIGHT = 64;
    /**
     * Held directly, so the text shows whatever the client's copy of the pump holds.
     */
    private final TileEntityFlowControlPump pump;

    private int guiLeft;
    private int guiTop;

    public GUIPump(TileEntityFlowControlPump pump) {
        super(Component.empty());
        this.pump = pump;
    }

    @Override
    protected void init() {
        // The panel is centred. Since init sets the origin, everything drawn and hit-tested
        // follows it.
        guiLeft = (width - WIDTH) / 2;
        guiTop = (height - HEIGHT) / 2;
    }

    @Override
    protected void extractBackgroundCompat(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
        GuiDraw.blit(graphics, TEXTURE, guiLeft, guiTop, 0, 0, WIDTH, HEIGHT, 256, 256);
    }

    @Override
    protected void extractForegroundCompat(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
        // The three lines are 16 pixels apart, matching the arrow rows that mouseClickedCompat
        // checks from y 10.
        GuiDraw.text(graphics, font, "Rate: " + pump.rate + " mB/t", guiLeft + 30, guiTop + 12, 0xFF00FF00, false);
        GuiDraw.text(graphics, font, "Pressure: " + pump.pressure + " PU", guiLeft + 30, guiTop + 28, 0xFF00FF00, false);
        GuiDraw.text(graphics, font, "Priority: " + pump.priority.name(), guiLeft + 30, guiTop + 44, 0xFF00FF00, false);
    }

    @Override
    protected boolean mouseClickedCompat(MouseInput event, boolean doubleClick) {
        CompoundTag data = new CompoundTag();
        for (int row = 0; row < 3; row++) {
            // The left arrow at x 8 lowers the value and the right arrow at x 158 raises it. Each
            // arrow box is 10 by 12.
            int step = over(event.x(), event.y(), 8, 10 + row * 16, 10, 12) ? -1 : over(event.x(), event.y(), 158, 10 + row * 16, 10, 12) ? 1 : 0;
            if (step == 0) continue;
            switch (row) {
                // The rate moves by 100 and is floored at 0, so lowering from 50 sends 0.
                case 0 -> data.putInt("rate", Math.max(0, pump.rate + step * 100));
                // The pressure is kept between 0 and 5, so raising from 5 still sends 5.
                case 1 -> data.putInt("pressure", Math.max(0, Math.min(5, pump.pressure + step)));
                // The priority wraps around: with 5 values, lowering from ordinal 0 gives
                // floorMod(-1, 5) = 4.
                default -> data.putInt("priority", Math.floorMod(pump.priority.ordinal() + step, ConnectionPriority.VALUES.length));
            }
            // The tag holds only the key of the clicked row.
            GuiUtil.control(pump.getBlockPos(), data);
            return true;
        }
        return false;
    }

    /** Whether the mouse is over the box x, y, width, height of the panel. */
    private boolean over(double mouseX, double mouseY, int x, int y, int w, int h) {
        return GuiUtil.hover(mouseX, mouseY, guiLeft + x, guiTop + y, w, h);
    }

    @Override
    public boolean isPauseScreen() {
        // The game keeps running while this screen is open.
        return false;
    }
}
