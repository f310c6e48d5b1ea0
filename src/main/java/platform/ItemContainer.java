package platform;

import java.util.Vector;

/**
 * Контейнер элементов: держит их по порядку, раскладывает один под другим
 * и помнит элемент в фокусе.
 */
public class ItemContainer {

  public BitmapFont font;
  /** На сколько содержимое прокручено вверх. */
  public int scrollY;
  /** Видимая высота. */
  public int viewHeight;
  /** Высота всего содержимого после layout. */
  public int contentHeight;

  public Vector items = new Vector();
  /** Элементы, которые могут получить фокус. */
  public Vector entries = new Vector();
  public Item focused;

  public void add(Item item, boolean entry) {
    items.addElement(item);
    if (entry) {
      entries.addElement(item);
      if (focused == null) {
        focused = item;
      }
    }
  }

  public void removeAll() {
    items.removeAllElements();
    entries.removeAllElements();
    focused = null;
    scrollY = 0;
  }

  /** Раскладывает элементы один под другим с левым краем x. */
  public void layout(int x, int width) {
    int y = 0;
    for (int i = 0; i < items.size(); i++) {
      Item item = (Item)items.elementAt(i);
      item.x = x;
      item.y = y;
      if (item.fillWidth) {
        item.width = width;
      }
      item.layout();
      y += item.height;
    }
    contentHeight = y;
  }
}
