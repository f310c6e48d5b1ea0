package box;

import javax.microedition.lcdui.Graphics;

import platform.Widget;

/** Полоса прокрутки формы MainForm.
 */
final class ScrollBar extends Widget {

  public ScrollBar(MainForm form) {
    super(form);
  }

  /** Рисует ползунок в позиции, соответствующей текущей прокрутке.
   *  @param g
   */
  public final void paint(Graphics g) {
    // The thumb moves linearly from y to y+height-thumbHeight. With scrollPos 5, scrollMax 10,
    // height 100 and thumbHeight 20, cy is y+40. scrollMax must not be 0.
    int cy = y + (scrollPos * (height - thumbHeight)) / (scrollMax);

    g.setColor(6583808);
    g.fillRect(x,cy, width, thumbHeight);
    g.setColor(0);
    g.fillRect(x,cy, width, 1);
    g.fillRect(x,cy + thumbHeight-1, width, 1);
  }

}
