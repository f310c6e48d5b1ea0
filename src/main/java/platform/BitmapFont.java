package platform;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Растровый шрифт: глифы стоят в картинке image друг за другом.
 * <p/>
 * Файл описания (.ffp, UTF-8): первая строка - высота глифов, дальше
 * по строке на глиф: символ, пробел, ширина в пикселях, в порядке
 * глифов в картинке.
 */
public final class BitmapFont {

  public Image image;
  public int height;

  private String chars;
  private int[] widths, offsets;

  public BitmapFont(String ffp) {
    String text = ResourceLoader.readText(ffp, 9).toString();
    int fin = text.indexOf('\n');
    height = Integer.parseInt(text.substring(0, fin).trim());
    // на глиф не меньше четырёх символов: символ, пробел, ширина, \n
    widths = new int[text.length() >> 2];
    offsets = new int[widths.length];
    int offset = 0, n = 0;
    StringBuffer sb = new StringBuffer();
    for (int start = fin + 1; start + 2 < text.length(); start = fin + 1) {
      fin = text.indexOf('\n', start + 2);
      if (fin < 0) {
        fin = text.length();
      }
      sb.append(text.charAt(start));
      widths[n] = Integer.parseInt(text.substring(start + 2, fin).trim());
      offsets[n] = offset;
      offset += widths[n++];
    }
    chars = sb.toString();
  }

  /** Ширина символа; символа, которого нет в шрифте, - 0. */
  public int charWidth(char c) {
    int i = chars.indexOf(c);
    return i < 0 ? 0 : widths[i];
  }

  public int stringWidth(String s) {
    int w = 0;
    for (int i = 0; i < s.length(); i++) {
      w += charWidth(s.charAt(i));
    }
    return w;
  }

  /** Рисует строку s; y - верх строки. */
  public void drawString(Graphics g, int x, int y, String s) {
    for (int i = 0; i < s.length(); i++) {
      int n = chars.indexOf(s.charAt(i));
      if (n >= 0) {
        g.drawRegion(image, offsets[n], 0, widths[n], height, 0, x, y,
                     Graphics.TOP | Graphics.LEFT);
        x += widths[n];
      }
    }
  }
}
