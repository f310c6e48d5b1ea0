/*
 * Multi-tap text field for a numeric keypad. handleKey turns a key bit mask into cursor moves,
 * deletion or a digit press, and digit presses go through keyChar, which maps a key and its press
 * count to a character. moveCursor clamps cursorPos and scrolls textX to keep the cursor in the
 * frame, update blinks the cursor and reports when to repaint, and paint draws the clipped text.
 */
package items;

import javax.microedition.lcdui.Graphics;

import platform.Item;
import platform.ItemContainer;

/**
 * Поле ввода текста с цифровой клавиатуры.
 *
 */
public final class TextInput extends Item {

  public String text;
  public int maxLength;
  public boolean caps;
  public byte inputMode;
  public boolean autoAdvance;

  /**
   * textX is the screen x where the text starts, left of x + 2 when scrolled; cursorX is the
   * cursor's screen x; cursorPos is the character index just after the cursor.
   */
  private int textX, cursorX, cursorPos;
  private int blinkTick;
  private boolean cursorVisible, cursorSolid;
  private boolean dirty;
  private int lastKey, pressCount;
  private long lastKeyTime, lastMoveTime;
  private boolean firstCharPending;

  public TextInput(ItemContainer c) {
    super(c);
    fillWidth = true;
    text = "";
    maxLength = 50;
  }

  public final void layout() {
    height = font.height;
    textX = cursorX = x + 2;
  }

  /**
   * Digit n is bit 0x400 shifted left by n, so 0x2000 gives n = 3; true means the key was
   * consumed.
   */
  public final boolean handleKey(int ck) {
    int n = -1;

    /************ обработка кнопок LEFT и RIGHT ****************/
    if ((ck & 0x40) != 0) {
      moveCursor(-1);
      dirty = true;
      return true;

    } else if ((ck & 0x80) != 0) {
      moveCursor(1);
      dirty = true;
      return true;
    }

    // цифровые клавиши 0..9
    if ((ck & 0x400) != 0) {
      n = 0;
    } else if ((ck & 0x800) != 0) {
      n = 1;
    } else if ((ck & 0x1000) != 0) {
      n = 2;
    } else if ((ck & 0x2000) != 0) {
      n = 3;
    } else if ((ck & 0x4000) != 0) {
      n = 4;
    } else if ((ck & 0x8000) != 0) {
      n = 5;
    } else if ((ck & 0x10000) != 0) {
      n = 6;
    } else if ((ck & 0x20000) != 0) {
      n = 7;
    } else if ((ck & 0x40000) != 0) {
      n = 8;
    } else if ((ck & 0x80000) != 0) {
      n = 9;
    } else if ((ck & 8) != 0 || (ck & 0x100) != 0) {
      // удаление символа перед курсором
      int length = text.length();
      if (length == 0) {
        return false;
      }
      pressCount = 0;
      if (cursorPos > 0) {
        text = text.substring(0, cursorPos-1) + text.substring(cursorPos);
        moveCursor(-1);
      }
      dirty = true;
      return true;
    } else if ((ck & 0x200) != 0) {
      dirty = true;
      return true;
    }

    if (n >= 0) {
      if (inputMode == 1) {
        // only digits may be entered
        pressCount = 1;
        // At maxLength nothing is inserted, and moveCursor(1) then clamps the cursor back to the
        // text length.
        if (text.length() < maxLength) {
          text = text.substring(0, cursorPos) + keyChar(n) +
                 text.substring(cursorPos);
        }
        moveCursor(1);
      } else {
        // support non-latin languages

        pressCount = pressCount==5 ? 1 : pressCount + 1;
        long now = System.currentTimeMillis();
        // At maxLength the last letter can still be changed, but nothing is inserted.
        if (text.length() < maxLength || (n == lastKey && now - lastKeyTime <= 1000)) {
          // More than 1000 ms since the last press, or a different key on non-empty text, inserts
          // a new character; otherwise the character before the cursor is replaced, with
          // pressCount cycling 1 to 5 and back to 1.
          if (now - lastKeyTime > 1000 || (n!=lastKey && text.length()!=0)) {
            // time expired or another key is pressed
            if (autoAdvance) {
              // firstCharPending drops the 32 shift in keyChar, so a character inserted at
              // position 0 keeps the unshifted code through its later cycles.
              firstCharPending = cursorPos == 0;
            } // вставляем новый символ
            pressCount = 1;
            text = text.substring(0, cursorPos) + keyChar(n) +
                   text.substring(cursorPos);
            moveCursor(1);
          } else { // replace the last typed character
            text = text.substring(0, cursorPos-1) + keyChar(n) +
                   text.substring(cursorPos);
          }
          lastKeyTime = now;
          lastKey = n;
        }
        // обновляем положение курсора
        moveCursor(0);
      }
      dirty = true;

      return true;
    } else {
      return false;
    }
  }

  /**
   * Every 10th call the cursor toggles, unless it was moved in the last 1000 ms. Returns true only
   * when a repaint is due; losing focus resets the cursor and scroll to the start.
   */
  public final boolean update() {
    if (isFocused()) {
      blinkTick = (blinkTick + 1) % 10;
      if (blinkTick == 0) {
        long now = System.currentTimeMillis();
        // after 1 second of inactivity the cursor starts blinking
        if (now - lastMoveTime > 1000) {
          cursorSolid = false;
        }
        if (!cursorSolid) {
          cursorVisible = !cursorVisible;
          dirty = true;
        }
      }
      if (dirty) {
        dirty = false;
        return true;
      }
    } else {
      cursorVisible = false;
      cursorX = x + 2;
      textX = cursorX;
      cursorPos = 0;
      lastKeyTime = 0;
    }

    return false;
  }

  public final void paint(Graphics g) {
    int clipX = g.getClipX();
    int clipY = g.getClipY();
    int clipWidth = g.getClipWidth();
    int clipHeight = g.getClipHeight();
    g.setColor(8357997);
    g.drawRect(x, y, width - 1, height - 1);
    g.setClip(x + 2, y, width - 4, font.height);
    font.drawString(g, textX,  y, text);

    if (cursorVisible) {
      g.setColor(0xffffff);
      g.fillRect(cursorX, y + 2, 2, height - 4);
    }

    g.setClip(clipX, clipY, clipWidth, clipHeight);
  }

  private String keyChar(int key) {
    // сдвиг 32 даёт строчную букву

    int lowercaseShift = (!caps && !firstCharPending) ? 32 : 0;
    char base = ' ';

    if (inputMode == 1) {
      base = (char)(key + 48);
    }
    else {
      switch (key) {
        case 0:
          base = ' ';
          switch (pressCount) {
            case 2:
            case 4: base = '0'; break;
          }
          break;
        case 1:
          base = ' ';
          switch (pressCount) {
            case 1: base = '.'; break;
            case 2: base = ','; break;
            case 3: base = '?'; break;
            case 4: base = '!'; break;
            case 5: base = '1'; break;
          }
          break;
        default:
          if (pressCount == 5) {
            base = (char)(key + 48);
            break;
          }
          // Keys 2 to 9 give code 1031 + 4 * key + pressCount, plus 32 unless caps or
          // firstCharPending is set: key 2 on the first press gives 1040 with caps and 1072
          // without.
          base = (char)(1031 + (key << 2) + pressCount + lowercaseShift);
      }
    }
    return "" + base;
  }

  // Переходим влево или вправо
  private void moveCursor(int d) {
    cursorVisible = true;
    cursorSolid = true;
    lastMoveTime = System.currentTimeMillis();

    cursorPos += d;
    if (d != 0) {
      // a move or a deletion ends the presses of a key: the next one inserts a new character
      lastKeyTime = 0;
    }
    if (cursorPos < 0) {
      cursorPos = 0;
    } else if (cursorPos > text.length()) {
      cursorPos = text.length();
    }

    cursorX = textX + font.stringWidth(text.substring(0, cursorPos));
    int offset = 0;
    if (d >= 0) {
      // If the cursor passes the right edge at x + width - 4, the text shifts left by the
      // overshoot: x 0, width 100 and cursorX 110 give offset 14 and cursorX 96.
      if (cursorX > x + width - 2 - 2) {
        offset = cursorX - x - width + 2 + 2;
        textX -= offset;
      }
    } else {
      int left = x + 2;
      if (cursorX < left) {
        offset = cursorX - left;
        // Past the left edge the text shifts right, and 15 px more if its start would still be at
        // least 15 px left of the edge: left 2, cursorX -10 and textX -40 give offset -27, textX
        // -13 and cursorX 17.
        if (textX - offset + 15 <= left) {
          offset -= 15;
        }
        textX -= offset;
      }
    }
    cursorX -= offset;
  }

}
