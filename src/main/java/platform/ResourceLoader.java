package platform;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.Vector;

/**
 * Читает текстовые ресурсы jar-файла (UTF-8) и держит словарь строк.
 */
public final class ResourceLoader {

  private static Vector strings = new Vector();

  /** Весь текст ресурса file; отсутствующий ресурс даёт пустой текст.
   *  @param id номер набора ресурсов (ресурсы - обычный текст UTF-8)
   */
  public static StringBuffer readText(String file, int id) {
    StringBuffer sb = new StringBuffer();
    try {
      InputStream in = ResourceLoader.class.getResourceAsStream(file);
      ByteArrayOutputStream out = new ByteArrayOutputStream();
      byte[] buf = new byte[512];
      int n;
      while ((n = in.read(buf)) > 0) {
        out.write(buf, 0, n);
      }
      in.close();
      sb.append(new String(out.toByteArray(), "UTF-8"));
    } catch (Exception e) {
    }
    return sb;
  }

  /** Загружает словарь: одна строка ресурса - одна строка словаря. */
  public static void loadStrings(String file, int id) {
    String text = readText(file, id).toString();
    strings.removeAllElements();
    int start = 0, fin;
    while (start < text.length()) {
      fin = text.indexOf('\n', start);
      if (fin < 0) {
        fin = text.length();
      }
      String s = text.substring(start, fin);
      if (s.endsWith("\r")) {
        s = s.substring(0, s.length() - 1);
      }
      strings.addElement(s);
      start = fin + 1;
    }
  }

  /** Строка словаря с номером i (с нуля). */
  public static String getString(int i) {
    return (String)strings.elementAt(i);
  }
}
