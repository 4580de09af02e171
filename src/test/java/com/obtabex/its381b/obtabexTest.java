/*
 * Checks the game canvas's rules by running it in a headless emulator and reading and writing its
 * private fields through reflection. The MIDlet is booted once for the whole class, and every test
 * shares its one display, so showing a canvas hides whichever was shown before. Tests then step a
 * canvas by hand with pass or its parts, so no second thread changes the state between calls.
 */
package com.obtabex.its381b;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Layer;
import javax.microedition.lcdui.game.LayerManager;
import javax.microedition.lcdui.game.Sprite;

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
      // The arguments end with the MIDlet class name, so the emulator runs ObtabexMIDlet's
      // startApp, which puts the game canvas on the display.
      Headless.main(new String[] {"--appclassloader", "system", "--rms", "memory",
            ObtabexMIDlet.class.getName()});
      // startApp runs on the emulator's own thread, so the setup polls every 5 ms until a current
      // displayable appears and keeps it for the first test.
      while ((started = display().getCurrent()) == null) {
         Thread.sleep(5);
      }
   }

   private static DisplayAccess display() {
      // Every helper and test reaches the display through this call, so all of them act on the
      // same emulator display.
      return MIDletBridge.getMIDletAccess().getDisplayAccess();
   }

   /** Shows d and waits until its showNotify has run. */
   private static void show(Displayable d) throws InterruptedException {
      display().setCurrent(d);
      // setCurrent only requests the change, so this polls until the display actually reports d as
      // current.
      while (display().getCurrent() != d) {
         Thread.sleep(5);
      }
   }

   /** A new canvas shown on the display, its own loop ended before it runs a pass. */
   private static obtabex game() throws Exception {
      // The canvas is built with false, the same argument the MIDlet uses.
      obtabex c = new obtabex(false);
      set(c, "gameOn", Boolean.FALSE);
      display().setCurrent(c);
      // Showing the canvas starts its loop thread, but the thread field is filled in
      // asynchronously, so the helper waits for it before joining.
      while (get(c, "thread") == null) {
         Thread.sleep(5);
      }
      ((Thread) get(c, "thread")).join();
      set(c, "gameOn", Boolean.TRUE);
      // gameOn is set back only after the join, so the rules work on later calls while no loop
      // thread touches the state.
      return c;
   }

   private static Object get(obtabex c, String name) throws Exception {
      // getDeclaredField finds only fields declared by obtabex itself, and setAccessible lets the
      // test read private ones.
      Field f = obtabex.class.getDeclaredField(name);
      f.setAccessible(true);
      return f.get(c);
   }

   private static void set(obtabex c, String name, Object value) throws Exception {
      Field f = obtabex.class.getDeclaredField(name);
      f.setAccessible(true);
      f.set(c, value);
   }

   private static void call(obtabex c, String name) throws Exception {
      // Only methods with no parameters can be called this way, since getDeclaredMethod is given
      // no parameter types.
      Method m = obtabex.class.getDeclaredMethod(name);
      m.setAccessible(true);
      m.invoke(c);
   }

   private static Vector vector(obtabex c, String name) throws Exception {
      // This returns the canvas's own Vector rather than a copy, so tests see additions and
      // removals as they happen.
      return (Vector) get(c, name);
   }

   private static void move(obtabex c) throws Exception {
      // One frame is drawn into an off-screen image the size of the canvas, so the frame's
      // movement and checks run without painting the real screen.
      c.updateGameScreen(Image.createImage(c.getWidth(), c.getHeight()).getGraphics());
   }

   /** One pass of the game loop, in run()'s order. */
   private static void pass(obtabex c) throws Exception {
      call(c, "checkUserInput");
      move(c);
      call(c, "verifyGameState");
   }

   private static boolean holds(obtabex c, Layer layer) {
      // Layers are compared by identity, so this tells whether a given sprite is still drawn.
      for (int i = 0; i < c.mLayerManager.getSize(); i++) {
         if (c.mLayerManager.getLayerAt(i) == layer) {
            return true;
         }
      }
      return false;
   }

   /** Moves every invader to (x, y), where they take no part in the test. */
   private static void park(obtabex c, int x, int y) throws Exception {
      Vector invaders = vector(c, "invaderCollection");
      // Each invader goes to the same point, stacking them all there.
      for (int i = 0; i < invaders.size(); i++) {
         ((Sprite) invaders.elementAt(i)).setPosition(x, y);
      }
   }

   @Test
   public void startShowsTheGameWithTankBackgroundAndFiveInvaders() {
      assertTrue(started instanceof obtabex);
      LayerManager layers = ((obtabex) started).mLayerManager;
      // Layers are counted by type, so extra or missing layers of any kind would change a count.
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

   @Test
   public void showingTheGameAgainKeepsItsOneLoop() throws Exception {
      obtabex c = new obtabex(false);
      // Showing c starts its loop thread, which the test keeps so it can compare it after c is
      // hidden and shown again.
      show(c);
      Thread loop = (Thread) get(c, "thread");
      game(); // another canvas is shown and c is hidden
      show(c);
      assertSame(loop, get(c, "thread"));
      assertTrue(loop.isAlive());
      set(c, "gameOn", Boolean.FALSE);
   }

   @Test
   public void aimTurnsTheTurretTwoDegreesAFrameBetweenMinus180And0() throws Exception {
      obtabex c = game();
      // Keys are sent as the canvas's own codes for the game actions, so the test does not depend
      // on the emulator's key layout.
      int left = c.getKeyCode(Canvas.LEFT), right = c.getKeyCode(Canvas.RIGHT);
      display().keyPressed(left);
      call(c, "checkUserInput");
      assertEquals(-180.0, get(c, "turretAngle"));
      // Each key is released before the other is pressed, so only one direction is held on any
      // step.
      display().keyReleased(left);
      call(c, "checkUserInput");
      display().keyPressed(right);
      call(c, "checkUserInput");
      assertEquals(-178.0, get(c, "turretAngle"));
      // From -178, a hundred more steps of 2 degrees would reach +22, so ending at 0.0 shows the
      // upper limit holding.
      for (int i = 0; i < 100; i++) {
         call(c, "checkUserInput");
      }
      assertEquals(0.0, get(c, "turretAngle"));
      display().keyReleased(right);
      call(c, "checkUserInput");
      display().keyPressed(left);
      call(c, "checkUserInput");
      // One step left from 0 gives -2, showing that a turn starts from the clamped value.
      assertEquals(-2.0, get(c, "turretAngle"));
      display().keyReleased(left);
   }

   @Test
   public void fireAddsAFireballAtTheTankThatFliesUntilYReaches30() throws Exception {
      obtabex c = game();
      set(c, "turretAngle", Double.valueOf(-90));
      park(c, 0, 60);
      Vector bullets = vector(c, "bulletCollection");
      Sprite tank = (Sprite) get(c, "tankSprite");
      display().keyPressed(c.getKeyCode(Canvas.FIRE));
      display().keyReleased(c.getKeyCode(Canvas.FIRE));
      // The fire key is handled on the emulator's event thread and not by a pass, so the test
      // waits up to 200 times 5 ms for the fireball.
      for (int i = 0; i < 200 && bullets.isEmpty(); i++) {
         Thread.sleep(5);
      }
      assertEquals(1, bullets.size());
      Sprite b = (Sprite) bullets.elementAt(0);
      // The fireball starts 5 pixels left of and 5 pixels above the tank's position.
      assertEquals(tank.getX() - 5, b.getX());
      assertEquals(tank.getY() - 5, b.getY());
      int y = b.getY();
      pass(c);
      assertEquals(y - 4, b.getY());
      // While the fireball is kept, its y must stay above 30; it is dropped on the pass that
      // brings it to 30 or less, for example 31 minus 4 gives 27.
      while (bullets.contains(b)) {
         assertTrue(b.getY() > 30);
         pass(c);
      }
      assertTrue(b.getY() <= 30);
      assertFalse(holds(c, b));
   }

   @Test
   public void fireballOnAnInvaderRemovesBothScores25AndInvadersFillUp() throws Exception {
      obtabex c = game();
      set(c, "turretAngle", Double.valueOf(-90));
      park(c, 0, 120);
      Sprite target = (Sprite) vector(c, "invaderCollection").elementAt(0);
      target.setPosition(90, 50);
      c.createBullet();
      Sprite b = (Sprite) vector(c, "bulletCollection").elementAt(0);
      // The fireball at (98, 54) overlaps the invader at (90, 50), so the next pass scores the
      // hit.
      b.setPosition(98, 54);
      pass(c);
      assertEquals(Integer.valueOf(25), get(c, "score"));
      assertTrue(vector(c, "bulletCollection").isEmpty());
      assertFalse(vector(c, "invaderCollection").contains(target));
      assertFalse(holds(c, target) || holds(c, b));
      // Within the same pass the collection is filled back up to five after the hit removed one.
      assertEquals(5, vector(c, "invaderCollection").size());
   }

   @Test
   public void levelRisesAt200AndLevel2AllowsOneMoreInvader() throws Exception {
      obtabex c = game();
      set(c, "score", Integer.valueOf(200));
      // Reaching 200 points raises the level to 2 and moves the next threshold to 400.
      call(c, "verifyGameState");
      assertEquals(Integer.valueOf(2), get(c, "level"));
      assertEquals(Integer.valueOf(400), get(c, "levelup"));
      call(c, "verifyGameState");
      call(c, "verifyGameState");
      // Two further calls let the invader count reach its new limit of six.
      assertEquals(6, vector(c, "invaderCollection").size());
   }

   @Test
   public void bossComesAtLevel5AndTheHitAfterHealth0Wins() throws Exception {
      obtabex c = game();
      set(c, "level", Integer.valueOf(5));
      park(c, 0, 120);
      Vector invaders = vector(c, "invaderCollection");
      c.mLayerManager.remove((Layer) invaders.elementAt(0));
      invaders.removeElementAt(0);
      // With one invader removed at level 5, this call brings the boss and adds no invader,
      // leaving four.
      call(c, "verifyGameState");
      Sprite boss = (Sprite) get(c, "boss");
      assertNotNull(boss);
      assertTrue(holds(c, boss));
      assertEquals(4, invaders.size());
      // Each hit takes 2 health from 20, so the tenth hit reaches 0; the game goes on until the
      // eleventh hit, which wins.
      for (int hit = 1; hit <= 11; hit++) {
         assertEquals(Boolean.TRUE, get(c, "gameOn"));
         c.createBullet();
         ((Sprite) vector(c, "bulletCollection").elementAt(0)).setPosition(boss.getX(), boss.getY());
         call(c, "verifyGameState");
         assertTrue(vector(c, "bulletCollection").isEmpty());
         assertEquals(Integer.valueOf(Math.max(20 - 2 * hit, 0)), get(c, "bossHealth"));
      }
      // The boss field keeps its sprite after the win, even though the sprite is no longer among
      // the layers.
      assertSame(boss, get(c, "boss"));
      assertFalse(holds(c, boss));
      assertEquals(Integer.valueOf(500), get(c, "score"));
      assertEquals(Boolean.FALSE, get(c, "gameOn"));
      assertEquals(Boolean.TRUE, get(c, "win"));
   }

   @Test
   public void anInvaderAtY145EndsTheGameAsALoss() throws Exception {
      obtabex c = game();
      park(c, 0, 50);
      Sprite invader = (Sprite) vector(c, "invaderCollection").elementAt(0);
      // At y 143 the game goes on, while at y 145 it ends as a loss; y 144 is not checked.
      invader.setPosition(60, 143);
      move(c);
      assertEquals(Boolean.TRUE, get(c, "gameOn"));
      invader.setPosition(60, 145);
      move(c);
      assertEquals(Boolean.FALSE, get(c, "gameOn"));
      assertEquals(Boolean.FALSE, get(c, "win"));
   }

   @Test
   public void cloudsComeWithNoFireDriftRightAndGoAt160() throws Exception {
      obtabex c = game();
      Vector clouds = vector(c, "cloudCollection");
      // A cloud may not come on every call, so the test allows up to 2000 calls.
      for (int i = 0; i < 2000 && clouds.isEmpty(); i++) {
         call(c, "verifyGameState");
      }
      assertEquals(1, clouds.size());
      Sprite cloud = (Sprite) clouds.elementAt(0);
      assertTrue(holds(c, cloud));
      assertEquals(0, cloud.getX());
      // Each frame moves a cloud 2 pixels to the right, from 0 to 2.
      move(c);
      assertEquals(2, cloud.getX());
      cloud.setPosition(156, cloud.getY());
      // From 156 one pass brings the cloud to 158 and keeps it; the next brings it to 160 and
      // removes it.
      pass(c);
      assertTrue(clouds.contains(cloud));
      pass(c);
      assertFalse(clouds.contains(cloud) || holds(c, cloud));
      // No frames are drawn here, so no cloud leaves, and after 5000 calls there are 15 clouds.
      for (int i = 0; i < 5000; i++) {
         call(c, "verifyGameState");
      }
      assertEquals(15, clouds.size());
   }

   @Test
   public void tankTurnsAtX15AndPast135() throws Exception {
      obtabex c = game();
      park(c, 0, 50);
      Sprite tank = (Sprite) get(c, "tankSprite");
      // From 16 the tank steps left to 15, then turns and comes back to 16; from 135 it steps to
      // 136, then turns back to 135.
      tank.setPosition(16, tank.getY());
      move(c);
      assertEquals(15, tank.getX());
      move(c);
      assertEquals(16, tank.getX());
      tank.setPosition(135, tank.getY());
      move(c);
      assertEquals(136, tank.getX());
      move(c);
      assertEquals(135, tank.getX());
   }
}
