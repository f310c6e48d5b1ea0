package items;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

import platform.Item;
import platform.ItemContainer;

/**
 * Item, показывающий переносимый текст.
 *
 */
public final class WrappedText extends Item {
  public byte align = 0;
  public String text;

  private Vector lineStarts; // начала строк, последний элемент - конец текста

  public WrappedText (ItemContainer container, String text) {
    super(container);
    fillWidth = true;
    this.text = text;
  }

  /**
   * lineStarts holds the offset of every line start plus the text end, so line i spans entries i-1
   * to i. Empty text gives a single entry and height 0.
   */
  public final void layout() {
    int start = 0, lineLen = 0, ch;
    int len = text.length();
    int lineWidth = 0, lastSpace = -1;
    boolean whiteSpaceFound = false;
  /* устанавливаем начала строк, первая строка начинается с 0 */
    lineStarts = new Vector();
    lineStarts.addElement(new Integer(0));

    // The next line starts after the last space that fitted, after a newline, or at a forced
    // break.
    for (; start < len; start = lastSpace) {
      lineLen = 0;
      lineWidth = 0;
      lastSpace = 0;
      whiteSpaceFound = false;

      // проводим преобразование до достижения ширины элемента или \n или конца строки
      while (lineWidth < width) {
        if (start + lineLen >= len) {
          lineStarts.addElement(new Integer(text.length()));
          height = (lineStarts.size() -1) * font.height;
          return;
        }
          ch = text.charAt(start+lineLen);
        if (ch == '\n') {
          lastSpace = start + lineLen + 1;
          if (lastSpace < len) {
            ch = text.charAt(lastSpace);
          }
          // A "\n\r" pair counts as one line break.
          if (ch=='\r') ++lastSpace;
          whiteSpaceFound = true;
          break;
        }
        if (ch == ' ') {
          lastSpace = start + lineLen + 1;
          whiteSpaceFound = true;
        }
        lineWidth += font.charWidth((char)ch);
        lineLen++;
      }

      if (!whiteSpaceFound) {
        // With no space in the span, the line is cut two characters before the width was reached.
        // For example, start 0 and lineLen 10 put the next line at 8.
        lastSpace = start + lineLen - 2;
      }
      lineStarts.addElement(new Integer(lastSpace));

    }
    height = (lineStarts.size() - 1) * font.height;
  }

  public final boolean update () {
    return false;
  }

  public final void paint(Graphics g) {
  /* координата y нижней границы текущей строки */
    int lineBottom = y;

  /* наименьшая и наибольшая координата по y видимой области */
    final int visibleTop = container.scrollY;
    final int visibleBottom = container.scrollY + container.viewHeight;

    int start, finish, l;
    int m = lineStarts.size();
    for (int i = 1; i < m; ++i) {
      // lineBottom is the bottom of line i. Lines ending above scrollY are skipped, and drawing
      // stops at the first line whose bottom passes the visible bottom.
      lineBottom += font.height;
      if (lineBottom < visibleTop) {
        // строка выше видимой области
        continue;
      }
        if (lineBottom > visibleBottom) break; // дальше за пределами текущей видимой части текста
        // границы строки
        start = ((Integer)lineStarts.elementAt(i - 1)).intValue();
        finish = ((Integer)lineStarts.elementAt(i)).intValue();
        String s = text.substring(start, finish);
        l = finish - start - 1;
        // Trailing newline and carriage return characters are not drawn. The first character of
        // the line is always kept.
        while (l > 0 && (s.charAt(l) == '\n' || s.charAt(l) == '\r')) {
          l--;
        }
     s = s.substring(0, l + 1);

     int x = this.x;
     switch (align) {
       // Only align 1 centres the trimmed line. Any other value draws it at the left edge.
       case 1:
        s = s.trim();
        x += (width - font.stringWidth(s)) >> 1;
        break;
       default:
     }
     font.drawString(g, x, lineBottom - font.height, s);
   }
  }

  public final boolean handleKey(int ck) {
    return false;
  }

}
