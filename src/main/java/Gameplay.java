/*
 * Runs one race on a 320 by 240 screen. render draws and advances one frame, update and
 * steerByTouch turn key and touch input into a steering angle, and resume shifts the countdown
 * clock after a pause. All state is static and shared by these methods, and render rebuilds it
 * whenever initialized is false, so clearing that flag restarts the race. The car moves through a
 * grid track in world coordinates while scrollY keeps it about 80 pixels from the top of the
 * screen; some cells crash it and others are gates it scores or misses. Input steers only after a
 * countdown, and once the car passes the end of the track it brakes, then a results banner and
 * panels slide in before fire leaves for another screen.
 */
import javax.microedition.lcdui.Graphics;

public final class Gameplay {
    
    /**
     * World coordinates in pixels: carY grows down the track and the car is drawn at carY -
     * scrollY. The steering code keeps angle in 0..180 and in steps of 5, with 90 picking the
     * straight sprite frame. scrollStep is the vertical step of the previous frame, which render
     * adds to scrollY.
     */
    private static int angle, carX, carY, speed, scrollY, scrollStep;
    
    /**
     * While false, the next render call resets every race field and rebuilds the track before
     * drawing.
     */
    public static boolean initialized = false;
    /**
     * flashing is a blinking grace period after a crash recovery, during which hazard cells don't
     * crash the car; hidden is the blink phase that skips painting.
     */
    private static boolean crashed, finished, showResults, flashing, hidden;
    private static byte flashTimer;
    private static int offsetX;
    private static byte hitCount, missCount;
    /**
     * One flag per track row, so each gate is scored or missed only once. This works because no
     * row of the table holds more than one gate cell.
     */
    private static boolean[] hitFlags, missFlags;
    private static int elapsedTime, finalScore;
    private static byte streak, bestStreak;
    private static byte[][] track;
    /**
     * trackLength is the track height in world pixels, and passing it ends the race.
     */
    private static int trackLength, cellWidth, cellHeight;
    /**
     * Holds the time the pause began; resume then turns it into the length of the pause.
     */
    private static long lastTimestamp;
    /**
     * Start positions of the results banner text and the panel column, right of the screen. render
     * slides both left by Config.slideStep each frame.
     */
    private static int slideX = 320 + Game.centerX, panelX = slideX;
    private static boolean slideIn = true;
    private static boolean started = false;
    /**
     * introPlaying stays true while the first countdown image slides down, and introY is that
     * image's bottom edge in screen pixels.
     */
    private static boolean introPlaying = true;
    private static byte introY = 0;
    /**
     * Millisecond clock value, cut to int, at which the one-second countdown images began.
     */
    private static int startTime;
    
    public static void render(Graphics g) {
        if(!initialized) {
            GameResources.car.setAnimation(0);
            GameResources.car.restartAnimation();
            offsetX = 45;// divison de la calle
            // Zeroing Game.gameTime here makes elapsedTime, and so the score, count only this
            // race.
            Game.gameTime = 0;
            slideIn = true;
            elapsedTime = 0;
            hitCount = 0; missCount = 0; streak = 0; bestStreak = 0;
            carX=Game.centerX; carY=60; angle=90; scrollY=0; crashed=false;
            flashTimer = 0; hidden = false; flashing = false; initialized = true; speed = 0;
            cellWidth = 64;
            cellHeight = 64;
            // Five columns of 64-pixel cells, so the 35 rows give trackLength 35 * 64 = 2240. Only
            // cell values 2, 3, 4 and 5 are drawn or tested by the switches below; any other value
            // leaves the cell as plain road.
            track = new byte[][] {{0,0,1,0,0},
            {0,1,0,0,0},
            {0,0,1,0,0},
            {0,0,0,0,5},
            {0,1,1,1,0},
            {0,3,0,1,0},
            {5,0,1,0,0},
            {0,0,0,3,0},
            {0,0,0,0,0},
            {1,2,1,0,1},
            {0,3,0,0,0},
            {0,0,0,0,0},
            {0,0,3,0,5},
            {1,0,1,0,1},
            {0,0,1,2,0},
            {1,0,0,0,0},
            {0,0,0,1,0},
            {0,0,0,0,0},
            {1,0,2,3,5},
            {0,0,0,0,0},
            {0,0,1,1,0},
            {5,0,1,0,0},
            {0,0,0,3,0},
            {1,0,0,0,0},
            {1,0,2,0,1},
            {0,3,0,0,0},
            {0,0,0,2,0},
            {0,0,3,0,1},
            {5,0,0,0,0},
            {0,1,1,2,5},
            {0,0,0,0,0},
            {0,3,2,0,0},
            {0,0,0,0,1},
            {0,1,0,0,0},
            {0,0,0,3,0}};// 0=libre, 2=mortal, 3=obstaculo
            
            hitFlags = new boolean[track.length];
            missFlags = new boolean[track.length];
            trackLength = track.length * cellHeight;
            // Inicializa la matriz del juego
            started = false;
            finished = false;
            showResults = false;
            introPlaying = true;
            introY = 0;
            slideX = 320 + Game.centerX;
            panelX = slideX;
        }
        // Resources load on a frame of their own, and drawing starts on the next call.
        if (!GameResources.loaded) {
            GameResources.load();
            return;
        }
        g.setColor(255, 255, 255);
        g.fillRect(0, 0, 320, 240);
        
        // Adding last frame's vertical step once the car is past screen y 80 makes scrollY follow
        // carY, so the car holds its place on screen while the track scrolls. After the finish the
        // view stops and the car keeps moving down the screen.
        if (carY > 80 && !finished)
            scrollY += scrollStep;
            
        // Animation 1 is the start or recovery sequence. When it ends, the sprite settles on
        // animation 6 at the straight frame 3, and later frames fall through to the angle-based
        // frames.
        if (GameResources.car.getAnimation() == 1) 
        {
            GameResources.car.nextFrame();
            if(GameResources.car.isAnimationDone()){
                GameResources.car.setAnimation(6);
                GameResources.car.setFrame(3);
            }
            
        }else if (started && !crashed) {
            
            // Maps the angle to one of seven frames, from 6 at one extreme through 3 straight to 0
            // at the other. For example, angle 120 lies in 100..129 and gives frame 2.
            if (angle < 30) GameResources.car.setFrame(6);
            else if (angle >= 30 && angle < 60) GameResources.car.setFrame(5);
            else if (angle >= 60 && angle < 80) GameResources.car.setFrame(4);
            else if (angle >= 80 && angle < 100) GameResources.car.setFrame(3);
            else if (angle >= 100 && angle < 130) GameResources.car.setFrame(2);
            else if (angle >= 130 && angle < 160) GameResources.car.setFrame(1);
            else if (angle >= 160) GameResources.car.setFrame(0);
              
        } else if (crashed) {
            // The crash animation plays to its end, then holds on frame 3 until render's braking
            // step ends the crash.
            GameResources.car.nextFrame();
            if(GameResources.car.isAnimationDone()){
                GameResources.car.stopAnimation();
                GameResources.car.setFrame(3);
            
            }
        }
        // This first pass runs before the car is painted, so the car covers the cells it draws. It
        // draws only cells whose row top is no more than 10 pixels below carY; the second pass
        // after the car draws the lower ones over it. Rows lying fully outside the 240-pixel view
        // are skipped.
        for (int j = 0; j < track.length; j++) {
            int y0 = j * cellHeight - scrollY;
            if (y0 > 240) continue;
            int y1 = (j + 1) * cellHeight - scrollY;
            if (y1 < 0) continue;
            for (int column = 0; column < track[j].length; column++) {
                switch (track[j][column]) {
                    case 2: // enemigo
                        // A crash needs the car's own cell, found as carX / 64 and carY / 64. For
                        // example, carX 100 and carY 600 give row 9, column 1, which holds a 2.
                        // flashing makes the car immune during the recovery blink.
                        if (j * cellHeight <= carY + 10) {
                            if(column == (carX / cellWidth) && j == (carY / cellHeight) && !flashing)
                            {
                                crashed = true;
                                GameResources.car.setAnimation(8);
                            }
                            g.drawImage(GameResources.hazardImage, column * cellWidth, j * cellHeight - scrollY, 0);
                        }
                        break;
                    case 3: // Obstáculo (barrera horizontal)
                        if (j * cellHeight + GameResources.barrierOffsetY <= carY + 10) {
                            // A gate is two barrier images placed offsetX pixels either side of
                            // the cell's left edge, and the car must pass between them.
                            g.drawImage(GameResources.barrierImage, column * cellWidth - offsetX, j * cellHeight - scrollY, 0);
                            g.drawImage(GameResources.barrierImage, column * cellWidth + offsetX, j * cellHeight - scrollY, 0);
                            // A hit needs carX strictly inside the gap and carY inside the
                            // 10-pixel band below the barrier line. For column 1 with
                            // barrierOffsetX 0 the gap is 20..108. hitFlags stops the same gate
                            // from scoring again on later frames.
                            if (carX > column * cellWidth - offsetX + GameResources.barrierOffsetX && carX < column * cellWidth + offsetX + GameResources.barrierOffsetX
                                    && !hitFlags[j] && carY > j * cellHeight + GameResources.barrierOffsetY && carY < j * cellHeight + GameResources.barrierOffsetY + 10) {
                                hitFlags[j] = true;
                                hitCount++;
                                streak++;
                                if (streak > bestStreak) bestStreak = streak;
                            }
                            if (hitFlags[j]) drawObstacle(g, column * cellWidth, j * cellHeight - scrollY, true);
                            // Once the car is 5 pixels past the barrier line without a hit, the
                            // gate counts as missed once and the streak restarts.
                            if (!hitFlags[j] && carY > j * cellHeight + GameResources.barrierOffsetY + 5 && !missFlags[j]) {
                                missFlags[j] = true;
                                missCount++;
                                streak = 0;
                            }
                            if (missFlags[j]) drawObstacle(g, column * cellWidth, j * cellHeight - scrollY, false);
                        }
                        break;
                    case 4:
                    case 5:
                        // Cell values 4 and 5 both draw the same marker image, placed by
                        // markerOffsetX within the cell.
                        if (j * cellHeight + GameResources.markerImage.getHeight() <= carY + 10)
                            g.drawImage(GameResources.markerImage, column * cellWidth + GameResources.markerOffsetX, j * cellHeight - scrollY, 0);
                        break;
                }
            }
        }
        // Movimiento del cohe
        scrollStep = FixedMath.sin(angle) * speed >> 10;
        carY += scrollStep;
        if (!finished) carX += FixedMath.cos(angle) * speed >> 10;
        GameResources.car.setPosition(carX, carY - scrollY);
        
        // A crashed car is painted every frame; otherwise hidden blanks it on alternate frames
        // while flashing.
        if(!crashed)
        {
            if(!hidden)
                GameResources.car.paint(g);
        }
        else 
        {
            GameResources.car.setPosition(carX, carY - scrollY);
            GameResources.car.paint(g);
            
        }
        if (flashing) 
        {
            hidden = !hidden;
            flashTimer++;
            // The blink lasts 81 frames, since flashTimer counts from 1 to 81 before it passes 80.
            // This also keeps the byte counter in range.
            if (flashTimer > 80) 
            {
                flashTimer = 0; hidden = false; flashing = false;
            }
        }
        
        // Cells below the car are drawn over it here. No collision or scoring happens in this
        // pass.
        for (int j = 0; j < track.length; j++) {
            int y0 = j * cellHeight - scrollY;
            if (y0 > 240) continue;
            int y1 = (j + 1) * cellHeight - scrollY;
            if (y1 < 0) continue;
            
            
            for (int column = 0; column < 5; column++) {
                switch (track[j][column]) {
                    case 2: // enemigo
                        if (j * cellHeight > carY)
                            g.drawImage(GameResources.hazardImage, column * cellWidth, j * cellHeight - scrollY, 0);
                        break;
                    case 3: // Obstáculo (barrera horizontal)
                        if (j * cellHeight + GameResources.barrierOffsetY > carY) {
                            g.drawImage(GameResources.barrierImage, column * cellWidth - offsetX, j * cellHeight - scrollY, 0);
                            g.drawImage(GameResources.barrierImage, column * cellWidth + offsetX, j * cellHeight - scrollY, 0);
                        }
                        break;
                    case 4:
                    case 5:
                        if (j * cellHeight + GameResources.markerImage.getHeight() > carY)
                            g.drawImage(GameResources.markerImage, column * cellWidth + GameResources.markerOffsetX, j * cellHeight - scrollY, 0);
                        break;
                }
            }
        }
        // The pause button is anchored at the bottom-right corner, and steerByTouch tests taps
        // against the same rectangle.
        g.drawImage(GameResources.pauseButton, 320, 240, Graphics.RIGHT | Graphics.BOTTOM);
        // Freezing elapsedTime at the finish keeps the time used by the score fixed while the car
        // brakes.
        if(!finished)
            elapsedTime = Game.gameTime;
        
        if (!crashed && started) 
        {
            // Speed changes only on frames where Game.accelTick is 0. Angles strictly between 45
            // and 135 accelerate up to 10. The rest of 15..165, plus 0 and 180, slow the car to a
            // stop, and the remaining steps 5, 10, 170 and 175 only slow it down to 5.
            if (Game.accelTick == 0)
            {
                if (angle > 45 && angle < 135)// derecho
                {
                    if (speed < 10) speed++;
                }
                else if ((angle > 10 && angle < 170) || (angle == 0) || (angle == 180)) // parar
                { 
                    if (speed > 0) speed--;
                    else {
                        speed = 0; 
                        
                    }         
                }
                else if (speed > 5) speed--;  // desacelrar
                
            }
        } 
        else 
        {
            // When crashed or before the start, the car coasts down one step per tick. At speed 0
            // a crash ends and the recovery animation 1 starts; if the race has started, flashing
            // also begins the immune blink.
            if (Game.accelTick == 0) 
            {
                if (speed > 0) speed--;
                else 
                {
                    speed = 0;
                    if(crashed)
                    {
                        crashed = false;
                        GameResources.car.setAnimation(1);
                        GameResources.car.restartAnimation();
                    }
                    
                    if (started) flashing = true;
                }
            }
        }
        
        // limites
        if (carX > 320) 
        {
            // Leaving either side pulls the car 10 pixels back and mirrors its heading, so angle
            // 30 becomes 150.
            carX = carX - 10;
            angle = 180 - angle; // a la left
        }
        if (carX < 0) 
        {
            carX = carX + 10;
            angle = 180 - angle; // a la right
        }
        if (carY > trackLength) 
        {
            finished = true;
            // The score is hits minus misses, times 1000, times the best streak, divided by
            // elapsedTime, with a floor of 0. For example, 8 hits, 2 misses, streak 5 and
            // elapsedTime 300 give 6000 * 5 / 300 = 100.
            finalScore = Math.max(0, (hitCount * 1000 - missCount * 1000) * bestStreak / elapsedTime);
            
            
        }
        if(!started){
            
            GameResources.car.nextFrame();
            // Game.gameTime is held at 0 until the start, so race time begins when the race does.
            Game.gameTime = 0;
            if(introPlaying)
                g.drawImage(GameResources.countdownImage0, Game.centerX, introY, Graphics.BOTTOM | Graphics.HCENTER);
                
                
            // The first countdown image slides down 2 pixels a frame, bottom-anchored at introY,
            // until introY reaches the height of countdownImage1. Then introY is pinned to that
            // height and the one-second clock starts.
            if(introY < GameResources.countdownImage1.getHeight()){
                introY+=2;
            }
            else{
                if(introPlaying) {
                    introY = (byte)GameResources.countdownImage1.getHeight();
                    // This value and the later clock reads are all cut to int. Their difference
                    // stays correct over short spans, because int subtraction wraps modulo 2^32.
                    startTime = (int)System.currentTimeMillis();
                    introPlaying = false;
                    
                }
                MusicPlayer.updateMusic();
                // Three 1-second images follow. The first frame after them starts the race.
                if(((int)System.currentTimeMillis() - startTime) < 1000)
                    g.drawImage(GameResources.countdownImage1, Game.centerX, introY, Graphics.BOTTOM | Graphics.HCENTER);
                else if(((int)System.currentTimeMillis() - startTime) < 2000){
                    
                    g.drawImage(GameResources.countdownImage2, Game.centerX, introY, Graphics.BOTTOM | Graphics.HCENTER);
                    
                    
                }
                else if(((int)System.currentTimeMillis() - startTime) < 3000){
                    g.drawImage(GameResources.countdownImage3, Game.centerX, introY, Graphics.BOTTOM | Graphics.HCENTER);
                }
                else{
                    g.drawImage(GameResources.countdownImage3, Game.centerX, introY, Graphics.BOTTOM | Graphics.HCENTER);
                    // The race starts on the first frame past 3000 ms, together with the car's
                    // start animation.
                    started = true;
                    GameResources.car.setAnimation(1);
                    GameResources.car.restartAnimation();
                }
                
            }
           
        }
        
        
        
        // update sets showResults once the car has braked to 0 after the finish, and the results
        // are drawn over the track.
        if(showResults)
        {
            ImageTiler.drawTiled(g, GameResources.resultsBackground);
            g.drawImage(GameResources.nextButtonImage, 0, 240, Graphics.LEFT | Graphics.BOTTOM);
            if(slideIn){
                g.setColor(0x90FF00);
                // Outer band is 2*bannerHalfHeight centred on 132. The inner band is inset by a
                // quarter each side, e.g. bannerHalfHeight 20 gives 112..152 and 117..147.
                g.fillRect(0, 132 - Config.bannerHalfHeight, 320, Config.bannerHalfHeight << 1);
                g.setColor(0xD8FFA5);
                g.fillRect(0, 132 - (Config.bannerHalfHeight - (Config.bannerHalfHeight >> 2)), 320, (Config.bannerHalfHeight << 1) - (Config.bannerHalfHeight >> 1));
                TextRenderer.drawText(g, 1, Texts.labels[0][Config.languageIndex], slideX, 132, Graphics.HCENTER | Graphics.VCENTER, -1);
                // The banner text slides from slideX toward Game.centerX, and fire or back counts
                // only after it arrives. Clearing both flags stops the same press from also
                // passing the panels.
                if(slideX > Game.centerX)
                    slideX -= Config.slideStep;
                else
                    if(Game.firePressed || Game.backPressed){
                        slideIn = false;
                        Game.backPressed = Game.firePressed = false;
                    }
                            
            }
            else{
                g.setColor(0xDD1FFF);
                // Each of the four panels is a purple shadow 3 pixels right and 6 down under a
                // black face. They are stacked 34 pixels apart, each 40 pixels further right than
                // the one above, so they slide in as a staircase.
                g.fillRoundRect(panelX + 3, 104, 320, Config.panelHeight, Config.panelRadius, Config.panelRadius);
                g.setColor(0, 0 ,0);
                g.fillRoundRect(panelX, 98, 320, Config.panelHeight, Config.panelRadius, Config.panelRadius);
                TextRenderer.drawText(g, 0, Texts.labels[4][Config.languageIndex] + hitCount, panelX + Game.panelTextX, 98 + (Config.panelHeight >> 1), Graphics.TOP | Graphics.VCENTER, -1);
                
                g.setColor(0xDD1FFF);
                g.fillRoundRect(panelX + 40 + 3, 138, 320, Config.panelHeight, Config.panelRadius, Config.panelRadius);
                g.setColor(0, 0 ,0);
                g.fillRoundRect(panelX + 40, 132, 320, Config.panelHeight, Config.panelRadius, Config.panelRadius);
                TextRenderer.drawText(g, 0, Texts.labels[5][Config.languageIndex] + missCount, panelX + 40 + Game.panelTextX, 132 + (Config.panelHeight >> 1), Graphics.TOP | Graphics.VCENTER, -1);
                
                g.setColor(0xDD1FFF);
                g.fillRoundRect(panelX + 80 + 3, 172, 320, Config.panelHeight, Config.panelRadius, Config.panelRadius);
                g.setColor(0, 0 ,0);
                g.fillRoundRect(panelX + 80, 166, 320, Config.panelHeight, Config.panelRadius, Config.panelRadius);
                TextRenderer.drawText(g, 0, Texts.labels[2][Config.languageIndex] + bestStreak, panelX + 80 + Game.panelTextX, 166 + (Config.panelHeight >> 1), Graphics.TOP | Graphics.VCENTER, -1);
                
                g.setColor(0xDD1FFF);
                g.fillRoundRect(panelX + 120 + 3, 206, 320, Config.panelHeight, Config.panelRadius, Config.panelRadius);
                g.setColor(0, 0 ,0);
                g.fillRoundRect(panelX + 120, 200, 320, Config.panelHeight, Config.panelRadius, Config.panelRadius);
                TextRenderer.drawText(g, 0, Texts.labels[3][Config.languageIndex] + finalScore, panelX + 120 + Game.panelTextX, 200 + (Config.panelHeight >> 1), Graphics.TOP | Graphics.VCENTER, -1);
                
                // The panels move Config.slideStep to the left each frame until panelX is at most
                // 20.
                if(panelX > 20)
                    panelX -= Config.slideStep;
                else
                {
                    // Only after the panels settle. Options 26 and 27 release resources and leave
                    // for states 36 and 37 (45 once the tournament has no event left).
                    if(Game.firePressed){
                        Game.firePressed = false;
                        switch(Game.resultMode)
                        {
                            case 26:
                                Game.screenId = 36;
                                GameResources.releaseImages();
                                GameResources.resetKeys();
                                break;
                            case 27:
                                if (GameResources.frameOrder.length > 1) {
                                    Game.screenId = 37;
                                    MenuScreens.phase = 1;
                                } else
                                    Game.screenId = 45;
                                GameResources.releaseImages();
                                GameResources.resetKeys();
                                break;
                        }
                    }
                }
            }
        }
    
    }

    /**
     * Applies steering keys, handles a pause request and brakes after the finish. Left raises the
     * angle by 10 per call up to 180 and right lowers it to 0. With neither held, it returns 5 per
     * call toward 90, so 130 takes 8 calls.
     */
    public static void update()
    {
        // Movimiento del auto
        if (!crashed && started && !finished)
        {
                if(Game.leftHeld)
                {
                    if (angle < 180) angle += 10;
                    if (angle > 180) angle = 180;
                }
                else if(Game.rightHeld)
                {
                    if (angle > 0) angle -= 10;
                    if (angle < 0) angle=0;
                }
                else if(angle != 270)
                {
                    if (angle > 90) angle -= 5;
                    if (angle < 90)
                        angle += 5;
                    if (Math.abs(angle-90)<5) angle=90;
                }
        }
            
        // A pause frees images and keys and records its start time for resume; no pause is allowed
        // after the finish.
        if(Game.pauseRequested && !finished)
        {
            Game.pauseRequested = false;
            Game.screenId = 40;
            Game.paused = true;
            GameResources.releaseImages();GameResources.resetKeys();
            //Se envia el tiempo actual a la pausa
            lastTimestamp = System.currentTimeMillis();
        }
        
        // After the finish the heading turns 5 per call toward 0 while speed drops by one per
        // brake tick. At 0 the results screen opens.
        if(finished)
        {
            // Frenar al llegar a la linea de meta
            if (angle > 0)
                angle -= 5;
                
            if (speed > 0) {
                if(Game.brakeTick == 0){
                    speed--;
                }
            } else {
                speed = 0;
                showResults = true;
            }
        }
    }
    
    public static void steerByTouch()
    {
        // Touch steering matches the keys: holding the left half of the screen adds 10 to the
        // angle and the right half subtracts 10, clamped to 0..180.
        if (!crashed && started && !finished) 
        {
            if (Game.pointerDown) 
            {
                if (Game.touchX < Game.centerX)
                {
                    angle+= 10; 
                    if (angle > 180) angle = 180;
                }
                else 
                {
                    angle-= 10; if (angle < 0) angle = 0;
                }
            } 
        }
        
        // A new touch, touchState 1, inside the pause button's rectangle requests a pause, which
        // update then acts on.
        if (Game.touchState == 1 && Game.touchX > 320 - GameResources.pauseButton.getWidth() && Game.touchY > 240 - GameResources.pauseButton.getHeight())
            Game.pauseRequested = true;

        // After the finish, a tap acts as fire only once the current banner or panels have stopped
        // sliding.
        if(finished && Game.touchState == 1)
        {
            if(slideIn){
                if(slideX <= Game.centerX)
                    Game.firePressed = true;
            }
            else
                if(panelX <= 20)
                    Game.firePressed = true;
        }
    }
        
    // Dibuja obstáculos
    private static void drawObstacle(Graphics g, int x, int y, boolean hit) {
        // Marks a gate cell with the hit or miss image at the cell's top-left corner.
        if (hit)
            g.drawImage(GameResources.hitImage, x, y, 0);
        else
            g.drawImage(GameResources.missImage, x, y, 0);
    }
    
    /**
     * Ends a pause: lastTimestamp becomes the pause length and startTime moves forward by it, so
     * the countdown resumes at the same point. For example, pausing at 10000 ms with startTime
     * 8500 and resuming at 14000 gives startTime 12500, still 1.5 s into the countdown.
     */
    public static void resume()
    {
        Game.paused = false;
        lastTimestamp = System.currentTimeMillis() - lastTimestamp;
        startTime = startTime + (int)lastTimestamp;
    }
}
