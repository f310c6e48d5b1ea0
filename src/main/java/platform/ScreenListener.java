package platform;

import javax.microedition.lcdui.Graphics;

/**
 * Экран, который показывает MainCanvas.
 */
public interface ScreenListener {

  /** Экран стал текущим. */
  void onEnter();

  /** Экран перестал быть текущим. */
  void onExit();

  /** Canvas скрыт (звонок, другое приложение). */
  void onPause();

  void paint(Graphics g);
}
