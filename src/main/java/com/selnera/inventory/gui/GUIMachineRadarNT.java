/*
 * A plain screen, not a container screen. It holds a radar block entity directly and draws that
 * radar's contacts as dots scaled into the panel. It lights markers for six on/off states and
 * sends a control tag to the radar's position when one of eight side buttons is clicked. init sets
 * the panel origin that every draw and hit test offsets from. The game is not paused while it is
 * open.
 */
package com.selnera.inventory.gui;

import com.selnera.api.entity.RadarEntry;
import com.selnera.tileentity.machine.TileEntityMachineRadarNT;

import dev.golem.core.Ids;
import dev.golem.core.gui.CompatScreen;
import dev.golem.core.gui.GuiDraw;
import dev.golem.core.gui.MouseInput;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;

/** The radar screen: its map of the contacts in range, and the switches for what it scans (missiles, shells, players), smart and redstone modes, the map overlay, clearing the map, and opening its linker slots. */
public class GUIMachineRadarNT extends CompatScreen {

    private static final Identifier TEXTURE = Ids.of("hbm", "textures/gui/machine/gui_radar_nt.png");
    private static final int WIDTH = 216;
    private static final int HEIGHT = 216;
    private final TileEntityMachineRadarNT radar;
    /**
     * Index i is both the button row and the tag key sent. The first six line up, in order, with
     * the six states lit in the foreground.
     */
    private static final String[] SWITCHES = {"missiles", "shells", "players", "smart", "red", "map", "clear", "slots"};

    private int guiLeft;
    private int guiTop;

    public GUIMachineRadarNT(TileEntityMachineRadarNT radar) {
        super(Component.empty());
        this.radar = radar;
    }

    @Override
    protected void init() {
        // Centres the 216 square panel; on a 480 wide screen, guiLeft is (480 - 216) / 2 = 132.
        guiLeft = (width - WIDTH) / 2;
        guiTop = (height - HEIGHT) / 2;
    }

    @Override
    protected void extractBackgroundCompat(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
        GuiDraw.blit(graphics, TEXTURE, guiLeft, guiTop, 0, 0, WIDTH, HEIGHT, 256, 256);
    }

    @Override
    protected void extractForegroundCompat(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
        // Clamping to at least 1 keeps the scale division below from dividing by zero when the
        // range is 0 or negative.
        int range = Math.max(1, radar.getRange());
        for (RadarEntry entry : radar.entries) {
            // Maps a world offset to a pixel, with 108 as the panel centre and 96 pixels standing
            // for one full range. At range 1000, a contact 500 blocks east lands 500 * 96 / 1000 =
            // 48 pixels right of centre. Multiplying before dividing keeps integer precision.
            int x = guiLeft + 108 + (entry.x() - radar.getBlockPos().getX()) * 96 / range;
            int z = guiTop + 108 + (entry.z() - radar.getBlockPos().getZ()) * 96 / range;
            // Each dot is a 3 by 3 red square running from x-1 to x+2.
            GuiDraw.fill(graphics, x - 1, z - 1, x + 2, z + 2, 0xFFFF0000);
            // The hover window reaches 2 pixels either side of the dot's centre, a bit past the
            // dot itself.
            if (Math.abs(mouseX - x) <= 2 && Math.abs(mouseY - z) <= 2) {
                GuiUtil.tooltip(graphics, font, GuiUtil.lines(entry.name(), entry.x() + " / " + entry.y() + " / " + entry.z()), mouseX, mouseY);
            }
        }
        // There are only six states. The clear and slots buttons have no lit marker.
        boolean[] states = {radar.scanMissiles, radar.scanShells, radar.scanPlayers, radar.smartMode, radar.redMode, radar.showMap};
        for (int i = 0; i < states.length; i++) {
            // Markers span 12 to 4 pixels left of the panel, starting at y 12 with 18 pixel row
            // spacing. This places each one inside the 16 pixel button the click handler tests for
            // the same row.
            if (states[i]) GuiDraw.fill(graphics, guiLeft - 12, guiTop + 12 + i * 18, guiLeft - 4, guiTop + 20 + i * 18, 0xFF00FF00);
        }
    }

    @Override
    protected boolean mouseClickedCompat(MouseInput event, boolean doubleClick) {
        for (int i = 0; i < SWITCHES.length; i++) {
            if (over(event.x(), event.y(), -16, 8 + i * 18, 16, 16)) {
                CompoundTag data = new CompoundTag();
                // The tag carries only which switch was pressed, with the value true, not a new on
                // or off state.
                data.putBoolean(SWITCHES[i], true);
                GuiUtil.control(radar.getBlockPos(), data);
                // Only the first matching button is handled, and the loop stops there.
                return true;
            }
        }
        return false;
    }

    /** Whether the mouse is over the box x, y, width, height of the panel. */
    private boolean over(double mouseX, double mouseY, int x, int y, int w, int h) {
        // Converts panel-relative offsets to screen space using the origin set in init.
        return GuiUtil.hover(mouseX, mouseY, guiLeft + x, guiTop + y, w, h);
    }

    @Override
    public boolean isPauseScreen() {
        return false;
    }
}
