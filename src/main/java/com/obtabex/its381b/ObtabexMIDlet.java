package com.obtabex.its381b;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

public class ObtabexMIDlet extends MIDlet {
   private obtabex canvas; // The one game canvas, made on the first start

   public void startApp() {
      if (canvas == null) {
         canvas = new obtabex(false);
      }
      Display.getDisplay(this).setCurrent(canvas);
   }

   public void pauseApp() {
   }

   public void destroyApp(boolean unconditional) {
   }
}
