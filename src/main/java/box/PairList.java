package box;

import java.util.Vector;

import platform.ResourceLoader;

/** Класс PairList считывает из ресурса список пар вида <br/>
 *  "левая строка"&nbsp;"правая строка".
 *  <p/>
 *  Класс дает возможность получить любой из <br/>
 *  "левых строк" или "правых строк" по ее позиции <br/>
 *  в файле, а также говорит о количестве звеньев в <br/>
 *  массиве этих строк.
 */
final class PairList {

  private Vector names = new Vector();
  private Vector values = new Vector();

  /** Определяет тип файла по окончанию его имени.
   * @param file имя файла
   * @return 0 - список (lst), 1 - текст (txt и всё остальное)
   */
  public static byte getFileType (String file) {
    // Any name not ending in "lst" gives 1.
    if   (file.endsWith("lst")) return 0;
    else if  (file.endsWith("txt")) return 1;
    else return 1; /* по умолчанию считаем txt */
  }

  /** Читает пары строк из ресурса file.
   */
  public PairList(String file, int id) {
    // quoteCount counts quotes from 0 to 4. Text between quotes 1 and 2 is a name, text between
    // quotes 3 and 4 is its value, and anything outside quotes is ignored. For example, `"a" "b"`
    // gives name a and value b. A quote cannot appear inside a string.
    int index = 0;
    byte quoteCount = 0;
    StringBuffer text;

    /* Открываем файл */
    text =  ResourceLoader.readText(file, id);
    StringBuffer word = new StringBuffer();
    int dim = text.length();

    for ( index = 0; index < dim; index++) {
      char c = text.charAt(index);
      switch (c) {
        // A NUL character ends parsing. A pair cut off there keeps its name without a value.
        case  0: return;
        case '"':
          if (++quoteCount == 2) {
             names.addElement (word.toString());
             word.delete(0,word.length());
          } else if (quoteCount==4) {
             values.addElement (word.toString());
             word.delete(0,word.length());
             quoteCount = 0;
          }
          break;
        default: if (quoteCount == 1 | quoteCount == 3) word.append(c);  break;
      }
    }

  }

  /** Функция getName(int index) позволяет получить "левую строку"
   *  из списка.
   *  @params index - индекс
   *  @returns левая строка, соответствующая индексу index.
   */
  public final String getName(int index) {
    return (String)names.elementAt(index);
  }

  /** Функция getValue(int index) позволяет получить "правую строку"
   *  из списка.
   *  @params index - индекс
   *  @returns правая строка, соответствующая индексу index.
   */
  public final String getValue(int index) {
    return (String)values.elementAt(index);
  }

  /** Количество пар в списке.
   */
  public final int size() {
    // Counts names. If the last name has no value, getValue at size()-1 throws
    // ArrayIndexOutOfBoundsException.
    return names.size();
  }

}
