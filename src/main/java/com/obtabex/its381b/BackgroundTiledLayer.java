package com.obtabex.its381b;

import java.io.IOException;

import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.TiledLayer;

public class BackgroundTiledLayer extends TiledLayer {
   private static final int TILE_WIDTH = 16; //width of background tile pixels
   private static final int TILE_HEIGHT = 16; //height of background tile pixels

   public BackgroundTiledLayer() throws IOException{
      super(Bounds.WIDTH / TILE_WIDTH, Bounds.HEIGHT / TILE_HEIGHT,
            Image.createImage("/res/background.png"), TILE_WIDTH, TILE_HEIGHT);
      // Every cell shows tile 1, the only tile, so the layer covers the whole field.
      fillCells(0, 0, getColumns(), getRows(), 1);
   }
}
