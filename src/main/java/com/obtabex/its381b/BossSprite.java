/*
 * Loads a 29 by 24 animated boss sprite and places it at a random x on row 30. Each move call
 * shows the next frame and drifts the boss randomly sideways and downward. One static Random,
 * created by the first constructor, is shared by every boss.
 */
package com.obtabex.its381b;

import java.io.IOException;
import java.util.Random;

import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public class BossSprite extends Sprite {
   private static Random random;
   private static final int WIDTH = 29; //width  of boss pixels
   private static final int HEIGHT = 24; //height of boss pixels

   
    public BossSprite() throws IOException{ 
       super(Image.createImage("/res/boss.png"), WIDTH, HEIGHT);
       defineReferencePixel(getWidth() / 2, getHeight());
       
       if(random == null) {
          random = new Random();
     }
      
     // nextInt(160 - 29) gives x from 0 to 130, so the whole sprite starts inside Bounds.WIDTH.
     int randomw = random.nextInt(Bounds.WIDTH-WIDTH); 
     setPosition(randomw, 30);    
   }

  
   public void move() {
        nextFrame();
      
        // xdelta is -4 to 3 and ydelta is 0 or 1, so the boss never moves up.
        int xdelta = random.nextInt(8)-4;
        int ydelta = random.nextInt(2);
        //maintain in bounds
        if((getX()+xdelta) <= 0){
            xdelta = 0;
            }
        if((getX()+xdelta) >= (Bounds.WIDTH - BossSprite.WIDTH)){
            xdelta = 0;
            }
        move(xdelta,ydelta);
    }
  
}
