/*
 * Black full-canvas screen with an optional centred image, plus a handshake that lets the startup
 * thread wait until a picture has been shown for a set time.
 */
package box;

import java.util.Timer;
import java.util.TimerTask;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import platform.MainCanvas;
import platform.ScreenListener;

/**
 * Экран заставки: показывает картинку по центру
 * на чёрном фоне.
 */
final class SplashScreen implements ScreenListener {

  private MainCanvas canvas;
  public Image image;

  public SplashScreen(MainCanvas canvas) {
    this.canvas = canvas;
  }

  private boolean shown;
  private boolean finished;

  // через time мс отмечает, что заставка показана, и ждёт вызова finish()
  public final void showFor(int time) {
    shown = false;
    finished = false;
    final Timer timer = new Timer();
    // The timer thread sets shown after time ms, then yields until finish sets finished, so every
    // showFor needs a later finish or this thread keeps spinning.
    timer.schedule(new TimerTask() {
      public final void run() {
        shown = true;
        while (!finished) {
          Thread.yield();
        }
        timer.cancel();
      }
    }, time);
  }

  // ждёт окончания показа заставки
  public final void finish() {
    // Blocks the caller until the timer task of the last showFor has fired.
    while (!shown) {
      Thread.yield();
    }
    finished = true;
  }

  public final void onPause() {
  }

  public final void onEnter() {
  }

  public final void paint(Graphics g) {
    g.setColor(0);
    g.fillRect(0,0,canvas.getWidth(),canvas.getHeight());
    if (image != null) {
      g.drawImage(image, canvas.getWidth()>>1,
                  canvas.getHeight()>>1, Graphics.HCENTER | Graphics.VCENTER);
    }
  }

  public final void onExit() {
  }

}
