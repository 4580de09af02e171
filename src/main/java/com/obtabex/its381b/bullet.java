package com.obtabex.its381b;

import java.io.IOException;

import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public class bullet extends Sprite {
    private  static final int WIDTH = 16; //width  of fireball pixels
    private  static final int HEIGHT = 16; //height of fireball pixels
    private  static final int MULTIPLIER = 4; //speed factor of fireball
    private  double xdelta; // the speed of the x direction
    private  double ydelta; // the speed of the y direction 
    private  int ixdelta; // Cast to integer, the step per move along the x axis;
    private  int iydelta; // Cast to integer, the step per move along the y axis;
    
    public bullet(int x, int y, double firingAngle) throws IOException{
       super(Image.createImage("/res/fireballs.png"), WIDTH, HEIGHT);
       // The reference pixel is the frame's bottom-right corner, unlike the other sprites.
       defineReferencePixel(WIDTH, HEIGHT);
       setPosition(x-5, y-5);// posistion the sprite
       // With MULTIPLIER 4, an angle of -90 gives a step of (0,-4). An angle of -135 gives about
       // (-2.83,-2.83), which becomes (-2,-2) after the cast.
       xdelta = Math.cos(Math.toRadians(firingAngle)) * MULTIPLIER;
       ydelta = Math.sin(Math.toRadians(firingAngle)) * MULTIPLIER;
       // The cast truncates toward zero, so a component under 1 in size is lost. For example,
       // 4*cos(-100°) ≈ -0.69 becomes 0.
       ixdelta = (int)xdelta;
       iydelta = (int)ydelta;
   }
        /*
        Advances the animation and moves the bullet by the step
        computed from the firing angle.
        */
 public void move() {
     nextFrame();   
     move(ixdelta,iydelta); // uses the ixdelta and iydelta that were defined previously
  }
  
}
