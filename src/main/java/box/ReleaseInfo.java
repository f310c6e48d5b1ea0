/*
 * Holds two static tables: entries split from a text resource by parse, and parallel release name
 * and code lists read from numbered application properties by loadReleases. Both are read back by
 * index, and releaseTable stays unset until loadReleases runs.
 */
package box;

import java.util.Vector;

import platform.ResourceLoader;
import platform.StringDecoder;

final class ReleaseInfo {
  private static Vector entries = new Vector();
  private static String currentSource = "";

  static void parse(String source) {  // info files parser
    // Parsing the same source again is skipped, so the existing entries are kept.
    if (source.compareTo(currentSource)==0) {
      return;
    }

    entries.removeAllElements();
    String separator = "&~";
    int start = 0, fin, separatorLength = separator.length();
    String text = ResourceLoader.readText(source, 9).toString();

    // Only text followed by a separator becomes an entry: "a&~b&~c" gives "a" and "b", and the
    // trailing "c" is dropped.
    while ((fin = text.indexOf(separator, start))>=0) {
      entries.addElement(text.substring(start, fin));
      start = fin + separatorLength;
    }

    currentSource = source;
  }

  static String getEntry(int entry) {
    return (String)entries.elementAt(entry);
  }

  static int count() {
    return entries.size();
  }

  private static Vector[] releaseTable = new Vector[2];
  static void loadReleases() {
    releaseTable[0] = new Vector();
    releaseTable[1] = new Vector();
    String name, code;
    // Reads Release-Name-1 and Release-Code-1 and onward until a decoded name or code is null or
    // any call throws.
    for (int i = 1; ; i++) {
      try {
        name = StringDecoder.decode(SmsBox.instance.getAppProperty("Release-Name-" + i));
        code = StringDecoder.decode(SmsBox.instance.getAppProperty("Release-Code-" + i));
        if (name==null || code==null) {
          break;
        } else {
          releaseTable[0].addElement(name);
          releaseTable[1].addElement(code);
        }
      } catch (Throwable t) {
        break;
      }
    }
  }

  static String getRelease(int item, int num) {
    return (String)releaseTable[item].elementAt(num);
  }

  static int releaseCount() {
    return releaseTable[0].size();
  }
}
