package platform;

/**
 * Раскрывает escape-последовательности вида обратная черта, u и четыре
 * шестнадцатеричные цифры в атрибутах дескриптора.
 */
public final class StringDecoder {

  /** Заменяет каждую последовательность символом, прочие символы оставляет как есть.
   *  null или неполная последовательность дают исключение.
   */
  public static String decode(String s) {
    StringBuffer sb = new StringBuffer();
    int len = s.length();
    for (int i = 0; i < len; i++) {
      char c = s.charAt(i);
      if (c == '\\' && i + 1 < len && s.charAt(i + 1) == 'u') {
        int code = 0;
        for (int j = i + 2; j < i + 6; j++) {
          // за концом строки charAt бросает StringIndexOutOfBoundsException
          int d = Character.digit(s.charAt(j), 16);
          if (d < 0) {
            throw new IllegalArgumentException(s);
          }
          code = (code << 4) | d;
        }
        c = (char)code;
        i += 5;
      }
      sb.append(c);
    }
    return sb.toString();
  }
}
