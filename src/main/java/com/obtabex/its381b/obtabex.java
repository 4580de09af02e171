package com.obtabex.its381b;

import java.util.Random;
import java.util.Stack;
import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.GameCanvas;
import javax.microedition.lcdui.game.LayerManager;

public class obtabex extends GameCanvas implements Runnable {
   public LayerManager mLayerManager;
   private BackgroundTiledLayer background;
   private TankSprite tankSprite;//Tank that the user controls
   private BossSprite boss;// The boss at Level 5 of the game
   private Vector bulletCollection;// Collection for the bullet numbers
   private Vector invaderCollection;// Collection for the invader numbers
   private Vector cloudCollection;// Collection of cloud numbers
   private int score;// Score shown at the top
   private boolean gameOn; // condition for the program before the user wins or dies
   private boolean win;  //  Shows either the player has won or lost       
   private int maxInvaders = 5; // The max amount of invaders shown on the screen
   private int levelchange = 2;// Changes the number of the invaders on the screen
   private int levelup = 200;// Used on comparison with total score to change the level
   private int level = 1;// Current level
   public int bossHealth = 20;// represents the bosses health
    // The delay between iterations of the game loop
   private static final int SLEEP_INITIAL = 50;
   private int sleepTime = SLEEP_INITIAL;
   private volatile Thread thread; // volatile so the field is always read fresh across threads
   private Random random;
   
   //Dimensions for the game area
   public final int CENTER_X = getWidth() / 2;
   public final int CENTER_Y = getHeight() / 2;
   /**
    * Centers the 160x160 field. For example, a 240x320 canvas gives an origin of (40, 80).
    */
   public final int GAME_ORIGIN_X = (getWidth() - Bounds.WIDTH) / 2;      
   public final int GAME_ORIGIN_Y = (getHeight() - Bounds.HEIGHT) / 2;
   
   // Defines various positions and levels as integers.
   public final int SECTION_HEIGHT= 48;
   public final int BASEX = 155;
   /**
    * The field bottom minus 48. With a y origin of 80 this is 192.
    */
   public final int BASEY = GAME_ORIGIN_Y + Bounds.HEIGHT - SECTION_HEIGHT;
   public final int MAX_HEIGHT = 32;
     
   //the initial firing angle of the turret
   private double turretAngle = -180;
    
    /*
    * Constructor for our class--holds and starts our animation
    */
    public obtabex(boolean suppressKeyEvents) {
        
        super(suppressKeyEvents);
        try {
            gameOn = true;
            win = false;
            // Creates a LayerManager and then initiates the tankSprite to it
            mLayerManager = new LayerManager();
            mLayerManager.append(tankSprite = new TankSprite()); 
            tankSprite.setPosition(BASEX, BASEY);
            // Creates a background layer within our canvas
            mLayerManager.append(background = new BackgroundTiledLayer());
            background.setPosition(GAME_ORIGIN_X, GAME_ORIGIN_Y);
           // Creates the invaders and bucket for our thread
           random = new Random();
            bulletCollection = new Vector();
            // The invaders vector will insert the Sprite Objects into the array
            invaderCollection = new Vector();
            for (int i=0; i< maxInvaders; i++) {
               InvaderSprite s = new InvaderSprite();
               invaderCollection.addElement(s);
               // Index 0 is the front layer, so each new invader is drawn above everything already
               // added.
               mLayerManager.insert(s, 0);
            }
            // Sprite Objects inserted into the cloud array
            cloudCollection = new Vector();
            
           
        } catch (Exception e) {
            System.out.println("Error creating the Tank GameCanvas.");
        }
    }
   
   
   protected void showNotify() {
        // A loop thread starts when the canvas is shown and none is running. hideNotify does not
        // stop it. A loop ends only when gameOn turns false.
        if (thread == null || !thread.isAlive()) {
           thread = new Thread(this);
           thread.start();
        }
        System.out.println("showNotify");
    }

   protected void hideNotify() {
        System.out.println("hideNotify");
    }

    public void start() {
       
    }
   /* public void run()
     Calls functions in a Loop to keep our game logic
     from cluttering up the main GameCanvas object.
     When we break out of the loop, we show the farewell
     message.
    
    */
    public void run() {
        //Get graphical object and clear screen
       Graphics g = getGraphics();
       
       // gameOn will be true unless user dies or wins
        while (gameOn) {
            //Check keyboard input
            checkUserInput();
            //Update positions of the objects and screen
            updateGameScreen(g);
            //Check the status of the game and react accordingly
            verifyGameState();
            //Sleep a short time for the user to have reaction time
            try {
               // A 50 ms pause plus the frame's work sets the game speed, roughly 20 passes a
               // second at most.
               Thread.sleep(sleepTime);
            } catch(Exception e) {
            }
               
         }
        // Drawn once after the loop exits, whether the game was won or lost.
        showFarewell(g);// When win or lose this show at the screen
    }
   
    /*
    * Verify if the user has won/lost
    * check for collisions and remove collided objects
    */
    private void verifyGameState() {
      int i,j,h,l,k;
      // Hits are collected first and removed afterwards, so removal does not shift Vector indices
      // mid-loop. A bullet may be pushed several times. For repeats, Vector.removeElement just
      // returns false.
      Stack bulletStack = new Stack();
      Stack invaderStack = new Stack();
      Stack cloudStack = new Stack();
   
      //Look for collisions, keeping track of collided objects
      for (i=0; i<bulletCollection.size(); i++) {
         for (j=0; j<invaderCollection.size(); j++) {
            // Each index of the collection vector is checked against each other 
            // For a collision
            if (((bullet)bulletCollection.elementAt(i)).collidesWith((InvaderSprite)invaderCollection.elementAt(j), true)) {
               bulletStack.push(bulletCollection.elementAt(i));
               invaderStack.push(invaderCollection.elementAt(j));
               // A bullet overlapping two invaders in one pass scores for both.
               score = score + 25; // 25 points for each hit.
            }
         }
      }
         for (h=0; h<bulletCollection.size(); h++) {
            // Checks each bullet to see if it has collided with a boss
            // Health is decreased if the two collide.
            if (boss != null && ((bullet)bulletCollection.elementAt(h)).collidesWith(boss, true)) {
               bulletStack.push(bulletCollection.elementAt(h));
               // Starting at 20, ten hits bring health to 0. The next hit removes the boss, adds
               // 500 and ends the game as a win.
               if (bossHealth > 0) {
                 bossHealth = bossHealth-2;
               }
               else if (bossHealth <= 0) {
                  mLayerManager.remove(boss);// Sprite object deleted is boss is killed from LayerManager
                  score = score + 500; // 500 point bonus for defeating boss
                  gameOn = false; // Ends the game
                  win = true;// User has won
               }
               
            }
         }
         
         // Bullets outside of the screen are removed from the array Vector
         // Which is used by the LayerManager
         for (l=0; l<bulletCollection.size(); l++) {
            // Bullets at y 30 or above the top are treated as gone.
            if (((bullet)bulletCollection.elementAt(l)).getY() <= 30) {
               bulletStack.push(bulletCollection.elementAt(l));
            }
         }
         for (k=0; k<cloudCollection.size(); k++) {
            // Clouds are also removed here as well there is no collision testing
            if (((CloudSprite)cloudCollection.elementAt(k)).getX() >= Bounds.WIDTH){
               cloudStack.push(cloudCollection.elementAt(k));
            }
         }
         
         //Remove any collided objects
         while(!bulletStack.empty()) {
            bullet b = (bullet)bulletStack.pop();
            mLayerManager.remove(b);
            bulletCollection.removeElement(b);
         }
         while(!invaderStack.empty()) {
           InvaderSprite z = (InvaderSprite)invaderStack.pop();
          mLayerManager.remove(z);
           invaderCollection.removeElement(z);
         }
         while(!cloudStack.empty()){
            CloudSprite c = (CloudSprite)cloudStack.pop();
            mLayerManager.remove(c);
            cloudCollection.removeElement(c);
            
         }
      
         //Create a new invader if the maximum number isn't currently
         // on the screen
         if (level == 5) {
            if (boss == null) {
               createBoss();
            }
         } else if (level < 5) {
            createInvader();
         }         
         // About a 1 in 50 chance per pass.
         if (random.nextInt(50) == 5) {
            createCloud();
         }
         // For each two levels the max invaders variable is increased.
         if (level == levelchange) {
            levelchange = levelchange + 2;
            maxInvaders++;
         }
         // Levels up when the score threshold becomes larger each switch.
         if (score >= levelup) {
           level++;
           // The threshold doubles: 200, 400, 800, 1600. The boss level is reached at a score of
           // 1600.
           levelup = levelup+levelup;
         }
   }
    
    private void showScore(Graphics g) {
      // Draws a String in the correct place on screen.
        Font font = Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_PLAIN, Font.SIZE_SMALL);
        g.setFont(font);
        g.setColor(0x00000000);
        // An anchor of 0 is treated by MIDP as TOP|LEFT.
        g.drawString("Score=" + score, 80, 10, 0);
    }
    private void showLevel(Graphics g) {
       Font font = Font.getFont(Font.FACE_MONOSPACE,Font.STYLE_PLAIN, Font.SIZE_SMALL);
       g.setFont(font);
       g.setColor(0x00000000);
       g.drawString("Level=" + level, 10, 10, 0);
    }
    private void showFarewell(Graphics g) {
        String farewell = "Thanks for Playing!";
        if (win) {
           farewell = "Win Score: " + score;
        }
        g.setColor(0x000000FF);
        g.fillRect(25, 45, 125, 30);
        g.setColor(0x00FFFFFF);
        Font font = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_MEDIUM);
        g.setFont(font);
        g.drawString(farewell, 42, 50, 0);
       repaint();
    }

   
   public void createCloud() {
      // At most 15 clouds exist at once.
      if (cloudCollection.size() < 15) {
         try {
            CloudSprite c = new CloudSprite();
            // Creates a new cloud and inserts it into the Vector
            cloudCollection.addElement(c);
            // Index 2 keeps clouds behind the two front layers. The tank and background are always
            // present, so the index stays in range.
            mLayerManager.insert(c, 2);
         } catch (Exception e) {
            System.out.println("Cannot create Cloud");
         }
      }
   }
   public void createBoss() {
      try {
         boss = new BossSprite();//Create sprite object
         //Insert the boss into the layer manager
         mLayerManager.insert(boss, 0);// Above the background image, below the turret.
      } catch (Exception e) {
         System.out.println("Cannot create Boss");
      }
   }
   public void createInvader() {
      // Less the maximum to ensure a new invader should be triggered.
      if (invaderCollection.size() < maxInvaders) {
         try {
            InvaderSprite s = new InvaderSprite();
            // Creates a new invader and inserts it into the Vector
            invaderCollection.addElement(s);
            mLayerManager.insert(s, 0);
         } catch (Exception e) {
            System.out.println("Cannot create invader.");
         }
      }
   }
    /* Creates a new bullet---private could have been used here as this is only used in
      obtabex class?
     */
    public void createBullet() {
       //Ensure the bullet bucket is not null.
        if(bulletCollection==null){
            bulletCollection = new Vector();
        }
        
        try {
            
            // The bullet starts from the tank's top-left corner. The bullet constructor shifts it
            // by 5.
            bullet b = new bullet(tankSprite.getX(), tankSprite.getY(), turretAngle);
            
            bulletCollection.addElement(b);
             // Bullets inserted at the top position of the LayerManager.
          mLayerManager.insert(b, 0);
        } catch (Exception e) {
            System.out.println("Cannot create bullet.");
        }
    }
    
    private void checkUserInput() { 
       //Use Keystates to check for keys held down---Turret aim
       int keyState = getKeyStates();
       aim(keyState);
    }
    /* When fire button is pressed, a new bullet is created and sent to the users aim.*/
   protected void keyPressed(int keyCode) {   
         int action = getGameAction(keyCode);
        // Use known game actions
        if (action == FIRE) {
           createBullet();
       
        }
   }
   // Does all the graphics and immanent infomation.
    public void updateGameScreen(Graphics g) {
       g.setColor(0x00ffffff);
        g.fillRect(0, 0, getWidth(), getHeight());
        /*Call the move on each bullet in the collection which is then passed through the
           LayerManager*/
        for (int i=0; i<bulletCollection.size(); i++) {
            ((bullet)bulletCollection.elementAt(i)).move();
        }
        //Call the move on each invader to make them move aswell as test if the invaders have won
        for (int i=0; i<invaderCollection.size(); i++) {
            
            ((InvaderSprite)invaderCollection.elementAt(i)).move();
            // Reaching y 145 puts the 15-pixel invader's bottom at the field height, which is a
            // loss.
            if (((InvaderSprite)invaderCollection.elementAt(i)).getY() >= (Bounds.HEIGHT-15)) {
              // End the game because the invaders have won.
               gameOn = false;
               win = false;
            }
        }
        for (int i=0; i<cloudCollection.size(); i++) {
            // Call the move on each cloud to make them move
            ((CloudSprite)cloudCollection.elementAt(i)).move();
        }
        if(boss != null) {
           boss.move();
        }
        tankSprite.move();//Call the move on user object
        mLayerManager.paint(g, 0, 0);
        showScore(g);
        showLevel(g);
        drawTurret(g);// draws and shows the turret to the sceen.
        flushGraphics();
    }
    /*  Uses the Math sin and cos functions which represents the turretAngle    */
    private void drawTurret(Graphics g) {
       // The turret pivot is (8, 6.5) inside the 16x16 tank frame, and the barrel is 8 pixels
       // long.
       double cx = tankSprite.getX()+8;
       double cy = tankSprite.getY()+6.5;
       double r = 8;
       double x = cx + r*Math.cos(Math.toRadians(turretAngle));
       double y = cy + r*Math.sin(Math.toRadians(turretAngle));
       g.setColor(0x00000000);
       g.drawLine((int)cx, (int)cy, (int)x, (int)y);
    }

    private void aim(int keyState) {
        //Keystates allows us to check for specific keys down
       
       if ((keyState & LEFT_PRESSED) != 0) {
            // 2 degrees per frame while held. A full sweep from -180 to 0 takes 90 frames.
            turretAngle-=2;
            if (turretAngle < -180) {
            turretAngle = -180;
         }
       } else if ((keyState & RIGHT_PRESSED) !=0 ) {
          turretAngle+=2;
          if (turretAngle > 0) {
             turretAngle = 0;
              }
       }
       
    }
}
