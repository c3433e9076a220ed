/*
 * Base class for HBM viewer categories. It fixes each category's size and cuts a matching
 * background rectangle from a texture, which draw paints at the origin. Three constructors chain
 * to the last one: the shortest assumes 166×65 starting at texture pixel (5, 11), and the string
 * form resolves the texture name through tex. Static helpers draw and measure text with the client
 * font.
 */
package com.selnera.handler.jei;

import com.selnera.lib.Library;

import dev.golem.core.gui.GuiDraw;
import dev.golem.core.viewer.Drawable;
import dev.golem.core.viewer.ViewerCategory;
import dev.golem.core.viewer.ViewerType;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.world.item.ItemStack;

public abstract class HbmRecipeCategory<T> extends ViewerCategory<T> {

  public static final int WIDTH = 166;
  public static final int HEIGHT = 65;

  /**
   * The background is sized to the category's width and height, so the full area is covered from
   * the given texture offset.
   */
  protected final Drawable background;

  protected HbmRecipeCategory(ViewerType<T> type, Component title, ItemStack icon, String texture) {
    // For example, a subclass passing only a texture name gets a 166×65 area whose background is
    // read from texture pixels (5, 11) to (171, 76).
    this(type, title, icon, texture, WIDTH, HEIGHT, 5, 11);
  }

  protected HbmRecipeCategory(ViewerType<T> type, Component title, ItemStack icon, String texture,
                              int width, int height, int textureX, int textureY) {
    this(type, title, icon, tex(texture), width, height, textureX, textureY);
  }

  protected HbmRecipeCategory(ViewerType<T> type, Component title, ItemStack icon,
                              Identifier texture, int width, int height, int textureX, int textureY) {
    super(type, title, icon, width, height);
    this.background = Drawable.texture(texture, textureX, textureY, width, height);
  }

  protected static Identifier tex(String name) {
    // Resolves a bare texture name using the "textures/gui/jei/" prefix and an empty suffix.
    return Library.parseId(name, "textures/gui/jei/", "");
  }

  @Override
  public void draw(T recipe, GuiGraphicsExtractor g, double mouseX, double mouseY) {
    // The base draw only paints the background. A subclass that overrides it should call this
    // first, or its later drawing may be hidden.
    background.draw(g, 0, 0);
  }

  protected static void text(GuiGraphicsExtractor g, String s, int x, int y) {
    // Defaults to dark grey 0x404040.
    text(g, s, x, y, 0x404040);
  }

  protected static void text(GuiGraphicsExtractor g, String s, int x, int y, int rgb) {
    // OR-ing in 0xFF000000 makes a plain 0xRRGGBB colour fully opaque; for example, 0x404040
    // becomes 0xFF404040.
    GuiDraw.text(g, Minecraft.getInstance().font, s, x, y, 0xFF000000 | rgb, false);
  }

  protected static int textWidth(String s) {
    return Minecraft.getInstance().font.width(s);
  }
}
