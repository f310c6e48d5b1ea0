/*
 * Single-line text item: layout sets its height to one font line, and paint draws the text at the
 * item's corner without wrapping or clipping; it takes no keys and never animates.
 */
package items;

import javax.microedition.lcdui.Graphics;

import platform.Item;
import platform.ItemContainer;

/**
 * Label с текстом, который не переносится.
 *
 */
public class Label extends Item {

  public String text;

  public Label(ItemContainer container, String label) {
    super(container);
    fillWidth = true;
    this.text = label;
  }

  public void layout() {
    height = font.height;
  }

  public void paint(Graphics g) {
    font.drawString(g, x, y, text);
  }

  public boolean update () {
    return false;
  }

  public final boolean handleKey(int ck) {
    return false;
  }
}
