package items;

import javax.microedition.lcdui.Graphics;

import platform.ItemContainer;
import platform.Sprite;

/**
 * Label, in which text scrolls from right to left if it's too
 * long to be displayed as a whole at once.
 *
 */
public final class MarqueeLabel extends Label {

  public Sprite icon;
  public int iconColumn, iconRow;

  private int spriteY, textY, textX;

  private int scrollOffset, overflow;
  private boolean scrolling;
  private byte phase, phaseTicks, pauseTicks;

  public MarqueeLabel(ItemContainer container,
                      String str, Sprite icon, int iconCol, int iconRow)  {
    super(container, str);
    this.icon = icon;
    iconColumn = iconCol;
    this.iconRow = iconRow;
    phaseTicks = pauseTicks = 0;
  }

  public final void layout() {
    height = Math.max(font.height, icon.frameHeight);
    // Pixels by which icon, 4 px gap and text exceed the width. For example, text 120, icon 16 and
    // width 100 give 40. The text scrolls only if this is positive.
    overflow = font.stringWidth(text) - width + icon.frameWidth + 4;
    scrolling = overflow > 0;
    // Shift binds weaker than minus, so this is (height - frameHeight) / 2.
    spriteY = height - icon.frameHeight >> 1;
    textY = (height - font.height - 2) >> 1;
    textX = icon.frameWidth + 4;
  }

  public final void paint(Graphics g) {
    icon.draw(g, iconColumn, iconRow, x, y + spriteY);
    int absX = this.x + textX;
    int absY = this.y + textY;
    if (scrolling) {
      int clipX = g.getClipX();
      int clipY = g.getClipY();
      int clipWidth = g.getClipWidth();
      int clipHeight = g.getClipHeight();
      // The clip covers only the text area right of the icon, so shifted text never draws over it.
      // The caller's clip is restored afterwards.
      g.setClip(absX, absY, width - textX, font.height);
      font.drawString(g, absX - scrollOffset, absY, text);
      g.setClip(clipX, clipY, clipWidth, clipHeight);
    } else {
      font.drawString(g, absX, absY, text);
    }
  }

  public final boolean update() {
    // Пока элемент в фокусе и текст не помещается, текст прокручивается.
    if (scrolling) {
      if (isFocused()) {
        switch (phase) {
          case 0: // ждем перед началом сдвига
            // The start pause lasts 16 ticks, and true is returned on each of them.
            if (++phaseTicks == 16) {
              phase = 1;
            }
            return true;
          case 1: // анимация текста
            // Shifts one pixel every second tick and stops 4 px past the overflow.
            if (++pauseTicks == 2) {
              scrollOffset++;
              int offsetLimit = overflow + 4;
              if (scrollOffset >= offsetLimit) { //  сдвинули весь текст влево
                scrollOffset = offsetLimit;
                phase = 2;
              }
              pauseTicks = 0;
              return true;
            }
            break;
          case 2: // ждем перед возвратом в начало
            // phaseTicks counts back down from 16, so the end pause equals the start pause. It is
            // back at 0 for the next phase 0.
            if (--phaseTicks == 0) {
              phase = 0;
              scrollOffset = 0;
              return true;
            }
            break;
        }
      } else { // the focus is lost, reset state
        // On regaining focus, scrolling restarts from the beginning with the full pause.
        pauseTicks = phaseTicks = 0;
        phase = 0;
        scrollOffset = 0;
      }
    }
    return false;
  }

}
