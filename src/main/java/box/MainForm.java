/*
 * Builds and runs a paged menu screen that MainCanvas paints about 20 times a second. showPage
 * clears the container and refills it for one page number. Each paint call takes the keys pressed
 * since the last frame, offers them first to the focused item, and otherwise moves focus, selects
 * or goes back. It then draws the visible items, the scroll bar and the two soft-key captions. The
 * lists Vector works as a stack of list resources, and page 2 is always rebuilt from its top
 * element. send and request pass URLs to platformRequest and end the MIDlet when the phone asks
 * for that.
 */
package box;

import java.io.IOException;
import java.util.Vector;

import javax.microedition.io.ConnectionNotFoundException;
import javax.microedition.lcdui.Graphics;

import items.AnimatedItem;
import items.Label;
import items.MarqueeLabel;
import items.TextInput;
import items.WrappedText;
import platform.Item;
import platform.ItemContainer;
import platform.MainCanvas;
import platform.ResourceLoader;
import platform.ScreenListener;
import platform.Sprite;

/**
 * Форма приложения. Страницы: 1 - меню, 2 - список, 3 - текст,
 * 4 - релизы, 5 - заказ релиза, 6 - SMS другу.
 */
final class MainForm extends ItemContainer implements ScreenListener {

  /**
   * Gives the screen size for layout and painting, and the keys pressed since the last frame.
   */
  private MainCanvas canvas;
  private ScrollBar scrollBar;
  // иконки пунктов: 0 заказ, 1 информация, 2 другу, 3 WAP, 4 выход
  private Sprite icons, logo;

  /**
   * Set only by showPage; select and back branch on it.
   */
  private byte page;
  private Vector lists = new Vector(); // открытые списки, последний - текущий
  private PairList list;
  private String textFile;
  /**
   * Index of the release picked on page 4; page 5 reads its name and its code with this index.
   */
  private int release;
  /**
   * Created only when page 6 is built, and read by select only on page 6.
   */
  private TextInput number, message;
  private String leftCaption, rightCaption;

  public MainForm(MainCanvas canvas) {
    this.canvas = canvas;
    scrollBar = new ScrollBar(this);
    try {
      icons = new Sprite("/icons.png", 12, 12);
      logo = new Sprite("/logo.png", 48, 24);
    } catch (IOException e) {
    }
  }

  /** Строит страницу page заново: фокус на первом пункте, прокрутка в начало. */
  public void showPage(byte page) {
    this.page = page;
    // removeAll resets focus and scrolling, so the first entry added below takes the focus.
    removeAll();
    leftCaption = ResourceLoader.getString(5);  // Выбор
    rightCaption = ResourceLoader.getString(6); // Назад
    switch (page) {
      case 1:
        AnimatedItem a = new AnimatedItem(this, logo, 0, 0);
        a.playing = true;
        add(a, false);
        // Menu entries 0, 2 and 3 are optional, so an entry's position does not tell its action;
        // select switches on its icon column instead.
        if (SmsBox.ready) {
          addEntry(0);
        }
        addEntry(1);
        if (SmsBox.friendSms != null) {
          addEntry(2);
        }
        if (SmsBox.wapLinkName != null) {
          addEntry(3);
        }
        addEntry(4);
        // On the menu, back() exits, so the right caption is replaced.
        rightCaption = ResourceLoader.getString(4); // Выход
        break;
      case 2:
        // The list file on top of the stack is re-read on every visit, so going back to a parent
        // list puts the focus on its first entry again.
        list = new PairList((String)lists.lastElement(), 9);
        for (int i = 0; i < list.size(); i++) {
          add(new MarqueeLabel(this, list.getName(i), icons, 1, 0), true);
        }
        break;
      case 3:
        ReleaseInfo.parse(textFile);
        for (int i = 0; i < ReleaseInfo.count(); i++) {
          add(new WrappedText(this, ReleaseInfo.getEntry(i)), true);
        }
        // select has no case for page 3, so the left key does nothing there and its caption is
        // blank.
        leftCaption = "";
        break;
      case 4:
        for (int i = 0; i < ReleaseInfo.releaseCount(); i++) {
          // Argument 0 gives the text shown in the list; page 5 sends the value read with 1, for
          // example "Release 2" is shown and "BOX2" is sent.
          add(new MarqueeLabel(this, ReleaseInfo.getRelease(0, i), icons, 0, 0), true);
        }
        break;
      case 5:
        add(new WrappedText(this, SmsBox.paymentText), false);
        WrappedText name = new WrappedText(this, ReleaseInfo.getRelease(0, release));
        name.align = 1;
        add(name, false);
        leftCaption = ResourceLoader.getString(7); // Отправить
        break;
      case 6:
        add(new Label(this, ResourceLoader.getString(8)), false);
        number = new TextInput(this);
        // Mode 1 types digits only; the tests type 5, 0, 7 here and send to "507".
        number.inputMode = 1;
        add(number, true);
        add(new Label(this, ResourceLoader.getString(9)), false);
        message = new TextInput(this);
        message.autoAdvance = true;
        message.text = SmsBox.friendSms;
        add(message, true);
        leftCaption = ResourceLoader.getString(7);
        break;
    }
    // Keeps one font line plus 2 pixels free at the bottom, where paint draws the captions at h -
    // font.height.
    viewHeight = canvas.getHeight() - font.height - 2;
    // Items start 2 pixels in and end 6 pixels before the right edge, which leaves the column at w
    // - 5 for the 4-pixel scroll bar.
    layout(2, canvas.getWidth() - 8);
  }

  // пункт меню n: строка словаря n и иконка n; номер иконки - действие пункта
  private void addEntry(int n) {
    add(new MarqueeLabel(this, ResourceLoader.getString(n), icons, n, 0), true);
  }

  private void select() {
    // -1 when the page has no entries, because focused is then null.
    int i = entries.indexOf(focused);
    switch (page) {
      case 1:
        switch (((MarqueeLabel)focused).iconColumn) {
          case 0: showPage((byte)4); break;
          case 1:
            // Opening the catalog from the menu always starts again at the root list.
            lists.removeAllElements();
            lists.addElement("/data/menu.lst");
            showPage((byte)2);
            break;
          case 2: showPage((byte)6); break;
          case 3: request(SmsBox.wapLinkName); break;
          case 4: SmsBox.instance.exit(); break;
        }
        break;
      case 2:
        // An empty list has no focused entry, so there is nothing to open.
        if (i < 0) {
          break;
        }
        String value = list.getValue(i);
        if (PairList.getFileType(value) == 0) {
          lists.addElement(value);
          showPage((byte)2);
        } else {
          textFile = value;
          showPage((byte)3);
        }
        break;
      case 4:
        release = i;
        showPage((byte)5);
        break;
      case 5:
        send(SmsBox.shortNumber, ReleaseInfo.getRelease(1, release));
        break;
      case 6:
        // With no number typed, the focus moves to the number field instead of sending.
        if (number.text.length() == 0) {
          focused = number;
        } else {
          send(number.text, message.text);
        }
        break;
    }
  }

  private void back() {
    switch (page) {
      case 1: SmsBox.instance.exit(); break;
      case 2:
        // Pops the current list; when the root is popped, the stack is empty and the menu is
        // shown.
        lists.removeElementAt(lists.size() - 1);
        showPage(lists.isEmpty() ? (byte)1 : (byte)2);
        break;
      case 3: showPage((byte)2); break;
      case 5: showPage((byte)4); break;
      // Pages 4 and 6 go straight back to the menu.
      default: showPage((byte)1);
    }
  }

  private void send(String to, String body) {
    // For example, short number 1234 and code BOX2 give "sms:1234?body=BOX2".
    request("sms:" + to + "?body=" + body);
    showPage((byte)1);
  }

  // если телефон выполнит запрос только после выхода, приложение закрывается
  private void request(String url) {
    try {
      if (SmsBox.instance.platformRequest(url)) {
        SmsBox.instance.exit();
      }
    } catch (ConnectionNotFoundException e) {
    }
  }

  // d = 1 вниз, -1 вверх: сначала прокрутка по строке внутри высокого
  // элемента, иначе фокус на соседний пункт
  private void moveFocus(int d) {
    int line = font.height;
    int i = entries.indexOf(focused) + d;
    // While the focused item still runs past the view edge in the direction of travel, scroll one
    // line inside it rather than leave it.
    if (focused != null && (d > 0 ? focused.y + focused.height > scrollY + viewHeight
                                  : focused.y < scrollY)) {
      scrollY += d * line;
    } else if (i >= 0 && i < entries.size()) {
      focused = (Item)entries.elementAt(i);
      if (focused.y < scrollY) {
        scrollY = focused.y;
      } else if (focused.y + focused.height > scrollY + viewHeight) {
        // With view 100 at scrollY 0, an item at y 90 with height 30 gives min(90, 20) = 20, which
        // aligns its bottom. With height 150 it gives min(90, 140) = 90, which shows its top.
        scrollY = Math.min(focused.y, focused.y + focused.height - viewHeight);
      }
    } else {
      // Past the first or last entry, the key only scrolls by one line.
      scrollY += d * line;
    }
    // Clamps to the content. When the content is shorter than the view, the upper bound is
    // negative and the result is 0.
    scrollY = Math.max(0, Math.min(scrollY, contentHeight - viewHeight));
  }

  public void paint(Graphics g) {
    int keys = canvas.getKeyStates();
    // Lets the focused item, such as a text input taking digits, use the keys first; a used key
    // does no navigation.
    if (focused != null && focused.handleKey(keys)) {
      keys = 0;
    }
    // Only one action per frame, checked in this order: up, down, select, back.
    if ((keys & 1) != 0) {
      moveFocus(-1);
    } else if ((keys & 2) != 0) {
      moveFocus(1);
    } else if ((keys & 0x14) != 0) {
      select();
    } else if ((keys & 8) != 0) {
      back();
    }
    // Every item is updated each frame; the return value is ignored because the whole screen is
    // redrawn anyway.
    for (int i = 0; i < items.size(); i++) {
      ((Item)items.elementAt(i)).update();
    }

    int w = canvas.getWidth(), h = canvas.getHeight();
    g.setColor(0x101828);
    g.fillRect(0, 0, w, h);
    // Clipping to viewHeight keeps the items off the caption line.
    g.setClip(0, 0, w, viewHeight);
    // After translating, items paint at their own content y.
    g.translate(0, -scrollY);
    for (int i = 0; i < items.size(); i++) {
      Item item = (Item)items.elementAt(i);
      if (item.y + item.height > scrollY && item.y < scrollY + viewHeight) {
        if (item == focused) {
          g.setColor(0x304070);
          // The highlight stops 6 pixels short of the right edge, clear of the scroll bar column.
          g.fillRect(0, item.y, w - 6, item.height);
        }
        item.paint(g);
      }
    }
    g.translate(0, scrollY);
    if (contentHeight > viewHeight) {
      scrollBar.x = w - 5;
      scrollBar.width = 4;
      scrollBar.height = viewHeight;
      scrollBar.scrollPos = scrollY;
      scrollBar.scrollMax = contentHeight - viewHeight;
      // The thumb is proportional, with a minimum of 8; a view of 100 over content of 400 gives
      // 25.
      scrollBar.thumbHeight = Math.max(8, viewHeight * viewHeight / contentHeight);
      scrollBar.paint(g);
    }
    // Restores the full clip so the captions below the view can be drawn.
    g.setClip(0, 0, w, h);
    font.drawString(g, 2, h - font.height, leftCaption);
    font.drawString(g, w - 2 - font.stringWidth(rightCaption), h - font.height, rightCaption);
  }

  /**
   * The screen keeps no state to set up or release on enter, exit or pause.
   */
  public void onEnter() {
  }

  public void onExit() {
  }

  public void onPause() {
  }
}
