/*
 * Client screen for an HbmRbmkMenu that switches its whole layout on the integer the menu reports
 * at index 7. That mode picks the texture or plain panel renderBg paints, the text renderLabels
 * writes, the widgets render shows, and the click regions mouseClicked tests. Every reading comes
 * from menu.value(i) on each call, so the screen keeps no copy of reactor state beyond its
 * widgets. Input leaves the screen in two ways: buttons and hit regions send a numeric id through
 * handleInventoryButtonClick with the menu's container id, and Enter in the text box sends the
 * typed line as an HbmRttyCommandPayload.
 */
package com.selnera;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Inventory;
import net.neoforged.neoforge.network.PacketDistributor;

public final class HbmRbmkScreen extends AbstractContainerScreen<HbmRbmkMenu> {
    /**
     * Five panel textures, each blitted as a 176×186 region from a 256×256 sheet; the area right
     * of x 176 holds the gauge and indicator sprites that renderBg copies over the panel.
     */
    private static final ResourceLocation FUEL_GUI = ResourceLocation.fromNamespaceAndPath("hbm", "textures/gui/reactors/gui_rbmk_element.png");
    private static final ResourceLocation CONTROL_GUI = ResourceLocation.fromNamespaceAndPath("hbm", "textures/gui/reactors/gui_rbmk_control.png");
    private static final ResourceLocation BOILER_GUI = ResourceLocation.fromNamespaceAndPath("hbm", "textures/gui/reactors/gui_rbmk_boiler.png");
    private static final ResourceLocation AUTO_GUI = ResourceLocation.fromNamespaceAndPath("hbm", "textures/gui/reactors/gui_rbmk_control_auto.png");
    private static final ResourceLocation HEATER_GUI = ResourceLocation.fromNamespaceAndPath("hbm", "textures/gui/reactors/gui_rbmk_heater.png");

    /**
     * Widgets are created once per init call and only toggled or relabelled afterwards, so render
     * can adjust them cheaply on each frame.
     */
    private Button steamButton;
    private Button raiseButton;
    private Button lowerButton;
    private Button scramButton;
    private Button consoleGroup;

    /**
     * Crane controls send ids 4 to 8 and are shown only in mode 35.
     */
    private Button craneForward;
    private Button craneBack;
    private Button craneLeft;
    private Button craneRight;
    private Button craneAction;

    /**
     * Grouped so that render can switch a whole panel's buttons in one loop; the array order sets
     * the bit or index each button reads, such as the key bit in the keypad labels.
     */
    private Button[] autoButtons;
    private Button[] manualButtons;
    private Button[] keyButtons;
    private Button[] leverButtons;
    private EditBox terminalInput;

    /**
     * The screen holds no state of its own apart from widgets, so the constructor only adjusts
     * layout sizes.
     */
    public HbmRbmkScreen(HbmRbmkMenu menu, Inventory inventory, Component title) {
        super(menu, inventory, title);
        // Matches the 186-pixel height of the panel textures; super.init uses this height with the
        // default 176 width to centre the panel through leftPos and topPos.
        this.imageHeight = 186;
        this.inventoryLabelY = 92;
    }

    @Override
    protected void init() {
        // super.init must run first because it computes leftPos and topPos, which every button
        // bound below is offset by; init runs again on resize, so the fields are reassigned to
        // fresh widgets each time.
        super.init();
        // Sends id 0, the same id the boiler mode's column click region in mouseClicked sends.
        this.steamButton = addRenderableWidget(Button.builder(Component.literal("STEAM"), b -> {
            if (minecraft != null && minecraft.gameMode != null) minecraft.gameMode.handleInventoryButtonClick(menu.containerId, 0);
        }).bounds(leftPos + 138, topPos + 18, 32, 18).build());
        // Console buttons use ids 1 to 3 and 9; positions are relative to the panel's top-left
        // corner and commandButton adds leftPos and topPos.
        this.raiseButton = addRenderableWidget(commandButton("RODS +", 1, 8, 74, 48));
        this.lowerButton = addRenderableWidget(commandButton("RODS -", 2, 59, 74, 48));
        this.scramButton = addRenderableWidget(commandButton("SCRAM", 3, 110, 74, 58));
        this.consoleGroup = addRenderableWidget(commandButton("GROUP: ALL", 9, 8, 55, 160));

        // The crane buttons form a cross: FWD above and BACK below GRAB at x 64, with LEFT and
        // RIGHT on its sides at y 62.
        this.craneForward = addRenderableWidget(commandButton("FWD", 4, 64, 46, 48));
        this.craneBack = addRenderableWidget(commandButton("BACK", 5, 64, 78, 48));
        this.craneLeft = addRenderableWidget(commandButton("LEFT", 6, 13, 62, 48));
        this.craneRight = addRenderableWidget(commandButton("RIGHT", 7, 115, 62, 48));
        this.craneAction = addRenderableWidget(commandButton("GRAB", 8, 64, 62, 48));

        // Index 0 cycles the function (id 20), then pairs of minus and plus buttons for four rows
        // with ids 21 to 28, two per row.
        this.autoButtons = new Button[] {
                addRenderableWidget(commandButton("FUNC", 20, 110, 18, 58)),
                addRenderableWidget(commandButton("-", 21, 138, 32, 15)),
                addRenderableWidget(commandButton("+", 22, 155, 32, 15)),
                addRenderableWidget(commandButton("-", 23, 138, 46, 15)),
                addRenderableWidget(commandButton("+", 24, 155, 46, 15)),
                addRenderableWidget(commandButton("-", 25, 138, 60, 15)),
                addRenderableWidget(commandButton("+", 26, 155, 60, 15)),
                addRenderableWidget(commandButton("-", 27, 138, 74, 15)),
                addRenderableWidget(commandButton("+", 28, 155, 74, 15))
        };
        // Ids 30 to 34 go with the labels 0, 25, 50, 75 and 100, and id 35 sits on the COLOR
        // button.
        this.manualButtons = new Button[] {
                addRenderableWidget(commandButton("0", 30, 8, 55, 28)),
                addRenderableWidget(commandButton("25", 31, 40, 55, 28)),
                addRenderableWidget(commandButton("50", 32, 72, 55, 28)),
                addRenderableWidget(commandButton("75", 33, 104, 55, 28)),
                addRenderableWidget(commandButton("100", 34, 136, 55, 32)),
                addRenderableWidget(commandButton("COLOR", 35, 110, 74, 58))
        };
        // Ids 40 to 43; render reads bit i of menu value 11 to mark key i+1 as set.
        this.keyButtons = new Button[] {
                addRenderableWidget(commandButton("KEY 1", 40, 8, 50, 36)),
                addRenderableWidget(commandButton("KEY 2", 41, 49, 50, 36)),
                addRenderableWidget(commandButton("KEY 3", 42, 90, 50, 36)),
                addRenderableWidget(commandButton("KEY 4", 43, 131, 50, 37))
        };
        // Ids 50 and 51; render labels lever 1 from value 11 and lever 2 from value 12.
        this.leverButtons = new Button[] {
                addRenderableWidget(commandButton("LEVER 1", 50, 12, 50, 68)),
                addRenderableWidget(commandButton("LEVER 2", 51, 96, 50, 68))
        };
        // The text box is added like any widget, but its Enter key is caught in keyPressed rather
        // than by the box itself.
        this.terminalInput = new EditBox(font, leftPos + 8, topPos + 72, 160, 16, Component.literal("RTTY command"));
        this.terminalInput.setMaxLength(256);
        this.terminalInput.setHint(Component.literal("chan / send / start / stop"));
        addRenderableWidget(terminalInput);
    }

    /**
     * Builds a 16-pixel-high button whose click forwards id to the server side of the menu; the
     * guard on minecraft and gameMode skips the send when either is null instead of throwing.
     */
    private Button commandButton(String text, int id, int x, int y, int width) {
        return Button.builder(Component.literal(text), b -> {
            if (minecraft != null && minecraft.gameMode != null) minecraft.gameMode.handleInventoryButtonClick(menu.containerId, id);
        }).bounds(leftPos + x, topPos + y, width, 16).build();
    }

    /**
     * Chooses one layout per mode and returns right after drawing it; modes not matched below fall
     * through to a flat panel drawn with fills.
     */
    @Override
    protected void renderBg(GuiGraphics graphics, float partialTick, int mouseX, int mouseY) {
        // Index 7 of the menu's values selects the layout in renderBg, renderLabels, render and
        // mouseClicked alike, so all four must agree on the same mode numbers.
        int currentMode = menu.value(7);
        // Modes 0 and 20 to 22 share the FUEL_GUI panel; mouseClicked has no region for them, so
        // clicks go to the default handling.
        if (currentMode == 0 || (currentMode >= 20 && currentMode <= 22)) {
            graphics.blit(FUEL_GUI, leftPos, topPos, 0, 0, 176, 186, 256, 256);
            // Value 2 is clamped to 0..1000 and scaled to a 67-pixel bar drawn downward from y 21;
            // for example 500 gives 500*67/1000 = 33 pixels.
            int depletion = Math.clamp(menu.value(2), 0, 1000) * 67 / 1_000;
            if (depletion > 0) graphics.blit(FUEL_GUI, leftPos + 34, topPos + 21, 194, 0, 18, depletion, 256, 256);
            // This gauge grows upward from y 82: its height is drawn from texture row 58-poison so
            // the sprite's bottom stays fixed; value 1000 gives 58 pixels starting at y 24.
            int poison = Math.clamp(menu.value(8), 0, 1_000) * 58 / 1_000;
            if (poison > 0) graphics.blit(FUEL_GUI, leftPos + 126, topPos + 82 - poison, 212, 58 - poison, 14, poison, 256, 256);
            return;
        }
        // Modes 1, 23 and 24 share the control panel; mode 24 adds a power indicator.
        if (currentMode == 1 || currentMode == 23 || currentMode == 24) {
            graphics.blit(CONTROL_GUI, leftPos, topPos, 0, 0, 176, 186, 256, 256);
            // The visible rod is the part not yet withdrawn: value 250 gives 56-14 = 42 pixels,
            // and value 1000 gives 0, so nothing is drawn.
            int rodHeight = 56 - Math.clamp(menu.value(3), 0, 1_000) * 56 / 1_000;
            if (rodHeight > 0) graphics.blit(CONTROL_GUI, leftPos + 75, topPos + 29, 176, 56 - rodHeight, 8, rodHeight, 256, 256);
            // Value 12 holds the group from 1 to 5, with 0 for none; subtracting one gives a row
            // index, and any value outside 1 to 5 draws no marker.
            int rodColor = menu.value(12) - 1;
            // Marker rows are 11 pixels apart on screen but 10 apart in the sheet; value 3 gives
            // row 2, drawn at y 48 from texture row 20, the same rows the left click regions in
            // mouseClicked test.
            if (rodColor >= 0 && rodColor < 5) graphics.blit(CONTROL_GUI, leftPos + 28, topPos + 26 + rodColor * 11, 184, rodColor * 10, 12, 10, 256, 256);
            if (currentMode == 24) {
                // The second 16-pixel sprite is chosen once value 13 reaches 5000; below that the
                // first sprite shows.
                graphics.blit(CONTROL_GUI, leftPos + 87, topPos + 21, 196, menu.value(13) >= 5000 ? 16 : 0, 16, 16, 256, 256);
            }
            return;
        }
        // Modes 25 and 26 use the automatic control texture; only mode 25 draws the power lamp.
        if (currentMode == 25 || currentMode == 26) {
            graphics.blit(AUTO_GUI, leftPos, topPos, 0, 0, 176, 186, 256, 256);
            int rodHeight = 56 - Math.clamp(menu.value(3), 0, 1_000) * 56 / 1_000;
            if (rodHeight > 0) graphics.blit(AUTO_GUI, leftPos + 124, topPos + 29, 176, 56 - rodHeight, 8, rodHeight, 256, 256);
            // The function index is clamped to 0..2 and picks one of three stacked 19-pixel
            // sprites.
            int function = Math.clamp(menu.value(11), 0, 2);
            graphics.blit(AUTO_GUI, leftPos + 59, topPos + 27, 184, function * 19, 26, 19, 256, 256);
            if (currentMode == 25) graphics.blit(AUTO_GUI, leftPos + 136, topPos + 21, 210, menu.value(17) > 0 ? 16 : 0, 16, 16, 256, 256);
            return;
        }
        // Mode 2 draws water and steam gauges and a column sprite chosen by value 6.
        if (currentMode == 2) {
            graphics.blit(BOILER_GUI, leftPos, topPos, 0, 0, 176, 186, 256, 256);
            // Water is scaled from a 10000 range to 58 pixels and grows upward from y 82; 5000
            // gives 29 pixels.
            int water = Math.clamp(menu.value(4), 0, 10_000) * 58 / 10_000;
            if (water > 0) graphics.blit(BOILER_GUI, leftPos + 126, topPos + 82 - water, 176, 58 - water, 14, water, 256, 256);
            // Steam is scaled from a 1000000 range to at most 22 pixels; 500000 gives 11.
            int steam = Math.clamp(menu.value(5), 0, 1_000_000) * 22 / 1_000_000;
            if (steam > 0) {
                // Every nonzero reading gains one pixel, and a full reading gains a second one: 11
                // becomes 12, and 22 becomes 24, which starts at texture row 0 and screen y 41.
                if (++steam > 22) steam++;
                graphics.blit(BOILER_GUI, leftPos + 91, topPos + 65 - steam, 190, 24 - steam, 4, steam, 256, 256);
            }
            // Four column sprites sit side by side 14 pixels apart starting at u 194; value 6 is
            // clamped to 0..3 to pick one.
            int type = Math.clamp(menu.value(6), 0, 3);
            graphics.blit(BOILER_GUI, leftPos + 36, topPos + 24, 194 + type * 14, 0, 14, 58, 256, 256);
            return;
        }
        // Mode 31 draws its two tanks with solid fills coloured by fluid type rather than with
        // texture sprites.
        if (currentMode == 31) {
            graphics.blit(HEATER_GUI, leftPos, topPos, 0, 0, 176, 186, 256, 256);
            // Both tanks are scaled from a 16000 range to 58 pixels; 8000 gives 29.
            int input = Math.clamp(menu.value(11), 0, 16_000) * 58 / 16_000;
            int output = Math.clamp(menu.value(12), 0, 16_000) * 58 / 16_000;
            // Value 14 is clamped to 0..9, so the default grey in both switches below is reached
            // only by 0.
            int fluid = Math.clamp(menu.value(14), 0, 9);
            // Each fluid index maps to one colour for the input tank and a paired colour for the
            // output tank; indices 2 to 5 share the same pair.
            int inputColor = switch (fluid) {
                case 1 -> 0xFF3F76E4;
                case 2, 3, 4, 5 -> 0xFF34250F;
                case 6 -> 0xFF66DDEE;
                case 7 -> 0xFFD8EEF5;
                case 8 -> 0xFF704018;
                case 9 -> 0xFF8B1010;
                default -> 0xFF777777;
            };
            int outputColor = switch (fluid) {
                case 1 -> 0xFFDDDDDD;
                case 2, 3, 4, 5 -> 0xFF9A4B12;
                case 6 -> 0xFFFFD24A;
                case 7 -> 0xFFFFEEEE;
                case 8 -> 0xFFC07028;
                case 9 -> 0xFFDD2020;
                default -> 0xFF777777;
            };
            // fill takes corner coordinates, so the bar spans from 82-input down to 82, growing
            // upward like the textured gauges.
            if (input > 0) graphics.fill(leftPos + 69, topPos + 82 - input, leftPos + 82, topPos + 82, inputColor);
            if (output > 0) graphics.fill(leftPos + 127, topPos + 82 - output, leftPos + 140, topPos + 82, outputColor);
            // Two 10×10 overlays drawn after the fills so they sit on top of the tank bars.
            graphics.blit(HEATER_GUI, leftPos + 72, topPos + 72, 176, 0, 10, 10, 256, 256);
            graphics.blit(HEATER_GUI, leftPos + 130, topPos + 72, 186, 0, 10, 10, 256, 256);
            return;
        }
        // Fallback panel for modes without their own texture: a light grey frame with an upper
        // display area and a lower inventory area.
        graphics.fill(leftPos, topPos, leftPos + 176, topPos + 195, 0xFFC6C6C6);
        graphics.fill(leftPos + 4, topPos + 4, leftPos + 172, topPos + 95, 0xFF777777);
        graphics.fill(leftPos + 6, topPos + 6, leftPos + 170, topPos + 93, 0xFFBDB8A0);
        graphics.fill(leftPos + 4, topPos + 97, leftPos + 172, topPos + 191, 0xFFA9A9A9);

        // Slot frames are 18 pixels apart; the main inventory rows start at y 113, 131 and 149,
        // and the hotbar row sits at y 171.
        for (int sy = 0; sy < 3; sy++)
            for (int sx = 0; sx < 9; sx++)
                slot(graphics, 8 + sx * 18, 113 + sy * 18);
        for (int sx = 0; sx < 9; sx++) slot(graphics, 8 + sx * 18, 171);

        // Heat, flux and depletion are each clamped to 0..1000 before bar scales them to pixels.
        int heat = Math.clamp(menu.value(0), 0, 1_000);
        int flux = Math.clamp(menu.value(1), 0, 1_000);
        int dep = Math.clamp(menu.value(2), 0, 1_000);
        bar(graphics, 16, 26, heat, 0xFFFF5020);
        bar(graphics, 16, 40, flux, 0xFFFFFF30);
        bar(graphics, 16, 54, dep, 0xFF505050);

        // Modes 32, 0 and 20 to 22 get two extra slot frames in the display area; modes 0 and 20
        // to 22 return earlier, so in practice only mode 32 reaches this.
        int mode = menu.value(7);
        if (mode == 32 || mode == 0 || (mode >= 20 && mode <= 22)) {
            slot(graphics, 53, 48);
            slot(graphics, 111, 48);
        }
    }

    /**
     * Draws a slot frame: a dark 18×18 outline, a mid-grey 16×16 square, then a light square
     * offset by one pixel so a darker edge stays on the top and left.
     */
    private void slot(GuiGraphics graphics, int x, int y) {
        graphics.fill(leftPos + x - 1, topPos + y - 1, leftPos + x + 17, topPos + y + 17, 0xFF373737);
        graphics.fill(leftPos + x, topPos + y, leftPos + x + 16, topPos + y + 16, 0xFF8B8B8B);
        graphics.fill(leftPos + x + 1, topPos + y + 1, leftPos + x + 16, topPos + y + 16, 0xFFBCBCBC);
    }

    /**
     * Draws a 120×8 dark frame and fills it from the left; v is on a 0..1000 scale mapped to 118
     * inner pixels, so 500 fills 59.
     */
    private void bar(GuiGraphics graphics, int x, int y, int v, int c) {
        graphics.fill(leftPos + x, topPos + y, leftPos + x + 120, topPos + y + 8, 0xFF303030);
        graphics.fill(leftPos + x + 1, topPos + y + 1, leftPos + x + 1 + v * 118 / 1_000, topPos + y + 7, c);
    }

    /**
     * Coordinates here are relative to the panel, because the base screen translates by leftPos
     * and topPos before calling renderLabels; each textured mode draws only its titles and
     * returns.
     */
    @Override
    protected void renderLabels(GuiGraphics graphics, int mouseX, int mouseY) {
        int currentMode = menu.value(7);
        if (currentMode == 0 || (currentMode >= 20 && currentMode <= 22)) {
            // Half of the 176-pixel panel width is 88, so subtracting half the text width centres
            // the title.
            graphics.drawString(font, title, 88 - font.width(title) / 2, 6, 0xFF404040, false);
            graphics.drawString(font, playerInventoryTitle, 8, 92, 0xFF404040, false);
            return;
        }
        if (currentMode == 1 || currentMode == 23 || currentMode == 24) {
            graphics.drawString(font, title, 88 - font.width(title) / 2, 6, 0xFF404040, false);
            graphics.drawString(font, playerInventoryTitle, 8, 92, 0xFF404040, false);
            return;
        }
        if (currentMode == 25 || currentMode == 26) {
            graphics.drawString(font, title, 88 - font.width(title) / 2, 6, 0xFF404040, false);
            graphics.drawString(font, playerInventoryTitle, 8, 92, 0xFF404040, false);
            // Values 12 to 15 are printed as raw integers beside the four adjustable rows that
            // mouseClicked maps to ids 21 to 28.
            graphics.drawString(font, Integer.toString(menu.value(12)), 30, 27, 0xFFFFFFFF, false);
            graphics.drawString(font, Integer.toString(menu.value(13)), 30, 38, 0xFFFFFFFF, false);
            graphics.drawString(font, Integer.toString(menu.value(14)), 30, 49, 0xFFFFFFFF, false);
            graphics.drawString(font, Integer.toString(menu.value(15)), 30, 60, 0xFFFFFFFF, false);
            return;
        }
        if (currentMode == 2) {
            graphics.drawString(font, title, 88 - font.width(title) / 2, 6, 0xFF404040, false);
            graphics.drawString(font, playerInventoryTitle, 8, 92, 0xFF404040, false);
            return;
        }
        if (currentMode == 31) {
            graphics.drawString(font, title, 88 - font.width(title) / 2, 6, 0xFF404040, false);
            graphics.drawString(font, playerInventoryTitle, 8, 92, 0xFF404040, false);
            return;
        }
        // Plain-panel modes draw titles in a darker grey at y 8, then add mode-specific text
        // below.
        graphics.drawString(font, title, 88 - font.width(title) / 2, 8, 0xFF303030, false);
        graphics.drawString(font, playerInventoryTitle, 8, inventoryLabelY, 0xFF303030, false);
        if (menu.value(7) == 2) graphics.drawString(font, switch (menu.value(6)) { case 1 -> "HOT"; case 2 -> "SUPER"; case 3 -> "ULTRA"; default -> "STEAM"; }, 137, 39, 0xFF303030, false);
        if (menu.value(7) == 2) {
            graphics.drawString(font, "WATER " + menu.value(4) + " / 10000 mB", 7, 68, 0xFF205080, false);
            graphics.drawString(font, "IN " + menu.value(11) + "  OUT " + menu.value(12) + " mB/t", 96, 68, 0xFF303030, false);
            graphics.drawString(font, "STEAM " + menu.value(5) + " / 1000000 mB", 7, 79, 0xFF805020, false);
        }
        if (menu.value(7) == 34) {
            graphics.drawString(font, "Avg T " + menu.value(0) + " C", 7, 16, 0xFF303030, false);
            graphics.drawString(font, "Flux " + menu.value(1), 90, 16, 0xFF303030, false);
            // Burnup, xenon and rod values arrive in tenths of a percent, so dividing by 10.0
            // gives one decimal: 455 prints as 45.5%.
            graphics.drawString(font, "Burn " + (menu.value(2) / 10.0) + "%", 7, 27, 0xFF303030, false);
            graphics.drawString(font, "Xe " + (menu.value(8) / 10.0) + "%", 90, 27, 0xFF502060, false);
            graphics.drawString(font, "Rods " + (menu.value(3) / 10.0) + "%", 7, 38, 0xFF303030, false);
            // Group numbers 1 to 5 map to colour names, and any other value, including 0, shows
            // ALL; the same mapping labels consoleGroup in render.
            String group = switch (menu.value(18)) { case 1 -> "RED"; case 2 -> "YELLOW"; case 3 -> "GREEN"; case 4 -> "BLUE"; case 5 -> "PURPLE"; default -> "ALL"; };
            graphics.drawString(font, "Selected " + group + " (" + menu.value(19) + ")", 7, 49, 0xFF303030, false);
        }
        // Of 36 to 42, this condition excludes every value but 38, so these readings are drawn
        // together with the terminal lines below.
        if (menu.value(7) >= 36 && menu.value(7) <= 42 && menu.value(7) != 36 && menu.value(7) != 37 && menu.value(7) != 39 && menu.value(7) != 40 && menu.value(7) != 41 && menu.value(7) != 42) {
            graphics.drawString(font, menu.value(15) > 0 ? "LINKED SOURCE" : "REACTOR AVERAGE", 7, 16, menu.value(15) > 0 ? 0x207020 : 0xFF303030, false);
            graphics.drawString(font, "AVG TEMP  " + menu.value(0) + " C", 7, 27, 0xFF303030, false);
            graphics.drawString(font, "NEUTRONS " + menu.value(1), 7, 39, 0xFF303030, false);
            graphics.drawString(font, "BURNUP   " + (menu.value(2) / 10.0) + "%", 7, 51, 0xFF303030, false);
            graphics.drawString(font, "XENON    " + (menu.value(8) / 10.0) + "%", 7, 63, 0xFF502060, false);
            graphics.drawString(font, "RODS     " + (menu.value(3) / 10.0) + "%", 92, 63, 0xFF303030, false);
        }
        if (menu.value(7) == 1 || menu.value(7) == 23 || menu.value(7) == 24) {
            String color = switch (menu.value(12)) { case 1 -> "RED"; case 2 -> "YELLOW"; case 3 -> "GREEN"; case 4 -> "BLUE"; case 5 -> "PURPLE"; default -> "NONE"; };
            graphics.drawString(font, "POSITION " + (menu.value(3) / 10.0) + "%  TARGET " + (menu.value(11) / 10.0) + "%", 7, 18, 0xFF303030, false);
            graphics.drawString(font, "GROUP " + color, 7, 32, 0xFF303030, false);
            if (menu.value(7) == 24) graphics.drawString(font, "POWER " + menu.value(13) + " / 50000 HE", 70, 32, menu.value(13) >= 5000 ? 0x207020 : 0xFFA02020, false);
        }
        if (menu.value(7) == 37) {
            // Each RTTY panel prints its active and poll counts from fixed value indices, followed
            // by example command lines for the text box.
            graphics.drawString(font, "RTTY GRAPHS active=" + menu.value(11) + " poll=" + menu.value(12), 7, 16, 0xFF303030, false);
            graphics.drawString(font, "graph 1 active on | polling on | channel <name>", 7, 28, 0xFF303030, false);
            graphics.drawString(font, "graph 1 min auto | max 1000 | label <text>", 7, 39, 0xFF303030, false);
            graphics.drawString(font, "graph 1 push <number> | clear", 7, 50, 0xFF303030, false);
        }
        if (menu.value(7) == 40) {
            graphics.drawString(font, "RTTY INDICATORS active=" + menu.value(11) + " poll=" + menu.value(12) + " lit=" + menu.value(13), 7, 16, 0xFF303030, false);
            graphics.drawString(font, "indicator 1 active on | polling on | channel <name>", 7, 28, 0xFF303030, false);
            graphics.drawString(font, "indicator 1 min 0 | max 100 | color ff0000", 7, 39, 0xFF303030, false);
            graphics.drawString(font, "indicator 1 label <text> | light on", 7, 50, 0xFF303030, false);
        }
        if (menu.value(7) == 42) {
            graphics.drawString(font, "RTTY NUMITRON active=" + menu.value(11) + " poll=" + menu.value(12), 7, 16, 0xFF303030, false);
            graphics.drawString(font, "display 1 active on | polling on | channel <name>", 7, 28, 0xFF303030, false);
            graphics.drawString(font, "display 1 short on | leading on | digits 127", 7, 39, 0xFF303030, false);
            graphics.drawString(font, "display 1 label <text> | value <number>", 7, 50, 0xFF303030, false);
        }
        if (menu.value(7) == 36) {
            graphics.drawString(font, "RTTY GAUGES active=" + menu.value(11) + " poll=" + menu.value(12), 7, 16, 0xFF303030, false);
            graphics.drawString(font, "gauge 1 active on | polling on | channel <name>", 7, 28, 0xFF303030, false);
            graphics.drawString(font, "gauge 1 min 0 | max 100 | color 80ff00", 7, 39, 0xFF303030, false);
            graphics.drawString(font, "gauge 1 label <text> | value <number>", 7, 50, 0xFF303030, false);
        }
        if (menu.value(7) == 41) {
            // The lever and keypad panels read their counts from higher indices, because values 11
            // and 12 hold the lever states and value 11 holds the key bit mask.
            graphics.drawString(font, "RTTY LEVERS  active=" + menu.value(13) + " poll=" + menu.value(14), 7, 16, 0xFF303030, false);
            graphics.drawString(font, "lever 1 active on | polling on | channel <name>", 7, 28, 0xFF303030, false);
            graphics.drawString(font, "lever 1 on <value> | off <value>", 7, 39, 0xFF303030, false);
        }
        if (menu.value(7) == 39) {
            graphics.drawString(font, "RTTY KEYPAD  active=" + menu.value(12) + " poll=" + menu.value(13), 7, 16, 0xFF303030, false);
            graphics.drawString(font, "key 1 active on | polling on", 7, 28, 0xFF303030, false);
            graphics.drawString(font, "key 1 channel <name> | command <value>", 7, 39, 0xFF303030, false);
        }
        if (menu.value(7) == 38) {
            graphics.drawString(font, "RTTY TERMINAL", 7, 16, 0xFF303030, false);
            graphics.drawString(font, "chan <name> | send <value>", 7, 30, 0xFF303030, false);
            graphics.drawString(font, "start <value> | stop | clear", 7, 42, 0xFF303030, false);
        }
        if (menu.value(7) == 25 || menu.value(7) == 26) {
            String function = switch (menu.value(11)) { case 1 -> "QUADRATIC"; case 2 -> "INV QUADRATIC"; default -> "LINEAR"; };
            graphics.drawString(font, "AUTO " + function, 7, 16, 0xFF303030, false);
            graphics.drawString(font, "LEVEL MAX HEAT  " + menu.value(12) + "%", 7, 32, 0xFF303030, false);
            graphics.drawString(font, "LEVEL MIN HEAT  " + menu.value(13) + "%", 7, 46, 0xFF303030, false);
            graphics.drawString(font, "MAX HEAT       " + menu.value(14), 7, 60, 0xFF303030, false);
            graphics.drawString(font, "MIN HEAT       " + menu.value(15), 7, 74, 0xFF303030, false);
            if (menu.value(7) == 25) graphics.drawString(font, "POWER " + menu.value(16) + " / 50000 HE", 7, 84, menu.value(17) > 0 ? 0x207020 : 0xFFA02020, false);
        }
        if (menu.value(7) == 30) {
            // Value 13 is the shared capacity for both tank readings.
            graphics.drawString(font, "COLD PF-METHYL " + menu.value(11) + " / " + menu.value(13) + " mB", 7, 16, 0xFF205080, false);
            graphics.drawString(font, "HOT PF-METHYL  " + menu.value(12) + " / " + menu.value(13) + " mB", 7, 28, 0xFFA04020, false);
        }
        if (menu.value(7) == 31) {
            String fluid = switch (menu.value(14)) { case 1 -> "WATER / STEAM"; case 2 -> "OIL / HOT OIL"; case 3 -> "DESULF OIL / HOT"; case 4 -> "CRACK OIL / HOT"; case 5 -> "DESULF CRACK / HOT"; case 6 -> "COOLANT / HOT"; case 7 -> "PF-METHYL / HOT"; case 8 -> "MUG / HOT"; case 9 -> "BLOOD / HOT"; default -> "EMPTY"; };
            graphics.drawString(font, fluid, 7, 16, 0xFF303030, false);
            graphics.drawString(font, "INPUT  " + menu.value(11) + " / " + menu.value(13) + " mB", 7, 28, 0xFF205080, false);
            graphics.drawString(font, "OUTPUT " + menu.value(12) + " / " + menu.value(13) + " mB", 7, 40, 0xFFA04020, false);
        }
        if (menu.value(7) == 32) {
            // Progress is stored in hundredths of a percent and divided with integer division, so
            // 4567 prints as 45%.
            graphics.drawString(font, "OUTGASS PROGRESS " + (menu.value(11) / 100) + "%", 7, 16, 0xFF303030, false);
            graphics.drawString(font, "OUTPUT TANK " + menu.value(12) + " / " + menu.value(13) + " mB", 7, 28, 0xFF303030, false);
        }
        if (menu.value(7) == 35) {
            // The crane readings use value 14 for the grab state and value 15 for the target;
            // render uses value 14 for the action button label too.
            graphics.drawString(font, "Crane F " + menu.value(11) + " L " + menu.value(12), 7, 16, 0xFF303030, false);
            graphics.drawString(font, menu.value(15) > 0 ? "TARGET" : "NO TARGET", 7, 28, menu.value(15) > 0 ? 0x207020 : 0xFFA02020, false);
            graphics.drawString(font, menu.value(14) > 0 ? "ROD LOADED" : "GRAB EMPTY", 96, 28, menu.value(14) > 0 ? 0x902020 : 0xFF303030, false);
        }
        if (menu.value(7) == 0 || (menu.value(7) >= 20 && menu.value(7) <= 22)) {
            graphics.drawString(font, "Xe " + (menu.value(8) / 10.0) + "%", 7, 68, 0xFF502060, false);
            graphics.drawString(font, "Core " + menu.value(9) + " C", 62, 68, 0xFF902020, false);
            graphics.drawString(font, "Hull " + menu.value(10) + " C", 119, 68, 0xFF902020, false);
        }
    }

    /**
     * Widget visibility and labels are set from the current menu values before super.render draws
     * them, so the panel follows mode changes without calling init again.
     */
    @Override
    public void render(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        // The steam button stays hidden in every mode, but its label still follows value 6 with
        // the same names renderLabels uses.
        if (steamButton != null) {
            steamButton.visible = false;
            steamButton.setMessage(Component.literal(switch (menu.value(6)) { case 1 -> "HOT"; case 2 -> "SUPER"; case 3 -> "ULTRA"; default -> "STEAM"; }));
        }
        // Console buttons appear only in mode 34; the null checks cover calls made before init has
        // assigned the fields.
        boolean console = menu.value(7) == 34;
        if (raiseButton != null) raiseButton.visible = console;
        if (lowerButton != null) lowerButton.visible = console;
        if (scramButton != null) scramButton.visible = console;
        if (consoleGroup != null) {
            consoleGroup.visible = console;
            if (console) consoleGroup.setMessage(Component.literal("GROUP: " + switch (menu.value(18)) { case 1 -> "RED"; case 2 -> "YELLOW"; case 3 -> "GREEN"; case 4 -> "BLUE"; case 5 -> "PURPLE"; default -> "ALL"; }));
        }
        // The command box is shown for the RTTY modes 36 to 42; keyPressed checks this same
        // visibility before treating Enter as a send.
        if (terminalInput != null) terminalInput.setVisible(menu.value(7) == 36 || menu.value(7) == 37 || menu.value(7) == 38 || menu.value(7) == 39 || menu.value(7) == 40 || menu.value(7) == 41 || menu.value(7) == 42);
        // Each lever counts as on when its value reaches 500; lever 1 reads value 11 and lever 2
        // reads value 12.
        boolean leverPanel = menu.value(7) == 41;
        if (leverButtons != null) {
            for (int i = 0; i < leverButtons.length; i++) {
                leverButtons[i].visible = leverPanel;
                if (leverPanel) {
                    leverButtons[i].setMessage(Component.literal((menu.value(i == 0 ? 11 : 12) >= 500 ? "[ON] " : "[OFF] ") + "LEVER " + (i + 1)));
                }
            }
        }
        boolean keypad = menu.value(7) == 39;
        if (keyButtons != null) {
            for (int i = 0; i < keyButtons.length; i++) {
                keyButtons[i].visible = keypad;
                // Value 11 is a bit mask with one bit per key: 5, which is binary 101, marks KEY 1
                // and KEY 3.
                if (keypad) keyButtons[i].setMessage(Component.literal(((menu.value(11) & (1 << i)) != 0 ? "[X] " : "[ ] ") + "KEY " + (i + 1)));
            }
        }
        boolean manual = menu.value(7) == 1 || menu.value(7) == 23 || menu.value(7) == 24;
        // Both arrays stay hidden in every mode; in the control and automatic modes, mouseClicked
        // sends ids in the same 30 to 34 and 21 to 28 ranges through regions over the texture.
        if (manualButtons != null) for (Button button : manualButtons) button.visible = false;
        boolean automatic = menu.value(7) == 25 || menu.value(7) == 26;
        if (autoButtons != null) {
            for (Button button : autoButtons) button.visible = false;
            if (automatic) autoButtons[0].setMessage(Component.literal(switch (menu.value(11)) { case 1 -> "QUAD"; case 2 -> "INV QUAD"; default -> "LINEAR"; }));
        }
        // Crane controls show only in mode 35, while the action button's label and active state
        // are refreshed in every mode.
        boolean crane = menu.value(7) == 35;
        if (craneForward != null) craneForward.visible = crane;
        if (craneBack != null) craneBack.visible = crane;
        if (craneLeft != null) craneLeft.visible = crane;
        if (craneRight != null) craneRight.visible = crane;
        if (craneAction != null) {
            craneAction.visible = crane;
            craneAction.setMessage(Component.literal(menu.value(14) > 0 ? "LOAD" : "UNLOAD"));
            // The action button can be pressed only when value 18 is 0 and value 13 is at least
            // 1000; otherwise it still renders, but greyed out.
            craneAction.active = menu.value(18) == 0 && menu.value(13) >= 1000;
        }
        // super.render draws the background first, and tooltips are drawn after it, so neither
        // covers the panel.
        super.render(graphics, mouseX, mouseY, partialTick);
        // Drawn last so the hovered slot tooltip appears above all widgets and panel text.
        renderTooltip(graphics, mouseX, mouseY);
    }

    /**
     * Texture modes get hit regions matched against the texture's artwork; a hit sends an id and
     * returns true so the click is not passed on, and everything else goes to the default
     * handling.
     */
    @Override
    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        int mode = menu.value(7);
        // Positions are made relative to the panel so the regions match the renderBg coordinates
        // whatever the window size.
        if (mode == 25 || mode == 26) {
            double relX = mouseX - leftPos;
            double relY = mouseY - topPos;
            for (int row = 0; row < 4; row++) {
                // Four rows 11 pixels apart, each hit when y is above 26+11·row and at most
                // 36+11·row; the lower edge is included and the upper one is not.
                if (relX >= 28 && relX < 58 && relY > 26 + row * 11 && relY <= 36 + row * 11) {
                    // A right click (button 1) sends the row's lower id and any other button sends
                    // the higher one: a left click on row 2 gives 21+4+1 = 26.
                    int id = 21 + row * 2 + (button == 1 ? 0 : 1);
                    if (minecraft != null && minecraft.gameMode != null) minecraft.gameMode.handleInventoryButtonClick(menu.containerId, id);
                    return true;
                }
            }
            // Three function rows beside the function sprite send ids 70 to 72.
            for (int row = 0; row < 3; row++) {
                if (relX >= 61 && relX < 83 && relY > 48 + row * 11 && relY <= 58 + row * 11) {
                    if (minecraft != null && minecraft.gameMode != null) minecraft.gameMode.handleInventoryButtonClick(menu.containerId, 70 + row);
                    return true;
                }
            }
        }
        if (mode == 2) {
            double relX = mouseX - leftPos;
            double relY = mouseY - topPos;
            // Clicking the column sprite area sends id 0, the same id as the steam button.
            if (relX >= 33 && relX < 53 && relY > 21 && relY <= 85) {
                if (minecraft != null && minecraft.gameMode != null) minecraft.gameMode.handleInventoryButtonClick(menu.containerId, 0);
                return true;
            }
        }
        if (mode == 1 || mode == 23 || mode == 24) {
            double relX = mouseX - leftPos;
            double relY = mouseY - topPos;
            // Five rows are tested; on each row, the right region is checked first and then the
            // left one.
            for (int row = 0; row < 5; row++) {
                if (relX >= 118 && relX < 148 && relY > 26 + row * 11 && relY <= 36 + row * 11) {
                    // Ids run in reverse: row 0 sends 34 and row 4 sends 30, which are the ids of
                    // the 100 and 0 manual buttons.
                    if (minecraft != null && minecraft.gameMode != null) minecraft.gameMode.handleInventoryButtonClick(menu.containerId, 34 - row);
                    return true;
                }
                // The left regions cover the group marker rows drawn in renderBg and send ids 60
                // to 64.
                if (relX >= 28 && relX < 40 && relY > 26 + row * 11 && relY <= 36 + row * 11) {
                    if (minecraft != null && minecraft.gameMode != null) minecraft.gameMode.handleInventoryButtonClick(menu.containerId, 60 + row);
                    return true;
                }
            }
        }
        // Reached when no region matched or the mode has none, so widget and slot clicks still
        // work.
        return super.mouseClicked(mouseX, mouseY, button);
    }

    /**
     * GLFW codes: 257 is Enter, 335 is keypad Enter and 256 is Escape.
     */
    @Override
    public boolean keyPressed(int key, int scanCode, int modifiers) {
        // Enter sends the box's text whenever the box is visible, even without focus, and the key
        // is consumed either way so nothing else reacts to it.
        if (terminalInput != null && terminalInput.visible && (key == 257 || key == 335)) {
            String command = terminalInput.getValue();
            // Blank input sends nothing and keeps the box as it is; a sent command clears the box
            // for the next line.
            if (!command.isBlank()) {
                PacketDistributor.sendToServer(new HbmRttyCommandPayload(command));
                terminalInput.setValue("");
            }
            return true;
        }
        // Escape is left to the default handling so the screen still closes while the box has
        // focus.
        if (terminalInput != null && terminalInput.visible && terminalInput.isFocused() && key != 256) {
            // Returning true while the box can take input stops keys the box ignores, such as the
            // inventory key, from reaching the base screen, which would otherwise close it
            // mid-typing.
            return terminalInput.keyPressed(key, scanCode, modifiers) || terminalInput.canConsumeInput() || super.keyPressed(key, scanCode, modifiers);
        }
        // Without a focused, visible box, keys go through the usual container screen handling.
        return super.keyPressed(key, scanCode, modifiers);
    }
}
