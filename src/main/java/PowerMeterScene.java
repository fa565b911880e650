/*
 * Runs one race of a timing-based running minigame on a 320 by 240 screen: a countdown, a race in
 * which left and right presses stop a circular meter inside a green zone to gain speed, and a
 * results screen with a score. Each render call draws the frame and also advances the simulation:
 * a lazy reset, the meter sweep, speed decay, distance, the finish and the runner animation.
 * update turns the shared Game press flags into meter starts, hits and misses, and updateFlags
 * turns touch input into those same flags. All state is static, and render resets it while
 * initialized is false. pauseGame and resumeGame bracket a pause so the stored timestamps skip the
 * paused time.
 */
import javax.microedition.lcdui.Graphics;

public final class PowerMeterScene {
	
	/**
	 * Width in pixels of the green progress fill, from 0 up to barWidth.
	 */
	private static int barFill = 0;
	private static int barWidth;
	private static int cursorWidth;
	private static int flagWidth;
	private static int pauseButtonHeight = 0;
	private static int pauseButtonWidth = 0;
	/**
	 * Millisecond timestamp cut to int; boosting ends 3000 ms after it, and resumeGame shifts it
	 * by the pause length.
	 */
	private static int boostStartTime;
	private static int barY;
	/**
	 * Runner distance that ends the race, and the denominator of the progress bar.
	 */
	private static int trackLength = 20480;
	/**
	 * Camera distance; it equals runnerDistance until the finish, then freezes while
	 * runnerDistance keeps growing.
	 */
	private static int scrollDistance = 0;
	private static int runnerDistance = 0;
	private static int cloudsWidth;
	/**
	 * Pixels added to both distances per frame.
	 */
	private static int speed;
	private static int minSpeed = 0;
	private static int speedStep = 0;
	private static int maxSpeed = 0;
	/**
	 * Degrees of the blue sweep arc; it grows by sweepSpeed per frame and can pass 360 by less
	 * than one step.
	 */
	private static int meterSweep = 0;
	private static byte sweepSpeed = 10;
	private static byte meterBorder = 2;
	private static int zoneStart = 0; //angle de départ
	private static int zoneLength = 90; //largeur de plage
	/**
	 * 0 when no meter runs, 4 for a left meter, 6 for a right meter.
	 */
	private static int activeSide = 0;
	/**
	 * Side of the latest press (4 or 6); the hint points to the other side.
	 */
	private static byte lastSide;
	private static int meterX = 0;
	/**
	 * Upward drift of the hit or miss image, in pixels.
	 */
	private static byte feedbackOffset = 0;
	// foot used by the last step: 0 none, leftFoot or rightFoot
	private static byte lastFoot = 0;
	private static byte leftFoot = 1;
	private static byte rightFoot = 2;
	private static byte hits = 0;
	private static byte bestCombo = 0;
	private static byte combo = 0;
	private static int score = 0;
	/**
	 * True until the score is computed once on the results screen.
	 */
	private static boolean scorePending = true;
	private static boolean meterActive = false;
	private static boolean feedbackMiss = true;
	private static boolean feedbackVisible = false;
	public static boolean initialized = false;
	/**
	 * Cleared while a left meter runs and set again by every hit, miss or timeout.
	 */
	private static boolean canStartLeft = true;
	private static boolean showHints = false;
	private static boolean finished = false;
	/**
	 * While true, speed does not decay.
	 */
	private static boolean boosting = true;
	/**
	 * True for the first race frames, while speed is lifted to its starting value and input is
	 * still ignored.
	 */
	private static boolean starting = true;
	private static int meterY = Game.horizonY;
	/**
	 * Set when a held pointer has produced its one press; cleared by a new tap.
	 */
	private static boolean holdTriggered = false;
	/**
	 * Holds the pause start time, then resumeGame overwrites it with the pause length.
	 */
	private static long pauseStartTime;
	private static int countdownStartTime;
	/**
	 * Bottom edge of the sliding countdown image.
	 */
	private static byte countdownY = 0;
	private static byte countdownSpeed = 2;
	private static boolean countdownSliding = true;
	private static boolean raceStarted = false;
	/**
	 * Banner text starts off screen to the right and slides to centerX.
	 */
	private static int bannerX = 320 + Game.centerX;
	private static boolean showBanner = true;
	private static int resultsX = bannerX;
	/**
	 * Each results row is indented this much further than the row above.
	 */
	private static int rowIndent = 40;

	/**
	 * Draws the frame and steps the race by one tick. The first call after initialized is cleared
	 * resets all race state.
	 */
	public static void render(Graphics g)
	{
		// Progress becomes a whole percent first, then pixels. For example, scrollDistance 10240
		// of 20480 gives 50, and a 300 px barWidth gives a fill of 150. After the finish the bar
		// is forced full.
		if(!finished && raceStarted)
		{
			barFill = (scrollDistance * 100 / trackLength) * barWidth / 100;
		}
		else if(finished)
		{
			barFill = barWidth;
		}
		// Resets every piece of race state and reads image sizes. Setting initialized at the end
		// limits this to one pass per race.
		if(!initialized)
		{
			// The green arc matches the hit window in update: the blue sweep runs from 90 degrees,
			// so a sweep above 360 - zoneLength ends inside zoneStart..zoneStart + zoneLength. In
			// case 2, sweeps of 285 to 345 in steps of 15 are the five hitting frames. Other
			// difficulty values keep the previous settings.
			switch (Game.difficulty) {
				case 1:
					zoneStart = 270;
					zoneLength = 180;
					sweepSpeed = 8;
					break;
					
				case 2:
					zoneStart = 0;
					zoneLength = 90;
					sweepSpeed = 15;
					break;
					
				case 3:
					zoneStart = 20;
					zoneLength = 70;
					sweepSpeed = 15;
					break;
					
				case 4:
					zoneStart = 20;
					zoneLength = 70;
					sweepSpeed = 19;
					break;
			
			}	
			
			cloudsWidth = GameResources.cloudsImage.getWidth();
			scrollDistance = 0;
			runnerDistance = 0;
			speed = 0;
			meterSweep = 0;
			activeSide = 0;
			meterX = 0;
			feedbackOffset = 0;
			lastFoot = 0;
			
			pauseButtonHeight = GameResources.pauseButton.getHeight();
			pauseButtonWidth = GameResources.pauseButton.getWidth();

			hits = 0;
			bestCombo = 0;
			combo = 0;

			scorePending = true;
			meterActive = false;
			feedbackMiss = true;
			feedbackVisible = false;
			canStartLeft = true;
			raceStarted = false;
			showHints = false;
			raceStarted = false;
			countdownSliding = true;
			countdownY = 0;
			countdownStartTime = 0;
			finished = false;
			showBanner = true;
			resultsX = bannerX = 320 + Game.centerX;

			cursorWidth = GameResources.cursorImage.getWidth();
			flagWidth = GameResources.flagImage.getWidth();
			// The white interior is 2 px narrower than the black frame, leaving a 1 px border on
			// each side. The half-cursor margins keep the cursor on screen at both ends.
			barWidth = 318 - cursorWidth;
			barY = 185;
			barFill = 0;
			starting = true;

			// Speeds are in pixels per frame. The race starts at maxSpeed >> 2 = 7, and each hit
			// adds 2 while speed is below 28.
			maxSpeed = 28;
			speedStep = 2;
			minSpeed = 5;

			boosting = true;

			GameResources.runner.setAnimation(0);
			GameResources.runner.setFrameDelay(150);
            // Track 2 is only loaded here; the countdown later starts it through updateMusic when
            // nothing is playing.
            if(MusicPlayer.enabled)
			{
                MusicPlayer.pauseMusic();
                MusicPlayer.stopMusic();
                MusicPlayer.paused = false;
                MusicPlayer.loadTrack((byte)2);
			}

			initialized = true;
		}
		
		// Parallax offsets. The track line wraps every 320 px of scroll, the clouds move at half
		// speed and wrap at centerX, and the background wraps every 640.
		int lineOffset = scrollDistance % 320;
		int cloudOffset = (scrollDistance >> 1) % Game.centerX;
		int sceneryOffset = scrollDistance % 640;
		
		// Sky above horizonY, ground below it, then the white track band between trackTop and the
		// bottom bar.
		g.setColor(0xa0bdff);
		g.fillRect(0, 0, 320, Game.horizonY);
		
		g.setColor(0xeef3ff);
		g.fillRect(0, Game.horizonY, 320, 240);
	
		g.setColor(0xffffff);
		g.fillRect(0, Game.trackTop, 320, 240 - (Game.trackTop + Game.bottomBarHeight));

        // Three cloud copies side by side keep the row covered while it shifts by up to
        // centerX.
        g.drawImage(GameResources.cloudsImage, -cloudOffset, Game.horizonY, Graphics.VCENTER | Graphics.LEFT);
        g.drawImage(GameResources.cloudsImage, cloudsWidth - cloudOffset, Game.horizonY, Graphics.VCENTER | Graphics.LEFT);
        g.drawImage(GameResources.cloudsImage, (cloudsWidth << 1) - cloudOffset, Game.horizonY, Graphics.VCENTER | Graphics.LEFT);
        g.drawImage(GameResources.backgroundImage, 320 - sceneryOffset, Game.trackTop - (Game.horizonY >> 2), Graphics.VCENTER | Graphics.LEFT);
	
		g.setColor(0x9ae2);
		g.fillRect(0, Game.trackTop, 320, 1);
		g.fillRect(0, 240 - Game.bottomBarHeight, 320, 3);
		
		g.setColor(0x000000);
		// The bottom end moves twice as fast as the top, so the line slants as it scrolls.
		// Wrapping at 320 brings it back in from the right.
		g.drawLine(320 - lineOffset, Game.trackTop, 320 + Game.centerX - (lineOffset << 1), 240 - Game.bottomBarHeight);
		
		g.setColor(0x000000);
		g.fillRect(cursorWidth >> 1, barY, 320 - cursorWidth, Game.barHeight);
		g.setColor(0xffffff);
		g.fillRect(1 + (cursorWidth >> 1), barY + 1, barWidth, Game.barHeight - 2);
		g.setColor(0x46e222);
		g.fillRect(1 + (cursorWidth >> 1), barY + 1, barFill, Game.barHeight - 2);
		
		g.drawImage(GameResources.flagImage, 320 - flagWidth, barY + 1 + (Game.barHeight - 2), Graphics.BOTTOM | Graphics.LEFT);
		// The cursor centre follows the end of the fill. At a full bar it sits at 318 -
		// cursorWidth/2, so it stays on screen.
		g.drawImage(GameResources.cursorImage, barFill + (cursorWidth >> 1), barY + 1 + (Game.barHeight - 2), Graphics.BOTTOM | Graphics.HCENTER);

        // The hint shows the key opposite lastSide: digit text normally, images when Game.altMode
        // is set. It appears after a hit, miss or timeout and hides on the next press.
        if (!Game.altMode)
		{
            if (showHints && !finished)
			{
				if (lastSide == 6)
				{
                    TextRenderer.drawText(g, 1, "4", 23, (Game.feedbackY + meterBorder + 25) - 60, Graphics.TOP | Graphics.HCENTER, -1);
				}
				else
				{
                    TextRenderer.drawText(g, 1, "6", 293, (Game.feedbackY + meterBorder + 25) - 60, Graphics.TOP | Graphics.HCENTER, -1);
				}
			}
		}
		else
		{
            if (showHints && !finished)
			{
				if (lastSide == 6)
				{
					g.drawImage(GameResources.hintLeft, 0, Game.feedbackY + meterBorder + 25 - 10, Graphics.TOP | Graphics.LEFT);
				}
				else
				{
					g.drawImage(GameResources.hintRight, 320, Game.feedbackY + meterBorder + 25 - 10, Graphics.TOP | Graphics.RIGHT);
				}
			}
		}
		
		if(!finished)
		{
			// The running combo is shown only from two in a row.
			if(combo > 1)
			{
                TextRenderer.drawText(g, 1, Texts.hints[4][Config.languageIndex] + combo, 0, Game.bottomBarHeight, Graphics.TOP | Graphics.LEFT, -1);
			}
		}
		
		g.drawImage(GameResources.pauseButton, 320, 240, Graphics.BOTTOM | Graphics.RIGHT);
		
		if(!raceStarted)
		{

			// The first image slides down 2 px per frame until countdownY reaches the height of
			// countdownImage1. Then three images show for one second each, and the race starts
			// after 3000 ms.
			if(countdownSliding)
			{
				g.drawImage(GameResources.countdownImage0, Game.centerX, countdownY, Graphics.BOTTOM | Graphics.HCENTER);
			}
			
			if(countdownY < GameResources.countdownImage1.getHeight())
			{
				countdownY += countdownSpeed;
			}
			else
			{
				if(countdownSliding)
				{
					// Clamps countdownY to the image height and takes the countdown timestamp.
					// Clearing countdownSliding keeps this from running twice.
					countdownY = (byte)GameResources.countdownImage1.getHeight();
					countdownStartTime = (int)System.currentTimeMillis();
					countdownSliding = false;
				}

                if(!MusicPlayer.playing)
				{
                    MusicPlayer.currentTrack = 2;
                    MusicPlayer.updateMusic();
				}	
				
				if((int)System.currentTimeMillis() - countdownStartTime < 1000)
				{
					g.drawImage(GameResources.countdownImage1, Game.centerX, countdownY, Graphics.BOTTOM | Graphics.HCENTER);
				}
				else if((int)System.currentTimeMillis() - countdownStartTime < 2000)
				{
					g.drawImage(GameResources.countdownImage2, Game.centerX, countdownY, Graphics.BOTTOM | Graphics.HCENTER);
				}
				else if((int)System.currentTimeMillis() - countdownStartTime < 3000)
				{
					g.drawImage(GameResources.countdownImage3, Game.centerX, countdownY, Graphics.BOTTOM | Graphics.HCENTER);
				}
				else
				{
					// The last image stays drawn as the race begins. If a player exists, track 3
					// replaces the countdown music.
					g.drawImage(GameResources.countdownImage3, Game.centerX, countdownY, Graphics.BOTTOM | Graphics.HCENTER);
					raceStarted = true;
					
					GameResources.runner.setAnimation(1);
					if(MusicPlayer.player != null)
					{
                        MusicPlayer.stopMusic();

                        MusicPlayer.paused = true;
                        MusicPlayer.currentTrack = 3;
                        MusicPlayer.updateMusic();
					}	

				}
			}		
		}

        if(meterActive)
		{
			
			if(!finished)
			{
				g.setColor(0x000000);
				// Black disc, red full ring, green zone, then the blue sweep. Later fills paint
				// over earlier ones, so the sweep stays on top.
				g.fillArc(meterX, meterY, 50, 50, 90, 360);
				g.setColor(0xff0000);
				g.fillArc(meterX + meterBorder, meterY + meterBorder, 50 - (meterBorder << 1), 50 - (meterBorder << 1), 90, 360);
				g.setColor(0x00ff00);
				g.fillArc(meterX + meterBorder, meterY + meterBorder, 50 - (meterBorder << 1), 50 - (meterBorder << 1), zoneStart, zoneLength);
				g.setColor(0x256591);
				g.fillArc(meterX + meterBorder, meterY + meterBorder, 50 - (meterBorder << 1), 50 - (meterBorder << 1), 90, meterSweep);
				
				// The meter grows by sweepSpeed each frame. If it reaches 360 without a press,
				// this counts as a miss, and lastFoot becomes the foot that started the meter
				// (lastSide), so the next step must use the other foot.
				if(meterSweep < 360)
				{
                    meterSweep += sweepSpeed;
				}
				else
				{
					meterActive = false;
					activeSide = 0;
					meterSweep = 0;
					feedbackVisible = true;
					feedbackMiss = true;
					canStartLeft = true;
					showHints = true;
					
					if(lastSide == 6)
					{
                        lastFoot = rightFoot;
					}
					else
					{
                        lastFoot = leftFoot;
					}
					
					combo = 0;
					boosting = false;
				}
			}
		}

		if(feedbackVisible)
		{
			
			// The image rises 1 px per frame. Offsets 0 to 12 are drawn, so it shows for 13
			// frames.
			if(feedbackMiss)
			{
				g.drawImage(GameResources.missImage, meterX, Game.feedbackY - feedbackOffset, Graphics.BOTTOM | Graphics.LEFT);
				if(++feedbackOffset > 12)
				{
					feedbackVisible = false;
					feedbackOffset = 0;
				}
			}
			else
			{
				g.drawImage(GameResources.hitImage, meterX, Game.feedbackY - feedbackOffset, Graphics.BOTTOM | Graphics.LEFT);
				if(++feedbackOffset > 12)
				{
					feedbackVisible = false;
					feedbackOffset = 0;
				}
			}
		}
		
		if(raceStarted)
		{
			// Both distances grow together during the race, keeping the runner at centerX. After
			// the finish the scroll freezes and the runner walks right until its screen x passes
			// 320 + finishMargin; then speed drops to 0.
			runnerDistance += speed;
			
			if(!finished)
			{
				scrollDistance += speed;
			}
			else if(runnerDistance + Game.centerX > scrollDistance + 320 + Game.finishMargin)
			{
                speed = 0;
			}

            // Each hit sets boosting, and hits and meter starts restamp boostStartTime. Boosting
            // ends 3000 ms after the latest stamp, or at once on a miss or timeout.
            if(boosting)
			{
                if(starting)
				{															
                    // Speed jumps to 7. On the next frame, presses and touches left from the
                    // countdown are discarded so they cannot count as a step, and the boost window
                    // opens.
                    if(speed < maxSpeed >> 2)
					{
                        speed = maxSpeed >> 2;
					}
					else
					{
                        starting = false;
                        Game.touchState = 0;
                        Game.pointerDown = false;
                        Game.leftPressed = false;
                        Game.rightPressed = false;
						
                        boostStartTime = (int)System.currentTimeMillis();
					}				
				}
                else if((int)System.currentTimeMillis() - boostStartTime > 3000)
				{
                    boosting = false;
				}
			}
            else if(Game.keyState == 0 && speed > minSpeed)
			{
                if(speed > minSpeed)
				{
                    speed -= speedStep;
				}
				else
				{
					speed = minSpeed;
				}
			}			

			MusicPlayer.updateMusic();
		}
				
		if(runnerDistance > trackLength)
		{
			finished = true;
		}
        
		if(!finished)
		{
			// Animation 0 advances before the start unless the sprite's mode is 2. From the start
			// on, the block below steps the runner instead.
			if(GameResources.runner.getAnimation() == 0 && GameResources.runner.getMode() != 2)
			{
				GameResources.runner.nextFrame();
			}
			
			if(GameResources.runner.getAnimation() != 0)
			{
				GameResources.runner.nextFrame();
				
				if(GameResources.runner.getAnimation() == 1)
				{
					if(GameResources.runner.isAnimationDone())
					{
						GameResources.runner.setAnimation(2);
					}
				}
				
				// After animation 1 finishes, the pose follows speed: 6 at or below minSpeed, 2
				// below maxSpeed - maxSpeed/3 = 19, and 3 from 19 up. Checking the current
				// animation keeps a pose from restarting every frame.
				if(GameResources.runner.getAnimation() != 1)
				{
                    if(speed <= minSpeed && GameResources.runner.getAnimation() != 6)
					{
						GameResources.runner.setAnimation(6);
					}
                    else if(speed < maxSpeed - maxSpeed / 3 && speed > minSpeed && GameResources.runner.getAnimation() != 2)
					{
						GameResources.runner.setAnimation(2);
					}
                    else if(speed >= maxSpeed - maxSpeed / 3 && GameResources.runner.getAnimation() != 3 && GameResources.runner.getAnimation() != 4)
					{
						GameResources.runner.setAnimation(3);
					}
				}
				
                // Animations 3 and 4 hand over at frames 5 and 1, so they play as one loop. For
                // that reason the speed check above leaves animation 4 alone.
                if(GameResources.runner.getAnimation() == 3 && GameResources.runner.getFrame() == 5)
				{
					GameResources.runner.setAnimation(4);
				}
				
                if(GameResources.runner.getAnimation() == 4 && GameResources.runner.getFrame() == 1)
				{
					GameResources.runner.setAnimation(3);
				}
				
			}
		}
		else
		{
			GameResources.runner.nextFrame();
		}
		
		// Screen x is the runner's lead over the camera, plus centerX.
		GameResources.runner.setX(runnerDistance + Game.centerX - scrollDistance);
		GameResources.runner.paint(g);
				
		if(finished)
		{
			// The results background is tiled over the scene, and the runner switches to animation
			// 5.
			ImageTiler.drawTiled(g, GameResources.resultsBackground);
			
			if(GameResources.runner.getAnimation() != 5)
			{
				GameResources.runner.setAnimation(5);
			}
	
			// Computed once as difficulty points × hits × bestCombo. For example, difficulty 3
			// with 12 hits and a best combo of 5 gives 25 × 12 × 5 = 1500. No hits scores 0.
			if(scorePending)
			{
				int points = 0;
		
				switch (Game.difficulty) {
					case 1:
						points = 5;
						break;
					
					case 2:
						points = 10;
						break;
					
					case 3:
						points = 25;
						break;
					
					case 4:
						points = 50;
						break;
				}
				
				points *= hits;
				
				score = points * bestCombo;
				scorePending = false;
				MusicPlayer.pauseMusic();
				MusicPlayer.loadTrack((byte)4);
			}
			MusicPlayer.updateMusic();
			g.drawImage(GameResources.nextButtonImage, 0, 240, Graphics.BOTTOM | Graphics.LEFT);
			
			// The banner slides left by Config.slideStep per frame until bannerX reaches centerX.
			// Only then do fire or back dismiss it and bring in the panels.
			if(showBanner)
			{
				int bannerY = 132;
				
				g.setColor(0x90ff00);
				g.fillRect(0, bannerY - Config.bannerHalfHeight, 320, Config.bannerHalfHeight << 1);
                g.setColor(0xd8ffa5);
                g.fillRect(0, bannerY - (Config.bannerHalfHeight - (Config.bannerHalfHeight >> 2)), 320, (Config.bannerHalfHeight << 1) - (Config.bannerHalfHeight >> 1));

                TextRenderer.drawText(g, 1, Texts.labels[0][Config.languageIndex], bannerX, bannerY, Graphics.VCENTER | Graphics.HCENTER, -1);
				
                if (bannerX > Game.centerX)
                {
                    bannerX -= Config.slideStep;
                }
                else if (Game.firePressed || Game.backPressed)
                {
                    showBanner = false;
                    Game.firePressed = false;
                    Game.backPressed = false;
				}
			}
			else
			{
                // Three rows for hits, best combo and score, each drawn with an offset shadow
                // first. They slide left together until resultsX is 20 or less.
                g.setColor(0xdd1fff);
                g.fillRoundRect(resultsX + 3, 104, 320, Config.panelHeight, Config.panelRadius, Config.panelRadius);
                g.setColor(0x000000);
                g.fillRoundRect(resultsX, 98, 320, Config.panelHeight, Config.panelRadius, Config.panelRadius);
                g.setColor(0xdd1fff);
                g.fillRoundRect(resultsX + rowIndent + 3, 138, 320, Config.panelHeight, Config.panelRadius, Config.panelRadius);
                g.setColor(0x000000);
                g.fillRoundRect(resultsX + rowIndent, 132, 320, Config.panelHeight, Config.panelRadius, Config.panelRadius);
                g.setColor(0xdd1fff);
                g.fillRoundRect(resultsX + (rowIndent << 1) + 3, 172, 320, Config.panelHeight, Config.panelRadius, Config.panelRadius);
                g.setColor(0x000000);
                g.fillRoundRect(resultsX + (rowIndent << 1), 166, 320, Config.panelHeight, Config.panelRadius, Config.panelRadius);

                TextRenderer.drawText(g, 0, Texts.labels[1][Config.languageIndex] + hits, resultsX + Game.panelTextX, 98 + (Config.panelHeight >> 1), Graphics.TOP | Graphics.VCENTER, -1);
                TextRenderer.drawText(g, 0, Texts.labels[2][Config.languageIndex] + bestCombo, resultsX + rowIndent + Game.panelTextX, 132 + (Config.panelHeight >> 1), Graphics.TOP | Graphics.VCENTER, -1);
                TextRenderer.drawText(g, 0, Texts.labels[3][Config.languageIndex] + score, resultsX + (rowIndent << 1) + Game.panelTextX, 166 + (Config.panelHeight >> 1), Graphics.TOP | Graphics.VCENTER, -1);
					
				if(resultsX > 20)
				{
                    resultsX -= Config.slideStep;
				}
			}	
		}
	}

	/**
	 * Handles at most one left and one right press per call. A step is two presses of the same
	 * key: the first starts its meter, the second stops it. The next step must use the other key.
	 */
	public static void update()
	{
        // Presses are ignored before the start, after the finish and while starting is true.
        if(raceStarted && !finished && !starting)
		{
            if(Game.leftPressed)
			{
                Game.leftPressed = false;

                // The left meter sits at x 0. Any press hides the old feedback and hints before
                // the outcome is decided.
                meterX = 0;
                feedbackVisible = false;
                feedbackOffset = 0;
                lastSide = 4;
                showHints = false;

                // Here lastFoot is leftFoot, so the last step or miss was on the left. Pressing
                // left again is a miss and starts no meter.
                if(lastFoot != 0 && lastFoot != rightFoot)
				{
                    meterActive = false;
                    activeSide = 0;
                    meterSweep = 0;
                    feedbackVisible = true;
                    feedbackMiss = true;
                    canStartLeft = true;
                    lastFoot = leftFoot;
                    combo = 0;
                    showHints = true;
                    boosting = false;
                    boostStartTime = (int)System.currentTimeMillis();
				}
                else if(activeSide == 0 && canStartLeft)
				{
                    meterActive = true;
                    activeSide = 4;
                    canStartLeft = false;
                    boostStartTime = (int)System.currentTimeMillis();
				}
                else if(activeSide == 4 && (meterSweep > (360 - zoneLength)) && (meterSweep < 360))
				{
                    meterActive = false;
                    activeSide = 0;
                    meterSweep = 0;
                    feedbackVisible = true;
                    feedbackMiss = false;
                    canStartLeft = true;
                    lastFoot = leftFoot;
                    hits++;
                    combo++;
                    showHints = true;
					
                    if(bestCombo < combo)
					{
                        bestCombo = combo;
					}
					
                    if(speed < maxSpeed)
					{
                        speed += speedStep;
					}
					
                    boosting = true;
                    boostStartTime = (int)System.currentTimeMillis();
				}
				else
				{
                    meterActive = false;
                    activeSide = 0;
                    meterSweep = 0;
                    feedbackVisible = true;
                    feedbackMiss = true;
                    canStartLeft = true;
                    lastFoot = leftFoot;
                    combo = 0;
                    showHints = true;
                    boosting = false;
                    boostStartTime = (int)System.currentTimeMillis();
				}
			}

            if(Game.rightPressed)
			{
                Game.rightPressed = false;
				
				//gerer la position du sprite
                meterX = 270;
                feedbackVisible = false;
                feedbackOffset = 0;
                lastSide = 6;
                showHints = false;
				
                if(lastFoot != 0 && lastFoot != leftFoot)
				{
                    meterActive = false;
                    activeSide = 0;
                    meterSweep = 0;
                    feedbackVisible = true;
                    feedbackMiss = true;
                    canStartLeft = true;
                    lastFoot = rightFoot;
                    combo = 0;
                    showHints = true;
                    boosting = false;
                    boostStartTime = (int)System.currentTimeMillis();
				}
                else if(activeSide == 0)
				{
                    meterActive = true;
                    activeSide = 6;
                    boostStartTime = (int)System.currentTimeMillis();
				}
                else if(activeSide == 6 && (meterSweep > (360 - zoneLength)) && (meterSweep < 360))
				{
                    meterActive = false;
                    activeSide = 0;
                    meterSweep = 0;
                    feedbackVisible = true;
                    feedbackMiss = false;
                    canStartLeft = true;
                    lastFoot = rightFoot;
                    hits++;
                    combo++;
                    showHints = true;
					
                    if(bestCombo < combo)
					{
                        bestCombo = combo;
					}
					
                    if(speed < maxSpeed)
					{
                        speed += speedStep;
					}
					
                    boosting = true;
                    boostStartTime = (int)System.currentTimeMillis();
				}
				else
				{
                    meterActive = false;
                    activeSide = 0;
                    meterSweep = 0;
                    feedbackVisible = true;
                    feedbackMiss = true;
                    canStartLeft = true;
                    lastFoot = rightFoot;
                    combo = 0;
                    showHints = true;
                    boosting = false;
                    boostStartTime = (int)System.currentTimeMillis();
				}
			}
		}
	
		// Pause is taken only during the race; a request before the start or after the finish
		// stays set.
		if (Game.pauseRequested && !finished && raceStarted) {

            Game.pauseRequested = false;

            pauseGame();
        }

        // Fire or back leaves the results. Screen and music change only for resultMode 27 or 26,
        // but images and keys are released for any resultMode.
        if(finished && !showBanner)
		{
			if(Game.firePressed || Game.backPressed)
			{
				Game.firePressed = false;
				Game.backPressed = false;	
				
                if(Game.resultMode == 27)
				{
                    if(GameResources.frameOrder.length > 1)
					{
						Game.screenId = 37;
						MenuScreens.phase = 1;
					}
					else
					{
						Game.screenId = 45;
					}
					
                    MusicPlayer.pauseMusic();
                    MusicPlayer.stopMusic();
				}
                else if(Game.resultMode == 26)
				{
					Game.screenId = 36;
                    MusicPlayer.pauseMusic();
                    MusicPlayer.stopMusic();
				}
                
				GameResources.releaseImages();
                GameResources.resetKeys();
			}		
		}	
	}

	
	/**
	 * Only sets Game flags; update clears each one when it handles it.
	 */
	public static void updateFlags()
	{
		if(Game.touchY < 240 - pauseButtonHeight)
		{
			// A fresh tap above the pause row presses the side of the screen where the drag
			// started, sets firePressed and consumes the tap. Other frames clear firePressed.
			if(Game.touchState == 1)
			{
				if(Game.dragStartX < Game.centerX)	
				{
					Game.leftPressed = true;
					holdTriggered = false;
				}
				else 
				{
					Game.rightPressed = true;
					holdTriggered = false;
				}
				
				Game.firePressed = true;
				Game.touchState = 0;
			}
			else
			{
				Game.firePressed = false;
			}
			
			// A held pointer gives one press per hold: holdTriggered blocks repeats until a new
			// tap clears it.
			if(Game.pointerDown && !holdTriggered)
			{
				if(Game.dragStartX < Game.centerX)	
				{
					Game.leftPressed = true;
					holdTriggered = true;
				}
				else 
				{
					Game.rightPressed = true;
					holdTriggered = true;
				}
			}
		}		
		
		// The pause corner lies below the region handled above, so that code has not consumed the
		// tap by this check.
		if(Game.touchState == 1 && Game.touchX > 320 - pauseButtonWidth && Game.touchY > 240 - pauseButtonHeight)
		{
			Game.pauseRequested = true;
		}
		
		// On the results screen, a tap on the bottom-left next button acts as back.
		if(finished && Game.touchState == 1 && Game.dragStartX < GameResources.nextButtonImage.getWidth() && Game.dragStartY > 240 - GameResources.nextButtonImage.getHeight()) 
		{
			Game.backPressed = true;
		}
	}
	
	public static void pauseGame()
	{
        Game.screenId = 40;
        Game.paused = true;
        GameResources.resetKeys();
        // resumeGame turns this start time into the pause length.
        pauseStartTime = System.currentTimeMillis();
	}
	
	public static void resumeGame()
	{
        Game.paused = false;
        // Must follow pauseGame. The pause length is added to both timestamps, so the countdown
        // and boost windows resume where they stopped.
        pauseStartTime = System.currentTimeMillis() - pauseStartTime;
        countdownStartTime += (int)pauseStartTime;
        boostStartTime += (int)pauseStartTime;
	}
	
}
