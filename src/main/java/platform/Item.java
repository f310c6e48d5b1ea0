package platform;

import javax.microedition.lcdui.Graphics;

/**
 * Элемент формы ItemContainer.
 */
public abstract class Item {

  public ItemContainer container;
  public BitmapFont font;
  public int x, y, width, height;
  /** Контейнер отдаёт элементу всю свою ширину. */
  public boolean fillWidth;

  public Item(ItemContainer container) {
    this.container = container;
    font = container.font;
  }

  /** Вычисляет height (x, y и width уже заданы). */
  public abstract void layout();

  public abstract void paint(Graphics g);

  /** @return true - элемент надо перерисовать */
  public abstract boolean update();

  /** @return true - клавиша использована */
  public abstract boolean handleKey(int ck);

  public boolean isFocused() {
    return container.focused == this;
  }
}
