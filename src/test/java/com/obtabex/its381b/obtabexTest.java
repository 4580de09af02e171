package com.obtabex.its381b;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.game.Layer;
import javax.microedition.lcdui.game.LayerManager;

import org.junit.BeforeClass;
import org.junit.Test;
import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

public class obtabexTest {
   private static Displayable started; // the canvas that the MIDlet's start shows

   @BeforeClass
   public static void startMIDlet() throws InterruptedException {
      System.setProperty("java.awt.headless", "true");
      Headless.main(new String[] {"--appclassloader", "system", "--rms", "memory",
            ObtabexMIDlet.class.getName()});
      while ((started = display().getCurrent()) == null) {
         Thread.sleep(5);
      }
   }

   private static DisplayAccess display() {
      return MIDletBridge.getMIDletAccess().getDisplayAccess();
   }

   @Test
   public void startShowsTheGameWithTankBackgroundAndFiveInvaders() {
      assertTrue(started instanceof obtabex);
      LayerManager layers = ((obtabex) started).mLayerManager;
      int tanks = 0, backgrounds = 0, invaders = 0;
      for (int i = 0; i < layers.getSize(); i++) {
         Layer layer = layers.getLayerAt(i);
         tanks += layer instanceof TankSprite ? 1 : 0;
         backgrounds += layer instanceof BackgroundTiledLayer ? 1 : 0;
         invaders += layer instanceof InvaderSprite ? 1 : 0;
      }
      assertEquals(1, tanks);
      assertEquals(1, backgrounds);
      assertEquals(5, invaders);
   }
}
