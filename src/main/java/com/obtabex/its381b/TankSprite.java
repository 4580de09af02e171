package com.obtabex.its381b;

import java.io.IOException;

import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public class TankSprite extends Sprite {
     
    
    private  static final int WIDTH = 16; //width  of tank pixels
    private  static final int HEIGHT = 16; //height of tank pixels
    /**
     * Starts true, so the tank first heads left one pixel per frame.
     */
    private boolean moveLeft = true;
   
    public TankSprite() throws IOException{
       super(Image.createImage("/res/tank.png"), WIDTH, HEIGHT);
       defineReferencePixel(getWidth() / 2, getHeight());
          
    }
    
    
    public void move(){
        nextFrame(); 
      // makes the tank move back and forth along the x axis endlessly.
       if (getX() <= 15) {
            moveLeft = false;
       } else if (getX() > 135) {
          moveLeft = true;
       }
       
     int xdelta = -1;
     if (!moveLeft) {
        xdelta = 1;
     }
     int ydelta = 0;
     move(xdelta, ydelta);
    
   }
}
