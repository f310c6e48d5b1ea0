/*
 * Base class for decorations drawn over an ItemContainer. MainForm sets the position, size and
 * scroll values before each paint call.
 */
package platform;

import javax.microedition.lcdui.Graphics;

/**
 * Элемент оформления контейнера (полоса прокрутки).
 */
public abstract class Widget {

  public ItemContainer container;
  public int x, y, width, height;
  public int scrollPos, scrollMax, thumbHeight;

  public Widget(ItemContainer container) {
    this.container = container;
  }

  public abstract void paint(Graphics g);
}
