package platform;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

/**
 * Полноэкранный Canvas: около 20 раз в секунду перерисовывает текущий
 * экран screen и копит нажатые клавиши.
 */
public class MainCanvas extends Canvas implements Runnable {

  public ScreenListener screen;
  private ScreenListener shown;

  private int keyStates;

  public MainCanvas() {
    setFullScreenMode(true);
  }

  /** Запускает поток перерисовки. */
  public void start() {
    new Thread(this).start();
  }

  public void run() {
    while (true) {
      repaint();
      serviceRepaints();
      try {
        Thread.sleep(50);
      } catch (InterruptedException e) {
      }
    }
  }

  protected void paint(Graphics g) {
    ScreenListener s = screen;
    synchronized (s) {
      if (s != shown) {
        if (shown != null) {
          shown.onExit();
        }
        shown = s;
        s.onEnter();
      }
      s.paint(g);
    }
  }

  protected void hideNotify() {
    if (shown != null) {
      shown.onPause();
    }
  }

  /** Клавиши, нажатые после прошлого вызова; сбрасывает их. */
  public synchronized int getKeyStates() {
    int k = keyStates;
    keyStates = 0;
    return k;
  }

  protected synchronized void keyPressed(int keyCode) {
    keyStates |= keyBit(keyCode);
  }

  /** Бит клавиши: 1 UP, 2 DOWN, 4 FIRE, 8 правая софт-клавиша,
   *  0x10 левая, 0x40 LEFT, 0x80 RIGHT, 0x100 очистка, 0x200 '#',
   *  0x400 << n цифра n.
   */
  private int keyBit(int keyCode) {
    if (keyCode >= KEY_NUM0 && keyCode <= KEY_NUM9) {
      return 0x400 << (keyCode - KEY_NUM0);
    }
    switch (keyCode) {
      case KEY_POUND: return 0x200;
      case -6: return 0x10;
      case -7: return 8;
      case -8: return 0x100;
    }
    switch (getGameAction(keyCode)) {
      case UP: return 1;
      case DOWN: return 2;
      case FIRE: return 4;
      case LEFT: return 0x40;
      case RIGHT: return 0x80;
    }
    return 0;
  }
}
