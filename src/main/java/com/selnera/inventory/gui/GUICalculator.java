/*
 * Evaluates an arithmetic expression as it is typed and shows the result under the input box. The
 * box's responder runs on every edit, parses the text with the nested Expression parser and stores
 * either "= value", an empty string for blank input, or "?" when parsing throws. The foreground
 * draws only that stored string. Precedence follows the call chain: sum calls product, which calls
 * power, which calls unary.
 */
package com.selnera.inventory.gui;

import dev.golem.core.Ids;
import dev.golem.core.gui.CompatScreen;
import dev.golem.core.gui.GuiDraw;
import dev.golem.core.gui.KeyInput;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;

/** The calculator: an expression of numbers, + - * / ^ and brackets; its value shows as it is typed. */
public class GUICalculator extends CompatScreen {

    private static final Identifier TEXTURE = Ids.of("hbm", "textures/gui/misc/gui_calculator.png");
    private static final int WIDTH = 220;
    private static final int HEIGHT = 50;
    private EditBox input;
    private String result = "";

    private int guiLeft;
    private int guiTop;

    public GUICalculator() {
        super(Component.translatable("gui.calculator"));
    }

    @Override
    protected void init() {
        guiLeft = (width - WIDTH) / 2;
        guiTop = (height - HEIGHT) / 2;
        input = new EditBox(font, guiLeft + 8, guiTop + 10, WIDTH - 16, 14, Component.empty());
        // Input is capped at 128 characters.
        input.setMaxLength(128);
        input.setResponder(text -> {
            try {
                // Arithmetic runs on doubles, so "1/0" shows "= Infinity" instead of failing.
                result = text.isBlank() ? "" : "= " + new Expression(text).evaluate();
            } catch (RuntimeException e) {
                // Bad input throws: for example, "2+" ends in an empty number that
                // Double.parseDouble rejects, and "(1" throws "Missing )". Both show "?".
                result = "?";
            }
        });
        addRenderableWidget(input);
        focusedEditBoxForInput = input;
    }

    @Override
    protected void extractBackgroundCompat(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
        GuiDraw.blit(graphics, TEXTURE, guiLeft, guiTop, 0, 0, WIDTH, HEIGHT, 256, 256);
    }

    @Override
    protected void extractForegroundCompat(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
        GuiDraw.text(graphics, font, result, guiLeft + 8, guiTop + 32, 0xFF00FF00, false);
    }

    @Override
    protected boolean keyPressedCompat(KeyInput event) {
        // Every key except code 256 is offered to the box; a key the box does not take returns
        // false.
        return event.key() != 256 && event.keyPressed(input);
    }

    /** Reads and evaluates an expression by recursive descent. */
    private static final class Expression {
        /**
         * Spaces have already been removed; at is the read position, shared by all the parse
         * methods.
         */
        private final String text;
        private int at;

        Expression(String text) {
            this.text = text.replace(" ", "");
        }

        double evaluate() {
            double value = sum();
            // Text left over after a complete sum is an error: "2)" parses 2, stops at ")" and
            // throws.
            if (at != text.length()) throw new IllegalArgumentException("Unexpected " + text.charAt(at));
            return value;
        }

        private double sum() {
            double value = product();
            while (at < text.length() && (text.charAt(at) == '+' || text.charAt(at) == '-')) {
                // Left-associative: the loop folds each term into the running value, so 8-3-2
                // gives (8-3)-2 = 3.
                value = text.charAt(at++) == '+' ? value + product() : value - product();
            }
            return value;
        }

        private double product() {
            double value = power();
            while (at < text.length() && (text.charAt(at) == '*' || text.charAt(at) == '/')) {
                // Also left-associative: 8/4/2 gives (8/4)/2 = 1.
                value = text.charAt(at++) == '*' ? value * power() : value / power();
            }
            return value;
        }

        private double power() {
            double value = unary();
            // The comparison at++ >= 0 is always true and exists only to step past the "^".
            // Recursing into power makes it right-associative: 2^3^2 gives 2^9 = 512.
            return at < text.length() && text.charAt(at) == '^' && at++ >= 0 ? Math.pow(value, power()) : value;
        }

        private double unary() {
            if (at < text.length() && text.charAt(at) == '-') {
                at++;
                // Unary minus is read below power, so -2^2 parses as (-2)^2 = 4, and "--3" gives
                // 3.
                return -unary();
            }
            if (at < text.length() && text.charAt(at) == '(') {
                at++;
                double value = sum();
                // The ")" is consumed by the same test that checks for it.
                if (at >= text.length() || text.charAt(at++) != ')') throw new IllegalArgumentException("Missing )");
                return value;
            }
            int start = at;
            while (at < text.length() && (Character.isDigit(text.charAt(at)) || text.charAt(at) == '.')) at++;
            // Takes the longest run of digits and dots; an empty run or one like "1.2.3" makes
            // parseDouble throw, which the responder shows as "?".
            return Double.parseDouble(text.substring(start, at));
        }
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
