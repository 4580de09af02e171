/*
 * Loads a 31 by 15 animated invader sprite at a random x and at a y from 30 to 39. Each move call
 * shows the next frame and steps the invader a small random amount sideways and downward. All
 * invaders share one static Random, created by the first constructor.
 */
package com.obtabex.its381b;

import java.io.IOException;
import java.util.Random;

import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public class InvaderSprite extends Sprite {
   private static Random random;
   private static final int WIDTH = 31; //width of invader pixels
   private static final int HEIGHT = 15; //height of invader pixels
   
    public InvaderSprite() throws IOException{ 
       super(Image.createImage("/res/invader.png"), WIDTH, HEIGHT);
       defineReferencePixel(getWidth() / 2, getHeight());
       
       if(random == null) {
          random = new Random();
     }
      // nextInt(160 - 31) gives x from 0 to 128, so the sprite starts fully inside the area.
      int randomw = random.nextInt(Bounds.WIDTH-WIDTH); 
    int randomh = random.nextInt(10)+30;
      setPosition(randomw, randomh);
      
   }
   
   public void move() {
        nextFrame();
      
        // xdelta is -4 to 3 and ydelta is 0 or 1, so there is a downward drift with no upward
        // step.
        int xdelta = random.nextInt(8)-4;
        int ydelta = random.nextInt(2);
        //maintain in bounds
        if((getX()+xdelta) <= 0){
            xdelta = 0;
            }
        // A step that would reach an edge is cancelled rather than clamped; for example, x=126
        // with xdelta=3 reaches 129, so the sprite stays put.
        if((getX()+xdelta) >= (Bounds.WIDTH - InvaderSprite.WIDTH)){
            xdelta = 0;
            }
        move(xdelta,ydelta);
    }
  
}
