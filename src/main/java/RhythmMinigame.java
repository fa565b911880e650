/*
 * Runs a timed two-phase minigame held in static fields and driven by one per-frame
 * updateAndRender call plus separate key and touch handlers. After an intro countdown, each round
 * has the player tap left or right while a meter bounces between two end zones, then repeat a
 * random arrow sequence before a timer runs out. Dialog message numbers from GameResources.dialog
 * decide when each phase ends. Frame time is measured against lastFrameTime, which every
 * updateAndRender call refreshes, so motion and timers follow real elapsed milliseconds. After
 * five rounds the ground slides in and the score panels animate, and reset must be called so the
 * setup block runs again on the next frame.
 */
import java.util.Random;

import javax.microedition.lcdui.Graphics;

public final class RhythmMinigame {
    // misc
    private static long countdownStart = 0;
    /**
     * Timestamp of the previous frame, set at the end of every updateAndRender call and by
     * resumeGame, so the next frame's elapsed time covers only time the game was running.
     */
    private static long lastFrameTime; 
    
    // state
    private static byte gameState;
    /**
     * STATE_WATCH is set during setup and covers the intro and the first dialog. No branch acts on
     * it, so neither the meter nor the timer moves until a dialog message switches to STATE_PUSH.
     */
    private static final byte STATE_WATCH = 1;
    private static final byte STATE_PUSH = 2;
    private static final byte STATE_INPUT = 3;
    private static final byte STATE_SCORE = 4;
    
    // timing
    private static int timeLimit;
    /**
     * Milliseconds left to enter the sequence. It starts at timeLimit and only drops while in
     * STATE_INPUT. It can go below zero, which the timer drawing clamps and checkSequenceInput
     * rejects.
     */
    private static int timeRemaining;
    /**
     * Counts sequences started; once it reaches 5, a finished message leads to the score instead
     * of a new round.
     */
    private static int roundsPlayed;
    
    // sequence properties
    private static byte[] sequence;
    /**
     * Extra sequence length beyond two. Each completed sequence raises it, and each failure lowers
     * it by one but not below zero, so the length follows recent results.
     */
    private static int streak;
    /**
     * Number of leading sequence entries matched so far; it never passes sequence.length.
     */
    private static int sequenceProgress;
    private static Random rng = new Random();
    
    // meter properties
    private static int meterPosition;
    /**
     * Either +1 or -1, and flipped at each wall. It is set to 1 only during setup, so a new round
     * keeps whatever direction the last round left.
     */
    private static int direction;
    /**
     * Speed factor from 1 to maxMultiplier. Each zone hit raises it, and any miss or a new round
     * resets it to 1, so hits in a row speed the meter up.
     */
    private static int multiplier;
    /**
     * Wall contacts in the current push phase; after six, the sequence starts when the meter next
     * passes the middle.
     */
    private static int bounceCount;
    /**
     * Meter units per millisecond at multiplier 1, chosen by difficulty.
     */
    private static int speedMultiplier;
    /**
     * Width of each end zone in meter units out of 10000. The left zone is 0 to safeZone and the
     * right zone is 10000 - safeZone to 10000. Setup replaces the starting 1000 when difficulty is
     * 1 to 4.
     */
    private static int safeZone = 1000;
    private static int maxMultiplier = 3;
    /**
     * Milliseconds left to show the right-side flash. A hit or a miss sets it to 1000 and frame
     * time counts it down; rightFlashHit picks the hit or miss image. The left pair works the same
     * way.
     */
    private static int rightFlashTimer;
    private static boolean rightFlashHit;
    private static int leftFlashTimer;
    private static boolean leftFlashHit;
    
    // score
    private static int hits;
    /**
     * hits counts every zone hit. comboCount counts hits in a row and any miss clears it, while
     * bestCombo keeps its peak.
     */
    private static int comboCount;
    private static int bestCombo;
    /**
     * Sum of per-sequence bonuses: 2000 for each arrow beyond the first in every completed
     * sequence. sequenceStreak counts completions in a row and bestSequenceStreak keeps its peak.
     */
    private static int bonusScore;
    private static int sequenceStreak;
    private static int bestSequenceStreak;
    /**
     * Set once, when the results first show, to hits times bestCombo plus bonusScore times
     * bestSequenceStreak.
     */
    private static int finalScore;
    
    // bg
    private static int scrollOffset;
    /**
     * slideOffset is how far the ground has risen from the bottom edge in the score phase.
     * scrollOffset moves the tiled background and walls, and extraScroll pushes the dialog down
     * once the ground is in place.
     */
    private static int slideOffset;
    private static int extraScroll;
    
    // intro and results gfx
    private static boolean introDone;
    /**
     * Set by a zone hit and cleared when the meter next leaves a zone, so leaving a zone after a
     * hit does not also count as a miss.
     */
    private static boolean multiplierBoosted;
    private static boolean showResults;
    /**
     * Stays true until the intro image finishes sliding in; countdownStart is taken once at that
     * point.
     */
    private static boolean timerPending;
    /**
     * Guards the one-time final score calculation and music change.
     */
    private static boolean scorePending;
    /**
     * Bottom edge of the countdown image, rising by 2 per frame from 0 to the image height.
     */
    private static int introY;
    /**
     * 0 while the image slides in, then 1, 2 and 3 for each second of the countdown, and 4 when it
     * ends; it picks the drawn image.
     */
    private static int countdownStage;
    /**
     * True while the centred results banner shows. The first confirm after its text reaches the
     * centre switches to the sliding score panels.
     */
    private static boolean resultPanelCentered;
    /**
     * slideInX is the banner text's x and panelX the score panels' x. Both start 320 pixels right
     * of centre and slide left by Config.slideStep per frame.
     */
    private static int slideInX;
    private static int panelX;
    /**
     * Offset of the coloured shadow drawn behind each score panel.
     */
    private static int shadowOffsetX;
    private static int shadowOffsetY;
    /**
     * Horizontal step between the three score rows.
     */
    private static int rowIndent;
    
    // ========================================================================
    // Main
    // ========================================================================
    
    public static void reset() {
        // Clearing initialized makes the next updateAndRender run the whole setup block again, so
        // reset must be called before the minigame is replayed.
        initialized = false;
        finalScore = 0;
    }
    
    /**
     * Advances one frame and then draws it: setup on the first call, then the intro countdown,
     * then per-state logic driven by dialog messages, then drawing. All state changes happen
     * before dialog.paint, so a message switch shows on the same frame.
     */
    public static void updateAndRender(Graphics g) {
    
        // init
        if(initialized == false) {
            initialized = true;
            introDone = false;
            showResults = false;
            timerPending = true;
            countdownStage = 0;
            resultPanelCentered = true;
            // Both panels start one screen width right of centre, off screen, so they slide in
            // from the right.
            panelX = slideInX = 320 + Game.centerX;
        
            shadowOffsetX = 3;
            shadowOffsetY = 6;
            rowIndent = 40;
        
            // Starting at 0 puts the countdown image's bottom edge at the top of the screen, so
            // the image begins fully hidden above it.
            introY = 0;  
        
            // set properties based on difficulty
            switch(Game.difficulty)
            {
            // Higher difficulty raises meter speed, shortens the input time and narrows the end
            // zones. A difficulty outside 1 to 4 leaves the previous values in place.
            case 1:
                speedMultiplier = 2;            
                timeLimit = 4000;            
                safeZone = 3000;
                break;
                
            case 2:
                speedMultiplier = 5;            
                timeLimit = 3500;            
                safeZone = 1500;
                break;
                
            case 3:
                speedMultiplier = 7;            
                timeLimit = 2500;            
                safeZone = 1200;
                break;
                
            case 4:
                speedMultiplier = 8;
                timeLimit = 1500;
                safeZone = 1000;
                break;
            }
        
            // set initial game properties
            direction = 1;
            // Scores and streaks reset once per game, not per round.
            streak = 0;
            roundsPlayed = 0;
            hits = 0;
            comboCount = 0;
            bestCombo = 0;
            bonusScore = 0;
            bestSequenceStreak = 0;
            sequenceStreak = 0;
            scorePending = true;
        
            scrollOffset = 0;
            slideOffset = 0;
            extraScroll = 0;
        
            // start watching the sequence
            gameState = STATE_WATCH;
        
            // set up hud
            GameResources.dialog.setY(120);
            // The dialog starts at y 120 showing message 0. Once the intro ends, it slides down to
            // 160.
            GameResources.dialog.show(0);
            GameResources.dialog.reset();
        
            // start music
            if(MusicPlayer.enabled)
            {
                // Stops whatever track is playing before loading track 2 for the intro.
                MusicPlayer.pauseMusic();
                MusicPlayer.stopMusic();
                MusicPlayer.paused = false;
                MusicPlayer.loadTrack((byte)2);
            }
        
            // reset timers
            lastFrameTime = System.currentTimeMillis();  
        }
        
        // print intro
        if(introDone == false)
        {
            // The dialog is updated during the intro too, so message 0 can advance while the
            // countdown image slides in.
            GameResources.dialog.update();
            
            // introY stops at the image height, which places the whole countdown image just on
            // screen at the top.
            if(introY < GameResources.countdownImage1.getHeight()) {
                introY += 2;
                
            }
            else
            {
                // start timer when intro is done
                if(timerPending == true)
                {
                    // Taking countdownStart here, once, makes the three-second countdown begin
                    // only after the slide-in ends.
                    introY = GameResources.countdownImage1.getHeight();
                    countdownStart = (int)System.currentTimeMillis();
                    timerPending = false;
                }
                
                // update music state
                if((MusicPlayer.playing == false))
                {
                    // Restarts track 2 whenever it is not playing; this runs on every countdown
                    // frame until the intro ends.
                    MusicPlayer.currentTrack = 2;
                    MusicPlayer.updateMusic();
                }
                
                // set drawn image based on time
                if((int)System.currentTimeMillis() - countdownStart < 1000)
                    countdownStage = 1;
                
                else if((int)System.currentTimeMillis() - countdownStart < 2000)
                    countdownStage = 2;
                
                else if((int)System.currentTimeMillis() - countdownStart < 3000)
                    countdownStage = 3;
                
                // end intro if time is right
                else
                {
                    // At 3000 ms or more the countdown ends and message 1 shows. When message 1 is
                    // done, the first round starts through the message 1, 7 or 9 branch below.
                    countdownStage = 4;
                    GameResources.dialog.show(1);
                    introDone = true;
                    
                    // switch music state
                    if(MusicPlayer.player != null)
                    {
                        // Only selects track 3, with playback stopped and paused set; the
                        // MusicPlayer.updateMusic calls on later frames act on that state.
                        MusicPlayer.stopMusic();
                        MusicPlayer.paused = true;
                        MusicPlayer.currentTrack = 3;
                    }
                }
            }
        }
        
        // if the intro is done
        if(introDone)
        {
            // update timers
            int elapsedMillis = (int)(System.currentTimeMillis() - lastFrameTime);
            
            // slide the ground in for the final score
            if(gameState == STATE_SCORE)
            {
                // The ground rises 6 pixels per frame while 240 - slideOffset is above 160. From 0
                // that takes 14 frames and ends at slideOffset 84, with the ground top at y 156.
                // After that the results show and the dialog is pushed down.
                if(240 - slideOffset > 160)
                {
                    slideOffset += 6;
                    scrollOffset += 6;
                }
                else
                {
                    showResults = true;
                    extraScroll += 6;
                }
            }
            
            // basic scrolling: scroll down
            else if((GameResources.dialog.getY() == 160) && (GameResources.dialog.getMessage() != 4) && (GameResources.dialog.getPage() != GameResources.dialog.getPageCount() - 1))
            {
                // Outside the score phase, the background scrolls only while the dialog sits fully
                // in place and still has pages left. Failure message 4 holds it still.
                scrollOffset += 6;
            }
                                    
            // push: move the meter
            if(gameState == STATE_PUSH)
            {            
                // wasInZone is true when the meter was inside either end zone, edges included,
                // before it moved. This is the exact opposite of the middle test used after the
                // move, so a change between the two marks a zone exit.
                boolean wasInZone = !((meterPosition > safeZone) && (meterPosition < 10000 - safeZone));
                    
                // physics
                meterPosition += speedMultiplier * multiplier * elapsedMillis * direction;
                
                // zone left without a hit: reset multiplier and show a miss flash
                if(wasInZone)
                {
                    // Now in the middle, so the meter has just left a zone. If there was no hit
                    // since it entered, that counts as a miss on the side it left, judged by which
                    // half it is now in. multiplierBoosted is cleared either way, so the next zone
                    // needs a fresh hit.
                    if((meterPosition > safeZone) && (meterPosition < 10000 - safeZone))
                    {
                        if(multiplierBoosted == false)
                        {
                            multiplier = 1;
                    
                            // show flash
                            if(meterPosition > 5000)
                            {
                                rightFlashTimer = 1000;
                                rightFlashHit = false;
                                comboCount = 0;
                            }
                            else
                            {
                                leftFlashTimer = 1000;
                                leftFlashHit = false;
                                comboCount = 0;
                            }
                        }
                        multiplierBoosted = false;
                    }
                }
                
                // bounce
                if(meterPosition >= 10000)
                {
                    // Each frame moves the meter speedMultiplier times multiplier times elapsed
                    // ms. At difficulty 2 with multiplier 3 and a 20 ms frame, that is 300 units,
                    // so the meter can pass the wall and is clamped to 10000 here before turning
                    // back.
                    meterPosition = 10000;
                    direction = -direction;
                    bounceCount++;
                }
                
                if(meterPosition <= 0)
                {
                    meterPosition = 0;
                    direction = -direction;
                    bounceCount++;
                }
                
                // start sequence at end
                if(bounceCount >= 6)
                {
                    // After six bounces, the sequence starts when the meter next passes the
                    // midpoint in its current direction, so the push phase ends mid-bar rather
                    // than at a wall.
                    if(direction == 1)
                    {
                        if(meterPosition > 5000)
                            startSequence();
                    }
                    else
                    {
                        if(meterPosition < 5000)
                            startSequence();
                    }
                }
            }

            // input: countdown
            if(gameState == STATE_INPUT)
            {
                // The input timer drains only in STATE_INPUT and is not clamped here.
                timeRemaining -= elapsedMillis;
            }
            
            // all states: decay hit and miss flashes
            rightFlashTimer -= elapsedMillis;
            // Flash timers run down in every state and keep going past zero; drawing only checks
            // for a positive value.
            leftFlashTimer -= elapsedMillis;
            
            // make the dialog scroll in           
            GameResources.dialog.update();
            // The dialog slides down in 6-pixel steps, capped at 160.
            if(GameResources.dialog.getY() < 160)
                GameResources.dialog.setY(Math.min(GameResources.dialog.getY() + 6, 160));
            
            // message finished: start the next round or show the score
            if(((GameResources.dialog.getMessage() == 1) || (GameResources.dialog.getMessage() == 9) || (GameResources.dialog.getMessage() == 7)) && (GameResources.dialog.isDone()))
            {
                // keep going if there are rounds left
                if(roundsPlayed < 5)
                {
                    // Sets up the next round. The meter restarts at the midpoint with multiplier
                    // 1, no bounces and no flashes, while streak, scores and direction carry over.
                    // Message 1 follows the countdown, 9 follows a failure and 7 follows a
                    // success, so each of them leads here. Because roundsPlayed counts started
                    // sequences, five rounds are played in total.
                    GameResources.dialog.show(2);
                    gameState = STATE_PUSH;
                    bounceCount = 0;
                    meterPosition = 5000;
                    multiplierBoosted = false;
                    multiplier = 1;
                    rightFlashTimer = 0;
                    leftFlashTimer = 0;
                }
                
                // otherwise move to the final score
                else
                {
                    // Message 5 with STATE_SCORE starts the ground slide; the gameplay input cases
                    // ignore this state.
                    GameResources.dialog.show(5);
                    gameState = STATE_SCORE;
                }
                
            }
            
            // failure acknowledged
            if((GameResources.dialog.getMessage() == 4) && (GameResources.dialog.isDone()))
            {
                // A failure notice is followed by message 9, which then starts the next round the
                // same way a success does.
                GameResources.dialog.show(9);
            }
            
            // time ran out
            if((gameState == STATE_INPUT) && (timeRemaining <= 0) && (GameResources.dialog.getMessage() == 2))
            {
                // The input phase ends only here, when the timer reaches zero while message 2 is
                // still showing. Entering every arrow early does not end it. The result is judged
                // once message 3 is done.
                GameResources.dialog.show(3);
            }
            
            // sequence result acknowledged
            if((GameResources.dialog.getMessage() == 3) && (GameResources.dialog.isDone()))
            {
            
                // whole sequence entered
                if((sequenceProgress == sequence.length))
                {
                    // The bonus grows with length: a 2-arrow sequence adds 2000 and a 4-arrow one
                    // adds 6000. Raising streak makes the next sequence one arrow longer.
                    GameResources.dialog.show(7);
                    
                    streak++;
                    bonusScore += 2000 * (sequence.length - 1);
                    sequenceStreak++;
                    
                    if(sequenceStreak > bestSequenceStreak)
                    {
                        bestSequenceStreak = sequenceStreak;
                    }
                }
                
                // sequence failed
                else
                {
                    // A failure makes the next sequence one arrow shorter, never below the base of
                    // two. It breaks the sequence streak but keeps bonusScore.
                    GameResources.dialog.show(4);
                    streak = Math.max(0, streak - 1);
                    sequenceStreak = 0;
                }
                
            }
            
            // move the dialog down during the final score
            if(gameState == STATE_SCORE)
            {
                // extraScroll keeps growing by 6 per frame once the results show, moving the
                // dialog toward and past the bottom edge.
                GameResources.dialog.setY(160 + extraScroll);
            }
            
            // final score
            if((showResults) && (scorePending))
            {                            
                // Cleared first so the score and the track 4 load happen once. For example, 20
                // hits with a best combo of 5, plus a bonus of 8000 with a best streak of 2, gives
                // 100 + 16000 = 16100.
                scorePending = false;
                
                finalScore = (hits * bestCombo) + (bonusScore * bestSequenceStreak);
                
                if(MusicPlayer.enabled)
                {
                    MusicPlayer.pauseMusic();
                    MusicPlayer.loadTrack((byte)4);
                    MusicPlayer.updateMusic();
                }
            }
            
            // update music
            MusicPlayer.updateMusic();            
        }
        
        // animate result panels
        if(showResults)
        {
            // The banner text slides until it reaches centerX; the panels wait for a confirm and
            // then slide until x 20. Each can overshoot its target by less than one
            // Config.slideStep.
            if(resultPanelCentered)
            {
                if(slideInX > Game.centerX)
                    slideInX -= Config.slideStep;
            }
            else
            {
                if(panelX > 20)
                    panelX -= Config.slideStep;
            }
        }
        
        // update timers
        lastFrameTime = System.currentTimeMillis();

        // ====================================================================
        // draw all the stuff
        // ====================================================================
        
        // clear screen
        g.setColor(0xFFFFFF);
        // Clears the whole 320 by 240 screen each frame before layering the background, walls,
        // dialog and overlays.
        g.fillRect(0, 0, 320, 240);
        
        // background pieces
        for(int y = 0; y < 240/GameResources.backgroundTile.getHeight() + 2; y++)
        {
            // Each row draws the tile twice, to the left and right of the centre line. Rows wrap
            // by scrollOffset modulo the tile height, and the two extra rows cover the partial
            // rows at the edges. For a 32-pixel tile and scrollOffset 70, rows start at y -6, 26,
            // 58 and so on.
            g.drawImage(GameResources.backgroundTile, Game.centerX, (GameResources.backgroundTile.getHeight() * y) - (scrollOffset % GameResources.backgroundTile.getHeight()), Graphics.TOP | Graphics.RIGHT);
            g.drawImage(GameResources.backgroundTile, Game.centerX, (GameResources.backgroundTile.getHeight() * y) - (scrollOffset % GameResources.backgroundTile.getHeight()), Graphics.TOP | Graphics.LEFT); 
        }
        
        // horizon sprite
        g.drawImage(GameResources.horizon, Game.centerX, 120 - scrollOffset, Graphics.HCENTER | Graphics.BOTTOM);
        
        // The ground is drawn only in the score phase, as one tile row across the width at 240 -
        // slideOffset.
        if(gameState == STATE_SCORE)
        {
            for(int x = 0; x < 320/GameResources.groundTile.getWidth() + 1; x++)
            {
                g.drawImage(GameResources.groundTile, GameResources.groundTile.getWidth() * x, 240 - slideOffset, Graphics.TOP | Graphics.LEFT);
            }
        }
        
        // side walls
        for(int y = 0; y < 240/GameResources.rightWall.getHeight() + 2; y++)
        {
            // Both walls scroll with the background using the same modulo wrap, stepped by the
            // right wall's height.
            g.drawImage(GameResources.leftWall, 0, (GameResources.rightWall.getHeight() * y) - (scrollOffset % GameResources.rightWall.getHeight()), Graphics.TOP | Graphics.LEFT);
            g.drawImage(GameResources.rightWall, 320, (GameResources.rightWall.getHeight() * y) - (scrollOffset % GameResources.rightWall.getHeight()), Graphics.TOP | Graphics.RIGHT);
        }

        // draw hud
        GameResources.dialog.paint(g);
        
        // intro
        if(introDone == false)
        {
            // Stage 0 draws while the image slides in, then stages 1 to 3 follow each second of
            // the countdown.
            if(countdownStage == 0)
            {
                g.drawImage(GameResources.countdownImage0, Game.centerX, introY, Graphics.BOTTOM | Graphics.HCENTER);
            }
            
            else if(countdownStage == 1)
            {
                g.drawImage(GameResources.countdownImage1, Game.centerX, introY, Graphics.BOTTOM | Graphics.HCENTER);
            }
            
            else if(countdownStage == 2)
            {
                g.drawImage(GameResources.countdownImage2, Game.centerX, introY, Graphics.BOTTOM | Graphics.HCENTER);
            }
            
            else if(countdownStage == 3)
            {
                g.drawImage(GameResources.countdownImage3, Game.centerX, introY, Graphics.BOTTOM | Graphics.HCENTER);
            }
            
            else if(countdownStage == 4)
            {
                g.drawImage(GameResources.countdownImage3, Game.centerX, introY, Graphics.BOTTOM | Graphics.HCENTER);
            }
        }
        
        // push meter
        if(gameState == STATE_PUSH)
        {
            // The clip is one pixel larger than the bar so the outline, whose right and bottom
            // edges fall at x 300 and y 215, stays visible.
            g.setClip(20, 200, 280 + 1, 15 + 1);
        
            g.setColor(0x999999);
            g.fillRect(20, 200, 280, 15);
            g.setColor(0x00FF00);
            // Each end zone is drawn meterToX(safeZone) - 20 pixels wide. At safeZone 1500 that is
            // 42 pixels, so the right zone runs from meterToX(8500) = 258 to 300.
            g.fillRect(meterToX(0), 200, meterToX(safeZone) - 20, 15);
            g.fillRect(meterToX(10000 - safeZone), 200, meterToX(safeZone) - 20, 15);
            g.setColor(0xFF0000);
            // The 4-pixel red marker is centred on the meter position; at 5000 it spans x 158 to
            // 162.
            g.fillRect(meterToX(meterPosition) - 2, 200, 4, 15);
        
            g.setColor(0x000000);
            g.drawRect(20, 200, 280, 15);
            
            g.setClip(0, 0, 320, 240);
        }
        
        // timer 
        if(gameState == STATE_INPUT)
        {
            g.setClip(40, 205, 240 + 1, 8 + 1);
        
            g.setColor(0x999999);
            g.fillRect(40, 205, 240, 8);
        
            // Colour thresholds are half and a quarter of the limit. At timeLimit 3500 the bar is
            // green above 1750 ms, orange above 875 ms and red below that.
            if(timeRemaining > (timeLimit >> 1))
                g.setColor(0x00FF00);
        
            else if(timeRemaining > (timeLimit >> 2))
                g.setColor(0xFF9900);
        
            else
                g.setColor(0xFF0000);
        
            // Clamped to 0 to timeLimit so the bar never goes past 240 pixels or gets a negative
            // width; 1750 of 3500 ms gives 120 pixels.
            int time = timeRemaining;
            if(time > timeLimit) time = timeLimit;
            if(time < 0) time = 0;
            
            g.fillRect(40, 205, (time * 240)/timeLimit, 8);
        
            g.setColor(0x000000);
            g.drawRect(40, 205, 240, 8);
        
            g.setClip(0, 0, 320, 240);
        
            // sequence
            int width = (GameResources.arrows[0].getWidth() * sequence.length) >> 1;
        
            // Arrows are laid out left to right from centerX minus half the row width, each as
            // wide as arrows[0], so three 24-pixel arrows start 36 pixels left of centre. Each
            // value from 0 to 3 picks its image, and entries before sequenceProgress get the
            // arrowDone overlay.
            for(int i = 0; i < sequence.length; i++)
            {
                g.drawImage(GameResources.arrows[sequence[i]], Game.centerX - width + (GameResources.arrows[0].getWidth() * i), 200, Graphics.LEFT | Graphics.BOTTOM);
            
                if(i < sequenceProgress)
                    g.drawImage(GameResources.arrowDone, Game.centerX - width + (GameResources.arrows[0].getWidth() * i), 200, Graphics.LEFT | Graphics.BOTTOM);
            }
        }
    
        // hit and miss flashes
        if(leftFlashTimer > 0)
        {
            // Flashes sit at the ends of the meter, x 20 and x 300, and show whether the last
            // press or zone exit on that side was a hit.
            if(leftFlashHit)
                g.drawImage(GameResources.hitImage, 20, 200, Graphics.HCENTER | Graphics.BOTTOM);
            else
                g.drawImage(GameResources.missImage, 20, 200, Graphics.HCENTER | Graphics.BOTTOM);
        }
    
        if(rightFlashTimer > 0)
        {
            if(rightFlashHit)
                g.drawImage(GameResources.hitImage, 300, 200, Graphics.HCENTER | Graphics.BOTTOM);
            else
                g.drawImage(GameResources.missImage, 300, 200, Graphics.HCENTER | Graphics.BOTTOM);
        }
        
        // game control hints
        if(showResults == false)
        {        
            // Hints and the pause button are hidden once the results show. In STATE_INPUT, the
            // four arrow hints appear only when Game.altMode is set.
            g.drawImage(GameResources.pauseButton, 320, 240, Graphics.RIGHT | Graphics.BOTTOM);
        
            switch(gameState)
            {
            case STATE_PUSH:
                g.drawImage(GameResources.hintLeft, 0, Game.hintY, Graphics.LEFT | Graphics.VCENTER);
                g.drawImage(GameResources.hintRight, 320, Game.hintY, Graphics.RIGHT | Graphics.VCENTER);
                break;
            
            case STATE_INPUT:
                if(Game.altMode)
                {
                    g.drawImage(GameResources.hintLeft, 0, Game.hintY, Graphics.LEFT | Graphics.VCENTER);
                    g.drawImage(GameResources.hintRight, 320, Game.hintY, Graphics.RIGHT | Graphics.VCENTER);
                
                    g.drawImage(GameResources.hintUp, Game.centerX, 0, Graphics.HCENTER | Graphics.TOP);
                    g.drawImage(GameResources.hintDown, Game.centerX, 240, Graphics.HCENTER | Graphics.BOTTOM);
                }
                break;
            }
        }
        
        // final score
        if(showResults)
        {
            // The results screen covers the scene with the tiled results background and a next
            // button at the bottom left.
            ImageTiler.drawTiled(g, GameResources.resultsBackground);
            g.drawImage(GameResources.nextButtonImage, 0, 240, Graphics.LEFT | Graphics.BOTTOM);
        
            // centering animation
            if(resultPanelCentered)
            {
                // banner border
                g.setColor(0x90FF00);
                // The banner is centred on y 132, and insetting the fill by a quarter of the half
                // height on each side leaves a border band. With bannerHalfHeight 20, the border
                // spans y 112 to 152 and the fill y 117 to 147.
                g.fillRect(0, 132 - Config.bannerHalfHeight, 320, Config.bannerHalfHeight << 1);
            
                // banner fill
                g.setColor(0xD8FFA5);
                g.fillRect(0, 132 - (Config.bannerHalfHeight - (Config.bannerHalfHeight >> 2)), 320, (Config.bannerHalfHeight << 1) - (Config.bannerHalfHeight >> 1));
                
                TextRenderer.drawText(g, 1, Texts.labels[0][Config.languageIndex], slideInX, 132, Graphics.VCENTER | Graphics.HCENTER, -1);
            }
            
            // scoring panel
            else
            {
                // draw shadow panels
                g.setColor(0xDD1FFF);
                // Each of the three rows draws a coloured shadow offset by (3, 6), then a black
                // panel on top, then its label and number. The rows are at y 98, 132 and 166 and
                // show hits times best combo, bonus times best streak, and the final score.
                g.fillRoundRect(panelX + shadowOffsetX, 98 + shadowOffsetY, 320, Config.panelHeight, Config.panelRadius, Config.panelRadius);
                g.setColor(0, 0, 0);
                g.fillRoundRect(panelX, 98, 320, Config.panelHeight, Config.panelRadius, Config.panelRadius);
                TextRenderer.drawText(g, 0, Texts.labels[6][Config.languageIndex] + (hits * bestCombo), panelX + Game.panelTextX , 98 + (Config.panelHeight >> 1), Graphics.TOP | Graphics.VCENTER, -1);
            
                g.setColor(0xDD1FFF);
                // Each row is shifted right by half of rowIndent, so the panel offsets are 0,
                // 20 and 40.
                g.fillRoundRect((rowIndent >> 1) + panelX + shadowOffsetX, 132 + shadowOffsetY, 320, Config.panelHeight, Config.panelRadius, Config.panelRadius);
                g.setColor(0, 0, 0);
                g.fillRoundRect((rowIndent >> 1) + panelX, 132, 320, Config.panelHeight, Config.panelRadius, Config.panelRadius);
                TextRenderer.drawText(g, 0, Texts.labels[7][Config.languageIndex] + (bonusScore * bestSequenceStreak), (rowIndent >> 1) + panelX + Game.panelTextX, 132 + (Config.panelHeight >> 1), Graphics.TOP | Graphics.VCENTER, -1);
            
                g.setColor(0xDD1FFF);
                g.fillRoundRect(rowIndent + panelX + shadowOffsetX, 166 + shadowOffsetY, 320, Config.panelHeight, Config.panelRadius, Config.panelRadius);
                g.setColor(0, 0, 0);
                g.fillRoundRect(rowIndent + panelX, 166, 320, Config.panelHeight, Config.panelRadius, Config.panelRadius);
                TextRenderer.drawText(g, 0, Texts.labels[3][Config.languageIndex] + finalScore, rowIndent + panelX + Game.panelTextX, 166 + (Config.panelHeight >> 1), Graphics.TOP | Graphics.VCENTER, -1);
            }
        }
    }
    
    
    // ========================================================================
    // Input Handlers
    // ========================================================================
    
    public static void handleKeyInput() {
        // gameplay
        switch(gameState)
        {
        // In the push phase both sides can register in the same call, and each press is consumed
        // by clearing its flag.
        case STATE_PUSH:
            
            if(Game.rightPressed)
            {
                Game.rightPressed = false;
                registerRightHit();
            }
            
            if(Game.leftPressed)
            {
                Game.leftPressed = false;
                registerLeftHit();
            }
            
            break;
            
        case STATE_INPUT:
        
            // Only one arrow is read per call, in the order up, right, down, left; any other
            // pressed flag stays set for a later call. The values 0 to 3 match those stored in
            // sequence.
            if(Game.upPressed)
            {
                Game.upPressed = false;
                checkSequenceInput((byte)0);
            }
            
            else if(Game.rightPressed)
            {
                Game.rightPressed = false;
                checkSequenceInput((byte)1);
            }
            
            else if(Game.downPressed)
            {
                Game.downPressed = false;
                checkSequenceInput((byte)2);
            }
            
            else if(Game.leftPressed)
            {
                Game.leftPressed = false;
                checkSequenceInput((byte)3);
            }
                
            break;
        }
    
        // pause button
        if((Game.pauseRequested) && (showResults == false) && (introDone))
        {
            // Pausing needs the intro to be over and the results not shown. A touch on the pause
            // button only sets pauseRequested, and this handler is where it is acted on.
            Game.pauseRequested = false;
            pauseGame();
        }
        
        // final score
        if((showResults) && ((Game.firePressed) || (Game.selectPressed)))
        {
            // Fire and select are cleared together, so one press moves the results on by only one
            // step.
            Game.selectPressed = false;
            Game.firePressed = false;
            
            // animate panels
            if(resultPanelCentered)
            {
                // The first confirm after the banner text reaches centre swaps to the score
                // panels. A press before that is consumed with no effect.
                if(slideInX <= Game.centerX)
                    resultPanelCentered = false;
            }
            
            else if(panelX <= 20)
            {
                // A confirm after the panels reach x 20 leaves the minigame. resultMode 26 goes to
                // screen 36. Mode 27 goes to screen 37 with MenuScreens.phase 1 when frameOrder
                // has more than one entry, and to screen 45 otherwise. Any other mode changes no
                // screen but still releases images and resets keys.
                switch(Game.resultMode)
                {
                case 26:
                    Game.screenId = 36;
                    MusicPlayer.pauseMusic();
                    MusicPlayer.stopMusic();
                    break;
                    
                case 27:
                    // more than one entry left
                    if(GameResources.frameOrder.length > 1)
                    {
                        Game.screenId = 37;
                        MenuScreens.phase = 1;
                        MusicPlayer.pauseMusic();
                        MusicPlayer.stopMusic();
                    }
                    
                    // otherwise
                    else
                    {
                        Game.screenId = 45;
                        MusicPlayer.pauseMusic();
                        MusicPlayer.stopMusic();
                    }
                    break;
                }
                
                GameResources.releaseImages();
                GameResources.resetKeys();
            }
            
        }
    }
    
    /**
     * Mirrors handleKeyInput for touch: touchState 2 drives gameplay, and touchState 1 handles the
     * pause button and result confirms.
     */
    public static void handleTouchInput() {
        // gameplay
        switch(gameState)
        {
        case STATE_PUSH:
            
            // A touch that starts left of centre counts as a left press and anything else as a
            // right press, so each touch registers one side.
            if(Game.touchState == 2)
            {
                // left
                if(Game.dragStartX < Game.centerX)
                    registerLeftHit();
                
                // right
                else
                    registerRightHit();
            }
            
            break;
            
        case STATE_INPUT:
        
            if(Game.touchState == 2)
            {
                int x = Game.touchX;
                int y = Game.touchY;
            
                // The screen is split into bands: above 80 is up, below 160 is down, left of 106
                // is left and right of 214 is right. The vertical and horizontal tests are
                // separate, so a corner touch such as (50, 40) sends up and then left, and a touch
                // in the centre block sends nothing.
                if(y < 80)
                {
                    checkSequenceInput((byte)0);
                }
                
                else if(y > 160)
                {
                    checkSequenceInput((byte)2);
                }
                
                if(x < 106)
                {
                    checkSequenceInput((byte)3);
                }
                
                else if(x > 214)
                {
                    checkSequenceInput((byte)1);
                }
                
            }
            
            break;
        }
    
        // pause button
        if((Game.touchState == 1) && (Game.touchX > 320 - GameResources.pauseButton.getWidth()) && (Game.touchY > 240 - GameResources.pauseButton.getHeight()))
        {
            // Only sets pauseRequested; handleKeyInput does the pausing when its intro and results
            // conditions hold.
            Game.pauseRequested = true;
        }
        
        // final score
        if((showResults) && (Game.touchState == 1))
        {
            // animate panels
            if(resultPanelCentered)
            {
                // Same two-step results flow as the key handler, advanced by touchState 1.
                if(slideInX <= Game.centerX)
                    resultPanelCentered = false;
            }
            
            else if(panelX <= 20)
            {
                switch(Game.resultMode)
                {
                case 26:
                    Game.screenId = 36;
                    MusicPlayer.pauseMusic();
                    MusicPlayer.stopMusic();
                    break;
                    
                case 27:
                    
                    // more than one entry left
                    if(GameResources.frameOrder.length > 1)
                    {
                        Game.screenId = 37;
                        MenuScreens.phase = 1;
                        MusicPlayer.pauseMusic();
                        MusicPlayer.stopMusic();
                    }
                    
                    // otherwise
                    else
                    {
                        Game.screenId = 45;
                        MusicPlayer.pauseMusic();
                        MusicPlayer.stopMusic();
                    }
                    break;
                }
                
                GameResources.releaseImages();
                GameResources.resetKeys();
            }
            
        }
    }
    
    
    // ========================================================================
    // Internal Gamestate Changers
    // ========================================================================
    
    private static void registerRightHit() {
        // A right press counts only while the meter is in the right zone, edge included. It raises
        // multiplier by one up to 3 (1, 2, 3, 3), sets multiplierBoosted so the zone exit is not
        // also a miss, and records a hit. A press anywhere else is a miss that resets multiplier
        // and combo.
        if(meterPosition >= 10000 - safeZone)
        {
            multiplier = Math.min(multiplier + 1, maxMultiplier);
            multiplierBoosted = true;
            rightFlashTimer = 1000;
            rightFlashHit = true;
            
            recordHit();
        }
        else
        {
            multiplier = 1;
    
            // show flash
            rightFlashTimer = 1000;
            rightFlashHit = false;
            comboCount = 0;
        }
    }
    
    /**
     * Same as registerRightHit, but for the left zone, 0 to safeZone inclusive.
     */
    private static void registerLeftHit() {
        if(meterPosition <= safeZone)
        {
            multiplier = Math.min(multiplier + 1, maxMultiplier);
            multiplierBoosted = true;
            leftFlashTimer = 1000;
            leftFlashHit = true;
            
            recordHit();
        }
        else
        {
            multiplier = 1;
    
            // show flash
            leftFlashTimer = 1000;
            leftFlashHit = false;
            comboCount = 0;
        }
    }
    
    /**
     * Presses after time runs out or after the whole sequence is entered are ignored. A wrong
     * arrow leaves progress unchanged instead of failing the sequence, so the player can retry
     * until the timer ends.
     */
    private static void checkSequenceInput(byte action) {
        if(timeRemaining <= 0)
            return;
        
        // input successful
        if((sequenceProgress < sequence.length) && (action == sequence[sequenceProgress]))
        {
            sequenceProgress++;
        }
    }
    
    /**
     * Shared by both hit handlers; bestCombo only ever rises.
     */
    private static void recordHit() {
        hits++;
        comboCount++;
        
        if(comboCount > bestCombo)
            bestCombo = comboCount;
    }
    
    /**
     * Called from the push phase. The sequence length is 2 plus streak, so after three completions
     * with no failure it is 5.
     */
    private static void startSequence() {
        gameState = STATE_INPUT;
        
        // random input
        sequence = new byte[2 + streak];  
        for(int i = 0; i < sequence.length; i++)
        {
            // Math.abs of Integer.MIN_VALUE stays negative, but that value is divisible by 4, so
            // every entry is still 0 to 3, matching the arrow images and input values.
            sequence[i] = (byte)(Math.abs(rng.nextInt()) % 4);
        }
        
        // start timer
        timeRemaining = timeLimit;
        
        // reset input tracker
        sequenceProgress = 0;
        
        // record a round
        roundsPlayed++;
    }
    
    /**
     * Switches to screen 40 and stores the pause start; resumeGame must follow so the countdown
     * and frame timers leave out the paused time.
     */
    public static void pauseGame() {
        
        // switch to the pause screen
        Game.screenId = 40;
        Game.paused = true;
        
        GameResources.releaseImages();
        GameResources.resetKeys();
                    
        // pause timers
        pauseStartTime = System.currentTimeMillis();
    }
    
    public static void resumeGame() {
        Game.paused = false;
        // pauseStartTime is reused to hold the pause length before it is added to countdownStart.
        pauseStartTime = System.currentTimeMillis() - pauseStartTime;
        // Shifting countdownStart by the pause length keeps the countdown from counting paused
        // time.
        countdownStart += pauseStartTime;
        // Restarting lastFrameTime here makes the next frame measure only the time since resuming,
        // so the pause is not counted as elapsed time for the meter or the input timer.
        lastFrameTime = System.currentTimeMillis();
    }
    
    
    // ========================================================================
    // Helper Methods
    // ========================================================================
    
    private static long pauseStartTime;
    
    /**
     * Clamps the meter to 0 to 10000 and maps it onto the 280-pixel bar starting at x 20: 0 gives
     * 20, 5000 gives 160 and 10000 gives 300.
     */
    private static int meterToX(int position) {
                
        if(position > 10000) position = 10000;
        if(position < 0) position = 0;
        
        return 20 + ((position * 280)/10000);
    }
    
    /**
     * Starts false and is cleared again by reset, so the next updateAndRender call runs the setup
     * block.
     */
    private static boolean initialized;
}
