package items;

import javax.microedition.lcdui.Graphics;

import platform.Item;
import platform.ItemContainer;
import platform.Sprite;

/**
 * Item, показывающий анимацию из кадров спрайта.
 */
public final class AnimatedItem extends Item {

  public Sprite sprite;
  public int column, row;
  public boolean playing;

  private int tickCount;

  public AnimatedItem(ItemContainer container, Sprite sprite, int column, int row) {
    super(container);
    this.sprite = sprite;
    this.column = column;
    this.row = row;
    // Width is fixed here from the frame width. Height is set in layout.
    width = sprite.frameWidth;
  }

  public final void layout() {
    height = sprite.frameHeight;
  }

  public final void paint(Graphics g) {
    sprite.draw(g, column, row, x, y);
  }

  public final boolean handleKey(int ck) {
    return false;
  }

  /**
   * Переходит к следующему кадру спрайта (сначала по строкам, затем по столбцам)
   * на каждом 10-м вызове.
   * @return true - кадр сменился, false - иначе.
   */
  public final boolean update() {
    if (playing) {
      // The counter only advances while playing, so pausing keeps the count. With rowCount 3 and
      // columnCount 2, frames go (0,0),(0,1),(0,2),(1,0),(1,1),(1,2) and back to (0,0).
      tickCount = (tickCount+1) % 10;
      if (tickCount == 0) {
        row++;
        if (row >= sprite.rowCount) {
          row = 0;
          column++;
          if (column >= sprite.columnCount) {
            column = 0;
          }
        }
        return true;
      }
    }
    return false;
  }
}
