import java.util.Random;

import javax.microedition.lcdui.Graphics;

/**
 * A simple mini-game: road race with tracked steering position
 *
 */
public final class RaceScreen {
	private static boolean isInit = false;
	private static int resultState = 1;
	private static int score = 0;

	private static boolean isRacing;
	private static boolean isFinished;
	private static boolean countdownPending;
	private static int countdownStep;
	private static int countdownY;
	private static boolean showBanner; // Result banner is shown before the panels
	private static int bannerX;   // Banner text x position
	private static int panelX;  // Result panels x position
	private static int panelShift;     // Extra x offset of the second panel
	private static long countdownStartTime = 0;
	
	private static Random random;
		
    private static TrackPoint[] trackPoints;
    private static int current;     // Distance shown on screen
    private static int speed;		// Current speed
    private static int section;        // Current track section
    private static int roadTurn;         // Road turn at the current distance
    private static int turn;
    private static int distanceAfterFinish;      // Distance driven after the finish
    private static int distance;      // Distance driven
    private static int steerPos;    // Steering position (-100..100)
    private static int direction;	// Steering change per second
    private static int roadX;	// Road centre on screen
    private static boolean crashed; // We crashed
    private static long crashTime; // Time of the crash
    private static long pauseTime;
    private static int topSpeed; // Highest speed reached (score)
    private static int raceTime; // Elapsed race time
    private static int steerTime; // Time spent steering close to the road
    private static long updated; // Time of the last frame
    private static boolean finishMusicStarted;

    private static int halfRoadWidth; // Half the road image width
    private static int texShift; // Road texture shift
    private static int[] roadTextures = new int[241]; // Road textures array

  	// Resets the race state
  	public static void reset() {
		isInit = false;
		resultState = 1;
		score = 0;
	}

    public static void render(Graphics g) {
    	// Setup runs on the first frame after reset or after a restart that clears isInit.
    	if(!isInit) {
			isInit = true;
			isRacing = false;
			isFinished = false;
			countdownPending = true;
			countdownStep = 0;
			showBanner = true;
			panelX = bannerX = 320 + Game.centerX;
			panelShift = 40;
			countdownY = 0;
			turn = 0;
			steerPos = 0;
			distance = 0;
			current = 0;
			random = new Random(System.currentTimeMillis());

			// interpolate reads trackPoints[section-1] through trackPoints[section+2], so the
			// duplicate first and last points pad that four-point window.
			TrackPoint[] roadPoints = new TrackPoint[10];
			switch(Game.difficulty) {
				case 1:
					roadPoints[0] = new TrackPoint(0, 0); // add 1st duplicate
					roadPoints[1] = new TrackPoint(0, 0); // add 1st duplicate
					roadPoints[2] = new TrackPoint(0, 200000);
					roadPoints[3] = new TrackPoint(50, 350000);
					roadPoints[4] = new TrackPoint(-50, 450000);
					roadPoints[5] = new TrackPoint(0, 800000);
					roadPoints[6] = new TrackPoint(80, 900000);
					roadPoints[7] = new TrackPoint(0, 1200000);
					roadPoints[8] = new TrackPoint(0, 1500000);
					roadPoints[9] = new TrackPoint(0, 1500000);
				break;
				case 2:
					roadPoints[0] = new TrackPoint(0, 0); // add 1st duplicate
					roadPoints[1] = new TrackPoint(0, 0); // add 1st duplicate
					roadPoints[2] = new TrackPoint(-80, 200000);
					roadPoints[3] = new TrackPoint(80, 350000);
					roadPoints[4] = new TrackPoint(0, 450000);
					roadPoints[5] = new TrackPoint(100, 800000);
					roadPoints[6] = new TrackPoint(-30, 900000);
					roadPoints[7] = new TrackPoint(0, 1200000);
					roadPoints[8] = new TrackPoint(0, 1500000);
					roadPoints[9] = new TrackPoint(0, 1500000);
				break;
				case 3:
					roadPoints[0] = new TrackPoint(0, 0); // add 1st duplicate
					roadPoints[1] = new TrackPoint(0, 0); // add 1st duplicate
					roadPoints[2] = new TrackPoint(-90, 200000);
					roadPoints[3] = new TrackPoint(90, 350000);
					roadPoints[4] = new TrackPoint(0, 450000);
					roadPoints[5] = new TrackPoint(-100, 800000);
					roadPoints[6] = new TrackPoint(80, 900000);
					roadPoints[7] = new TrackPoint(0, 1200000);
					roadPoints[8] = new TrackPoint(0, 1500000);
					roadPoints[9] = new TrackPoint(0, 1500000);
				break;
				case 4:
					roadPoints[0] = new TrackPoint(0, 0); // add 1st duplicate
					roadPoints[1] = new TrackPoint(0, 0); // add 1st duplicate
					roadPoints[2] = new TrackPoint(100, 200000);
					roadPoints[3] = new TrackPoint(-80, 350000);
					roadPoints[4] = new TrackPoint(80, 450000);
					roadPoints[5] = new TrackPoint(-100, 800000);
					roadPoints[6] = new TrackPoint(100, 900000);
					roadPoints[7] = new TrackPoint(0, 1200000);
					roadPoints[8] = new TrackPoint(0, 1500000);
					roadPoints[9] = new TrackPoint(0, 1500000);
				break;

				default:
			}
			trackPoints = roadPoints;
			section = 1; // start section 1
			direction = 0;
			speed = 0;
			crashed = false;
			for (int i = 0; i < roadTextures.length; i++) {
				roadTextures[i] = Math.abs(random.nextInt()) % GameResources.roadImages.length;
			}
			texShift = 0;
			roadX = Game.centerX;
			roadTurn = 0;
			distanceAfterFinish = 0;
			topSpeed = 0;
			raceTime = 0;
			steerTime = 0;
			GameResources.carSprite.setAnimation(0);

			if (MusicPlayer.enabled) { // start countdown music
				MusicPlayer.pauseMusic();
				MusicPlayer.stopMusic();
				MusicPlayer.paused = false;
				MusicPlayer.loadTrack((byte) 2);
			}

			halfRoadWidth = GameResources.roadImages[0].getWidth() >> 1;
			finishMusicStarted = false;
			updated = System.currentTimeMillis();
		}

		//Pre-render stuff
		if(!isRacing) {// countdown
			if (countdownY < GameResources.countdownImage1.getHeight()) { // move white box
				countdownY += 2;
			} else {
				if (countdownPending) {
					countdownY = GameResources.countdownImage1.getHeight(); // box fully shown
					countdownStartTime = (int)System.currentTimeMillis(); // countdown start
					countdownPending = false;
				}

				if(!MusicPlayer.playing) {
					MusicPlayer.currentTrack = 2;

					MusicPlayer.updateMusic();
				}

				// Frames 1 to 3 each last one second. The first frame after 3000 ms starts the race.
				if ((int)System.currentTimeMillis() - countdownStartTime < 1000L) {
					countdownStep = 1;
				} else if ((int)System.currentTimeMillis() - countdownStartTime < 2000L) {
					countdownStep = 2;
				} else if ((int)System.currentTimeMillis() - countdownStartTime < 3000L) {
					countdownStep = 3;
				} else {
					countdownStep = 4;
					isRacing = true;
					// speed is distance units per second and shows as speed*3600/1000000: 15000
					// shows 54, and the cap of 42000 shows 151.
					speed = 75  * 200;
					if (MusicPlayer.player != null) {
						MusicPlayer.stopMusic();
						MusicPlayer.paused = true;
						MusicPlayer.currentTrack = 3;
					}
				}

			}
		}
		if(isRacing) {
			int elapsed = (int) (System.currentTimeMillis() - updated);

			int previousDistance = current;

			if (!isFinished)
				current = distance;
			texShift = (texShift + (current - previousDistance) / 50) % roadTextures.length;

			int offset;

			//	advance to the next section
			if ((offset = (current - trackPoints[section].position) * 100 / (trackPoints[section + 1].position - trackPoints[section].position)) >= 100) {
				offset = 0;
				section++;
			}

			//	calc road turn
			RaceScreen.roadTurn = TrackPoint.interpolate(trackPoints[section - 1], trackPoints[section], trackPoints[section+1], trackPoints[section+2], offset).offset;
			//	calc road position on screen
			roadX = lerp(GameResources.roadImages[0].getWidth() / 2,
						  320 - GameResources.roadImages[0].getWidth() / 2,
						  (RaceScreen.roadTurn + 100) / 2);

			RaceScreen.turn = RaceScreen.roadTurn;

			//	accumulate race time
			if (!isFinished)
				raceTime += elapsed;
			// Hand follow :)
			if (!crashed) {
				// direction is per second, so integer division drops small steps. At direction 15
				// a frame under 67 ms adds 0.
				if ((steerPos = steerPos + direction * elapsed / 1000) < -100 )
					steerPos = -100;
				if (steerPos > 100)
					steerPos = 100;
				// Within 60 of the road turn the car stays on the road, and beyond that it
				// crashes. Exactly 30 off counts as steering time but still slows the car.
				if (Math.abs(steerPos - RaceScreen.turn) <= 60) {
					// count time keep straight
					if (!isFinished && Math.abs(steerPos - RaceScreen.turn) <= 30)
						steerTime += elapsed;
					if (!isFinished) {
						if (Math.abs(steerPos - RaceScreen.turn) < 30) {
							speed = Math.min(speed + elapsed * 7, 210 * 200);
						} else {
							speed = Math.max(0, speed - elapsed * 7);
						}
						topSpeed = Math.max(speed, topSpeed);
					} else {
						// After the finish the car brakes at 15 per ms, so from 42000 it stops in
						// 2.8 s.
						speed = Math.max(0, speed - elapsed * 15);
					}
					//	after the finish the car drives off the screen
					if (isFinished)
						distanceAfterFinish += speed * elapsed / 1000;
					//	finish line reached
					if ((distance += speed * elapsed / 1000) >= 20 * 60000 && !isFinished) {
						isFinished = true;
						direction = 0;
						// Speed is truncated to display units before scaling. topSpeed 42000 gives
						// 151, and 80% steering time gives 160, so the score gains 24160.
						score += topSpeed * 3600 / 1000000 * (steerTime * 100 / raceTime << 1);
					}
				} else {
					// crash
					crashed = true;
					crashTime = System.currentTimeMillis();
					speed = 0;
					direction = 0;
				}
			} else { // recover after the crash
				// The crash lasts 3 s. resumeRace shifts crashTime by the pause length so pausing does
				// not shorten it.
				if (System.currentTimeMillis() - crashTime > 3000L) {
					steerPos = RaceScreen.turn;
					crashed = false;
					direction = 0;
				}
			}
			MusicPlayer.updateMusic();
		}
		if(isFinished) {
		  	if (showBanner) {
				// The banner text slides in from 320 + centerX to center, then the panels
				// slide to x=20 at twice the step.
				if (bannerX > Game.centerX)
		  			bannerX -= Config.slideStep;
			  } else if (panelX > 20)
		  		panelX -= Config.slideStep << 1;

			if(!finishMusicStarted) {
				if(MusicPlayer.enabled) {
					MusicPlayer.pauseMusic();
					MusicPlayer.loadTrack((byte) 4);
					MusicPlayer.updateMusic();
				}
				finishMusicStarted = true;
			}
		}

    	//Anim
		switch (GameResources.carSprite.getAnimation()) {
			case 0:
				GameResources.carSprite.nextFrame();
				if (isRacing && GameResources.carSprite.isAnimationDone())
					GameResources.carSprite.setAnimation(1);
				break;
			case 1:
				GameResources.carSprite.nextFrame();
				if (GameResources.carSprite.isAnimationDone()) {
					GameResources.carSprite.setAnimation(2);
					GameResources.carSprite.setFrame(2);
				}
				break;
			case 2:
				// Maps steering to a sprite frame relative to the road turn. With turn 0, steerPos
				// -60 gives frame 0, steerPos 0 gives 2 and steerPos 60 gives 4.
				GameResources.carSprite.setFrame(5 * (steerPos - -100 + 30) / (RaceScreen.turn - -100 + 30 + 60) - 1);
				break;
			case 3:
				GameResources.carSprite.nextFrame();
				if (GameResources.carSprite.isAnimationDone())
					GameResources.carSprite.setFrame(6);
				if (System.currentTimeMillis() - crashTime > 3000L)
					GameResources.carSprite.setAnimation(2);
				break;
			default:
				break;
		}

		// Runs after the animation switch. State 3 returns to state 2 after the same 3 s as the
		// crash recovery.
		if (crashed && GameResources.carSprite.getAnimation() != 3) {
			GameResources.carSprite.setAnimation(3);
		}

		// Set after the physics step so the next frame's delta covers only this frame.
		updated = System.currentTimeMillis();

    	// Drawing
    	g.setColor(255, 255, 255);
    	g.fillRect(0, 0, 320, 240);

    	//Road and car
    	try{
			drawRoad(g);
			int carShift;

			if (!isFinished) {
				// Car x shift from steering error, computed in this order for integer rounding: 30
				// off gives 18 px, 60 off gives 37 px.
				carShift = (steerPos - RaceScreen.turn) * 740 / 60 * 50 / 1000;

				GameResources.carSprite.setPosition(roadX + carShift, 167 - distanceAfterFinish / 1000 * 50);
				g.drawImage(GameResources.leftMarker, 112, 85 + current / 1000 * 50,
									Graphics.TOP | Graphics.LEFT);

				g.drawImage(GameResources.rightMarker, 188, 85 + current / 1000 * 50,
									Graphics.TOP | Graphics.LEFT);
			} else {
				GameResources.carSprite.setPosition(roadX, 167 - distanceAfterFinish / 1000 * 50);
			}
			GameResources.carSprite.paint(g);
			//Hud text and sprites
			drawHud(g);

		}
		catch(Exception e){}

    	g.setColor(255, 0, 0);
    }

	// Car steering and Game.pausing
	public static void processKeys() {
		//Steering
		if (isRacing && !isFinished) {
			if (Game.leftHeld)
				steerLeft();
			if (Game.rightHeld)
				steerRight();
		}

		//Game.pausing
		if (Game.pauseRequested && !isFinished && isRacing) {
			Game.pauseRequested = false;
			pauseRace();
		}
		//Feedback
		if (isFinished && (Game.firePressed || Game.backPressed)) {
			// Clearing both flags makes one press advance the result screen by only one step.
			Game.backPressed = Game.firePressed = false;

			// A press while the banner is still sliding is consumed with no effect, because the
			// flags were already cleared.
			if (showBanner) {
				if (bannerX <= Game.centerX) {
					showBanner = false;
					return;
				}
			} else if (panelX <= 20) {
				// When resultState is 0, a press re-runs setup through isInit and sets the state
				// to 1 instead of leaving.
				if (resultState == 0) {
					resultState++;
					isInit = false;
					return;
				}
				switch(Game.resultMode) {
					case 26:
						Game.screenId = 36;
						MusicPlayer.pauseMusic();
						MusicPlayer.stopMusic();
					break;

					case 27:
						if (GameResources.frameOrder.length > 1) {
							Game.screenId = 37;
							MenuScreens.phase = 1;
							MusicPlayer.pauseMusic();
							MusicPlayer.stopMusic();
						} else {
							Game.screenId = 45;
							MusicPlayer.pauseMusic();
							MusicPlayer.stopMusic();
						}
					break;

					default:
					break;
				}
				GameResources.releaseImages();
				GameResources.resetKeys();
			}
		}
	}


	private static void steerLeft() {
		// Each call adds 15 steering speed, up to 90. Crash, finish and resume reset it to 0.
		RaceScreen.direction -= 15;
		if (RaceScreen.direction < -90)
			RaceScreen.direction = -90;
	}

	private static void steerRight() {
		RaceScreen.direction += 15;
		if (RaceScreen.direction > 90)
			RaceScreen.direction = 90;
	}
  	
	//	Car steering and Game.pausing for touchscreen

	public static void processTouch() {
		if (isRacing && !isFinished && Game.pointerDown) {
			// The left half of the 320 px screen steers left and the right half steers right.
			if (Game.touchX < Game.centerX) {
				steerLeft();
			} else {
				steerRight();
			}
		}

		// A tap on the bottom-right pause button only sets the request. processKeys pauses only
		// while racing.
		if (Game.touchState == 1 &&
		Game.touchX > 320 - GameResources.pauseButton.getWidth() &&
		Game.touchY > 240 - GameResources.pauseButton.getHeight())
			Game.pauseRequested = true;

		if (isFinished && Game.touchState == 1) {
			if (showBanner) {
				if (bannerX <= Game.centerX) {
					showBanner = false;
					return;
				}
			} else if (panelX <= 20) {
				if (Game.resultMode == 26) {
					GameResources.releaseImages();
					GameResources.resetKeys();
					Game.screenId = 36;
					MusicPlayer.pauseMusic();
					MusicPlayer.stopMusic();

					return;
				}
				if (Game.resultMode == 27) {
					if (resultState == 0) {
						isInit = false;
						resultState++;
						return;
					}
					if (GameResources.frameOrder.length > 1) {
						Game.screenId = 37;
						MenuScreens.phase = 1;
					} else {
						Game.screenId = 45;
					}
					GameResources.releaseImages();
					GameResources.resetKeys();
					MusicPlayer.pauseMusic();
					MusicPlayer.stopMusic();
				}
			}
		}
	}

    public static void pauseRace() {
		Game.screenId = 40;
		Game.paused = true;
		GameResources.releaseImages();
		GameResources.resetKeys();
		pauseTime = System.currentTimeMillis();
    }

    public static void resumeRace() {
        Game.paused = false;
		pauseTime = System.currentTimeMillis() - pauseTime;
		// Shifts the stored timestamps by the paused time so the countdown and crash timers ignore
		// the pause.
		countdownStartTime += pauseTime;
		crashTime += pauseTime;
		direction = 0;
		// Resetting updated keeps the first frame after a pause from counting the paused time as
		// delta.
		updated = System.currentTimeMillis();
    }

	private static void drawRoad(Graphics g) {
		//Road sprites
		boolean finishFound = false;
		int x = 0;
		int y = 0;

		int percent = 0;
		int shift = section;

		//Draw road slices
		for (int i = roadTextures.length - 1; i >= 0; i--) { // from end of road. Main drawing loop

			// Track distance this row shows: each row is 1000/50 = 20 units ahead of the one
			// below. Row y=240 is current+20 and row y=0 is current+4820.
			if ((percent = (current + (roadTextures.length - (texShift + i) % roadTextures.length) * 1000 / 50 - trackPoints[shift].position) * 100 / (trackPoints[shift + 1].position - trackPoints[shift].position)) >= 100) {

				percent = 0;
				shift++;
			}
			TrackPoint point = TrackPoint.interpolate(trackPoints[shift - 1], trackPoints[shift], trackPoints[shift + 1], trackPoints[shift + 2], percent);

			// Offsets are relative to the current turn, so the row under the car stays at roadX.
			g.drawImage(GameResources.roadImages[roadTextures[i]],
				roadX + point.offset - RaceScreen.roadTurn,
				(texShift + i) % roadTextures.length,
				Graphics.HCENTER | Graphics.TOP);
			// halfRoadWidth is half the road image width, so the overlay starts at the slice's right edge.
			g.drawImage(GameResources.carOverlay, roadX + point.offset - RaceScreen.roadTurn + halfRoadWidth,
				(texShift + i) % roadTextures.length, Graphics.TOP | Graphics.LEFT);
			// Remembers the first row at the finish point. The icon is drawn after the loop so it
			// sits on top of every slice.
			if (point.position == 1200000 && !finishFound) {
				finishFound = true;
				x = roadX + point.offset - RaceScreen.roadTurn;
				y = (texShift + i) % roadTextures.length;
			}
		}

		if(finishFound)
			g.drawImage(GameResources.crashIcon, x, y, Graphics.VCENTER | Graphics.HCENTER);
	}

	private static void drawHud(Graphics g) {
		if (!isRacing) {
			if (countdownStep == 0) {
				g.drawImage(GameResources.countdownImage0, Game.centerX, countdownY,	Graphics.HCENTER | Graphics.BOTTOM);

			} else if (countdownStep == 1) {
				g.drawImage(GameResources.countdownImage1, Game.centerX, countdownY,	Graphics.HCENTER | Graphics.BOTTOM);

			} else if (countdownStep == 2) {
				g.drawImage(GameResources.countdownImage2, Game.centerX, countdownY,	Graphics.HCENTER | Graphics.BOTTOM);

			} else if (countdownStep == 3) {
				g.drawImage(GameResources.countdownImage3, Game.centerX, countdownY,	Graphics.HCENTER | Graphics.BOTTOM);

			} else if (countdownStep == 4) {
				g.drawImage(GameResources.countdownImage3, Game.centerX, countdownY,  Graphics.HCENTER | Graphics.BOTTOM);

			}
    	}
		// speedometer
		TextRenderer.drawText(g, 0,
			speed * 3600 / 1000000 + Texts.units[Config.languageIndex],
			310, 10, Graphics.RIGHT | Graphics.TOP, -1);
		//Hand follow wheel
		if (!isFinished) {
			if (isRacing) {

				// The clip is one pixel larger than the bar because drawRect covers 50..270 and
				// 205..225. It also cuts bands that run past the bar ends.
				g.setClip(50, 205, 221, 21);

            	g.setColor(255, 0, 0);
				g.fillRect(50, 205, 220, 20);
				g.setColor(255, 255, 0);
				g.fillRect(
					steerToBarX(RaceScreen.turn - 60), 205, scaleToBarWidth(120), 20);
				g.setColor(0, 255, 0);
				g.fillRect(
					steerToBarX(RaceScreen.turn - 30), 205, scaleToBarWidth(60), 20);

				g.setColor(0, 0, 0);
				g.drawRect(50, 205, 220, 20);

				g.setClip(0, 0, 320, 240);

				g.drawImage(GameResources.barFrame, 50, 205, Graphics.LEFT | Graphics.TOP);

				g.drawImage(GameResources.barMarker,
					steerToBarX(steerPos), 205, Graphics.HCENTER | Graphics.BOTTOM);
			}
			//Road select on screen map
			g.setColor(0, 0, 255); // street guide
			g.fillRect(7, 17, 7, 3);
			g.fillRect(7, 120, 7, 3);
			// street guide
			for (int i = 0; i <= 100; i++) {
				int position = lerp(0, 1200000, i * 100 / 100);

				int shift = 0;
				// shift is at least 1 because trackPoints[1].position is 0 and position is never negative.
				// This keeps trackPoints[shift - 1] in range.
				for (int j = 1; j < trackPoints.length - 1 && position >= trackPoints[j].position; j++)
					shift = j;

				TrackPoint p = TrackPoint.interpolate(trackPoints[shift - 1], trackPoints[shift], trackPoints[shift + 1], trackPoints[shift + 2], (position - trackPoints[shift].position) * 100 / (trackPoints[shift + 1].position - trackPoints[shift]	.position));

				// The map runs from y=120 at the start to y=20 at the finish. An offset of ±100
				// moves the line ±10 px.
				g.fillRect(9 + p.offset / 10, 120 - i, 3, 1);
			}

			int y = TrackPoint.interpolate(trackPoints[section - 1], trackPoints[section], trackPoints[section + 1], trackPoints[section + 2], (distance - trackPoints[section].position) * 100 / (trackPoints[section + 1].position - trackPoints[section]
				.position)).offset;
			g.setColor(255, 0, 0);
			// y is the horizontal road offset. distance at 600000 is 50%, which draws the dot at
			// y=70. The -4 centers the 8 px circle.
			g.fillArc(6 + y / 10, lerp(120, 20, distance * 100 / 1200000) - 4, 8, 8, 0, 360);
			// pause
			g.drawImage(GameResources.pauseButton, 320, 240, Graphics.BOTTOM | Graphics.RIGHT);

			if(Game.altMode) {
				g.drawImage(GameResources.hintLeft, 0, Game.hintY, Graphics.LEFT | Graphics.VCENTER);
				g.drawImage(GameResources.hintRight, 320, Game.hintY, Graphics.RIGHT | Graphics.VCENTER);
			}
		}
		//Result screen

		if (isFinished) {
			ImageTiler.drawTiled(g, GameResources.resultsBackground);
			g.drawImage(GameResources.nextButtonImage, 0, 240, Graphics.LEFT | Graphics.BOTTOM);

			if (showBanner) {
				g.setColor(0x90FF00);
                // With bannerHalfHeight 20, the outer band covers 112..152 and the inner band is 30 px
                // tall starting at 117.
                g.fillRect(0, 132 - Config.bannerHalfHeight, 320, Config.bannerHalfHeight << 1);
				g.setColor(0xD8FFA5);
                g.fillRect(0, 132 - (Config.bannerHalfHeight - (Config.bannerHalfHeight >> 2)), 320, (Config.bannerHalfHeight << 1) - (Config.bannerHalfHeight >> 1));

				TextRenderer.drawText(g, 1, Texts.labels[0][Config.languageIndex], bannerX,
					132, Graphics.HCENTER | Graphics.VCENTER, -1);
			} else {
				g.setColor(0xDD1FFF);
				g.fillRoundRect(panelX + 3, 104, 320, Config.panelHeight, Config.panelRadius, Config.panelRadius);
				g.setColor(0, 0, 0);
				g.fillRoundRect(panelX, 98, 320, Config.panelHeight, Config.panelRadius, Config.panelRadius);
				TextRenderer.drawText(g, 0, Texts.labels[10][Config.languageIndex] + topSpeed * 3600 / 1000000,
					panelX + Game.panelTextX, 98 + (Config.panelHeight >> 1), Graphics.TOP | Graphics.VCENTER, -1 );

				g.setColor(0xDD1FFF);
				g.fillRoundRect(panelX + panelShift + 3, 138, 320, Config.panelHeight, Config.panelRadius, Config.panelRadius);
				g.setColor(0, 0, 0);
				g.fillRoundRect(panelX + panelShift, 132, 320, Config.panelHeight, Config.panelRadius, Config.panelRadius);
				TextRenderer.drawText(g, 0, Texts.labels[3][Config.languageIndex] + score,
					panelX + panelShift + Game.panelTextX, 132 + (Config.panelHeight >> 1), Graphics.TOP | Graphics.VCENTER, -1);
			}
		}
	}

	//	Map a steering value (-100..100) to the sliding bar's x coordinate
	private static int steerToBarX(int v) {
		// Maps -100..100 onto 50..270, so 0 maps to 160.
		return 50 + (v + 100) * 220 / 200;
	}

	//	Scale a width in steering units to sliding bar pixels
	private static int scaleToBarWidth(int v) {
		 return v * 220 / 200;
	}

	private static int lerp(int l, int h, int percent) {
		// percent is clamped to 0..100. lerp(120, 20, 50) is 70.
		if (percent < 0) {
			return l;
		} else if (percent > 100) {
			return h;
		} else {
			return (l * (100 - percent) + (h * percent)) / 100;
		}
    }
    
}
