package com.obtabex.its381b;

import java.io.IOException;
import java.util.Random;

import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public class CloudSprite extends Sprite {
   private static Random random;
   private static final int WIDTH = 16; //width of cloud pixels
   private static final int HEIGHT = 16; //height of cloud pixels
   

   public CloudSprite() throws IOException{ 
         super(Image.createImage("/res/cloud.png"), WIDTH, HEIGHT);
         defineReferencePixel(getWidth() / 2, getHeight());
         
         if(random == null) {
            random = new Random();
      }
         
        
      // Start height is 30 to 89 at the left edge. obtabex removes a cloud once its x reaches
      // 160.
      int randomh = random.nextInt(60)+30;
      setPosition(0, randomh);      
   } 

public void move() {
      // Clouds drift right 2 pixels per frame and never move vertically.
      move(2,0);
   }
}
